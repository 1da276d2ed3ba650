/*
 * Shows a Citilux device's polling period and connection settings (address, port and two timeouts)
 * in a labelled input table that starts read-only. `reload` fills the table from an information
 * object stored by `reload(CitiluxInformation)`, and falls back to the device's own information
 * when none is stored. `edit` toggles editing through a consumer captured in `initialise`. Rows
 * are addressed by their translated labels, so every label must be spelled the same in the add,
 * unit and set calls.
 */
package art.client.GUI.components.devices.window.lighting.citilux.information;

import sytetec.applications.mjpegviewer.Shared;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractGenericDevicePanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.lighting.citilux.Citilux;
import art.library.model.devices.lighting.citilux.CitiluxInformation;

import java.awt.BorderLayout;
import java.util.function.Consumer;

public class PanelCitiluxInformation extends AbstractGenericDevicePanel<Citilux> {

    /**
     * Both consumers are created in `initialise`, so `reload` and `edit` depend on it having run.
     */
    private Consumer<CitiluxInformation> reloadTableInformation;
    private Consumer<Boolean> editTableInformation;
    /**
     * Once this is set it takes precedence over the device's information on every later `reload`.
     * Only `reload(null)` brings back the fallback.
     */
    private CitiluxInformation information;

    public PanelCitiluxInformation(Citilux device) {
        super(device);
    }

    @Override
    protected void initialise() {

        setLayout(new BorderLayout());
        FlatTableInput tableInformation = new FlatTableInput(200);
        tableInformation.addTitle(Shared.getMessage("Detailed information"), 26);
        tableInformation.addTextField(Shared.getMessage("Polling"), 22);
        tableInformation.addTitle(Shared.getMessage("Connection information"));
        tableInformation.addTextField(Shared.getMessage("Address"), 22);
        // The port field accepts values from 0 to 65500.
        tableInformation.addNumericTextField(Shared.getMessage("Port"), 0.0, 65500.0, 22);
        tableInformation.addNumericTextField(Shared.getMessage("Connection timeout"), 0.0, 0.0, 22);
        tableInformation.addNumericTextField(Shared.getMessage("Read timeout"), 0.0, 0.0, 22);

        tableInformation.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 150, 0);
        tableInformation.setMeasurementUnits(Shared.getMessage("Connection timeout"), Shared.getMessage("ms"), 150, 0);
        tableInformation.setMeasurementUnits(Shared.getMessage("Read timeout"), Shared.getMessage("ms"), 150, 0);

        reloadTableInformation = (information) -> reloadTableInformation(tableInformation, information);
        editTableInformation = tableInformation::setEditable;

        // The table opens read-only until `edit(true)` is called.
        editTableInformation.accept(false);

        this.add(tableInformation.getScrollPane(), BorderLayout.CENTER);

        revalidate();
        repaint();
    }

    private static void reloadTableInformation(FlatTableInput table, CitiluxInformation information) {
        // There is no null check here, so `information` itself must be non-null.
        table.setValue(Shared.getMessage("Polling"), information.period);

        // `setField` pairs the row with the named field of the given object. Row and field names
        // must match exactly.
        table.setField(Shared.getMessage("Polling"), information, "period");

        // Without a connection the four rows are blanked and no field pairing is made for them.
        if (information.connection != null) {
            table.setValue(Shared.getMessage("Address"), information.connection.address);
            table.setValue(Shared.getMessage("Port"), information.connection.port);
            table.setValue(Shared.getMessage("Connection timeout"), information.connection.connectionTimeout);
            table.setValue(Shared.getMessage("Read timeout"), information.connection.readTimeout);

            table.setField(Shared.getMessage("Address"), information.connection, "address");
            table.setField(Shared.getMessage("Port"), information.connection, "port");
            table.setField(Shared.getMessage("Connection timeout"), information.connection, "connectionTimeout");
            table.setField(Shared.getMessage("Read timeout"), information.connection, "readTimeout");
        } else {
            table.setValue(Shared.getMessage("Address"), "");
            table.setValue(Shared.getMessage("Port"), "");
            table.setValue(Shared.getMessage("Connection timeout"), "");
            table.setValue(Shared.getMessage("Read timeout"), "");
        }
    }

    public void reload(CitiluxInformation information) {
        this.information = information;
        this.reload();
    }

    @Override
    public void reload() {
        // If both the stored object and the device information are null, the helper throws
        // `NullPointerException` at `information.period`.
        reloadTableInformation.accept((this.information != null ? this.information : device.getDeviceInformation()));
    }

    /**
     * Because timer ticks do nothing here, the table changes only through `reload` calls.
     */
    @Override
    public void timer() {
        // não faz nada
    }

    @Override
    public void edit(boolean value) {
        editTableInformation.accept(value);
    }
}
