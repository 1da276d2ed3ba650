package art.library.model.devices.vms.general;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.vms.general.information.VmsGeneralInformationConnectionEru;
import art.library.model.devices.vms.general.information.VmsGeneralInformationConnectionTcp;
import art.library.model.devices.vms.general.information.VmsGeneralInformationDgtmat;
import art.library.model.devices.vms.general.information.VmsGeneralInformationDianming;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("VmsGeneral information")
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
	"Firmware version",
	"Serial number",
	"Hardware identifier",
	"Maximum messages",
	"Maximum brightness level",
	"Maximum timeout",
	"Maximum blink on",
	"Maximum blink off",
	"Polling",
	"Width",
	"Height",
	"Connection ERU",
	"Connection TCP",
	"Dianming",
	"DGTMAT"
})
public class VmsGeneralInformation extends DeviceInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Firmware version")
	public String firmwareVersion = null;

	@JsonProperty("Serial number")
	public String serialNumber = null;

	@JsonProperty("Hardware identifier")
	public String hardwareId = null;

	/**
	 * Número máximo de mensajes de una secuencia.
	 */
	@JsonProperty("Maximum messages")
	public int maximumMessages = 0;

	@JsonProperty("Maximum brightness level")
	public int maximumBrightnessLevel = 0;

	/**
	 * Tiempo máximo de permanencia de un mensaje (minutos).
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

	/**
	 * Periodo de interrogación (segundos).
	 */
	@JsonProperty("Polling")
	public int polling = 0;

	/**
	 * Anchura de la matriz (píxeles).
	 */
	@JsonProperty("Width")
	public int width = 0;

	/**
	 * Altura de la matriz (píxeles).
	 */
	@JsonProperty("Height")
	public int height = 0;

	/**
	 * Conexión a través de ERU (null si no se conecta así).
	 */
	@JsonProperty("Connection ERU")
	public VmsGeneralInformationConnectionEru connectionEru = null;

	/**
	 * Conexión TCP directa (null si no se conecta así).
	 */
	@JsonProperty("Connection TCP")
	public VmsGeneralInformationConnectionTcp connectionTcp = null;

	/**
	 * Características de los paneles Dianming (null en otros fabricantes).
	 */
	@JsonProperty("Dianming")
	public VmsGeneralInformationDianming dianming = null;

	/**
	 * Protocolo DGT matricial (null si el panel no lo usa).
	 */
	@JsonProperty("DGTMAT")
	public VmsGeneralInformationDgtmat dgtmat = null;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return Anchura en píxeles de los mensajes del panel.
	 */
	@JsonIgnore
	public int getResolutionWidth() {
		return width;
	}

	/**
	 * @return Altura en píxeles de los mensajes del panel.
	 */
	@JsonIgnore
	public int getResolutionHeight() {
		return height;
	}

	/**
	 * Tipo de resolución: los mensajes y pictogramas de la biblioteca se clasifican por él, de modo
	 * que un mensaje sirve para todos los paneles de la misma resolución.
	 *
	 * @return Tipo de resolución ("anchura x altura").
	 */
	@JsonIgnore
	public String getResolutionType() {
		return getResolutionWidth() + "x" + getResolutionHeight();
	}

	/**
	 * Un panel estático no tiene matriz gráfica libre (sin resolución): solo muestra mensajes
	 * predefinidos, por lo que no admite pictogramas del editor.
	 *
	 * @return true si el panel es estático.
	 */
	@JsonIgnore
	public boolean isStatic() {
		return getResolutionWidth() <= 0 || getResolutionHeight() <= 0;
	}
}
