/*
 * Management panel for Bollard devices: it passes the Bollard class to the base panel along with
 * the shared map and split pane, supplies the bollard icon, and builds a single information tab
 * for each device.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.bollard.information.PanelBollardInformation;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.bollard.Bollard;
import art.library.model.devices.bollard.BollardInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

public class PanelDeviceManagementBollard extends AbstractPanelDeviceManagement
{
	private static final Class DEVICE_CLASS = Bollard.class;
	
	public PanelDeviceManagementBollard(MapTileGeneral map, FlatSplitPane parentSplitPane) 
	{
		super(DEVICE_CLASS, map, parentSplitPane);
	}

	@Override
	protected URL getDeviceIcon() 
	{
		return Resources.getResourceURL("data/art.client/icons/24x24/bollard.png");
	}

	@Override
	protected JPanel[] createDeviceTabs(Device device)
	{
		PanelBollardInformation panel1 = new PanelBollardInformation((Bollard)device);
		// The tab title is the localised form of whatever overrideDefaultInformationPanel returns.
		panel1.setName(Shared.getMessage(overrideDefaultInformationPanel()));
		// The device information is cast to BollardInformation, so a device carrying any other
		// information type throws a ClassCastException here.
		panel1.reload((BollardInformation)device.getDeviceInformation());

		if (mMethodNames == null){
			mMethodNames = new HashMap<JPanel, String[]>();
		}
		
		// Cleared on each call, so the map holds only the tab of the most recently built device,
		// with "edit" as its one method name; getEditMethods returns this same map.
		mMethodNames.clear();
		mMethodNames.put(panel1, new String[]{"edit"});
		
		return new JPanel[]{panel1};
	}

	@Override
	protected HashMap<JPanel, String[]> getEditMethods() {
		return mMethodNames;
	}

}
