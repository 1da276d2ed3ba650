package art.library.model.devices.vms.general.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Características de visualización de los paneles Dianming.
 */
@JsonPropertyOrder({"Antialiasing", "Full color"})
public class VmsGeneralInformationDianming {

	@JsonProperty("Antialiasing")
	public boolean antialiasing = false;

	@JsonProperty("Full color")
	public boolean fullColor = false;
}
