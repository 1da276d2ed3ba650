package art.library.model.transactions.client;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Hashtable;
import java.util.Map;

/**
 * Configuración guardable de un mapa de teselas: nombre, situación, límites, zooms y capas
 * visibles.
 */
@JsonRootName("Map configuration")
@JsonPropertyOrder({
	"Name",
	"Default latitude",
	"Default longitude",
	"Default zoom",
	"Latitude",
	"Longitude",
	"Zoom",
	"Tile security",
	"Latitude min",
	"Longitude min",
	"Latitude max",
	"Longitude max",
	"Zoom min",
	"Zoom max",
	"Zoom time",
	"Rotation angle",
	"Visible tile approach",
	"Visible location information",
	"User selected",
	"Visible layers",
	"Visible devices types"
})
public class MapTileGeneralConfigurationData {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Default latitude")
	public double defaultLatitude = 0.0;

	@JsonProperty("Default longitude")
	public double defaultLongitude = 0.0;

	@JsonProperty("Default zoom")
	public int defaultZoom = 12;

	@JsonProperty("Latitude")
	public double latitude = 0.0;

	@JsonProperty("Longitude")
	public double longitude = 0.0;

	@JsonProperty("Zoom")
	public int zoom = 0;

	@JsonProperty("Tile security")
	public int tileSecurity = 2;

	@JsonProperty("Latitude min")
	public double latitudeMin = 0.0;

	@JsonProperty("Longitude min")
	public double longitudeMin = 0.0;

	@JsonProperty("Latitude max")
	public double latitudeMax = 0.0;

	@JsonProperty("Longitude max")
	public double longitudeMax = 0.0;

	@JsonProperty("Zoom min")
	public int zoomMin = 13;

	@JsonProperty("Zoom max")
	public int zoomMax = 18;

	/**
	 * Duración en milisegundos de la animación de zoom.
	 */
	@JsonProperty("Zoom time")
	public long zoomTime = 1500;

	@JsonProperty("Rotation angle")
	public double rotationAngle = 0.0;

	@JsonProperty("Visible tile approach")
	public boolean visibleTileApproach = false;

	@JsonProperty("Visible location information")
	public boolean visibleLocationInformation = true;

	@JsonProperty("User selected")
	public boolean userSelected = false;

	/**
	 * Capas visibles, por identificador.
	 */
	@JsonProperty("Visible layers")
	public Map<String, String> visibleLayersHash = new Hashtable<>();

	/**
	 * Tipos de dispositivo visibles, por nombre de tipo.
	 */
	@JsonProperty("Visible devices types")
	public Map<String, String> visibleDevicesTypes = new Hashtable<>();
}
