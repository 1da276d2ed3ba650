package art.client.GUI.components.devices.window;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceGraphics;

/**
 * Panel showing the graphic (SVG symbol) of a device with some commands applied:
 * the aspect the device will have once the commands are executed
 */
public class PanelDeviceCommandsGeneralSvg extends PanelDeviceStatusGeneralSvg {

    /**
     * Commands shown
     */
    private DeviceCommands deviceCommands;

    /**
     * Last commands painted
     */
    private String lastCommands = null;

    /**
     * Constructor
     *
     * @param device Device
     * @param deviceCommands Commands to show
     */
    public PanelDeviceCommandsGeneralSvg(Device device, DeviceCommands deviceCommands) {
        super(device);
        this.deviceCommands = deviceCommands;
    }

    /**
     * @return Commands shown
     */
    public DeviceCommands getDeviceCommands() {
        return deviceCommands;
    }

    /**
     * Set the commands to show and repaint
     *
     * @param deviceCommands Commands
     */
    public void setDeviceCommands(DeviceCommands deviceCommands) {
        this.deviceCommands = deviceCommands;
        reload();
    }

    /**
     * Timer: repaint when the commands changed
     */
    @Override
    public void timer() {
        try {
            String commands = Serialization.toString(deviceCommands);
            if (!commands.equals(lastCommands)) {
                lastCommands = commands;
                reload();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Apply the commands on the diagram through its script
     */
    @Override
    protected void apply() {
        if (hasScript()) {
            DeviceGraphics.revalidate(diagram, deviceShown, deviceCommands);
        }
    }
}
