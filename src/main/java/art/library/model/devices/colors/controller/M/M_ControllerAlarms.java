package art.library.model.devices.colors.controller.M;

import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("M_Controller alarms")
@JsonPropertyOrder({"Alarm blown lamp", "Alarm damaged group"})
public class M_ControllerAlarms extends DeviceAlarms {

	@JsonProperty("Alarm blown lamp")
	public long alarm_blown_lamp = 0;

	@JsonProperty("Alarm damaged group")
	public long alarm_damaged_group = 0;

	public M_ControllerAlarms() {
	}
}
