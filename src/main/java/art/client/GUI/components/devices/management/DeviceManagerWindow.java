package art.client.GUI.components.devices.management;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * Device management window
 * 
 */
public class DeviceManagerWindow extends ArticWindow{

	// Menu items 
	private FlatMenuItem menuReload = null;
	private FlatMenuItemCheck menuEdit = null;
	private FlatMenuItem menuPrint = null;
	private FlatMenuItem menuHelp = null;
	
	// Menu buttons
	private FlatButton buttonReload = null;
	protected FlatToggleButton buttonEdit = null;
	private FlatButton buttonPrint = null; 

	// Panel of devices to manage
	private PanelDeviceMainManagement panelDeviceManagement = null;
	
	// Components shown allways
	private List<Component> lDefaultComponents;

	/**
	 * Constructor
	 */
	public DeviceManagerWindow(){
		// Super
		super(Shared.configuration.getLocale());
		
		// Window icon
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/device_management.png"));
		// The same resource serves both as the window icon and as the frame image.
		setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/device_management.png"));
		// Window title
		setTitle(Shared.getMessage("Devices Management"));
		// Menu bar
		menuBar();
		// Menu buttons
		menuButtons();
		// WindowContent
		content();
		
		// Default components that will not lapse when a sub-panel is loaded
		setDefaultComponents();
		
		// Initial state
		reload();
	}

	/**
	 * Reload the panel
	 */
	public void reload(){
		// Reload device management panel
		if (panelDeviceManagement!=null){
			panelDeviceManagement.reload();
		}
	}

	/**
	 * Apply permissions
	 */
	public void grants(){
		// Without the general permission the window is only removed from permissions; super.grants
		// and the panel grants are not applied.
		if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.DeviceManagerWindow")){
			// Remove this window from the permissions
			GuiManager.removeWindowFromPermissions(this);
	
		}else{
			// Edit
			if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Modify")){
				// The edit menu item and the edit button are always added or removed together.
				menu.add(menuEdit);
				addButtonMenu(new FlatToggleButton[]{buttonEdit});
			}else{
				menu.remove(menuEdit);
				removeComponentMenu(buttonEdit);
			}
	
			// Rest
			super.grants();
			if (panelDeviceManagement!=null){
				panelDeviceManagement.grants();
			}
		}
	}

	/**
	 * Timer event actions. 
	 * All time consuming process related to the interaction between the user and the window must be put down here.
	 * Use invokeLater if needed.
	 * All critical process and interactions with the controller should be executed outside this timer method.
	 */
	public void timer(){
		// Execute this timer only when the window is shown
		if (isShowing()){
			// Parent action
			super.timer();
			
			// Panel action
			if (panelDeviceManagement!=null){
				// Runs only while the window is showing, since the check above wraps both timers.
				panelDeviceManagement.timer();
			}
		}
	}
	
	/**
	 * Set the state for editing content of this window
	 * 
	 * @param value	True to enable elements for edition and false to disable them
	 */
	public void edit(boolean value){
		if (panelDeviceManagement!=null){
			panelDeviceManagement.edit(value);
		}
	}
	
	/**
	 * Help action
	 */
	public void help(){
		if (panelDeviceManagement!=null){
			panelDeviceManagement.help();
		}
	}
	
	/**
	 * Print action
	 */
	public void print(){
		if (panelDeviceManagement!=null){
			panelDeviceManagement.help();
		}
	}

	/**
	 * Returns the buttonEdit.
	 * 
	 * @return FlatToggleButton
	 */
	public FlatToggleButton getEditButton(){
		return buttonEdit;
	}
	
	/**
	 * Indicate if a component is part of the default components
	 * 
	 * @param obj	Component to check
	 * @return	True if the object is part of default components
	 */
	public boolean isDefaultComponent(Object obj){
		return lDefaultComponents.contains(obj);
	}
	
	/**
	 * Add the current menu buttons to the default components
	 */
	private void setDefaultComponents(){
		// Records only what is in the button bar at this moment, so it runs after menuButtons;
		// lDefaultComponents is created in menuBar, which must run first.
		lDefaultComponents.addAll(Arrays.asList(getMenuButtons().getComponents()));
	}

	/**
	 * Add menu buttons of the same type
	 * 
	 * @param persistent	Whether the buttons are kept as default components
	 * @param buttons	Buttons to be added to the menu
	 */
	public void addButtonMenu(boolean persistent, AbstractButton ... buttons){
		
		// Add a button to the persistent list (if needed)
		if (persistent){
			for (Component com : buttons){
				lDefaultComponents.add(com);
			}
		}
		
		// Work with the buttons
		if (buttons[0].getClass().equals(FlatButton.class)){
			// The type is taken from the first button only and every element is cast to it. Exact
			// class match is used, so a subclass adds nothing, and an empty call throws
			// ArrayIndexOutOfBoundsException. The persistent list above is updated either way.
			for (Object obj : buttons){
				super.addButtonMenu((FlatButton)obj);
			}
		}else if (buttons[0].getClass().equals(FlatToggleButton.class)){
			for (Object obj : buttons){
				super.addButtonMenu((FlatToggleButton)obj);
			}
		}
	}

	/**
	 * Menu items
	 */
	private void menuBar(){
		
		// Default components
		lDefaultComponents = new ArrayList<Component>();

		// Reload
		menuReload = new FlatMenuItem();
		menuReload.setText(Shared.getMessage("&Reload"));
		menuReload.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				reload();
			}
		});

		// Edit
		menuEdit = new FlatMenuItemCheck();
		menuEdit.setText(Shared.getMessage("&Edit"));
		menuEdit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// Keep the edit button in sync
				buttonEdit.setSelected(menuEdit.isSelected());
				// Edit current devices
				edit(menuEdit.isSelected());
			}
		});

		// Help
		menuHelp = new FlatMenuItem();
		menuHelp.setText(Shared.getMessage("&Help"));
		menuHelp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				help();
			}
		});

		// Menu items
		menu.add(menuReload);
		menu.add(menuHelp);
		menu.add(menuEdit);
		menu.addSeparator();
	}

	/**
	 * Menu buttons
	 */
	private void menuButtons(){

		// Reload
		buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				reload();
			}
		});

		// Edit
		buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// Keep the edit menu item in sync
				menuEdit.setSelected(buttonEdit.isSelected());
				// Edit current devices
				edit(menuEdit.isSelected());
			}
		});

		// Buttons
		addButtonMenu(true, buttonReload);
		// Persistent, so Reload and Edit count as default components for isDefaultComponent.
		addButtonMenu(true, buttonEdit);
		// Separator
		addButtonSeparator();
	}

	/**
	 * Content of the window
	 */
	private void content(){
		
		// Panel to manage devices (all devices separated by classes)
		panelDeviceManagement = new PanelDeviceMainManagement(this);
		setContent(panelDeviceManagement);
		
		addWindowListener(new WindowAdapter(){

			// The device changes monitor starts when the window is first opened, not in the
			// constructor.
			public void windowOpened(WindowEvent e){
				// Prepare timer for devices changes
				panelDeviceManagement.startDeviceChangesMonitor();
			}

			public void windowClosing(WindowEvent e){
				removeAll();
			}
		});
	}
}
