package art.client.GUI.components.devices.management;

import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;
import art.library.utils.resources.Resources;

import java.net.URL;

import javax.swing.JPanel;


public class PanelDeviceManagementVideoTranscoder extends AbstractPanelDeviceManagement
{
	private static final Class DEVICE_CLASS = VideoTranscoder.class;
	
	public PanelDeviceManagementVideoTranscoder(MapTileGeneral map, FlatSplitPane parentSplitPane) 
	{
		super(DEVICE_CLASS, map, parentSplitPane);
	}

	@Override
	protected URL getDeviceIcon() 
	{
		return Resources.getResourceURL("data/art.client/icons/24x24/monitor63.png");
	}

	@Override
	protected JPanel[] createDeviceTabs(Device device)
	{
		VideoTranscoderInformation information = (VideoTranscoderInformation)device.getDeviceInformation();

		FlatTableInput table = new FlatTableInput(200);
		table.setName(Shared.getMessage("Detailed information"));
		table.addCheckBox(Shared.getMessage("Inhibible"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		table.setValue(Shared.getMessage("Inhibible"), information.inhibible);
		table.setField(Shared.getMessage("Inhibible"), information, "inhibible");

		table.revalidate();
		
		return new JPanel[]{table};
	}
}
