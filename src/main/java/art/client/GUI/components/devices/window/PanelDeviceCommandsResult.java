/*
 * Shows the results of device commands as a Swing panel: a results table on top and, below it, a
 * split area with a command description or graphic on the left and per-action detail tabs on the
 * right. Rows are DeviceActionBean objects, and reload puts a single bean into the results table.
 * Selecting a row sends that bean through MyFlatTableListener to reloadDeviceAction. That method
 * rebuilds one read-only form tab per DeviceAction and fills the description table and SVG graphic
 * from the bean's DeviceCommands. The periodic timer call is passed on to whichever graphic panel
 * was built last, so the graphic only refreshes after a row with commands and a known device has
 * been shown.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelDeviceCommandsResult extends ArticPanel {
    /**
     * Swapped out by setTableResult; initialise and initialiseTable configure whatever instance
     * this field holds at the time, so it must be set before either runs.
     */
    public FlatTableVerticalFilter tableResults = null;
    public FlatSplitPane flatSplitPane = null;
    /**
     * Points to the form built in the last pass of the reloadDeviceAction loop; earlier forms are
     * reachable only through their tabs.
     */
    protected FlatTableInput table1 = null; // Result table for each device action result
    protected FlatPanel panelDetailedInformation;
    private FlatTable tableDescription;
    private FlatPanel panelDeviceStatusGeneralSvg;
    private PanelDeviceCommandsGeneralSvg panelDeviceCommandsGeneralSvg;
    private FlatPanel panelCommandsDescription;
    private FlatTabbedPane flatTabbedPaneDescription;

    /**
     * Shared by every duration value; the "#.##" pattern keeps at most two decimals, so 1.456
     * shows as "1.46" and 2.0 as "2".
     */
    private DecimalFormat formatter;

    private FlatSplitPane flatSplitPane1Bottom;
    private FlatTabbedPane flatTabbedPane;
    private FlatTableInput tablePatron;
    /**
     * Holder for the results table at the top of the vertical split; setTableResult swaps its
     * centre child.
     */
    private FlatPanel pane1l;

    /**
     * Constructor
     *
     * @param tableResults table with result commands.
     */
    public PanelDeviceCommandsResult(FlatTableVerticalFilter tableResults) {
        // Assigned before initialise because initialiseTable adds columns to, and configures, this
        // exact instance.
        this.tableResults = tableResults;
        initialise();
    }

    /**
     * Create the columns of the table.
     */
    protected void createTable() {
        // The Group, Name and Location columns pass this panel with the name of one of its
        // getters, which take the row object; the other columns give only a method name.
        tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Status"), "getResultCode", 0.05f, false, true, 0));
        tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), this, "getGroup", 0.1f, false, true, 2));
        tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), this, "getName", 0.15f, false, true, 2));
        tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Location"), this, "getLocation", 0.15f, false, true, 2));
        tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "getType", 0.1f, false, true, 2));
        tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Action name"), "getActionName", 0.2f, false, true, 2));
    }

    /**
     * Fills the Group column for a row: the translated group when device information is present
     * and non-empty, else the translated "not found"; a null row, an object that is not a
     * DeviceActionBean, or any other exception yields an empty string.
     */
    public String getGroup(Object object) {
        try {
            // Cast object to device action and check null.
            DeviceActionBean action = (DeviceActionBean) object;
            if (action == null) {
                return "";
            }

            // Get the group.
            if (action.getDeviceInformation() != null && !action.getDeviceInformation().getGroup().isEmpty()) {
                return Shared.getMessage(action.getDeviceInformation().getGroup());
            } else {
                return Shared.getMessage("not found");
            }
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * Fills the Name column from the row's device information, falling back to the identifier
     * followed by " not found" when the name is empty.
     */
    public String getName(Object object) {
        try {
            // Cast object to device action and check null.
            DeviceActionBean action = (DeviceActionBean) object;
            if (action == null) {
                return "";
            }

            // Get the device name.
            if (action.getDeviceInformation() != null && !action.getDeviceInformation().getName().isEmpty()) {
                return Shared.getMessage(action.getDeviceInformation().getName());
            } else {
                // If device information is null, this branch throws when it reads the identifier,
                // and the catch returns an empty string.
                return Shared.getMessage(action.getDeviceInformation().getIdentifier() + " not found");
            }
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * Fills the Location column with the same null and empty rules as getGroup: a present,
     * non-empty location is translated, otherwise "not found".
     */
    public String getLocation(Object object) {
        try {
            // Cast object to device action and check null.
            DeviceActionBean action = (DeviceActionBean) object;
            if (action == null) {
                return "";
            }

            // Get the device location.
            if (action.getDeviceInformation() != null && !action.getDeviceInformation().getLocation().isEmpty()) {
                return Shared.getMessage(action.getDeviceInformation().getLocation());
            } else {
                return Shared.getMessage("not found");
            }
        } catch (Exception ignore) {
            return "";
        }
    }


    /**
     * Set the table results.
     *
     * @param tableResult new table result.
     */
    public void setTableResult(FlatTableVerticalFilter tableResult) {
        // Runs before the field is reassigned because the old instance is needed to remove it from
        // the holder panel.
        pane1l.remove(this.tableResults);
        pane1l.revalidate();
        this.tableResults = tableResult;

        // Earlier listeners are dropped first so a table reused from another panel does not notify
        // that panel's handlers as well.
        this.tableResults.removeFlatTableListeners();
        this.tableResults.addFlatTableListener(new MyFlatTableListener());

        // A table whose inner JTable is still null has not been built yet, so it gets this panel's
        // columns, sort settings, listener and status renderer.
        if (tableResult.table == null) {
            initialiseTable();
        }

        pane1l.add(this.tableResults, BorderLayout.CENTER);
        pane1l.repaint();
        repaint();
    }

    /**
     * Builds the results table in a fixed order: columns are added, then initialise creates the
     * inner table, and only after that can selection mode, listener and renderer be set on it.
     */
    private void initialiseTable() {
        createTable();
        this.tableResults.initialise();
        this.tableResults.tableData.properties.sortNameColumn = Shared.getMessage("Request timestamp");
        this.tableResults.tableData.properties.sortAscendent = true;
        this.tableResults.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.tableResults.addFlatTableListener(new MyFlatTableListener());
        // The custom renderer is attached by column title, so it must match the translated
        // "Status" title used in createTable.
        this.tableResults.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(this.tableResults));
        // A zero minimum size lets the split pane divider shrink the table area all the way.
        this.tableResults.setMinimumSize(new Dimension(0, 0));
        this.tableResults.setEditable(false);
        this.tableResults.allowEditing(false);
    }

    /**
     * Initialise the content.
     */
    protected void initialise() {
        this.formatter = new DecimalFormat("#.##");
        // Top component panel.
        this.flatSplitPane = new FlatSplitPane();
        this.pane1l = new FlatPanel();
        initialiseTable();
        pane1l.setLayout(new BorderLayout());
        pane1l.add(this.tableResults, BorderLayout.CENTER);
        pane1l.setMinimumSize(new Dimension(0, 0));
        pane1l.setPreferredSize(new Dimension(0, 0));

        // Bottom component panel.
        this.flatSplitPane1Bottom = new FlatSplitPane();
        // Device action result table.
        this.panelDetailedInformation = new FlatPanel();
        // Form with the same fields that reloadDeviceAction builds for each action; its measured
        // height sets the preferred height of the detail tabs below.
        this.tablePatron = new FlatTableInput(175);
        this.tablePatron.addTitle(Shared.getMessage("Device"), 22);
        this.tablePatron.addTextField(Shared.getMessage("Type"), 22);
        this.tablePatron.addTextField(Shared.getMessage("Group"), 22);
        this.tablePatron.addTextField(Shared.getMessage("Name"), 22);
        this.tablePatron.addTextField(Shared.getMessage("Location"), 22);
        this.tablePatron.addTitle(Shared.getMessage("Action"), 22);
        // The trailing space keeps the action's Type and Name fields apart from the device's Type
        // and Name fields, since values are set by label text.
        this.tablePatron.addTextField(Shared.getMessage("Type "), 22);
        this.tablePatron.addTextField(Shared.getMessage("Name "), 22);
        this.tablePatron.addTextField(Shared.getMessage("Description"), 22);
        this.tablePatron.addTextField(Shared.getMessage("User"), 22);
        this.tablePatron.addTextField(Shared.getMessage("Computer"), 22);
        this.tablePatron.addTextField(Shared.getMessage("Request"), 22);
        this.tablePatron.addTextField(Shared.getMessage("Response"), 22);
        this.tablePatron.addTextField(Shared.getMessage("Duration"), 22);
        // Attaches the seconds unit to the Duration field; the two numbers are passed on to the
        // form library as given.
        this.tablePatron.setMeasurementUnits(Shared.getMessage("Duration"), Shared.getMessage("seconds"), 100, 0);
        this.tablePatron.addTitle(Shared.getMessage("Result"), 22);
        this.tablePatron.addTextField(Shared.getMessage("Status"), 22);
        this.tablePatron.addTextField(Shared.getMessage("Error"), 22);
        this.tablePatron.setEditable(false);
        this.tablePatron.revalidate();
        this.flatTabbedPane = new FlatTabbedPane();
        this.flatTabbedPane.allowTitleChange(false);
        this.flatTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
            }
        });
        // The preferred height is the form height plus fixed extra pixels, so the bottom split
        // asks for enough room to show one whole form tab.
        this.flatTabbedPane.setPreferredSize(new Dimension(0, this.tablePatron.getDimensionHeight() + 17 + 35));
        this.panelDetailedInformation.setLayout(new BorderLayout());
        this.panelDetailedInformation.add(this.flatTabbedPane, BorderLayout.CENTER);
        this.panelDetailedInformation.setPreferredSize(new Dimension(0, this.tablePatron.getDimensionHeight() + 17 + 35));

        // Panel with device action commands description and svg.
        panelCommandsDescription = new FlatPanel();
        flatTabbedPaneDescription = new FlatTabbedPane();
        flatTabbedPaneDescription.allowTitleChange(false);
        // Panel with commands description.
        FlatPanel panelDescription = new FlatPanel();
        tableDescription = new FlatTable();
        // A single header-less column reads getDescription from each DeviceDescriptionBean row, so
        // every description line appears as one row.
        tableDescription.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Detail"), "getDescription", 0.13f, false, true, 2));
        tableDescription.initialise();
        tableDescription.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        tableDescription.tableData.properties.sortAscendent = true;
        tableDescription.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableDescription.table.setTableHeader(null);
        tableDescription.setMinimumSize(new Dimension(0, 0));
        tableDescription.setEditable(false);
        tableDescription.allowEditing(false);
        panelDescription.setLayout(new BorderLayout());
        panelDescription.add(this.tableDescription, BorderLayout.CENTER);
        // Panel with graphic.
        panelDeviceStatusGeneralSvg = new FlatPanel();
        panelDeviceStatusGeneralSvg.setLayout(new BorderLayout());
        // An empty placeholder fills the Graphic tab until updateGraphicSVG replaces it.
        panelDeviceStatusGeneralSvg.add(new FlatPanel(), BorderLayout.CENTER);
        flatTabbedPaneDescription.addTab(Shared.getMessage("Description"), panelDescription);
        flatTabbedPaneDescription.addTab(Shared.getMessage("Graphic"), panelDeviceStatusGeneralSvg);
        panelCommandsDescription.setLayout(new BorderLayout());
        panelCommandsDescription.add(flatTabbedPaneDescription, BorderLayout.CENTER);
        panelCommandsDescription.setPreferredSize(new Dimension(0, 0));

        // Add panels to split pane.
        flatSplitPane1Bottom.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1Bottom.setOneTouchExpandable();
        flatSplitPane1Bottom.changeDividerSize(16);
        flatSplitPane1Bottom.setRightComponent(this.panelDetailedInformation);
        flatSplitPane1Bottom.setLeftComponent(panelCommandsDescription);
        // Places the divider halfway once the split has a size, giving description and details
        // equal width.
        flatSplitPane1Bottom.setDividerLocation(0.5);
        // The bottom split takes its height from the detail panel, which the resize handler below
        // reads back.
        flatSplitPane1Bottom.setPreferredSize(new Dimension(0, (int) panelDetailedInformation.getPreferredSize().getHeight()));

        this.flatSplitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
        this.flatSplitPane.setOneTouchExpandable();
        this.flatSplitPane.setTopComponent(pane1l);
        this.flatSplitPane.setBottomComponent(flatSplitPane1Bottom);
        // On each resize the divider moves so the bottom area keeps its preferred height and the
        // table takes the rest; for example a 800 px split with a 400 px bottom area puts the
        // divider at 400.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                try {
                    flatSplitPane.setDividerLocation((int) (flatSplitPane.getHeight() - flatSplitPane1Bottom.getPreferredSize().getHeight()));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        this.setLayout(new BorderLayout());
        this.add(new FlatTitle(Shared.getMessage("Results"), 24), BorderLayout.NORTH);
        this.add(this.flatSplitPane, BorderLayout.CENTER);
        this.setRaisedBorder(0, 0, 1, 0);
    }

    /**
     * Reload the device commands results.
     *
     * @param deviceActionBean device action bean with the command results.
     */
    public void reload(DeviceActionBean deviceActionBean) {
        try {
            this.tableResults.table.clearSelection();
            this.tableResults.tableData.setData(new Object[]{deviceActionBean});
            this.tableResults.table.repaint();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Show action
     *
     * @param deviceActionBean device action command result.
     */
    protected void reloadDeviceAction(DeviceActionBean deviceActionBean) {
        // All old tabs go first, so a bean with no actions leaves the detail area empty.
        this.flatTabbedPane.removeAll();

        // Add all the device action commands results to the tabs.
        for (DeviceAction deviceAction : deviceActionBean.getDeviceActions()) {
            // Each action gets a fresh form because a tab keeps its own component; reusing one
            // form would leave only the last tab showing values.
            this.table1 = new FlatTableInput(125);
            this.table1.addTitle(Shared.getMessage("Device"), 22);
            this.table1.addTextField(Shared.getMessage("Type"), 22);
            this.table1.addTextField(Shared.getMessage("Group"), 22);
            this.table1.addTextField(Shared.getMessage("Name"), 22);
            this.table1.addTextField(Shared.getMessage("Location"), 22);
            this.table1.addTitle(Shared.getMessage("Action"), 22);
            this.table1.addTextField(Shared.getMessage("Type "), 22);
            this.table1.addTextField(Shared.getMessage("Name "), 22);
            this.table1.addTextField(Shared.getMessage("Description"), 22);
            this.table1.addTextField(Shared.getMessage("User"), 22);
            this.table1.addTextField(Shared.getMessage("Computer"), 22);
            this.table1.addTextField(Shared.getMessage("Request"), 22);
            this.table1.addTextField(Shared.getMessage("Response"), 22);
            this.table1.addTextField(Shared.getMessage("Duration"), 22);
            this.table1.setMeasurementUnits(Shared.getMessage("Duration"), Shared.getMessage("seconds"), 100, 0);
            this.table1.addTitle(Shared.getMessage("Result"), 22);
            this.table1.addTextField(Shared.getMessage("Status"), 22);
            this.table1.addTextField(Shared.getMessage("Error"), 22);
            this.table1.setEditable(false);
            this.table1.revalidate();

            // The tab shows the form's scroll pane, not the form, so long forms can scroll inside
            // the tab.
            this.flatTabbedPane.addTab(Shared.getMessage(deviceAction.actionName), this.table1.getScrollPane());

            String resultCodeMessage = "";

            // getTypeFromDeviceAction looks the device up in the client model, so the type shows
            // the device class of the current model entry.
            this.table1.setValue(Shared.getMessage("Type"), getTypeFromDeviceAction(deviceAction));
            this.table1.setValue(Shared.getMessage("Name"), Shared.getMessage(deviceAction.deviceInformation.getName()));
            this.table1.setValue(Shared.getMessage("Group"), deviceAction.deviceInformation.getGroup());
            this.table1.setValue(Shared.getMessage("Location"), deviceAction.deviceInformation.getLocation());
            this.table1.setValue(Shared.getMessage("Type "), Shared.getMessage(deviceAction.actionClassType));
            this.table1.setValue(Shared.getMessage("Name "), Shared.getMessage(deviceAction.actionName));
            this.table1.setValue(Shared.getMessage("User"), deviceAction.username);
            this.table1.setValue(Shared.getMessage("Computer"), deviceAction.computer);

            // The date pattern goes through Shared.getMessage, so a translation can supply its own
            // pattern.
            SimpleDateFormat sdfh = new SimpleDateFormat(Shared.getMessage("dd/MM/yyyy HH:mm:ss"));
            try {
                this.table1.setValue(Shared.getMessage("Request"), sdfh.format(new Date(deviceAction.requestTimestamp)));
            } catch (Exception exception) {
                // If formatting the request time fails the field is blanked, whereas the response
                // field below falls back to the raw timestamp value.
                this.table1.setValue(Shared.getMessage("Request"), "");
            }
            try {
                this.table1.setValue(Shared.getMessage("Response"), sdfh.format(new Date(deviceAction.resultTimestamp)));
            } catch (Exception exception) {
                this.table1.setValue(Shared.getMessage("Response"), deviceAction.resultTimestamp);
            }
            this.table1.setValue(Shared.getMessage("Duration"), this.formatter.format(deviceAction.getDuration()));

            // Maps codes 0 to 3 to translated status words; any other code has no case here, so
            // the Status field stays empty.
            switch (deviceAction.resultCode) {
                case 0:
                    resultCodeMessage = Shared.getMessage("Unknown");
                    break;
                case 1:
                    resultCodeMessage = Shared.getMessage("Correct");
                    break;
                case 2:
                    resultCodeMessage = Shared.getMessage("Error");
                    break;
                case 3:
                    resultCodeMessage = Shared.getMessage("Not send");
                    break;
            }

            this.table1.setValue(Shared.getMessage("Status"), resultCodeMessage);
            this.table1.setValue(Shared.getMessage("Error"), deviceAction.resultMessage);
        }

        // When commands are present, the left side shows their description lines and, if the
        // device is found in the client model, their graphic.
        DeviceCommands command = deviceActionBean.getDeviceCommands();

        if (command != null) {
            // Description lines are fetched in the configured language and each is also passed
            // through Shared.getMessage before being wrapped as a row.
            List<String> ldescription = command.getDescription(Shared.configuration.general.language);
            ArrayList<DeviceDescriptionBean> ldeviceDescriptionBean = new ArrayList<>();
            for (String descriptionLine : ldescription) {
                ldeviceDescriptionBean.add(new DeviceDescriptionBean(Shared.getMessage(descriptionLine)));
            }
            this.tableDescription.tableData.setData(ldeviceDescriptionBean.toArray());
            this.tableDescription.repaint();

            // The graphic needs the live Device from the model; an unknown identifier leaves the
            // earlier graphic in place, since this branch then changes nothing else.
            if (deviceActionBean.getDeviceInformation().getIdentifier() != null) {
                Device device = Shared.model.modelDevices.getDevice(deviceActionBean.getDeviceInformation().getIdentifier());

                if (device != null) {
                    updateGraphicSVG(device, command);
                }
            }
        } else {
            // With no commands the description rows and the graphic are removed, so nothing from a
            // previous selection remains on the left.
            this.tableDescription.tableData.setData(new ArrayList());
            this.tableDescription.repaint();
            this.panelDeviceStatusGeneralSvg.removeAll();
            this.panelDeviceStatusGeneralSvg.revalidate();
            this.panelDeviceStatusGeneralSvg.repaint();
        }
    }

    /**
     * Builds a new graphic panel for this device and commands and makes it the only child of the
     * Graphic tab; the field keeps it for timer().
     */
    private void updateGraphicSVG(Device device, DeviceCommands commands) {
        this.panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, commands);
        this.panelDeviceStatusGeneralSvg.removeAll();
        // The layout is set again because removeAll leaves the layout in place but the graphic
        // must fill the tab.
        this.panelDeviceStatusGeneralSvg.setLayout(new BorderLayout());
        this.panelDeviceStatusGeneralSvg.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
        this.panelDeviceStatusGeneralSvg.revalidate();
        this.panelDeviceStatusGeneralSvg.repaint();


        // reload runs after the panel is in the tree; any exception it throws is ignored, leaving
        // the graphic as constructed.
        try {
            panelDeviceCommandsGeneralSvg.reload();
        } catch (Exception exception) {
        }
    }

    /**
     * Returns the translated device type of the given device action.
     */
    public String getTypeFromDeviceAction(Object object) {
        try {
            // Cast object to deviceaction and check null.
            DeviceAction action = (DeviceAction) object;
            if (action != null) {
                // Get type device.
                if (action.deviceInformation != null && action.deviceInformation.getIdentifier() != null) {
                    return Shared.getMessage(Shared.model.modelDevices.getDevice(action.deviceInformation.getIdentifier()).getClassName());
                } else {
                    return Shared.getMessage("not found");
                }
            }
            return Shared.getMessage("");
        } catch (Exception ignore) {
            return "";
        }
    }

    @Override
    public void reload() {
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    /**
     * Passes the periodic tick to the current graphic panel; before any graphic exists the field
     * is null and the exception is swallowed.
     */
    @Override
    public void timer() {
        try {
            this.panelDeviceCommandsGeneralSvg.timer();
        } catch (Exception exception) {
            // do nothing
        }
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean add) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    /**
     * This class defines the listeners for the table of device action results.
     */
    private class MyFlatTableListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] instances) {
        }

        /**
         * Only the first selected row is shown, which fits the single-selection mode set on the
         * table.
         */
        @Override
        public void selection(Object[] instances) {
            try {
                if (instances.length != 0) {
                    reloadDeviceAction((DeviceActionBean) instances[0]);
                } else {
                    // With nothing selected a bean is built from null arguments and passed on, so
                    // reloadDeviceAction still clears the old tabs first; any exception is
                    // printed.
                    reloadDeviceAction(new DeviceActionBean(null, new Object[]{null}));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void modified(Object instance) {
        }

        @Override
        public void add(int what) {
        }

        @Override
        public void delete(Object[] instances, KeyEvent evt) {
        }

        @Override
        public void button(Object instance, Object[] instances) {
        }
    }

    /**
     * Wraps one translated description line so the description table can read it through
     * getDescription.
     */
    private static class DeviceDescriptionBean {
        String description;

        public DeviceDescriptionBean(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Draws the Status column as a centred icon only, using one label for selected cells and one
     * for unselected cells, each styled from the table's look.
     */
    private class MyTableCellRender extends FlatCellRender {
        private FlatLabel flatLabel = new FlatLabel();
        private FlatLabel flatLabelSelected = new FlatLabel();

        public MyTableCellRender(FlatTable flatTable) {
            super(flatTable);
            this.flatLabel.getLook().font = flatTable.getLook().cellFont;
            this.flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
            this.flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
            this.flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
            this.flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

            this.flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
            this.flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
            this.flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
            this.flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
            this.flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The row's bean is read from the table data by row index, so the four negative result
            // codes are checked on the bean, while the codes 0 to 3 are taken from the cell value.
            DeviceActionBean action = (DeviceActionBean) flatTable.tableData.getData(row);

            ImageIcon image = null;
            try {
                // Each negative code picks an icon tinted with a colour from the current look
                // design; they are rebuilt on every paint, unlike the static square icons.
                if ((action != null) && (action.getResultCode() == -3)) {
                    Color color = FlatGUI.lookDesign.getColor("general.selection.color");
                    image = new ImageIcon(FlatGUI.getImage22url(Color.black, color, 15, Resources.getResourceURL("data/art.client/icons/16x16/right-arrow.png")));
                } else if ((action != null) && (action.getResultCode() == -1)) {
                    Color color = FlatGUI.lookDesign.getColor("dialog.warning.icon.color");
                    image = new ImageIcon(FlatGUI.getImage22url(Color.black, color, 15, Resources.getResourceURL("data/art.client/icons/16x16/warning-exclamation-sign.png")));
                } else if ((action != null) && (action.getResultCode() == -4)) {
                    Color color = FlatGUI.lookDesign.getColor("button.color.disabled.icon");
                    image = new ImageIcon(FlatGUI.getImage22url(Color.black, color, 15, Resources.getResourceURL("data/art.client/icons/16x16/hourglass.png")));
                } else if ((action != null) && (action.getResultCode() == -2)) {
                    Color color = FlatGUI.lookDesign.getColor("dialog.error.icon.color");
                    image = new ImageIcon(FlatGUI.getImage22url(Color.black, color, 15, Resources.getResourceURL("data/art.client/icons/16x16/forbidden-mark.png")));
                } else {
                    // Only a Byte value picks a square icon; any other value type or code leaves
                    // the icon null, which clears the reused label.
                    if (value instanceof Byte) {
                        switch ((Byte) value) {
                            case 0:
                                image = PanelDeviceCommandsResult.iconMagenta;
                                break;
                            case 1:
                                image = PanelDeviceCommandsResult.iconGreen;
                                break;
                            case 2:
                                image = PanelDeviceCommandsResult.iconRed;
                                break;
                            case 3:
                                image = PanelDeviceCommandsResult.iconBlue;
                                break;
                        }
                    }
                }

                // The label is reused across cells, so the icon is set on every call, including
                // null, to avoid showing the previous cell's icon.
                if (isSelected) {
                    this.flatLabelSelected.setIcon(image);
                    return this.flatLabelSelected;
                } else {
                    this.flatLabel.setIcon(image);
                    return this.flatLabel;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // After an error the unselected label is returned with whatever icon had been
                // chosen before the failure.
                this.flatLabel.setIcon(image);
                return this.flatLabel;
            }
        }
    }

    /**
     * Loaded once for the class and shared by every renderer and panel instance.
     */
    protected static final ImageIcon iconMagenta = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-magenta.png");
    protected static final ImageIcon iconGreen = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-green.png");
    protected static final ImageIcon iconRed = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-red.png");
    protected static final ImageIcon iconBlue = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-blue.png");

    /**
     * Create a title panel with a separator.
     *
     * @param title  string with the title.
     * @param height height of the separator.
     * @return component with the title.
     */
    public FlatPanel title(String title, int height) {
        FlatPanel panel = new FlatPanel();
        FlatTableInput table = new FlatTableInput(200);
        table.addSeparator(title, height);
        table.revalidate();
        panel.setLayout(new BorderLayout());
        panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
        panel.add(table.getScrollPane(), BorderLayout.NORTH);
        panel.setRaisedBorder(0, 0, 1, 0);
        return panel;
    }
}
