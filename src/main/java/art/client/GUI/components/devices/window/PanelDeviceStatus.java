package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;

/**
 * Base of the status panels of the device windows (a panel with tabs of status)
 */
public abstract class PanelDeviceStatus extends ArticPanel {

    /**
     * Device
     */
    protected Device device = null;

    /**
     * Tabs of the status panel
     */
    protected FlatTabbedPane flatTabbedPane = null;

    /**
     * Selected tab panel
     */
    protected FlatPanel panelSelected = null;

    /**
     * Constructor
     */
    public PanelDeviceStatus() {
    }

    /**
     * Constructor
     *
     * @param device Device
     */
    public PanelDeviceStatus(Device device) {
        this.device = device;
    }

    /**
     * @return Device
     */
    public Device getDevice() {
        return device;
    }

    /**
     * Initialise the components (subclasses build their tabs)
     */
    protected void initialise() {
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
    public void timer() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void reload() {
    }

    @Override
    public void selection() {
        if (panelSelected != null) {
            panelSelected.selection();
        }
    }

    @Override
    public void deselection() {
        if (panelSelected != null) {
            panelSelected.deselection();
        }
    }
}
