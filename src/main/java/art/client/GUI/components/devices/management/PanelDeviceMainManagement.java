/*
 * Builds the device-management screen: a tree of device folders on the left, and on the right a
 * vertical split with an empty top half above a map. During construction it creates one
 * AbstractPanelDeviceManagement for each registered panel class, passing each the same map and
 * right split pane, and keys each panel by the device class it reports. A tree selection is routed
 * to the panel for the selected object's class, and that type's new-device toolbar button is
 * created the first time it is needed. Save, reload and edit toggling go to every panel, and
 * startDeviceChangesMonitor polls all panels once a second to enable the save button. The window
 * is cast to DeviceManagerWindow in several places, so any other ArticWindow fails with a
 * ClassCastException.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.Device;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class PanelDeviceMainManagement extends ArticPanel
{
	private ArticWindow window;
	private PanelTreeFolderObjects treeObjects;
	private MapTileGeneral map;
	private FlatSplitPane splitPaneRight;
	private ActionListener buttonNewDeviceListener;
	private FlatButton buttonSave;
	/**
	 * Maps each device class, as returned by a panel's getDeviceClass(), to the panel that manages
	 * it; filled only through MyCustomHashMap.put.
	 */
	private MyCustomHashMap mDevicePanel;
	/**
	 * New-device buttons cached per device class; each is created on the first selection of its
	 * class and hidden again on every later selection change.
	 */
	private HashMap<Class, FlatButton> mButtonCreateDevices;

	
	public PanelDeviceMainManagement(ArticWindow window) 
	{
		this.window = window;
		
		// initialise must run before events, because events registers listeners on treeObjects and
		// the tree only exists once initialise has built it.
		initialise();
		events();
	}
	
	private void initialise()
	{
		mDevicePanel = new MyCustomHashMap();
		mButtonCreateDevices = new HashMap<Class, FlatButton>();
		
		// split pane left-right (main)
		FlatSplitPane mainSplitPane = new FlatSplitPane();
		
		// main panel left
		FlatPanel panelLeft = new FlatPanel();
		
		// device objects
		treeObjects = new PanelTreeFolderObjects(Shared.getMessage("Devices"));
		treeObjects.enableDynamicLabelResize(false);
		treeObjects.enablePulseOnChanges(true);
		treeObjects.enableEditOptions(false);
		treeObjects.enableTooltip(true);
		
		// panel left
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(treeObjects, BorderLayout.CENTER);
		
		// split pane rigth (map, panel)
		splitPaneRight = new FlatSplitPane();
		
		FlatPanel panel_right_bottom = new FlatPanel();
		
		// map instance
		map = new MapTileGeneral(window, new OSM())
		{
			protected void doubleClick(MouseEvent e) {}
			protected void showMenu(MouseEvent e) {}
			protected void showMenuDevice(int absoluteX, int absoluteY) {}
		};
		map.setOperation((byte) 1);
		map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude, Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
		map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
		map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
		map.setZoomMin(Shared.configuration.gis.map.zoomMin);
		map.setZoomMax(Shared.configuration.gis.map.zoomMax);
		map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
		// A zero minimum size lets the split dividers shrink the map area all the way down.
		map.setMinimumSize(new Dimension(0, 0));
		
		panel_right_bottom.setLayout(new BorderLayout());
		panel_right_bottom.add(map, BorderLayout.CENTER);
		
		splitPaneRight.setBorder(new EmptyBorder(0,0,0,0));
		splitPaneRight.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// The top side starts empty; splitPaneRight is handed to every device panel through
		// MyCustomHashMap.put.
		splitPaneRight.setLeftComponent(null);
		splitPaneRight.setBottomComponent(panel_right_bottom);
		splitPaneRight.setDividerLocation(0.5);
		splitPaneRight.setOneTouchExpandable();
		
		// main split pane
		mainSplitPane.setBorder(new EmptyBorder(0,0,0,0));
		mainSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		mainSplitPane.setLeftComponent(panelLeft);
		mainSplitPane.setRightComponent(splitPaneRight);
		mainSplitPane.setDividerLocation(0.35f);
		mainSplitPane.setOneTouchExpandable();
		
		// save button
		buttonSave = new FlatButton(Shared.getMessage("Save"));
		// Hidden until edit(true) shows it; startDeviceChangesMonitor controls whether it is
		// enabled.
		buttonSave.setVisible(false);
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				save();
			}
		});
		
		// all device panels
		mDevicePanel = new MyCustomHashMap();
		// Registration must follow the creation of map and splitPaneRight, because each panel's
		// constructor receives both. A class without a (MapTileGeneral, FlatSplitPane)
		// constructor, or one whose construction throws, is silently left out. If two panels
		// report the same device class, the later one replaces the earlier.
		mDevicePanel.put(PanelDeviceManagementVms.class);
		mDevicePanel.put(PanelDeviceManagementEru.class);
		mDevicePanel.put(PanelDeviceManagementEtd.class);
		mDevicePanel.put(PanelDeviceManagementPoi.class);
		mDevicePanel.put(PanelDeviceManagementUps.class);
		mDevicePanel.put(PanelDeviceManagementLpr.class);
		mDevicePanel.put(PanelDeviceManagementMura.class);
		mDevicePanel.put(PanelDeviceManagementMeteo.class);
		mDevicePanel.put(PanelDeviceManagementJetFan.class);
		mDevicePanel.put(PanelDeviceManagementCamera.class);
		mDevicePanel.put(PanelDeviceManagementBarrier.class);
		mDevicePanel.put(PanelDeviceManagementParking.class);
		mDevicePanel.put(PanelDeviceManagementVehicle.class);
		mDevicePanel.put(PanelDeviceManagementGeographicArea.class);
		mDevicePanel.put(PanelDeviceManagementVideoTranscoder.class);
		mDevicePanel.put(PanelDeviceManagementVentilationZone.class);
		mDevicePanel.put(PanelDeviceManagementSegment.class);
		mDevicePanel.put(PanelDeviceManagementSemaphore.class);
		mDevicePanel.put(PanelDeviceManagementAsf.class);
		mDevicePanel.put(PanelDeviceManagementPvv.class);
		mDevicePanel.put(PanelDeviceManagementSos.class);
		mDevicePanel.put(PanelDeviceManagementPa.class);
		mDevicePanel.put(PanelDeviceManagementApplication.class);
		mDevicePanel.put(PanelDeviceManagementAnemometer.class);
		mDevicePanel.put(PanelDeviceManagementNo.class);
		mDevicePanel.put(PanelDeviceManagementCo.class);
		mDevicePanel.put(PanelDeviceManagementOpacimeter.class);
		mDevicePanel.put(PanelDeviceManagementRoute.class);
		mDevicePanel.put(PanelDeviceManagementLightStud.class);
		mDevicePanel.put(PanelDeviceManagementJunctions.class);
		mDevicePanel.put(PanelDeviceManagementSignalsBoard.class);
		mDevicePanel.put(PanelDeviceManagementRedEnforcement.class);
		mDevicePanel.put(PanelDeviceManagementBollard.class);
		mDevicePanel.put(PanelDeviceManagementCustoms.class);
		mDevicePanel.put(PanelDeviceManagementRTZ32.class);
		
		// add buttons to window menu bar
		window.addButtonSeparator();
		((DeviceManagerWindow)window).addButtonMenu(true, buttonSave);
		
		setLayout(new BorderLayout());
		add(mainSplitPane, BorderLayout.CENTER);
		
		revalidate();
		repaint();
	}

	@Override 
	public void reload()
	{
		if (mDevicePanel != null)
		{
			// Every panel reloads first, so that getCurrentClassDevices returns fresh data; the
			// tree is then rebuilt once from the devices of all panels together.
			for(AbstractPanelDeviceManagement abstractPanelDeviceManagement : mDevicePanel.values())
			{
				abstractPanelDeviceManagement.reload();
			}

			List<Object> lTreePathObject = new ArrayList<Object>();
			for(AbstractPanelDeviceManagement abstractPanelDeviceManagement : mDevicePanel.values())
			{
				lTreePathObject.addAll(Arrays.asList(abstractPanelDeviceManagement.getCurrentClassDevices()));
			}
			treeObjects.reload(lTreePathObject);
		}
	}
	
	private void save()
	{
		// Every panel saves its own pending changes. The following reload then refreshes the
		// panels and rebuilds the tree from the saved state.
		for(AbstractPanelDeviceManagement abstractPanelDeviceManagement : mDevicePanel.values())
		{
			abstractPanelDeviceManagement.saveChanges();
		}
		
		reload();
	}
	
	private void restoreMenuState()
	{
		JToolBar menuButtons = window.getMenuButtons();
		List<Component> lRemoveComponents = new ArrayList<Component>();
		
		// Any toolbar component that DeviceManagerWindow does not report as a default is
		// collected, such as the per-type new-device buttons. The collected components are removed
		// afterwards, and the toolbar is laid out again only if something was removed.
		for(Component com : menuButtons.getComponents())
		{
			if (((DeviceManagerWindow)window).isDefaultComponent(com) == false)
			{
				lRemoveComponents.add(com);
			}
		}
		for(Component com : lRemoveComponents)
		{
			menuButtons.remove(com);
		}
		
		if (lRemoveComponents.size() > 0)
		{
			menuButtons.revalidate();
			menuButtons.repaint();
		}
	}
	
	/**
	 * Initialize all events of all class objects components.
	 */
	private void events()
	{
		// tree events
		treeObjects.addListener(new FlatTreeListener() 
		{
			public void selected(final List<Object> listObjects)
			{
				// configure edition menu buttons
				restoreMenuState();

				// Starts from a clean toolbar; the button for the resolved class is shown again
				// below.
				for(FlatButton button : mButtonCreateDevices.values())
				{
					button.setVisible(false);
				}
				
				// Only the first selected object is used, even when several are selected.
				if ((listObjects != null) && (listObjects.size() > 0) && (listObjects.get(0) != null))
				{
					Class currentClass = null;

					// get first object type selected
					if (((PanelTreeFolderObjects.MyTreePathObject)listObjects.get(0)).getObject() instanceof Device)
					{
						currentClass = ((Device)((PanelTreeFolderObjects.MyTreePathObject)listObjects.get(0)).getObject()).getClass();
					}
					else
					{
						String classFromPath = ((PanelTreeFolderObjects.MyTreePathObject)listObjects.get(0)).getPath().split("/")[0];
						for(Class deviceClass : mDevicePanel.keySet())
						{
							if (Shared.getMessage(deviceClass.getName()).equals(classFromPath) == true)
							{
								currentClass = deviceClass;
								break;
							}
						}
					}
					
					// update some PanelDevice(s)
					if (currentClass != null)
					{
						// get current tab panel
						AbstractPanelDeviceManagement abstractPanelDeviceManagement = mDevicePanel.get(currentClass);
						if (abstractPanelDeviceManagement != null)
						{
							// get button for current tree selection
							FlatButton newDeviceButton = mButtonCreateDevices.get(currentClass);
							
							// get new button and show it
							if (newDeviceButton == null)
							{
								// Created once per class. All of these buttons share
								// buttonNewDeviceListener, which events() assigns after this
								// listener is registered, so it is set before any selection can
								// arrive.
								newDeviceButton = abstractPanelDeviceManagement.getNewDeviceButton(buttonNewDeviceListener);
								mButtonCreateDevices.put(currentClass, newDeviceButton);
								((DeviceManagerWindow)window).addButtonMenu(true, mButtonCreateDevices.get(currentClass));
							}
							// New-device buttons are shown only while the window's edit toggle is
							// selected.
							newDeviceButton.setVisible(((DeviceManagerWindow)window).getEditButton().isSelected());

							// select object on tab
							abstractPanelDeviceManagement.selected((PanelTreeFolderObjects.MyTreePathObject)listObjects.get(0));
						}
						// The divider moves to 60% whenever a class is resolved, even if no panel
						// is registered for that class.
						splitPaneRight.setDividerLocation(0.6);
					}
				}
				else
				{
					// An empty selection, a null list or a null first element makes every panel
					// deselect.
					for(AbstractPanelDeviceManagement abstractPanelDeviceManagement : mDevicePanel.values())
					{
						abstractPanelDeviceManagement.deselected();
					}
				}
			}
			
			public void checked() {}
			public void dragDrop(Object object) {}
			public void dragging(Object object) {}
			public void doubleClick(Object object) 
			{
				// Folder nodes are ignored; only device nodes open the properties window.
				if (((PanelTreeFolderObjects.MyTreePathObject)object).getObject() instanceof Device)
				{
					GuiManager.openDeviceWindowProperties((Device)((PanelTreeFolderObjects.MyTreePathObject)object).getObject());
				}
			}
			public void popup(List<Object> lselectedObject, Component component, MouseEvent event)
			{
			}
			public void tooltip(Object object, Component component, MouseEvent event)
			{
			}
			public void keyPressed(KeyEvent event) 
			{
				// The Delete key works only in edit mode. The node leaves the tree first, and then
				// the panel for the device's runtime class drops it. The selection is cleared
				// whether or not anything was deleted.
				if (((DeviceManagerWindow)window).getEditButton().isSelected() == true)
				{
					if (event.getKeyCode() == KeyEvent.VK_DELETE)
					{
						PanelTreeFolderObjects.MyTreePathObject selectedObject = treeObjects.getSelected();
						if (selectedObject != null)
						{
							if (selectedObject.getObject() instanceof Device)
							{
								treeObjects.remove(selectedObject);
								mDevicePanel.get(selectedObject.getObject().getClass()).removeDevice(selectedObject);
							}
						}
						treeObjects.tree.clearSelection();
					}
				}
			}
		});

		// add new device button
		buttonNewDeviceListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				try
				{
					// The button's name must hold a fully qualified device class name that
					// Class.forName can resolve. Any failure, including a class with no registered
					// panel, is swallowed without a message.
					String className = ((FlatButton)e.getSource()).getName();
					AbstractPanelDeviceManagement abstractPanelDeviceManagement = mDevicePanel.get(Class.forName(className));
					
					if (abstractPanelDeviceManagement != null)
					{
						PanelTreeFolderObjects.MyTreePathObject treePathObject = abstractPanelDeviceManagement.getNewDevice();
						if (treePathObject != null)
						{
							// The new object is added to the tree and then selected, so the user
							// lands on it right away.
							treeObjects.reload(treePathObject);
							treeObjects.selectObjects(Arrays.asList(treePathObject.getObject()));
						}
					}
				}
				catch(Exception ex)
				{
					
				}
			}
		};
	}

	/**
	 * Thread that enables the save button while there are pending changes and refreshes the map.
	 */
	public void startDeviceChangesMonitor()
	{
		new Thread()
		{
			public void run()
			{
				// The loop stops once the panel no longer has a window ancestor, that is, once it
				// has been removed from its window. Exceptions, including interruptions of the
				// sleep, are swallowed and the loop goes on.
				while(SwingUtilities.getWindowAncestor(PanelDeviceMainManagement.this) != null)
				{
					try
					{
						// if there is at least one panel device with changes pending of save, enable save button
						boolean changes = false;
						// The check stops at the first panel with unsaved changes; one such panel
						// is enough to enable Save.
						for(AbstractPanelDeviceManagement abstractPanelDeviceManagement : mDevicePanel.values())
						{
							if (abstractPanelDeviceManagement.hasChanges() == true)
							{
								changes = true;
								break;
							}
						}
						
						buttonSave.setEnabled(changes);
						// The map's timer is also ticked here, once per pass of about one second.
						map.timer();
						
						Thread.sleep(1000);
						
					}
					catch(Exception e)
					{
					}
				}
			}
		}.start();
	}

	@Override
	public void grants() {
		
	}

	@Override
	public void help() {
		
	}

	@Override
	public void timer() {
		
	}

	@Override
	public void print() {
		
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}

	/**
	 * Leaving edit mode with pending changes asks once. Any response other than 0 re-selects the
	 * edit toggle and aborts. Response 0 discards the changes through reload, and the loop then
	 * breaks.
	 */
	public void edit(boolean edit)
	{
		for(AbstractPanelDeviceManagement abstractPanelDeviceManagement : mDevicePanel.values())
		{
			if ((edit == false) && (abstractPanelDeviceManagement.hasChanges() == true))
			{
				int response = FlatDialog.showDialog(window, Shared.getMessage("Confirm"), Shared.getMessage("There are pending changes, do you want to discard them?"), true, (byte) 1);
				if (response != 0)
				{
					((DeviceManagerWindow)window).getEditButton().setSelected(true);
					return;
				}
				
				reload();
				break;
			}
		}

		for(AbstractPanelDeviceManagement abstractPanelDeviceManagement : mDevicePanel.values())
		{
			// Every panel follows the new mode, whichever panel caused the prompt.
			abstractPanelDeviceManagement.edit(edit);
		}
		
		// After the mode changes, the first tree listener is fed the current selection again, so
		// the new-device button appears or hides to match the new mode.
		buttonSave.setVisible(edit);
		((FlatTreeListener)treeObjects.getListeners().get(0)).selected(Arrays.asList(new Object[]{treeObjects.getSelected()}));
	}

	/**
	 * A HashMap whose put(Class) builds the panel by reflection and files it under the device
	 * class that the panel reports, not under the panel class. Because it is an inner class, it
	 * reads the enclosing map and splitPaneRight, which must already be set.
	 */
	@SuppressWarnings("serial")
	private class MyCustomHashMap extends HashMap<Class, AbstractPanelDeviceManagement>
	{
		/**
		 * Add device class to map.
		 */
		@SuppressWarnings("unchecked")
		public void put(Class panelDeviceClass)
		{
			try
			{
				// execute constructors of panels and add them to the map
				Constructor abstractPanelCtor = panelDeviceClass.getConstructor(MapTileGeneral.class, FlatSplitPane.class);
				AbstractPanelDeviceManagement abstractPanel = (AbstractPanelDeviceManagement)abstractPanelCtor.newInstance(map, splitPaneRight);
				if (abstractPanel != null)
				{
					// Keyed by getDeviceClass(), which is what tree selection and device deletion
					// later use to look up the panel.
					super.put(abstractPanel.getDeviceClass(), abstractPanel);
				}
			}
			catch(Exception e)
			{
			}
		}
	}
}
