package art.library.model.devices.cctv.camera.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Ronda de la cámara: recorrido por una lista de presets.
 */
@JsonPropertyOrder({"Name", "Presets"})
public class CameraConfigurationTour {

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Presets")
	public List<CameraConfigurationTourPreset> lpreset = new ArrayList<CameraConfigurationTourPreset>();

	public CameraConfigurationTour() {
	}

	public CameraConfigurationTour(String name) {
		this.name = name;
	}
}
