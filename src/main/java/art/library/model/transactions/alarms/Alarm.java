package art.library.model.transactions.alarms;

import art.library.model.devices.user.UserAlarmConfiguration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Alarma de un dispositivo tal como la ve el usuario: su información, la configuración del usuario
 * para ella y las marcas de tiempo de su ciclo de vida (0 = no ha ocurrido).
 */
@JsonRootName("Alarm")
@JsonPropertyOrder({
	"Alarm information",
	"User configuration",
	"Timestamp activation",
	"Timestamp deactivation",
	"Timestamp validation",
	"Timestamp confirmation",
	"Timestamp disable"
})
public class Alarm {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Información de la alarma.
	 */
	@JsonProperty("Alarm information")
	public AlarmInformation alarmInformation = null;

	/**
	 * Configuración del usuario para la alarma (null = sin configurar).
	 */
	@JsonProperty("User configuration")
	public UserAlarmConfiguration alarmUserConfiguration = null;

	/**
	 * Marca de tiempo de activación.
	 */
	@JsonProperty("Timestamp activation")
	public long timestampActivation = 0;

	/**
	 * Marca de tiempo de desactivación (0 = sigue activa).
	 */
	@JsonProperty("Timestamp deactivation")
	public long timestampDeactivation = 0;

	/**
	 * Marca de tiempo de validación por un operador.
	 */
	@JsonProperty("Timestamp validation")
	public long timestampValidation = 0;

	/**
	 * Marca de tiempo de confirmación.
	 */
	@JsonProperty("Timestamp confirmation")
	public long timestampConfirmation = 0;

	/**
	 * Marca de tiempo hasta la que la alarma está anulada (0 = habilitada).
	 */
	@JsonProperty("Timestamp disable")
	public long timestampDisable = 0;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return Identificador de la alarma: dispositivo y nombre de la alarma.
	 */
	@JsonIgnore
	public String getIdentifier() {
		return alarmInformation.getIdentififer();
	}

	/**
	 * @return Identificador de esta ocurrencia de la alarma (alarma y activación).
	 */
	@JsonIgnore
	public String getUniqueIdentifier() {
		return getIdentifier() + "." + timestampActivation;
	}

	/**
	 * @return true si la alarma está activa (activada y no desactivada después).
	 */
	@JsonIgnore
	public boolean isActive() {
		return timestampActivation > 0 && timestampDeactivation < timestampActivation;
	}

	/**
	 * @return true si la alarma no está anulada en este momento.
	 */
	@JsonIgnore
	public boolean isEnabled() {
		return timestampDisable <= System.currentTimeMillis();
	}

	/**
	 * @return true si un operador validó esta ocurrencia de la alarma.
	 */
	@JsonIgnore
	public boolean wasValidated() {
		return timestampValidation > 0 && timestampValidation >= timestampActivation;
	}

	/**
	 * @return true si se confirmó esta ocurrencia de la alarma.
	 */
	@JsonIgnore
	public boolean wasConfirmed() {
		return timestampConfirmation > 0 && timestampConfirmation >= timestampActivation;
	}

	/**
	 * @return Duración de la alarma en milisegundos (hasta ahora si sigue activa).
	 */
	@JsonIgnore
	public long getDuration() {
		if (timestampActivation <= 0)
			return 0;
		long end = isActive() ? System.currentTimeMillis() : timestampDeactivation;
		return Math.max(0, end - timestampActivation);
	}

	/**
	 * @return Milisegundos que faltan para que suene la alarma según el retardo de sonido del
	 *         usuario: 0 si ya debe sonar; 1 justo cuando vence el retardo (el que la pinta la pasa a
	 *         sonar); más de 1 mientras espera.
	 */
	@JsonIgnore
	public int getCountDownSonority() {
		if (alarmUserConfiguration == null || alarmUserConfiguration.soundDelay <= 0)
			return 0;
		long remaining = timestampActivation + alarmUserConfiguration.soundDelay * 1000L - System.currentTimeMillis();
		if (remaining <= 0)
			return 1;
		return (int) Math.min(Integer.MAX_VALUE, remaining + 1);
	}

	/**
	 * @return Milisegundos que faltan para notificar la alarma según el retardo de notificación del
	 *         usuario (0 = ya se notifica).
	 */
	@JsonIgnore
	public long getCountDownNotification() {
		if (alarmUserConfiguration == null || alarmUserConfiguration.notificationDelay <= 0)
			return 0;
		return Math.max(0, timestampActivation + alarmUserConfiguration.notificationDelay * 1000L - System.currentTimeMillis());
	}

	/**
	 * @return Milisegundos que faltan para que termine la anulación de la alarma (0 = habilitada).
	 */
	@JsonIgnore
	public long getCountDownDisable() {
		return Math.max(0, timestampDisable - System.currentTimeMillis());
	}
}
