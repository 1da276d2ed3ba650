/*
 * Shows an RTZ32 controller's information in a form table with a details section and a connection
 * section. initialise builds the table and keeps two lambdas that capture it, one to fill it and
 * one to toggle editing. reload and edit go only through those lambdas. Each reload fills the rows
 * from an explicitly supplied information object, or from the device's own when none was supplied.
 * Rows whose source object exists are then bound to its fields.
 */
package art.client.GUI.components.devices.window.colors.rtz.information;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractGenericDevicePanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerInformation;

import java.awt.BorderLayout;
import java.util.function.Consumer;

public class PanelRTZ32Information extends AbstractGenericDevicePanel<RTZ32_Controller> {
    /**
     * Set in initialise and wraps the static fill helper around the local table, so reload can
     * reach the table without it being a field.
     */
    private Consumer<RTZ32_ControllerInformation> reloadTableInformation;
    private Consumer<Boolean> editTableInformation;

    /**
     * Optional override for what reload shows; while it is null, reload reads
     * device.getDeviceInformation() instead.
     */
    private RTZ32_ControllerInformation information = null;

    public PanelRTZ32Information(RTZ32_Controller device) {
        super(device);
    }

    @Override
    protected void initialise() {
        // Rows are addressed later by these same translated labels in setValue, setField and
        // setMeasurementUnits, so a label changed here must change in all those calls too.
        FlatTableInput tableInputInformation = new FlatTableInput(200);
        tableInputInformation.addTitle(Shared.getMessage("Detailed information"), 26);
        tableInputInformation.addTextField(Shared.getMessage("Type"), 22);
        tableInputInformation.addTextField(Shared.getMessage("Mode"), 22);
        tableInputInformation.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, 22);
        tableInputInformation.addTitle(Shared.getMessage("Connection"));
        tableInputInformation.addTextField(Shared.getMessage("Address"), 22);
        tableInputInformation.addNumericTextField(Shared.getMessage("Data port"), 0.0, 65500.0, 22);
        tableInputInformation.addNumericTextField(Shared.getMessage("Control port"), 0.0, 65500.0, 22);
        tableInputInformation.addNumericTextField(Shared.getMessage("Connection timeout"), 0.0, 0.0, 22);
        tableInputInformation.addNumericTextField(Shared.getMessage("Read timeout"), 0.0, 0.0, 22);
        tableInputInformation.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("Seconds"), 100, 2);
        tableInputInformation.setMeasurementUnits(Shared.getMessage("Connection timeout"), Shared.getMessage("ms"), 100, 2);
        tableInputInformation.setMeasurementUnits(Shared.getMessage("Read timeout"), Shared.getMessage("ms"), 100, 2);

        // The parameter shadows the field of the same name; the lambda only forwards its argument
        // to the static helper.
        reloadTableInformation = (RTZ32_ControllerInformation information) -> PanelRTZ32Information.reloadTableInformation(tableInputInformation, information);
        editTableInformation = tableInputInformation::setEditable;

        setLayout(new BorderLayout());
        add(tableInputInformation.getScrollPane(), BorderLayout.CENTER);

        revalidate();
        repaint();
    }

    /**
     * Builds one display string per row, blanks any row whose source is null, writes them, then
     * binds rows to fields only where the owning object exists. Example: information present but
     * connection null gives Type, Mode and Polling filled and bound, while the five connection
     * rows show "" and stay unbound.
     */
    private static void reloadTableInformation(FlatTableInput table, RTZ32_ControllerInformation information) {
        boolean informationNotNull = information != null;
        boolean connectionNotNull = informationNotNull && information.connection != null;
        // Element order must match the setValue calls below, because valuePos walks this array in
        // that order.
        String[] values = {
            informationNotNull && information.type != null ? information.type : "",
            informationNotNull ? getModeString(information.mode) : "",
            informationNotNull ? String.valueOf(information.polling) : "",
            connectionNotNull && information.connection.address != null ? information.connection.address : "",
            connectionNotNull ? String.valueOf(information.connection.dataPort) : "",
            connectionNotNull ? String.valueOf(information.connection.controlPort) : "",
            connectionNotNull ? String.valueOf(information.connection.connectionTimeout) : "",
            connectionNotNull ? String.valueOf(information.connection.readTimeout) : ""
        };

        // Put value in the table
        int valuePos = 0;

        table.setValue(Shared.getMessage("Type"), values[valuePos++]);
        table.setValue(Shared.getMessage("Mode"), values[valuePos++]);
        table.setValue(Shared.getMessage("Polling"), values[valuePos++]);

        table.setValue(Shared.getMessage("Address"), values[valuePos++]);
        table.setValue(Shared.getMessage("Data port"), values[valuePos++]);
        table.setValue(Shared.getMessage("Control port"), values[valuePos++]);
        table.setValue(Shared.getMessage("Connection timeout"), values[valuePos++]);
        table.setValue(Shared.getMessage("Read timeout"), values[valuePos++]);

        // Map the value in the table
        if (informationNotNull) {
            table.setField(Shared.getMessage("Type"), information, "type");
            table.setField(Shared.getMessage("Mode"), information, "mode");
            table.setField(Shared.getMessage("Polling"), information, "polling");
            if (connectionNotNull) {
                table.setField(Shared.getMessage("Address"), information.connection, "address");
                table.setField(Shared.getMessage("Data port"), information.connection, "dataPort");
                table.setField(Shared.getMessage("Control port"), information.connection, "controlPort");
                table.setField(Shared.getMessage("Connection timeout"), information.connection, "connectionTimeout");
                table.setField(Shared.getMessage("Read timeout"), information.connection, "readTimeout");
            }
        }
    }

    /**
     * Maps mode codes 1 to 6 to translated labels, and any other value, including 0, to "Unknown".
     * Example: mode 3 gives "Centralized Master" and 7 gives "Unknown".
     */
    private static String getModeString(int mode) {
        return switch (mode) {
            case 0x01 -> Shared.getMessage("Centralized");
            case 0x02 -> Shared.getMessage("Centralized Trolley");
            case 0x03 -> Shared.getMessage("Centralized Master");
            case 0x04 -> Shared.getMessage("Centralized Slave");
            case 0x05 -> Shared.getMessage("Centralized Master-Slave");
            case 0x06 -> Shared.getMessage("Centralized Slave-Master");
            default -> Shared.getMessage("Unknown");
        };
    }

    /**
     * Stores the override before refreshing; passing null makes later reloads fall back to the
     * device's information.
     */
    public void reload(RTZ32_ControllerInformation information) {
        this.information = information;
        reload();
    }

    @Override
    public void reload() {
        // Example: after reload(null), information is null, so the table shows
        // device.getDeviceInformation().
        reloadTableInformation.accept(information != null ? information : device.getDeviceInformation());
    }

    /**
     * Left empty, so the table changes only on reload calls and not on timer ticks.
     */
    @Override
    public void timer() {

    }

    @Override
    public void edit(boolean editable) {
        editTableInformation.accept(editable);
    }
}
