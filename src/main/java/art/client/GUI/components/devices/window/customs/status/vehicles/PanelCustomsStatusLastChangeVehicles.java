package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.client.GUI.components.devices.window.customs.status.beans.ParkingStatusVehicleBean;
import art.client.invokes.InvokesCustoms;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;

import java.awt.Dimension;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Status of the customs control: the vehicles of one queue of the control, read from the customs server
 * operation that gives their changes since a timestamp, in a table with the columns of that queue.
 */
public abstract class PanelCustomsStatusLastChangeVehicles extends PanelCustomsStatusGenericVehicles {

	/**
	 * Operation of the customs server that gives the changes of these vehicles since a timestamp
	 */
	private final String operation;

	/**
	 * Constructor
	 * @param device Customs control
	 * @param showAnprImage True to show the image of the plate recognition of the selected vehicle
	 * @param operation Operation of the customs server that gives the changes of these vehicles since a timestamp
	 * @param titleText Title of the table
	 */
	protected PanelCustomsStatusLastChangeVehicles(Customs device, boolean showAnprImage, String operation, String titleText) {
		super(device, showAnprImage);
		this.operation = operation;
		setTitleText(titleText);
	}

	/**
	 * Columns of the table, in order, by their titles (see newColumn). Called while the panel is built.
	 * @return Titles of the columns
	 */
	protected abstract String[] getColumns();

	@Override
	protected void getData() throws SerializationException {
		Thread.currentThread().setName("Processing - " + operation + " - " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		InteropResponse response = InvokesCustoms.getVehicles(device, operation, String.valueOf(timestamp));
		if (response == null || tableRealtime.tableData == null) {
			return;
		}
		if (response.getValue() != null && response.getValue().length > 0) {
			List<ParkingStatusVehicleBean> realtimeList = new ArrayList<>();
			for (Object result : response.getValue()) {
				realtimeList.add(new ParkingStatusVehicleBean((ParkingStatusVehicle) result));
			}
			updateTableAndScroll(realtimeList);
		}
	}

	@Override
	protected FlatTableVerticalFilter getTableVerticalFilter() {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
		for (String column : getColumns()) {
			tableVertical.tableData.addTableColumn(newColumn(column));
		}
		tableVertical.initialise();
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;
		tableVertical.tableData.setMaximumRows(10000);
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		tableVertical.setDeletable(false);
		tableVertical.setNewable(false);
		tableVertical.setIndexable(true);
		return tableVertical;
	}

	/**
	 * Column of the vehicles table (a ParkingStatusVehicleBean getter) by its title
	 * @param title Title of the column (message key)
	 * @return Column
	 */
	private static TableDataColumn newColumn(String title) {
		String name = Shared.getMessage(title);
		switch (title) {
			case "Timestamp":
				return TableDataColumn.newTableDataColumnDateTime(name, "getTimestamp", "dd/MM HH:mm:ss", 0.125f, false, true, SwingConstants.CENTER);
			case "Parking":
				return TableDataColumn.newTableDataColumnAlphanumeric(name, "getParkingName", 0.2f, false, true, SwingConstants.LEFT);
			case "Type":
				return TableDataColumn.newTableDataColumnAlphanumeric(name, "getType", 0.1f, false, true, SwingConstants.LEFT);
			case "Plate":
				return TableDataColumn.newTableDataColumnAlphanumeric(name, "getPlate", 0.1f, false, true, SwingConstants.LEFT);
			case "Length (m)":
				return TableDataColumn.newTableDataColumnNumeric(name, "getLength", 0.085f, false, true, SwingConstants.CENTER);
			case "Lane":
				return TableDataColumn.newTableDataColumnAlphanumeric(name, "getLaneText", 0.085f, false, true, SwingConstants.LEFT);
			case "Action":
				return TableDataColumn.newTableDataColumnAlphanumeric(name, "getActionType", 0.1f, false, true, SwingConstants.LEFT);
			case "Time ticket":
				return TableDataColumn.newTableDataColumnDateTime(name, "getTimeTiket", "dd/MM HH:mm:ss", 0.125f, false, true, SwingConstants.CENTER);
			case "Time to leave":
				return TableDataColumn.newTableDataColumnDateTime(name, "getTimeToLeave", "dd/MM HH:mm:ss", 0.125f, false, true, SwingConstants.CENTER);
			case "Time to leave real":
				return TableDataColumn.newTableDataColumnDateTime(name, "getTimeToLeaveReal", "dd/MM HH:mm:ss", 0.125f, false, true, SwingConstants.CENTER);
			case "Time exit parking":
				return TableDataColumn.newTableDataColumnDateTime(name, "getExitTimestamp", "dd/MM HH:mm:ss", 0.125f, false, true, SwingConstants.CENTER);
			case "Time barrier 1":
				return TableDataColumn.newTableDataColumnDateTime(name, "getBarrier1Timestamp", "dd/MM HH:mm:ss", 0.125f, false, true, SwingConstants.CENTER);
			case "Time barrier 2":
				return TableDataColumn.newTableDataColumnDateTime(name, "getBarrier2Timestamp", "dd/MM HH:mm:ss", 0.125f, false, true, SwingConstants.CENTER);
			case "Access method":
				return TableDataColumn.newTableDataColumnAlphanumeric(name, "getBarrier2AccessMethod", 0.125f, false, true, SwingConstants.LEFT);
			case "Exit on time":
				return TableDataColumn.newTableDataColumnBoolean(name, "isExitOnTime", 0.075f, false, true, SwingConstants.CENTER);
			case "Priority":
				return TableDataColumn.newTableDataColumnBoolean(name, "isPriority", 0.075f, false, true, SwingConstants.CENTER);
			case "Manual":
				return TableDataColumn.newTableDataColumnBoolean(name, "isAddedManualy", 0.075f, false, true, SwingConstants.CENTER);
			case "LPR":
				return TableDataColumn.newTableDataColumnAlphanumeric(name, "getLPR", 0.1f, false, true, SwingConstants.LEFT);
			default:
				throw new IllegalArgumentException("Unknown column of the customs vehicles: " + title);
		}
	}
}
