package art.library.model.general;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Fichero guardado en el servidor (p. ej. un esquema del mapa): carpeta, nombre y extensión.
 */
@JsonRootName("Model file")
@JsonPropertyOrder({
	"Folder",
	"Name",
	"Extension"
})
public class ModelFile {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Carpeta.
	 */
	@JsonProperty("Folder")
	public String folder = null;

	/**
	 * Nombre.
	 */
	@JsonProperty("Name")
	public String name = null;

	/**
	 * Extensión.
	 */
	@JsonProperty("Extension")
	public String extension = null;
}
