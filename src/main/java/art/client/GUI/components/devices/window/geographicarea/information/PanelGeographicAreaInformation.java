/*
 * Swing panel that shows a geographic area's excluded vehicle identifiers in a sorted, read-only
 * table, with a hidden editing section below it for adding vehicles picked from a tree of all
 * vehicle devices and for removing selected rows. Every table refresh goes through
 * reloadTableVehiclesConsumer, which wraps the list in an ExcludedVehicles snapshot and replaces
 * the table data only when that snapshot differs from the last one shown. The timer and the
 * no-argument reload read the device's current information. The add and remove buttons change
 * editInformation.lvehicleExclusion in place, so reload(information) must have set editInformation
 * before either button is used.
 */
package art.client.GUI.components.devices.window.geographicarea.information;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatTreeObjects;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.geographicarea.GeographicAreaInformation;
import art.library.model.devices.vehicle.Vehicle;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class PanelGeographicAreaInformation extends ArticPanel {

    /**
     * Source of the exclusion list for reload() and therefore for every timer tick.
     */
    private final Device device;
    /**
     * The object whose exclusion list the add and remove buttons change in place; only
     * reload(information) sets it.
     */
    private GeographicAreaInformation editInformation = null;
    /**
     * Snapshot of the list last put in the table; it is null until the first reload, so the first
     * reload always fills the table.
     */
    private ExcludedVehicles currentExcludedVehicles = null;

    private FlatPanel panelAddExlusions = null;

    /**
     * Assigned in initialise because the lambda captures the local table; other methods reach the
     * table only through this consumer.
     */
    private Consumer<List<String>> reloadTableVehiclesConsumer;
    private Runnable removeTableSelected = null;
    private FlatSplitPane splitPaneRight;

    public PanelGeographicAreaInformation(Device device) {
        this.device = device;
        initialise();
    }

    private void initialise() {

        FlatTitle title = new FlatTitle(Shared.getMessage("Detailed information"), 26);
        FlatTableVerticalFilter tableExcludedVehicles = new FlatTableVerticalFilter();
        // The column title is also used below as the sort column name and the renderer key, so all
        // three must stay the same localized string.
        tableExcludedVehicles.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Excluded vehicles"), "toString", 1, false, true, SwingConstants.LEFT));
        tableExcludedVehicles.initialise();
        tableExcludedVehicles.tableData.properties.sortNameColumn = Shared.getMessage("Excluded vehicles");
        tableExcludedVehicles.tableData.properties.sortAscendent = true;
        tableExcludedVehicles.setFlatCellRender(Shared.getMessage("Excluded vehicles"), new MyFlatCellVehicleRenderer(tableExcludedVehicles));
        tableExcludedVehicles.allowEditing(false);
        tableExcludedVehicles.setEditable(false);

        reloadTableVehiclesConsumer = (Consumer<List<String>>) vehicles -> {
            reloadTableData(tableExcludedVehicles, vehicles);
        };

        removeTableSelected = () -> {
            // removeAll drops every entry equal to a selected row, then the table is rebuilt from
            // the shortened list.
            editInformation.lvehicleExclusion.removeAll(Arrays.asList(tableExcludedVehicles.getSelectedData()));
            reloadTableVehiclesConsumer.accept(editInformation.lvehicleExclusion);
        };

        panelAddExlusions = getPanelAddExclusions();

        // Zero minimum sizes let the split divider collapse either side completely.
        tableExcludedVehicles.setMinimumSize(new Dimension(0, 0));
        panelAddExlusions.setMinimumSize(new Dimension(0, 0));

        splitPaneRight = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPaneRight.setOneTouchExpandable();
        splitPaneRight.setDividerLocation(0.50);
        splitPaneRight.setTopComponent(tableExcludedVehicles);
        splitPaneRight.setBottomComponent(panelAddExlusions);

        setLayout(new BorderLayout());
        add(title, BorderLayout.NORTH);
        add(splitPaneRight, BorderLayout.CENTER);
    }

    /**
     * Copying the list into a new snapshot is what lets in-place changes be seen: with ["V0"]
     * shown, adding "V1" makes the new snapshot ["V0","V1"] differ from the stored one, so setData
     * runs. When nothing changed, for example on repeated timer ticks, the table data is left
     * alone.
     */
    private void reloadTableData(FlatTableVerticalFilter table, List<String> excludedVehicles) {
        ExcludedVehicles excluded = new ExcludedVehicles(excludedVehicles);
        if (currentExcludedVehicles == null || !currentExcludedVehicles.equals(excluded)) {
            table.tableData.setData(excluded.getVehicles());
            table.repaint();
            currentExcludedVehicles = excluded;
        }
    }

    /**
     * Switches the editable object, then refreshes the table from its list.
     */
    public void reload(GeographicAreaInformation information) {
        this.editInformation = information;
        reloadTableVehiclesConsumer.accept(editInformation.lvehicleExclusion);
    }

    @Override
    public void reload() {
        // Assumes the device's information is a GeographicAreaInformation; any other type throws
        // ClassCastException here.
        reloadTableVehiclesConsumer.accept(((GeographicAreaInformation) device.getDeviceInformation()).lvehicleExclusion);
    }

    @Override
    public void grants() {

    }

    @Override
    public void help() {

    }

    @Override
    public void timer() {
        reload();
    }

    @Override
    public void print() {

    }

    @Override
    public void edit(boolean value) {
        // Shows or hides the add and remove section, and puts the divider back in the middle so
        // the revealed section gets space.
        panelAddExlusions.setVisible(value);
        splitPaneRight.setDividerLocation(0.50);
    }

    @Override
    public void selection() {

    }

    @Override
    public void deselection() {

    }

    /**
     * Builds the editing section: the remove button at the top, with the vehicle tree and the add
     * button below it. The section starts hidden and edit(true) shows it.
     */
    private FlatPanel getPanelAddExclusions() {

        FlatPanel panel = new FlatPanel();

        FlatButton buttonRemoveExclusion = new FlatButton(Shared.getMessage("Remove selected exclusions"));
        buttonRemoveExclusion.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemoveExclusion.addActionListener(evt -> {
            removeTableSelected.run();
        });
        buttonRemoveExclusion.setPreferredSize(new Dimension(0, 40));
        buttonRemoveExclusion.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonRemoveExclusion.revalidate();

        FlatPanel panelAddExclusion = new FlatPanel();

        FlatButton buttonAddExclusion = new FlatButton(Shared.getMessage("Add exclusion"));
        buttonAddExclusion.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-alt-24.png"));
        buttonAddExclusion.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonAddExclusion.revalidate();
        // Stays disabled until the tree selection includes a Vehicle node.
        buttonAddExclusion.setEnabled(false);
        buttonAddExclusion.setPreferredSize(new Dimension(0, 35));

        FlatTreeObjects treeExclusions = new FlatTreeObjects("Vehicles");
        // Lists every Vehicle device in the shared model, grouped by its group and labelled with
        // its mnemonic.
        List<FlatTreeObjects.FlatTreeObject> objects = Shared.model.modelDevices.
                getDevices(Vehicle.class.getName()).stream().
                map(device -> (Vehicle) Vehicle.class.cast(device)).
                map(device -> new FlatTreeObjects.FlatTreeObject(device, device.getGroup(), device.getDeviceInformation().mnemonic)).
                collect(Collectors.toList());
        treeExclusions.reload((Object) objects);
        treeExclusions.tree.expandAll();

        // Selecting only group nodes leaves the add button disabled; at least one selected node
        // must wrap a Vehicle.
        treeExclusions.addListener(ArticSwingUtils.getTreeListenerSelected(selected -> {
            boolean enableButton = false;
            if (selected != null && selected.size() > 0) {
                List<FlatTreeObjects.FlatTreeObject> lPaths = selected.stream().map(obj -> (FlatTreeObjects.FlatTreeObject) FlatTreeObjects.FlatTreeObject.class.cast(obj)).collect(Collectors.toList());
                if (lPaths.stream().anyMatch(obj -> obj.getObject() instanceof Vehicle)) {
                    enableButton = true;
                }
            }
            buttonAddExclusion.setEnabled(enableButton);
        }));

        buttonAddExclusion.addActionListener(evt -> {
            List<Vehicle> selectedVehicles = treeExclusions.getSelectedInnerObjects().stream().filter(obj -> (obj instanceof Vehicle)).map(obj -> (Vehicle) Vehicle.class.cast(obj)).collect(Collectors.toList());
            // Identifiers already in the list are skipped, so adding cannot create duplicates:
            // with [A] listed, selecting A and B adds only B.
            selectedVehicles.stream().filter(veh -> !editInformation.lvehicleExclusion.contains(veh.getIdentifier())).forEach(veh -> {
                editInformation.lvehicleExclusion.add(veh.getIdentifier());
            });
            reloadTableVehiclesConsumer.accept(editInformation.lvehicleExclusion);
        });

        panelAddExclusion.setLayout(new BorderLayout());
        panelAddExclusion.add(ArticSwingUtils.getPanelWithBorders(treeExclusions, ArticSwingUtils.Border.BOTTOM), BorderLayout.CENTER);
        panelAddExclusion.add(ArticSwingUtils.getPanelWithBorders(buttonAddExclusion, ArticSwingUtils.Border.TOP), BorderLayout.SOUTH);

        panel.setLayout(new BorderLayout());
        panel.add(ArticSwingUtils.getPanelWithBorders(buttonRemoveExclusion, ArticSwingUtils.Border.BOTTOM), BorderLayout.NORTH);
        panel.add(ArticSwingUtils.getPanelWithBorders(panelAddExclusion, ArticSwingUtils.Border.TOP), BorderLayout.CENTER);

        // Hidden until edit(true) is called.
        panel.setVisible(false);
        panel.setPreferredSize(new Dimension(0, 300));
        return panel;
    }

    /**
     * Snapshot of an exclusion list that is compared by serialized content rather than by
     * identity.
     */
    private class ExcludedVehicles {

        private final List<?> lExcludedVehicles;

        public ExcludedVehicles(List<?> lExcludedVehicles) {
            this.lExcludedVehicles = new ArrayList<>(lExcludedVehicles);
        }

        @Override
        public boolean equals(Object obj) {
            try {
                // If serialization fails, the lists count as different, so the table gets reloaded
                // rather than left stale.
                return Serialization.equals(this, obj);
            } catch (SerializationException ex) {
                return false;
            }
        }

        public List<Object> getVehicles() {
            return (List<Object>) lExcludedVehicles;
        }
    }
}
