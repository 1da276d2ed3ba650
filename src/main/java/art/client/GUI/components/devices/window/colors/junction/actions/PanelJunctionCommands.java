/*
 * Builds a command panel for a junction controller: a column of toggle buttons on the left and, on
 * the right, an editable table of command values above an area holding a plan editor. All state
 * lives in the shared M_ControllerCommands object returned by getDeviceCommands(). loadCommands
 * turns values already in that object into selected buttons and table rows. Each click goes
 * through MyActionListener, which settles exclusive pairs, and then through actionSelection, which
 * rebuilds the table and writes every button's state back into the command fields, using -1 or
 * null for an absent command. initialise must run before either loading method because both use
 * the buttons and panels it creates.
 */
package art.client.GUI.components.devices.window.colors.junction.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;
import art.library.model.devices.colors.controller.M.commands.M_ControllerCommandsSpecialDemand;
import art.library.model.devices.colors.controller.M.commands.M_ControllerCommands_SPTP;

import javax.swing.SwingConstants;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Extends the generic device command panel, from which it takes the device, the command object and
 * the panelDeviceCommandsGeneralSvg view that is reloaded after changes.
 */
public class PanelJunctionCommands extends PanelDeviceCommands {

    /**
     * Together with buttonSPTP these make thirteen toggles, filling the 13-row grid built in
     * initialise; a selected toggle means its command is part of the command set.
     */
    private FlatToggleButton buttonColorsMode, buttonOperationMode, buttonForceExistingPlan, buttonForceCustomPlan, buttonUserControlRelease, buttonClearAlarms;
    private FlatToggleButton buttonRealtime, buttonEmergency, buttonSelectSpecialDemand, buttonCancelSpecialDemand, buttonCoordinationMode, buttonCentralizedMode;

    /**
     * panel2_1 holds the command table and stays hidden while no table row is active; panel2_2
     * holds the title and editor of the forced plan and is emptied when no plan is forced.
     */
    private FlatPanel panel2_1 = null;
    private FlatPanel panel2_2 = null;

    /**
     * Replaced by a new table in loadCommands and on every click in actionSelection; it stays null
     * until one of them runs.
     */
    private FlatTableInput table1 = null;

    /**
     * Plan editors are created on demand for the forced existing or custom plan; the listener
     * drops a reference when the opposite choice is selected.
     */
    private PanelJunctionCommandsExistingPlan panelJunctionCommandsExistingPlan = null;
    private PanelJunctionCommandsCustomPlan panelJunctionCommandsCustomPlan = null;

    /**
     * The array index is the value stored in the command field: colorsMode 0, 1 and 2 map to Off,
     * Flashing yellow and Colors. The set methods compare table text against these same localised
     * strings, so the order here fixes the encoding.
     */
    private static String[] MESSAGES_COLOR_MODE = new String[]{Shared.getMessage("Off"), Shared.getMessage("Flashing yellow"),
            Shared.getMessage("Colors")};
    /**
     * The index is the stored operationMode: 0 Fixed, 1 Semiactuated, 2 Actuated.
     */
    private static String[] MESSAGES_OPERATION_MODE = new String[]{Shared.getMessage("Fixed"), Shared.getMessage("Semiactuated"),
            Shared.getMessage("Actuated")};

    /**
     * The index is the stored coordinationMode, from 0 to 2.
     */
    private static String[] MESSAGES_COORDINATION_MODE = new String[]{Shared.getMessage("External signal"),
            Shared.getMessage("Internal clock"),
            Shared.getMessage("Computer")};


    /**
     * Reversed against the stored value: Yes at index 0 stands for centralized = 1 and No at index
     * 1 for centralized = 0, hence the 1 - centralized lookups below.
     */
    private static String[] MESSAGES_CENTRALIZED = new String[]{Shared.getMessage("Yes"), Shared.getMessage("No")};

    /**
     * Toggles the SPTP sub-panel, whose data lives in commands.sptp.
     */
    private FlatToggleButton buttonSPTP;


    /**
     * Passes a new empty command set and null for both the results table and the tab pane.
     */
    public PanelJunctionCommands(M_Controller controller) {
        super(controller, new M_ControllerCommands(), null, null);
    }

    /**
     * Builds the widgets and refreshes the graphic view; since loadCommands is not called, every
     * button starts unselected and table1 remains null until the first click.
     */
    public PanelJunctionCommands(M_Controller controller, M_ControllerCommands commands) {
        super(controller, commands, null, null);
        initialise();                           // Initialise panel
        reload();
    }

    /**
     * Builds the widgets, then loadCommands selects buttons and fills the table from values
     * already present in the commands, which is why initialise has to come first.
     */
    public PanelJunctionCommands(M_Controller controller, M_ControllerCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
        super(controller, commands, tableResults, flatTabbedPane);
        initialise();                            // Initialise panel
        loadCommands();
    }

    /**
     * Only fetches and casts the shared command object; nothing is changed.
     */
    public void fillCommands() {
        M_ControllerCommands commands = (M_ControllerCommands) getDeviceCommands();

    }

    /**
     * Refreshes the inherited graphic view when one exists; a null view is skipped.
     */
    public void reload() {
        if (panelDeviceCommandsGeneralSvg != null) {
            panelDeviceCommandsGeneralSvg.reload();
        }
    }

    /**
     * Builds the layout: a 300 pixel wide column titled Actions with one button per row on the
     * west side, and in the center the table area above the plan area. Base class setup runs
     * first.
     */
    @Override
    public void initialise() {

        super.initialise();

        M_ControllerCommands commands = (M_ControllerCommands) getDeviceCommands();

        // Any exception thrown while converting the controller configuration is caught and
        // ignored, so a failing conversion does not stop the panel from being built.
        try {
            ((M_Controller) getDevice()).getDeviceConfiguration().toSytetec();

        } catch (Exception e) {
        }

        if (commands == null) commands = new M_ControllerCommands();

        FlatPanel panel1 = new FlatPanel();
        FlatPanel panel1_1 = new FlatPanel();

        // One listener serves every button and tells them apart by event source.
        MyActionListener myActionListener = new MyActionListener();
        // Each toggle starts unselected; setName gives it a fixed, untranslated identifier next to
        // its localised caption.
        buttonColorsMode = new FlatToggleButton(Shared.getMessage("Colors mode"));
        buttonColorsMode.setName("COLORS MODE");
        buttonColorsMode.setSelected(false);
        buttonColorsMode.addActionListener(myActionListener);

        buttonOperationMode = new FlatToggleButton(Shared.getMessage("Operation mode"));
        buttonOperationMode.setName("OPERATION MODE");
        buttonOperationMode.setSelected(false);
        buttonOperationMode.addActionListener(myActionListener);

        buttonCoordinationMode = new FlatToggleButton(Shared.getMessage("Coordination mode"));
        buttonCoordinationMode.setName("COORDINATION MODE");
        buttonCoordinationMode.setSelected(false);
        buttonCoordinationMode.addActionListener(myActionListener);

        buttonCentralizedMode = new FlatToggleButton(Shared.getMessage("Centralized"));
        buttonCentralizedMode.setName("CENTRALIZED");
        buttonCentralizedMode.setSelected(false);
        buttonCentralizedMode.addActionListener(myActionListener);

        buttonForceExistingPlan = new FlatToggleButton(Shared.getMessage("Force existing plan"));
        buttonForceExistingPlan.setName("FORCE EXISTING PLAN");
        buttonForceExistingPlan.setSelected(false);
        buttonForceExistingPlan.addActionListener(myActionListener);

        buttonForceCustomPlan = new FlatToggleButton(Shared.getMessage("Force custom plan"));
        buttonForceCustomPlan.setName("FORCE CUSTOM PLAN");
        buttonForceCustomPlan.setSelected(false);
        buttonForceCustomPlan.addActionListener(myActionListener);


        buttonUserControlRelease = new FlatToggleButton(Shared.getMessage("Liberate"));
        buttonUserControlRelease.setName("RELEASE");
        buttonUserControlRelease.setSelected(false);
        buttonUserControlRelease.addActionListener(myActionListener);

        buttonSelectSpecialDemand = new FlatToggleButton(Shared.getMessage("Select special demand"));
        buttonSelectSpecialDemand.setName("SELECT SPECIAL DEMAND");
        buttonSelectSpecialDemand.setSelected(false);
        buttonSelectSpecialDemand.addActionListener(myActionListener);

        buttonCancelSpecialDemand = new FlatToggleButton(Shared.getMessage("Cancel special demand"));
        buttonCancelSpecialDemand.setName("CANCEL SPECIAL DEMAND");
        buttonCancelSpecialDemand.setSelected(false);
        buttonCancelSpecialDemand.addActionListener(myActionListener);


        buttonClearAlarms = new FlatToggleButton(Shared.getMessage("Clear alarms"));
        buttonClearAlarms.setName("CLEAR ALARMS");
        buttonClearAlarms.setSelected(false);
        buttonClearAlarms.addActionListener(myActionListener);

        buttonRealtime = new FlatToggleButton(Shared.getMessage("Realtime"));
        buttonRealtime.setName("REALTIME");
        buttonRealtime.setSelected(false);
        buttonRealtime.addActionListener(myActionListener);

        buttonEmergency = new FlatToggleButton(Shared.getMessage("Emergency"));
        buttonEmergency.setName("EMERGENCY");
        buttonEmergency.setSelected(false);
        buttonEmergency.addActionListener(myActionListener);

        buttonSPTP = new FlatToggleButton(Shared.getMessage("SPTP"));
        buttonSPTP.setName("SPTP");
        buttonSPTP.setSelected(false);
        buttonSPTP.addActionListener(myActionListener);

        // Thirteen rows, one per toggle added below; a fourteenth button would make GridLayout
        // open a second column.
        panel1_1.setLayout(new GridLayout(13, 1));

        panel1_1.add(getPanelButton(buttonColorsMode));
        panel1_1.add(getPanelButton(buttonOperationMode));
        panel1_1.add(getPanelButton(buttonCoordinationMode));
        panel1_1.add(getPanelButton(buttonCentralizedMode));
        panel1_1.add(getPanelButton(buttonForceExistingPlan));
        panel1_1.add(getPanelButton(buttonForceCustomPlan));
        panel1_1.add(getPanelButton(buttonUserControlRelease));
        panel1_1.add(getPanelButton(buttonSelectSpecialDemand));
        panel1_1.add(getPanelButton(buttonCancelSpecialDemand));
        panel1_1.add(getPanelButton(buttonClearAlarms));
        panel1_1.add(getPanelButton(buttonRealtime));
        panel1_1.add(getPanelButton(buttonEmergency));

        panel1_1.add(getPanelButton(buttonSPTP));


        panel1.setLayout(new BorderLayout());
        panel1.add(new FlatTitle(Shared.getMessage("Actions"), 26), BorderLayout.NORTH);
        panel1.add(panel1_1, BorderLayout.CENTER);

        // Width 300 fixes the button column; the zero height is left to BorderLayout, which
        // stretches the west component vertically.
        panel1.setPreferredSize(new Dimension(300, 0));
        panel1.setRaisedBorder(0, 0, 0, 1);

        FlatPanel panel2 = new FlatPanel();
        // Hidden until a loading method finds at least one active table row.
        panel2_1 = new FlatPanel();
        panel2_1.setLayout(new BorderLayout());
        panel2_1.setRaisedBorder(0, 0, 1, 0);
        panel2_1.setVisible(false);
        panel2_2 = new FlatPanel();
        panel2_2.setRaisedBorder(1, 0, 0, 0);
        panel2_2.setLayout(new BorderLayout());
        panel2.setLayout(new BorderLayout());
        panel2.add(panel2_1, BorderLayout.NORTH);
        panel2.add(panel2_2, BorderLayout.CENTER);


        setLayout(new BorderLayout());
        add(panel1, BorderLayout.WEST);
        add(panel2, BorderLayout.CENTER);

    }

    /**
     * Wraps a toggle in its own panel with a bottom border and restyles it: centered text, opaque,
     * no focus mark, and an unselected background one step brighter than the selected colour so
     * selected buttons stand out. The look fields are set directly, so the button is revalidated
     * and repainted afterwards.
     */
    private FlatPanel getPanelButton(FlatToggleButton button) {

        FlatPanel panel = new FlatPanel();

        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().opaque = true;
        button.getLook().focus = false;
        button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
        button.getLook().borderSelected = false;
        button.revalidate();
        button.repaint();

        panel.setLayout(new BorderLayout());
        panel.add(button);
        panel.setRaisedBorder(0, 0, 1, 0);

        return panel;

    }

    /**
     * Called with the edited colors-mode row; the first list element is the chosen label, matched
     * case-insensitively to its array index. Example: Flashing yellow sets colorsMode to 1. A
     * label that matches none, or any exception such as a non-String entry or an empty list,
     * leaves colorsMode unchanged.
     */
    private void setColorMode(List object) {
        try {
            M_ControllerCommands commands = (M_ControllerCommands) getDeviceCommands();
            String value = (String) object.get(0);
            if (value.equalsIgnoreCase(MESSAGES_COLOR_MODE[0])) {
                commands.colorsMode = 0;
            } else if (value.equalsIgnoreCase(MESSAGES_COLOR_MODE[1])) {
                commands.colorsMode = 1;
            } else if (value.equalsIgnoreCase(MESSAGES_COLOR_MODE[2])) {
                commands.colorsMode = 2;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same lookup for operation mode: Semiactuated gives operationMode 1, and an unmatched label
     * or any exception changes nothing.
     */
    private void setOperationMode(List object) {
        try {
            M_ControllerCommands commands = (M_ControllerCommands) getDeviceCommands();

            String value = (String) object.get(0);
            if (value.equalsIgnoreCase(MESSAGES_OPERATION_MODE[0])) {
                commands.operationMode = 0;
            } else if (value.equalsIgnoreCase(MESSAGES_OPERATION_MODE[1])) {
                commands.operationMode = 1;
            } else if (value.equalsIgnoreCase(MESSAGES_OPERATION_MODE[2])) {
                commands.operationMode = 2;
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Maps Yes to centralized 1 and No to 0, the reverse of their array indexes.
     */
    private void setCentralizedMode(List object) {
        try {
            M_ControllerCommands commands = (M_ControllerCommands) getDeviceCommands();
            String value = (String) object.get(0);
            if (value.equalsIgnoreCase(MESSAGES_CENTRALIZED[0])) {
                commands.centralized = 1;
            } else if (value.equalsIgnoreCase(MESSAGES_CENTRALIZED[1])) {
                commands.centralized = 0;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Maps the coordination label to 0, 1 or 2 by its position in MESSAGES_COORDINATION_MODE;
     * anything else leaves the field as it was.
     */
    private void setCoordinationMode(List object) {
        try {
            M_ControllerCommands commands = (M_ControllerCommands) getDeviceCommands();
            String value = (String) object.get(0);
            if (value.equalsIgnoreCase(MESSAGES_COORDINATION_MODE[0])) {
                commands.coordinationMode = 0;
            } else if (value.equalsIgnoreCase(MESSAGES_COORDINATION_MODE[1])) {
                commands.coordinationMode = 1;
            } else if (value.equalsIgnoreCase(MESSAGES_COORDINATION_MODE[2])) {
                commands.coordinationMode = 2;

            }
        } catch (Exception ex) {
        }
    }

    /**
     * Mirrors existing commands into the UI and is called once after initialise by the full
     * constructor. Each mode field other than -1 selects its button and adds a table row, so such
     * a field must be a valid array index, 0 to 2, or 0 to 1 for centralized, or the lookup
     * throws. Example: colorsMode 1 selects Colors mode and shows Flashing yellow.
     */
    private void loadCommands() {

        // Set to true when any table row is added; it decides whether panel2_1 is shown.
        boolean visible = false;

        M_ControllerCommands commands = (M_ControllerCommands) getDeviceCommands();

        table1 = new FlatTableInput(200);
        table1.addTitle(Shared.getMessage("Controller"), 26);

        if (commands.colorsMode != -1) {
            visible = true;
            buttonColorsMode.setSelected(true);
            table1.addCheckList(Shared.getMessage("Colors mode"), MESSAGES_COLOR_MODE, 66);
            table1.setValue(Shared.getMessage("Colors mode"), MESSAGES_COLOR_MODE[commands.colorsMode]);
            table1.setField(Shared.getMessage("Colors mode"), this, "setColorMode");
        }

        if (commands.operationMode != -1) {
            visible = true;
            buttonOperationMode.setSelected(true);
            table1.addCheckList(Shared.getMessage("Operation mode"), MESSAGES_OPERATION_MODE, 66);
            table1.setValue(Shared.getMessage("Operation mode"), MESSAGES_OPERATION_MODE[commands.operationMode]);
            table1.setField(Shared.getMessage("Operation mode"), this, "setOperationMode");
        }

        if (commands.centralized != -1) {
            visible = true;
            buttonCentralizedMode.setSelected(true);
            table1.addCheckList(Shared.getMessage("Centralized mode"), MESSAGES_CENTRALIZED, 66);
            // centralized 1 shows index 0, Yes; centralized 0 shows index 1, No.
            table1.setValue(Shared.getMessage("Centralized mode"), MESSAGES_CENTRALIZED[1 - commands.centralized]);
            table1.setField(Shared.getMessage("Centralized mode"), this, "setCentralizedMode");
        }

        if (commands.coordinationMode != -1) {
            visible = true;
            buttonCoordinationMode.setSelected(true);
            table1.addCheckList(Shared.getMessage("Coordination mode"), MESSAGES_COORDINATION_MODE, 66);
            table1.setValue(Shared.getMessage("Coordination mode"), MESSAGES_COORDINATION_MODE[commands.coordinationMode]);
            table1.setField(Shared.getMessage("Coordination mode"), this, "setCoordinationMode");
        }


        // A local plan number of 1 or more means an existing plan is forced; junction_commands is
        // the same object as commands, so userControlPlan is set to 1 on it.
        if (commands.localPlan >= 1) {
            buttonForceExistingPlan.setSelected(true);

            M_ControllerCommands junction_commands = (M_ControllerCommands) getDeviceCommands();
            junction_commands.userControlPlan = 1;
            panelJunctionCommandsExistingPlan = new PanelJunctionCommandsExistingPlan((M_Controller) getDevice(), commands);
            panel2_2.removeAll();
            panel2_2.add(new FlatTitle(Shared.getMessage("Force existing plan"), 26), BorderLayout.NORTH);
            panel2_2.add(panelJunctionCommandsExistingPlan, BorderLayout.CENTER);
        }
        // Checked after the existing plan, so when both are present the custom plan editor
        // replaces the existing one in panel2_2 while both buttons end up selected.
        if (commands.recordablePlan != null) {
            buttonForceCustomPlan.setSelected(true);
            M_ControllerCommands junction_commands = (M_ControllerCommands) getDeviceCommands();
            junction_commands.userControlPlan = 1;
            panelJunctionCommandsCustomPlan = new PanelJunctionCommandsCustomPlan((M_Controller) getDevice(), commands);
            panel2_2.removeAll();
            panel2_2.add(new FlatTitle(Shared.getMessage("Force custom plan"), 26), BorderLayout.NORTH);
            panel2_2.add(panelJunctionCommandsCustomPlan, BorderLayout.CENTER);
        }

        // With no forced plan the plan area is emptied.
        if (!buttonForceExistingPlan.isSelected() && !buttonForceCustomPlan.isSelected()) {
            panel2_2.removeAll();
        }

        // SPTP data gets a sub-panel row sized to the sub-panel's preferred height.
        if (commands.sptp != null) {
            visible = true;
            buttonSPTP.setSelected(true);
            FlatPanel panelSptp = new PanelJunctionCommandsSptp(commands.sptp);
            table1.addComponent(Shared.getMessage("SPTP"), panelSptp, panelSptp.getPreferredSize().height);
        }


        // The remaining toggles only reflect their fields; release is selected only when
        // userControlPlan is 0, and a forced plan above has already set it to 1.
        buttonUserControlRelease.setSelected(commands.userControlPlan == 0);
        buttonSelectSpecialDemand.setSelected(commands.specialDemandSelection != null);
        buttonCancelSpecialDemand.setSelected(commands.specialDemandCancel != null);
        buttonClearAlarms.setSelected(commands.clearAlarms == 1);
        buttonEmergency.setSelected(commands.emergency == 1);
        buttonRealtime.setSelected(commands.realtime == 1);

        table1.setEditable(true);
        table1.revalidate();

        // The old table is removed before the new scroll pane is added, so panel2_1 shows a single
        // table, with a preferred height one pixel more than the table's own.
        panel2_1.removeAll();
        panel2_1.setVisible(visible);
        panel2_1.add(table1.getScrollPane(), BorderLayout.CENTER);
        panel2_1.setPreferredSize(new Dimension(0, table1.getDimensionHeight() + 1));

        panel2_1.revalidate();
        panel2_1.repaint();
        panel2_2.revalidate();
        panel2_2.repaint();

    }

    /**
     * Runs after every button click and rewrites the command set from the button states: a
     * selected section gets a table row and, where its field is -1 or null, a default value; an
     * unselected section is reset to -1 or null. The plan and release steps at the end read the
     * force buttons, so the listener must settle the exclusive pairs before this runs. table1 is
     * replaced by a new table each time.
     */
    private void actionSelection() {


        boolean visible = false;

        M_ControllerCommands commands = (M_ControllerCommands) getDeviceCommands();

        table1 = new FlatTableInput(200);
        table1.addTitle(Shared.getMessage("Controller"), 26);

        // Selecting colors mode sets userControlColor to 1 and, when no mode is set yet, defaults
        // to Colors, value 2; deselecting resets both to -1. A later release selection overwrites
        // userControlColor with 0.
        if (buttonColorsMode.isSelected()) {
            visible = true;
            M_ControllerCommands junction_commands = (M_ControllerCommands) getDeviceCommands();
            junction_commands.userControlColor = 1;
            table1.addCheckList(Shared.getMessage("Colors mode"), MESSAGES_COLOR_MODE, 66);

            if (commands.colorsMode >= 0) {
                table1.setValue(Shared.getMessage("Colors mode"), MESSAGES_COLOR_MODE[commands.colorsMode]);
            } else {
                table1.setValue(Shared.getMessage("Colors mode"), MESSAGES_COLOR_MODE[2]);
                commands.colorsMode = 2;
            }

            table1.setField(Shared.getMessage("Colors mode"), this, "setColorMode");
        } else {
            commands.colorsMode = -1;
            M_ControllerCommands junction_commands = (M_ControllerCommands) getDeviceCommands();
            junction_commands.userControlColor = -1;
        }

        // Same pattern for operation mode, with a default of Fixed, value 0, and the
        // userControlOperation flag.
        if (buttonOperationMode.isSelected()) {
            visible = true;
            M_ControllerCommands junction_commands = (M_ControllerCommands) getDeviceCommands();
            junction_commands.userControlOperation = 1;
            table1.addCheckList(Shared.getMessage("Operation mode"), MESSAGES_OPERATION_MODE, 66);
            if (commands.operationMode >= 0) {
                table1.setValue(Shared.getMessage("Operation mode"), MESSAGES_OPERATION_MODE[commands.operationMode]);
            } else {
                table1.setValue(Shared.getMessage("Operation mode"), MESSAGES_OPERATION_MODE[0]);
                commands.operationMode = 0;
            }

            table1.setField(Shared.getMessage("Operation mode"), this, "setOperationMode");
        } else {
            commands.operationMode = -1;
            M_ControllerCommands junction_commands = (M_ControllerCommands) getDeviceCommands();
            junction_commands.userControlOperation = -1;
        }

        // A missing centralized value defaults to 1, which the reversed array shows as Yes. No
        // user-control flag is touched here, and deselection only resets centralized.
        if (buttonCentralizedMode.isSelected()) {
            visible = true;
            M_ControllerCommands junction_commands = (M_ControllerCommands) getDeviceCommands();
            if (junction_commands.centralized < 0) junction_commands.centralized = 1;
            table1.addCheckList(Shared.getMessage("Centralized mode"), MESSAGES_CENTRALIZED, 66);

            if (commands.centralized >= 0) {
                table1.setValue(Shared.getMessage("Centralized mode"), MESSAGES_CENTRALIZED[1 - commands.centralized]);
            } else {
                table1.setValue(Shared.getMessage("Centralized mode"), MESSAGES_CENTRALIZED[0]);
                commands.centralized = 1;
            }

            table1.setField(Shared.getMessage("Centralized mode"), this, "setCentralizedMode");
        } else {
            commands.centralized = -1;
        }

        // A negative coordination mode is raised to 0, External signal, before the row is filled,
        // so the lookup that follows gets a non-negative index.
        if (buttonCoordinationMode.isSelected()) {
            visible = true;
            if (commands.coordinationMode < 0) commands.coordinationMode = 0;
            table1.addCheckList(Shared.getMessage("Coordination mode"), MESSAGES_COORDINATION_MODE, 66);
            if (commands.coordinationMode >= 0) {
                table1.setValue(Shared.getMessage("Coordination mode"), MESSAGES_COORDINATION_MODE[commands.coordinationMode]);
            } else {
                table1.setValue(Shared.getMessage("Coordination mode"), MESSAGES_COORDINATION_MODE[0]);
                commands.coordinationMode = 1;
            }

            table1.setField(Shared.getMessage("Coordination mode"), this, "setCoordinationMode");
        } else {
            commands.coordinationMode = -1;
        }


        // Keeps the existing special demand object or creates one, then binds the Number and
        // Duration rows directly to its number and time fields, with Duration shown in seconds.
        // Deselecting drops the object by setting the field to null.
        if (buttonSelectSpecialDemand.isSelected()) {
            visible = true;
            M_ControllerCommandsSpecialDemand specialDemand = commands.specialDemandSelection != null ? commands.specialDemandSelection : new M_ControllerCommandsSpecialDemand();
            commands.specialDemandSelection = specialDemand;
            table1.addTitle(Shared.getMessage("Special demand selection"), 26);

            table1.addNumericTextField(Shared.getMessage("Number"), 0.0, 0.0, 22);
            table1.addNumericTextField(Shared.getMessage("Duration"), 0.0, 0.0, 22);

            table1.setMeasurementUnits(Shared.getMessage("Duration"), Shared.getMessage("seconds"), 100, 0);

            table1.setValue(Shared.getMessage("Number"), specialDemand.number);
            table1.setValue(Shared.getMessage("Duration"), specialDemand.time);
            table1.setField(Shared.getMessage("Number"), specialDemand, "number");
            table1.setField(Shared.getMessage("Duration"), specialDemand, "time");
        } else {
            commands.specialDemandSelection = null;
        }

        // Cancel works the same way with only a Number row; selecting either special demand button
        // clears the other in the listener, so such a click yields a single Number row.
        if (buttonCancelSpecialDemand.isSelected()) {
            visible = true;
            M_ControllerCommandsSpecialDemand specialDemand = commands.specialDemandCancel != null ? commands.specialDemandCancel : new M_ControllerCommandsSpecialDemand();
            commands.specialDemandCancel = specialDemand;
            table1.addTitle(Shared.getMessage("Special demand cancel"), 26);
            table1.addNumericTextField(Shared.getMessage("Number"), 0.0, 0.0, 22);
            table1.setValue(Shared.getMessage("Number"), specialDemand.number);
            table1.setField(Shared.getMessage("Number"), specialDemand, "number");
        } else {
            commands.specialDemandCancel = null;
        }


        // Forcing an existing plan discards any custom plan and shows a new existing-plan editor;
        // without it localPlan goes back to -1.
        if (buttonForceExistingPlan.isSelected()) {
            commands.userControlPlan = 1;
            commands.recordablePlan = null;
            panelJunctionCommandsExistingPlan = new PanelJunctionCommandsExistingPlan((M_Controller) getDevice(), commands);

            panel2_2.removeAll();
            panel2_2.add(new FlatTitle(Shared.getMessage("Force existing plan"), 26), BorderLayout.NORTH);
            panel2_2.add(panelJunctionCommandsExistingPlan, BorderLayout.CENTER);
        } else {
            commands.localPlan = -1;
        }

        // Forcing a custom plan discards localPlan and shows a new custom-plan editor; without it
        // recordablePlan becomes null.
        if (buttonForceCustomPlan.isSelected()) {
            commands.userControlPlan = 1;
            commands.localPlan = -1;

            panelJunctionCommandsCustomPlan = new PanelJunctionCommandsCustomPlan((M_Controller) getDevice(), commands);

            panel2_2.removeAll();
            panel2_2.add(new FlatTitle(Shared.getMessage("Force custom plan"), 26), BorderLayout.NORTH);
            panel2_2.add(panelJunctionCommandsCustomPlan, BorderLayout.CENTER);
        } else {
            commands.recordablePlan = null;
        }

        if (!buttonForceExistingPlan.isSelected() && !buttonForceCustomPlan.isSelected()) {
            panel2_2.removeAll();
        }

        // An SPTP row is added, with a new command object when none exists; deselecting nulls
        // commands.sptp and removes any SPTP component by name from the new table.
        if (buttonSPTP.isSelected()) {
            visible = true;
            if (commands.sptp == null) {
                commands.sptp = new M_ControllerCommands_SPTP();
            }
            FlatPanel panelSptp = new PanelJunctionCommandsSptp(commands.sptp);
            table1.addComponent(Shared.getMessage("SPTP"), panelSptp, panelSptp.getPreferredSize().height);
        } else {
            commands.sptp = null;
            if (table1.getComponentsNames().contains(Shared.getMessage("SPTP"))) {
                table1.removeComponent(Shared.getMessage("SPTP"));
            }
        }


        // Release sets all four user-control flags to 0. Without it, userControlManual goes to -1,
        // and userControlPlan too when no plan is forced.
        if (buttonUserControlRelease.isSelected()) {
            commands.userControlManual = 0;
            commands.userControlColor = 0;
            commands.userControlOperation = 0;
            commands.userControlPlan = 0;

        } else {
            if (!buttonForceExistingPlan.isSelected() && !buttonForceCustomPlan.isSelected()) {
                commands.userControlPlan = -1;
            }
            commands.userControlManual = -1;
        }

        if (!buttonForceCustomPlan.isSelected() && !buttonForceExistingPlan.isSelected()) {
            panel2_2.removeAll();
        }

        // Settles userControlPlan over the assignments above: 1 when a plan is forced, else 0 when
        // release is selected and -1 otherwise. Example: release selected with no plan forced
        // gives 0; Force custom plan selected gives 1.
        if (!buttonForceCustomPlan.isSelected() && !buttonForceExistingPlan.isSelected()) {
            commands.userControlPlan = buttonUserControlRelease.isSelected() ? 0 : -1;
        } else {
            commands.userControlPlan = 1;
        }


        // These three flags are 1 while their button is selected and -1 otherwise.
        if (buttonClearAlarms.isSelected()) {
            commands.clearAlarms = 1;
        } else {
            commands.clearAlarms = -1;
        }

        if (buttonEmergency.isSelected()) {
            commands.emergency = 1;
        } else {
            commands.emergency = -1;
        }

        if (buttonRealtime.isSelected()) {
            commands.realtime = 1;
        } else {
            commands.realtime = -1;
        }

        // Same refresh as in loadCommands: the new table goes into panel2_1, which is shown only
        // when a row was added, and both areas are repainted so a plan editor change appears.
        table1.setEditable(true);
        table1.revalidate();

        panel2_1.removeAll();
        panel2_1.setVisible(visible);
        panel2_1.add(table1.getScrollPane(), BorderLayout.CENTER);
        panel2_1.setPreferredSize(new Dimension(0, table1.getDimensionHeight() + 1));

        panel2_1.revalidate();
        panel2_1.repaint();
        panel2_2.revalidate();
        panel2_2.repaint();

    }


    /**
     * Settles exclusive choices before the command set is rebuilt: release, Force existing plan
     * and Force custom plan deselect each other when one is selected, and so do the two special
     * demand buttons. Deselecting a button leaves the others as they are. Then every click runs
     * actionSelection and reloads the graphic view.
     */
    private class MyActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            if (e.getSource() == buttonUserControlRelease) {

                if (buttonUserControlRelease.isSelected()) {
                    buttonForceExistingPlan.setSelected(false);
                    buttonForceCustomPlan.setSelected(false);

                    // With both editor references dropped, actionSelection empties panel2_2
                    // because neither force button is selected.
                    panelJunctionCommandsExistingPlan = null;
                    panelJunctionCommandsCustomPlan = null;
                }

            } else if (e.getSource() == buttonForceExistingPlan) {

                if (buttonForceExistingPlan.isSelected()) {
                    buttonUserControlRelease.setSelected(false);
                    buttonForceCustomPlan.setSelected(false);

                    panelJunctionCommandsCustomPlan = null;
                }

            } else if (e.getSource() == buttonForceCustomPlan) {

                if (buttonForceCustomPlan.isSelected()) {
                    buttonUserControlRelease.setSelected(false);
                    buttonForceExistingPlan.setSelected(false);

                    panelJunctionCommandsExistingPlan = null;
                }

            } else if (e.getSource() == buttonSelectSpecialDemand) {

                if (buttonSelectSpecialDemand.isSelected()) {
                    buttonCancelSpecialDemand.setSelected(false);

                    panelJunctionCommandsExistingPlan = null;
                }
            } else if (e.getSource() == buttonCancelSpecialDemand) {

                if (buttonCancelSpecialDemand.isSelected()) {
                    buttonSelectSpecialDemand.setSelected(false);
                    panelJunctionCommandsExistingPlan = null;
                }
            }


            // Runs for every button, including those with no branch above, such as Colors mode or
            // Realtime.
            actionSelection();

            if (panelDeviceCommandsGeneralSvg != null) {
                panelDeviceCommandsGeneralSvg.reload();
            }


        }
    }


}
