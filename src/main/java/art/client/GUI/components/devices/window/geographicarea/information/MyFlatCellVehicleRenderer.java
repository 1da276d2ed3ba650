package art.client.GUI.components.devices.window.geographicarea.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.Device;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer of the vehicles excluded from a geographic area: shows the name of the vehicle
 * device of each identifier (the identifier itself when the vehicle is unknown)
 */
public class MyFlatCellVehicleRenderer extends FlatCellRender {

	private final FlatLabel flatLabel = new FlatLabel();
	private final FlatLabel flatLabelSelected = new FlatLabel();

	public MyFlatCellVehicleRenderer(FlatTable flatTable) {
		super(flatTable);
		flatLabel.getLook().font = flatTable.getLook().cellFont;
		flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
		flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
		flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
		flatLabel.getLook().horizontalAlignment = SwingConstants.LEFT;

		flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
		flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
		flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
		flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
		flatLabelSelected.getLook().horizontalAlignment = SwingConstants.LEFT;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		String text = (value != null) ? value.toString() : "";
		try {
			Device device = Shared.model.modelDevices.getDevice(text);
			if (device != null) {
				text = device.toString() + " (" + text + ")";
			}
		} catch (Exception e) {
		}
		FlatLabel label = isSelected ? flatLabelSelected : flatLabel;
		label.setText(text);
		label.revalidate();
		return label;
	}
}
