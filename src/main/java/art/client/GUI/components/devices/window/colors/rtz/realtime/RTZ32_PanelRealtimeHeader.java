/*
 * Header of the realtime tab: two read-only tables side by side, the left naming the controller
 * and the right showing synchronism, demand inhibition, plan and cycle. Every reload builds a
 * fresh RTZ32_Status_Bean from the device and passes it to a lambda that initialise stores and
 * that writes both tables. initialise also builds rewind, forward, play, record and print buttons.
 * selection adds these buttons to the root window's button menu and deselection removes them. The
 * inner MyToggleButton swaps between two icons with a flag of its own and keeps two listener
 * lists.
 */
package art.client.GUI.components.devices.window.colors.rtz.realtime;

import sytetec.applications.mjpegviewer.Shared;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractGenericDevicePanel;
import art.client.GUI.components.devices.window.colors.area.status.beans.RTZ32_Status_Bean;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerInformation;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class RTZ32_PanelRealtimeHeader extends AbstractGenericDevicePanel<RTZ32_Controller> {

    /**
     * Set in initialise; reload, including the call in the constructor, passes each new status
     * bean to it.
     */
    Consumer<RTZ32_Status_Bean> reloadTables;

    private FlatButton toggleButtonPrint;
    private FlatToggleButton toggleButtonRewind;
    private FlatToggleButton toggleButtonForward;
    private MyToggleButton toggleButtonPlay;
    private MyToggleButton toggleButtonRecord;

    /**
     * reload runs right after super(device), so it relies on reloadTables being set by that point.
     */
    public RTZ32_PanelRealtimeHeader(RTZ32_Controller device) {
        super(device);
        reload();
    }

    @Override
    protected void initialise() {
        // Buttons are only created here; they show up when selection adds them to the window menu.
        createButtons();
        // Both tables are set read-only, so edit leaves them unchanged.
        FlatTableInput tableInputLeft = new FlatTableInput(200);
        tableInputLeft.addTextField(Shared.getMessage("Controller"), 22);
        tableInputLeft.addTextField(Shared.getMessage("Number"), 22);
        tableInputLeft.addTextField(Shared.getMessage("Group"), 22);
        tableInputLeft.addTextField(Shared.getMessage("Location"), 22);
        tableInputLeft.addTextField(Shared.getMessage("Datetime"), 22);
        tableInputLeft.setEditable(false);

        FlatTableInput tableInputRight = new FlatTableInput(200);
        tableInputRight.addTextField(Shared.getMessage("Synchronism type"), 22);
        tableInputRight.addTextField(Shared.getMessage("Demands inhibition"), 22);
        tableInputRight.addTextField(Shared.getMessage("Plan"), 22);
        tableInputRight.addTextField(Shared.getMessage("Cycle"), 22);
        tableInputRight.addTextField(Shared.getMessage("Scale"), 22);
        tableInputRight.setEditable(false);

        // Every row is recomputed from the bean on each call, so the tables never keep stale
        // values from an earlier reload.
        reloadTables = (RTZ32_Status_Bean statusBean) -> {
            tableInputLeft.setValue(Shared.getMessage("Controller"), statusBean.getController().getDeviceInformation().getName());
            // The cast requires the device information to be an RTZ32_ControllerInformation, since
            // number is read from that type.
            tableInputLeft.setValue(Shared.getMessage("Number"), ((RTZ32_ControllerInformation)statusBean.getController().getDeviceInformation()).number);
            tableInputLeft.setValue(Shared.getMessage("Group"), statusBean.getController().getGroup());
            tableInputLeft.setValue(Shared.getMessage("Location"), statusBean.getController().getDeviceInformation().location);
            tableInputLeft.setValue(Shared.getMessage("Datetime"), statusBean.getTimestampUpdatedFormatted());

            tableInputRight.setValue(Shared.getMessage("Synchronism type"), statusBean.getSynchroType());
            tableInputRight.setValue(Shared.getMessage("Demands inhibition"), statusBean.getInhDemands());
            tableInputRight.setValue(Shared.getMessage("Plan"), statusBean.getPlan());
            tableInputRight.setValue(Shared.getMessage("Cycle"), statusBean.getCycle());
        };

        // A one-row, two-column grid gives each table half the width.
        setLayout(new GridLayout(1, 2));
        add(ArticSwingUtils.getPanelWithBorders(tableInputLeft.getScrollPane(), ArticSwingUtils.Border.RIGHT));
        add(ArticSwingUtils.getPanelWithBorders(tableInputRight.getScrollPane(), ArticSwingUtils.Border.LEFT));
        // A width of 0 leaves the width to the parent layout, while the height is the taller
        // table's, so neither table is cut off vertically.
        setPreferredSize(new Dimension(0, Math.max(
                tableInputLeft.getDimensionHeight(),
                tableInputRight.getDimensionHeight()
        )));

        revalidate();
        repaint();
    }

    /**
     * Each button gets an icon, a centred and opaque look, and no focus outline before it goes
     * into the menu.
     */
    private void createButtons() {
        toggleButtonRewind = new FlatToggleButton();
        toggleButtonRewind.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/rewind.png"));
        toggleButtonRewind.getLook().horizontalAlignment = SwingConstants.CENTER;
        toggleButtonRewind.getLook().opaque = true;
        toggleButtonRewind.revalidate();
        toggleButtonRewind.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/rewind.png"));
        toggleButtonRewind.setFocusPainted(false);

        toggleButtonForward = new FlatToggleButton();
        toggleButtonForward.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/forward.png"));
        toggleButtonForward.getLook().horizontalAlignment = SwingConstants.CENTER;
        toggleButtonForward.getLook().opaque = true;
        toggleButtonForward.revalidate();
        toggleButtonForward.setFocusPainted(false);

        // Traced through MyToggleButton, this shows the play icon first and the pause icon after
        // the first click.
        toggleButtonPlay = new MyToggleButton("data/art.client/icons/24x24/002-play-forward-button-sing.png", "data/art.client/icons/24x24/pause-bars.png");
        toggleButtonPlay.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-play-forward-button-sing.png"));
        toggleButtonPlay.getLook().horizontalAlignment = SwingConstants.CENTER;
        toggleButtonPlay.getLook().opaque = true;
        toggleButtonPlay.revalidate();
        toggleButtonPlay.setFocusPainted(false);

        // By the same trace, record_disabled shows first and record_enabled after the first click.
        toggleButtonRecord = new MyToggleButton( "data/art.client/icons/24x24/record_disabled.png", "data/art.client/icons/24x24/record_enabled.png");
        toggleButtonRecord.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/record_disabled.png"));
        toggleButtonRecord.getLook().horizontalAlignment = SwingConstants.CENTER;
        toggleButtonRecord.getLook().opaque = true;
        toggleButtonRecord.revalidate();
        toggleButtonRecord.setFocusPainted(false);

        toggleButtonPrint = new FlatButton();
        toggleButtonPrint.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/print49.png"));
        toggleButtonPrint.getLook().horizontalAlignment = SwingConstants.CENTER;
        toggleButtonPrint.getLook().opaque = true;
        toggleButtonPrint.revalidate();
        toggleButtonPrint.setFocusPainted(false);

        // The group keeps at most one of rewind and forward selected; play and record are outside
        // it and toggle on their own.
        ButtonGroup group = new ButtonGroup();
        group.add(toggleButtonRewind);
        group.add(toggleButtonForward);
    }

    @Override
    public void selection() {
        // The cast requires the component tree's root to be a FlatWindow.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        window.addButtonSeparator();

        window.addButtonMenu(toggleButtonRewind);
        window.addButtonMenu(toggleButtonForward);
        window.addButtonMenu(toggleButtonPlay);
        window.addButtonMenu(toggleButtonRecord);
        window.addButtonMenu(toggleButtonPrint);
    }

    @Override
    public void deselection() {
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        window.removeComponentMenu(toggleButtonRewind);
        window.removeComponentMenu(toggleButtonForward);
        window.removeComponentMenu(toggleButtonPlay);
        window.removeComponentMenu(toggleButtonRecord);
        window.removeComponentMenu(toggleButtonPrint);
    }

    @Override
    public void reload() {
        // A new bean per call means the values reflect the device's state at that moment.
        reloadTables.accept(new RTZ32_Status_Bean(device));
    }

    @Override
    public void timer() {
        reload();
    }

    @Override
    public void edit(boolean editable) {

    }

    /**
     * Keeps its own selected flag and does not read the toggle model's selection. Each click runs
     * one listener list chosen by the flag, then flips the flag and swaps the icon.
     */
    private class MyToggleButton extends FlatToggleButton {

        private boolean isSelected = false;
        /**
         * Index 0 is shown while the flag is true and index 1 while it is false.
         */
        private final URL[] iconURLS = new URL[2];
        private final List<ActionListener> lPlayListeners = new ArrayList<>();
        private final List<ActionListener> lStopListeners = new ArrayList<>();

        /**
         * The second argument goes to index 0 and the first to index 1, so the first argument is
         * the icon shown before any click.
         */
        public MyToggleButton(String iconSelected, String iconDeselected) {
            iconURLS[0] = Resources.getResourceURL(iconDeselected);
            iconURLS[1] = Resources.getResourceURL(iconSelected);

            events();
            updateButton();
        }

        private void events() {
            this.addActionListener(event -> {
                // The list is picked from the flag before it flips. Example: the first click sees
                // false, runs lStopListeners, sets the flag to true and shows iconURLS[0].
                List<ActionListener> lListeners = isSelected ? lPlayListeners : lStopListeners;
                lListeners.forEach(listener -> listener.actionPerformed(event));

                isSelected = !isSelected;
                updateButton();
            });
        }

        private void updateButton() {
            setIcon(iconURLS[isSelected ? 0 : 1]);
        }

        /**
         * Listeners added here run on clicks made while the flag is true, which is the click that
         * sets it back to false.
         */
        public void addActionListenerSelected(ActionListener listener) {
            lPlayListeners.add(listener);
        }

        /**
         * Listeners added here run on clicks made while the flag is false, the first click
         * included.
         */
        public void addActionListenerDeselected(ActionListener listener) {
            lStopListeners.add(listener);
        }

    }
}
