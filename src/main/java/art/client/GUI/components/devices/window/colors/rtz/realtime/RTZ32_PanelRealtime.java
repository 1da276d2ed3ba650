/*
 * Realtime tab for an RTZ32 controller: a header panel sits above a colours content panel, with a
 * Realtime toggle that joins the window's button menu while the tab is selected. Toggling sends
 * one command that switches junction, groups and phases realtime together. Each timer tick reloads
 * this panel, which resyncs the toggle from the device status unless a recent command is still in
 * its cooldown, then ticks the children. Closing the enclosing window turns realtime off.
 */
package art.client.GUI.components.devices.window.colors.rtz.realtime;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.invokes.InvokesColorsRTZ32;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerStatus;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

public class RTZ32_PanelRealtime extends ArticPanel {

    /**
     * The same controller is handed to the header and the content panels.
     */
    private final RTZ32_Controller controller;

    private RTZ32_PanelRealtime_Colors_Content panelRealtimeContent;
    private RTZ32_PanelRealtimeHeader panelRealtimeHeader;

    private FlatToggleButton buttonRealtime;
    /**
     * Set to 10 after a command is sent, so the next ten reload calls leave the toggle as the user
     * set it instead of resetting it from the device status.
     */
    private int realtimeActionCooldown = 0;

    public RTZ32_PanelRealtime(RTZ32_Controller controller) {
        this.controller = controller;

        initialise();
    }

    private void initialise() {
        // Create real time button
        buttonRealtime = new FlatToggleButton(Shared.getMessage("&Realtime"));
        buttonRealtime.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/running.png"));
        // The initial toggle state comes from the status the controller holds at construction.
        buttonRealtime.setSelected(isRealtimeActive());
        // The handler reads the toggle's selection and sends it as the requested realtime state.
        buttonRealtime.addActionListener(evt -> setRealtimeState(buttonRealtime.isSelected()));

        // Create components
        panelRealtimeHeader = new RTZ32_PanelRealtimeHeader(controller);
        panelRealtimeContent = new RTZ32_PanelRealtime_Colors_Content(controller);

        // Starts the background wait that hooks the window-close listener; it needs no layout, so
        // its place before the add calls is free.
        events();

        setLayout(new BorderLayout());
        add(ArticSwingUtils.getPanelWithBorders(panelRealtimeHeader, ArticSwingUtils.Border.BOTTOM), BorderLayout.NORTH);
        add(ArticSwingUtils.getPanelWithBorders(panelRealtimeContent, ArticSwingUtils.Border.TOP), BorderLayout.CENTER);

        revalidate();
        repaint();
    }

    /**
     * Returns false when the status, its rtz32 part or its realtime part is null.
     */
    private boolean isRealtimeActive() {
        boolean output = false;

        RTZ32_ControllerStatus status = controller.getDeviceStatus();
        if (status != null && status.rtz32 != null && status.rtz32.realtime != null) {
            output = status.rtz32.realtime.junction;
            output = status.rtz32.realtime.groups;
            output = status.rtz32.realtime.phases;
        }

        return output;
    }

    public void enableRealtime() {
        setRealtimeState(true);
    }

    public void disableRealtime() {
        setRealtimeState(false);
    }

    /**
     * All three realtime flags get the same value. On failure the cooldown is not set and the
     * toggle is not reverted here, so the first reload with no cooldown left resyncs it from the
     * status.
     */
    private void setRealtimeState(boolean enabled) {
        RTZ32_ControllerCommands commands = new RTZ32_ControllerCommands();
        commands.realtimeJunction = enabled;
        commands.realtimeGroups = enabled;
        commands.realtimePhases = enabled;

        try {
            InvokesColorsRTZ32.sendCommands(controller, commands);
            realtimeActionCooldown = 10;
        } catch (Exception e) {
            ArticSwingUtils.doTry(false, () -> FlatToast.showToast(SwingUtilities.getWindowAncestor(this), e.getMessage(), (byte) 2));
        }
    }

    @Override
    public void reload() {
        // Each call uses up one cooldown step; the status is read again only once the counter
        // reaches 0.
        if (realtimeActionCooldown > 0) {
            realtimeActionCooldown--;
        } else {
            buttonRealtime.setSelected(isRealtimeActive());
        }

        if (panelRealtimeHeader != null) {
            panelRealtimeHeader.reload();
        }
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    /**
     * Runs reload first, which also reloads the header, then ticks the content and the header.
     */
    @Override
    public void timer() {
        reload();

        if (panelRealtimeContent != null) {
            panelRealtimeContent.timer();
        }

        if (panelRealtimeHeader != null) {
            panelRealtimeHeader.timer();
        }
    }

    @Override
    public void print() {

    }

    @Override
    public void edit(boolean editable) {

    }

    @Override
    public void selection() {
        // The cast requires the window ancestor to be an ArticWindow; the button is added on each
        // selection and removed on deselection.
        ArticWindow window = (ArticWindow) SwingUtilities.getWindowAncestor(this);
        window.addButtonSeparator();
        window.addButtonMenu(buttonRealtime);

        if (panelRealtimeHeader != null) {
            panelRealtimeHeader.selection();
        }
    }

    @Override
    public void deselection() {
        ArticWindow window = (ArticWindow) SwingUtilities.getWindowAncestor(this);
        window.removeComponentMenu(buttonRealtime);

        if (panelRealtimeHeader != null) {
            panelRealtimeHeader.deselection();
        }
    }

    /**
     * The wait and listener registration run on a background thread, so the constructor returns
     * without waiting for the panel to be placed in a window.
     */
    private void events() {
        CompletableFuture.runAsync(() -> {
            // Waits until the panel is placed in a window
            ArticSwingUtils.waitTo(() -> SwingUtilities.getWindowAncestor(this) != null);
            Window parentWindow = SwingUtilities.getWindowAncestor(this);
            parentWindow.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    // Fires on the window's closed event and sends the command that turns all
                    // three realtime flags off.
                    disableRealtime();
                }
            });
        });
    }
}
