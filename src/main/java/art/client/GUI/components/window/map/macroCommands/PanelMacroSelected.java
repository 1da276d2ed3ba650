/*
 * Shows one device macro for viewing and editing. The top form holds its folder, name, description
 * and modification date. A Commands tab splits a map and a device tree above a table of the
 * macro's per-device commands, with a description and graphic pane beside that table. A Results
 * tab and Send and Cancel buttons sit below. Selecting something on the map, in the tree or in the
 * table goes through MacroSelectedListenerImpl, which keeps lSelectedDevices and commandSelected
 * in step and pushes the selection to the other views. The status code chooses which views are
 * updated: 0 updates the tree, 1 updates the map and 2 updates both. The constructor must run
 * initialise before the reload calls, and setEditMode gates every edit path through isEditing.
 */
package art.client.GUI.components.window.map.macroCommands;

import art.client.GUI.components.PanelTreeFolders;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.GUI.components.window.map.view.maps.Map;
import art.client.GUI.components.window.vms.overview.PanelVmsOverviewCellWithCommand;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatTreePicker;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PanelMacroSelected extends PanelDeviceCommands {
    /**
     * Set only through setEditMode. It enables the folder button, the Name and Description fields
     * and Delete-key removal, and it is passed on to the command window opened on double-click.
     */
    private boolean isEditing;
    /**
     * Index of the selected tab in flatTabbedPaneMacro. Commands is added first and Results
     * second, so 0 means Commands and 1 means Results.
     */
    private int isResultSelected;
    /**
     * Devices currently selected across map, tree and table. select and deselect use it to work
     * out what changed and return early when nothing is new.
     */
    private List<Device> lSelectedDevices;
    private DeviceCommands commandSelected;           // Comando seleccionado
    /**
     * Snapshot that nameOrFolderChanged compares against macro. It is set from outside through
     * setBackupMacro.
     */
    private DeviceMacro backupMacro;
    private DeviceMacro macro = null;
    private PanelDeviceCommandsResult panelDeviceCommandsResult = null;
    private FlatButton buttonCancelMacroCommands, buttonSendMacroCommands;
    private FlatSplitPane flatSplitPanelCommandsList, flatSplitPaneMapTree;
    private FlatPanel flatPanelTreeDevices;
    private FlatPanel panelMapAndTreeDevices, panelCommandsDescription;
    private FlatPanel panelDeviceStatusGeneralSvg, panelTableCommands, panelTreeDevicesTabs, panelMap, panelDescription;
    private FlatTabbedPane flatTabbedPaneMacro, flatTabbedPaneDescription;
    private FlatTable tableDescription;
    private FlatTableInput tableRightTopLeft, tableRightTopRight;
    private FlatTableVerticalFilter tableDevicesWithCommands;
    public MapTileGeneralDeviceCommands mapTileGeneralCommands;
    private MacroSelectedListenerImpl macroSelectedListenerImpl;
    private PanelMacroCommands parentPanel;
    private PanelTreeCommandsDevices panelAllTreeDevices;
    private SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    public boolean lastBoldState;
    private FlatTreePicker picker = null;
    private FlatTableInput tableFolder;
    private FlatButton buttonSelectFolder;
    private PanelTreeFolders treeFoldersSelection;
    /**
     * Receives the save callback from the command window opened by openCommandsWindow and
     * refreshes the table and description with the saved command.
     */
    private CommandWindowListener commandWindowListenerImpl = new CommandWindowListenerImpl();

    /**
     * tableResults is handed to the superclass and also used by sendMacroCommands and the Results
     * tab. The two null arguments go to the superclass unchanged.
     */
    public PanelMacroSelected(PanelMacroCommands parentPanel, DeviceMacro macro, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPaneMacro) {
        super(null, null, tableResults, flatTabbedPaneMacro);
        this.tableResults = tableResults;
        this.flatTabbedPaneMacro = flatTabbedPaneMacro;
        this.macro = macro;
        this.parentPanel = parentPanel;
        commandSelected = null;
        lastBoldState = false;
        lSelectedDevices = new ArrayList<>();
        // initialise must come first, because both reload calls write into tables it creates.
        // isEditing is still false here, so every field starts read-only.
        initialise();
        reloadTableTop();
        reloadTableDevicesWithCommands();       // Recargar contenido tabla de comandos
    }
    
    public DeviceCommands getCommnadSelected(){
        return commandSelected;
    }
    
    /**
     * For each selected tree path whose last node is a leaf holding a Device that has a command in
     * the macro, removes that command from both the macro and the table. Folder nodes and devices
     * without commands are skipped.
     */
    public void deleteMultiSelectedCommands(){
        TreePath[] treePaths = panelAllTreeDevices.treeFilter.tree.getSelectionPaths();
        for (TreePath treePath : treePaths) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
            if((selectedNode.isLeaf()) && (selectedNode.getUserObject() instanceof  Device)){
                Device device = (Device) selectedNode.getUserObject();
                if(macro.hasDeviceCommand(device.getIdentifier())){
                    DeviceCommands commands = macro.getDeviceCommand(device.getIdentifier());
                    macro.removeDeviceCommand(commands);
                    tableDevicesWithCommands.tableData.removeData(commands);
                }
            }
        }
        // Runs once after the loop, so a multi-row delete repaints and reselects only one time.
        tableDevicesWithCommands.repaint();
        resynchronizeTables();
    }
    
    /** Delete the selected commands*/
    public void deleteSelectedCommands(){
        tableDevicesWithCommands.tableData.removeData(commandSelected);
        macro.lcommand.remove(commandSelected);
        tableDevicesWithCommands.repaint();
        resynchronizeTables();
    }
    
    /**
     * Keeps the selected row if it is still inside the table, otherwise falls back to the last
     * row, otherwise clears everything. For example, with three rows, deleting the row at index 2
     * leaves a selected index of 2 against a count of 2. The first test fails and index 1 is
     * selected instead.
     */
    private void resynchronizeTables(){
        int rowToDelete = tableDevicesWithCommands.table.getSelectedRow();
        if(rowToDelete >= 0 && rowToDelete < tableDevicesWithCommands.table.getRowCount()){
            tableDevicesWithCommands.setSelectedRow(rowToDelete);
            tableSelection((DeviceCommands)tableDevicesWithCommands.getSelectedData()[0]);
        }else{
            if(tableDevicesWithCommands.table.getRowCount() > 0){
                tableDevicesWithCommands.setSelectedRow(tableDevicesWithCommands.table.getRowCount()-1);
                tableSelection((DeviceCommands)tableDevicesWithCommands.getSelectedData()[0]);   
            }else{
                // Nothing is left to show, so the map and tree selection is cleared along with the
                // description pane.
                macroSelectedListenerImpl.deselect(null, 1);
                tableDeselection();
            }
        }
    }
    
    /**
     * Get Picker object
     * @return 
     */
    public FlatTreePicker getPicker(){
        return picker;
    }

    @Override
    public void initialise() {
        macroSelectedListenerImpl = new MacroSelectedListenerImpl();
        FlatPanel panelTableMacroGeneralInformation = new FlatPanel();
        FlatPanel panelTableRightTop = new FlatPanel();
        FlatPanel panelTableRightTopLeft = new FlatPanel();
        FlatPanel panelselectFolder = new FlatPanel();
        FlatPanel panelTableFolder = new FlatPanel();
        // The folder field is never made editable, even in edit mode. The folder changes only
        // through the picker popup and changeFolder.
        tableFolder = new FlatTableInput(200);
        tableFolder.addTextField(Shared.getMessage("Folder"), 22);
        tableFolder.setEditable(Shared.getMessage("Folder"), false);
        if((macro != null) && (macro.folder != null) && !macro.folder.isEmpty()){
            tableFolder.setValue(Shared.getMessage("Folder"), macro.folder);
        }
        panelTableFolder.setLayout(new BorderLayout());
        panelTableFolder.add(tableFolder.getScrollPane(), BorderLayout.CENTER);
        panelTableFolder.setPreferredSize(new Dimension(0, tableFolder.getDimensionHeight() + 2));
        panelTableFolder.setRaisedBorder(0, 0, 0, 1);
        
        // Prepare treeview for make selection
        treeFoldersSelection  = new PanelTreeFolders("Macros");
        // A double-click on a folder in this popup tree calls changeFolder and closes the picker.
        treeFoldersSelection.addListener(new MyFlatTreeListener());
        
        picker = new FlatTreePicker(treeFoldersSelection);
        buttonSelectFolder = new FlatButton(Shared.getMessage("Select Folder"));
        // isEditing is false while the constructor runs, so the button starts disabled until
        // setEditMode(true).
        buttonSelectFolder.setEnabled(isEditing);
        buttonSelectFolder.setPreferredSize(new Dimension(200, tableFolder.getHeight()-2));
        buttonSelectFolder.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e){
                // Also checked here because a click can arrive even when the button's enabled
                // state and isEditing disagree.
                if(isEditing){
                    if(picker != null)
                        picker.hidePopup();
                    
                    if(tableFolder.getValue(Shared.getMessage("Folder")) != null && !tableFolder.getValue(Shared.getMessage("Folder")).toString().isEmpty()){
                        // Builds the picker's folder list from the parent panel's folders. Entries
                        // equal to the root name stay null, and the final slot is replaced by the
                        // folder shown in the field. For example, {"Macros","A","B"} with root
                        // "Macros" and field "C" becomes {null,"A","C"}.
                        String[] ltemporalFolders= new String[parentPanel.panelTreeFolders.getFolders().length];
                        for(int i=0; i < parentPanel.panelTreeFolders.getFolders().length; i++){
                            if(!parentPanel.panelTreeFolders.getFolders()[i].equals(parentPanel.panelTreeFolders.getRootName())){
                                ltemporalFolders[i]= parentPanel.panelTreeFolders.getFolders()[i];
                            }
                        }
                        ltemporalFolders[parentPanel.panelTreeFolders.getFolders().length-1]= (String) tableFolder.getValue(Shared.getMessage("Folder"));
                        treeFoldersSelection.reload(ltemporalFolders);
                    }else{
                        treeFoldersSelection.reload(parentPanel.panelTreeFolders.getFolders());
                    }
                    // The popup opens anchored to the button with 480 passed as its size argument.
                    picker.showPopup(buttonSelectFolder, 480);
                }
            }
            @Override
            public void mousePressed(MouseEvent e) {}
            @Override
            public void mouseReleased(MouseEvent e) {}
            @Override
            public void mouseEntered(MouseEvent e) {}
            @Override
            public void mouseExited(MouseEvent e) {}
        });

        panelselectFolder.setLayout(new BorderLayout());
        panelselectFolder.add(buttonSelectFolder, BorderLayout.EAST);
        panelselectFolder.add(panelTableFolder, BorderLayout.CENTER);
        panelselectFolder.setPreferredSize(new Dimension(0, tableFolder.getDimensionHeight() + 3));
        panelselectFolder.setRaisedBorder(0, 0, 1, 0);
        
        FlatPanel panelName = new FlatPanel();
        tableRightTopLeft = new FlatTableInput(200);
        tableRightTopLeft.setPreferredSize(new Dimension(0, 22));
        tableRightTopLeft.addTextField(Shared.getMessage("Name"), 21);
        tableRightTopLeft.setEditable(Shared.getMessage("Name"), false);
        // FlatTableInput binds the field to the method named here, so renaming setMacroName breaks
        // the link between the field and macro.name without a compile error.
        tableRightTopLeft.setField(Shared.getMessage("Name"), this, "setMacroName");
        // Empty or null names leave the field blank. reloadTableTop, by contrast, writes any
        // non-null value, including an empty one.
        if((macro != null) && (macro.name != null) && !macro.name.isEmpty()){
            tableRightTopLeft.setValue(Shared.getMessage("Name"), macro.name);
        }

        panelName.setLayout(new BorderLayout());
        panelName.add(tableRightTopLeft.getScrollPane(), BorderLayout.CENTER);
        panelName.setPreferredSize(new Dimension(0, 22));
        panelTableRightTopLeft.setLayout(new BorderLayout());
        panelTableRightTopLeft.add(panelselectFolder, BorderLayout.CENTER);
        panelTableRightTopLeft.add(panelName, BorderLayout.SOUTH);
        panelTableRightTopLeft.setRaisedBorder(0, 0, 1, 1);
        panelTableRightTopLeft.setPreferredSize(new Dimension(0, tableRightTopLeft.getDimensionHeight() + 4));
        tableRightTopRight = new FlatTableInput(200);
        tableRightTopRight.addTextField(Shared.getMessage("Description"), 22);
        tableRightTopRight.setEditable(Shared.getMessage("Description"), false);
        tableRightTopRight.addTextField(Shared.getMessage("Modification date"), 22);
        tableRightTopRight.setEditable(Shared.getMessage("Modification date"), false);
        // Bound by name to setMacroDescription, the same way as the Name field.
        tableRightTopRight.setField(Shared.getMessage("Description"), this, "setMacroDescription");
        if((macro != null) && (macro.description != null) && !macro.description.isEmpty()){
            tableRightTopRight.setValue(Shared.getMessage("Description"), macro.description);
        }
        if((macro != null)){
            // Formatted with formatDate's dd/MM/yyyy HH:mm:ss pattern. This field is never made
            // editable.
            tableRightTopRight.setValue(Shared.getMessage("Modification date"), formatDate.format(macro.modificationDate));
        }
        panelTableRightTop.setLayout(new GridLayout(1,2));
        panelTableRightTop.add(panelTableRightTopLeft);
        panelTableRightTop.add(tableRightTopRight.getScrollPane());
        panelTableRightTop.setRaisedBorder(0, 1, 0, 0);
        panelTableRightTop.setPreferredSize(new Dimension(0, tableRightTopRight.getDimensionHeight() + 3));
        panelTableMacroGeneralInformation.setLayout(new BorderLayout());
        panelTableMacroGeneralInformation.add(new FlatTitle("Macro", 26), BorderLayout.NORTH);
        panelTableMacroGeneralInformation.add(panelTableRightTop, BorderLayout.CENTER);
        panelTableMacroGeneralInformation.setRaisedBorder(0, 1, 0, 0);
        // The extra 26 matches the height given to the "Macro" title above.
        panelTableMacroGeneralInformation.setPreferredSize(new Dimension(0, panelTableRightTop.getPreferredSize().height + 26));
        
        
        // The field is reassigned here, so the tabs built below live in this new pane and not in
        // the one passed to the constructor.
        flatTabbedPaneMacro = new FlatTabbedPane();
        FlatSplitPane flatSplitPane1RightBottom = new FlatSplitPane();
        
        // 1.- panelMapAndTreeDevices
        panelMapAndTreeDevices = new FlatPanel();
        flatSplitPaneMapTree = new FlatSplitPane();
        
        // mapa
        panelMap = new FlatPanel();
        mapTileGeneralCommands = createMap();
        // The map reports its selections through the shared listener, which then updates the tree
        // and the table.
        mapTileGeneralCommands.setMacroSelectedListener(macroSelectedListenerImpl);
        panelMap.setLayout(new BorderLayout());
        panelMap.add(mapTileGeneralCommands, BorderLayout.CENTER);
        // A component that has not been laid out yet has zero width, so these proportional sizes
        // start at zero. The resize listener below recomputes them.
        panelMap.setPreferredSize(new Dimension((int) (flatSplitPaneMapTree.getWidth() * 0.7), 0));
        
        // Arbol
        panelTreeDevicesTabs = new FlatPanel();
        flatPanelTreeDevices = new FlatPanel();
        // The tree receives the macro and this panel, and is filled from the same device list that
        // createMap passes to setDevicesAllowed.
        panelAllTreeDevices= new PanelTreeCommandsDevices(macro, this);
        // Only double-clicks act on this tree listener. They center the map on the clicked device.
        panelAllTreeDevices.treeFilter.addListener(new MyFlatTreeListenerDevices());
        panelAllTreeDevices.reload((List)Shared.model.modelDevices.getDevicesListWrite());
        
        // The tree reports selections through the same listener as the map, so both views share
        // lSelectedDevices.
        panelAllTreeDevices.setMacroSelectedListener(macroSelectedListenerImpl);
        flatPanelTreeDevices.setLayout(new BorderLayout());
        flatPanelTreeDevices.add(panelAllTreeDevices, BorderLayout.CENTER);
        flatPanelTreeDevices.setPreferredSize(new Dimension((int) (getWidth() * 0.4), 0));
        panelTreeDevicesTabs.setLayout(new BorderLayout());
        panelTreeDevicesTabs.add(flatPanelTreeDevices, BorderLayout.CENTER);
        panelTreeDevicesTabs.setPreferredSize(new Dimension((int) (flatSplitPaneMapTree.getWidth() * 0.3), 0));
        
        // Preparar flatSplitPaneMapTree
        flatSplitPaneMapTree.setOrientation(SwingConstants.VERTICAL);
        flatSplitPaneMapTree.setOneTouchExpandable();
        flatSplitPaneMapTree.changeDividerSize(16);
        flatSplitPaneMapTree.setRightComponent(panelTreeDevicesTabs); // Se le asignan los paneles
        flatSplitPaneMapTree.setLeftComponent(panelMap); // Se le asignan los paneles
        // Gives the map 70% of the width and the tree the remaining 30%, matching the ratios used
        // in the resize listener.
        flatSplitPaneMapTree.setDividerLocation(0.7f);
        
        panelMapAndTreeDevices.setLayout(new BorderLayout());
        panelMapAndTreeDevices.add(flatSplitPaneMapTree, BorderLayout.CENTER);
        panelMapAndTreeDevices.setPreferredSize(new Dimension(0, (int)(flatTabbedPaneMacro.getHeight() * 0.7)));
        panelMapAndTreeDevices.setRaisedBorder(0, 0, 1, 0);
        
        
        // 2.- flatSplitPanelCommandsList
        flatSplitPanelCommandsList= new FlatSplitPane();
        // 2.1.- Preparar panel y tabla con los comandos contenidos
        panelTableCommands = new FlatPanel();
        tableDevicesWithCommands = new FlatTableVerticalFilter();
        // Each column calls the named public getter on this panel with the row's DeviceCommands.
        // Renaming getGroup, getName, getLocation or getType breaks the column without a compile
        // error.
        tableDevicesWithCommands.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), this, "getGroup", 0.13f, false, true, 2));
        tableDevicesWithCommands.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), this, "getName", 0.13f, false, true, 2));
        tableDevicesWithCommands.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Location"), this, "getLocation", 0.13f, false, true, 2));
        tableDevicesWithCommands.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), this, "getType", 0.13f, false, true, 2));
        tableDevicesWithCommands.initialise();
        tableDevicesWithCommands.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        tableDevicesWithCommands.tableData.properties.sortAscendent = true;
        tableDevicesWithCommands.addFlatTableListener(new MyFlatTableListener());
        // Single selection keeps commandSelected and the description pane tied to exactly one
        // command.
        tableDevicesWithCommands.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);   // Solo una fila seleccionable
        tableDevicesWithCommands.setMinimumSize(new Dimension(0, 0));  
        tableDevicesWithCommands.setEditable(false);
        tableDevicesWithCommands.allowEditing(false);

        panelTableCommands.setLayout(new BorderLayout());
        panelTableCommands.add(tableDevicesWithCommands, BorderLayout.CENTER);
        panelTableCommands.setPreferredSize(new Dimension(flatSplitPanelCommandsList.getWidth() / 2, 0));
        
        // 2.2.- Preparar pestaña con la descripciones y gráfico del comando
        panelCommandsDescription = new FlatPanel();
        flatTabbedPaneDescription = new FlatTabbedPane();
        flatTabbedPaneDescription.allowTitleChange(false);
        // Lets the user close the optional third tab. Closing removes only that component.
        flatTabbedPaneDescription.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
            @Override
            public void close(FlatTabbedPane flatTabbedPane, int tabIndex, Component component) {
                flatTabbedPane.removeTab(component);
            }
            @Override
            public void open(FlatTabbedPane flatTabbedPane, int tabIndex, Component component) { }
            @Override
            public void name(FlatTabbedPane flatTabbedPane, int tabIndex, Component component, String name) { }
        });
        panelDescription = new FlatPanel();
        tableDescription = new FlatTable();
        // Rows are DeviceDescriptionBean objects, and the column reads them through their
        // getDescription method.
        tableDescription.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Detail"), "getDescription", 0.13f, false, true, 2));
        tableDescription.initialise();
        tableDescription.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        tableDescription.tableData.properties.sortAscendent = true;
        tableDescription.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);   // Solo una fila seleccionable
        // The header is hidden, so the description shows as plain lines.
        tableDescription.table.setTableHeader(null);
        tableDescription.setMinimumSize(new Dimension(0, 0));  
        tableDescription.setEditable(false);
        tableDescription.allowEditing(false);
        panelDescription.setLayout(new BorderLayout());
        panelDescription.add(tableDescription, BorderLayout.CENTER);
        
        panelDeviceStatusGeneralSvg = new FlatPanel();
        panelDeviceStatusGeneralSvg.setLayout(new BorderLayout());
        // Empty placeholder, replaced by updateGraphicSVG when a command is selected.
        panelDeviceStatusGeneralSvg.add(new FlatPanel(), BorderLayout.CENTER);
        
        // Description is index 0 and Graphic is index 1. tableSelection and tableDeselection rely
        // on a VMS board being the only possible third tab, at index 2.
        flatTabbedPaneDescription.addTab(Shared.getMessage("Description"), panelDescription);
        flatTabbedPaneDescription.addTab(Shared.getMessage("Graphic"), panelDeviceStatusGeneralSvg);
        panelCommandsDescription.setLayout(new BorderLayout());
        panelCommandsDescription.add(flatTabbedPaneDescription, BorderLayout.CENTER);
        panelCommandsDescription.setPreferredSize(new Dimension(flatSplitPanelCommandsList.getWidth() / 2 + 8, 0));
        
        // Preparar tabla de comandos y descripción
        flatSplitPanelCommandsList.setOneTouchExpandable();
        flatSplitPanelCommandsList.changeDividerSize(16);
        flatSplitPanelCommandsList.setLeftComponent(panelTableCommands);
        flatSplitPanelCommandsList.setRightComponent(panelCommandsDescription);
        // The command table and the description pane each take half of the lower split.
        flatSplitPanelCommandsList.setDividerLocation(0.5);
        flatSplitPanelCommandsList.setPreferredSize(new Dimension(0, (int)(flatTabbedPaneMacro.getHeight() * 0.3)));
        
        mapTileGeneralCommands.setPreferredSize(new Dimension((int)(flatSplitPane1RightBottom.getWidth() * 0.6), 0));
        flatSplitPane1RightBottom.setOrientation(SwingConstants.HORIZONTAL);
        flatSplitPane1RightBottom.setOneTouchExpandable();
        flatSplitPane1RightBottom.changeDividerSize(16);
        flatSplitPane1RightBottom.setTopComponent(panelMapAndTreeDevices);
        flatSplitPane1RightBottom.setBottomComponent(flatSplitPanelCommandsList);
        // Map and tree take 70% of the Commands tab height and the command list takes 30%.
        flatSplitPane1RightBottom.setDividerLocation(0.7f);
        
        // Uses an anonymous subclass of PanelDeviceCommandsResult and shares tableResults with it,
        // so results written by the worker appear in this tab.
        panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults){};
        // Results is added last, which is why sendMacroCommands switches to it with
        // getTabCount()-1.
        flatTabbedPaneMacro.addTab(Shared.getMessage("Commands"), flatSplitPane1RightBottom);
        flatTabbedPaneMacro.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);
        flatTabbedPaneMacro.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                isResultSelected = ((FlatTabbedPane) e.getSource()).getSelectedIndex();
                // The parent panel is told about every tab change so it can react to which tab is
                // showing.
                parentPanel.selection();
            }
        });
        flatTabbedPaneMacro.allowTitleChange(false);
        
        // Recomputes the proportional preferred sizes each time the panel is resized. This covers
        // the zero widths seen during initialise: 40/60 between tree and map across the panel,
        // 70/30 in height, and half widths in the command list.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                flatPanelTreeDevices.setPreferredSize(new Dimension((int) (getWidth() * 0.4), 0));
                mapTileGeneralCommands.setPreferredSize(new Dimension((int)(getWidth() * 0.6), 0));
                panelMapAndTreeDevices.setPreferredSize(new Dimension(0, (int)(flatTabbedPaneMacro.getHeight() * 0.7)));
                flatSplitPanelCommandsList.setPreferredSize(new Dimension(0, (int)(flatTabbedPaneMacro.getHeight() * 0.3)));
                panelTableCommands.setPreferredSize(new Dimension(flatSplitPanelCommandsList.getWidth() / 2, 0));
                panelCommandsDescription.setPreferredSize(new Dimension(flatSplitPanelCommandsList.getWidth() / 2 + 8, 0));
                panelTreeDevicesTabs.setPreferredSize(new Dimension((int) (flatSplitPaneMapTree.getWidth() * 0.3), 0));
                panelMap.setPreferredSize(new Dimension((int) (flatSplitPaneMapTree.getWidth() * 0.7), 0));
                
            }
        });
        
        FlatPanel panelSouth = new FlatPanel();
        FlatPanel panelSouth1 = new FlatPanel();
        buttonSendMacroCommands = new FlatButton(Shared.getMessage("&Send macro"));
        buttonSendMacroCommands.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
        buttonSendMacroCommands.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sendMacroCommands();
            }
        });
        buttonSendMacroCommands.getLook().horizontalAlignment = SwingConstants.CENTER;
        panelSouth1.setLayout(new BorderLayout());
        panelSouth1.add(buttonSendMacroCommands, BorderLayout.CENTER);
        panelSouth1.setRaisedBorder(0, 0, 0, 1);

        FlatPanel panelSouth2 = new FlatPanel();
        buttonCancelMacroCommands = new FlatButton(Shared.getMessage("&Cancel macro execution"));
        buttonCancelMacroCommands.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        buttonCancelMacroCommands.getLook().horizontalAlignment = SwingConstants.CENTER;
        // Enabled only while a send is running. selection uses that state to keep Send disabled
        // during a run.
        buttonCancelMacroCommands.setEnabled(false);
        panelSouth2.setLayout(new BorderLayout());
        panelSouth2.add(buttonCancelMacroCommands, BorderLayout.CENTER);
        panelSouth2.setRaisedBorder(0, 1, 0, 0);

        panelSouth.setRaisedBorder(1, 0, 0, 0);
        panelSouth.setPreferredSize(new Dimension(0, 48));
        panelSouth.setLayout(new GridLayout(1, 2));
        panelSouth.add(panelSouth1);
        panelSouth.add(panelSouth2);
        setLayout(new BorderLayout());
        add(panelTableMacroGeneralInformation, BorderLayout.NORTH);
        add(flatTabbedPaneMacro, BorderLayout.CENTER);
        add(panelSouth, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(0, 0));
    }
    
    public FlatTabbedPane getFlatTabbedPaneMacro(){
        return flatTabbedPaneMacro;
    }
    
    /**
     * Builds a panel holding one separator row with the given title, sized to the table's height
     * plus one pixel and with a raised bottom border.
     */
    public FlatPanel getPanelTitle(String title, int titleHeight){
        FlatPanel panelTitle = new FlatPanel();
        FlatTableInput tableTitle = new FlatTableInput(200);
        tableTitle.addSeparator(title, titleHeight);
        tableTitle.revalidate();
        panelTitle.setLayout(new BorderLayout());
        panelTitle.setPreferredSize(new Dimension(0, tableTitle.getDimensionHeight() + 1));
        panelTitle.add(tableTitle.getScrollPane(), BorderLayout.NORTH);
        panelTitle.setRaisedBorder(0, 0, 1, 0);
        return panelTitle;
    }
    
    public FlatTableInput getTableRightTopLeft(){
        return tableRightTopLeft;
    }
    
    public FlatTableInput getTableRightTopRight(){
        return tableRightTopRight;
    }
    
    public FlatTableInput getTableFolder(){
        return tableFolder;
    }
    
    /**
     * 0 while Commands is showing and 1 while Results is showing.
     */
    public int getIsResultSelected(){
        return isResultSelected;
    }
    
    /**
     * Points the command table at macro.lcommand. Call it after setMacro, or after the macro's
     * command list changes, so the table shows the current macro.
     */
    public void reloadTableDevicesWithCommands(){
        tableDevicesWithCommands.tableData.setDataReference((List) macro.lcommand);
        tableDevicesWithCommands.repaint();
    }
    
    /**
     * Writes any non-null folder, name and description into the form, so an empty string clears a
     * field. Unlike initialise, it formats modificationDate without a null check on macro. It also
     * re-applies the current edit mode to the fields.
     */
    public void reloadTableTop(){
        if((macro.folder != null)){
            tableFolder.setValue(Shared.getMessage("Folder"), macro.folder);
        }
        if((macro.name != null)){
            tableRightTopLeft.setValue(Shared.getMessage("Name"), macro.name);
        }
        if((macro.description != null)){
            tableRightTopRight.setValue(Shared.getMessage("Description"), macro.description);
        }
        tableRightTopRight.setValue(Shared.getMessage("Modification date"), formatDate.format(macro.modificationDate));
        setEditMode(isEditing);
        tableRightTopLeft.repaint();
    }
    /**
     * Package-visible setter for the folder. Inside this panel the folder also changes through
     * changeFolder, which additionally refreshes the field.
     */
    void setMacroFolder(String folder){
        macro.folder= folder;
    }
    /**
     * Called through the setField binding on the Name field, not directly.
     */
    private void setMacroName(String name){
        macro.name= name;
    }
    /**
     * Called through the setField binding on the Description field.
     */
    private void setMacroDescription(String description){
        macro.description= description;
    }
    
    /**
     * Builds the map for this macro. Its bounds, default center, zoom limits and zoom time come
     * from Shared.configuration.gis.map, and it is restricted to the same device list as the tree.
     */
    private MapTileGeneralDeviceCommands createMap() {
        MapTileGeneralDeviceCommands map;
        map = new MapTileGeneralDeviceCommands((ArticWindow) SwingUtilities.getRoot(this), new OSM(), macro, this);
        map.data.name = Shared.configuration.gis.map.name;
        map.setOperation((byte) 1);
        map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude,
                Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
        map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
        map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
        map.setZoomMin(Shared.configuration.gis.map.zoomMin);
        map.setZoomMax(Shared.configuration.gis.map.zoomMax);
        map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
        map.setMinimumSize(new Dimension(0, 0));
        // Every map layout callback except one is a no-op. The SVG selectedMap variant throws.
        map.setLayoutMapListener(new MyLayoutMapListener());
        map.setDevicesAllowed(Shared.model.modelDevices.getDevicesListWrite());
        return map;
    }
    
    
    /**
     * Set the edit mode of the panel
     */
    public void setEditMode(boolean isEditing){
        if(tableRightTopLeft != null){
            this.isEditing= isEditing;
            
            tableRightTopLeft.setEditable(Shared.getMessage("Name"), isEditing);
            tableRightTopRight.setEditable(Shared.getMessage("Description"), isEditing);
            
            buttonSelectFolder.setEnabled(isEditing);
            
            tableRightTopLeft.revalidate();
            tableRightTopLeft.repaint();
        }
    }
    
    public boolean getIsEditing(){
        return isEditing;
    }
    
    /**
     * Reload all fields with macro data
     */
    public void reloadMacro(){
        reloadTableTop();
        reloadTableDevicesWithCommands();
    }
    
    public void setBackupMacro(DeviceMacro backupMacro){
        this.backupMacro= backupMacro;
    }
    
    /**
     * Returns true only when both macros and all four folder and name strings are non-null and
     * either the folder or the name differs. Any null gives false. For example, backup ("A","M1")
     * against current ("A","M2") returns true.
     */
    public boolean nameOrFolderChanged(){
        System.out.println("::::::::::::::::::::::> 1.Macro: " + backupMacro + " - "+ macro);
        if(((backupMacro != null) && (macro != null)) 
                && ((backupMacro.folder != null) && (backupMacro.name != null)) 
                && (macro.folder != null) && (macro.name != null)){
            System.out.println("::::::::::::::::::::::> 2.Macro: " + backupMacro.folder + " - " + backupMacro.name);
            System.out.println("::::::::::::::::::::::> 3.Macro: " + macro.folder + " - " + macro.name);
            return !(backupMacro.folder.equals(macro.folder)) || !(backupMacro.name.equals(macro.name)); 
        }else{
            return false;
        }
    }
    
    /**
     * A null macro is ignored. The tree and the map get the new macro, but the form and the table
     * are not refreshed here, so call reloadMacro afterwards.
     */
    public void setMacro(DeviceMacro macro){
        if(macro != null){
            this.macro= macro;
            panelAllTreeDevices.setMacro(macro);
            mapTileGeneralCommands.setMacro(macro);
        }
    }
    
    public DeviceMacro getBackupMacro(){
        return backupMacro;
    }
    
    public DeviceMacro getMacro(){
        return macro;
    }
    
    @Override
    public void timer() {
        tableDevicesWithCommands.tableData.updateReferenceChanges();
        tableDevicesWithCommands.repaint();
    }

    @Override
    public void reload() {
        if(panelDeviceCommandsResult != null){
            panelDeviceCommandsResult.reload();
        }
    }
    
    
    @Override
    public void selection() {
        // Does Have Commands? - Is Cancel Command Active? 
        if((tableDevicesWithCommands.getData().length > 0) && !buttonCancelMacroCommands.isEnabled())
            buttonSendMacroCommands.setEnabled(true);
        else
            buttonSendMacroCommands.setEnabled(false);
    }

    @Override
    public void deselection() {

    }
    
    @Override
    public void edit(boolean commandAllowed) {
    }

    @Override
    public void grants() {
        
    }
    
    @Override
    public void help() {
        
    }

    @Override
    public void print() {
        
    }

    public void loadCommands(DeviceCommands commands) {
        
    }
    
    @Override
    public void fillCommands() {
        
    }
    
    /**
     * Disables Send, enables Cancel, clears old results and shows the Results tab, then starts a
     * worker over this macro that writes into tableResults.
     */
    void sendMacroCommands() {
        // Active the cancel abortion button
        buttonSendMacroCommands.setEnabled(false);
        buttonCancelMacroCommands.setEnabled(true);
        
        // reset and active the result tab
        tableResults.tableData.clearData();
        flatTabbedPaneMacro.setSelectedIndex(flatTabbedPaneMacro.getTabCount()-1);
        
        // Run the worker to send the commands
        DeviceCommandsWorker deviceCommandsWorker = new DeviceCommandsWorker(macro, 50, tableResults);
        
        // A new cancel listener is attached for each send. It stops this worker and restores the
        // buttons.
        ActionListener listenerCancel= new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deviceCommandsWorker.cancel();
                buttonCancelMacroCommands.setEnabled(false);
                buttonSendMacroCommands.setEnabled(true);
            }
        };
        buttonCancelMacroCommands.addActionListener(listenerCancel);
        // Completion callback that restores the buttons and detaches this run's cancel listener,
        // so later sends do not stack several cancel handlers on the button.
        deviceCommandsWorker.setActionListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent e){
               buttonCancelMacroCommands.setEnabled(false);
               buttonSendMacroCommands.setEnabled(true);
               buttonCancelMacroCommands.removeActionListener(listenerCancel);
           }
        });
        deviceCommandsWorker.run();
    }
    
    // Get the device type of the action
    public String getTypeFromDeviceAction(Object object) {
        try {
            DeviceAction action = (DeviceAction) object;
            return Shared.getMessage(Shared.model.modelDevices.getDevice(action.deviceInformation.getIdentifier()).getClassName());
        } catch (Exception e) {
            return "";
        }
    }
    
    // Get the device type
    public String getType(Object object) {
        try {
            DeviceCommands command = (DeviceCommands) object;
            if ((command.deviceIdentifier != null) && (Shared.model.modelDevices.getDevice(command.deviceIdentifier) != null)) {
                return Shared.getMessage(Shared.model.modelDevices.getDevice(command.deviceIdentifier).getClassName());
            } else {
                return Shared.getMessage("not found");
            }
        } catch (Exception e) {
            return "";
        }
    }
    
    // Get the device group
    public String getGroup(Object object) {
        try {
            DeviceCommands command = (DeviceCommands) object;
            if ((command.deviceIdentifier != null) && (Shared.model.modelDevices.getDevice(command.deviceIdentifier) != null)) {
                return Shared.model.modelDevices.getDevice(command.deviceIdentifier).getGroup();
            } else {
                return Shared.getMessage("not found");
            }
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Column getter for Name. For an unknown device the message key includes the identifier, so an
     * identifier D12 is looked up as "D12 not found".
     */
    public String getName(Object object) {
        try {
            DeviceCommands command = (DeviceCommands) object;
            if ((command.deviceIdentifier != null) && (Shared.model.modelDevices.getDevice(command.deviceIdentifier) != null)) {
                return ((DeviceInformation) Shared.model.modelDevices.getDevice(command.deviceIdentifier).getDeviceInformation()).name;
            } else {
                return Shared.getMessage(command.deviceIdentifier + " not found");
            }
        } catch (Exception e) {
            return "";
        }
    }
    
    // Get the device location
    public String getLocation(Object object) {
        try {
            DeviceCommands command = (DeviceCommands) object;
            if ((command.deviceIdentifier != null) && (Shared.model.modelDevices.getDevice(command.deviceIdentifier) != null)) {
                return ((Device)Shared.model.modelDevices.getDevice(command.deviceIdentifier)).information.getLocation();
            } else {
                return Shared.getMessage("not found");
            }
        } catch (Exception e) {
            return "";
        }
    }
    
    // Open the commands window according to the device selected into table
    public void openCommandsWindow(Device device, DeviceCommands command, boolean isEditing){
        if (command != null) {
            GuiManager.newCommandsWindow(parentPanel, device, command, macro, commandWindowListenerImpl, isEditing);
        } else {
            command = device.getDeviceCommandsEmpty();
            GuiManager.newCommandsWindow(parentPanel, device, command, macro, commandWindowListenerImpl, isEditing);
            
        }      
    }

    // Pulsar el boton de aceptar
    public class CommandWindowListenerImpl extends CommandWindowListener {
        @Override
        public void save(Device device, DeviceCommands command) {
            reloadTableDevicesWithCommands();
            tableSelection(command);
            tableDevicesWithCommands.setSelectedObjects(new Object[]{command});
            reloadTableDescription(command);
        }
    }
    
    /**
     * One translated line shown in the description table. The column reads it through
     * getDescription.
     */
    private static class DeviceDescriptionBean {    
        String description;
    
        public DeviceDescriptionBean(String description){            
            this.description = description;
        }

        public String getDescription() {
            return description;
        }        
    }
    
    /**
     * Only selectedMap with an SVG panel does anything, and it throws
     * UnsupportedOperationException.
     */
    private class MyLayoutMapListener extends LayoutMapListener {

        @Override
        public void newMapLayout(byte mapLayout) {
        }

        @Override
        public void newMap(Map map) {
        }

        @Override
        public void removeMap(Map map) {
        }

        @Override
        public void selectedMap(Map map, boolean control) {
        }

        @Override
        public void selectedDevices(List listDevices, byte operation) {
        }

        @Override
        public void deselectDevices() {
        }

        @Override
        public void selectedMap(PanelScaleVectorGraphics svgPanel, boolean control) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
    
    private class MyFlatTableListener extends FlatTableListener {

        @Override
        public void selection(Object[] selected) {
            
            tableDescription.clearSelection();
            if(selected.length > 0){ 
                tableSelection((DeviceCommands)selected[0]);
            }else if (selected.length == 0){
                macroSelectedListenerImpl.deselect(null, 1);
                tableDeselection();
            }
        }
        
        @Override
        public void doubleClick(Object[] selected) {
            DeviceCommands command = (DeviceCommands) selected[0];
            Device device = Shared.model.modelDevices.getDevice(command.deviceIdentifier);
            openCommandsWindow(device, command, isEditing);
        }

        @Override
        public void modified(Object data) {
        }

        @Override
        public void add(int row) {
        }

        @Override
        public void delete(Object[] selected, KeyEvent evt) {
            if(isEditing){
                deleteSelectedCommands();
            }
        }

        @Override
        public void button(Object source, Object[] selected) {
        }
    }
    
    /**
     * Selects the command's device on both the map and the tree through status 2. It then
     * refreshes the description and graphic, records commandSelected and notifies the parent
     * panel.
     */
    private void tableSelection(DeviceCommands command){
        Device device = Shared.model.modelDevices.getDevice(command.deviceIdentifier);
        macroSelectedListenerImpl.select(Arrays.asList(new Object[]{device}), 2);
        reloadTableDescription(command);
        updateGraphicSVG(device, command);
        
        // Trims back to the fixed Description and Graphic tabs before any VMS board tab is added
        // again.
        while (flatTabbedPaneDescription.getTabCount() > 2) {
            flatTabbedPaneDescription.remove(flatTabbedPaneDescription.getTabCount() - 1);
        }
        // For a VmsGeneral device the command is cast to VmsGeneralCommands. A non-empty sequence
        // adds a "Vms Board" tab and selects it.
        if (device instanceof VmsGeneral) {
            // Si el comando tiene un panel de Vms
            if ((((VmsGeneralCommands) command).sequence != null)
                    && (!((VmsGeneralCommands) command).sequence.isEmpty())) {
                // The board receives the result of Serialization.clone and not the command held in
                // the macro.
                flatTabbedPaneDescription.addTab(Shared.getMessage("Vms Board"), new PanelVmsOverviewCellWithCommand((VmsGeneral) device, true, true, (DeviceCommands) Serialization.clone(command)));
                flatTabbedPaneDescription.setSelectedIndex(flatTabbedPaneDescription.getTabCount() - 1);
            } else {
                if (flatTabbedPaneDescription.getTabCount() == 3) {
                    flatTabbedPaneDescription.removeTab(2);
                }
                flatTabbedPaneDescription.setSelectedIndex(0);
            }
        }
        flatTabbedPaneDescription.repaint();
        commandSelected= command;
        parentPanel.selection();
    }
    
    /**
     * Replaces the Graphic tab's contents with a new SVG panel for this device and command. reload
     * is called after the panel is added, then the container is revalidated so the new child is
     * laid out.
     */
    private void updateGraphicSVG(Device device, DeviceCommands command){
        PanelDeviceCommandsGeneralSvg panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, command);            
        panelDeviceStatusGeneralSvg.removeAll();
        panelDeviceStatusGeneralSvg.setLayout(new BorderLayout());
        panelDeviceStatusGeneralSvg.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
        panelDeviceCommandsGeneralSvg.reload();
        panelDeviceStatusGeneralSvg.revalidate();
        panelDeviceStatusGeneralSvg.repaint();
    }
    
    /**
     * Turns each line from command.getDescription("") into a translated row. The table data is
     * replaced and not appended to.
     */
    private void reloadTableDescription(DeviceCommands command){
        ArrayList<DeviceDescriptionBean> ldeviceDescriptionBean = new ArrayList();
        for (String descriptionLine : command.getDescription("")) {
            ldeviceDescriptionBean.add(new DeviceDescriptionBean(Shared.getMessage(descriptionLine)));
        }   
        tableDescription.tableData.setData(ldeviceDescriptionBean.toArray());
        tableDescription.repaint();
    }
    
    /**
     * Resets the description pane to its first tab, clears the table selection, commandSelected,
     * the description rows and the graphic, then tells the parent panel.
     */
    private void tableDeselection(){
        if(flatTabbedPaneDescription.getTabCount() == 3){
            flatTabbedPaneDescription.removeTab(2);
        }
        flatTabbedPaneDescription.setSelectedIndex(0);
        tableDevicesWithCommands.setSelectedObjects(new Object[0]);
        commandSelected= null;
        tableDescription.tableData.setData(new ArrayList());
        tableDescription.repaint();
        panelDeviceStatusGeneralSvg.removeAll();        
        panelDeviceStatusGeneralSvg.revalidate();
        panelDeviceStatusGeneralSvg.repaint();
        parentPanel.selection();
    }
    
    /**
     * Synchronises selection among map, tree and command table. Status selects which views receive
     * the new selection.
     */
    private class MacroSelectedListenerImpl extends SyncSelectedListener {

        @Override
        public void select(List<Object> lObjects, int status) {
            boolean hasNewCommands = false;
            List<Device> lDeviceCast = new ArrayList<>();
            List<Object> lDeselect = new ArrayList<>();
            Device device = null;

            // Check if any device has(ve) to be removed of the last selection
            if ((status == 0) || (status == 1))
                for (Device device2 : lSelectedDevices)
                    if (!lObjects.contains(device2))
                        lDeselect.add(device2);
            if (!lDeselect.isEmpty())
                deselect(lDeselect, status);
            
            // add the new devices, add to list and detect some change
            for (Object object : lObjects) {
                if (object instanceof Device) {
                    device = (Device) object;
                    lDeviceCast.add(device);
                    if (!lSelectedDevices.contains(device)) {
                        hasNewCommands = true;
                    }
                }
            }
            // Returning here stops the loop when tableSelection calls back with a device that is
            // already selected. It also means a narrowed selection, such as {A,B} then [A], is
            // handled entirely by the deselect call above.
            if (!hasNewCommands) {
                return;
            }
            // Load the devices
            lSelectedDevices.clear();
            lSelectedDevices.addAll(lDeviceCast);
            
            // With selection {A,B} and status 1 with [A,C], B is deselected, C is new, the list
            // becomes {A,C}, the table selection is cleared because two objects arrived, and the
            // map selects both.
            switch (status) {
                case 0:
                    if (lObjects.size() == 1) {
                        selectCommandsList(device);
                    } else {
                        tableDeselection();         // Deselect the first tabs' description
                    }
                    panelAllTreeDevices.selectDevices((ArrayList) lSelectedDevices);
                    break;
                case 1:
                    if (lObjects.size() == 1) {
                        selectCommandsList(device);
                    } else {
                        tableDeselection();         // Deselect the first tabs' description
                    }
                    mapTileGeneralCommands.selectDevices((ArrayList) lSelectedDevices);
                    break;
                case 2:
                    panelAllTreeDevices.selectDevices((ArrayList) lSelectedDevices);
                    mapTileGeneralCommands.selectDevices((ArrayList) lSelectedDevices);
                    break;
            }

            
        }

        @Override
        public void deselect(List<Object> lObjects, int status) {
            if (lObjects == null) {
                panelAllTreeDevices.treeFilter.tree.setSelectionPath(null);
                mapTileGeneralCommands.deselectDevices();
                tableDeselection();
                lSelectedDevices.clear();
            } else {
                for (Object object : lObjects) {
                    if (object instanceof Device) {
                        lSelectedDevices.remove(object);

                        mapTileGeneralCommands.deselectDevice(object);
                        // The map is refocused on the remaining devices except under status 0.
                        if (status != 0) {
                            mapTileGeneralCommands.focusSelectedDevices();
                        }
                        mapTileGeneralCommands.repaint();
                    }
                }
                // Cargar nueva lista de dispositivos seleccionados
                if (!lSelectedDevices.isEmpty()) {
                    // When exactly one device remains, its command row is selected again. The tree
                    // then receives the reduced list.
                    if (lSelectedDevices.size() == 1)
                        selectCommandsList((Device) lSelectedDevices.get(0));
                    panelAllTreeDevices.selectDevices(lSelectedDevices);
                }
            }
        }
    }
    
    // Seleccionar la fila correspondiente con el dispositivo pasado
    public void selectCommandsList(Device device){
        AtomicBoolean found= new AtomicBoolean();
        tableDevicesWithCommands.tableData.data.forEach(deviceCommands -> {                    
            Device deviceWithCommands = Shared.model.modelDevices.getDevice(((DeviceCommands)deviceCommands).deviceIdentifier);
            if(deviceWithCommands == device){
                // Row 0 is selected first and then replaced by setSelectedObjects, which picks the
                // matching row.
                tableDevicesWithCommands.setSelectedRow(0);
                tableDevicesWithCommands.scrollRectToSelected();
                tableDevicesWithCommands.setSelectedObjects(new Object[]{deviceCommands});
                tableDevicesWithCommands.scrollRectToSelected();
                // Calls back into select with status 2. When reached from the listener the device
                // is already in lSelectedDevices, so that call returns early.
                tableSelection((DeviceCommands)deviceCommands);
                found.set(true);
            }
        });
        if(!found.get()){
            tableDevicesWithCommands.setSelectedObjects(new Object[]{});
            tableDeselection();
        }
    }
    
    private class MyFlatTreeListenerDevices extends FlatTreeListener {

        @Override
        public void selected(List<Object> listObjects) {
        }

        @Override
        public void doubleClick(Object object) {
            if (object instanceof Device) {
                mapTileGeneralCommands.setLocation((Device) object);
                mapTileGeneralCommands.reload();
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
        public void keyPressed(KeyEvent e) {
            
        }
    }
    
    /**
     * Set the macro folder
     * @param folder folder to change
     */
    private void changeFolder(String folder){        
        macro.folder= folder;
        tableFolder.setValue(Shared.getMessage("Folder"), macro.folder);
        tableFolder.repaint();
    }

    protected class MyFlatTreeListener extends FlatTreeListener {

        @Override
        public void selected(List<Object> listObjects) {
        }

        @Override
        public void doubleClick(Object object) {
            if (object instanceof PanelTreeFolders.MyFolder) {            
                changeFolder(((PanelTreeFolders.MyFolder)object).getPath());
                if(picker != null)
                    picker.hidePopup();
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
        public void keyPressed(KeyEvent e) {
            
        }
    }
    
    /**
     * Depth-first search for the node whose Device identifier equals s, ignoring case. Nodes
     * without a Device throw inside the try and are skipped, and null is returned when nothing
     * matches.
     */
    private TreePath find(DefaultMutableTreeNode root, String s) {
        Enumeration<DefaultMutableTreeNode> e = (Enumeration) root.depthFirstEnumeration();
        while (e.hasMoreElements()) {
            try {
                DefaultMutableTreeNode node = e.nextElement();
                if ((node != null) && s.equalsIgnoreCase(((Device) node.getUserObject()).getIdentifier())) {
                    return new TreePath(node.getPath());
                }
            } catch (Exception exception) {}
        }
        return null;
    }
    
    public PanelMacroCommands getPanelMacroCommands(){
         return parentPanel;
    }
}
