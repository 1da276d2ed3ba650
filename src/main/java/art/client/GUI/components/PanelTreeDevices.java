/*
 * Shows the client's devices in a filterable, sortable tree whose labels and icons are coloured
 * from each device's live status and alarm state. The constructor builds icons, the
 * FlatTreeFilter, the renderer and the listeners, then fills the tree; reload(List) also appends
 * subarea, route, strategy and measurement-point branches under each area node. A right click
 * rebuilds a context menu from the current selection each time. Menu actions, the space key and
 * left clicks read the tree's selection when they run, and the centring request goes to any
 * FlatTreeDeviceListener registered on the tree.
 */
package art.client.GUI.components;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.dropdownmenu.DropDownManager;
import art.client.models.ModelVideoViewer;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTreeFilter;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.AreaConfiguration;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMeasurementPoint;
import art.library.model.devices.colors.area.configuration.AreaConfigurationRoute;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStrategy;
import art.library.model.devices.colors.area.configuration.AreaConfigurationSubarea;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree panel whose rendering depends on the device objects held in the nodes, so what it shows
 * changes with device state even when the tree itself is unchanged.
 */
public class PanelTreeDevices extends FlatPanel {
	/**
	 * Owns the JTree that every method here reads; it is created once in initialise.
	 */
	public FlatTreeFilter treeFilter=null;
	/**
	 * Arrow and square icons in the selected-text colour, used for area-configuration rows and for
	 * plain group rows.
	 */
	protected ImageIcon iconNodeRight;
	/**
	 * Indexed in step with DeviceGraphics.COLOR_STATUS, so entry i carries status colour i; the
	 * same holds for the Down and Square status arrays.
	 */
	protected ImageIcon[] iconNodeRightState;
	/**
	 * Indexed in step with DeviceGraphics.COLOR_ALARM, so entry i carries alarm colour i; the same
	 * holds for the Down and Square alarm arrays.
	 */
	protected ImageIcon[] iconNodeRightAlarm;
	protected ImageIcon iconNodeDown;
	protected ImageIcon[] iconNodeDownState;
	protected ImageIcon[] iconNodeDownAlarm;
	protected ImageIcon iconNodeSquare;
	protected ImageIcon[] iconNodeSquareState;
	protected ImageIcon[] iconNodeSquareAlarm;
	/**
	 * These flags are read each time reloadPopupMenu runs, so changing one only affects menus
	 * built afterwards.
	 */
	private boolean showCenterButton = true;
	private boolean showSelectButton = true;
	private boolean showVideoSharedButton = true;
	private boolean showMonitorButton = true;
	private boolean showVehicleManualRegistrationButton = true;
	/**
	 * A null header and an empty root name are passed on to FlatTreeFilter unchanged.
	 */
	public PanelTreeDevices(){
		this(null);
	}
	public PanelTreeDevices(String headerName) {
		this(headerName, "");
	}
	/**
	 * The tree is filled with the no-argument reload, which does not append the area branches that
	 * reload(List) adds.
	 */
	public PanelTreeDevices(String headerName, String rootname) {
		initialise(headerName, rootname);
		reload();
	}
	/**
	 * The renderer reads device state during painting, so repainting on each tick refreshes
	 * colours and counts without rebuilding the tree; any exception is ignored.
	 */
	public void timer(){
		try{
			repaint();
		}catch(Exception e){	
		}
	}
	/**
	 * Icons have to exist before the renderer is installed, because every cell paint looks them up
	 * by state or alarm index.
	 */
	private void initialise(String headerName, String rootname) {
		setLayout(new BorderLayout());
		iconNodeRight = new ImageIcon(
				FlatGUI.getImage22url(Color.black,
						FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"),
						15,
						Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png"))
				);
		iconNodeDown = new ImageIcon(
				FlatGUI.getImage22url(Color.black,
						FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"),
						15,
						Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png"))
				);
		iconNodeSquare = new ImageIcon(
				FlatGUI.getImage22url(Color.black,
						FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"),
						15,
						Resources.getResourceURL("data/art.client/icons/16x16/stop4.png"))
				);
		// Each array is sized to its colour table, so a device state or severity can be used
		// directly as an index.
		iconNodeRightState = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
		iconNodeDownState = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
		iconNodeSquareState = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
		for(int i=0;i<iconNodeRightState.length;i++){
			iconNodeRightState[i] = new ImageIcon(
					FlatGUI.getImage22url(Color.black,DeviceGraphics.COLOR_STATUS[i],15,Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
			iconNodeDownState[i] = new ImageIcon(
					FlatGUI.getImage22url(Color.black,DeviceGraphics.COLOR_STATUS[i],15,Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
			iconNodeSquareState[i] = new ImageIcon(
					FlatGUI.getImage22url(Color.black,DeviceGraphics.COLOR_STATUS[i],15,Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));	
		}		
		iconNodeRightAlarm = new ImageIcon[DeviceGraphics.COLOR_ALARM.length];
		iconNodeDownAlarm = new ImageIcon[DeviceGraphics.COLOR_ALARM.length];
		iconNodeSquareAlarm = new ImageIcon[DeviceGraphics.COLOR_ALARM.length];
		for(int i=0;i<iconNodeRightAlarm.length;i++){
			iconNodeRightAlarm[i] = new ImageIcon(
					FlatGUI.getImage22url(Color.black,DeviceGraphics.COLOR_ALARM[i],15,Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
			iconNodeDownAlarm[i] = new ImageIcon(
					FlatGUI.getImage22url(Color.black,DeviceGraphics.COLOR_ALARM[i],15,Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
			iconNodeSquareAlarm[i] = new ImageIcon(
					FlatGUI.getImage22url(Color.black,DeviceGraphics.COLOR_ALARM[i],15,Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
		}		
		//Panel principal con los datos de la pantalla
		treeFilter = new FlatTreeFilter(headerName, rootname);
		// Each criterion pairs translated labels with getter names in the same order; for example,
		// Type then Group is paired with getClassName then getGroup.
		treeFilter.addSortCriteria(new String[]{Shared.getMessage("Type"),Shared.getMessage("Group")}, new String[]{"getClassName","getGroup"});
		treeFilter.addSortCriteria(new String[]{Shared.getMessage("Group"),Shared.getMessage("Type")}, new String[]{"getGroup","getClassName"});
		treeFilter.addSortCriteria(new String[]{Shared.getMessage("Type")}, new String[]{"getClassName"});
		treeFilter.tree.setCellRenderer(new MyTreeCellRenderer());
		treeFilter.addListener(new MyFlatTreeListener());
		treeFilter.tree.addMouseListener(new MyMouseAdapter());
		add(treeFilter, BorderLayout.CENTER);
	}
	/**
	 * The area expansion has to run after treeFilter.reload, because it searches the freshly built
	 * tree for area nodes and adds children to them. Any failure in either step is swallowed,
	 * which can leave the tree without area branches.
	 */
	public void reload(List<Object> lobject){
		try{
			treeFilter.reload(lobject);
			reloadArea((List)Shared.model.modelDevices.getDevices(Area.class.getName()));
		}catch(Exception e){			
		}
	}
	private void reloadMultipleLevels(DefaultMutableTreeNode node, List<Device> ldevice){
		Iterator<Device> iterator = ldevice.iterator();
		while(iterator.hasNext()){
			Device device = iterator.next();
			List<Object> lareaNode = new ArrayList<Object>();
			getNodeOfObject((DefaultMutableTreeNode)treeFilter.tree.getModel().getRoot(), device, lareaNode);
			for(String group:device.getDeviceInformation().subgroups){
				DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(group);
				node.add(groupNode);
			}
		}
	}
	/**
	 * Every area that has a node in the tree receives four group nodes under its first matching
	 * node, in this order: Subareas, Routes, Strategies, Measurement points. An area with no node
	 * is skipped.
	 */
	private void reloadArea(List<Area> larea){
		if (larea==null)return;
		Iterator<Area> iterator = larea.iterator();
		while(iterator.hasNext()){
			Area area = iterator.next();
			AreaConfiguration configuration = area.getDeviceConfiguration();
			AreaConfigurationArea currentConfiguration = configuration.currentConfiguration;
			List<Object> lareaNode = new ArrayList<Object>();
			// The lookup uses equals on user objects, so it finds the node that holds this area
			// instance or an object equal to it.
			getNodeOfObject((DefaultMutableTreeNode)treeFilter.tree.getModel().getRoot(), area, lareaNode);
			if(lareaNode.size()>0){
				DefaultMutableTreeNode areaNode = (DefaultMutableTreeNode)lareaNode.get(0);
				DefaultMutableTreeNode rootNode = areaNode;
				fillAreaSubareas(currentConfiguration, rootNode, Shared.getMessage("Subareas"));
				fillAreaRoutes(currentConfiguration.lroute, rootNode, Shared.getMessage("Routes"));
				fillAreaStrategies(currentConfiguration.lstrategy, rootNode, Shared.getMessage("Strategies"));
				fillAreaMesurementPoints(currentConfiguration.lmeasurementPoint, rootNode, Shared.getMessage("Measurement points"));
			}
		}
	}
	/**
	 * Walks the tree depth first and collects every node whose user object equals the target. It
	 * does not descend below a match, but it keeps checking the match's siblings.
	 */
	private void getNodeOfObject(DefaultMutableTreeNode node, Object object, List<Object> lobjectNode){
		if(node.getUserObject().equals(object)){
			lobjectNode.add(node);
		}else{
			for(int i=0;i<node.getChildCount();i++){
				getNodeOfObject((DefaultMutableTreeNode)node.getChildAt(i), object, lobjectNode);
			}
		}
	}
	/**
	 * Each subarea appears twice under the group. The first copy is a wrapper that the renderer
	 * draws as a plain square row. The second copy is the raw configuration, which has its
	 * junctions as children and is drawn as a group with status counts.
	 */
	private void fillAreaSubareas(AreaConfigurationArea currentConfiguration, DefaultMutableTreeNode root, String groupName){
		List<AreaConfigurationSubarea> lconfiguration = currentConfiguration.lsubarea;
		DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
		root.add(groupNode);
		for(AreaConfigurationSubarea configuration:lconfiguration){
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(new MyAreaConfigurationSubarea(configuration));
			groupNode.add(child);
		}
		// For each junction, the device is looked up through the junction's controller. If the
		// lookup throws, the node falls back to the junction's name, so a bad reference still
		// produces a row.
		for(AreaConfigurationSubarea configuration:lconfiguration){
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
			groupNode.add(child);
			for(String junction: configuration.ljunction){
				DefaultMutableTreeNode child2;
				try{
					AreaConfigurationJunction junctionConfiguration = currentConfiguration.getJunction(junction);
					Device device = Shared.model.modelDevices.getDevice(junctionConfiguration.controller);
					child2 = new DefaultMutableTreeNode(device);
				}catch(Exception e){
					child2 = new DefaultMutableTreeNode(junction);
				}
				child.add(child2);
			}			
		}
	}
	/**
	 * The group node is added even when the list is empty, so the heading always appears;
	 * fillAreaStrategies and fillAreaMesurementPoints follow the same pattern.
	 */
	private void fillAreaRoutes(List<AreaConfigurationRoute> lconfiguration, DefaultMutableTreeNode root, String groupName){
		DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
		root.add(groupNode);
		for(AreaConfigurationRoute configuration:lconfiguration){
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
			groupNode.add(child);		
		}
	}
	private void fillAreaStrategies(List<AreaConfigurationStrategy> lconfiguration, DefaultMutableTreeNode root, String groupName){
		DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
		root.add(groupNode);
		for(AreaConfigurationStrategy configuration:lconfiguration){
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
			groupNode.add(child);		
		}
	}
	private void fillAreaMesurementPoints(List<AreaConfigurationMeasurementPoint> lconfiguration, DefaultMutableTreeNode root, String groupName){
		DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
		root.add(groupNode);
		for(AreaConfigurationMeasurementPoint configuration:lconfiguration){
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
			groupNode.add(child);		
		}
	}
	public void reload() {
		treeFilter.reload();		
	}
	/**
	 * Builds a new popup from the selection each time and installs it as the tree's leaf popup for
	 * Device. MyFlatTreeListener.popup relies on that installation when it shows getPopupLeaf
	 * afterwards.
	 */
	protected FlatPopupMenu reloadPopupMenu(List<Object> lselectedObject){
		FlatPopupMenu popup = new FlatPopupMenu();
		FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
		// The generic drop-down commands are added first, so they appear above every item added
		// below.
		DropDownManager.addDropDownCommands((List)lselectedObject, popup, window);
		// One selected object gets the Select and Center items plus type-specific items. Any other
		// count, including zero, gets only Center and, in some cases, shared commands.
		if(lselectedObject.size()==1){
			Object selectedObject = lselectedObject.get(0);
			FlatMenuItem menu1 = new FlatMenuItem();
			menu1.setText(Shared.getMessage("Select"));
			menu1.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The action reads the tree's last selected node when clicked, not the
						// object captured when the menu was built.
						DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeFilter.tree.getLastSelectedPathComponent();
						GuiManager.openDeviceWindowProperties((Device)selectedNode.getUserObject());
					}
				}
			);
			// The item is always built, but it is added to the menu only when its flag is on.
			if(showSelectButton)popup.add(menu1);
			FlatMenuItem menu2 = new FlatMenuItem();
			menu2.setText(Shared.getMessage("Center"));
			menu2.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						centrar();
					}
				}
			);
			if(showCenterButton)popup.add(menu2);
			if(selectedObject instanceof Device){
				Shared.model.modelCommands.addDropdownCommands(popup, (List<Object>)lselectedObject, window);
			}
			if(selectedObject instanceof Camera){
				Camera camera = (Camera)selectedObject;
				// The separator is added if either video flag is on, even though only the Monitor
				// item is added below.
				if(showMonitorButton || showVideoSharedButton){
					popup.addSeparator();
				}				
				FlatMenuItem menu3 = new FlatMenuItem();
				menu3.setText(Shared.getMessage("Monitor"));
				menu3.addActionListener(
					new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeFilter.tree.getLastSelectedPathComponent();
							Device device = (Device)selectedNode.getUserObject();
							try{
								// The viewer gets the current time in milliseconds as a string and
								// the device number zero-padded to four digits (number 7 becomes
								// "0007"), with the MONITOR mode.
								Shared.model.modelVideoViewer.startVideoViewer(String.valueOf(System.currentTimeMillis()), device.getDeviceInformation().getNumberFormatted("%1$04d"), ModelVideoViewer.MONITOR);
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					}
				);
				if(showMonitorButton)popup.add(menu3);
				Shared.model.modelDevices.existsDeviceOnAnyTranscoderSourceList(camera);
			}
			// For customs devices, the separator is added whatever the flag says; only the menu
			// item depends on showVehicleManualRegistrationButton.
			if(selectedObject instanceof Customs){
				popup.addSeparator();
				FlatMenuItem menu3 = new FlatMenuItem();
				menu3.setText(Shared.getMessage("Vehicle manual registration"));
				menu3.addActionListener(
					new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeFilter.tree.getLastSelectedPathComponent();
							GuiManager.newWindowVehicleManualRegistration((Customs)selectedNode.getUserObject());
						}
					}
				);
				if(showVehicleManualRegistrationButton)popup.add(menu3);
			}
		}else{
			// With several objects selected, only centring is offered by default.
			FlatMenuItem menu1 = new FlatMenuItem();
			menu1.setText(Shared.getMessage("Center"));
			menu1.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						centrar();
					}
				}
			);
			if(showCenterButton)popup.add(menu1);
			// Device commands are added only when every selected object is of the same device
			// type, as decided by hasSameTypeDevices.
			if(
					!lselectedObject.isEmpty() &&
					Shared.model.modelDevices.hasSameTypeDevices((List<Object>)lselectedObject)
			){
				Shared.model.modelCommands.addDropdownCommands(popup, (List<Object>)lselectedObject, window);
			}
		}
		treeFilter.tree.setPopupLeaf(popup, Device.class);		
		return popup;
	}
	/**
	 * Gathers the Device objects from all selected paths and skips group and configuration rows.
	 * It sends them to every tree listener that is a FlatTreeDeviceListener; with no selection it
	 * does nothing.
	 */
	protected void centrar(){
		TreePath[] treePaths = (TreePath[])treeFilter.tree.getSelectionPaths();
		if(treePaths==null)return;
		List<Object> ldevices = new ArrayList<Object>();
		for(TreePath treePath:treePaths){
			Object object = ((DefaultMutableTreeNode)treePath.getLastPathComponent()).getUserObject();
			if(object instanceof Device){
				ldevices.add((Device)object);
			}
		}
		for(FlatTreeListener listener:treeFilter.tree.getListeners()){
			if(listener instanceof FlatTreeDeviceListener){
				((FlatTreeDeviceListener)listener).center(ldevices);
			}
		}
	}	
	/**
	 * Selecciona un listado de objetos en el arbol
	 * Si el parametro es null o vacio se selecciona la primera fila
	 */
	public void selectDevices(List<Device> lDevice){
		DefaultTreeModel model = (DefaultTreeModel)treeFilter.tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
		// Row 0 is the first visible row, which is the root when the root is shown.
		if(lDevice==null || lDevice.isEmpty()){
			treeFilter.tree.setSelectionRow(0);
		}else{
			// Devices are matched by identifier, and any device that is not found is skipped. If
			// none are found, the current selection is left as it is; otherwise only the first
			// path found is scrolled into view.
			List<TreePath> paths = new ArrayList<TreePath>();
			for (Device device:lDevice){
				TreePath path = findDeviceTree(root,device.getIdentifier());
				if(path!=null){
					paths.add(path);
				}	
			}
			if(!paths.isEmpty()){
				treeFilter.tree.setSelectionPaths(paths.toArray(new TreePath[paths.size()]));
				treeFilter.tree.scrollPathToVisible(paths.get(0));
			}
		}
	}
	/**
	 * Returns the path of the first node, in post-order, whose Device identifier matches s without
	 * regard to case, or null if there is none.
	 */
	private TreePath findDeviceTree(DefaultMutableTreeNode root, String s) {
		Enumeration<DefaultMutableTreeNode> e = (Enumeration) root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			try{
				DefaultMutableTreeNode node = e.nextElement();
				// Nodes that do not hold a Device throw ClassCastException here. The catch treats
				// them as non-matches and the search continues.
				if(node!=null && s.equalsIgnoreCase(((Device)node.getUserObject()).getIdentifier())) {
					return new TreePath(node.getPath());
				}
			}catch(Exception e1){				
			}		    
		}
		return null;
	}
	/**
	 * Swing calls this renderer for every row, so the four labels are reused; each call overwrites
	 * their icon and text.
	 */
	protected class MyTreeCellRenderer extends DefaultTreeCellRenderer {
		private FlatLabel leaf;
		private FlatLabel leafSelected;
		private FlatLabel node;
		private FlatLabel nodeSelected;
		/**
		 * Leaf labels use a bold font one point smaller than the default; the selected variants
		 * are opaque so the selection background shows.
		 */
		public MyTreeCellRenderer(){         
			leaf = new FlatLabel();
			leaf.getLook().margin = new Insets(0,0,0,0);
			leaf.getLook().font = new Font(leaf.getLook().font.getName(),Font.BOLD,leaf.getLook().font.getSize()-1);
			leaf.revalidate();
			leafSelected = new FlatLabel();
			leafSelected.getLook().margin = new Insets(0,0,0,0);
			leafSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			leafSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			leafSelected.getLook().font = new Font(leafSelected.getLook().font.getName(),Font.BOLD,leafSelected.getLook().font.getSize()-1);
			leafSelected.getLook().opaque = true;
			leafSelected.revalidate();
			node = new FlatLabel();
			node.getLook().margin = new Insets(0,0,0,0);
			nodeSelected = new FlatLabel();
			nodeSelected.getLook().margin = new Insets(0,0,0,0);
			nodeSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			nodeSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			nodeSelected.getLook().opaque = true;
			nodeSelected.revalidate();
		}
		/**
		 * The label is chosen by leaf and selection state. The icon and text are then chosen by
		 * the type of the node's user object, checked in order: area items first, then devices,
		 * then everything else.
		 */
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
			FlatLabel component=null;
			if(isLeaf){
				component = selected?leafSelected:leaf;
			}else{
				component = selected?nodeSelected:node;				
			}
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			// The node's text is passed through Shared.getMessage, so group names such as "Routes"
			// are displayed translated.
			String valueMessage = Shared.getMessage(value.toString());
			// The raw AreaConfigurationSubarea is not listed here, so it falls to the last branch
			// and is drawn like a group with an arrow and status counts.
			if(
				node.getUserObject() instanceof Area ||
				node.getUserObject() instanceof MyAreaConfigurationSubarea ||
				node.getUserObject() instanceof AreaConfigurationRoute ||
				node.getUserObject() instanceof AreaConfigurationStrategy || 
				node.getUserObject() instanceof AreaConfigurationMeasurementPoint
			){
				component.setIcon(PanelTreeDevices.this.iconNodeSquare);
				component.setText(valueMessage);
			}else if(node.getUserObject() instanceof Device){
				Device device = (Device)node.getUserObject();
				component.setIcon(getIconDevice(device, isLeaf, expanded));
				setTextLeaf(component, valueMessage, node);
			}else{
				// Group rows show, for each status, how many devices below them have it.
				setLabelText(component, valueMessage, node);
				component.setIcon(expanded?PanelTreeDevices.this.iconNodeDown:PanelTreeDevices.this.iconNodeRight);
			}
			return component;
		}		
	}
	/**
	 * Devices other than VideoTranscoder show only their translated text.
	 */
	protected void setTextLeaf(FlatLabel component, String valueMessage, DefaultMutableTreeNode node){
		component.setText(valueMessage);
		if(node.getUserObject() instanceof  VideoTranscoder){
			setTextTranscoder(component, node);					
		}		
	}
	/**
	 * Appends two bold counts to the label: the disabled cameras in red, then the video sources
	 * minus the disabled ones in green. For example, 5 sources with 2 disabled shows 2 in red and
	 * 3 in green.
	 */
	protected void setTextTranscoder(FlatLabel component, DefaultMutableTreeNode node){
		VideoTranscoder transcoder = (VideoTranscoder)node.getUserObject();
		int sharedCameras = transcoder.getDeviceInformation().lvideoSource.size();
		int unsharedCameras = transcoder.getDeviceStatus().lcameraDisabled.size();
		// getRGB puts alpha in the top byte, so for an opaque colour the hex string has eight
		// digits; dropping the first two leaves an HTML colour such as #ff0000.
		String color = "#"+Integer.toHexString(Color.red.getRGB()).substring(2);
		String htmlText = "<html>"+component.getText();
		htmlText += "<b>";
		htmlText += "<font size=3 color="+color+">"+"&nbsp;&nbsp;"+unsharedCameras+"&nbsp;&nbsp;</font>";
		htmlText += "</b>";
		color = "#"+Integer.toHexString(Color.green.getRGB()).substring(2);
		htmlText += "<b>";
		htmlText += "<font size=3 color="+color+">"+"&nbsp;&nbsp;"+(sharedCameras-unsharedCameras)+"&nbsp;&nbsp;</font>";
		htmlText += "</b>";
		htmlText += "</html>";
		component.setText(htmlText);
	}
	/**
	 * For each status index i, counts the devices under the node whose status is i and appends the
	 * count in COLOR_STATUS[i] only when it is above zero. For example, 3 devices in status 0 and
	 * 1 in status 2 display as "3" and "1" in those two colours.
	 */
	protected void setLabelText(FlatLabel component, String message, DefaultMutableTreeNode node){
		String text = "<html>"+message;
		for(int i=0;i<DeviceGraphics.COLOR_STATUS.length;i++){
			int total = getNumberDevicesStatus(node, i);
			text += "<b>";
			if(total>0){
				String color = "#"+Integer.toHexString(DeviceGraphics.COLOR_STATUS[i].getRGB()).substring(2);				
				text += "<font size=3 color="+color+">"+"&nbsp;&nbsp;"+total+"&nbsp;&nbsp;</font>";
			}
			text += "</b>";
		}		
		text += "</html>";
		component.setText(text);
	}
	/**
	 * The state picks the icon shape. Leaves get a square, and other rows get a down arrow when
	 * expanded or a right arrow when collapsed. The colour is also chosen from the state, and the
	 * code takes a separate path when the state equals 3.
	 */
	protected ImageIcon getIconDevice(Device device, boolean leaf, boolean expanded){
		int state = device.getStatus();
		int alarm = device.getServerityAlarm();
		if(leaf){
			// When the state is 3, the alarm severity picks the icon. Severity 1 takes the
			// status-coloured icon at index 1, and any other severity takes the alarm-coloured
			// icon at that index.
			if(state==3){
				if(alarm==1){
					return iconNodeSquareState[alarm];
				}else{
					return iconNodeSquareAlarm[alarm];
				}
			}else{
				return iconNodeSquareState[state];
			}
		}else if(expanded){
			if(state==3){
				if(alarm==1){
					return iconNodeDownState[alarm];
				}else{
					return iconNodeDownAlarm[alarm];
				}
			}else{
				return iconNodeDownState[state];
			}
		}else{
			if(state==3){
				if(alarm==1){
					return iconNodeRightState[alarm];
				}else{
					return iconNodeRightAlarm[alarm];
				}
			}else{
				return iconNodeRightState[state];
			}
		}
	}
	/**
	 * Only the key and popup events trigger any action; the other callbacks are left empty.
	 */
	protected class MyFlatTreeListener extends FlatTreeListener{
		/**
		 * Pressing space centres on the selected devices, the same as the Center menu item.
		 */
		public void keyPressed(KeyEvent event){
			if(event.getKeyCode()==KeyEvent.VK_SPACE){
				centrar();
			}
		}
		public void dragDrop(Object object){}
		public void dragging(Object object){
		}		
		public void selected(List<Object> lobjectSelected){		
		}
		public void checked(){
		}
		/**
		 * The popup is rebuilt before it is shown, so it always matches the selection at the
		 * moment of the click.
		 */
		public void popup(List<Object> lselectedObject, Component component, MouseEvent event){
			reloadPopupMenu(lselectedObject);
			treeFilter.tree.getPopupLeaf().show(treeFilter.tree,event.getX(),event.getY());
		}
		public void tooltip(Object object, Component component, MouseEvent event){
		}
		public void doubleClick(Object object){			
		}
	}
	/**
	 * These setters only store the flags; menus that are already built keep their items.
	 */
	public void showCenterButton(boolean value){
		showCenterButton = value;
	}
	public void showSelectButton(boolean value){
		showSelectButton = value;
	}
	public void showVideoSharedButton(boolean value){
		showVideoSharedButton = value;
	}
	public void showMonitorButton(boolean value){
		showMonitorButton = value;
	}
	public void showVehicleManualRegistrationButton(boolean value){
		showVehicleManualRegistrationButton = value;
	}
	/**
	 * A left press on a row whose last selected node holds a Camera asks the video viewer to play
	 * it. Errors from that call are ignored.
	 */
	protected class MyMouseAdapter extends MouseAdapter{
		@Override
		public void mousePressed(MouseEvent e) {
			//Si se hace click sobre la unidad seleccionada
			if(SwingUtilities.isLeftMouseButton(e)){
				try{
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeFilter.tree.getLastSelectedPathComponent();
					if(selectedNode!=null && selectedNode.getUserObject() instanceof Camera){
						Shared.model.modelVideoViewer.playCamera((Camera)selectedNode.getUserObject());
					}
				}catch(Exception ex){
				}
			}
		}		
	}
	/**
	 * AtomicInteger serves as a mutable counter shared by the recursive calls and returned at the
	 * end.
	 */
	private int getNumberDevicesStatus(DefaultMutableTreeNode node, int status){
		AtomicInteger result = new AtomicInteger(0);
		getNumberDevicesStatus(node, status, result);
		return result.intValue();
	}	
	/**
	 * A device node is checked but its children are not, so devices nested under another device
	 * are not counted. A node that is neither a device nor has children adds nothing.
	 */
	private void getNumberDevicesStatus(DefaultMutableTreeNode node, int status, AtomicInteger result){
		if(node.getUserObject() instanceof Device){
			Device device = (Device)node.getUserObject();
			if(((DeviceStatus)device.getDeviceStatus()).status==status){
				result.set(result.get()+1);
			}
		}else if(node.getChildCount()>0){
			for(int i=0;i<node.getChildCount();i++){
				getNumberDevicesStatus((DefaultMutableTreeNode)node.getChildAt(i), status,result);
			}
		}
	}
	/**
	 * The wrapper shows the same text as the subarea, but its own type lets the renderer tell the
	 * first copy of a subarea from the second.
	 */
	private class MyAreaConfigurationSubarea{
		private AreaConfigurationSubarea subarea = null;
		public MyAreaConfigurationSubarea(AreaConfigurationSubarea subarea){
			this.subarea = subarea;
		}
		@Override
		public String toString(){
			return subarea.toString();
		}
	}	
}
