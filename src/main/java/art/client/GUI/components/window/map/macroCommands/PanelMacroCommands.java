/*
 * Swing panel for managing device macros: a folder tree filters a table of macro summaries fetched
 * from InvokesTransactions, the table's selection fills a description box, and loading or creating
 * a macro opens it in a closable tab holding a PanelMacroSelected. Each tab keeps the macro being
 * edited next to a serialized clone taken when it was opened or last saved. Comparing the two
 * drives the bold "unsaved" tab title in timer(), the discard prompt on tab close and the save
 * prompt when edit mode is switched off. The Edit toggle sets the edit state, and selection() then
 * rebuilds the host window's toolbar buttons and enables or disables the popup menu items. State
 * shared across these paths lives in currentMacro (table selection), selectedFolder (tree
 * selection) and isEditing.
 */
package art.client.GUI.components.window.map.macroCommands;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeFolders;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.DeviceMacro;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Top-level macro screen; it drives the tabs it contains by calling their selection, deselection,
 * timer and edit-mode methods.
 */
public class PanelMacroCommands extends ArticPanel {

    /**
     * Popup shown below buttonMacro with the new, load, save and delete macro entries; selection()
     * enables those entries.
     */
    private FlatPopupMenu popUpMacros;
    private FlatButton buttonMacro;
    /**
     * Popup shown below buttonCommand; it holds only the delete command entry.
     */
    private FlatPopupMenu popUpCommands;
    public FlatButton buttonCommand;
    /**
     * Shared toast used for short success, warning and error messages on save, delete and folder
     * rename.
     */
    protected FlatToast toast = new FlatToast();
    /**
     * Tab that was selected the last time the tab change listener ran; it is used to hide that
     * tab's picker before another tab becomes current.
     */
    protected PanelMacroSelected panelSelected = null;
    public List<FlatTabbedPane> tabbedPaneDevices = new ArrayList<>();

    public PanelTreeFolders panelTreeFolders;
    private FlatSplitPane flatSplitPane1;
    /**
     * Folder path taken from the tree at the last table reload; the rename handler uses it as the
     * old path, so it must be set before a rename is sent.
     */
    private String selectedFolder;

    private FlatPanel panelLeftTable;
    private FlatPanel panelLeft;
    private FlatTableVerticalFilter tableMacros;
    private FlatSplitPane verticalFlatSplitPaneLeftBottom;
    private FlatPanel panelDescription;
    private FlatTextAreaScrollable textAreaDescription;
    /**
     * Edit state of the selected tab; the tab change listener copies it from the newly selected
     * tab, so each tab keeps its own edit state.
     */
    private boolean isEditing = false;

    private FlatMenuItem buttonSaveMacro;
    private FlatMenuItem buttonLoadMacro;
    private FlatMenuItem buttonNewMacro;
    private FlatMenuItem buttonDeleteMacroSelected;
    private FlatMenuItem buttonDeleteCommandSelected;
    private FlatToggleButton buttonEdit;
    /**
     * Summary row selected in the macro table, or null; it supplies the description text and the
     * name used in delete messages, and it gates the Load and Delete menu entries.
     */
    private DeviceMacro currentMacro;

    /**
     * Right-hand tabbed pane; every casting call in this class expects each tab component to be a
     * PanelMacroSelected.
     */
    private FlatTabbedPane flatTabbedPane;

    /**
     * The order matters: initialise() creates panelTreeFolders and the table, events() then
     * attaches listeners to them, and the final folder reload fills the tree.
     */
    public PanelMacroCommands() {
        initialise();
        events();
        reloadTreeFolders();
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

    /**
     * Edit mode on this screen comes from the Edit toggle through setEditMode, not from this
     * override.
     */
    @Override
    public void edit(boolean value) {

    }

    @Override
    public void timer() {

        try {
            // getSelectedComponent returns null when no tab is open, so the change check is
            // skipped but the loop below still runs.
            PanelMacroSelected selectedTab = ((PanelMacroSelected) flatTabbedPane.getSelectedComponent());

            // Check if we are in a valid tab that is not null
            if (selectedTab != null) {
                // Any difference between the live macro and its serialized backup counts as an
                // unsaved change.
                boolean haveChanges = !Serialization.equals(selectedTab.getMacro(), selectedTab.getBackupMacro());

                // Check for changes (with out an infinite loop)
                // An infinite loop is generated without checking the last state
                if (haveChanges != selectedTab.lastBoldState) {
                    // Both branches only flip lastBoldState and pass it on. Because of the guard
                    // above, the title is rewritten once per change of state rather than on every
                    // tick.
                    if (haveChanges) {
                        selectedTab.lastBoldState = true;
                        setBoldMacroSelectedTitle(selectedTab.lastBoldState);
                    } else {
                        selectedTab.lastBoldState = false;
                        setBoldMacroSelectedTitle(selectedTab.lastBoldState);
                    }
                }
            }

            // Let all tabs do their respective timer
            for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
                ((PanelMacroSelected) flatTabbedPane.getComponentAt(i)).timer();
            }

        } catch (SerializationException ex) {
            Logger.getLogger(PanelMacroCommands.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void reload() {
        // Rebuilds only the folder tree; open tabs and their macros stay as they are.
        reloadTreeFolders();
        repaint();
    }

    private void reloadTreeFolders() {
        try {
            // Only the folder field of each returned summary is used. The list goes to the tree
            // unfiltered, so macros that share a folder give repeated entries.
            DeviceMacro[] ldeviceMacro = InvokesTransactions.getMacrosSummary("");
            String[] lfolder = new String[ldeviceMacro.length];
            for (int i = 0; i < ldeviceMacro.length; i++) {
                lfolder[i] = ldeviceMacro[i].folder;
            }
            panelTreeFolders.reload(lfolder);
            // Clears the description box, since a tree reload leaves no macro row selected.
            reloadDescription("");
        } catch (Exception e) {
            // Any failure, including a null summary array, is only printed, and the tree keeps its
            // previous content.
            e.printStackTrace();
        }
    }

    private void initialise() {

        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        // The width comes from the label text; the zero height leaves the height to the toolbar
        // layout.
        buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Changes the edit state first, then rebuilds the toolbar so the menu entries
                // match the new mode.
                setEditMode(buttonEdit.isSelected());
                selection();
            }
        });

        // Menu options for macros
        popUpMacros = new FlatPopupMenu();

        buttonNewMacro = new FlatMenuItem(Shared.getMessage("&New macro"));
        buttonNewMacro.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-web-page.png"));
        buttonNewMacro.setToolTipText(Shared.getMessage("Macro: creates a new group of commands"));
        buttonNewMacro.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                newMacro();
            }
        });
        popUpMacros.add(buttonNewMacro);

        buttonLoadMacro = new FlatMenuItem(Shared.getMessage("&Load macro"));
        buttonLoadMacro.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/load-web-page.png"));
        buttonLoadMacro.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                loadMacro();
            }
        });
        popUpMacros.add(buttonLoadMacro);

        buttonSaveMacro = new FlatMenuItem(Shared.getMessage("&Save macro"));
        buttonSaveMacro.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/save-web-page.png"));
        buttonSaveMacro.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveMacro();
            }
        });
        popUpMacros.add(buttonSaveMacro);

        buttonDeleteMacroSelected = new FlatMenuItem(Shared.getMessage("&Delete macro"));
        buttonDeleteMacroSelected.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/delete-web-page.png"));
        buttonDeleteMacroSelected.setToolTipText(Shared.getMessage("Delete selected macro"));
        buttonDeleteMacroSelected.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteMacro();
            }
        });
        popUpMacros.add(buttonDeleteMacroSelected);

        buttonMacro = new FlatButton(Shared.getMessage("&Macro options"));

        buttonMacro.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/macro.png"));
        buttonMacro.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonMacro.setPreferredSize(new Dimension(buttonMacro.getStringWidth(), 0));
        buttonMacro.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The popup is placed in window coordinates: the button's position is converted to
                // the root window, and the menu opens one button height lower, just under the
                // button.
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelMacroCommands.this);
                Point pointMacros = SwingUtilities.convertPoint(buttonMacro, 0, buttonMacro.getY(), window);
                popUpMacros.show(window, pointMacros.x, pointMacros.y + buttonMacro.getHeight());
            }

        });

        // Menu options for commands
        popUpCommands = new FlatPopupMenu();

        buttonDeleteCommandSelected = new FlatMenuItem(Shared.getMessage("&Delete command"));
        buttonDeleteCommandSelected.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonDeleteCommandSelected.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Deleting commands acts only on the selected tab; with no tab open the menu entry
                // does nothing.
                PanelMacroSelected selectedTab = ((PanelMacroSelected) flatTabbedPane.getSelectedComponent());
                if (selectedTab != null) {
                    selectedTab.deleteSelectedCommands();
                }
            }
        });
        popUpCommands.add(buttonDeleteCommandSelected);

        buttonCommand = new FlatButton(Shared.getMessage("&Command"));
        buttonCommand.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/commands.png"));
        buttonCommand.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonCommand.setPreferredSize(new Dimension(buttonCommand.getStringWidth(), 0));
        buttonCommand.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelMacroCommands.this);
                Point pointCommands = SwingUtilities.convertPoint(buttonCommand, 0, buttonCommand.getY(), window);
                popUpCommands.show(window, pointCommands.x, pointCommands.y + buttonCommand.getHeight());
            }
        });

        // Panel to show macro list and folders
        flatSplitPane1 = new FlatSplitPane();
        panelLeft = new FlatPanel();

        FlatPanel panelLeftTop = new FlatPanel();
        panelTreeFolders = new PanelTreeFolders(Shared.getMessage("Macros"));
        // Tree editing (renaming folders) starts off and is switched on only by setEditMode(true).
        panelTreeFolders.enableEditOptions(false);
        // This runs before textAreaDescription exists, so the description reset inside
        // reloadTreeFolders is skipped by reloadDescription's null check.
        reload();
        panelLeftTop.setLayout(new BorderLayout());
        panelLeftTop.add(panelTreeFolders);
        panelLeftTop.setRaisedBorder(0, 0, 1, 0);

        // Aqui se debe  crear un panelSplitteado
        verticalFlatSplitPaneLeftBottom = new FlatSplitPane();

        panelLeftTable = new FlatPanel();

        tableMacros = new FlatTableVerticalFilter();
        // Three columns, each given 0.33 of the width; rows are DeviceMacro summaries read through
        // their name, modificationDate and folder fields.
        tableMacros.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.33f, false, true, 2));
        tableMacros.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Modification date"), "modificationDate", 0.33f, false, true, 2));
        tableMacros.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Folder"), "folder", 0.33f, false, false, 2));
        tableMacros.initialise();
        // The default sort uses the localized column title, so it must match the title passed to
        // the Name column above.
        tableMacros.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        tableMacros.tableData.properties.sortAscendent = true;
        // Single selection keeps getSelectedData()[0] in loadMacro and the one-name confirmation
        // in deleteMacro consistent with what is selected.
        tableMacros.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableMacros.addFlatTableListener(new MyFlatTableListener());
        tableMacros.setMinimumSize(new Dimension(0, 0));
        tableMacros.setEditable(false);
        tableMacros.allowEditing(false);
        panelLeftTable.setLayout(new BorderLayout());
        panelLeftTable.add(tableMacros, BorderLayout.CENTER);
        // panelLeft has no height yet during construction, so this starts at 0 and is recomputed
        // on resize. For example, a height of 801 gives 801/2 = 400 (integer division), then
        // 400*0.7 = 280 pixels.
        panelLeftTable.setPreferredSize(new Dimension(0, (int) (((panelLeft.getHeight() / 2) * 0.7))));

        // Aqui va el panel de abajo
        panelDescription = new FlatPanel();
        textAreaDescription = new FlatTextAreaScrollable();
        textAreaDescription.setEditable(false);
        panelDescription.setLayout(new BorderLayout());
        panelDescription.add(new FlatTitle(Shared.getMessage("Description"), 26), BorderLayout.NORTH);
        panelDescription.add(textAreaDescription, BorderLayout.CENTER);
        // Same formula with 0.3, so a left panel height of 800 gives 400*0.3 = 120 pixels for the
        // description box.
        panelDescription.setPreferredSize(new Dimension(0, (int) (((panelLeft.getHeight() / 2) * 0.3))));

        // This split pane replaces the one created above: the table goes on top, the description
        // below, and the divider starts at seven tenths.
        verticalFlatSplitPaneLeftBottom = new FlatSplitPane(0);
        verticalFlatSplitPaneLeftBottom.setOneTouchExpandable();
        verticalFlatSplitPaneLeftBottom.setDividerLocation(7.0 / 10.0);
        verticalFlatSplitPaneLeftBottom.setTopComponent(panelLeftTable);
        verticalFlatSplitPaneLeftBottom.setBottomComponent(panelDescription);

        panelLeft.setLayout(new BorderLayout());
        panelLeft.setPreferredSize(new Dimension(390, 0));
        // The tree takes the CENTER area, so it gets whatever height the table and description
        // split leaves over in SOUTH.
        panelLeft.add(panelLeftTop, BorderLayout.CENTER);
        panelLeft.add(verticalFlatSplitPaneLeftBottom, BorderLayout.SOUTH);

        // Macro tabs
        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
            @Override
            public void close(FlatTabbedPane flatTabbedPane, int index, Component component) {
                try {
                    int answer = 0;
                    PanelMacroSelected selectedTab = ((PanelMacroSelected) component);
                    // Check for changes before closing a tab
                    if (!Serialization.equals(selectedTab.getMacro(), selectedTab.getBackupMacro())) {
                        // Promt the user if he wants to close the current macro
                        answer = FlatDialog.showDialog(getWindow(PanelMacroCommands.this), Shared.getMessage("Confirmation"), Shared.getMessage("Do you want to close the current macro and discard the changes?"), true, (byte) 1);

                        // Check if he agreed
                        if (answer != 0) {
                            // If he didn't then end the process
                            return;
                        }
                    }

                    // Removal is skipped when a SerializationException is thrown by the
                    // comparison, so the tab stays open.
                    flatTabbedPane.removeTab(component);
                } catch (SerializationException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void open(FlatTabbedPane flatTabbedPane, int index, Component component) {
            }

            @Override
            public void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name) {

            }
        });
        flatTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                FlatTabbedPane tabbedPane = (FlatTabbedPane) e.getSource();
                if (tabbedPane != null) {
                    int index = tabbedPane.getSelectedIndex();
                    // An index of -1 means the last tab was closed; in that case panelSelected is
                    // left pointing at the removed tab.
                    if (index > -1) {

                        if (panelSelected != null) {
                            // Hide the picker before tab change
                            panelSelected.getPicker().hidePopup();
                        }

                        panelSelected = (PanelMacroSelected) flatTabbedPane.getComponentAt(index);

                        if (panelSelected != null) {
                            // Restores the toggle from the tab's own edit flag; without this, the
                            // Edit button would show the state of the previously selected tab.
                            isEditing = panelSelected.getIsEditing();
                            buttonEdit.setSelected(isEditing);
                            selection();
                        }
                    }
                }
            }
        });
        flatTabbedPane.setPreferredSize(new Dimension(0, 0));

        flatSplitPane1.setOrientation(1);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(panelLeft);
        flatSplitPane1.setRightComponent(flatTabbedPane);
        flatSplitPane1.setDividerLocation(390);

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (flatSplitPane1 != null) {
                    // The divider is reset to 390 on every resize, matching panelLeft's preferred
                    // width, so the left side keeps a fixed width.
                    flatSplitPane1.setDividerLocation(390);
                }
                panelLeftTable.setPreferredSize(new Dimension(0, (int) (((panelLeft.getHeight() / 2) * 0.7))));
                panelDescription.setPreferredSize(new Dimension(0, (int) (((panelLeft.getHeight() / 2) * 0.3))));
            }
        });
        setLayout(new BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);

    }

    @Override
    public void selection() {
        // Removes the toolbar buttons and disables every menu entry first, so the steps below
        // re-add buttons without duplicates and enable only what applies.
        deselection();
        PanelMacroSelected selectedTab = ((PanelMacroSelected) flatTabbedPane.getSelectedComponent());

        try {
            // When the panel is not yet inside a window the root is null, and only the tab's own
            // selection at the end runs.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (window != null) {
                window.addButtonSeparator();
                window.addButtonMenu(buttonEdit);
                window.addButtonSeparator();
                window.addButtonMenu(buttonMacro);

                if (selectedTab != null && selectedTab.getIsResultSelected() == 0) {
                }

                // Loading needs a row selected in the macro table, even when no tab is open.
                if (currentMacro != null) {
                    buttonLoadMacro.setEnabled(true);
                }

                // The editing entries are enabled only while the Edit toggle is pressed. Save also
                // needs an open tab, and Delete macro also needs a selected table row.
                if (buttonEdit.isSelected()) {
                    buttonNewMacro.setEnabled(true);
                    if (currentMacro != null) {
                        buttonDeleteMacroSelected.setEnabled(true);
                    }

                    if (selectedTab != null) {
                        buttonSaveMacro.setEnabled(true);
                        if (selectedTab.getCommnadSelected() != null) {
                            buttonDeleteCommandSelected.setEnabled(true);
                            // The Command button is added only when the tab has a selected command
                            // and the first page of its inner tabbed pane is showing.
                            if (selectedTab.getFlatTabbedPaneMacro().getSelectedIndex() == 0) {
                                window.addButtonSeparator();
                                window.addButtonMenu(buttonCommand);
                            }
                        }
                    }
                }

                window.revalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lets the selected tab add its own toolbar items after this panel's buttons.
        if (selectedTab != null) {
            selectedTab.selection();
        }
    }

    @Override
    public void deselection() {
        // The tab is read before the window lookup, so its deselection still runs when the window
        // code below throws.
        PanelMacroSelected selectedTab = ((PanelMacroSelected) flatTabbedPane.getSelectedComponent());

        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            // Exceptions here, such as a missing window, are swallowed silently. In that case the
            // menu entries keep their previous enabled state.
            window.removeComponentMenu(buttonEdit);
            window.removeComponentMenu(buttonMacro);
            window.removeComponentMenu(buttonCommand);

            buttonLoadMacro.setEnabled(false);
            buttonLoadMacro.revalidate();
            buttonNewMacro.setEnabled(false);
            buttonDeleteMacroSelected.setEnabled(false);
            buttonSaveMacro.setEnabled(false);
            buttonDeleteCommandSelected.setEnabled(false);
            buttonCommand.repaint();
            buttonMacro.repaint();
            window.revalidate();
        } catch (Exception e) {
        }

        if (selectedTab != null) {
            selectedTab.deselection();
        }
    }

    public void reloadTableMacros() {
        try {
            reloadDescription("");
            // With no folder selected in the tree, the else branch empties the table and clears
            // currentMacro.
            PanelTreeFolders.MyFolder myFolder = panelTreeFolders.getSelected();
            if (myFolder != null) {
                selectedFolder = myFolder.getPath();
                if (selectedFolder == null) {
                    selectedFolder = "";
                }
                // A null result leaves the previous rows in the table; the query uses the folder
                // path stored just above.
                DeviceMacro[] ldeviceMacro = InvokesTransactions.getMacrosSummary(selectedFolder);
                if (ldeviceMacro != null) {
                    tableMacros.tableData.setData(ldeviceMacro);
                }
                tableMacros.repaint();
                // currentMacro is refreshed only when a selected row index still falls inside the
                // new data, so the description follows the row that stays selected after the
                // reload.
                if (tableMacros.table.getSelectedRowCount() > 0 && (tableMacros.table.getSelectedRow() < tableMacros.tableData.data.size())) {
                    currentMacro = (DeviceMacro) tableMacros.tableData.getData(tableMacros.table.getSelectedRow());
                    if (currentMacro != null) {
                        reloadDescription(currentMacro.description);
                    }
                }
            } else {
                selectedFolder = "";
                tableMacros.tableData.setData(new ArrayList());
                tableMacros.repaint();
                currentMacro = null;
            }
            // Runs on every successful path so the Load and Delete entries track the new
            // currentMacro.
            selection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void events() {
        panelTreeFolders.addListener(new FlatTreeListener() {
            @Override
            public void selected(List<Object> listObjects) {
                // Each tree selection reloads the table for that folder, which also updates
                // selectedFolder.
                reloadTableMacros();
            }

            @Override
            public void doubleClick(Object object) {
            }

            @Override
            public void dragging(Object object) {
            }

            @Override
            public void dragDrop(Object object) {
            }

            @Override
            public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
            }

            @Override
            public void tooltip(Object object, Component component, MouseEvent event) {
            }

            @Override
            public void checked() {
            }

            @Override
            public void keyPressed(KeyEvent event) {
            }
        });
        // treeNodesChanged fires when a tree node is edited in place, which this code treats as a
        // folder rename.
        panelTreeFolders.tree.getModel().addTreeModelListener(new TreeModelListener() {
            @Override
            public void treeNodesChanged(TreeModelEvent e) {
                TreePath tp = panelTreeFolders.tree.getSelectionPath();
                // The renamed node is expected to be the selected one; its user object carries the
                // new full path.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) (DefaultMutableTreeNode) tp.getLastPathComponent();
                PanelTreeFolders.MyFolder newFolder = (PanelTreeFolders.MyFolder) node.getUserObject();
                try {
                    // selectedFolder still holds the path from before the edit, because the tree
                    // selection has not been reloaded since.
                    if (!InvokesTransactions.renameMacroFolder(selectedFolder, newFolder.getPath())) {
                        toast.show(getWindow(PanelMacroCommands.this), Shared.getMessage("Error renaming folder") + ". ", (byte) 2);
                    } else {
                        // Only the last path segment is shown in the toast, so renaming "a/b/old"
                        // to "a/b/new" shows "old" and "new".
                        String[] oldFolderNames = selectedFolder.split("/");
                        String oldFolderName = oldFolderNames[oldFolderNames.length - 1];

                        String[] newFolderNames = newFolder.getPath().split("/");
                        String newFolderName = newFolderNames[newFolderNames.length - 1];

                        toast.show(getWindow(PanelMacroCommands.this), oldFolderName + " " + Shared.getMessage("folder renamed to") + " " + newFolderName + ". ", (byte) 0);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // After a failed call the tree is reloaded from the server so it no longer
                    // shows the unconfirmed name.
                    reload();
                }
            }

            @Override
            public void treeNodesInserted(TreeModelEvent e) {
            }

            @Override
            public void treeNodesRemoved(TreeModelEvent e) {
            }

            @Override
            public void treeStructureChanged(TreeModelEvent e) {
            }
        }
        );
    }

    void saveMacro() {
        PanelMacroSelected selectedTab = ((PanelMacroSelected) flatTabbedPane.getSelectedComponent());

        try {
            if (selectedTab != null) {
                if (selectedTab.getMacro() != null) {
                    // The old date is kept so a failed save can restore it, leaving the in-memory
                    // macro as it was.
                    long currentModificationDate = selectedTab.getMacro().modificationDate;
                    selectedTab.getMacro().modificationDate = new Date().getTime();
                    // The whole macro is sent under its current name and folder; a renamed macro
                    // is stored as a new entry, and the old one stays until showKeepPreviousMacro
                    // removes it.
                    if (InvokesTransactions.addMacro(selectedTab.getMacro())) {

                        // If the name/folder has changed, ask if the user wants to delete the older version
                        if (selectedTab.nameOrFolderChanged()) {
                            // This must run before the backup is replaced below, because the old
                            // macro is deleted using the name and folder held in the backup.
                            showKeepPreviousMacro(selectedTab);
                        }

                        toast.show(getWindow(PanelMacroCommands.this), Shared.getMessage("Macro successfully saved") + ". ", (byte) 0);
                        reloadTableMacros();
                        if (selectedTab != null) {
                            selectedTab.reloadTableDevicesWithCommands();
                            selectedTab.getTableFolder().setValue(Shared.getMessage("Folder"), selectedTab.getMacro().folder);
                            selectedTab.getTableFolder().repaint();
                            // Setting the plain macro name as the title also removes any bold
                            // markup added by timer().
                            flatTabbedPane.setTitleAt(flatTabbedPane.getSelectedIndex(), selectedTab.getMacro().name);
                            flatTabbedPane.repaint();

                            reloadTableMacros();

                            selectedTab.setMacro(selectedTab.getMacro());
                            // A fresh clone of the saved macro becomes the new baseline, so
                            // timer(), tab close and setEditMode see no unsaved changes.
                            selectedTab.setBackupMacro((DeviceMacro) Serialization.clone(selectedTab.getMacro()));
                            selectedTab.reloadTableTop();
                            reload();
                        }
                    } else {
                        selectedTab.getMacro().modificationDate = currentModificationDate;
                        toast.show(getWindow(PanelMacroCommands.this), Shared.getMessage("Macro couldn't be saved") + ". ", (byte) 2);
                    }
                }
            } else {
                toast.show(getWindow(PanelMacroCommands.this), Shared.getMessage("Before save, open or make a new Macro") + ". ", (byte) 1);
            }

        } catch (Exception ex) {
            // Any exception ends up here, including a failure after a successful save, so the
            // dialog can appear even though the macro was stored.
            FlatDialog.showDialog(getWindow(PanelMacroCommands.this), Shared.getMessage("Error"), Shared.getMessage("Save operation fail"), true, (byte) 3);
        }
    }

    void deleteMacro() {
        // Does nothing without a table selection; the confirmation text uses currentMacro, which
        // the table listener keeps in step with that selection.
        if (tableMacros.getSelectedData() != null && tableMacros.getSelectedData().length > 0) {
            try {
                int answer = FlatDialog.showDialog(null, Shared.getMessage("Confirmation"), Shared.getMessage("Do you want to delete the macro: ") + currentMacro.name, true, (byte) 1);
                if (answer == 0) {
                    // Arrays.copyOf converts the table's Object[] selection into the DeviceMacro[]
                    // that removeMacro takes.
                    InvokesTransactions.removeMacro(Arrays.copyOf(tableMacros.getSelectedData(), tableMacros.getSelectedData().length, DeviceMacro[].class));
                    toast.show(getWindow(PanelMacroCommands.this), Shared.getMessage("Macro") + " " + currentMacro.name + " " + Shared.getMessage("was successfully deleted") + ".", (byte) 0);
                    reloadTableMacros();
                    // The tree is reloaded as well, since deleting the last macro of a folder
                    // removes that folder from the summaries.
                    reloadTreeFolders();
                }

            } catch (SerializationException ex) {
                FlatDialog.showDialog(getWindow(PanelMacroCommands.this), Shared.getMessage("Error"), Shared.getMessage("Delete operation fail"), true, (byte) 3);
            }
        }
    }

    void newMacro() {
        try {
            PanelMacroSelected panelMacroSelected = new PanelMacroSelected(this, new DeviceMacro(), new FlatTableVerticalFilter("actions.results"), new FlatTabbedPane());
            // The backup is cloned before the date is stamped, so the new macro's modificationDate
            // differs from its backup's.
            panelMacroSelected.setBackupMacro((DeviceMacro) Serialization.clone(panelMacroSelected.getMacro()));
            panelMacroSelected.getMacro().modificationDate = new Date().getTime();
            panelMacroSelected.reloadTableTop();
            // The tab title is the panel's component name when set, and the fixed text "New macro"
            // otherwise.
            flatTabbedPane.addTabClose(panelMacroSelected.getName() != null ? panelMacroSelected.getName() : "New macro", panelMacroSelected);
            flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);

            // A new macro opens directly in edit mode, and the toggle is synced to match.
            setEditMode(true);
            buttonEdit.setSelected(isEditing);

            flatTabbedPane.revalidate();
            flatTabbedPane.repaint();
        } catch (Exception exception) {
            FlatDialog.showDialog(getWindow(PanelMacroCommands.this), Shared.getMessage("Error"), Shared.getMessage(exception.getMessage() != null ? exception.getMessage() : "Unknown Error"), true, (byte) 3);
        }
        // Runs even when the tab could not be created, so the toolbar always reflects the current
        // state.
        selection();
        repaint();
    }

    public void loadMacro() {
        try {
            // Throws when no row is selected; the exception is only printed and no tab opens.
            DeviceMacro selectedMacro = (DeviceMacro) tableMacros.getSelectedData()[0];
            // The table holds summaries, so the full macro is fetched again by name and folder
            // before it is shown.
            DeviceMacro deviceMacro = InvokesTransactions.getMacro(selectedMacro.name, selectedMacro.folder);
            PanelMacroSelected panelCurrentMacro = new PanelMacroSelected(this, deviceMacro, new FlatTableVerticalFilter("actions.results"), new FlatTabbedPane());
            panelCurrentMacro.setMacro(deviceMacro);
            // The backup is a serialized clone, so later edits to the live macro do not change it.
            panelCurrentMacro.setBackupMacro((DeviceMacro) Serialization.clone(panelCurrentMacro.getMacro()));

            // Each call adds a new tab, even if the same macro is already open in another one.
            flatTabbedPane.addTabClose(deviceMacro.name != null ? deviceMacro.name : Shared.getMessage("New macro"), panelCurrentMacro);
            flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);

            selection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEditMode(boolean value) {
        isEditing = value;
        panelTreeFolders.enableEditOptions(value);
        // With no tab open, only the flag and the tree editing options change.
        if (flatTabbedPane.getTabCount() == 0) {
            return;
        }
        PanelMacroSelected selectedTab = ((PanelMacroSelected) flatTabbedPane.getComponentAt(flatTabbedPane.getSelectedIndex()));
        try {
            selectedTab.setEditMode(isEditing);
            // Leaving edit mode with unsaved changes asks whether to save: answer 0 saves, and any
            // other answer restores the macro from a clone of the backup.
            if (!isEditing && !Serialization.equals(selectedTab.getMacro(), selectedTab.getBackupMacro())) {
                int answer = 0;
                answer = FlatDialog.showDialog(getWindow(PanelMacroCommands.this), Shared.getMessage("Confirmation"), Shared.getMessage("Do you want to save the current changes?"), true, (byte) 1);
                if (answer != 0) {
                    // A clone is used so that further edits to the restored macro do not change
                    // the backup.
                    selectedTab.setMacro((DeviceMacro) Serialization.clone(selectedTab.getBackupMacro()));
                    selectedTab.reloadMacro();
                    selectedTab.revalidate();
                    selectedTab.repaint();

                    flatTabbedPane.revalidate();
                    flatTabbedPane.repaint();
                } else {
                    saveMacro();
                }
            }
        } catch (SerializationException ex) {
            // After a failed comparison the tab is put back into the requested edit state and no
            // prompt is shown.
            selectedTab.setEditMode(isEditing);
        }
    }

    public FlatTableInput getCurrentTableTopRight() {
        PanelMacroSelected selectedTab = ((PanelMacroSelected) flatTabbedPane.getSelectedComponent());
        // Returns the selected tab's getTableRightTopLeft table, or null when no tab is open.
        if (selectedTab != null && selectedTab instanceof PanelMacroSelected) {
            return selectedTab.getTableRightTopLeft();
        }

        return null;
    }

    public void showExceptionPanel(Exception exception) {
        // This expects a selected tab; the tab's contents are replaced with an error view and are
        // not restored here.
        PanelMacroSelected selectedTab = ((PanelMacroSelected) flatTabbedPane.getSelectedComponent());
        JLabel errorIcon = new JLabel(new ImageIcon(Resources.getResourceURL("data/art.client/icons/120x120/error-triangle.png")));
        GridBagConstraints constraintError = new GridBagConstraints();
        constraintError.gridx = 0;
        // The icon takes grid row 0 and the message row 1, 20 pixels below it; a null exception
        // shows only the icon.
        constraintError.gridy = 0;

        selectedTab.removeAll();
        selectedTab.setLayout(new GridBagLayout());

        if (exception != null) {
            JLabel msg = null;
            GridBagConstraints constraintMsj = new GridBagConstraints();
            constraintMsj.gridx = 0;
            constraintMsj.gridy = 1;
            constraintMsj.insets = new Insets(20, 0, 0, 0);

            if (exception.getMessage() != null) {
                // The exception message is passed through Shared.getMessage, the same localization
                // lookup used for the fixed texts.
                msg = new JLabel(Shared.getMessage(exception.getMessage()), SwingConstants.CENTER);
                msg.setFont(new Font("Tahoma", Font.BOLD, 14));
            } else {
                msg = new JLabel(Shared.getMessage("Unknown Error"), SwingConstants.CENTER);
                msg.setFont(new Font("Tahoma", Font.BOLD, 14));
            }
            selectedTab.add(msg, constraintMsj);
        }

        selectedTab.add(errorIcon, constraintError);

        selectedTab.revalidate();
        selectedTab.repaint();
    }

    private void reloadDescription(String description) {
        // The null check matters because reload() runs during initialise() before the text area is
        // created.
        if (textAreaDescription != null) {
            textAreaDescription.setText(description);
            textAreaDescription.repaint();
        }
    }

    public void sendMacroCommands() {
        PanelMacroSelected selectedTab = ((PanelMacroSelected) flatTabbedPane.getSelectedComponent());
        // Sending acts only on the selected tab's macro; with no tab open the call does nothing.
        if (selectedTab != null) {
            selectedTab.sendMacroCommands();
        }
    }

    /**
     * Shows a dialog asking the user whether to delete the previous version of the macro.
     *
     * @param selectedTab Tab related to the macro.
     */
    private void showKeepPreviousMacro(PanelMacroSelected selectedTab) {
        int answer = FlatDialog.showDialog(PanelMacroCommands.this.getWindow(PanelMacroCommands.this), Shared.getMessage("Macro name/folder changed"), Shared.getMessage("Do you want to delete the previous version?"), true, (byte) 1);
        // Answer 0 means yes. At this point the backup still holds the previous name and folder,
        // because saveMacro replaces it only later.
        if (answer == 0) {
            try {
                // If he did, then delete the macro that was stored in the backUp.
                InvokesTransactions.removeMacro(new DeviceMacro[]{selectedTab.getBackupMacro()});
            } catch (SerializationException e) {
            }
        }
    }

    private class MyFlatTableListener extends FlatTableListener {
        @Override
        public void selection(Object[] objects) {
            // A selection takes its first object as the current macro, and an empty one clears it;
            // both paths then refresh the toolbar.
            if (objects.length > 0) {
                currentMacro = (DeviceMacro) objects[0];
                reloadDescription(currentMacro.description);
            } else if (objects.length == 0) {
                currentMacro = null;
                reloadDescription("");
            }
            PanelMacroCommands.this.selection();
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
            // The Delete key removes the selected macro only while edit mode is on.
            if (PanelMacroCommands.this.buttonEdit.isSelected()) {
                deleteMacro();
            }
        }

        @Override
        public void doubleClick(Object[] objects) {
            // A double-click opens the selected row in a new tab, the same as the Load menu entry.
            loadMacro();
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }

    public boolean isEditing() {
        // Reads the toggle button rather than the isEditing field, so it reports what the Edit
        // button shows.
        return this.buttonEdit.isSelected();
    }

    public void setBoldMacroSelectedTitle(boolean isBold) {
        int selectedIndex = flatTabbedPane.getSelectedIndex();
        // Does nothing when no tab is selected (index -1).
        if (selectedIndex >= 0) {

            PanelMacroSelected selectedPanel = ((PanelMacroSelected) flatTabbedPane.getSelectedComponent());
            FlatTabbedPane.FlatTab selectedTab = flatTabbedPane.getTab(selectedIndex);

            if (selectedTab != null) {
                String selectedTitle = selectedTab.getTitle();
                if (isBold) {
                    // Wraps the title shown now, so "Lights" becomes "<html><b>Lights</b></html>";
                    // a second call would wrap it again, which is why timer() calls this only when
                    // the state changes.
                    flatTabbedPane.setTitleAt(selectedIndex, "<html><b>" + selectedTitle + "</b></html>");
                } else {
                    // The plain title is rebuilt from the macro's name, not from the tab text, and
                    // any bold tags in the name are stripped, so "Lights" is shown again.
                    selectedTitle = selectedPanel.getMacro().name;
                    selectedTitle = selectedTitle.replace("<html><b>", "");
                    selectedTitle = selectedTitle.replace("</b></html>", "");
                    selectedTab.setTitle(selectedTitle);
                }

                flatTabbedPane.repaint();
            }
        }
    }
}
