package art.library.model.devices.vms.general.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Pictograma de la biblioteca de pictogramas (imagen que se carga en el editor de mensajes).
 */
@JsonPropertyOrder({"Folder", "Name", "Type", "Data"})
public class VmsGeneralCommandsPictogram {

	@JsonProperty("Folder")
	public String folder = null;

	@JsonProperty("Name")
	public String name = null;

	/**
	 * Tipo de resolución del panel.
	 */
	@JsonProperty("Type")
	public String type = null;

	/**
	 * Imagen (bytes del fichero).
	 */
	@JsonProperty("Data")
	public byte[] data = null;
}
