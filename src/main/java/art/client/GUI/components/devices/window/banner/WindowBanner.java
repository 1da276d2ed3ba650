package art.client.GUI.components.devices.window.banner;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusDefault;
import art.client.GUI.components.devices.window.banner.actions.PanelBannerCommands;
import art.client.models.Shared;
import art.library.model.devices.Device;

/**
 * Window of a banner: information, status, history, effective view and actions
 */
public class WindowBanner extends AbstractDeviceWindow {

	/**
	 * Constructor
	 * @param device Banner
	 */
	public WindowBanner(Device device) {
		super(device);
	}

	@Override
	protected String getWindowIcon() {
		return "data/art.client/icons/24x24/maps-and-flags.png";
	}

	@Override
	protected void initialise() {
		addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
		addTab(PanelDeviceStatusDefault.class, Shared.getMessage("Status"));
		setPanelDeviceHistory();
		setPanelEffectiveView();
		addTab(PanelBannerCommands.class, PANEL_TYPE.ACTION);
	}
}
