/*
 * Shows a filterable Swing tree in which each entry is a MyTreePathObject whose slash-separated
 * path becomes a chain of folder nodes, with non-folder entries hung as leaves under the node for
 * their path. Callers pass entries in through the reload overloads. Each reload stores the array,
 * remembers the selected and expanded rows, and rebuilds the root's children through fill and
 * folders. It then restores those rows and starts refreshNodes, which re-announces every node on
 * the event thread. A popup menu and a custom editor add and rename folder nodes, and each
 * committed rename reaches the registered NodeRenamedListener instances through the model's
 * valueForPathChanged. Optional background threads pulse the colour of entries whose hasChanges is
 * true and show hover tooltips for clipped labels.
 */
package art.client.GUI.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTree;
import art.library.gui.flat.FlatTreeFilter;
import art.library.interop.serialization.Serialization;
import art.library.utils.common.StringUtils;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PanelTreeFolderObjects extends FlatTreeFilter
{
    /**
     * Backing array for every rebuild: folders reads it, and the reload overloads and remove
     * replace it. It starts with a single entry that wraps a null object and is named after the
     * header key.
     */
    public PanelTreeFolderObjects.MyTreePathObject[]   lPathObject          = null;

    private ImageIcon                                  iconArrowOpen        = null;
    private ImageIcon                                  iconArrowClose       = null;
    /**
     * Square icon for non-folder entries, and the default for changed entries when no pulse is
     * running.
     */
    private ImageIcon                                  iconNodeSquare;

    /**
     * The raw key given to the constructor. The base class gets its translation, while
     * getRootName, getFolderName and the menu texts use the key itself.
     */
    private String                                     headerName           = null;

    /**
     * Kept as fields so that enableEditOptions, removeNewOptions and removeRenameOptions can clear
     * the popup and re-add the same items in a different order without creating duplicates.
     */
    private FlatMenuItem                               menuItemRename,
        menuItemNew, menuItemExpandAll,
        menuItemCollapseAll;
    private FlatPopupMenu                              popup;

    /**
     * Saves and restores expanded row indexes around each reload, because clearing the root's
     * children loses the expansion state.
     */
    private PanelTreeFolderObjects.TreeExpansionUtil   treeExpansionUtil;
    /**
     * runPulseThread is the loop flag of the pulse thread, and the renderer also reads it to
     * decide whether changed entries get the pulsing look; isRefreshingNodes lets only one
     * refreshNodes worker run at a time.
     */
    private boolean                                    runPulseThread,
        isRefreshingNodes;
    private boolean                                    dynamicLabelResize,
        tooltipEnabled;
    /**
     * True from the moment the editor component is created until its text field fires an action.
     * While it is set, the renderer returns its label directly instead of a rasterised copy.
     */
    private boolean                                    isEditingNode;
    /**
     * Colour of the current pulse step. The pulse thread writes it and the renderer uses it as the
     * text colour of changed leaves.
     */
    private Color                                      currentPulseColor;
    /**
     * Replaced on every pulse step by a square icon tinted with currentPulseColor, so the next
     * repaint picks up the new tint.
     */
    private ImageIcon                                  iconNodeSquareChanges;
    
    /**
     * Notified in insertion order by the model's valueForPathChanged after every committed edit.
     */
    private List<NodeRenamedListener> 				   lNodeRenamedListener;

    public PanelTreeFolderObjects(String headerName)
    {
        super(Shared.getMessage(headerName));

        this.headerName = headerName;
        // The seed entry has a null object, so folders treats it as a non-folder entry, and the
        // MyTreePathObject constructor turns its null path into an empty one.
        lPathObject = new PanelTreeFolderObjects.MyTreePathObject[] { new PanelTreeFolderObjects.MyTreePathObject(null, headerName) };
        initialise();
    }

    public String getRootName()
    {
        return headerName;
    }

    public PanelTreeFolderObjects.MyTreePathObject[] getFolders()
    {
        return lPathObject;
    }

    /**
     * Returns the paths in array order. The loop dereferences each element, so lPathObject must
     * hold no null entries.
     */
    public String[] getPaths()
    {
        List<String> lPath = new ArrayList<>();
        for (MyTreePathObject obj : lPathObject)
        {
            lPath.add(obj.path);
        }
        return lPath.toArray(new String[0]);
    }

    public String getFolderName()
    {
        return headerName;
    }

    /**
     * Builds the tree under root in two passes over the entries whose name contains the filter
     * text, compared case-insensitively. The first pass, in path order, creates one node per
     * distinct path prefix. The second pass, in name order, adds each non-folder entry as a leaf
     * under the node for its path. The map from prefix to node is seeded with an empty prefix for
     * root, so entries with an empty path end up directly under root.
     */
    public void folders(DefaultMutableTreeNode root)
    {
        PanelTreeFolderObjects.MyTreePathObject[] lTrePathObjectFiltered = Arrays.stream(lPathObject).parallel().filter(f -> ((PanelTreeFolderObjects.MyTreePathObject) f).getName()
                                                                                    .toLowerCase()
                                                                                    .contains(getFilter()
                                                                                    .toLowerCase()))
                                                                                    .toArray(PanelTreeFolderObjects.MyTreePathObject[]::new);
        // A shared counter is appended to both sort keys, so entries with equal names or paths
        // still get distinct keys and none overwrites another. It grows by two per entry: the
        // first entry gets name suffix 0 and path suffix 1, the second 2 and 3.
        int nonRepeatingCount = 0;
        // Both TreeMaps sort by plain string order of the lowercased key. For example, names
        // "Beta" and "alpha" become keys "beta/0" and "alpha/2", so "alpha" comes first.
        Map<String, PanelTreeFolderObjects.MyTreePathObject> lTreeNamesSorted = new TreeMap<>();
        Map<String, PanelTreeFolderObjects.MyTreePathObject> lTreePathsSorted = new TreeMap<>();

        for (PanelTreeFolderObjects.MyTreePathObject pathObj : lTrePathObjectFiltered)
        {
            lTreeNamesSorted.put(pathObj.getName().toLowerCase() + "/" + nonRepeatingCount++, pathObj);
            lTreePathsSorted.put(pathObj.getPath().toLowerCase() + "/" + nonRepeatingCount++, pathObj);
        }

        DefaultMutableTreeNode node = null;
        DefaultMutableTreeNode parent = null;
        // Keys are case-sensitive path prefixes, unlike the lowercased sort keys. So "A/b" and
        // "a/b" produce two separate folder chains.
        Map map = new HashMap();
        map.put("", root);

        for (PanelTreeFolderObjects.MyTreePathObject pathObject : lTreePathsSorted.values())
        {
            parent = root;
            // The sequence "E/S" is first swapped for a placeholder so that the tokenizer keeps it
            // inside one segment. The loop below puts the slash back, so "x/E/S/y" yields the
            // segments x, E/S and y.
            String[] lsubFolder = StringUtils.getStringTokens(pathObject.getPath().replace("E/S", "E&;S"), "/");

            for (int idx = 0; idx < lsubFolder.length; idx++)
            {
                lsubFolder[idx] = lsubFolder[idx].replace("&;", "/");
            }

            String path = null;

            // Grows the prefix one segment at a time. For "a/b/c" it looks up "a", then "a/b",
            // then "a/b/c", creating the node for any prefix that is missing and descending into
            // it.
            for (int i = 0; i < lsubFolder.length; i++)
            {
                if (i == 0)
                {
                    path = lsubFolder[i];
                }
                else
                {
                    path = path + "/" + lsubFolder[i];
                }

                if (map.get(path) == null)
                {
                    // An entry that wraps a MyFolder becomes a node for that folder under the
                    // folder's own name. Other entries get a new MyFolder named after the segment,
                    // with its path set to the prefix so that the node's MyTreePathObject carries
                    // that path.
                    if (pathObject.getObject() instanceof MyFolder)
                    {
                        node = new PanelTreeFolderObjects.MyDefaultMutableTreeNode(new PanelTreeFolderObjects.MyTreePathObject(pathObject.getObject(),
                                                                                                ((PanelTreeFolderObjects.MyFolder) pathObject.getObject())
                                                                                                        .getName()));
                        parent.add(node);
                        parent = node;
                        // Rewrites the entry's path to the prefix of the node just created. Once
                        // one level is new, every deeper level is new as well, so the path ends as
                        // the full joined prefix. If every level already existed, the path is left
                        // unchanged.
                        pathObject.setPath(path);
                        map.put(path, node);
                    }
                    else
                    {
                        PanelTreeFolderObjects.MyFolder folder = new PanelTreeFolderObjects.MyFolder(lsubFolder[i]);
                        folder.setPath(path);
                        node = new PanelTreeFolderObjects.MyDefaultMutableTreeNode(new PanelTreeFolderObjects.MyTreePathObject(folder, folder.name));
                        parent.add(node);
                        parent = node;
                        pathObject.setPath(path);
                        map.put(path, node);
                    }
                }
                else
                {
                    // The prefix already has a node, so the walk only descends into it. This is
                    // how entries that share leading segments share folder nodes.
                    parent = (DefaultMutableTreeNode) map.get(path);
                }
            }
        }

        for (PanelTreeFolderObjects.MyTreePathObject pathObject : lTreeNamesSorted.values())
        {
            // Folder entries already became nodes in the first pass. Here only the other entries
            // are placed, and an entry whose path has no node in the map is silently left out of
            // the tree.
            if (!(pathObject.getObject() instanceof PanelTreeFolderObjects.MyFolder))
            {
                parent = (DefaultMutableTreeNode) map.get(pathObject.path);

                if (parent != null)
                {
                    parent.add(new PanelTreeFolderObjects.MyDefaultMutableTreeNode(pathObject));
                    // Stores the containing folder node, not the leaf, together with the tree.
                    // setName uses both to refresh that folder and everything under it.
                    pathObject.node = parent;
                    pathObject.tree = tree;
                }
            }
        }
    }

    public void grants()
    {

    }

    public void print()
    {

    }

    public void help()
    {

    }

    /**
     * Only repaints, and any exception from the repaint is swallowed.
     */
    public void timer()
    {
        try
        {
            repaint();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Even when editing is enabled, MyTreeCellEditor rejects mouse-triggered starts, so editing
     * begins through startEditingAtPath, as the popup items do, or through non-mouse triggers.
     */
    public void edit(boolean value)
    {
        tree.setEditable(value);
    }

    /**
     * Loads the icons and wires the renderer, editor, model, popup and listeners. The root
     * receives a MyFolder before the model is replaced, because the new DefaultTreeModel wraps the
     * same root node. reload later swaps that root object for a MyTreePathObject.
     */
    private void initialise()
    {
        runPulseThread = false;
        dynamicLabelResize = false;
        tooltipEnabled = false;
        treeExpansionUtil = new PanelTreeFolderObjects.TreeExpansionUtil(tree);
        iconArrowClose = new ImageIcon(FlatGUI.getImage22url(Color.black,
                                                             FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"),
                                                             15,
                                                             Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
        iconArrowOpen = new ImageIcon(FlatGUI.getImage22url(Color.black,
                                                            FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"),
                                                            15,
                                                            Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
        iconNodeSquare = new ImageIcon(FlatGUI.getImage22url(Color.black, new Color(105, 173, 225), 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
        iconNodeSquareChanges = new ImageIcon(FlatGUI.getImage22url(Color.black,
                                                                    new Color(240, 240, 240),
                                                                    15,
                                                                    Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
        lNodeRenamedListener = new ArrayList<>();

        DefaultTreeCellRenderer renderer = new PanelTreeFolderObjects.MyTreeCellRenderer();

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        root.setUserObject(new PanelTreeFolderObjects.MyFolder(getRootName()));

        PanelTreeFolderObjects.MyTreeCellEditor editor = new PanelTreeFolderObjects.MyTreeCellEditor();
        tree.setCellRenderer(renderer);
        tree.setCellEditor(editor);
        tree.setEditable(true);

        tree.setModel(new DefaultTreeModel((DefaultMutableTreeNode) tree.getModel().getRoot())
        {
            // Receives the MyTreePathObject returned by getCellEditorValue, installs it as the
            // node's user object, announces the change, and then hands the same value to every
            // rename listener.
            public void valueForPathChanged(TreePath path, Object newValue)
            {
                MutableTreeNode aNode = (MutableTreeNode) path.getLastPathComponent();
                aNode.setUserObject(newValue);
                nodeChanged(aNode);
                for (NodeRenamedListener listener : lNodeRenamedListener) {
					listener.nodeRenamed(newValue);
				}
            }
        });

        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                // A resize changes the width available to each row, so every node is re-announced
                // and the renderer can shorten or restore labels for the new width.
                refreshNodes();
            }
        });

        popup = new FlatPopupMenu();

        menuItemNew = new FlatMenuItem();
        menuItemNew.setText(Shared.getMessage("New") + " " + getFolderName());
        menuItemNew.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The new folder goes under the selected node. With no selection, parent is
                    // null, insertNodeInto throws, and the catch swallows the exception, so the
                    // action does nothing.
                    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                    PanelTreeFolderObjects.MyFolder myFolder = new PanelTreeFolderObjects.MyFolder(Shared.getMessage("New") + " " + getFolderName());
                    DefaultMutableTreeNode child = new PanelTreeFolderObjects.MyDefaultMutableTreeNode(new PanelTreeFolderObjects.MyTreePathObject(myFolder,
                                                                                                                   myFolder.name));
                    myFolder.setPath(getFolder(child));
                    ((DefaultTreeModel) tree.getModel()).insertNodeInto(child, parent, parent.getChildCount());
                    tree.expandAll(tree.getSelectionPath());
                    tree.setSelectionPath(new TreePath(child.getPath()));
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                    tree.startEditingAtPath(new TreePath(node.getPath()));
                }
                catch (Exception ex)
                {

                }
            }
        });

        menuItemRename = new FlatMenuItem();
        menuItemRename.setText(Shared.getMessage("Rename") + " " + getFolderName());
        menuItemRename.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // With no selection, node is null, and the resulting exception is swallowed,
                    // so the item does nothing.
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                    tree.startEditingAtPath(new TreePath(node.getPath()));
                }
                catch (Exception ex)
                {

                }
            }
        });

        menuItemExpandAll = new FlatMenuItem();
        menuItemExpandAll.setText(Shared.getMessage("Expand all"));
        menuItemExpandAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                tree.expandAll(tree.getSelectionPath());
            }
        });

        menuItemCollapseAll = new FlatMenuItem();
        menuItemCollapseAll.setText(Shared.getMessage("Collapse all"));
        menuItemCollapseAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                tree.collapseAll(tree.getSelectionPath());
            }
        });

        popup.add(menuItemNew);
        popup.add(menuItemRename);
        popup.addSeparator();
        popup.add(menuItemExpandAll);
        popup.add(menuItemCollapseAll);

        tree.setPopupNode(popup);
        tree.setPopupLeaf(popup, PanelTreeFolderObjects.MyFolder.class);

        tree.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent e)
            {
                // Tooltips only start for rows built as MyDefaultMutableTreeNode. The row bounds
                // are passed in tree coordinates, and launchToolTip decides whether the text is
                // clipped.
                TreePath tp = ((JTree) e.getSource()).getPathForLocation(e.getX(), e.getY());

                if (tp != null && tooltipEnabled && tp.getLastPathComponent() instanceof PanelTreeFolderObjects.MyDefaultMutableTreeNode)
                {
                    ((PanelTreeFolderObjects.MyDefaultMutableTreeNode) tp.getLastPathComponent()).launchToolTip(((JTree) e.getSource()).getPathBounds(tp));
                }
            }
        });

        addSortCriteria(new String[] { Shared.getMessage("Name") }, new String[] { "name" }, false, true);

        getFilterComponent().addCaretListener(new CaretListener()
        {
            // Every caret movement in the filter field, including moves that do not change the
            // text, rebuilds the whole tree and expands it so that every match is visible.
            public void caretUpdate(CaretEvent e)
            {
                reload();
                tree.expandAll();
            }
        });
    }

    /**
     * Expand and collapse items always stay. Rename and New are appended after a separator only
     * when enable is true.
     */
    public void enableEditOptions(boolean enable)
    {
        popup.removeAll();
        popup.add(menuItemExpandAll);
        popup.add(menuItemCollapseAll);

        if (enable)
        {
            popup.addSeparator();
            popup.add(menuItemRename);
            popup.add(menuItemNew);
        }
    }
    
    /**
     * Leaves the popup with Rename, a separator, Expand all and Collapse all.
     */
    public void removeNewOptions() {
    	popup.removeAll();
    	popup.add(menuItemRename);
        popup.addSeparator();
        popup.add(menuItemExpandAll);
        popup.add(menuItemCollapseAll);
        menuItemNew.setVisible(true);
	}
    
    /**
     * Leaves the popup with New, a separator, Expand all and Collapse all. Rename is also hidden,
     * so it stays invisible even if enableEditOptions re-adds it later.
     */
    public void removeRenameOptions() {
    	popup.removeAll();
    	popup.add(menuItemNew);
    	popup.addSeparator();
    	popup.add(menuItemExpandAll);
    	popup.add(menuItemCollapseAll);
    	menuItemRename.setVisible(false);
	}

    /**
     * true starts a pulse thread. false clears the loop flag, so the running loop ends after its
     * current 100 ms sleep, and the renderer returns changed entries to the plain square icon.
     */
    public void enablePulseOnChanges(boolean enable)
    {
        if (enable)
        {
            runTreeColorPulse();
        }
        else
        {
            runPulseThread = false;
        }
    }

    public void enableDynamicLabelResize(boolean enable)
    {
        dynamicLabelResize = enable;
    }

    public void enableTooltip(boolean enable)
    {
        tooltipEnabled = enable;
    }

    /**
     * Moves the pulse colour in steps of 5 green units between the start colour and a pale tone
     * near (220,220,220), then back. From (84,200,75), the first upward step uses loopsNeeded
     * (220-200)/5 = 4. This gives red 84+136/4 = 118, blue 75+145/4 = 111 and green 205. Four
     * steps reach green 220, which flips the direction.
     */
    private void runTreeColorPulse()
    {
        Color objectiveColor = new Color(84, 200, 75);
        int threshold = 220;

        new Thread(() ->
        {
            runPulseThread = true;
            getWindow(PanelTreeFolderObjects.this).addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    runPulseThread = !runPulseThread;
                }
            });

            boolean inverted = false;
            currentPulseColor = (Color) Serialization.clone(objectiveColor);

            while (runPulseThread)
            {
                int R = currentPulseColor.getRed();
                int G = currentPulseColor.getGreen();
                int B = currentPulseColor.getBlue();
                // loopsNeeded is the number of 5-unit green steps left before the current target.
                // Red and blue each move by their remaining distance divided by it, so all three
                // channels arrive together. It is never allowed below 1, which also prevents a
                // division by zero.
                int loopsNeeded = Math.max(1, (inverted ? ((G - objectiveColor.getGreen()) / 5) : ((threshold - G) / 5)));
                R = (inverted ? Math.max(0, (R - (R - objectiveColor.getRed()) / loopsNeeded)) : Math.min(threshold, R + (threshold - R) / loopsNeeded));
                B = (inverted ? Math.max(0, (B - (B - objectiveColor.getBlue()) / loopsNeeded)) : Math.min(220, B + (threshold - B) / loopsNeeded));
                G = (inverted ? Math.max(0, (G - 5)) : Math.min(threshold, G + 5));

                // Direction flips once green rises above 219 or drops below 200. On the way down,
                // green passes 200 and turns at 195, so the cycle spans green values from about
                // 195 to 220.
                if (G > 219 || G < 200)
                {
                    inverted = !inverted;
                }

                currentPulseColor = new Color(R, G, B);
                // Every step builds a freshly tinted icon and requests a repaint. setLabelText
                // reads iconNodeSquareChanges and currentPulseColor on the next paint.
                iconNodeSquareChanges = new ImageIcon(FlatGUI.getImage22url(Color.black,
                                                                            currentPulseColor,
                                                                            15,
                                                                            Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
                repaint();

                long l = inverted ? 100 : 100;

                try
                {
                    Thread.sleep(l);
                }
                catch (Exception e)
                {

                }
            }
        }).start();
    }

    /**
     * Starts at most one worker at a time. The worker runs fireNodeChanged on the event thread
     * through invokeAndWait and waits for it to finish. If a run throws, it sleeps 250 ms and
     * tries again until one run completes, and only then clears the guard.
     */
    public void refreshNodes()
    {
        if (!isRefreshingNodes)
        {
            isRefreshingNodes = true;
            new Thread(() ->
            {
                boolean refreshed = false;

                while (!refreshed)
                {
                    try
                    {
                        SwingUtilities.invokeAndWait(() -> fireNodeChanged((DefaultMutableTreeNode) tree.getModel().getRoot()));
                        refreshed = true;
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            Thread.sleep(250);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }
                isRefreshingNodes = false;
            }).start();
        }
    }

    /**
     * Announces the subtree in post-order, children before their parent, through the model's
     * nodeChanged. This makes the tree ask the renderer again for each row, which is how labels
     * pick up new widths and pulse colours.
     */
    private void fireNodeChanged(DefaultMutableTreeNode node)
    {
        if (node == null)
        {
            return;
        }

        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

        for (int i = 0; i < node.getChildCount(); i++)
        {
            fireNodeChanged((DefaultMutableTreeNode) node.getChildAt(i));
        }

        model.nodeChanged(node);
    }

    public void expand()
    {
        tree.expandAll();
        refreshNodes();
    }

    /**
     * Returns null when nothing is selected. A node that already holds a MyTreePathObject returns
     * it directly. Otherwise the user object is cast to MyFolder, as the root holds before the
     * first reload, and wrapped with its name used as both path and name.
     */
    public PanelTreeFolderObjects.MyTreePathObject getSelected()
    {
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

        if (selectedNode == null)
        {
            return null;
        }

        return selectedNode.getUserObject() instanceof PanelTreeFolderObjects.MyTreePathObject ? (PanelTreeFolderObjects.MyTreePathObject) selectedNode.getUserObject() : new PanelTreeFolderObjects.MyTreePathObject(selectedNode.getUserObject(),
                                                                                                                                                                        ((PanelTreeFolderObjects.MyFolder) selectedNode.getUserObject()).name,
                                                                                                                                                                        ((PanelTreeFolderObjects.MyFolder) selectedNode.getUserObject()).name);
    }

    /**
     * Collects the wrapped objects of every selected non-folder node, in the order of the
     * selection paths, and returns an empty list when nothing is selected. Every user object here
     * is cast to MyTreePathObject.
     */
    public List<Object> getSelectedInnerObjects()
    {
        TreePath[] lTreePath = tree.getSelectionPaths();
        List<Object> lObjects = new ArrayList<>();

        if (lTreePath != null)
        {
            for (TreePath path : lTreePath)
            {
                if (path.getLastPathComponent() instanceof DefaultMutableTreeNode)
                {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

                    if (node != null)
                    {
                        PanelTreeFolderObjects.MyTreePathObject pathObject = (PanelTreeFolderObjects.MyTreePathObject) node.getUserObject();

                        if (!(((PanelTreeFolderObjects.MyTreePathObject) pathObject).getObject() instanceof PanelTreeFolderObjects.MyFolder))
                        {
                            lObjects.add(pathObject.getObject());
                        }
                    }
                }
            }
        }
        return lObjects;
    }

    public String getSelectedPath()
    {
        Object obj = getSelected();

        if (obj != null)
        {
            // getSelected returns a MyTreePathObject, so the path normally comes from that object.
            // For folder nodes built by folders, it holds the prefix that the MyFolder had when
            // the node was created.
            return obj instanceof PanelTreeFolderObjects.MyFolder ? (((PanelTreeFolderObjects.MyFolder) obj).getPath() == null ? "" : ((PanelTreeFolderObjects.MyFolder) obj).getPath()) : ((PanelTreeFolderObjects.MyTreePathObject) obj).getPath();
        }

        return null;
    }

    /**
     * A single MyTreePathObject is appended to a copy of the array that is one slot longer, and
     * the tree is rebuilt. A List is forwarded, and values of any other type are ignored.
     */
    public void reload(Object obj)
    {
        if (obj instanceof PanelTreeFolderObjects.MyTreePathObject)
        {
            PanelTreeFolderObjects.MyTreePathObject[] newTreeObjects = new PanelTreeFolderObjects.MyTreePathObject[lPathObject.length + 1];

            for (int i = 0; i < lPathObject.length; i++)
            {
                newTreeObjects[i] = lPathObject[i];
            }
            newTreeObjects[newTreeObjects.length - 1] = (PanelTreeFolderObjects.MyTreePathObject) obj;
            reload(newTreeObjects);
        }
        else if (obj instanceof List)
        {
            List<Object> lObjects = (List) obj;
            reload(lObjects);
        }
    }

    @Override
    public void reload(List<Object> lPathObject)
    {
        // Keeps only the MyTreePathObject elements. Any exception, for example from a null list or
        // from the rebuild itself, is swallowed, and the tree stays as it was.
        try
        {
            List<PanelTreeFolderObjects.MyTreePathObject> lTreePathObjects = new ArrayList<>();

            for (Object obj : lPathObject)
            {
                if (obj instanceof PanelTreeFolderObjects.MyTreePathObject)
                {
                    lTreePathObjects.add((PanelTreeFolderObjects.MyTreePathObject) obj);
                }
            }
            reload(lTreePathObjects.toArray(new PanelTreeFolderObjects.MyTreePathObject[0]));
        }
        catch (Exception e)
        {

        }
    }

    public void reload(PanelTreeFolderObjects.MyTreePathObject[] lPathObject)
    {
        // The caller's array becomes the backing array itself, so later changes to its elements
        // show up on the next rebuild.
        this.lPathObject = lPathObject;
        reload();
    }

    public void reload()
    {
        // Selection and expansion are captured as row indexes before the children are removed. If
        // the rebuild adds or removes rows above them, the restored rows point at different nodes.
        int[] selectionRows = tree.getSelectionRows();
        String state = treeExpansionUtil.getExpansionState();
        super.reload();

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        root.removeAllChildren();
        // After a reload, the root always wraps a MyFolder named after the raw key, inside a
        // MyTreePathObject.
        root.setUserObject(new PanelTreeFolderObjects.MyTreePathObject(new PanelTreeFolderObjects.MyFolder(headerName), headerName));
        fill();
        // Expansion is restored before selection, so the saved selection rows refer to rows that
        // exist again in the expanded layout.
        treeExpansionUtil.setExpansionState(state);

        if (selectionRows.length > 0)
        {
            tree.setSelectionRows(selectionRows);
        }
        refreshNodes();
    }

    /**
     * Removes by identity (==), so an equal but distinct object stays in the array. The new array
     * is one shorter than the old one.
     */
    public void remove(Object obj)
    {
        if (obj instanceof PanelTreeFolderObjects.MyTreePathObject)
        {
            PanelTreeFolderObjects.MyTreePathObject[] newTreeObjects = new PanelTreeFolderObjects.MyTreePathObject[lPathObject.length - 1];
            int pos = 0;

            for (PanelTreeFolderObjects.MyTreePathObject treePathObjet : lPathObject)
            {
                if (treePathObjet != obj)
                {
                    newTreeObjects[pos++] = treePathObjet;
                }
            }
            reload(newTreeObjects);
        }
    }
    
    public void addNodeRenamedListener(NodeRenamedListener listener) {
    	lNodeRenamedListener.add(listener);
	}
    
    public void removeNodeRenamedListener(NodeRenamedListener listener) {
    	lNodeRenamedListener.remove(listener);
	}
    
    /**
     * Returns the live list, so changes the caller makes to it affect which listeners are
     * notified.
     */
    public List<NodeRenamedListener> getNodeRenamedListeners() {
		return lNodeRenamedListener;
	}
    
    /**
     * A null or empty list selects row 0, the root. Otherwise it selects the nodes whose wrapped
     * object is identical to one of the given objects and scrolls the first match into view. If
     * none is found, the selection stays as it was.
     */
    public void selectObjects(List<Object> lObject)
    {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

        if (lObject == null || lObject.isEmpty())
        {
            tree.setSelectionRow(0);
        }
        else
        {
            List<TreePath> paths = new ArrayList<>();

            for (Object object : lObject)
            {
                TreePath path = findObjectTree(object);

                if (path != null)
                {
                    paths.add(path);
                }
            }

            if (!paths.isEmpty())
            {
                tree.setSelectionPaths(paths.toArray(new TreePath[paths.size()]));
                tree.scrollPathToVisible(paths.get(0));
            }
        }
    }

    /**
     * Walks the tree in post-order, children before parents, and returns the first node whose
     * wrapped object is the same instance as obj. Nodes whose user object is not a
     * MyTreePathObject throw, and the catch skips them.
     */
    private TreePath findObjectTree(Object obj)
    {
        Enumeration<DefaultMutableTreeNode> e = (Enumeration) ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();

        while (e.hasMoreElements())
        {
            try
            {
                DefaultMutableTreeNode node = e.nextElement();

                if (node == null)
                {
                    continue;
                }

                if (obj == ((PanelTreeFolderObjects.MyTreePathObject) node.getUserObject()).getObject())
                {
                    return new TreePath(node.getPath());
                }
            }
            catch (Exception ex)
            {

            }
        }
        return null;
    }

    private void fill()
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        folders(root);
    }

    /**
     * Joins the labels of the nodes from below the root down to the given node with "/". For root
     * > A > B it returns "A/B", and for the root itself it returns an empty string.
     */
    protected String getFolder(DefaultMutableTreeNode node)
    {
        String folder = "";
        TreeNode[] treeNode = node.getPath();

        for (int i = 1; i < treeNode.length; i++)
        {
            if (i > 1)
            {
                folder = folder + "/" + treeNode[i].toString();
            }
            else
            {
                folder = folder + treeNode[i].toString();
            }
        }

        return folder;
    }

    /**
     * Returns the first node in post-order whose label equals s, ignoring case. Leaves and the
     * root are also compared, not only folders.
     */
    protected DefaultMutableTreeNode findFolder(DefaultMutableTreeNode root, String s)
    {
        DefaultMutableTreeNode node;
        Enumeration<DefaultMutableTreeNode> e = (Enumeration) root.depthFirstEnumeration();

        while (e.hasMoreElements())
        {
            node = (DefaultMutableTreeNode) e.nextElement();

            if (node.toString().equalsIgnoreCase(s))
            {
                return node;
            }
        }

        return null;
    }

    /**
     * Same post-order, case-insensitive match as findFolder, but it returns the path from the root
     * to the match.
     */
    protected TreePath findFolderTreePath(DefaultMutableTreeNode root, String s)
    {
        DefaultMutableTreeNode node;
        Enumeration<DefaultMutableTreeNode> e = (Enumeration) root.depthFirstEnumeration();

        while (e.hasMoreElements())
        {
            node = (DefaultMutableTreeNode) e.nextElement();

            if (node.toString().equalsIgnoreCase(s))
            {
                return new TreePath(node.getPath());
            }
        }

        return null;
    }

    /**
     * Climbs the parent chain to the first Window. If the component is not inside one, it falls
     * back to JOptionPane's shared root frame.
     */
    private Window getWindow(Component com)
    {
        if (com == null)
        {
            return JOptionPane.getRootFrame();
        }

        if (com instanceof Window)
        {
            return (Window) com;
        }
        return getWindow(com.getParent());
    }

    /**
     * Adds two flags to the node. isMinimizedText is cleared by the renderer on every paint and
     * set by minimizeString when the label is shortened. isShowingTooltip stops a second tooltip
     * thread from starting for this node.
     */
    private class MyDefaultMutableTreeNode extends DefaultMutableTreeNode
    {
        private boolean isMinimizedText;
        private boolean isShowingTooltip;

        public MyDefaultMutableTreeNode(Object userObject)
        {
            super(userObject);
        }

        public void setMinimizedState(boolean minimized)
        {
            isMinimizedText = minimized;
        }

        private boolean isInsideRect(Rectangle rect, Point mouseCoord)
        {
            // Inclusive on all four edges, so a pointer exactly on the border counts as inside.
            return mouseCoord.x >= rect.x && mouseCoord.x <= rect.x + rect.width && mouseCoord.y >= rect.y && mouseCoord.y <= rect.y + rect.height;
        }

        /**
         * A tooltip starts only when the label was shortened, or the row's right edge plus 10 px
         * goes past the panel width, and no tooltip is already running for this node. The thread
         * waits 200 ms and gives up if the pointer has left the row band. Otherwise it fades in a
         * small dialog with the full name, keeps it while the pointer stays in the band, then
         * fades it out and disposes of it.
         */
        public void launchToolTip(Rectangle rect)
        {
            if ((isMinimizedText || (rect.width + rect.x + 10) > getWidth()) && !isShowingTooltip)
            {
                isShowingTooltip = true;
                try
                {
                    new Thread(() ->
                    {
                        try
                        {
                            Thread.sleep(200);
                            Point screenRectangleCoord = new Point(rect.x, rect.y);
                            SwingUtilities.convertPointToScreen(screenRectangleCoord, PanelTreeFolderObjects.this.tree);
                            Point mouseCoord = MouseInfo.getPointerInfo().getLocation();
                            Rectangle rectangleBounds = new Rectangle(screenRectangleCoord.x, screenRectangleCoord.y, rect.width, rect.height);
                            // The hover band runs from the row's left edge to 20 px before the
                            // panel's right edge, so any point across the visible row counts, not
                            // just the text.
                            rectangleBounds.width = getWidth() - rect.x - 20;

                            if (!isInsideRect(rectangleBounds, mouseCoord))
                            {
                                isShowingTooltip = false;
                                return;
                            }

                            JDialog dialog = new JDialog();

                            // Window.setOpacity only accepts values below 1 on undecorated
                            // windows, so the dialog must be undecorated for the fade to work.
                            dialog.setUndecorated(true);

                            dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
                            dialog.setFocusableWindowState(false);
                            dialog.setAutoRequestFocus(false);
                            dialog.setResizable(false);
                            dialog.setAlwaysOnTop(true);
                            dialog.setVisible(true);

                            FlatLabel labelTooltip = new FlatLabel(((PanelTreeFolderObjects.MyTreePathObject) getUserObject()).getName());
                            labelTooltip.setPreferredSize(new Dimension(labelTooltip.getStringWidth() + 2, labelTooltip.getStringHeight() + 2));
                            labelTooltip.getPreferredSize();
                            labelTooltip.getLook().colorBackground = new Color(255, 255, 229);
                            labelTooltip.getLook().colorForeground = new Color(185, 122, 87);

                            labelTooltip.getLook().borderThickness = 1;
                            labelTooltip.getLook().border = true;
                            labelTooltip.getLook().opaque = true;
                            labelTooltip.revalidate();
                            dialog.setLayout(new BorderLayout());
                            dialog.add(labelTooltip, BorderLayout.CENTER);
                            dialog.setSize(labelTooltip.getPreferredSize());
                            dialog.revalidate();

                            // Puts the tooltip 25 px inside the panel's right edge and raises it
                            // by the row height minus 10 px. For a 20 px row, that is 10 px above
                            // the row's top.
                            dialog.setLocation(getLocationOnScreen().x + getWidth() - 25, rectangleBounds.y - (rectangleBounds.height - 10));
                            dialog.setOpacity(0.0f);
                            dialog.setVisible(true);

                            // 50 steps of 0.02 each reach full opacity, with a 1 ms pause between
                            // steps. The fade-out below mirrors it.
                            for (int i = 0; i < 50; i++)
                            {
                                dialog.setOpacity(Math.min(1.0f, dialog.getOpacity() + 0.02f));
                                Thread.sleep(1);
                            }

                            // Polls the pointer position in a tight loop until it leaves the band.
                            // Only then does the fade-out begin.
                            while (isInsideRect(rectangleBounds, mouseCoord))
                            {
                                mouseCoord = MouseInfo.getPointerInfo().getLocation();
                            }

                            for (int i = 0; i < 50; i++)
                            {
                                dialog.setOpacity(Math.max(0.0f, dialog.getOpacity() - 0.02f));
                                Thread.sleep(1);
                            }

                            dialog.setVisible(false);
                            dialog.dispose();
                            isShowingTooltip = false;
                        }
                        catch (Exception ex)
                        {
                            isShowingTooltip = false;
                        }
                    }).start();
                }
                catch (Exception ex)
                {
                    isShowingTooltip = false;
                }
            }
        }
    }

    /**
     * Reuses four prebuilt labels: leaves and folders, each in a plain and a selected form. Every
     * label ends up two points below the default font size, because the folder labels copy
     * leafSelected's size after it was reduced. Selected labels are bold and use the selection
     * colours.
     */
    public class MyTreeCellRenderer extends DefaultTreeCellRenderer
    {
        private FlatLabel leaf = new FlatLabel();
        private FlatLabel leafSelected;
        private FlatLabel node;
        private FlatLabel nodeSelected;

        public MyTreeCellRenderer()
        {
            leaf.getLook().margin = new Insets(0, 0, 0, 0);
            leaf.getLook().font = new Font(leaf.getLook().font.getName(), Font.PLAIN, leaf.getLook().font.getSize() - 2);
            leaf.revalidate();
            leaf.setForeground(leaf.getForeground().brighter());

            leafSelected = new FlatLabel();
            leafSelected.getLook().margin = new Insets(0, 0, 0, 0);
            leafSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            leafSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
            leafSelected.getLook().font = new Font(leafSelected.getLook().font.getName(), Font.BOLD, leafSelected.getLook().font.getSize() - 2);
            leafSelected.getLook().opaque = true;
            leafSelected.revalidate();

            node = new FlatLabel();
            node.getLook().margin = new Insets(0, 0, 0, 0);
            node.setForeground(node.getForeground().darker());
            node.getLook().font = new Font(node.getLook().font.getName(), Font.PLAIN, leafSelected.getLook().font.getSize());
            node.revalidate();

            nodeSelected = new FlatLabel();
            nodeSelected.getLook().margin = new Insets(0, 0, 0, 0);
            nodeSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
            nodeSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
            nodeSelected.getLook().opaque = true;
            nodeSelected.getLook().font = new Font(nodeSelected.getLook().font.getName(), Font.BOLD, leafSelected.getLook().font.getSize());
            nodeSelected.revalidate();

        }

        /**
         * A node uses a leaf label only when the model reports it as a leaf and it wraps a
         * non-folder object, so an empty folder still uses a folder label. Folder labels get two
         * trailing spaces and an arrow icon. Unless an edit is in progress, the label is
         * rasterised by FakeLabelDrawer and, when dynamic resizing is on, shortened to fit its
         * row.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean hasFocus)
        {
            FlatLabel component = null;
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;

            // The clipped flag is cleared on every paint. minimizeString sets it again if this
            // paint has to shorten the text.
            if (value instanceof PanelTreeFolderObjects.MyDefaultMutableTreeNode)
            {
                ((PanelTreeFolderObjects.MyDefaultMutableTreeNode) value).setMinimizedState(false);
            }

            if (isLeaf && treeNode.getUserObject() instanceof PanelTreeFolderObjects.MyTreePathObject && !(((PanelTreeFolderObjects.MyTreePathObject) treeNode.getUserObject()).getObject() instanceof PanelTreeFolderObjects.MyFolder))
            {
                component = selected ? leafSelected : leaf;
            }
            else
            {
                component = selected ? nodeSelected : node;
            }

            if (treeNode.getUserObject() instanceof PanelTreeFolderObjects.MyTreePathObject && (component == leaf || component == leafSelected))
            {
                setLabelText(component, value.toString(), treeNode);
            }
            else
            {
                component.setText(value.toString() + "  ");

                if (!(treeNode.getUserObject() instanceof PanelTreeFolderObjects.MyFolder) && (!(treeNode.getUserObject() instanceof PanelTreeFolderObjects.MyTreePathObject) || !(((PanelTreeFolderObjects.MyTreePathObject) treeNode.getUserObject()).getObject() instanceof PanelTreeFolderObjects.MyFolder)))
                {
                    // Node
                    component.setIcon(iconNodeSquare);
                }
                else
                {
                    // A selected empty folder always shows the open arrow. Other folders show the
                    // open or closed arrow according to their expansion state.
                    if (selected && isLeaf)
                    {
                        component.setIcon(iconArrowOpen);
                    }
                    else if (isLeaf)
                    {
                        component.setIcon(expanded ? iconArrowOpen : iconArrowClose);
                    }
                    else
                    {
                        component.setIcon(expanded ? iconArrowOpen : iconArrowClose);
                        component.getLook().font.deriveFont(Font.PLAIN);
                    }
                }
            }

            if (isEditingNode)
            {
                return component;
            }

            // row is negative when a node is painted outside a real row. In that case the label is
            // never shortened, because getMaxNodeWidth needs valid row bounds.
            return dynamicLabelResize && row >= 0 ? FakeLabelDrawer.replaceIcon(component, getMaxNodeWidth(tree, row), treeNode) : FakeLabelDrawer.replaceIcon(component);
        }

        /**
         * Changed entries get the pulsing icon and colour while a pulse runs. Otherwise the square
         * icon is used, and the text colour is the selection foreground for every label except the
         * plain leaf label. hasChanges serialises the wrapped object on every call.
         */
        protected void setLabelText(FlatLabel component, String message, DefaultMutableTreeNode treeNode)
        {
            if (runPulseThread && ((PanelTreeFolderObjects.MyTreePathObject) treeNode.getUserObject()).hasChanges())
            {
                component.setIcon(iconNodeSquareChanges);
                component.getLook().colorForeground = currentPulseColor;
                component.setText(message);
                component.revalidate();
            }
            else
            {
                component.setIcon(iconNodeSquare);
                component.getLook().font.deriveFont(Font.PLAIN);
                component.getLook().colorForeground = component != leaf ? FlatGUI.lookDesign.getColor("textfield.color.selected.foreground") : FlatGUI.lookDesign.getColor("textfield.color.foreground");
                component.setText(treeNode.toString());
                component.revalidate();
            }
        }

        /**
         * The available width is the tree parent's width minus the row's x offset, never below
         * zero. For example, a 300 px parent and a row at x 40 give 260 px.
         */
        protected int getMaxNodeWidth(JTree tree, int row)
        {
            int margin = 0;
            int xNodePosition = tree.getRowBounds(row) != null ? tree.getRowBounds(row).x : 0;
            int currentTreeWidth = tree.getParent().getWidth();
            int availableSpace = currentTreeWidth - xNodePosition;
            return Math.max(0, availableSpace - margin);
        }
    }

    private class MyTreeCellEditor extends AbstractCellEditor implements TreeCellEditor
    {
        private FlatTextField textField = new FlatTextField();
        private PanelTreeFolderObjects.MyFolder myFolder = null;
        private DefaultMutableTreeNode treeNode = null;

        public MyTreeCellEditor()
        {

        }

        /**
         * Returns null for the root, and for non-folder entries, where the cast to MyFolder throws
         * and the exception is swallowed. So only folder nodes get the text field. Pressing Enter
         * in the field stops editing and clears isEditingNode.
         */
        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
        {
            try
            {
                treeNode = (DefaultMutableTreeNode) value;

                if (treeNode.getParent() == null)
                {
                    return null;
                }
                myFolder = (PanelTreeFolderObjects.MyFolder) ((PanelTreeFolderObjects.MyTreePathObject) treeNode.getUserObject()).getObject();
                isEditingNode = true;
                textField.setText(myFolder.toString());
                // The field is at least 25 px wide, and wider when the folder's current name needs
                // more space.
                textField.setPreferredSize(new Dimension(getCellWidth(textField), 0));
                textField.revalidate();
                textField.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        fireEditingStopped();
                        isEditingNode = false;
                    }
                });
                return textField;
            }
            catch (Exception e)
            {

            }
            return null;
        }

        private int getCellWidth(FlatTextField textField)
        {
            return textField != null && textField.getStringWidth() > 25 ? textField.getStringWidth() : 25;
        }

        /**
         * Renames the same MyFolder instance in place and rebuilds its path from the parent's
         * labels. For a parent at "A/B" and the text "C", the path becomes "A/B/C". Directly under
         * the root, it is just "C". The new MyTreePathObject starts with a fresh snapshot.
         */
        public Object getCellEditorValue()
        {
            myFolder.name = textField.getText();
            String parentPath = getFolder((DefaultMutableTreeNode) treeNode.getParent());
            myFolder.setPath(parentPath.isEmpty() ? myFolder.name : parentPath + "/" + myFolder.name);
            return new PanelTreeFolderObjects.MyTreePathObject(myFolder, myFolder.path, myFolder.name);
        }

        /**
         * Mouse events never start editing, so a click or double-click does not open the editor.
         * Programmatic starts and non-mouse triggers do.
         */
        public boolean isCellEditable(EventObject anEvent)
        {
            if (anEvent instanceof MouseEvent)
            {
                return false;
            }
            return true;
        }
    }

    /**
     * Renders labels as images, so each call returns a new FlatLabel whose only content is a
     * picture of the shared label's icon and text.
     */
    private static class FakeLabelDrawer
    {
        /**
         * Paints into an opaque RGB image sized to the label's string width and height. The image
         * is first filled with the label background, then the icon is drawn at the origin and the
         * text starts 10 px after the icon. The baseline centres the text vertically. For example,
         * a 20 px image with a 16 px font height and a 12 px ascent gives baseline 2+12 = 14.
         */
        public static FlatLabel replaceIcon(FlatLabel label)
        {
            int xDrawingPos = 0;

            BufferedImage myBufferedImage = new BufferedImage(label.getStringWidth(), label.getStringHeight(), BufferedImage.TYPE_INT_RGB);

            Graphics2D g2 = myBufferedImage.createGraphics();

            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);

            g2.setColor(label.getBackground());

            g2.fillRect(0, 0, myBufferedImage.getWidth(), myBufferedImage.getHeight());

            FontMetrics metrics = g2.getFontMetrics(label.getLook().font);

            if (label.getIcon() != null)
            {
                label.getIcon().paintIcon(label, g2, 0, 0);
                xDrawingPos += label.getIcon().getIconWidth() + 10;
            }

            g2.setFont(label.getFont());
            g2.setColor(label.getForeground());
            g2.drawString(label.getText(), xDrawingPos, (myBufferedImage.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());

            g2.dispose();

            FlatLabel outputLabel = new FlatLabel();
            outputLabel.getLook().margin = new Insets(0, 0, 0, 0);
            outputLabel.setIcon(new ImageIcon(myBufferedImage));

            return outputLabel;
        }

        /**
         * Drops one character at a time, marking the cut with "<EOS>", until the text fits
         * maxWidth or only the marker is left. The marker is then shown as "...". For example,
         * "Reports" can become "Report<EOS>", then "Repor<EOS>", and is displayed as "Repor...".
         * The width is measured while the marker is still in the text.
         */
        public static FlatLabel replaceIcon(FlatLabel label, int maxWidth, DefaultMutableTreeNode node)
        {
            while (label.getStringWidth() > maxWidth && !label.getText().equals("<EOS>"))
            {
                label.setText(minimizeString(label.getText(), node));
            }
            label.setText(label.getText().replace("<EOS>", "..."));

            return replaceIcon(label);
        }

        /**
         * Also flags the node as shortened, which lets launchToolTip show the full name. An empty
         * text returns the marker alone, which ends the loop in replaceIcon.
         */
        private static String minimizeString(String text, DefaultMutableTreeNode node)
        {
            if (node instanceof PanelTreeFolderObjects.MyDefaultMutableTreeNode)
            {
                ((PanelTreeFolderObjects.MyDefaultMutableTreeNode) node).setMinimizedState(true);
            }
            text = text.replace("<EOS>", "");
            int stringLength = text != null ? text.length() : 0;

            if (stringLength > 0)
            {
                return text.substring(0, text.length() - 1) + "<EOS>";
            }
            else
            {
                return "<EOS>";
            }
        }
    }

    /**
     * A named folder with a slash-joined path. The outer class reads and writes name directly, for
     * example in the editor's rename.
     */
    public static class MyFolder
    {
        private String name = null;
        private String path = null;

        public MyFolder(String name)
        {
            this.name = name;
        }

        public void setPath(String path)
        {
            this.path = path;
        }

        public String getName()
        {
            return name;
        }

        public String getPath()
        {
            return path;
        }

        public String toString()
        {
            if (name != null)
            {
                return name;
            }
            return "";
        }
    }

    /**
     * Wraps a tree entry's object together with its name and path. It keeps a serialised snapshot
     * of the object and the name and path from the last equalizeObjects call. hasChanges compares
     * against that snapshot, and restoreChanges brings the object back from it. node and tree are
     * filled in by folders, so that setName can refresh the row.
     */
    public static class MyTreePathObject implements Serializable
    {
        private byte[] originalObject;
        private Object workObject;
        private String path;
        private String name;
        private String originalPath;
        private String originalName;
        private DefaultMutableTreeNode node;
        private FlatTree tree;

        /**
         * For a MyFolder, the path is the folder's path at this moment. For any other object, it
         * is empty.
         */
        public MyTreePathObject(Object object, String name)
        {
            this(object, object instanceof PanelTreeFolderObjects.MyFolder ? ((PanelTreeFolderObjects.MyFolder) object).getPath() : null, name);
        }

        public MyTreePathObject(Object object, String path, String name)
        {
            this.workObject = object;
            this.path = path == null ? "" : path;
            this.name = name == null ? "" : name;

            equalizeObjects();
        }

        public String getName()
        {
            return name;
        }

        public String getPath()
        {
            return path;
        }

        public Object getObject()
        {
            return workObject;
        }

        /**
         * Changing the name does not update the snapshot, so hasChanges becomes true. The
         * containing folder's subtree is re-announced so that the label redraws. Nothing is
         * refreshed if folders never placed this entry.
         */
        public void setName(String name)
        {
            this.name = name;
            fireNodeChanged(node);
        }

        /**
         * Does not refresh anything. folders uses it to rewrite paths during a rebuild, before any
         * node is shown.
         */
        public void setPath(String path)
        {
            this.path = path;
        }

        /**
         * Takes a new snapshot, so the new object counts as unchanged.
         */
        public void setObject(Object obj)
        {
            this.workObject = obj;
            equalizeObjects();
        }

        /**
         * Post-order re-announcement of node and its children, like the outer method but through
         * this entry's stored tree.
         */
        private void fireNodeChanged(DefaultMutableTreeNode node)
        {
            if (node == null)
            {
                return;
            }

            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

            for (int i = 0; i < node.getChildCount(); i++)
            {
                fireNodeChanged((DefaultMutableTreeNode) node.getChildAt(i));
            }

            model.nodeChanged(node);
        }

        /**
         * The name and path are recorded before serialising. If serialisation fails, the error is
         * swallowed and the previous object snapshot is kept, which is null when it fails at
         * construction.
         */
        public void equalizeObjects()
        {
            try
            {
                originalName = name;
                originalPath = path;
                originalObject = Serialization.serialize(workObject);
            }
            catch (Exception e)
            {

            }
        }

        /**
         * True only when the snapshot deserialises into a non-null value of the current object's
         * class. Any failure, including a null current object, gives false.
         */
        public boolean canRestoreChanges()
        {
            try
            {
                Object obj = Serialization.deserialize(workObject.getClass(), originalObject);
                return obj != null;
            }
            catch (Exception e)
            {
                return false;
            }
        }

        /**
         * Only the object is restored. The name and path keep their current values, and the
         * snapshot is not retaken.
         */
        public void restoreChanges()
        {
            if (canRestoreChanges())
            {
                try
                {
                    workObject = (Object) Serialization.deserialize(workObject.getClass(), originalObject);
                }
                catch (Exception e)
                {

                }
            }
        }

        /**
         * Reports a change when the name or path differs from the snapshot, or when the serialised
         * object differs from the stored bytes under Serialization.equals. With no stored bytes,
         * any non-null object counts as changed. Exceptions count as no change.
         */
        public boolean hasChanges()
        {
            try
            {
                if (!(name.equals(originalName) && path.equals(originalPath) && ((originalObject == null) ? workObject == null : Serialization.equals(originalObject, Serialization.serialize(workObject)))))
                {
                    return true;
                }
            }
            catch (Exception ex)
            {

            }
            return false;
        }

        public String toString()
        {
            return name;
        }
    }
    
    /**
     * nodeRenamed receives the value the editor committed, which is the new MyTreePathObject
     * installed on the renamed node.
     */
    public static abstract class NodeRenamedListener {
    	public abstract void nodeRenamed(Object value);
	}
    
    private class TreeExpansionUtil
    {
        private final JTree tree;

        public TreeExpansionUtil(JTree tree)
        {
            this.tree = tree;
        }

        /**
         * Records expanded rows as comma-terminated indexes. For example, rows 0 and 3 expanded
         * give "0,3,".
         */
        public String getExpansionState()
        {
            StringBuilder indexesAppended = new StringBuilder();

            for (int i = 0; i < tree.getRowCount(); i++)
            {
                if (tree.isExpanded(i))
                {
                    indexesAppended.append(i).append(",");
                }
            }
            return indexesAppended.toString();
        }

        /**
         * Expands the saved rows in ascending order, so each expansion recreates the rows that
         * later indexes were counted against. Empty pieces from the trailing comma are skipped,
         * and JTree.expandRow ignores indexes outside the current row count.
         */
        public void setExpansionState(String indexesString)
        {
            String[] lindexes = indexesString.split(",");

            for (String index : lindexes)
            {
                if (!index.isEmpty())
                {
                    int row = Integer.parseInt(index);
                    tree.expandRow(row);
                }
            }
        }
    }
}
