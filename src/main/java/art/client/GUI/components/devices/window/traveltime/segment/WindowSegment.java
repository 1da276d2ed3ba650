/*
 * Builds the internal window for one travel-time segment: a tabbed pane holding information,
 * configuration, status and actions panels, created once in initialise from the device and its
 * commands. Lifecycle calls from the base window (reload, timer, edit, grants) are forwarded to
 * the child panels that exist. Tab changes and the first showing of the window both go through
 * selection, so the visible panel is the one marked selected. On reload the configuration panel is
 * handed the device's current SegmentConfiguration.
 */
package art.client.GUI.components.devices.window.traveltime.segment;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.traveltime.segment.actions.PanelSegmentActions;
import art.client.GUI.components.devices.window.traveltime.segment.configuration.PanelSegmentConfiguration;
import art.client.GUI.components.devices.window.traveltime.segment.information.PanelSegmentInformation;
import art.client.GUI.components.devices.window.traveltime.segment.status.PanelSegmentStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.traveltime.segment.SegmentCommands;
import art.library.model.devices.traveltime.segment.SegmentConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class represents a Internal Window for a
 * Segment selection from the tree menu where all
 * device information is present, such as the
 * configurations form or status panel
 */
public class WindowSegment extends DeviceWindow {

    /**
     * Segment Status Information panel
     */
    private PanelSegmentStatus panelStatus = null;
    /**
     * Segment Information panel
     */
    private PanelSegmentInformation panelInformation = null;
    /**
     * Segment Configuration panel
     */
    private PanelSegmentConfiguration panelConfiguration = null;
    /**
     * Actions panel
     */
    private PanelSegmentActions panelActions = null;

    /**
     * Device history panel, built in initialise and kept so reload, timer, edit and grants can be
     * forwarded to it.
     */
    private PanelDeviceHistory panelDeviceHistory = null;

    /**
     * Opens the window with the device's empty command set, for callers that have no commands
     * prepared.
     */
    public WindowSegment(Device device) {
        this(device, device.getDeviceCommandsEmpty());
    }

    /**
     * The title joins the localized device class name and the device's own name; initialise runs
     * after super(device) because it reads the device back through getDevice() and the device
     * field.
     */
    public WindowSegment(Device device, DeviceCommands commands) {
        super(device);

        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/section.png"));
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
        initialise(commands);
    }

    /**
     * Each panel is null-checked because initialise catches any exception, so a failed cast or
     * constructor leaves the panels after it unset. The configuration panel receives the
     * configuration read from the device at this moment, cast to SegmentConfiguration.
     */
    @Override
    public void reload() {
        if (panelStatus != null) {
            panelStatus.reload();
        }
        if (panelInformation != null) {
            panelInformation.reload();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.reload();
        }
        if (panelActions != null) {
            panelActions.reload();
        }
        if (panelConfiguration != null) {
            panelConfiguration.reload((SegmentConfiguration) device.getDeviceConfiguration());
        }
    }

    /**
     * The base window's timer runs first, then the same tick reaches each existing panel in the
     * same order as reload.
     */
    @Override
    public void timer() {
        super.timer();
        if (panelStatus != null) {
            panelStatus.timer();
        }
        if (panelInformation != null) {
            panelInformation.timer();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.timer();
        }
        if (panelActions != null) {
            panelActions.timer();
        }
        if (panelConfiguration != null) {
            panelConfiguration.timer();
        }
    }

    /**
     * Edit mode is switched on the window itself before being pushed to the panels, so all of them
     * receive the same value.
     */
    @Override
    public void edit(boolean value) {
        super.edit(value);
        if (panelStatus != null) {
            panelStatus.edit(value);
        }
        if (panelInformation != null) {
            panelInformation.edit(value);
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.edit(value);
        }
        if (panelActions != null) {
            panelActions.edit(value);
        }
        if (panelConfiguration != null) {
            panelConfiguration.edit(value);
        }
    }

    /**
     * Initialise window
     * @param commands Device commands
     */
    private void initialise(DeviceCommands commands) {
        try {
            // Both casts throw ClassCastException for a device or command set of another type; the
            // catch below then only prints it and the window is left without content.
            Segment segment = (Segment) getDevice();
            SegmentCommands segmentCommands = (SegmentCommands) commands;

            FlatPanel panel = new FlatPanel();

            // create tabbed panel
            this.flatTabbedPane = new FlatTabbedPane();
            // The history and effective-view panels are created here alongside the four tabbed
            // ones; panelEffectiveView is a field of the base window.
            panelInformation = new PanelSegmentInformation(segment);
            panelStatus = new PanelSegmentStatus(segment);
            panelConfiguration = new PanelSegmentConfiguration((SegmentConfiguration) device.getDeviceConfiguration());
            panelDeviceHistory = new PanelDeviceHistory(device);
            panelEffectiveView = new PanelEffectiveView(device);
            panelActions = new PanelSegmentActions(segment, segmentCommands);

            // add tabs
            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(Shared.getMessage("Configuration"), panelConfiguration);
            flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
            flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
            flatTabbedPane.allowTitleChange(false);
            // Each tab switch goes through selection so the previous panel is deselected before
            // the new one is selected.
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    selection();
                }
            });
            panel.setLayout(new BorderLayout());
            panel.add(flatTabbedPane);

            // add component listener
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent event) {
                    selection();
                }
            });

            setContent(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void selection() {
        try {
            if (panelSelected != null) {
                panelSelected.deselection();
            }
            // retrieve selected panel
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

    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Permissions are applied to the window first, then to the information, status, actions,
     * effective-view and history panels.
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
        if (panelActions != null) {
            panelActions.grants();
        }
        if (panelEffectiveView != null) {
            panelEffectiveView.grants();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.grants();
        }
    }
}
