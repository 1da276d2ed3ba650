package art.library.model.devices.cctv.mura;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Mura status")
public class MuraStatus extends DeviceStatus {

	/**
	 * Nombre de la composición que muestra el videowall.
	 */
	@JsonProperty("Current layout")
	public String currentLayout = null;
}
