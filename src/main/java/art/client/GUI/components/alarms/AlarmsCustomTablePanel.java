/*
 * Shows one user-defined alarm filter as a Swing table. updateTable screens incoming AlarmBean
 * rows against the AlarmsCustomFilter flags, lists and time bounds. fillTable then merges the rows
 * that pass into the existing rows by unique identifier, so each row keeps its bean across
 * refreshes. getFilterTable builds the panel and table lazily, and it must run before updateTable
 * or getTabName, since only it assigns myFilterTable. Four cell renderers draw the rows: they
 * paint active alarms in their configured colors and turn sound, notification and disable
 * countdowns into text and blinking icons. If removal is enabled before the first build, rows the
 * user deletes are kept in removedAlarms and stay out of later updates.
 */
package art.client.GUI.components.alarms;

import art.client.GUI.components.alarms.AlarmsCustomFilter.Filter;
import art.client.GUI.components.alarms.AlarmsMainPanel.AlarmBean;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.transactions.alarms.Alarm;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The constructor has package access, so instances are created only within this package. The table
 * does not exist until getFilterTable is first called.
 */
public class AlarmsCustomTablePanel {

    /**
     * Filter read on every updateTable call and when the columns are built. getFilterConfiguration
     * and getTableFilter return this same object, so changes made through either take effect on
     * the next update.
     */
    public AlarmsCustomFilter	alarmsFilterConfiguration;
    /**
     * Icons are loaded once when the class is initialised and are shared by every instance. The
     * sound renderer uses the three alarm icons below, and the notification and disable renderers
     * use the notification icons.
     */
    protected static final ImageIcon iconGray = Resources.getResourceIcon("data/art.client/icons/8x8/square-gray.png");
    protected static final ImageIcon iconRed = Resources.getResourceIcon("data/art.client/icons/8x8/square-red.png");
    protected static final ImageIcon iconGreen = Resources.getResourceIcon("data/art.client/icons/8x8/square-green.png");
    protected static final ImageIcon	iconSpeakerRed = Resources.getResourceIcon("data/art.client/icons/16x16/volume-down-indicator.png");
    protected static final ImageIcon	iconSpeakerDisabled = Resources.getResourceIcon("data/art.client/icons/16x16/volume-down-indicator-disabled.png");
    protected static final ImageIcon	iconNotificationRed = Resources.getResourceIcon("data/art.client/icons/24x24/notification.png");
    protected static final ImageIcon	iconNotificationDisabled = Resources.getResourceIcon("data/art.client/icons/16x16/notification-disabled.png");
    protected static final ImageIcon	iconNotificationTriggered = Resources.getResourceIcon("data/art.client/icons/16x16/notification-triggered.png");
    protected static final ImageIcon	iconNotificationCountdown = Resources.getResourceIcon("data/art.client/icons/16x16/notification-countdown.png");
    protected static final ImageIcon iconDisableRed = Resources.getResourceIcon("data/art.client/icons/16x16/turn-notifications-off-button.png");
    protected static final ImageIcon iconAlarmActive = Resources.getResourceIcon("data/art.client/icons/16x16/alarm-active.png");
    protected static final ImageIcon iconAlarmInactive = Resources.getResourceIcon("data/art.client/icons/16x16/alarm-inactive.png");
    protected static final ImageIcon iconAlarmDisabled = Resources.getResourceIcon("data/art.client/icons/16x16/alarm-disabled.png");

    /**
     * Receives the alarm's device on a double-click so a map can react to it. It is consulted only
     * when non-null.
     */
    private FlatTreeListener	mapListener;

    //Filterable table
    private FlatTableVerticalFilter myFilterTable;
    /**
     * Outer panel handed to callers. The header panel sits at component index 0 and the table at
     * index 1, an order that getFilterTable relies on.
     */
    private FlatPanel			myAlarmsPanel;

    private ArticWindow			window = null;
    /**
     * Read only once, at the first getFilterTable call, so changing it afterwards has no effect on
     * a table that is already built.
     */
    private boolean             canRemoveAlarms;
    /**
     * Alarms the user deleted from this table. An entry hides an incoming alarm only while both
     * its identifier and its activation timestamp match, so a new activation of the same alarm is
     * shown again.
     */
    private List<Alarm>         removedAlarms;

    /**
     * Removal starts disabled and the removed list starts empty. No table is built here, so
     * getFilterTable has to run before updateTable.
     */
    AlarmsCustomTablePanel(AlarmsCustomFilter myFilterConfiguration, ArticWindow window) {
        this.alarmsFilterConfiguration = myFilterConfiguration;
        this.removedAlarms = new ArrayList<>();
        this.window = window;
        this.canRemoveAlarms = false;
    }

    /**
     * Recomputes the visible rows from the full bean list. Each bean must pass every enabled
     * filter and must not match a removed alarm; the beans that pass are then merged into the
     * table. The input list is only read, and passing beans enter the table by reference.
     */
    public void updateTable(List<AlarmBean> lAlarmBeans) {
        List<AlarmBean> filteredAlarmBeans = new ArrayList<AlarmBean>();

        for (AlarmBean nAlarmBean : lAlarmBeans) {
            // An exception while testing a bean, such as a null user configuration reaching the
            // disable test, skips only that bean, because the add at the end of the try is never
            // reached.
            try {
                // State filters come in pairs, and each set flag excludes alarms lacking that
                // state: with Validated set, a non-validated alarm is skipped. Setting both flags
                // of a pair, such as Active and Inactive, therefore excludes every alarm. Nulled
                // and NonNulled test the user disable flag; Sound and NoSound test the user sound
                // flag.
                if ( (alarmsFilterConfiguration.tableFilters[Filter.Validated.ordinal()] == true && !nAlarmBean.alarm.wasValidated()) ||
                        (alarmsFilterConfiguration.tableFilters[Filter.NonValidated.ordinal()] == true && nAlarmBean.alarm.wasValidated()) ||
                        (alarmsFilterConfiguration.tableFilters[Filter.Confirmed.ordinal()] == true && !nAlarmBean.alarm.wasConfirmed()) ||
                        (alarmsFilterConfiguration.tableFilters[Filter.NonConfirmed.ordinal()] == true && nAlarmBean.alarm.wasConfirmed()) ||
                        (alarmsFilterConfiguration.tableFilters[Filter.Active.ordinal()] == true && !nAlarmBean.alarm.isActive() ) ||
                        (alarmsFilterConfiguration.tableFilters[Filter.Inactive.ordinal()] == true && nAlarmBean.alarm.isActive() )||
                        (alarmsFilterConfiguration.tableFilters[Filter.Enabled.ordinal()] == true && !nAlarmBean.alarm.isEnabled() )||
                        (alarmsFilterConfiguration.tableFilters[Filter.Disabled.ordinal()] == true && nAlarmBean.alarm.isEnabled() )||
                        (alarmsFilterConfiguration.tableFilters[Filter.Nulled.ordinal()] == true && !nAlarmBean.alarm.alarmUserConfiguration.disable )||
                        (alarmsFilterConfiguration.tableFilters[Filter.NonNulled.ordinal()] == true && nAlarmBean.alarm.alarmUserConfiguration.disable )||
                        (alarmsFilterConfiguration.tableFilters[Filter.Sound.ordinal()] == true && !nAlarmBean.alarm.alarmUserConfiguration.sound )||
                        (alarmsFilterConfiguration.tableFilters[Filter.NoSound.ordinal()] == true && nAlarmBean.alarm.alarmUserConfiguration.sound ))
                {continue;}

                // Same paired rule, applied to the user notification flag.
                if ( (alarmsFilterConfiguration.tableFilters[Filter.Notifications.ordinal()] == true && !nAlarmBean.alarm.alarmUserConfiguration.notification) ||
                        (alarmsFilterConfiguration.tableFilters[Filter.NoNotifications.ordinal()] == true && nAlarmBean.alarm.alarmUserConfiguration.notification) )
                {continue;}

                // Each list filter keeps a bean only when the bean's value is in the configured
                // list, so an empty list with its flag on excludes everything. The alarm name is
                // compared after translation through Shared.getMessage, so the name list has to
                // hold translated names.
                if ((alarmsFilterConfiguration.tableFilters[Filter.DeviceType.ordinal()] == true && !alarmsFilterConfiguration.lDeviceTypesFilter.contains(nAlarmBean.getDeviceType()))   ||
                        (alarmsFilterConfiguration.tableFilters[Filter.DeviceGroup.ordinal()] == true && !alarmsFilterConfiguration.lDeviceGroupsFilter.contains(nAlarmBean.getDeviceGroup())) ||
                        (alarmsFilterConfiguration.tableFilters[Filter.DeviceName.ordinal()] == true && !alarmsFilterConfiguration.lDeviceNameFilter.contains(nAlarmBean.getDeviceName()))   ||
                        (alarmsFilterConfiguration.tableFilters[Filter.AlarmName.ordinal()] == true && !alarmsFilterConfiguration.lAlarmNameFilter.contains(Shared.getMessage(nAlarmBean.alarm.alarmInformation.alarmName)))
                )
                {continue;}

                // Time filter
                if ( (alarmsFilterConfiguration.tableFilters[Filter.timestampActivationInitial.ordinal()] == true && nAlarmBean.alarm.timestampActivation < alarmsFilterConfiguration.timestampActivationInitial) ||
                        (alarmsFilterConfiguration.tableFilters[Filter.timestampActivationEnd.ordinal()] == true && nAlarmBean.alarm.timestampActivation > alarmsFilterConfiguration.timestampActivationEnd) )
                {continue;}

                //	don't add the alarm to the filtered table if it was already removed from this filter
                boolean removedFromList = false;
                // Linear scan per bean, so the cost grows with removed entries times incoming
                // beans. Example: an alarm removed with activation 1000 stays hidden while updates
                // carry 1000, but reappears when it arrives with activation 2000.
                for (Alarm removedAlarm : this.removedAlarms) {
                    if (nAlarmBean.alarm.alarmInformation.getIdentififer().equals(removedAlarm.alarmInformation.getIdentififer()) &&
                            nAlarmBean.alarm.timestampActivation == removedAlarm.timestampActivation) {
                        removedFromList = true;
                        break;
                    }
                }
                if (removedFromList) {continue;}

                filteredAlarmBeans.add(nAlarmBean);
            } catch (Exception e) {
            }
        }
        if (alarmsFilterConfiguration.tableFilters[Filter.Inactive.ordinal()] == true) {
        }
        // myFilterTable is null until getFilterTable has run, and this check reads it. When both
        // the filtered list and the table are empty, fillTable runs on an empty list and leaves
        // the table unchanged.
        if (filteredAlarmBeans.size() == 0 && myFilterTable.getData().length > 0) {
            //Delete table, new alarms cannot be added to the previous table
            myFilterTable.tableData.clearData();
        } else {
            //Update the others table
            fillTable(filteredAlarmBeans);
        }
        // Repaints on every update, even when nothing changed. The sound and notification icons of
        // pending alarms flip on each render call, so they blink as repaints occur.
        myFilterTable.repaint();
    }

    /**
     * Builds the panel on the first call and returns the same panel afterwards. The table is taken
     * from component index 1 because initialisePanelTablAlarms adds the header panel before the
     * table.
     */
    public FlatPanel getFilterTable() {
        if (myFilterTable == null) {
            //Initialise alarms panel
            myAlarmsPanel = initialisePanelTablAlarms();

            myFilterTable = ((FlatTableVerticalFilter)myAlarmsPanel.getComponent(1));
            // Delete support is attached only at this point, so setRemovableAlarms must be called
            // before the first getFilterTable.
            if (this.canRemoveAlarms) {
                //	add special listener
                myFilterTable.addFlatTableListener(new MyFlatTableListener() {
                    @Override
                    public void delete(Object[] objects, KeyEvent evt) {
                        if (removedAlarms == null) {
                            removedAlarms = new ArrayList<>();
                        }
                        // Each deleted bean's alarm is recorded before its row is dropped, so the
                        // next updateTable keeps it out instead of adding it back. Objects are
                        // cast to AlarmBean, the only row type this table is filled with.
                        for (Object obj : objects) {
                            removedAlarms.add(((AlarmBean) obj).alarm);
                            myFilterTable.tableData.removeData(obj);
                            myFilterTable.repaint();
                        }
                    }
                });
            }
        }
        return myAlarmsPanel;
    }

    public String getFilterName() {
        return alarmsFilterConfiguration.filterName;
    }

    /**
     * Example: a filter named Critical with three rows gives "Critical (3)". It reads the table,
     * so getFilterTable must have run first.
     */
    public String getTabName() {
        return alarmsFilterConfiguration.filterName + " (" + myFilterTable.getData().length + ")";
    }

    /**
     * Takes effect only if called before the first getFilterTable; later calls change the flag but
     * attach no listener.
     */
    public void setRemovableAlarms(boolean enabled) {
        this.canRemoveAlarms = enabled;
    }

    /**
     * Merges by alarm unique identifier instead of replacing all rows. Existing AlarmBean objects
     * therefore survive refreshes, together with the icon switches the renderers toggle on them.
     */
    private void fillTable(List<AlarmBean> filteredAlarmBeans) {

        //Scroll position address
        Rectangle scrollPos = myFilterTable.getScrollPosition();

        Map<String, AlarmBean> storedExistingAlarmBeans = new HashMap<String, AlarmBean>();
        Map<String, AlarmBean> currentAlarmBeans = new HashMap<String, AlarmBean>();
        List<AlarmBean> lalarmsToAdd = new ArrayList<>();

        for (AlarmBean alarmBean: filteredAlarmBeans) {
            // Duplicate identifiers in the input collapse to the last bean with that identifier.
            currentAlarmBeans.put(alarmBean.alarm.getUniqueIdentifier(), alarmBean);
        }

        // First pass: table rows whose identifier is absent from the new set are removed, and the
        // rest are indexed for the second pass.
        for (Object alarmBean: myFilterTable.tableData.getData() ) {
            if (currentAlarmBeans.containsKey(((AlarmBean)alarmBean).alarm.getUniqueIdentifier()) ) {
                storedExistingAlarmBeans.put(((AlarmBean)alarmBean).alarm.getUniqueIdentifier(), (AlarmBean) alarmBean);
            }
            else {
                //Alarm list does not contain the alarm any more
                myFilterTable.tableData.removeData(alarmBean);
            }
        }

        // Second pass. The iteration order of the HashMap decides the order in which new beans are
        // appended.
        for (AlarmBean alarmBean: currentAlarmBeans.values()) {
            try {
                AlarmBean storedAlarmBean = storedExistingAlarmBeans.get(alarmBean.alarm.getUniqueIdentifier());
                // A changed alarm, as judged by Serialization.equals, is swapped into the stored
                // bean rather than replacing the bean, so the row object stays the same. An
                // unchanged alarm is left alone, and an exception here skips only that bean.
                if (storedAlarmBean != null &&
                        !Serialization.equals(storedExistingAlarmBeans.get(alarmBean.alarm.getUniqueIdentifier()).alarm, alarmBean.alarm)) {
                    //Alarm was updated
                    storedAlarmBean.alarm = alarmBean.alarm;
                }
                else if (storedAlarmBean == null) {
                    //Alarm didn't satisfy the filter before
                    lalarmsToAdd.add(alarmBean);
                }
            } catch (Exception e) {
            }
        }

        // Scrolling is restored only when rows were added. Removals and in-place updates leave the
        // scroll position to the table.
        if (lalarmsToAdd.size() > 0) {
            //Add new alarm beans
            myFilterTable.tableData.addData(lalarmsToAdd.toArray());
            myFilterTable.table.scrollRectToVisible(scrollPos);
        }
    }

    /**
     * Listener attached to every table when it is built. Only double-click does any work.
     */
    private class MyFlatTableAlarmsListener extends FlatTableListener{
        @Override
        public void selection(Object[] data) {
            if (data != null && data.length > 0) {
            }
        }

        @Override
        public void doubleClick(Object[] data) {
            // When several rows are selected, only the first one is used.
            if (data != null && data.length > 0) {
                AlarmBean alarm = (AlarmBean) data[0];

                //Open new window with device information
                openDeviceWindow(alarm.device);
                //Zoom in alarm In map
                if ( mapListener != null && alarm.device != null) {
                    // The map is notified only when a map listener is present and the bean has a
                    // device. The device window is opened before this check, whatever the device
                    // value is.
                    mapListener.doubleClick(alarm.device);
                }
            }
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }

    /**
     * General renderer for the text, date, duration and check columns. One pair of labels is
     * reused for every cell, so each look property that varies by row is reset on every call.
     */
    private class MyTableCellRender extends FlatCellRender{

        private FlatLabel		flatLabel;
        private FlatLabel		flatLabelSelected;

        public MyTableCellRender (FlatTable flatTable) {
            super(flatTable);
            flatLabel = new FlatLabel();
            flatLabel.getLook().font = flatTable.getLook().cellFont;
            flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
            flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
            flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
            flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
            flatLabelSelected = new FlatLabel();
            flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
            flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
            flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
            flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
            flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            /*
             * Get cell and device configurations
             */
            Color 			backgroundLabel = this.flatTable.getLook().cellColorBackground;
            Color 			backgroundLabelSelected = this.flatTable.getLook().cellColorBackgroundSelected;
            Color 			foregroundLabel = this.flatTable.getLook().cellColorForeground;
            String  		text = "?";

            // The bean is fetched by the row argument from myFilterTable rather than taken from
            // the value argument. It decides the colors.
            AlarmBean alarmBean = ((AlarmBean) myFilterTable.tableData.getData(row));
            TableDataColumn tableDataColumn = flatTable.tableData.getTableDataColumn(column);
            // Columns are recognised by their translated header, so these names must match the
            // ones passed to addTableColumn.
            String			columnName = tableDataColumn.name;

            //Value depends of the field
            if (columnName.equalsIgnoreCase(Shared.getMessage("Activation"))) {
                // The date pattern itself goes through a message lookup, so the configuration can
                // change the format. The value is parsed as a millisecond number, so the column
                // must hold a numeric timestamp.
                SimpleDateFormat sdf = new SimpleDateFormat(FlatGUI.configuration.getMessage("dd/MM/yyyy HH:mm:ss"));
                text = sdf.format(Long.valueOf(value.toString()));
            }
            else if (columnName.equalsIgnoreCase(Shared.getMessage("Deactivation"))) {
                Long longValue = (Long) Long.valueOf(value.toString());
                // A timestamp of zero or less gives an empty cell instead of a formatted date.
                if (longValue> 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat(FlatGUI.configuration.getMessage("dd/MM/yyyy HH:mm:ss"));
                    text = sdf.format(longValue);
                }
                else {text = "";}
            }
            else if (columnName.equalsIgnoreCase(Shared.getMessage("Duration"))) {
                // The cast applies to value before the division, so value must be a Long.
                // Milliseconds become the seconds getTimeddHHMMSS expects: 3,725,000 ms becomes
                // 3725 s and shows 01:02:05.
                text = getTimeddHHMMSS((long) value/1000);
            }
            else {
                text = value.toString();
            }

            // Adjust the font alignment to be the same of the parent table
            flatLabel.getLook().horizontalAlignment = tableDataColumn.horizontalAlingment;
            flatLabelSelected.getLook().horizontalAlignment = tableDataColumn.horizontalAlingment;

            //Adjust the values from configuration
            flatLabel.getLook().opaque = false;
            // Defaults are restored first so that colors set for a previous active row do not
            // carry over into this one.
            flatLabel.getLook().colorBackground = backgroundLabel;
            flatLabel.getLook().colorForeground = foregroundLabel;

            //Alarm configuration theme
            if (alarmBean!= null && alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.isActive()) {
                // Only an active alarm with a user configuration whose background differs from
                // 0x1000000 gets its own opaque colors. Any other row stays non-opaque, with the
                // table's default colors.
                if (alarmBean.alarm.alarmUserConfiguration.background != 0x1000000) {
                    flatLabel.getLook().opaque = true;
                    flatLabel.getLook().colorBackground = new Color(alarmBean.alarm.alarmUserConfiguration.background);
                    flatLabel.getLook().colorForeground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
                }
            }
            else {
                //Set check value
                if (value.toString().equalsIgnoreCase("true")) {
                    // Rows without the theme set the check state from the value text, matching
                    // true case-insensitively. Check columns of render type 7 set it again below
                    // from the raw value.
                    flatCheck.setSelected(true);}
                else {
                    flatCheck.setSelected(false);}
            }

            //Set value as checkbox if apply
            if (columnName.equalsIgnoreCase(Shared.getMessage("Validation")) || columnName.equalsIgnoreCase(Shared.getMessage("Confirmation"))) {
                //Adjust the values from configuration
                flatCheck.getLook().opaque = false;
                // The check takes the same default colors as the label, followed by the same
                // active-alarm theme override.
                flatCheck.getLook().colorBackground = new Color(backgroundLabel.getRGB());
                flatCheck.getLook().colorForeground = new Color(foregroundLabel.getRGB());

                //Alarm configuration theme
                if (alarmBean!= null && alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.isActive() &&
                        alarmBean.alarm.alarmUserConfiguration.background != 0x1000000) {
                    flatCheck.getLook().opaque = true;
                    flatCheck.getLook().colorBackground = new Color(alarmBean.alarm.alarmUserConfiguration.background);
                    flatCheck.getLook().colorForeground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
                }

                // For render type 7, both check components take the value, which must then be a
                // Boolean.
                switch (flatTable.tableData.columns.get(column).renderType) {
                    case 7:
                        flatCheck.setSelected((boolean) value);
                        flatCheckSelected.setSelected((boolean) value);
                        break;
                }

                // Change alignment
                flatCheck.getLook().horizontalAlignment = tableDataColumn.horizontalAlingment;
                flatCheckSelected.getLook().horizontalAlignment = tableDataColumn.horizontalAlingment;

                flatCheck.revalidate();
                flatCheckSelected.revalidate();

                // Check columns of render type 7 return a check component. Any other render type
                // falls through and is drawn as a label.
                switch (flatTable.tableData.columns.get(column).renderType) {
                    case 7:
                        if (isSelected) {
                            return flatCheckSelected;
                        } else {
                            return flatCheck;
                        }
                }
            }

            //Return as label
            if (isSelected) {
                // Selected cells use the selected label's look from the table configuration. The
                // alarm theme is applied only to the unselected label.
                flatLabelSelected.setText(text);
                return flatLabelSelected;
            } else {
                flatLabel.setText(text);
                flatLabel.revalidate();
                flatLabel.repaint();
                return flatLabel;
            }
        }
    }

    /**
     * Renders the sound column from the alarm's sound countdown and user sound flag, without using
     * the cell value. Rendering also writes to the alarm and to the bean.
     */
    private class MyTableCellRenderSound extends FlatCellRender{

        private FlatLabel		flatLabel;
        private FlatLabel		flatLabelSelected;

        public MyTableCellRenderSound (FlatTable flatTable) {
            super(flatTable);
            flatLabel = new FlatLabel();
            flatLabel.getLook().font = flatTable.getLook().cellFont;
            flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
            flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
            flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
            flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
            flatLabelSelected = new FlatLabel();
            flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
            flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
            flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
            flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
            flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            ImageIcon icon = null;
            String  text =  "?";
            Color 			backgroundLabel = this.flatTable.getLook().cellColorBackground;
            Color 			foregroundLabel = this.flatTable.getLook().cellColorForeground;
            AlarmBean alarmBean;

            alarmBean = (AlarmBean) myFilterTable.tableData.getData(row);

            try {
                int countDown;

                // The countdown is passed to getTimeddHHMMSS without conversion, and that method
                // treats its argument as seconds.
                countDown = alarmBean.alarm.getCountDownSonority();

                if (alarmBean.alarm.alarmUserConfiguration != null  && alarmBean.alarm.alarmUserConfiguration.sound != false) {
                    // Above 1, the remaining count is shown with the inactive icon: 65 shows
                    // 00:01:05.
                    if (countDown > 1) {
                        //Waiting
                        text =  "" + getTimeddHHMMSS(countDown);
                        icon = iconAlarmInactive;
                    }
                    else if (countDown == 1 && !alarmBean.alarm.wasValidated() && !alarmBean.alarm.wasConfirmed()  && alarmBean.alarm.isActive() && alarmBean.alarm.isEnabled()) {
                        //Switching to red
                        alarmBean.alarm.alarmUserConfiguration.soundDelay = 0;
                        // At exactly 1, with the alarm still pending, rendering sets the user
                        // sound delay to 0. For this call the text stays "?" and no icon is set.
                        countDown = 0;
                    }
                    else if (!alarmBean.alarm.wasValidated() && !alarmBean.alarm.wasConfirmed()  && alarmBean.alarm.isActive() && alarmBean.alarm.isEnabled()) {
                        //Alarm with sound active, icons switching
                        text =  "";
                        // A pending alarm (not validated, not confirmed, active and enabled) flips
                        // the bean's switch on every render call. The icon therefore alternates
                        // between active and inactive with each repaint.
                        if (alarmBean.iconSoundSwitch) {
                            alarmBean.iconSoundSwitch = false;
                            icon = iconAlarmActive;
                        }
                        else {
                            alarmBean.iconSoundSwitch = true;
                            icon = iconAlarmInactive;
                        }
                    }
                    else {
                        text =  "";
                        // An alarm that was handled, is inactive or is not enabled keeps the
                        // inactive icon with no text.
                        icon = iconAlarmInactive;
                    }
                }
                else if (alarmBean.alarm.alarmUserConfiguration != null  && alarmBean.alarm.alarmUserConfiguration.sound == false) {
                    text =  "";
                    icon = iconAlarmDisabled;
                }
                else {text =  "";}

                // An active alarm's colors come from its user configuration. A null configuration
                // throws here, and the catch keeps the default colors.
                if (alarmBean.alarm.isActive()) {
                    backgroundLabel = new Color(alarmBean.alarm.alarmUserConfiguration.background);
                    foregroundLabel = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
                }
            }
            catch (Exception e) {
            }

            //Adjust the values from configuration
            flatLabel.getLook().opaque = false;
            flatLabel.getLook().colorBackground = backgroundLabel;
            flatLabel.getLook().colorForeground = foregroundLabel;

            //Alarm configuration theme
            if (alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.isActive()) {
                if (alarmBean.alarm.alarmUserConfiguration.background != 0x1000000) {
                    flatLabel.getLook().opaque = true;
                    flatLabel.getLook().colorBackground = new Color(alarmBean.alarm.alarmUserConfiguration.background);
                    flatLabel.getLook().colorForeground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
                }
            }

            if (isSelected) {
                flatLabelSelected.setFont(new Font("Arial",Font.PLAIN,12));
                flatLabelSelected.setText(text);
                // Text and icon are set on every call, so a null icon clears the icon left by a
                // previous row.
                flatLabelSelected.setIcon(icon);
                return flatLabelSelected;
            }
            else {
                flatLabel.setFont(new Font("Arial",Font.PLAIN,12));
                flatLabel.setText(text);
                flatLabel.setIcon(icon);
                return flatLabel;
            }
        }
    }

    /**
     * Renders the notification column from getCountDownNotification and the user notification
     * flag, without using the cell value. Pending alarms blink through a switch stored on the
     * bean.
     */
    private class MyTableCellRenderNotification extends FlatCellRender{

        private FlatLabel		flatLabel;
        private FlatLabel		flatLabelSelected;

        public MyTableCellRenderNotification (FlatTable flatTable) {
            super(flatTable);
            flatLabel = new FlatLabel();
            flatLabel.getLook().font = flatTable.getLook().cellFont;
            flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
            flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
            flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
            flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
            flatLabelSelected = new FlatLabel();
            flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
            flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
            flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
            flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
            flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            ImageIcon icon = null;
            String 		text =  "";
            Color 			backgroundLabel = this.flatTable.getLook().cellColorBackground;
            Color 			foregroundLabel = this.flatTable.getLook().cellColorForeground;
            AlarmBean alarmBean = null;

            alarmBean = (AlarmBean) myFilterTable.tableData.getData(row);

            try {
                long countDown = alarmBean.alarm.getCountDownNotification();
                if (alarmBean.alarm.alarmUserConfiguration != null  && alarmBean.alarm.alarmUserConfiguration.notification != false) {
                    // Any positive countdown shows the remaining time with the countdown icon:
                    // 7200 gives 02:00:00. The threshold here is 0, where the sound column uses 1.
                    if (countDown > 0) {
                        text =  "" + getTimeddHHMMSS(countDown);
                        icon = iconNotificationCountdown;
                    }
                    else if (!alarmBean.alarm.wasValidated() && !alarmBean.alarm.wasConfirmed()  && alarmBean.alarm.isActive() && alarmBean.alarm.isEnabled()) {
                        text =  "";
                        // A pending alarm alternates between the triggered and countdown icons on
                        // each render call.
                        if (alarmBean.iconNotificationSwitch) {
                            alarmBean.iconNotificationSwitch = false;
                            icon = iconNotificationTriggered;
                        }
                        else {
                            alarmBean.iconNotificationSwitch = true;
                            icon = iconNotificationCountdown;
                        }
                    }
                    else {
                        text =  "";
                        icon = iconNotificationCountdown;
                    }

                    // Configured colors are taken here only when notifications are on. When they
                    // are off, the defaults stay until the theme check below.
                    if (alarmBean.alarm.isActive()) {
                        backgroundLabel = new Color(alarmBean.alarm.alarmUserConfiguration.background);
                        foregroundLabel = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
                    }

                }
                else if (alarmBean.alarm.alarmUserConfiguration != null  && alarmBean.alarm.alarmUserConfiguration.notification == false) {
                    text =  "";
                    icon = iconNotificationDisabled;
                }
            }
            catch (Exception e) {
            }

            //Adjust the values from configuration
            flatLabel.getLook().opaque = false;
            flatLabel.getLook().colorBackground = backgroundLabel;
            flatLabel.getLook().colorForeground = foregroundLabel;

            //Alarm configuration theme
            if (alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.isActive()) {
                // An active alarm whose background is not 0x1000000 gets opaque colors, whatever
                // its notification flag is.
                if (alarmBean.alarm.alarmUserConfiguration.background != 0x1000000) {
                    flatLabel.getLook().opaque = true;
                    flatLabel.getLook().colorBackground = new Color(alarmBean.alarm.alarmUserConfiguration.background);
                    flatLabel.getLook().colorForeground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
                }
            }

            if (isSelected) {
                flatLabelSelected.setText(text);
                flatLabelSelected.setIcon(icon);
                return flatLabelSelected;
            }
            else {
                flatLabel.setText(text);
                flatLabel.setIcon(icon);
                flatLabel.revalidate();
                flatLabel.repaint();
                return flatLabel;
            }
        }


    }

    /**
     * Renders the disable column, showing how long an alarm stays disabled. The cell value bound
     * to getCountDownDisable is not used; the countdown is read again from the alarm.
     */
    private class MyTableCellRenderDisable extends FlatCellRender{

        private FlatLabel		flatLabel;
        private FlatLabel		flatLabelSelected;

        public MyTableCellRenderDisable (FlatTable flatTable) {
            super(flatTable);
            flatLabel = new FlatLabel();
            flatLabel.getLook().font = flatTable.getLook().cellFont;
            flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
            flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
            flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
            flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
            flatLabelSelected = new FlatLabel();
            flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
            flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
            flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
            flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
            flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            ImageIcon icon = null;
            String text =  "?";
            Color 			backgroundLabel = this.flatTable.getLook().cellColorBackground;
            Color 			foregroundLabel = this.flatTable.getLook().cellColorForeground;
            AlarmBean alarmBean;

            alarmBean = (AlarmBean) myFilterTable.tableData.getData(row);

            try {
                long countDown = alarmBean.alarm.getCountDownDisable();

                if (countDown > 0) {
                    int	unused = 0;
                }

                // Nothing is shown unless the user disable flag is set or the alarm is not
                // enabled. A non-enabled alarm with a countdown of zero or less also gets empty
                // text and no icon.
                if ((alarmBean.alarm.alarmUserConfiguration != null  && alarmBean.alarm.alarmUserConfiguration.disable != false) || alarmBean.alarm.isEnabled() == false) {
                    if ((alarmBean.alarm.alarmUserConfiguration != null  && alarmBean.alarm.alarmUserConfiguration.disable != false) || countDown > 0) {
                        // The user disable flag always yields "Undefined". Otherwise a countdown
                        // above 86,400,000 yields "Undefined" and smaller ones are formatted: 3600
                        // becomes 01:00:00, since getTimeddHHMMSS takes seconds.
                        if ((alarmBean.alarm.alarmUserConfiguration != null  && alarmBean.alarm.alarmUserConfiguration.disable) || countDown > 24* 60 * 60 * 1000 ) {
                            //Undefined nulled
                            text =  "Undefined";
                        }
                        else {
                            text =  "" + getTimeddHHMMSS(countDown);
                        }
                        // Every non-empty result carries the disabled-notification icon.
                        icon = iconNotificationDisabled;
                    }
                    else {
                        text =  "";
                    }
                }
                else {
                    text =  "";
                }


                // Same color rule as the other renderers: active alarms take the configured
                // colors, and the catch absorbs a missing configuration.
                if (alarmBean.alarm.isActive()) {
                    backgroundLabel = new Color(alarmBean.alarm.alarmUserConfiguration.background);
                    foregroundLabel = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
                }
            }
            catch (Exception e) {
            }

            //Adjust the values from configuration
            flatLabel.getLook().opaque = false;
            flatLabel.getLook().colorBackground = backgroundLabel;
            flatLabel.getLook().colorForeground = foregroundLabel;

            //Alarm configuration theme
            if (alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.isActive()) {
                if (alarmBean.alarm.alarmUserConfiguration.background != 0x1000000) {
                    flatLabel.getLook().opaque = true;
                    flatLabel.getLook().colorBackground = new Color(alarmBean.alarm.alarmUserConfiguration.background);
                    flatLabel.getLook().colorForeground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
                }
            }

            if (isSelected) {
                flatLabelSelected.setText(text);
                flatLabelSelected.setIcon(icon);
                return flatLabelSelected;
            }
            else {
                flatLabel.setText(text);
                flatLabel.setIcon(icon);
                flatLabel.revalidate();
                flatLabel.repaint();
                return flatLabel;
            }
        }
    }

    /**
     * Returns the same object as getTableFilter.
     */
    public AlarmsCustomFilter getFilterConfiguration() {
        return alarmsFilterConfiguration;
    }

    /**
     * Formats a count of seconds as HH:MM:SS, with "N d " in front when it reaches a day. Example:
     * 90061 becomes 90,061,000 ms, which is 1 day, 1 hour, 1 minute and 1 second, shown as "1 d
     * 01:01:01". Hours stay below 24 because whole days are split off first.
     */
    private String getTimeddHHMMSS(long timestamp) {
        String 	text;
        int seconds, minutes, hours, days;
        long difference;
        DecimalFormat df = new DecimalFormat("00");
        // Working in milliseconds lets the divisors below be written as millisecond spans of a
        // day, an hour and a minute.
        timestamp = timestamp * 1000;


        // A negative input gives an empty string; zero gives 00:00:00.
        if (timestamp < 0) {
            return "";
        }

        difference = timestamp;

        // Each unit subtracts the larger units already taken. The L suffixes keep those products
        // in long arithmetic, so large day counts do not overflow int.
        days = (int) (difference / (24 * 60 * 60 *1000));
        hours = (int) ((difference - (days * 24L * 60 * 60 *1000))/(60 * 60 * 1000));
        minutes = (int) ((difference - (days * 24L * 60 * 60 *1000) -(hours *60 * 60 * 1000L))/(60 * 1000));
        seconds = (int) ((difference - (days * 24L * 60 * 60 *1000) -(hours * 60 * 60 * 1000L) - (minutes * 60 * 1000L))/ 1000);
        text = "";
        if (days > 0) {
            text += days + " d ";
        }
        text += df.format(hours) + ":";
        text += df.format(minutes) + ":";
        text += df.format(seconds);
        // Days are not zero-padded, so twelve and a quarter days shows as "12 d 06:00:00".
        return text.trim();
    }

    /**
     * Implements every FlatTableListener callback as a no-op, so getFilterTable can subclass it
     * and override delete alone.
     */
    private class MyFlatTableListener extends FlatTableListener {

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
        }

        @Override
        public void button(Object source, Object[] objects) {
        }

        @Override
        public void selection(Object[] objects) {
        }

        @Override
        public void doubleClick(Object[] objects) {
        }

    }

    /**
     * Builds the outer BorderLayout panel with a 28-pixel header strip at the top and the filter
     * table in the center. The add order puts the table at component index 1, which getFilterTable
     * depends on.
     */
    private FlatPanel initialisePanelTablAlarms() {

        FlatPanel panelTableAlarm = new FlatPanel();
        panelTableAlarm.setLayout(new BorderLayout());

        FlatLabel header;
        header = new FlatLabel(Shared.getMessage("Alarms"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();

        FlatPanel panelHeader;
        panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28,28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        panelTableAlarm.add(panelHeader, BorderLayout.NORTH);

        /*
         * Create and initialise table
         */
        FlatTableVerticalFilter outputTable = new FlatTableVerticalFilter();

        //Cell length is calculated with a weight from 0 to 1
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Validation"), "alarm.wasValidated", 0.1f, false,! alarmsFilterConfiguration.tableFilters[Filter.NonValidated.ordinal()],SwingConstants.CENTER));
        // Column names are translated messages and must be the same strings the renderers compare
        // against and setFlatCellRender registers. The Validation column above is the only one
        // whose fifth flag depends on the filter: it takes the negation of the NonValidated flag.
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Confirmation"), "alarm.wasConfirmed", 0.1f, false,true,SwingConstants.CENTER));
        // Sound and Notification bind to alarm.alarminformation fields, but their renderers read
        // the bean's alarm directly rather than the bound value.
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Sound"), "alarm.alarminformation.sound", 0.1f, false,true,SwingConstants.CENTER));
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Notification"), "alarm.alarminformation.notification", 0.1f, false,true,SwingConstants.CENTER));
        // The device columns bind to the AlarmBean getters that updateTable also uses for the
        // device list filters.
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "getDeviceType", 0.1f, false,true,SwingConstants.LEFT));
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "getDeviceGroup", 0.1f, false,true,SwingConstants.LEFT));
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), "getDeviceName", 0.1f, false,true,SwingConstants.LEFT));
        // Road and Kilometer take the narrower 0.04 weight, and no custom renderer is registered
        // for them below.
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Road"), "getRoadNumber", 0.04f, false,true,SwingConstants.LEFT));
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Kilometer"), "getKp", 0.04f, false,true,SwingConstants.LEFT));
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarm"), "getAlarmName", 0.1f, false,true,SwingConstants.LEFT));
        // Activation and Deactivation are added as date-time columns, but MyTableCellRender
        // formats them, reading each value as a millisecond timestamp.
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Activation"), "alarm.timestampActivation", 0.1f, false,true,SwingConstants.LEFT));
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Deactivation"), "alarm.timestampDeactivation", 0.1f, false,true,SwingConstants.LEFT));
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnDuration(Shared.getMessage("Duration"),"alarm.getDuration", 0.10f, false,true,SwingConstants.CENTER));

        // Disable is bound to the disable countdown as a duration, but its renderer reads the
        // countdown itself.
        outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnDuration(Shared.getMessage("Disable"),"alarm.getCountDownDisable", 0.10f, false,true,SwingConstants.CENTER));
        outputTable.setDoubleBuffered(true);
        outputTable.initialise();
        // The sort column and direction are assigned after initialise: ascending on the
        // Notification column.
        outputTable.tableData.properties.sortNameColumn = Shared.getMessage("Notification");
        outputTable.tableData.properties.sortAscendent = true;

        //Several rows can be selected
        outputTable.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        /*
         * Cell renderers
         */
        MyTableCellRenderSound myTableCellRenderSound = new MyTableCellRenderSound(outputTable);
        // Each renderer owns its own pair of labels, so renderers are created once per table and
        // shared by every row.
        MyTableCellRenderNotification myTableCellRenderNotification = new MyTableCellRenderNotification(outputTable);
        MyTableCellRenderDisable myTableCellRenderDisable = new MyTableCellRenderDisable(outputTable);
        MyTableCellRender myTableCellRender = new MyTableCellRender(outputTable);

        // Renderers are attached by translated column name.
        outputTable.setFlatCellRender(Shared.getMessage("Validation"), myTableCellRender);
        outputTable.setFlatCellRender(Shared.getMessage("Confirmation"), myTableCellRender);
        outputTable.setFlatCellRender(Shared.getMessage("Sound"), myTableCellRender);
        outputTable.setFlatCellRender(Shared.getMessage("Type"), myTableCellRender);
        outputTable.setFlatCellRender(Shared.getMessage("Group"), myTableCellRender);
        outputTable.setFlatCellRender(Shared.getMessage("Device"), myTableCellRender);
        outputTable.setFlatCellRender(Shared.getMessage("Alarm"), myTableCellRender);
        outputTable.setFlatCellRender(Shared.getMessage("Activation"), myTableCellRender);
        outputTable.setFlatCellRender(Shared.getMessage("Deactivation"), myTableCellRender);
        outputTable.setFlatCellRender(Shared.getMessage("Duration"), myTableCellRender);

        // Sound is registered here a second time, with its own renderer, after being given the
        // general one above.
        outputTable.setFlatCellRender(Shared.getMessage("Sound"), myTableCellRenderSound);
        outputTable.setFlatCellRender(Shared.getMessage("Notification"), myTableCellRenderNotification);
        outputTable.setFlatCellRender(Shared.getMessage("Disable"), myTableCellRenderDisable);

        // Double-click handling is attached to every table, separately from the removal listener
        // that getFilterTable may add later.
        final FlatTableListener tableListener = new MyFlatTableAlarmsListener();
        outputTable.addFlatTableListener(tableListener);
        outputTable.setMinimumSize(new Dimension(0,0));
        outputTable.setEditable(false);
        outputTable.allowEditing(false);

        panelTableAlarm.add(outputTable, BorderLayout.CENTER);
        outputTable.revalidate();
        outputTable.repaint();

        return panelTableAlarm;
    }

    public	AlarmsCustomFilter getTableFilter() {
        return alarmsFilterConfiguration;
    }

    /**
     * Opens the device properties window through GuiManager. It is called for the first row of a
     * double-click.
     */
    private void openDeviceWindow(Device device) {
        GuiManager.openDeviceWindowProperties(device);
    }
}
