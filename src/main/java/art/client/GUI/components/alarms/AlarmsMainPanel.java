/*
 * Shows alarms in tabs, one table per filter: three fixed tabs (pending, total and disabled
 * alarms) followed by user-defined filter tabs. The tab order is kept in step with two parallel
 * lists, one of filter configurations and one of table panels. A periodic timer rebuilds the alarm
 * beans from the shared alarm model, hands them to every tab's table panel and plays a
 * notification sound for unattended alarms. The buttons act on the rows selected in the current
 * tab: validating, muting, cancelling or reactivating alarms sends DeviceAlarmCommands from a
 * background thread. A split pane puts the custom filter editor beside or below the tables,
 * depending on the panel's width.
 */
package art.client.GUI.components.alarms;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.invokes.InvokesAlarm;
import art.client.models.ModelGUI;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.alarms.DeviceAlarmCommands;
import art.library.utils.licence.Licence;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Container for the alarm tabs, the action button bar and the optional filter edition panel; built
 * once in the constructor and refreshed through reload and timer.
 */
public class AlarmsMainPanel extends ArticPanel {

    /**
     * Only one table listens at a time: the change listener detaches this from the old table and
     * attaches it to the newly selected one.
     */
    private MyAlarmEditionListener alarmEditionListener;
    /**
     * Beans for every alarm currently shown. Filled by reload and timer, and replaced by the
     * Activate action; each tab filters its own view from this list.
     */
    private List<AlarmBean> records;

    /**
     * Filter configurations in tab order, with the three base filters at indices 0 to 2; the tab
     * change listener reads it by tab index.
     */
    private List<AlarmsCustomFilter> lAlarmsFilterConfiguration;
    /**
     * Table panels in the same order as the tabs and as lAlarmsFilterConfiguration; timer pairs
     * entry i with tab i.
     */
    private List<AlarmsCustomTablePanel> lAlarmsTableFilter;
    private FlatPanel panel_1;
    private FlatPanel panelButtonAlarms;
    private FlatTabbedPane tabbedPane_1;
    /**
     * Replaced by a new split pane whenever the filter editor is opened or the layout switches
     * between side-by-side and stacked, so code must read this field at the time of use rather
     * than keep a reference to it.
     */
    private FlatSplitPane mainPanel;
    /**
     * Table of the selected tab; every selection-based action reads its selected rows.
     */
    private FlatTableVerticalFilter currentTable;
    private FlatPopupMenu popupSoundButtons;
    private FlatPopupMenu popupEnableAlarms;
    private FlatButton buttonValidateAlarm;
    private FlatButton buttonSoundOptions;
    private FlatButton buttonAlarmOptions;
    private FlatButton buttonCreateCustomFilterPanel;
    private FlatButton buttonRemoveCustomFilterPanel;

    /**
     * Set before an update is queued on the event thread and cleared once it runs, so timer ticks
     * never stack more than one pending refresh.
     */
    private boolean _reloadingTable = false;
    /**
     * Translated names of the fixed tabs; a filter with one of these names is treated as a base
     * filter by addFilter, and index 2 marks the tab whose alarms can be removed.
     */
    private String[] baseFilters = new String[]{Shared.getMessage("Pending alarms"),
            Shared.getMessage("Total alarms"), Shared.getMessage("Disabled alarms")};

    /**
     * Builds the panel with only the base filter tabs.
     */
    public AlarmsMainPanel(ArticWindow window) {
        this(window, null);
    }

    /**
     * The buttons start disabled because no row is selected yet; the base filters are added first
     * so they take tab indices 0 to 2.
     */
    public AlarmsMainPanel(ArticWindow window, List<AlarmsCustomFilter> lAlarmsFilterConfiguration) {
        super(window);
        initialise();
        this.setMenuButtonsState(false);
        this.addFilter(this.createBaseFilters().toArray());

        // Child 1 of each tab's panel is its table; this assumes the layout produced by
        // AlarmsCustomTablePanel.
        this.currentTable = (FlatTableVerticalFilter) ((FlatPanel) tabbedPane_1.getComponentAt(0)).getComponent(1);
        // Saved configurations go through addFilter rather than being stored directly, so they
        // receive the same name checks and get their own closable tabs.
        if (lAlarmsFilterConfiguration != null) {
            this.addFilter(lAlarmsFilterConfiguration.toArray());
        }
    }

    /**
     * Loads the user's alarm settings, builds the tab pane and its listeners, adds the button bar
     * and wraps everything in a vertical split pane with no bottom component.
     */
    private void initialise() {
        this.loadUserAlarmsConfiguration();
        this.alarmEditionListener = new MyAlarmEditionListener();
        this.setLayout(new BorderLayout());
        // The lists have no field initialiser, so they are created here before addFilter uses
        // them.
        if (lAlarmsTableFilter == null) this.lAlarmsTableFilter = new ArrayList<>();
        if (lAlarmsFilterConfiguration == null) this.lAlarmsFilterConfiguration = new ArrayList<>();

        mainPanel = new FlatSplitPane();
        panel_1 = new FlatPanel();
        tabbedPane_1 = new FlatTabbedPane();
        tabbedPane_1.allowTitleChange(false);
        // When the tab changes, moves the selection listener to the new table, clears the old
        // selection and, if the filter editor is open on a custom tab, loads a copy of that tab's
        // filter into it.
        tabbedPane_1.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (currentTable != null) {
                    currentTable.clearSelection();
                    currentTable.removeFlatTableListener(alarmEditionListener);
                }
                currentTable = (FlatTableVerticalFilter) ((FlatPanel) tabbedPane_1.getSelectedComponent()).getComponent(1);
                currentTable.addFlatTableListener(alarmEditionListener);

                // Index 2 is the last base tab, so only custom filters are loaded into the editor;
                // they are cloned so that edits do not change the stored configuration until they
                // are saved.
                if (mainPanel.getBottomComponent() instanceof AlarmsFilterEditionPanel && ((tabbedPane_1.getSelectedIndex() > 2))) {
                    ((AlarmsFilterEditionPanel) mainPanel.getBottomComponent())
                            .loadFilter((AlarmsCustomFilter) Serialization.clone(lAlarmsFilterConfiguration.get(tabbedPane_1.getSelectedIndex())));
                }
            }
        });

        tabbedPane_1.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
            @Override
            public void name(FlatTabbedPane flatTabbedPane, int i, Component component, String s) {
            }

            @Override
            public void open(FlatTabbedPane flatTabbedPane, int i, Component component) {
            }

            // Closing a custom tab removes its table panel and the configuration with the same
            // name, keeping both lists in step with the tabs.
            @Override
            public void close(FlatTabbedPane flatTabbedPane, int i, Component component) {
                tabbedPane_1.removeTab(component);
                for (AlarmsCustomTablePanel alarmsTableFilter : lAlarmsTableFilter) {
                    // Matches by component identity, because the tab pane passes the table
                    // component and not the panel that wraps it.
                    if (alarmsTableFilter.getFilterTable() == component) {
                        for (AlarmsCustomFilter alarmsFilterconfiguration : lAlarmsFilterConfiguration) {
                            if (alarmsFilterconfiguration.filterName.equals(alarmsTableFilter.getFilterName())) {
                                // The break straight after removal ends the loop, so the list is
                                // not iterated again after being changed.
                                lAlarmsFilterConfiguration.remove(alarmsFilterconfiguration);
                                break;
                            }
                        }
                        lAlarmsTableFilter.remove(alarmsTableFilter);
                        break;
                    }
                }
            }
        });
        //View configuration panel. Add tabbed pane.
        panel_1.setLayout(new BorderLayout());
        panel_1.add(tabbedPane_1, BorderLayout.CENTER);
        // The button bar sits below the tabs, inside the top side of the split pane.
        panel_1.add(panelAlarmConfigurationButtons(), BorderLayout.SOUTH);

        //Setup main panel.
        mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        mainPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainPanel.setTopComponent(panel_1);
        mainPanel.setBottomComponent(null);
        mainPanel.setOneTouchExpandable();
        // A zero divider size hides the divider while there is no bottom component.
        mainPanel.changeDividerSize(0);
        this.add(mainPanel, BorderLayout.CENTER);

        // On resize, rebuilds the split pane when the editor is open and the width crosses half
        // the window width, moving the editor beside or below the tables; for example, with a 1600
        // px window, a 900 px panel goes side by side and a 700 px panel goes stacked.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                //Custom filter panel open.
                if (mainPanel.getBottomComponent() != null || mainPanel.getRightComponent() != null) {
                    //If the panel is at least half the window wide, place the filter panel beside the tables.
                    if (mainPanel.getOrientation() != JSplitPane.HORIZONTAL_SPLIT && mainPanel.getWidth() >= (window.getWidth() / 2)) {
                        // A fresh split pane is built rather than reoriented, reusing panel_1 and
                        // the old bottom component, and it replaces child 0 of this panel.
                        FlatSplitPane oldSplit = mainPanel;
                        mainPanel = new FlatSplitPane();
                        mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
                        mainPanel.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                        mainPanel.setTopComponent(panel_1);
                        mainPanel.setBottomComponent(oldSplit.getBottomComponent());
                        mainPanel.setOneTouchExpandable();
                        mainPanel.setDividerLocation(0.5);
                        AlarmsMainPanel.this.remove(0);
                        AlarmsMainPanel.this.add(mainPanel, BorderLayout.CENTER);
                    //If the panel is narrower than half the window, place the filter panel below the tables.
                    } else if (mainPanel.getOrientation() != JSplitPane.VERTICAL_SPLIT && mainPanel.getWidth() < (window.getWidth() / 2)) {
                        FlatSplitPane oldSplit = mainPanel;
                        mainPanel = new FlatSplitPane();
                        mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
                        mainPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
                        mainPanel.setTopComponent(panel_1);
                        mainPanel.setBottomComponent(oldSplit.getBottomComponent());
                        mainPanel.setOneTouchExpandable();
                        mainPanel.setDividerLocation(0.5);
                        AlarmsMainPanel.this.remove(0);
                        AlarmsMainPanel.this.add(mainPanel, BorderLayout.CENTER);
                    }
                //Custom filter panel closed.
                } else if (mainPanel.getTopComponent() != null || mainPanel.getLeftComponent() != null) {
                    if (mainPanel.getOrientation() != JSplitPane.HORIZONTAL_SPLIT) {
                        FlatSplitPane fsplit = (FlatSplitPane) getComponent(0);
                        int splitPosition = AlarmsMainPanel.this.getHeight();
                        fsplit.setDividerLocation(0.5);
                    }
                }
            }
        });
    }

    /**
     * Returns the live list, so callers that change it also change what the tab listeners read.
     */
    public List<AlarmsCustomFilter> getlAlarmsFilterConfiguration() {
        return lAlarmsFilterConfiguration;
    }

    /**
     * Scales the window size by percentages, with a minimum height of 250; for example, a 1000x800
     * window at 30 and 25 percent gives 300x200, which becomes 300x250.
     */
    private Dimension getPercentageSize(int percentW, int percentH){
        int width = (window.getWidth() * percentW / 100);
        int height = (window.getHeight() * percentH / 100);
        if(height <250)height=250;
        return new Dimension(width,height);
    }

    /**
     * Builds the three fixed filters: pending means active and not validated, total means active,
     * and disabled means inactive.
     */
    private List<AlarmsCustomFilter> createBaseFilters(){
        List<AlarmsCustomFilter> output= new ArrayList<>();
        AlarmsCustomFilter pendingAlarmsFilter = new AlarmsCustomFilter(baseFilters[0]);
        pendingAlarmsFilter.setFilter(AlarmsCustomFilter.Filter.NonValidated, true);
        pendingAlarmsFilter.setFilter(AlarmsCustomFilter.Filter.Active, true);
        AlarmsCustomFilter totalAlarmsFilter = new AlarmsCustomFilter(Shared.getMessage(baseFilters[1]));
        totalAlarmsFilter.setFilter(AlarmsCustomFilter.Filter.Active, true);
        AlarmsCustomFilter disabledAlarmsFilter = new AlarmsCustomFilter(Shared.getMessage(baseFilters[2]));
        disabledAlarmsFilter.setFilter(AlarmsCustomFilter.Filter.Inactive, true);
        output.add(pendingAlarmsFilter);
        output.add(totalAlarmsFilter);
        output.add(disabledAlarmsFilter);
        return output;
    }

    /******************************************************************************************************************
     * AlarmsUserConfiguration
     *****************************************************************************************************************/
    private FlatPanel panelAlarmConfigurationButtons() {
        // Validate stamps every selected alarm that is not yet validated with one shared
        // timestamp, and sends a type 0 command for those alarms only.
        buttonValidateAlarm = new FlatButton(Shared.getMessage("&Validate"));
        buttonValidateAlarm.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/check19.png"));       //Validate
        buttonValidateAlarm.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonValidateAlarm.setPreferredSize(new Dimension(100, 25));
        buttonValidateAlarm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                long timestampValidation = System.currentTimeMillis();
                Object[] selectedBeans = currentTable.getSelectedData();
                List<Alarm> lalarmsToValidate = new ArrayList<>();
                for (Object obj : selectedBeans) {
                    if(!((AlarmBean)obj).alarm.wasValidated()){
                        ((AlarmBean) obj).alarm.timestampValidation = timestampValidation;
                        lalarmsToValidate.add(((AlarmBean) obj).alarm);
                    }
                }
                // When every selected alarm is already validated, nothing is sent.
                if (lalarmsToValidate.size() == 0) return;
                DeviceAlarmCommands deviceAlarmCommands = new DeviceAlarmCommands();
                deviceAlarmCommands.type = 0;    //Validate.
                sendAlarmCommands(lalarmsToValidate, deviceAlarmCommands);
            }
        });

        buttonCreateCustomFilterPanel = new FlatButton(Shared.getMessage("&Create custom filters"));
        buttonCreateCustomFilterPanel.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/zoom6.png"));
        buttonCreateCustomFilterPanel.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonCreateCustomFilterPanel.setPreferredSize(new Dimension(175, 25));
        // Opens the filter editor in a new split pane: side by side when the current panel is
        // wider than half the window, stacked otherwise. The fourth slot of the button bar is then
        // swapped for the hide button.
        buttonCreateCustomFilterPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                currentTable.getSelectedData();
                int panelWidth=mainPanel.getWidth();
                //Setup main panel splitter.
                mainPanel = new FlatSplitPane();
                mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
                if(panelWidth>(window.getWidth()/2)) {
                    mainPanel.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                    // The overridden setPreferredSize ignores this argument and applies the
                    // window-percentage size.
                    setPreferredSize(new Dimension(0,0));
                }else mainPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
                mainPanel.setTopComponent(panel_1);
                mainPanel.setBottomComponent(new AlarmsFilterEditionPanel(AlarmsMainPanel.this));
                mainPanel.setOneTouchExpandable();
                mainPanel.setDividerLocation(0.5);
                AlarmsMainPanel.this.remove(0);
                AlarmsMainPanel.this.add(mainPanel, BorderLayout.CENTER);
                buttonRemoveCustomFilterPanel.setVisible(true);
                // Slot 3 holds the bordered wrapper of the create button, so the whole wrapper is
                // replaced.
                panelButtonAlarms.remove(3);
                panelButtonAlarms.add(buttonRemoveCustomFilterPanel,3);
            }
        });

        buttonRemoveCustomFilterPanel = new FlatButton(Shared.getMessage("&Hide custom filters"));
        buttonRemoveCustomFilterPanel.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/forbidden-mark.png"));            //hide
        buttonRemoveCustomFilterPanel.getLook().horizontalAlignment = SwingConstants.CENTER;
        //Hidden by default.
        buttonRemoveCustomFilterPanel.setVisible(false);
        buttonRemoveCustomFilterPanel.setPreferredSize(new Dimension(175, 25));
        // Hides the editor by removing the bottom component and giving the create button back its
        // slot.
        buttonRemoveCustomFilterPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mainPanel.setBottomComponent(null);
                mainPanel.changeDividerSize(0);
                buttonCreateCustomFilterPanel.setVisible(true);
                panelButtonAlarms.remove(buttonRemoveCustomFilterPanel);
                panelButtonAlarms.add(buttonCreateCustomFilterPanel);
            }
        });
        //Sound popup menu.
        popupSoundButtons = new FlatPopupMenu();

        FlatMenuItem buttonSoundEnable = new FlatMenuItem(Shared.getMessage("&Enable"));
        buttonSoundEnable.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/speaker.png"));        //Sound enable for selected alarms
        // Sound changes only edit the local alarm user configuration; no command is sent, and
        // alarms without a configuration are skipped.
        buttonSoundEnable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                for (Object obj : currentTable.getSelectedData()) {
                    AlarmBean alarmBean = (AlarmBean) obj;
                    if (alarmBean.alarm.alarmUserConfiguration != null) {
                        alarmBean.alarm.alarmUserConfiguration.sound = true;    //Enable sound.
                    }
                }
            }
        });
        popupSoundButtons.add(buttonSoundEnable);

        FlatMenuItem buttonSoundGeneralDisable = new FlatMenuItem(Shared.getMessage("&Disable"));
        buttonSoundGeneralDisable.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/mute.png"));    //Sound disable for selected alarms
        buttonSoundGeneralDisable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                for (Object obj : currentTable.getSelectedData()) {
                    AlarmBean alarmBean = (AlarmBean) obj;
                    if (alarmBean.alarm.alarmUserConfiguration != null) {
                        alarmBean.alarm.alarmUserConfiguration.sound = false;    //Disable sound.
                    }
                }
            }
        });
        popupSoundButtons.add(buttonSoundGeneralDisable);

        //Alarms pop-up menu.
        popupEnableAlarms = new FlatPopupMenu();
        //Disable alarm.
        FlatMenuItem buttonAlarmdEnable = new FlatMenuItem(Shared.getMessage("&Undefined cancel"));
        buttonAlarmdEnable.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm_disable.png"));    //Disable alarm icon.
        // Cancels the selected alarms with no end time: sets a fixed timestamp far in the future
        // locally, and sends a type 2 command whose cancellationTime is -1 instead of a minute
        // count.
        buttonAlarmdEnable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                for (Object obj : currentTable.getSelectedData()) {
                    AlarmBean alarmBean = (AlarmBean) obj;
                    alarmBean.alarm.timestampDisable = new Date(2099, 12, 31).getTime();
                }
                //UpdateConfiguration.
                DeviceAlarmCommands alarmCommands = new DeviceAlarmCommands();
                alarmCommands.type = 2;    //Cancel.
                alarmCommands.cancellationTime = -1;
                sendAlarmCommands(getCurrentTableSelectedAlarms(), alarmCommands);
            }
        });
        popupEnableAlarms.add(buttonAlarmdEnable);
//Disable alarms.
        FlatMenu menuTemporaryCancel = new FlatMenu();
        menuTemporaryCancel.setText(Shared.getMessage("&Temporary cancel"));
        menuTemporaryCancel.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm_disable_temporary.png"));
        popupEnableAlarms.add(menuTemporaryCancel);

        // Each label is both the translation key and the case matched by addTemporaryButtons, so a
        // new entry also needs a case there.
        addTemporaryButtons(menuTemporaryCancel, "1 min");           //Disable for 1 min.
        addTemporaryButtons(menuTemporaryCancel, "10 min");        //Disable for 10 min.
        addTemporaryButtons(menuTemporaryCancel, "30 min");        //Disable for 30 min.
        addTemporaryButtons(menuTemporaryCancel, "1 hr");            //Disable for 1 hr.
        addTemporaryButtons(menuTemporaryCancel, "6 hr");            //Disable for 6 hr.
        addTemporaryButtons(menuTemporaryCancel, "12 hr");            //Disable for 12 hr.
        addTemporaryButtons(menuTemporaryCancel, "24 hr");            //Disable for 24 hr.

//Alarm activate item button.
        FlatMenuItem buttonAlarmActivate = new FlatMenuItem(Shared.getMessage("&Activate"));
        buttonAlarmActivate.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm.png"));
        // Clears the disable timestamp on every stored bean that shares an identifier with a
        // selected alarm, so duplicates are reactivated as well, then sends a type 3 command for
        // the selection.
        buttonAlarmActivate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                List<AlarmBean> lstoredAlarms = new ArrayList<>(records);
                for (Object obj : currentTable.getSelectedData()) {
                    AlarmBean alarmBean = (AlarmBean) obj;
                    for (AlarmBean storedAlarmBean : lstoredAlarms) {
                        if (storedAlarmBean.alarm.getIdentifier().equals(alarmBean.alarm.getIdentifier())) {
                            storedAlarmBean.alarm.timestampDisable = 0;
                        }
                    }
                }
                // The copy holds the same bean objects; replacing records keeps later reloads
                // working on this list.
                records = lstoredAlarms;
                //UpdateConfiguration.
                DeviceAlarmCommands alarmCommands = new DeviceAlarmCommands();
                alarmCommands.type = 3;    //Activate.
                sendAlarmCommands(getCurrentTableSelectedAlarms(), alarmCommands);
            }
        });
        popupEnableAlarms.add(buttonAlarmActivate);

        //Menu buttons.
        buttonSoundOptions = new FlatButton(Shared.getMessage("&Sound options"));
        buttonSoundOptions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/speaker_menu.png"));    //Sound options main button.
        buttonSoundOptions.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonSoundOptions.setPreferredSize(new Dimension(buttonSoundOptions.getStringWidth(), 25));
        // Opens the sound menu upward: the point 100 px above the button, matching the menu's
        // height, is converted to window coordinates. The width is the larger of 100 and the
        // button width.
        buttonSoundOptions.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(AlarmsMainPanel.this);
                popupSoundButtons.setPreferredSize(new Dimension(Math.max(100, buttonSoundOptions.getWidth()), 100));
                Point pointMacros = SwingUtilities.convertPoint(buttonSoundOptions, 0, -100, window);
                popupSoundButtons.show(window, pointMacros.x, pointMacros.y);
            }
        });
        buttonAlarmOptions = new FlatButton(Shared.getMessage("&Alarm options"));
        buttonAlarmOptions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm_menu.png"));    //Alarm options  main button.
        buttonAlarmOptions.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonAlarmOptions.setPreferredSize(new Dimension(buttonAlarmOptions.getStringWidth(), 25));
        // Same upward placement as the sound menu, using the taller 150 px alarm menu and a
        // minimum width of 200.
        buttonAlarmOptions.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(AlarmsMainPanel.this);
                popupEnableAlarms.setPreferredSize(new Dimension(Math.max(200, buttonAlarmOptions.getWidth()), 150));
                Point pointMacros = SwingUtilities.convertPoint(buttonAlarmOptions, 0, -150, window);
                popupEnableAlarms.show(window, pointMacros.x, pointMacros.y);
            }
        });
        //Create buttons panel
        panelButtonAlarms = new FlatPanel();
        // Four equal slots in a single row; the create and hide handlers rely on the create button
        // being slot 3.
        panelButtonAlarms.setLayout(new GridLayout(1, 4));
        panelButtonAlarms.setPreferredSize(new Dimension(0, 50));
        panelButtonAlarms.add(myButtonBorders(buttonValidateAlarm));
        panelButtonAlarms.add(myButtonBorders(buttonSoundOptions));
        panelButtonAlarms.add(myButtonBorders(buttonAlarmOptions));
        panelButtonAlarms.add(myButtonBorders(buttonCreateCustomFilterPanel));
        panelButtonAlarms.setRaisedBorder(1, 0, 1, 0);
        return panelButtonAlarms;
    }

    /**
     * Converts the selected rows of the current tab into their Alarm objects, keeping the
     * selection order.
     */
    private List<Alarm> getCurrentTableSelectedAlarms() {
        return Stream.of(currentTable.getSelectedData()).map(e -> (AlarmBean) e).map(e -> e.alarm).collect(Collectors.toList());
    }

    /**
     * Sends one command per alarm on a new thread so the event thread is not blocked. The single
     * command object is updated with each alarm's name and device before each send, so callers
     * must pass a fresh object for every call.
     */
    private void sendAlarmCommands(List<Alarm> lAlarmsToSendAction, DeviceAlarmCommands deviceAlarmCommands) {
        new Thread(() -> {
            for (Alarm alarm : lAlarmsToSendAction) {
                deviceAlarmCommands.alarm = alarm.alarmInformation.alarmName;
                deviceAlarmCommands.deviceIdentifier = alarm.alarmInformation.deviceIdentifier;
                InvokesAlarm.sendAlarm(deviceAlarmCommands, alarm);
            }
        }).start();
    }

    /**
     * Adds a timed-cancel item whose duration comes from the untranslated label captured in text;
     * a label with no matching case gives a duration of 0.
     */
    public void addTemporaryButtons(FlatMenu menuTemporarilyCancel, String text) {
        FlatMenuItem buttonOneMin = new FlatMenuItem();
        buttonOneMin.setText(Shared.getMessage(text));
        buttonOneMin.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Example: for "30 min", timeToDisable is 1,800,000 ms, timestampDisable becomes
                // now plus 1,800,000, and cancellationTime is 1800000 / 1000 / 60 = 30 minutes.
                long currentTime = System.currentTimeMillis();
                long timeToDisable;
                switch (text) {
                    case "1 min":
                        timeToDisable = 60000;
                        break;
                    case "10 min":
                        timeToDisable = 600000;
                        break;
                    case "30 min":
                        timeToDisable = 1800000;
                        break;
                    case "1 hr":
                        timeToDisable = 3600000;
                        break;
                    case "6 hr":
                        timeToDisable = 21600000;
                        break;
                    case "12 hr":
                        timeToDisable = 43200000;
                        break;
                    case "24 hr":
                        timeToDisable = 86400000;
                        break;
                    default:
                        timeToDisable = 0;
                        break;
                }
                for (Object alarmBean : currentTable.getSelectedData()) {
                    ((AlarmBean) alarmBean).alarm.timestampDisable = currentTime + timeToDisable;
                }
                //UpdateConfiguration.
                DeviceAlarmCommands alarmCommands = new DeviceAlarmCommands();
                alarmCommands.type = 2;    //Cancel.
                // The command carries whole minutes, while the local timestamp is in milliseconds.
                alarmCommands.cancellationTime = (int) (timeToDisable / 1000 / 60);
                sendAlarmCommands(getCurrentTableSelectedAlarms(), alarmCommands);
            }
        });
        menuTemporarilyCancel.add(buttonOneMin);
        menuTemporarilyCancel.repaint();
        menuTemporarilyCancel.revalidate();
    }

    /**
     * Wraps a button in a panel with a raised border on the left, bottom and right.
     */
    private FlatPanel myButtonBorders(FlatButton button) {
        FlatPanel myPanel = new FlatPanel();
        myPanel.setLayout(new BorderLayout());
        myPanel.setRaisedBorder(0, 1, 1, 1);
        myPanel.add(button, BorderLayout.CENTER);
        return myPanel;
    }

    /**
     * Adds each filter in order through the single-filter overload.
     */
    public void addFilter(AlarmsCustomFilter[] customFilters) {
        for (AlarmsCustomFilter customFilter : customFilters) {
            addFilter(customFilter);
        }
    }
    /**
     * Accepts the Object[] returned by List.toArray(); every element must be an AlarmsCustomFilter
     * or the cast fails.
     */
    public void addFilter(Object[] customFilters) {
        for (Object customFilter : customFilters) {
            addFilter((AlarmsCustomFilter) customFilter);
        }
    }
    /**
     * Three outcomes: a base-name filter gets a fixed tab only while fewer than three tabs exist;
     * a custom name that already exists is overwritten after confirmation, with no new tab; any
     * other custom name gets a closable tab. Returns false when the user declines an overwrite or
     * a base filter is repeated. An exception is ignored and the method still returns true.
     */
    public boolean addFilter(AlarmsCustomFilter customFilter) {
        try {
            AlarmsCustomTablePanel alarmsTableFilter = new AlarmsCustomTablePanel(customFilter, window);
            // Only the disabled-alarms tab allows its alarms to be removed.
            if(alarmsTableFilter.getFilterName().equals(baseFilters[2]))alarmsTableFilter.setRemovableAlarms(true);

            if (Arrays.asList(baseFilters).contains(customFilter.filterName) && tabbedPane_1.getTabCount() < 3) {
                tabbedPane_1.addTab(alarmsTableFilter.getFilterName(), alarmsTableFilter.getFilterTable());
            } else if(!Arrays.asList(baseFilters).contains(customFilter.filterName)){
                for (AlarmsCustomFilter alarmsFilterConfiguration : lAlarmsFilterConfiguration) {
                    if (alarmsFilterConfiguration.filterName.equals(customFilter.filterName)) {
                        // A dialog answer of 0 means the user chose to continue.
                        int answer = FlatDialog.showDialog(window, Shared.getMessage("Confirm"),   //0 = continue
                                Shared.getMessage("Filter") + " " +
                                        "\"" + customFilter.filterName + "\" " + Shared.getMessage("will be overwritten, do you want to continue?"), true, (byte) 1);
                        if (answer == 0) {
                            // The existing configuration keeps its position and tab; only its
                            // criteria are replaced, so the two parallel lists do not change.
                            alarmsFilterConfiguration.tableFilters = customFilter.tableFilters;
                            alarmsFilterConfiguration.lDeviceNameFilter = customFilter.lDeviceNameFilter;
                            alarmsFilterConfiguration.lDeviceGroupsFilter = customFilter.lDeviceGroupsFilter;
                            alarmsFilterConfiguration.lDeviceTypesFilter = customFilter.lDeviceTypesFilter;
                            alarmsFilterConfiguration.lAlarmNameFilter = customFilter.lAlarmNameFilter;
                            alarmsFilterConfiguration.timestampActivationInitial = customFilter.timestampActivationInitial;
                            alarmsFilterConfiguration.timestampActivationEnd = customFilter.timestampActivationEnd;
                            return true;
                        } else return false;
                    }
                }
                tabbedPane_1.addTabClose(alarmsTableFilter.getFilterName(), alarmsTableFilter.getFilterTable());
            }else {
                FlatDialog.showDialog((JFrame) SwingUtilities.getWindowAncestor(this), Shared.getMessage(""),
                        Shared.getMessage("Selected filter cannot be overwritten"), true,
                        (byte) 0);
                return  false;
            }
            // Reached only when a tab was added, which keeps both lists aligned with the tab
            // indices.
            lAlarmsTableFilter.add(alarmsTableFilter);
            lAlarmsFilterConfiguration.add(customFilter);
        } catch (Exception ignored) { }
        return true;
    }

     /**
     * Loads the user's alarm configuration into the session, unless already loaded.
     */
    private void loadUserAlarmsConfiguration() {
        // Asks the transactions server for the user's alarm configuration, sending the encrypted
        // principal name as the body, and stores the result in the session. It is skipped when the
        // session already has a non-empty list, and on failure the session is left unchanged.
        try {
            if(alreadyLoadedUserConfig()) return;
            ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
            String[] username = new String[]{Licence.encrypt(Shared.model.currentSession.getUsernamePrincipal())};
            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "transactionsserver"));
            parameters.addParameter(new InteropParameter("operation", "getAlarmsUserConfiguration"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addBodycontent(username);
            Shared.model.currentSession.configuration.lalarmConfiguration = Arrays.asList(controller.getAlarmsUserConfiguration(parameters));
        }catch (Exception ignored){}
    }

    /**
     * An empty list counts as not loaded, so it is requested again.
     */
    private static boolean alreadyLoadedUserConfig() {
        return Shared.model.currentSession.configuration.lalarmConfiguration != null &&
                !Shared.model.currentSession.configuration.lalarmConfiguration.isEmpty();
    }

    /**
     * Enables or disables the three buttons that need a selection; the filter buttons are not
     * affected.
     */
    private void setMenuButtonsState(boolean setEnabled){
        buttonValidateAlarm.setEnabled(setEnabled);
        buttonSoundOptions.setEnabled(setEnabled);
        buttonAlarmOptions.setEnabled(setEnabled);
    }

    public void setListener(FlatTreeListener listener) {
    }

    /**
     * Unifies disable times per identifier, wraps each alarm in a bean and keeps only beans whose
     * device is in the current device list. Example: two alarms with identifier X, one disabled
     * until now + 60000 and one at 0, both end up disabled until now + 60000.
     */
    public List<AlarmBean> getAlarmBean(List<Alarm> lalarm) {
        Map<String, Long> disabledAlarms = new HashMap<>();
        for(Alarm alarm : lalarm) {
            // Only future disable times count, and the first alarm seen for an identifier sets the
            // value.
            if(alarm.timestampDisable > System.currentTimeMillis() && !disabledAlarms.containsKey(alarm.getIdentifier())) {
                disabledAlarms.put(alarm.getIdentifier(), alarm.timestampDisable);
            }
        }

        for(Alarm alarm : lalarm) {
            if(disabledAlarms.containsKey(alarm.getIdentifier())) {
                alarm.timestampDisable = disabledAlarms.get(alarm.getIdentifier());  
            }
        }

        List<AlarmBean> result = new ArrayList<>();
        for(Alarm alarm : lalarm) {
            result.add(new AlarmBean(alarm));
        }
        
        Set<String> identifiers = Shared.model.modelDevices.getDevicesListRead().stream().map(d -> d.getIdentifier()).collect(Collectors.toSet());
    
        // Beans with no device, or whose device is no longer listed, are dropped.
        return result.stream().filter(bean -> bean.device != null && identifiers.contains(bean.device.getIdentifier())).collect(Collectors.toList());
    }

    @Override
    public void reload() {
        if (records == null) {
            records = new ArrayList<>();
        }

        records.clear();
        records.addAll(getAlarmBean(Shared.model.modelAlarms.getAlarmsList()));
        currentTable.tableData.setData(records.toArray());
        currentTable.repaint();
    }

    @Override
    public void timer() {
        if(_reloadingTable) return;
        
        _reloadingTable = true;

        SwingUtilities.invokeLater(() -> {
            try {
                records.clear();
                records.addAll(getAlarmBean(Shared.model.modelAlarms.getAlarmsList()));
                for (int i = 0; i < tabbedPane_1.getTabCount(); i++) {
                    try {
                        // Tab i and list entry i must refer to the same filter; a failure in one
                        // tab is printed and does not stop the others.
                        lAlarmsTableFilter.get(i).updateTable(records);
                        tabbedPane_1.setTitleAt(i, lAlarmsTableFilter.get(i).getTabName());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The sound plays only for an alarm with sound enabled, a countdown of at most 1,
                // not validated, not confirmed, active and enabled.
                if (records.stream().anyMatch(bean -> bean.alarm.alarmUserConfiguration != null && bean.alarm.alarmUserConfiguration.sound && bean.alarm.getCountDownSonority() <= 1
                        && !bean.alarm.wasValidated() && !bean.alarm.wasConfirmed() && bean.alarm.isActive() && bean.alarm.isEnabled())) {
                    ModelGUI.Sounds.play(ModelGUI.Sounds.ALARM_NOTIFICATION);
                }
            } finally {
                // Cleared even if the refresh throws, so later ticks can run.
                _reloadingTable = false;        
            }
        });
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }
    
    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(getPercentageSize(30, 25));
    }
        /**
     * AlarmBean.
     */
    public class AlarmBean implements Comparable<AlarmBean>{
        //<editor-fold desc="Attributes">
        /**
         * Alarm.
         */
        public Alarm alarm;
        /**
         * Device.
         */
        public Device device= null;
        /**
         * Icon for audio enabled.
         */
        public boolean iconSoundSwitch;
        /**
         * Audio icon switcher, enabled / disabled.
         */
        public boolean iconNotificationSwitch;

        //</editor-fold>

        //<editor-fold desc="Constructors">
        /**
         * AlarmBean.
         * @param alarm to bean.
         */
        public AlarmBean(Alarm alarm) {
            // The device is looked up once here; if the lookup fails, device stays null and the
            // getters fall back to empty strings.
            this.alarm = alarm;
            try {
                this.device = Shared.model.modelDevices.getDevice(alarm.alarmInformation.deviceIdentifier);
            } catch (Exception ignored) {}
        }
        //</editor-fold>

        //<editor-fold desc="Properties">

        /**
         * GetAlarmTypeName.
         * @return alarm name.
         */
        public String getAlarmName() {
            return Shared.getMessage(this.alarm.alarmInformation.alarmName);
        }

        /**
         * GetRoadNumber.
         * @return road number.
         */
        public String getRoadNumber() {
            // Any error reading the device or its information yields an empty string rather than
            // an exception.
            try{
                return String.valueOf(this.device.getDeviceInformation().getRoad() != null ? this.device.getDeviceInformation().getRoad() : "");
            }catch (Exception ex){
                return "";
            }
        }

        /**
         * Get kilometric point.
         * @return kp for element.
         */
        public String getKp() {
            try{
                return String.valueOf(this.device.getDeviceInformation().kilometricPoint != null ? this.device.getDeviceInformation().kilometricPoint : "");
            }catch (Exception ex){
                return "";
            }
        }

        public String getDeviceType() {
            if(this.device != null) {
                // The device class name is used as the translation key.
                return Shared.getMessage(device.getClass().getName());
            }
            return "";
        }

        public String getDeviceGroup() {
            if(this.device != null) {
                return Shared.getMessage(device.getDeviceInformation().group);
            }
            return "";
        }

        public String getDeviceName() {
            if(this.device != null) {
                return this.device.toString();
            }
            return "";
        }

        @Override
        public int compareTo(AlarmBean o) {
            // Orders by deactivation time, newest first. For example, 5 against 3 gives -1, so the
            // bean with 5 comes first; equal values also give -1.
            return  this.alarm.timestampDeactivation < o.alarm.timestampDeactivation ? 1 : -1;
        }
        //</editor-fold>
    }

    /**
     * Only selection is handled: the buttons are enabled while at least one row is selected.
     */
    private class MyAlarmEditionListener extends FlatTableListener {
        public MyAlarmEditionListener() {
            super();
        }
        @Override
        public void doubleClick(Object[] object) {
        }

        @Override
        public void selection(Object[] object) {
            AlarmsMainPanel.this.setMenuButtonsState(object.length > 0 ? true : false);
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int button) {
        }

        @Override
        public void delete(Object[] object, KeyEvent evt) {
        }

        @Override
        public void button(Object source, Object[] object) {
        }
    }
}
