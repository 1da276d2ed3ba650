package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Recurso de los procedimientos (persona, equipo, servicio a avisar...), guardado por nombre en
 * una carpeta.
 */
@JsonRootName("Resource")
@JsonPropertyOrder({
	"Folder",
	"Name",
	"Description"
})
public class Resource {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Folder")
	public String folder = "";

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Description")
	public String description = null;
}
