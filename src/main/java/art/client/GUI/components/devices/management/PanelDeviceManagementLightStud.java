package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.lighting.lightstuds.information.PanelLightStudsInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.lightstuds.LightStudsInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;


public class PanelDeviceManagementLightStud extends AbstractPanelDeviceManagement
{
	private static final Class DEVICE_CLASS = LightStuds.class;
	
	public PanelDeviceManagementLightStud(MapTileGeneral map, FlatSplitPane parentSplitPane) 
	{
		super(DEVICE_CLASS, map, parentSplitPane);
	}

	@Override
	protected URL getDeviceIcon() 
	{
		return Resources.getResourceURL("data/art.client/icons/24x24/light-studs.png");
	}

	@Override
	protected JPanel[] createDeviceTabs(Device device)
	{
		PanelLightStudsInformationGeneral panel1 = new PanelLightStudsInformationGeneral((LightStuds)device);
		panel1.setName(Shared.getMessage("Detailed information"));
		panel1.reload((LightStudsInformation)device.getDeviceInformation());

		if (mMethodNames == null){
			mMethodNames = new HashMap<JPanel, String[]>();
		}
		
		mMethodNames.clear();
		mMethodNames.put(panel1, new String[]{"edit"});
		
		return new JPanel[]{panel1};
	}

	@Override
	protected HashMap<JPanel, String[]> getEditMethods() {
		return mMethodNames;
	}
}
