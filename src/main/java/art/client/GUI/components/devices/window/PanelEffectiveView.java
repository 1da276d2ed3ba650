package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTitle;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;

import java.awt.BorderLayout;

/**
 * Effective view of a device: every value the client holds for the device (information,
 * status, alarms, configuration, realtime), as received from its server
 */
public class PanelEffectiveView extends ArticPanel {

    private final Device device;
    private FlatTextAreaScrollable textArea;
    private long lastTimestampUpdate = -1;

    /**
     * Constructor
     *
     * @param device Device
     */
    public PanelEffectiveView(Device device) {
        this.device = device;
        initialise();
        reload();
    }

    @Override
    public void reload() {
        try {
            lastTimestampUpdate = device.getLastTimestampUpdate();
            String text = Serialization.toPrettyString(device);
            if (!text.equals(textArea.getText())) {
                textArea.setText(text);
                textArea.textArea.setCaretPosition(0);
            }
        } catch (Exception e) {
            textArea.setText(e.getMessage());
        }
    }

    @Override
    public void timer() {
        if (isShowing() && device.getLastTimestampUpdate() != lastTimestampUpdate) {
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
        textArea = new FlatTextAreaScrollable();
        textArea.setEditable(false);
        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Effective view"), 26), BorderLayout.NORTH);
        add(textArea, BorderLayout.CENTER);
    }
}
