package art.library.model.devices.lighting.lightstuds;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.lighting.lightstuds.information.LightStudsInformation_BUSVAO;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("LightStuds information")
public class LightStudsInformation extends DeviceInformation {

	/**
	 * Balizas del carril BUS-VAO (null si no son de este tipo).
	 */
	@JsonProperty("BUSVAO")
	public LightStudsInformation_BUSVAO BUSVAO = null;
}
