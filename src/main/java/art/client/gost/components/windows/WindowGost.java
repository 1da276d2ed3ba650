/*
 * Builds the main window: a left panel with tabbed trees of devices and device types above a
 * detections table, and a right canvas that shows whatever component the table hands to
 * loadDetectionPanel. The functional fields are assigned while initialise runs (by the two tree
 * builders and setMenu), and reload and the listeners then call them, so initialise must run
 * before reload. Selecting a node in either tree clears the other tree's selection and reloads the
 * table with that device, or with every device of that class. The Edit toggle's state is reapplied
 * to the canvas panel after each selection and each addition to the canvas.
 */
package art.client.gost.components.windows;

import art.client.gost.Gost;
import art.client.gost.components.panels.AbstractPanelDetection;
import art.client.gost.components.panels.PanelTableDetections;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuBar;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatTreeObjects;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.icons.FlatIcons;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.lpr.red.RedEnforcement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class WindowGost extends FlatWindow {

    /********************************************
     *      VARIABLES
     **********************************************/

    /**
     * Список доступных устройств, назначенных пользователю
     */
    private final List<Device> lAllowedDevices;

    /**
     * Панель рабочего стола
     */
    private final FlatPanel canvas_panel;

    /**
     * Дерево со списком доступных устройств
     */
    private FlatTreeObjects treeDevices = null;

    /**
     * Дерево с видами доступных устройств
     */
    private FlatTreeObjects treeDeviceTypes = null;

    /**
     * Vertical split between the tree tabs and the detections table; each tree selection resets
     * its divider to half.
     */
    private FlatSplitPane splitPaneLeft;

    /**
     * Set by getTreeDevices; rebuilds the device tree from the given list.
     */
    private Consumer<List<Device>> reloadTreeDevices;
    /**
     * Set by getTreeTypes; rebuilds the type tree with one node per distinct device class.
     */
    private Consumer<List<Device>> reloadTreeTypes;
    /**
     * Bound to the detections table's setVisible so that reload can hide the table without holding
     * a reference to it.
     */
    private Consumer<Boolean> setTableDetectionsVisible;
    /**
     * Set in setMenu; pushes the Edit toggle state into the panel shown on the canvas, if that
     * panel supports editing.
     */
    private Runnable updatePanelEditingState;

    /********************************************
     *      CONSTRUCTOR
     **********************************************/

    public WindowGost(
            List<Device> lAllowedDevices,
            Function<String, String> getMessage) {

        // Installs the translation function before initialise, which reads every caption through
        // Gost.getMessage.
        Gost.setMessage(getMessage);
        // A null or empty list falls back to devices loaded from a local file, so the trees are
        // never built from null.
        this.lAllowedDevices = lAllowedDevices != null && !lAllowedDevices.isEmpty()
                ? lAllowedDevices
                : getMockedDevices();

        canvas_panel = new FlatPanel();
        // Each component added to the canvas gets the current edit state. This relies on
        // updatePanelEditingState, which setMenu assigns inside initialise; nothing is added to
        // the canvas before that.
        canvas_panel.addContainerListener(new ContainerAdapter() {

            @Override
            public void componentAdded(ContainerEvent e) {
                updatePanelEditingState.run();
            }
        });
        initialise();
        reload();
    }

    public WindowGost(List<Device> lAllowedDevices) {
        // Uses the identity function as the translator, so every caption is the lookup key itself.
        this(lAllowedDevices, str -> str);
    }

    /**
     * Reads an array of RedEnforcement from a file five times and keeps the first element of each
     * read, giving five entries. A SerializationException yields an empty list.
     */
    public static List<Device> getMockedDevices() {
        try {
            List<Device> devices = new ArrayList();
            for (int i = 0; i < 5; i++){
                RedEnforcement[] red = Serialization.deserialize(RedEnforcement[].class, new File("C:\\Users\\sampleuser\\Documents\\LocalBackup\\mocks\\redEnforcement\\devices.txt"));
                devices.add(red[0]);
            }
            return devices;        
        } catch (SerializationException e) {
            return new ArrayList();
        }
    }

    /********************************************
     *      INITIALISATION
     **********************************************/

    private void initialise() {

        FlatSplitPane splitPane = new FlatSplitPane();

        FlatPanel panel_left = new FlatPanel();

        // The table receives loadDetectionPanel as its callback, which is how detection panels
        // reach the right-hand canvas.
        PanelTableDetections tableDetections = new PanelTableDetections(this::loadDetectionPanel);
        tableDetections.setRaisedBorder(1, 0, 0, 0);
        tableDetections.setVisible(false);
        setTableDetectionsVisible = tableDetections::setVisible;

        //Деревья устройств и видов устройств
        FlatTabbedPane tabbedPaneTree = new FlatTabbedPane();
        // Besides building the trees, these calls assign reloadTreeDevices and reloadTreeTypes.
        // The tree listeners read the treeDevices and treeDeviceTypes fields, which are both set
        // before any selection can happen.
        treeDevices = getTreeDevices(tableDetections);
        treeDeviceTypes = getTreeTypes(tableDetections);
        tabbedPaneTree.allowTitleChange(false);
        tabbedPaneTree.addTab(Gost.getMessage("Devices"), treeDevices);
        tabbedPaneTree.addTab(Gost.getMessage("Device types"), treeDeviceTypes);

        //keeps the detections table at half the height of the left panel when it is resized
        panel_left.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                // Keeps the table's preferred height at half the left panel; for example, a panel
                // 800 high gives 400.
                tableDetections.setPreferredSize(new Dimension(0, panel_left.getHeight() / 2));
            }
        });
        splitPaneLeft = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPaneLeft.setDividerLocation(0.5);
        splitPaneLeft.setOneTouchExpandable();
        splitPaneLeft.setTopComponent(tabbedPaneTree);
        splitPaneLeft.setBottomComponent(tableDetections);

        panel_left.setRaisedBorder(0, 0, 0, 1);
        panel_left.setPreferredSize(new Dimension(400, 0));
        panel_left.setMinimumSize(new Dimension(0, 0));
        panel_left.setLayout(new BorderLayout());
        panel_left.add(splitPaneLeft, BorderLayout.CENTER);

        canvas_panel.setRaisedBorder(0, 1, 0, 0);
        canvas_panel.setPreferredSize(new Dimension(500, 0));
        canvas_panel.setMinimumSize(new Dimension(0, 0));
        canvas_panel.setLayout(new BorderLayout());

        // Gives the left panel about 35% of the split width.
        splitPane.setDividerLocation(0.35d);
        splitPane.setOneTouchExpandable();
        splitPane.setLeftComponent(panel_left);
        splitPane.setRightComponent(canvas_panel);
        //keeps the canvas_panel preferred width at three quarters of the splitPane when it is resized
        canvas_panel.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                // For example, a split pane 1000 wide gives the canvas a preferred width of 750.
                canvas_panel.setPreferredSize(new Dimension((int) (splitPane.getWidth() * 0.75), 0));
            }
        });
        //Main panel
        FlatPanel panel_main = new FlatPanel();
        panel_main.setLayout(new BorderLayout());
        panel_main.add(splitPane, BorderLayout.CENTER);

        //Setting window menu
        setMenu();

        /** WINDOW SETTINGS **/
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setContent(panel_main);
        revalidate();
        setSize(1000, 800);
        setTitle(Gost.getMessage("Gost"));
        setIcon(FlatIcons.x24.POLICE.getURL());
        repaint();

        // Locating in the center of the screen
        // screen size
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // set location of window
        int x = (int) ((dimension.getWidth() - getWidth()) / 2);
        // Centres the 1000x800 window; on a 1920x1080 screen x = (1920-1000)/2 = 460 and y =
        // (1080-800)/2 = 140.
        int y = (int) ((dimension.getHeight() - getHeight()) / 2);
        setLocation(x, y);
    }

    /********************************************
     *      ACTIONS
     **********************************************/

    private void reload() {
        //Just clearing the screen
        canvas_panel.removeAll();
        // Revalidation is needed so the layout drops the removed panel.
        canvas_panel.revalidate();
        //Assigning devices and their device types to trees on the left panel
        reloadTreeDevices.accept(this.lAllowedDevices);
        // Both trees are rebuilt from the same list, so the type tree lists exactly the classes
        // present in the device tree.
        reloadTreeTypes.accept(this.lAllowedDevices);
        //Hiding table of detections
        setTableDetectionsVisible.accept(false);
    }

    /********************************************
     *      JPANEL - TREE
     **********************************************/

     private FlatTreeObjects getTreeDevices(PanelTableDetections tableDetections) {
        FlatTreeObjects treeObjects = new FlatTreeObjects(Gost.getMessage("Enforcement devices"));
        // Each device becomes one node carrying the device itself, which tryGetDevice later reads
        // back. The tree is expanded and its selection cleared after every rebuild.
        reloadTreeDevices = (List<Device> devices) -> {
            FlatTreeObjects.FlatTreeObject[] treePathObjects =
                    devices.stream()
                            .map(WindowGost::mapDeviceToTreeNode)
                            .toArray(FlatTreeObjects.FlatTreeObject[]::new);
            treeObjects.reload(treePathObjects);

            //Force open tree
            treeObjects.tree.expandAll();
            treeObjects.tree.clearSelection();
        };
        treeObjects.addListener(new FlatTreeListener() {
            @Override
            public void keyPressed(KeyEvent event) {
            }

            @Override
            public void selected(List<Object> listObjects) {
                // Only the first selected node counts. A class node or an empty selection yields
                // empty, and the canvas is then cleared.
                Optional<Device> deviceOpt = tryGetDevice(listObjects);
                 if (deviceOpt.isPresent()){
                    // Clears the other tree so that only one source drives the table at a time.
                    treeDeviceTypes.tree.clearSelection();
                    try {
                        tableDetections.reload(deviceOpt.get());
                    } catch (Exception ex) {
                        // A failed table reload is printed and otherwise ignored, and the
                        // visibility and divider updates below still run.
                        ex.printStackTrace();
                    }
                } else {
                    canvas_panel.removeAll();
                    canvas_panel.revalidate();
                    canvas_panel.repaint();
                }
                // The table is shown only while a device node is selected.
                tableDetections.setVisible(deviceOpt.isPresent());
                splitPaneLeft.setDividerLocation(0.5);
                // Reapplies the Edit state, because the table reload may have replaced the canvas
                // panel.
                updatePanelEditingState.run();
            }
            @Override
            public void doubleClick(Object object) {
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
        });
        return treeObjects;
    }

    private FlatTreeObjects getTreeTypes(PanelTableDetections tableDetections) {
        FlatTreeObjects treeObjects = new FlatTreeObjects(Gost.getMessage("Enforcement device types"));
        // distinct() collapses devices of the same runtime class, so five RedEnforcement devices
        // produce a single node.
        reloadTreeTypes = (List<Device> devices) -> {
            FlatTreeObjects.FlatTreeObject[] treePathObjects =
                    devices.stream()
                            .map(Object::getClass)
                            .distinct()
                            .map(WindowGost::mapClassToTreeNode)
                            .toArray(FlatTreeObjects.FlatTreeObject[]::new);
            treeObjects.reload(treePathObjects);

            //Force open tree
            treeObjects.tree.expandAll();
            treeObjects.tree.clearSelection();
        };
        treeObjects.addListener(new FlatTreeListener() {
            @Override
            public void keyPressed(KeyEvent event) {
            }

            @Override
            public void selected(List<Object> listObjects) {
                Optional<Class> deviceClassOpt = tryGetClass(listObjects);
                if (deviceClassOpt.isPresent()){
                    treeDevices.tree.clearSelection();
                    try {
                        // Matches on exact class equality, so subclasses of the selected class are
                        // not included.
                        List<Device> lClassDevices = lAllowedDevices.stream()
                            .filter(d -> d.getClass().equals(deviceClassOpt.get()))
                            .collect(Collectors.toList());
                        tableDetections.reload(lClassDevices);
                    } catch (Exception e){}
                } else {
                    canvas_panel.removeAll();
                    canvas_panel.revalidate();
                    canvas_panel.repaint();
                }
                // As with the device tree, the table stays visible only while a class node is
                // selected.
                tableDetections.setVisible(deviceClassOpt.isPresent());
                splitPaneLeft.setDividerLocation(0.5);
                updatePanelEditingState.run();
            }

            @Override
            public void doubleClick(Object object) {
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
        });
        return treeObjects;
    }

    /**
     * The canvas is swapped only when it is empty or holds a different component, so the same
     * panel is not re-added. Each real addition fires the container listener, which applies the
     * edit state; revalidate and repaint run in both cases.
     */
    private void loadDetectionPanel(Component com){   
        if (canvas_panel.getComponentCount() == 0  || canvas_panel.getComponent(0) != com)  {           
            canvas_panel.removeAll();
            canvas_panel.add(com, BorderLayout.CENTER);
        }
        canvas_panel.revalidate();
        canvas_panel.repaint();
    }

    /**
     * Reads the first selected entry as a FlatTreeObject and returns its payload only when that
     * payload is a Class. A null or empty list gives empty.
     */
    private Optional<Class> tryGetClass(List<Object> listObjects) {
        Optional<Class> output = Optional.empty();
        if (listObjects != null && !listObjects.isEmpty()) {
            FlatTreeObjects.FlatTreeObject treePathObject = FlatTreeObjects.FlatTreeObject.class.cast(listObjects.get(0));
            if (treePathObject.getObject() instanceof Class) {
                output = Optional.of((Class) treePathObject.getObject());
            }
        }
        return output;
    }

    /**
     * Same approach as tryGetClass, but it accepts only Device payloads, so class nodes from the
     * other tree give empty.
     */
    private static Optional<Device> tryGetDevice(List<Object> listObjects) {
        Optional<Device> output = Optional.empty();
        if (listObjects != null && !listObjects.isEmpty()) {
            FlatTreeObjects.FlatTreeObject treePathObject = FlatTreeObjects.FlatTreeObject.class.cast(listObjects.get(0));
            if (treePathObject.getObject() instanceof Device) {
                output = Optional.of( (Device) treePathObject.getObject());
            }
        }
        return output;
    }

    private static FlatTreeObjects.FlatTreeObject mapDeviceToTreeNode(Device device) {
        // The node holds the device as its object, with the device's group and its string form as
        // the other arguments.
        return new FlatTreeObjects.FlatTreeObject(device, device.getGroup(), device.toString());
    }

    private static FlatTreeObjects.FlatTreeObject mapClassToTreeNode(Class clazz) {
        // The label is the message for the fully qualified class name. With the identity
        // translator this is the class name itself.
        return new FlatTreeObjects.FlatTreeObject(clazz, Gost.getMessage(clazz.getName()));
    }

    /********************************************
     *      MENU - BAR
     **********************************************/

    /**
     * Initiating menu bar.
     */
    private void menuBar() {

        // Builds a File menu whose only item is Exit; its texts come from Shared.getMessage rather
        // than Gost.getMessage.
        FlatMenuBar menuBar = new FlatMenuBar();

        /** MENU FILE **/
        FlatMenu menu = new FlatMenu();
        menu.setText(Shared.getMessage("&File"));
        // EXIT //
        FlatMenuItem menuExit = new FlatMenuItem();
        menuExit.setText(Shared.getMessage("E&xit"));
        menuExit.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Posts a WINDOW_CLOSING event instead of disposing directly, so the
                // DISPOSE_ON_CLOSE operation and any window listeners handle the exit.
                WindowGost.this.dispatchEvent(new WindowEvent(
                        WindowGost.this,
                        WindowEvent.WINDOW_CLOSING));
            }
        });
        menu.add(menuExit);
        menuBar.add(menu);

        /** ADDING MENU BAR **/
        setMenuBar(menuBar);
    }

    private void setMenu() {

        // The menu bar is built first, then the toolbar buttons.
        menuBar();

        JToolBar toolbar = new JToolBar();
        // The toolbar is passed to setMenuButtons, and the buttons below are added afterwards
        // through addButtonMenu.
        setMenuButtons(toolbar);

        FlatButton buttonExit = new FlatButton(Gost.getMessage("E&xit"));
        buttonExit.setIcon(FlatIcons.x24.EXIT.getURL());
        buttonExit.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Unlike the menu's Exit, this disposes the window directly without sending a
                // closing event.
                dispose();
            }
        });

        FlatButton buttonReload = new FlatButton(Gost.getMessage("&Reload"));
        buttonReload.setIcon(FlatIcons.x24.RELOAD.getURL());
        buttonReload.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Reload clears the canvas, rebuilds both trees and hides the table.
                reload();
            }
        });

        FlatToggleButton buttonEdit = new FlatToggleButton(Gost.getMessage("&Edit"));
        buttonEdit.setIcon(FlatIcons.x24.EDIT.getURL());
        buttonEdit.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Toggling applies the new state at once to the panel shown on the canvas.
                updatePanelEditingState.run();
            }
        });

        // Assigned here, after buttonEdit exists, because the lambda reads the toggle's selection
        // each time it runs.
        updatePanelEditingState = () -> {
            // Only the canvas's first child is checked. Nothing happens if the canvas is empty or
            // shows a component that is not an AbstractPanelDetection.
            if (canvas_panel.getComponentCount() > 0 && canvas_panel.getComponent(0) instanceof AbstractPanelDetection) {
                ((AbstractPanelDetection) AbstractPanelDetection.class.cast(canvas_panel.getComponent(0))).setEditing(buttonEdit.isSelected());
            }
        };

        //Adding buttons to menu
        addButtonMenu(buttonExit);
        addButtonMenu(buttonReload);
        // The separator sets the Edit toggle apart from Exit and Reload.
        addButtonSeparator();
        addButtonMenu(buttonEdit);
    }
}
