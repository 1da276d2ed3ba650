package art.client.GUI.components.devices.window.lighting.citilux;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusDefault;
import art.client.GUI.components.devices.window.lighting.citilux.information.PanelCitiluxInformation;
import art.client.models.Shared;
import art.library.model.devices.Device;

/**
 * Window of a Citilux lighting controller: information (with its luminaires), status, history and effective view
 */
public class WindowCitilux extends AbstractDeviceWindow {

	/**
	 * Constructor
	 * @param device Citilux
	 */
	public WindowCitilux(Device device) {
		super(device);
	}

	@Override
	protected String getWindowIcon() {
		return "data/art.client/icons/24x24/light-studs.png";
	}

	@Override
	protected void initialise() {
		addTab(PanelCitiluxInformation.class, PANEL_TYPE.INFORMATION);
		addTab(PanelDeviceStatusDefault.class, Shared.getMessage("Status"));
		setPanelDeviceHistory();
		setPanelEffectiveView();
	}
}
