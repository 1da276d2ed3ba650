package art.library.model.transactions.alarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Información de una alarma de un dispositivo: qué dispositivo, qué alarma y su descripción.
 */
@JsonRootName("Alarm information")
@JsonPropertyOrder({
	"Device identifier",
	"Alarm name",
	"Description"
})
public class AlarmInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Identificador del dispositivo.
	 */
	@JsonProperty("Device identifier")
	public String deviceIdentifier = null;

	/**
	 * Nombre de la alarma (nombre del campo de alarma del dispositivo).
	 */
	@JsonProperty("Alarm name")
	public String alarmName = null;

	/**
	 * Descripción de la alarma.
	 */
	@JsonProperty("Description")
	public String description = null;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return Identificador de la alarma: dispositivo y nombre de la alarma (como
	 *         {@code UserAlarmConfiguration.getIdentifier()}).
	 */
	@JsonIgnore
	public String getIdentififer() {
		return deviceIdentifier + "." + alarmName;
	}
}
