package art.client.GUI.components.devices.management;

import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.etd.Etd;
import art.library.utils.resources.Resources;

import java.net.URL;

import javax.swing.JPanel;


public class PanelDeviceManagementEtd extends AbstractPanelDeviceManagement
{
	private static final Class DEVICE_CLASS = Etd.class;
	
	public PanelDeviceManagementEtd(MapTileGeneral map, FlatSplitPane parentSplitPane) 
	{
		super(DEVICE_CLASS, map, parentSplitPane);
	}

	@Override
	protected URL getDeviceIcon() 
	{
		return Resources.getResourceURL("data/art.client/icons/24x24/etd.png");
	}

	@Override
	protected JPanel[] createDeviceTabs(Device device)
	{
		// The information of this device type is the general one (general information table)
		return new JPanel[0];
	}
}
