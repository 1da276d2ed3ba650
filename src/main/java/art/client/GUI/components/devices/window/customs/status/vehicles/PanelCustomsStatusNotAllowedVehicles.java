/*
 * Shows two live tables of vehicles for a customs device, not-allowed vehicles and vehicles with
 * wrong priority, side by side above a shared camera picture panel, and reads the border queue
 * lengths from the device status. getPanelTables builds both inner panels, which differ in the
 * server call passed in and in a Reason column. It then uses reflection to hand the first panel's
 * picture view to the second and to link their edit toggles. Selecting a row in one table clears
 * the other table's selection and lets the selected panel add its menu buttons to the window. The
 * outer timer refreshes the queue lengths and then reloads both tables from the same device, while
 * tabSelected is shared state that each inner panel falls back to whenever it has no row selected.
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
import art.library.model.devices.Device;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsStatus;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusAreaBorderInput;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class PanelCustomsStatusNotAllowedVehicles extends ArticPanel
{
    private Customs device;

    private FlatTableInput borderLength;

    /**
     * Border input from the last area in the device status that has one, or a freshly built
     * default object when no area does; replaced on every reload.
     */
    private CustomsStatusAreaBorderInput borderStatus;

    private Long notAllowedTimestamp = 0L;

    private Long rejectedTimestamp = 0L;

    /**
     * True while this tab is selected; the inner panels copy it into their own selected flag when
     * they are deselected or have no selected row.
     */
    private boolean tabSelected = false;

    private final List<Consumer<Device>> reloadTableConsumers = new ArrayList<>();

    private MyNotAllowedCustomsVehicles notAllowed;

    private MyWrongPriorityCustomsVehicles wrongPriority;


    /**
     * Delegates to the two-argument constructor with false.
     */
    public PanelCustomsStatusNotAllowedVehicles(Customs device)
    {
        this(device, false);
    }


    /**
     * The device is stored before initialise because building the tables passes it to both inner
     * panels.
     */
    public PanelCustomsStatusNotAllowedVehicles(Customs device, boolean showAnprImage)
    {
        this.device = device;
        initialise();
    }


    protected void initialise()
    {
        FlatPanel panelBottom = new FlatPanel();

        // Fields are keyed by their translated label, so reload must use the same
        // Shared.getMessage keys to set their values.
        borderLength = new FlatTableInput(180);
        borderLength.addTitle(Shared.getMessage("Border input"), 26);
        borderLength.addNumericTextField(Shared.getMessage("Priority queue length"), 0.0, 0.0, 22);
        borderLength.setMeasurementUnits(Shared.getMessage("Priority queue length"), Shared.getMessage("meters"), 100, 0);
        borderLength.addNumericTextField(Shared.getMessage("No priority queue length"), 0.0, 0.0, 22);
        borderLength.setMeasurementUnits(Shared.getMessage("No priority queue length"), Shared.getMessage("meters"), 100, 0);

        panelBottom.setLayout(new BorderLayout());
        panelBottom.add(borderLength.getScrollPane(), BorderLayout.CENTER);
        panelBottom.setRaisedBorder(0, 0, 1, 0);

        setLayout(new BorderLayout());
        // Only the tables panel, with a top border, becomes the content of this component.
        add(ArticSwingUtils.getPanelWithBorders(getPanelTables(), ArticSwingUtils.Border.TOP), BorderLayout.CENTER);
        setRaisedBorder(0, 0, 0, 0);
    }


    /**
     * Builds both inner panels, links their picture view, edit buttons and selection, starts their
     * data, and returns the tables stacked above the picture panel.
     */
    private java.awt.Component getPanelTables()
    {
        notAllowed = new MyNotAllowedCustomsVehicles(device, "getNotAllowedRejectedVehiclesLastChange");
        notAllowed.setTitleText(Shared.getMessage("Not allowed (exit DD60)"));
        wrongPriority = new MyWrongPriorityCustomsVehicles(device, "getNotAllowedWrongPriorityVehiclesLastChange");
        wrongPriority.setTitleText(Shared.getMessage("Wrong priority"));

        FlatSplitPane panel;

        // Both tables share the picture panel of the first one
        Optional<PanelPictureNeuralCameraDetection> basePanel = ArticSwingUtils.Reflection.getValueOpt("panelPictureNeuralCameraDetection", notAllowed);
        // The picture view is found by field name, so the generic panel must keep a field called
        // panelPictureNeuralCameraDetection; if the lookup is empty nothing is copied.
        basePanel.ifPresent(value -> ArticSwingUtils.Reflection.setValue("panelPictureNeuralCameraDetection", wrongPriority, value));

        Optional<FlatToggleButton> buttonEditNotAllowed = ArticSwingUtils.Reflection.getValueOpt("buttonEdit", notAllowed);
        Optional<FlatToggleButton> buttonEditWrongPriority = ArticSwingUtils.Reflection.getValueOpt("buttonEdit", wrongPriority);

        // Keep both edit buttons in sync
        buttonEditNotAllowed.ifPresent(button -> button.addActionListener(evt -> buttonEditWrongPriority.get().setSelected(button.isSelected())));
        // Each listener copies the clicked button's state to the other button, so toggling either
        // one leaves both panels in the same edit mode.
        buttonEditWrongPriority.ifPresent(button -> button.addActionListener(evt -> buttonEditNotAllowed.get().setSelected(button.isSelected())));

        panel = new FlatSplitPane(1);


        // A picked row clears and repaints the other table, so at most one table shows a
        // selection, and then lets this panel add its window buttons; an empty selection deselects
        // this panel.
        notAllowed.tableRealtime.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(objects -> {
            if (objects.length > 0)
            {
                wrongPriority.tableRealtime.clearSelection();
                wrongPriority.tableRealtime.repaint();
                notAllowed.selection();
            }
            else
            {
                notAllowed.deselection();
            }
        }));

        // Mirror of the listener above with the roles of the two panels swapped.
        wrongPriority.tableRealtime.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(objects -> {
            if (objects.length > 0)
            {
                notAllowed.tableRealtime.clearSelection();
                notAllowed.tableRealtime.repaint();
                wrongPriority.selection();
            }
            else
            {
                wrongPriority.deselection();
            }
        }));

        // Both tables request their first data only after the selection listeners are attached.
        notAllowed.getServerData();
        wrongPriority.getServerData();

        panel.setOneTouchExpandable();
        // The table containers are read by the field name panelTable; wrong priority goes on the
        // left and not allowed on the right, split evenly.
        panel.setLeftComponent((java.awt.Component) ArticSwingUtils.Reflection.getValueOpt("panelTable", wrongPriority).get());
        panel.setRightComponent((java.awt.Component) ArticSwingUtils.Reflection.getValueOpt("panelTable", notAllowed).get());
        panel.setDividerLocation(0.5);
        // Stacks the split tables above the shared picture panel.
        FlatSplitPane pane = (FlatSplitPane) ArticSwingUtils.getVerticalSplitPane(panel, basePanel.get());
        pane.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                // Keeps the picture panel's preferred height at 30 percent of the pane, so a 1000
                // pixel pane asks for 300.
                basePanel.get().setPreferredSize(new Dimension(0, (int) (pane.getHeight() * 0.3)));
            }
        });
        // The divider starts at 0.7 of the pane, matching the 30 percent picture height set on
        // resize.
        pane.setDividerLocation(0.7);
        return pane;
    }


    /**
     * Copies the two queue lengths from the current device status into the border input fields.
     */
    @Override
    public void reload()
    {
        try
        {
            if (device != null)
                device = device;

            CustomsStatus status = device.getDeviceStatus();

            borderStatus = new CustomsStatusAreaBorderInput();
            // Each area with a border input overwrites borderStatus, so the last such area in
            // larea wins; with none, the default object built above is shown.
            status.larea.forEach(area -> {
                if (area.borderInput != null)
                    borderStatus = area.borderInput;
            });

            // Lengths are rounded to the nearest whole meter, so 12.6 is shown as 13.
            borderLength.setValue(Shared.getMessage("Priority queue length"), Math.round(borderStatus.priorityQueueLength));
            borderLength.setValue(Shared.getMessage("No priority queue length"), Math.round(borderStatus.noPriorityQueueLength));
        }
        catch (Exception ex)
        {
            // Any exception, such as a missing status or area list, is printed and swallowed, and
            // the fields keep their previous values.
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


    @Override
    public void timer()
    {
        // Queue lengths are refreshed first, then each table reloads with the same device.
        reload();

        notAllowed.reload(device);
        wrongPriority.reload(device);
    }


    @Override
    public void print()
    {

    }


    @Override
    public void edit(boolean value)
    {

    }


    @Override
    public void selection()
    {
        // The tab is marked selected before the children run, because a child with no selected row
        // copies tabSelected into its own flag.
        tabSelected = true;
        notAllowed.selection();
        wrongPriority.selection();
    }


    @Override
    public void deselection()
    {
        // Clearing tabSelected first makes each child's deselection leave its flag false.
        tabSelected = false;
        notAllowed.deselection();
        wrongPriority.deselection();
    }


    /**
     * Table of vehicles returned by the server call given at construction, with a Reason column
     * holding the rejection reason.
     */
    private class MyNotAllowedCustomsVehicles extends PanelCustomsStatusGenericVehicles
    {
        /**
         * Name of the server method passed to InvokesCustoms.getVehicles on every fetch.
         */
        private final String serverCall;


        public MyNotAllowedCustomsVehicles(Customs device, String serverCall)
        {
            super(device);
            this.serverCall = serverCall;
            // The first reload runs with the given device before rows are switched to manual
            // removal.
            reload(device);
            removeDataManually(true);
        }


        @Override
        protected void initialise()
        {
            super.initialise();

            // Gives the generic table container a bottom border only.
            panelTable.setRaisedBorder(0, 0, 1, 0);

            FlatPanel panelBottom = new FlatPanel();

            borderLength = new FlatTableInput(180);
            borderLength.addTitle(Shared.getMessage("Border input"), 26);
            borderLength.addNumericTextField(Shared.getMessage("Priority queue length"), 0.0, 0.0, 22);
            borderLength.setMeasurementUnits(Shared.getMessage("Priority queue length"), Shared.getMessage("meters"), 100, 0);
            borderLength.addNumericTextField(Shared.getMessage("No priority queue length"), 0.0, 0.0, 22);
            borderLength.setMeasurementUnits(Shared.getMessage("No priority queue length"), Shared.getMessage("meters"), 100, 0);

            panelBottom.setLayout(new BorderLayout());
            panelBottom.add(borderLength.getScrollPane(), BorderLayout.CENTER);
            panelBottom.setRaisedBorder(0, 0, 1, 0);

            setRaisedBorder(0, 0, 0, 0);
        }


        /**
         * Same queue-length refresh as the outer reload, done from inside this panel, followed by
         * a timer call; only a non-null argument replaces the stored device.
         */
        public void reload(Customs device)
        {
            try
            {
                if (device != null)
                    this.device = device;

                CustomsStatus status = device.getDeviceStatus();

                borderStatus = new CustomsStatusAreaBorderInput();
                status.larea.forEach(area -> {
                    if (area.borderInput != null)
                        borderStatus = area.borderInput;
                });

                borderLength.setValue(Shared.getMessage("Priority queue length"), Math.round(borderStatus.priorityQueueLength));
                borderLength.setValue(Shared.getMessage("No priority queue length"), Math.round(borderStatus.noPriorityQueueLength));

                // Reached only when the fields were updated; an exception above skips this call.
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
            // Names the worker thread with a fixed label and the current time, for example ending
            // in 14:05:09, so the thread running this fetch can be identified.
            Thread.currentThread().setName("Processing - getBorderVehiclesLastChange - " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));

            // Sends the inherited timestamp as a decimal string together with the stored call
            // name.
            InteropResponse response = InvokesCustoms.getVehicles(device, serverCall, String.valueOf(timestamp));

            // The table is left unchanged when the response, its value array or the table data is
            // missing, or when the array is empty.
            if (response != null && tableRealtime.tableData != null && response.getValue() != null && response.getValue().length > 0)
            {
                List<ParkingStatusVehicleBean> realtimeList = new ArrayList<>();

                Arrays.asList(response.getValue()).forEach(result -> {
                    // Each returned value must be a ParkingStatusVehicle; any other type throws
                    // ClassCastException inside the loop.
                    ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle) result;
                    ParkingStatusVehicleBean vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);

                    realtimeList.add(vehicle);
                });
                // The whole batch is handed to the table in one call.
                updateTableAndScroll(realtimeList);
            }
        }


        @Override
        public void deselection()
        {
            super.deselection();
            // After the generic deselection the flag falls back to the tab state, so a panel stays
            // marked selected while its tab is selected.
            this.selected = tabSelected;
        }


        @Override
        public void selection()
        {
            // With no row selected it only syncs the flag to the tab state and adds no buttons.
            if (tableRealtime.getSelectedData().length <= 0)
            {
                this.selected = tabSelected;
                return;
            }

            wrongPriority.deselection();

            // The other panel and this one are deselected first; selected is then forced to true,
            // whatever tabSelected holds.
            deselection();
            this.selected = true;

            try
            {
                FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(PanelCustomsStatusNotAllowedVehicles.this);

                // Buttons are added only when the edit button is not already showing, so repeated
                // selections do not add them twice.
                if (window != null && !buttonEdit.isShowing())
                {
                    window.addButtonSeparator();
                    window.addButtonMenu(this.buttonEdit);

                    // The expand button is added only when showAnprImage is set.
                    if (this.showAnprImage)
                    {
                        window.addButtonSeparator();
                        window.addButtonMenu(this.buttonExpand);
                    }

                    // The remove button appears only in edit mode with a row selected.
                    if (this.buttonEdit.isSelected() && this.tableRealtime.getSelectedData().length > 0)
                    {
                        window.addButtonSeparator();
                        window.addButtonMenu(this.buttonRemove);
                    }

                    window.revalidate();
                }
            }
            catch (Exception e)
            {
                // A window that is not a FlatWindow, or a failing menu call, is printed and leaves
                // the selected flag as set above.
                e.printStackTrace();
            }
        }


        @Override
        protected FlatTableVerticalFilter getTableVerticalFilter()
        {
            // Five read-only columns filled from the bean's named getters, ending with the
            // rejection reason.
            FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getTimestamp", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "getPlate", 0.1f, false, true, 2));
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Lane"), "getLaneText", 0.1f, false, true, 2));
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"), "isPriority", 0.075f, false, true, 0));
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Reason"), "getRejectionReason", 0.25f, false, true, 2));
            tableVertical.initialise();
            // Rows sort by Timestamp descending, newest first, and the table holds at most 10000
            // of them.
            tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
            tableVertical.tableData.properties.sortAscendent = false;
            tableVertical.tableData.setMaximumRows(10000);
            tableVertical.table.setSelectionMode(1);
            tableVertical.setMinimumSize(new Dimension(0, 0));
            tableVertical.setEditable(false);
            // Editing, deleting and adding rows are all turned off, while the index column stays
            // on.
            tableVertical.allowEditing(false);
            tableVertical.setDeletable(false);
            tableVertical.setNewable(false);
            tableVertical.setIndexable(true);
            return tableVertical;
        }
    }


    /**
     * Behaves like the not-allowed panel apart from the server call passed in and the missing
     * Reason column; its selection deselects notAllowed instead of wrongPriority.
     */
    private class MyWrongPriorityCustomsVehicles extends PanelCustomsStatusGenericVehicles
    {
        private final String serverCall;


        public MyWrongPriorityCustomsVehicles(Customs device, String serverCall)
        {
            super(device);
            this.serverCall = serverCall;
            // The first reload runs with the given device before rows are switched to manual
            // removal.
            reload(device);
            removeDataManually(true);
        }


        @Override
        protected void initialise()
        {
            super.initialise();

            panelTable.setRaisedBorder(0, 0, 1, 0);

            FlatPanel panelBottom = new FlatPanel();

            borderLength = new FlatTableInput(180);
            borderLength.addTitle(Shared.getMessage("Border input"), 26);
            borderLength.addNumericTextField(Shared.getMessage("Priority queue length"), 0.0, 0.0, 22);
            borderLength.setMeasurementUnits(Shared.getMessage("Priority queue length"), Shared.getMessage("meters"), 100, 0);
            borderLength.addNumericTextField(Shared.getMessage("No priority queue length"), 0.0, 0.0, 22);
            borderLength.setMeasurementUnits(Shared.getMessage("No priority queue length"), Shared.getMessage("meters"), 100, 0);

            panelBottom.setLayout(new BorderLayout());
            panelBottom.add(borderLength.getScrollPane(), BorderLayout.CENTER);
            panelBottom.setRaisedBorder(0, 0, 1, 0);

            setRaisedBorder(0, 0, 0, 0);
        }


        /**
         * Same queue-length refresh as the outer reload, followed by a timer call; only a non-null
         * argument replaces the stored device.
         */
        public void reload(Customs device)
        {
            try
            {
                if (device != null)
                    this.device = device;

                CustomsStatus status = device.getDeviceStatus();

                borderStatus = new CustomsStatusAreaBorderInput();
                status.larea.forEach(area -> {
                    if (area.borderInput != null)
                        borderStatus = area.borderInput;
                });

                borderLength.setValue(Shared.getMessage("Priority queue length"), Math.round(borderStatus.priorityQueueLength));
                borderLength.setValue(Shared.getMessage("No priority queue length"), Math.round(borderStatus.noPriorityQueueLength));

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

            // Sends the inherited timestamp as a decimal string together with the wrong-priority
            // call name stored at construction.
            InteropResponse response = InvokesCustoms.getVehicles(device, serverCall, String.valueOf(timestamp));

            // The table is left unchanged when the response, its value array or the table data is
            // missing, or when the array is empty.
            if (response != null && tableRealtime.tableData != null && response.getValue() != null && response.getValue().length > 0)
            {
                List<ParkingStatusVehicleBean> realtimeList = new ArrayList<>();

                Arrays.asList(response.getValue()).forEach(result -> {
                    // Each returned value must be a ParkingStatusVehicle; any other type throws
                    // ClassCastException.
                    ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle) result;
                    ParkingStatusVehicleBean vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);

                    realtimeList.add(vehicle);
                });
                updateTableAndScroll(realtimeList);
            }
        }


        @Override
        public void deselection()
        {
            super.deselection();
            // The flag falls back to the tab state after the generic deselection.
            this.selected = tabSelected;
        }


        @Override
        public void selection()
        {
            // With no row selected it only syncs the flag to the tab state.
            if (tableRealtime.getSelectedData().length <= 0)
            {
                this.selected = tabSelected;
                return;
            }

            // Deselects the not-allowed panel so only this panel's buttons belong to the current
            // selection.
            notAllowed.deselection();

            deselection();
            this.selected = true;

            try
            {
                FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(PanelCustomsStatusNotAllowedVehicles.this);

                // Buttons are added only when the edit button is not already showing, so repeated
                // selections do not duplicate them.
                if (window != null && !buttonEdit.isShowing())
                {
                    window.addButtonSeparator();
                    window.addButtonMenu(this.buttonEdit);

                    if (this.showAnprImage)
                    {
                        window.addButtonSeparator();
                        window.addButtonMenu(this.buttonExpand);
                    }

                    // The remove button appears only in edit mode with a row selected.
                    if (this.buttonEdit.isSelected() && this.tableRealtime.getSelectedData().length > 0)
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
            // Four columns without Reason; sorting, the 10000-row limit and the read-only settings
            // match the not-allowed table.
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getTimestamp", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "getPlate", 0.1f, false, true, 2));
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Lane"), "getLaneText", 0.1f, false, true, 2));
            tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"), "isPriority", 0.075f, false, true, 0));
            tableVertical.initialise();
            tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
            tableVertical.tableData.properties.sortAscendent = false;
            tableVertical.tableData.setMaximumRows(10000);
            tableVertical.table.setSelectionMode(1);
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
