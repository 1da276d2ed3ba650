package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.DeviceStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Panel with the general status of a device: status, alarms, last updates and server
 */
public class PanelDeviceStatusGeneral extends FlatPanel {

    private final int TABLE_FIELD_HEIGTH = Shared.model.modelGui.TABLE_FIELD_HEIGTH;
    private final int TABLE_TITLE_HEIGTH = Shared.model.modelGui.TABLE_TITLE_HEIGTH;

    /**
     * Device
     */
    private final Device device;

    /**
     * Show the server rows
     */
    private final boolean detailed;

    /**
     * Table general state
     */
    private FlatTableInput tableGeneral;

    /**
     * Constructor
     *
     * @param device Device
     */
    public PanelDeviceStatusGeneral(Device device) {
        this(device, false);
    }

    /**
     * Constructor
     *
     * @param device Device
     * @param detailed Show also the server of the device
     */
    public PanelDeviceStatusGeneral(Device device, boolean detailed) {
        this.device = device;
        this.detailed = detailed;
        initialise();
        reload();
    }

    /**
     * @return Table of the general state
     */
    public FlatTableInput getGeneralStateTable() {
        return tableGeneral;
    }

    /**
     * @return Height of the table
     */
    public int getTableDimensionHeight() {
        return tableGeneral.getDimensionHeight();
    }

    /**
     * @return Preferred dimension of the table
     */
    public Dimension getTableDimensionWith() {
        return new Dimension(300, tableGeneral.getDimensionHeight());
    }

    /**
     * Reload the status
     */
    public void reload() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(Shared.getMessage("dd/MM/yyyy HH:mm:ss"));
            DeviceStatus status = device.getDeviceStatus();
            int value = (status != null) ? status.status : DeviceStatus.STATUS_UNKNOWN;
            String[] names = DeviceStatus.getStatus();
            tableGeneral.setValue(Shared.getMessage("Status"), Shared.getMessage((value >= 0 && value < names.length) ? names[value] : "Unknown"));

            DeviceAlarms alarms = device.getDeviceAlarms();
            tableGeneral.setValue(Shared.getMessage("Active alarms"), (alarms != null) ? alarms.getTotalAlarms() : 0);

            tableGeneral.setValue(Shared.getMessage("Last update"), device.getLastTimestampUpdate() > 0 ? sdf.format(new Date(device.getLastTimestampUpdate())) : "");
            DeviceRealtime realtime = device.getDeviceRealtime();
            tableGeneral.setValue(Shared.getMessage("Last realtime update"), (realtime != null && realtime.lastTimestampUpdate > 0) ? sdf.format(new Date(realtime.lastTimestampUpdate)) : "");

            if (detailed) {
                DeviceInformation information = device.getDeviceInformation();
                tableGeneral.setValue(Shared.getMessage("Service name"), information.serverServiceName);
                tableGeneral.setValue(Shared.getMessage("Server"), (information.serverAddress != null) ? information.serverAddress + ":" + information.serverPort : "");
            }
        } catch (Exception e) {
        }
        repaint();
    }

    /**
     * Initialise
     */
    private void initialise() {
        tableGeneral = new FlatTableInput(200);
        tableGeneral.addTitle(Shared.getMessage("General state"), TABLE_TITLE_HEIGTH);
        tableGeneral.addTextField(Shared.getMessage("Status"), TABLE_FIELD_HEIGTH);
        tableGeneral.addTextField(Shared.getMessage("Active alarms"), TABLE_FIELD_HEIGTH);
        tableGeneral.addTextField(Shared.getMessage("Last update"), TABLE_FIELD_HEIGTH);
        tableGeneral.addTextField(Shared.getMessage("Last realtime update"), TABLE_FIELD_HEIGTH);
        if (detailed) {
            tableGeneral.addTextField(Shared.getMessage("Service name"), TABLE_FIELD_HEIGTH);
            tableGeneral.addTextField(Shared.getMessage("Server"), TABLE_FIELD_HEIGTH);
        }
        tableGeneral.setEditable(false);
        tableGeneral.revalidate();

        setLayout(new BorderLayout());
        add(tableGeneral.getScrollPane(), BorderLayout.CENTER);
        setPreferredSize(new Dimension(300, tableGeneral.getDimensionHeight() + 2));
    }
}
