package art.library.model.devices.signalsboard.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Señal (entrada o salida) del cuadro de señales. El valor va siempre como texto y se interpreta
 * según su formato: 0/1 texto, 2 y 6 entero, 3 decimal, 4 booleano, 5 fecha en milisegundos.
 */
@JsonPropertyOrder({"Name", "Value", "Format", "Units", "Description"})
public class SignalStatus {

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Value")
	public String value = null;

	/**
	 * Formato del valor.
	 */
	@JsonProperty("Format")
	public int format = 0;

	/**
	 * Unidades del valor (null si no tiene).
	 */
	@JsonProperty("Units")
	public String units = null;

	@JsonProperty("Description")
	public String description = null;
}
