package art.library.model.devices.lighting.lightstuds;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.lighting.lightstuds.status.LightStudsStatus_BUSVAO;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("LightStuds status")
public class LightStudsStatus extends DeviceStatus {

	/**
	 * Estado de las balizas del carril BUS-VAO (null si no son de este tipo).
	 */
	@JsonProperty("BUSVAO")
	public LightStudsStatus_BUSVAO BUSVAO = null;
}
