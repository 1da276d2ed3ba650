package art.library.model.devices;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Datos de tiempo real de un dispositivo. Los tipos de dispositivo que los tienen la extienden.
 */
public class DeviceRealtime {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Marca de tiempo de la última actualización de los datos de tiempo real.
	 */
	@JsonProperty("Last timestamp update")
	public long lastTimestampUpdate = 0;
}
