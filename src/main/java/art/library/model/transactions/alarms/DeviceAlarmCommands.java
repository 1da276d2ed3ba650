package art.library.model.transactions.alarms;

import art.library.model.devices.DeviceCommands;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Orden sobre una alarma de un dispositivo: validarla, confirmarla, anularla (durante un tiempo o
 * indefinidamente) o volver a activarla.
 */
@JsonRootName("Device alarm commands")
@JsonPropertyOrder({
	"Device identifier",
	"Alarm",
	"Type",
	"Cancellation time"
})
public class DeviceAlarmCommands extends DeviceCommands {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	private static final List<String> ACTIONS = Arrays.asList("Validate", "Confirm", "Cancel", "Activate");

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Nombre de la alarma a la que va dirigida la orden.
	 */
	@JsonProperty("Alarm")
	public String alarm = null;

	/**
	 * Tipo de orden: 0 = validar, 1 = confirmar, 2 = anular, 3 = activar.
	 */
	@JsonProperty("Type")
	public int type = 0;

	/**
	 * Minutos de anulación de la alarma (-1 = indefinida). Solo para el tipo 2.
	 */
	@JsonProperty("Cancellation time")
	public int cancellationTime = 0;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonIgnore
	public String getActionName() {
		return (type >= 0 && type < ACTIONS.size()) ? ACTIONS.get(type) : "Unknown";
	}

	@Override
	@JsonIgnore
	public String getActionName(String language) {
		return getActionName();
	}

	@Override
	@JsonIgnore
	public List<String> getActions() {
		return new ArrayList<>(ACTIONS);
	}

	@Override
	@JsonIgnore
	public List<String> getActions(String language) {
		return getActions();
	}

	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		List<String> result = new ArrayList<>();
		String description = getActionName() + " " + alarm;
		if (type == 2)
			description += (cancellationTime < 0) ? " (indefinitely)" : " (" + cancellationTime + " min)";
		result.add(description);
		return result;
	}
}
