package art.library.model.devices.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuración de un usuario para una alarma de un dispositivo.
 */
@JsonRootName("User alarm configuration")
@JsonPropertyOrder({
	"Class",
	"Device identifier",
	"Alarm name",
	"Alarm description",
	"Validation",
	"Confirmation",
	"Notification",
	"Notification delay",
	"Sound",
	"Sound delay",
	"Disable",
	"Disable delay",
	"Foreground",
	"Background"
})
public class UserAlarmConfiguration {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Tipo de dispositivo.
	 */
	@JsonProperty("Class")
	public String clazz = null;

	/**
	 * Identificador del dispositivo.
	 */
	@JsonProperty("Device identifier")
	public String deviceIdentifier = null;

	/**
	 * Nombre (campo) de la alarma.
	 */
	@JsonProperty("Alarm name")
	public String alarmName = null;

	/**
	 * Descripción de la alarma.
	 */
	@JsonProperty("Alarm description")
	public String alarmDescription = null;

	/**
	 * La alarma requiere validación.
	 */
	@JsonProperty("Validation")
	public boolean validation = false;

	/**
	 * La alarma requiere confirmación.
	 */
	@JsonProperty("Confirmation")
	public boolean confirmation = false;

	/**
	 * Notificar la alarma.
	 */
	@JsonProperty("Notification")
	public boolean notification = false;

	/**
	 * Retardo de la notificación (s).
	 */
	@JsonProperty("Notification delay")
	public int notificationDelay = 0;

	/**
	 * Aviso sonoro.
	 */
	@JsonProperty("Sound")
	public boolean sound = false;

	/**
	 * Retardo del aviso sonoro (s).
	 */
	@JsonProperty("Sound delay")
	public int soundDelay = 0;

	/**
	 * Alarma deshabilitada.
	 */
	@JsonProperty("Disable")
	public boolean disable = false;

	/**
	 * Tiempo de deshabilitación (s).
	 */
	@JsonProperty("Disable delay")
	public int disableDelay = 0;

	/**
	 * Color de texto (RGB; 0x1000000 = por defecto).
	 */
	@JsonProperty("Foreground")
	public int foreground = 0x1000000;

	/**
	 * Color de fondo (RGB; 0x1000000 = por defecto).
	 */
	@JsonProperty("Background")
	public int background = 0x1000000;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return Identificador de la alarma: dispositivo y nombre de la alarma.
	 */
	@JsonIgnore
	public String getIdentifier() {
		return deviceIdentifier + "." + alarmName;
	}
}
