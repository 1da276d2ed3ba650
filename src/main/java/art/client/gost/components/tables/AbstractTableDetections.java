/*
 * Base Swing table that lists detections of type T for one device or a list of devices, wrapped
 * with a state filter combo, date calendars, a query button and pagination buttons. Subclasses
 * supply the states, columns, custom filter, detail panel and pagination controller. reload diffs
 * new data against the current rows. applyFilter clears rows and pages and asks the subclass to
 * fetch again through filterChanged. Selecting a row loads a detail panel on a background thread
 * and sends it to the DetectionListener. applyFilter uses panelPagination, which
 * getPaginationTable creates, so that method must run first.
 */
package art.client.gost.components.tables;

import art.client.gost.Gost;
import art.client.gost.components.panels.AbstractPanelDetection;
import art.client.gost.components.panels.PanelPaginationButtons;
import art.client.gost.controllers.AbstractPaginationController;
import art.client.gost.interfaces.IDetectionState;
import art.client.gost.listeners.DetectionListener;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.icons.FlatIcons;
import art.library.model.devices.Device;
import art.library.utils.common.ArrayUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public abstract class AbstractTableDetections<T> extends FlatTableVerticalFilter {

    /**
     * Shared "All" pseudo-state, always listed first in the combo.
     */
    private static final IDetectionState DEFAULT_FILTER = getDefaultFilter();
    private final DetectionListener listener;
    /**
     * Empty until applyFilter receives a non-null state; getCurrentFilter then falls back to
     * DEFAULT_FILTER.
     */
    private Optional<IDetectionState> currentFilter = Optional.empty();
    /**
     * Latest data passed to reload, diffed against the rows already in the table.
     */
    private T[] currentData = null;
    private FlatPanel canvasPanel = null;
    /**
     * setDevice keeps exactly one of device and lDevices non-null; both are null before the first
     * call.
     */
    private Device device;
    private List<Device> lDevices;
    /**
     * Single detail component, created by itemSelected on the first selection and reloaded for
     * every later one.
     */
    private Component panelDetection = null;
    /**
     * Set by deselect so that the next empty selection event leaves the detail panel as it is; the
     * selection listener resets it after one use.
     */
    private boolean deselectNoPanelChange = false;
    protected PanelPaginationButtons panelPagination;

    protected abstract IDetectionState[] getStates();

    protected abstract Component itemSelected(T item);

    protected abstract boolean passesCustomFilter(T detection);

    public abstract void detectionChanged(T detection);

    protected abstract void initialiseTable();

    protected abstract void filterChanged(IDetectionState state);

    public abstract AbstractPaginationController getPaginationController();

    /**
     * build runs here, so the subclass's initialiseTable is called before the subclass's own field
     * initialisers have run.
     */
    public AbstractTableDetections(DetectionListener listener) {
        Objects.requireNonNull(listener, "Detection listener cannot be null");
        this.listener = listener;
        build();
    }

    private void build() {
        // Added before initialiseTable, so the device column is column 0; setDevice hides it for a
        // single device and shows it for a list.
        tableData.addTableColumn(
                TableDataColumn.newTableDataColumnAlphanumeric(
                        Gost.getMessage("Device"),
                        "device.toString",
                        0.25f,
                        false,
                        true,
                        JLabel.LEFT
                )
        );
        initialiseTable();
        setSelectionListener();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setEditable(false);
        allowEditing(false);
    }

    /**
     * Rows whose object is not in the new data, compared by identity, are removed. New objects
     * that pass the filter and are not already held, by equals, are added. For example, rows A,B
     * and new data B,C with C passing give rows B,C.
     */
    public void reload(Object[] objects) {
        currentData
                = (T[]) Arrays
                        .stream(objects)
                        .map(obj -> tryCast(obj))
                        .filter(it -> it.isPresent())
                        .map(it -> it.get())
                        .toArray();
        getElementsToRemove().forEach(tableData::removeData);
        getElementsToAdd().forEach(tableData::addData);
        repaint();
    }

    /**
     * Built once and then reused: filters at the top, this table in the centre, pagination buttons
     * at the bottom.
     */
    public Component getPaginationTable() {
        if (canvasPanel == null) {
            canvasPanel = new FlatPanel();
            panelPagination = new PanelPaginationButtons(this);
            panelPagination.setCalendarsVisible(true);

            FlatPanel panel_top = new FlatPanel();
            FlatPanel panel = new FlatPanel();
            FlatButton buttonQuery = new FlatButton();
            buttonQuery.setIcon(FlatIcons.x24.DOWNLOAD.getURL());
            buttonQuery.getLook().horizontalAlignment = SwingConstants.CENTER;
            buttonQuery.revalidate();

            // Re-runs the current filter's query, if one is set, and jumps back to the first page.
            buttonQuery.addActionListener(evt -> {
                currentFilter.ifPresent(this::filterChanged);
                panelPagination.goToFirstPage(null);
            });

            panel.setLayout(new BorderLayout());
            panel.add(buttonQuery, BorderLayout.CENTER);
            panel.setRaisedBorder(1, 0, 0, 0);
            panel.setPreferredSize(new Dimension(0, 40));

            panel_top.setLayout(new BorderLayout());
            panel_top.add(new FlatTitle(Gost.getMessage("Filters"), 26), BorderLayout.NORTH);
            panel_top.add(getComboStates(), BorderLayout.NORTH);
            panel_top.add(panelPagination.getCalendars(), BorderLayout.CENTER);
            panel_top.add(panel, BorderLayout.SOUTH);
            panel_top.setRaisedBorder(0, 0, 1, 0);

            FlatPanel panel_center = new FlatPanel();
            panel_center.setLayout(new BorderLayout());
            panel_center.add(new FlatTitle(Gost.getMessage("Detections"), 26), BorderLayout.NORTH);
            panel_center.add(this, BorderLayout.CENTER);
            panel_center.setRaisedBorder(1, 0, 1, 0);

            FlatPanel panel_south = new FlatPanel();

            panelPagination.setRaisedBorder(1, 0, 0, 0);
            panel_south.setLayout(new BorderLayout());
            panel_south.add(panelPagination, BorderLayout.CENTER);
            panel_south.setRaisedBorder(1, 0, 0, 0);

            canvasPanel.setLayout(new BorderLayout());
            canvasPanel.add(panel_top, BorderLayout.NORTH);
            canvasPanel.add(panel_center, BorderLayout.CENTER);
            canvasPanel.add(panel_south, BorderLayout.SOUTH);

            canvasPanel.revalidate();
            canvasPanel.repaint();
        }
        return canvasPanel;
    }

    /**
     * Choosing a combo item calls applyFilter with it. The final applyFilter call clears the rows
     * and triggers the first fetch with the current filter.
     */
    private FlatComboBox getComboStates() {
        FlatComboBox comboDetectionTypes = new FlatComboBox();
        comboDetectionTypes.setItems(getDetectionStates());

        if (this.getCurrentFilter() != null) {
            comboDetectionTypes.setSelectedItem(getCurrentFilter());
        }

        comboDetectionTypes.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    applyFilter((IDetectionState) e.getItem());
                }
            }
        });

        comboDetectionTypes.setPreferredSize(new Dimension(0, 30));

        applyFilter(getCurrentFilter());

        return comboDetectionTypes;
    }

    public IDetectionState getCurrentFilter() {
        return currentFilter.orElse(DEFAULT_FILTER);
    }

    /**
     * DEFAULT_FILTER comes first, then the subclass states, e.g. All, s1, s2.
     */
    public IDetectionState[] getDetectionStates() {
        return ArrayUtils.concatenate(new IDetectionState[]{DEFAULT_FILTER}, getStates());
    }

    // Pseudo-state meaning "no filtering"; recognised by its Integer.MIN_VALUE state value
    private static IDetectionState getDefaultFilter() {
        return new IDetectionState() {
            @Override
            public String toString() {
                return "All";
            }

            @Override
            public String getActionName() {
                return "No action";
            }

            @Override
            public int getStateValue() {
                return Integer.MIN_VALUE;
            }

            @Override
            public IDetectionState[] getAllowedTransitions(Object o) {
                return new IDetectionState[0];
            }

        };
    }

    /**
     * Candidates for reload: objects in currentData that pass the filter and are not already rows.
     */
    private ArrayList getElementsToAdd() {
        ArrayList lElements = new ArrayList<>();
        for (T detection : currentData) {
            if (passesFilter(detection) && !tableData.data.contains(detection)) {
                lElements.add(detection);
            }
        }
        return lElements;
    }

    /**
     * Identity comparison, so an equal but different instance in the new data still causes the old
     * row to be removed.
     */
    private ArrayList getElementsToRemove() {
        ArrayList lElements = new ArrayList<>();

        for (Object obj : tableData.getData()) {
            if (!Arrays.stream(currentData).anyMatch(el -> el == obj)) {
                lElements.add(obj);
            }
        }
        return lElements;
    }

    public <Y extends Device> Y getDevice() {
        return (Y) device;
    }

    public List<Device> getDevices() {
        return lDevices;
    }

    /**
     * With a single device, that device is returned whatever the identifier. Otherwise it is the
     * listed device with that identifier, and get() throws NoSuchElementException when none
     * matches.
     */
    protected <Y extends Device> Y getDevice(String identifier) {
        return getDevice() != null
                ? getDevice()
                : (Y) lDevices.stream().filter(d -> d.getIdentifier().equals(identifier)).findAny().get();
    }

    private void setColumnVisibility(int column, boolean visible) {
        tableHeaderRenderer.setVisible(column, visible);
        repaint();
    }

    /**
     * A non-empty selection starts createSelectionTask on the common fork-join pool. An empty one
     * sends a blank panel unless deselect has just set the flag.
     */
    private void setSelectionListener() {
        addFlatTableListener(new art.library.gui.flat.table.FlatTableListener() {
            @Override
            public void selection(Object[] objects) {
                if (objects != null && objects.length > 0) {
                    CompletableFuture.runAsync(() -> createSelectionTask(objects[0]));
                } else if (!deselectNoPanelChange) {
                    listener.detectionSelected(new FlatPanel());
                } else {
                    deselectNoPanelChange = false;
                }
            }

            @Override
            public void doubleClick(Object[] objects) {
            }

            @Override
            public void modified(Object o) {
            }

            @Override
            public void add(int i) {
            }

            @Override
            public void delete(Object[] objects, KeyEvent keyEvent) {
            }

            @Override
            public void button(Object o, Object[] objects) {
            }
        });
    }

    /**
     * All rows belong to one device, so the device column is hidden. The pagination controller is
     * reloaded only when getPaginationTable has already created the pagination panel.
     */
    public void setDevice(Device device) {
        hideColumn(Gost.getMessage("Device"));
        this.lDevices = null;
        this.device = device;

        if (panelPagination != null) {
            panelPagination.reloadPaginationController();
        }

    }

    /**
     * Rows may come from several devices, so the device column is shown.
     */
    public void setDevice(List<Device> lDevice) {
        showColumn(Gost.getMessage("Device"));
        this.lDevices = lDevice;
        this.device = null;

        if (panelPagination != null) {
            panelPagination.reloadPaginationController();
        }
    }

    private Optional<T> tryCast(Object obj) {
        Optional opt = Optional.empty();
        try {
            opt = Optional.of((T) obj);
        } catch (Exception e) {
        }
        return opt;
    }

    /**
     * A null state leaves currentFilter empty, so filterChanged is not called and the table stays
     * empty.
     */
    public void applyFilter(IDetectionState detection) {
        currentFilter = Optional.ofNullable(detection);
        tableData.clearData();
        panelPagination.clearPages();
        currentFilter.ifPresent(this::filterChanged);
    }

    /**
     * Everything passes when no filter is set or the filter is the Integer.MIN_VALUE "All" state.
     * Any other state, such as one with value 2, defers to passesCustomFilter.
     */
    public boolean passesFilter(Object detection) {
        return currentFilter.isPresent() && getCurrentFilter().getStateValue() != Integer.MIN_VALUE
                ? passesCustomFilter((T) detection)
                : true;
    }

    /**
     * Runs off the event thread. The second objectSelected check stops a detail panel from being
     * sent for a row that was deselected while it reloaded. Exceptions, including interruption of
     * the sleep, are swallowed.
     */
    private void createSelectionTask(Object obj) {
        try {
            // Wait before loading so that only a selection that is still current gets shown
            Thread.sleep(1000);

            if (objectSelected(obj)) {
                if (panelDetection == null) {
                    panelDetection = itemSelected((T) obj);
                }

                if (panelDetection instanceof AbstractPanelDetection) {
                    ((AbstractPanelDetection) AbstractPanelDetection.class.cast(panelDetection)).reload(obj);
                    ((AbstractPanelDetection) AbstractPanelDetection.class.cast(panelDetection)).setParentTable(this);
                }

                if (objectSelected(obj)) {
                    listener.detectionSelected(panelDetection);
                }
            }

        } catch (Exception e) {
        }
    }

    private boolean objectSelected(Object obj) {
        // Only the first selected object is compared, by identity.
        final Object[] selectedData = getSelectedData();
        return selectedData != null
                ? selectedData.length > 0 && selectedData[0] == obj
                : false;
    }

    /**
     * Any exception from looking up or changing the named column is swallowed.
     */
    protected void showColumn(String columnName) {
        try {
            setColumnVisibility(getColumnNumber(columnName), true);
        } catch (Exception e) {
        }
    }

    protected void hideColumn(String columnName) {
        try {
            setColumnVisibility(getColumnNumber(columnName), false);
        } catch (Exception e) {
        }
    }

    protected void showColumn(int column) {
        setColumnVisibility(column, true);
    }

    protected void hideColumn(int column) {
        setColumnVisibility(column, false);
    }

    /**
     * Returns the first column whose header equals the name exactly, or -1 when none does.
     */
    private int getColumnNumber(String columnName) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnName(i).equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The flag must be set before clearSelection so that the resulting empty selection event keeps
     * the current detail panel.
     */
    public void deselect() {
        deselectNoPanelChange = true;
        clearSelection();
    }

}
