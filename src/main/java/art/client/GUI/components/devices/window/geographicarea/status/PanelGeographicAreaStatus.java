/*
 * Shows a device's violation identifiers in a single-column, read-only table sorted ascending.
 * `reload` reads the `GeographicAreaStatus` from the device and hands its `ldeviceViolation` list
 * to a consumer built in `initialise`, so `initialise` must run first, as the constructor ensures.
 * That consumer wraps the list in a `DeviceViolations` snapshot, compares it with the last one
 * shown and resets the table data only when they differ. Each row's text comes from
 * `MyVehicleBean.toString`, which turns an identifier into a vehicle mnemonic when it can. `timer`
 * calls `reload`, so the table follows the status on every tick.
 */
package art.client.GUI.components.devices.window.geographicarea.status;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.geographicarea.GeographicAreaStatus;
import art.library.model.devices.vehicle.Vehicle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class PanelGeographicAreaStatus extends ArticPanel {

    private final Device device;
    private Consumer<List<String>> reloadTableDeviceViolation = null;
    private DeviceViolations currentDeviceViolations = null;

    public PanelGeographicAreaStatus(Device device) {
        this.device = device;

        initialise();
        reload();

    }

    private void initialise() {
        FlatTitle title = new FlatTitle(Shared.getMessage("Detailed status"), 26);
        FlatTableVerticalFilter tableViolations = new FlatTableVerticalFilter();
        // The accessor name "toString" makes each cell show the row object's `toString` result,
        // which is how `MyVehicleBean` supplies the text.
        tableViolations.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device violations"), "toString", 1.0f, false, true, 2));
        tableViolations.initialise();
        // The sort column is chosen by its title, so this string must match the column title added
        // above exactly.
        tableViolations.tableData.properties.sortNameColumn = Shared.getMessage("Device violations");
        tableViolations.tableData.properties.sortAscendent = true;
        tableViolations.allowEditing(false);
        tableViolations.setEditable(false);

        // The lambda captures the local table, so later reloads can reach it without storing it in
        // a field.
        reloadTableDeviceViolation = deviceViolation -> reloadTableData(tableViolations, deviceViolation);

        setLayout(new BorderLayout());
        add(title, BorderLayout.NORTH);
        add(tableViolations, BorderLayout.CENTER);
    }

    private void reloadTableData(FlatTableVerticalFilter table, List<String> lDeviceViolations) {
        DeviceViolations deviceViolations = new DeviceViolations(lDeviceViolations);
        // On the first call `currentDeviceViolations` is null, so the table is always filled once.
        // After that it is refilled only when the new snapshot is not equal to the shown one. If
        // serialization fails, `equals` returns false and the table is refilled on every tick.
        if (currentDeviceViolations == null || !currentDeviceViolations.equals(deviceViolations)) {
            table.tableData.setData(
                    deviceViolations.getDeviceViolations()
                            .stream()
                            .map(violation -> new MyVehicleBean(violation))
                            .collect(Collectors.toList())
            );
            table.repaint();

            // The snapshot is stored only after `setData`, so the next comparison is made against
            // what the table now shows.
            currentDeviceViolations = deviceViolations;
        }
    }

    @Override
    public void reload() {
        // The cast requires the device status to be a `GeographicAreaStatus`; any other type
        // throws `ClassCastException`.
        GeographicAreaStatus status = (GeographicAreaStatus) device.getDeviceStatus();

        // The list must not be null, because copying it into a `DeviceViolations` snapshot would
        // throw `NullPointerException`.
        reloadTableDeviceViolation.accept(status.ldeviceViolation);
    }

    @Override
    public void grants() {
        // does nothing
    }

    @Override
    public void help() {
        // does nothing
    }

    @Override
    public void timer() {
        this.reload();
    }

    @Override
    public void print() {
        // does nothing
    }

    @Override
    public void edit(boolean value) {
        // does nothing
    }

    @Override
    public void selection() {
        // does nothing
    }

    @Override
    public void deselection() {
        // does nothing
    }

    /**
     * An immutable-by-use snapshot of one violation list. Equality is decided by comparing
     * serialized forms, not by object identity.
     */
    private class DeviceViolations {

        private final List<?> lDeviceViolations;

        public DeviceViolations(List<?> lDeviceViolations) {
            // The list is copied, so later changes to the status list cannot alter the snapshot
            // that the next reload compares against.
            this.lDeviceViolations = new ArrayList<>(lDeviceViolations);
        }

        @Override
        public boolean equals(Object obj) {
            try {
                return Serialization.equals(this, obj);
            } catch (SerializationException ex) {
                return false;
            }
        }

        /**
         * This is an unchecked cast of the copied list. Callers only read elements and pass them
         * to `MyVehicleBean`.
         */
        public List<Object> getDeviceViolations() {
            return (List<Object>) lDeviceViolations;
        }
    }

    private class MyVehicleBean {

        private final String identifier;

        public MyVehicleBean(Object identifier) {
            // Each element must be a `String`; any other element throws `ClassCastException` while
            // the table data is being built.
            this.identifier = (String) identifier;
        }

        @Override
        public String toString() {
            try {
                // If the lookup returns null, `cast` passes the null through and
                // `getDeviceInformation` throws. The catch then shows the raw identifier. The same
                // fallback covers a device that is not a `Vehicle`, or any other failure.
                return ((Vehicle) Vehicle.class.cast(Shared.model.modelDevices.getDevice(identifier))).getDeviceInformation().mnemonic;
            } catch (Exception e) {
                return identifier;
            }
        }
    }
}
