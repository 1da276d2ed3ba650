package art.library.model.devices.cctv.camera.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Secuencia de cámaras de un usuario (se puede poner en un monitor del videowall).
 */
@JsonPropertyOrder({"Name", "Cameras", "Time"})
public class CameraInformationSequence {

	@JsonProperty("Name")
	public String name = null;

	/**
	 * Identificadores de las cámaras, en el orden en que se muestran.
	 */
	@JsonProperty("Cameras")
	public List<String> lcamera = new ArrayList<>();

	/**
	 * Tiempo que se muestra cada cámara (segundos).
	 */
	@JsonProperty("Time")
	public int time = 10;

	@Override
	public String toString() {
		return name;
	}
}
