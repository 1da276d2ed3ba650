/*
 * Keeps the client's registry of open windows and opens, finds, shows, hides and closes every kind
 * of window the client uses. Windows join the shared synchronized list through addWindow, which
 * also attaches a closing listener. That listener sends each close through removeWindow, so that
 * the login window comes back once the last window is gone. openWindowWithParameters rebuilds a
 * window from saved ParametersWindow data under a write lock and hands any saved workspace states
 * to the new window. The many new...Window methods build one window each and start it with a fixed
 * size and placement.
 */
package art.client.GUI.components.window;

import art.client.GUI.components.debugger.WindowDebugger;
import art.client.GUI.components.devices.list.DevicesListWindow;
import art.client.GUI.components.devices.management.DeviceManagerWindow;
import art.client.GUI.components.devices.window.aid.WindowAid;
import art.client.GUI.components.devices.window.redenforcement.WindowRedEnforcement;
import art.client.GUI.components.devices.window.vehiclemanualregister.WindowVehicleManualRegistration;
import art.client.GUI.components.window.alarms.AlarmsManagementWindow;
import art.client.GUI.components.window.card.edition.WindowCardEdition;
import art.client.GUI.components.window.cctv.sequences.SequencesWindow;
import art.client.GUI.components.window.configuration.WindowTranslations;
import art.client.GUI.components.window.etd.historical.EtdsHistoricalWindow;
import art.client.GUI.components.window.etd.map.EtdsMapWindow;
import art.client.GUI.components.window.gismanager.WindowGisManager;
import art.client.GUI.components.window.gismanager.configurationLayers.WindowConfigurationLayer;
import art.client.GUI.components.window.help.WindowHelp;
import art.client.GUI.components.window.layersList.WindowLayersList;
import art.client.GUI.components.window.login.LoginWindow;
import art.client.GUI.components.window.map.MapHistoricalWindow;
import art.client.GUI.components.window.map.MapWindow;
import art.client.GUI.components.window.map.edition.MapEditionWindow;
import art.client.GUI.components.window.map.macroCommands.CommandWindow;
import art.client.GUI.components.window.map.macroCommands.CommandWindowListener;
import art.client.GUI.components.window.map.macroCommands.MacroCommandsWindow;
import art.client.GUI.components.window.map.schema.MapSchemaWindow;
import art.client.GUI.components.window.meteo.historical.MeteosHistoricalWindow;
import art.client.GUI.components.window.permissions.management.WindowPermissionsManagement;
import art.client.GUI.components.window.reports.WindowReports;
import art.client.GUI.components.window.scheduleprocedure.WindowScheduleProcedureView;
import art.client.GUI.components.window.scheduler.WindowScheduler;
import art.client.GUI.components.window.sessions.SessionManagementWindow;
import art.client.GUI.components.window.users.WindowUser;
import art.client.GUI.components.window.vms.messagelibrary.WindowVmsMessageLibrary;
import art.client.GUI.components.window.vms.overview.WindowVmsOverview;
import art.client.GUI.components.window.vms.pictogramlibrary.WindowVmsPictogramLibrary;
import art.client.GUI.components.window.windowScenariosManager.QuickWorkspacePopup;
import art.client.GUI.components.window.windowScenariosManager.WindowsWorkSpace;
import art.client.gost.Gost;
import art.client.gost.components.windows.WindowGost;
import art.client.models.Shared;
import art.client.utils.interfaces.workspaces.IWorkspaceComponent;
import art.library.card.gui.WindowCardSelector;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.lpr.red.RedEnforcement;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.transactions.card.types.CardGroup;
import art.library.model.transactions.client.ParametersWindow;
import art.library.model.transactions.client.WorkspaceState;
import art.library.model.transactions.tutor.Procedure;
import art.library.tutor.gui.WindowProcedureEditor;
import art.library.tutor.gui.executor.WindowProcedureExecutor;
import art.library.utils.synchro.Mutex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class GuiManager {

    private final static boolean RESIZABLE = true;
    private final static boolean NO_RESIZABLE = true;
    private final static boolean AUTOMATIC_SYSTEM_LOCATION = true;
    private final static boolean NO_AUTOMATIC_SYSTEM_LOCATION = false;
    private final static boolean VISIBLE = true;
    private final static boolean NO_VISIBLE = false;

    /**
     * Single visitor shared by both openDeviceWindowProperties overloads; each device's accept
     * call dispatches to the properties window for its own type.
     */
    private final static DeviceWindowVisitor deviceWindowVisitor = new DeviceWindowVisitor();

    /**
     * Write lock taken by openWindowWithParameters so that only one saved window is rebuilt at a
     * time.
     */
    private static final Mutex mutex = new Mutex();

    /**
     * Workspace states of windows that support
     * loading these states
     */
    public final static HashMap<Object, List<WorkspaceState>> workspaceStates = new HashMap<Object, List<WorkspaceState>>();

    /**
     * Synchronized so adds and removes from different threads do not corrupt the list; the loops
     * over it in this class do not hold its lock.
     */
    private static List<FlatWindow> windows = Collections.synchronizedList(new ArrayList<FlatWindow>());

    /**
     * @return List of windows opened
     */
    public static List<FlatWindow> getWindows() {
        // Returns the live list, not a copy, so callers see later adds and removes.
        return windows;
    }

    @SuppressWarnings("LeakingThisInConstructor")
    /**
     * Add a new window to the collection of windows visible
     * @param window new window to be added to the list of windows opened
     */
    public static void addWindow(FlatWindow window) {
        // The listener is attached before the window is listed, so that closing the window
        // disposes it and drops it from the list through removeWindow.
        window.addWindowListener(new GuiManager.MyWindowAdapter());
        windows.add(window);
    }

    public static void removeWindowFromWorkSpaces(final FlatWindow window) {
        // Passes false so the list may become empty, for example while a workspace swaps its
        // windows, without the login window appearing.
        removeWindow(window, false);
    }

    public static void removeWindowFromPermissions(final FlatWindow window) {
        // Passes true, so removing the last window this way closes the video viewer applications
        // and opens the login window.
        removeWindow(window, true);
    }

    private static void removeWindow(final FlatWindow window, final boolean openLoginWindowWhenEmptyWindows) {
        // Disposes before delisting; the empty check below therefore sees the list without this
        // window.
        window.dispose();
        windows.remove(window);
        // Only the permission and close paths reach this branch; with two windows open, removing
        // one leaves one and nothing else happens.
        if (openLoginWindowWhenEmptyWindows && windows.isEmpty()) {
            Shared.model.modelVideoViewer.closeAllApplications();
            newLoginWindow();
        }
    }

    public static void closeApplication(final JFrame frame) {
        // Modal confirmation; an answer of 0 is taken as the user agreeing to exit, and any other
        // answer leaves the application running.
        int answer = FlatDialog.showDialog(frame, Shared.getMessage("Close application"), Shared.getMessage("This will close the application, are you sure you want to exit?"), true, (byte) 1);
        if (answer == 0) {
            // Video viewer applications are closed first, because System.exit ends the process
            // right after.
            Shared.model.modelVideoViewer.closeAllApplications();
            System.exit(0);
        }
    }

    /**
     * Calls grants on every opened window
     */
    public static void grants() {
        try {
            // Copies the list so that grants on a window may open or close windows without
            // disturbing this loop.
            List<FlatWindow> windowsTmp = new ArrayList<>(windows);
            for (FlatWindow window : windowsTmp) {
                ((ArticWindow) window).grants();
            }
        } catch (Exception e) {
        }
    }

    public static void hideShowWindows() {
        try {
            for (FlatWindow window : windows) {
                // Hiding and then showing each window again re-displays all of them in list order;
                // a failure ends the loop and is logged at INFO level.
                window.setVisible(false);
                window.setVisible(true);
            }
        } catch (Exception e) {
            Logger.getLogger(GuiManager.class.getName()).log(Level.INFO, "", e);
        }

    }

    @SuppressWarnings("unchecked")
    public static void showWindow(ParametersWindow parameters) {
        // Lookup is by substring of the identifier, so an existing window whose identifier
        // contains parameters.identifier is reused instead of a new one.
        FlatWindow window = getWindow(parameters.identifier);
        if (window != null) {
            window.setVisible(true);
            if (window instanceof MapWindow) {
                MapWindow mapWindow = (MapWindow) window;
                // An existing map window takes the new configuration and then has its bars, menus,
                // icon, menu bar and footer hidden. f11Showing is cleared so that its state
                // matches the chrome-free layout.
                mapWindow.setConfiguration(parameters);
                mapWindow.hidePanelBar();
                mapWindow.hideMenuButtons();
                mapWindow.hideMenuWindow();
                mapWindow.hidePanelButtons(false, false, false);
                mapWindow.hidePanelIcon();
                mapWindow.hidePanelMenuBar();
                mapWindow.hidePanelFooter();
                mapWindow.f11Showing = false;
            }
        } else {
            // No matching window exists, so a map window is built from the same parameters.
            newMapWindow(parameters);
        }
    }

    /**
     * Hides a window given its identifier
     *
     * @param identifier identifier of window to hide
     */
    public static void hideWindow(final String identifier) {
        // Uses the same substring match as getWindow, so the first window whose identifier
        // contains the given text is hidden. Nothing happens when none matches.
        FlatWindow window = getWindow(identifier);
        if (window != null) {
            window.setVisible(false);
        }
    }

    /**
     * Hides all windows
     */
    public static void hideWindows() {
        // Only hides; the windows stay in the list and keep their state, so they can be shown
        // again.
        for (FlatWindow window : windows) {
            window.setVisible(false);
        }
    }

    /**
     * Look for a window having the identifier in some segment of it
     *
     * @param identifier
     * @return The window which the given identifier, null if not found
     */
    @SuppressWarnings("unchecked")
    public static FlatWindow getWindow(final String identifier) {
        // Walks the list in insertion order and returns the first match. For example, searching
        // "map" finds a window named "map-2" before a later "map", since contains is used and not
        // equals.
        Iterator<FlatWindow> iterator = windows.iterator();

        while (iterator.hasNext()) {
            FlatWindow next = iterator.next();
            ((ArticWindow) next).getConfiguration();
            // Windows with a null identifier are skipped instead of throwing.
            if (next.identifier != null && next.identifier.contains(identifier)) {
                return next;
            }
        }

        return null;
    }

    /**
     * Look for a window having a particular type
     * and returns that window
     *
     * @param clazz
     * @return The window opened, or null if it is not yet opened
     */
    public static FlatWindow getWindowType(final Class clazz) {
        Iterator<FlatWindow> iterator = windows.iterator();

        while (iterator.hasNext()) {
            FlatWindow next = iterator.next();

            // Exact class identity; a subclass of clazz does not match. Returns the first such
            // window in list order.
            if (clazz == next.getClass()) {
                return next;
            }
        }

        return null;
    }

    /**
     * Look for a window having the class like the given clazz
     * and says if there is such a window
     *
     * @param clazz The given class to search for a window
     * @return TRUE if there is a window of that class
     */
    public static boolean existWindowType(Class clazz) {
        Iterator<FlatWindow> iterator = windows.iterator();

        while (iterator.hasNext()) {
            // Same exact-class test as getWindowType, reduced to a yes or no answer.
            if (clazz == iterator.next().getClass()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Create a new window of a type described
     * in parameters with the features putted in parameters
     *
     * @param parametersWindow
     */
    public static void openWindowWithParameters(final ParametersWindow parametersWindow) throws NoSuchMethodException {
        try {
            // Lock is taken inside the try, so the finally block releases it on every exit,
            // including the logged exceptions and a propagated NoSuchMethodException.
            mutex.lockWrite();
            // Negative saved coordinates are clamped to the screen origin; x = -20 becomes 0,
            // while a positive x is kept as is.
            parametersWindow.x = Math.max(0, parametersWindow.x);
            parametersWindow.y = Math.max(0, parametersWindow.y);
            ArticWindow window = null;
            if (parametersWindow.className != null) {
                // The branches are tested in this order: vehicle registration class, devices list
                // class, video viewer parameters, device id, and then plain reflection by class
                // name. A matching class name therefore wins over a device id.
                if (parametersWindow.className.endsWith(WindowVehicleManualRegistration.class.getName())) {
                    // Built through its Device constructor, with the device looked up by
                    // parametersWindow.deviceId.
                    Constructor<WindowVehicleManualRegistration> devicesListWindowConstructor = WindowVehicleManualRegistration.class.getConstructor(Device.class);
                    devicesListWindowConstructor.getParameters();
                    window = (ArticWindow) devicesListWindowConstructor.newInstance(Shared.model.modelDevices.getDevice(parametersWindow.deviceId));
                } else if (parametersWindow.className.endsWith(DevicesListWindow.class.getName())) {
                    // Each key of mNodeSelectedListDevices names one tab, and its value lists the
                    // device ids for that tab, resolved here to Device objects.
                    Constructor<DevicesListWindow> devicesListWindowConstructor = DevicesListWindow.class.getConstructor(String.class, List.class);
                    if (parametersWindow.mNodeSelectedListDevices != null) {
                        for (String keyValue : parametersWindow.mNodeSelectedListDevices.keySet()) {
                            List<Device> lDevice = new ArrayList<Device>();
                            for (String deviceId : parametersWindow.mNodeSelectedListDevices.get(keyValue)) {
                                lDevice.add(Shared.model.modelDevices.getDevice(deviceId));
                            }
                            // An open devices list window gets the tab added to it; otherwise a
                            // new window is built and stored in window for configuration below.
                            if (existWindowType(DevicesListWindow.class)) {
                                ((DevicesListWindow) getWindowType(DevicesListWindow.class)).addDevicesTab(keyValue, lDevice);
                            } else {
                                window = devicesListWindowConstructor.newInstance(keyValue, lDevice);
                            }
                        }
                    }
                } else if (parametersWindow.parametersVideoViewer != null) {
                    try {
                        // A window type of 2 is passed as true to the video viewer start call. The
                        // viewer is started by its model, so window stays null and no startGUI
                        // follows; an IOException is ignored.
                        Shared.model.modelVideoViewer.startVideoViewerWithParameters(parametersWindow.parametersVideoViewer.videoViewerWindowType == 2, parametersWindow);
                    } catch (IOException ex) {
                    }
                } else if (parametersWindow.deviceId != null) {
                    getWindows();
                    // An unknown device id resolves to null here, and then nothing is opened and
                    // window stays null.
                    Device device = Shared.model.modelDevices.getDevice(parametersWindow.deviceId);
                    if (device != null) {
                        // the device properties window just opened is the last one in the list
                        openDeviceWindowProperties(device);
                        // Picks up that window so it receives the saved configuration and bounds
                        // below.
                        window = (ArticWindow) getWindows().get(getWindows().size() - 1);
                    }

                } else {
                    // Fallback for any other class name: reflection through its no-argument
                    // constructor.
                    window = (ArticWindow) Class.forName(parametersWindow.className).newInstance();
                }
                if (window != null) {
                    // Configuration is applied before startGUI, and the window is started at the
                    // saved bounds, resizable and with platform placement turned off so the saved
                    // position is kept.
                    window.setConfiguration(parametersWindow);
                    window.startGUI(parametersWindow.x, parametersWindow.y, parametersWindow.w, parametersWindow.h, RESIZABLE, NO_AUTOMATIC_SYSTEM_LOCATION);
                }
            }
            // Only windows implementing IWorkspaceComponent with saved states are restored. The
            // states are also recorded in workspaceStates under the window object, and when
            // className is null window stays null so this is skipped.
            if (window instanceof IWorkspaceComponent && parametersWindow.lWorkspaceState != null) {
                workspaceStates.put(window, parametersWindow.lWorkspaceState);
                ((IWorkspaceComponent) window).loadWorkspaceStates(parametersWindow.lWorkspaceState);
            }
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException | IllegalArgumentException | InvocationTargetException ex) {
            // Reflection failures are logged, and the method returns without opening the window.
            Logger.getLogger(GuiManager.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            mutex.releaseWrite();
        }
    }

    public static void newMapWindow() {
        MapWindow mapWindow = new MapWindow();
        // Opens a default 1024x768 map window whose position is left to the platform; the final
        // argument 6 is passed through to startGUI.
        mapWindow.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION, VISIBLE, 6);
    }

    public static void newMapWindow(final ParametersWindow pw) {
        MapWindow mapWindow = new MapWindow();
        // The configuration is applied before startGUI, so the window is built with the given
        // parameters, while its size comes from pw.w and pw.h.
        mapWindow.setConfiguration(pw);
        mapWindow.startGUI(pw.x, pw.y, pw.w, pw.h, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION, VISIBLE, 6);
    }

    public static void newMapEditWindow() {
        MacroCommandsWindow macroCommandsWindow = new MacroCommandsWindow();
        // Builds a MacroCommandsWindow, the same window type that newMapMacrosWindow builds.
        macroCommandsWindow.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newMapSchemaWindow() {
        MapSchemaWindow mapSchemaWindow = new MapSchemaWindow();
        mapSchemaWindow.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newMapMacrosWindow() {
        MacroCommandsWindow mapMacrosWindow = new MacroCommandsWindow();
        mapMacrosWindow.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newEditCoordinatesWindow() {
        MapEditionWindow mapEditCoordinatesWindow = new MapEditionWindow();
        mapEditCoordinatesWindow.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newMapHistoricalWindow() {
        MapHistoricalWindow mapHistoricalWindow = new MapHistoricalWindow();
        mapHistoricalWindow.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newEtdsHistoricalWindow() {
        EtdsHistoricalWindow etdsHistoricalWindow = new EtdsHistoricalWindow();
        // Uses the startGUI overload that also takes visibility and a trailing 0, which the three
        // methods that follow use as well.
        etdsHistoricalWindow.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION, VISIBLE, 0);
    }

    public static void newMeteosHistoricalWindow() {
        MeteosHistoricalWindow meteosHistoricalWindow = new MeteosHistoricalWindow();
        meteosHistoricalWindow.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION, VISIBLE, 0);
    }

    public static void newVmsOverviewWindow() {
        WindowVmsOverview windowVmsOverview = new WindowVmsOverview();
        windowVmsOverview.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION, VISIBLE, 0);
    }

    public static void newEtdsLanesMapWindow() {
        EtdsMapWindow etdsMapWindow = new EtdsMapWindow();
        etdsMapWindow.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION, VISIBLE, 0);
    }

    public static void newConfigurationLayerWindow() {
        WindowConfigurationLayer configurationLayerWindow = new WindowConfigurationLayer();
        configurationLayerWindow.startGUI(0, 0, 640, 560, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newLayersListWindow() {
        WindowLayersList layersListWindow = new WindowLayersList();
        layersListWindow.startGUI(0, 0, 800, 600, RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
        // Revalidates after startGUI so that the layout is recalculated once the window has its
        // size.
        layersListWindow.revalidate();
    }

    public static void newUserWindow() {
        WindowUser userWindow = new WindowUser();
        userWindow.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newSessionWindow() {
        SessionManagementWindow sessionWindow = new SessionManagementWindow();
        sessionWindow.startGUI(0, 0, 900, 400, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newTranslationsWindow() {
        WindowTranslations settingsWindow = new WindowTranslations();
        settingsWindow.startGUI(0, 0, 1280, 1024, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newPermissionsManagementWindow() {
        WindowPermissionsManagement permissionsManagementWindow = new WindowPermissionsManagement();
        permissionsManagementWindow.startGUI(0, 0, 1280, 1024, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newAlarmsManagementWindow() {
        AlarmsManagementWindow alarmsManagementWindow = new AlarmsManagementWindow();
        alarmsManagementWindow.startGUI(0, 0, 1280, 1024, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newLoginWindow() {
        // The login window is centred on the default screen device, not on the screen holding the
        // other windows.
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        LoginWindow window = new LoginWindow();
        // Platform placement is turned off so the explicit setLocation below is honoured.
        window.setLocationByPlatform(NO_AUTOMATIC_SYSTEM_LOCATION);
        // Centring uses the preferred size taken before pack. For example, a 1920 pixel wide
        // display and a 400 pixel wide window give x = (1920 - 400) / 2 = 760.
        int x = ((int) (gd.getDisplayMode().getWidth() - window.getPreferredSize().getWidth()) / 2);
        int y = ((int) (gd.getDisplayMode().getHeight() - window.getPreferredSize().getHeight()) / 2);
        window.setLocation(x, y);
        // pack and setVisible come after setLocation, so the window appears at the computed spot;
        // it is not started through startGUI.
        window.pack();
        window.setVisible(true);
    }

    public static void newWindowsManagerWindow() {
        WindowsWorkSpace window = new WindowsWorkSpace();
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newQuickWorkspaceWindow() {
        // The popup is created and its reference is not kept here; any display or registration
        // happens in its constructor.
        new QuickWorkspacePopup();
    }

    public static void newHelpWindow() {
        WindowHelp window = new WindowHelp();
        // This startGUI overload receives the window itself as its first argument, as
        // newListDevicesWindow does too.
        window.startGUI(window, 0, 0, 1280, 1024, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION, VISIBLE);
    }

    public static void newListDevicesWindow(String nodeNameWindowListDevices, List<Device> lDevicesWindowListDevicesCast) {
        DevicesListWindow window = new DevicesListWindow(nodeNameWindowListDevices, lDevicesWindowListDevicesCast);
        window.startGUI(window, 0, 0, 1280, 1024, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION, VISIBLE);
    }

    public static void newDevicesManagerWindow() {
        DeviceManagerWindow window = new DeviceManagerWindow();
        window.startGUI(0, 0, 1280, 1024, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newGisManagerWindow() {
        WindowGisManager window = new WindowGisManager();
        window.startGUI(0, 0, 1280, 1024, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newSequencesManagementWindow() {
        SequencesWindow window = new SequencesWindow();
        window.startGUI(0, 0, 1280, 1024, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newWindowVehicleManualRegistration(Customs device) {
        WindowVehicleManualRegistration window = new WindowVehicleManualRegistration(device);
        window.startGUI(0, 0, 600, 360, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newVmsMessageLibraryWindow() {
        WindowVmsMessageLibrary window = new WindowVmsMessageLibrary();
        window.startGUI(0, 0, 1280, 1024, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newVmsPictogramLibraryWindow() {
        WindowVmsPictogramLibrary window = new WindowVmsPictogramLibrary();
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newVmsPictogramLibraryWindow(final VmsGeneralInformation vmsGeneralInformation) {
        WindowVmsPictogramLibrary window = new WindowVmsPictogramLibrary(vmsGeneralInformation);
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newTutorWindow(final ArrayList<Procedure> lProcedure) {
        WindowProcedureEditor window = new WindowProcedureEditor(lProcedure);
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newDebuggerWindow() {
        WindowDebugger window = new WindowDebugger();
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newTutorWindow() {
        WindowProcedureEditor window = new WindowProcedureEditor();
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newTutorExecutorWindow() {
        WindowProcedureExecutor window = new WindowProcedureExecutor();
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newTutorExecutorWindow(final Procedure procedure) {
        WindowProcedureExecutor window = new WindowProcedureExecutor(procedure);
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newReportsWindow() {
        WindowReports window = new WindowReports();
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newWindowGost() {
        // The Gost configuration is set before the window is built, so the window starts with it.
        Gost.setConfiguration(WindowRedEnforcement.getNewGostConfiguration());
        final Class[] allowedClasses = {RedEnforcement.class};
        // Keeps only devices whose class is exactly RedEnforcement, since contains compares class
        // objects; subclasses of RedEnforcement are left out.
        List<Device> enforcementDevices = Shared.model.modelDevices.getDevicesListRead().stream().filter(dev -> Arrays.asList(allowedClasses).contains(dev.getClass())).collect(Collectors.toList());
        // The window gets the filtered devices and a translator that sends every text through
        // Shared.getMessage.
        WindowGost window = new WindowGost(enforcementDevices, str -> Shared.getMessage(str));
        // Sized and shown directly instead of through startGUI, so its position is left to Swing
        // defaults.
        window.setSize(new Dimension(1000, 800));
        window.setVisible(true);
    }

    public static void newAidLiveVideoWindow(Aid aid) {
        WindowAid window = new WindowAid(aid, true);
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newCardEditionWindow() {
        WindowCardEdition window = new WindowCardEdition();
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newCardsWindow() {
        CardGroup cardGroup = null;
        try {
            // Reads cards.json from the process working directory.
            cardGroup = (CardGroup) Serialization.deserialize(CardGroup.class, new File("cards.json"));
        } catch (Exception ex) {
            // On any read or parse failure the trace is printed and cardGroup stays null, and the
            // selector is still opened with null.
            ex.printStackTrace();
        }
        WindowCardSelector window = new WindowCardSelector(cardGroup);
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void openDeviceWindowProperties(final Device device) {
        if (device != null) {
            // A null device is ignored. Otherwise the device dispatches to the visitor, which
            // opens the properties window for that device type on the calling thread.
            device.accept(deviceWindowVisitor);
        }
    }

    public static void openDeviceWindowProperties(final Device device, DeviceCommands commands) {
        if (device != null) {
            // opened on a separate thread, the caller does not wait
            new Thread(() -> {
                // The method returns at once, before the window is built.
                device.accept(deviceWindowVisitor, commands);
            }).start();
        }
    }

    public static void newScheduleEditorWindow() {
        // Opens an empty scheduler window at the default 1024x768 size with platform placement.
        WindowScheduler window = new WindowScheduler();
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newScheduleEditorWindow(long timestamp) {
        WindowScheduler window = new WindowScheduler();
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    public static void newProceduresScheduleWindow() {
        WindowScheduleProcedureView window = new WindowScheduleProcedureView();
        window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    /**
     * Controls the window closing behaviour
     */
    private static class MyWindowAdapter extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent windowEvent) {
            //disposing the window and removing it from the windows list
            if (windowEvent.getComponent() instanceof FlatWindow) {
                // Uses the login-restoring removal, so closing the last window with its close
                // button brings back the login window.
                GuiManager.removeWindow((FlatWindow) windowEvent.getComponent(), true);
            }
        }
    }

    /**
     * Open a {@link CommandWindow}.
     * @param device
     * @param deviceCommands
     * @param deviceMacro
     * @param isEditing
     */
    public static void newCommandsWindow(final Device device,
                                        final DeviceCommands deviceCommands,
                                        final DeviceMacro deviceMacro,
                                        final boolean isEditing) {
        // Opens with platform placement and no parent; use an overload that takes a parent
        // component to place the window over another one.
        CommandWindow window = new CommandWindow(device, deviceCommands, deviceMacro, isEditing);
        window.startGUI(0, 0, 1024, 768,NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
    }

    /**
     * Open a {@link CommandWindow} over the {@code parent} component. The window containing
     * {@code parent} is used to place the new window.
     * @param parent component placed inside a window.
     * @param device
     * @param deviceCommands
     * @param deviceMacro
     * @param isEditing true if the given deviceMacro should be edited, false otherwise.
     */
    public static void newCommandsWindow(final Component parent,
                                        final Device device,
                                        final DeviceCommands deviceCommands,
                                        final DeviceMacro deviceMacro,
                                        final boolean isEditing) {
        // Delegates with a null listener, so the command window is opened without one.
        newCommandsWindow(parent, device, deviceCommands, deviceMacro, null, isEditing);
    }

    /**
     * Same as {@link #newCommandsWindow(java.awt.Component, art.library.model.devices.Device, art.library.model.devices.DeviceCommands, art.library.model.devices.DeviceMacro, boolean)},
     * the only difference is that a listener is set on the new window.
     * @param parent
     * @param device
     * @param deviceCommands
     * @param deviceMacro
     * @param listener listener of the new {@link CommandWindow}.
     * @param isEditing
     */
    public static void newCommandsWindow(final Component parent,
                                        final Device device,
                                        final DeviceCommands deviceCommands,
                                        final DeviceMacro deviceMacro,
                                        final CommandWindowListener listener,
                                        final boolean isEditing) {
        CommandWindow window = new CommandWindow(device, deviceCommands, deviceMacro, isEditing);
        // The listener is set before startGUI, so it is in place before the window is shown.
        window.setListener(listener);
        try {
            // The top-level container of parent is used as the owner window for placement, with
            // platform placement turned off.
            Window parentWindow = (Window) SwingUtilities.getRoot(parent);
            window.startGUI(parentWindow, 0, 0, 1024, 768, NO_RESIZABLE, NO_AUTOMATIC_SYSTEM_LOCATION);
        } catch (Exception e) {
            // If no owner window can be found, for example when the cast of the root fails, the
            // window is started as a parentless one with platform placement. A partly started
            // window from the first attempt is not undone here.
            window.startGUI(0, 0, 1024, 768, NO_RESIZABLE, AUTOMATIC_SYSTEM_LOCATION);
        }

    }

}
