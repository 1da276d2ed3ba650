package art.library.model.devices.cctv.camera;

import art.library.model.devices.cctv.camera.configuration.CameraConfigurationPreset;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTour;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Camera configuration")
@JsonPropertyOrder({"Profiles", "Presets", "Tours"})
public class CameraConfiguration {

	/**
	 * Perfiles de vídeo.
	 */
	@JsonProperty("Profiles")
	public List<CameraConfigurationProfile> lprofile = new ArrayList<CameraConfigurationProfile>();

	/**
	 * Posiciones predefinidas.
	 */
	@JsonProperty("Presets")
	public List<CameraConfigurationPreset> lpreset = new ArrayList<CameraConfigurationPreset>();

	/**
	 * Rondas.
	 */
	@JsonProperty("Tours")
	public List<CameraConfigurationTour> ltour = new ArrayList<CameraConfigurationTour>();
}
