package art.library.model.devices.cctv.mura.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Ventana (monitor) de una composición del videowall.
 */
@JsonPropertyOrder({"Number", "Caption"})
public class MuraConfigurationLayoutWindow {

	/**
	 * Número del monitor.
	 */
	@JsonProperty("Number")
	public String number = null;

	/**
	 * Nombre de la ventana en el videowall ("window.N").
	 */
	@JsonProperty("Caption")
	public String caption = null;
}
