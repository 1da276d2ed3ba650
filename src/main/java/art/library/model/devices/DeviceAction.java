package art.library.model.devices;

import art.library.interop.InteropParameters;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Registro de una acción (envío de órdenes) sobre un dispositivo y su resultado.
 */
@JsonRootName("Device action")
@JsonPropertyOrder({
	"Device information",
	"Action class type",
	"Action name",
	"Username",
	"Computer",
	"Request timestamp",
	"Result timestamp",
	"Result code",
	"Result message"
})
public class DeviceAction {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int RESULT_UNKNOWN = 0;
	public final static int RESULT_CORRECT = 1;
	public final static int RESULT_ERROR = 2;
	public final static int RESULT_NOT_SEND = 3;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Información del dispositivo sobre el que se actúa.
	 */
	@JsonProperty("Device information")
	public DeviceInformation deviceInformation = null;

	/**
	 * Tipo (clase) de las órdenes enviadas.
	 */
	@JsonProperty("Action class type")
	public String actionClassType = null;

	/**
	 * Nombre de la acción.
	 */
	@JsonProperty("Action name")
	public String actionName = null;

	/**
	 * Usuario que pide la acción.
	 */
	@JsonProperty("Username")
	public String username = null;

	/**
	 * Ordenador desde el que se pide la acción.
	 */
	@JsonProperty("Computer")
	public String computer = null;

	/**
	 * Marca de tiempo de la petición.
	 */
	@JsonProperty("Request timestamp")
	public long requestTimestamp = 0;

	/**
	 * Marca de tiempo de la respuesta.
	 */
	@JsonProperty("Result timestamp")
	public long resultTimestamp = 0;

	/**
	 * Resultado (RESULT_...). -1 si falló el envío.
	 */
	@JsonProperty("Result code")
	public byte resultCode = RESULT_UNKNOWN;

	/**
	 * Mensaje del resultado (error).
	 */
	@JsonProperty("Result message")
	public String resultMessage = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public DeviceAction() {
	}

	/**
	 * Acción pendiente de envío de unas órdenes a un dispositivo.
	 */
	public DeviceAction(Device device, InteropParameters parameters, DeviceCommands commands) {
		if (device != null)
			this.deviceInformation = device.getDeviceInformation();
		if (commands != null) {
			this.actionClassType = commands.getClass().getSimpleName();
			this.actionName = commands.getActionName();
		}
		if (parameters != null) {
			Object value = parameters.getParameterValue("username");
			if (value != null)
				this.username = value.toString();
			value = parameters.getParameterValue("computer");
			if (value != null)
				this.computer = value.toString();
		}
		this.requestTimestamp = System.currentTimeMillis();
		this.resultCode = RESULT_NOT_SEND;
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return Duración de la acción en segundos (0 si no ha terminado).
	 */
	@JsonIgnore
	public double getDuration() {
		if (requestTimestamp <= 0 || resultTimestamp < requestTimestamp)
			return 0;
		return (resultTimestamp - requestTimestamp) / 1000.0;
	}
}
