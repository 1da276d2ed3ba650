package art.library.model.devices.lpr.red;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.lpr.red.information.RedEnforcementInformationNeural;
import art.library.model.devices.lpr.red.information.RedEnforcementInformationRules;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("RedEnforcement information")
public class RedEnforcementInformation extends DeviceInformation {

	/**
	 * Reglas de detección.
	 */
	@JsonProperty("Rules")
	public RedEnforcementInformationRules rules = null;

	/**
	 * Cámara de reconocimiento neuronal.
	 */
	@JsonProperty("Neural")
	public RedEnforcementInformationNeural neural = null;

	/**
	 * Nombre del dispositivo (columna "Device" de las detecciones).
	 */
	@Override
	public String toString() {
		return name;
	}
}
