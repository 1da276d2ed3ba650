package art.library.model.transactions.client;

import art.library.model.general.ModelFile;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

/**
 * Una pestaña de esquemas abierta en la ventana del mapa, guardada en un espacio de trabajo:
 * división y pestaña en las que está y ficheros de esquema que muestra.
 */
@JsonRootName("Map window distribution schema")
@JsonPropertyOrder({
	"Division index",
	"Tab index",
	"Files"
})
public class ParametersMapWindowDistributionSchema {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Division index")
	public int divisionIndex = 0;

	@JsonProperty("Tab index")
	public int tabIndex = 0;

	@JsonProperty("Files")
	public List<ModelFile> lModelFile = null;
}
