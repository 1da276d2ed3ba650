/*
 * Panel that shows one geographic area's polygon on an OSM tile map and lets the user redraw it.
 * When the panel is selected, its edit toggle goes into the enclosing FlatWindow's menu, and the
 * save button is added there while editing. Entering edit mode snapshots the device's points into
 * originalPoints; the area counts as modified when the map's current points serialize differently
 * from that snapshot. Leaving edit mode with pending changes asks the user to confirm discarding
 * them. Save sends a modified clone to Invokes.saveDevice and updates the local device only when
 * that returns true.
 */
package art.client.GUI.components.devices.window.geographicarea.information;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.FlatSyncButton;
import art.client.GUI.components.window.map.view.maps.MapTileGeographicArea;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class PanelGeographicAreaInformationEdition extends ArticPanel {

    /**
     * The constructor throws ClassCastException if the device is not a GeographicArea.
     */
    private final GeographicArea device;

    private MapTileGeographicArea map = null;
    private FlatToggleButton buttonEdit;
    private FlatSyncButton buttonSave;
    /**
     * Null outside edit mode, which makes isAreaMofified return false.
     */
    private GeoGraphicAreaPoints originalPoints = null;

    public PanelGeographicAreaInformationEdition(Device device) {
        this.device = GeographicArea.class.cast(device);
        initialise();
        // Must run after initialise, because reload uses the map.
        reload();
    }

    private void initialise() {

        buttonEdit = new FlatToggleButton(Shared.getMessage("Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(evt -> {
            edit(buttonEdit.isSelected());
        });

        buttonSave = new FlatSyncButton(Shared.getMessage("Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.addActionListener(this::saveChanges);

        map = new MapTileGeographicArea(window, new OSM()) {
            protected void createPopupMenu() {
            }
        };
        map.data.name = Shared.configuration.gis.map.name;
        map.setOperation((byte) 1);
        map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude, Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
        map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
        map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
        map.setZoomMin(Shared.configuration.gis.map.zoomMin);
        map.setZoomMax(Shared.configuration.gis.map.zoomMax);
        map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
        map.setMinimumSize(new Dimension(0, 0));
        map.data.visibleTileApproach = false;

        setLayout(new BorderLayout());
        add(map, BorderLayout.CENTER);
    }

    private void saveChanges(ActionEvent evt) {
        buttonEdit.setEnabled(false);
        // Works on a serialized clone so the local device keeps its old points if the save call
        // fails.
        GeographicArea clone = (GeographicArea) Serialization.clone(device);
        clone.getDeviceInformation().lpoints = new ArrayList<>();
        clone.getDeviceInformation().lpoints.addAll(map.getGeometryGeoarea().getPoints2D());
        if (Invokes.saveDevice(clone)) {
            device.getDeviceInformation().lpoints = new ArrayList<>();
            device.getDeviceInformation().lpoints.addAll(map.getGeometryGeoarea().getPoints2D());
        }
        buttonEdit.setEnabled(true);
        buttonEdit.setSelected(false);
        // Clearing the snapshot before edit(false) makes the area look unmodified, so leaving edit
        // mode after a save never shows the discard prompt.
        originalPoints = null;
        edit(false);
    }

    @Override
    public void reload() {
        // Limits the map to this single area and rebuilds its editable geometry from the device's
        // stored points.
        map.lVisibleGeographicArea.clear();
        map.lVisibleGeographicArea.add(device);
        map.createGeometryGeoArea();
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
        buttonSave.setEnabled(isAreaMofified());
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean edit) {
        if (edit) {
            // Snapshot of the stored points taken when editing starts; later map edits are
            // compared against it.
            originalPoints = new GeoGraphicAreaPoints(device.getDeviceInformation().lpoints);
        } else {
            if (this.isAreaMofified()) {
                // On discard, the geometry is rebuilt from the stored points. On refusal, the
                // toggle is selected again and the method returns, so the panel stays in edit
                // mode.
                if (this.userDiscardChanges()) {
                    map.lVisibleGeographicArea.clear();
                    map.lVisibleGeographicArea.add(device);
                    map.createGeometryGeoArea();
                } else {
                    buttonEdit.setSelected(true);
                    return;
                }
            }
        }
        map.edit(edit);
        map.getGeometryGeoarea().setDrawPolyLine(edit);
        // Assumes the panel sits inside a FlatWindow, whose menu holds the save button only while
        // editing.
        FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(this);
        if (edit) {
            window.addButtonMenu(buttonSave);
        } else {
            window.removeComponentMenu(buttonSave);
        }
        map.repaint();
        buttonSave.setEnabled(isAreaMofified());
    }

    @Override
    public void selection() {
        FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(PanelGeographicAreaInformationEdition.this);
        // The save button is added back if the panel is reselected while still in edit mode.
        window.addButtonSeparator();
        window.addButtonMenu(buttonEdit);
        if (buttonEdit.isSelected()) {
            window.addButtonMenu(buttonSave);
        }
    }

    @Override
    public void deselection() {
        FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(PanelGeographicAreaInformationEdition.this);
        window.removeComponentMenu(buttonEdit, buttonSave);
    }

    private boolean isAreaMofified() {
        // Example: a snapshot of [(1,1),(2,2)] against map points [(1,1),(2,2),(3,3)] is not
        // equal, so this returns true.
        return originalPoints != null && !originalPoints.equals(map.getGeometryGeoarea().getPoints2D());
    }

    private boolean userDiscardChanges() {
        // Only a dialog result of 0 counts as agreeing to discard.
        return 0 == FlatDialog.showDialog((FlatWindow) SwingUtilities.getWindowAncestor(this),
                Shared.getMessage("Warning"),
                Shared.getMessage("There are pending changes, do you want to discard them?"), true, (byte) 1);
    }

    private class GeoGraphicAreaPoints {

        public List<Point2D.Double> lPoints;

        public GeoGraphicAreaPoints(List<Point2D.Double> lPoints) {
            this.lPoints = lPoints;
        }

        /**
         * Overloads equals with a List parameter rather than overriding Object.equals; it wraps
         * the other list and compares the two by serialized content, and a serialization failure
         * counts as modified.
         */
        public boolean equals(List<Point2D.Double> lPoints) {
            try {
                return Serialization.equals(this, new GeoGraphicAreaPoints(lPoints));
            } catch (SerializationException ex) {
                return false;
            }
        }
    }
}
