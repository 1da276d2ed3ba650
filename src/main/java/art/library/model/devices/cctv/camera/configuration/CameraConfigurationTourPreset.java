package art.library.model.devices.cctv.camera.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Paso de una ronda: un preset de la cámara y el tiempo que se permanece en él.
 */
@JsonPropertyOrder({"Identifier", "Name", "X", "Y", "Z", "Time"})
public class CameraConfigurationTourPreset {

	@JsonProperty("Identifier")
	public String identifier = null;

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("X")
	public double x = 0;

	@JsonProperty("Y")
	public double y = 0;

	@JsonProperty("Z")
	public double z = 0;

	/**
	 * Tiempo de permanencia en el preset (segundos).
	 */
	@JsonProperty("Time")
	public int time = 0;

	public CameraConfigurationTourPreset() {
	}

	/**
	 * @param preset Preset de la cámara que se visita.
	 * @param time Tiempo de permanencia (segundos).
	 */
	public CameraConfigurationTourPreset(CameraConfigurationPreset preset, int time) {
		this.identifier = preset.identifier;
		this.name = preset.name;
		this.x = preset.x;
		this.y = preset.y;
		this.z = preset.z;
		this.time = time;
	}
}
