/*
 * Shows a signals board's status as a split view: general device data and an SVG view on the left,
 * and alarms plus per-direction signal tables on the right. The constructor builds the components
 * once, then reload fills them and creates the Inputs, Outputs and In-Outs tabs from the device
 * status. Each signal tab holds one sub-tab per group name, and each group sub-tab shows a table
 * of signals with a description area below it. Later calls to timer look up each tab by its
 * translated title and push the device's current status lists into the matching group tables,
 * updating values in place.
 */
package art.client.GUI.components.devices.window.signalsboard.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.signalsboard.SignalsBoardStatus;
import art.library.model.devices.signalsboard.status.SignalStatus;
import art.library.model.devices.signalsboard.status.SignalStatusGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * Top-level status panel for one SignalsBoard; it keeps the device reference it was given and
 * reads its status on every reload or timer call.
 */
public class PanelSignalsBoardStatusGeneral extends FlatPanel {

    private SignalsBoard device = null;
    private FlatSplitPane flatSplitPane1 = null;
    /**
     * Never assigned here, so the first preferred size applied to the left panel is whatever this
     * holds; a later call in initialise sets that size again.
     */
    private Dimension symmetricalWidthDimension;
    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
    private SimpleDateFormat dateFormat;
    /**
     * Holds one tab per signal direction; tabs are added lazily by reload, so it stays empty until
     * the device has a status.
     */
    private FlatTabbedPane tabbedPaneSignals;

    public PanelSignalsBoardStatusGeneral(SignalsBoard device) {
        this.device = device;
        initialise();
        reload();
    }

    /**
     * Periodic refresh: the SVG panel runs its own timer step, alarms reload, and each direction
     * tab is refreshed from the current status. Tabs are matched by translated title, so a tab
     * whose title matches none of the three messages is skipped.
     */
    public void timer() {
        panelDeviceStatusGeneralSvg.timer();
        panelDeviceStatusGeneralAlarms.reload();

        for (int i = 0; i < tabbedPaneSignals.getTabCount(); i++) {

            String tabTitle = tabbedPaneSignals.getTitleAt(i);
            var tabPanel = (MySignalsTabPanel) tabbedPaneSignals.getTab(i).componente;

            if (tabTitle.equals(Shared.getMessage("Inputs"))) {
                tabPanel.reload(device.getDeviceStatus().inputs);

            } else if (tabTitle.equals(Shared.getMessage("Outputs"))) {
                tabPanel.reload(device.getDeviceStatus().outputs);

            } else if (tabTitle.equals(Shared.getMessage("In-Outs"))) {
                tabPanel.reload(device.getDeviceStatus().inouts);

            }
        }
    }

    /**
     * Empty hooks: editing and selection changes have no effect on this panel.
     */
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    /**
     * Reloads child panels only if initialise created them, since initialise catches and prints
     * any exception during construction.
     */
    public void reload() {

        if (panelDeviceStatusGeneral != null) {
            panelDeviceStatusGeneral.reload();
        }
        if (panelDeviceStatusGeneralAlarms != null) {
            panelDeviceStatusGeneralAlarms.reload();
        }
        if (panelDeviceStatusGeneralSvg != null) {
            panelDeviceStatusGeneralSvg.reload();
        }

        // Direction tabs are created only once: when a status exists and no tab is present yet. If
        // the status first arrives later, a later reload call creates them; after that only timer
        // updates their contents.
        if (device.getDeviceStatus() != null && tabbedPaneSignals.getTabCount() < 1) {
            SignalsBoardStatus status = device.getDeviceStatus();
            // Each direction list gets a tab only when it is not null, so a board with no in-outs
            // shows just two tabs.
            if (status.inputs != null)
                tabbedPaneSignals.addTab(Shared.getMessage("Inputs"), new MySignalsTabPanel(status.inputs));
            if (status.outputs != null)
                tabbedPaneSignals.addTab(Shared.getMessage("Outputs"), new MySignalsTabPanel(status.outputs));
            if (status.inouts != null)
                tabbedPaneSignals.addTab(Shared.getMessage("In-Outs"), new MySignalsTabPanel(status.inouts));
        }
    }

    /**
     * Initialisations
     */
    private void initialise() {
        // Used by the signal beans to render format-5 values as day/month/year and 24-hour time.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {

            flatSplitPane1 = new FlatSplitPane();

            FlatPanel panel1 = new FlatPanel();

            panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
            panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);

            panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);

            panel1.setMinimumSize(new Dimension(0, 0));
            panel1.setPreferredSize(symmetricalWidthDimension);
            panel1.setRaisedBorder(0, 1, 0, 0);

            panel1.setLayout(new BorderLayout());
            panel1.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
            panel1.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
            // Overrides the preferred size set a few lines earlier, so the left panel's width
            // follows the general-info table.
            panel1.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());

            //*************************************************************************************
            //  PANEL INPUT
            //*************************************************************************************
            FlatTabbedPane panel2 = new FlatTabbedPane();

            FlatPanel panelTableInputDetail = new FlatPanel();
            FlatPanel panelTableTopBorders = new FlatPanel();

            // Title editing is turned off so the titles stay equal to the translated direction
            // names that timer compares against.
            tabbedPaneSignals = new FlatTabbedPane();
            tabbedPaneSignals.allowTitleChange(false);
            // Gives the content area the tab background colour; the group sub-tab panes repeat the
            // same styling.
            tabbedPaneSignals.getLook().colorContentArea = tabbedPaneSignals.getLook().colorTabBackground;
            tabbedPaneSignals.revalidate();

            // Input Borders
            panelTableTopBorders.setLayout(new BorderLayout());
            panelTableTopBorders.add(tabbedPaneSignals, BorderLayout.CENTER);
            panelTableTopBorders.setRaisedBorder(0, 0, 1, 0);

            // Panel Table Input Detail
            panelTableInputDetail.setMinimumSize(new Dimension(0, 0));
            panelTableInputDetail.setLayout(new BorderLayout());
            panelTableInputDetail.add(panelTableTopBorders, BorderLayout.CENTER);
            panelTableInputDetail.setRaisedBorder(0, 0, 1, 0);

            panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
            panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());

            // Alarms and Signals are siblings in the right-hand tab pane; the signal direction
            // tabs sit inside the Signals tab.
            panel2.add(Shared.getMessage("Alarms"), panelDeviceStatusGeneralAlarms);
            panel2.addTab(Shared.getMessage("Signals"), panelTableInputDetail);

            //*************************************************************************************
            //  SPLITTER PANEL
            //*************************************************************************************
            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panel1);
            flatSplitPane1.setRightComponent(panel2);
            // Every resize puts the divider back at the middle, so a divider the user moved is
            // reset on the next resize.
            this.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    if (flatSplitPane1 != null) {
                        flatSplitPane1.setDividerLocation(.5);
                    }
                }
            });

            //*************************************************************************************
            // *** MAIN PANEL GENERAL TAB ***
            //*************************************************************************************
            this.setLayout(new BorderLayout());
            this.add(flatSplitPane1, BorderLayout.CENTER);

        } catch (Exception ex) {
            // A failure here leaves later fields null; reload checks three of them, but
            // tabbedPaneSignals and timer are not guarded.
            ex.printStackTrace();
        }
    }

    /**
     * Tab pane for one direction (inputs, outputs or in-outs) with one sub-tab per distinct group
     * name.
     */
    private class MySignalsTabPanel extends FlatTabbedPane {

        private List<SignalStatusGroup> lSignals = null;
        /**
         * Maps each untranslated group name to its table panel; tab titles are the translated
         * names.
         */
        private Map<String, MySignalsPanel> mGroupTabs;

        public MySignalsTabPanel(List<SignalStatusGroup> lSignals) {
            // A null list becomes empty, giving a tab pane with no group tabs.
            this.lSignals = lSignals != null ? lSignals : new ArrayList<>();
            this.mGroupTabs = new HashMap<>();
            initialise();
        }

        /**
         * Each incoming group is matched to a sub-tab by its translated name and its values are
         * merged into that table; groups with no matching tab are ignored, so new groups never add
         * tabs here.
         */
        public void reload(List<SignalStatusGroup> lSignals) {
            lSignals.forEach(signal ->
            {
                int i = 0;
                while (i < getTabCount()) {
                    if (getTitleAt(i).equals(Shared.getMessage(signal.name))) {
                        FlatTabbedPane.FlatTab tab = getTab(i);
                        ((MySignalsPanel) tab.componente).update(signal);
                        break;
                    }
                    i++;
                }
            });
        }

        private void initialise() {
            allowTitleChange(false);
            getLook().colorContentArea = getLook().colorTabBackground;
            revalidate();
            // Builds one panel per distinct group name, then loads each group into its panel. If
            // two groups share a name, the later reload replaces the earlier one's rows, so only
            // the last group's signals show.
            Stream.of(getGroups(lSignals)).forEach(x -> mGroupTabs.put(x, new MySignalsPanel()));
            lSignals.forEach(x -> mGroupTabs.get(x.name).reload(x));
            // Tabs are added in HashMap key order, so their order need not follow the order of the
            // status list.
            mGroupTabs.keySet().forEach(x -> addTab(Shared.getMessage(x), mGroupTabs.get(x)));
        }

        /**
         * Returns distinct group names in first-seen order; for groups named A, B, A it returns A,
         * B.
         */
        private String[] getGroups(List<SignalStatusGroup> lSignals) {
            List<String> groups = new ArrayList<>();
            lSignals.forEach(x ->
            {
                if (!groups.contains(x.name))
                    groups.add(x.name);
            });
            return groups.toArray(new String[0]);
        }

        /**
         * One group's signals: a sortable read-only table on top and the selected signal's
         * description below.
         */
        public class MySignalsPanel extends FlatPanel {

            private FlatTable tableSignal;
            private FlatTextArea textArea;

            public MySignalsPanel() {
                initialise();
            }

            /**
             * Merges by signal name: a matching bean gets the new value copied into the
             * SignalStatus it wraps, and an unknown name adds a row. Rows whose signal is missing
             * from the update stay unchanged.
             */
            public void update(SignalStatusGroup signalStatusGroup) {
                List<SignalStatusBean> lBeans = Arrays.asList(tableSignal.tableData.getData());
                signalStatusGroup.signals.forEach(signal ->
                {
                    // The reduce scans all beans and keeps the last one whose name matches, or
                    // null when none do.
                    var bean = lBeans.stream().reduce(null, (x, y) -> y.getSignal().name.equals(signal.name) ? y : x);
                    if (bean != null) {
                        bean.getSignal().value = signal.value;
                    } else {
                        tableSignal.tableData.addData(new MySignalsTabPanel.MySignalsPanel.SignalStatusBean(signal));
                    }
                });
                tableSignal.repaint();
            }

            /**
             * Replaces every row with fresh beans, dropping rows not in this group; update, by
             * contrast, keeps existing rows.
             */
            public void reload(SignalStatusGroup signalStatusGroup) {
                List<SignalStatusBean> lBeans = signalStatusGroup.signals.stream().map(s -> new SignalStatusBean(s)).collect(Collectors.toList());
                tableSignal.tableData.setData(lBeans.toArray());

            }

            private void initialise() {
                FlatPanel panel_top = new FlatPanel();
                tableSignal = new FlatTable();
                // The accessor names given to the columns are the getters of SignalStatusBean,
                // which supply each cell's text.
                tableSignal.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.4f, false, true, 2));
                tableSignal.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Value"), "getComposedValue", 0.4f, false, true, 2));
                tableSignal.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Units"), "getUnits", 0.2f, false, true, 2));
                tableSignal.initialise();
                // Sorting by the Name column is set after the table is initialised, using the same
                // translated title given to the column.
                tableSignal.tableData.properties.sortNameColumn = Shared.getMessage("Name");
                tableSignal.tableData.properties.sortAscendent = true;
                tableSignal.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                tableSignal.setMinimumSize(new Dimension(0, 0));
                tableSignal.setEditable(false);
                tableSignal.allowEditing(false);
                tableSignal.addFlatTableListener(new FlatTableListener() {
                    @Override
                    public void doubleClick(Object[] objects) {
                    }

                    @Override
                    public void selection(Object[] objects) {
                        // With single selection, the first selected bean's signal description is
                        // shown; an empty selection leaves the text as it was.
                        if (objects != null && objects.length > 0)
                            textArea.setText(((SignalStatusBean) objects[0]).getSignal().description);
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
                });

                panel_top.setRaisedBorder(0, 0, 1, 0);
                panel_top.setLayout(new BorderLayout());
                panel_top.add(tableSignal);

                FlatPanel panel_bottom = new FlatPanel();
                textArea = new FlatTextArea();
                textArea.setEditable(false);
                // Fixes the description area at 200 pixels high while the table takes the
                // remaining space.
                panel_bottom.setPreferredSize(new Dimension(0, 200));
                panel_bottom.setRaisedBorder(1, 0, 0, 0);
                panel_bottom.setLayout(new BorderLayout());
                panel_bottom.add(new FlatTitle(Shared.getMessage("Description"), 26), BorderLayout.NORTH);
                panel_bottom.add(textArea, BorderLayout.CENTER);

                setLayout(new BorderLayout());
                add(panel_top, BorderLayout.CENTER);
                add(panel_bottom, BorderLayout.SOUTH);

                revalidate();
                repaint();
            }

            /**
             * Adapts a SignalStatus to the table columns; it holds the status object itself, so
             * update writes values straight into it.
             */
            private class SignalStatusBean {
                private SignalStatus signalStatus;

                public SignalStatusBean(SignalStatus signalStatus) {
                    this.signalStatus = signalStatus;
                }

                public SignalStatus getSignal() {
                    return signalStatus;
                }

                public String getComposedValue() {
                    // Appends the translated description to the rendered value, giving for example
                    // "Yes " followed by the description's message, when the description is
                    // neither null nor empty.
                    if (signalStatus.description != null && !signalStatus.description.isEmpty())
                        return getRawValue() + " " + Shared.getMessage(signalStatus.description);
                    return getRawValue();
                }

                private String getRawValue() {
                    // Renders the raw string by format code: 1 to 3 translate it as a message, 4
                    // treats it as a boolean, 5 as epoch milliseconds, 6 as a duration in
                    // milliseconds, and any other code shows it as stored.
                    switch (signalStatus.format) {
                        case 1:
                        case 2:
                        case 3: {
                            return Shared.getMessage(signalStatus.value);
                        }
                        case 4: {
                            // Boolean.valueOf yields true only for "true" in any letter case, so
                            // any other text, null included, shows as No.
                            return Boolean.valueOf(signalStatus.value) ? Shared.getMessage("Yes") : Shared.getMessage("No");
                        }
                        case 5: {
                            // Formats 5 and 6 parse the value as a long, so non-numeric text
                            // throws NumberFormatException here.
                            return dateFormat.format(new Date(Long.parseLong(signalStatus.value)));
                        }
                        case 6: {
                            return getTimeddHHMMSS(Long.valueOf(signalStatus.value));
                        }
                        default:
                            return signalStatus.value;
                    }
                }

                /**
                 * Pads each time field to two digits, so 5 becomes "05".
                 */
                private DecimalFormat formato2 = new DecimalFormat("00");

                /**
                 * Splits milliseconds into days, hours, minutes and seconds, dropping leftover
                 * milliseconds. For 90061000: one day uses 86400000, leaving 3661000, which is one
                 * hour, one minute and one second, giving "1 d 01:01:01". Days appear only when
                 * above zero, so 3661000 gives "01:01:01"; negatives give an empty string.
                 */
                private String getTimeddHHMMSS(long timestamp) {
                    if (timestamp < 0) return "";
                    long difference = timestamp;
                    int dias = (int) (difference / 86400000l);
                    int horas = (int) ((difference - dias * 86400000l) / 3600000l);
                    int minutos = (int) ((difference - dias * 86400000l - horas * 3600000l) / 60000l);
                    int segundos = (int) ((difference - dias * 86400000l - horas * 3600000l - minutos * 60000l) / 1000l);

                    String result = "";
                    if (dias > 0)
                        result += dias + " d ";

                    result += formato2.format(horas) + ":";
                    result += formato2.format(minutos) + ":";
                    result += formato2.format(segundos);
                    return result.trim();
                }

                /**
                 * Name and units are shown translated through the shared message lookup.
                 */
                public String getName() {
                    return Shared.getMessage(signalStatus.name);
                }

                public String getUnits() {
                    return Shared.getMessage(signalStatus.units);
                }
            }
        }
    }
}
