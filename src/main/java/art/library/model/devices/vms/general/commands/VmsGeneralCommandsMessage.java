package art.library.model.devices.vms.general.commands;

import art.library.vmsboard.BoardDocument;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Mensaje de panel: documento del editor más los datos con los que se guarda en la biblioteca
 * (carpeta, nombre, tipo de resolución) y los de su envío (tiempo en la secuencia, prioridad).
 */
@JsonPropertyOrder({"Folder", "Name", "Type", "Width", "Height", "Time", "Priority", "Document"})
public class VmsGeneralCommandsMessage {

	/**
	 * Carpeta de la biblioteca de mensajes.
	 */
	@JsonProperty("Folder")
	public String folder = null;

	@JsonProperty("Name")
	public String name = null;

	/**
	 * Tipo de resolución del panel al que va destinado (VmsGeneralInformation.getResolutionType()).
	 */
	@JsonProperty("Type")
	public String type = null;

	/**
	 * Anchura en píxeles.
	 */
	@JsonProperty("Width")
	public int width = 0;

	/**
	 * Altura en píxeles.
	 */
	@JsonProperty("Height")
	public int height = 0;

	/**
	 * Tiempo de presentación dentro de la secuencia (segundos).
	 */
	@JsonProperty("Time")
	public float time = 0;

	@JsonProperty("Priority")
	public int priority = 0;

	@JsonProperty("Document")
	public BoardDocument document = null;
}
