package art.client.GUI.components.devices.management;

import art.client.GUI.components.PanelTreeFolderObjects.MyFolder;
import art.client.GUI.components.PanelTreeFolderObjects.MyTreePathObject;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Generic device management panel
 * 
 */
public abstract class AbstractPanelDeviceManagement extends FlatTabbedPane{
	
	private static final boolean SHOW_ONLY_EXISTING_DEVICES = false;

	// Class of the device to manage
	private Class deviceClass;

	// Device icon
	private URL deviceIcon;
	
	// Parent components
	protected MapTileGeneral parentMap;
	protected FlatSplitPane parentSplit;
	
	// New , current and remove devices of the selected class 
	private List<MyTreePathObject> lCurrentDevices;
	private List<MyTreePathObject> lNewDevices;
	private List<MyTreePathObject> lRemoveDevices;
	
	// Current selected object
	private MyTreePathObject selectedPath;
	
	// Tabs of inner panels
	private LinkedHashMap<String, JPanel> mInnerTabs;

	// Name of the potential methods to manage the enable or disable panels
	protected HashMap<JPanel, String[]> mMethodNames;
	
	// Current editing state
	private boolean isEditing;

	/**
	 * Generic constructor
	 * 
	 * @param deviceClass			Class of the device to manage
	 * @param map					Parent map
	 * @param parentSplitPane		Split panel containing the current panel
	 */
	public AbstractPanelDeviceManagement(Class deviceClass, MapTileGeneral map, FlatSplitPane parentSplitPane){
		this.deviceClass = deviceClass;
		this.parentMap = map;
		this.parentSplit = parentSplitPane;
		deviceIcon = getDeviceIcon();
		reload();
	}

	/**
	 * Reload the current panel (device lists and objects)
	 */
	public void reload(){
		
		// Start objects
		lNewDevices = new ArrayList<MyTreePathObject>();
		// Lists are rebuilt rather than cleared, so pending additions and removals are dropped;
		// discardChanges relies on this.
		lRemoveDevices = new ArrayList<MyTreePathObject>();
		lCurrentDevices = new ArrayList<MyTreePathObject>();
		
		// Objects
		for (Device device : Shared.model.modelDevices.getDevices(deviceClass.getName())){
			// Name of the object
			MyTreePathObject pathObject = new MyTreePathObject(Serialization.clone(device),
					Shared.getMessage(device.getClass().getName()) + 
					((device.getGroup()!=null && !device.getGroup().equals(""))?"/"+device.getGroup():""),
					device.toString());
			// Add to the list
			lCurrentDevices.add(pathObject);
		}
		
		// No current devices
		if (lCurrentDevices.size()<1){
			// Create an initial folder without objects
			MyFolder myFolder = new MyFolder(Shared.getMessage(deviceClass.getName()));
			// Placeholder folder so the class still has a node when it has no devices; its path is
			// just the localized class name.
			myFolder.setPath(myFolder.getName());
			lCurrentDevices.add(new MyTreePathObject(myFolder, myFolder.getName()));
		}
		
		// Initial visible device type, without overriding user decisions
		if (!parentMap.data.visibleDevicesTypes.containsKey(deviceClass.getCanonicalName())){
			// Adds an entry only when none exists, so a visibility choice already stored for this
			// class survives a reload.
			parentMap.data.visibleDevicesTypes.put(deviceClass.getCanonicalName(), new FlatMenuItemCheck());
		}
	}
	
	/**
	 * Remove a device
	 * 
	 * @param treePathObject	Tree path of the object to remove
	 */
	public void removeDevice(MyTreePathObject treePathObject){
		// Remove from current list
		lCurrentDevices.remove(treePathObject);
		
		// A device added and removed before saving just leaves lNewDevices, so saveChanges issues
		// no delete for something it never saved.
		if (lNewDevices.contains(treePathObject)){
			// Remove the object if is a new one from the new list
			lNewDevices.remove(treePathObject);
			
		}else{
			// Put the object in the remove list (for not new ones)
			lRemoveDevices.add(treePathObject);
		}
	}
	
	/**
	 * Whether this class has changed or not
	 * 
	 * @return	True in case of have changed or false in other case
	 */
	public boolean hasChanges(){
		// Additions or removals decide at once; per-object changes are checked only when there are
		// none.
		if ((lNewDevices.size()>0) || (lRemoveDevices.size()>0)){
			// Changes: new or remove some object
			return true;
		}else{
			// Any object with changes?
			for (MyTreePathObject pathObject : lCurrentDevices){
				if (pathObject.hasChanges()){
					// Yes!
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Create the general information panel of the device
	 * 
	 * @param device	Device to get the information from
	 */
	protected void createGeneralInformationTable(Device device){
		
		// General information
		DeviceInformation information = device.getDeviceInformation();
		// Get the list of available symbols
		List<String> lsymbolName = Shared.model.modelDevices.getSymbolsNames(device.getClass().getName());
		// Components names
		String[] lComponentNames = {
				Shared.getMessage("Number"),
				Shared.getMessage("Name"),
				Shared.getMessage("Group"),
				Shared.getMessage("Location"),
				Shared.getMessage("Direction"),
				Shared.getMessage("Municipality"),
				Shared.getMessage("Road"),
				Shared.getMessage("Kilometric point"),
				Shared.getMessage("Latitude"),
				Shared.getMessage("Longitude"),
				Shared.getMessage("Owner"),
				Shared.getMessage("Maintainer"),
				Shared.getMessage("Symbol")
		};
		// pos indexes lComponentNames: each block uses it twice and post-increments on the third
		// call, so the blocks must stay in the array's order; it ends at 13, well inside byte
		// range.
		byte pos = 0;
		// General information panel
		FlatTableInput tableInputInformation = new FlatTableInput(200);
		// This name is both the tab title and the mInnerTabs key.
		tableInputInformation.setName(overrideDefaultInformationPanel());
		// Number
		tableInputInformation.addNumericTextField(lComponentNames[pos], 0.0, 0.0);
		tableInputInformation.setValue(lComponentNames[pos], information.number);
		// The string must match the DeviceInformation field name the input is bound to.
		tableInputInformation.setField(lComponentNames[pos++], information, "number");
		// Name
		tableInputInformation.addTextField(lComponentNames[pos]);
		tableInputInformation.setValue(lComponentNames[pos], information.name);
		tableInputInformation.setField(lComponentNames[pos++], information, "name");
		// Group
		tableInputInformation.addTextField(lComponentNames[pos]);
		tableInputInformation.setValue(lComponentNames[pos], information.group);
		tableInputInformation.setField(lComponentNames[pos++], information, "group");
		// Location
		tableInputInformation.addTextField(lComponentNames[pos]);
		tableInputInformation.setValue(lComponentNames[pos], information.location);
		tableInputInformation.setField(lComponentNames[pos++], information, "location");
		// Direction
		tableInputInformation.addTextField(lComponentNames[pos]);
		tableInputInformation.setValue(lComponentNames[pos], information.direction);
		tableInputInformation.setField(lComponentNames[pos++], information, "direction");
		// Municipality
		tableInputInformation.addTextField(lComponentNames[pos]);
		tableInputInformation.setValue(lComponentNames[pos], information.municipality);
		tableInputInformation.setField(lComponentNames[pos++], information, "municipality");
		// Road
		tableInputInformation.addTextField(lComponentNames[pos]);
		tableInputInformation.setValue(lComponentNames[pos], information.road);
		tableInputInformation.setField(lComponentNames[pos++], information, "road");
		// Kilometric point
		tableInputInformation.addTextField(lComponentNames[pos]);
		tableInputInformation.setValue(lComponentNames[pos], information.kilometricPoint);
		tableInputInformation.setField(lComponentNames[pos++], information, "kilometricPoint");
		// Latitude
		tableInputInformation.addNumericTextField(lComponentNames[pos], 0.0, 0.0);
		tableInputInformation.setValue(lComponentNames[pos], information.latitude);
		tableInputInformation.setField(lComponentNames[pos++], information, "latitude");
		// Longitude
		tableInputInformation.addNumericTextField(lComponentNames[pos], 0.0, 0.0);
		tableInputInformation.setValue(lComponentNames[pos], information.longitude);
		tableInputInformation.setField(lComponentNames[pos++], information, "longitude");
		// Owner
		tableInputInformation.addTextField(lComponentNames[pos]);
		tableInputInformation.setValue(lComponentNames[pos], information.owner);
		tableInputInformation.setField(lComponentNames[pos++], information, "owner");
		// Maintainer
		tableInputInformation.addTextField(lComponentNames[pos]);
		tableInputInformation.setValue(lComponentNames[pos], information.maintainer);
		tableInputInformation.setField(lComponentNames[pos++], information, "maintainer");
		// Symbol/Icon
		tableInputInformation.addComboBox(lComponentNames[pos], lsymbolName);
		tableInputInformation.setValue(lComponentNames[pos], information.symbol);
		tableInputInformation.setField(lComponentNames[pos++], information, "symbol");

		// Add it to the list
		mInnerTabs.put(tableInputInformation.getName(), tableInputInformation);
	}

	/**
	 * Get the class of this panel
	 * 
	 * @return	Class of the managed devices
	 */
	public Class getDeviceClass(){
		return deviceClass;
	}
	
	/**
	 * Get a object instance for the class of the device to manage (using the Empty String constructor)
	 * 
	 * @return	Device object instance with default information and no components
	 */
	private Device getNewDeviceInstance(){
		try{
			// Reflection needs a public constructor taking one String; any failure (no such
			// constructor, abstract class, throwing constructor) becomes null, and getNewDevice
			// then returns null with all lists untouched.
			return (Device)deviceClass.getConstructor(String.class).newInstance("");
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * Get the current devices of the class managed by this panel
	 * 
	 * @return	Array with the current tree path objects
	 */
	public Object[] getCurrentClassDevices(){
		// Order follows insertion: loaded devices first, then ones created in this session.
		return lCurrentDevices.toArray();
	}
	
	/**
	 * Get a new object of the current class of items, adding it to the inner list
	 * 
	 * @return	New path object with the device
	 */
	public MyTreePathObject getNewDevice(){
		Device newDevice = getNewDeviceInstance();
		if (newDevice!=null){
			// Creation timestamp
			newDevice.getDeviceInformation().setCreationTimestamp(System.currentTimeMillis());
			// Path
			String[] pathFields = this.selectedPath.getPath().split("/");
			// Requires a current selection, since selectedPath is dereferenced. The group is the
			// path minus its first segment: "Cameras/North/A1" gives "North/A1", and "Cameras"
			// alone gives "".
			String group = "";
			if (pathFields.length>1){
				for (int i=1;i<pathFields.length;i++){
					group += (i>1?"/":"") + pathFields[i];
				}
			}
			// New path object
			MyTreePathObject treePathObject = new MyTreePathObject(
					newDevice,
					Shared.getMessage(newDevice.getClass().getName()) + 
					((group!=null && !group.equals(""))?"/"+group:""),
					Shared.getMessage(newDevice.getClass().getName()) + " - " +
					newDevice.getDeviceInformation().getCreationTimestamp());
			// New group
			newDevice.getDeviceInformation().group = group;
			((DeviceInformation)newDevice.getDeviceInformation()).name = treePathObject.getName();
			// New coordinates (current location on the map)
			newDevice.getDeviceInformation().latitude = parentMap.data.latitude;
			// Identifier is the localized class name, a dash and the current milliseconds, e.g.
			// "Camera-12345".
			newDevice.getDeviceInformation().setIdentifier(Shared.getMessage(newDevice.getClassName()) + "-" + System.currentTimeMillis());
			newDevice.getDeviceInformation().longitude = parentMap.data.longitude;
			// Add the device to the list
			lCurrentDevices.add(treePathObject);
			// Add the device to the new list
			lNewDevices.add(treePathObject);
			// Return the object
			return treePathObject;
		}
		return null;
	}
	
	/**
	 * Get a button to add a new device of the class managed by this panel
	 * 
	 * @param listener	Action listener of the button
	 * @return	Flat button with the listener
	 */
	public FlatButton getNewDeviceButton(ActionListener listener){
		// Menu item new device
		FlatButton buttonNewDevice = new FlatButton(Shared.getMessage("New") + " " + 
				Shared.getMessage(deviceClass.getName()).toLowerCase());
		buttonNewDevice.setName(deviceClass.getName());
		buttonNewDevice.addActionListener(listener);
		if (deviceIcon!=null){
			buttonNewDevice.setIcon(deviceIcon);
		}
		buttonNewDevice.setPreferredSize(new Dimension(buttonNewDevice.getStringWidth(), 0));
		
		return buttonNewDevice;
	}
	
	/**
	 * Save changes of the current panel
	 */
	public void saveChanges(){
		if (hasChanges()){

			// Save all new devices
			for (MyTreePathObject treePathObject : lNewDevices){
				Device	device = (Device)treePathObject.getObject();
				
				// Add to model
				try{
					// A model failure is swallowed; the device is still sent to saveDevice.
					Shared.model.modelDevices.setDevices(new Device[]{device});
				}catch(Exception exception){
					// Ignored
				}
				
				// Save to database
				Invokes.saveDevice(device);
			}
			
			// Save all device changes
			for (MyTreePathObject treePathObject : lCurrentDevices){
				// Device
				if (treePathObject.hasChanges()){
					// Only the information of the model's device is replaced, so a device with
					// this identifier must already be registered in the model.
					Device device = (Device)treePathObject.getObject();
					
					// Set new information to the object
					((Device)Shared.model.modelDevices.getDevice(device.getIdentifier())).information = device.getDeviceInformation();
					
					// Save it
					Invokes.saveDevice(device);
				}
			}
			
			// Remove all devices from the model
			for (MyTreePathObject treePathObject : lRemoveDevices){
				// Removed from the local model first, then deleted on the server.
				Device device = (Device)treePathObject.getObject();
				// Remove from model and server
				Shared.model.modelDevices.removeDevices(device.getIdentifier());
				Invokes.deleteDevice(device);
			}
			// Remove from the list
			lCurrentDevices.removeAll(lRemoveDevices);
			
			// Reset inner lists
			lNewDevices.clear();
			// After clearing, hasChanges depends only on per-object changes.
			lRemoveDevices.clear();
			
		}
	}
	
	/**
	 * Discard all changes made to the panel
	 */
	public void discardChanges(){
		// Reload
		reload();
	}
	
	/**
	 * Show the panel for creating devices or edit the existing ones.
	 * 
	 * @param treePathObject	Selected tree path object
	 */
	public void selected(MyTreePathObject treePathObject){
		
		// Original state change
		boolean previusChanges = (treePathObject!=null) && treePathObject.hasChanges();
		
		// Place the panel in the split
		if (parentSplit.getTopComponent()!=null){
			parentSplit.remove(parentSplit.getTopComponent());
		}
		parentSplit.setTopComponent(this);
		parentSplit.revalidate();
		parentSplit.repaint();
		
		if ((treePathObject!=null) && (treePathObject.getObject() instanceof Device)){
			
			// Remove tabs
			removeAll();
			// Old tabs are dropped and mInnerTabs rebuilt for the newly selected device.
			revalidate();
			
			// Prepare tabs
			mInnerTabs = new LinkedHashMap<String, JPanel>();
			
			// Add default inner panels
				// General information panel
			createGeneralInformationTable((Device)treePathObject.getObject());
			
			// Add inner panels from the current device
			for (JPanel panel : createDeviceTabs((Device)treePathObject.getObject())){
				// Keys are tab titles: a device tab named like an existing one replaces its panel
				// but keeps its place, and the information tab always comes first.
				mInnerTabs.put(panel.getName(), panel);
			}

			// Add all panels to the tabs
			for (String key : mInnerTabs.keySet()){
				// FlatTableInput panels are added through their scroll pane.
				addTab(key, mInnerTabs.get(key) instanceof FlatTableInput ?
					(	(FlatTableInput)mInnerTabs.get(key)	).getScrollPane() :
					mInnerTabs.get(key)
					);
			}
			
			// Add the markers in the map
			// - Device
			Device device = (Device)treePathObject.getObject();
			// The map is restricted to this single device, which is also selected; deselected
			// resets this with an empty list.
			parentMap.setDevicesAllowed(Arrays.asList(new Device[]{device}));
			// - Selected device
			parentMap.selectDevices(Arrays.asList(new Device[]{device}));
			
		}else{
			// Hide
			deselected();
		}
		
		// Remember
		selectedPath = treePathObject;
		
		// Set the edition state
		edit(isEditing);

		// Update map
		parentMap.revalidate();
		// If the object showed no changes before this call but does now, the change came from
		// building the tabs here, so equalizeObjects below resets the baseline and merely
		// selecting a device never counts as an edit.
		parentMap.repaint();
		
		// Change state?
		if ((!previusChanges) && (treePathObject!=null) && (treePathObject.hasChanges())){
			
			// Equalize changes with the current model (send the first copy for future changes)
			treePathObject.equalizeObjects();
		}
	}
	
	/**
	 * Reset panel when the object is deselected
	 */
	public void deselected(){
		// Reset current selected path
		selectedPath = null;
		
		// Remove panel
		if (parentSplit.getTopComponent()==this){
			// Acts only while this panel is the top component, so deselecting a panel that is not
			// shown leaves the split and map as they are.
			parentSplit.remove(this);
			parentSplit.revalidate();
			parentSplit.repaint();

			// Remove devices from map
			parentMap.setDevicesAllowed(new ArrayList<Device>());
			parentMap.deselectDevices();
		}
		
	}

	/**
	 * Enable or disable the panels of the inner tabs depending of the user can edit or not
	 * 
	 * @param isEditing	Whether is editing or not
	 */
	public void edit(boolean isEditing){
		
		// Remember
		this.isEditing = isEditing;
		
		// Before any selection this only stores the flag; selected later applies it by calling
		// edit(isEditing).
		if ((selectedPath!=null) && (mInnerTabs!=null)){
			
			// Get the potential vector of method names
			HashMap<JPanel, String[]> mMethodNames = getEditMethods();
			
			for (JPanel panel : mInnerTabs.values()){
				// Get the method to use (and the method names)
				String[] lMethodName = mMethodNames!=null?mMethodNames.get(panel):null;
				// An empty name array is treated the same as no entry.
				if ((lMethodName!=null) && (lMethodName.length>0)){
					// Try to invoke method
					try{
						for (String methodName : lMethodName){
							// Methods run in the listed order; if one is missing or throws, the
							// rest are skipped and the whole panel falls back to the recursive
							// enable, even after earlier methods ran.
							panel.getClass().getMethod(methodName, boolean.class).invoke(panel, isEditing);
						}
					}catch (Exception exception){
						// Invoke enable/disable for each component
						applyPanelStateRecursively(panel, isEditing);
					}
					
				}else{
					// Invoke enable/disable for each component
					applyPanelStateRecursively(panel, isEditing);
				}
			}
		}
	}
	
	/**
	 * Apply the enable or disable state to all components of the panel
	 * 
	 * @param com	Panel to enable or disable
	 * @param editable	State to enable (or disable if false)
	 */
	private void applyPanelStateRecursively(JComponent com, boolean editable){
		// Exception: flat table
		if (com instanceof FlatTableInput){
			((FlatTableInput)com).setEditable(editable);
		}else{
			// Enabling or disabling
			com.setEnabled(editable);
		}
		// Each inner component
		for (Component innerCom : com.getComponents()){
			// FlatTableInput gets setEditable instead of setEnabled, but its children are still
			// visited; non-Swing children are toggled without descending into them.
			if (innerCom instanceof JComponent){
				applyPanelStateRecursively((JComponent)innerCom, editable);
			}else{
				innerCom.setEnabled(editable);
			}
		}
	}
	
	/**
	 * Get the default information panel name
	 * 
	 * @return	Information tab title (I18N)
	 */
	protected final String overrideDefaultInformationPanel(){
		// Final, so subclasses cannot change the information tab title.
		return Shared.getMessage("Information");
	}
	
	/**
	 * Get the correct icon of the device to manage
	 * 
	 * @return	Device icon
	 */
	protected abstract URL getDeviceIcon();
	
	/**
	 * Create the tabs for the inner panel of the device to manage
	 * 
	 * @param device	Device used to create the tabs
	 * @return	Tab list with the main tabs to show
	 */
	protected abstract JPanel[] createDeviceTabs(Device device);
	
	/**
	 * Get a map relating each panel with the names of its methods (taking one boolean parameter)
	 * to invoke when enabling/disabling the panel.
	 * For example: <br/><br/>
	 * Object.getMethod("selectListener", boolean.class).invoke(panel, true);<span style="color: #ff0000;">//Enable</span><br/>
	 * Object.getMethod("selectListener", boolean.class).invoke(panel, false);<span style="color: #ff0000;">//Disable</span>
	 * @return Map relating each panel with methods
	 */
	protected HashMap<JPanel, String[]> getEditMethods(){
		// The panel will enable or disable using default invokes
		return null;
	}
}
