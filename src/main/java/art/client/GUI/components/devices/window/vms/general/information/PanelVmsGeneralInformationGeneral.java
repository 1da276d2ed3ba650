/*
 * Shows a VMS device's information as a split view: the shared general device panel on the left
 * and a table of detailed, connection and display fields on the right. The rows of the right table
 * are fixed when it is built, from the device information available at construction: display rows
 * only when dianming is present, and ERU rows only when connectionEru is present. reload keeps the
 * latest information object and, when the table is not being edited, binds each row to a field of
 * that object and shows the field's value. edit toggles editing on both halves and reloads, so
 * leaving edit mode refreshes the table from the stored information.
 */
package art.client.GUI.components.devices.window.vms.general.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Vms information, general and detailed
 */
public class PanelVmsGeneralInformationGeneral extends FlatPanel {
    private FlatSplitPane flatSplitPane1 = null;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral1 = null;
    private FlatPanel panelRight = null;
    private FlatTableInput tableAdvance = null;
    /**
     * Width handed to FlatTableInput. It must be set before initialise runs, because
     * getAdvanceInformationTable reads it.
     */
    private int rightTableWidth;
    private VmsGeneral vmsGeneral;
    /**
     * Last information passed to reload. It is stored even while editing, so edit can redisplay it
     * later.
     */
    private VmsGeneralInformation information;

    /**
     * The order matters: initialise creates tableAdvance, and reload dereferences it right away.
     */
    public PanelVmsGeneralInformationGeneral(VmsGeneral vmsGeneral) {
        this.vmsGeneral = vmsGeneral;
        rightTableWidth = 180;

        // Initialise gui components
        initialise();

        // Reload information
        reload(vmsGeneral.getDeviceInformation());
    }

    /**
     * setEditable runs before reload on purpose. When value is true, reload stops at its editable
     * check, which keeps the user's typing. When value is false, the table is no longer editable,
     * so reload rewrites every row from the stored information.
     */
    public void edit(boolean value) {
        tableAdvance.setEditable(value);
        reload(information);

        if (panelDeviceInformationGeneral1 != null)
            panelDeviceInformationGeneral1.edit(value);
    }

    /**
     * Rows are addressed by their localized labels, so each label here must match the text used
     * when the row was added, including the "Manufacter" spelling.
     */
    public void reload(VmsGeneralInformation information) {
        this.information = information;

        // While the table is editable, the early return keeps in-progress edits; the new object is
        // still remembered above.
        if (tableAdvance.isEditable())
            return;

        // A null object leaves both panels showing what they showed before.
        if (information == null)
            return;

        // Part one - Information
        if (panelDeviceInformationGeneral1 != null)
            panelDeviceInformationGeneral1.reload(information);

        // Part two
        tableAdvance.setField(Shared.getMessage("Manufacter"), information, "manufacturer");
        tableAdvance.setField(Shared.getMessage("Model"), information, "model");
        tableAdvance.setField(Shared.getMessage("Firmware version"), information, "firmwareVersion");
        tableAdvance.setField(Shared.getMessage("Serial number"), information, "serialNumber");
        tableAdvance.setField(Shared.getMessage("Hardware identifier"), information, "hardwareId");
        tableAdvance.setField(Shared.getMessage("Maximum messages"), information, "maximumMessages");
        tableAdvance.setField(Shared.getMessage("Maximum brightness level"), information, "maximumBrightnessLevel");
        tableAdvance.setField(Shared.getMessage("Maximum timeout"), information, "maximumTimeout");
        tableAdvance.setField(Shared.getMessage("Maximum blink on"), information, "maximumBlinkOn");
        tableAdvance.setField(Shared.getMessage("Maximum blink off"), information, "maximumBlinkOff");
        tableAdvance.setField(Shared.getMessage("Polling"), information, "polling");
        tableAdvance.setField(Shared.getMessage("Width"), information, "width");
        tableAdvance.setField(Shared.getMessage("Height"), information, "height");
        tableAdvance.setField(Shared.getMessage("Latitude"), information, "latitudeOffset");
        tableAdvance.setField(Shared.getMessage("Longitude"), information, "longitudeOffset");

        // Set value
        tableAdvance.setValue(Shared.getMessage("Manufacter"), information.manufacturer);
        tableAdvance.setValue(Shared.getMessage("Model"), information.model);
        tableAdvance.setValue(Shared.getMessage("Firmware version"), information.firmwareVersion);
        tableAdvance.setValue(Shared.getMessage("Serial number"), information.serialNumber);
        tableAdvance.setValue(Shared.getMessage("Hardware identifier"), information.hardwareId);
        tableAdvance.setValue(Shared.getMessage("Maximum messages"), information.maximumMessages);
        tableAdvance.setValue(Shared.getMessage("Maximum brightness level"), information.maximumBrightnessLevel);
        tableAdvance.setValue(Shared.getMessage("Maximum timeout"), information.maximumTimeout);
        tableAdvance.setValue(Shared.getMessage("Maximum blink on"), information.maximumBlinkOn);
        tableAdvance.setValue(Shared.getMessage("Maximum blink off"), information.maximumBlinkOff);
        tableAdvance.setValue(Shared.getMessage("Polling"), information.polling);
        tableAdvance.setValue(Shared.getMessage("Width"), information.width);
        tableAdvance.setValue(Shared.getMessage("Height"), information.height);
        tableAdvance.setValue(Shared.getMessage("Latitude"), information.latitudeOffset);
        tableAdvance.setValue(Shared.getMessage("Longitude"), information.longitudeOffset);

        // Set connection information - un-edit (ERU)
        if (vmsGeneral.getDeviceInformation().connectionEru != null) {
            tableAdvance.setField(Shared.getMessage("Address"), information.connectionEru, "address");
            tableAdvance.setField(Shared.getMessage("Port"), information.connectionEru, "port");
            tableAdvance.setField(Shared.getMessage("Timeout"), information.connectionEru, "timeout");
            tableAdvance.setField(Shared.getMessage("ERU"), information.connectionEru, "eru");
            tableAdvance.setField(Shared.getMessage("Vms number"), information.connectionEru, "vmsNumber");

            // Set value
            tableAdvance.setValue(Shared.getMessage("Address"), information.connectionEru.address);
            tableAdvance.setValue(Shared.getMessage("Port"), information.connectionEru.port);
            tableAdvance.setValue(Shared.getMessage("Timeout"), information.connectionEru.timeout);
            tableAdvance.setValue(Shared.getMessage("ERU"), information.connectionEru.eru);
            tableAdvance.setValue(Shared.getMessage("Vms number"), information.connectionEru.vmsNumber);
        }
        // Set connection information - un-edit (TCP)
        else if (vmsGeneral.getDeviceInformation().connectionTcp != null) {
            tableAdvance.setField(Shared.getMessage("Address"), information.connectionTcp, "address");
            tableAdvance.setField(Shared.getMessage("Port"), information.connectionTcp, "port");
            tableAdvance.setField(Shared.getMessage("Timeout"), information.connectionTcp, "timeout");

            // Set value
            tableAdvance.setValue(Shared.getMessage("Address"), information.connectionTcp.address);
            tableAdvance.setValue(Shared.getMessage("Port"), information.connectionTcp.port);
            tableAdvance.setValue(Shared.getMessage("Timeout"), information.connectionTcp.timeout);
        }

        // Set dianming
        if (information.dianming != null) {
            tableAdvance.setField(Shared.getMessage("Antialising"), information.dianming, "antialiasing");
            tableAdvance.setField(Shared.getMessage("Full color"), information.dianming, "fullColor");

            // Set value
            tableAdvance.setValue(Shared.getMessage("Antialising"), information.dianming.antialiasing);
            tableAdvance.setValue(Shared.getMessage("Full color"), information.dianming.fullColor);
        }

        repaint();
    }

    /**
     * Exceptions during construction are printed and swallowed, so the panel is still returned
     * even if the split view was not assembled.
     */
    private void initialise() {
        try {
            flatSplitPane1 = new FlatSplitPane();
            panelDeviceInformationGeneral1 = new PanelDeviceInformationGeneral(vmsGeneral.getDeviceInformation(), vmsGeneral.getClassName());
            panelDeviceInformationGeneral1.setMinimumSize(new Dimension(0, 0));
            // getWidth() is still 0 before the panel is laid out, so this preferred width is 0.
            // The initial split comes from setDividerLocation(0.5) below.
            panelDeviceInformationGeneral1.setPreferredSize(new Dimension(getWidth() / 2, 0));
            panelRight = new FlatPanel();
            panelRight.setLayout(new BorderLayout());
            panelRight.add(getAdvanceInformationTable().getScrollPane(), BorderLayout.CENTER);
            panelRight.setPreferredSize(new Dimension(getWidth() / 2, 0));
            panelRight.setRaisedBorder(0, 0, 1, 0);

            flatSplitPane1.setOrientation(1);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panelDeviceInformationGeneral1);
            flatSplitPane1.setRightComponent(panelRight);
            flatSplitPane1.setDividerLocation(0.5);
            setLayout(new BorderLayout());
            add(flatSplitPane1, BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates tableAdvance and assigns it to the field as a side effect. The table is built once,
     * and the rows added here are the only ones reload can fill later.
     */
    private FlatTableInput getAdvanceInformationTable() {
        tableAdvance = new FlatTableInput(rightTableWidth);

        // Part one
        tableAdvance.addTitle(Shared.getMessage("Delailed information"), 26);
        tableAdvance.addTextField(Shared.getMessage("Manufacter"), 22);
        tableAdvance.addTextField(Shared.getMessage("Model"), 22);
        tableAdvance.addTextField(Shared.getMessage("Firmware version"), 22);
        tableAdvance.addTextField(Shared.getMessage("Serial number"), 22);
        tableAdvance.addTextField(Shared.getMessage("Hardware identifier"), 22);
        tableAdvance.addNumericTextField(Shared.getMessage("Maximum messages"), 0.0, 0.0, 22);
        tableAdvance.addNumericTextField(Shared.getMessage("Maximum brightness level"), 0.0, 0.0, 22);
        tableAdvance.addNumericTextField(Shared.getMessage("Maximum timeout"), 0.0, 0.0, 22);
        tableAdvance.setMeasurementUnits(Shared.getMessage("Maximum timeout"), Shared.getMessage("minutes"), 100, 0);
        tableAdvance.addNumericTextField(Shared.getMessage("Maximum blink on"), 0.0, 0.0, 22);
        tableAdvance.setMeasurementUnits(Shared.getMessage("Maximum blink on"), Shared.getMessage("seconds"), 100, 0);
        tableAdvance.addNumericTextField(Shared.getMessage("Maximum blink off"), 0.0, 0.0, 22);
        tableAdvance.setMeasurementUnits(Shared.getMessage("Maximum blink off"), Shared.getMessage("seconds"), 100, 0);
        tableAdvance.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, 22);
        tableAdvance.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);
        tableAdvance.addNumericTextField(Shared.getMessage("Width"), 0.0, 0.0, 22);
        tableAdvance.setMeasurementUnits(Shared.getMessage("Width"), Shared.getMessage("pixels"), 100, 0);
        tableAdvance.addNumericTextField(Shared.getMessage("Height"), 0.0, 0.0, 22);
        tableAdvance.setMeasurementUnits(Shared.getMessage("Height"), Shared.getMessage("pixels"), 100, 0);
        tableAdvance.addTitle(Shared.getMessage("Preview location"), 22);
        tableAdvance.addNumericTextField(Shared.getMessage("Latitude"), 0.0, 0.0, 22);
        tableAdvance.addNumericTextField(Shared.getMessage("Longitude"), 0.0, 0.0, 22);

        // Add dianming
        if (vmsGeneral.getDeviceInformation().dianming != null)
            addDianmingInformationTable();

        // Part three
        tableAdvance.addTitle(Shared.getMessage("Connection"), 26);
        tableAdvance.addTextField(Shared.getMessage("Address"), 22);
        tableAdvance.addNumericTextField(Shared.getMessage("Port"), 0.0, 0.0, 22);
        tableAdvance.addNumericTextField(Shared.getMessage("Timeout"), 0.0, 0.0, 22);
        tableAdvance.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("milliseconds"), 100, 0);

        // Add eru connection
        if (vmsGeneral.getDeviceInformation().connectionEru != null) {
            tableAdvance.addTextField(Shared.getMessage("ERU"), 22);
            tableAdvance.addNumericTextField(Shared.getMessage("Vms number"), 0.0, 0.0, 22);
        }

        return tableAdvance;
    }

    /**
     * Adds a titled section with two checkbox rows whose true and false captions are localized.
     */
    private void addDianmingInformationTable() {
        tableAdvance.addTitle(Shared.getMessage("Display information"), 26);
        tableAdvance.addCheckBox(Shared.getMessage("Antialising"), Shared.getMessage("True"), Shared.getMessage("False"), 22);
        tableAdvance.addCheckBox(Shared.getMessage("Full color"), Shared.getMessage("True"), Shared.getMessage("False"), 22);
    }
}
