package art.client.GUI.components.devices.window.colors.area;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.colors.area.status.PanelAreaStatus;
import art.client.models.Shared;
import art.library.model.devices.Device;

/**
 * Window of a traffic area: information, status of its junctions (M and RTZ32) and subareas, and history.
 */
public class WindowArea extends AbstractDeviceWindow {

	public WindowArea(Device device) {
		super(device);
	}

	@Override
	protected String getWindowIcon() {
		return "data/art.client/icons/24x24/semaphore.png";
	}

	@Override
	protected void initialise() {
		addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
		addTab(PanelAreaStatus.class, Shared.getMessage("Status"));
		setPanelDeviceHistory();
	}
}
