package art.library.model.transactions.gis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuración de las líneas de una capa en un nivel de zoom.
 */
@JsonRootName("GeoLine")
@JsonPropertyOrder({
	"Identifier",
	"Layer name",
	"Zoom",
	"Color",
	"Width"
})
public class GeoLine {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Identifier")
	public int id = 0;

	@JsonProperty("Layer name")
	public String layerName = null;

	@JsonProperty("Zoom")
	public int zoom = 0;

	/**
	 * Color ARGB de la línea.
	 */
	@JsonProperty("Color")
	public int color = 0xFF000000;

	/**
	 * Grosor de la línea en píxeles.
	 */
	@JsonProperty("Width")
	public float width = 1.0f;
}
