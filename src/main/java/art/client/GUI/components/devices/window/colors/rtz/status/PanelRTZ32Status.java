/*
 * Builds the RTZ32 controller status view as a tabbed pane of General, Maps, Plan and Maps and
 * Plan panels, plus a realtime toggle button. initialise() creates every sub-panel inside one try
 * block. timer(), reload() and deselection() pass the call to each sub-panel that is not null. The
 * tab listener deselects the previously shown tab and selects the new one. The toggle starts from
 * the realtime junction flag in the controller status, and each click sends a command that sets
 * realtimeJunction to the button's new state.
 */
package art.client.GUI.components.devices.window.colors.rtz.status;

import art.client.GUI.components.devices.window.Abstract.Status.AbstractPanelDeviceStatus;
import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.GUI.components.devices.window.colors.rtz.status.tabs.PanelRTZ32Maps;
import art.client.GUI.components.devices.window.colors.rtz.status.tabs.PanelRTZ32RealtimeGroupsTable;
import art.client.GUI.components.devices.window.colors.rtz.status.tabs.PanelRTZ32StatusGeneral;
import art.client.GUI.components.devices.window.colors.rtz.status.tabs.PanelRTZ32StatusSubcontrollerPlan;
import art.client.GUI.components.devices.window.colors.rtz.status.tabs.PanelRTZ32StatusSubcontrollers;
import art.client.invokes.InvokesColorsRTZ32;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerStatus;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelRTZ32Status extends PanelDeviceStatus {

    /**
     * Wraps the general status panel so it can be shown without its SVG and tab pane.
     */
    private AbstractPanelDeviceStatus panelStatusGeneral = null;
    private PanelRTZ32Maps panelMaps = null;
    private PanelRTZ32StatusSubcontrollerPlan panelPlan = null;
    private PanelRTZ32StatusSubcontrollers panelMapsPlans = null;
    private PanelRTZ32RealtimeGroupsTable panelStatusGroups = null;
    private FlatToggleButton buttonRealtime = null;

    /**
     * initialise() runs before reload() so the sub-panels exist when reload() passes the call on
     * to them.
     */
    public PanelRTZ32Status(RTZ32_Controller device) {
        super(device);
        initialise();
        reload();
    }

    /**
     * Index 2 is the Plan tab, given the order in which initialise() adds the tabs. Any exception,
     * such as a tab pane that was never built, is ignored.
     */
    public void selectPath1() {
        try {
            flatTabbedPane.setSelectedIndex(2);
        } catch (Exception e) {
        }
    }

    @Override
    public void timer() {
        // Every call is null-guarded because initialise() swallows exceptions, so a failure
        // partway through leaves the later panels null.
        if (panelStatusGeneral != null) {
            panelStatusGeneral.timer();
        }
        if (panelMaps != null) {
            panelMaps.timer();
        }
        if (panelPlan != null) {
            panelPlan.timer();
        }
        if (panelMapsPlans != null) {
            panelMapsPlans.timer();
        }
        if (panelStatusGroups != null) {
            panelStatusGroups.timer();
        }
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
        // Only the currently shown tab is selected. A failed cast or a null selection is ignored,
        // and the root window is revalidated either way.
        try {
            ((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
        } catch (Exception e) {
        }
        // The cast requires that the panel sits inside a FlatWindow.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelRTZ32Status.this);
        window.revalidate();
    }

    @Override
    public void deselection() {
        // Unlike selection(), this deselects every sub-panel, not just the visible one.
        if (panelStatusGeneral != null) {
            panelStatusGeneral.deselection();
        }
        if (panelMaps != null) {
            panelMaps.deselection();
        }
        if (panelPlan != null) {
            panelPlan.deselection();
        }
        if (panelMapsPlans != null) {
            panelMapsPlans.deselection();
        }
        if (panelStatusGroups != null) {
            panelStatusGroups.deselection();
        }
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelRTZ32Status.this);
        window.revalidate();
    }

    @Override
    public void reload() {
        if (panelStatusGeneral != null) {
            panelStatusGeneral.reload();
        }
        if (panelMaps != null) {
            panelMaps.reload();
        }
        if (panelPlan != null) {
            panelPlan.reload();
        }
        if (panelMapsPlans != null) {
            panelMapsPlans.reload();
        }
        if (panelStatusGroups != null) {
            panelStatusGroups.reload();
        }

        try {
            RTZ32_Controller device = (RTZ32_Controller) this.getDevice();
        } catch (Exception e) {
        }
    }

    @Override
    protected void initialise() {

        try {
            buttonRealtime = new FlatToggleButton(Shared.getMessage("&Realtime"));
            buttonRealtime.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/runer-silhouette-running-fast.png"));
            buttonRealtime.setPreferredSize(new Dimension(buttonRealtime.getStringWidth(), 0));
            // The toggle's starting state mirrors the controller's reported realtime junction
            // flag.
            buttonRealtime.setSelected(isRealtimeActive());
            buttonRealtime.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The visible tab is reselected before the command is sent.
                    selection();
                    realtime(buttonRealtime.isSelected());
                }
            });

            RTZ32_Controller controller = (RTZ32_Controller) this.getDevice();

            PanelRTZ32StatusGeneral panelStatus = new PanelRTZ32StatusGeneral(controller);
            // Uses the device field inherited from the superclass, which is the same object as the
            // cast controller above.
            panelStatusGeneral = new AbstractPanelDeviceStatus(device, panelStatus);
            panelStatusGeneral.setSvgVisibility(false);
            panelStatusGeneral.disableTabbedPane();
            panelStatusGeneral.setLeftStatus();

            panelMaps = new PanelRTZ32Maps(controller);
            panelPlan = new PanelRTZ32StatusSubcontrollerPlan(controller, 0);
            panelMapsPlans = new PanelRTZ32StatusSubcontrollers(controller);
            // Tab indices follow this order: 0 General, 1 Maps, 2 Plan, 3 Maps and Plan.
            flatTabbedPane = new FlatTabbedPane();
            flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Maps"), panelMaps);
            flatTabbedPane.addTab(Shared.getMessage("Plan"), panelPlan);
            flatTabbedPane.addTab(Shared.getMessage("Maps and Plan"), panelMapsPlans);

            // panelSelected remembers the previous tab so it can be deselected before the new one
            // is selected.
            flatTabbedPane.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent e) {
                    if (panelSelected != null) {
                        panelSelected.deselection();
                    }
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });

            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);

            // The first tab was selected while the tabs were added, before this listener existed.
            // Setting panelSelected by hand lets the first tab change deselect it.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        } catch (Exception e) {
        }

    }

    /**
     * Builds a new command object with only realtimeJunction set. A send failure is shown to the
     * user as a toast with the exception's message instead of being thrown.
     */
    private void realtime(boolean activate) {
        RTZ32_ControllerCommands commands = new RTZ32_ControllerCommands();
        commands.realtimeJunction = activate;
        try {
            InvokesColorsRTZ32.sendCommands(device, commands);
        } catch (Exception e) {
            FlatToast.showToast(SwingUtilities.getWindowAncestor(this), e.getMessage(), (byte) 2);
        }
    }

    /**
     * Returns false unless the status, its rtz32 part and its realtime part are all present;
     * otherwise it returns the junction flag.
     */
    private boolean isRealtimeActive() {
        boolean output = false;

        RTZ32_ControllerStatus status = ((RTZ32_Controller) RTZ32_Controller.class.cast(this.device)).getDeviceStatus();
        if (status != null) {
            if(status.rtz32 != null) {
                if(status.rtz32.realtime != null) {
                    output = status.rtz32.realtime.junction;
                }
            }
        }

        return output;
    }
}
