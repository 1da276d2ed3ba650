package art.library.model.devices.colors.controller.RTZ32.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({"Number", "Timestamp"})
public class RTZ32_Status_Table {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	/**
	 * Nombre de cada tabla de configuración del controlador, por número de tabla.
	 */
	public static final Map<Integer, String> tableNames;

	static {
		Map<Integer, String> names = new HashMap<Integer, String>();
		names.put(1, "General configuration");
		names.put(2, "Programs cycles");
		names.put(3, "Programs offsets");
		names.put(4, "Variable phases");
		names.put(5, "Groups");
		names.put(6, "Groups types");
		names.put(7, "Groups transitions");
		for (int table = 11; table <= 28; table++) {
			names.put(table, "Program distribution");
		}
		names.put(31, "Inputs");
		names.put(32, "Outputs");
		names.put(33, "Startup");
		names.put(34, "Operation mode");
		names.put(35, "Programs structures");
		names.put(36, "Emergency transitions");
		names.put(37, "Structures transitions");
		names.put(38, "Structures transitions");
		names.put(39, "Structures transitions");
		names.put(40, "Structures transitions");
		names.put(42, "Vehicle demands");
		names.put(43, "Pedestrian demands");
		names.put(44, "Spare times");
		names.put(45, "Increments");
		names.put(46, "Actuated phases");
		names.put(50, "Special days");
		names.put(51, "Week days");
		names.put(52, "Fixed program");
		for (int table = 53; table <= 60; table++) {
			names.put(table, "Timetables");
		}
		names.put(65, "Microregulation");
		names.put(66, "Microregulation");
		names.put(67, "Microregulation groups");
		names.put(68, "Microregulation groups");
		names.put(69, "Trolleys");
		names.put(70, "Trolleys groups");
		names.put(71, "Trolleys detectors");
		names.put(72, "Trolleys times");
		names.put(73, "Trolleys retractables and cancellations");
		names.put(74, "Trolleys demands");
		names.put(75, "Trolleys correlations");
		names.put(78, "Trolleys synchronization");
		names.put(79, "Variable phases 7 and 8");
		names.put(80, "Trolleys correlations times");
		names.put(81, "Trolleys correlations groups");
		for (int table = 82; table <= 85; table++) {
			names.put(table, "Trolleys saturations");
		}
		names.put(91, "Trolleys saturations groups");
		names.put(92, "Spare times actuated");
		names.put(93, "Spare times actuated");
		names.put(94, "Inputs configuration");
		names.put(95, "Controller identification");
		tableNames = Collections.unmodifiableMap(names);
	}

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Número de tabla.
	 */
	@JsonProperty("Number")
	public int number = 0;

	/**
	 * Marca de tiempo de la última lectura o escritura de la tabla.
	 */
	@JsonProperty("Timestamp")
	public long timestamp = 0;

	public RTZ32_Status_Table() {
	}
}
