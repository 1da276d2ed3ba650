package art.library.model.devices.cctv.camera.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Posición predefinida (preset) de la cámara.
 */
@JsonPropertyOrder({"Identifier", "Name", "X", "Y", "Z"})
public class CameraConfigurationPreset {

	@JsonProperty("Identifier")
	public String identifier = null;

	@JsonProperty("Name")
	public String name = null;

	/**
	 * Giro horizontal.
	 */
	@JsonProperty("X")
	public double x = 0;

	/**
	 * Giro vertical.
	 */
	@JsonProperty("Y")
	public double y = 0;

	/**
	 * Zoom.
	 */
	@JsonProperty("Z")
	public double z = 0;
}
