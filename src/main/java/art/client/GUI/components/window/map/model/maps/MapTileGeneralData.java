/*
 * Holds the state of one tiled OSM map view: saved view settings such as position, zoom, limits,
 * fonts and icon paths, which Jackson serialises, plus transient interaction state marked
 * @JsonIgnore, such as the current operation, drag offsets, menus, device lists and pan-tilt-zoom
 * rectangles. Both constructors call an initialise method, which loads the OSM layers and builds
 * the visible-layer and visible-device-type tables, either from each layer's own visibility or
 * from a saved configuration. Screen points become map coordinates by adding the x1/y1 offset and
 * running the Mercator projection at a zoom, and device picking combines that conversion with the
 * visible-device-type table. An index-based list of view snapshots gives undo and redo, and the
 * pan-tilt-zoom helpers hit-test the on-screen control rectangles.
 */
package art.client.GUI.components.window.map.model.maps;

import art.client.GUI.components.window.map.view.maps.MapDeviceMerge;
import art.client.GUI.components.window.map.view.maps.MapTileApproach;
import art.client.models.Shared;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatMenuItemRadio;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceSymbol;
import art.library.model.transactions.client.MapTileGeneralConfigurationData;
import art.library.osm.Layer;
import art.library.osm.OSM;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

@JsonRootName("MapTileGeneralData")
public class MapTileGeneralData {

	//----------- OPERATIONS
	//DRAWPOINT WORKS WITH CURSORS
	@JsonIgnore
	public static final byte OPERATION_DRAWPOINT = 69;
	/**
	 * These codes are stored in the single-byte operation field, so only one map operation is
	 * active at a time.
	 */
	@JsonIgnore
	public static final byte OPERATION_NOTHING = 0;
	@JsonIgnore
	public static final byte OPERATION_MAP_PAN = 1;
	@JsonIgnore
	public static final byte OPERATION_MAP_ROTATION = 2;
	@JsonIgnore
	public static final byte OPERATION_MAP_ZOOMWINDOW = 3;
	@JsonIgnore
	public static final byte OPERATION_MAP_CENTER = 4;
	@JsonIgnore
	public static final byte OPERATION_MAP_MULTISELECTION = 5;
	//path
	@JsonIgnore
	public static final byte OPERATION_DRAWPATH = 101;
	//Suboperations
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWPATH_POINT = 0;
	/**
	 * Suboperation values are reused across operations, so a suboperation value only has meaning
	 * together with the current operation; for example, 1 is MOVEPOINT for paths, circles,
	 * sections, geo areas and devices alike.
	 */
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWPATH_MOVEPOINT = 1;
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWPATH_MOVELINE = 2;
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWPATH_PAN = 3;
	//Circle
	@JsonIgnore
	public static final byte OPERATION_DRAWCIRCLE = 102;
	//Suboperations
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWCIRCLE_POINT = 0;
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWCIRCLE_MOVEPOINT = 1;
	/**
	 * Circle pan is 2 here, while the path, section, geo area and device groups use 3 for pan.
	 */
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWCIRCLE_PAN = 2;
	//Section
	@JsonIgnore
	public static final byte OPERATION_DRAWSECTION = 103;	
	//Suboperations
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWSECTION_POINT = 0;
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWSECTION_MOVEPOINT = 1;
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWSECTION_MOVELINE = 2;
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWSECTION_PAN = 3;
	//Select position
	@JsonIgnore
	public static final byte OPERATION_SELECT_LOCATION = 104;
	//Geo area
	@JsonIgnore
	public static final byte OPERATION_DRAWGEOAREA = 105;	

	//Suboperations
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWGEOAREA_POINT = 0;
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWGEOAREA_MOVEPOINT = 1;
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWGEOAREA_MOVELINE = 2;
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWGEOAREA_PAN = 3;

	//DEVICE MOVEMENT
	@JsonIgnore
	public static final byte OPERATION_DRAWDEVICE = 106;	

	//Suboperations
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWDEVICE_POINT = 0;
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWDEVICE_MOVEPOINT = 1;
	@JsonIgnore
	public static final byte SUBOPERATION_DRAWDEVICE_PAN = 3;

	
	//----------- FIELDS
	public String name = "Map-"+System.currentTimeMillis();
	//Starting latitude-longitude
	public double defaultLatitude = 0.0;
	public double defaultLongitude = 0.0;
	public int defaultZoom = 12;
	//Latitude-longitude-zoom
	public double latitude = 0.0;
	public double longitude = 0.0;
	public int zoom = 0;
	/**
	 * Serialised with the other settings; its default is 2.
	 */
	public int tileSecurity = 2;
	//Layers
	public List<Layer> layers = null;
	/**
	 * A raw table whose values are cast to ExternalLayer in getExternalLayersVisible, and
	 * collected as ExternalLayer in addHistory; a value of any other type fails there.
	 */
	public Hashtable externalLayers = new Hashtable();
	//Minimum-Maximum latitude
	public double latitudeMin = 0.0;
	public double longitudeMin = 0.0;
	public double latitudeMax = 0.0;
	public double longitudeMax = 0.0;
	public int zoomMin = 13;
	public int zoomMax = 18;	
	//Time for zooming
	public long zoomTime = 1500;
	//Rotation angle
	public double rotationAngle = 0.0;
	//-------------Parameters for paint tabs
	public String fontName = "Segoe";
	public int fontType = Font.PLAIN;
	public int fontSize = 12;
	/**
	 * initialise overwrites this declared default with
	 * Shared.configuration.general.viewLocationMap.
	 */
	public boolean visibleTileApproach = false;
	public boolean visibleLocationInformation = true;
	public boolean visibleLocationMovement = true;
	public boolean userSelected = false;
	//----------Icons
	public String menuButtonIcon = "data/art.client/icons/16x16/menu13.png";
	public String measureIcon = "data/art.client/icons/24x24/measure6.png";
	public String measureCircleIcon = "data/art.client/icons/24x24/compass48.png";
	public String measurePolilineIcon = "data/art.client/icons/24x24/network38.png";
	public String navigationMapIcon = "data/art.client/icons/24x24/to.png";
	public String zoomWindowIcon = "data/art.client/icons/24x24/zoom6.png";
	public String zoomWindowMapIcon = "data/art.client/icons/24x24/roadmap1.png";
	public String rotationIcon = "data/art.client/icons/24x24/button27.png";
	public String restoreIcon = "data/art.client/icons/24x24/house170.png";
	public String layersIcon = "data/art.client/icons/24x24/layer11.png";
	public String locationMapIcon = "data/art.client/icons/24x24/earth16.png";
	public String locationInformationIcon = "data/art.client/icons/24x24/placeholder44.png";
	public String windowConfigIcon = "data/art.client/icons/24x24/wrench87.png";
	public String window1x1Icon = "data/art.client/icons/24x24/window32.png";
	public String window2x1Icon = "data/art.client/icons/24x24/window29.png";
	public String window1x2Icon = "data/art.client/icons/24x24/window31.png";
	public String window2x2Icon = "data/art.client/icons/24x24/window30.png";
	public String mapTabIcon = "data/art.client/icons/24x24/website1.png";
	public String mapAddIcon = "data/art.client/icons/24x24/add171.png";
	public String mapRemoveIcon = "data/art.client/icons/24x24/remove171.png";
	public String navigationIcon = "data/art.client/icons/24x24/map49.png";	
	public String emptyIcon = "data/art.client/icons/16x16/empty2.png";	
	public String informationIcon = "data/art.client/icons/24x24/info31.png";
	public String centerIcon = "data/art.client/icons/24x24/situation.png";
	public String travelIcon = "data/art.client/icons/24x24/distance1.png";
	public String deshacerIcon = "data/art.client/icons/24x24/turn4.png";
	public String rehacerIcon = "data/art.client/icons/24x24/turn3.png";
	
	@JsonIgnore
	public boolean editing = false;
	@JsonIgnore
	public boolean editingMacro = false;
	/**
	 * Like visibleTileApproach, initialise replaces this default with the shared general
	 * configuration.
	 */
	@JsonIgnore
	public boolean mergeDevices = true;
	@JsonIgnore
	public OSM osm;
	@JsonIgnore
	public MapTileApproach mapTileApproach = null;
	@JsonIgnore
	public Rectangle rectangleTileApproach = null;
	/**
	 * Holds one of the OPERATION_ codes above; 0 is OPERATION_NOTHING.
	 */
	@JsonIgnore
	public byte operation = 0;
	/**
	 * Interpreted against the SUBOPERATION_ group of the current operation.
	 */
	@JsonIgnore
	public byte suboperation = 0;
	@JsonIgnore
	public boolean operationApproach = false;
	@JsonIgnore
	public boolean operationMenu = false;
	// Initial and final point of the map centre vector in
    // cartesian coordinates x, y
	@JsonIgnore
    public double  x1   = 0;
	@JsonIgnore
    public double  y1   = 0;
	// Offset at the centre point
	@JsonIgnore
    public double x2 = 0;
	@JsonIgnore
    public double y2 = 0;
	@JsonIgnore
    public double centerx   = 0;
	@JsonIgnore
    public double centery   = 0;
	@JsonIgnore
    public PointGEO cursorGEO = null;
	@JsonIgnore
    public int mousePressedX, mousePressedY;
	@JsonIgnore
    public Point mouseMoved;
	@JsonIgnore
    public int tmx = 0, tmy = 0;
	@JsonIgnore
    public int xMapApproach = 0, yMapApproach = 0;
	/**
	 * initialise resets this to an empty rectangle at the origin.
	 */
	@JsonIgnore
    public Rectangle zoomWindow = null;
	@JsonIgnore
    public FlatMenuItemRadio[] itemZooms = null;
	@JsonIgnore
    public FlatMenuItemCheck itemLocationMap = null;
	@JsonIgnore
    public FlatMenuItemCheck itemLocationInformation = null;
	@JsonIgnore
    public FlatMenuItemCheck itemLocationMovement = null;
	@JsonIgnore
    public FlatMenuItem[] itemMapLayout = null;
	@JsonIgnore
    public FlatMenuItem[] itemTabLayout = null;
	/**
	 * Keyed by layer identifier, with the Layer itself as the value; the key set decides which
	 * layers are treated as visible.
	 */
	@JsonIgnore
    public Hashtable visibleLayersHash = null;
	@JsonIgnore
    public String selectedLayers = "";
	@JsonIgnore
    public String selectedDevicesTypes = "";
	@JsonIgnore
	public FlatPopupMenu popupMenu = null;
	/**
	 * Keyed by device class name; a device is only pickable in the selection methods when its
	 * class name is a key here, and the values' names feed getTextSelectedDevicesTypes.
	 */
	@JsonIgnore
    public Hashtable<String,FlatMenuItemCheck> visibleDevicesTypes = null;
	
//Hashtable with visible devices type
	@JsonIgnore
	public Hashtable<String,Object> visibleDevicesTypesAlreadyLoaded = null;
	//--------Menu Devices
	@JsonIgnore
	public FlatMenu menuMapDistribution;	
	@JsonIgnore
	public FlatMenu menuMapInformation;	
	@JsonIgnore
	public FlatMenu menuLayers;
	@JsonIgnore
	public FlatMenu menuMapLayers;
	@JsonIgnore
	public FlatMenu menuDevices = null;	
	@JsonIgnore
	public FlatMenuItem menuDeshacer = null;
	@JsonIgnore
	public FlatMenuItem menuRehacer = null;
	//Maximum zoom selection
	@JsonIgnore
	public int newZoom = -1;
	@JsonIgnore
	public List<Device> ldeviceAllowed = new ArrayList<Device>();	
	//Devices
	@JsonIgnore
	public List<MapDeviceMerge> lmerge = new ArrayList<MapDeviceMerge>();	
	/**
	 * The single devices tested by getMultiSelectedDevices and getSelectedDevices; merged groups
	 * are tested separately from lmerge.
	 */
	@JsonIgnore
	public List<Device> ldevice = new ArrayList<Device>();
	//Devices clicked
	@JsonIgnore
	public List<Object> listClickedDevices = new ArrayList<Object>();
	//Selected devices in a popup menu
	@JsonIgnore
	public List<Object> listSelectedDevicesPopup = new ArrayList<Object>();
	//marked devices as selected (only to paint borders)
	@JsonIgnore
	public List<Object> listMarkedDevices = new ArrayList<Object>();
	
	//----------- CONSTRUCTOR
	public MapTileGeneralData(){
		// Requires Shared.configuration to be set already, because initialise reads it.
		initialise();
	}
	
	public MapTileGeneralData(MapTileGeneralConfigurationData mapConfigurationData){
		// mapConfigurationData must be non-null, because initialise reads its tables directly.
		initialise(mapConfigurationData);
	}
	
	
	//----------- OPERATIONS	
	public void initialise() {
		// Stores the list returned by OSM, so this field and the later loop see the same layers.
		layers = OSM.getLayers();
		visibleLayersHash = new Hashtable();
		visibleDevicesTypes = new Hashtable();
		visibleDevicesTypesAlreadyLoaded = new Hashtable();
		cursorGEO = new PointGEO(0.0,0.0);
		zoomWindow = new Rectangle(0, 0, 0, 0);
		//Take the visible layers
		for (Layer layer : OSM.getLayers()) {
			if( layer.isVisible()) {
				visibleLayersHash.put(layer.getIdentifier(), layer);
			}
		}
		// These settings come from the shared configuration and replace the field defaults on
		// every initialise.
		visibleTileApproach = Shared.configuration.general.viewLocationMap;
		mergeDevices = Shared.configuration.general.mergeDevices;
	}	
	
	public void initialise(MapTileGeneralConfigurationData mapConfigurationData) {
		layers = OSM.getLayers();
		visibleLayersHash = new Hashtable();
		visibleDevicesTypes = new Hashtable();
		visibleDevicesTypesAlreadyLoaded = new Hashtable();
		cursorGEO = new PointGEO(0.0,0.0);
		zoomWindow = new Rectangle(0, 0, 0, 0);
		//Take the visible layers
		for (int i = 0; i < layers.size(); i++) {
			if( mapConfigurationData.visibleLayersHash.containsKey(layers.get(i).getIdentifier()) ) {
				visibleLayersHash.put(layers.get(i).getIdentifier(), layers.get(i));
			}
		}
		
		// Only the saved key set is restored: each device class name gets a new FlatMenuItemCheck
		// instead of the saved item.
		Iterator<String> iterator = mapConfigurationData.visibleDevicesTypes.keySet().iterator();
		while(iterator.hasNext()) {
			String next = iterator.next();
			visibleDevicesTypes.put(next,new FlatMenuItemCheck());
		}		
		visibleTileApproach = Shared.configuration.general.viewLocationMap;
		mergeDevices = Shared.configuration.general.mergeDevices;
	}	
	
	public void addDevice(Device device) {
		
	}
	
	/**
	 * Adds the view offset only, with no projection; for example, x=10 with x1=1000.0 gives
	 * 1010.0.
	 */
	public Point2D.Double screenToSCREEN(int x, int y) {
		return new Point2D.Double( x + x1, y + y1 );
	}	
	
	/**
	 * Goes through geographic coordinates and back to world pixel X/Y at the given zoom, so the
	 * result is comparable with device positions at that zoom.
	 */
	public Point2D.Double screenToOSM(int x, int y,int zoom) {
		PointGEO P = screenToGEOM(x, y, zoom);
		return new Point2D.Double( P.getX(zoom), P.getY(zoom) );
	}
	
	/**
	 * Uses the current zoom field; the sum is truncated to int before projecting, so x=10 with
	 * x1=1000.7 projects pixel 1010.
	 */
	public PointGEO screenToGEOM(int x, int y) {
		double latitude = OSM.mercator.YToLatitude( (int) (y + y1),zoom);
		double longitude = OSM.mercator.XToLongitude( (int) (x + x1),zoom);
		return new PointGEO(latitude,longitude);
	}
	
	/**
	 * The x1/y1 offset is applied unchanged whatever zoom is passed, so the offset must match that
	 * zoom for the result to be meaningful.
	 */
	public PointGEO screenToGEOM(int x, int y, int zoom) {
		double latitude = OSM.mercator.YToLatitude( (int) (y + y1),zoom);
		double longitude = OSM.mercator.XToLongitude( (int) (x + x1),zoom);
		return new PointGEO(latitude,longitude);
	}
	
	/**
	 * Two passes over the OSM layer order: first the identifiers of the visible top-level layers,
	 * then the sublayers of those layers; for example, visible A (sublayer a1) and B (b1, b2) give
	 * [A, B, a1, b1, b2].
	 */
	public String[] geVisibleLayersSublayers() {
		List<String> capas = new ArrayList<String>();
		List<Layer> layers = OSM.getLayers();
		List<Layer> visibleLayers = new ArrayList<Layer>(visibleLayersHash.values());
		for(int i = 0; i < layers.size(); i++) {
			if(visibleLayers.contains(layers.get(i))){
				capas.add(layers.get(i).getIdentifier());
			}			
		}
		// Sublayers are added whenever their parent is visible; their own visibility is not
		// checked.
		for(int i = 0; i < layers.size(); i++) {
			if(visibleLayers.contains(layers.get(i))){
				for(int j = 0; j < layers.get(i).sublayers.size(); j++) {
					capas.add(layers.get(i).sublayers.get(j).getIdentifier());
				}	
			}				
		}		
		String[] result = capas.toArray(new String[capas.size()]);
		return result;
	}
	
	/**
	 * Groups external layers by connection URL and builds one WMS GetMap URL prefix per server,
	 * ending in "BBOX=" so that getVMSURL can append the box; the order of the result follows
	 * Hashtable enumeration and is not fixed.
	 */
	public String[] getExternalLayersVisible(){
		Hashtable httpHash = new Hashtable();
		Hashtable layerHash = new Hashtable();
		Hashtable styleHash = new Hashtable();
		Hashtable versionHash = new Hashtable();
		List<ExternalLayer> listExternalLayers = new ArrayList<ExternalLayer>();
		Enumeration enumeration = externalLayers.elements();
		while(enumeration.hasMoreElements()) {
			ExternalLayer externalLayer = (ExternalLayer) enumeration.nextElement();
			listExternalLayers.add(externalLayer);
		}
	    
	    for(int i = 0; i < listExternalLayers.size(); i++) {
	    	if(!httpHash.containsKey(listExternalLayers.get(i).getUrlConnection())) {
	    		httpHash.put(listExternalLayers.get(i).getUrlConnection(),listExternalLayers.get(i).getUrlConnection());
	    		layerHash.put(listExternalLayers.get(i).getUrlConnection(),listExternalLayers.get(i).getLayers());
	    		styleHash.put(listExternalLayers.get(i).getUrlConnection(),listExternalLayers.get(i).getStyles());
	    		versionHash.put(listExternalLayers.get(i).getUrlConnection(),listExternalLayers.get(i).getWmsVersion());
	    	}else {
	    		// A later layer at an already seen URL only appends its layer names, so two layers
	    		// "roads" and "rivers" on one server give LAYERS=roads,rivers, while the style and
	    		// version come from the first layer seen.
	    		layerHash.put(listExternalLayers.get(i).getUrlConnection(),layerHash.get(listExternalLayers.get(i).getUrlConnection())+","+listExternalLayers.get(i).getLayers());
	    	}
	    }	    
	    Enumeration enumerationHttp = httpHash.elements();
	    List<String> result = new ArrayList<String>();
	    while(enumerationHttp.hasMoreElements()) {
	    	String http = (String) enumerationHttp.nextElement();
	    	String layer = (String) layerHash.get(http);
	    	String style = (String) styleHash.get(http);
	    	String version = (String) versionHash.get(http);
	    	// Width and height are both OSM.tileSize, so each request returns one square tile in
	    	// EPSG:4326.
	    	String url = http+"?REQUEST=GetMap&LAYERS="+layer+"&STYLES="+style+"&VERSION="+version+"&WIDTH="+OSM.tileSize+"&HEIGHT="+OSM.tileSize+"&FORMAT=image/png&TRANSPARENT=TRUE&EXCEPTIONS=xml&SERVICE=WMS&CRS=EPSG:4326&BBOX=";
	    	result.add(url);	    	
	    }
	    return result.toArray(new String[0]);		
	}
	
	/**
	 * Sorts the two corners so that the box is always min latitude, min longitude, max latitude,
	 * max longitude; for example, (40.5,-3.6) and (40.4,-3.7) append "40.4,-3.7,40.5,-3.6".
	 */
	public String getVMSURL(String url,double latitude1,double longitude1,double latitude2,double longitude2) {
		double minLatitude = Math.min(latitude1, latitude2);
		double maxLatitude = Math.max(latitude1, latitude2);
		double minLongitude = Math.min(longitude1, longitude2);
		double maxLongitude = Math.max(longitude1, longitude2);
		return url+minLatitude+","+minLongitude+","+maxLatitude+","+maxLongitude;
	}
	
	/**
	 * Each identifier is prefixed with ';', so layers A and B give ";A;B" (leading separator, no
	 * trailing one), in Hashtable order.
	 */
	public String getTextVisibleLayers() {
		ArrayList<Layer> visibleLayers = new ArrayList<Layer>(visibleLayersHash.values());
		String result = new String();
		Iterator<Layer> iterator = visibleLayers.iterator();	
		while(iterator.hasNext()) {
			Layer next = iterator.next();
			result += ";"+next.getIdentifier();	
		}
		return result;
	}
	
	/**
	 * Same ';'-prefixed format, built from the URL prefixes of getExternalLayersVisible.
	 */
	public String getTextExternalVisibleLayers() {
		String result = new String();
		for(String layer:getExternalLayersVisible()) {
			result += ";"+layer;	
		}
		return result;
	}
	
	/**
	 * Uses getName of each menu item, so the text depends on the names set on the items in
	 * visibleDevicesTypes.
	 */
	public String getTextSelectedDevicesTypes() {
		String result = new String();
		List<FlatMenuItemCheck> deviceLayers = new ArrayList<FlatMenuItemCheck>(visibleDevicesTypes.values());
		Iterator<FlatMenuItemCheck> iterator = deviceLayers.iterator();	
		while(iterator.hasNext()) {
			FlatMenuItemCheck next = iterator.next();
			result += ";"+next.getName();		
		}
		return result;
	}	
	
	/**
	 * Tests every device whose class is visible against the geographic rectangle at the current
	 * zoom, then appends any merged groups the rectangle hits; single devices always come before
	 * merged groups in the result.
	 */
	public ArrayList<Object> getMultiSelectedDevices(RectangleGEO R,boolean select) {
		ArrayList<Object> result = new ArrayList<Object>();
		// One timestamp is shared by every isSelected call, so all devices are tested against the
		// same instant.
		long timestamp = System.currentTimeMillis();
		for(Device device:ldevice) {
			// A failure while looking up the symbol or testing one device only skips that device;
			// the scan goes on.
			try {
				DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(device.getClassName(),device.getDeviceInformation().symbol,zoom);
				if(visibleDevicesTypes.containsKey(device.getClassName())) {
					boolean selected = device.graphics.isSelected(deviceSymbol, R,zoom,timestamp);					
					if(selected) {
						result.add(device);
					}
				}
			}catch(Exception ex) {}
		}
		//Merged devices
		for(MapDeviceMerge merge:lmerge) {	
			try {
				boolean selected = merge.isSelected(R,zoom);
				if(selected) {
					result.add(merge);					
				}	
			}catch(Exception e) {}				
		}
		return result;
	}
	
	/**
	 * Like getMultiSelectedDevices, but it also converts the clicked screen point to world pixels
	 * at the current zoom and passes it with R, so a device can be hit by the point as well as the
	 * rectangle.
	 */
	public ArrayList<Object> getSelectedDevices(RectangleGEO R,int screenx,int screeny,boolean select) {
		ArrayList<Object> result = new ArrayList<Object>();
		Point2D POSM = screenToOSM(screenx, screeny,zoom);
		long timestamp = System.currentTimeMillis();
		for(Device device:ldevice) {
			try {
				DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(device.getClassName(),device.getDeviceInformation().symbol,zoom);
				if(visibleDevicesTypes.containsKey(device.getClassName())) {
					boolean selected = device.graphics.isSelected(deviceSymbol, R,POSM,zoom,timestamp);					
					if(selected) {
						result.add(device);
					}
				}
			}catch(Exception ex) {}
		}
		//Merged devices
		for(MapDeviceMerge merge:lmerge) {	
			try {
				boolean selected = merge.isSelected(R,POSM,zoom);
				if(selected) {
					result.add(merge);					
				}	
			}catch(Exception e) {}				
		}
		return result;
	}
	
	/**
	 * Keeps only results whose runtime class is clazz or a subtype of it; the local list hides the
	 * ldevice field inside this method.
	 */
	public List<Object> getSelectedDevices(RectangleGEO R,int screenx,int screeny,boolean select,Class clazz) {
		List<Object> ldevice = getSelectedDevices(R,screenx,screeny,select);
		ldevice = ldevice.stream().filter(d-> clazz.isAssignableFrom(d.getClass())).collect(Collectors.toList());
		return ldevice;
	}
	
	//----------- HISTORY
	public int actualHistory = -1;
	public int maxListHistory = 100;
	public List<MapTileHistory> listHistory = new ArrayList<MapTileHistory>();
	
	/**
	 * Stores a snapshot of position, zoom, flags and the visible layer and device-type tables; the
	 * lists are new, but the Layer, menu item and ExternalLayer objects in them are shared with
	 * the live tables.
	 */
	public void addHistory() {
		MapTileHistory history = new MapTileHistory();
		history.latitude = latitude;
		history.longitude = longitude;
		history.zoom = zoom;
		history.visibleLocationInformation = visibleLocationInformation;
		history.visibleTileApproach = visibleTileApproach;
		history.deviceLayers = new ArrayList<FlatMenuItemCheck>(visibleDevicesTypes.values());
		history.mapLayers = new ArrayList<Layer>(visibleLayersHash.values());
		history.externalLayers = new ArrayList<ExternalLayer>(externalLayers.values());
		//Discard the entries after the current position
		int size = listHistory.size();
		for(int i = (actualHistory + 1); i < size ; i++) {
			listHistory.remove(listHistory.size() - 1);
		}
		listHistory.add(history);
		actualHistory++;
	}
	
	/**
	 * Steps forward; past the end it clamps back to the last index and returns null, so with size
	 * 3 and index 2 the index stays 2; on an empty list it returns to -1.
	 */
	public MapTileHistory nextHistory() {
		actualHistory++;
		if(actualHistory < listHistory.size() ) {
			return listHistory.get(actualHistory);
		}else {
			actualHistory = listHistory.size() - 1;
			return null;
		}
	}
	
	/**
	 * Steps back and never below -1; leaving index 0 moves to -1 and returns null instead of a
	 * snapshot.
	 */
	public MapTileHistory previousHistory() {
		actualHistory--;
		if(actualHistory < -1) {
			actualHistory = -1;
		}
		if(actualHistory >= 0) {
			return listHistory.get(actualHistory) ;
		}else {
			return null;
		}
	}
	
	/**
	 * Equals the number of snapshots before the current one; for example, index 2 means two
	 * earlier entries.
	 */
	public int getTotalPreviousHistory() {
		return actualHistory;
	}
	
	/**
	 * Counts the snapshots after the current index; for example, size 5 and index 2 give 2.
	 */
	public int getTotalNextHistory() {
		return listHistory.size() - actualHistory - 1;
	}
	
	/**
	 * False at index 0 as well as at -1, matching previousHistory returning null when it leaves
	 * index 0.
	 */
	public boolean hasPreviousHistory() {
		return (actualHistory > 0);
	}
	
	public boolean hasNextHistory() {
		return (actualHistory < (listHistory.size() -1) );
	}
	

	
	
	//PTZ
	@JsonIgnore
	public byte panTiltZoomMapOperation = 0;
	@JsonIgnore
	public Point pointMouseZoomSelector = null;
	/**
	 * Screen y position of each zoom step on the zoom selector; the array index is the value
	 * getNearestYZoom returns.
	 */
	@JsonIgnore
	public double[] yzoom = new double[0];	
	//Final constants
	public static final byte PAN_TILT_ZOOM_MAP_NONE = 0;
	public static final byte PAN_TILT_ZOOM_MAP_UP = 1;
	public static final byte PAN_TILT_ZOOM_MAP_DOWN = 2;
	public static final byte PAN_TILT_ZOOM_MAP_LEFT = 3;
	public static final byte PAN_TILT_ZOOM_MAP_RIGHT = 4;
	public static final byte PAN_TILT_ZOOM_MAP_HOME = 5;
	public static final byte PAN_TILT_ZOOM_MAP_ZOOM = 6;
	
	//Rectangles for pan tilt and zoom
	public Rectangle2D leftRectangle = null;
	public Rectangle2D rightRectangle = null;
	public Rectangle2D upRectangle = null;
	public Rectangle2D downRectangle = null;
	public Rectangle2D homeRectangle = null;
	public Rectangle2D zoomArea = null;
	public Rectangle2D zoomSelector = null;	
	
	/**
	 * A linear scan for the closest entry; the strict comparison keeps the first of equal
	 * distances, so with yzoom {10,20,30}, y=15 gives 0 and y=26 gives 2, and an empty array gives
	 * 0.
	 */
	public int getNearestYZoom(double y) {
		if( yzoom.length == 0) {
			return 0;
		}
		double distance = Math.abs(y - yzoom[0]);
		int zoom = 0;
		for(int i = 1; i < yzoom.length; i++) {
			double newDistance = Math.abs(y - yzoom[i]);
			if( newDistance < distance) {
				distance = newDistance;
				zoom = i;
			}
		}
		return zoom;
	}
	
	/**
	 * Rectangles are tested in a fixed order (left, right, up, down, home, zoom selector), so
	 * where they overlap the earlier one wins; null rectangles are skipped, and zoomArea is never
	 * tested.
	 */
	public byte getSelectedPanTiltZoomButtonMap(int x, int y) {		
		if (leftRectangle != null && leftRectangle.contains(x, y)) {
			return PAN_TILT_ZOOM_MAP_LEFT;
		} else if (rightRectangle != null && rightRectangle.contains(x, y)) {
			return PAN_TILT_ZOOM_MAP_RIGHT;
		} else if (upRectangle != null && upRectangle.contains(x, y)) {
			return PAN_TILT_ZOOM_MAP_UP;
		} else if (downRectangle != null && downRectangle.contains(x, y)) {
			return PAN_TILT_ZOOM_MAP_DOWN;
		} else if (homeRectangle != null && homeRectangle.contains(x, y)) {
			return PAN_TILT_ZOOM_MAP_HOME;
		} else if (zoomSelector != null && zoomSelector.contains(x, y)) {
			return PAN_TILT_ZOOM_MAP_ZOOM;
		}
		return PAN_TILT_ZOOM_MAP_NONE;
	}
	
	
	
	
}
