/*
 * Shows two live tables of vehicles at the DD60 entrance of a customs device. The left table lists
 * priority vehicles and the right table lists refused vehicles with a reason, and both sit above
 * one shared camera picture panel. Each inner panel asks the server for vehicles changed since its
 * timestamp, using the method name given at construction, and turns the results into table rows.
 * The outer panel joins the two: their edit toggles mirror each other, a row selected in one table
 * clears the other, and timer, selection and deselection calls go to both. Each reload copies the
 * border queue lengths from the device status into the numeric fields of borderLength.
 */
package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.customs.status.beans.ParkingStatusVehicleBean;
import art.client.GUI.components.devices.window.lpr.realtime.PanelPictureNeuralCameraDetection;
import art.client.invokes.InvokesCustoms;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsStatus;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusArea;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusAreaBorderInput;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class PanelCustomsStatusEntranceDD60Vehicles extends ArticPanel
{
    /**
     * Device whose status and vehicle lists are shown; it is handed to both inner panels at
     * construction and again on every timer tick.
     */
    private Customs device;

    /**
     * Two-field numeric input keyed by translated labels; both inner initialise methods also
     * assign a new instance here, so reload writes into whichever instance was assigned last.
     */
    private FlatTableInput borderLength;
    /**
     * Border input found by the latest reload; each reload starts it as a fresh default object
     * before searching the status areas.
     */
    private CustomsStatusAreaBorderInput borderStatus;
    /**
     * Outer selection flag; an inner panel copies it into its own flag when it is deselected or
     * selected with no row chosen.
     */
    private boolean selected = false;
    private MyNotAllowedEntranceDD60 notAllowedEntranceDD60;
    private MyPrioritiesEntranceDD60 prioritiesEntranceDD60;

    public PanelCustomsStatusEntranceDD60Vehicles(Customs device)
    {
        this(device, false);
    }

    /**
     * The one-argument constructor delegates here with false; initialise runs once device is
     * stored, since getPanelTables passes device to both inner panels.
     */
    public PanelCustomsStatusEntranceDD60Vehicles(Customs device, boolean showANPRImage)
    {
        this.device = device;

        // Initialize panel
        initialise();
    }

    /**
     * Builds borderLength and the split layout of tables and picture; borderLength must exist
     * before reload, which writes its two fields.
     */
    protected void initialise()
    {
        FlatPanel panelBottom = new FlatPanel();

        this.borderLength = new FlatTableInput(180);
        this.borderLength.addTitle(Shared.getMessage("Border input"), 26);
        // Fields are looked up by their translated label, so reload must pass exactly the same
        // Shared.getMessage text to setValue.
        this.borderLength.addNumericTextField(Shared.getMessage("Priority queue length"), 0.0, 0.0, 22);
        this.borderLength.setMeasurementUnits(Shared.getMessage("Priority queue length"), Shared.getMessage("meters"), 100, 0);
        this.borderLength.addNumericTextField(Shared.getMessage("No priority queue length"), 0.0, 0.0, 22);
        this.borderLength.setMeasurementUnits(Shared.getMessage("No priority queue length"), Shared.getMessage("meters"), 100, 0);

        panelBottom.setLayout(new BorderLayout());
        panelBottom.add(this.borderLength.getScrollPane(), BorderLayout.CENTER);
        panelBottom.setRaisedBorder(0,0,1,0);

        // Add components
        setLayout(new BorderLayout());
        // getPanelTables builds both inner panels, so they exist before any timer or selection
        // call reaches them.
        add(ArticSwingUtils.getPanelWithBorders(getPanelTables(), ArticSwingUtils.Border.TOP), BorderLayout.CENTER);

        // Prepare component
        setRaisedBorder(0, 0, 0, 0);
    }

    private Component getPanelTables()
    {
        // The second argument is the server method name that getData passes to
        // InvokesCustoms.getVehicles.
        this.notAllowedEntranceDD60 = new MyNotAllowedEntranceDD60(this.device, "getNotAllowedEnteranceDD60LastChange");
        this.notAllowedEntranceDD60.setTitleText(Shared.getMessage("Not allowed entrance DD60"));

        this.prioritiesEntranceDD60 = new MyPrioritiesEntranceDD60(this.device, "getPriorityEnteranceDD60LastChange");
        this.prioritiesEntranceDD60.setTitleText(Shared.getMessage("Priorities entrance DD60"));

        // Change panels
        Optional<PanelPictureNeuralCameraDetection> basePanel = ArticSwingUtils.Reflection.getValueOpt("panelPictureNeuralCameraDetection",
                this.notAllowedEntranceDD60);
        // The picture panel is read from the not-allowed panel by field name and written into the
        // priorities panel, so both tables share one picture panel. These reflective lookups
        // depend on the base class field names; if a name is not found the Optional is empty.
        basePanel.ifPresent(value -> ArticSwingUtils.Reflection.setValue("panelPictureNeuralCameraDetection", this.prioritiesEntranceDD60, value));

        Optional<FlatToggleButton> buttonEditNotAllowed = ArticSwingUtils.Reflection.getValueOpt("buttonEdit", this.notAllowedEntranceDD60);
        Optional<FlatToggleButton> buttonEditPriorities = ArticSwingUtils.Reflection.getValueOpt("buttonEdit", this.prioritiesEntranceDD60);

        // Make toggle edit mode synchronized
        buttonEditNotAllowed.ifPresent(button -> button.addActionListener(evt -> buttonEditPriorities.get().setSelected(button.isSelected())));
        // Clicking either edit toggle sets the other toggle to the same state, so edit mode
        // matches in both tables.
        buttonEditPriorities.ifPresent(button -> button.addActionListener(evt -> buttonEditNotAllowed.get().setSelected(button.isSelected())));

        // Add left and right panel
        FlatSplitPane panel = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        // Selecting a row here clears and repaints the priorities table, so at most one of the two
        // tables holds a selected row; an empty selection deselects this panel.
        this.notAllowedEntranceDD60.tableRealtime.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection((Object[] objects) ->
        {
            if (objects.length > 0)
            {
                this.prioritiesEntranceDD60.tableRealtime.clearSelection();
                this.prioritiesEntranceDD60.tableRealtime.repaint();
                this.notAllowedEntranceDD60.selection();
            }
            else
            {
                this.notAllowedEntranceDD60.deselection();
            }
        }));
        // Mirror of the listener above: a row chosen in the priorities table clears the
        // not-allowed table.
        this.prioritiesEntranceDD60.tableRealtime.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection((Object[] objects) ->
        {
            if (objects.length > 0)
            {
                this.notAllowedEntranceDD60.tableRealtime.clearSelection();
                this.notAllowedEntranceDD60.tableRealtime.repaint();
                this.prioritiesEntranceDD60.selection();
            }
            else
            {
                this.prioritiesEntranceDD60.deselection();
            }
        }));

        // First fetch for each table, done once both listeners are attached.
        this.notAllowedEntranceDD60.getServerData();
        this.prioritiesEntranceDD60.getServerData();

        panel.setOneTouchExpandable();
        // The table panels are taken by reflection from the inner panels: priorities on the left,
        // not allowed on the right, split at half the width.
        panel.setLeftComponent((Component)ArticSwingUtils.Reflection.getValueOpt("panelTable", this.prioritiesEntranceDD60).get());
        panel.setRightComponent((Component)ArticSwingUtils.Reflection.getValueOpt("panelTable", this.notAllowedEntranceDD60).get());
        panel.setDividerLocation(0.5);

        // Tables go on top and the shared picture panel below, in a vertical split.
        FlatSplitPane pane = (FlatSplitPane)ArticSwingUtils.getVerticalSplitPane(panel, basePanel.get());
        pane.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                // Keeps the picture's preferred height at 30% of the pane, e.g. a 600 px high pane
                // gives 180 px; the int cast truncates, so 599 px gives 179.
                basePanel.get().setPreferredSize(new Dimension(0, (int)(pane.getHeight() * 0.3)));
            }
        });
        // Places the divider at 70% of the height, leaving 30% for the picture to match the
        // preferred size above.
        pane.setDividerLocation(0.7);

        return pane;
    }

    /**
     * Refreshes only the border queue lengths; the vehicle tables are refreshed by the inner
     * panels' own reload, which timer calls next.
     */
    @Override
    public void reload()
    {
        try
        {
            if (this.device != null)
            {
                this.device = this.device;
            }

            // Update border
            CustomsStatus status = this.device.getDeviceStatus();
            // Reset before each search so values from an earlier status never remain when no area
            // has border input.
            this.borderStatus = new CustomsStatusAreaBorderInput();
            // The last area with a non-null borderInput wins: for areas [null, X, Y] the result is
            // Y; with none, the fresh default object stays.
            status.larea.forEach((CustomsStatusArea area) ->
            {
                if (area.borderInput != null)
                {
                    this.borderStatus = area.borderInput;
                }
            });
            // Math.round turns the lengths into whole meters for display, e.g. 12.6 becomes 13 and
            // 12.4 becomes 12.
            this.borderLength.setValue(Shared.getMessage("Priority queue length"), Math.round(this.borderStatus.priorityQueueLength));
            this.borderLength.setValue(Shared.getMessage("No priority queue length"), Math.round(this.borderStatus.noPriorityQueueLength));
        }
        catch (Exception ex)
        {
            // Any failure, such as a missing status, is printed and the fields keep their previous
            // values.
            ex.printStackTrace();
        }
    }

    @Override
    public void grants()
    {
    }

    @Override
    public void help()
    {
    }

    /**
     * Border lengths are updated first, then each table is reloaded with the current device.
     */
    @Override
    public void timer()
    {
        reload();
        this.notAllowedEntranceDD60.reload(this.device);
        this.prioritiesEntranceDD60.reload(this.device);
    }

    @Override
    public void print()
    {
    }

    @Override
    public void edit(boolean value)
    {
    }

    /**
     * Marks the outer panel as selected and forwards to both tables; an inner panel with no
     * selected row only copies this flag.
     */
    @Override
    public void selection()
    {
        this.selected = true;

        this.notAllowedEntranceDD60.selection();
        this.prioritiesEntranceDD60.selection();
    }

    /**
     * Clears the outer flag before the inner panels copy it in their deselection.
     */
    @Override
    public void deselection()
    {
        this.selected = false;

        this.notAllowedEntranceDD60.deselection();
        this.prioritiesEntranceDD60.deselection();
    }

    /**
     * Left-hand table of priority vehicles, showing timestamp and plate.
     */
    private class MyPrioritiesEntranceDD60 extends PanelCustomsStatusGenericVehicles
    {
        /**
         * Server method name for getVehicles; fixed at construction.
         */
        private final String serverCall;

        /**
         * reload fills the border fields and triggers a refresh before removeDataManually(true) is
         * applied.
         */
        public MyPrioritiesEntranceDD60(Customs device, String serverCall)
        {
            super(device);

            this.serverCall = serverCall;

            reload(device);

            removeDataManually(true);
        }

        /**
         * Runs the base layout, then assigns a fresh borderLength to the outer panel.
         */
        @Override
        protected void initialise()
        {
            super.initialise();

            this.panelTable.setRaisedBorder(0, 0, 1, 0);
            FlatPanel panelBottom = new FlatPanel();

            // Writes the outer field, replacing any instance assigned before.
            PanelCustomsStatusEntranceDD60Vehicles.this.borderLength = new FlatTableInput(180);
            PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.addTitle(Shared.getMessage("Border input"), 26);
            PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.addNumericTextField(Shared.getMessage("Priority queue length"), 0.0, 0.0, 22);
            PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.setMeasurementUnits(Shared.getMessage("Priority queue length"), Shared.getMessage("meters"), 100, 0);
            PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.addNumericTextField(Shared.getMessage("No priority queue length"), 0.0, 0.0, 22);
            PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.setMeasurementUnits(Shared.getMessage("No priority queue length"), Shared.getMessage("meters"), 100, 0);

            panelBottom.setLayout(new BorderLayout());
            panelBottom.add(PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.getScrollPane(), BorderLayout.CENTER);
            panelBottom.setRaisedBorder(0,0,1,0);

            // Prepare component
            setRaisedBorder(0, 0, 0, 0);
        }

        /**
         * A non-null device replaces the stored one; the border fields are then updated as in the
         * outer reload, and a refresh follows.
         */
        public void reload(Customs device)
        {
            try
            {
                if (device != null)
                {
                    this.device = device;
                }

                // Update border
                CustomsStatus status = device.getDeviceStatus();
                PanelCustomsStatusEntranceDD60Vehicles.this.borderStatus = new CustomsStatusAreaBorderInput();
                status.larea.forEach((CustomsStatusArea area) ->
                {
                    if (area.borderInput != null)
                    {
                        PanelCustomsStatusEntranceDD60Vehicles.this.borderStatus = area.borderInput;
                    }
                });
                PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.setValue(Shared.getMessage("Priority queue length"),
                        Math.round(PanelCustomsStatusEntranceDD60Vehicles.this.borderStatus.priorityQueueLength));
                PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.setValue(Shared.getMessage("No priority queue length"),
                        Math.round(PanelCustomsStatusEntranceDD60Vehicles.this.borderStatus.noPriorityQueueLength));

                // Called once the border values are set; it is the inherited timer of this table
                // panel, not the outer one.
                timer();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * Fetches vehicles changed since timestamp and hands them to the table.
         */
        @Override
        protected void getData() throws SerializationException
        {
            // Names the worker thread with the call time, e.g. "Processing -
            // getBorderVehiclesLastChange - 14:05:09".
            Thread.currentThread().setName("Processing - getBorderVehiclesLastChange - " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));

            // The timestamp goes as a decimal string along with serverCall to choose the server
            // method.
            InteropResponse response = InvokesCustoms.getVehicles(this.device, this.serverCall, String.valueOf(this.timestamp));
            if (response != null)
            {
                // A null response, a missing table or an empty result leaves the table untouched.
                if ((this.tableRealtime.tableData != null) && (response.getValue() != null) && (response.getValue().length > 0))
                {
                    List<ParkingStatusVehicleBean> realtimeList = new ArrayList<>();
                    Arrays.asList(response.getValue()).forEach((Object result) ->
                    {
                        // Each value is cast to ParkingStatusVehicle; an element of another type
                        // throws ClassCastException out of getData.
                        ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle)result;
                        ParkingStatusVehicleBean vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);
                        realtimeList.add(vehicle);
                    });

                    // All fetched rows are passed in one call, in server order; the table sorts
                    // them by timestamp.
                    updateTableAndScroll(realtimeList);
                }
            }
        }

        /**
         * Base deselection runs first, then the local flag follows the outer panel.
         */
        @Override
        public void deselection()
        {
            super.deselection();

            this.selected = PanelCustomsStatusEntranceDD60Vehicles.this.selected;
        }

        /**
         * Shows this table's toolbar buttons in the window when a row is selected.
         */
        @Override
        public void selection()
        {
            // With no selected row, only the outer flag is copied and no buttons are added.
            if (this.tableRealtime.getSelectedData().length <= 0)
            {
                this.selected = PanelCustomsStatusEntranceDD60Vehicles.this.selected;
                return;
            }

            // Both calls reach this panel's own deselection, resetting its state before the flag
            // is set to true.
            PanelCustomsStatusEntranceDD60Vehicles.this.prioritiesEntranceDD60.deselection();
            deselection();
            this.selected = true;

            // Add components to parent frame
            try
            {
                // The cast assumes the window is a FlatWindow; any exception here is printed and
                // the selection itself stands.
                FlatWindow window = (FlatWindow)SwingUtilities.getWindowAncestor(PanelCustomsStatusEntranceDD60Vehicles.this);
                // Buttons are added only while the edit button is not on screen, so repeated
                // selections do not add them twice.
                if ((window != null) && !this.buttonEdit.isShowing())
                {
                    window.addButtonSeparator();
                    window.addButtonMenu(this.buttonEdit);

                    if (this.showAnprImage)
                    {
                        window.addButtonSeparator();
                        window.addButtonMenu(this.buttonExpand);
                    }

                    // Remove is offered only in edit mode with at least one row selected.
                    if (this.buttonEdit.isSelected() && (this.tableRealtime.getSelectedData().length > 0))
                    {
                        window.addButtonSeparator();
                        window.addButtonMenu(this.buttonRemove);
                    }

                    window.revalidate();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Read-only table sorted newest first by timestamp.
         */
        @Override
        protected FlatTableVerticalFilter getTableVerticalFilter()
        {
            FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
            // Column widths are fractions, e.g. 0.125f for the timestamp.
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getTimestamp", "dd/MM HH:mm:ss", 0.125f,
                    false, true, 0));
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "getPlate", 0.1f, false, true, 2));
            tableVertical.initialise();
            tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
            // Descending order puts the newest vehicle on the first row.
            tableVertical.tableData.properties.sortAscendent = false;
            // Keeps at most 10000 rows.
            tableVertical.tableData.setMaximumRows(10000);
            // Only one contiguous block of rows can be selected.
            tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            tableVertical.setMinimumSize(new Dimension(0, 0));
            tableVertical.setEditable(false);
            tableVertical.allowEditing(false);
            tableVertical.setDeletable(false);
            tableVertical.setNewable(false);
            tableVertical.setIndexable(true);

            return tableVertical;
        }
    }

    /**
     * Right-hand table of refused vehicles; it matches MyPrioritiesEntranceDD60 except for its
     * extra columns and the panel it deselects.
     */
    private class MyNotAllowedEntranceDD60 extends PanelCustomsStatusGenericVehicles
    {
        private final String serverCall;

        public MyNotAllowedEntranceDD60(Customs device, String serverCall)
        {
            super(device);

            // Server method name for this table's getVehicles call.
            this.serverCall = serverCall;

            reload(device);

            removeDataManually(true);
        }

        @Override
        protected void initialise()
        {
            super.initialise();

            this.panelTable.setRaisedBorder(0, 0, 1, 0);
            FlatPanel panelBottom = new FlatPanel();

            // Replaces the outer borderLength as well, so which instance reload writes into
            // depends on construction order.
            PanelCustomsStatusEntranceDD60Vehicles.this.borderLength = new FlatTableInput(180);
            PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.addTitle(Shared.getMessage("Border input"), 26);
            PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.addNumericTextField(Shared.getMessage("Priority queue length"), 0.0, 0.0, 22);
            PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.setMeasurementUnits(Shared.getMessage("Priority queue length"), Shared.getMessage("meters"), 100, 0);
            PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.addNumericTextField(Shared.getMessage("No priority queue length"), 0.0, 0.0, 22);
            PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.setMeasurementUnits(Shared.getMessage("No priority queue length"), Shared.getMessage("meters"), 100, 0);

            panelBottom.setLayout(new BorderLayout());
            panelBottom.add(PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.getScrollPane(), BorderLayout.CENTER);
            panelBottom.setRaisedBorder(0,0,1,0);

            // Prepare component
            setRaisedBorder(0, 0, 0, 0);
        }

        /**
         * Same border update as the priorities panel; both write the same outer fields with the
         * same values.
         */
        public void reload(Customs device)
        {
            try
            {
                if (device != null)
                {
                    this.device = device;
                }

                // Update border
                CustomsStatus status = device.getDeviceStatus();
                PanelCustomsStatusEntranceDD60Vehicles.this.borderStatus = new CustomsStatusAreaBorderInput();
                status.larea.forEach((CustomsStatusArea area) ->
                {
                    if (area.borderInput != null)
                    {
                        PanelCustomsStatusEntranceDD60Vehicles.this.borderStatus = area.borderInput;
                    }
                });
                PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.setValue(Shared.getMessage("Priority queue length"),
                        Math.round(PanelCustomsStatusEntranceDD60Vehicles.this.borderStatus.priorityQueueLength));
                PanelCustomsStatusEntranceDD60Vehicles.this.borderLength.setValue(Shared.getMessage("No priority queue length"),
                        Math.round(PanelCustomsStatusEntranceDD60Vehicles.this.borderStatus.noPriorityQueueLength));

                // Inherited timer of this table panel, run after the border values are set.
                timer();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        protected void getData() throws SerializationException
        {
            Thread.currentThread().setName("Processing - getBorderVehiclesLastChange - " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));

            // The last-change timestamp selects which vehicles the server returns.
            InteropResponse response = InvokesCustoms.getVehicles(this.device, this.serverCall, String.valueOf(this.timestamp));
            if (response != null)
            {
                // An empty or missing result keeps the current rows.
                if ((this.tableRealtime.tableData != null) && (response.getValue() != null) && (response.getValue().length > 0))
                {
                    List<ParkingStatusVehicleBean> realtimeList = new ArrayList<>();
                    Arrays.asList(response.getValue()).forEach((Object result) ->
                    {
                        ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle)result;
                        ParkingStatusVehicleBean vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);
                        realtimeList.add(vehicle);
                    });

                    updateTableAndScroll(realtimeList);

                }
            }
        }

        @Override
        public void deselection()
        {
            super.deselection();

            this.selected = PanelCustomsStatusEntranceDD60Vehicles.this.selected;
        }

        @Override
        public void selection()
        {
            // An empty selection copies the outer flag and shows no buttons.
            if (this.tableRealtime.getSelectedData().length <= 0)
            {
                this.selected = PanelCustomsStatusEntranceDD60Vehicles.this.selected;
                return;
            }

            // Both this call and the next reach this panel's own deselection.
            PanelCustomsStatusEntranceDD60Vehicles.this.notAllowedEntranceDD60.deselection();
            deselection();
            this.selected = true;

            // Add components to parent frame
            try
            {
                // Any exception while adding buttons is printed and ignored.
                FlatWindow window = (FlatWindow)SwingUtilities.getWindowAncestor(PanelCustomsStatusEntranceDD60Vehicles.this);
                if ((window != null) && !this.buttonEdit.isShowing())
                {
                    window.addButtonSeparator();
                    window.addButtonMenu(this.buttonEdit);

                    if (this.showAnprImage)
                    {
                        window.addButtonSeparator();
                        window.addButtonMenu(this.buttonExpand);
                    }

                    if (this.buttonEdit.isSelected() && (this.tableRealtime.getSelectedData().length > 0))
                    {
                        window.addButtonSeparator();
                        window.addButtonMenu(this.buttonRemove);
                    }

                    window.revalidate();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected FlatTableVerticalFilter getTableVerticalFilter()
        {
            FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getTimestamp", "dd/MM HH:mm:ss", 0.125f,
                    false, true, 0));
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "getPlate", 0.1f, false, true, 2));
            // Shows the vehicle's priority flag as a boolean column.
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"), "isPriority", 0.075f, false, true, 0));
            // The widest column, 0.25f, holds the rejection reason.
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Reason"), "getRejectionReason", 0.25f, false, true, 0));
            tableVertical.initialise();
            // Sorted newest first, like the priorities table.
            tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
            tableVertical.tableData.properties.sortAscendent = false;
            tableVertical.tableData.setMaximumRows(10000);
            tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            tableVertical.setMinimumSize(new Dimension(0, 0));
            tableVertical.setEditable(false);
            tableVertical.allowEditing(false);
            tableVertical.setDeletable(false);
            tableVertical.setNewable(false);
            tableVertical.setIndexable(true);

            return tableVertical;
        }
    }
}
