package art.library.model.transactions.vms.macro;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Condición de una macro meteorológica de un panel: un sensor de la estación, una comparación y
 * un valor.
 */
@JsonRootName("Vms macro meteo")
@JsonPropertyOrder({
	"Sensor",
	"Filter",
	"Value",
	"Active"
})
public class VmsMacroMeteo {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Tipo de sensor (MeteoStatusSensor.type).
	 */
	@JsonProperty("Sensor")
	public int sensor = 0;

	/**
	 * Comparación con el valor (p. ej. ">", "<=").
	 */
	@JsonProperty("Filter")
	public String filter = null;

	@JsonProperty("Value")
	public double value = 0.0;

	@JsonProperty("Active")
	public boolean active = false;
}
