package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.colors.controller.RTZ32.alarms.RTZ32_Alarms;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("RTZ32_Controller alarms")
@JsonPropertyOrder({
	"RTZ32"
})
public class RTZ32_ControllerAlarms extends DeviceAlarms {

	/**
	 * Alarmas del controlador RTZ32 (se cuentan como alarmas anidadas).
	 */
	@JsonProperty("RTZ32")
	public RTZ32_Alarms rtz32 = new RTZ32_Alarms();

	public RTZ32_ControllerAlarms() {
	}
}
