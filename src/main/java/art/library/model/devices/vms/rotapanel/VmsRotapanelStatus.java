package art.library.model.devices.vms.rotapanel;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("VmsRotapanel status")
@JsonPropertyOrder({"Status", "Face", "Light active", "Turn test active", "Turn test 15", "Rotation interval", "Hour of day"})
public class VmsRotapanelStatus extends DeviceStatus {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int FACE_UNKNOWN = 0;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Cara del prisma que se muestra.
	 */
	@JsonProperty("Face")
	public int face = FACE_UNKNOWN;

	/**
	 * Iluminación encendida.
	 */
	@JsonProperty("Light active")
	public boolean lightActive = false;

	/**
	 * Prueba de giro activa.
	 */
	@JsonProperty("Turn test active")
	public boolean turnTestActive = false;

	/**
	 * Prueba de comunicaciones (giro cada 15 minutos) activa.
	 */
	@JsonProperty("Turn test 15")
	public boolean turnTest15 = false;

	/**
	 * Intervalo de rotación.
	 */
	@JsonProperty("Rotation interval")
	public int rotationInterval = 0;

	/**
	 * Hora del día.
	 */
	@JsonProperty("Hour of day")
	public int hourOfDay = 0;
}
