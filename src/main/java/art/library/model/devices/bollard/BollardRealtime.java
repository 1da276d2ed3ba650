package art.library.model.devices.bollard;

import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.bollard.realtime.BollardRealtimeGeneral;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Datos de tiempo real de un bolardo.
 */
@JsonRootName("Bollard realtime")
@JsonPropertyOrder({
	"Last timestamp update",
	"General"
})
public class BollardRealtime extends DeviceRealtime {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Posición del bolardo y estado de sus lazos.
	 */
	@JsonProperty("General")
	public BollardRealtimeGeneral general = null;
}
