/*
 * Builds the window for an aid device as a six-tab pane placed into the window's content:
 * information, status, live camera video, history, effective view and actions. Both a tab change
 * and the window being shown run selection(), which deselects the previously tracked panel and
 * selects the visible one. reload, timer and edit fan out to the information, status, actions and
 * history panels, and grants also reaches the effective view panel. The camera panel receives none
 * of these calls. The video constructor flag makes the window open centred on the live view with
 * video running.
 */
package art.client.GUI.components.devices.window.aid;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.aid.actions.PanelAidActions;
import art.client.GUI.components.devices.window.aid.information.PanelAidInformation;
import art.client.GUI.components.devices.window.aid.status.PanelAidStatus;
import art.client.GUI.components.devices.window.camera.PanelCameraVideo;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.aid.AidCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowAid extends DeviceWindow {

    private PanelAidInformation panelInformation = null;
    private PanelAidStatus panelStatus = null;
    private PanelAidActions panelActions = null;
    private PanelDeviceHistory panelDeviceHistory = null;
    /**
     * Set in initialise from the camera that the aid's information refers to, looked up in the
     * shared device model.
     */
    private PanelCameraVideo panelCameraVideo;

    public WindowAid(Device device) {
        // Supplies a new AidCommands, because initialise casts the commands it receives to that
        // type.
        this(device, new AidCommands());
    }

    /**
     * With video set, the listener added after the main constructor finishes centres the window
     * when it opens, switches to the live view tab and starts live video. Without it the window
     * opens on the Actions tab.
     */
    public WindowAid(Device device, boolean video) {
        this(device, new AidCommands());

        if (video) {
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent e) {

                    ArticSwingUtils.Coordinates.setToCenterScreen(WindowAid.this);
                    flatTabbedPane.setSelectedComponent(panelCameraVideo);
                    panelCameraVideo.enableLiveVideo();

                }
            });
        }
    }

    public WindowAid(Device device, DeviceCommands commands) {
        super(device);

        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/aid.png"));
        // The title is the localized message for the device's class name, then a space, then the
        // name from the device's information.
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());

        initialise(commands);
    }

    /**
     * Only the four panels held in fields here are reloaded; the camera and effective view tabs
     * are not touched by this method.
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
            // A device that is not an Aid, or commands that are not AidCommands, throw
            // ClassCastException here. The catch prints it, and setContent is never reached.
            Aid aid = (Aid) getDevice();
            AidCommands aidCommands = (AidCommands) commands;

            FlatPanel panel = new FlatPanel();
            flatTabbedPane = new FlatTabbedPane();
            panelStatus = new PanelAidStatus(aid);
            panelInformation = new PanelAidInformation(aid);
            panelCameraVideo = new PanelCameraVideo(Shared.model.modelDevices.getDevice(aid.getDeviceInformation().camera), this);
            panelEffectiveView = new PanelEffectiveView(device);
            panelActions = new PanelAidActions(aid, aidCommands);
            panelDeviceHistory = new PanelDeviceHistory(device);

            // The order of addTab fixes the indices: Information 0, Status 1, Live view 2, History
            // 3, Effective view 4, Actions 5.
            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);

            flatTabbedPane.addTab(Shared.getMessage("Live view"), panelCameraVideo);
            flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
            flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
            flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);

            flatTabbedPane.allowTitleChange(false);
            // With six tabs this selects index 5, the Actions tab. It runs before the change
            // listener is added, so it triggers no selection(); the first one comes from
            // componentShown.
            flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);

            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // Goes through the selection override below, so the old panel is deselected
                    // before the new one is selected.
                    selection();
                } //end stateChanged method
            });

            panel.setLayout(new BorderLayout());
            panel.add(flatTabbedPane);

            // Running selection when the window is shown gives the initially selected tab its
            // selection call, which the setSelectedIndex above did not trigger.
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent event) {
                    selection();
                } //end componentShown method
            });

            setContent(panel);

        } catch (Exception e) {
            e.printStackTrace();

        } //end try-catch
    }

    @Override
    protected void selection() {

        try {
            if (panelSelected != null) {
                panelSelected.deselection();
            }

            // Every tab component must be an ArticPanel for this cast. If the cast fails it is
            // caught and printed after the old panel has already been deselected.
            panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
            if (panelSelected != null) {
                panelSelected.selection();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } //end try-catch
    }

    @Override
    public void help() {

    }

    @Override
    public void dispose() {
        super.dispose();

    }

    /**
     * Unlike reload, timer and edit, grants also reaches the effective view panel, while the
     * camera panel is still not called.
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
