package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("RTZ32_Controller realtime")
@JsonPropertyOrder({
	"Last timestamp update",
	"RTZ32"
})
public class RTZ32_ControllerRealtime extends DeviceRealtime {

	/**
	 * Datos de tiempo real del controlador RTZ32.
	 */
	@JsonProperty("RTZ32")
	public RTZ32_Realtime rtz32 = new RTZ32_Realtime();

	public RTZ32_ControllerRealtime() {
	}
}
