package art.client.GUI.components.window.etd.map;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.etd.Etd;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;

import javax.swing.SwingConstants;

/**
 * Datos de tráfico actuales de las estaciones de toma de datos (carriles), refrescados cada segundo
 */
public class EtdsMapWindow extends ArticWindow {

	private final FlatTableVerticalFilter tableEtds = new FlatTableVerticalFilter();

	public EtdsMapWindow() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map49.png"));
		setTitle(Shared.getMessage("Map traffic data"));
		tableEtds.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), "toString", 0.2f, false, true, SwingConstants.LEFT));
		tableEtds.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getLastTimestampUpdate", 0.15f, false, true, SwingConstants.LEFT));
		tableEtds.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"), this, "getStatusText", 0.65f, false, true, SwingConstants.LEFT));
		tableEtds.initialise();
		tableEtds.setEditable(false);
		tableEtds.allowEditing(false);
		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(tableEtds, BorderLayout.CENTER);
		setContent(panel);
		reload();
	}

	/**
	 * Texto del estado actual de una estación (columna Status)
	 */
	public Object getStatusText(Object obj) {
		try {
			return Serialization.toString(((Device) obj).getDeviceStatus());
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void reload() {
		super.reload();
		try {
			tableEtds.tableData.setData(Shared.model.modelDevices.getDevicesListRead(Etd.class.getName()));
		} catch (Exception e) {
		}
		tableEtds.repaint();
	}

	@Override
	public void timer() {
		super.timer();
		if (isShowing()) {
			tableEtds.repaint();
		}
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}
}
