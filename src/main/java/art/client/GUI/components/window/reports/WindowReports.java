package art.client.GUI.components.window.reports;

import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerReports;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFileChooser;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Informe del estado de los dispositivos que da el servidor de informes (ControllerReports): tabla y exportación a CSV
 */
public class WindowReports extends ArticWindow {

	private final FlatTableVerticalFilter tableDevices = new FlatTableVerticalFilter();
	private final FlatLabel labelState = new FlatLabel();

	public WindowReports() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/print49.png"));
		setTitle(Shared.getMessage("Reports"));
		FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(evt -> reload());
		FlatButton buttonExport = new FlatButton(Shared.getMessage("&Export"));
		buttonExport.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonExport.addActionListener(evt -> export());
		addButtonMenu(buttonReload);
		addButtonMenu(buttonExport);

		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), "toString", 0.25f, false, true, SwingConstants.LEFT));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), this, "getTypeText", 0.15f, false, true, SwingConstants.LEFT));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getLastTimestampUpdate", 0.15f, false, true, SwingConstants.LEFT));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"), this, "getStatusText", 0.45f, false, true, SwingConstants.LEFT));
		tableDevices.initialise();
		tableDevices.setEditable(false);
		tableDevices.allowEditing(false);
		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(tableDevices, BorderLayout.CENTER);
		panel.add(labelState, BorderLayout.SOUTH);
		setContent(panel);
		reload();
	}

	public Object getTypeText(Object obj) {
		return obj.getClass().getSimpleName();
	}

	public Object getStatusText(Object obj) {
		try {
			return Serialization.toString(((Device) obj).getDeviceStatus());
		} catch (Exception e) {
			return "";
		}
	}

	private void export() {
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(new File("report.csv"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try (PrintWriter writer = new PrintWriter(chooser.getSelectedFile(), "UTF-8")) {
			writer.println("Device;Type;Timestamp;Status");
			for (Object obj : tableDevices.getData()) {
				Device device = (Device) obj;
				writer.println(device + ";" + getTypeText(device) + ";" + format.format(new Date(device.getLastTimestampUpdate())) + ";"
						+ String.valueOf(getStatusText(device)).replace(";", ",").replace("\n", " "));
			}
		} catch (Exception ex) {
			FlatDialog.showDialog(this, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
		}
	}

	@Override
	public void reload() {
		super.reload();
		labelState.setText(Shared.getMessage("Loading") + "...");
		CompletableFuture.supplyAsync(() -> {
			try {
				ControllerReports controller = (ControllerReports) Shared.model.getController(ControllerReports.class.getName());
				if (controller == null) {
					throw new Exception(Shared.getMessage("Reports server not available"));
				}
				return (Object) controller.getReport();
			} catch (Exception e) {
				return e;
			}
		}).thenAccept(result -> SwingUtilities.invokeLater(() -> {
			if (result instanceof Device[]) {
				tableDevices.tableData.setData((Device[]) result);
				labelState.setText(((Device[]) result).length + " " + Shared.getMessage("devices"));
			} else {
				labelState.setText(Shared.getMessage("Error") + ": " + ((Exception) result).getMessage());
			}
			tableDevices.repaint();
		}));
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}
}
