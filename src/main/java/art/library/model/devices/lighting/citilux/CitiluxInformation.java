package art.library.model.devices.lighting.citilux;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.lighting.citilux.information.CitiluxInformationConnection;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Citilux information")
public class CitiluxInformation extends DeviceInformation {

	/**
	 * Periodo de interrogación (segundos).
	 */
	@JsonProperty("Period")
	public int period = 0;

	@JsonProperty("Connection")
	public CitiluxInformationConnection connection = null;
}
