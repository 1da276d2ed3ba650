package art.client.GUI.components.devices.window.Abstract.Actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * Commands panel of a device type that takes no commands from the client (its commands hold none): the panel
 * only tells it; sending warns that no command was selected. Each such type keeps its own subclass, since the
 * actions tab builds the panel through the constructor with the exact device and commands classes.
 */
public abstract class PanelDeviceCommandsNone extends PanelDeviceCommands {

    /**
     * Constructor
     * @param device Device
     * @param commands Commands (the empty commands of the device when null)
     * @param tableResults Table of the results of the commands sent
     * @param flatTabbedPane Tabbed pane holding the results
     */
    protected PanelDeviceCommandsNone(Device device, DeviceCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
        super(device, (commands != null) ? commands : device.getDeviceCommandsEmpty(), tableResults, flatTabbedPane);
        initialise();
    }

    @Override
    protected void initialise() {
        super.initialise();
        FlatLabel labelNoCommands = new FlatLabel(Shared.getMessage("This device has no available commands"));
        labelNoCommands.getLook().horizontalAlignment = SwingConstants.CENTER;
        labelNoCommands.getLook().font = new Font(labelNoCommands.getLook().font.getFontName(), Font.PLAIN, 16);
        labelNoCommands.getLook().colorForeground = new Color(80, 80, 80, 150);
        setLayout(new BorderLayout());
        add(labelNoCommands, BorderLayout.CENTER);
    }

    @Override
    public void fillCommands() {
        // No command to fill: the commands stay empty
        setDeviceCommands(getDevice().getDeviceCommandsEmpty());
    }
}
