/*
 * Shows a general VMS device in a tabbed window with Information, Status, Device history and
 * Effective view tabs. An Actions tab is added only when the current session has write permission
 * on the device, and in that case it is selected at start. reload, grants, timer and edit fan out
 * to the information, status, history and actions panels held in this class. The last three call
 * the superclass first. Every tab change and every showing of the window goes through selection(),
 * which deselects the previously selected panel before selecting the newly visible one.
 */
package art.client.GUI.components.devices.window.vms.general;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.vms.general.actions.PanelVmsGeneralActions;
import art.client.GUI.components.devices.window.vms.general.information.PanelVmsGeneralInformation;
import art.client.GUI.components.devices.window.vms.general.status.PanelVmsGeneralStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// ------------------------------------------------------------------------------------------------------------------------
// CODE
// ------------------------------------------------------------------------------------------------------------------------

/**
 * Window for a general VMS device
 * 
 */
public class WindowVmsGeneral extends DeviceWindow {
    //-----------
    // ATTRIBUTES
    //-----------

    // GUI
    private PanelVmsGeneralStatus panelStatus = null;
    private PanelVmsGeneralInformation panelInformation = null;
    private PanelVmsGeneralActions panelActions = null;
    private PanelDeviceHistory panelDeviceHistory = null;

    //--------------------
    // PANEL CONTRUCTOR(S)
    //--------------------

    /**
     * Creates the window with default commands
     */
    public WindowVmsGeneral(Device device) {
        // Uses the default VMS command set.
        this(device, new VmsGeneralCommands());
    }

    /**
     * Creates the window with the given commands
     */
    public WindowVmsGeneral(Device device, DeviceCommands commands) {
        // The superclass is built first so getDevice() and the inherited tabbed pane exist before
        // initialise uses them.
        super(device);
        this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));
        this.setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
        // commands must be a VmsGeneralCommands. Any other type fails the cast when the actions
        // panel is built; the catch prints it, and the window is left with panels created but no
        // tabs added.
        initialise(commands);
    }

    //---------------
    // RELOAD METHODS
    //---------------

    /**
     * Complete all fields
     */
    @Override
    public void reload() {
        // Inform components
        if (panelInformation != null) {
            // Each panel is null-checked because initialise can stop part way and leave later
            // fields unset.
            panelInformation.reload();
        }
        if (panelStatus != null) {
            panelStatus.reload();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.reload();
        }

        // The actions panel is refreshed even when its tab was not added for lack of write
        // permission, since it is always built.
        if (panelActions != null) {
            // Inform panel
            panelActions.reload();
        }
    }

    @Override
    public void grants() {
        // Superclass grants run first, then each panel applies its own.
        super.grants();

        if (panelInformation != null) {
            panelInformation.grants();
        }
        if (panelStatus != null) {
            panelStatus.grants();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.grants();
        }
        if (panelActions != null) {
            panelActions.grants();
        }
    }

    //-----------------
    // PANEL ACTIVATION
    //-----------------

    @Override
    public void timer() {
        super.timer();

        if (this.panelInformation != null) {
            this.panelInformation.timer();
        }
        if (this.panelStatus != null) {
            this.panelStatus.timer();
        }
        if (this.panelDeviceHistory != null) {
            this.panelDeviceHistory.timer();
        }
        if (panelActions != null) {
            panelActions.timer();
        }
    }

    @Override
    public void edit(boolean value) {
        super.edit(value);

        if (panelInformation != null) {
            panelInformation.edit(value);
        }
        if (panelStatus != null) {
            panelStatus.edit(value);
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.edit(value);
        }
        if (panelActions != null) {
            panelActions.edit(value);
        }
    }

    //-------------------
    // GUI INITIALISATION
    //-------------------

    /**
     * Initialisation method
     */
    private void initialise(DeviceCommands commands) {
        try {
            // Reference
            VmsGeneral vmsGeneral = (VmsGeneral) getDevice();

            // Flat panel
            FlatPanel panel = new FlatPanel();

            // Device panels
            panelInformation = new PanelVmsGeneralInformation(vmsGeneral);
            panelStatus = new PanelVmsGeneralStatus(vmsGeneral);
            panelDeviceHistory = new PanelDeviceHistory(super.device);
            // panelEffectiveView is an inherited field. It gets a tab here, but these overrides do
            // not pass reload, grants, timer or edit to it.
            panelEffectiveView = new PanelEffectiveView(super.device);
            panelActions = new PanelVmsGeneralActions(vmsGeneral, (VmsGeneralCommands) commands);

            // Flat tabbed pane initialisation
            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
            flatTabbedPane.addTab(Shared.getMessage("Device history"), panelDeviceHistory);
            flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);

            // Add actions panel to tabbed pane if user has write permissions
            if (Shared.model.currentSession.getPermissionDeviceWrite(super.device.getIdentifier())) {
                // Actions is added last, so getTabCount() - 1 is its index: with the four fixed
                // tabs before it, index 4 is selected.
                flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
                // Select by default
                flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
            }

            // Forbid tab title change
            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // Each tab switch moves the selection and deselection calls to the newly
                    // visible panel.
                    selection();
                }
            });

            // Components addition
            panel.setLayout(new BorderLayout());
            // Added without a constraint, the tabbed pane goes to BorderLayout's CENTER and fills
            // the panel.
            panel.add(this.flatTabbedPane);

            // Add listener
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent event) {
                    // When the window appears, the tab already selected gets its selection call,
                    // including Actions when it was chosen by default.
                    WindowVmsGeneral.this.selection();
                }
            });

            // Add panel as main content
            this.setContent(panel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------
    // WINDOW MANAGEMENT
    //-------------------

    @Override
    protected void selection() {
        try {
            // First deselect current panel
            if (this.panelSelected != null) {
                // panelSelected is inherited. It is deselected first so no two panels believe they
                // are active at once.
                this.panelSelected.deselection();
            }
            // Create new panel selected
            this.panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
            // Inform new panel is selected
            if (this.panelSelected != null) {
                // Every tab component must be an ArticPanel. Otherwise the cast above throws and
                // the catch prints it, leaving panelSelected on the panel that was just
                // deselected.
                this.panelSelected.selection();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Help is a no-op for this window.
     */
    @Override
    public void help() {
    }

    @Override
    public void dispose() {
        // Adds nothing to the superclass's dispose.
        super.dispose();
    }
}
