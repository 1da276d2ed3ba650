/*
 * Describes a controller as a device by adding its controller type, operating mode, connection
 * details and polling-queue status to the general device information it extends. Jackson
 * serializes it under the given root name and property order, where most names refer to fields not
 * declared in this class. Without other input, a new instance reports type RTZ, unknown mode and
 * polling 0.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_ControllerInformation_Connection;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Sets both the wrapper name used when root wrapping is on and the output order, which puts this
 * class's own four properties after the general ones.
 */
@JsonRootName("RTZ32_Controller information")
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
	"Alarms",
	"Symbol",
	"Symbol color",
	"Type",
	"Mode",
	"Connection",
	"Programs",
	"Polling"
})
public class RTZ32_ControllerInformation extends DeviceInformation {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static String TYPE_RTZ = "RTZ";
	// The two values the type field is compared with; type starts as TYPE_RTZ until it is set
	// otherwise.
	public final static String TYPE_RMZ = "RMZ";

	// Codes stored in mode, where zero is the starting value before any other code is assigned.
	public final static int MODE_UNKNOWN = 0;
	public final static int MODE_CENTRALIZED = 1;
	public final static int MODE_CENTRALIZED_TROLLEY = 2;
	public final static int MODE_CENTRALIZED_MASTER = 3;
	public final static int MODE_CENTRALIZED_SLAVE = 4;
	public final static int MODE_CENTRALIZED_MASTER_SLAVE = 5;
	public final static int MODE_CENTRALIZED_SLAVE_MASTER = 6;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Tipo de controlador.
	 */
	@JsonProperty("Type")
	public String type = TYPE_RTZ;

	/**
	 * Modo de funcionamiento del controlador.
	 */
	@JsonProperty("Mode")
	public int mode = MODE_UNKNOWN;
	
	/**
	 * Información de conexión.
	 */
	@JsonProperty("Connection")
	public RTZ32_ControllerInformation_Connection connection;

	/**
	 * Estado de la cola de polling.
	 */
	@JsonProperty("Polling")
	public int polling = 0;
}
