/*
 * Holds the map configuration as shared static state: tile settings, a Mercator projection built
 * from the tile size, a public list of map layers, a second list for internal lookups, and the
 * zoom levels. The lists start empty, so initialise must run before any lookup returns a value. It
 * fills both layer lists with the same fifteen Layer objects in the same order and hangs the road
 * label layers under their road layers. Every lookup scans its list linearly and returns the first
 * match, ignoring case for names and identifiers.
 */
package art.library.osm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OSM {

    /**
     * Separate from layers, so replacing the public list through setLayers leaves the internal
     * lookups on the layers registered here.
     */
    private static List<Layer> internalLayers = new ArrayList<>();
    private static List<Layer> layers = new ArrayList<>();
    private static List<Zoom> zooms = new ArrayList<>();
    /**
     * Insertion-ordered map from a string key to a layer; the getter and setter hand out and
     * replace this exact map object.
     */
    private static Map<String, Layer> mLayers = new LinkedHashMap<>();
    public static int tileSize = 256;
    public static int tileCache = 256;
    public static int tileTimeout = 30000;
    /**
     * Shared projection; assigning tileSize alone does not rebuild it, only initialise does.
     */
    public static Mercator mercator = new Mercator(tileSize);

    public static void initialise() {
        // Rebuilt from the current tileSize, so a value assigned before this call, for example
        // 512, replaces the projection made at class load with the default 256.
        mercator = new Mercator(tileSize);
        Layer layerBuildings = new Layer("buildings", "Buildings", "", "Terrain");
        Layer layerCityNames = new Layer("city_names", "City Names", "");
        Layer layerLand = new Layer("lands", "Land", "", "Terrain");

        Layer layerRegion = new Layer("border_comunidad", "Border Region", "", "Border");
        Layer layerDistrict = new Layer("border_district", "Border District", "", "Border");
        Layer layerMunicipality = new Layer("border_municipio", "Border Municipality", "", "Border");

        Layer layerStreet = new Layer("street", "Street roads", "Roads");
        Layer layerMotorway = new Layer("motorway", "Roads Motorway", "", "Roads");
        Layer layerPrimaries = new Layer("primary", "Roads Primaries", "", "Roads");
        Layer layerSecondaries = new Layer("secondary", "Roads Secondaries", "", "Roads");
        Layer layerTertiaries = new Layer("tertiary", "Roads Tertiaries", "", "Roads");
        Layer layerTrunks = new Layer("trunk", "Roads Trunks", "", "Roads");
        Layer layerBridges = new Layer("bridges", "Bridges", "", "Infrastructure");
        Layer layerRailways = new Layer("railways", "Railways", "", "Public Transport");

        // Label layers go into neither list; they are reachable only as sublayers of their road
        // layers, attached further down.
        Layer layerMotorwayLabels = new Layer("labels_motorway", "Labels Motorway", "");
        Layer layerPrimariesLabels = new Layer("labels_primary", "Labels Primaries", "");
        Layer layerSecondariesLabels = new Layer("labels_secondary", "Labels Secondaries", "");
        Layer layerTertiariesLabels = new Layer("labels_tertiary", "Labels Tertaries", "");
        Layer layerTrunksLabels = new Layer("labels_trunk", "Labels Trunks", "");
        Layer layerRoadsTextName = new Layer("roads_text_name", "Street Names", "");

        // The public list is cleared first, so after this call it holds exactly these fifteen
        // layers in this order.
        layers.clear();
        layers.add(layerLand);
        layers.add(layerBuildings);
        layers.add(layerDistrict); // border - most detailed
        layers.add(layerMunicipality);
        layers.add(layerRegion);
        layers.add(layerRailways);
        layers.add(layerBridges);
        layers.add(layerStreet);
        layers.add(layerTertiaries);
        layers.add(layerSecondaries);
        layers.add(layerPrimaries);
        layers.add(layerMotorway);
        layers.add(layerTrunks);
        layers.add(layerRoadsTextName);
        layers.add(layerCityNames);

        // The same Layer objects go into the internal list, so a change made to a layer found
        // through one list is seen through the other.
        internalLayers.add(layerLand);
        internalLayers.add(layerBuildings);
        internalLayers.add(layerDistrict); // border - most detailed
        internalLayers.add(layerMunicipality);
        internalLayers.add(layerRegion);
        internalLayers.add(layerRailways);
        internalLayers.add(layerBridges);
        internalLayers.add(layerStreet);
        internalLayers.add(layerTertiaries);
        internalLayers.add(layerSecondaries);
        internalLayers.add(layerPrimaries);
        internalLayers.add(layerMotorway);
        internalLayers.add(layerTrunks);
        internalLayers.add(layerRoadsTextName);
        internalLayers.add(layerCityNames);
        // Road label layers hang from their road layers
        layerMotorway.addSublayer(layerMotorwayLabels);
        layerPrimaries.addSublayer(layerPrimariesLabels);
        layerSecondaries.addSublayer(layerSecondariesLabels);
        layerTertiaries.addSublayer(layerTertiariesLabels);
        layerTrunks.addSublayer(layerTrunksLabels);

        // Zoom levels are kept in ascending order from 7 to 18; the zoom-number lookups below
        // return the first entry whose zoom equals the argument, so a level outside 7..18 finds
        // nothing.
        zooms.clear();
        zooms.add(new Zoom(7, 80000, 4000000));
        zooms.add(new Zoom(8, 40000, 2000000));
        zooms.add(new Zoom(9, 20000, 1000000));
        zooms.add(new Zoom(10, 10000, 500000));
        zooms.add(new Zoom(11, 5000, 250000));
        zooms.add(new Zoom(12, 2000, 150000));
        zooms.add(new Zoom(13, 1000, 70000));
        zooms.add(new Zoom(14, 500, 35000));
        zooms.add(new Zoom(15, 200, 15000));
        zooms.add(new Zoom(16, 100, 8000));
        zooms.add(new Zoom(17, 50, 4000));
        zooms.add(new Zoom(18, 25, 2000));
    }

    /**
     * @return the layers
     */
    public static List<Layer> getLayers() {
        // Returns the live list, not a copy; adding or removing entries changes what getLayer and
        // getLayerById search.
        return layers;
    }

    /**
     * returns the layer given name
     *
     * @param name
     * @return
     */
    public static Layer getLayer(String name) {
        // Compares only top-level entries, so label layers attached as sublayers are never
        // matched; a null name never matches either, because equalsIgnoreCase returns false for
        // null, and the result is then null.
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getName().equalsIgnoreCase(name)) {
                return layers.get(i);
            }
        }
        return null;
    }

    /**
     * returns the layer given identifier
     *
     * @param id
     * @return
     */
    public static Layer getLayerById(String id) {
        // Same linear scan as getLayer, but on the identifier; null when nothing matches.
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getIdentifier().equalsIgnoreCase(id)) {
                return layers.get(i);
            }
        }
        return null;
    }

    /**
     * returns the internal layer given name
     *
     * @param name
     * @return
     */
    public static Layer getInternalLayer(String name) {
        // Searches the internal list, which setLayers does not touch, so a layer registered by
        // initialise is still found after the public list is swapped.
        for (int i = 0; i < internalLayers.size(); i++) {
            if (internalLayers.get(i).getName().equalsIgnoreCase(name)) {
                return internalLayers.get(i);
            }
        }
        return null;
    }

    /**
     * returns the internal layer given identifier
     *
     * @param id
     * @return
     */
    public static Layer getInternalLayerById(String id) {
        for (int i = 0; i < internalLayers.size(); i++) {
            if (internalLayers.get(i).getIdentifier().equalsIgnoreCase(id)) {
                return internalLayers.get(i);
            }
        }
        return null;
    }

    /**
     *
     * @return the zooms
     */
    public static List<Zoom> getZooms() {
        return zooms;
    }

    /**
     * returns a list of zoom numbers
     *
     * @return the list of zoom numbers
     */
    public static List<Integer> getlZooms() {
        // Copies each zoom number in list order; after initialise this yields 7, 8, and so on up
        // to 18.
        List<Integer> lZoomNames = new ArrayList<>();
        for (Zoom zoomName : zooms) {
            lZoomNames.add(zoomName.zoom);
        }
        return lZoomNames;
    }

    /**
     * returns a string list of zoom scales
     *
     * @return the string list of zoom scales
     */
    public static List<String> getlZoomsScaleConversion() {
        // One string per zoom level, in the same order as getlZooms, so index i of both lists
        // describes the same level.
        List<String> lZoomNames = new ArrayList<>();
        for (Zoom zoomName : zooms) {
            lZoomNames.add(zoomName.getScale());
        }
        return lZoomNames;
    }

    /**
     * Returns the text "null", not a null reference, when no level matches, for example for zoom
     * 6, so callers must compare against that string.
     */
    public static String getlZoomScaleConversionByZoomNumber(int zoom) {
        for (int i = 0; i < zooms.size(); i++) {
            if (zooms.get(i).zoom == zoom) {
                return zooms.get(i).getScale();
            }
        }
        return "null";
    }

    /**
     * Returns the scale field of the matching level, or 0 when none matches, which includes every
     * call made before initialise fills the list.
     */
    public static int getZoomScale(int zoom) {
        for (int i = 0; i < zooms.size(); i++) {
            if (zooms.get(i).zoom == zoom) {
                return zooms.get(i).scale;
            }
        }
        return 0;
    }

    /**
     * @param aLayers the layers to set
     */
    public static void setLayers(List<Layer> aLayers) {
        // Replaces the list reference; getLayer and getLayerById search the new list from then on,
        // while the internal lookups keep theirs.
        layers = aLayers;
    }

    /**
     * @return the mLayers
     */
    public static Map<String, Layer> getmLayers() {
        return mLayers;
    }

    /**
     * @param amLayers the mLayers to set
     */
    public static void setmLayers(Map<String, Layer> amLayers) {
        mLayers = amLayers;
    }

    /**
     * @return the internalLayers
     */
    public static List<Layer> getInternalLayers() {
        return internalLayers;
    }

    /**
     * @param aInternalLayers the internalLayers to set
     */
    public static void setInternalLayers(List<Layer> aInternalLayers) {
        // Replaces the list the internal lookups scan; initialise then adds its layers to whatever
        // list was set here.
        internalLayers = aInternalLayers;
    }
}
