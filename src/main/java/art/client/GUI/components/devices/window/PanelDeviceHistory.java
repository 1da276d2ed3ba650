package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceStatus;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * History of a device: the states its server recorded between two dates
 */
public class PanelDeviceHistory extends ArticPanel {

    private final Device device;
    private FlatDatePicker datePickerFrom;
    private FlatDatePicker datePickerTo;
    private FlatButton buttonSearch;
    private FlatTable tableHistory;
    private FlatTextAreaScrollable textAreaDetail;
    private FlatLabel labelResult;
    private boolean searching = false;
    private long toNow;

    /**
     * Constructor
     *
     * @param device Device
     */
    public PanelDeviceHistory(Device device) {
        this.device = device;
        initialise();
    }

    /**
     * Search the states of the device between the selected dates
     */
    private void search() {
        if (searching) {
            return;
        }
        if (datePickerTo.getTimestamp() == toNow) { // "To" left as the panel set it: up to the time of the search
            datePickerTo.setTimestamp(System.currentTimeMillis());
            toNow = datePickerTo.getTimestamp();
        }
        final long from = datePickerFrom.getTimestamp();
        final long to = datePickerTo.getTimestamp() + 59999; // the picker shows minutes: up to the end of the minute shown
        if (from > to) {
            FlatToast.showToast(SwingUtilities.getWindowAncestor(this), Shared.getMessage("The start date must be before the end date"), FlatToast.WARNING_TOAST);
            return;
        }
        searching = true;
        buttonSearch.setEnabled(false);
        labelResult.setText(Shared.getMessage("Searching") + "...");
        new Thread(() -> {
            List<HistoryBean> lhistory = new ArrayList<>();
            String error = null;
            try {
                InteropParameters parameters = Invokes.getParameters("unknown", "getDevices",
                        new InteropParameter("from", String.valueOf(from)),
                        new InteropParameter("to", String.valueOf(to)));
                InteropResponse response = device.invoke("get", parameters, 20000, Shared.isConnectionExternal);
                for (Object object : response.getValue()) {
                    if (object instanceof Device) {
                        Device historical = (Device) object;
                        if (historical.getIdentifier() == null || historical.getIdentifier().equals(device.getIdentifier())) {
                            lhistory.add(new HistoryBean(historical));
                        }
                    }
                }
            } catch (Exception e) {
                error = (e.getMessage() != null) ? e.getMessage() : e.toString();
            }
            final String errorMessage = error;
            SwingUtilities.invokeLater(() -> {
                tableHistory.tableData.setData(lhistory.toArray());
                tableHistory.repaint();
                textAreaDetail.setText("");
                labelResult.setText(lhistory.size() + " " + Shared.getMessage("records"));
                if (errorMessage != null) {
                    FlatToast.showToast(SwingUtilities.getWindowAncestor(this), errorMessage, FlatToast.ERROR_TOAST);
                }
                buttonSearch.setEnabled(true);
                searching = false;
            });
        }, "Device history").start();
    }

    @Override
    public void reload() {
    }

    @Override
    public void timer() {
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

    private void initialise() {
        long now = System.currentTimeMillis();
        datePickerFrom = new FlatDatePicker(now - 24L * 3600L * 1000L, FlatDatePicker.TYPE_DATE_TIME, 2);
        datePickerFrom.setPreferredSize(new Dimension(170, 26));
        datePickerTo = new FlatDatePicker(now, FlatDatePicker.TYPE_DATE_TIME, 2);
        toNow = datePickerTo.getTimestamp();
        datePickerTo.setPreferredSize(new Dimension(170, 26));

        buttonSearch = new FlatButton(Shared.getMessage("Search"));
        buttonSearch.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/magnifying-glass.png"));
        buttonSearch.setPreferredSize(new Dimension(buttonSearch.getStringWidth(), 26));
        buttonSearch.addActionListener(evt -> search());

        labelResult = new FlatLabel();

        FlatPanel panelSearch = new FlatPanel();
        panelSearch.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 2));
        panelSearch.add(new FlatLabel(Shared.getMessage("From")));
        panelSearch.add(datePickerFrom);
        panelSearch.add(new FlatLabel(Shared.getMessage("To")));
        panelSearch.add(datePickerTo);
        panelSearch.add(buttonSearch);
        panelSearch.add(labelResult);
        panelSearch.setRaisedBorder(0, 0, 1, 0);

        tableHistory = new FlatTable();
        tableHistory.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Timestamp"), "getTimestamp", 0.4f, false, true, 0));
        tableHistory.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"), "getStatus", 0.3f, false, true, 0));
        tableHistory.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Active alarms"), "getAlarms", 0.3f, false, true, 0));
        tableHistory.initialise();
        tableHistory.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableHistory.setMinimumSize(new Dimension(0, 0));
        tableHistory.setEditable(false);
        tableHistory.allowEditing(false);
        tableHistory.addFlatTableListener(new FlatTableListener() {
            @Override
            public void doubleClick(Object[] objects) {
            }

            @Override
            public void selection(Object[] objects) {
                try {
                    textAreaDetail.setText(objects.length > 0 ? Serialization.toPrettyString(((HistoryBean) objects[0]).device) : "");
                    textAreaDetail.textArea.setCaretPosition(0);
                } catch (Exception e) {
                    textAreaDetail.setText("");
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
        });

        textAreaDetail = new FlatTextAreaScrollable();
        textAreaDetail.setEditable(false);

        FlatSplitPane splitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(tableHistory);
        splitPane.setRightComponent(textAreaDetail);
        splitPane.setResizeWeight(0.5);

        setLayout(new BorderLayout());
        add(panelSearch, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * A recorded state of the device
     */
    public static class HistoryBean {

        private final Device device;

        public HistoryBean(Device device) {
            this.device = device;
        }

        public String getTimestamp() {
            return new SimpleDateFormat(Shared.getMessage("dd/MM/yyyy HH:mm:ss")).format(new Date(device.getLastTimestampUpdate()));
        }

        public String getStatus() {
            int value = device.getStatus();
            String[] names = DeviceStatus.getStatus();
            return Shared.getMessage((value >= 0 && value < names.length) ? names[value] : "Unknown");
        }

        public String getAlarms() {
            DeviceAlarms alarms = device.getDeviceAlarms();
            return String.valueOf((alarms != null) ? alarms.getTotalAlarms() : 0);
        }
    }
}
