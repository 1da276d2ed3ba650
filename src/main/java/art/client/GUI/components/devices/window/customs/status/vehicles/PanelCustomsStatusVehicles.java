/*
 * Holds a tabbed view of the customs vehicle lists. Each of eleven inner panels is wrapped in a
 * QueuePanel that shows the border-input queue lengths above that list. The constructor only
 * stores the device and a start instant; the tabs are built lazily by the first selection(), which
 * also triggers the first server fetch. Each QueuePanel adds itself to lQueuePanels as it is
 * created, and timer, reload and deselection fan out through that list. A tab change deselects the
 * previous tab and selects the new one, so only the visible list is active.
 */
package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.customs.status.PanelCustomsStatus;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusArea;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusAreaBorderInput;

import java.awt.BorderLayout;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelCustomsStatusVehicles extends PanelCustomsStatus {

    private PanelCustomsStatusTicketMachine panelCustomsStatusTicketMachine;
    private PanelCustomsStatusParkingVehicles panelCustomsStatusParkingVehicles;
    private PanelCustomsStatusTransitVehicles panelCustomsStatusTransitVehicles;
    private PanelCustomsStatusBorderVehicles panelCustomsStatusBorderVehicles;
    private PanelCustomsStatusAllowedVehicles panelCustomsStatusAllowedVehicles;
    private PanelCustomsStatusTerminalVehicles panelCustomsStatusTerminalVehicles;
    private PanelCustomsStatusTotalVehicles panelCustomsStatusRegisteredTotal;
    private PanelCustomsStatusNotAllowedVehicles panelCustomsStatusNotAllowedVehicles;
    private PanelCustomsStatusRejectedVehicles panelCustomsStatusRejectedVehicles;
    private PanelCustomsStatusIntercomVehicles panelCustomsStatusIntercomVehicles;
    private PanelCustomsStatusEntranceDD60Vehicles panelCustomsStatusEntranceDD60Vehicles;

    /**
     * Stays null if the constructor receives null. Every inner panel and QueuePanel.reloadQueue
     * read this field.
     */
    private Customs device;
    /**
     * Time of the last tick forwarded by timer.
     */
    private Instant instant;

    /**
     * Filled in tab order by QueuePanel.initialise, so fan-out calls reach the tabs in the order
     * they appear.
     */
    private final List<QueuePanel> lQueuePanels = new ArrayList<>();

    public PanelCustomsStatusVehicles(Customs device) {
        if (device != null) {
            this.device = device;
        }

        instant = Instant.now();
    }

    /**
     * Duration.getSeconds truncates, so a tick is forwarded only after at least two whole seconds.
     * For example, 1.9 s gives 1 and is skipped, while 2.0 s gives 2 and fires. Each forwarded
     * tick makes every QueuePanel re-read the queue lengths and run its inner panel's timer.
     */
    public void timer(Customs device) {
        if (Duration.between(instant, Instant.now()).getSeconds() > 1) {
            lQueuePanels.forEach(pt -> {
                pt.timer();
            });
            Instant instant1 = instant;
            instant = Instant.now();
        }

    }

    @Override
    public void edit(boolean e) {

    }

    @Override
    public void selection() {
        // A null ticket-machine panel marks that the tabs have not been built yet, so the build
        // and the first fetch happen only on the first selection.
        if (panelCustomsStatusTicketMachine == null) {
            initialise();
            getServerData();
        }
        if (flatTabbedPane != null) {
            if (flatTabbedPane.getSelectedComponent() != null) {
                ((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
            }
        }

        // Requires this panel to sit inside a FlatWindow: getRoot returns null when the panel is
        // detached, and another root type fails the cast.
        FlatWindow f = (FlatWindow) SwingUtilities.getRoot(this);
        f.revalidate();
    }

    @Override
    public void deselection() {
        // Every wrapper forwards deselection to its inner panel, including tabs that are not
        // currently shown.
        lQueuePanels.forEach((pt) -> {
            pt.deselection();
        });
    }

    /**
     * Each QueuePanel reloads from the device field set at construction, then reloads its inner
     * panel.
     */
    public void reload(Customs device) {
        lQueuePanels.forEach((pt) -> {
            pt.reload();
        });
    }

    @Override
    protected void initialise() {
        // If any inner panel constructor throws, the exception is printed and the remaining tabs
        // and the layout are not built.
        try {
            panelCustomsStatusTicketMachine = new PanelCustomsStatusTicketMachine(device, false);
            panelCustomsStatusParkingVehicles = new PanelCustomsStatusParkingVehicles(device);
            panelCustomsStatusBorderVehicles = new PanelCustomsStatusBorderVehicles(device);
            panelCustomsStatusTransitVehicles = new PanelCustomsStatusTransitVehicles(device);
            panelCustomsStatusAllowedVehicles = new PanelCustomsStatusAllowedVehicles(device);
            panelCustomsStatusTerminalVehicles = new PanelCustomsStatusTerminalVehicles(device);
            panelCustomsStatusRegisteredTotal = new PanelCustomsStatusTotalVehicles(device);
            panelCustomsStatusNotAllowedVehicles = new PanelCustomsStatusNotAllowedVehicles(device);
            panelCustomsStatusRejectedVehicles = new PanelCustomsStatusRejectedVehicles(device);
            panelCustomsStatusIntercomVehicles = new PanelCustomsStatusIntercomVehicles(device);
            panelCustomsStatusEntranceDD60Vehicles = new PanelCustomsStatusEntranceDD60Vehicles(device);

            flatTabbedPane = new FlatTabbedPane();
            flatTabbedPane.allowTitleChange(false);
            // Tabs are added in a different order from the field declarations, and this order also
            // fixes the order of lQueuePanels.
            flatTabbedPane.addTab(Shared.getMessage("Ticket machines"), new QueuePanel(panelCustomsStatusTicketMachine));
            flatTabbedPane.addTab(Shared.getMessage("Parking"), new QueuePanel(panelCustomsStatusParkingVehicles));
            flatTabbedPane.addTab(Shared.getMessage("Allowed"), new QueuePanel(panelCustomsStatusAllowedVehicles));
            flatTabbedPane.addTab(Shared.getMessage("Transit"), new QueuePanel(panelCustomsStatusTransitVehicles));
            flatTabbedPane.addTab(Shared.getMessage("Intercom"), new QueuePanel(panelCustomsStatusIntercomVehicles));
            flatTabbedPane.addTab(Shared.getMessage("Rejected"), new QueuePanel(panelCustomsStatusRejectedVehicles));
            flatTabbedPane.addTab(Shared.getMessage("Entrance DD60"), new QueuePanel(panelCustomsStatusEntranceDD60Vehicles));
            flatTabbedPane.addTab(Shared.getMessage("Border"), new QueuePanel(panelCustomsStatusBorderVehicles));
            flatTabbedPane.addTab(Shared.getMessage("Terminal"), new QueuePanel(panelCustomsStatusTerminalVehicles));
            flatTabbedPane.addTab(Shared.getMessage("Not allowed (exit DD60)"), new QueuePanel(panelCustomsStatusNotAllowedVehicles));
            flatTabbedPane.addTab(Shared.getMessage("Total"), new QueuePanel(panelCustomsStatusRegisteredTotal));

            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // Deselecting the previous tab first stops its updates before the new tab
                    // starts its own.
                    if (panelSelected != null) {
                        panelSelected.deselection();
                    }
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });

            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);
            // Set after the listener is added, so the first tab change deselects the initial tab
            // correctly.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches server data for the ticket machine, parking, border, transit, allowed, terminal,
     * total and rejected panels. The null checks make this a no-op before initialise has run.
     */
    public void getServerData() {
        if (panelCustomsStatusTicketMachine != null) {
            panelCustomsStatusTicketMachine.getServerData();
        }
        if (panelCustomsStatusParkingVehicles != null) {
            panelCustomsStatusParkingVehicles.getServerData();
        }
        if (panelCustomsStatusBorderVehicles != null) {
            panelCustomsStatusBorderVehicles.getServerData();
        }
        if (panelCustomsStatusTransitVehicles != null) {
            panelCustomsStatusTransitVehicles.getServerData();
        }
        if (panelCustomsStatusAllowedVehicles != null) {
            panelCustomsStatusAllowedVehicles.getServerData();
        }
        if (panelCustomsStatusTerminalVehicles != null) {
            panelCustomsStatusTerminalVehicles.getServerData();
        }
        if (panelCustomsStatusRegisteredTotal != null) {
            panelCustomsStatusRegisteredTotal.getServerData();
        }
        if (panelCustomsStatusRejectedVehicles != null) {
            panelCustomsStatusRejectedVehicles.getServerData();
        }
    }

    /**
     * Is an inner class, so it uses the outer device and lQueuePanels directly. It adds an input
     * table with two queue lengths above the wrapped panel.
     */
    private class QueuePanel extends ArticPanel {

        private final ArticPanel innerPanel;
        private FlatTableInput borderLength;

        public QueuePanel(ArticPanel innerPanel) {
            this.innerPanel = innerPanel;
            initialise();
        }

        private void initialise() {
            borderLength = new FlatTableInput(180);
            borderLength.addTitle(Shared.getMessage("Border input"), 26);
            borderLength.addNumericTextField(Shared.getMessage("Priority queue length"), 0D, 0D, 22);
            borderLength.setMeasurementUnits(Shared.getMessage("Priority queue length"), Shared.getMessage("meters"), 100, 0);
            borderLength.addNumericTextField(Shared.getMessage("No priority queue length"), 0D, 0D, 22);
            borderLength.setMeasurementUnits(Shared.getMessage("No priority queue length"), Shared.getMessage("meters"), 100, 0);

            setLayout(new BorderLayout());
            // The queue table takes the top strip with a bottom border, and the wrapped panel
            // fills the remaining centre.
            add(ArticSwingUtils.getPanelWithBorders(borderLength.getScrollPane(), ArticSwingUtils.Border.BOTTOM), BorderLayout.NORTH);
            add(ArticSwingUtils.getPanelWithBorders(innerPanel, ArticSwingUtils.Border.TOP), BorderLayout.CENTER);

            // Registers itself during construction, so every wrapper created in initialise is
            // reached by timer, reload and deselection.
            lQueuePanels.add(this);
        }

        /**
         * Uses the same rule as the rejected-vehicles panel: the border input of the last area
         * that has one wins, and a fresh instance is used when none has one. The values are
         * rounded to whole meters.
         */
        private void reloadQueue() {
            CustomsStatusAreaBorderInput borderStatus = new CustomsStatusAreaBorderInput();
            for (CustomsStatusArea area : device.getDeviceStatus().larea) {
                if (area.borderInput != null) {
                    borderStatus = area.borderInput;
                }
            }

            borderLength.setValue(Shared.getMessage("Priority queue length"), Math.round(borderStatus.priorityQueueLength));
            borderLength.setValue(Shared.getMessage("No priority queue length"), Math.round(borderStatus.noPriorityQueueLength));
        }

        @Override
        public void reload() {
            // Queue lengths are refreshed before the wrapped panel reloads.
            reloadQueue();
            innerPanel.reload();
        }

        @Override
        public void grants() {

        }

        @Override
        public void help() {

        }

        @Override
        public void timer() {
            // Re-reads the queue lengths on each forwarded tick, so they update every two seconds
            // or more, even for the tab that is not shown.
            reloadQueue();
            innerPanel.timer();
        }

        @Override
        public void print() {
        }

        @Override
        public void edit(boolean e) {
            innerPanel.edit(e);
        }

        @Override
        public void selection() {
            innerPanel.selection();
        }

        @Override
        public void deselection() {
            innerPanel.deselection();
        }
    }

}
