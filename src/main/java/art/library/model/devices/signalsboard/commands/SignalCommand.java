package art.library.model.devices.signalsboard.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Valor a escribir en una salida del cuadro de señales.
 */
@JsonPropertyOrder({"Name", "Value"})
public class SignalCommand {

	/**
	 * Nombre de la señal.
	 */
	@JsonProperty("Name")
	public String name = null;

	/**
	 * Valor como texto (según el formato de la señal).
	 */
	@JsonProperty("Value")
	public String value = null;
}
