package art.library.model.transactions.client;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Map;

/**
 * Un mapa abierto en la ventana del mapa, guardado en un espacio de trabajo: división y pestaña
 * en las que está, situación y menús de capas y dispositivos marcados.
 */
@JsonRootName("Map window distribution")
@JsonPropertyOrder({
	"Division index",
	"Tab index",
	"Latitude",
	"Longitude",
	"Zoom",
	"Map layers checked",
	"Devices checked"
})
public class ParametersMapWindowDistribution {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Division index")
	public int divisionIndex = 0;

	@JsonProperty("Tab index")
	public int tabIndex = 0;

	@JsonProperty("Latitude")
	public double latitude = 0.0;

	@JsonProperty("Longitude")
	public double longitude = 0.0;

	@JsonProperty("Zoom")
	public int zoom = 0;

	/**
	 * Estado del menú de capas del mapa, por identificador de capa.
	 */
	@JsonProperty("Map layers checked")
	public Map<String, Boolean> mMenuMapLayersChecked = null;

	/**
	 * Estado del menú de tipos de dispositivo, por nombre de tipo.
	 */
	@JsonProperty("Devices checked")
	public Map<String, Boolean> mMenuDevicesChecked = null;
}
