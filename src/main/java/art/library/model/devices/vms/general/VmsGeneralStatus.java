package art.library.model.devices.vms.general;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("VmsGeneral status")
@JsonPropertyOrder({"Status", "Timeout", "Blink on", "Blink off", "Brightness mode", "Brightness level", "Priority", "Messages", "Commands messages"})
public class VmsGeneralStatus extends DeviceStatus {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int BRIGHTNESS_MODE_UNKNOWN = 0;

	/**
	 * Prioridad a partir de la cual el panel está bloqueado.
	 */
	public final static int PRIORITY_LOCK = 256;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Tiempo de permanencia del mensaje (minutos).
	 */
	@JsonProperty("Timeout")
	public int timeout = 0;

	/**
	 * Tiempo de encendido del parpadeo (segundos).
	 */
	@JsonProperty("Blink on")
	public float blinkOn = 0;

	/**
	 * Tiempo de apagado del parpadeo (segundos).
	 */
	@JsonProperty("Blink off")
	public float blinkOff = 0;

	/**
	 * Modo de brillo (automático o manual).
	 */
	@JsonProperty("Brightness mode")
	public int brightnessMode = BRIGHTNESS_MODE_UNKNOWN;

	@JsonProperty("Brightness level")
	public int brightnessLevel = 0;

	/**
	 * Prioridad del mensaje actual (16, 32, 64, 128; 256 o más es el bloqueo).
	 */
	@JsonProperty("Priority")
	public int priority = 0;

	/**
	 * Mensajes que muestra el panel.
	 */
	@JsonProperty("Messages")
	public List<VmsGeneralStatusMessage> lmessage = null;

	/**
	 * Mensajes de las órdenes que pusieron los mensajes actuales (si se conocen).
	 */
	@JsonProperty("Commands messages")
	public List<VmsGeneralCommandsMessage> lcommandsMessage = null;
}
