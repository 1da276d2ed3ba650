package art.client.GUI.components.devices.management;

import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraInformation;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;
import art.library.utils.resources.Resources;

import java.net.URL;

import javax.swing.JPanel;


public class PanelDeviceManagementCamera extends AbstractPanelDeviceManagement
{
	private static final Class DEVICE_CLASS = Camera.class;
	
	public PanelDeviceManagementCamera(MapTileGeneral map, FlatSplitPane parentSplitPane) 
	{
		super(DEVICE_CLASS, map, parentSplitPane);
	}

	@Override
	protected URL getDeviceIcon() 
	{
		return Resources.getResourceURL("data/art.client/icons/24x24/002-photo-camera.png");
	}

	@Override
	protected JPanel[] createDeviceTabs(Device device)
	{
		CameraInformation information = (CameraInformation)device.getDeviceInformation();
		if (information.connection == null){
			information.connection = new CameraInformationConnection();
		}
		if (information.connectionExternal == null){
			information.connectionExternal = new CameraInformationConnection();
		}
		FlatTableInput table = new FlatTableInput(200);
		table.setName(Shared.getMessage("Detailed information"));
		table.addTitle(Shared.getMessage("Connection"), 26);
		table.addTextField(Shared.getMessage("Address"));
		table.setValue(Shared.getMessage("Address"), information.connection.address);
		table.setField(Shared.getMessage("Address"), information.connection, "address");
		table.addNumericTextField(Shared.getMessage("Port"), 0.0, 0.0);
		table.setValue(Shared.getMessage("Port"), information.connection.port);
		table.setField(Shared.getMessage("Port"), information.connection, "port");
		table.addTextField(Shared.getMessage("User"));
		table.setValue(Shared.getMessage("User"), information.connection.user);
		table.setField(Shared.getMessage("User"), information.connection, "user");
		table.addTextField(Shared.getMessage("Password"));
		table.setValue(Shared.getMessage("Password"), information.connection.password);
		table.setField(Shared.getMessage("Password"), information.connection, "password");
		table.addNumericTextField(Shared.getMessage("Network caching"), 0.0, 0.0);
		table.setValue(Shared.getMessage("Network caching"), information.connection.networkCaching);
		table.setField(Shared.getMessage("Network caching"), information.connection, "networkCaching");
		table.addTitle(Shared.getMessage("Connection external"), 26);
		table.addTextField(Shared.getMessage("External address"));
		table.setValue(Shared.getMessage("External address"), information.connectionExternal.address);
		table.setField(Shared.getMessage("External address"), information.connectionExternal, "address");
		table.addNumericTextField(Shared.getMessage("External port"), 0.0, 0.0);
		table.setValue(Shared.getMessage("External port"), information.connectionExternal.port);
		table.setField(Shared.getMessage("External port"), information.connectionExternal, "port");
		table.addTextField(Shared.getMessage("External user"));
		table.setValue(Shared.getMessage("External user"), information.connectionExternal.user);
		table.setField(Shared.getMessage("External user"), information.connectionExternal, "user");
		table.addTextField(Shared.getMessage("External password"));
		table.setValue(Shared.getMessage("External password"), information.connectionExternal.password);
		table.setField(Shared.getMessage("External password"), information.connectionExternal, "password");

		table.revalidate();
		
		return new JPanel[]{table};
	}
}
