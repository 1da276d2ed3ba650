/*
 * Draws an interactive map made of OSM tiles, with an overview map, a bottom status bar, grouped
 * or single device symbols, measurement geometry and floating navigation buttons. All view state
 * lives in the MapTileGeneralData held in data: center, zoom, drag offsets, menus and device
 * lists. Mouse, wheel and key handlers set data.operation (1 pan, 3 zoom window, 4 center, 5
 * multi-select, 101 polyline, 102 circle, 103 section, 104 editing, 69) and data.suboperation to
 * choose how later presses, drags and releases act. A drag builds up pixel offsets in
 * data.tmx/tmy; on release these are folded into latitude and longitude, and reload requests the
 * tiles for the new viewport. Swing timers show hover popups, apply wheel zoom after a pause, and
 * record history once the view has stopped changing.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.layersList.LayersController;
import art.client.GUI.components.window.map.dropdownmenu.DropDownManager;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.GUI.components.window.map.model.geometry.GeometryCircle;
import art.client.GUI.components.window.map.model.geometry.GeometryPoint;
import art.client.GUI.components.window.map.model.geometry.GeometryPolyLine;
import art.client.GUI.components.window.map.model.geometry.GeometrySection;
import art.client.GUI.components.window.map.model.maps.MapTileGeneralData;
import art.client.GUI.components.window.vms.overview.PanelVmsOverviewCell;
import art.client.controllers.ControllerGIS;
import art.client.gis.osm.meta.MetaReaderTile;
import art.client.gis.osm.meta.Tile;
import art.client.invokes.InvokesCamera;
import art.client.models.ModelVideoViewer;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.configuration.LookDesign;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatMenuItemRadio;
import art.library.gui.flat.FlatPopup;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatToast;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformationCoordinates;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.DeviceSymbol;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraCommands;
import art.library.model.devices.cctv.camera.commands.CameraCommandsTranscoder;
import art.library.model.devices.cctv.camera.status.CameraStatusTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.transactions.client.MapTileGeneralConfigurationData;
import art.library.model.transactions.client.ParametersWindow;
import art.library.osm.Layer;
import art.library.osm.OSM;
import art.library.osm.Zoom;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.osm.geom.MeasureGEO;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;
import art.library.osm.model.NodeRoute;
import art.library.utils.resources.Resources;
import art.library.utils.synchro.Mutex;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * <p>Map component for visualizing and interacting with various geographic layers, paths, measurements and devices.</p>
 */
public class MapTileGeneral extends MapTile {

    // VARIABLES
       
    public int tabIndex = -1;
    
    /**
     * Simulation time in milliseconds; when above 0, paintDevices uses it in place of the wall
     * clock for merged groups and marked devices. Standalone devices are painted before the swap,
     * so they still get the real time.
     */
    private long currentTimestampSimulation = -1;
    
    /** If zoom, movement or other geometric shapes are shared between the various created maps. */
    private boolean sharedGeometry = true;
    
    /**
     * Shared state for this map: center, zoom, limits, drag offsets, menus, device lists and
     * history. Both constructors set its osm server before anything reads it.
     */
    public MapTileGeneralData data = null;
    
    /**
     * Registered on the overview map so that a position chosen there recenters this map (see
     * MyMapTileListener).
     */
    private MapTileListener myMapTileListener = null;
    
    // Lista de objetos oyentes.
    
    protected ArrayList<MapTileListener> listeners = new ArrayList<>();
    
    /**
     * Reference to this instance, so the anonymous listeners below can reach the outer map without
     * writing MapTileGeneral.this.
     */
    protected MapTileGeneral mapTileGeneral = null;
    
    /**
     * Cleared by MyWaitCursorListener when focus is lost, after which the cursor of the current
     * operation is applied again.
     */
    protected LookDesign.WaitCursor waitcursor = null;
    /**
     * On focus loss, clears waitcursor and calls setOperation with the current operation so its
     * cursor comes back.
     */
    private FocusListener waitcursorListener = new MyWaitCursorListener();
    /**
     * Kept so dispose can remove the dispatcher from the global KeyboardFocusManager. Without
     * that, the dispatcher would keep receiving every key event in the application after the map
     * is gone.
     */
    protected KeyEventDispatcher keyEventDispacher;

    // Temporizador para el efecto mouseOver.

    protected Timer timer = new Timer(600, new MyTimerActionListener());
    /**
     * Debounces wheel zoom: each wheel notch restarts this 200 ms timer, so the zoom gathered in
     * data.newZoom is applied once, 200 ms after the last notch.
     */
    protected Timer timerWheelZoom = new Timer(200, new MyTimerWheelZoomActionListener());
    
    /* Timer para detectar si se ha movido la capa o ha hecho un zoom y poder almacernar el history. */

    protected Timer timerMovement = new Timer(10000, new MyTimerMovement());
    
    /**
     * Gets mouse presses, drags, moves and releases in pan and editing modes; when its
     * mousePressed or mouseDragged returns true, the event was used for editing and the map does
     * not pan or select.
     */
    protected MapTileGeneralEditing mapTileGeneralEditing = new MapTileGeneralEditing(this);
    
    /**
     * Last position of the followed device seen by timer(); the map is reloaded only when the
     * device moves away from it.
     */
    Point2D.Double lastPosition = null;
    /**
     * Device chosen with the vehicle Follow item; timer() keeps the map centered on it until it is
     * unfollowed.
     */
    private Device followedDevice = null;
    /**
     * Label of the vehicle follow item, switched between "Follow" and "Unfollow" by its action and
     * passed through Shared.getMessage when the menu is built.
     */
    public String followButtonText = "Follow";

    /**
     * Set to true by setConfiguration when the given parameters carry device layers.
     */
    boolean setconfiguration = false;
    
    /**
     * When true, every painted device also gets paintHistorical, in both the marked pass and the
     * standalone pass.
     */
    boolean historicalMap = false;
    
    // Botones para el control del mapa.
    
    protected FlatButton buttonMenu = null;
    /**
     * Floating navigation buttons. Their name strings ("top", "left", ...) drive the switch in
     * MyButtonMapListener. paintMovement sets their bounds and paints them by hand, because
     * paint() does not call super.
     */
    protected FlatButton buttonTop = null;
    protected FlatButton buttonLeft = null;
    protected FlatButton buttonBottom = null;
    protected FlatButton buttonRight = null;
    protected FlatButton buttonCenter = null;
    protected FlatButton buttonMinus = null;
    protected FlatButton buttonPlus = null;
    
    /**
     * Shown by setZoomWindow when a fit would go below the minimum zoom, but only on
     * MapTileGeneralEdition instances.
     */
    protected FlatToast toast;
    
    // CONSTRUCTOR
    
    public MapTileGeneral(ArticWindow window, OSM server) {
        // The parent map component keeps the window; getWindow() returns it later for menus and
        // dialogs.
        super(window);
        mapTileGeneral = this;
         
        // Creacion de los datos del MapTileGeneral.
        
        data = new MapTileGeneralData();
        // The OSM server is stored in data so the tile code and the overview map can both reach
        // it.
        data.osm = server;
        
        // Añadir el mapa a la lista de mapas de la aplicación.
        
        Shared.model.modelOsm.getListMapTile().add(this);
        
        // Inicialización del mapa, capturar eventos y creación de los menus.
        
        initialise();
        // events() adds listeners to the buttons made in initialise(), so it must run after it or
        // the button fields are still null.
        events();
        // The overview map is built before the popup menu, so the Information menu items can read
        // data.visibleTileApproach and data.mapTileApproach.
        createMapTileApproach();
        createPopupMenu();
    }
    
    /**
     * Uses state supplied by the caller (center, zoom, history, layers) in place of fresh
     * defaults; only its osm server is replaced.
     */
    public MapTileGeneral(ArticWindow window, OSM server, MapTileGeneralData dataImport) {
        super(window);
        mapTileGeneral = this;
        
        // Se asignan los datos procedentes del código externo.
        
        data = dataImport;
        // The imported data may come from another server or session, so osm is always overwritten
        // with the server given here.
        data.osm = server;
        
        // Añadir el mapa a la lista de mapas de la aplicación.
        
        Shared.model.modelOsm.getListMapTile().add(this);
        
        // Inicialización del mapa, capturar eventos y creación de los menus.
        
        this.metaReaderListener = metaReaderListener;
        // Same start-up order as the first constructor: components, listeners, overview map, then
        // popup menu.
        initialise();
        events();
        createMapTileApproach();
        createPopupMenu();
        
        mapTileGeneral.mapTileGeneral.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                System.out.println("<<<<");
                System.out.println(mapTileGeneral.data.centerx);
                System.out.println(mapTileGeneral.data.centery);
                System.out.println(">>>>");
                
            }
        });
        
    }
    
    // METODOS PUBLICOS

    @Override
    public void newMapLayout(byte type) {
        // Selects the layout radio item of the given index (0 to 3, matching the four items built
        // in createMapDistributionMenuModule). If the menu was never built for lack of permission,
        // or the index is out of range, the exception is swallowed and nothing changes.
        try {
            data.itemMapLayout[type].setSelected(true);
        } catch (Exception ex) {
        }
    }
    
    @Override
    public void setUserSelected(boolean value) {
        // The repaint lets paintSelected draw or remove the 6-pixel selection border at once.
        data.userSelected = value;
        repaint();
    }

    public boolean isUserSelected() {
        return data.userSelected;
    }
    
  
    /**
     * Builds the overview map from the same data, places it at the bounds and translation in its
     * data1, and listens to it for recentering. It also allocates the RGB buffer that
     * paintApproach renders into on every frame.
     */
    protected void createMapTileApproach() {
        data.mapTileApproach = new MapTileApproach(getWindow(), data);
        data.mapTileApproach.setLayers(data.layers);
        data.mapTileApproach.setBounds(data.mapTileApproach.data1.bounds);
        data.mapTileApproach.translate(data.mapTileApproach.data1.tx, data.mapTileApproach.data1.ty);
        myMapTileListener = new MyMapTileListener();
        data.mapTileApproach.addListener(myMapTileListener);
        
        Rectangle r = data.mapTileApproach.getBounds();
        
        // The buffer size is taken once from the overview bounds; a zero width or height makes the
        // BufferedImage constructor throw IllegalArgumentException.
        data.mapTileApproach.data1.imageTileApproach = new BufferedImage((int)r.getWidth(), (int)r.getHeight(), BufferedImage.TYPE_INT_RGB);
        data.mapTileApproach.reload();
        
    }

    /**
     * Builds the Navigation submenu: reset to default, center mode, pan mode, zoom-window mode,
     * and one radio item per OSM zoom level. The radio items are kept in data.itemZooms so
     * refreshDeviceLayers can check the current level.
     */
    private FlatMenu createNavigationMenuModule() {
        FlatMenu menuNavigation = new FlatMenu();
        menuNavigation.setText(Shared.getMessage("Navigation"));
        menuNavigation.setIcon(Resources.getResourceURL(data.locationMapIcon));

        // Extensión de menu para la navegación.       

        FlatMenuItem item = new FlatMenuItem();
        item.setText(Shared.getMessage("Default location"));
        item.setIcon(Resources.getResourceURL(data.restoreIcon));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Measurement shapes are cleared first so that nothing drawn at the old view stays
                // on screen.
                geometryCircle.clear();
                getGeometryPolyline().clear();
                getGeometrySection().clear();
                // setLocationCenter only writes the fields; reloadCache is what drops the old
                // tiles and requests the ones around the default center.
                setLocationCenter(data.defaultLatitude, data.defaultLongitude, data.defaultZoom);
                reloadCache();
            }
            
        });
        menuNavigation.add(item);

        item = new FlatMenuItem();
        item.setText(Shared.getMessage("Center map"));
        item.setIcon(Resources.getResourceURL(data.centerIcon));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Operation 4 turns the next press into "center here"; the release then switches
                // back to pan (operation 1).
                setOperation((byte) 4);
            }
        });
        menuNavigation.add(item);

        menuNavigation.addSeparator();

        item = new FlatMenuItem();
        item.setText(Shared.getMessage("Pan"));
        item.setIcon(Resources.getResourceURL(data.navigationMapIcon));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometryPolyline().clear();
                getGeometrySection().clear();
                // Pan mode (operation 1): a left drag moves the map, and a left click selects
                // devices unless the editing helper takes the press.
                mapTileGeneral.setOperation((byte) 1);
            }
        });
        menuNavigation.add(item);

        item = new FlatMenuItem();
        item.setText(Shared.getMessage("Zoom window"));
        item.setIcon(Resources.getResourceURL(data.zoomWindowIcon));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometryPolyline().clear();
                getGeometrySection().clear();
                // Zoom-window mode (operation 3): a drag draws data.zoomWindow, and the release
                // fits the map to it.
                mapTileGeneral.setOperation((byte) 3);
             
            }
        });
        menuNavigation.add(item);

        FlatMenu menuZoom = new FlatMenu();
        menuZoom.setText(Shared.getMessage("Zoom layer"));
        menuZoom.setIcon(Resources.getResourceURL(data.zoomWindowIcon));

        menuZoom.add(menuNavigation);

        ButtonGroup grupo = new ButtonGroup();
        // One radio item per level from OSM.getZooms(). The Zoom object is stored on the item so
        // its listener can read the level back. The ButtonGroup keeps a single level checked.
        List<Zoom> zooms = OSM.getZooms();
        data.itemZooms = new FlatMenuItemRadio[zooms.size()];

        for (int i = 0; i < data.itemZooms.length; i++) {
            data.itemZooms[i] = new FlatMenuItemRadio();
            data.itemZooms[i].setText(zooms.get(i).getScale());
            data.itemZooms[i].setObject(zooms.get(i));
            data.itemZooms[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    FlatMenuItemRadio itemcheck = (FlatMenuItemRadio) e.getSource();
                    Zoom zoom = (Zoom)itemcheck.getObject();
                    // setZoom clamps to zoomMin/zoomMax and does nothing if the level is already
                    // the current one.
                    setZoom(zoom.zoom);
                
                }
            });
            grupo.add(data.itemZooms[i]);
            menuZoom.add(data.itemZooms[i]);
        }

        menuNavigation.add(menuZoom);

        return menuNavigation;

    }

    /**
     * Returns null when the user has neither the "Layers" nor the "Device Layers" permission;
     * createPopupMenu skips null modules.
     */
    private FlatMenu createLayersMenuModule() {

        // Comprobar si tiene permisos, de lo contrario, no se crea el menu asociado.
        
        boolean isMapLayers = Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapWindow", "Layers");
        // The two permissions are checked apart: map layers and device layers each get their own
        // submenu, but the separator and "Merge devices" are added whenever either one is granted.
        boolean isMapDevices = Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapWindow", "Device Layers");
        if (!isMapLayers && !isMapDevices) {
            return null;
        }

        data.menuLayers = new FlatMenu();

        data.menuLayers.setText(Shared.getMessage("Layers"));
        data.menuLayers.setIcon(Resources.getResourceURL(data.layersIcon));
    
        // Extensión de menu para las capas de OSM.
        
        if (isMapLayers) {

            data.menuMapLayers = new FlatMenu();
            data.menuMapLayers.setText(Shared.getMessage("Map layers"));

            // Comprobar los layers asociados al usuario (Los layers cambian de un usuario a otro).

            String userId = Shared.model.currentSession.identification.luser.get(0).getIdentifier();
            // The user's saved layer list is copied, then passed to the static OSM.setLayers. The
            // visible set therefore applies to every map that reads OSM layers, not only to this
            // one.
            List<Layer> lCurrentUserLayers = new ArrayList<Layer>(LayersController.getUserLayersConfiguration(userId));
            
            // Implementar en OSM los layers obtenidos del usuario.
            
            OSM.setLayers(lCurrentUserLayers);

            for (int i = 0; i < lCurrentUserLayers.size(); i++) {
            
                FlatMenuItemCheck itemcheck = new FlatMenuItemCheck();
                itemcheck.setText(Shared.getMessage(lCurrentUserLayers.get(i).getName()));
                itemcheck.setObject(lCurrentUserLayers.get(i));
                itemcheck.setStayOpen(true);
                // Each check item starts from the saved visibility of its layer and stays open, so
                // several layers can be toggled in one visit.
                itemcheck.setSelected(lCurrentUserLayers.get(i).isVisible());
                itemcheck.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        FlatMenuItemCheck itemcheck = (FlatMenuItemCheck) e.getSource();
                        Layer layer = (Layer) itemcheck.getObject();
                        // A toggle updates both this map's visibleLayersHash and the global layer
                        // flag, then saves the whole layer list for the user. The tiles are
                        // reloaded later, when MyPopupMenuListener sees that the visible-layer
                        // text has changed on close.
                        if (!itemcheck.isSelected()) {
                            data.visibleLayersHash.remove(layer.getIdentifier());
                            OSM.getLayerById(layer.getIdentifier()).setVisible(false);
                        } else {
                            data.visibleLayersHash.put(layer.getIdentifier(), OSM.getLayerById(layer.getIdentifier()));
                            OSM.getLayerById(layer.getIdentifier()).setVisible(true);
                        }
                        
                        // Se guarda la configuración de las capas del usuario.
                        
                        LayersController.saveUserLayersConfiguration(OSM.getLayers());
                    }
                });
                data.menuMapLayers.add(itemcheck);
             
            } 

            data.menuLayers.add(data.menuMapLayers);
        
        }

        // Extensión de menu para las capas externas GIS.

        FlatMenu menuExternal = new FlatMenu();
        menuExternal.setText(Shared.getMessage("External layers"));
        List<ExternalLayer> layers = new ArrayList<ExternalLayer>();

        for (int i = 0; i < layers.size(); i++) {
            FlatMenuItemCheck itemcheck = new FlatMenuItemCheck();
            itemcheck.setText(Shared.getMessage(layers.get(i).getExternalLayerName()));
            itemcheck.setObject(layers.get(i));
            itemcheck.setStayOpen(true);
            itemcheck.setSelected(data.externalLayers.containsKey(layers.get(i).getExternalLayerName()));
            itemcheck.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    FlatMenuItemCheck itemcheck = (FlatMenuItemCheck) e.getSource();
                    String name = ((ExternalLayer) itemcheck.getObject()).getExternalLayerName();
                    if (!itemcheck.isSelected()) {
                        data.externalLayers.remove(name);
                    } else if (!data.externalLayers.containsKey(name)) {

                    }
                }
            });
            menuExternal.add(itemcheck);
        }

        // Extensión de menu para las capas de dispositivos.

        if (isMapDevices) {

            // The device-type items are not added here; refreshDeviceLayers clears this submenu
            // and fills it each time it runs.
            data.menuDevices = new FlatMenu();
            data.menuDevices.setText(Shared.getMessage("Devices types"));
            data.menuDevices.getLook().margin = new Insets(4, 8, 4, 8);
            data.menuDevices.getLook().iconTextGap = 4;
            data.menuDevices.setIcon(Resources.getResourceURL(data.emptyIcon));

            // revalidate makes the margin and icon gap set above take effect in the menu layout.
            data.menuDevices.revalidate();

            data.menuLayers.add(data.menuDevices);
        }

        data.menuLayers.addSeparator();

        FlatMenuItemCheck itemcheck = new FlatMenuItemCheck();
        itemcheck.setText(Shared.getMessage("Merge devices"));
        // The item starts from the global setting, while its action writes only this map's
        // data.mergeDevices.
        itemcheck.setSelected(Shared.configuration.general.mergeDevices);
        itemcheck.setStayOpen(true);
        itemcheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FlatMenuItemCheck item = (FlatMenuItemCheck) e.getSource();
                // paintDevices reads data.mergeDevices on the next paint to decide whether
                // overlapping symbols join one group.
                data.mergeDevices = item.isSelected();
            }
        });
        data.menuLayers.add(itemcheck);

        return data.menuLayers;

    }

    /**
     * Builds the layout submenu with four items whose index is the byte sent to
     * layoutMapListener.newMapLayout; newMapLayout in this class uses the same index to select the
     * item. Returns null without the "Map distribution" permission.
     */
    private FlatMenu createMapDistributionMenuModule() {

        // Comprobar si tiene la opcion.
        
        if (Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapWindow", "Map distribution") == false) {
            return null;
        }
        
        // Creación del menu.
        
        data.menuMapDistribution = new FlatMenu();
        data.menuMapDistribution.setText(Shared.getMessage("Map Distribution"));
        data.menuMapDistribution.setIcon(Resources.getResourceURL(data.mapTabIcon));
        // Fixed at four entries: 1x1, 2x1, 1x2 and 2x2.
        data.itemMapLayout = new FlatMenuItem[4];

        ButtonGroup grupo = new ButtonGroup();
        data.itemMapLayout[0] = new FlatMenuItem();
        data.itemMapLayout[0].setText(Shared.getMessage("Maps 1 x 1"));
        data.itemMapLayout[0].setIcon(Resources.getResourceURL(data.window1x1Icon));
        grupo.add(data.itemMapLayout[0]);
        data.itemMapLayout[0].addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The layout listener is set from outside; with none set, choosing a layout does
                // nothing.
                if (layoutMapListener != null) {
                    layoutMapListener.newMapLayout((byte) 0);
                }
            }
        });

        data.menuMapDistribution.add(data.itemMapLayout[0]);

        data.itemMapLayout[1] = new FlatMenuItem();
        data.itemMapLayout[1].setText(Shared.getMessage("Maps 2 x 1"));
        data.itemMapLayout[1].setIcon(Resources.getResourceURL(data.window2x1Icon));
        data.itemMapLayout[1].addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (layoutMapListener != null) {
                    layoutMapListener.newMapLayout((byte) 1);
                }
            }
        });
        grupo.add(data.itemMapLayout[1]);
        data.menuMapDistribution.add(data.itemMapLayout[1]);

        data.itemMapLayout[2] = new FlatMenuItem();
        data.itemMapLayout[2].setText(Shared.getMessage("Maps 1 x 2"));
        data.itemMapLayout[2].setIcon(Resources.getResourceURL(data.window1x2Icon));
        data.itemMapLayout[2].addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (layoutMapListener != null) {
                    layoutMapListener.newMapLayout((byte) 2);
                }
            }
        });
        grupo.add(data.itemMapLayout[2]);
        data.menuMapDistribution.add(data.itemMapLayout[2]);

        data.itemMapLayout[3] = new FlatMenuItem();
        data.itemMapLayout[3].setText(Shared.getMessage("Maps 2 x 2"));
        data.itemMapLayout[3].setIcon(Resources.getResourceURL(data.window2x2Icon));
        data.itemMapLayout[3].addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (layoutMapListener != null) {
                    layoutMapListener.newMapLayout((byte) 3);
                }
            }
        });
        grupo.add(data.itemMapLayout[3]);
        data.menuMapDistribution.add(data.itemMapLayout[3]);

        return data.menuMapDistribution;

    }

    /**
     * Builds the Information submenu with three checkboxes for the overview map, the status bar
     * and the movement buttons. Each records a history entry and repaints. Returns null without
     * the "Map information" permission.
     */
    private FlatMenu createInformationMenuModule() {

        // Comprobar si el usuario tiene los permisos necesarios.     
         
        if (Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapWindow", "Map information") == false) {
            return null;
        }
        data.menuMapInformation = new FlatMenu();
        data.menuMapInformation.setText(Shared.getMessage("Information"));
        data.menuMapInformation.setIcon(Resources.getResourceURL(data.informationIcon));

        // Menu Items.

        data.itemLocationMap = new FlatMenuItemCheck();
        data.itemLocationMap.setText(Shared.getMessage("Location map"));
        data.itemLocationMap.setStayOpen(true);
        data.itemLocationMap.setSelected(data.visibleTileApproach);
        data.itemLocationMap.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                
                // The overview is reloaded only when it is turned on, and its cache is cleared
                // when it is turned off. A hidden overview therefore keeps no tiles, and clicking
                // the item without a real change does no tile work.
                boolean isVisibleTileApproach = data.itemLocationMap.isSelected();
                if (isVisibleTileApproach != data.visibleTileApproach) {
                    if (isVisibleTileApproach) {
                        data.mapTileApproach.reload();
                    } else {
                        data.mapTileApproach.clearCache();
                    }
                }
                
                data.visibleTileApproach = isVisibleTileApproach;
                data.addHistory();
                repaint();
            }
        });

        data.itemLocationInformation = new FlatMenuItemCheck();
        data.itemLocationInformation.setText(Shared.getMessage("Map information"));
        data.itemLocationInformation.setStayOpen(true);
        data.itemLocationInformation.setSelected(data.visibleLocationInformation);
        data.itemLocationInformation.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // paintInformation returns at once when this flag is false, which hides the
                // coordinate, scale and ruler bar.
                data.visibleLocationInformation = data.itemLocationInformation.isSelected();
                data.addHistory();
                repaint();
            }
        });

        data.itemLocationMovement = new FlatMenuItemCheck();
        data.itemLocationMovement.setText(Shared.getMessage("Map movement"));
        data.itemLocationMovement.setStayOpen(true);
        data.itemLocationMovement.setSelected(data.visibleLocationMovement);
        data.itemLocationMovement.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // paintMovement lays out and draws the eight buttons only while this flag is true.
                // When it is false they keep their last bounds but are not drawn.
                data.visibleLocationMovement = data.itemLocationMovement.isSelected();
                data.addHistory();
                repaint();
            }
        });

        data.menuMapInformation.add(data.itemLocationMap);
        data.menuMapInformation.add(data.itemLocationInformation);
        data.menuMapInformation.add(data.itemLocationMovement);

        return data.menuMapInformation;

    }

    /**
     * Builds the Measurement submenu. Each item clears or hides the other shapes and sets the
     * operation code that the mouse handlers use for that tool.
     */
    private FlatMenu createGisFeaturesMenuModule() {

        // Crear el menú de geoprocesos.  

        FlatMenu menu = new FlatMenu();
        menu.setText(Shared.getMessage("Measurement"));
        menu.setIcon(Resources.getResourceURL(data.measureIcon));

        // Menús.

        FlatMenuItem item = new FlatMenuItem();
        item.setText(Shared.getMessage("Circle measurement"));
        item.setIcon(Resources.getResourceURL(data.measureCircleIcon));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                
                // Operaciones espaciales.
                
                geometryCircle.clear();
                // Circle mode (102) starts with no polyline and no section, so only the circle is
                // edited.
                getGeometryPolyline().clear();
                getGeometrySection().clear();
                mapTileGeneral.setOperation((byte) 102);
            }
        });
        menu.add(item);

        item = new FlatMenuItem();
        item.setText(Shared.getMessage("Polyline measurement"));
        item.setIcon(Resources.getResourceURL(data.measurePolilineIcon));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                // The section is hidden but kept, and the polyline is made drawable before points
                // are added in mode 101.
                getGeometrySection().setDrawSectionLine(false);
                mapTileGeneral.setOperation((byte) 101);
                getGeometryPolyline().setDrawPolyLine(true);
            }
        });
        menu.add(item);

        item = new FlatMenuItem();
        item.setText(Shared.getMessage("Travel section"));
        item.setIcon(Resources.getResourceURL(data.travelIcon));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                // Section mode (103): the polyline is hidden and the section shown; clicks are
                // snapped to the road network in mouseClicked.
                getGeometryPolyline().setDrawPolyLine(false);
                getGeometrySection().setDrawSectionLine(true);
                mapTileGeneral.setOperation((byte) 103);
            }
        });
        menu.add(item);

        item = new FlatMenuItem();
        item.setText(Shared.getMessage("TEST VEHICLE-TRACKING"));
        item.setIcon(Resources.getResourceURL(data.navigationIcon));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometrySection().setDrawSectionLine(false);
                // Mode 69: each release adds a point through geometryPoint.addPointWithApprox,
                // with the polyline and section hidden.
                mapTileGeneral.setOperation((byte) 69);
                getGeometryPolyline().setDrawPolyLine(false);
            }
        });
        menu.add(item);

        item = new FlatMenuItem();
        item.setText(Shared.getMessage("TEST TRAVEL-SECTION"));
        item.setIcon(Resources.getResourceURL(data.travelIcon));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometryPolyline().setDrawPolyLine(false);
                getGeometrySection().setDrawSectionLine(true);
                mapTileGeneral.setOperation((byte) 69);
         
            }
        });
        menu.add(item);
           
        item = new FlatMenuItem();
        item.setText(Shared.getMessage("#TEST# Geographic Area"));
        item.setIcon(Resources.getResourceURL(data.measurePolilineIcon));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                geometryCircle.clear();
                getGeometrySection().setDrawSectionLine(false);
                // Uses the same set-up as polyline measurement: operation 101 with the polyline
                // drawable.
                mapTileGeneral.setOperation((byte) 101);
                getGeometryPolyline().setDrawPolyLine(true);
            }
        });
        menu.add(item);

        return menu;

    }

    private FlatMenuItem createBackHistoryMenuModule() {

        // The label shows how many steps can be undone, e.g. 3 previous entries give "Deshacer
        // (3)" after translation; the item is disabled when there is no previous entry.
        data.menuDeshacer = new FlatMenuItem();
        if (data.getTotalPreviousHistory() > 0) {
            data.menuDeshacer.setText(Shared.getMessage("Deshacer") + " (" + data.getTotalPreviousHistory() + ")");
        } else {
            data.menuDeshacer.setText(Shared.getMessage("Deshacer"));
        }

        data.menuDeshacer.setIcon(Resources.getResourceURL(data.deshacerIcon));
        data.menuDeshacer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Falta implementar la recuperación de la ubicación anterior del history.
               
            }
        });

        data.menuDeshacer.setEnabled(data.hasPreviousHistory());

        return data.menuDeshacer;

    }

    private FlatMenuItem createForwardHistoryMenuModule() {

        // Same pattern as the undo item, counting the entries after the current one; disabled when
        // there is none.
        data.menuRehacer = new FlatMenuItem();
        if (data.getTotalNextHistory() > 0) {
            data.menuRehacer.setText(Shared.getMessage("Rehacer") + " (" + data.getTotalNextHistory() + ")");
        } else {
            data.menuRehacer.setText(Shared.getMessage("Rehacer"));
        }
        data.menuRehacer.setIcon(Resources.getResourceURL(data.rehacerIcon));
        data.menuRehacer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                
                // Falta implementar el methodo next para los objetos history.
                
            }
        });

        data.menuRehacer.setEnabled(data.hasNextHistory());

        return data.menuRehacer;

    }
    
    /**
     * Makes a new popup every time it is called (buttonReload calls it again), adding the non-null
     * modules in order. pack() is needed so that showMenu can read a valid preferred height to
     * open the menu above the cursor.
     */
    private void createPopupMenu(FlatMenu... menuElement) {
        data.popupMenu = new FlatPopupMenu();
        for (FlatMenu me : menuElement) {
            try{
                if (me != null) {
                    data.popupMenu.add(me);
                }
            }catch(Exception e){
            
            }
        }
        
        // The listener compares layer and device-type selections between opening and closing, to
        // record history and reload tiles only on change.
        data.popupMenu.addPopupMenuListener(new MyPopupMenuListener());
        data.popupMenu.pack();

    }

    private void createPopupMenu() {
        
        // The argument order sets the order of the submenus in the popup; modules without
        // permission come back as null and are left out.
        createPopupMenu(createNavigationMenuModule(), createLayersMenuModule(), createMapDistributionMenuModule(), createInformationMenuModule(), createGisFeaturesMenuModule());

    }

    private GeometrySection validatePolyline(GeometryPolyLine geometryPolyLine) {
        GeometrySection geometrySection = new GeometrySection();
        if (geometryPolyLine != null) {
            geometrySection.clear();
            for (PointGEO pointGEO : geometryPolyLine.getPoints()) {
                geometrySection.addPoint_v2(null);
            }
            try {
                geometryPolyLine.setDrawPolyLine(false);
            } catch (Exception e) {
            }
        }
        return geometrySection;
    }
    
    /**
     * Stores the default view used by "Default location" and the center button, moves the map
     * there and records a history entry. No tiles are requested here; a reload is still needed.
     */
    public void setDefaultLocationCenter(double latitude, double longitude, int zoom) {
        data.defaultLatitude = latitude;
        data.defaultLongitude = longitude;
        data.defaultZoom = zoom;
        setLocationCenter(latitude, longitude, zoom);
        data.addHistory();
    }
    
    /**
     * Writes only the center and zoom fields. Callers must reload or reloadCache to fetch tiles;
     * paint uses the new center on the next frame.
     */
    public void setLocationCenter(double latitude, double longitude, int zoom) {
        data.latitude = latitude;
        data.longitude = longitude;
        data.zoom = zoom;
    }
   
     /**
      * Centers on one device and marks it. Coordinates are read with data.zoomMax so the device
      * can give its best zoom.
      */
     public void setLocation(Device device) {
       
        DeviceInformationCoordinates informationCoordinates = device.getLocationCoordinates(data.zoomMax);
        // A device is handled only when both its latitude and longitude are non-zero; if either is
        // exactly 0.0 the call does nothing.
        if (informationCoordinates.latitude != 0.0 && informationCoordinates.longitude != 0.0) {
            
            data.listMarkedDevices.clear();
            data.listMarkedDevices.add(device);
            // The list holds just this device at this point, so the check means a GeographicArea
            // keeps the current zoom, while other devices take the zoom they report.
            data.zoom = data.listMarkedDevices.stream().anyMatch(dev -> dev instanceof GeographicArea) ? data.zoom : informationCoordinates.zoom;
            data.latitude = informationCoordinates.latitude;
            data.longitude = informationCoordinates.longitude;
            // Restarting the movement timer makes a history entry 10 seconds after the last move,
            // if the view really changed.
            timerMovement.restart();
            data.mapTileApproach.reload();
            clearCache();
            // When the offset point differs from the position on both axes, the device covers an
            // area. focusSelectedDevices then fits the view to it, using
            // data.listSelectedDevicesPopup as the marked set.
            if (informationCoordinates.latitudeOffset != informationCoordinates.latitude && informationCoordinates.longitudeOffset != informationCoordinates.longitude) {
                focusSelectedDevices();
            }
        }
        
    }

    /**
     * Lower corner of the area that checkMapBounds keeps the viewport inside while panning.
     */
    public void setLocationMin(double latitude, double longitude) {
        data.latitudeMin = latitude;
        data.longitudeMin = longitude;
    }

    public void setLocationMax(double latitude, double longitude) {
        data.latitudeMax = latitude;
        data.longitudeMax = longitude;
    }
    
    /**
     * Lower limit used by setZoom, wheel zoom and setZoomWindow.
     */
    public void setZoomMin(int zoom) {
        data.zoomMin = zoom;
    }

    public void setZoomMax(int zoom) {
        // Upper limit: it also sets the detail level asked of devices in setLocation, and at this
        // level paintDevices stops merging symbols.
        data.zoomMax = zoom;
    }

    public void setTimeZoom(long time) {
        data.zoomTime = time;
    }
    
    /**
     * The list reference is kept as given, and paintDevices walks it on every paint.
     */
    public void setDevicesAllowed(List<Device> ldevice) {
        data.ldeviceAllowed = ldevice;
    }
  
    /**
     * Same as the one-argument form, and also sets the timestamp that paintDevices uses for merged
     * and marked devices when it is above 0.
     */
    public void setDevicesAllowed(List<Device> ldevice, long currentTimestampSimulation) {
        data.ldeviceAllowed = ldevice;
        this.currentTimestampSimulation = currentTimestampSimulation;
    }

    
    /**
     * Turns on the extra paintHistorical pass for each device drawn.
     */
    public void setHistoricalMode(boolean historical) {
        historicalMap = historical;
    }
    
    // Inicialización del componente visual.

    private void initialise() {
        
        // Toast.
        
        toast = new FlatToast();
        
        // Botones.
        
        buttonMenu = createButtonMap("menu", "data/art.client/icons/24x24/menu.png");
        // Each name must match a case in MyButtonMapListener; the icons come from the application
        // resource folder.
        buttonTop = createButtonMap("top", "data/art.client/icons/24x24/move-top.png");
        buttonLeft = createButtonMap("left", "data/art.client/icons/24x24/move-left.png");
        buttonBottom = createButtonMap("bottom", "data/art.client/icons/24x24/move-bottom.png");
        buttonRight = createButtonMap("right", "data/art.client/icons/24x24/move-right.png");
        buttonCenter = createButtonMap("center", "data/art.client/icons/24x24/move-center.png");
        buttonMinus = createButtonMap("minus", "data/art.client/icons/24x24/minus-button.png");
        buttonPlus = createButtonMap("plus", "data/art.client/icons/24x24/plus-button.png");
        
        // Layout.
        
        setLayout(null);
        
        // Añadir botones.
        
        add(buttonMenu);
        // The buttons are real children, so they get mouse events within their bounds. Those
        // bounds are first set in paintMovement, so until the movement buttons have been painted
        // once they have zero size and get no clicks.
        add(buttonTop);
        add(buttonLeft);
        add(buttonBottom);
        add(buttonRight);
        add(buttonCenter);
        add(buttonMinus);
        add(buttonPlus);
        
    }

    // Re-creates the popup menu and reloads the map.
   
    public void buttonReload() {
        // A new popup picks up permission or layer changes; reload then requests tiles for the
        // current view.
        createPopupMenu();
        reload();
    }
    
    @Override
    public void reload() {
        // Uses the current component size; componentResized calls this only when both sides are
        // positive.
        reload(getWidth(), getHeight());
    }

    /**
     * Works out the world-pixel center at the current zoom, finds the range of tile indices that
     * covers the viewport, and asks for those tiles in every visible layer and sublayer.
     */
    public void reload(int width, int height) {
        if (data.visibleTileApproach) {
            data.mapTileApproach.repaint();
        }
        
        // Integer division happens before widening, so an odd size is rounded down: a width of 801
        // gives 400.
        double W2 = width / 2;
        double H2 = height / 2;
        
        // Inicialización de los datos de mapa.
        
        data.centerx = OSM.mercator.longitudeToX(data.longitude, data.zoom);
        // data.x1/y1 are the world-pixel top-left of the viewport; screenToGEOM below relies on
        // them.
        data.centery = OSM.mercator.latitudeToY(data.latitude, data.zoom);
        data.x1 = data.centerx - W2;
        data.y1 = data.centery - H2;
        data.x2 = data.x1 + W2;
        data.y2 = data.y1 + H2;

        // The two screen corners turned into geographic points give the tile index range, e.g.
        // tiles X1..X2 by Y1..Y2 at data.zoom.
        PointGEO P1 = data.screenToGEOM(0, 0);
        PointGEO P2 = data.screenToGEOM(width, height);

        int X1 = OSM.mercator.longitudeToTileX(P1.getLongitude(), data.zoom);
        int Y1 = OSM.mercator.latitudeToTileY(P1.getLatitude(), data.zoom);
        int X2 = OSM.mercator.longitudeToTileX(P2.getLongitude(), data.zoom);
        int Y2 = OSM.mercator.latitudeToTileY(P2.getLatitude(), data.zoom);

        data.centery = OSM.mercator.latitudeToY(data.latitude, data.zoom);

        String[] capas = data.geVisibleLayersSublayers();

        // data.tileSecurity goes with each request along with the zoom and layer names.
        requestTile(X1, Y1, X2, Y2, data.zoom, capas, data.tileSecurity);

        // Keeps the zoom radio items and device-type checkboxes in step with the new view.
        refreshDeviceLayers();
    }
 
    @Override
    public void grants() {
        // Rebuilds the device-type menu before the parent applies the new permissions.
        refreshDeviceLayers();
        super.grants();
    }
    
    @Override
    public void help() {
    }

    /**
     * Actualiza los dispositivos y sigue al dispositivo seleccionado para seguimiento.
     */
    
    @Override
    public void timer() {
        // Called periodically; it updates the animation state of standalone and marked device
        // symbols, follows a tracked device and repaints.
        timerDevices();
        timerMarkedDevices();
        if (followedDevice != null) {
            // The map is reloaded only when the followed device's position has changed since the
            // last tick, which avoids a tile request on every tick.
            Point2D.Double position = followedDevice.getLocationCoordinates(data.zoom).getLocationCoordinates();
            if (lastPosition == null || ((lastPosition.getX() != position.x) || (lastPosition.getY() != position.y))) {
                DeviceInformationCoordinates informationCoordinates = followedDevice.getLocationCoordinates(data.zoom);
                data.latitude = informationCoordinates.latitude;
                data.longitude = informationCoordinates.longitude;
                reload();
                lastPosition = position;
            }
        }
        repaint();
    }
    
    @Override
    public void edit(boolean value) {
        // Stored in data for the code that reads data.editing.
        data.editing = value;
    }
    
    public void cancelTiles() {
        // Cancels the tile requests still pending for this map.
        MetaReaderTile.cancelTiles(this);
    }

    /**
     * Metodo que cancela y destruye todos los tiles del mapa.
     */
    
    public void clearCache() {
        
        // Limpiar los mapas pequeños.
        
        data.mapTileApproach.clearCache();
        
        // Limpiar el cache de los tiles.
        
        cancelTiles();
        
        // Pending requests are cancelled before the cached tiles are destroyed, and both tile
        // collections are emptied, so the next reload asks for every visible tile again.
        for (Tile vtile : vtiles) {
            vtile.destroy();
        }
        
        if (htiles != null) {
            htiles.clear();
        }
               
        // Limpiar la lista de tiles.
        
        vtiles.clear();
    }

    /**
     * Metodo que recarga el cache del mapa.
     */
    
    public void reloadCache() {
        
        // Drops the overview and main tiles and then loads both for the current view; used when
        // zoom or layers change and the old tiles no longer apply.
        clearCache();
     
        data.mapTileApproach.reload();
        reload();
        
    }

    /**
     * Overrides paint without calling super, so the child buttons are drawn by paintMovement, not
     * by Swing. The calls run from bottom to top: tiles with devices and geometry, status bar,
     * overview, selection border, buttons, then the zoom rectangle.
     */
    @Override
    public void paint(Graphics graphics) {

        Graphics2D g2 = (Graphics2D) graphics;
        g2.setBackground(Color.white);
        g2.clearRect(0, 0, getWidth(), getHeight());

        paintTiles(graphics);
        paintInformation(graphics);

        if (data.visibleTileApproach) {
            paintApproach(graphics);
        }
        
        paintSelected(graphics);
        paintMovement(g2);
        paintZoom(g2);
        
    }
    
    /**
     * Marks the devices picked in the last popup and fits the view around them. Their bounding box
     * is found in world pixels at the current zoom, including each device's offset point when it
     * is non-zero.
     */
    public void focusSelectedDevices() {
        
        // Limpiar la lista de los dispositivos seleccionados.
        
        data.listMarkedDevices.clear();
        
        // Añadir los dispositivos seleccionados.
        
        data.listMarkedDevices.addAll(data.listSelectedDevicesPopup);
        
        // Propiedades de la ventana.
        
        double x2 = Double.MIN_VALUE;
        // The limits start at extreme values so that the first device sets them.
        double y2 = Double.MIN_VALUE;
        double x1 = Double.MAX_VALUE;
        double y1 = Double.MAX_VALUE;
        
        for (Object listMarkedDevice : data.listMarkedDevices) {
            
            if (listMarkedDevice instanceof Device) {
                
                Device device = (Device) listMarkedDevice;
                
                // Localización de los dispositivos en el mapa.
                
                DeviceInformationCoordinates informationCoordinates = device.getLocationCoordinates(data.zoom);
                
                // Position and offset are both turned into world pixels at the current zoom, so
                // the box can be compared with the panel size.
                double centerx = OSM.mercator.longitudeToX(informationCoordinates.longitude, data.zoom);
                double centerxoffset = OSM.mercator.longitudeToX(informationCoordinates.longitudeOffset, data.zoom);
                double centery = OSM.mercator.latitudeToY(informationCoordinates.latitude, data.zoom);
                double centeryoffset = OSM.mercator.latitudeToY(informationCoordinates.latitudeOffset, data.zoom);

                // The offset widens the lower corner only when both of its pixel values are
                // non-zero; the upper corner always takes the larger of position and offset.
                if (centerxoffset != 0 && centeryoffset != 0) {
                    x1 = Math.min(x1, Math.min(centerx, centerxoffset));
                    y1 = Math.min(y1, Math.min(centery, centeryoffset));
                } else {
                    x1 = Math.min(x1, centerx);
                    y1 = Math.min(y1, centery);
                }
                x2 = Math.max(x2, Math.max(centerx, centerxoffset));
                y2 = Math.max(y2, Math.max(centery, centeryoffset));
            }
        
        }
        
        // PointGEO is built from pixel values (y, x, zoom), so the box corners go back to
        // geographic points at the same zoom.
        PointGEO PA = new PointGEO((int) y1, (int) x1, data.zoom);
        PointGEO PB = new PointGEO((int) y2, (int) x2, data.zoom);

        // Starting the search at zoom 1 lets the fit zoom out as well as in; setZoomWindow then
        // keeps the highest level at which the box fits.
        setZoomWindow(new RectangleGEO(PA, PB), 1);
    }
    
    /**
     * Fits the view around any given objects, counting only Device instances and their positions.
     * Unlike focusSelectedDevices, it leaves the marked list unchanged.
     */
    public void focusDevices(List<Object> lobject) {
        
        // Propiedades de la ventana.

        double x2 = Double.MIN_VALUE;
        // Same extreme starting limits as in focusSelectedDevices.
        double y2 = Double.MIN_VALUE;
        double x1 = Double.MAX_VALUE;
        double y1 = Double.MAX_VALUE;

        for (Object listMarkedDevice : lobject) {
            
            if (listMarkedDevice instanceof Device) {
                
                Device device = (Device) listMarkedDevice;
                
                // Localización en el mapa.
                
                double centerx = OSM.mercator.longitudeToX(device.getLocationCoordinates(data.zoom).longitude, data.zoom);
                // Each device is asked for its coordinates twice, once for longitude and once for
                // latitude, both at the current zoom.
                double centery = OSM.mercator.latitudeToY(device.getLocationCoordinates(data.zoom).latitude, data.zoom);
                x1 = Math.min(x1, centerx);
                y1 = Math.min(y1, centery);
                x2 = Math.max(x2, centerx);
                y2 = Math.max(y2, centery);
            }
        
        }
        
        PointGEO PA = new PointGEO((int) y1, (int) x1, data.zoom);
        PointGEO PB = new PointGEO((int) y2, (int) x2, data.zoom);

        setZoomWindow(new RectangleGEO(PA, PB), 1);
    }
    
  // -------------------- PAINT METHODS. ----------------------
    
    protected void paintTiles(Graphics graphics) {

        // Draws tiles, devices and geometry in world-pixel space. The whole Graphics is translated
        // so the map center lands in the middle of the panel, shifted by any drag offset still in
        // progress.
        Graphics2D g2 = (Graphics2D) graphics;

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setBackground(Color.white);
        g2.clearRect(0, 0, getWidth(), getHeight());
        
        // Obtener el tamaño de los tiles.
        
        double W2 = getWidth() / 2;
        // Halves are in whole pixels, as in reload.
        double H2 = getHeight() / 2;

        double centerx = OSM.mercator.longitudeToX(data.longitude, data.zoom);
        double centery = OSM.mercator.latitudeToY(data.latitude, data.zoom);

        // With rotationAngle 0 this is just data.tmx, since cos is 1 and sin is 0; e.g. tmx = 30
        // gives 30.
        double tmx = (int) (data.tmx * Math.cos(data.rotationAngle) + data.tmx * Math.sin(data.rotationAngle));
        double tmy = (int) (data.tmy * Math.cos(data.rotationAngle) + data.tmy * Math.sin(data.rotationAngle));
       
        // Example: centerx 1000, width 800 (W2 400) and tmx 30 give tx = -570, so world x 1000 is
        // drawn at screen x 430, shifted 30 px right by the drag.
        double tx = -centerx + W2 + tmx;
        double ty = -centery + H2 + tmy;

        g2.translate(tx, ty);
        
        // Se aplica la rotación de la cámara.
        
        if (data.rotationAngle > 0) {
            // Tiles are rotated about the map center; the rotation is undone after them, so
            // devices and geometry are drawn unrotated.
            g2.rotate(data.rotationAngle, centerx, centery);
        }
        
        for (int i = 0; i < vtiles.size(); i++) {
            Tile tile = vtiles.elementAt(i);
            // Only tiles of the current zoom are drawn; tiles of other levels still in vtiles stay
            // there until clearCache runs.
            if (tile.zoom == data.zoom) {
                try {
                    // A tile whose drawing fails is skipped, and the rest are still drawn.
                    g2.drawImage(tile.image, tile.x, tile.y, null);
                } catch (Exception e) {
                }
            }
        }
        
        if (data.rotationAngle > 0) {
            g2.rotate(-data.rotationAngle, centerx, centery);
        }
        
        // Antialising propiedades.
        
        RenderingHints renderHints = null;
        
        // Quality and text hints for the device symbols and labels drawn next.
        renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        
        // Renderhints.
        
        renderHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
        renderHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        renderHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        renderHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        renderHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        renderHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT);
        renderHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_DEFAULT);
        renderHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
        
        g2.setRenderingHints(renderHints);
        
        // Devices are drawn in world pixels under the same translation as the tiles.
        paintDevices(g2);

        g2.setFont(new Font(data.fontName, data.fontType, data.fontSize));       

        // Geometria (Segun el gis).
        
        if (geometryPolyline != null) {
            // The polyline is drawn at full opacity; the 0.75 alpha set next then applies to the
            // circle, section and point.
            geometryPolyline.paint(g2, data.zoom);
           
        }
        
        // This composite stays in effect for the rest of the method.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
        geometryCircle.paint(g2, data.zoom);
        
        try {
            
            // R is the visible area in geographic terms; the section and point draw only what
            // falls inside it.
            PointGEO PA = data.screenToGEOM(0, 0);
            PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
            
            RectangleGEO R = new RectangleGEO(PA, PB);

            PointGEO PA_ = new PointGEO(data.screenToGEOM(0, 0).getLatitude(), data.screenToGEOM(0, 0).getLongitude());
            PointGEO PB_ = new PointGEO(data.screenToGEOM(getWidth(), getHeight()).getLatitude(), data.screenToGEOM(getWidth(), getHeight()).getLongitude());
            
            RectangleGEO R_ = new RectangleGEO(PA_, PB_);
            
            if (geometrySection != null) {
                geometrySection.paint(g2, R_, data.zoom);
            }
       
            // The current point is drawn twice, once with the zoom alone and once with the visible
            // area.
            if (geometryPoint.getCurrentPoint() != null) {
                
                geometryPoint.paint(g2, data.zoom);
                
                geometryPoint.paint(g2, R, data.zoom);
            } 
        } catch (InterruptedException interruptedException) {
        }

        // Undoes the translation, so the status bar, overview and buttons painted later use screen
        // coordinates.
        g2.translate(-tx, -ty);

    }


    /**
     * Draws the 24-pixel bottom bar: the cursor position in decimal and formatted form with its
     * world pixels at the center, the scale and zoom on the right, and a distance label with a
     * ruler on the left.
     */
    protected void paintInformation(Graphics graphics) {

        if (!data.visibleLocationInformation) {
            return;
        }
  
        Graphics2D g2 = (Graphics2D) graphics;

        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
        g2.setColor(FlatGUI.lookDesign.getColor("window.color.background.content"));

        Composite composite = g2.getComposite();

        // The strip is filled at 75% opacity, then the previous composite is restored.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
        g2.fill(new Rectangle2D.Double(0, getHeight() - 24, getWidth(), 24));
        g2.setComposite(composite);

        g2.setFont(new Font(data.fontName, data.fontType, data.fontSize));

        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));

        // World-pixel coordinates of the geographic point under the cursor at the current zoom,
        // shown in brackets.
        int Y = (int) OSM.mercator.latitudeToY(data.cursorGEO.getLatitude(), data.zoom);
        int X = (int) OSM.mercator.longitudeToX(data.cursorGEO.getLongitude(), data.zoom);

        // DecimalFormat follows the default locale, so a comma decimal mark is turned into a dot:
        // 40.41683 shows as "40.4168".
        DecimalFormat format1 = new DecimalFormat("0.0000");
        String text = "(" + format1.format(data.cursorGEO.getLatitude()).replace(",", ".") + ", " + format1.format(data.cursorGEO.getLongitude()).replace(",", ".") + ")   " + OSM.mercator.latitudeToString(data.cursorGEO.getLatitude()) + "   " + OSM.mercator.longitudeToString(data.cursorGEO.getLongitude()) + "   (" + X + ",  " + Y + ")";

        FontMetrics metrics = g2.getFontMetrics();
   
        // Centers the coordinate text across the panel width.
        float x = (getWidth() - metrics.stringWidth(text)) / (float) 2;
        // Baseline that centers text vertically inside a 24-pixel band, measured from the top of
        // the strip.
        float y = FlatGUI.getBaselineText(metrics, 24);

        // A light gray copy one pixel down and right gives the dark text a soft shadow; the same
        // pattern is used for the scale and distance labels.
        g2.setColor(new Color(200, 200, 200));
        g2.drawString(text, x + 1, getHeight() - 24 + y + 1);
        g2.setColor(new Color(50, 50, 50));
        g2.drawString(text, x, getHeight() - 24 + y);

        // Escala.
        
        Point2D.Double P = data.screenToSCREEN(0, 0);
       
        // The scale, distance label and ruler length in pixels are worked out at the panel's
        // top-left point for the current zoom.
        MeasureGEO measure = OSM.mercator.getMeasurement((int) P.getX(), (int) P.getY(), data.zoom);
        
        String textScale = measure.getScale() + "  (" + data.zoom + ")";
       
        // Right-aligned with a 16-pixel margin.
        x = getWidth() - metrics.stringWidth(textScale) - 16;
        
        g2.setColor(new Color(200, 200, 200));
        g2.drawString(textScale, x + 1, getHeight() - 24 + y + 1);
        g2.setColor(new Color(50, 50, 50));
        g2.drawString(textScale, x, getHeight() - 24 + y);

        // Distancia.
        
        String textRuler = measure.getDistance();
      
        // Distancia de la regla en pixeles.
       
        x = 16;
        // The distance label starts 16 pixels from the left edge.
        g2.setColor(new Color(200, 200, 200));
        g2.drawString(textRuler, x + 1, getHeight() - 24 + y + 1);
        g2.setColor(new Color(50, 50, 50));
        g2.drawString(textRuler, x, getHeight() - 24 + y);

        // Regla.
       
        x = x + metrics.stringWidth(textRuler) + 16;
        // The ruler sits 12 pixels above the bottom, in the middle of the strip.
        y = getHeight() - 12;
       
        // A 2-pixel-thick line measure.pixels long, with 3-pixel end ticks, stands for the
        // distance in textRuler.
        g2.draw(new Line2D.Double(x, y, x + measure.pixels, y));
        g2.draw(new Line2D.Double(x, y + 1, x + measure.pixels, y + 1));
       
        g2.draw(new Line2D.Double(x, y, x, y - 3));
        g2.draw(new Line2D.Double(x + 1, y, x + 1, y - 3));
        
        g2.draw(new Line2D.Double(x + measure.pixels, y, x + measure.pixels, y - 3));
        g2.draw(new Line2D.Double(x + measure.pixels - 1, y, x + measure.pixels - 1, y - 3));
        
    }

    /**
     * Renders the overview into its own buffer for the current visible area and blits it at
     * (xMapApproach, yMapApproach).
     */
    protected void paintApproach(Graphics graphics) {
        
        if (data.mapTileApproach != null) {

            Graphics2D g2 = (Graphics2D) graphics;

            // The visible corners are passed to the overview so it can outline the area shown by
            // the main map.
            Point2D.Double PA = data.screenToSCREEN(0, 0);
            Point2D.Double PB = data.screenToSCREEN(getWidth(), getHeight());
      
            PointGEO A = new PointGEO(PA, data.zoom);
            PointGEO B = new PointGEO(PB, data.zoom);

            // Posición del mapa de aproximación.
            
            int x = data.xMapApproach;
            int y = data.yMapApproach;
            int w = data.mapTileApproach.getWidth();
            int h = data.mapTileApproach.getHeight();

            // The scaled rectangle is what mouseMoved tests to decide whether events go to the
            // overview map.
            data.rectangleTileApproach = new Rectangle(x, y, (int) (w * data.mapTileApproach.data1.scalex), (int) (h * data.mapTileApproach.data1.scaley));
            data.mapTileApproach.setVisibleArea(A, B);
            data.mapTileApproach.paint((Graphics2D) data.mapTileApproach.data1.imageTileApproach.getGraphics());

            g2.drawImage(data.mapTileApproach.data1.imageTileApproach, data.xMapApproach, data.yMapApproach, null);
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
            g2.setColor(FlatGUI.lookDesign.getColor("textfield.color.border"));
            // The border matches the scaled overview bounds.
            g2.draw(new Rectangle2D.Double(-1, -1, data.mapTileApproach.data1.bounds.width * data.mapTileApproach.data1.scalex, data.mapTileApproach.data1.bounds.height * data.mapTileApproach.data1.scaley));
            
        }
    }     
    
    /**
     * Index that cycles through DeviceStatus values once per second and is passed to merged groups
     * when they paint; e.g. with four statuses it goes 0,1,2,3,0.
     */
    private int status = 0;
    private long lastTimestampStatusMergePaint = System.currentTimeMillis();
    
    /**
     * Rebuilds the standalone and merged device lists on every paint, then draws in order: devices
     * without a symbol, standalone devices, merged groups, marked devices. Marked devices are last
     * so they appear on top.
     */
    protected void paintDevices(Graphics2D graphics) {

        long time = System.currentTimeMillis();
        
        // The status index moves at most once per second, however often paint runs.
        if (time - lastTimestampStatusMergePaint > 1000) {
            
            status = (status + 1) % DeviceStatus.getStatus().length;
            
            lastTimestampStatusMergePaint = time;
        
        }
        PointGEO PA = data.screenToGEOM(0, 0);
        PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
       
        RectangleGEO R = new RectangleGEO(PA, PB);

        data.ldevice.clear();
        data.lmerge.clear();

        // First pass: devices of a visible type with no symbol at this zoom are drawn straight
        // away with a null symbol.
        for (Device device : data.ldeviceAllowed) {
            if (data.visibleDevicesTypes.containsKey(device.getClassName())) {
                try {
                    DeviceSymbol ds = Shared.model.modelDevices.getSymbol(device.getClassName(), device.getDeviceInformation().symbol, data.zoom);
                    if (ds == null) {
                        device.graphics.paint(null, graphics, R, data.zoom, false, time);
                    }
                } catch (Exception e) {
                }
            }
        }

        // Second pass: each device with a symbol joins the first group whose area its symbol shape
        // intersects, or starts a new group. Example: two overlapping cameras at zoom 14 with
        // zoomMax 18 form one group of 2; at 18, or with merging off, each gets its own group.
        for (Device device : data.ldeviceAllowed) {
            if (data.visibleDevicesTypes.containsKey(device.getClassName())) {
                try {
                    
                    DeviceSymbol deviceSybmol = Shared.model.modelDevices.getSymbol(device.getClassName(), device.getDeviceInformation().symbol, data.zoom);
                    
                    if (deviceSybmol != null) {
                        Shape shape = device.getDeviceGraphics().getArea(deviceSybmol, data.zoom);
                        
                        MapDeviceMerge merge = getDeviceMerge(data.lmerge, shape);

                        if (merge != null && data.zoom != data.zoomMax && data.mergeDevices) {
                            merge.add(device, shape, data.zoom);
                        } else {
                            data.lmerge.add(newMapDeviceMerge(device, shape, data.zoom));
                        }
                                              
                    }
                } catch (Exception e) {
                }
            }
        }

        // Groups of one device are unwrapped into data.ldevice as standalone devices, and empty
        // groups are dropped; timerDevices walks the same ldevice later.
        List<MapDeviceMerge> lremove = new ArrayList<MapDeviceMerge>();
        for (MapDeviceMerge merge : data.lmerge) {
            if (merge.isSingleDevice()) {
                lremove.add(merge);
                data.ldevice.add(merge.ldevice.get(0));
            } else {
                if (merge.isEmpty()) {
                    lremove.add(merge);
                }
            }
        }
        
        data.lmerge.removeAll(lremove);

        // Standalone devices are drawn with the real time, before time may be replaced by the
        // simulation timestamp.
        paintDevicesStandalone(graphics, R, time);

        try {

            if (currentTimestampSimulation > 0) {
                time = currentTimestampSimulation;
            }

            // Only real groups are drawn, with the shared status index.
            for (MapDeviceMerge merge : data.lmerge) {
                if (!merge.isSingleDevice() && !merge.isEmpty()) {
                    merge.paint(graphics, R, data.zoom, status);
                }
            }

            paintMarkedDevices(graphics, R, time);
           
        } catch (Exception e) {
        }

    }

    /**
     * Draws every marked Device with the highlight flag set, plus the historical layer when
     * historicalMap is true. Other objects in the list are skipped, and a failure on one device
     * does not stop the others.
     */
    protected void paintMarkedDevices(Graphics2D graphics, RectangleGEO R, long timestamp) {
        
        for (Object object : data.listMarkedDevices) {
            try {
                if (object instanceof Device) {
                    Device device = (Device) object;
                    DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(device.getClassName(), device.getDeviceInformation().symbol, data.zoom);
                    device.graphics.paint(deviceSymbol, graphics, R, data.zoom, true, timestamp);
                    
                    if(historicalMap){
                        device.graphics.paintHistorical(deviceSymbol, graphics, R, data.zoom, true, timestamp);
                    }
                } 
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws unmarked standalone devices of visible types; marked ones are skipped here because
     * paintMarkedDevices draws them highlighted.
     */
    protected void paintDevicesStandalone(Graphics2D graphics, RectangleGEO R, long timestamp) {
        
        for (Device device : data.ldevice) {
            if (data.visibleDevicesTypes.containsKey(device.getClassName())) {
                if (!data.listMarkedDevices.contains(device)) {
                    try {
                        
                        DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(device.getClassName(), device.getDeviceInformation().symbol, data.zoom);
                        device.graphics.paint(deviceSymbol, graphics, R, data.zoom, false, timestamp);
                        
                        if(historicalMap){
                            device.graphics.paintHistorical(deviceSymbol, graphics, R, data.zoom, false, timestamp);
                        }
             
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Metodo que actualiza los marcadores de los dispositivos que estan siendo mostrados en el mapa.
     */
    
    protected void timerDevices() {
        // Moves the symbol animation on for the standalone devices of the last paint, leaving out
        // marked ones, which timerMarkedDevices handles.
        for (Device device : data.ldevice) {
            if (data.visibleDevicesTypes.containsKey(device.getClassName())) {
                if (!data.listMarkedDevices.contains(device)) {
                    try {
                        DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(device.getClassName(), device.getDeviceInformation().symbol, data.zoom);
                        device.graphics.timer(deviceSymbol);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Metodo que actualiza los marcadores de los dispositivos marcados.
     */
    
    protected void timerMarkedDevices() {
        // Moves the symbol animation on for every marked Device, even when its type is hidden.
        for (Object object : data.listMarkedDevices) {
            try {
                if (object instanceof Device) {
                    Device device = (Device) object;
                    DeviceSymbol deviceSymbol = Shared.model.modelDevices.getSymbol(device.getClassName(), device.getDeviceInformation().symbol, data.zoom);
                    
                    device.graphics.timer(deviceSymbol);
                }
            } catch (Exception e) {
            }

        }
    }
    
    /**
     * Factory for groups, so a subclass can supply its own MapDeviceMerge.
     */
    protected MapDeviceMerge newMapDeviceMerge(Device device, Shape area, int zoom) {
        return new MapDeviceMerge(device, area, zoom);
    }
    
    public void paintSelected(final Graphics g) {
        // A 6-pixel border in the pan-circle color, drawn inside the panel edges.
        if (data.userSelected) {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, 1.0f));
            g2d.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground"));
            g2d.setStroke(new BasicStroke(6, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
            g2d.draw(new Rectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1));
        }
    }
    
    /**
     * Sets each button's bounds on every paint so the cluster follows resizing. Example, width
     * 800: top at (726,12), center (726,46), left (692,46), right (760,46), bottom (726,80), plus
     * (692,96), minus (760,96).
     */
    public void paintMovement(Graphics2D g2) {
        if (data.visibleLocationMovement) {
            int x = getWidth() - 16 - 10 - 48;
            int y = 46;
            buttonCenter.setBounds(x, y, 32, 32);
            paintComponent(buttonCenter, g2);

            x = getWidth() - 16 - 10 - 48;
            y = 12;
            buttonTop.setBounds(x, y, 32, 32);
            paintComponent(buttonTop, g2);

            x = getWidth() - 16 - 20 - 72;
            y = 46;
            buttonLeft.setBounds(x, y, 32, 32);
            paintComponent(buttonLeft, g2);

            x = getWidth() - 16 - 10 - 48;
            y = 80;
            buttonBottom.setBounds(x, y, 32, 32);
            paintComponent(buttonBottom, g2);

            x = getWidth() - 16 - 24;
            y = 46;
            buttonRight.setBounds(x, y, 32, 32);
            paintComponent(buttonRight, g2);

            x = getWidth() - 16 - 24;
            y = 96;
            buttonMinus.setBounds(x, y, 32, 32);
            paintComponent(buttonMinus, g2);

            x = getWidth() - 16 - 20 - 72;
            y = 96;
            buttonPlus.setBounds(x, y, 32, 32);
            paintComponent(buttonPlus, g2);

            x = 12;
            // The menu button goes 24 pixels above the bottom-left corner. It uses the button's
            // current height, which is 0 until its bounds are first set.
            y = getHeight() - buttonMenu.getHeight() - 4 - 20;
            buttonMenu.setBounds(x, y, 32, 32);
            paintComponent(buttonMenu, g2);
        }
    }

    /**
     * data.zoomWindow is an empty rectangle when no drag is running, so nothing shows; during a
     * zoom or multi-select drag it is filled at 25% and outlined.
     */
    private void paintZoom(Graphics2D g2) {
        //zoom_window
        g2.setColor(Color.BLUE);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
        g2.fill(data.zoomWindow);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
        g2.draw(data.zoomWindow);
    }
    
    private void paintComponent(Component component, Graphics2D g2) {
        try {
            // The pointer position in panel coordinates picks the button opacity: full under the
            // pointer, 40% otherwise.
            Point mousePoint = MouseInfo.getPointerInfo().getLocation();
            Point panelPoint = getLocationOnScreen();
            double mousex = mousePoint.getX() - panelPoint.getX();
            double mousey = mousePoint.getY() - panelPoint.getY();

            Rectangle bounds = component.getBounds();
            g2.translate(bounds.x, bounds.y);
            if (bounds.contains(mousex, mousey)) {
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            } else {
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
            }
            // The button is painted through the map's Graphics, translated to the button's bounds.
            component.paint(g2);
            g2.translate(-bounds.x, -bounds.y);
        } catch (Exception e) {
            
        }
    }
    
    /**
     * Stores the operation code and sets its cursor. Drawing modes reset suboperation to 0 so the
     * next press starts fresh, while 104 starts at 1. Codes not listed, such as 5, keep the
     * current cursor.
     */
    public void setOperation(byte operation) {
        
        data.operation = operation;
        
        switch (operation) {
            
            case 0:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.default"));
                break;
            
            case 1:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                break;
                
            case 2:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.rotation"));
                break;
                
            case 3:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.zoom"));
                break;
                
            case 4:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                break;
                
            case 104:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                data.suboperation = 1;
                break;
                
            case 101:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                data.suboperation = 0;
                break;
            
            case 102:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                data.suboperation = 0;
                break;
                
            case 103:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                data.suboperation = 0;
                break;
                
            case 69:
                setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                data.suboperation = 0;
                break;
                
            default:
                break;

        }
    
    }

    /**
     * Measurement shapes drawn by paintTiles; the polyline and section can be swapped through
     * their setters.
     */
    protected GeometryCircle geometryCircle = new GeometryCircle();
    private GeometryPolyLine geometryPolyline = new GeometryPolyLine();
    protected GeometrySection geometrySection = new GeometrySection();
    protected GeometryPoint geometryPoint = new GeometryPoint();
  

    /**
     * Adds resize, global keyboard, mouse, wheel and motion listeners, and the button listener;
     * the buttons must already exist.
     */
    protected void events() {

        // Detectar el cambio de las propiedades de la ventan.
        
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                // Skips a reload for a zero size, since reload works from the component size.
                if (getWidth() > 0 && getHeight() > 0) {
                    reload();
                }
            }
        });
        
        // The dispatcher sees every key event in the application; dispose must remove it.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
           keyEventDispacher =  new KeyEventDispatcher() {
                @Override
                public boolean dispatchKeyEvent(KeyEvent e) {
                    
                    Window windowAncestor = SwingUtilities.getWindowAncestor(MapTileGeneral.this);
                     // Acts only when the window holding this map has a focus owner. Every map in
                     // that window reacts the same way.
                     if(windowAncestor!=null&&windowAncestor.getFocusOwner()!=null){
                    // Holding Shift gives multi-select (5) and holding Alt gives zoom window (3).
                    // The next key event without those modifiers, such as their release, clears
                    // the shapes and the rectangle and goes back to pan.
                    if (e.isShiftDown()) {
                        setOperation((byte) 5);
                    } else if (e.isAltDown()) {
                        setOperation((byte) 3);
                    } else if (data.operation == 5 || data.operation == 3) {
                        geometryCircle.clear();
                        getGeometrySection().clear();
                        getGeometryPolyline().clear();
                        setOperation((byte) 1);
                        //start clear zoom window
                        data.zoomWindow = new Rectangle(0, 0, 0, 0);
                        repaint();
                    }
                    // 401 is KeyEvent.KEY_PRESSED. Escape leaves the current drawing tool and
                    // Delete removes the selected point of its shape.
                    if (e.getID() == 401) {
                        if (data.operation == 101) {
                            switch (e.getKeyCode()) {
                                case KeyEvent.VK_ESCAPE:
                                    getGeometrySection().clear();
                                    getGeometryPolyline().clear();
                                    getGeometryPolyline().setDrawPolyLine(false);
                                    mapTileGeneral.setOperation((byte) 1);
                                    repaint();
                                    break;
                                case KeyEvent.VK_DELETE:
                                    getGeometryPolyline().removeSelectedPoint();
                                    repaint();
                                    break;
                                default:
                                    break;
                            }

                        } else if (data.operation == 102) {
                            switch (e.getKeyCode()) {
                                case KeyEvent.VK_ESCAPE:
                                    geometryCircle.clear();
                                    mapTileGeneral.setOperation((byte) 1);
                                    repaint();
                                    break;
                                case KeyEvent.VK_DELETE:
                                    geometryCircle.removeSelectedPoint();
                                    repaint();
                                    break;
                                default:
                                    break;
                            }

                        } else if (data.operation == 103) {
                            switch (e.getKeyCode()) {
                                case KeyEvent.VK_ESCAPE:
                                    getGeometrySection().clear();
                                    getGeometryPolyline().clear();
                                    getGeometryPolyline().setDrawPolyLine(false);
                                    getGeometrySection().setDrawSectionLine(false);
                                    mapTileGeneral.setOperation((byte) 1);
                                    repaint();
                                    break;
                                case KeyEvent.VK_DELETE:
                                    getGeometrySection().removeSelectedPoint();
                                    repaint();
                                    break;
                                default:
                                    break;
                            }

                        } else if (data.operation == 1) {
                            switch (e.getKeyCode()) {
                                case KeyEvent.VK_ESCAPE:
                                    getGeometrySection().clear();
                                    getGeometryPolyline().clear();
                                    repaint();
                                    break;
                                default:
                                    break;
                            }
                        }

                    } else if (e.getID() == 402) {
                    }
                // Returns false so the key event still reaches the focused component.
                return false;
                   }return false;}
            }
        );

        // The press handler records the press position and sets suboperation for the drawing
        // tools; the release and drag handlers act on those values.
        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {

                // Clears the zoom-slider drag point from the last gesture.
                data.pointMouseZoomSelector = null;

                if (layoutMapListener != null) {
                    // Tells the layout which map was pressed; Ctrl lets the layout treat it as an
                    // added selection.
                    layoutMapListener.selectedMap(mapTileGeneral, e.isControlDown());
                }

                // Stops the hover timer so no group popup opens during a press.
                timer.stop();

                if (data.operationApproach) {
                    
                    // Interacción con el mapa.
                    
                    int x = e.getX() - data.xMapApproach;
                    // Coordinates are made relative to the overview's top-left before being passed
                    // to it.
                    int y = e.getY() - data.yMapApproach;
                    data.mapTileApproach.mousePressed(x, y);
                    return;
                }

                // Checked on press, click and release, since platforms raise the popup trigger on
                // different mouse events.
                showMenu(e);

                if (SwingUtilities.isRightMouseButton(e)) {
                    return;
                }

                // Finds which map control, if any, is under the press; operation 6 is the zoom
                // slider used in mouseReleased and mouseDragged.
                data.panTiltZoomMapOperation = data.getSelectedPanTiltZoomButtonMap(e.getX(), e.getY());
                // Drag offsets are always measured from this press position.
                data.mousePressedX = e.getX();
                data.mousePressedY = e.getY();

                // Hit within 7.5 gives suboperation 1 (move point); a line hit gives 2 (move
                // line); otherwise 0, so the release adds a point.
                if (data.operation == 101) {

                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                  
                    if (getGeometryPolyline().setPointSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 1;
                    } else {
                        if (getGeometryPolyline().setLineSelected(P, 7.5, data.zoom)) {
                            data.suboperation = 2;
                        } else {
                            data.suboperation = 0;
                        }
                    }
                }

                if (data.operation == 102) {

                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                    
                    if (geometryCircle.setPointSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 1;
                    }

                }

                if (data.operation == 103) {
     
                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                    if (getGeometrySection().setPointSelected(P, 7.5, data.zoom)) {
                        data.suboperation = 1;
                    } else {
                        if (getGeometrySection().setLineSelected(P, 7.5, data.zoom)) {
                            data.suboperation = 2;
                        }
                    }
                }
                
                // Ubicación del centro del mapa en el punto pulsado.
                
                if (data.operation == 4) {
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                    setLocationCenter(P.getLatitude(), P.getLongitude(), data.zoom);
                   
                    return;
                    
                }

                if (data.operation == 104 && data.suboperation != 1) {
                    mapTileGeneralEditing.mousePressed(e);
                }

                if (data.operation == 1 || data.operation == 104) {
                    
                    // A press the editing helper does not take selects devices: a left press on a
                    // group zooms to fit it, Ctrl toggles devices in the marked list, and
                    // otherwise the marked list is replaced only when everything under the cursor
                    // is a device.
                    if (!mapTileGeneralEditing.mousePressed(e)) {
                        if (SwingUtilities.isLeftMouseButton(e)) {
                            PointGEO PA = data.screenToGEOM(0, 0);
                            PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
                            RectangleGEO R = new RectangleGEO(PA, PB);

                            List<Object> lobjects = data.getSelectedDevices(R, e.getX(), e.getY(), false);

                            for (Object object : lobjects) {
                                
                                if (object instanceof MapDeviceMerge) {
                                    
                                    if (e.getButton() == MouseEvent.BUTTON1) {
                                        MapDeviceMerge merge = (MapDeviceMerge) object;
                                        setZoomWindow(merge.getAreaGEO(data.zoom));
                                    }
                                }
                            }

                            // Comprobar el caso de que estén selccionados varios dispositivos.

                            if (e.isControlDown()) {
                                addDevicesIfNotExists(data.listMarkedDevices, lobjects);
                            } else if (Shared.model.modelDevices.hasOnlyDevices(lobjects)) {
                                // The returned list itself becomes the marked list.
                                data.listMarkedDevices = lobjects;
                            }

                            setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                            repaint();
                        }
                    }
                }

                if (data.operation == 2) {

                    setCursor(FlatGUI.lookDesign.getCursor("cursor.rotation"));
                }

                if (data.operation == 3) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.zoom"));
                }

                // Keeps the clicked list the same way, then tells the layout: selectedDevices with
                // source 4 when anything is marked, deselectDevices otherwise.
                if (e.getClickCount() == 1 || (e.isControlDown() && SwingUtilities.isLeftMouseButton(e))) {
                    PointGEO PA = data.screenToGEOM(0, 0);
                    PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
                    RectangleGEO R = new RectangleGEO(PA, PB);

                    List<Object> lobjects = data.getSelectedDevices(R, e.getX(), e.getY(), false);

                    if (e.isControlDown()) {

                        addDevicesIfNotExists(data.listClickedDevices, lobjects);

                    } else if (Shared.model.modelDevices.hasOnlyDevices(lobjects)) {
                        data.listClickedDevices = lobjects;

                    }

                    if (data.listMarkedDevices.size() == 0) {
                        if (layoutMapListener != null) {
                            layoutMapListener.deselectDevices();
                        }
                    } else {
                        if (layoutMapListener != null) {
                            layoutMapListener.selectedDevices(data.listMarkedDevices, (byte) 4);
                        }
                    }

                }

            }

            // Toggles: devices not in the target are added, and objects already there are removed.
            // Example: target [A], source [A, B] gives [B]. Non-Device objects not yet in the
            // target are ignored.
            public void addDevicesIfNotExists(List<Object> targetList, List<Object> sourceList) {
                for (Object object : sourceList) {
                    if (!targetList.contains(object)) {
                        if (object instanceof Device) {
                            targetList.add(object);
                        }

                    } else {
                        targetList.remove(object);
                    }
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {

                // While the pointer is over the overview, clicks go to it with coordinates
                // relative to its origin.
                if (data.operationApproach) {
                    int x = e.getX() - data.xMapApproach;
                    int y = e.getY() - data.yMapApproach;
                    data.mapTileApproach.mouseClicked(e, x, y);
                    return;
                }

                showMenu(e);

                if (SwingUtilities.isRightMouseButton(e)) {
                    return;
                }

                // Sections and editing snap a click that is not on an existing point to the
                // nearest road vertex from the GIS controller; a lookup failure is logged at
                // SEVERE.
                if (e.getClickCount() == 1 && (data.operation == 104 || data.operation == 103)) {

                    PointGEO P_ = data.screenToGEOM(e.getX(), e.getY());
                      
                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                    
                    if (getGeometrySection().setPointSelected(P, 7.5, data.zoom)) {

                    } else {

                        try {
                           
                            NodeRoute vertex = ((ControllerGIS) Shared.model.getController("gis")).getVertex(P.getLatitude(), P.getLongitude());
                           
                            P = new PointGEO(vertex.getLat(), vertex.getLon());
                            P.setlNodes(vertex.getlNodes());
                            P.setNearestVertex(vertex.getNearestVertex());
                    
                        } catch (Exception ex) {
                            Logger.getLogger(MapTileGeneral.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                    // Every registered listener gets the clicked position as converted from the
                    // screen.
                    for (MapTileListener listener : listeners) {
                        listener.position(P_);
                    }

                }

                // A single click opens an overview popup for each VMS or camera under the cursor,
                // at the last pointer position. It then sends the marked devices to the layout
                // with a source code: Ctrl 1, Shift 2, Alt 3, otherwise 0.
                if (e.getClickCount() == 1) {

                    PointGEO PA = data.screenToGEOM(0, 0);
                    PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
                    RectangleGEO R = new RectangleGEO(PA, PB);

                    data.listClickedDevices = data.getSelectedDevices(R, e.getX(), e.getY(), true);

                    Point2D P = new Point2D.Double(data.mouseMoved.getX(), data.mouseMoved.getY());
                    for (Object object : data.listClickedDevices) {
                        if (object instanceof Device) {
                           
                            // Crear una ventana emergente para mostrar información de los dispositivos seleccionados.
                            
                            if (object instanceof VmsGeneral) {
                                showVmsOverviewCell(object, P);
                            } else if (object instanceof Camera) {
                                showCameraOverviewCell(object, P);
                            }

                        }

                    }

                    if (data.listMarkedDevices.size() > 0) {
                        if (layoutMapListener != null) {
                            if (e.isControlDown()) {
                                layoutMapListener.selectedDevices(data.listMarkedDevices, (byte) 1);
                            } else if (e.isShiftDown()) {
                                layoutMapListener.selectedDevices(data.listMarkedDevices, (byte) 2);
                            } else if (e.isAltDown()) {
                                layoutMapListener.selectedDevices(data.listMarkedDevices, (byte) 3);
                            } else {
                                layoutMapListener.selectedDevices(data.listMarkedDevices, (byte) 0);
                            }
                        }
                    } 
                    
                }

                // A double click without Ctrl opens the property window of each device under the
                // cursor.
                if ((e.getClickCount() == 2 && !e.isControlDown())) {
                    doubleClick(e);
                }

                // The clicked list lasts only for one click.
                data.listClickedDevices.clear();

            }

            private void showVmsOverviewCell(Object object, Point2D P) {
                VmsGeneral vmsGeneral = (VmsGeneral) object;
                // Only VMS units with a status get a popup. Its size is four times the sign
                // resolution plus the table height, at least 500 x 300: a 96 x 48 sign gives 384,
                // raised to 500 wide.
                if (vmsGeneral.getDeviceStatus() != null) {
       
                    FlatPopup popupVms = new FlatPopup();
                    PanelVmsOverviewCell panel = new PanelVmsOverviewCell(vmsGeneral, true);
                   
                    int width = vmsGeneral.getDeviceInformation().getResolutionWidth() * 4;
                    int height = vmsGeneral.getDeviceInformation().getResolutionHeight() * 4 + panel.getDimensionHeightTable();
                    if (width < 500) {
                        width = 500;
                    }
                    if (height < 300) {
                        height = 300;
                    }

                    popupVms.setLayout(new BorderLayout());
                    popupVms.add(panel, BorderLayout.CENTER);
                    popupVms.setPreferredSize(new Dimension(width, height));
                    popupVms.show(MapTileGeneral.this, (int) P.getX() + 50, (int) P.getY() + 25);

                }
            }

            
            /*
            Mouse realease of the map.
            */
            
            @Override
            public void mouseReleased(MouseEvent e) {

                try{
                    // Releasing the zoom slider picks the nearest level to the pointer; the slider
                    // index counts down from zoomMax.
                    if (data.panTiltZoomMapOperation != 0) {

                        if (data.panTiltZoomMapOperation == 6) {
                             int zoom = data.getNearestYZoom(e.getY()); 
                             setZoom(data.zoomMax - zoom);
                        }
                        
                        data.panTiltZoomMapOperation = 0;
                        
                    }
                
                    // A gesture that started over the overview ends there; the movement timer then
                    // checks later whether the view changed, for history.
                    if (data.operationApproach) {
                        
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    
                        int x = e.getX() - data.xMapApproach;
                        int y = e.getY() - data.yMapApproach;
                        data.mapTileApproach.mouseReleased(x, y);
                        
                        // Comprobar si se ha movido el mapa o si se ha limpiado.
                        
                        timerMovement.restart();
                        return;
                    }

                    showMenu(e);

                    // The editing helper gets every release that reaches this point.
                    mapTileGeneralEditing.mouseReleased(e);

                    // Polyline mode. Suboperation 0 adds a point unless the release is on an
                    // existing one. 1 and 2 end a point or line move. 3 ends a pan by folding the
                    // drag offset into the center.
                    if (data.operation == 101) {

                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));

                        if (data.suboperation == 0) {
                            if (!e.isPopupTrigger()) {
                                PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                                if (!getGeometryPolyline().setPointSelected(P, 7.5, data.zoom)) {
                                    getGeometryPolyline().addPoint(P);
                                    getGeometryPolyline().setDrawPolyLine(true);
                                }
                            }
                            repaint();
                        }

                        if (data.suboperation == 1) {
                            data.suboperation = 0;
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                            repaint();
                        } else if (data.suboperation == 2) {
                            data.suboperation = 0;
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                            repaint();
                        } else if (data.suboperation == 3) {
                            // The cast applies to centery only. Example: centery 5000 and a
                            // 100-pixel downward drag (tmy 100) give a new center y of 4900, so
                            // the content stays where it was dropped. The offsets are then cleared
                            // and the tiles reloaded.
                            data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                            data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                            data.suboperation = 0;
                            data.tmx = 0;
                            data.tmy = 0;
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                            reload();
                        }
                    }

                    // Circle mode: 0 adds a point unless one is hit, 1 ends a point move, 2 ends a
                    // pan as in polyline mode.
                    if (data.operation == 102) {

                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));

                        if (data.suboperation == 0) {
                            if (!e.isPopupTrigger()) {
                                PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                                if (!geometryCircle.setPointSelected(P, 7.5, data.zoom)) {
                                    geometryCircle.addPoint(P);
                                }
                            }
                            repaint();
                        } else if (data.suboperation == 1) {
                            data.suboperation = 0;
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                            repaint();
                        } else if (data.suboperation == 2) {
                            data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                            data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                            data.suboperation = 0;
                            data.tmx = 0;
                            data.tmy = 0;
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                            reload();
                        }
                        
                    }

                    // Mode 69: each release adds a point through the approximation and then moves
                    // the current point.
                    if (data.operation == 69) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                        if (data.suboperation == 0) {
                            if (!e.isPopupTrigger()) {
                                PointGEO P = new PointGEO();
                                PointGEO wrapPoint = data.screenToGEOM(e.getX(), e.getY());
                                P.setLongitude(wrapPoint.getLongitude());
                                P.setLatitude(wrapPoint.getLatitude());
                                geometryPoint.addPointWithApprox(P);
                                P = new PointGEO(geometryPoint.getCurrentPoint());
                                
                                // Indica la nueva ubicación de OP.
                                
                                geometryPoint.movePoint();
                            }
                            repaint();
                        }

                    }

                    // Section mode: 0 adds a point, 1 drops the selected point at the release
                    // position, 2 ends a line move, 3 ends a pan.
                    if (data.operation == 103) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                        if (data.suboperation == 0) {
                            if (!e.isPopupTrigger()) {
                                PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                                if (!getGeometrySection().setPointSelected(P, 7.5, data.zoom)) {
                                    geometrySection.addPoint(P);
                                    P = geometrySection.getLastPointAdded();
                                }
                            }
                            repaint();
                        } else if (data.suboperation == 1) {
                            PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                            getGeometrySection().releaseSelectedPoint(P, data.zoom);
                            data.suboperation = 0;
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                            repaint();
                        } else if (data.suboperation == 2) {
                            data.suboperation = 0;
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                            repaint();
                        } else if (data.suboperation == 3) {
                            data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                            data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                            data.suboperation = 0;
                            data.tmx = 0;
                            data.tmy = 0;
                            setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                            reload();
                        }
                    }

                    // Center mode lasts for one press, then goes back to pan.
                    if (data.operation == 4) {
                        setOperation((byte) 1);
                        timerMovement.restart();
                        return;
                    }

                    // Ends a pan: the offset becomes the new center, the offsets are cleared, and
                    // the tiles for the new view are requested.
                    if (data.operation == 1) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                        data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                        data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                        data.tmx = 0;
                        data.tmy = 0;
                        data.operation = 1;
                        reload();
                        
                        // Comprobar si se ha movido el mapa.
                        
                        timerMovement.restart();
                    }

                    if (data.operation == 2) {
                        setOperation((byte) 1);
                    }

                    // The dragged screen rectangle is turned into geographic corners and fitted,
                    // starting from the current zoom, so this can only keep or raise the level.
                    if (data.operation == 3) {
                        setOperation((byte) 1);

                        PointGEO PA = data.screenToGEOM(data.zoomWindow.x, data.zoomWindow.y);
                        PointGEO PB = data.screenToGEOM(data.zoomWindow.x + data.zoomWindow.width, data.zoomWindow.y + data.zoomWindow.height);

                        setZoomWindow(new RectangleGEO(PA, PB));
                        
                    }

                    // A Shift drag marks every device inside the rectangle instead of zooming.
                    if (data.operation == 5) {
                        setOperation((byte) 1);

                        PointGEO PA = data.screenToGEOM(data.zoomWindow.x, data.zoomWindow.y);
                        PointGEO PB = data.screenToGEOM(data.zoomWindow.x + data.zoomWindow.width, data.zoomWindow.y + data.zoomWindow.height);

                        setMultiSelectionWindow(new RectangleGEO(PA, PB));

                    }

                    // All operations except 104 end here; the editing mode goes on to fold its pan
                    // offset into the center.
                    if (data.operation != 104) {
                        return;
                    }

                    setOperation((byte) 104);
                    data.suboperation = 1;

                    data.latitude = OSM.mercator.YToLatitude((int) data.centery - data.tmy, data.zoom);
                    data.longitude = OSM.mercator.XToLongitude((int) data.centerx - data.tmx, data.zoom);
                    data.tmx = 0;
                    data.tmy = 0;
                    reload();

                    timerMovement.restart();
                } finally {

                    // -1 tells mouseDragged that no press is recorded, so the next drag takes its
                    // start point from its own first event.
                    data.mousePressedX = -1;
                    data.mousePressedY = -1;
                
                }

            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }

            // Shows a fixed 600 x 500 camera cell, 50 pixels right of the pointer.
            private void showCameraOverviewCell(Object object, Point2D P) {
                
                FlatPopup popup = new FlatPopup();
                int width = 600;
                int height = 500;

                popup.setLayout(new BorderLayout());
                popup.add(new MapCameraCell(object), BorderLayout.CENTER);
                popup.setPreferredSize(new Dimension(width, height));
                popup.show(MapTileGeneral.this, (int) P.getX() + 50, (int) P.getY()); 
     
            }

        });

        addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                
                // Acumula el nivel de zoom.
                
                if (data.newZoom < 0) {
                    // newZoom below 0 means no wheel zoom is pending. Rotation -1 (wheel up)
                    // raises the level: zoom 12 and three notches up give 15, clamped to a zoomMax
                    // of 14.
                    data.newZoom = data.zoom - e.getWheelRotation();
                } else {
                    data.newZoom = data.newZoom - e.getWheelRotation();
                }

                if (data.newZoom < data.zoomMin) {
                    data.newZoom = data.zoomMin;
                }

                if (data.newZoom > data.zoomMax) {
                    data.newZoom = data.zoomMax;
                }

                // The zoom is applied 200 ms after the last notch, by
                // MyTimerWheelZoomActionListener.
                timerWheelZoom.restart();
                
                repaint();

            }
        });
      
        addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // The stored position is used by the hover popup, the wheel-zoom anchor and the
                // click popups. Restarting the timer means the group popup appears only after the
                // pointer rests for 600 ms.
                data.mouseMoved = e.getPoint();
                timer.restart();

                mapTileGeneralEditing.mouseMoved(e);

                // Reset on every move; it is true only while the pointer is inside the overview,
                // which sends the other mouse events there.
                data.operationApproach = false;
                if (data.visibleTileApproach && data.rectangleTileApproach != null ) {
                    if (data.rectangleTileApproach.contains(e.getX(), e.getY())) {
                        data.operationApproach = true;
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                  
                        return;
                    }
                    
                }

                // The status bar shows this position.
                data.cursorGEO = data.screenToGEOM(e.getX(), e.getY());

                // In the drawing modes the cursor changes to rollover when over a point or line of
                // the shape.
                if (data.operation == 101) {
                    boolean matches = false;
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                    
                    if (getGeometryPolyline().currentCursorPosition(P, 7.5, data.zoom)) {
                        matches = true;
                    }
                    
                    if (matches) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    } else {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    }
                    
                    repaint();
                    return;

                } else if (data.operation == 102) {
                    boolean matches = false;
                    PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                    PointGEO P_ = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                    if (geometryCircle.currentCursorPosition(P_, 7.5, data.zoom)) {
                        matches = true;
                    }
                    
                    if (matches) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    } else {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    }
                    
                    repaint();
                    return;
                } else if (data.operation == 103) {
                    boolean matches = false;
                    PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                    if (getGeometrySection().currentCursorPosition(P, 7.5, data.zoom)) {
                        matches = true;
                    }
                    if (matches) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
                    } else {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.location"));
                    }
                    repaint();
                    return;
                }

                repaint();

            }

            
            /*
            Método de arrastre del mapa.
            */
            
            @Override
            public void mouseDragged(MouseEvent e) {
                
                // Stops the hover popup for the length of the drag.
                timer.stop();
                
                // Dragging on a map control takes no other action; for the zoom slider the pointer
                // is stored so the slider can be drawn.
                if (data.panTiltZoomMapOperation != 0) {
                    
                    if (data.panTiltZoomMapOperation == 6) {
                        data.pointMouseZoomSelector = e.getPoint();
                        repaint();
                    }
            
                    return;
                }

                // After a release the press position is -1, so a drag with no recorded press
                // starts from its first event.
                if (data.mousePressedX < 0 || data.mousePressedY < 0) {
                    data.mousePressedX = e.getX();
                    data.mousePressedY = e.getY();
                }

                if (data.operationApproach) {
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                    int x = e.getX() - data.xMapApproach;
                    int y = e.getY() - data.yMapApproach;
                    data.mapTileApproach.mouseDragged(x, y);
                    return;
                }
  
                // Si estamos editando.
                
                if (data.operation == 101) {
                    
                    // A plain drag on empty space turns polyline mode into panning (3), while Ctrl
                    // keeps it from panning; 1 moves the selected point and 2 moves the selected
                    // line.
                    if (data.suboperation == 0 && !e.isControlDown()) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                        data.suboperation = 3;
                    }
                    if (data.suboperation == 1) {
                        PointGEO P = data.screenToGEOM(e.getX(), e.getY());
                        getGeometryPolyline().moveSelectedPoint(P, data.zoom);
                        
                        repaint();
                        return;
                    }
                    if (data.suboperation == 2) {

                        // The shift is the total distance from the press, not the step since the
                        // last event.
                        int tx = e.getX() - data.mousePressedX;
                        int ty = e.getY() - data.mousePressedY;
                        getGeometryPolyline().moveSelectedLine(tx, ty, data.zoom);
                       
                        repaint();
                        return;
                    }
                    if (data.suboperation == 3) {
                        // Example: press at x 200 and drag to 260 give tmx 60; checkMapBounds may
                        // then reduce it to keep the view inside the limits.
                        data.tmx = e.getX() - data.mousePressedX;
                        data.tmy = e.getY() - data.mousePressedY;
                        checkMapBounds();
                        repaint();
                        return;
                    }

                } else if (data.operation == 102) {
                    // In circle mode a plain drag on empty space becomes a pan (2), and 1 moves
                    // the selected circle point.
                    if (data.suboperation == 0 && !e.isControlDown()) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                        data.suboperation = 2;
                    }
                    if (data.suboperation == 1) {
                        data.suboperation = 1;
                        PointGEO P_ = data.screenToGEOM(e.getX(), e.getY());
                        PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                        geometryCircle.moveSelected(P, data.zoom);
                     
                        repaint();
                        return;
                    }
                    if (data.suboperation == 2) {
                        data.tmx = e.getX() - data.mousePressedX;
                        data.tmy = e.getY() - data.mousePressedY;
                        checkMapBounds();
                        
                        repaint();
                        return;
                    }
                } else if (data.operation == 103) {
                    // Section mode uses the same codes as polyline mode: 1 moves a point, 2 a
                    // line, 3 pans.
                    if (data.suboperation == 0 && !e.isControlDown()) {
                        setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                        data.suboperation = 3;
                    }
                    if (data.suboperation == 1) {
                        PointGEO P = new PointGEO(data.screenToGEOM(e.getX(), e.getY()).getLatitude(), data.screenToGEOM(e.getX(), e.getY()).getLongitude());
                        getGeometrySection().moveSelectedPoint(P, data.zoom);
                      
                        repaint();
                        return;
                    }
                    if (data.suboperation == 2) {
                        int tx = e.getX() - data.mousePressedX;
                        int ty = e.getY() - data.mousePressedY;
                        getGeometrySection().moveSelectedLine(tx, ty, data.zoom);
                       
                        repaint();
                        return;
                    }
                    if (data.suboperation == 3) {
                        data.tmx = e.getX() - data.mousePressedX;
                        data.tmy = e.getY() - data.mousePressedY;
                        checkMapBounds();
                        
                        repaint();
                        return;
                    }
                }

                // Pan mode, or any mode with suboperation 1 that reaches here, such as editing
                // (104), gives the editing helper the first chance before the map pans.
                if ((data.operation == 1 || data.suboperation == 1)) {
                   
                    if (!mapTileGeneralEditing.mouseDragged(e)) {
                        data.tmx = e.getX() - data.mousePressedX;
                        data.tmy = e.getY() - data.mousePressedY;
                        checkMapBounds();
                    }
                    repaint();
                }

                if ((data.operation == 2)) {
                    
                    data.rotationAngle = data.rotationAngle + (e.getX() - data.mousePressedX);
                    data.rotationAngle = data.rotationAngle * Math.PI / 180;
                    data.operation = 2;
                    repaint();
                }

                if ((data.operation == 3)) {
                    data.operation = 3;

                    int x = data.mousePressedX;
                    int y = data.mousePressedY;
                    int w = e.getX() - data.mousePressedX;
                    int h = e.getY() - data.mousePressedY;

                    // Turns the drag into a rectangle with positive width and height: press
                    // (300,200) and pointer (250,260) give x 250, y 200, w 50, h 60.
                    if (w < 0) {
                        x = e.getX();
                        w = data.mousePressedX - e.getX();
                    }

                    if (h < 0) {
                        y = e.getY();
                        h = data.mousePressedY - e.getY();
                    }

                    data.zoomWindow = new Rectangle(x, y, w, h);
                    repaint();
                }

                if ((data.operation == 5)) {
                    data.operation = 5;

                    int x = data.mousePressedX;
                    int y = data.mousePressedY;
                    int w = e.getX() - data.mousePressedX;
                    int h = e.getY() - data.mousePressedY;

                    if (w < 0) {
                        x = e.getX();
                        w = data.mousePressedX - e.getX();
                    }

                    if (h < 0) {
                        y = e.getY();
                        h = data.mousePressedY - e.getY();
                    }

                    data.zoomWindow = new Rectangle(x, y, w, h);
                    repaint();
                }
                
            }

        });

        /*
        *   Map button funcionality.
        *   Map Pan
        *   Map Options
        */    
        MyButtonMapListener listener = new MyButtonMapListener();
        // One shared listener handles all eight buttons by their names.
        buttonTop.addMouseListener(listener);
        buttonLeft.addMouseListener(listener);
        buttonBottom.addMouseListener(listener);
        buttonRight.addMouseListener(listener);
        buttonMenu.addMouseListener(listener);
        buttonCenter.addMouseListener(listener);
        buttonMinus.addMouseListener(listener);
        buttonPlus.addMouseListener(listener);
        
    }

    protected void doubleClick(MouseEvent e) {
        PointGEO PA = data.screenToGEOM(0, 0);
        PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
        RectangleGEO R = new RectangleGEO(PA, PB);

        data.listClickedDevices = data.getSelectedDevices(R, e.getX(), e.getY(), true);

        for (Object object : data.listClickedDevices) {
            if (object instanceof Device) {
                GuiManager.openDeviceWindowProperties((Device) object);
            }
        }
    }
    
    /**
     * Clamps to the allowed range, e.g. zoomMax 18 and a request for 20 give 18. Returns without
     * work when the level does not change; otherwise it clears the pending wheel zoom and reloads
     * all tiles.
     */
    public void setZoom(int zoom) {

        if (zoom > data.zoomMax) {
            zoom = data.zoomMax;
        }
        if (zoom < data.zoomMin) {
            zoom = data.zoomMin;
        }

        if (zoom == data.zoom) {
            return;
        }

        data.zoom = zoom;
        data.newZoom = -1;
        timerMovement.restart();
        reloadCache();
    }
    
    /**
     * Fits starting from the current zoom, so the result is never lower than the current level.
     */
    protected void setZoomWindow(RectangleGEO rectangle) {
        setZoomWindow(rectangle, data.zoom);
    }

    /**
     * Centers on the middle of the rectangle and picks the highest zoom from initialZoom to
     * zoomMax at which the rectangle is smaller than the panel. Each level doubles the pixel size:
     * a 300 x 200 box at zoom 14 in an 800 x 600 panel fits at 15 (600 x 400) but not at 16, so 15
     * is used.
     */
    protected void setZoomWindow(RectangleGEO rectangle, int initialZoom) {

        PointGEO PA = rectangle.getPA();
        PointGEO PB = rectangle.getPB();

        PointGEO center = new PointGEO((PA.getLatitude() + PB.getLatitude()) / 2, (PA.getLongitude() + PB.getLongitude()) / 2);

        int newzoom = initialZoom;
        for (int i = initialZoom; i <= data.zoomMax; i++) {

            int x1 = (int) OSM.mercator.longitudeToX(PA.getLongitude(), i);
            int y1 = (int) OSM.mercator.latitudeToY(PA.getLatitude(), i);
            int x2 = (int) OSM.mercator.longitudeToX(PB.getLongitude(), i);
            int y2 = (int) OSM.mercator.latitudeToY(PB.getLatitude(), i);
            int w = x2 - x1;
            int h = y2 - y1;

            if (w < getWidth() && h < getHeight()) {
                // Later levels overwrite earlier ones, so the last level that fits is kept.
                newzoom = i;
            }

        }

        // When the result is below zoomMin, the map does not move; only MapTileGeneralEdition
        // shows a toast saying the selection stays selected.
        if (newzoom < data.zoomMin) {
            newzoom = data.zoomMin;

            if (this instanceof MapTileGeneralEdition) {
                toast.show(getWindow(this), Shared.getMessage("The selected device(s) cannot be displayed on the map in conjunction with the other devices, it is outside the minimum zoom level allowed. It is still selected") + ".", (byte) 1, false);
            }

            return;
        }

        // With a GeographicArea marked, the fit can zoom out but not in past the current level.
        setLocationCenter(center.getLatitude(), center.getLongitude(), data.listMarkedDevices.stream().anyMatch(dev -> dev instanceof GeographicArea) ? Math.min(data.zoom, newzoom) : newzoom);
        data.zoomWindow = new Rectangle(0, 0, 0, 0);
        timerMovement.restart();
        data.mapTileApproach.reload();
        reload();

    }
    
    /**
     * Replaces the marked list with the devices in the rectangle, taking each group apart into its
     * members, tells the layout with source 0, and clears the rectangle.
     */
    protected void setMultiSelectionWindow(RectangleGEO rectangle) {

        data.listMarkedDevices.clear();

        List<Object> lobjects = data.getMultiSelectedDevices(rectangle, true);

        for (Object object : lobjects) {
            if (object instanceof Device) {
                data.listMarkedDevices.add(object);
            } else if (object instanceof MapDeviceMerge) {
                MapDeviceMerge merge = (MapDeviceMerge) object;
                for (Device mergeDevice : merge.ldevice) {
                    data.listMarkedDevices.add(mergeDevice);
                }
            }
        }

        callListenerSelectedDevices(data.listMarkedDevices, (byte) 0);
     
        data.zoomWindow = new Rectangle(0, 0, 0, 0);
        timerMovement.restart();
        reload();

    }
    
    protected void callListenerSelectedDevices(List<Object> lobjects, byte source) {
        // Has no null check, unlike the other calls: layoutMapListener must be set before a
        // multi-select finishes.
        layoutMapListener.selectedDevices(lobjects, source);
    }

    /**
     * Ajusta el desplazamiento del mapa a sus límites.
     */
    
    protected void checkMapBounds() {
        // Turns the limits into world pixels and moves the drag offset back until the viewport
        // edge stops at a limit. Example on X: MINX 1000, centerx 1500, width 800, tmx 200 give a
        // left edge of 900, so tmx becomes 100.
        int MINX = (int) OSM.mercator.longitudeToX(data.longitudeMin, data.zoom);
        int MINY = (int) OSM.mercator.latitudeToY(data.latitudeMin, data.zoom);
        int MAXX = (int) OSM.mercator.longitudeToX(data.longitudeMax, data.zoom);
        int MAXY = (int) OSM.mercator.latitudeToY(data.latitudeMax, data.zoom);

        int centerx = (int) OSM.mercator.longitudeToX(data.longitude, data.zoom);
        int centery = (int) OSM.mercator.latitudeToY(data.latitude, data.zoom);
        
        int currentMinX = centerx - (getWidth() / 2) - data.tmx;
        int currentMinY = centery - (getHeight() / 2) - data.tmy;
        int currentMaxX = centerx + (getWidth() / 2) - data.tmx;
        int currentMaxY = centery + (getHeight() / 2) - data.tmy;

        if (currentMinX < MINX) {
            data.tmx = data.tmx - (MINX - currentMinX);
        }

        if (currentMinY < MINY) {
            data.tmy = data.tmy - (MINY - currentMinY);
        }

        if (currentMaxX > MAXX) {
            data.tmx = data.tmx + (currentMaxX - MAXX);
        }

        if (currentMaxY > MAXY) {
            data.tmy = data.tmy + (currentMaxY - MAXY);
        }
        
    }

    protected void showMenu(MouseEvent e) {

        // Only popup-trigger events open the menu; other mouse events pass through.
        if (e.isPopupTrigger()) {
            showMenu(e.getX(), e.getY(), false);
            return;
        }

    }

    /**
     * Shows the device menu when a device is under the cursor; otherwise refreshes the device layers and shows the navigation menu.
     * @param x
     * @param y
     * @param top
     */
    
    private void showMenu(int x, int y, boolean top) {
        
        // The menu depends on what is under the point: with no device, the navigation popup opens
        // above the point using its packed height; otherwise a device menu is built.
        data.operationMenu = true;
        PointGEO PA = data.screenToGEOM(0, 0);
        PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
        RectangleGEO R = new RectangleGEO(PA, PB);

        // The popup selection is kept, because the device menu actions and focusSelectedDevices
        // read it later.
        data.listSelectedDevicesPopup = data.getSelectedDevices(R, x, y, true);

        if (data.listSelectedDevicesPopup.size() == 0) {
            Dimension dimension = data.popupMenu.getPreferredSize();
            // Refreshing first lets the zoom radios and device-type items show the current state
            // when the menu opens.
            refreshDeviceLayers();
            showMenuNavigation(x, (int) (y - dimension.getHeight()));
        } else {
            showMenuDevice(x, y);
        }
    }

    private void showMenuNavigation(int x, int y) {
        data.popupMenu.show(this, x, y);
    }

    /**
     * Used to display the menu on right clicking a Device.
     * @param x
     * @param y
     */
  
    protected void showMenuDevice(int x, int y) {
        // Builds a new device menu each time. "Select" opens property windows for all picked
        // devices, and "Center" fits the view around them. Type-specific items follow from the
        // first picked object.
        FlatPopupMenu popupMenu = new FlatPopupMenu();

        // Menu item general.
        
        FlatMenuItem menuItem = new FlatMenuItem();
        menuItem.setText(Shared.getMessage("Select"));
        popupMenu.add(menuItem);
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Windows are opened on a later pass of the event queue, after the menu has
                // closed.
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        for (Object object : data.listSelectedDevicesPopup) {
                            if (object instanceof Device) {
                                GuiManager.openDeviceWindowProperties(((Device) object));
                            }
                        }
                    }
                });

            }
        });

        menuItem = new FlatMenuItem();
        menuItem.setText(Shared.getMessage("Center"));
        popupMenu.add(menuItem);
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                
                focusSelectedDevices();
                
            }
        });
        
        // Menu item específico.
        
        Object currentSelectedObject = data.listSelectedDevicesPopup.get(0);
        
        // The menu is shown only when the first picked object is a Device; showMenu calls this
        // only with a non-empty list, so get(0) has an element.
        if (currentSelectedObject instanceof Device) {
            Device currentSelectedDevice = (Device) currentSelectedObject;
            
            DropDownManager.addDropDownCommands((List) data.listSelectedDevicesPopup, popupMenu, SwingUtilities.getWindowAncestor(this));
            if (currentSelectedDevice != null) {
                    
                    if (currentSelectedDevice instanceof Camera) {
                        showMenuDevice(popupMenu, (Camera) currentSelectedDevice);
                    } else if (currentSelectedDevice instanceof Vehicle) {
                        showMenuDevice(popupMenu, (Vehicle) currentSelectedDevice);
                    } else if (currentSelectedDevice instanceof Customs) {
                        showMenuDevice(popupMenu, (Customs) currentSelectedDevice);
                    }

                    // Shared command items are added only when all picked devices are of the same
                    // type.
                    if (Shared.model.modelDevices.hasSameTypeDevices(data.listSelectedDevicesPopup)) {
                            Shared.model.modelCommands.addDropdownCommands(popupMenu, (List) data.listSelectedDevicesPopup, getWindow(this));
                    }
                    
            }
            
            // Muestran el menu.
        
            popupMenu.show(this, x, y);
        } 
        
    }

    private void showMenuDevice(FlatPopupMenu popupMenu, Camera camera) {
        // There may be multiple transcoders, so go over them.
        
        FlatMenu menuItemTranscoders = new FlatMenu();
        // Share submenu: a command to share or unshare all transcoders, then one checkbox per
        // transcoder.
        menuItemTranscoders.setText(Shared.getMessage("Share"));

        FlatMenuItem menuItemShareAll = new FlatMenuItem(Shared.getMessage("Share all"));
        menuItemShareAll.addActionListener(e -> {
            // Sends one command with an entry per transcoder set to shared. The local status flags
            // are set to true at once, without waiting for the reply.
            CameraCommands commands = (CameraCommands) camera.getDeviceCommandsEmpty();

            for (CameraStatusTranscoder statusTranscoder : camera.getDeviceStatus().ltranscoder) {
                CameraCommandsTranscoder commandsTranscoder = new CameraCommandsTranscoder();
                commandsTranscoder.transcoder = statusTranscoder.transcoder;
                commandsTranscoder.shared = 1;
                commands.ltranscoders.add(commandsTranscoder);

                statusTranscoder.shared = true;
            }

            try {

                String feedback = InvokesCamera.sendCommands(camera, commands).getValue()[0].toString();

            } catch (Exception ex) {
            }

        });

        FlatMenuItem menuItemUnShareAll = new FlatMenuItem(Shared.getMessage("Unshare all"));
        menuItemUnShareAll.addActionListener(e -> {
            // Only transcoders that resolve to a known device marked inhibible are unshared, and
            // only their local flags change.
            CameraCommands commands = (CameraCommands) camera.getDeviceCommandsEmpty();

            for (CameraStatusTranscoder statusTranscoder : camera.getDeviceStatus().ltranscoder) {
                VideoTranscoder transcoder = (VideoTranscoder) Shared.model.modelDevices.getDevice(statusTranscoder.transcoder);
                if (transcoder != null && transcoder.getDeviceInformation().inhibible) {
                    CameraCommandsTranscoder commandsTranscoder = new CameraCommandsTranscoder();
                    commandsTranscoder.transcoder = statusTranscoder.transcoder;
                    commandsTranscoder.shared = 0;
                    commands.ltranscoders.add(commandsTranscoder);

                    statusTranscoder.shared = false;
                }
            }

            try {
                InvokesCamera.sendCommands(camera, commands).getValue();
            } catch (Exception ex) {
            }

        });

        menuItemTranscoders.add(menuItemShareAll);
        menuItemTranscoders.add(menuItemUnShareAll);

        for (CameraStatusTranscoder transcoder : camera.getDeviceStatus().ltranscoder) {
            VideoTranscoder transcoderDevice = (VideoTranscoder) Shared.model.modelDevices.getDevice(transcoder.transcoder);
            // The label is the transcoder device when known, otherwise its identifier. The
            // identifier is also stored as the item name, where the action reads it.
            FlatMenuItemCheck flatMenuItemCheck = new FlatMenuItemCheck(transcoderDevice != null ? transcoderDevice.toString() : transcoder.transcoder);
            flatMenuItemCheck.setSelected(transcoder.shared);
            flatMenuItemCheck.setName(transcoder.transcoder);

            // If transcoderDevice is null, the item stays enabled.
            if(transcoderDevice != null) {
                // A transcoder that cannot be inhibited is shown but disabled.
                flatMenuItemCheck.setEnabled(transcoderDevice.getDeviceInformation().inhibible);
            }

            flatMenuItemCheck.setStayOpen(true);
            flatMenuItemCheck.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // A command is sent only when the checkbox differs from the stored status, so
                    // toggling back and forth sends nothing extra.
                    if (((FlatMenuItemCheck)e.getSource()).isSelected() != transcoder.shared) {
                        try {

                            CameraCommandsTranscoder commandsTranscoder = new CameraCommandsTranscoder();
                            commandsTranscoder.transcoder = ((FlatMenuItemCheck)e.getSource()).getName();
                            commandsTranscoder.shared = ((FlatMenuItemCheck)e.getSource()).isSelected() ? 1 : 0;

                            CameraCommands commands = (CameraCommands) camera.getDeviceCommandsEmpty();
                            commands.ltranscoders.add(commandsTranscoder);

                            boolean result = (Boolean) InvokesCamera.sendCommands(camera, commands).getResponse();

                        } catch (Exception ex) {
                        }
                    }
                }
            });
            menuItemTranscoders.add(flatMenuItemCheck);
        }

        popupMenu.add(menuItemTranscoders);

        popupMenu.addSeparator();

        FlatMenuItem menuItemMonitor = new FlatMenuItem();
        menuItemMonitor.setText(Shared.getMessage("Monitor"));
        popupMenu.add(menuItemMonitor);
        
        menuItemMonitor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                try {
                    Object selectedObject = data.listSelectedDevicesPopup.get(0);
                    if (selectedObject instanceof Device) {
                        Device selectedDevice = (Device) selectedObject;
                        // Starts the viewer under a timestamp identifier with the device number
                        // padded to four digits, e.g. 7 becomes "0007"; an IOException shows an
                        // error dialog.
                        Shared.model.modelVideoViewer.startVideoViewer(String.valueOf(System.currentTimeMillis()), selectedDevice.getDeviceInformation().getNumberFormatted("%1$04d"), ModelVideoViewer.MONITOR);
                    }
                } catch (IOException ex) {
                    FlatDialog.showDialog(getWindow(MapTileGeneral.this), Shared.getMessage("Error"), Shared.getMessage("Error opening videoviever monitor"), true, (byte) 3);
                }
            
            }
            
        });
      
    }

    
    private void showMenuDevice(FlatPopupMenu popupMenu, Vehicle vechile) {

        // Follow item: picking the followed device again stops following; picking another device
        // follows it instead, and timer() recenters on it on each tick.
        popupMenu.addSeparator();

        FlatMenuItem menuItem = new FlatMenuItem();
        menuItem.setText(Shared.getMessage(followButtonText));
        popupMenu.add(menuItem);
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    Object followObject = data.listSelectedDevicesPopup.get(0);
                    if (followObject instanceof Device) {
                        Device followDevice = (Device) followObject;

                        if (followedDevice != null && followedDevice.getIdentifier().equals(followDevice.getIdentifier())) {
                            followButtonText = "Follow";
                            followedDevice = null;
                        } else {
                            followButtonText = "Unfollow";
                            followedDevice = followDevice;
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Adds an item that opens manual vehicle registration for the first picked device as Customs.
     */
    private void showMenuDevice(FlatPopupMenu popupMenu, Customs customs) {

        popupMenu.addSeparator();

        FlatMenuItem menuItem = new FlatMenuItem();
        menuItem.setText(Shared.getMessage("Vehicle manual registration"));
        popupMenu.add(menuItem);

        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                try {
                    Object selectedObject = data.listSelectedDevicesPopup.get(0);
                    if (selectedObject instanceof Device) {
                        Device selectedDevice = (Device) selectedObject;
                        GuiManager.newWindowVehicleManualRegistration((Customs) selectedDevice);
                        
                    }
                } catch (Exception ex) {
                   
                }

            }

        });

    }

    /**
     * Syncs the zoom radios and information checkboxes with data, then rebuilds the device-type
     * submenu from the current device groups.
     */
    protected void refreshDeviceLayers() {
        
        // Si el menú de zooms no se ha creado, no hay nada que actualizar.
        
        if (data.itemZooms == null) {
            // itemZooms is null until the navigation menu exists, and a resize can trigger reload
            // before that.
            return;
        }

        for (int i = 0; i < data.itemZooms.length; i++) {
            Zoom zoom = (Zoom) data.itemZooms[i].getObject();
            
            // Checking the matching item is enough; the ButtonGroup unchecks the others.
            if (zoom.zoom == data.zoom) {
                data.itemZooms[i].setSelected(true);
            }
        
        }

        data.itemLocationMap.setSelected(data.visibleTileApproach);
        data.itemLocationInformation.setSelected(data.visibleLocationInformation);

        // Items are rebuilt every time. Each maps a group's canonical name to an entry in
        // visibleDevicesTypes, which paintDevices compares with each device's class name.
        data.menuDevices.removeAll();
        try {
            for (Class<?> deviceGroup : Shared.model.modelDevices.getGroups()) {
                
                FlatMenuItemCheck itemcheck = new FlatMenuItemCheck();
                
                itemcheck.setText(Shared.getMessage(deviceGroup.getCanonicalName()));
                itemcheck.setName(deviceGroup.getCanonicalName());
                itemcheck.setSelected(data.visibleDevicesTypes.containsKey(deviceGroup.getCanonicalName()));
                
                itemcheck.setStayOpen(true);
                itemcheck.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        
                        FlatMenuItemCheck item = (FlatMenuItemCheck) e.getSource();
                        if (item.isSelected()) {
                            data.visibleDevicesTypes.put(item.getName(), item);
                        } else {
                            data.visibleDevicesTypes.remove(item.getName());
                        }
                    
                    }
                });

                // Los tipos nuevos se muestran por defecto la primera vez.

                if (!data.visibleDevicesTypesAlreadyLoaded.containsKey(itemcheck.getName())) {
                    // A group seen for the first time starts visible and is recorded, so a later
                    // uncheck by the user is not undone by the next rebuild.
                    itemcheck.setSelected(true);
                    data.visibleDevicesTypesAlreadyLoaded.put(itemcheck.getName(), 1);
                    data.visibleDevicesTypes.put(itemcheck.getName(), itemcheck);
                }

                // Se añaden como elementos al menu de capas.
                
                data.menuDevices.add(itemcheck);
            }
        } catch (Exception ex) {
        }
        
    }

    /**
     * Selecciona un dispositivo en el mapa.
     * @param lDevice
     */
    
    public void selectDevices(List<Device> lDevice) {
        // The popup list is filled first, because setLocation and focusSelectedDevices read it to
        // fit the view.
        data.listSelectedDevicesPopup.clear();
        data.listSelectedDevicesPopup.addAll(lDevice);
        if (lDevice == null || lDevice.isEmpty())
            return;
        data.listMarkedDevices.clear();

        // One device is centered at its own zoom; several are fitted together through
        // focusSelectedDevices.
        if (lDevice.size() == 1) {
            setLocation(lDevice.get(0));
        } else {
            for (Device device : lDevice) {
                if (!data.listMarkedDevices.contains(device)) {
                    data.listMarkedDevices.add(device);
                }
            }
            focusSelectedDevices();
        }

        reload();
        
        repaint();
    }

    /**
     * Deselcionar dispositivos del mapa.
     */
    
    public void deselectDevices() {
        // Clears both lists and repaints so the highlights disappear at once.
        data.listClickedDevices.clear();
        data.listMarkedDevices.clear();
        repaint();
    }

    /**
     * Removes one object from both lists without repainting; the next paint shows the change.
     */
    public void deselectDevice(Object object) {
        data.listClickedDevices.remove(object);
        data.listMarkedDevices.remove(object);
    }
    
    public boolean isSharedGeometry() {
        return sharedGeometry;
    }

    public void setSharedGeometry(boolean sharedGeometry) {
        this.sharedGeometry = sharedGeometry;
    }
    
    /**
     * Drawing and mouse handling use the polyline through this getter, so a polyline set with
     * setGeometryPolyline takes effect at once.
     */
    public GeometryPolyLine getGeometryPolyline() {
        return geometryPolyline;
    }
    
    public void setGeometryPolyline(GeometryPolyLine geometryPolyline) {
        this.geometryPolyline = geometryPolyline;
    }

    /**
     * @return retorna una sección de la geometría del mapa.
     */
    
    public GeometrySection getGeometrySection() {
        return geometrySection;
    }

    /**
     * @param geometrySection establece una sección de geometría para el mapa.
     */
    
    public void setGeometrySection(GeometrySection geometrySection) {
        this.geometrySection = geometrySection;
    }
    
    /**
     * Applies saved window settings: center and zoom (no tile request), the visible device types,
     * and the map layers to show.
     */
    public void setConfiguration(ParametersWindow pw) {
        
        // Ubicación del mapa, zoom, etc.
        
        setLocationCenter(pw.latitude, pw.longitude, pw.zoom);

        // Dispositivos Layers
        
        if (pw.deviceLayers != null) {
            // The given device types replace the visible set and all start checked; the submenu
            // itself is rebuilt later by refreshDeviceLayers.
            setconfiguration = true;

            data.visibleDevicesTypes.clear();
            for (String deviceLayer : pw.deviceLayers) {
                FlatMenuItemCheck itemcheck = new FlatMenuItemCheck();
                itemcheck.setText(Shared.getMessage(deviceLayer));
                itemcheck.setName(deviceLayer);                
                itemcheck.setSelected(data.visibleDevicesTypes.containsKey(deviceLayer));
                itemcheck.setStayOpen(true);
                itemcheck.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        FlatMenuItemCheck item = (FlatMenuItemCheck) e.getSource();
                        if (item.isSelected()) {
                            data.visibleDevicesTypes.put(item.getName(), item);
                        } else {
                            data.visibleDevicesTypes.remove(item.getName());
                        }
                    }
                });

                itemcheck.setSelected(true);
                data.visibleDevicesTypes.put(itemcheck.getName(), itemcheck);
            }
        }
  
        // Map layers
        
        if (pw.mapLayers != null) {
            // Layers that this map had shown are hidden globally, then each listed identifier is
            // shown and recorded as visible for this map.
            data.layers = OSM.getLayers();

            Iterator<String> iterator = data.visibleLayersHash.keySet().iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                OSM.getLayerById(next).setVisible(false);
            }
            data.visibleLayersHash.clear();

            for (int i = 0; i < pw.mapLayers.length; i++) {
                Layer layer = OSM.getLayerById(pw.mapLayers[i]);
                layer.setVisible(true);
                data.visibleLayersHash.put(layer.getIdentifier(), layer);
            }
        }

    }
    
    /**
     * Builds an icon-only button with no focus, rollover or selection border; its name is the key
     * used by MyButtonMapListener.
     */
    private FlatButton createButtonMap(String name, String icon) {
        FlatButton button = new FlatButton();
        button.setName(name);
        button.setIcon(Resources.getResourceURL(icon));
        button.setPreferredSize(new Dimension(button.getStringWidth(), 0));
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.getLook().focus = false;
        button.getLook().borderRollover = false;
        button.getLook().borderSelected = false;
        button.revalidate();
        return button;        
    }
    
    // Clase para la interación de los botones.
    
    protected class MyButtonMapListener extends MouseAdapter{

        /**
         * Repeat timer for the arrow buttons; mouseReleased stops it.
         */
        private Timer timer = null;
        
        @Override
        public void mousePressed(MouseEvent e) {
            
            FlatButton button = (FlatButton)e.getSource();
            
            // Stops a repeat left from an earlier press.
            if (timer != null) {
                timer.stop();
            }
            
            switch (button.getName()) {
                // Each step changes the drag offset by 50 pixels: top raises tmy, so the content
                // moves down and more of the north comes into view. Nothing is reloaded here; the
                // offset is only painted.
                case "top":
                    data.tmy += 50;
                    break;
                case "left":
                    data.tmx += 50;
                    break;
                case "bottom":
                    data.tmy -= 50;
                    break;
                case "right":
                    data.tmx -= 50;
                    break;
                case "center":
                    data.tmx = 0;
                    data.tmy = 0;
                    // The center button drops any offset, goes back to the default view and
                    // reloads all tiles.
                    data.zoom = data.defaultZoom;
                    data.latitude = data.defaultLatitude;
                    data.longitude = data.defaultLongitude;
                    
                    // Se vacia el cache.
                    
                    reloadCache();
                    break;
                case "minus":
                    setZoom(data.zoom - 1);
                    break;
                case "plus":
                    setZoom(data.zoom + 1);
                    break;
                case "menu":
                    // Opens the same menu as a right click at the button's top-left.
                    showMenu(buttonMenu.getX(), buttonMenu.getY(), true);
                    break;
            }
            
           switch (button.getName()) {
                case "top":
                case "left":
                case "bottom":
                case "right":
                    // After the first step, the offset is clamped and a 100 ms timer repeats the
                    // same 50-pixel step while the button stays pressed.
                    checkMapBounds();
                    timer = new Timer(100, new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            switch (button.getName()) {
                                case "top":
                                    data.tmy += 50;
                                    break;
                                case "left":
                                    data.tmx += 50;
                                    break;
                                case "bottom":
                                    data.tmy -= 50;
                                    break;
                                case "right":
                                    data.tmx -= 50;
                                    break;
                            }
                        checkMapBounds();
                        }
                    });
                    timer.start();
                    break;
            } 
            
        }
        
        @Override
        public void mouseReleased(MouseEvent e) {
            // Ends the repeat whether or not it started.
            if (timer != null) {
                timer.stop();
            }
            timer = null;
        }
      
    }
    
    private class MyMapTileListener extends MapTileListener {

        @Override
        public void position(PointGEO pointGEO) {
            // A position chosen on the overview becomes the main map center, and tiles are
            // requested for it.
            data.latitude = pointGEO.getLatitude();
            data.longitude = pointGEO.getLongitude();
            reload();
        }

        @Override
        public void selected(List<Device> lDevice) {
           
        }
        
        @Override
        public void repaintApproach() {
            // The overview is drawn inside this panel, so it needs the whole panel repainted.
            repaint();
        }

    }

    private class MyPopupMenuListener implements PopupMenuListener {
        @Override
        public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
        }
        
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // Takes a text snapshot of the visible layers and device types when the popup opens.
            data.selectedLayers = data.getTextVisibleLayers() + data.getTextExternalVisibleLayers();
            data.selectedDevicesTypes = data.getTextSelectedDevicesTypes();
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            
            String selectedLayers = data.getTextVisibleLayers() + data.getTextExternalVisibleLayers();
            String selectedDevicesTypes = data.getTextSelectedDevicesTypes();

            // Any change made while the menu was open adds a history entry. Only a layer change
            // reloads the tiles, since device types affect only what paintDevices draws.
            if (!data.selectedLayers.equals(selectedLayers) || !data.selectedDevicesTypes.equals(selectedDevicesTypes)) {
               data.addHistory();
            }

            if (!data.selectedLayers.equals(selectedLayers)) {
                data.selectedLayers = selectedLayers;
                reloadCache();
            }
            
        }
        
    }

    private class MyWaitCursorListener implements FocusListener {
        @Override
        public void focusGained(FocusEvent e) {
        }
        
        @Override
        public void focusLost(FocusEvent e) {
            waitcursor = null;
            setOperation(data.operation);
        }
        
    }
    
    // Temporizador que muestra el detalle de los dispositivos agrupados bajo el ratón.
    
    private class MyTimerActionListener implements ActionListener  {
        /**
         * Last point for which a group popup was shown, starting off-screen.
         */
        private Point2D.Double P = new Point2D.Double(-1, -1);
        
        @Override
        public void actionPerformed(ActionEvent e) {
           
            // The timer repeats every 600 ms; if the pointer has not moved since the last popup,
            // no new popup opens on each tick.
            if (P.getX() == data.mouseMoved.getX() && P.getY() == data.mouseMoved.getY()) {
                return;
            }
            
            P = new Point2D.Double(data.mouseMoved.getX(), data.mouseMoved.getY());
            PointGEO PA = data.screenToGEOM(0, 0);
            PointGEO PB = data.screenToGEOM(getWidth(), getHeight());
            RectangleGEO R = new RectangleGEO(PA, PB);

            List<Object> selected = data.getSelectedDevices(R, (int)P.getX(), (int)P.getY(), false);

            for (Object object : selected) {
                // Popups open only when the window is active. The height allows 24 pixels per
                // device plus 96, e.g. 5 devices give 216 pixels, at a fixed width of 1024.
                if (object instanceof MapDeviceMerge && window.isWindowActive()) {

                    MapDeviceMerge merge = (MapDeviceMerge) object;
                    FlatPopup popupMerge = merge.getPopup();
                    popupMerge.setPreferredSize(new Dimension(1024, merge.ldevice.size() * 24 + 96));
                    popupMerge.show(MapTileGeneral.this, (int)P.getX(), (int)P.getY());
                }
            }
            
        }
        
    }
        
    private class MyTimerWheelZoomActionListener implements ActionListener {

        private Mutex mutex = new Mutex();

        @Override
        public void actionPerformed(ActionEvent e) {

            // Locked so that runs of this zoom cannot overlap.
            mutex.lockWrite();

            try {
                // Stopped at once so the timer fires once per burst of wheel notches.
                timerWheelZoom.stop();

                // With no pointer position yet, the map zooms on its current center.
                if (data.mouseMoved == null) {
                    setZoom(data.newZoom);
                    return;
                }

                if (data.zoom == data.newZoom) {
                    return;
                }

                // Offset of the pointer from the panel center, used to keep the point under the
                // pointer in place.
                PointGEO currentCenter = data.screenToGEOM(getWidth() / 2, getHeight() / 2);
                double tx = data.mouseMoved.getX() - (getWidth() / 2);
                double ty = data.mouseMoved.getY() - (getHeight() / 2);

                if (data.newZoom < data.zoom) {
                    int newxcenter = (int) OSM.mercator.longitudeToX(currentCenter.getLongitude(), data.newZoom);
                    int newycenter = (int) OSM.mercator.latitudeToY(currentCenter.getLatitude(), data.newZoom);
                    double metersOnePixel1 = Math.abs(OSM.mercator.distanceOnePixel(currentCenter.getLatitude(), data.zoom));
                    double metersOnePixel2 = Math.abs(OSM.mercator.distanceOnePixel(currentCenter.getLatitude(), data.newZoom));
                    // Ratio of meters per pixel, old level over new, e.g. 0.5 for zoom 15 to 14.
                    // Example with a pointer 100 px right of center: the center moves 50 new
                    // pixels left, so the point under the pointer stays put.
                    double relation = metersOnePixel1 / metersOnePixel2;
                    PointGEO C = new PointGEO((int) (newycenter - ty * relation), (int) (newxcenter - tx * relation), data.newZoom);
                    // The center is set at the old zoom so that setZoom sees a change and reloads;
                    // passing newZoom here would make setZoom return early.
                    setLocationCenter(C.getLatitude(), C.getLongitude(), data.zoom);
                    setZoom(data.newZoom);
                } else if (data.newZoom > data.zoom) {
                    // Zooming in moves the new center toward the pointer by its screen offset,
                    // which keeps the pointer point fixed for a one-level step.
                    int newxcenter = ((int) OSM.mercator.longitudeToX(currentCenter.getLongitude(), data.newZoom)) + ((int) tx);
                    int newycenter = ((int) OSM.mercator.latitudeToY(currentCenter.getLatitude(), data.newZoom)) + ((int) ty);
                    PointGEO C = new PointGEO(newycenter, newxcenter, data.newZoom);
                    setLocationCenter(C.getLatitude(), C.getLongitude(), data.zoom);
                    setZoom(data.newZoom);
                }
            } catch (Exception ex) {
            } finally {
                mutex.releaseWrite();
            }

        }

    }
    
    private class MyTimerMovement implements ActionListener {

        /**
         * Snapshot of the last recorded view; it starts at zero, so the first firing always
         * records.
         */
        private double latitude = 0;
        private double longitude = 0;
        private double zoom = 0;

        @Override
        public void actionPerformed(ActionEvent evt) {
            
            try {
                // Fires 10 seconds after the last restart and adds history only when the center or
                // zoom differs from the snapshot; it then stops until restarted.
                if (data.latitude != latitude || data.longitude != longitude || data.zoom != zoom) {
                    data.addHistory();
                }
                latitude = data.latitude;
                longitude = data.longitude;
                zoom = data.zoom;
            } catch (Exception ex) {
            }
            
            timerMovement.stop();
        }
    }
    
    /**
     * Copies the view settings into a transfer object. Its visible-layer map gets every globally
     * visible layer by name plus this map's visible layer identifiers, each with the value "1".
     */
    public MapTileGeneralConfigurationData getMapTileConfigurationData(){
        MapTileGeneralConfigurationData dataConfiguration = new MapTileGeneralConfigurationData();
        dataConfiguration.name = data.name;
        dataConfiguration.defaultLatitude = data.defaultLatitude;
        dataConfiguration.defaultLongitude = data.defaultLongitude;
        dataConfiguration.defaultZoom = data.defaultZoom;
        dataConfiguration.latitude = data.latitude;
        dataConfiguration.longitude = data.longitude;
        dataConfiguration.zoom = data.zoom;
        dataConfiguration.tileSecurity = data.tileSecurity;
        dataConfiguration.latitudeMin = data.latitudeMin;
        dataConfiguration.longitudeMin = data.longitudeMin;
        dataConfiguration.latitudeMax = data.latitudeMax;
        dataConfiguration.longitudeMax = data.longitudeMax;
        dataConfiguration.zoomMin = data.zoomMin;
        dataConfiguration.zoomMax = data.zoomMax;
        dataConfiguration.zoomTime = data.zoomTime;
        dataConfiguration.rotationAngle = data.rotationAngle;
        dataConfiguration.visibleTileApproach = data.visibleTileApproach;
        dataConfiguration.visibleLocationInformation = data.visibleLocationInformation;
        dataConfiguration.userSelected = data.userSelected;
        dataConfiguration.visibleLayersHash.clear();
        for(Layer layer: OSM.getLayers()){
            if(layer.isVisible()){
                dataConfiguration.visibleLayersHash.put(layer.getName(), "1");
            }
        }
        Iterator<String> iterator = data.visibleLayersHash.keySet().iterator();
        while(iterator.hasNext()) {
            String next = iterator.next();
            dataConfiguration.visibleLayersHash.put(next, "1");
        }
        return dataConfiguration;
    }
    
    /**
     * Copies the saved fields back without reloading; callers must reload or reloadCache to see
     * them. Visible layers are not restored here.
     */
    public void setMapTileConfigurationData(MapTileGeneralConfigurationData dataConfiguration){
        try {
            data.name = dataConfiguration.name;
            data.defaultLatitude = dataConfiguration.defaultLatitude;
            data.defaultLongitude = dataConfiguration.defaultLongitude;
            data.defaultZoom = dataConfiguration.defaultZoom;
            data.latitude = dataConfiguration.latitude;
            data.longitude = dataConfiguration.longitude;
            data.zoom = dataConfiguration.zoom;
            data.tileSecurity = dataConfiguration.tileSecurity;
            data.latitudeMin = dataConfiguration.latitudeMin;
            data.longitudeMin = dataConfiguration.longitudeMin;
            data.latitudeMax = dataConfiguration.latitudeMax;
            data.longitudeMax = dataConfiguration.longitudeMax;
            data.zoomMin = dataConfiguration.zoomMin;
            data.zoomMax = dataConfiguration.zoomMax;
            data.zoomTime = dataConfiguration.zoomTime;
            data.rotationAngle = dataConfiguration.rotationAngle;
            data.visibleTileApproach = dataConfiguration.visibleTileApproach;
            data.visibleLocationInformation = dataConfiguration.visibleLocationInformation;
            data.userSelected = dataConfiguration.userSelected;
        } catch(Exception e){
            
        }
    }
    
    public void addListener(MapTileListener mapTileListener) {
        // Listeners get the clicked position in section and editing modes.
        listeners.add(mapTileListener);
    }
    
    public void removeListener(MapTileListener mapTileListener) {
        listeners.remove(mapTileListener);
    }
    
    public void clearListener(MapTileListener mapTileListener) {
        // Removes all listeners, whatever the argument.
        listeners.clear();
         
    }
    
    public void dispose(){
        try {
            // Removing the global dispatcher stops this map reacting to keys in the application
            // after it is discarded.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispacher);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first group whose area intersects the shape, or null. The list order therefore
     * decides which group a device joins when several overlap it.
     */
    protected MapDeviceMerge getDeviceMerge(List<MapDeviceMerge> lmerge, Shape points) {
        for (MapDeviceMerge merge : lmerge) {
            if (merge.intersects(points)) {
                return merge;
            }
        }
        return null;
    }
    
}
