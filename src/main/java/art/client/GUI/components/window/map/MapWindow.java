package art.client.GUI.components.window.map;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.FlatTreeDeviceListener;
import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeVms;
import art.client.GUI.components.alarms.AlarmsCustomFilter;
import art.client.GUI.components.alarms.AlarmsMainPanel;
import art.client.GUI.components.devices.list.DevicesListWindow;
import art.client.GUI.components.devices.window.cctv.mura.status.PanelMuraStatusLayout;
import art.client.GUI.components.devices.window.cctv.mura.status.PanelMuraStatusLayoutDiagram;
import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.PanelVideowallsLayouts;
import art.client.GUI.components.window.cctv.sequences.edit.PanelSequencesInformation;
import art.client.GUI.components.window.layersList.LayersController;
import art.client.GUI.components.window.map.dropdownmenu.DropDownManager;
import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.GUI.components.window.map.model.maps.MapTileGeneralData;
import art.client.GUI.components.window.map.model.maps.MapWindowData;
import art.client.GUI.components.window.map.schema.PanelMapSchema;
import art.client.GUI.components.window.map.video.MonitorVirtualKeyboard;
import art.client.GUI.components.window.map.view.maps.ListMap;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.GUI.listener.DeviceListener;
import art.client.invokes.InvokesMura;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatStack;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.general.ModelFile;
import art.library.model.transactions.client.AlarmsFilterConfigurationTransaction;
import art.library.model.transactions.client.ConfigurationTabMaps;
import art.library.model.transactions.client.MapTileGeneralConfigurationData;
import art.library.model.transactions.client.ParametersMapWindowDistribution;
import art.library.model.transactions.client.ParametersMapWindowDistributionSchema;
import art.library.model.transactions.client.ParametersWindow;
import art.library.osm.Layer;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Overrides the ArticWindow hooks reload, grants, timer, setConfiguration and dispose; each
 * forwards to the superclass version and adds the work for this window's map divisions, docked
 * panels or trees.
 */
public class MapWindow extends ArticWindow {

    // Device selected through left click (device is reference to a map selected device)
    private Device selectedDevice;

    // Device/s selected through left click (list devices is reference to map/schema, panel tree devices)
    private ArrayList<Device> lSelectedDevices;

    // All in one data for the map
    protected FlatToast toast;
    /**
     * Shared layout state: split panes, the four map tabbed panes, the per-division map lists and
     * the tree panels; data.maps entry i belongs to data.tabbedPaneMaps entry i, a pairing every
     * division lookup here relies on.
     */
    public MapWindowData data;
    /**
     * One listener instance given to every tile map and schema panel, through which they request a
     * new layout, add or remove maps and report map and device selection back to this window.
     */
    private MyLayoutMapListener layoutMapListener = new MyLayoutMapListener();

    // SubPanels
    private static MapTileGeneral lastSelectedMap = null;
    /**
     * Tile map of the current view, or null while a schematic is current; the command buttons fall
     * back to selectedSchematicMap when it is null.
     */
    private MapTileGeneral selectedMap = null;
    /**
     * Schematic panel of the current view; the selection handlers clear it when a tile map becomes
     * current and clear selectedMap when it is set.
     */
    private PanelScaleVectorGraphics selectedSchematicMap;

    // Main buttons
    private FlatButton buttonReload = null;
    /**
     * Menu-bar counterpart of buttonReload; both start the same asynchronous reload.
     */
    private FlatMenuItem menuReload = null;
    /**
     * Shown with the device's name when one device is selected; popupMenuCommands is rebuilt on
     * every click of either command button.
     */
    private FlatButton buttonCommands = null;
    private FlatPopupMenu popupMenuCommands = null;
    private FlatButton buttonDevices = null;
    /**
     * Devices of the tree folder node last selected, filled by the devices tree listener and
     * opened in a DevicesListWindow by buttonDevices; nodeNameWindowListDevices is the tab title
     * passed with them.
     */
    private List<Object> lDevicesWindowListDevices;
    private String nodeNameWindowListDevices;

    // Maps layour menu buttons
    private FlatButton buttonLayoutOptions = null;
    private FlatPopupMenu popupMenuOptions = null;
    /**
     * Direction order shared by every per-direction array and int argument in this class: 0 North,
     * 1 South, 2 West, 3 East. The strings also serve as switch keys in addOptionPanel and as
     * parts of the message keys of the layout submenus.
     */
    private String[] ldirection = new String[]{"North", "South", "West", "East"};
    /**
     * Icon file names, parallel to ldirection by index.
     */
    private String[] liconMenuOptions = new String[]{"layout-north.png", "layout-south.png", "layout-west.png", "layout-east.png"};
    /**
     * One tabbed pane per direction, used once two or more panels are docked in that direction;
     * with a single panel the component goes straight into the split pane.
     */
    public FlatTabbedPane[] lflatTabbedPaneMenuOptions = null;
    /**
     * Docked components per direction; the size of each list decides whether the divider shows and
     * whether the tabbed pane wraps them. reload, timer, dispose and camera selection also walk
     * these lists.
     */
    public List<java.awt.Component>[] lmenuOptionsPanel = null;
    /**
     * Per-direction submenus and items, created once in menuButtons and reattached to a new popup
     * on each click of the Layouts button; every item finds its direction from its index in its
     * own array.
     */
    private FlatMenu[] lmenuOptionsDirection = null;
    private FlatMenuItem[] litemClear = null;
    private FlatMenuItem[] litemAlarms = null;
    private FlatMenuItem[] litemVideoWall = null;
    private FlatMenuItem[] litemStackOptions = null;
    private FlatMenuItem[] litemVideoControl = null;

    // ListDevicesWindow
    private boolean treeDeviceIsSelected = false;
    private DevicesListWindow windowDeviceList;
    /**
     * Shown instead of buttonCommands when several devices of one exact class are selected.
     */
    private FlatButton buttonMultiCommands;

    // Stack panel trees
    private final int STACK_TREE_ALL_DEVICES = 1;
    private final int STACK_TREE_VMS_GENERAL_DEVICES = 2;
    private final int STACK_TREE_CAMERA_DEVICES = 3;
    private final int STACK_TREE_SEQUENCES = 4;
    private final int STACK_TREE_VIDEOWALL = 5;
    private int stackShowed = STACK_TREE_ALL_DEVICES;

    /**
     * True while the window chrome is visible; the F11 handler flips it each time it hides or
     * shows the bars.
     */
    public boolean f11Showing = true;

    /**
     * Every reload call starts its own single-thread executor, so this lock is what keeps two
     * reloads from running at the same time; a second call waits until the first finishes.
     */
    private final Object reloadLock = new Object();
    /**
     * Kept so dispose can remove it from the application-wide KeyboardFocusManager, which would
     * otherwise keep dispatching key events to this window after it closes.
     */
    private KeyEventDispatcher keyEventDispatcher;

    /**
     * Builds the window over a fresh OSM instance.
     */
    public MapWindow() {
        this(new OSM());
    }

    /**
     * Order matters: the split panes and the four map tabbed panes must exist before the menus,
     * the empty option areas and the first layout are set up, and buttonReload must exist before
     * reload disables it.
     */
    public MapWindow(final OSM osm) {
        super(Shared.configuration.getLocale());
        // Loads the user's layer definitions and stores the current OSM layer list before any map
        // is built; a failure is only logged.
        setUserLayers();
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map49.png"));
        setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/map49.png"));
        setTitle(Shared.getMessage("MapWindow"));
        toast = new FlatToast();

        data = new MapWindowData();

        data.osm = osm;
        data.panel = new FlatPanel();
        data.panel.setBorder(new EmptyBorder(0, 0, 0, 0));
        data.panel.setOpaque(false);
        data.panel.setLayout(new BorderLayout());
        // The top split pane starts collapsed, divider size 0 at location 0.0, so the north option
        // area takes no space until a panel is docked there.
        data.splitPaneTop = new FlatSplitPane(0);
        data.splitPaneTop.setOneTouchExpandable();
        data.splitPaneTop.setBorder(new EmptyBorder(0, 0, 0, 0));
        data.splitPaneTop.changeDividerSize(0);
        data.splitPaneTop.setDividerLocation(0.0);
        data.splitPaneTop.setPreferredSize(new Dimension(0, 0));
        // The bottom split pane is the outermost of the nest and gives the content a preferred
        // height of 700 pixels.
        data.splitPaneBottom = new FlatSplitPane(0);
        data.splitPaneBottom.setOneTouchExpandable();
        data.splitPaneBottom.setBorder(new EmptyBorder(0, 0, 0, 0));
        data.splitPaneBottom.setPreferredSize(new Dimension(0, 700));
        data.splitPaneWest = new FlatSplitPane(1);
        data.splitPaneWest.setOneTouchExpandable();
        data.splitPaneWest.setBorder(new EmptyBorder(0, 0, 0, 0));
        // The east split pane also starts with a zero divider size, hiding its option area until
        // something is docked.
        data.splitPaneEast = new FlatSplitPane(1);
        data.splitPaneEast.setOneTouchExpandable(0);
        data.splitPaneEast.setBorder(new EmptyBorder(0, 0, 0, 0));
        data.splitPaneEast.changeDividerSize(0);
        data.splitPaneEast.setDividerLocation(100.0);
        // Creates the four map tabbed panes now, because the first changeMapsDistribution call
        // below reads data.tabbedPaneMaps by index.
        createTabbedPanes();
        data.mapPanel = new FlatPanel();
        data.mapPanel.setMinimumSize(new Dimension(0, 0));
        data.mapPanel.setOpaque(false);
        data.mapPanel.setLayout(new BorderLayout());

        // One tabbed pane and one component list per direction; each tabbed pane reports closed
        // tabs to a FlatTabbedPaneListenerOptions that knows its direction index.
        lflatTabbedPaneMenuOptions = new MyFlatTabbedPane[ldirection.length];
        // Java cannot create an array of a parameterized type, so a raw ArrayList array is cast
        // through List<?>[].
        lmenuOptionsPanel = (List<java.awt.Component>[]) (List<?>[]) new ArrayList[ldirection.length];

        for (int i = 0; i < ldirection.length; i++) {
            lflatTabbedPaneMenuOptions[i] = new MyFlatTabbedPane();
            lflatTabbedPaneMenuOptions[i].allowTitleChange(false);
            lflatTabbedPaneMenuOptions[i].setFlatTabbedPaneListener(new FlatTabbedPaneListenerOptions(i));
            lmenuOptionsPanel[i] = new ArrayList<Component>();
        }

        // Zero preferred sizes let the divider locations, not the children's own sizes, decide
        // each split.
        data.splitPaneWest.setPreferredSize(new Dimension(0, 0));
        data.splitPaneEast.setPreferredSize(new Dimension(0, 0));
        data.mapPanel.setPreferredSize(new Dimension(0, 0));

        // Nesting from the inside out: mapPanel lies below the north area in splitPaneTop, which
        // is left of the east area in splitPaneEast, right of the west area in splitPaneWest, and
        // above the south area in splitPaneBottom; each pane's other side is its option area.
        data.splitPaneTop.setBottomComponent(data.mapPanel);
        data.splitPaneEast.setLeftComponent(data.splitPaneTop);
        data.splitPaneWest.setRightComponent(data.splitPaneEast);
        data.splitPaneBottom.setTopComponent(data.splitPaneWest);

        data.panel.add(data.splitPaneBottom, BorderLayout.CENTER);

        // Menu items and buttons are created before the option areas and the reload, which use
        // buttonReload.
        menuBar();
        menuButtons();
        content();

        // A null component with an empty list only collapses each option area: divider size 0 at
        // location 0.0.
        addOptionPanel(null, null, "North");
        addOptionPanel(null, null, "South");
        addOptionPanel(null, null, "West");
        addOptionPanel(null, null, "East");

        // Layout type 0 puts a single division in mapPanel; on this first call getListMap creates
        // division 0 with one default tile map.
        layoutMapListener.newMapLayout((byte) 0);

        // Device listener
        Shared.model.modelDevices.addDeviceListener(new MyDeviceListener());

        events();

        // Runs on a background executor, so the constructor returns before the trees are filled.
        reload();

        // getSelectedMaps falls back to the first map of division 0 when none is user-selected,
        // and passing false makes that map the only selected one and sets selectedMap.
        layoutMapListener.selectedMap(getSelectedMaps().get(0), false);
    }

    /**
     * Applies saved window parameters: the superclass part first, then the current tile map's
     * centre and zoom, then docked panels and map divisions through loadLayout.
     */
    @Override
    public void setConfiguration(ParametersWindow pw) {
        super.setConfiguration(pw);

        try {
            // Any failure here, for example when no tile map is current, is ignored so the layout
            // below is still restored.
            selectedMap.setLocationCenter(pw.latitude, pw.longitude, pw.zoom);
            selectedMap.data.itemLocationMap.setSelected(false);
        } catch (Exception ex) {
        }

        loadLayout(pw);
    }

    public void setUserLayers() {
        try {
            LayersController.loadUserDefinitiveLayers();
            LayersController.saveUserLayersConfiguration(OSM.getLayers());
        } catch (Exception ex) {
            // Layer loading problems are logged at INFO and do not stop the window from opening.
            Logger.getLogger(MapWindow.class.getName()).log(Level.INFO, "", ex);
        }
    }

    /**
     * Reloads in the background: superclass data, each tile map on the Swing thread, each schema
     * panel, docked ArticPanels, then the visible tree page. buttonReload stays disabled meanwhile
     * and is re-enabled on success or after any exception.
     */
    @Override
    public void reload() {
        // A new executor per call; the task shuts it down at its end so its thread can finish.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            synchronized (reloadLock) {

            // From this worker thread Swing components are touched through invokeLater or
            // invokeAndWait.
            SwingUtilities.invokeLater(() -> buttonReload.setEnabled(false));

            Thread.currentThread().setName("Thread ReloadMapWindow");

            // With data unassigned there is nothing to reload yet, and the task ends here.
            if (data == null) {
                return;
            }

            super.reload();

            try {

                // Tile maps are reloaded one at a time on the Swing thread while this thread waits
                // for each; schema panels reload on the worker thread.
                for (ListMap listMap : data.maps) {
                    for (MapTileGeneral mapa : listMap.maps) {
                        SwingUtilities.invokeAndWait(mapa::buttonReload); // its menus and the map layers are rebuilt where Swing uses them
                    }
                    for (PanelMapSchema panelMapSchema : listMap.schemas) {
                        panelMapSchema.reload();
                    }
                }

                // Docked panels that are not ArticPanel are skipped.
                for (List<Component> lmenuOptionsPanel1 : lmenuOptionsPanel) {
                    for (Component component : lmenuOptionsPanel1) {
                        if (component instanceof ArticPanel) {
                            ((ArticPanel) component).reload();
                        }
                    }
                }

                // Trees are refreshed in one block on the Swing thread, each reload method
                // skipping its tree unless its stack page is visible; the button is re-enabled
                // after that.
                SwingUtilities.invokeAndWait(() -> {
                    reloadTreeDevices();
                    reloadTreeVmsGeneral();
                    reloadTreeCameras();
                    reloadSequences();
                    reloadVideowallLayouts();

                    buttonReload.setEnabled(true);
                });

            } catch (Exception e) {
                e.printStackTrace();
                SwingUtilities.invokeLater(() -> buttonReload.setEnabled(true));
            }
            
            executor.shutdown();
            }
        });
    }

    /**
     * Refreshes the all-devices tree from the model's read list when a stack has created it and
     * the Devices page is showing; the list is cast through List<?> to the Object list the tree
     * takes.
     */
    public void reloadTreeDevices() {
        if (data.panelTreeDevices != null && stackShowed == STACK_TREE_ALL_DEVICES) {
            List<Object> lDevicesRead = (List<Object>) (List<?>) Shared.model.modelDevices.getDevicesListRead();
            data.panelTreeDevices.reload(lDevicesRead);
        }
    }

    /**
     * Same rule for the VMS page, reading only VmsGeneral devices.
     */
    public void reloadTreeVmsGeneral() {
        if (data.panelTreeVmsGeneral != null && stackShowed == STACK_TREE_VMS_GENERAL_DEVICES) {
            List<Object> lVmsGeneralRead = (List<Object>) (List<?>) Shared.model.modelDevices.getDevicesListRead(VmsGeneral.class.getName());
            data.panelTreeVmsGeneral.reload(lVmsGeneralRead);
        }
    }

    /**
     * Same rule for the cameras page, reading only Camera devices.
     */
    public void reloadTreeCameras() {
        if (data.panelTreeCameras != null && stackShowed == STACK_TREE_CAMERA_DEVICES) {
            List<Object> lCamerasRead = (List<Object>) (List<?>) Shared.model.modelDevices.getDevicesListRead(Camera.class.getName());
            data.panelTreeCameras.reload(lCamerasRead);
        }
    }

    /**
     * The sequences page reads the camera sequences of the current session.
     */
    public void reloadSequences() {
        if (data.panelSequencesInformation != null && stackShowed == STACK_TREE_SEQUENCES) {
            data.panelSequencesInformation.reload(Shared.model.modelSession.getSessionListCameraSequence());
        }
    }

    /**
     * The second argument is the height of the panel's parent divided by 128 with integer
     * division, so 700 pixels give 5; the resize listener in createFlatStack calls this again when
     * the size changes.
     */
    public void reloadVideowallLayouts() {
        if (data.panelVideowallsLayouts != null && stackShowed == STACK_TREE_VIDEOWALL) {
            List<Mura> ldevices = (List<Mura>) (List<?>) Shared.model.modelDevices.getDevicesListRead(Mura.class.getName());
            data.panelVideowallsLayouts.reload(ldevices, data.panelVideowallsLayouts.getParent().getHeight() / 128);
        }
    }

    /**
     * Applies permissions: without the window feature the window is removed. Otherwise, with the
     * Options feature, the layout, command and device-list buttons go on the bar, the last three
     * hidden until a selection shows them; maps, schemas and trees are then refreshed for the new
     * rights.
     */
    @Override
    public void grants() {
        if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapWindow")) {
            GuiManager.removeWindowFromPermissions(this);
        } else {
            menu.addSeparator();
            addTransparentSeparator(4);
            if (Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapWindow", "Options")) {
                addTransparentSeparator(4);
                addButtonMenu(buttonLayoutOptions);
                addTransparentSeparator(4);
                addButtonMenu(buttonCommands);
                // Added but hidden; showCommandsButton and showListDevicesButton make these
                // visible later.
                buttonCommands.setVisible(false);
                addButtonMenu(buttonMultiCommands);
                buttonMultiCommands.setVisible(false);
                addButtonMenu(buttonDevices);
                buttonDevices.setVisible(false);
            } else {
                // Without the Options feature the Layouts button is taken off the bar.
                removeComponentMenu(buttonLayoutOptions);
            }
            super.grants();
            for (ListMap listMap : data.maps) {
                for (MapTileGeneral mapa : listMap.maps) {
                    mapa.grants();
                }
                for (PanelMapSchema panelMapSchema : listMap.schemas) {
                    panelMapSchema.grants();
                }
            }
            // Trees are reloaded here with no argument, unlike the list-based reloads that
            // reload() performs.
            if (data.panelTreeDevices != null) {
                data.panelTreeDevices.reload();
            }
            if (data.panelTreeVmsGeneral != null) {
                data.panelTreeVmsGeneral.reload();
            }
            if (data.panelTreeCameras != null) {
                data.panelTreeCameras.reload();
            }
        }
    }

    /**
     * Periodic refresh: superclass tick, then each tile map gets the model's current device list
     * before its own timer, with the devices tree and the division's schema panels ticked from
     * inside that loop, then docked panels. Any exception ends this tick silently and the next
     * tick starts over.
     */
    @Override
    public void timer() {
        try {
            super.timer();

            for (ListMap listMap : data.maps) {
                for (MapTileGeneral mapa : listMap.maps) {
                    mapa.setDevicesAllowed(Shared.model.modelDevices.getDevicesListRead());
                    mapa.timer();
                    if (data.panelTreeDevices != null) {
                        data.panelTreeDevices.timer();
                    }
                    for (PanelMapSchema panelMapSchema : listMap.schemas) {
                        panelMapSchema.timer();
                    }
                }
            }

            for (List<Component> lmenuOptionsPanel1 : lmenuOptionsPanel) {
                for (Component component : lmenuOptionsPanel1) {
                    // ArticPanels get their own timer; videowall diagrams are only repainted.
                    if (component instanceof ArticPanel) {
                        ((ArticPanel) component).timer();
                    } else if (component instanceof PanelMuraStatusLayoutDiagram) {
                        component.repaint();
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Delegates with a divider location of -1; the two-argument form has an empty body, so edit
     * mode leaves this window's layout as it is.
     */
    @Override
    public void edit(boolean value) {
        edit(value, -1);
    }

    public void edit(boolean value, double splitPane3divloc) {
    }

    /**
     * Restores a saved layout: docked option panels by tab name per direction, alarm panels with
     * their saved filters, then the map distribution and, per division, the saved tile maps and
     * schematics in tab order.
     */
    public void loadLayout(ParametersWindow parametersWindow) {
        // Saved Alarms tabs are skipped here because lAlarmFilters below recreates them with their
        // filters; the indices 3, 2, 1 and 0 are East, West, South and North in ldirection order.
        if (parametersWindow.lEast != null && parametersWindow.lEast.size() > 0) {
            for (String tabName : parametersWindow.lEast) {
                if (!tabName.equalsIgnoreCase(Shared.getMessage("Alarms"))) {
                    addOptionPanel(tabName, 3);
                }
            }
        }
        if (parametersWindow.lWest != null && parametersWindow.lWest.size() > 0) {
            for (String tabName : parametersWindow.lWest) {
                if (!tabName.equalsIgnoreCase(Shared.getMessage("Alarms"))) {
                    addOptionPanel(tabName, 2);
                }
            }
        }
        if (parametersWindow.lSouth != null && parametersWindow.lSouth.size() > 0) {
            for (String tabName : parametersWindow.lSouth) {
                if (!tabName.equalsIgnoreCase(Shared.getMessage("Alarms"))) {
                    addOptionPanel(tabName, 1);
                }
            }
        }
        if (parametersWindow.lNorth != null && parametersWindow.lNorth.size() > 0) {
            for (String tabName : parametersWindow.lNorth) {
                if (!tabName.equalsIgnoreCase(Shared.getMessage("Alarms"))) {
                    addOptionPanel(tabName, 0);
                }
            }
        }

        // The saved orientation must equal a localized direction name, ignoring case; an
        // orientation that matches none leaves direction at -1 and that alarm panel is skipped.
        if (parametersWindow.lAlarmFilters != null && parametersWindow.lAlarmFilters.size() > 0) {
            for (AlarmsFilterConfigurationTransaction alarmsFilterConfiguration : parametersWindow.lAlarmFilters) {
                int direction = -1;
                if (alarmsFilterConfiguration.layoutDistributionOrientation.equalsIgnoreCase(Shared.getMessage("South"))) {
                    direction = 1;
                } else {
                    if (alarmsFilterConfiguration.layoutDistributionOrientation.equalsIgnoreCase(Shared.getMessage("East"))) {
                        direction = 3;
                    } else {
                        if (alarmsFilterConfiguration.layoutDistributionOrientation.equalsIgnoreCase(Shared.getMessage("West"))) {
                            direction = 2;
                        } else {
                            if (alarmsFilterConfiguration.layoutDistributionOrientation.equalsIgnoreCase(Shared.getMessage("North"))) {
                                direction = 0;
                            }
                        }
                    }
                }
                if (direction != -1) {
                    addOptionPanelAlarmFilter(alarmsFilterConfiguration.filterName, direction, alarmsFilterConfiguration);
                }
            }
        }

        // A value of -1 marks a layout without a saved distribution; otherwise the divisions are
        // rebuilt first so the map lists and tabbed panes used below exist.
        if (parametersWindow.distribution != -1) {
            changeMapsDistribution(parametersWindow.distribution);

            if (parametersWindow.mCenter != null) {
                // lMaps and lSchemas are flat lists across all divisions; these running totals
                // give the offset of the current division's first entry. If the first division
                // consumed 2 maps and 1 schema, the next one starts reading lMaps at 2 and
                // lSchemas at 1.
                Integer acumulateTabsMap = 0;
                Integer acumulateTabsSchema = 0;

                for (Integer integer : parametersWindow.mCenter.keySet()) {
                    int layoutDivisionIndex = integer;

                    // The maps and schemas built for this division by changeMapsDistribution are
                    // discarded and its tabs removed, so only the saved tabs remain.
                    data.maps.get(layoutDivisionIndex).maps = new ArrayList();
                    data.maps.get(layoutDivisionIndex).schemas = new ArrayList();

                    data.tabbedPaneMaps.get(layoutDivisionIndex).removeAll();

                    // For each tab position h, the next map entry is used only if its tabIndex
                    // equals h and its divisionIndex is this division, and the same test applies
                    // to the next schema entry, so entries must be stored in division and tab
                    // order.
                    Integer tabNumber = parametersWindow.mCenter.get(layoutDivisionIndex);
                    int mapIndex = 0;
                    int schemaIndex = 0;
                    for (int h = 0; h < tabNumber; h++) {

                        if (mapIndex + acumulateTabsMap < parametersWindow.lMaps.size()
                                && parametersWindow.lMaps.get(mapIndex + acumulateTabsMap) != null
                                && parametersWindow.lMaps.get(mapIndex + acumulateTabsMap).tabIndex == h
                                && parametersWindow.lMaps.get(mapIndex + acumulateTabsMap).divisionIndex == layoutDivisionIndex) {

                            ParametersMapWindowDistribution parametersMap = parametersWindow.lMaps.get(mapIndex + acumulateTabsMap);

                            MapTileGeneral newmap = createMap();
                            newmap.setLocationCenter(parametersMap.latitude, parametersMap.longitude, parametersMap.zoom);
                            
                            // Each layer check box is restored from the saved states, looked up by
                            // the layer's identifier.
                            for (Component menuComponent : newmap.data.menuMapLayers.getMenuComponents()) {
                                FlatMenuItemCheck flatMenuItemCheck = (FlatMenuItemCheck) menuComponent;
                                flatMenuItemCheck.setState(parametersMap.mMenuMapLayersChecked.get(((Layer) flatMenuItemCheck.getObject()).getIdentifier()));
                            }

                            data.maps.get(layoutDivisionIndex).maps.add(newmap);

                            // The first tab of a division is the open tab without a close control;
                            // later tabs can be closed.
                            if (h == 0) {
                                data.tabbedPaneMaps.get(layoutDivisionIndex).addTabOpen(data.maps.get(layoutDivisionIndex).maps.get(mapIndex).data.name, newmap);
                            } else {
                                data.tabbedPaneMaps.get(layoutDivisionIndex).addTabClose(data.maps.get(layoutDivisionIndex).maps.get(mapIndex).data.name, newmap);
                            }

                            // Records the tab position on the map so it knows which tab holds it.
                            newmap.tabIndex = data.tabbedPaneMaps.get(layoutDivisionIndex).getTabCount() - 1;
                            mapIndex++;
                        }

                        if (schemaIndex + acumulateTabsSchema < parametersWindow.lSchemas.size()
                                && parametersWindow.lSchemas.get(schemaIndex + acumulateTabsSchema) != null
                                && parametersWindow.lSchemas.get(schemaIndex + acumulateTabsSchema).tabIndex == h
                                && parametersWindow.lSchemas.get(schemaIndex + acumulateTabsSchema).divisionIndex == layoutDivisionIndex) {

                            ParametersMapWindowDistributionSchema parametersSchema = parametersWindow.lSchemas.get(schemaIndex + acumulateTabsSchema);

                            // A schema entry without files adds no tab but is still consumed,
                            // since schemaIndex advances below.
                            if (parametersSchema.lModelFile != null && parametersSchema.lModelFile.size() > 0) {
                                PanelMapSchema newPanelMapSchema = new PanelMapSchema(layoutMapListener);
                                newPanelMapSchema.MapSchemaWindowPanel(parametersSchema.lModelFile);

                                data.maps.get(layoutDivisionIndex).schemas.add(newPanelMapSchema);

                                // Several files share one tab titled Schematics; a single file's
                                // tab takes the file name.
                                if (parametersSchema.lModelFile.size() > 1) {
                                    data.tabbedPaneMaps.get(layoutDivisionIndex).addTabClose(Shared.getMessage("Schematics"), newPanelMapSchema);
                                    newPanelMapSchema.tabIndex = data.tabbedPaneMaps.get(layoutDivisionIndex).getTabCount() - 1;
                                } else {
                                    if (parametersSchema.lModelFile.size() == 1) {
                                        data.tabbedPaneMaps.get(layoutDivisionIndex).addTabClose(parametersSchema.lModelFile.get(0).name, newPanelMapSchema);
                                        newPanelMapSchema.tabIndex = data.tabbedPaneMaps.get(layoutDivisionIndex).getTabCount() - 1;
                                    }
                                }
                            }

                            schemaIndex++;
                        }
                    }
                    // Advances the offsets by what this division consumed before the next division
                    // is read.
                    acumulateTabsSchema += schemaIndex;
                    acumulateTabsMap += mapIndex;
                }
            }
        }
    }

    /**
     * Rebuilds an alarms panel with one custom filter named after the saved filter and docks it
     * under the localized Alarms name in the given direction index; device and alarm selections on
     * it go to MyFlatTreeListenerDevices.
     */
    public void addOptionPanelAlarmFilter(String tabName, int direction, AlarmsFilterConfigurationTransaction alarmsFilterConfigurationTransaction) {
        AlarmsMainPanel panelTableAlarms = new AlarmsMainPanel(this);
        panelTableAlarms.setListener(new MyFlatTreeListenerDevices());
        panelTableAlarms.setPreferredSize(new Dimension(300, 300));
        AlarmsCustomFilter alarmsFilterConfiguration = new AlarmsCustomFilter(alarmsFilterConfigurationTransaction.filterName);

        // Each restriction list is passed to the filter only when present and non-empty; otherwise
        // its setter is not called.
        if (alarmsFilterConfigurationTransaction.lDeviceGroupsFilter != null && alarmsFilterConfigurationTransaction.lDeviceGroupsFilter.size() > 0) {
            alarmsFilterConfiguration.setAllowedDeviceGroups(alarmsFilterConfigurationTransaction.lDeviceGroupsFilter.toArray(new String[0]));
        }
        if (alarmsFilterConfigurationTransaction.lDeviceNameFilter != null && alarmsFilterConfigurationTransaction.lDeviceNameFilter.size() > 0) {
            alarmsFilterConfiguration.setAllowedDeviceNames(alarmsFilterConfigurationTransaction.lDeviceNameFilter.toArray(new String[0]));
        }

        if (alarmsFilterConfigurationTransaction.lDeviceTypesFilter != null && alarmsFilterConfigurationTransaction.lDeviceTypesFilter.size() > 0) {
            alarmsFilterConfiguration.setAllowedDeviceTypes(alarmsFilterConfigurationTransaction.lDeviceTypesFilter.toArray(new String[0]));
        }
        if (alarmsFilterConfigurationTransaction.lAlarmNameFilter != null && alarmsFilterConfigurationTransaction.lAlarmNameFilter.size() > 0) {
            alarmsFilterConfiguration.setAllowedAlarmNames(alarmsFilterConfigurationTransaction.lAlarmNameFilter.toArray(new String[0]));
        }

        // Table filters and the activation time window are copied as they are, null values
        // included.
        alarmsFilterConfiguration.tableFilters = alarmsFilterConfigurationTransaction.tableFilters;
        alarmsFilterConfiguration.timestampActivationInitial = alarmsFilterConfigurationTransaction.timestampActivationInitial;
        alarmsFilterConfiguration.timestampActivationEnd = alarmsFilterConfigurationTransaction.timestampActivationEnd;

        panelTableAlarms.addFilter(alarmsFilterConfiguration);

        addOptionPanel(panelTableAlarms, Shared.getMessage("Alarms"), ldirection[direction]);
    }

    /**
     * Creates a docked panel from a saved tab name, comparing against localized names; a name that
     * matches none adds nothing.
     */
    public void addOptionPanel(String tabName, int direction) {
        // Opcions is the message key the options stack is saved under.
        if (tabName.equals(Shared.getMessage("Opcions"))) {
            FlatStack flatStack = createFlatStack();
            addOptionPanel(flatStack, Shared.getMessage("Opcions"), ldirection[direction]);

        } else {
            if (tabName.equals(Shared.getMessage("Alarms"))) {
                AlarmsMainPanel panelTableAlarms = new AlarmsMainPanel(this);
                panelTableAlarms.setListener(new MyFlatTreeListenerDevices());
                panelTableAlarms.setPreferredSize(new Dimension(300, 300));
                addOptionPanel(panelTableAlarms, Shared.getMessage("Alarms"), ldirection[direction]);
            } else {
                // One Video wall panel is docked per videowall device; with none an information
                // dialog appears instead, and a model error is only printed.
                if (tabName.equals(Shared.getMessage("Videowall"))) {
                    try {
                        List<Device> ldevice = Shared.model.modelDevices.getDevices(Mura.class.getName());
                        if (ldevice.size() == 0) {
                            FlatDialog.showDialog(this, Shared.getMessage("Information"), Shared.getMessage("No Video Wall found."), true, (byte) 0);
                        } else {
                            for (Device device : ldevice) {
                                Mura mura = (Mura) device;
                                PanelMuraStatusLayoutDiagram layoutMap = new PanelMuraStatusLayoutDiagram(mura, new PanelMuraStatusLayout(mura));
                                addOptionPanel(layoutMap, Shared.getMessage("Video wall"), ldirection[direction]);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // East and South place the keyboard after the map side, so the divider sits at
                    // 0.84; North and West place it first, at 0.16, leaving most of the space to
                    // the map either way.
                    if (tabName.equals(Shared.getMessage("Video control"))) {

                        // The keyboard receives the tile map current at this moment, which is null
                        // while a schematic is showing.
                        MonitorVirtualKeyboard multipleMonitorVirtualKeyboard = new MonitorVirtualKeyboard(selectedMap);
                        multipleMonitorVirtualKeyboard.setPreferredSize(new Dimension(28, 28));

                        if (direction == 3 || direction == 1) {
                            addOptionPanel(multipleMonitorVirtualKeyboard, Shared.getMessage("Video control"), 0.84, new Dimension(
                                    0, 150), ldirection[direction]);
                        } else {
                            addOptionPanel(multipleMonitorVirtualKeyboard, Shared.getMessage("Video control"), 0.16, new Dimension(
                                    0, 150), ldirection[direction]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses divider and size by window height: above 800 pixels 0.25 for North and West or 0.75
     * for South and East, with 250-pixel heights or 350-pixel widths; otherwise 0.35 or 0.7, with
     * 300-pixel heights and the same widths. An unknown direction throws AssertionError.
     */
    public void addOptionPanel(Component component, String name, String direction) {
        if (getHeight() > 800) {
            switch (direction) {
                case "North":
                    addOptionPanel(component, name, data.splitPaneTop, 0.25, new Dimension(0, 250), 0);
                    break;
                case "South":
                    addOptionPanel(component, name, data.splitPaneBottom, 0.75, new Dimension(0, 250), 1);
                    break;
                case "West":
                    addOptionPanel(component, name, data.splitPaneWest, 0.25, new Dimension(350, 0), 2);
                    break;
                case "East":
                    addOptionPanel(component, name, data.splitPaneEast, 0.75, new Dimension(350, 0), 3);
                    break;
                default:
                    throw new AssertionError();
            }
        } else {
            switch (direction) {
                case "North":
                    addOptionPanel(component, name, data.splitPaneTop, 0.35, new Dimension(0, 300), 0);
                    break;
                case "South":
                    addOptionPanel(component, name, data.splitPaneBottom, 0.7, new Dimension(0, 300), 1);
                    break;
                case "West":
                    addOptionPanel(component, name, data.splitPaneWest, 0.35, new Dimension(350, 0), 2);
                    break;
                case "East":
                    addOptionPanel(component, name, data.splitPaneEast, 0.7, new Dimension(350, 0), 3);
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }

    /**
     * Same mapping from direction name to split pane and index, with a caller-chosen divider
     * location and preferred size, as used for the video control keyboard.
     */
    public void addOptionPanel(Component component, String name, double dividerLocation, Dimension preferredSize, String direction) {
        switch (direction) {
            case "North":
                addOptionPanel(component, name, data.splitPaneTop, dividerLocation, preferredSize, 0);
                break;
            case "South":
                addOptionPanel(component, name, data.splitPaneBottom, dividerLocation, preferredSize, 1);
                break;
            case "West":
                addOptionPanel(component, name, data.splitPaneWest, dividerLocation, preferredSize, 2);
                break;
            case "East":
                addOptionPanel(component, name, data.splitPaneEast, dividerLocation, preferredSize, 3);
                break;
            default:
                throw new AssertionError();
        }
    }

    /**
     * Core docking step: a non-null component is named and appended to the direction's list. An
     * empty list collapses the area, one component goes straight into the split pane, and from the
     * second on the tabbed pane holds them all and takes their place; each docking ends with a
     * reload.
     */
    public void addOptionPanel(Component component, String name, FlatSplitPane splitPane, double dividerLocation, Dimension preferredSize, int direction) {
        if (component != null) {
            component.setName(name);
            lmenuOptionsPanel[direction].add(component);
        }

        // An empty list is reached only with a null component, as in the constructor's initial
        // calls.
        if (lmenuOptionsPanel[direction].isEmpty()) {
            splitPane.changeDividerSize(0);
            splitPane.setDividerLocation(0.0);
        } else {
            splitPane.changeDividerSize(16);
            splitPane.setDividerLocation(dividerLocation);
            // The new component's preferred size is set even when it then goes into the tabbed
            // pane.
            component.setPreferredSize(preferredSize);

            // On the second docking the first component, until now set directly into the split
            // pane, moves into the tabbed pane as its first tab; Alarms then Options docked West
            // give one tabbed pane with the tabs Alarms and Options.
            if (lmenuOptionsPanel[direction].size() == 2) {
                lflatTabbedPaneMenuOptions[direction].addTabClose(lmenuOptionsPanel[direction].get(0).getName(), lmenuOptionsPanel[direction].get(0));
                lflatTabbedPaneMenuOptions[direction].setPreferredSize(preferredSize);
                lflatTabbedPaneMenuOptions[direction].allowTitleChange(false);
            }

            if (lmenuOptionsPanel[direction].size() >= 2) {
                lflatTabbedPaneMenuOptions[direction].addTabClose(name, component);
                lflatTabbedPaneMenuOptions[direction].allowTitleChange(false);

                // From here on the tabbed pane, not the new component, is what the split pane
                // holds.
                component = lflatTabbedPaneMenuOptions[direction];
            }

            // Each direction fills the side away from the map nest: top for North, bottom for
            // South, left for West, right for East.
            switch (direction) {
                case 0:
                    splitPane.setTopComponent(component);
                    break;
                case 1:
                    splitPane.setBottomComponent(component);
                    break;
                case 2:
                    splitPane.setLeftComponent(component);
                    break;
                case 3:
                    splitPane.setRightComponent(component);
                    break;
                default:
                    throw new AssertionError();
            }
            // Reloading lets newly docked trees and panels fill right away.
            reload();
        }
    }

    /**
     * Empties one direction: its tabs and list are cleared, then removeOptionPanel with null finds
     * the list empty and collapses the area. Any exception, such as an index outside 0 to 3, is
     * swallowed.
     */
    public void removeAllOptionPanel(int direction) {
        try {
            lflatTabbedPaneMenuOptions[direction].removeAll();
            lmenuOptionsPanel[direction].clear();
            switch (direction) {
                case 0:
                    removeOptionPanel(null, data.splitPaneTop, direction);
                    break;
                case 1:
                    removeOptionPanel(null, data.splitPaneBottom, direction);
                    break;
                case 2:
                    removeOptionPanel(null, data.splitPaneWest, direction);
                    break;
                case 3:
                    removeOptionPanel(null, data.splitPaneEast, direction);
                    break;
                default:
                    throw new AssertionError();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes one component out of a direction: with none left the divider disappears and the side
     * is cleared; with one left it returns to the split pane by itself in place of the tabbed
     * pane; with two or more the tabbed pane stays. Removing null leaves the list unchanged, since
     * only non-null components are added.
     */
    public void removeOptionPanel(Component component, FlatSplitPane splitPane, int direction) {
        lmenuOptionsPanel[direction].remove(component);
        if (lmenuOptionsPanel[direction].isEmpty()) {
            splitPane.changeDividerSize(0);
            switch (direction) {
                case 0:
                    splitPane.setTopComponent(null);
                    break;
                case 1:
                    splitPane.setBottomComponent(null);
                    break;
                case 2:
                    splitPane.setLeftComponent(null);
                    break;
                case 3:
                    splitPane.setRightComponent(null);
                    break;
                default:
                    break;
            }
        } else if (lmenuOptionsPanel[direction].size() == 1) {
            switch (direction) {
                case 0:
                    splitPane.setTopComponent(lmenuOptionsPanel[direction].get(0));
                    break;
                case 1:
                    splitPane.setBottomComponent(lmenuOptionsPanel[direction].get(0));
                    break;
                case 2:
                    splitPane.setLeftComponent(lmenuOptionsPanel[direction].get(0));
                    break;
                case 3:
                    splitPane.setRightComponent(lmenuOptionsPanel[direction].get(0));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The menu-bar Reload item runs the same asynchronous reload as the button.
     */
    private void menuBar() {
        menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });
        menu.add(menuReload);
    }

    /**
     * Creates the Reload button, four per-direction sets of layout items with their submenus, the
     * Layouts button that assembles them into a popup, and the command and device-list buttons.
     * Only the Reload button goes on the bar here; grants adds the others.
     */
    private void menuButtons() {

        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });

        litemClear = new FlatMenuItem[ldirection.length];
        litemAlarms = new FlatMenuItem[ldirection.length];
        litemVideoWall = new FlatMenuItem[ldirection.length];
        litemStackOptions = new FlatMenuItem[ldirection.length];
        litemVideoControl = new FlatMenuItem[ldirection.length];

        for (int i = 0; i < ldirection.length; i++) {
            litemClear[i] = new FlatMenuItem(Shared.getMessage("&Clear"));
            litemClear[i].setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
            litemClear[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    try {
                        // The clicked item's index in litemClear is its direction, 0 North to 3
                        // East, because the items were created in ldirection order.
                        int directionSelected = Arrays.asList(litemClear).indexOf(evt.getSource());
                        removeAllOptionPanel(directionSelected);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            litemStackOptions[i] = new FlatMenuItem(Shared.getMessage("&Options"));
            litemStackOptions[i].setIcon(Resources.getResourceURL("data/art.client/icons/24x24/sort44.png"));
            litemStackOptions[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    try {
                        int directionSelected = Arrays.asList(litemStackOptions).indexOf(evt.getSource());
                        // Each click docks a new, separate stack; createFlatStack also replaces
                        // the tree panels stored in data.
                        FlatStack flatStack = createFlatStack();
                        addOptionPanel(flatStack, Shared.getMessage("Opcions"), ldirection[directionSelected]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            litemAlarms[i] = new FlatMenuItem(Shared.getMessage("&Alarms"));
            litemAlarms[i].setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm52.png"));
            litemAlarms[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {

                    // Docks a plain alarms panel, with no saved filter, in the chosen direction.
                    int directionSelected = Arrays.asList(litemAlarms).indexOf(evt.getSource());

                    AlarmsMainPanel panelTableAlarms = new AlarmsMainPanel(MapWindow.this);
                    panelTableAlarms.setListener(new MyFlatTreeListenerDevices());
                    panelTableAlarms.setPreferredSize(new Dimension(300, 300));

                    addOptionPanel(panelTableAlarms, Shared.getMessage("Alarms"), ldirection[directionSelected]);
                }
            });

            litemVideoWall[i] = new FlatMenuItem(Shared.getMessage("&Videowall"));
            litemVideoWall[i].setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor63.png"));
            litemVideoWall[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    try {
                        int directionSelected = Arrays.asList(litemVideoWall).indexOf(evt.getSource());
                        // Every videowall device gets its own panel, so two devices dock two
                        // panels in the same direction.
                        List<Device> ldevice = Shared.model.modelDevices.getDevices(Mura.class.getName());

                        if (ldevice.size() == 0) {
                            FlatDialog.showDialog(MapWindow.this, Shared.getMessage("Information"), Shared.getMessage("Videowall not found"), true, (byte) 0);
                        } else {

                            for (Device device : ldevice) {
                                Mura mura = (Mura) device;

                                FlatPanel panelMuraLayoutInfo = new FlatPanel();
                                FlatPanel panelInfo = new FlatPanel();
                                FlatTableInput tableInput = new FlatTableInput(200);
                                tableInput.addTitle(Shared.getMessage("Current layout"));
                                tableInput.addTextField(Shared.getMessage("Name"));
                                tableInput.addTextField(Shared.getMessage("Group"));
                                tableInput.revalidate();
                                tableInput.setEditable(false);

                                // Polls the device's current layout name and group every second;
                                // once the panel has no window ancestor the timer stops, and that
                                // final tick still writes both fields.
                                new Timer(1000, new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        if (SwingUtilities.getWindowAncestor(panelMuraLayoutInfo) == null) {
                                            ((Timer) e.getSource()).stop();
                                        }
                                        ((FlatTextField) tableInput.getComponentValue(Shared.getMessage("Name"))).setText(mura.getCurrentLayout().name);
                                        ((FlatTextField) tableInput.getComponentValue(Shared.getMessage("Group"))).setText(mura.getCurrentLayout().group);
                                    }
                                }).start();

                                panelInfo.setLayout(new BorderLayout());
                                panelInfo.add(tableInput.getScrollPane(), BorderLayout.CENTER);
                                panelInfo.setRaisedBorder(1, 0, 1, 0);

                                PanelMuraStatusLayoutDiagram layoutMap = new PanelMuraStatusLayoutDiagram(mura, new PanelMuraStatusLayout(mura));
                                // Monitor clicks in the diagram go to MyVideowallActionListener,
                                // which keeps keyboards and the other diagrams in step.
                                layoutMap.addMonitorSelectionListener(new MyVideowallActionListener());

                                panelMuraLayoutInfo.setLayout(new BorderLayout());

                                // Layout information strip on top, diagram filling the rest.
                                panelMuraLayoutInfo.add(panelInfo, BorderLayout.NORTH);
                                panelMuraLayoutInfo.add(layoutMap, BorderLayout.CENTER);

                                addOptionPanel(panelMuraLayoutInfo, Shared.getMessage("Videowall"), ldirection[directionSelected]);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            litemVideoControl[i] = new FlatMenuItem(Shared.getMessage("&Video control"));
            litemVideoControl[i].setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
            litemVideoControl[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    int directionSelected = Arrays.asList(litemVideoControl).indexOf(evt.getSource());

                    MonitorVirtualKeyboard multipleMonitorVirtualKeyboard = new MonitorVirtualKeyboard(selectedMap);
                    multipleMonitorVirtualKeyboard.setPreferredSize(new Dimension(28, 28));

                    if (directionSelected == 3 || directionSelected == 1) {
                        addOptionPanel(multipleMonitorVirtualKeyboard, Shared.getMessage("Video control"), 0.84, new Dimension(
                                0, 150), ldirection[directionSelected]);
                    } else {
                        addOptionPanel(multipleMonitorVirtualKeyboard, Shared.getMessage("Video control"), 0.16, new Dimension(
                                0, 150), ldirection[directionSelected]);
                    }
                }
            });
        }
        lmenuOptionsDirection = new FlatMenu[ldirection.length];
        for (int i = 0; i < ldirection.length; i++) {
            FlatMenu menuOptionsDirection = new FlatMenu();
            menuOptionsDirection.setText(Shared.getMessage("&" + ldirection[i] + " layout"));
            menuOptionsDirection.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/" + liconMenuOptions[i]));
            lmenuOptionsDirection[i] = menuOptionsDirection;
        }

        buttonLayoutOptions = new FlatButton(Shared.getMessage("&Layouts"));
        buttonLayoutOptions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/display.png"));
        buttonLayoutOptions.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The popup is rebuilt on each click. Adding an item that is already in a menu
                // moves it, since a Swing component leaves its old parent when added elsewhere, so
                // the repeated adds reorder rather than duplicate: Clear, Options, Videowall,
                // Video control, then Alarms when that feature is granted.
                popupMenuOptions = new FlatPopupMenu();

                for (int i = 0; i < ldirection.length; i++) {
                    lmenuOptionsDirection[i].add(litemClear[i]);
                    lmenuOptionsDirection[i].add(litemStackOptions[i]);
                    lmenuOptionsDirection[i].add(litemVideoWall[i]);
                    lmenuOptionsDirection[i].add(litemVideoControl[i]);

                    lmenuOptionsDirection[i].add(litemStackOptions[i]);
                    lmenuOptionsDirection[i].add(litemVideoWall[i]);
                    lmenuOptionsDirection[i].add(litemVideoControl[i]);
                    if (Shared.model.currentSession.getPermissionFeature("art.client.Windows.Map.MapWindow", "Alarms")) {
                        lmenuOptionsDirection[i].add(litemAlarms[i]);
                    }

                    popupMenuOptions.add(lmenuOptionsDirection[i]);
                }
                // The popup is placed just under the button, in the coordinates of the root
                // FlatWindow.
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(MapWindow.this);
                Point p = SwingUtilities.convertPoint(buttonLayoutOptions, 0, buttonLayoutOptions.getY(), window);
                popupMenuOptions.show(window, p.x, p.y + buttonLayoutOptions.getHeight());
            }
        });

        initButtonsCommands();
        initButtonListDevices();
        addButtonMenu(buttonReload);
    }

    /**
     * Builds the two command buttons. Each click rebuilds a popup with Center (and Select for a
     * single device) followed by the model's commands and DropDownManager's entries for the
     * devices marked on the current tile map, or for the devices selected in the current
     * schematic.
     */
    public void initButtonsCommands() {
        buttonCommands = new FlatButton(Shared.getMessage("&Selected device"));
        buttonCommands.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
        buttonCommands.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {

                popupMenuCommands = new FlatPopupMenu();

                FlatMenuItem centerItem = new FlatMenuItem();
                centerItem.setText(Shared.getMessage("Center"));
                centerItem.addActionListener(new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // Center moves every user-selected tile map to selectedDevice and reloads
                        // it; with no single device selected yet nothing happens.
                        if (selectedDevice instanceof Device) {
                            data.maps.forEach(map -> map.maps.forEach(mtg -> {
                                if (mtg.data.userSelected) {
                                    mtg.setLocation(selectedDevice);
                                    mtg.reload();
                                }
                            }));
                        }
                    }
                });

                FlatMenuItem selectItem = new FlatMenuItem();
                selectItem.setText(Shared.getMessage("Select"));
                selectItem.addActionListener(new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        if (selectedDevice instanceof Device) {
                            // Select opens the property window of the single selected device.
                            GuiManager.openDeviceWindowProperties(selectedDevice);
                        }
                    }
                });

                popupMenuCommands.add(selectItem);
                popupMenuCommands.add(centerItem);

                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(MapWindow.this);
                // When selectedMap is null the schematic panel is used instead, so one of the two
                // must be current when this button is clicked.
                if (selectedMap != null) {
                    Shared.model.modelCommands.addDropdownCommands(popupMenuCommands, selectedMap.data.listMarkedDevices, window);
                    DropDownManager.addDropDownCommands((List<Device>) (List<?>) selectedMap.data.listMarkedDevices, popupMenuCommands, window);
                } else {
                    Shared.model.modelCommands.addDropdownCommands(popupMenuCommands, (List<Object>) (List<?>) selectedSchematicMap.getListSelectedDevicesFromSvg(), window);
                    DropDownManager.addDropDownCommands(selectedSchematicMap.getListSelectedDevicesFromSvg(), popupMenuCommands, window);
                }

                Point p = SwingUtilities.convertPoint(buttonCommands, 0, buttonCommands.getY(), window);
                popupMenuCommands.show(window, p.x, p.y + buttonCommands.getHeight());
            }
        });

        buttonMultiCommands = new FlatButton(Shared.getMessage("&Selected devices"));
        buttonMultiCommands.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
        buttonMultiCommands.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {

                popupMenuCommands = new FlatPopupMenu();

                FlatMenuItem centerItem = new FlatMenuItem();
                centerItem.setText(Shared.getMessage("Center"));
                centerItem.addActionListener(new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // Same Center action as in the single-device popup, also acting on
                        // selectedDevice.
                        if (selectedDevice instanceof Device) {
                            data.maps.forEach(map -> map.maps.forEach(mtg -> {
                                if (mtg.data.userSelected) {
                                    mtg.setLocation(selectedDevice);
                                    mtg.reload();
                                }
                            }));
                        }
                    }
                });

                popupMenuCommands.add(centerItem);

                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(MapWindow.this);
                // Same choice between the current tile map's marked devices and the schematic's
                // selected devices as in the single-device popup.
                Shared.model.modelCommands.addDropdownCommands(popupMenuCommands, selectedMap != null ? selectedMap.data.listMarkedDevices : (List<Object>) (List<?>) selectedSchematicMap.getListSelectedDevicesFromSvg(), window);
                DropDownManager.addDropDownCommands(selectedMap != null ? (List<Device>) (List<?>) selectedMap.data.listMarkedDevices : selectedSchematicMap.getListSelectedDevicesFromSvg(), popupMenuCommands, window);

                Point p = SwingUtilities.convertPoint(buttonMultiCommands, 0, buttonMultiCommands.getY(), window);
                popupMenuCommands.show(window, p.x, p.y + buttonMultiCommands.getHeight());
            }
        });
    }

    /**
     * The device-list button adds the node's devices as a new tab in the existing
     * DevicesListWindow, or opens that window when none exists.
     */
    public void initButtonListDevices() {
        buttonDevices = new FlatButton(Shared.getMessage("List &Selected device"));
        buttonDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/line20.png"));
        buttonDevices.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                List<Device> lDevicesWindowListDevicesCast = (List<Device>) (List<?>) lDevicesWindowListDevices;
                if (GuiManager.existWindowType(DevicesListWindow.class)) {
                    ((DevicesListWindow) GuiManager.getWindowType(DevicesListWindow.class)).addDevicesTab(nodeNameWindowListDevices, lDevicesWindowListDevicesCast);
                } else {
                    GuiManager.newListDevicesWindow(nodeNameWindowListDevices, lDevicesWindowListDevicesCast);
                }
            }
        });
    }

    private void content() {
        setContent(data.panel);
    }

    /**
     * Releases map resources, disposes docked keyboards and unregisters the global key dispatcher
     * before the superclass closes the window.
     */
    @Override
    public void dispose() {
        // An index of -1 clears the tile cache of every map in every division and empties
        // data.maps.
        removeListMapAfterIndex(-1);

        for (MapTileGeneral map : getSelectedMaps()) {
            map.dispose();
        }

        // Docked MonitorVirtualKeyboard panels are disposed one by one; other docked panels are
        // left to the window.
        for (List<Component> lmenuOptionsPanel1 : lmenuOptionsPanel) {
            for (java.awt.Component component : lmenuOptionsPanel1) {
                if (component instanceof MonitorVirtualKeyboard) {
                    ((MonitorVirtualKeyboard) component).dispose();
                }
            }
        }

        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);

        super.dispose();
    }

    /**
     * Builds an options stack: an all-devices tree page always, a VMS page when the model has
     * VmsGeneral devices, and camera, sequence and videowall pages when it has cameras. The panels
     * it creates replace those stored in data, so the tree fields refer to the newest stack until
     * focus returns to an older one.
     */
    public FlatStack createFlatStack() {
        FlatStack flatStack = new FlatStack();
        Border border1 = BorderFactory.createMatteBorder(1, 1, 0, 0, FlatGUI.lookDesign.getColor("panel.color.background").brighter());
        Border border2 = BorderFactory.createMatteBorder(0, 0, 0, 1, FlatGUI.lookDesign.getColor("panel.color.background").darker());
        flatStack.setBorder(new CompoundBorder(border1, border2));
        flatStack.setMinimumSize(new Dimension(0, 0));
        FlatButton button1 = new FlatButton(Shared.getMessage("Devices"));
        button1.getLook().tresd = true;
        button1.getLook().horizontalAlignment = 0;
        // Each page button records which page is showing and refreshes it, since the reload
        // methods skip hidden pages.
        button1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stackShowed = STACK_TREE_ALL_DEVICES;
                reloadTreeDevices();
            }
        });
        data.panelTreeDevices = new PanelTreeDevices("", Shared.getMessage("Devices"));
        data.panelTreeDevices.treeFilter.addListener(new MyFlatTreeListenerDevices());
        // Several stacks can be docked but data holds one tree panel; when this tree gains focus
        // while data points elsewhere, the listener walks up from the focused tree to its
        // PanelTreeDevices and makes it current, so selection handlers read the tree in use.
        data.panelTreeDevices.treeFilter.tree.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (data.panelTreeDevices.treeFilter.tree != e.getSource()) {
                    java.awt.Component com = (java.awt.Component) e.getSource();
                    // The walk expects a PanelTreeDevices ancestor and stops at the first one
                    // found.
                    while (!(com instanceof PanelTreeDevices)) {
                        com = com.getParent();
                    }
                    data.panelTreeDevices = (PanelTreeDevices) com;
                }
            }
        });

        button1.revalidate();
        // Empty button used only as the stack separator, when VMS or camera pages exist.
        FlatButton button7 = new FlatButton("");
        button7.getLook().tresd = true;
        button7.getLook().horizontalAlignment = 4;
        button7.revalidate();

        flatStack.addButton(button1, data.panelTreeDevices);

        if (Shared.model.modelDevices.hasDevices(VmsGeneral.class)) {
            FlatButton button2 = new FlatButton(Shared.getMessage("Variable message signs"));
            button2.getLook().tresd = true;
            button2.getLook().horizontalAlignment = 0;
            button2.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    stackShowed = STACK_TREE_VMS_GENERAL_DEVICES;
                    reloadTreeVmsGeneral();
                }
            });
            button2.revalidate();
            data.panelTreeVmsGeneral = new PanelTreeVms();
            data.panelTreeVmsGeneral.treeFilter.addListener(new MyFlatTreeListenerDevices());
            // The VMS tree is retargeted by the same ancestor walk when it gains focus.
            data.panelTreeVmsGeneral.treeFilter.tree.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    if (data.panelTreeVmsGeneral.treeFilter.tree != e.getSource()) {
                        java.awt.Component com = (java.awt.Component) e.getSource();
                        while (!(com instanceof PanelTreeDevices)) {
                            com = com.getParent();
                        }
                        data.panelTreeVmsGeneral = (PanelTreeDevices) com;
                    }
                }
            });

            flatStack.addButton(button2, data.panelTreeVmsGeneral);
        }

        if (Shared.model.modelDevices.hasDevices(Camera.class)) {
            FlatButton button3 = new FlatButton(Shared.getMessage("Cameras"));
            button3.getLook().tresd = true;
            button3.getLook().horizontalAlignment = 0;
            button3.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    stackShowed = STACK_TREE_CAMERA_DEVICES;
                    reloadTreeCameras();
                }
            });
            button3.revalidate();
            data.panelTreeCameras = new PanelTreeDevices("", Shared.getMessage("Devices"));
            // The camera tree uses MyFlatTreeListenerCameras, which routes a camera to videowall
            // windows on double click.
            data.panelTreeCameras.treeFilter.addListener(new MyFlatTreeListenerCameras());
            data.panelTreeCameras.treeFilter.tree.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    if (data.panelTreeCameras.treeFilter.tree != e.getSource()) {
                        java.awt.Component com = (java.awt.Component) e.getSource();
                        while (!(com instanceof PanelTreeDevices)) {
                            com = com.getParent();
                        }
                        data.panelTreeCameras = (PanelTreeDevices) com;
                    }
                }
            });

            FlatButton button4 = new FlatButton(Shared.getMessage("Sequences"));
            button4.getLook().tresd = true;
            button4.getLook().horizontalAlignment = 0;
            button4.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    stackShowed = STACK_TREE_SEQUENCES;
                    reloadSequences();
                }
            });

            button4.revalidate();
            data.panelSequencesInformation = new PanelSequencesInformation();
            // Sequence tree events go to MyFlatTreeListener1, which plays or routes a sequence on
            // double click.
            data.panelSequencesInformation.addFlatTreeListener(new MyFlatTreeListener1());

            FlatButton button5 = new FlatButton(Shared.getMessage("Videowall"));
            button5.getLook().tresd = true;
            button5.getLook().horizontalAlignment = 0;
            button5.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    stackShowed = STACK_TREE_VIDEOWALL;
                    reloadVideowallLayouts();
                }
            });

            button5.revalidate();
            data.panelVideowallsLayouts = new PanelVideowallsLayouts();
            // The videowall page is rebuilt on each resize because the count passed to it comes
            // from the parent height.
            data.panelVideowallsLayouts.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent ce) {
                    reloadVideowallLayouts();
                }
            });

            flatStack.addButton(button3, data.panelTreeCameras);
            flatStack.addButton(button4, data.panelSequencesInformation);
            flatStack.addButton(button5, data.panelVideowallsLayouts);
        }

        if (Shared.model.modelDevices.hasDevices(VmsGeneral.class) || Shared.model.modelDevices.hasDevices(Camera.class)) {
            flatStack.addSeparator(button7);
        }

        return flatStack;
    }

    /**
     * Switches the map area: 0 one division, 1 and 2 two divisions split with orientation 0 or 1,
     * 3 four divisions in a two-by-two grid from three split panes. Divisions beyond those used
     * are dropped with their caches cleared, each remaining division is passed the new type, and
     * the window revalidates; another value only records the type and clears the split pane
     * fields.
     */
    public void changeMapsDistribution(byte type) {
        data.type = type;
        data.splitPaneMaps1 = null;
        data.splitPaneMaps2 = null;
        data.splitPaneMaps3 = null;
        switch (type) {
            case 0:
                // Rebuilds division 0's tabs from its map list, creating the division with one
                // default map on first use.
                FlatTabbedPane flatTabbedPane = setDistributionDivisionByIndex(0);
                removeListMapAfterIndex(0);
                data.mapPanel.removeAll();
                data.mapPanel.add(flatTabbedPane, BorderLayout.CENTER);
                break;
            case 1: {
                data.splitPaneMaps1 = new FlatSplitPane();
                data.splitPaneMaps1.setOrientation(0);
                data.splitPaneMaps1.setOneTouchExpandable();
                FlatTabbedPane flatTabbedPane1 = setDistributionDivisionByIndex(0);
                // Division 1 is rebuilt through setMapTabs directly, which clears its tabs itself,
                // and its selection is raised from -1 to the first tab.
                FlatTabbedPane flatTabbedPane2 = data.tabbedPaneMaps.get(1);
                setMapTabs(flatTabbedPane2, getListMap(1));
                flatTabbedPane2.setSelectedIndex(Math.max(flatTabbedPane2.getSelectedIndex(), 0));
                // Keeps divisions 0 and 1; a third and fourth from a four-way layout are dropped
                // with their caches cleared.
                removeListMapAfterIndex(1);
                data.splitPaneMaps1.setTopComponent(flatTabbedPane1);
                data.splitPaneMaps1.setBottomComponent(flatTabbedPane2);
                data.mapPanel.removeAll();
                data.mapPanel.add(data.splitPaneMaps1, BorderLayout.CENTER);
                // Zero preferred and minimum sizes let the 0.5 divider give both halves equal
                // space and let the user drag it all the way.
                data.splitPaneMaps1.setDividerLocation(0.5);
                flatTabbedPane1.setPreferredSize(new Dimension(0, 0));
                flatTabbedPane1.setMinimumSize(new Dimension(0, 0));
                flatTabbedPane2.setPreferredSize(new Dimension(0, 0));
                flatTabbedPane2.setMinimumSize(new Dimension(0, 0));
                break;
            }
            case 2: {
                data.splitPaneMaps1 = new FlatSplitPane();
                data.splitPaneMaps1.setOneTouchExpandable();
                data.splitPaneMaps1.setOrientation(1);
                FlatTabbedPane flatTabbedPane1 = setDistributionDivisionByIndex(0);
                FlatTabbedPane flatTabbedPane2 = setDistributionDivisionByIndex(1);
                removeListMapAfterIndex(1);
                data.splitPaneMaps1.setTopComponent(flatTabbedPane1);
                data.splitPaneMaps1.setBottomComponent(flatTabbedPane2);
                data.mapPanel.removeAll();
                data.mapPanel.add(data.splitPaneMaps1, BorderLayout.CENTER);
                data.splitPaneMaps1.setDividerLocation(0.5);
                flatTabbedPane1.setPreferredSize(new Dimension(0, 0));
                flatTabbedPane1.setMinimumSize(new Dimension(0, 0));
                flatTabbedPane2.setPreferredSize(new Dimension(0, 0));
                flatTabbedPane2.setMinimumSize(new Dimension(0, 0));
                break;
            }
            case 3: {
                data.splitPaneMaps1 = new FlatSplitPane();
                data.splitPaneMaps1.setOrientation(0);
                data.splitPaneMaps1.setOneTouchExpandable();
                data.splitPaneMaps2 = new FlatSplitPane();
                data.splitPaneMaps2.setOrientation(1);
                data.splitPaneMaps2.setOneTouchExpandable();
                data.splitPaneMaps3 = new FlatSplitPane();
                data.splitPaneMaps3.setOrientation(1);
                data.splitPaneMaps3.setOneTouchExpandable();
                FlatTabbedPane flatTabbedPane1 = setDistributionDivisionByIndex(0);
                FlatTabbedPane flatTabbedPane2 = setDistributionDivisionByIndex(1);
                FlatTabbedPane flatTabbedPane3 = setDistributionDivisionByIndex(2);
                FlatTabbedPane flatTabbedPane4 = setDistributionDivisionByIndex(3);
                // splitPaneMaps1 stacks two rows; the rows split into divisions 0 and 1 on top and
                // 2 and 3 below, in reading order.
                data.splitPaneMaps1.setTopComponent(data.splitPaneMaps2);
                data.splitPaneMaps1.setBottomComponent(data.splitPaneMaps3);
                data.splitPaneMaps2.setLeftComponent(flatTabbedPane1);
                data.splitPaneMaps2.setRightComponent(flatTabbedPane2);
                data.splitPaneMaps3.setLeftComponent(flatTabbedPane3);
                data.splitPaneMaps3.setRightComponent(flatTabbedPane4);
                data.mapPanel.removeAll();
                data.mapPanel.add(data.splitPaneMaps1, BorderLayout.CENTER);
                data.splitPaneMaps1.setDividerLocation(0.5);
                data.splitPaneMaps2.setDividerLocation(0.5);
                data.splitPaneMaps3.setDividerLocation(0.5);
                data.splitPaneMaps2.setPreferredSize(new Dimension(0, 0));
                data.splitPaneMaps2.setMinimumSize(new Dimension(0, 0));
                data.splitPaneMaps3.setPreferredSize(new Dimension(0, 0));
                data.splitPaneMaps3.setMinimumSize(new Dimension(0, 0));
                flatTabbedPane1.setPreferredSize(new Dimension(0, 0));
                flatTabbedPane1.setMinimumSize(new Dimension(0, 0));
                flatTabbedPane2.setPreferredSize(new Dimension(0, 0));
                flatTabbedPane2.setMinimumSize(new Dimension(0, 0));
                flatTabbedPane3.setPreferredSize(new Dimension(0, 0));
                flatTabbedPane3.setMinimumSize(new Dimension(0, 0));
                flatTabbedPane4.setPreferredSize(new Dimension(0, 0));
                flatTabbedPane4.setMinimumSize(new Dimension(0, 0));
                break;
            }
            default:
                break;
        }

        // Each remaining division receives the new layout type through newMapLayout.
        for (int i = 0; i < data.maps.size(); i++) {
            data.maps.get(i).newMapLayout(type);
        }

        revalidate();
        repaint();
    }

    /**
     * Rebuilds one division's tabs from its map list and returns the pane; getListMap creates the
     * division when it does not exist yet, and a selected index of -1 is raised to 0.
     */
    public FlatTabbedPane setDistributionDivisionByIndex(int index) {
        FlatTabbedPane flatTabbedPane = data.tabbedPaneMaps.get(index);
        flatTabbedPane.removeAll();
        setMapTabs(flatTabbedPane, getListMap(index));
        flatTabbedPane.setSelectedIndex(Math.max(flatTabbedPane.getSelectedIndex(), 0));
        return flatTabbedPane;
    }

    /**
     * Creates a tile map from the global GIS configuration: name, default centre and zoom, bounds,
     * zoom range and zoom time. It reports to layoutMapListener, and a press on it may clear the
     * device selection through MouseAdapterImpl.
     */
    private MapTileGeneral createMap() {
        MapTileGeneral map = new MapTileGeneral(this, data.osm);
        map.data.name = Shared.configuration.gis.map.name;
        map.setOperation((byte) 1);
        map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude, Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
        map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
        map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
        map.setZoomMin(Shared.configuration.gis.map.zoomMin);
        map.setZoomMax(Shared.configuration.gis.map.zoomMax);
        map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
        // A zero minimum size lets split pane dividers shrink the map freely.
        map.setMinimumSize(new Dimension(0, 0));
        map.setLayoutMapListener(layoutMapListener);
        map.addMouseListener(new MouseAdapterImpl());
        return map;
    }

    /**
     * Builds a tile map from saved per-map configuration: the default centre is set with a fixed
     * zoom of 9, then the saved defaults, zoom, rotation, visibility flags and user selection are
     * written straight into map.data.
     */
    private MapTileGeneral createMap(MapTileGeneralConfigurationData mapConfigurationData) {
        MapTileGeneralData mapTileGeneralData = new MapTileGeneralData(mapConfigurationData);
        MapTileGeneral map = new MapTileGeneral(this, data.osm, mapTileGeneralData);
        map.data.name = mapConfigurationData.name;
        map.setOperation((byte) 1);
        double latitude = mapConfigurationData.latitude;
        double longitude = mapConfigurationData.longitude;
        map.setDefaultLocationCenter(latitude,
                longitude, 9);
        map.setLocationMin(mapConfigurationData.latitudeMin, mapConfigurationData.longitudeMin);
        map.setLocationMax(mapConfigurationData.latitudeMax, mapConfigurationData.longitudeMax);
        map.setZoomMin(mapConfigurationData.zoomMin);
        map.setZoomMax(mapConfigurationData.zoomMax);
        map.setTimeZoom(mapConfigurationData.zoomTime);
        map.data.defaultLatitude = mapConfigurationData.defaultLatitude;
        map.data.defaultLongitude = mapConfigurationData.defaultLongitude;
        map.data.defaultZoom = mapConfigurationData.defaultZoom;
        map.data.tileSecurity = mapConfigurationData.tileSecurity;
        map.data.zoom = mapConfigurationData.zoom;
        map.data.rotationAngle = mapConfigurationData.rotationAngle;
        map.data.visibleTileApproach = mapConfigurationData.visibleTileApproach;
        map.data.visibleLocationInformation = mapConfigurationData.visibleLocationInformation;
        map.data.userSelected = mapConfigurationData.userSelected;
        map.setMinimumSize(new Dimension(0, 0));
        map.setLayoutMapListener(layoutMapListener);
        return map;
    }

    /**
     * A new division holds one default tile map.
     */
    private ListMap createListMap() {
        ListMap listMap = new ListMap();
        listMap.maps.add(createMap());
        return listMap;
    }

    /**
     * Builds a division from saved configuration, one tile map per saved entry, in order.
     */
    private ListMap createListMap(ConfigurationTabMaps listMapConfiguration) {
        ListMap listMap = new ListMap();
        Iterator iterator = listMapConfiguration.maps.iterator();
        while (iterator.hasNext()) {
            MapTileGeneralConfigurationData next = (MapTileGeneralConfigurationData) iterator.next();
            listMap.maps.add(createMap(next));
        }
        return listMap;
    }

    /**
     * Returns division index, appending one new division when the list is too short; since only
     * one is appended, index must be at most data.maps.size(), and the callers here ask for
     * divisions in ascending order.
     */
    private ListMap getListMap(int index) {
        if (data.maps.size() >= index + 1) {
            return data.maps.get(index);
        } else {
            ListMap listMap = createListMap();
            data.maps.add(listMap);
            return listMap;
        }
    }

    public MapTileGeneral getSelectedMap() {
        return selectedMap;
    }

    /**
     * Static accessor, so other components can read the tile map last selected in any MapWindow.
     */
    public static MapTileGeneral getLastSelectedMap() {
        return lastSelectedMap;
    }

    /**
     * Drops every division after index through the subList view: first each dropped map's tile
     * cache is cleared, then clear() removes those divisions from data.maps itself. With four
     * divisions, index 0 removes divisions 1 to 3, and index -1 removes them all.
     */
    private void removeListMapAfterIndex(int index) {
        List<ListMap> listMapToClear = data.maps.subList(index + 1, data.maps.size());
        for (ListMap listMap : listMapToClear) {
            for (MapTileGeneral map : listMap.maps) {
                map.clearCache();
            }
        }
        data.maps.subList(index + 1, data.maps.size()).clear();
    }

    /**
     * Creates the four map tabbed panes, one per possible division, once; later layouts reuse
     * them. Their listener maps close, open and rename events back to the division whose pane
     * fired them, found by identity.
     */
    private void createTabbedPanes() {
        for (int i = 0; i < 4; i++) {
            MyFlatTabbedPane flatTabbedPane = new MyFlatTabbedPane();

            flatTabbedPane.allowTitleChange(false);
            data.tabbedPaneMaps.add(flatTabbedPane);
            flatTabbedPane.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
                @Override
                public void close(FlatTabbedPane flatTabbedPane, int index, Component component) {
                    for (int i = 0; i < data.tabbedPaneMaps.size(); i++) {
                        if (data.tabbedPaneMaps.get(i) == flatTabbedPane) {

                            int j;
                            int mapIndex = 0;
                            int schemaIndex = 0;
                            // Tabs interleave tile maps and schemas, so the tab index becomes a
                            // list index by counting each kind before it; with tabs [map, schema,
                            // map], closing tab 2 gives mapIndex 1, the second tile map.
                            for (j = 0; j < index; j++) {
                                Component tabComponentAt = data.tabbedPaneMaps.get(i).getTab(j).componente;
                                if (tabComponentAt instanceof MapTileGeneral) {
                                    mapIndex++;
                                } else if (tabComponentAt instanceof PanelMapSchema) {
                                    schemaIndex++;
                                }
                            }
                            // The tab is removed first, then the map's tile cache is cleared
                            // before it leaves the list.
                            if (component instanceof MapTileGeneral) {
                                data.tabbedPaneMaps.get(i).remove(index);
                                getListMap(i).maps.get(mapIndex).clearCache();
                                getListMap(i).maps.remove(mapIndex);
                            } else if (component instanceof PanelMapSchema) {
                                data.tabbedPaneMaps.get(i).remove(index);
                                getListMap(i).schemas.remove(schemaIndex);
                            }
                        }
                    }
                }

                // Clicking a division's open tab shows a popup to add a tile map or a schematic;
                // new maps take the name of the division's first map, and the schematic submenu
                // lists the SVG files plus All schematics when there are several.
                @Override
                public void open(FlatTabbedPane flatTabbedPane, int index, Component component) {
                    for (int i = 0; i < data.tabbedPaneMaps.size(); i++) {
                        if (data.tabbedPaneMaps.get(i) == flatTabbedPane) {
                            ArrayList<MapTileGeneral> maps = data.maps.get(i).maps;
                            ArrayList<PanelMapSchema> schemas = data.maps.get(i).schemas;
                            FlatPopupMenu popUpOpenMaps = new FlatPopupMenu();
                            FlatMenuItem buttonNewMap = new FlatMenuItem(Shared.getMessage("&New map"));
                            buttonNewMap.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/newmap.png"));
                            buttonNewMap.addActionListener((evt) -> {
                                MapTileGeneral newmap = createMap();
                                maps.add(newmap);
                                flatTabbedPane.addTabClose(maps.get(0).data.name, newmap);
                                newmap.tabIndex = flatTabbedPane.getTabCount() - 1;
                                flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
                            });
                            popUpOpenMaps.add(buttonNewMap);
                            FlatMenu buttonNewSchematicMap = new FlatMenu();
                            buttonNewSchematicMap.setText(Shared.getMessage("&New Schematic"));
                            buttonNewSchematicMap.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-schema-add.png"));
                            // The SVG file list is fetched through InvokesTransactions each time
                            // the popup opens.
                            List<ModelFile> lmodelFile = new ArrayList(Arrays.asList(InvokesTransactions.listFiles("svg")));
                            if (lmodelFile != null && lmodelFile.size() > 1) {
                                FlatMenuItem buttonNewSchematicMapItem = new FlatMenuItem();
                                buttonNewSchematicMapItem.setText(Shared.getMessage("All schematics"));
                                buttonNewSchematicMapItem.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-schema-multi.png"));
                                buttonNewSchematicMapItem.addActionListener((evt) -> {
                                    PanelMapSchema panelMapSchema = new PanelMapSchema(layoutMapListener);
                                    panelMapSchema.MapSchemaWindowPanel(lmodelFile);
                                    schemas.add(panelMapSchema);
                                    if (lmodelFile.size() > 1) {
                                        flatTabbedPane.addTabClose(Shared.getMessage("Schematics"), panelMapSchema);
                                        panelMapSchema.tabIndex = flatTabbedPane.getTabCount() - 1;
                                    } else if (lmodelFile.size() == 1) {
                                        flatTabbedPane.addTabClose(lmodelFile.get(0).name, panelMapSchema);
                                        panelMapSchema.tabIndex = flatTabbedPane.getTabCount() - 1;
                                    }
                                    flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
                                });
                                buttonNewSchematicMap.add(buttonNewSchematicMapItem);
                            }
                            popUpOpenMaps.add(buttonNewSchematicMap);
                            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(MapWindow.this);
                            // Places the popup under the first tab's label, 25 pixels right of the
                            // label's x and 23 up before adding the label height.
                            Point pointOpenMaps = SwingUtilities.convertPoint(flatTabbedPane.getTab(0).label, flatTabbedPane.getTab(0).label.getX() + 25, -23, window);
                            popUpOpenMaps.show(window, pointOpenMaps.x, pointOpenMaps.y + flatTabbedPane.getTab(0).label.getHeight());
                            // Each SVG file gets its own item that opens it alone in a new
                            // closable tab named after the file and selects that tab.
                            for (ModelFile modelFile : lmodelFile) {
                                FlatMenuItem buttonNewSchematicMapItem = new FlatMenuItem();
                                buttonNewSchematicMapItem.setText(modelFile.name);
                                buttonNewSchematicMapItem.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-schema.png"));
                                buttonNewSchematicMapItem.addActionListener((evt) -> {
                                    PanelMapSchema panelMapSchema = new PanelMapSchema(layoutMapListener);
                                    schemas.add(panelMapSchema);
                                    panelMapSchema.MapSchemaWindowPanel(modelFile);
                                    flatTabbedPane.addTabClose(modelFile.name, panelMapSchema);
                                    panelMapSchema.tabIndex = flatTabbedPane.getTabCount() - 1;
                                    flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
                                });
                                buttonNewSchematicMap.add(buttonNewSchematicMapItem);
                            }
                            buttonNewSchematicMap.repaint();
                        }
                    }
                }

                @Override
                public void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name) {
                    // A rename stores the new name on the map at the same index as the renamed
                    // tab.
                    for (int i = 0; i < data.tabbedPaneMaps.size(); i++) {
                        if (data.tabbedPaneMaps.get(i) == flatTabbedPane) {
                            getListMap(i).maps.get(index).data.name = name;
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears the pane and adds one tab per tile map in list order: the first as the open tab
     * without a close control, the rest closable, each map recording its tab position.
     */
    private void setMapTabs(FlatTabbedPane flatTabbedPane, ListMap listMap) {
        flatTabbedPane.removeAll();
        for (int i = 0; i < listMap.maps.size(); i++) {
            if (i == 0) {
                flatTabbedPane.addTabOpen(listMap.maps.get(i).data.name, listMap.maps.get(i));
            } else {
                flatTabbedPane.addTabClose(listMap.maps.get(i).data.name, listMap.maps.get(i));
            }
            listMap.maps.get(i).tabIndex = flatTabbedPane.getTabCount() - 1;
        }
    }

    /**
     * Collects the user-selected tile maps of all divisions; with none selected it returns the
     * first map of division 0, and with no divisions an empty list.
     */
    private ArrayList<MapTileGeneral> getSelectedMaps() {
        ArrayList<MapTileGeneral> listMaps = new ArrayList();
        for (ListMap listMap : data.maps) {
            for (MapTileGeneral map : listMap.maps) {
                if (map.isUserSelected()) {
                    listMaps.add(map);
                }
            }
        }
        if (listMaps.size() == 0 && data.maps.size() > 0) {
            listMaps.add(data.maps.get(0).maps.get(0));
        }
        return listMaps;
    }

    @Override
    public void help() {
    }

    /**
     * Attached to each default tile map: a press clears the whole selection when the current tile
     * map has no marked devices or its first mark is not a Device. It reads selectedMap, not the
     * map that was pressed.
     */
    private class MouseAdapterImpl extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            if (selectedMap.data.listMarkedDevices.size() == 0 || !(selectedMap.data.listMarkedDevices.get(0) instanceof Device)) {
                deselectDevices(null, 1);
            }
        }

    }

    private class MyLayoutMapListener extends LayoutMapListener {

        /**
         * A layout request from a map or schema rebuilds the map area.
         */
        @Override
        public void newMapLayout(byte type) {
            changeMapsDistribution(type);
        }

        /**
         * Appends a new default tile map to the division holding map, then rebuilds the layout so
         * it gets a tab.
         */
        @Override
        public void newMap(art.client.GUI.components.window.map.view.maps.Map map) {
            for (int i = 0; i < data.maps.size(); i++) {
                for (int j = 0; j < data.maps.get(i).maps.size(); j++) {
                    if (data.maps.get(i).maps.get(j) == map) {
                        MapTileGeneral newmap = createMap();
                        data.maps.get(i).maps.add(newmap);
                        changeMapsDistribution(data.type);
                    }
                }
            }
        }

        /**
         * Removes map from its division unless it is the division's first map (j > 0), then
         * rebuilds the layout, so the first map stays as the open tab.
         */
        @Override
        public void removeMap(art.client.GUI.components.window.map.view.maps.Map map) {
            for (int i = 0; i < data.maps.size(); i++) {
                for (int j = 0; j < data.maps.get(i).maps.size(); j++) {
                    if (data.maps.get(i).maps.get(j) == map && j > 0) {
                        data.maps.get(i).maps.remove(map);
                        changeMapsDistribution(data.type);
                    }
                }
            }
        }

        /**
         * Without Ctrl the chosen tile map becomes the only user-selected one; with Ctrl it
         * toggles and the others keep their state. With A and B selected, Ctrl-click on A leaves
         * only B selected, a plain click on A only A; either way selectedMap becomes A.
         */
        @Override
        public void selectedMap(art.client.GUI.components.window.map.view.maps.Map selected, boolean isControlDown) {
            for (ListMap listMap : data.maps) {
                for (MapTileGeneral map : listMap.maps) {
                    if (map == selected) {
                        lastSelectedMap = map;
                        MapWindow.this.selectedMap = map;
                        selectedSchematicMap = null;
                        if (isControlDown) {
                            map.setUserSelected(!map.isUserSelected());
                        } else {
                            map.setUserSelected(true);
                        }
                    } else {
                        if (!isControlDown) {
                            map.setUserSelected(false);
                        }
                    }
                }
            }
        }

        /**
         * A schematic click makes that schematic current and clears selectedMap; no user-selected
         * flags change.
         */
        @Override
        public void selectedMap(PanelScaleVectorGraphics selected, boolean isControlDown) {
            MapWindow.this.selectedMap = null;
            MapWindow.this.selectedSchematicMap = selected;
        }

        /**
         * Handles a device selection on a map or schematic: mode 4 may first clear the devices
         * tree selection, the command buttons follow whether all objects share one type, the list
         * button hides, cameras are played and handed to keyboards, and a selection with new
         * devices is pushed into every existing tree.
         */
        @Override
        public void selectedDevices(List ldevice, byte selectedMode) {
            if (selectedMode == 4) {
                if (treeDeviceIsSelected) {
                    data.panelTreeDevices.treeFilter.tree.clearSelection();
                    data.panelTreeDevices.treeFilter.tree.revalidate();
                    data.panelTreeDevices.treeFilter.tree.repaint();
                }
            }
            if (Shared.model.modelDevices.hasSameTypeDevices(ldevice)) {
                //Se han seleccionado comandos desde el mapa
                showCommandsButton(ldevice, true);
            } else {
                hideCommandsButton();
            }
            hideListDevicesButton();

            selectionDevices(ldevice);

            if (fillSelectedDevices(ldevice, 1)) {
                if (data.panelTreeDevices != null) {
                    data.panelTreeDevices.selectDevices(lSelectedDevices);
                }
                if (data.panelTreeCameras != null) {
                    data.panelTreeCameras.selectDevices(lSelectedDevices);
                }
                if (data.panelTreeVmsGeneral != null) {
                    data.panelTreeVmsGeneral.selectDevices(lSelectedDevices);
                }
            }
        }

        /**
         * Clears the whole selection with mouse click as the source.
         */
        @Override
        public void deselectDevices() {
            MapWindow.this.deselectDevices(null, 1);
        }
    }

    /**
     * @param ldevice devices selected on map or tree devices
     * @param source - 1: mouse click, 2: device tree
     * @return true if there are new devices selected from the last selection
     * (map or devices tree)
     */
    private boolean fillSelectedDevices(List ldevice, int source) {
        // Previously selected devices missing from the new list are collected first and deselected
        // afterwards, because deselectDevices removes them from lSelectedDevices and doing that
        // while iterating it would break the iterator.
        Device device = null;
        List<Object> lDeselect = new ArrayList();
        boolean hasNewCommands = false;
        //Filtrar previos
        if (lSelectedDevices == null) {
            lSelectedDevices = new ArrayList();
        }

        Iterator<Device> iterator = lSelectedDevices.iterator();
        while (iterator.hasNext()) {
            Device next = iterator.next();
            if (!ldevice.contains(next)) {
                lDeselect.add(next);
            }
        }

        if (!lDeselect.isEmpty()) {
            deselectDevices(lDeselect, source);
        }

        // Add devices if not already added
        for (Object object : ldevice) {
            if (object instanceof Device) {
                device = (Device) object;
                if (!lSelectedDevices.contains(device)) {
                    hasNewCommands = true;
                }
            }
        }
        // With no new device the list stays as deselectDevices trimmed it and false is returned:
        // previous [A, B] with new [B] deselects A, keeps [B] and returns false, while new [B, C]
        // deselects A, finds C new and returns true with [B, C].
        if (!hasNewCommands) {
            return false;
        }
        // The selection becomes the Device objects of the new list, in its order.
        lSelectedDevices.clear();
        ldevice.forEach((object) -> {
            if (object instanceof Device) {
                lSelectedDevices.add((Device) object);
            }
        });
        return true;
    }

    /**
     * Deselect devices on maps and trees
     *
     * @param lDeselect the devices to deselect, or null to deselect all
     * @param source 1: mouse click, 2: device tree
     */
    public void deselectDevices(List<Object> lDeselect, int source) {
        // With null every selection is cleared: the devices tree path, the current tile map or
        // else the schematic, the list and the command buttons.
        if (lDeselect == null) {
            if (data.panelTreeDevices != null) {
                data.panelTreeDevices.treeFilter.tree.setSelectionPath(null);
            }
            if (selectedMap != null) {
                selectedMap.deselectDevices();
            } else if (selectedSchematicMap != null) {
                selectedSchematicMap.setSelected("");
            }
            if (lSelectedDevices != null) {
                lSelectedDevices.clear();
            }
            hideCommandsButton();
        } else {
            //Filtrar previos
            for (Object object : lDeselect) {
                // Each device leaves the list and is unmarked on the current tile map, or on the
                // schematic when no tile map is current; lSelectedDevices must exist on this path,
                // and fillSelectedDevices creates it before calling here.
                if (object instanceof Device) {
                    lSelectedDevices.remove((Device) object);
                    if (selectedMap != null) {
                        selectedMap.deselectDevice((Device) object);
                        selectedMap.repaint();
                    } else if (selectedSchematicMap != null) {
                        selectedSchematicMap.deselectDevice((Device) object);
                    }
                }
            }
            // The remaining devices are pushed back into the trees so their selections match; a
            // source other than a mouse click, such as a tree, also refocuses the current tile map
            // on what remains.
            if (!lSelectedDevices.isEmpty()) {
                if (data.panelTreeDevices != null) {
                    data.panelTreeDevices.selectDevices(lSelectedDevices);
                }
                if (data.panelTreeCameras != null) {
                    data.panelTreeCameras.selectDevices(lSelectedDevices);
                }
                if (data.panelTreeVmsGeneral != null) {
                    data.panelTreeVmsGeneral.selectDevices(lSelectedDevices);
                }

                if (source != 1 && selectedMap != null) {
                    selectedMap.focusSelectedDevices();
                }
            }
        }
    }

    /**
     * Cast mouse selected objects on tree/map to devices
     *
     * @param lobjects the list objects selected
     * @return the devices found on the list
     */
    private List<Device> castToDevices(List<Object> lobjects) {
        // Keeps only Device instances, in order; folder nodes and other objects are dropped.
        List<Device> ldevices = new ArrayList<>();
        for (Object object : lobjects) {
            if (object instanceof Device) {
                ldevices.add((Device) object);
            }
        }
        return ldevices;
    }

    /**
     * Listener for the all-devices and VMS trees and the alarm panels: selection drives the
     * command and list buttons and is mirrored on the map, and a double click opens a device's
     * property window.
     */
    private class MyFlatTreeListenerDevices extends FlatTreeDeviceListener {

        @Override
        public void keyPressed(KeyEvent event) {
            //TO DO
        }

        @Override
        public void selected(List<Object> listObjects) {
            List<Device> ldevices = castToDevices(listObjects);

            // Three cases: non-empty objects of one type show the command button; a single String
            // entry is treated as a tree folder node and prepares the list button; anything else
            // hides both buttons.
            if (!listObjects.isEmpty() && Shared.model.modelDevices.hasSameTypeDevices(listObjects)) {
                showCommandsButton(listObjects, false);
                hideListDevicesButton();
            } else if (!listObjects.isEmpty() && listObjects.size() == 1 && listObjects.get(0) instanceof String) {
                hideCommandsButton();
                lDevicesWindowListDevices = new ArrayList<>();
                // The node is read from the tree stored in data, which the focus listener keeps
                // pointing at the tree in use.
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) data.panelTreeDevices.treeFilter.tree.getLastSelectedPathComponent();
                // The root labelled Devices gathers the read lists of all its children, each
                // child's text passed as a class name.
                if (selectedNode != null && Shared.getMessage("Devices").equals(selectedNode.getUserObject())) {
                    for (int i = 0; i < selectedNode.getChildCount(); i++) {
                        lDevicesWindowListDevices.addAll(Shared.model.modelDevices.getDevicesListRead(selectedNode.getChildAt(i).toString()));
                    }
                    nodeNameWindowListDevices = Shared.getMessage(selectedNode.getUserObject().toString());
                } else if (selectedNode != null) {
                    String classNameNode = "";

                    // A node whose parent is not the root lists its children's user objects,
                    // titled by parent and node names; a node directly under the root is a class
                    // name whose whole read list is used.
                    if (selectedNode != null && !Shared.getMessage("Devices").equals(selectedNode.getParent().toString())) {
                        for (int i = 0; i < selectedNode.getChildCount(); i++) {
                            lDevicesWindowListDevices.add(((DefaultMutableTreeNode) selectedNode.getChildAt(i)).getUserObject());
                        }
                        nodeNameWindowListDevices = Shared.getMessage(selectedNode.getParent().toString()) + " " + Shared.getMessage(selectedNode.getUserObject().toString());
                    } else if (selectedNode != null) {
                        classNameNode = (String) selectedNode.getUserObject();
                        lDevicesWindowListDevices = (List<Object>) (List<?>) Shared.model.modelDevices.getDevicesListRead(classNameNode);
                        nodeNameWindowListDevices = Shared.getMessage(classNameNode);
                    }
                }
                // Called after the list is filled because the button appears only for a non-empty
                // list.
                showListDevicesButton((String) listObjects.get(0), false); // once the list of the node is filled

            } else {
                hideCommandsButton();
                hideListDevicesButton();
            }

            // A tree selection that brought new devices is mirrored onto the current tile map, or
            // the schematic when no tile map is current.
            if (fillSelectedDevices(ldevices, 2)) {
                if (selectedMap != null) {
                    selectedMap.selectDevices(lSelectedDevices);
                } else if (selectedSchematicMap != null) {
                    selectedSchematicMap.setSelected(ldevices);
                }
            }
        }

        @Override
        public void doubleClick(Object object) {
            if (object instanceof Device) {
                GuiManager.openDeviceWindowProperties((Device) object);
            }
        }

        @Override
        public void tooltip(Object object, Component component, MouseEvent event) {
            //TO DO
        }

        @Override
        public void dragDrop(Object object) {
            //TO DO
        }

        @Override
        public void dragging(Object object) {
            //TO DO
        }

        @Override
        public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
            //TO DO
        }

        @Override
        public void checked() {
            //TO DO
        }

        /**
         * Centres the current tile map on the given objects, so a tile map must be current.
         */
        @Override
        public void center(List<Object> lobjects) {
            selectedMap.focusDevices(lobjects);
        }
    }

    /**
     * Listener for the camera tree: selection is mirrored on the map, and a double click routes
     * the camera to the selected window of each visible videowall diagram.
     */
    private class MyFlatTreeListenerCameras extends FlatTreeDeviceListener {

        @Override
        public void selected(List<Object> listObjects) {
            List<Device> ldevices = castToDevices(listObjects);

            if (fillSelectedDevices(ldevices, 2)) {
                if (selectedMap != null) {
                    selectedMap.selectDevices(lSelectedDevices);
                } else if (selectedSchematicMap != null) {
                    selectedSchematicMap.setSelected(ldevices);
                }
            }

            if (!data.editing) {
                return;
            }
        }

        @Override
        public void doubleClick(Object object) {
            // A node that is not a camera fails the cast and the error is ignored.
            try {
                connectCamera((Camera) object);
            } catch (Exception e) {
            }
        }

        @Override
        public void tooltip(Object object, Component component, MouseEvent event) {
        }

        @Override
        public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
        }

        @Override
        public void dragDrop(Object object) {
        }

        @Override
        public void dragging(Object object) {
        }

        @Override
        public void checked() {
        }

        @Override
        public void keyPressed(KeyEvent event) {
            // On key code 32 the camera of the camera tree's last selected node is routed as on
            // double click; any failure, such as a node that is not a camera, is ignored.
            if (event.getKeyCode() == 32) {
                try {
                    DefaultMutableTreeNode selectedNode1 = (DefaultMutableTreeNode) data.panelTreeCameras.treeFilter.tree.getLastSelectedPathComponent();

                    DefaultMutableTreeNode selectedNode2 = (DefaultMutableTreeNode) data.panelTreeDevices.treeFilter.tree.getLastSelectedPathComponent();

                    Camera camera = (Camera) selectedNode1.getUserObject();

                    connectCamera(camera);

                } catch (Exception ex) {
                }

            }
        }

        @Override
        public void center(List<Object> lobjects) {
            selectedMap.focusDevices(lobjects);
        }

        /**
         * Searches the whole window for videowall diagrams of that exact class and sets the camera
         * as source of the selected window on each visible one; a failure on one diagram does not
         * stop the others.
         */
        private void connectCamera(Camera camera) {
            List<Object> lobject = new ArrayList<>();

            listPanels(PanelMuraStatusLayoutDiagram.class, MapWindow.this, lobject);

            for (Object object : lobject) {
                PanelMuraStatusLayoutDiagram panelMuraStatusLayoutMap = (PanelMuraStatusLayoutDiagram) object;
                if (panelMuraStatusLayoutMap.isVisible()) {
                    try {
                        Mura mura = panelMuraStatusLayoutMap.getMura();
                        InvokesMura.setWindowSource(mura, panelMuraStatusLayoutMap.getSelectedWindow().caption, camera);
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    /**
     * With a list of devices selected on mouse, select them on their
     * corresponding windows
     *
     * @param ldevice the device list selected
     */
    private void selectionDevices(List ldevice) {
        // Each camera in the list is played in the video viewer and set as the selected camera of
        // every docked keyboard; with several cameras the last one stays on the keyboards.
        Camera camera = null;
        try {
            Iterator iterator = ldevice.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object instanceof Device) {
                    Device device = (Device) object;
                    if (device instanceof Camera) {
                        camera = (Camera) device;
                        Shared.model.modelVideoViewer.playCamera(camera);
                    }
                    for (List<Component> lmenuOptionsPanel1 : lmenuOptionsPanel) {
                        for (Component component : lmenuOptionsPanel1) {
                            if (device instanceof Camera && component instanceof MonitorVirtualKeyboard) {
                                ((MonitorVirtualKeyboard) component).setSelectedCamera((Camera) device);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A batch of new devices in the model reloads the whole window; single new devices cause no
     * action here.
     */
    private class MyDeviceListener extends DeviceListener {

        @Override
        public void newDevice(Device device) {
            //To do
        }

        @Override
        public void newDevices() {
            reload();
        }
    }

    /**
     * Close handler for one direction's tabbed pane: closing a tab removes its component and lets
     * removeOptionPanel collapse or unwrap the area.
     */
    class FlatTabbedPaneListenerOptions extends FlatTabbedPaneListener {

        /**
         * Direction this pane belongs to, 0 North to 3 East.
         */
        private int index = 0;

        public FlatTabbedPaneListenerOptions(int index) {
            this.index = index;
        }

        @Override
        public void close(FlatTabbedPane flatTabbedPane, int index, Component component) {

            // The direction comes from this.index; the method's own index parameter is the tab
            // position.
            lflatTabbedPaneMenuOptions[this.index].remove(component);
            switch (this.index) {
                case 0:
                    removeOptionPanel(component, data.splitPaneTop, 0);
                    break;
                case 1:
                    removeOptionPanel(component, data.splitPaneBottom, 1);
                    break;
                case 2:
                    removeOptionPanel(component, data.splitPaneWest, 2);
                    break;
                case 3:
                    removeOptionPanel(component, data.splitPaneEast, 3);
                    break;
                default:
                    throw new AssertionError();
            }
        }

        @Override
        public void open(FlatTabbedPane flatTabbedPane, int index, Component component) {
        }

        @Override
        public void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name) {
        }
    }

    /**
     * When select a device, show button commands
     *
     * @param listObjects
     * @param mapSource
     */
    public void showCommandsButton(List<Object> listObjects, boolean mapSource) {
        // Only Device objects count; both buttons are hidden first so that at most one of them
        // shows afterwards.
        List<Device> ldevice = new ArrayList();

        for (Object object : listObjects) {
            if (object instanceof Device) {
                ldevice.add((Device) object);
            }
        }

        if (!mapSource) {
            treeDeviceIsSelected = true;
        }
        hideCommandsButton();

        // One device: the button shows its information name, or its identifier when that is
        // missing, is sized to the text and re-added to the bar, and the device becomes
        // selectedDevice.
        if (ldevice.size() == 1) {
            if (buttonCommands == null) {
                initButtonsCommands();
            }
            if (ldevice.get(0).getDeviceInformation() != null && ((DeviceInformation) ldevice.get(0).getDeviceInformation()).name != null) {
                buttonCommands.setText(((DeviceInformation) ldevice.get(0).getDeviceInformation()).name);
            } else {
                buttonCommands.setText(ldevice.get(0).getIdentifier());
            }
            buttonCommands.setPreferredSize(new Dimension(buttonCommands.getStringWidth(), 0));
            buttonCommands.setVisible(true);
            removeComponentMenu(buttonCommands);
            addButtonMenu(buttonCommands);
            selectedDevice = ldevice.get(0);
        } else if (ldevice.size() > 1) {
            // Several devices must share exactly the same runtime class, a subclass counting as
            // different; otherwise both buttons stay hidden.
            for (Device device : ldevice) {
                if (!ldevice.get(0).getClass().equals(device.getClass())) {
                    return;
                }
            }
            if (buttonMultiCommands == null) {
                initButtonsCommands();
            }
            buttonMultiCommands.setText(Shared.getMessage("Multi Selection: ") + Shared.getMessage(ldevice.get(0).getClassName()));
            buttonMultiCommands.setPreferredSize(new Dimension(buttonMultiCommands.getStringWidth(), 0));
            buttonMultiCommands.setVisible(true);
            removeComponentMenu(buttonMultiCommands);
            addButtonMenu(buttonMultiCommands);
        }
    }

    /**
     * When device not selected, hide button commands
     */
    public void hideCommandsButton() {
        // Both buttons are created on demand when missing, then hidden, and the tree flag is
        // reset.
        if (buttonCommands == null) {
            initButtonsCommands();
        }
        buttonCommands.setVisible(false);
        if (buttonMultiCommands == null) {
            initButtonsCommands();
        }
        buttonMultiCommands.setVisible(false);
        treeDeviceIsSelected = false;
    }

    /**
     * When a tree node is selected, show the button that lists its devices
     *
     * @param node the node name to show
     * @param mapSource
     */
    public void showListDevicesButton(String node, boolean mapSource) {
        // The button appears only when the node produced at least one device; its text is the
        // localized node name.
        if (lDevicesWindowListDevices != null && lDevicesWindowListDevices.size() > 0) {

            if (buttonDevices == null) {
                initButtonListDevices();
            }
            buttonDevices.setText(Shared.getMessage(node));
            buttonDevices.setPreferredSize(new Dimension(buttonDevices.getStringWidth(), 0));
            buttonDevices.setVisible(true);
            removeComponentMenu(buttonDevices);
            addButtonMenu(buttonDevices);
        }
    }

    /**
     * Hide the button that lists the devices of a tree node
     */
    public void hideListDevicesButton() {
        // Expects buttonDevices to exist; menuButtons creates it in the constructor.
        buttonDevices.setVisible(false);
    }

    /**
     * Listener for the sequences tree, where only a double click acts.
     */
    private class MyFlatTreeListener1 extends FlatTreeListener {

        @Override
        public void keyPressed(KeyEvent event) {
            //TO DO
        }

        @Override
        public void selected(List<Object> listObjects) {
            //TO DO
        }

        @Override
        public void tooltip(Object object, java.awt.Component component, MouseEvent event) {
            //TO DO
        }

        @Override
        public void popup(List<Object> lselectedObject, java.awt.Component component, MouseEvent event) {
            //TO DO
        }

        @Override
        public void dragging(Object object) {
            //TO DO
        }

        @Override
        public void checked() {
            //TO DO
        }

        @Override
        public void doubleClick(Object object) {
            try {
                // The tree object wraps the sequence in a MyTreePathObject; a failed cast or any
                // playback error is ignored.
                CameraInformationSequence cameraInformationSequence = (CameraInformationSequence) ((PanelTreeFolderObjects.MyTreePathObject) object).getObject();
                // Depending on the model's active video viewer, the sequence either plays there or
                // is routed to the videowall windows.
                if (Shared.model.modelVideoViewer.getActiveVideoViewer() != "") {
                    Shared.model.modelVideoViewer.playSequence(cameraInformationSequence);
                } else {
                    connectSequence(cameraInformationSequence);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void dragDrop(Object object) {
            //TO DO
        }

        /**
         * Routes the sequence to the selected window of every visible videowall diagram and shows
         * a toast for each success, naming the monitor caption without its window. prefix.
         */
        private void connectSequence(CameraInformationSequence cameraInformationSequence) {
            List<Object> lobject = new ArrayList<>();

            listPanels(PanelMuraStatusLayoutDiagram.class, MapWindow.this, lobject);

            for (Object object : lobject) {
                PanelMuraStatusLayoutDiagram panelMuraStatusLayoutMap = (PanelMuraStatusLayoutDiagram) object;
                if (panelMuraStatusLayoutMap.isVisible()) {
                    try {
                        Mura mura = panelMuraStatusLayoutMap.getMura();

                        boolean result = InvokesMura.setWindowSource(mura, panelMuraStatusLayoutMap.getSelectedWindow().caption, cameraInformationSequence);
                        if (result) {
                            toast.show(MapWindow.this, Shared.getMessage("Sequence") + " " + cameraInformationSequence.name + " " + Shared.getMessage("has been stablished at videowall monitor " + panelMuraStatusLayoutMap.getSelectedWindow().caption.replace("window.", "")), (byte) 0);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Keeps monitor selection in step: a monitor clicked in one diagram becomes the selected
     * monitor on every keyboard and every diagram of the window, while any other source calls
     * setSelectedMonitor with an empty string on each keyboard and leaves the diagrams alone.
     */
    private class MyVideowallActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            List<Object> lkeyboards = new ArrayList<>();
            List<Object> lvideowalls = new ArrayList<>();

            listPanels(MonitorVirtualKeyboard.class, MapWindow.this, lkeyboards);
            listPanels(PanelMuraStatusLayoutDiagram.class, MapWindow.this, lvideowalls);
            try {
                if (event.getSource() instanceof MuraConfigurationLayoutWindow) {
                    MuraConfigurationLayoutWindow muraConfigurationLayoutWindow = (MuraConfigurationLayoutWindow) event.getSource();
                    for (Object object : lkeyboards) {
                        MonitorVirtualKeyboard monitorVirtualKeyboard = (MonitorVirtualKeyboard) object;
                        // The monitor number is parsed as an int; a non-numeric value throws and
                        // the rest of the update is skipped silently.
                        monitorVirtualKeyboard.setSelectedMonitor(Integer.parseInt(muraConfigurationLayoutWindow.number));
                    }
                    for (Object object : lvideowalls) {
                        PanelMuraStatusLayoutDiagram panelMuraStatusLayoutDiagram = (PanelMuraStatusLayoutDiagram) object;
                        panelMuraStatusLayoutDiagram.setMonitorSelected(Integer.parseInt(muraConfigurationLayoutWindow.number));
                    }

                } else {
                    for (Object object : lkeyboards) {
                        MonitorVirtualKeyboard monitorVirtualKeyboard = (MonitorVirtualKeyboard) object;
                        monitorVirtualKeyboard.setSelectedMonitor("");
                    }
                }
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Tabbed pane that tracks the current view: every component added as a tab gets a listener
     * that makes it the current tile map or schematic when it is shown.
     */
    private class MyFlatTabbedPane extends FlatTabbedPane {

        private ComponentAdapter myComponentAdapter = new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // Both are cleared first, so after a tab switch only the shown view is current, or
                // nothing for other components.
                selectedSchematicMap = null;
                selectedMap = null;
                if (e.getSource() instanceof MapTileGeneral) {
                    selectedMap = (MapTileGeneral) e.getSource();
                    lastSelectedMap = selectedMap;
                } else if (e.getSource() instanceof PanelMapSchema) {
                    PanelMapSchema mapSchema = (PanelMapSchema) e.getSource();
                    // A schema panel's first child is either one SVG panel or a tabbed pane of
                    // them; in the tabbed case each SVG panel gets this listener once, so
                    // switching inner tabs also updates selectedSchematicMap.
                    if (mapSchema.getComponents()[0] instanceof PanelScaleVectorGraphics) {
                        selectedSchematicMap = (PanelScaleVectorGraphics) mapSchema.getComponents()[0];
                    } else if (mapSchema.getComponents()[0] instanceof FlatTabbedPane) {
                        for (PanelScaleVectorGraphics map : mapSchema.getMaps()) {
                            if (!Arrays.asList(map.getComponentListeners()).contains(myComponentAdapter)) {
                                map.addComponentListener(myComponentAdapter);
                            }
                        }
                        selectedSchematicMap = (PanelScaleVectorGraphics) ((FlatTabbedPane) mapSchema.getComponents()[0]).getSelectedComponent();
                    }
                } else if (e.getSource() instanceof PanelScaleVectorGraphics) {
                    selectedSchematicMap = (PanelScaleVectorGraphics) e.getSource();
                }
            }
        };

        /**
         * Registration happens for closable tabs and, below, for the open tab alike.
         */
        @Override
        public FlatTab addTabClose(String title, Component com) {
            FlatTab tab = super.addTabClose(title, com);

            com.addComponentListener(myComponentAdapter);

            return tab;
        }

        @Override
        public FlatTab addTabOpen(String title, Component com) {
            FlatTab tab = super.addTabOpen(title, com);

            com.addComponentListener(myComponentAdapter);

            return tab;
        }
    }

    /**
     * Depth-first search adding every component whose class name equals clazz's, ignoring case, so
     * subclasses do not match; children that are not Containers fail the cast and are skipped.
     */
    private void listPanels(Class clazz, Container container, List<Object> result) {
        if (container.getClass().getName().equalsIgnoreCase(clazz.getName())) {
            result.add(container);
        }
        for (Component child : container.getComponents()) {
            try {
                listPanels(clazz, (Container) child, result);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Registers a dispatcher with the application-wide focus manager, so it sees key presses of
     * every window, not just this one. F11 toggles the window chrome and panel buttons, F12 shows
     * the panel bar, and returning false lets each key continue to its normal target.
     */
    private void events() {
        keyEventDispatcher = new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                if (e.getID() == KeyEvent.KEY_PRESSED) {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_F11:
                            if (!f11Showing) {
                                showPanelBar();
                                showMenuButtons();
                                showMenuWindow();
                                hidePanelButtons(true, true, true);
                                showPanelIcon();
                                showPanelMenuBar();
                                showPanelFooter();
                                f11Showing = true;
                            } else {
                                hidePanelBar();
                                hideMenuButtons();
                                hideMenuWindow();
                                hidePanelButtons(false, false, false);
                                hidePanelIcon();
                                hidePanelMenuBar();
                                hidePanelFooter();
                                f11Showing = false;
                            }
                            break;
                        case KeyEvent.VK_F12:
                            showPanelBar();
                            break;
                    }
                } else if (e.getID() == KeyEvent.KEY_RELEASED) {
                }
                return false;
            }
        };
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
    }

}
