package art.library.model.devices.vms.pvv.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuración del panel de velocidad variable.
 */
@JsonPropertyOrder({"Speeds"})
public class PvvInformationConfiguration {

	/**
	 * Velocidades que puede mostrar el panel.
	 */
	@JsonProperty("Speeds")
	public List<PvvInformationConfigurationSpeed> lspeed = new ArrayList<PvvInformationConfigurationSpeed>();
}
