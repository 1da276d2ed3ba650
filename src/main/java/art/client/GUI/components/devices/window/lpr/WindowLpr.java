package art.client.GUI.components.devices.window.lpr;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusDefault;
import art.client.GUI.components.devices.window.lpr.actions.PanelLprCommands;
import art.client.GUI.components.devices.window.lpr.realtime.PanelLprRealTime;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.lpr.neural.NeuralCamera;

/**
 * Window of a licence plate recognition camera: information, status, the realtime plates (neural cameras), history, effective view and actions
 */
public class WindowLpr extends AbstractDeviceWindow {

	/**
	 * Constructor
	 * @param device licence plate recognition camera (Erm or NeuralCamera)
	 */
	public WindowLpr(Device device) {
		super(device);
	}

	@Override
	protected String getWindowIcon() {
		return "data/art.client/icons/24x24/speed-camera.png";
	}

	@Override
	protected void initialise() {
		addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
		addTab(PanelDeviceStatusDefault.class, Shared.getMessage("Status"));
		if (device instanceof NeuralCamera) {
			addTab(PanelLprRealTime.class, Shared.getMessage("Realtime"));
		}
		setPanelDeviceHistory();
		setPanelEffectiveView();
		if (device instanceof NeuralCamera) {
			addTab(PanelLprCommands.class, PANEL_TYPE.ACTION);
		}
	}
}
