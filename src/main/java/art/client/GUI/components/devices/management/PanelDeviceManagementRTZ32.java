/*
 * Management panel for RTZ32_Controller devices: it passes that class to the base panel, uses the
 * semaphore icon, and builds one information tab for each controller.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.colors.rtz.information.PanelRTZ32Information;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

public class PanelDeviceManagementRTZ32 extends AbstractPanelDeviceManagement
{
	private static final Class DEVICE_CLASS = RTZ32_Controller.class;
	
	public PanelDeviceManagementRTZ32(MapTileGeneral map, FlatSplitPane parentSplitPane) 
	{
		super(DEVICE_CLASS, map, parentSplitPane);
	}

	@Override
	protected URL getDeviceIcon() 
	{
		return Resources.getResourceURL("data/art.client/icons/24x24/semaphore.png");
	}

	@Override
	protected JPanel[] createDeviceTabs(Device device)
	{
		PanelRTZ32Information panel1 = new PanelRTZ32Information((RTZ32_Controller)device);
		// The information must be an RTZ32_ControllerInformation or the cast throws. Unlike the
		// other panels, this tab's name is never set.
		panel1.reload((RTZ32_ControllerInformation)device.getDeviceInformation());
		
		if (mMethodNames == null){
			mMethodNames = new HashMap<JPanel, String[]>();
		}
		
		// The inherited map is created lazily and cleared every time, so only the latest tab is
		// listed, with "edit" as its single method name.
		mMethodNames.clear();
		mMethodNames.put(panel1, new String[]{"edit"});
		
		return new JPanel[]{panel1};
	}

	@Override
	protected HashMap<JPanel, String[]> getEditMethods() {
		// Returns the same shared map that createDeviceTabs filled, not a copy.
		return mMethodNames;
	}
}
