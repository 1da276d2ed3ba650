package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * First content of a device window, shown until the window puts its own panels
 * (tabs of information, status, actions...)
 */
public class PanelDeviceWindow extends ArticPanel {

    private final DeviceWindow deviceWindow;
    private FlatLabel labelDevice;
    private int dots = 0;

    /**
     * Constructor
     *
     * @param deviceWindow Device window
     */
    public PanelDeviceWindow(DeviceWindow deviceWindow) {
        super(deviceWindow);
        this.deviceWindow = deviceWindow;
        initialise();
        reload();
    }

    @Override
    public void reload() {
        try {
            labelDevice.setText(Shared.getMessage(deviceWindow.getDevice().getClassName()) + " " + deviceWindow.getDevice().getDeviceInformation().getName()
                    + " - " + Shared.getMessage("Loading") + ".".repeat(dots + 1));
        } catch (Exception e) {
            labelDevice.setText(Shared.getMessage("Loading") + "...");
        }
        labelDevice.revalidate();
        labelDevice.repaint();
    }

    @Override
    public void timer() {
        if (isShowing()) {
            dots = (dots + 1) % 3;
            reload();
        }
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }

    private void initialise() {
        labelDevice = new FlatLabel();
        labelDevice.getLook().horizontalAlignment = SwingConstants.CENTER;
        labelDevice.getLook().font = new Font(labelDevice.getLook().font.getFontName(), Font.PLAIN, 16);
        labelDevice.getLook().colorForeground = new Color(80, 80, 80, 160);
        labelDevice.revalidate();
        setLayout(new BorderLayout());
        add(labelDevice, BorderLayout.CENTER);
    }
}
