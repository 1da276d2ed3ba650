package art.library.model.devices.colors.controller.M;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("M_Controller information")
public class M_ControllerInformation extends DeviceInformation {

	public M_ControllerInformation() {
	}
}
