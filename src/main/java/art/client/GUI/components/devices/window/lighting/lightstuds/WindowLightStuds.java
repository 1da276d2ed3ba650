/*
 * Builds the window for a `LightStuds` device as five tabs: information, status, history,
 * effective view and actions. It opens on the last tab. `reload`, `timer`, `edit` and `grants`
 * pass the call on to the tab panels that exist; of these, only `grants` also reaches the
 * effective-view panel. `selection` keeps track of the tab in view, telling the old panel it was
 * deselected and the new one that it was selected. Construction sets the icon and title, then
 * builds the tabs; if a cast fails, the window is left without content.
 */
package art.client.GUI.components.devices.window.lighting.lightstuds;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.lighting.lightstuds.actions.PanelLightStudsActions;
import art.client.GUI.components.devices.window.lighting.lightstuds.information.PanelLightStudsInformation;
import art.client.GUI.components.devices.window.lighting.lightstuds.status.PanelLightStudsStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.lightstuds.LightStudsCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowLightStuds extends DeviceWindow {

    private PanelLightStudsStatus panelStatus;
    private PanelLightStudsInformation panelInformation;
    private PanelLightStudsActions panelActions;
    private PanelDeviceHistory panelDeviceHistory;

    public WindowLightStuds(Device device) {
        // With no commands given, a fresh `LightStudsCommands` is used.
        this(device, new LightStudsCommands());
    }

    public WindowLightStuds(Device device, DeviceCommands commands) {
        super(device);

        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/light-studs.png"));
        // The title is the translated class name, a space, and the device name.
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());

        initialise(commands);
    }

    /**
     * Each panel is null-checked because a failure inside `initialise` is caught, which can leave
     * the panels unset.
     */
    @Override
    public void reload() {
        if (panelStatus != null) {
            panelStatus.reload();
        }
        if (panelInformation != null) {
            panelInformation.reload();
        }
        if (panelActions != null) {
            panelActions.reload();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.reload();
        }
    }

    @Override
    public void timer() {
        // The base window's timer work runs before the tab panels are ticked.
        super.timer();
        if (panelStatus != null) {
            panelStatus.timer();
        }
        if (panelInformation != null) {
            panelInformation.timer();
        }
        if (panelActions != null) {
            panelActions.timer();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.timer();
        }
    }

    @Override
    public void edit(boolean value) {
        super.edit(value);
        if (panelStatus != null) {
            panelStatus.edit(value);
        }
        if (panelInformation != null) {
            panelInformation.edit(value);
        }
        if (panelActions != null) {
            panelActions.edit(value);
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.edit(value);
        }
    }

    private void initialise(DeviceCommands commands) {
        try {
            // Both casts run before any panel is created. If the device is not a `LightStuds`, or
            // the commands are not `LightStudsCommands`, the exception is printed, every panel
            // stays null and no content is set.
            LightStuds lightStud = (LightStuds) this.getDevice();
            LightStudsCommands lightStudCommands = (LightStudsCommands) commands;

            /* Inicializa os componentes */
            FlatPanel panel = new FlatPanel();
            flatTabbedPane = new FlatTabbedPane();
            panelStatus = new PanelLightStudsStatus(lightStud);
            panelInformation = new PanelLightStudsInformation(lightStud);
            panelEffectiveView = new PanelEffectiveView(device);
            panelActions = new PanelLightStudsActions(lightStud, lightStudCommands);
            panelDeviceHistory = new PanelDeviceHistory(device);

            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
            flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
            flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
            flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);

            flatTabbedPane.allowTitleChange(false);
            // With five tabs this selects index 4, the Actions tab. It runs before the change
            // listener is added, so it does not trigger `selection`.
            flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);

            // Each tab switch moves the selection and deselection calls to the newly shown panel.
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    selection();
                }
            });

            panel.setLayout(new BorderLayout());
            panel.add(flatTabbedPane);

            // Showing the window calls `selection`, which gives the initially selected tab its
            // selection call; the earlier `setSelectedIndex` did not do this.
            this.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent event) {
                    selection();
                }
            });

            this.setContent(panel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void selection() {
        try {
            // The old panel is deselected before the new one is looked up, so no more than one
            // panel is treated as selected at a time.
            if (panelSelected != null) {
                panelSelected.deselection();
            }
            // Every tab must be an `ArticPanel`. Otherwise the cast throws, the exception is
            // printed, and `panelSelected` keeps the panel that was just deselected.
            panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
            if (panelSelected != null) {
                panelSelected.selection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void help() {
        // does nothing
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Unlike `reload`, `timer` and `edit`, `grants` also reaches the effective-view panel, which
     * is an inherited field.
     */
    @Override
    public void grants() {
        super.grants();
        if (panelInformation != null) {
            panelInformation.grants();
        }
        if (panelStatus != null) {
            panelStatus.grants();
        }
        if (panelEffectiveView != null) {
            panelEffectiveView.grants();
        }
        if (panelActions != null) {
            panelActions.grants();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.grants();
        }
    }
}
