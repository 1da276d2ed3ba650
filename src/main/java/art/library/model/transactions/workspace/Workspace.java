package art.library.model.transactions.workspace;

import art.library.model.transactions.client.ParametersWindow;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Espacio de trabajo guardado por nombre en una carpeta: las ventanas abiertas y cómo estaban.
 */
@JsonRootName("Workspace")
@JsonPropertyOrder({
	"Folder",
	"Name",
	"Description",
	"Username",
	"Modification date",
	"Windows"
})
public class Workspace {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Folder")
	public String folder = "";

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Description")
	public String description = null;

	/**
	 * Usuario que lo guardó.
	 */
	@JsonProperty("Username")
	public String username = null;

	@JsonProperty("Modification date")
	public long modificationDate = System.currentTimeMillis();

	/**
	 * Ventanas del espacio de trabajo.
	 */
	@JsonProperty("Windows")
	public List<ParametersWindow> lparametersWindow = new ArrayList<>();
}
