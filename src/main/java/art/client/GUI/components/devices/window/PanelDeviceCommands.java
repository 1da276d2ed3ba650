/*
 * An abstract panel base for building and sending a device command set. Subclasses fill the
 * DeviceCommands held here (fillCommands) and call initialise() to create the Send button.
 * selection() adds that button to the enclosing FlatWindow menu unless the panel is flagged as
 * macro commands, and deselection() removes it. sendActions() rejects a command set equal to the
 * device's empty one. Otherwise, on a new single-thread executor, it blanks empty VMS static
 * texts, invokes "set" on the device with a timeout that depends on the device type, and reports
 * the result through tableResults and a toast. setDeviceCommands() and timer() are also forwarded
 * to the optional SVG commands panel.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.utils.resources.Resources;
import art.library.vmsboard.BoardStaticText;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

/**
 * Panel Device Command
 */
public abstract class PanelDeviceCommands extends ArticPanel {

    /**
     * Device commands
     */
    private DeviceCommands deviceCommands;

    /**
     * Send button
     */
    private FlatButton buttonSend;

    /**
     * Selected panel
     */
    protected FlatPanel panelSelected;

    /**
     * This field is set only by the four-argument constructor.
     */
    protected FlatTabbedPane flatTabbedPane;

    /**
     * Table Results
     */
    protected FlatTableVerticalFilter tableResults;

    /**
     * Device
     */
    protected Device device;

    /**
     * Toast
     */
    protected FlatToast toast;

    /**
     * Flag to detect if it is macroCommands panel
     */
    private boolean isMacroCommands = false;

    /**
     * Panel Device Commands General Svg
     */
    protected PanelDeviceCommandsGeneralSvg panelDeviceCommandsGeneralSvg;

    /**
     * Constructor
     *
     * @param device
     *            Device
     * @param commands
     *            Device commands
     */
    public PanelDeviceCommands(Device device, DeviceCommands commands) {
        // Parameters
        this.device = device;
        // Commands
        this.deviceCommands = commands;
        // Toast
        toast = new FlatToast();
    }

    /**
     * Constructor with results table and tab pane
     *
     * @param device
     *            Device
     * @param commands
     *            Device commands
     */
    public PanelDeviceCommands(Device device, DeviceCommands commands, FlatTableVerticalFilter tableResults,
            FlatTabbedPane flatTabbedPane) {
        // Panels built with the two-argument constructor leave tableResults and flatTabbedPane
        // null.
        this.tableResults = tableResults;
        // Parameters
        this.device = device;
        // Commands
        this.deviceCommands = commands;
        this.flatTabbedPane = flatTabbedPane;
        // Toast
        toast = new FlatToast();
    }

    /**
     * Returns the device
     *
     * @return Device
     */
    public Device getDevice() {
        return this.device;
    }

    /**
     * Get Device Commands
     *
     * @return Commands
     */
    public DeviceCommands getDeviceCommands() {
        return deviceCommands;
    }

    /**
     * Set Device Commands
     *
     * @param deviceCommands Device Commands
     */
    public void setDeviceCommands(DeviceCommands deviceCommands) {
        this.deviceCommands = deviceCommands;

        if (panelDeviceCommandsGeneralSvg != null) {
            // This keeps the SVG panel working on the same command object that sendActions() will
            // send.
            panelDeviceCommandsGeneralSvg.setDeviceCommands(deviceCommands);
        }
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
        // The SVG panel is optional, so it gets timer ticks only when a subclass has created it.
        if (panelDeviceCommandsGeneralSvg != null) {
            panelDeviceCommandsGeneralSvg.timer();
        }
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }

    /**
     * Set if it is macroCommands panel
     *
     * @param value
     *            Boolean indicating if the panel is of type macroCommands
     */
    public void isMacroCommands(boolean value) {
        // When true, selection() adds only the separator and no Send button.
        isMacroCommands = value;
    }

    /**
     * Selection
     */
    @Override
    public void selection() {
        // Deselect
        deselection();

        try {
            // If the root is not a FlatWindow, the cast throws; the exception is printed and the
            // menu is left unchanged.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

            if (window != null) {
                // deselection() runs first, so the Send button is removed before it is added again
                // and does not appear twice.
                window.addButtonSeparator();
                if (!isMacroCommands) {
                    window.addButtonMenu(buttonSend);
                }
                // The menu is revalidated so that the added or removed button is laid out again
                // right away.
                window.revalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deselection
     */
    @Override
    public void deselection() {

        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

            if (window != null) {
                window.removeComponentMenu(buttonSend);
                window.revalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reload() {
    }

    /**
     * Initialise
     */
    protected void initialise() {
        // Create Send Button
        buttonSend = new FlatButton(Shared.getMessage("&Send"));
        // selection() adds whatever buttonSend holds, so initialise() must have run for the menu
        // to get a working button.
        buttonSend.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
        buttonSend.setPreferredSize(new Dimension(buttonSend.getStringWidth(), 0));
        buttonSend.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The click only starts sendActions(); the device call itself runs on a background
                // thread.
                sendActions();
            }
        });
    }

    /**
     * Fill Commands
     */
    public abstract void fillCommands();

    /**
     * Send actions
     */
    protected void sendActions() {
        // Check for empty actions
        try {
            // If the command set serializes equal to the device's empty command set, nothing has
            // been selected and a warning is shown. If the comparison itself throws, the method
            // returns with no message and nothing is sent.
            if (Serialization.equals(deviceCommands, device.getDeviceCommandsEmpty())) {
                showWarningNoSelectedCommands();
                return;
            }
        } catch (Exception e) {
            return;
        }

        // Execute
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        // The device call can wait up to 120 seconds, so it runs on a separate thread and the UI
        // stays responsive. A new executor is made for each send and is shut down at the end of
        // its task.
        executor.submit(() -> {
            try {
                Thread.currentThread().setName("Device Send Action");
                // Replace empty static texts with a blank space
                if (getDeviceCommands() instanceof VmsGeneralCommands) {

                    // Devices
                    VmsGeneralCommands commands = (VmsGeneralCommands) ((VmsGeneralCommands.class
                            .cast(VmsGeneralCommands.class.cast(getDeviceCommands()))));

                    // Every BoardStaticText with text "" in every sequence document becomes " ",
                    // while "ABC" stays as it is. The change is made on the panel's own command
                    // object, so the panel keeps the spaces after sending.
                    if (commands.sequence != null) {

                        // Iterate
                        commands.sequence.forEach(sequence -> {

                            sequence.document.lobject.stream()
                                    .filter(BoardStaticText.class::isInstance)
                                    .map(BoardStaticText.class::cast)
                                    .filter(boardObj -> "".equals(boardObj.text))
                                    .forEach(boardObj -> boardObj.text = " ");

                        });
                    }
                }
                // Initialise
                InteropParameters parameters = Invokes.getParametersWithBodyContent("unknown", "sendCommands",
                        getDeviceCommands());
                // These start as null and "" so that the response check below can tell success
                // from failure, whichever branch sets them.
                InteropResponse response = null;
                DeviceActionBean deviceActionBean = null;
                String error = "";
                try {
                    // Send action
                    int timeout = 15000;
                    // Timeout
                    if (device instanceof VmsGeneral) {

                        // The timeout is 15000 ms for non-VMS devices, 120000 ms for a VmsGeneral
                        // whose device information has a non-null dgtmat, and 45000 ms for any
                        // other VmsGeneral.
                        VmsGeneral vms = (VmsGeneral) device;
                        if (vms.getDeviceInformation().dgtmat != null) {
                            timeout = 120000;
                        } else {
                            timeout = 45000;
                        }
                    }
                    // Shared.isConnectionExternal is passed to every invoke, whatever the device
                    // type.
                    response = device.invoke("set", parameters, timeout, Shared.isConnectionExternal);
                    // The result bean gets Serialization.clone of the commands, not the live
                    // object that the panel goes on editing.
                    deviceActionBean = new DeviceActionBean((DeviceCommands) Serialization.clone(getDeviceCommands()),
                            response.getValue());

                    // Any result code other than 1 counts as a failure, and its result message
                    // becomes the error text.
                    if (deviceActionBean.getResultCode() != 1) {
                        error = deviceActionBean.getResultMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception, a bean with a single DeviceAction with result code -1 is
                    // built. Because error is then non-empty, only the error toast is shown and
                    // this bean never reaches the table.
                    DeviceAction deviceAction = new DeviceAction();
                    deviceAction.resultCode = -1;
                    deviceActionBean = new DeviceActionBean(getDeviceCommands(), new DeviceAction[] { deviceAction });
                    error = Shared.getMessage("Action not sended") + ". " + Shared.getMessage("Error:") + "\n";
                    error += e.getMessage();
                }
                // Response
                if (response != null && (error == null || error.length() <= 0)) {
                    // A response with an empty value array shows the "No results received" toast,
                    // and neither onCommandsSent() nor the table update runs.
                    if (response.getValue().length == 0) {
                        // No results
                        toast.show(getWindow(this), Shared.getMessage("No results received") + ".", (byte) 2, true);
                    } else {

                        // onCommandsSent() runs before the table update. If it or the table
                        // throws, the rest is skipped without a message; with a null tableResults,
                        // the table update throws.
                        try {

                            // Call back for implemented classes
                            onCommandsSent();

                            // Commands sent
                            tableResults.table.clearSelection();
                            // The table then holds only the latest bean, so earlier results are
                            // replaced rather than added to.
                            tableResults.tableData.setData(new Object[] { deviceActionBean });
                            tableResults.revalidate();
                            tableResults.repaint();
                            toast.show(getWindow(this), Shared.getMessage("Actions sent successfully") + ". "
                                    + Shared.getMessage("Go to tab 'Results' for more information") + ".",
                                    (byte) 0);
                        } catch (Exception e) {
                        }

                    }
                } else {
                    // This branch also covers a null response, showing whatever error text was
                    // built, which can be empty.
                    toast.show(getWindow(this), error, (byte) 2, true);
                }

            } catch (Exception e) {
            }
            // The shutdown is outside the inner try, so it is reached after normal completion and
            // after any exception caught above.
            executor.shutdown();
        });
    }

    /**
     * Callback to execute on class when comands were sent
     */
    protected void onCommandsSent() {
        // Override on subclasses to implement
    }

    /**
     * Show Warning message on empty field
     */
    protected void showWarningEmptyField() {
        // The fixed warning is built from two Shared.getMessage calls joined with ". ".
        toast.show(getWindow(this),
                Shared.getMessage("Actions not sent") + ". " + Shared.getMessage("Fields cannot be empty") + ". ",
                (byte) 1);
    }

    /**
     * Show Warning message on empty field
     *
     * @param message
     *            Message to show
     */
    protected void showWarningEmptyField(String message) {
        // The caller's text goes through Shared.getMessage, like the fixed messages, and uses the
        // same toast level 1.
        toast.show(getWindow(this), Shared.getMessage(message), (byte) 1);
    }

    /**
     * Show Warning message when no commands were selected
     */
    protected void showWarningNoSelectedCommands() {
        // sendActions() shows this warning when the command set equals the device's empty one.
        toast.show(getWindow(this),
                Shared.getMessage("Actions not sent") + ". " + Shared.getMessage("Select at least one command") + ". ",
                (byte) 1);
    }

    /**
     * Show Warning message when no commands were selected
     *
     * @param message Message to show
     */
    protected void showWarningNoSelectedCommands(String message) {
        // This overload sends the caller's text through Shared.getMessage, the same way as the
        // empty-field overload.
        toast.show(getWindow(this), Shared.getMessage(message), (byte) 1);
    }

}
