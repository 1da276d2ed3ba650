package art.library.model.devices.bollard;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.bollard.status.BollardStatusGeneral;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Estado de un bolardo.
 */
@JsonRootName("Bollard status")
@JsonPropertyOrder({
	"Status",
	"General"
})
public class BollardStatus extends DeviceStatus {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Estado general del bolardo.
	 */
	@JsonProperty("General")
	public BollardStatusGeneral general = null;
}
