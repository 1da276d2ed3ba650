package art.client.GUI.components.devices.management;

import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosInformation;
import art.library.utils.resources.Resources;

import java.net.URL;

import javax.swing.JPanel;


public class PanelDeviceManagementSos extends AbstractPanelDeviceManagement
{
	private static final Class DEVICE_CLASS = Sos.class;
	
	public PanelDeviceManagementSos(MapTileGeneral map, FlatSplitPane parentSplitPane) 
	{
		super(DEVICE_CLASS, map, parentSplitPane);
	}

	@Override
	protected URL getDeviceIcon() 
	{
		return Resources.getResourceURL("data/art.client/icons/24x24/sos.png");
	}

	@Override
	protected JPanel[] createDeviceTabs(Device device)
	{
		SosInformation information = (SosInformation)device.getDeviceInformation();

		FlatTableInput table = new FlatTableInput(200);
		table.setName(Shared.getMessage("Detailed information"));
		table.addTextField(Shared.getMessage("Type"));
		table.setValue(Shared.getMessage("Type"), information.type);
		table.setField(Shared.getMessage("Type"), information, "type");

		table.revalidate();
		
		return new JPanel[]{table};
	}
}
