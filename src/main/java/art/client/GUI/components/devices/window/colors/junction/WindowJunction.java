package art.client.GUI.components.devices.window.colors.junction;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.colors.junction.actions.PanelJunctionCommands;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfiguration;
import art.client.GUI.components.devices.window.colors.junction.status.PanelJunctionStatus;
import art.client.models.Shared;
import art.library.model.devices.Device;

/**
 * Window of a junction (M controller): information, status of the subcontrollers and groups,
 * configuration (view and print), history and actions.
 */
public class WindowJunction extends AbstractDeviceWindow {

	public WindowJunction(Device device) {
		super(device);
	}

	@Override
	protected String getWindowIcon() {
		return "data/art.client/icons/24x24/semaphore.png";
	}

	@Override
	protected void initialise() {
		addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
		addTab(PanelJunctionStatus.class, Shared.getMessage("Status"));
		addTab(PanelConfiguration.class, PANEL_TYPE.CONFIGURATION);
		setPanelDeviceHistory();
		addTab(PanelJunctionCommands.class, PANEL_TYPE.ACTION);
	}
}
