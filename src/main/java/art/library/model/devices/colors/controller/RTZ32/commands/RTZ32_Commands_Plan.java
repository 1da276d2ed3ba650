package art.library.model.devices.colors.controller.RTZ32.commands;

import art.library.model.Model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"Number", "Offset"})
public class RTZ32_Commands_Plan {

	/**
	 * Número del plan (programa) a forzar.
	 */
	@JsonProperty("Number")
	public int number = 0;

	/**
	 * Desfase a aplicar (segundos).
	 */
	@JsonProperty("Offset")
	public int offset = 0;

	public RTZ32_Commands_Plan() {
	}

	@JsonIgnore
	public List<String> getDescription(String language) {
		List<String> result = new ArrayList<>();
		result.add(Model.getMessage(language, "Force plan") + " " + number);
		result.add(Model.getMessage(language, "Offset") + " " + offset);
		return result;
	}
}
