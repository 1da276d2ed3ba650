package art.library.model.devices.lpr.red.types;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Imagen o vídeo de una detección.
 */
@JsonPropertyOrder({"Name", "Format", "Data"})
public class RedEnforcement_Detection_Image {

	@JsonProperty("Name")
	public String name = null;

	/**
	 * Formato ("jpg" imagen, "mjpg" vídeo).
	 */
	@JsonProperty("Format")
	public String format = null;

	@JsonProperty("Data")
	public byte[] data = null;
}
