package art.library.model.devices.traveltime.segment;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.traveltime.segment.information.SegmentInformationLevel;
import art.library.model.devices.traveltime.segment.information.SegmentInformationNode;
import art.library.model.devices.traveltime.segment.information.SegmentInformationTrafficAlert;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Información de un tramo de tiempo de recorrido.
 */
@JsonRootName("Segment information")
@JsonPropertyOrder({
	"Identifier",
	"Creation date",
	"Server address",
	"Server port",
	"Server address external",
	"Server port external",
	"Server service name",
	"Number",
	"Group",
	"Subgroup",
	"Name",
	"Description",
	"Manufacturer",
	"Brand",
	"Model",
	"Serial",
	"Location",
	"Location identifier",
	"Region order",
	"Municipality",
	"City order",
	"Direction",
	"Road",
	"Road number",
	"Road order",
	"Kilometric point",
	"Kilometric point order",
	"Kp direction",
	"Kp number",
	"Longitude",
	"Latitude",
	"Latitude offset",
	"Longitude offset",
	"Coordinates",
	"Owner",
	"Maintainer",
	"Symbol",
	"Symbol color",
	"Type",
	"Length",
	"Period",
	"Base travel time",
	"Warning threshold activation",
	"Warning threshold deactivation",
	"Alarm threshold activation",
	"Alarm threshold deactivation",
	"Traffic alert",
	"Nodes",
	"Levels"
})
public class SegmentInformation extends DeviceInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Origen de los datos del tramo: 0 ninguno (medidas propias), 1 Inrix.
	 */
	@JsonProperty("Type")
	public int type = 0;

	/**
	 * Longitud del tramo (m).
	 */
	@JsonProperty("Length")
	public int length = 0;

	/**
	 * Periodo de cálculo del tiempo de recorrido (min).
	 */
	@JsonProperty("Period")
	public int period = 0;

	/**
	 * Tiempo de recorrido base, a flujo libre (s).
	 */
	@JsonProperty("Base travel time")
	public int baseTravelTime = 0;

	/**
	 * Umbral de activación del aviso (% sobre el tiempo base).
	 */
	@JsonProperty("Warning threshold activation")
	public int percentageWarningThresholdActivation = 0;

	/**
	 * Umbral de desactivación del aviso (% sobre el tiempo base).
	 */
	@JsonProperty("Warning threshold deactivation")
	public int percentageWarningThresholdDeactivation = 0;

	/**
	 * Umbral de activación de la alarma (% sobre el tiempo base).
	 */
	@JsonProperty("Alarm threshold activation")
	public int percentageAlarmThresholdActivation = 0;

	/**
	 * Umbral de desactivación de la alarma (% sobre el tiempo base).
	 */
	@JsonProperty("Alarm threshold deactivation")
	public int percentageAlarmThresholdDeactivation = 0;

	/**
	 * Alerta de tráfico del tramo.
	 */
	@JsonProperty("Traffic alert")
	public SegmentInformationTrafficAlert trafficAlert = null;

	/**
	 * Nodos del tramo, del inicial al final.
	 */
	@JsonProperty("Nodes")
	public List<SegmentInformationNode> nodes = new ArrayList<>();

	/**
	 * Niveles de servicio del tramo.
	 */
	@JsonProperty("Levels")
	public List<SegmentInformationLevel> levels = new ArrayList<>();
}
