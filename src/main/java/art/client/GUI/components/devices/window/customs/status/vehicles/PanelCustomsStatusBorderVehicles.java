/*
 * Shows a customs device's border-input vehicles in a read-only table, next to two queue-length
 * fields (priority and no priority) taken from the device status. The constructor calls reload,
 * which copies the queue lengths from the device status and then calls timer. getData asks for the
 * border vehicles' last changes, passing the inherited timestamp, wraps each returned vehicle in a
 * bean and hands the list to updateTableAndScroll. getTableVerticalFilter defines that table's
 * columns, its default sort and its row limit.
 */
package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.client.GUI.components.devices.window.customs.status.beans.ParkingStatusVehicleBean;
import art.client.invokes.InvokesCustoms;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsStatus;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusAreaBorderInput;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelCustomsStatusBorderVehicles extends PanelCustomsStatusGenericVehicles {

	/**
	 * Holds the two queue-length fields, keyed by their translated labels; reload sets values
	 * through the same labels, so the strings here and in reload must stay identical.
	 */
	private FlatTableInput borderLength;
	/**
	 * Kept as a field rather than a local because the lambda in reload assigns it, and a lambda
	 * cannot assign a local variable that is not effectively final.
	 */
	private CustomsStatusAreaBorderInput borderStatus;
		
	public PanelCustomsStatusBorderVehicles(Customs device) {
		super(device);
		// Relies on borderLength already existing; if it were null, reload would only print the
		// exception and skip timer.
		reload(device);
	}
	@Override
	protected void initialise() {
		super.initialise();
		
		panelTable.setRaisedBorder(0, 0, 1, 0);
		
		FlatPanel panelBottom = new FlatPanel();

		//stats
		borderLength = new FlatTableInput(180);
		borderLength.addTitle(Shared.getMessage("Border input"), 26);
		borderLength.addNumericTextField(Shared.getMessage("Priority queue length"), 0, 0, 22);
		borderLength.setMeasurementUnits(Shared.getMessage("Priority queue length"), Shared.getMessage("meters"), 100, 0);
		borderLength.addNumericTextField(Shared.getMessage("No priority queue length"), 0, 0, 22);
		borderLength.setMeasurementUnits(Shared.getMessage("No priority queue length"), Shared.getMessage("meters"), 100, 0);


		//panel bottom
		panelBottom.setLayout(new BorderLayout());
		panelBottom.add(borderLength.getScrollPane(), BorderLayout.CENTER);
		panelBottom.setRaisedBorder(0, 0, 1, 0);
		this.setRaisedBorder(0, 0, 0, 0);
	}
	
	public void reload(Customs device) {
		try {

			// A null argument keeps the current device, so reload(null) just refreshes from the
			// device already held.
			if (device != null)
				this.device = device;
			
			CustomsStatus status = this.device.getDeviceStatus();
			// Starts from an empty border input, so when no area has one the fields show that
			// object's default lengths.
			borderStatus = new CustomsStatusAreaBorderInput();
			// Every area is visited, so if several areas carry a border input, the last one in
			// larea wins.
			status.larea.forEach((area)->{if (area.borderInput != null) borderStatus = area.borderInput;});
			// Rounds to whole meters, with halves going up: 12.5 becomes 13 and 12.4 becomes 12.
			borderLength.setValue(Shared.getMessage("Priority queue length"), Math.round(borderStatus.priorityQueueLength));
			borderLength.setValue(Shared.getMessage("No priority queue length"), Math.round(borderStatus.noPriorityQueueLength));
			timer();
		} catch (Exception ex) {
			// Any failure, such as a null status or area list, is only printed; the remaining
			// steps, including timer, are skipped.
			ex.printStackTrace();
		}
	}

	@Override
	protected void getData() throws SerializationException {

		// Names the worker thread after the operation and the wall-clock time, for example
		// "Processing - getBorderVehiclesLastChange - 14:05:09".
		Thread.currentThread().setName("Processing - getBorderVehiclesLastChange - " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		InteropResponse response = InvokesCustoms.getVehicles(device, "getBorderVehiclesLastChange", String.valueOf(timestamp));
		// Nothing is done when there is no response or the table data has not been built yet.
		if (response == null || tableRealtime.tableData == null)
			return;
		
		// An empty result means there are no changes, so the table is left as it is.
		if (response != null && response.getValue() != null && response.getValue().length > 0) {

			List<ParkingStatusVehicleBean> realtimeList = new ArrayList<ParkingStatusVehicleBean>();
			Arrays.asList(response.getValue()).forEach((result) -> {
				// Each element is cast, so a value of any other type throws a ClassCastException
				// out of getData.
				ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle) result;
				ParkingStatusVehicleBean vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);
				realtimeList.add(vehicle);
			});
			updateTableAndScroll(realtimeList);
		}
		
	}

	@Override
	protected FlatTableVerticalFilter getTableVerticalFilter() {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
		// Widths are fractions given as floats; the date columns share one display pattern,
		// day/month and 24-hour time.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getTimestamp", "dd/MM HH:mm:ss", (float) 0.125, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Parking"), "getParkingName", (float) 0.20, false, true, SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "getPlate", (float) 0.1, false, true, SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length (m)"), "getLength", (float) 0.085, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time ticket"), "getTimeTiket", "dd/MM HH:mm:ss", (float) 0.125, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave"), "getTimeToLeave", "dd/MM HH:mm:ss", (float) 0.125, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave real"), "getTimeToLeaveReal", "dd/MM HH:mm:ss", (float) 0.125, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time exit parking"), "getExitTimestamp", "dd/MM HH:mm:ss", (float) 0.125, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time barrier 1"), "getBarrier1Timestamp", "dd/MM HH:mm:ss", (float) 0.125, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time barrier 2"), "getBarrier2Timestamp", "dd/MM HH:mm:ss", (float) 0.125, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Access method"), "getBarrier2AccessMethod", (float) 0.125, false, true, SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Exit on time"), "isExitOnTime", (float) 0.075, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"), "isPriority", (float) 0.075, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Manual"), "isAddedManualy", (float) 0.075, false, true, SwingConstants.CENTER));
		
		// Called only after every column has been added, so the table is built with the full
		// column set.
		tableVertical.initialise();
		
		// The sort column is matched by its translated title, so it must equal the Timestamp
		// column's title; descending order puts the newest rows first.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;

		// Caps the table at 10000 rows.
		tableVertical.tableData.setMaximumRows(10000);
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		// These calls make the table read-only (no editing, deleting or new rows) while keeping
		// the index column.
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		tableVertical.setDeletable(false);
		tableVertical.setNewable(false);
		tableVertical.setIndexable(true);
		
		return tableVertical;
	}
	
}
