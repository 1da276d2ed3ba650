package art.library.model.transactions.client;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

/**
 * Filtro personalizado de la tabla de alarmas guardado en un espacio de trabajo, con el lado de
 * la ventana del mapa en el que se muestra.
 */
@JsonRootName("Alarms filter configuration")
@JsonPropertyOrder({
	"Layout distribution orientation",
	"Filter name",
	"Device groups",
	"Device names",
	"Device types",
	"Alarm names",
	"Table filters",
	"Timestamp activation initial",
	"Timestamp activation end"
})
public class AlarmsFilterConfigurationTransaction {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Lado de la ventana del mapa (North, South, East, West, traducido).
	 */
	@JsonProperty("Layout distribution orientation")
	public String layoutDistributionOrientation = null;

	@JsonProperty("Filter name")
	public String filterName = null;

	@JsonProperty("Device groups")
	public List<String> lDeviceGroupsFilter = null;

	@JsonProperty("Device names")
	public List<String> lDeviceNameFilter = null;

	@JsonProperty("Device types")
	public List<String> lDeviceTypesFilter = null;

	@JsonProperty("Alarm names")
	public List<String> lAlarmNameFilter = null;

	/**
	 * Filtros de la tabla activos, por ordinal del filtro.
	 */
	@JsonProperty("Table filters")
	public boolean[] tableFilters = null;

	@JsonProperty("Timestamp activation initial")
	public long timestampActivationInitial = 0;

	@JsonProperty("Timestamp activation end")
	public long timestampActivationEnd = 0;
}
