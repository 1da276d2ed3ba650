package art.library.model.devices.colors.controller.RTZ32.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Resultado de la validación de un programa de trabajo: errores y avisos encontrados.
 */
@JsonPropertyOrder({"Errors", "Warnings"})
public class RTZ32_Validation_Result {

	@JsonProperty("Errors")
	public List<String> errors = new ArrayList<String>();

	@JsonProperty("Warnings")
	public List<String> warnings = new ArrayList<String>();

	public RTZ32_Validation_Result() {
	}

	@JsonIgnore
	public boolean hasErrors() {
		return errors != null && !errors.isEmpty();
	}

	@JsonIgnore
	public boolean hasWarnings() {
		return warnings != null && !warnings.isEmpty();
	}

	@JsonIgnore
	public boolean hasWarningsOrErrors() {
		return hasErrors() || hasWarnings();
	}
}
