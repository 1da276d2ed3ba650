/*
 * Shows a customs device's intercom vehicle events in a read-only realtime table, together with a
 * form holding the two border-input queue lengths. The constructor builds the inherited vehicle
 * panel and then calls reload. reload fills the queue fields from the device status and then calls
 * timer. getData asks for the vehicles that changed since the inherited timestamp through the
 * "getIntercomVehiclesLastChange" call, wraps each one in a ParkingStatusVehicleBean and passes
 * the list to updateTableAndScroll. getTableVerticalFilter defines the table columns that display
 * those beans.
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

public class PanelCustomsStatusIntercomVehicles extends PanelCustomsStatusGenericVehicles {

	/**
	 * Form with the two queue-length fields. The translated labels added in initialise are also
	 * the keys that reload uses to set the values, so both places must use the same message keys.
	 */
	private FlatTableInput borderLength;
	/**
	 * Border input found by the most recent reload. It is replaced by a new instance at the start
	 * of each reload.
	 */
	private CustomsStatusAreaBorderInput borderStatus;

	public PanelCustomsStatusIntercomVehicles(Customs device) {
		super(device);
		// reload writes into borderLength, which initialise creates, so it can only run once the
		// form exists.
		this.reload(device);
		this.removeDataManually(true);
	}

	@Override
	protected void initialise() {
		super.initialise();

		this.panelTable.setRaisedBorder(0, 0, 1, 0);

		FlatPanel panelBottom = new FlatPanel();
		this.borderLength = new FlatTableInput(180);
		this.borderLength.addTitle(Shared.getMessage("Border input"), 26);
		// Numeric field that starts at 0.0. The field created under this label is the one reload
		// later fills with the priority queue length in meters.
		this.borderLength.addNumericTextField(Shared.getMessage("Priority queue length"), 0.0, 0.0, 22);
		this.borderLength.setMeasurementUnits(Shared.getMessage("Priority queue length"), Shared.getMessage("meters"),
				100, 0);
		this.borderLength.addNumericTextField(Shared.getMessage("No priority queue length"), 0.0, 0.0, 22);
		this.borderLength.setMeasurementUnits(Shared.getMessage("No priority queue length"), Shared.getMessage("meters"),
				100, 0);

		panelBottom.setLayout(new BorderLayout());
		panelBottom.add(this.borderLength.getScrollPane(), BorderLayout.CENTER);
		panelBottom.setRaisedBorder(0, 0, 1, 0);

		this.setRaisedBorder(0, 0, 0, 0);

	}

	public void reload(Customs device) {
		try {
			if (device != null) {
				super.device = device;
			}

			CustomsStatus status = device.getDeviceStatus();

			// Starting from a new instance means that, when no area has a border input, the fields
			// show that instance's values rather than values left over from the previous reload.
			this.borderStatus = new CustomsStatusAreaBorderInput();

			// Keep the border input of the last area that has one
			status.larea.forEach(area -> {
				if (area.borderInput != null) {
					this.borderStatus = area.borderInput;
				}
			});

			// Math.round turns the stored lengths into whole meters for display: 12.5 becomes 13
			// and 12.4 becomes 12.
			this.borderLength.setValue(Shared.getMessage("Priority queue length"),
					Math.round(this.borderStatus.priorityQueueLength));
			this.borderLength.setValue(Shared.getMessage("No priority queue length"),
					Math.round(this.borderStatus.noPriorityQueueLength));

			// Called only after both fields are set, so the queue lengths are filled in before
			// timer runs.
			this.timer();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void getData() throws SerializationException {
		// Renames the worker thread with this step and the current time, for example "... -
		// 14:05:09", so the thread can be identified while it runs.
		Thread.currentThread().setName("Processing - getBorderVehiclesLastChange - "
				+ LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));

		// The inherited timestamp is sent as text, so the request covers only changes after that
		// point rather than the whole vehicle list.
		InteropResponse response = InvokesCustoms.getVehicles(super.device, "getIntercomVehiclesLastChange",
				String.valueOf(super.timestamp));

		// If there is no response, no table data, or no returned values, nothing is changed, so an
		// empty poll leaves the current rows as they are.
		if (response != null && super.tableRealtime.tableData != null && response.getValue() != null
				&& response.getValue().length > 0) {

			List<ParkingStatusVehicleBean> realtimeList = new ArrayList<>();

			Arrays.asList(response.getValue()).forEach(result -> {

				// Each returned value is cast to ParkingStatusVehicle. A value of any other type
				// throws ClassCastException, which leaves getData before the table is updated.
				ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle) result;
				ParkingStatusVehicleBean vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);
				realtimeList.add(vehicle);
			});
			super.updateTableAndScroll(realtimeList);

		}
	}

	@Override
	protected FlatTableVerticalFilter getTableVerticalFilter() {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();

		// Each column names, as a string, the bean getter that provides its cells. A getter
		// renamed in ParkingStatusVehicleBean must also be renamed here.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"),
				"getTimestamp", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Parking"),
				"getParkingName", 0.200f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"),
				"getPlate", 0.100f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length (m)"),
				"getLength", 0.085f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"),
				"getType", 0.200f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Action"),
				"getActionType", 0.200f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Reason"),
				"getRejectionReason", 0.250f, false, true, 2));

		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time ticket"),
				"getTimeTiket", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave"),
				"getTimeToLeave", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time exit parking"),
				"getExitTimestamp", "dd/MM HH:mm:ss", 0.125f, false, true, 0));

		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time barrier 1"),
				"getBarrier1Timestamp", "dd/MM HH:mm:ss", 0.125f, false, true, 0));

		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time barrier 2"),
				"getBarrier2Timestamp", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Access method"),
				"getBarrier2AccessMethod", 0.125f, false, true, 2));

		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Exit on time"),
				"isExitOnTime", 0.075f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"),
				"isPriority", 0.075f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Manual"),
				"isAddedManualy", 0.075f, false, true, 0));

		tableVertical.initialise();

		// The default sort is set after initialise, by column title, with the newest rows first.
		// The title must match the translated "Timestamp" used for the first column.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;

		// Limits the table to 10000 rows.
		tableVertical.tableData.setMaximumRows(10000);
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		tableVertical.setDeletable(false);
		tableVertical.setNewable(false);
		// Editing, deleting and adding rows are all turned off above. Of the options set here,
		// only indexing is switched on.
		tableVertical.setIndexable(true);

		return tableVertical;

	}
}
