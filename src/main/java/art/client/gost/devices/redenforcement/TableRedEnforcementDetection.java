/*
 * Lists red enforcement detections in a paginated table with columns for timestamp, state, plate
 * and red time, and lets the user filter the list by detection state. The nested enum maps each
 * numeric detection state to a translated label, a translated action name and the states a
 * detection may move into. When the filter changes, the pagination request is limited to that
 * state, the State column is hidden because it would repeat the filter, and the date pickers are
 * shown only for states that carry a timestamp. detectionChanged copies a new state onto the
 * matching loaded row and removes that row if it no longer passes the filter.
 */
package art.client.gost.devices.redenforcement;

import art.client.gost.Gost;
import art.client.gost.components.tables.AbstractTableDetections;
import art.client.gost.controllers.AbstractPaginationController;
import art.client.gost.interfaces.IDetectionState;
import art.client.gost.listeners.DetectionListener;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.model.devices.lpr.red.RedEnforcement;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Optional;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class TableRedEnforcementDetection extends AbstractTableDetections<RedEnforcement_Detection>
{
    /**
     * Formats with two fractional digits, and both callers then turn commas into dots so locales
     * with a decimal comma still show a dot; for example 1234 ms becomes 1.234 and prints as
     * "1.23".
     */
    private final static DecimalFormat decimalFormat = new DecimalFormat("#.00");

    /**
     * Each constant holds a message key for its label, a message key for its action, and the
     * numeric value that is compared with detection.state.state.
     */
    enum DETECTION_STATES implements IDetectionState<RedEnforcement_Detection>
    {
        REVISION_PENDING    ("Revision pending", "Revise", 0),
        VALIDATION_PENDING  ("Validation pending", "Validate", 1),
        DISCARDED           ("Discarded", "Discard", 2),
        VIOLATION           ("Violation", "Violation", 3),
        VIOLATION_SENT      ("Violation sent", "", 4),
        VIOLATION_PROCESSED ("Violation processed", "", 5);


        private final String name, action;
        /**
         * Numeric state code; passesCustomFilter and getStateString match it against
         * detection.state.state, and filterChanged sends it as the "state" request parameter.
         */
        private final int state;


        DETECTION_STATES (String name, String action, int state)
        {
            this.name = name;
            this.action = action;
            this.state = state;
        }


        @Override
        public String toString()
        {
            // The label is translated on each call, so the filter entries and the State column
            // follow the current messages.
            return Gost.getMessage(name);
        }


        @Override
        public String getActionName()
        {
            return Gost.getMessage(action);
        }


        @Override
        public int getStateValue() { return state; }


        /**
         * filterChanged uses this to show the calendars: the two pending states return false and
         * hide the date range, while every later state returns true.
         */
        public boolean requireTimestamp()
        {
            switch (this)
            {
                case REVISION_PENDING: return false;
                case VALIDATION_PENDING: return false;
                case DISCARDED: return true;
                case VIOLATION: return true;
                case VIOLATION_SENT: return true;
                case VIOLATION_PROCESSED: return true;
                default: throw new AssertionError();
            }
        }


        /**
         * Lists the states a detection in this state may move to. A discarded detection can go
         * back to VIOLATION only if its state already holds a violation record, and sent or
         * processed detections allow no move; for example VALIDATION_PENDING offers DISCARDED and
         * VIOLATION.
         */
        @Override
        public IDetectionState[] getAllowedTransitions(RedEnforcement_Detection detection)
        {
            switch (this)
            {
                case REVISION_PENDING: return new IDetectionState[] {DISCARDED, VALIDATION_PENDING};
                case VALIDATION_PENDING: return new IDetectionState[] {DISCARDED, VIOLATION};
                case DISCARDED: return detection.state.violation != null ? new IDetectionState[] {VIOLATION} : new IDetectionState[0];
                case VIOLATION: return new IDetectionState[]{DISCARDED};
                case VIOLATION_SENT: return new IDetectionState[0];
                case VIOLATION_PROCESSED: return new IDetectionState[0];
                default:
                    throw new AssertionError();
            }
        }
    }


    /**
     * Keeps a detection only when its numeric state equals the value of the selected filter.
     */
    @Override
    protected boolean passesCustomFilter(RedEnforcement_Detection detection)
    {
        return getCurrentFilter().getStateValue() == detection.state.state;
    }


    public TableRedEnforcementDetection(DetectionListener listener)
    {
        super(listener);
    }


    /**
     * Returns all six constants in declaration order.
     */
    @Override
    protected IDetectionState[] getStates ()
    {
        return DETECTION_STATES.values();
    }


    /**
     * Builds a new controller on each call from the current device and device list.
     */
    @Override
    public AbstractPaginationController getPaginationController()
    {
        return new PaginationControllerRedEnforcement(getDevice(), getDevices());
    }


    @Override
    protected void initialiseTable()
    {
        // The State column gets its text from getStateString, so a raw numeric state is shown as a
        // translated label.
        TableDataColumn columnState = TableDataColumn.newTableDataColumnAlphanumeric(Gost.getMessage("State"), this, "getStateString", .25f, false, true, 2);
        columnState.minWidth = 15;
        columnState.maxWidth = 9999;

        // Columns are added in the order Timestamp, State, Plate, Red time, with width fractions
        // .4, .25, .15 and .2 that add up to 1.
        tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Gost.getMessage("Timestamp"), "timestamp", .4f, false, true, 2));
        tableData.addTableColumn(columnState);
        tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Gost.getMessage("Plate"), "vehicle.getPlate", .15f, false, true, 2));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Gost.getMessage("Red time (seconds)"), "vehicle.neural.trafficLightTime", .2f, false, true, 0));

        initialise();

        // The renderer is attached after initialise, found by the same translated title used when
        // the column was created, and it replaces the raw millisecond value with seconds.
        setFlatCellRender(Gost.getMessage("Red time (seconds)"), new MyRedTimeRenderer(this));
    }


    @Override
    protected Component itemSelected(RedEnforcement_Detection detection)
    {
        // Looks up the detection's device by identifier, casts it to RedEnforcement, and passes
        // all states to the detail panel.
        return new PanelRedEnforcementDetection((RedEnforcement)getDevice(detection.device.getIdentifier()), detection, getStates());
    }


    @Override
    protected void filterChanged(IDetectionState newFilter)
    {
        // Clears the parameters left by the previous filter, so at most one state parameter is
        // sent.
        panelPagination.clearCustomInteropParameters();

        // A filter value of Integer.MIN_VALUE sends no state parameter and keeps the State column
        // visible. Any other value limits the query to that state, which makes the column
        // redundant.
        if (newFilter.getStateValue() == Integer.MIN_VALUE)
            showColumn(Gost.getMessage("State"));
        else
        {
            panelPagination.addCustomInteropParameter(new InteropParameter("state", String.valueOf(newFilter.getStateValue())));
            hideColumn(Gost.getMessage("State"));
        }

        // Filters from the enum show the calendars according to requireTimestamp, and any other
        // IDetectionState shows them.
        if (newFilter instanceof DETECTION_STATES)
            panelPagination.setCalendarsVisible(((DETECTION_STATES)DETECTION_STATES.class.cast(newFilter)).requireTimestamp());
        else
            panelPagination.setCalendarsVisible(true);

        repaint();
    }


    /**
     * The argument must be a RedEnforcement_Detection, and its red time is read as milliseconds;
     * for example 2500 gives "2.50".
     */
    public static String convertMilisToSeconds(Object obj)
    {
        float value = ((RedEnforcement_Detection)obj).vehicle.neural.trafficLightTime;

        return decimalFormat.format(value / 1000.0f).replace(",", ".");
    }


    @Override
    public void detectionChanged(RedEnforcement_Detection detection)
    {
        // Matches loaded rows by detection number and copies only the numeric state. Any exception
        // on a row, such as a failed cast or a null field, is swallowed, so that row is skipped.
        for (Object obj : getData())
            try { if (detection.number == ((RedEnforcement_Detection)obj).number)
            {
                ((RedEnforcement_Detection)obj).state.state = detection.state.state;

                // The incoming detection is tested, and it now has the same state as the stored
                // row; a row that fails is removed and the selection is cleared.
                if (!passesFilter(detection))
                {
                    tableData.removeData(obj);
                    deselect();
                }
            } } catch (Exception e) {}

        repaint();
    }


    private String getStateString(Object obj)
    {
        // Finds the state whose value equals the detection's state, so for example 3 gives the
        // translated "Violation"; values that match no state show "Unknown".
        Optional<IDetectionState> stateOpt = Arrays.stream(getStates()).filter(detection -> detection.getStateValue() == ((RedEnforcement_Detection)obj).state.state).findAny();

        return stateOpt.isPresent() ? stateOpt.get().toString() : Gost.getMessage("Unknown");
    }


    /**
     * Reuses two styled labels, one copying the table's normal cell look and one its selected
     * look, both centred, and returns one of them for each cell.
     */
    private class MyRedTimeRenderer extends FlatCellRender
    {
        private final FlatLabel flatLabel = new FlatLabel();
        private final FlatLabel flatLabelSelected = new FlatLabel();


        public MyRedTimeRenderer(FlatTableVerticalFilter table)
        {
            super(table);

            flatLabel.getLook().font = flatTable.getLook().cellFont;
            flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
            flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
            flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
            flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

            flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
            flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
            flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
            flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
            flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
        }


        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            FlatLabel component = isSelected ? flatLabelSelected : flatLabel;

            // The cell value must be a boxed Long; any other type throws ClassCastException when
            // cast.
            long redTime = (long) value;

            // Same conversion as convertMilisToSeconds, for example 1500 ms shows as "1.50".
            component.setText(decimalFormat.format(redTime / 1000.0f).replace(",", "."));

            return component;
        }
    }
}
