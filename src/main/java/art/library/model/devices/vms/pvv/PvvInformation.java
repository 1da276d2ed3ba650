package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.vms.pvv.information.PvvInformationConfiguration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Pvv information")
public class PvvInformation extends DeviceInformation {

	/**
	 * Configuración del panel (velocidades disponibles).
	 */
	@JsonProperty("Configuration")
	public PvvInformationConfiguration configuration = new PvvInformationConfiguration();
}
