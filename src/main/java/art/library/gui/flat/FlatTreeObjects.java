/*
 * Shows an array of FlatTreeObject entries as a Swing folder tree: each entry's "/" path becomes a
 * chain of folder nodes, and each filtered non-folder entry becomes a leaf under the node for its
 * path. The array lPathObject is the source for every rebuild. reload saves the expanded rows and
 * the selection, rebuilds the nodes through fill and folders, restores both, then marks every node
 * changed through a background thread that calls back onto the event thread. A custom renderer
 * draws each cell into an image, which can be cut to the visible width, prefixed with a check box,
 * or tinted with a pulsing colour when an entry changed since its snapshot. A custom editor and a
 * popup menu add and rename folders and report each rename to listeners.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.icons.FlatIcons;
import art.library.interop.serialization.Serialization;
import art.library.utils.common.StringUtils;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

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

public class FlatTreeObjects extends FlatTreeFilter {

	
	
	/**
	 * Turns a message key into display text for the header, the menu labels and the sort label;
	 * the one-argument constructor passes each key through unchanged.
	 */
	private final Function<String,String> getMessage;
	
	
	/* ---------------------------------------------------+
	 *				TREE TYPE							  |
	 * ---------------------------------------------------+
	 */
	
	/**
	 * Whether the tree nodes are shown plain (NORMAL) or with a check box (CHECK).
	 */
	public enum TREE_TYPE {
		NORMAL,
		CHECK
	}
	
	/**
	 * The current TREE_TYPE of the tree.
	 */
	private TREE_TYPE type=TREE_TYPE.NORMAL;
	
	/**
	 * The renderer reads this on every paint, so switching to CHECK shows boxes only after the
	 * tree next repaints; nothing here triggers a repaint.
	 */
	public void setTreeType(TREE_TYPE type) {
		this.type=type;
		
	}
	
	
	/* ---------------------------------------------------+
	 *				JTREEOBJECTS							  |
	 * ---------------------------------------------------+
	 */
	
	
	public FlatTreeObjects(String headerName,Function<String,String> getMessage) {
		// The superclass gets the translated header, while headerName keeps the raw key that
		// getRootName, getFolderName and the menu labels use.
		super(getMessage.apply(headerName));
		this.getMessage=getMessage;
		this.headerName	=	headerName;
		// Until the first reload the entry array holds one placeholder: a FlatTreeObject with no
		// object, an empty path and the header as its name.
		lPathObject		=	new FlatTreeObject[] {new FlatTreeObject(null, headerName)};
		// initialise reads getMessage and headerName, so both are assigned before it runs.
		initialise();
	}
	
	public FlatTreeObjects(String headerName) {
		this(headerName,str->str);
		
	}
	
	/* ---------------------------------------------------+
	 *				METHODS									  |
	 * ---------------------------------------------------+
	 */
	
	public String getRootName() { return headerName; }
	/**
	 * Returns the live array, not a copy; replacing the set goes through reload(FlatTreeObject[]).
	 */
	public FlatTreeObject[] getFolders() { return lPathObject; }
	/**
	 * One path per entry in array order, duplicates included.
	 */
	public String[] getPaths() {
		List<String> lPath = new ArrayList<>();
		for(FlatTreeObject obj : lPathObject)
			lPath.add(obj.path);
			
		return lPath.toArray(new String[0]);
	}
	public String getFolderName() {return headerName;}
	
	/**
	 * Orders keys by their last "/" segment read as a number and falls back to plain string order
	 * when either segment is not numeric. Keys built in folders always end in "/" plus a counter,
	 * so there the numeric branch decides.
	 */
	private class StringComparator implements Comparator<String> {

		@Override
		public int compare(String o1, String o2) {
			try {
				String[] split1=o1.split("/");
				String[] split2=o2.split("/");
				// Example: "docs/reports/7" against "a/12" compares 7 with 12 and gives -1.
				double value1 =Double.parseDouble( split1[split1.length-1]);
				double value2 =Double.parseDouble( split2[split2.length-1]);
				
				if(value1<value2) return -1;
				else if(value1>value2) return 1;
				else return 0;
			} catch (Exception e) {
				return o1.compareTo(o2);
			}
			
		}
		
	}
	
	/**
	 * Rebuilds the nodes under root from the filtered entries in two passes: the first creates one
	 * folder node per distinct path prefix, the second hangs each non-folder entry as a leaf under
	 * the node for its path. mapBoxes is cleared first because the box cache is keyed by node user
	 * objects and folder nodes get new ones on every build; check state survives because it lives
	 * in the entries.
	 */
	public void folders(DefaultMutableTreeNode root) {
		
		mapBoxes.clear();
		
		// Keeps entries whose name contains the filter text, ignoring case, so an empty filter
		// keeps all of them; toArray keeps the source order even on a parallel stream.
		FlatTreeObject [] lTrePathObjectFiltered=
				(FlatTreeObject[]) Arrays.stream(lPathObject).parallel()
					.filter(f->f.getName().toLowerCase().contains(getFilter().toLowerCase()))
					.toArray(FlatTreeObject[]::new);
		
		// One counter feeds both maps, so every key is unique and duplicate names or paths still
		// get separate entries. Because the comparator orders by this trailing counter, both maps
		// iterate in the filtered array's order; names take the even counters and paths the odd
		// ones.
		int nonRepeatingCount=0;
		StringComparator comparator=new StringComparator();
		Map<String,FlatTreeObject> lTreeNamesSorted=new TreeMap<String,FlatTreeObject>(comparator);
		Map<String,FlatTreeObject> lTreePathsSorted=new TreeMap<String,FlatTreeObject>(comparator);
		for(FlatTreeObject pathObj:lTrePathObjectFiltered)
		{
			lTreeNamesSorted.put(pathObj.getName().toLowerCase()+"/"+(nonRepeatingCount++),pathObj);
			lTreePathsSorted.put(pathObj.getPath().toLowerCase()+"/"+(nonRepeatingCount++),pathObj);
		}
		
		
		// The empty key stands for the root, so an entry with an empty path is attached directly
		// to the root in the second pass.
		Map<String,DefaultMutableTreeNode> map=new HashMap<String,DefaultMutableTreeNode>();
		map.put("",root);
		
		for(FlatTreeObject pathObject:lTreePathsSorted.values()) 
		{
			// Each entry walks down from the root, reusing nodes for prefixes seen before and
			// creating the missing ones.
			DefaultMutableTreeNode parent = root;
			
			// "E/S" is kept as one path segment instead of being split at its slash
			String []lsubFolder=StringUtils.getStringTokens(pathObject.getPath().replace("E/S", "E&;S"),"/");
			// Puts the slash back inside each "E/S" segment once tokenising is done.
			for(int idx=0; idx<lsubFolder.length;idx++) lsubFolder[idx]=lsubFolder[idx].replace("&;","/");
			String path=null;
			{
				for(int i=0;i<lsubFolder.length;i++) 
				{
					// Builds cumulative keys: for "A/B/C" they are "A", "A/B", then "A/B/C".
					if(i==0)	path=lsubFolder[i];
					else		path=path+"/"+lsubFolder[i];
					if( map.get(path)==null)
					{
						// For a folder entry, each missing prefix node wraps that same folder
						// object under its name; for any other entry, each missing prefix gets a
						// new FlatTreeFolder named after its own segment, with the prefix as its
						// path.
						if(pathObject.getObject() instanceof FlatTreeFolder)
						{
							DefaultMutableTreeNode node=new MyDefaultMutableTreeNode(new FlatTreeObject(pathObject.getObject(),((FlatTreeFolder)pathObject.getObject()).getName()));
							parent.add(node);
							parent=node;
							// Stores the joined prefix on the entry; after the loop it holds the
							// deepest prefix this entry created, if any, which the second pass
							// uses as the lookup key.
							pathObject.setPath(path);
							map.put(path,node);
						} else {
							FlatTreeFolder folder = new FlatTreeFolder(lsubFolder[i]); 
							folder.setPath(path);
							DefaultMutableTreeNode node=new MyDefaultMutableTreeNode(new FlatTreeObject(folder,folder.name));
							parent.add(node);
							parent=node;
							pathObject.setPath(path);
							map.put(path,node);
						}
					}
					else
					{
						// The prefix already has a node: descend into it and leave the entry's
						// path as it is.
						parent=map.get(path);
					}
				}
			}
		}
		
		// Second pass, in name-key order: only non-folder entries become leaves, since folder
		// entries are already nodes.
		for(FlatTreeObject pathObject:lTreeNamesSorted.values()) 
		{

			if(!(pathObject.getObject() instanceof FlatTreeFolder)) {
				// An entry whose path matches no node is left out of the tree.
				DefaultMutableTreeNode node=map.get(pathObject.path);
				if(node!=null)
				{
					node.add(new MyDefaultMutableTreeNode(pathObject));
					// node is the folder node that holds the leaf, and tree lets
					// FlatTreeObject.setName refresh that folder's subtree.
					pathObject.node	=	node;
					pathObject.tree	=	tree;
				}
			}
		}
	}

	public void grants() {}

	public  void print() {}

	public  void help() {}

	public  void timer() {
		try { repaint(); } catch (Exception e) {}
	}

	/**
	 * Even when editable, editing opens only programmatically, because MyTreeCellEditor refuses
	 * mouse events.
	 */
	public void edit(boolean value) { tree.setEditable(value); }
	
	
	/**
	 * Sets checked on the node's entry, notifies each checked-changed listener, then recurses into
	 * every child with the same value, so one click sets a whole subtree. A node whose user object
	 * is not a FlatTreeObject stops the recursion there, with no listener calls.
	 */
	private	void	nodeChecked(DefaultMutableTreeNode node, Boolean parentSelection) {
        if (node.getUserObject() instanceof FlatTreeObject) {
        	FlatTreeObject treePathObject =  (FlatTreeObject) FlatTreeObject.class.cast(node.getUserObject());
        	treePathObject.checked = parentSelection;
        	lNodeCheckedChangedListeners.forEach(listener->listener.nodeCheckedChanged(treePathObject, parentSelection));
        	
            for (int i = 0; i < node.getChildCount(); i++) {
         	   DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node.getChildAt(i);
                this.nodeChecked( treeNode, parentSelection );
            }
        }
    }
	
	
	/* ---------------------------------------------------+
	 *				INITIALISATION							  |
	 * ---------------------------------------------------+
	 */
	private final HashMap<Object,FlatCheckBox> mapBoxes=new HashMap<Object,FlatCheckBox>();
	
	
	/**
	 * Wires up the inherited tree: flags, icons, renderer, editor, mouse handlers, a model that
	 * reports renames, the popup menu and the filter listener. Each call adds another set of
	 * listeners, so it runs once, from the constructor.
	 */
	private void initialise() {
		
		
		
		runPulseThread=false;
		dynamicLabelResize=false;
		tooltipEnabled=false;
		treeExpansionUtil = new TreeExpansionUtil(tree);

		// The arrow icons use the look design's selected text foreground; the square marks entries
		// that are not folders.
		iconArrowClose=new ImageIcon(FlatGUI.getImage22url(Color.black,FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"),15,FlatIcons.x16.ARROW_RIGHT.getURL()));
		iconArrowOpen=new ImageIcon(FlatGUI.getImage22url(Color.black,FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"),15,FlatIcons.x16.ARROW_DOWN.getURL()));
		iconNodeSquare = new ImageIcon(FlatGUI.getImage22url(Color.black,new Color(105,173,225),15,FlatIcons.x16.SQUARE.getURL()));
		// Starting icon for changed entries; the pulse thread replaces it on every step.
		iconNodeSquareChanges = new ImageIcon(FlatGUI.getImage22url(Color.black,new Color (240,240,240),15,FlatIcons.x16.SQUARE.getURL()));
		
		lNodeRenamedListener=new ArrayList<>();

		DefaultTreeCellRenderer renderer = new MyTreeCellRenderer();

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// The root holds a bare FlatTreeFolder until the first reload swaps in a FlatTreeObject
		// wrapper, which is why getSelected also handles that case.
		root.setUserObject(new FlatTreeFolder(getRootName()));

		MyTreeCellEditor editor = new MyTreeCellEditor();
		
		tree.setCellRenderer(renderer);
		tree.setCellEditor(editor);

		tree.setEditable(true);
		
		// Renderer components never receive clicks, so check-box toggling is hit-tested here
		// against the cached box for the pressed node.
		tree.addMouseListener( new MouseAdapter(){
			public void mousePressed (MouseEvent e) {
				TreePath treePath = tree.getPathForLocation( e.getX(), e.getY() );
				if (treePath == null) return;
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
				
				if (node.getUserObject() instanceof FlatTreeObject) 
				{
					FlatCheckBox cbox  = mapBoxes.get(node.getUserObject());
					if(cbox!=null)
					{
						// The box sits at the left edge of the row bounds with its own size,
						// matching the WEST slot of the panel built in getCheckComponent.
						Rectangle cboxRect = new Rectangle(tree.getPathBounds(treePath).x,tree.getPathBounds(treePath).y,cbox.getWidth(),cbox.getHeight());	
						// A hit flips this node's state and pushes the new value to its whole
						// subtree.
						if(cboxRect.contains(e.getPoint()))
							nodeChecked((DefaultMutableTreeNode) treePath.getLastPathComponent(), !((FlatTreeObject)FlatTreeObject.class.cast(node.getUserObject())).checked);
					}
				}
				
				// Repaints on every press so new check states appear at once.
				tree.repaint();
			}
		});
		
		
		// Replaces the model but keeps the current root, so only rename handling changes: the
		// editor's value becomes the node's user object, and each listener gets that new
		// FlatTreeObject.
		tree.setModel(new DefaultTreeModel((DefaultMutableTreeNode)tree.getModel().getRoot()) {
			@Override
			public void valueForPathChanged(TreePath path, Object newValue) {
				MutableTreeNode aNode = (MutableTreeNode)path.getLastPathComponent();
				aNode.setUserObject(newValue);
				nodeChanged(aNode);

				for(NodeRenamedListener listener:lNodeRenamedListener)
					listener.nodeRenamed(newValue);
			}
		});

		// The available width drives label truncation, so a resize re-measures every node.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) { refreshNodes(); }
		});
		
		
		popup = new FlatPopupMenu();

		menuItemNew = new FlatMenuItem();
		menuItemNew.setText(getMessage.apply("New") + " " + getFolderName());
		// Adds a folder under the selected node and opens the editor on it; its real path is set
		// when the edit commits in getCellEditorValue. With no selection the parent is null, the
		// call throws, and the swallowed exception leaves the tree unchanged.
		menuItemNew.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

					FlatTreeFolder myFolder = new FlatTreeFolder(getMessage.apply("New") + " " + getFolderName());

					DefaultMutableTreeNode child = new MyDefaultMutableTreeNode(new FlatTreeObject(myFolder,myFolder.name));
					// child is not inserted yet, so getFolder sees only the node itself and
					// returns an empty path.
					myFolder.setPath(getFolder(child));
					
					((DefaultTreeModel)tree.getModel()).insertNodeInto(child,parent,parent.getChildCount());

					tree.expandAll(tree.getSelectionPath());
					// Selecting the new child first makes it the last selected component, which
					// the next line opens for editing.
					tree.setSelectionPath(new TreePath(child.getPath()));
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
					tree.startEditingAtPath(new TreePath(node.getPath()));
				} catch (Exception e1) {}
			}
		});	

		menuItemRename = new FlatMenuItem();
		menuItemRename.setText(getMessage.apply("Rename") + " " + getFolderName());
		// Edits the selected node; with nothing selected the exception is ignored, and only folder
		// nodes yield an editor component.
		menuItemRename.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
					tree.startEditingAtPath(new TreePath(node.getPath()));
				} catch (Exception e1) {}
			}
		});
		
		menuItemExpandAll = new FlatMenuItem();
		menuItemExpandAll.setText(getMessage.apply("Expand all"));
		menuItemExpandAll.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {		
				tree.expandAll(tree.getSelectionPath());
			}
		});
		
		menuItemCollapseAll = new FlatMenuItem();
		menuItemCollapseAll.setText(getMessage.apply("Collapse all"));
		menuItemCollapseAll.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {		
				tree.collapseAll(tree.getSelectionPath());
			}
		});
		
		// Default order is New, Rename, separator, Expand all, Collapse all; the three option
		// methods below rebuild the menu.
		popup.add(menuItemNew);
		popup.add(menuItemRename);
		popup.addSeparator();
		popup.add(menuItemExpandAll);
		popup.add(menuItemCollapseAll);
		
		tree.setPopupNode(popup);
		tree.setPopupLeaf(popup,FlatTreeFolder.class);
		
		
		
		// A tooltip starts only when tooltips are enabled and the hovered node is a
		// MyDefaultMutableTreeNode; launchToolTip then decides whether the label needs one.
		this.tree.addMouseMotionListener(new MouseMotionAdapter() {
		    @Override
		    public void mouseMoved(MouseEvent e) {
		       TreePath tp = ((JTree)e.getSource()).getPathForLocation(e.getX(), e.getY());
		       if(tp!=null&&tooltipEnabled) {
		    	   if(tp.getLastPathComponent() instanceof MyDefaultMutableTreeNode) 
		    		   ((MyDefaultMutableTreeNode)tp.getLastPathComponent()).launchToolTip(((JTree)e.getSource()).getPathBounds(tp));
		       }
		    }
		});
		
		this.addSortCriteria(new String[] {getMessage.apply("Name")},new String[] {"name"},false,true);
		// Every caret update filters again: reload rebuilds from the filter text, then every row
		// is expanded so the matches show.
		this.getFilterComponent().addCaretListener(new CaretListener() {

			@Override
			public void caretUpdate(CaretEvent e) {
				reload();
				tree.expandAll();
			}
			
		});
		
	}
	
	
	/**
	 * Rebuilds the menu with Expand all and Collapse all first; Rename and New follow after a
	 * separator only when enabled.
	 */
	public void enableEditOptions(boolean enable) {
		popup.removeAll();
		popup.add(menuItemExpandAll);
		popup.add(menuItemCollapseAll);
		if(enable) {
			popup.addSeparator();
			popup.add(menuItemRename);
			popup.add(menuItemNew);
		}
	}
	
	
	/**
	 * Rebuilds the menu without New.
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
	 * Rebuilds the menu without Rename and also hides that item.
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
	 * runPulseThread drives the pulse loop and whether the renderer shows changes,
	 * dynamicLabelResize turns on width truncation, and tooltipEnabled gates hover tooltips;
	 * worker threads and the event thread both read and write them.
	 */
	private boolean runPulseThread, dynamicLabelResize,tooltipEnabled;
	/**
	 * Disabling only clears the flag, and the running loop ends at its next step; each enabling
	 * call starts a new thread.
	 */
	public void enablePulseOnChanges(boolean enable) {
		if(enable)
			runTreeColorPulse();
		else
			runPulseThread=false;
	}
	
	
	public void enableDynamicLabelResize(boolean enable) {	dynamicLabelResize=enable;	}
	public void enableTooltip(boolean enable) {	tooltipEnabled=enable;	}
	
	
	/**
	 * Runs a background loop that moves currentPulseColor back and forth between the target green
	 * and a light colour, rebuilding the changes icon and repainting about every 100 ms while
	 * runPulseThread is true. Closing the window toggles the flag rather than clearing it.
	 */
	private void runTreeColorPulse() {	
		Color objectiveColor=new Color(84,200,75);
		int threshold=220;
		new Thread(()->{
			runPulseThread	=	true;
			// getWindow falls back to the shared root frame when the component has no window
			// ancestor.
			this.getWindow(this).addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					runPulseThread=!runPulseThread;
					
				}		
			});
			boolean inverted=false;
			currentPulseColor=(Color)Serialization.clone(objectiveColor);
			while(runPulseThread) {
				int R=currentPulseColor.getRed();
				int G=currentPulseColor.getGreen();
				int B=currentPulseColor.getBlue();
				// Green moves by 5 per step, and red and blue each cover their remaining distance
				// in as many steps as green still needs. From the start (84,200,75), not inverted,
				// that is 4 steps: R=84+136/4=118, B=75+145/4=111, G=205.
				int loopsNeeded =Math.max(1,	(inverted)	?(G-objectiveColor.getGreen())/5	: (threshold-G)/5);
				R=(inverted)	?	Math.max(0, R - (R-objectiveColor.getRed())/loopsNeeded):	Math.min(threshold, R + (threshold-R)/loopsNeeded);
				B=(inverted)	?	Math.max(0, B - (B-objectiveColor.getBlue())/loopsNeeded):	Math.min(220, B + (threshold-B)/loopsNeeded);
				G=(inverted)	?	Math.max(0, G - 5):	Math.min(threshold, G + 5);
								
				// The direction flips once green passes 219 or drops below 200. Continuing the
				// example, three more steps bring G, R and B to 220, and the colour then heads
				// back down.
				if(G > 219 || G < 200)	inverted=!inverted;
				
				currentPulseColor	=	new Color(R,G,B);
				
				// The icon is rebuilt rather than recoloured; setLabelText picks it up on the next
				// paint.
				iconNodeSquareChanges = new ImageIcon(FlatGUI.getImage22url(Color.black,currentPulseColor,15,FlatIcons.x16.SQUARE.getURL()));
				repaint();
				long l=(inverted)?100:100;
					
				try {Thread.sleep(l);}catch(Exception e) {}
			}
		}).start();
	}

	
	/**
	 * Marks every node changed on the event thread so the tree asks the renderer for sizes again.
	 * The flag lets only one worker run, so calls made during a refresh are dropped, not queued; a
	 * failing invokeAndWait is retried every 250 ms until it succeeds.
	 */
	public void	refreshNodes()	{
		
		if(!isRefreshingNodes) {
			isRefreshingNodes=true;
			new Thread(()->{
				boolean refreshed=false;
				while(!refreshed) {
					try {
						SwingUtilities.invokeAndWait(()->fireNodeChanged((DefaultMutableTreeNode) tree.getModel().getRoot()));
						refreshed=true;
					}catch (Exception ex) {
						try {Thread.sleep(250);}catch (Exception e) {}
					}
				}
				
				isRefreshingNodes=false;
			}).start();
		}
	}
	
	/**
	 * Children are reported before their parent, in post-order, across the whole subtree.
	 */
	private void fireNodeChanged(DefaultMutableTreeNode node) {
		
		if (node == null) return;
        DefaultTreeModel model=(DefaultTreeModel) tree.getModel();
        for (int i = 0; i < node.getChildCount(); i++) {
           DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node.getChildAt(i);
            this.fireNodeChanged( treeNode);
        }
        model.nodeChanged(node);
    }
	
	public List<NodeCheckedChangedListener> getNodeCheckedChangedListeners()	{	return lNodeCheckedChangedListeners;	}
	    
	public void removeNodeCheckedChangedListener(NodeCheckedChangedListener listener)	{		lNodeCheckedChangedListeners.remove(listener);	}
	
	public void addNodeCheckedChangedListener(NodeCheckedChangedListener listener)	{		lNodeCheckedChangedListeners.add(listener);		}
	
	/**
	 * Expands every row, then refreshes so the widths of cut labels are measured again.
	 */
	public void expand()
	{
		tree.expandAll();
		refreshNodes();
	}

	/**
	 * Returns the selected node's entry; a root still holding a bare FlatTreeFolder is wrapped in
	 * a new FlatTreeObject whose path and name are both the folder name. Null when nothing is
	 * selected.
	 */
	public FlatTreeObject getSelected()
	{
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

		if(selectedNode==null) return null;

		return (selectedNode.getUserObject() 	instanceof FlatTreeObject	)	? (FlatTreeObject)	selectedNode.getUserObject()
																				:	new FlatTreeObject(selectedNode.getUserObject(),
																						((FlatTreeFolder)selectedNode.getUserObject()).name	,
																						((FlatTreeFolder)selectedNode.getUserObject()).name	) ;

	}
	
	/**
	 * Collects the work objects of each selected non-folder entry, in the order getSelectionPaths
	 * gives, or an empty list when nothing is selected.
	 */
	public List<Object> getSelectedInnerObjects() 
	{
		TreePath[] lTreePath=tree.getSelectionPaths();
		
		List<Object> lObjects			=	new ArrayList<>();
		if(lTreePath!=null)
		{
			
			for(TreePath path:lTreePath) 
			{
				if(	path.getLastPathComponent() instanceof DefaultMutableTreeNode )
				{
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					if(node!=null)
					{
						FlatTreeObject pathObject 		= (FlatTreeObject) node.getUserObject();
						if(!(pathObject.getObject() instanceof FlatTreeFolder)) 
							lObjects.add(pathObject.getObject());
					}
				}
			}
		}
		
		return lObjects;
	}
	
	/**
	 * Null when nothing is selected, otherwise the selected entry's path.
	 */
	public String getSelectedPath() {
		
		Object obj=getSelected();
		if(obj!=null) {
			if(obj instanceof FlatTreeFolder) return (((FlatTreeFolder)obj).getPath()!=null)? ((FlatTreeFolder)obj).getPath() : ""  ;
			else 							  return ((FlatTreeObject)obj).getPath();
		}
		else return null;
	}

	/**
	 * Keeps only FlatTreeObject elements; any exception during the rebuild is swallowed.
	 */
	@Override
	public void reload(List<Object> lPathObject) {
		try {
			List<FlatTreeObject> lTreePathObjects = new ArrayList<>();
			
			for(Object obj:lPathObject) if(obj instanceof FlatTreeObject) lTreePathObjects.add(((FlatTreeObject)obj));
			
			this.reload(lTreePathObjects.toArray(new FlatTreeObject[0]));
		} catch (Exception e) {}
	}
	
	/**
	 * Replaces the whole entry array, storing it without copying, and rebuilds.
	 */
	public void reload(FlatTreeObject[] lPathObject)
	{
		this.lPathObject=lPathObject;
		
		this.reload();
	}

	/**
	 * Expansion and selection are saved as row indices before the rebuild and applied again after
	 * it, so they only match the same nodes when the rows keep their order. The root's user object
	 * is replaced by a FlatTreeObject wrapper here, so after the first reload every node holds
	 * one.
	 */
	@Override
	public void reload() {
		int[] selectionRows	=	tree.getSelectionRows();	
		String state		=	treeExpansionUtil.getExpansionState();
		
		super.reload();
		
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		root.removeAllChildren();
		root.setUserObject(new FlatTreeObject(new FlatTreeFolder(headerName),headerName));
		
		fill();
		
		treeExpansionUtil.setExpansionState(state);
		if(selectionRows.length>0) tree.setSelectionRows(selectionRows);
		
		refreshNodes();
	}
	
	/**
	 * A single entry is appended by copying into an array one longer; a List goes through
	 * reload(List), and any other type is ignored.
	 */
	@SuppressWarnings("unchecked")
	public void reload(Object obj) 
	{
		if(obj instanceof FlatTreeObject) 
		{
			FlatTreeObject[]newTreeObjects=new FlatTreeObject[this.lPathObject.length+1];
			for(int i=0; i<lPathObject.length;i++) 		newTreeObjects[i]=lPathObject[i];
			newTreeObjects[newTreeObjects.length-1]=(FlatTreeObject) obj;
			this.reload(newTreeObjects);
		}
		else if(obj instanceof List) 
		{
			List<Object> lObjects=(List<Object>) obj;
			this.reload(lObjects);
		}
	}
	
	
	/**
	 * Copies every entry except this one, compared by identity, into an array one shorter, so obj
	 * is expected in the array exactly once; any other type is ignored.
	 */
	public void remove(Object obj) 
	{
		if(obj instanceof FlatTreeObject) 
		{
			FlatTreeObject[]newTreeObjects=new FlatTreeObject[this.lPathObject.length-1];
			int pos=0;
			for(FlatTreeObject treePathObjet:lPathObject) 
			{
				if(treePathObjet!=obj) 		newTreeObjects[pos++]=treePathObjet;
			}
			this.reload(newTreeObjects);
		}
	}
	
	public void addNodeRenamedListener(NodeRenamedListener listener)	{		lNodeRenamedListener.add(listener);		}
	
	public void removeNodeRenamedListener(NodeRenamedListener listener)	{		lNodeRenamedListener.remove(listener);	}
	
	public List<NodeRenamedListener> getNodeRenamedListeners()	{	return lNodeRenamedListener;	}
	
	/**
	 * Null or empty input selects row 0. Otherwise each object is looked up by identity, those not
	 * found are skipped, and if none is found the selection stays as it was; the view scrolls to
	 * the first match.
	 */
	public void selectObjects(List<Object> lObject) {
		
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot(); 	
		
		if(lObject==null||lObject.isEmpty()) { tree.setSelectionRow(0); }
		else {
			List<TreePath> paths = new ArrayList<TreePath>();
			for(Object object : lObject) {
				TreePath path = findObjectTree(object);
				if(path != null) paths.add(path);
			}
			
			if(!paths.isEmpty()) {
				tree.setSelectionPaths(paths.toArray(new TreePath [paths.size()]));
				tree.scrollPathToVisible(paths.get(0));
			}
		}
	}
	
	/**
	 * Scans nodes in post-order, so children come before their parents, and returns the first node
	 * whose entry holds the very same object. A node whose user object is not a FlatTreeObject
	 * throws and is skipped.
	 */
	private TreePath findObjectTree(Object obj) {	
		@SuppressWarnings("unchecked")
		Enumeration<DefaultMutableTreeNode> e = (Enumeration) ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
		while (e.hasMoreElements()) {
			try {
				DefaultMutableTreeNode node = e.nextElement();
				if(node != null) {
					if(obj == ((FlatTreeObject) node.getUserObject()).getObject()) {
						return new TreePath(node.getPath());
					}
				}
			} catch (Exception e1) {}
		}
		return null;
	}
	
	
	private void fill() 
	{
		DefaultMutableTreeNode root 	= 	(DefaultMutableTreeNode)(tree.getModel().getRoot());
		folders(root);
	}
	
	
	/**
	 * Builds the "/" separated path of the node, leaving out the root.
	 */
	protected String getFolder(DefaultMutableTreeNode node)
	{
		String folder="";
		TreeNode[] treeNode=node.getPath();
		// Index 0 is the root and is skipped: root > A > B gives "A/B", and the root itself gives
		// "".
		for(int i=1;i<treeNode.length;i++)
		{
			if(i>1)	folder=folder+"/"+treeNode[i].toString();
			else	folder=folder+treeNode[i].toString();
		}
		return folder;
	}
	
	/**
	 * Returns the first node in post-order whose text equals s, ignoring case, so among equal
	 * names earlier branches and nodes below their parents win, and the root is checked last.
	 */
	protected DefaultMutableTreeNode findFolder(DefaultMutableTreeNode root, String s)
	{
		@SuppressWarnings("unchecked")
		Enumeration<DefaultMutableTreeNode> e = (Enumeration) root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = e.nextElement();
			if (node.toString().equalsIgnoreCase(s)) return node;
		}
		return null;
	}
	
	/**
	 * Same search as findFolder, but returns the path to the match.
	 */
	protected TreePath findFolderTreePath(DefaultMutableTreeNode root, String s)
	{
		@SuppressWarnings("unchecked")
		Enumeration<DefaultMutableTreeNode> e = (Enumeration) root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = e.nextElement();
			if (node.toString().equalsIgnoreCase(s)) return new TreePath(node.getPath());
		}
		return null;
	}
	
	/**
	 * Climbs the parents to the first Window; with no window ancestor it falls back to
	 * JOptionPane's root frame.
	 */
	private Window getWindow(Component com)
	{
		if(com==null)					return JOptionPane.getRootFrame();
		if(com instanceof Window)		return (Window) com;
		return getWindow(com.getParent());
	}
	
	
	
	
	
	/* ---------------------------------------------------+
	 *				COMPONENTS								  |
	 * ---------------------------------------------------+
	 */
	public static class	FlatTreeObject implements Serializable
	{
		/**
		 * Serialized snapshot of workObject taken by equalizeObjects; hasChanges and
		 * restoreChanges work against it.
		 */
		private byte[]originalObject;
		private Object workObject;
		private String path, name;
		/**
		 * Name and path as of the last snapshot.
		 */
		private String originalPath, originalName;
		
		/**
		 * Folder node that holds this entry's leaf, set when the tree is built; setName refreshes
		 * from it.
		 */
		private DefaultMutableTreeNode node;
		private FlatTree tree;
		
		
		/**
		 * Check state, read and written by the renderer's box, the mouse handler and nodeChecked.
		 */
		private boolean checked;
		
		public	FlatTreeObject(Object object, String name)
		{
			// A folder object lends its own path; any other object starts with an empty path.
			this(object, (object instanceof FlatTreeFolder) ?((FlatTreeFolder)object).getPath():null, name);
		}
		
		public	FlatTreeObject(Object object, String path, String name)
		{
			this.workObject=object;

			// A null path or name becomes an empty string at construction, so hasChanges can call
			// equals on them.
			this.path	=	(path==null)	?	""	:	path;
			this.name	=	(name==null)	?	""	:	name;
			
			// The snapshot is taken at construction, so a new entry reports no changes.
			this.equalizeObjects();
		}
		
		public	String	getName()		{	return name;}
		public String	getPath()		{	return path;}
		public Object	getObject()		{	return workObject;}
		
		/**
		 * Once the entry is placed in a tree, renaming refreshes the folder node that holds it and
		 * all of that node's children; an unplaced entry only changes its name.
		 */
		public	void	setName(String name)	{	this.name=name; 	fireNodeChanged(node);}
		public	void setPath(String path)		{	this.path=path;}
		/**
		 * Replacing the object also retakes the snapshot, which resets change tracking.
		 */
		public	void setObject(Object obj)		{	this.workObject = obj; this.equalizeObjects(); }
		
		public void setChecked(boolean checked)	{	this.checked=checked;	}
		

		/**
		 * Post-order nodeChanged over the subtree, using the tree recorded when the entry was
		 * placed.
		 */
		private	void	fireNodeChanged(DefaultMutableTreeNode node)	
		{
			if (node == null) return;
	        DefaultTreeModel model=(DefaultTreeModel) tree.getModel();
	        for (int i = 0; i < node.getChildCount(); i++) {
	           DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node.getChildAt(i);
	            this.fireNodeChanged( treeNode);
	        }
	        model.nodeChanged(node);
	    }
		
		
		/**
		 * Makes the current state the new baseline; if serialization fails, name and path are
		 * still updated but the previous byte snapshot stays.
		 */
		public void equalizeObjects() {
			try {
				this.originalName=name;
				this.originalPath=path;
				
				
				this.originalObject=Serialization.serialize(workObject);
			}catch (Exception e){}
		}
		
		
		/**
		 * True only when the snapshot deserializes to a non-null object of the work object's
		 * class; a null work object ends in a caught exception and false.
		 */
		public boolean canRestoreChanges() {
			try {
				Object obj=Serialization.deserialize(workObject.getClass(),this.originalObject);
				return (obj!=null);
			}catch (Exception e){}
			return false;
		}
		
		/**
		 * Restores only the object; name and path keep their current values.
		 */
		public void restoreChanges() { 
			if(this.canRestoreChanges()) {
				try {
					workObject=Serialization.deserialize(workObject.getClass(),this.originalObject);
				}catch (Exception e){}
			}
		}
		
		/**
		 * Compares name, then path, then the serialized bytes, and any exception counts as no
		 * change. Example: after setName("B") on an entry snapshotted as "A", the first test
		 * already reports a change.
		 */
		public boolean hasChanges() {
			try {
				boolean equal=true;
				
				if(!(this.name.equals(this.originalName))) equal=false;
				else if(!(this.path.equals(this.originalPath))) equal=false;
				else if(this.originalObject==null)	{ if(this.workObject!=null) equal=false;}
				else if(!Serialization.equals(this.originalObject,Serialization.serialize(this.workObject)))  equal=false;
				
				return !equal;
			}catch(Exception ex) {}
			return false;
		}
		
		
		
		/**
		 * The tree shows this as the node text, and getFolder joins it into paths.
		 */
		public String toString() {
			return name;
		}
		
	}

	/**
	 * Folder marker whose name is the node text and whose path is set by folders, the New menu
	 * item or the editor.
	 */
	public static class FlatTreeFolder 
	{
		private String name=null;
		private String path=null;


		public FlatTreeFolder(String name)
		{
			this.name=name;
		}

		public void setPath(String path) { this.path = path;	}
		public String getName() { return this.name; }


		public String getPath() { return this.path; }


		/**
		 * A null name shows as empty text.
		 */
		public String toString(){
			if(name != null) 	return name;
			else 				return "";
		}
	}
	
	
	/* ---------------------------------------------------+
	 *				VARIABLES								  |
	 * ---------------------------------------------------+
	 */
	public FlatTreeObject[] lPathObject=null;
	private TreeExpansionUtil treeExpansionUtil;
	private ImageIcon 	iconArrowOpen=null,
						iconArrowClose=null
						,iconNodeSquare;
	private String headerName=null;
	private FlatMenuItem 	menuItemRename, menuItemNew,
							menuItemExpandAll, menuItemCollapseAll;
	private FlatPopupMenu	popup;
	
	
	/**
	 * Guards refreshNodes so that at most one refresh worker runs.
	 */
	private boolean isRefreshingNodes;
	
	/**
	 * True while the folder editor is open; the renderer then returns live labels instead of drawn
	 * images.
	 */
	private boolean isEditingNode;
	
	private Color currentPulseColor; 
	private ImageIcon iconNodeSquareChanges;
	
		
	
	/* ---------------------------------------------------+
	 *				LISTENERS								  |
	 * ---------------------------------------------------+
	 */
	
	public	static abstract	class	NodeRenamedListener
	{
		/**
		 * Receives the FlatTreeObject built by the editor, after the model has stored it on the
		 * node.
		 */
		public	abstract void nodeRenamed(Object newValue);
	}
	
	public	interface	NodeCheckedChangedListener
	{
		/**
		 * Called once per node of a toggled subtree, parent first, with the new state.
		 */
		void nodeCheckedChanged(FlatTreeObject node, boolean newValue);
	}
	
	
	private List<NodeRenamedListener>					lNodeRenamedListener;
	private final List<NodeCheckedChangedListener>		lNodeCheckedChangedListeners = new ArrayList<NodeCheckedChangedListener>();
	
	
	
	/**
	 * Tree node that can show its full text in a floating label when the rendered text was cut or
	 * the row reaches near the right edge.
	 */
	private class MyDefaultMutableTreeNode extends DefaultMutableTreeNode
	{
		/**
		 * isMinimizedText is set when FakeLabelDrawer cuts the label and cleared at the start of
		 * each render; isShowingTooltip allows one tooltip per node at a time.
		 */
		private boolean isMinimizedText,isShowingTooltip;
		public MyDefaultMutableTreeNode(Object userObject)
		{
			super(userObject);
		}
		
		
		public void setMinimizedState(boolean minimized) {
			isMinimizedText=minimized;
		}
		
		
		/**
		 * Inclusive on every edge, unlike Rectangle.contains, so the far border counts as inside.
		 */
		private boolean isInsideRect(	Rectangle rect,	Point mouseCoord) { return mouseCoord.x >= rect.x && mouseCoord.x <= rect.x + rect.width && 
															  mouseCoord.y >= rect.y && mouseCoord.y <= rect.y + rect.height ;}
		
		
		
		/**
		 * getWidth and getLocationOnScreen here belong to the enclosing FlatTreeObjects component.
		 * After a 200 ms pause, a worker thread shows the tooltip only if the pointer is still
		 * over the row area. The label fades in over 50 steps of 0.02 opacity, stays while the
		 * pointer remains inside, then fades out and is disposed.
		 */
		public void launchToolTip(Rectangle rect) {
			if(	(isMinimizedText||((rect.width+rect.x+10)>getWidth())) && !isShowingTooltip	) 
            {
            	isShowingTooltip=true;
            	try
            	{
            		new Thread(()-> 
            		{
            			
            			try
            			{
            				Thread.sleep(200);
            				
            				Point	screenRectangleCoord 	=	new Point(rect.x,rect.y), 
            						mouseCoord				=	MouseInfo.getPointerInfo().getLocation();
            			
                    		SwingUtilities.convertPointToScreen(screenRectangleCoord, tree);
                    		Rectangle rectangleBounds = new Rectangle(screenRectangleCoord.x,screenRectangleCoord.y,rect.width,rect.height);
                			// The hover area reaches the component width less the row's x and 20
                			// px: a 300 px component with the row at x 40 gives 240 px.
                			rectangleBounds.width		=	getWidth()-rect.x-20;
                			
                    		if( isInsideRect(rectangleBounds,mouseCoord) )
                    		{
                    			/********************************* DRAW DIALOG OVER *********************************/
                    			JDialog dialog=new JDialog();
                    			dialog.setUndecorated(true);
                    			dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
                    			dialog.setFocusableWindowState(false);
                    			dialog.setAutoRequestFocus( false );
             					dialog.setResizable(false);
             					dialog.setAlwaysOnTop(true);
                    			
                    			dialog.setVisible(true);
                    			
            					FlatLabel labelTooltip=new FlatLabel(((FlatTreeObject)getUserObject()).getName());
            					
            					labelTooltip.setPreferredSize(new Dimension(labelTooltip.getStringWidth()+2,labelTooltip.getStringHeight()+2));
            					labelTooltip.getPreferredSize();
            					labelTooltip.getLook().colorBackground 	= 	new Color(255,255,229) ;
            					labelTooltip.getLook().colorForeground 	= 	new Color(185,122,87) ;
            					labelTooltip.getLook().borderThickness	=	1;
            					labelTooltip.getLook().border			=	true;
            					labelTooltip.getLook().opaque			=	true;
            					
            					labelTooltip.revalidate();
            					
            					dialog.setLayout(new BorderLayout());
            					dialog.add(labelTooltip,BorderLayout.CENTER);
            					dialog.setSize(labelTooltip.getPreferredSize());
            					dialog.revalidate();
            					
            					// Placed 25 px inside the component's right edge and raised from
            					// the row by the row height less 10.
            					dialog.setLocation(getLocationOnScreen().x+getWidth()-25,rectangleBounds.y-(rectangleBounds.height-10));
            					
            					dialog.setOpacity(0.0f);
                    			dialog.setVisible(true);
            					
            					for(int i=0;i<50;i++)
            					{
            						dialog.setOpacity(Math.min(1.0f,dialog.getOpacity()+0.02f));
            						Thread.sleep(1);
            					}
            					
            					while( isInsideRect(rectangleBounds,mouseCoord) )	mouseCoord	=	MouseInfo.getPointerInfo().getLocation();
            					
            					for(int i=0;i<50;i++)
            					{
            						dialog.setOpacity(Math.max(0.0f,dialog.getOpacity()-0.02f));
            						Thread.sleep(1);
            					}
            					
            					dialog.setVisible(false);
            					dialog.dispose();
            					// Clearing the flag lets the next hover start a new tooltip.
            					isShowingTooltip=false;
            					
                    		} else {
                    			isShowingTooltip=false;
                    		}
            			} catch (Exception ex1) {			isShowingTooltip=false; }
            		}).start();
            	} catch (Exception ex) {		isShowingTooltip=false;}
            } 
		}
		

	}
	
	
	
	
	
	
	
	/**
	 * Draws every cell through one of four shared labels, then flattens it into an image label
	 * and, in CHECK trees, prefixes a cached check box.
	 */
	public class MyTreeCellRenderer extends DefaultTreeCellRenderer
	{
		
		private FlatLabel node,leaf,nodeSelected,leafSelected;
		
		public MyTreeCellRenderer()
		{
			super();
			leaf=new FlatLabel();
			leaf.getLook().margin=new Insets(0,0,0,0);
			// Leaf labels use a font two sizes below the look's default.
			leaf.getLook().font=new Font(leaf.getLook().font.getName(),Font.PLAIN,leaf.getLook().font.getSize()-2);
			leaf.revalidate();
			leaf.setForeground(leaf.getForeground().brighter());
			
			leafSelected=new FlatLabel();
			leafSelected.getLook().margin=new Insets(0,0,0,0);
			leafSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			leafSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			leafSelected.getLook().font=new Font(leafSelected.getLook().font.getName(),Font.BOLD,leafSelected.getLook().font.getSize()-2);
			leafSelected.getLook().opaque=true;
			leafSelected.revalidate();
			
			node=new FlatLabel();
			node.getLook().margin=new Insets(0,0,0,0);
			
			node.setForeground(node.getForeground().darker());
			// Node labels take leafSelected's already reduced size, so leafSelected must be built
			// first.
			node.getLook().font=new Font(node.getLook().font.getName(),Font.PLAIN,leafSelected.getLook().font.getSize());
			node.revalidate();
			
			nodeSelected=new FlatLabel();
			nodeSelected.getLook().margin=new Insets(0,0,0,0);
			nodeSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			nodeSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			nodeSelected.getLook().opaque=true;
			nodeSelected.getLook().font=new Font(nodeSelected.getLook().font.getName(),Font.BOLD,leafSelected.getLook().font.getSize());
			nodeSelected.revalidate();
		}
		
		/**
		 * Leaf rows holding a non-folder entry get a leaf label with text that reflects changes;
		 * every other row gets a node label with an arrow for folders or a square otherwise.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,  boolean selected, boolean expanded,boolean isLeaf, int row,	boolean hasFocus)
		{
			FlatLabel component=null;
			
			DefaultMutableTreeNode treeNode=(DefaultMutableTreeNode)value;
			
			// Cleared on each render; truncation in FakeLabelDrawer sets it again if the text
			// still needs cutting.
			if(value instanceof MyDefaultMutableTreeNode) ((MyDefaultMutableTreeNode)value).setMinimizedState(false);
			
			if( isLeaf && treeNode.getUserObject() instanceof FlatTreeObject && 	!( ((FlatTreeObject)treeNode.getUserObject()).getObject() instanceof FlatTreeFolder)) 	component=(selected	&& isLeaf)	? leafSelected:leaf;
			else																													component=(selected)				? nodeSelected:node;
			
			
			
			/* Label of node */
			if(treeNode.getUserObject() instanceof FlatTreeObject	&& (component == leaf || component == leafSelected))
				setLabelText(component,value.toString(),treeNode);
			else
			{
				component.setText(value.toString()+"  ");
				if(treeNode.getUserObject() instanceof FlatTreeFolder || (treeNode.getUserObject() instanceof FlatTreeObject && ((FlatTreeObject)treeNode.getUserObject()).getObject() instanceof FlatTreeFolder ))
				{
					// A selected folder with no children shows the open arrow; otherwise the arrow
					// follows expansion.
					if(selected && isLeaf)  component.setIcon(iconArrowOpen);
					else
					{
						if(isLeaf)	component.setIcon((expanded)	? 	iconArrowOpen	: iconArrowClose);
						else		
						{
							component.setIcon((expanded)	? 	iconArrowOpen	: iconArrowClose);
							component.getLook().font.deriveFont(0);
						}
					}
				}
				else 			component.setIcon(iconNodeSquare);
			}
			
			// While editing, the live label is returned without being flattened into an image.
			if(isEditingNode) return getCheckComponent(component,treeNode.getUserObject());
			// With resizing on and a real row, the text is cut to the width left after the row's x
			// offset; otherwise the whole label is drawn as it is.
			return getCheckComponent(	(dynamicLabelResize && row>=0)	? 	FakeLabelDrawer.replaceIcon(component,getMaxNodeWidth(tree,row),treeNode) : FakeLabelDrawer.replaceIcon(component), treeNode.getUserObject());
		}
		
		/**
		 * Only CHECK trees with FlatTreeObject user objects get a box. Boxes are cached per user
		 * object by identity, since FlatTreeObject keeps Object's equals and hashCode, and each
		 * render syncs the box from checked; the panel is made 10 px wider than its preferred
		 * width.
		 */
		private	Component getCheckComponent(Component com, Object treePathObject) {
			
			if(type!=TREE_TYPE.NORMAL &&  treePathObject instanceof FlatTreeObject) {
				FlatCheckBox cbox=null;
				if(mapBoxes.containsKey(treePathObject)) { cbox=mapBoxes.get(treePathObject); }
				else 
				{
					cbox=new FlatCheckBox();
					cbox.getLook().opaque=false;
					cbox.revalidate();
					FlatCheckBox cboxFinal=cbox;
					cbox.addActionListener(evt->{ ((FlatTreeObject)FlatTreeObject.class.cast(treePathObject)).checked=cboxFinal.isSelected();  });
					
					mapBoxes.put(treePathObject,cbox);
				}
				
				cbox.setSelected(((FlatTreeObject)FlatTreeObject.class.cast(treePathObject)).checked);
				
				FlatPanel panel=new FlatPanel();
				panel.getLook().opaque=false;
				panel.setLayout(new BorderLayout());
				panel.add(cbox,BorderLayout.WEST);
				panel.add(com,BorderLayout.CENTER);
				panel.revalidate();
				panel.setPreferredSize(new Dimension(panel.getPreferredSize().width+10,panel.getPreferredSize().height));
				return panel;
			}
			
			return com;
		}
		
		/**
		 * While the pulse runs, entries with changes get the pulse icon and colour; all others get
		 * the square icon and the look's normal or selected foreground. hasChanges serializes the
		 * work object on each of these renders.
		 */
		protected void setLabelText(FlatLabel component, String message, DefaultMutableTreeNode treeNode) {
			if(runPulseThread && ((FlatTreeObject)treeNode.getUserObject()).hasChanges() ) 
			{
				component.setIcon(iconNodeSquareChanges);
				component.getLook().colorForeground	=	currentPulseColor ;
				component.setText(message);
				component.revalidate();
			}
			else 
			{
				component.setIcon(iconNodeSquare);
				component.getLook().font.deriveFont(0);
				component.getLook().colorForeground	= 	(component!=leaf)	? FlatGUI.lookDesign.getColor("textfield.color.selected.foreground")
																				: FlatGUI.lookDesign.getColor("textfield.color.foreground");
				
				component.setText(treeNode.toString());
				component.revalidate();
			}
		}
		
		/**
		 * Space from the row's left edge to the parent's width, never negative: a 300 px parent
		 * with the row at x 40 gives 260. A row with no bounds counts from 0.
		 */
		protected int getMaxNodeWidth(JTree tree, int row) {
			int margin=0;
			int xNodePosition		=	tree.getRowBounds(row)		!=	null		?	tree.getRowBounds(row).x	:	0;
			int currentTreeWidth	=	tree.getParent().getWidth();
			int availableSpace		=	currentTreeWidth-xNodePosition;
			
			return Math.max(0,availableSpace-margin);
		}
	}
	
	
	
	
	
	/* ---------------------------------------------------+
	 *				UTIL FOR CUSTOM TREE					  |
	 * ---------------------------------------------------+
	 */
	private class MyTreeCellEditor extends AbstractCellEditor implements TreeCellEditor
	{
		private FlatTextField textField;
		/**
		 * The folder being edited; getCellEditorValue renames it in place.
		 */
		private FlatTreeFolder myFolder=null;
		private DefaultMutableTreeNode treeNode=null;


		public MyTreeCellEditor()
		{
			super();
			textField=new FlatTextField();
		}

		/**
		 * The root gets null, and so do non-folder entries, because their cast fails inside the
		 * try. For a folder, the text field starts with the folder's name and is at least 25 px
		 * wide.
		 */
		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
		{
			try {
				treeNode=(DefaultMutableTreeNode)value;
				if(treeNode.getParent()==null) 	return null;
				else	myFolder	=	(FlatTreeFolder) ((FlatTreeObject)treeNode.getUserObject()).getObject();
				
				isEditingNode=true;
				textField.setText(myFolder.toString());
				textField.setPreferredSize(new Dimension(getCellWidth(textField),0));
				textField.revalidate();
				// Pressing Enter commits the edit and clears the editing flag.
				textField.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						fireEditingStopped();
						isEditingNode=false;
					}
				});

				return textField;
			} catch (Exception e) { return null; }
		}
		
		private int getCellWidth(FlatTextField textField) {
			return (textField!=null && textField.getStringWidth()>25) 	?	textField.getStringWidth()	:	25;
		}


		/**
		 * Writes the new name into the folder and rebuilds its path from the parent: under the
		 * root the path is the name alone, and renaming to "C" under "A/B" gives "A/B/C". The
		 * returned entry takes its snapshot now, so it reports no changes.
		 */
		public Object getCellEditorValue()
		{
			myFolder.name=textField.getText();
			String parentPath=getFolder((DefaultMutableTreeNode)treeNode.getParent());
			myFolder.setPath(parentPath.isEmpty() ? myFolder.name : parentPath+"/"+myFolder.name);
			return new FlatTreeObject(myFolder,myFolder.path,myFolder.name);
		}


		/**
		 * Mouse events never start editing; any other event, including a null one, does.
		 */
		public boolean isCellEditable(EventObject anEvent)
		{
			if (anEvent instanceof MouseEvent ) {					return false; }
			else																{	return true; }
		} 
	}
	
	
	
	/**
	 * Saves expanded rows as text such as "0,2,5," and expands them again in ascending order.
	 * Expanding a row only adds rows below it, so this brings back the saved state when the
	 * rebuilt tree has the same shape.
	 */
	private class TreeExpansionUtil {
		private final JTree tree;

		public TreeExpansionUtil(JTree tree) {
			this.tree = tree;
		}

		public String getExpansionState() {
			StringBuilder indexesAppended = new StringBuilder();
			for (int i = 0; i < tree.getRowCount(); i++)
				if (tree.isExpanded(i))
					indexesAppended.append(i).append(",");

			return indexesAppended.toString();
		}

		public void setExpansionState(String indexesString) {
			String[] lindexes = indexesString.split(",");
			for (String index : lindexes)
				if (!index.isEmpty()) {
					int row = Integer.parseInt(index);
					tree.expandRow(row);
				}

		}
	}
	
	
	/**
	 * Draws a label's icon and text into one image so that each row shows a fixed picture.
	 */
	private static class FakeLabelDrawer {
		
		public static FlatLabel replaceIcon(FlatLabel label)
		{
			int xDrawingPos=0;
			
			/** Draw image/text */
			BufferedImage myBufferedImage = new BufferedImage( label.getStringWidth(), label.getStringHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g2 = myBufferedImage.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
			
			// Fills with the label background, since the RGB image has no alpha.
			g2.setColor(label.getBackground());
			g2.fillRect(0, 0, myBufferedImage.getWidth(), myBufferedImage.getHeight());
			FontMetrics metrics = g2.getFontMetrics(label.getLook().font);
			
			if( label.getIcon()!=null)
			{
				label.getIcon().paintIcon(label, g2, 0, 0);
				// Text starts 10 px after the icon.
				xDrawingPos+=label.getIcon().getIconWidth()+10;
			}
			
			/** Draw text */
			g2.setFont(label.getFont());
			g2.setColor(label.getForeground());
			// The baseline centres the font height in the image: (imageHeight - fontHeight)/2 +
			// ascent.
			g2.drawString(label.getText(),xDrawingPos,(myBufferedImage.getHeight() - metrics.getHeight())/ 2	+ metrics.getAscent());
			g2.dispose();
	
			/** Return final result */
			FlatLabel outputLabel=new FlatLabel();
			// The returned label carries only the image, with no text and zero margins.
			outputLabel.getLook().margin=new Insets(0,0,0,0);
			outputLabel.setIcon(new ImageIcon(myBufferedImage));
			return outputLabel;
		}
		
		/**
		 * Drops one trailing character per pass, with "<EOS>" marking the cut, until the text fits
		 * or only the marker is left; the marker then becomes "...". Width is measured with the
		 * five-character marker in place, which is then swapped for the three dots. Example: if
		 * "Repor<EOS>" is the first to fit, "Reports" ends as "Repor...".
		 */
		public static FlatLabel replaceIcon(FlatLabel label, int maxWidth, DefaultMutableTreeNode node)
		{
			while(label.getStringWidth()>maxWidth 	&& 	!(label.getText().equals("<EOS>")))
				label.setText(minimizeString(label.getText(),node));
			
			label.setText(label.getText().replace("<EOS>", "..."));
			
			return replaceIcon(label);
		}
		
		/**
		 * Flags the node as cut, then removes the marker, drops one character and adds the marker
		 * back; empty text leaves only the marker, which ends the loop above.
		 */
		private static String minimizeString(String text, DefaultMutableTreeNode node)
		{
			if(node instanceof MyDefaultMutableTreeNode)	((MyDefaultMutableTreeNode)node).setMinimizedState(true);
			
			text = text.replace("<EOS>", "");
			int stringLength	=	(text!=null)	?	text.length()	:	0;

			if(stringLength> 0)		return text.substring(0, text.length()-1) + "<EOS>";
			else					return "<EOS>";
		}
	}
}
