package art.library.model.devices.colors.controller.RTZ32.information;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista de programas de trabajo guardados de un controlador RTZ32.
 */
@JsonPropertyOrder({"Programs"})
public class RTZ32_Information_Programs {

	@JsonProperty("Programs")
	public List<RTZ32_Information_Program> programs = new ArrayList<RTZ32_Information_Program>();

	public RTZ32_Information_Programs() {
	}

	/**
	 * @return El programa de ese número, o null si no está guardado.
	 */
	@JsonIgnore
	public RTZ32_Information_Program getProgram(int number) {
		if (programs == null) {
			return null;
		}
		for (RTZ32_Information_Program program : programs) {
			if (program != null && program.program == number) {
				return program;
			}
		}
		return null;
	}
}
