/*
 * Builds the status view of a device around one General status panel. That panel is shown either
 * inside a tab pane taken from WorkspaceComFactory or, after disableTabbedPane, directly as the
 * whole content. The tabbedPaneEnabled flag decides which of the two routes selection() uses,
 * while timer, edit, reload and deselection are passed on to the General panel. The constructor
 * runs initialise before reload, so the General panel already exists on that first reload.
 */
package art.client.GUI.components.devices.window.Abstract.Status;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.client.utils.interfaces.workspaces.flatComponents.WorkspaceComFactory;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AbstractPanelDeviceStatus extends PanelDeviceStatus {

    private final ArticPanel customPanel;
    /**
     * Created by initialise before its try block, so it is set even when the tab pane setup
     * throws. The delegating methods without null checks rely on this.
     */
    private AbstractPanelDeviceStatusGeneral panelStatusGeneral = null;
    /**
     * Cleared only by disableTabbedPane. It decides whether selection goes to the tab pane's
     * selected component or to panelSelected.
     */
    private boolean tabbedPaneEnabled = true;

    public AbstractPanelDeviceStatus(Device device, ArticPanel panel) {
        super(device);
        this.customPanel = panel;
        initialise();
        reload();
    }

    @Override
    public void timer() {
        super.timer();
        if (panelStatusGeneral != null) {
            panelStatusGeneral.timer();
        } //end if
    }

    @Override
    public void edit(boolean value) {
        super.edit(value);
        if (panelStatusGeneral != null) {
            panelStatusGeneral.edit(value);
        } //end if
    }

    @Override
    public void selection() {
        // Any exception here, such as no selected tab or a null panelSelected, is dropped, and the
        // window revalidation below still runs.
        try {
            if (tabbedPaneEnabled) {
                ((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
            } //end if
            else {
                panelSelected.selection();
            } //end else
        } catch (Exception e) {
        }

        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) {
            window.revalidate();
        }
    }

    public void setSvgVisibility(boolean value) {
        if (panelStatusGeneral != null) {
            panelStatusGeneral.setStatusSvgVisibility(value);
        }
    }

    /**
     * Unlike selection, this targets the General panel directly and does not call the parent
     * class's deselection.
     */
    @Override
    public void deselection() {
        if (panelStatusGeneral != null) {
            panelStatusGeneral.deselection();
        } //end if
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) {
            window.revalidate();
        }
    }

    /**
     * This method and the two after it call the General panel without a null check, so they depend
     * on construction having created it.
     */
    public void setTabbedAlarms() {
        panelStatusGeneral.setTabbedAlarms();
    }

    public void setLeftStatus() {
        panelStatusGeneral.setLeftStatusPane();
    }

    public void showOnlyAlarms() {
        panelStatusGeneral.showOnlyAlarms();
    }

    @Override
    public void reload() {
        if (panelStatusGeneral != null) {
            panelStatusGeneral.reload();
        } //end if

    }

    /**
     * Swing gives a component one parent, so adding the General panel here removes it from the tab
     * pane. From then on selection() goes through panelSelected, which is set below to this same
     * panel.
     */
    public void disableTabbedPane() {
        tabbedPaneEnabled = false;
        setLayout(new BorderLayout());
        add(panelStatusGeneral, BorderLayout.CENTER);

        panelSelected = panelStatusGeneral;

    }

    @Override
    protected void initialise() {
        super.initialise();
        panelStatusGeneral = new AbstractPanelDeviceStatusGeneral(device, customPanel);

        try {

            // The tab pane is obtained from the factory by this key, replacing whatever pane the
            // field held, and title changes on its tabs are turned off.
            flatTabbedPane = WorkspaceComFactory.getTabbedPane("tabbedpane_status");
            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);

            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {

                    if (panelSelected != null) {
                        panelSelected.deselection();
                    } //end if

                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });

            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);

            // Starts with the tab selected after General was added, without calling selection on
            // it; later changes go through the listener above.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

        } catch (Exception e) {
        } //end try-catch
    }

} //end AbstractPanelDeviceStatus class
