package art.library.model.devices.colors.controller.RTZ32.realtime;

public class RTZ32_Realtime_Trolley_Demands {

	public RTZ32_Realtime_Trolley_Demands() {
	}
}
