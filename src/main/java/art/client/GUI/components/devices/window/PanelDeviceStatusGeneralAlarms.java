package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * Panel with the alarms of a device and the time they were activated
 */
public class PanelDeviceStatusGeneralAlarms extends FlatPanel {

    /**
     * Device
     */
    private final Device device;

    /**
     * Show only the active alarms
     */
    private final boolean onlyActive;

    /**
     * Table of alarms
     */
    private FlatTable tableAlarms;

    /**
     * Constructor
     *
     * @param device Device
     */
    public PanelDeviceStatusGeneralAlarms(Device device) {
        this(device, false);
    }

    /**
     * Constructor
     *
     * @param device Device
     * @param onlyActive Show only the active alarms
     */
    public PanelDeviceStatusGeneralAlarms(Device device, boolean onlyActive) {
        this.device = device;
        this.onlyActive = onlyActive;
        initialise();
        reload();
    }

    /**
     * @return Preferred dimension of the alarms table
     */
    public Dimension getTableDimensionWith() {
        int rows = Math.max(1, tableAlarms.tableData.getRowCount());
        return new Dimension(300, 26 + 24 + rows * 22);
    }

    /**
     * Reload the alarms
     */
    public void reload() {
        try {
            List<AlarmBean> lalarm = new ArrayList<>();
            DeviceAlarms alarms = device.getDeviceAlarms();
            if (alarms != null) {
                collect(alarms, "", lalarm, 0);
            }
            Object[] selected = tableAlarms.getSelectedData();
            tableAlarms.tableData.setData(lalarm.toArray());
            if (selected != null && selected.length > 0) {
                tableAlarms.setSelectedObjects(selected);
            }
            tableAlarms.repaint();
        } catch (Exception e) {
        }
    }

    /**
     * Collect the alarms fields (long timestamp of activation, 0 inactive) and nested groups
     */
    private void collect(Object alarms, String prefix, List<AlarmBean> lalarm, int depth) {
        if (alarms == null || depth > 5) {
            return;
        }
        for (Field field : alarms.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                String name = field.getName();
                JsonProperty property = field.getAnnotation(JsonProperty.class);
                if (property != null && !property.value().isEmpty()) {
                    name = property.value();
                }
                Class<?> type = field.getType();
                if ((type == long.class || type == Long.class) && field.getName().startsWith("alarm")) {
                    Object value = field.get(alarms);
                    long timestamp = (value != null) ? ((Number) value).longValue() : 0;
                    if (!onlyActive || timestamp > 0) {
                        lalarm.add(new AlarmBean(prefix + Shared.getMessage(name), timestamp));
                    }
                } else if (!type.isPrimitive() && !type.getName().startsWith("java.")) {
                    collect(field.get(alarms), prefix + Shared.getMessage(name) + " - ", lalarm, depth + 1);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Initialise
     */
    private void initialise() {
        tableAlarms = new FlatTable();
        tableAlarms.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarm"), "getName", 0.5f, false, true, 2));
        tableAlarms.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("State"), "getState", 0.2f, false, true, 0));
        tableAlarms.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Since"), "getSince", 0.3f, false, true, 0));
        tableAlarms.initialise();
        tableAlarms.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableAlarms.setMinimumSize(new Dimension(0, 0));
        tableAlarms.setEditable(false);
        tableAlarms.allowEditing(false);

        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Alarms"), 26), BorderLayout.NORTH);
        add(tableAlarms, BorderLayout.CENTER);
    }

    /**
     * An alarm of the device
     */
    public static class AlarmBean {

        private final String name;
        private final long timestamp;

        public AlarmBean(String name, long timestamp) {
            this.name = name;
            this.timestamp = timestamp;
        }

        public String getName() {
            return name;
        }

        public String getState() {
            return Shared.getMessage(timestamp > 0 ? "Active" : "Inactive");
        }

        public String getSince() {
            return timestamp > 0 ? new SimpleDateFormat(Shared.getMessage("dd/MM/yyyy HH:mm:ss")).format(new Date(timestamp)) : "";
        }
    }
}
