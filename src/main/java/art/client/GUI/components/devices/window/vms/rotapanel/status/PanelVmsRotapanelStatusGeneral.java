/*
 * Shows the status of a rotating-panel sign in the two scrollable halves of a horizontal split
 * pane. The left half holds the shared general status table, and the right half holds a read-only
 * detailed table above an SVG view. The constructor builds the components once through initialise
 * and then fills them through reload. Each timer call runs reload again, which refreshes the three
 * shared sub-panels and rewrites the six detailed rows from the device's current status object.
 * getStatusFace turns the numeric face into text for display.
 */
package art.client.GUI.components.devices.window.vms.rotapanel.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.vms.rotapanel.VmsRotapanelStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Panel for general status information from a RotaPanel(VMS) sign.
 */
public class PanelVmsRotapanelStatusGeneral extends FlatPanel {

    // Components & variables
    private VmsRotapanel device = null;

    private FlatSplitPane flatSplitPane1 = null;
    private FlatTableInput tableDetailed = null;
    /**
     * Row heights are read from the shared GUI model when the panel is constructed, so these rows
     * use the same heights as the application's other tables.
     */
    private final int TABLE_FIELD_HEIGTH = Shared.model.modelGui.TABLE_FIELD_HEIGTH;
    private final int TABLE_TITLE_HEIGTH = Shared.model.modelGui.TABLE_TITLE_HEIGTH;

    // Panels
    private Dimension symmetricalWidthDimension;
    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;

    /**
     * initialise must run before reload, because reload writes into tableDetailed, and that table
     * only exists after initialise has run.
     */
    public PanelVmsRotapanelStatusGeneral(VmsRotapanel device) {
        this.device = device;
        initialise();
        reload();
    }

    // Implemented methods
    public void timer() {
        // Each timer tick does a full reload, and no values are kept between ticks apart from the
        // components themselves.
        reload();
    }

    /**
     * Nothing here is editable, because the detailed table is fixed as read-only in initialise.
     */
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
        // Any exception is printed and the panel keeps its previous values. Examples are a null
        // status, or a table left unbuilt because initialise failed.
        try {
            // Prepare
            VmsRotapanelStatus deviceStatus = device.getDeviceStatus();

            // General status panels
            if (panelDeviceStatusGeneral != null) {
                // The sub-panels are refreshed before the status object is dereferenced, so they
                // still update when getDeviceStatus returns null and the table rows then fail.
                panelDeviceStatusGeneral.reload();
            }
            if (panelDeviceStatusGeneralAlarms != null) {
                panelDeviceStatusGeneralAlarms.reload();
            }
            if (panelDeviceStatusGeneralSvg != null) {
                panelDeviceStatusGeneralSvg.reload();
            }

            // Fill detailed state table
            tableDetailed.setValue(Shared.getMessage("Face"), getStatusFace(deviceStatus.face));
            // These three boolean flags fill the check-box rows, which show the On and Off texts.
            tableDetailed.setValue(Shared.getMessage("Light"), deviceStatus.lightActive);
            tableDetailed.setValue(Shared.getMessage("Test"), deviceStatus.turnTestActive);
            tableDetailed.setValue(Shared.getMessage("Communication Test"), deviceStatus.turnTest15);
            tableDetailed.setValue(Shared.getMessage("Interval"), deviceStatus.rotationInterval);
            tableDetailed.setValue(Shared.getMessage("Hour of day"), deviceStatus.hourOfDay);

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
        try {
            // *****************
            // Panel left
            // *****************
            // Panels
            flatSplitPane1 = new FlatSplitPane();
            FlatPanel panelLeft = new FlatPanel();
            panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device, true);
            panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);

            // Panel
            panelLeft.setMinimumSize(new Dimension(0, 0));
            panelLeft.setLayout(new BorderLayout());
            panelLeft.add(panelDeviceStatusGeneral, BorderLayout.CENTER);
            // The left panel's preferred width is copied from the general status panel's width at
            // this moment, with a height of zero.
            symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(), 0);
            panelLeft.setPreferredSize(symmetricalWidthDimension);
            FlatScrollPane scrollLeft = new FlatScrollPane(panelLeft);
            scrollLeft.setHorizontalScrollBarPolicy(FlatScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollLeft.setVerticalScrollBarPolicy(FlatScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            // Wheel scrolling is switched off on the inner table's scroll pane so that wheel
            // events go to the enclosing scroll pane, scrollLeft.
            panelDeviceStatusGeneral.getGeneralStateTable().getScrollPane().setWheelScrollingEnabled(false);

            // *****************
            // Panel right
            // *****************
            // Panels
            FlatPanel panelRight = new FlatPanel();

            // Table
            FlatPanel panelDetailed = new FlatPanel();

            tableDetailed = new FlatTableInput(200);
            tableDetailed.addTitle(Shared.getMessage("Detailed State"), TABLE_TITLE_HEIGTH);
            // Rows are added in display order. Their labels become the keys that reload passes to
            // setValue.
            tableDetailed.addTextField(Shared.getMessage("Face"), TABLE_FIELD_HEIGTH);
            tableDetailed.addCheckBox(Shared.getMessage("Light"), Shared.getMessage("On"), Shared.getMessage("Off"), TABLE_FIELD_HEIGTH);
            tableDetailed.addCheckBox(Shared.getMessage("Test"), Shared.getMessage("On"), Shared.getMessage("Off"), TABLE_FIELD_HEIGTH);
            tableDetailed.addCheckBox(Shared.getMessage("Communication Test"), Shared.getMessage("On"), Shared.getMessage("Off"), TABLE_FIELD_HEIGTH);
            tableDetailed.addTextField(Shared.getMessage("Interval"), TABLE_FIELD_HEIGTH);
            tableDetailed.setMeasurementUnits(Shared.getMessage("Interval"), Shared.getMessage("minutes"), 100, 0);
            tableDetailed.addTextField(Shared.getMessage("Hour of day"), TABLE_FIELD_HEIGTH);
            tableDetailed.setEditable(false);
            tableDetailed.revalidate();
            tableDetailed.getScrollPane().setWheelScrollingEnabled(false);

            // Panel detailed state
            panelDetailed.setMinimumSize(new Dimension(0, 0));
            panelDetailed.setLayout(new BorderLayout());
            panelDetailed.setRaisedBorder(0, 0, 1, 0);
            // The height is the table's full height plus one pixel, which matches the one-pixel
            // bottom border set on the line above.
            panelDetailed.setPreferredSize(new Dimension(0, tableDetailed.getDimensionHeight() + 1));
            panelDetailed.add(tableDetailed.getScrollPane(), BorderLayout.CENTER);
            panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);

            // Panel right
            panelRight.setMinimumSize(new Dimension(0, 0));
            panelRight.setPreferredSize(symmetricalWidthDimension);
            // The resulting preferred size has zero width and a height of the detailed table plus
            // 200 pixels, leaving room for the SVG view below the table.
            panelRight.setPreferredSize(new Dimension(0, tableDetailed.getDimensionHeight() + 200));
            panelRight.setRaisedBorder(0, 1, 0, 0);
            panelRight.setLayout(new BorderLayout());
            // With BorderLayout, NORTH keeps the detailed table at its preferred height, and
            // CENTER gives the SVG view all the remaining space.
            panelRight.add(panelDetailed, BorderLayout.NORTH);
            panelRight.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
            FlatScrollPane scrollRight = new FlatScrollPane(panelRight);
            scrollRight.setHorizontalScrollBarPolicy(FlatScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollRight.setVerticalScrollBarPolicy(FlatScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            // *****************
            // Main panel
            // *****************
            flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(scrollLeft);
            flatSplitPane1.setRightComponent(scrollRight);
            // A proportional location of 0.5 splits the width evenly between the two scroll panes.
            flatSplitPane1.setDividerLocation(0.5);
            setLayout(new BorderLayout());
            add(flatSplitPane1, BorderLayout.CENTER);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="GetStatusFace">
    /**
     * Gets the face in a meaningful string.
     *
     * @param face Face as an integer.
     * @return Face as a string.
     */
    private String getStatusFace(int face) {
        String result = "";

        // Only codes 0 to 3 are mapped. Code 0 gives the translated "Unknown" and codes 1 to 3
        // give the letters A to C, so for example face 2 returns "B".
        switch (face) {
            case 0:
                result = Shared.getMessage("Unknown");
                break;
            case 1:
                result = "A";
                break;
            case 2:
                result = "B";
                break;
            case 3:
                result = "C";
                break;
            default:
                // Any other code throws AssertionError. That is an Error rather than an Exception,
                // so the catch in reload does not handle it and it propagates to reload's caller,
                // such as timer or the constructor.
                throw new AssertionError();
        }

        return result;
    }
    //</editor-fold>
}
