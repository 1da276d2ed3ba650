/*
 * Builds the status tab for an Asf device as a horizontal split pane. The left side holds the
 * shared general-status panel. The right side, inside a scroll pane, holds a read-only table of
 * detailed status above an SVG panel. The constructor builds the widgets in initialise() and then
 * fills them with reload(). reload() forwards to the child panels and copies fields from the
 * device's current AsfStatus into the table, turning the numeric state and brightness-mode codes
 * into messages. timer() reaches only the SVG panel, and a resize listener keeps the divider at
 * the middle.
 */
package art.client.GUI.components.devices.window.vms.asf.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;

import javax.swing.JSplitPane;

// ------------------------------------------------------------------------------------------------------------------------
// CODE
// ------------------------------------------------------------------------------------------------------------------------

/**
 * This class represents the general status tab of a panel for an Asf
 */
public class PanelAsfStatusGeneral extends FlatPanel {
    //-----------
    // ATTRIBUTES
    //-----------

    private final int TABLE_FIELD_HEIGTH = Shared.model.modelGui.TABLE_FIELD_HEIGTH;           // Height of a table field
    private final int TABLE_TITLE_HEIGTH = Shared.model.modelGui.TABLE_TITLE_HEIGTH;           // Height of a table title

    // GUI
    private Asf device = null;     // asf
    private FlatSplitPane flatSplitPane1 = null;
    private FlatTableInput tableStatus = null;
    /**
     * Width is read from the general-status panel right after it is built, with height 0; it is
     * then used as the preferred size of the left panel.
     */
    private Dimension symmetricalWidthDimension;

    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;

    // Miscellaneous
    private SimpleDateFormat dateFormat;

    //--------------------
    // PANEL CONTRUCTOR(S)
    //--------------------

    /**
     * Constructor of the class
     */
    public PanelAsfStatusGeneral(Asf device) {
        super();
        this.device = device;
        // initialise must run before reload, because reload uses tableStatus and dateFormat. If
        // initialise failed part way, reload hits a null field, and its own catch prints the
        // exception.
        initialise();
        reload();
    }

    //-----------------
    // PANEL ACTIVATION
    //-----------------

    public void timer() {
        // Only the SVG panel gets timer ticks; the detailed table changes only when reload is
        // called.
        panelDeviceStatusGeneralSvg.timer();
    }

    /**
     * Does nothing, so the detailed table stays read-only whatever the edit mode.
     */
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    //------------------------------------
    // SPECIFIC TAKE INFORMATION FUNCTIONS
    //------------------------------------

    /**
     * Completes all fields
     */
    public void reload() {
        // Any exception is printed and the rest of the refresh is skipped, so the table keeps
        // whatever values were set before the failure.
        try {
            // Inform components
            if (panelDeviceStatusGeneral != null) {
                panelDeviceStatusGeneral.reload();
            }
            if (panelDeviceStatusGeneralAlarms != null) {
                panelDeviceStatusGeneralAlarms.reload();
            }
            if (panelDeviceStatusGeneralSvg != null) {
                panelDeviceStatusGeneralSvg.reload();
            }

            // Load status
            if (device.getDeviceStatus() != null) {
                // When the device has no status yet, the table keeps its previous or empty values.
                AsfStatus status = device.getDeviceStatus();
                // Load status information
                tableStatus.setValue(Shared.getMessage("State"), getStateString(status.state));
                // These labels must be exactly the row labels added in initialise, since setValue
                // finds each row by its translated label.
                tableStatus.setValue(Shared.getMessage("Brightness level"), status.brightnessLevel);
                tableStatus.setValue(Shared.getMessage("Priority"), status.priority);
                tableStatus.setValue(Shared.getMessage("Blink on"), status.blinkOn);
                tableStatus.setValue(Shared.getMessage("Blink off"), status.blinkOff);
                tableStatus.setValue(Shared.getMessage("Timeout"), status.timeout);
                tableStatus.setValue(Shared.getMessage("Brightness mode"), getBrightnessModeString(status.brightnessMode));
                // The pattern comes from initialise. SimpleDateFormat only formats a Date or a
                // Number, so any other value throws IllegalArgumentException, which the catch
                // below prints.
                tableStatus.setValue(Shared.getMessage("Last order sent"), dateFormat.format(status.timestampOrder));
            }

            // Refresh svg panel
            panelDeviceStatusGeneralSvg.reload();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //-------------------
    // GUI INITIALISATION
    //-------------------

    private void initialise() {

        // Date formatter
        this.dateFormat = new SimpleDateFormat(Shared.getMessage("dd/MM/yyyy HH:mm:ss"));

        // A failure while building is printed, and every field not yet assigned stays null; the
        // date formatter above is created outside this block.
        try {
            // Flat split pane
            this.flatSplitPane1 = new FlatSplitPane();

            // Left panel
            FlatPanel panelLeft = new FlatPanel();

            this.panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(this.device, true);

            // Left panel can shrink freely
            panelLeft.setMinimumSize(new Dimension(0, 0));

            // Define layout
            panelLeft.setLayout(new BorderLayout());

            // Add general status panel
            panelLeft.add(this.panelDeviceStatusGeneral, BorderLayout.CENTER);

            // Calculate a symmetrical width dimension
            this.symmetricalWidthDimension = new Dimension(this.panelDeviceStatusGeneral.getWidth(), 0);

            // Right panel
            FlatPanel panelRight = new FlatPanel();

            FlatPanel panelDetailedStatus = new FlatPanel();
            this.tableStatus = new FlatTableInput(200);
            this.tableStatus.addTitle(Shared.getMessage("Detailed State"), this.TABLE_TITLE_HEIGTH);
            // Rows show in the order they are added here, whatever order reload fills them in.
            // Renaming a label here means renaming it in reload too.
            this.tableStatus.addTextField(Shared.getMessage("State"));
            this.tableStatus.addNumericTextField(Shared.getMessage("Priority"), 0, 0);
            this.tableStatus.addTextField(Shared.getMessage("Brightness mode"));
            this.tableStatus.addTextField(Shared.getMessage("Blink on"));
            this.tableStatus.addTextField(Shared.getMessage("Blink off"));
            this.tableStatus.addTextField(Shared.getMessage("Last order sent"));
            this.tableStatus.addNumericTextField(Shared.getMessage("Brightness level"), 0, 0);
            this.tableStatus.addNumericTextField(Shared.getMessage("Timeout"), 0, 0);
            this.tableStatus.setMeasurementUnits(Shared.getMessage("Blink off"), Shared.getMessage("seconds"), 100, 0);
            this.tableStatus.setMeasurementUnits(Shared.getMessage("Blink on"), Shared.getMessage("seconds"), 100, 0);
            this.tableStatus.setMeasurementUnits(Shared.getMessage("Brightness level"), Shared.getMessage("%"), 100, 2);
            this.tableStatus.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("minutes"), 100, 2);
            // Read-only, because this tab only shows device state.
            this.tableStatus.setEditable(false);
            this.tableStatus.revalidate();

            panelDetailedStatus.setLayout(new BorderLayout());
            panelDetailedStatus.setRaisedBorder(0, 0, 1, 0);
            // Preferred height follows the table's computed height plus one, so the NORTH slot is
            // sized to the rows it holds.
            panelDetailedStatus.setPreferredSize(new Dimension(0, this.tableStatus.getDimensionHeight() + 1));
            panelDetailedStatus.add(this.tableStatus.getScrollPane(), BorderLayout.CENTER);

            this.panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);

            panelRight.setMinimumSize(new Dimension(0, 0));
            panelRight.setPreferredSize(this.symmetricalWidthDimension);
            // Preferred height is the table height plus 300 for the SVG panel beneath it. With a
            // width of 0, the visible width comes from the split pane.
            panelRight.setPreferredSize(new Dimension(0, tableStatus.getDimensionHeight() + 300));
            panelRight.setRaisedBorder(0, 1, 0, 0);
            panelRight.setLayout(new BorderLayout());
            panelRight.add(panelDetailedStatus, BorderLayout.NORTH);
            panelRight.add(this.panelDeviceStatusGeneralSvg, BorderLayout.CENTER);

            FlatScrollPane scrollRight = new FlatScrollPane(panelRight);
            // With no horizontal bar, the right panel is held to the viewport width and only
            // scrolls vertically once the viewport is shorter than its preferred height.
            scrollRight.setHorizontalScrollBarPolicy(FlatScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollRight.setVerticalScrollBarPolicy(FlatScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            // Preferred Left Panel symmetrical with the Right Panel
            panelLeft.setPreferredSize(this.symmetricalWidthDimension);

            // Split pane
            this.flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            this.flatSplitPane1.setOneTouchExpandable();
            this.flatSplitPane1.changeDividerSize(16);
            // The left side is the general panel; the right side is the scrolling detail column.
            this.flatSplitPane1.setLeftComponent(panelLeft);
            this.flatSplitPane1.setRightComponent(scrollRight);

            // Add listeners
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e)
                {
                    // Set split pane in a proportional position
                    if (PanelAsfStatusGeneral.this.flatSplitPane1 != null) {
                        // Every resize resets the divider to half, which also undoes any manual
                        // drag. JSplitPane places a proportional divider at (width minus divider
                        // size) times the proportion. With a 16-pixel divider, a 1000-pixel-wide
                        // pane puts it at 492.
                        PanelAsfStatusGeneral.this.flatSplitPane1.setDividerLocation(0.5d);
                    }
                }
            });

            this.setLayout(new BorderLayout());
            // The split pane fills the whole tab.
            this.add(this.flatSplitPane1, BorderLayout.CENTER);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the status code to a translated label: 0 to 8 each have a message key, for example 5
     * gives "Flashing right", and any other value, negative included, gives "Unknown".
     */
    private String getStateString(int state)
    {
        switch (state) {
            case 0:
            {
                return Shared.getMessage("Off");
            }
            case 1:
            {
                return Shared.getMessage("Arrow");
            }
            case 2:
            {
                return Shared.getMessage("Cross");
            }
            case 3:
            {
                return Shared.getMessage("Right");
            }
            case 4:
            {
                return Shared.getMessage("Left");
            }
            case 5:
            {
                return Shared.getMessage("Flashing right");
            }
            case 6:
            {
                return Shared.getMessage("Flashing left");
            }
            case 7:
            {
                return Shared.getMessage("Bus");
            }
            case 8:
            {
                return Shared.getMessage("S52 Left");
            }

            default:
                return Shared.getMessage("Unknown");
        }
    }

    /**
     * Only 1 ("Auto") and 2 ("Manual") are recognised; 0 or any other code shows "Unknown".
     */
    private String getBrightnessModeString(int brightnessMode)
    {
        switch (brightnessMode) {
            case 1:
            {
                return Shared.getMessage("Auto");

            }
            case 2: {

                return Shared.getMessage("Manual");
            }

            default:
                return Shared.getMessage("Unknown");
        }
    }
}
