package art.library.model.devices.vms.asf;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.vms.asf.information.AsfInformationConnectionEru;
import art.library.model.devices.vms.asf.information.AsfInformationConnectionTcp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Asf information")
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
	"Firmware version",
	"Serial number",
	"Hardware identifier",
	"Maximum messages",
	"Maximum timeout",
	"Maximum blink on",
	"Maximum blink off",
	"Maximum brightness level",
	"Polling",
	"Allowed states",
	"Connection TCP",
	"Connection ERU"
})
public class AsfInformation extends DeviceInformation {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int TYPE_UNKNOWN = 0;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Tipo (protocolo) de la señal.
	 */
	@JsonProperty("Type")
	public int type = TYPE_UNKNOWN;

	@JsonProperty("Firmware version")
	public String firmwareVersion = null;

	@JsonProperty("Serial number")
	public String serialNumber = null;

	@JsonProperty("Hardware identifier")
	public String hardwareId = null;

	@JsonProperty("Maximum messages")
	public int maximumMessages = 0;

	/**
	 * Tiempo máximo de permanencia de un estado (minutos).
	 */
	@JsonProperty("Maximum timeout")
	public int maximumTimeout = 0;

	/**
	 * Tiempo máximo de encendido del parpadeo (segundos).
	 */
	@JsonProperty("Maximum blink on")
	public float maximumBlinkOn = 0;

	/**
	 * Tiempo máximo de apagado del parpadeo (segundos).
	 */
	@JsonProperty("Maximum blink off")
	public float maximumBlinkOff = 0;

	@JsonProperty("Maximum brightness level")
	public int maximumBrightnessLevel = 0;

	/**
	 * Periodo de interrogación (segundos).
	 */
	@JsonProperty("Polling")
	public int polling = 0;

	/**
	 * Estados que admite la señal (0 apagada, 1 flecha, 2 aspa, 3 derecha, 4 izquierda, 5 derecha intermitente, 6 izquierda intermitente, 7 BUS, 8 S52 izquierda).
	 */
	@JsonProperty("Allowed states")
	public List<Integer> lallowed = new ArrayList<Integer>();

	/**
	 * Conexión TCP directa (null si no se conecta así).
	 */
	@JsonProperty("Connection TCP")
	public AsfInformationConnectionTcp connectionTcp = null;

	/**
	 * Conexión a través de ERU (null si no se conecta así).
	 */
	@JsonProperty("Connection ERU")
	public AsfInformationConnectionEru connectionEru = null;
}
