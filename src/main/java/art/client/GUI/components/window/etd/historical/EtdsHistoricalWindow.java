package art.client.GUI.components.window.etd.historical;

import art.client.GUI.components.window.ArticWindow;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.etd.Etd;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Histórico de datos de tráfico (estaciones de toma de datos): elegir dispositivos y periodo, descargar
 * su histórico (getDevices from/to) y verlo en una tabla
 */
public class EtdsHistoricalWindow extends ArticWindow {

	private final String className;
	private final FlatTableVerticalFilter tableDevices = new FlatTableVerticalFilter();
	private final FlatTableVerticalFilter tableHistorical = new FlatTableVerticalFilter();
	private final FlatDatePicker datePickerFrom;
	private final FlatDatePicker datePickerTo;
	private final FlatButton buttonDownload = new FlatButton(Shared.getMessage("Download"));
	private final FlatLabel labelState = new FlatLabel();

	public EtdsHistoricalWindow() {
		this(Etd.class.getName(), "Traffic data historical");
	}

	protected EtdsHistoricalWindow(String className, String title) {
		super();
		this.className = className;
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-hourglass.png"));
		setTitle(Shared.getMessage(title));

		Calendar calendar = Calendar.getInstance();
		datePickerTo = new FlatDatePicker(calendar.getTimeInMillis(), FlatDatePicker.TYPE_DATE_TIME, 2);
		calendar.add(Calendar.HOUR_OF_DAY, -1);
		datePickerFrom = new FlatDatePicker(calendar.getTimeInMillis(), FlatDatePicker.TYPE_DATE_TIME, 2);

		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), "toString", 1.0f, false, true, SwingConstants.LEFT));
		tableDevices.initialise();
		tableDevices.setEditable(false);
		tableDevices.allowEditing(false);
		tableDevices.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		tableHistorical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), "toString", 0.2f, false, true, SwingConstants.LEFT));
		tableHistorical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getLastTimestampUpdate", 0.15f, false, true, SwingConstants.LEFT));
		tableHistorical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"), this, "getStatusText", 0.65f, false, true, SwingConstants.LEFT));
		tableHistorical.initialise();
		tableHistorical.setEditable(false);
		tableHistorical.allowEditing(false);

		buttonDownload.addActionListener(evt -> download());

		FlatPanel panelPeriod = new FlatPanel();
		panelPeriod.setLayout(new GridLayout(3, 2));
		panelPeriod.setPreferredSize(new Dimension(0, 96));
		panelPeriod.add(new FlatLabel(Shared.getMessage("From")));
		panelPeriod.add(datePickerFrom);
		panelPeriod.add(new FlatLabel(Shared.getMessage("To")));
		panelPeriod.add(datePickerTo);
		panelPeriod.add(labelState);
		panelPeriod.add(buttonDownload);

		FlatPanel panelLeft = new FlatPanel();
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(tableDevices, BorderLayout.CENTER);
		panelLeft.add(panelPeriod, BorderLayout.SOUTH);

		FlatSplitPane split = new FlatSplitPane(1);
		split.setLeftComponent(panelLeft);
		split.setRightComponent(tableHistorical);
		split.setDividerLocation(0.3d);
		split.setOneTouchExpandable();
		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(split, BorderLayout.CENTER);
		setContent(panel);
		reload();
	}

	/**
	 * Texto del estado de un dispositivo histórico (columna Status)
	 */
	public Object getStatusText(Object obj) {
		try {
			return Serialization.toString(((Device) obj).getDeviceStatus());
		} catch (Exception e) {
			return "";
		}
	}

	private void download() {
		Object[] selected = tableDevices.getSelectedData();
		if (selected == null || selected.length == 0) {
			labelState.setText(Shared.getMessage("Select at least one device"));
			return;
		}
		long from = datePickerFrom.getTimestamp();
		long to = datePickerTo.getTimestamp() + 59999; // the picker shows minutes: up to the end of the minute shown
		buttonDownload.setEnabled(false);
		labelState.setText(Shared.getMessage("Downloading") + "...");
		CompletableFuture.supplyAsync(() -> {
			List<Device> lHistorical = new ArrayList<>();
			for (Object obj : selected) {
				try {
					Device device = (Device) obj;
					InteropParameters parameters = Invokes.getParameters("unknown", "getDevices", new InteropParameter("from", String.valueOf(from)), new InteropParameter("to", String.valueOf(to)), new InteropParameter("identifier", device.getIdentifier()));
					InteropResponse response = device.invoke("get", parameters, 20000, Shared.isConnectionExternal);
					for (Object value : response.getValue()) {
						lHistorical.add((Device) value);
					}
				} catch (Exception e) {
				}
			}
			return lHistorical;
		}).thenAccept(lHistorical -> SwingUtilities.invokeLater(() -> {
			tableHistorical.tableData.setData(lHistorical);
			tableHistorical.repaint();
			labelState.setText(lHistorical.size() + " " + Shared.getMessage("records"));
			buttonDownload.setEnabled(true);
		}));
	}

	@Override
	public void reload() {
		super.reload();
		try {
			tableDevices.tableData.setData(Shared.model.modelDevices.getDevicesListRead(className));
			tableDevices.repaint();
		} catch (Exception e) {
		}
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}
}
