/*
 * Shows a detection table for either one device or a list of devices, filling this panel's centre.
 * Each reload runs on the Swing event thread. It maps the concrete class of the device, or of the
 * list's first device, to a DETECTION_TYPE. It builds that type's table by reflection the first
 * time and caches it, and on later reloads hands the new device or devices to the cached table.
 * Finally it replaces the panel's content with the table's pagination component.
 */
package art.client.gost.components.panels;

import art.client.gost.components.tables.AbstractTableDetections;
import art.client.gost.devices.redenforcement.TableRedEnforcementDetection;
import art.client.gost.listeners.DetectionListener;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.devices.lpr.red.RedEnforcement;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import javax.swing.SwingUtilities;

public class PanelTableDetections extends FlatPanel {

    private final DetectionListener detectionListener;
    private DETECTION_TYPE currentDetectionType;

    /**
     * Each constant pairs a device class with the table class shown for it, and that table class
     * needs a public constructor taking a DetectionListener.
     */
    private enum DETECTION_TYPE {

        RED_ENFORCEMENT(RedEnforcement.class, TableRedEnforcementDetection.class);

        private final Class deviceClass;
        private final Class tableClass;

        private DETECTION_TYPE(Class deviceClass,
                               Class tableClass) {
            this.deviceClass = deviceClass;
            this.tableClass = tableClass;
        }

        /**
         * Any reflective failure is swallowed and leaves the table null, so requireNonNull then
         * throws with the type name in its message. A Device reload object is set as a single
         * device and a List as a device list; any other object leaves the new table without a
         * device.
         */
        public AbstractTableDetections getTable(Object reloadObject,
                                                DetectionListener listener) {
            AbstractTableDetections tableComponent = null;
            try {
                tableComponent
                        = (AbstractTableDetections) tableClass
                                .getConstructor(DetectionListener.class)
                                .newInstance(listener);
            } catch (Exception e) {
            }
            Objects.requireNonNull(tableComponent, "Table class for %1 DETECTION_TYPE cannot be instantiated".replace("%1", name()));
            if (reloadObject instanceof Device) {
                tableComponent.setDevice((Device) reloadObject);
            } else if (reloadObject instanceof List) {
                tableComponent.setDevice((List<Device>) reloadObject);
            }
            return tableComponent;
        }

        /**
         * Exact class equality rather than assignability, so a subclass of RedEnforcement matches
         * no constant.
         */
        public boolean isAssignable(Class deviceClass) {
            return this.deviceClass.equals(deviceClass);
        }

        public static Optional<DETECTION_TYPE> getDetectionTableType(Class clazz) {
            return Arrays.stream(DETECTION_TYPE.values()).filter(type -> type.isAssignable(clazz)).findAny();
        }

        public static Optional<DETECTION_TYPE> getDetectionTableType(Device device) {
            Optional<DETECTION_TYPE> detectionOpt = getDetectionTableType(device.getClass());
            return detectionOpt;
        }

        /**
         * Only the first element's class decides the type, so an empty list makes get(0) throw.
         */
        public static Optional<DETECTION_TYPE> getDetectionTableType(List<Device> device) {
            Optional<DETECTION_TYPE> detectionOpt = getDetectionTableType(device.get(0).getClass());
            return detectionOpt;
        }

    }

    /**
     * One table per detection type, created on first use and reused so that its filter, calendars
     * and pagination panel are kept across reloads.
     */
    private final Map<DETECTION_TYPE, AbstractTableDetections> tableCache = new HashMap();

    public PanelTableDetections(DetectionListener listener) {
        this.detectionListener = listener;
        initialise();
    }

    /**
     * The body is deferred to the event dispatch thread, so the method returns before the swap
     * happens, and an unknown device class throws its Error on that thread rather than to the
     * caller.
     */
    public void reload(Device device) throws Exception {
        SwingUtilities.invokeLater(() -> {
            currentDetectionType
                    = DETECTION_TYPE
                            .getDetectionTableType(device)
                            .orElseThrow(() -> new Error("Device type not found"));
            if (!tableCache.containsKey(currentDetectionType)) {
                tableCache.put(currentDetectionType,
                               currentDetectionType.getTable(device, detectionListener)
                );
            } else {
                // A cached table only gets the new device, which also reloads its pagination
                // controller once the pagination panel exists.
                tableCache.get(currentDetectionType).setDevice(device);
            }
            // The old table component is removed before the new one is added, and revalidate is
            // needed after this structural change for the layout to pick it up.
            removeAll();
            add(tableCache.get(currentDetectionType).getPaginationTable(), BorderLayout.CENTER);
            revalidate();
            repaint();
        });
    }

    /**
     * Same steps as the single-device reload, but the table is given the whole list, which makes
     * it show its device column.
     */
    public void reload(List<Device> lDevice) {
        SwingUtilities.invokeLater(() -> {
            currentDetectionType
                    = DETECTION_TYPE
                            .getDetectionTableType(lDevice)
                            .orElseThrow(() -> new Error("Device type not found"));
            if (!tableCache.containsKey(currentDetectionType)) {
                tableCache.put(currentDetectionType,
                               currentDetectionType.getTable(lDevice, detectionListener)
                );
            } else {
                tableCache.get(currentDetectionType).setDevice(lDevice);
            }
            removeAll();
            add(tableCache.get(currentDetectionType).getPaginationTable(), BorderLayout.CENTER);
            revalidate();
            repaint();
        });
    }

    public void clearSelection() {

    }

    private void initialise() {
        // BorderLayout lets the table component added at CENTER fill the panel.
        setLayout(new BorderLayout());
    }

}
