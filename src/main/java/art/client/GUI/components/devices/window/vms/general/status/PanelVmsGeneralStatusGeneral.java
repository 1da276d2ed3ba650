/*
 * Shows a VMS sign's status in a horizontal split: on the left, the shared general-status panel,
 * an SVG panel and a read-only detailed-state table; on the right, the alarms panel. The
 * constructor builds every component in initialise and then fills them once through reload. reload
 * depends on the table rows and priority labels that initialise creates. It reads the device's
 * current status, asks each child panel to reload itself, and writes the timeout, blink,
 * brightness and priority values into the table. timer, edit, selection and deselection are empty,
 * so the values change only when reload is called again.
 */
package art.client.GUI.components.devices.window.vms.general.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * Panel for general status information from a VMS sign.
 */
public class PanelVmsGeneralStatusGeneral extends FlatPanel {

    // Components & variables
    private VmsGeneral device = null;

    private FlatSplitPane flatSplitPane1 = null;
    private FlatTableInput tableDetailed = null;
    /**
     * Row heights come from the shared GUI model and are read once, when this panel is created.
     */
    private final int TABLE_FIELD_HEIGTH = Shared.model.modelGui.TABLE_FIELD_HEIGTH;
    private final int TABLE_TITLE_HEIGTH = Shared.model.modelGui.TABLE_TITLE_HEIGTH;

    // Panels
    private Dimension symmetricalWidthDimension;
    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;

    /**
     * Priority labels in a fixed order, chosen by index in reload. Index 0 must stay the unknown
     * entry and the last index the lock entry.
     */
    private List<String> priorities = new ArrayList<>();

    /**
     * initialise must run first, because reload writes into tableDetailed and reads priorities,
     * and both are created there.
     */
    public PanelVmsGeneralStatusGeneral(VmsGeneral device) {
        this.device = device;
        initialise();
        reload();
    }

    // Implemented methods
    public void timer() {
    }

    public void edit(boolean value) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    //<editor-fold defaultstate="collapsed" desc="SetField">
    /**
     * Reload status data.
     */
    public void reload() {
        // Any exception, such as a null status, is printed rather than thrown. Rows set before the
        // failure keep their new values and the rest keep their old ones.
        try {
            // Prepare
            VmsGeneralStatus deviceStatus = device.getDeviceStatus();

            // General status panels
            if (panelDeviceStatusGeneral != null) {
                panelDeviceStatusGeneral.reload();
            }
            if (panelDeviceStatusGeneralAlarms != null) {
                panelDeviceStatusGeneralAlarms.reload();
            }
            if (panelDeviceStatusGeneralSvg != null) {
                panelDeviceStatusGeneralSvg.reload();
            }

            // Detailed state
            tableDetailed.setValue(Shared.getMessage("Timeout"), deviceStatus.timeout);
            // Each row is found by the same translated label that initialise used to add it, so
            // the label strings in both methods must match exactly.
            tableDetailed.setValue(Shared.getMessage("Blink on"), deviceStatus.blinkOn);
            tableDetailed.setValue(Shared.getMessage("Blink off"), deviceStatus.blinkOff);

            // Brightness mode
            String brightnessMode = "Unknown";
            // Only codes 1 and 2 have names; any other value, including 0, stays "Unknown". The
            // English word is translated later, when the row is set.
            switch (deviceStatus.brightnessMode) {
                case 1:
                    brightnessMode = "Auto";
                    break;
                case 2:
                    brightnessMode = "Manual";
                    break;
            }

            // Priority
            int selectedIndex = 0;

            // Select the priority (values 16, 32, 64, 128 map to Low..Above high; 256 or more is the lock)
            if (deviceStatus.priority < 256) {
                // With the six labels, i runs from 1 to 4, the indices between the unknown and
                // lock entries, and is tested against 2^(i+3). For example, priority 64 matches at
                // i = 3 (2^6) and shows "High". A value such as 48 matches nothing and stays at
                // index 0.
                for (int i = 1; i < priorities.size() - 1; i++) {
                    if (Math.pow(2, i + 3) == deviceStatus.priority) {
                        selectedIndex = i;
                        break;
                    }
                }
            } else {
                // Takes the last index from the list size rather than a fixed number, so it
                // follows the list if labels are added.
                selectedIndex = priorities.size() - 1;
            }

            // Brightness and priority
            tableDetailed.setValue(Shared.getMessage("Brightness mode"), Shared.getMessage(brightnessMode));
            tableDetailed.setValue(Shared.getMessage("Brightness level"), deviceStatus.brightnessLevel);
            // With the six labels from initialise, selectedIndex is between 0 and 5, so get stays
            // in range.
            tableDetailed.setValue(Shared.getMessage("Priority"), priorities.get(selectedIndex));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Initialise">
    /**
     * Initialise panels and components.
     */
    private void initialise() {
        // A failure is printed and building stops at that step, leaving later fields null. reload
        // then skips null child panels, but a null table fails inside reload's own catch.
        try {
            // Priorities
            priorities.add(Shared.getMessage("None or unknown"));
            priorities.add(Shared.getMessage("Low"));
            priorities.add(Shared.getMessage("Normal"));
            priorities.add(Shared.getMessage("High"));
            priorities.add(Shared.getMessage("Above high"));
            priorities.add(Shared.getMessage("Maximum (lock)"));

            // *****************
            // Panel left
            // *****************
            // Panels
            flatSplitPane1 = new FlatSplitPane();
            FlatPanel panelLeft = new FlatPanel();
            // These child panels take the device and refresh themselves when reload calls them.
            panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
            panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
            panelDeviceStatusGeneralSvg.setRaisedBorder(0, 0, 1, 0);
            // *****************
            // Panels
            // *****************
            FlatPanel panelDetailed = new FlatPanel();

            // *****************
            // Tables
            // *****************
            // Modes
            List<Object> modes = new ArrayList<>();
            modes.add(Shared.getMessage("Unknown"));
            modes.add(Shared.getMessage("Auto"));
            modes.add(Shared.getMessage("Manual"));

            // Detailed state
            tableDetailed = new FlatTableInput(200);
            tableDetailed.addTitle(Shared.getMessage("Detailed State"), TABLE_TITLE_HEIGTH);
            tableDetailed.addNumericTextField(Shared.getMessage("Timeout"), 0, 0, TABLE_FIELD_HEIGTH);
            tableDetailed.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("minutes"), 100, 0);
            tableDetailed.addTextField(Shared.getMessage("Blink on"), TABLE_FIELD_HEIGTH);
            tableDetailed.setMeasurementUnits(Shared.getMessage("Blink on"), Shared.getMessage("seconds"), 100, 0);
            tableDetailed.addTextField(Shared.getMessage("Blink off"), TABLE_FIELD_HEIGTH);
            tableDetailed.setMeasurementUnits(Shared.getMessage("Blink off"), Shared.getMessage("seconds"), 100, 0);
            tableDetailed.addTextField(Shared.getMessage("Brightness mode"), TABLE_FIELD_HEIGTH);
            tableDetailed.addNumericTextField(Shared.getMessage("Brightness level"), 0, 0, TABLE_FIELD_HEIGTH);
            tableDetailed.setMeasurementUnits(Shared.getMessage("Brightness level"), Shared.getMessage("%"), 100, 0);
            tableDetailed.addTextField(Shared.getMessage("Priority"), TABLE_FIELD_HEIGTH);
            // The table is display only; reload fills it through setValue.
            tableDetailed.setEditable(false);
            tableDetailed.revalidate();

            // *****************
            // Panel
            // *****************
            // Panel detailed state
            panelDetailed.setMinimumSize(new Dimension(0, 0));
            panelDetailed.setLayout(new BorderLayout());
            panelDetailed.setRaisedBorder(0, 0, 1, 0);
            // The table's scroll pane is added instead of the table itself, so the detailed rows
            // scroll within the bottom of the left side.
            panelDetailed.add(tableDetailed.getScrollPane(), BorderLayout.CENTER);

            // Panel
            panelLeft.setMinimumSize(new Dimension(0, 0));
            panelLeft.setLayout(new BorderLayout());
            panelLeft.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
            panelLeft.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
            panelLeft.add(panelDetailed, BorderLayout.SOUTH);
            // This same Dimension object becomes the preferred size of both halves. It uses the
            // general panel's width at this moment and a height of 0.
            symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(), 0);
            panelLeft.setPreferredSize(symmetricalWidthDimension);

            // *****************
            // Panel right
            // *****************
            FlatPanel panelRight = new FlatPanel();
            // The alarms panel fills the whole right half.
            panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);

            // Panel
            panelRight.setMinimumSize(new Dimension(0, 0));
            panelRight.setPreferredSize(symmetricalWidthDimension);
            panelRight.setRaisedBorder(0, 1, 0, 0);
            panelRight.setLayout(new BorderLayout());
            panelRight.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);

            // *****************
            // Main panel
            // *****************
            flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panelLeft);
            flatSplitPane1.setRightComponent(panelRight);
            // Places the divider at half of the split pane's size.
            flatSplitPane1.setDividerLocation(0.5);
            setLayout(new BorderLayout());
            add(flatSplitPane1, BorderLayout.CENTER);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>
}
