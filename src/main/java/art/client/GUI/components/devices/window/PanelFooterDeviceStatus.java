package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.DeviceStatus;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.SwingConstants;

/**
 * Footer of a device window: status and alarms of the device on the left, last update
 * of the device and clock on the right
 */
public class PanelFooterDeviceStatus extends FlatPanel {

    private final Device device;
    private final SimpleDateFormat format;
    private FlatLabel labelStatus;
    private FlatLabel labelUpdate;

    /**
     * Constructor
     *
     * @param device Device
     * @param locale Locale of the dates
     */
    public PanelFooterDeviceStatus(Device device, Locale locale) {
        this.device = device;
        this.format = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm:ss", locale != null ? locale : Locale.getDefault());
        initialise();
        timer();
    }

    /**
     * Refresh the status shown
     */
    public void timer() {
        try {
            DeviceStatus status = device.getDeviceStatus();
            int value = (status != null) ? status.status : DeviceStatus.STATUS_UNKNOWN;
            String[] names = DeviceStatus.getStatus();
            String text = Shared.getMessage("Status") + ": " + Shared.getMessage((value >= 0 && value < names.length) ? names[value] : "Unknown");
            DeviceAlarms alarms = device.getDeviceAlarms();
            int totalAlarms = (alarms != null) ? alarms.getTotalAlarms() : 0;
            text += "   " + Shared.getMessage("Active alarms") + ": " + totalAlarms;
            labelStatus.setText(text);
            labelStatus.getLook().colorForeground = (totalAlarms > 0) ? DeviceGraphics.COLOR_ALARM[Math.min(5, totalAlarms)] : labelUpdate.getLook().colorForeground;
            labelStatus.revalidate();
        } catch (Exception e) {
            labelStatus.setText("");
        }
        try {
            String text = format.format(new Date());
            if (device.getLastTimestampUpdate() > 0) {
                text = Shared.getMessage("Last update") + ": " + format.format(new Date(device.getLastTimestampUpdate())) + "   " + text;
            }
            labelUpdate.setText(text);
            labelUpdate.setPreferredSize(new Dimension(labelUpdate.getStringWidth() + 8, 21));
        } catch (Exception e) {
        }
        repaint();
    }

    private void initialise() {
        labelStatus = new FlatLabel();
        labelStatus.getLook().horizontalAlignment = SwingConstants.LEFT;
        labelStatus.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/warning-exclamation-sign.png"));
        labelStatus.revalidate();

        labelUpdate = new FlatLabel();
        labelUpdate.getLook().horizontalAlignment = SwingConstants.RIGHT;
        labelUpdate.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/schedule2.png"));
        labelUpdate.revalidate();

        setLayout(new BorderLayout());
        add(labelStatus, BorderLayout.CENTER);
        add(labelUpdate, BorderLayout.EAST);
    }
}
