package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("RTZ32_Controller status")
@JsonPropertyOrder({
	"Status",
	"RTZ32"
})
public class RTZ32_ControllerStatus extends DeviceStatus {

	/**
	 * Estado del controlador RTZ32.
	 */
	@JsonProperty("RTZ32")
	public RTZ32_Status rtz32 = new RTZ32_Status();

	public RTZ32_ControllerStatus() {
	}
}
