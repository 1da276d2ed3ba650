package art.library.model.transactions.client;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;
import java.util.Map;

/**
 * Parámetros de una ventana abierta, guardados en un espacio de trabajo para volver a abrirla
 * igual: clase, posición y tamaño, dispositivo, estado de sus componentes y, para la ventana del
 * mapa, su distribución, mapas, esquemas, paneles laterales y filtros de alarmas.
 */
@JsonRootName("Parameters window")
@JsonPropertyOrder({
	"Identifier",
	"Class name",
	"X",
	"Y",
	"W",
	"H",
	"Device identifier",
	"Devices list",
	"Video viewer",
	"Workspace states",
	"Latitude",
	"Longitude",
	"Zoom",
	"Device layers",
	"Map layers",
	"Distribution",
	"Center",
	"Maps",
	"Schemas",
	"North",
	"South",
	"East",
	"West",
	"Alarm filters"
})
public class ParametersWindow {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Identificador de la ventana.
	 */
	@JsonProperty("Identifier")
	public String identifier = null;

	/**
	 * Nombre completo de la clase de la ventana.
	 */
	@JsonProperty("Class name")
	public String className = null;

	@JsonProperty("X")
	public int x = 0;

	@JsonProperty("Y")
	public int y = 0;

	@JsonProperty("W")
	public int w = 0;

	@JsonProperty("H")
	public int h = 0;

	/**
	 * Dispositivo de la ventana (ventanas de dispositivo).
	 */
	@JsonProperty("Device identifier")
	public String deviceId = null;

	/**
	 * Pestañas de la lista de dispositivos: nombre del nodo e identificadores de sus dispositivos.
	 */
	@JsonProperty("Devices list")
	public Map<String, List<String>> mNodeSelectedListDevices = null;

	/**
	 * Parámetros del visor de vídeo (ventanas del visor).
	 */
	@JsonProperty("Video viewer")
	public ParametersVideoViewer parametersVideoViewer = null;

	/**
	 * Estado de los componentes de la ventana.
	 */
	@JsonProperty("Workspace states")
	public List<WorkspaceState> lWorkspaceState = null;

	// Mapa ----------------------------------------------------------------------------------------

	@JsonProperty("Latitude")
	public double latitude = 0.0;

	@JsonProperty("Longitude")
	public double longitude = 0.0;

	@JsonProperty("Zoom")
	public int zoom = 0;

	/**
	 * Tipos de dispositivo visibles.
	 */
	@JsonProperty("Device layers")
	public List<String> deviceLayers = null;

	/**
	 * Identificadores de las capas visibles.
	 */
	@JsonProperty("Map layers")
	public String[] mapLayers = null;

	/**
	 * Distribución de los mapas en la ventana (-1 = sin distribución guardada).
	 */
	@JsonProperty("Distribution")
	public byte distribution = -1;

	/**
	 * Número de pestañas abiertas en cada división.
	 */
	@JsonProperty("Center")
	public Map<Integer, Integer> mCenter = null;

	@JsonProperty("Maps")
	public List<ParametersMapWindowDistribution> lMaps = null;

	@JsonProperty("Schemas")
	public List<ParametersMapWindowDistributionSchema> lSchemas = null;

	/**
	 * Pestañas abiertas en cada panel lateral.
	 */
	@JsonProperty("North")
	public List<String> lNorth = null;

	@JsonProperty("South")
	public List<String> lSouth = null;

	@JsonProperty("East")
	public List<String> lEast = null;

	@JsonProperty("West")
	public List<String> lWest = null;

	@JsonProperty("Alarm filters")
	public List<AlarmsFilterConfigurationTransaction> lAlarmFilters = null;
}
