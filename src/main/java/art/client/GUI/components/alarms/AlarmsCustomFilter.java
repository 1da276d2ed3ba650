package art.client.GUI.components.alarms;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Filtro personalizado de una tabla de alarmas (AlarmsCustomTablePanel): los filtros activos de la
 * tabla, por ordinal de Filter, y los valores permitidos de los filtros por dispositivo, alarma y fecha.
 */
@JsonRootName("Alarms custom filter")
@JsonPropertyOrder({
	"Filter name",
	"Table filters",
	"Device types",
	"Device groups",
	"Device names",
	"Alarm names",
	"Timestamp activation initial",
	"Timestamp activation end"
})
public class AlarmsCustomFilter {

	/**
	 * Filtros de la tabla de alarmas
	 */
	public enum Filter {
		Validated, NonValidated,
		Confirmed, NonConfirmed,
		Active, Inactive,
		Enabled, Disabled,
		Nulled, NonNulled,
		Sound, NoSound,
		Notifications, NoNotifications,
		DeviceType, DeviceGroup, DeviceName, AlarmName,
		timestampActivationInitial, timestampActivationEnd
	}

	@JsonProperty("Filter name")
	public String filterName = null;

	/**
	 * Filtros activos, por ordinal de Filter
	 */
	@JsonProperty("Table filters")
	public boolean[] tableFilters = new boolean[Filter.values().length];

	@JsonProperty("Device types")
	public List<String> lDeviceTypesFilter = new ArrayList<>();

	@JsonProperty("Device groups")
	public List<String> lDeviceGroupsFilter = new ArrayList<>();

	@JsonProperty("Device names")
	public List<String> lDeviceNameFilter = new ArrayList<>();

	@JsonProperty("Alarm names")
	public List<String> lAlarmNameFilter = new ArrayList<>();

	@JsonProperty("Timestamp activation initial")
	public long timestampActivationInitial = 0;

	@JsonProperty("Timestamp activation end")
	public long timestampActivationEnd = 0;

	private AlarmsCustomFilter() {
	}

	public AlarmsCustomFilter(String filterName) {
		this.filterName = filterName;
	}

	/**
	 * Activar o desactivar un filtro de la tabla
	 */
	public void setFilter(Filter filter, boolean value) {
		tableFilters[filter.ordinal()] = value;
	}

	/**
	 * Solo las alarmas de estos tipos de dispositivo
	 */
	public void setAllowedDeviceTypes(String[] ltype) {
		lDeviceTypesFilter = new ArrayList<>(Arrays.asList(ltype));
		setFilter(Filter.DeviceType, true);
	}

	/**
	 * Solo las alarmas de dispositivos de estos grupos
	 */
	public void setAllowedDeviceGroups(String[] lgroup) {
		lDeviceGroupsFilter = new ArrayList<>(Arrays.asList(lgroup));
		setFilter(Filter.DeviceGroup, true);
	}

	/**
	 * Solo las alarmas de estos dispositivos
	 */
	public void setAllowedDeviceNames(String[] lname) {
		lDeviceNameFilter = new ArrayList<>(Arrays.asList(lname));
		setFilter(Filter.DeviceName, true);
	}

	/**
	 * Solo las alarmas con estos nombres
	 */
	public void setAllowedAlarmNames(String[] lname) {
		lAlarmNameFilter = new ArrayList<>(Arrays.asList(lname));
		setFilter(Filter.AlarmName, true);
	}
}
