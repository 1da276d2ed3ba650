/*
 * Shows, for one customs device, a realtime table of rejected vehicles together with two
 * queue-length fields for the border input. reload reads the device status, takes the border input
 * of the last status area that has one, and writes its rounded lengths into those fields. getData
 * asks the server, through InvokesCustoms, for rejected vehicles changed since the inherited
 * timestamp and wraps each one in a ParkingStatusVehicleBean for the table. getTableVerticalFilter
 * defines that table's columns, its sort order and its read-only behaviour.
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

/**
 * Panel statusu kontroli celnej - odrzucone pojazdy
 *
 */
public class PanelCustomsStatusRejectedVehicles extends PanelCustomsStatusGenericVehicles {

    /**
     * Created in initialise and written by reload, so reload relies on initialise having already
     * run.
     */
    private FlatTableInput borderLength;
    /**
     * Set to a new instance at the start of each reload, so a status whose areas have no border
     * input shows whatever a fresh CustomsStatusAreaBorderInput holds, not the previous device's
     * values.
     */
    private CustomsStatusAreaBorderInput borderStatus;

    /**
     * reload runs straight after the parent constructor, so the queue fields and the inherited
     * timer step are driven once at creation.
     */
    public PanelCustomsStatusRejectedVehicles(Customs device) {
        super(device);
        reload(device);
    }

    @Override
    protected void initialise() {
        super.initialise();

        panelTable.setRaisedBorder(0, 0, 1, 0);

        FlatPanel panelBottom = new FlatPanel();

        // Each field is addressed by its translated label, so the setValue calls in reload must
        // use the same Shared.getMessage keys or they will not reach these fields.
        borderLength = new FlatTableInput(180);
        borderLength.addTitle(Shared.getMessage("Border input"), 26);
        borderLength.addNumericTextField(Shared.getMessage("Priority queue length"), 0D, 0D, 22);
        borderLength.setMeasurementUnits(Shared.getMessage("Priority queue length"), Shared.getMessage("meters"), 100, 0);
        borderLength.addNumericTextField(Shared.getMessage("No priority queue length"), 0D, 0D, 22);
        borderLength.setMeasurementUnits(Shared.getMessage("No priority queue length"), Shared.getMessage("meters"), 100, 0);

        panelBottom.setLayout(new BorderLayout());
        panelBottom.add(borderLength.getScrollPane(), BorderLayout.CENTER);
        panelBottom.setRaisedBorder(0, 0, 1, 0);

        setRaisedBorder(0, 0, 0, 0);
        removeDataManually(true);
    }

    /**
     * Stores the device when it is not null, then refreshes the queue lengths from its status. Any
     * exception is printed and swallowed, which can leave borderStatus replaced while the
     * displayed values are not.
     */
    public void reload(Customs device) {
        try {
            if (device != null) {
                this.device = device;
            }

            CustomsStatus status = device.getDeviceStatus();

            // the last area with a border input wins
            borderStatus = new CustomsStatusAreaBorderInput();
            // Assigns the field rather than a local variable because a local captured by a lambda
            // must be effectively final and could not be reassigned here.
            status.larea.forEach((area) -> {
                if (area.borderInput != null) {
                    borderStatus = area.borderInput;
                }
            });

            // Rounded to whole meters before display, e.g. 123.6 becomes 124 and 123.4 becomes
            // 123.
            borderLength.setValue(Shared.getMessage("Priority queue length"), Math.round(borderStatus.priorityQueueLength));
            borderLength.setValue(Shared.getMessage("No priority queue length"), Math.round(borderStatus.noPriorityQueueLength));

            // Runs the inherited timer step only after the queue values are in place.
            timer();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void getData() throws SerializationException {
        Thread.currentThread().setName("Processing - getBorderVehiclesLastChange - " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        InteropResponse response = InvokesCustoms.getVehicles(device, "getRejectedVehiclesLastChange", String.valueOf(timestamp));
        // A null response or table data that is not built yet skips the update. An empty value
        // array also leaves the table untouched.
        if (response != null && tableRealtime.tableData != null) {
            if (response.getValue() != null && response.getValue().length > 0) {

                List<ParkingStatusVehicleBean> realtimeList = new ArrayList<>();
                Arrays.asList(response.getValue()).forEach((result) -> {
                    // Every returned object is cast to ParkingStatusVehicle, so any other type
                    // throws ClassCastException out of getData.
                    ParkingStatusVehicle v = (ParkingStatusVehicle) result;
                    ParkingStatusVehicleBean vo = new ParkingStatusVehicleBean(v);
                    realtimeList.add(vo);
                });

                updateTableAndScroll(realtimeList);
            }
        }
    }

    @Override
    protected FlatTableVerticalFilter getTableVerticalFilter() {
        FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
        tableVertical.tableData.addTableColumn(
                TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"),
                        "getTimestamp", "dd/MM HH:mm:ss", 0.125F, false, true, 0)
        );
        tableVertical.tableData.addTableColumn(
                TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Parking"),
                        "getParkingName", 0.2F, false, true, 2)
        );
        tableVertical.tableData.addTableColumn(
                TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"),
                        "getPlate", 0.1F, false, true, 2)
        );

        tableVertical.tableData.addTableColumn(
                TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length (m)"),
                        "getLength", 0.085F, false, true, 0)
        );
        tableVertical.tableData.addTableColumn(
                TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave"),
                        "getTimeToLeave", "dd/MM HH:mm:ss", 0.125F, false, true, 0)
        );
        tableVertical.tableData.addTableColumn(
                TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave real"),
                        "getTimeToLeaveReal", "dd/MM HH:mm:ss", 0.125F, false, true, 0)
        );

        tableVertical.tableData.addTableColumn(
                TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time ticket"),
                        "getTimeTiket", "dd/MM HH:mm:ss", 0.125F, false, true, 0)
        );

        tableVertical.tableData.addTableColumn(
                TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"),
                        "isPriority", 0.075F, false, true, 0)
        );

        tableVertical.tableData.addTableColumn(
                TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Manual"),
                        "isAddedManualy", 0.075F, false, true, 0)
        );

        tableVertical.tableData.addTableColumn(
                TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Reason"),
                        "getRejectionReason", 0.25F, false, true, 0)
        );
        
        tableVertical.tableData.addTableColumn(
                TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("LPR"),
                        "getLPR", 0.1F, false, true, 0)
        );

        // The sort column is named by the same translated "Timestamp" title used for the first
        // column. With sortAscendent false, the newest rows come first, and the table holds at
        // most 10000 rows.
        tableVertical.initialise();
        tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
        tableVertical.tableData.properties.sortAscendent = false;
        tableVertical.tableData.setMaximumRows(10000);
        // Only one contiguous block of rows can be selected.
        tableVertical.table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableVertical.setMinimumSize(new Dimension(0, 0));
        // Rows cannot be edited, deleted or created here, while the index is shown.
        tableVertical.setEditable(false);
        tableVertical.allowEditing(false);
        tableVertical.setDeletable(false);
        tableVertical.setNewable(false);
        tableVertical.setIndexable(true);
        return tableVertical;
    }

}
