/*
 * Edits one user's per-device alarm display settings, with a device tree on the left and, on the
 * right, a quick-configuration tab and a detail tab. Checking devices fills the quick table with
 * the alarms those devices share by name. Selecting one row loads the settings form, and each form
 * change is written into the working list lalarms for every selected alarm on every checked
 * device, adding entries as needed. lalarms holds deep clones of the baseline lalarmsOriginal, and
 * hasChanges compares the two to toggle the window's save button. setUsers and setUserAlarms must
 * run before editing or saving.
 */
package art.client.GUI.components.window.permissions.management.devices;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeSelection;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.permissions.management.UpdatePermissionsListener;
import art.client.controllers.ControllerTransactions;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatColorPicker;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopup;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.colorpicker.model.ColorModel;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserAlarmConfiguration;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.tutor.Procedure;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Owns the editing state shared by the inner panels and listeners: the working list, the baseline,
 * the selected user and the edit flag. The inner classes read and change these fields directly, so
 * they all work on the same lists.
 */
public class PanelAlarmsDeviceManagement extends ArticPanel
{
	/** Toast shows dynamic messages to the user. */
	protected FlatToast toast;
	/**
	 * Working copy changed by the form and the detail table. Entries are keyed by device
	 * identifier plus alarm name, and setUserAlarms and clearChanges rebuild it from deep clones
	 * of the baseline.
	 */
	private List<UserAlarmConfiguration> lalarms;
	/**
	 * Baseline that the working list is compared against. It wraps the array given to
	 * setUserAlarms, and after a successful save it becomes a shallow copy of lalarms.
	 */
	private List<UserAlarmConfiguration> lalarmsOriginal;
	/**
	 * Rows of the quick-configuration table, rebuilt from scratch by each checked() call. They
	 * serve as templates carrying alarm names and descriptions and are not entries of lalarms.
	 */
	private List<UserAlarmConfiguration> lcheckedAlarmsFromModel;
	private FlatSplitPane split = new FlatSplitPane(1);
	private PanelTreeSelection panelTree = null;
	private List<ArticPanel> lPanel = new ArrayList<ArticPanel>();
	private PanelAlarms panelAlarms;
	/**
	 * Procedure button placed in the settings form; the quick table's selection listener hands it
	 * the selected rows.
	 */
	private PanelAlarmsDeviceManagement.MyButtonPopup myButtonPopup;
	/**
	 * Edit-mode flag set by setEditable and read by setTableInputAlarmsConfiguration to decide
	 * whether the form becomes editable.
	 */
	private boolean editable;
	/**
	 * User that save writes to; only setUsers sets it, so save needs that call first.
	 */
	private User userSelected;
	private List<ModifiedUserAlarmConfiguration> lModifiedAlarmsConfiguration;
	
	/**
	 * initialise must run first because it creates panelAlarms, which the reload below then
	 * refreshes for whatever devices are checked.
	 */
	public PanelAlarmsDeviceManagement(ArticWindow window)
	{
		super(window);
		
		initialise();
		
		panelAlarms.reload();
	}
	
	/**
	 * Builds the device tree and the alarm panels, installs the tree listener whose checked()
	 * drives the quick table, and lays both out in the split pane.
	 */
	private void initialise()
	{
		toast = new FlatToast();
		panelAlarms = new PanelAlarms();
		panelTree = new PanelTreeSelection();
		// Dynamic filter
		panelTree.treeFilter.setListener(new MyFlatTreeListener());
		// delete the outside panel
		panelTree.setPreferredSize(new Dimension(0, 0));
		lModifiedAlarmsConfiguration = new ArrayList<ModifiedUserAlarmConfiguration>();

		split.setPreferredSize(new Dimension(350, 0));
		split.setOneTouchExpandable();
		split.setDividerLocation(0.4d);
		split.setLeftComponent(panelTree);
		split.setRightComponent(panelAlarms);
		
		setLayout(new BorderLayout());
		add(split, BorderLayout.CENTER);
	}
	
	public void setListener(UpdatePermissionsListener listener)
	{
		// not used in this panel
	}
	
	/**
	 * Refreshes the detail tab, then feeds the working list back through setUserAlarms. That makes
	 * the current working entries the new baseline, so unsaved edits stop counting as changes, and
	 * it also reloads the device tree.
	 */
	@Override
	public void reload()
	{
		panelAlarms.reload();
		// Skipped until setUserAlarms has created the working list.
		if(lalarms != null)
		{
			setUserAlarms(lalarms.toArray(new UserAlarmConfiguration[0]));
		}
	}
	
	/**
	 * Makes the given array the baseline and refills lalarms with a deep clone of each entry, then
	 * reloads the tree with every device in the model.
	 */
	public void setUserAlarms(UserAlarmConfiguration[] alarms)
	{
		// update the alarms configuration
		lalarmsOriginal = Arrays.asList(alarms);
		// The list object is created once and is only cleared afterwards, so any holder of the
		// lalarms reference, such as a user object given it by save, sees the refill.
		if(lalarms == null)
		{
			lalarms = new ArrayList<UserAlarmConfiguration>();
		}
		else
		{
			lalarms.clear();
		}
		for(UserAlarmConfiguration userAlarmConfiguration : lalarmsOriginal)
		{
			// Cloning through serialization gives lalarms independent objects, so edits leave the
			// baseline untouched and hasChanges can detect them.
			lalarms.add(Serialization.clone(userAlarmConfiguration));
		}
		// load tree devices
		List<Device> lDevices = Shared.model.modelDevices.getDevicesList();
		List<Object> lFilteredDevices = new ArrayList<Object>();
		// filtered devices using user configuration
		for(UserAlarmConfiguration userAlarmConfiguration : Arrays.asList(alarms))
		{
			for(Device device : lDevices)
			{
				if(userAlarmConfiguration.deviceIdentifier.equals(device.getDeviceInformation().getIdentifier()))
				{
					lFilteredDevices.add(device);
				}
			}
		}
		// update tree devices
		panelTree.reload(new ArrayList(lDevices));
	}
	
	private void editAlarm(ModifiedUserAlarmConfiguration modifiedUserAlarmConfiguration)
	{
		for(ModifiedUserAlarmConfiguration currentUserAlarmConfiguration : lModifiedAlarmsConfiguration)
		{
			if(modifiedUserAlarmConfiguration.deviceIdentifier.equals(currentUserAlarmConfiguration.deviceIdentifier) && modifiedUserAlarmConfiguration.userAlarmConfiguration.alarmName.equals(currentUserAlarmConfiguration.userAlarmConfiguration.alarmName))
			{
				currentUserAlarmConfiguration.userAlarmConfiguration = (UserAlarmConfiguration) Serialization.clone(modifiedUserAlarmConfiguration.userAlarmConfiguration);
				break;
			}
		}
		lModifiedAlarmsConfiguration.add(modifiedUserAlarmConfiguration);
	}
	
	/**
	 * Compares the working list and the baseline with Serialization.equals and mirrors the result
	 * on the save button. Any exception during the comparison counts as no change and disables the
	 * button. Every edit path calls this afterwards to keep the button current.
	 */
	public boolean hasChanges()
	{
		try
		{
			if(!Serialization.equals(lalarms, lalarmsOriginal))
			{
				setSaveButtonStatus(true);
				return true;
			}
		}
		catch(Exception e)
		{
		}
		setSaveButtonStatus(false);
		
		return false;
	}
	
	private void setSaveButtonStatus(boolean enabled)
	{
		// Acts only when the window's menu bar has more than four children and the fifth, at index
		// 4, is a FlatButton; otherwise the call does nothing.
		if(window.getMenuButtons().getComponents().length > 4 && window.getMenuButtons().getComponent(4) instanceof FlatButton)
		{
			((FlatButton) window.getMenuButtons().getComponent(4)).setEnabled(enabled);
		}
	}
	
	/**
	 * Discards edits by refilling lalarms with fresh clones of the baseline, reloads the form and
	 * refreshes the detail tab. lalarms must already exist, so setUserAlarms has to have run
	 * first.
	 */
	private void clearChanges()
	{
		// load original data
		lalarms.clear();
		for(UserAlarmConfiguration userAlarmConfiguration : lalarmsOriginal)
		{
			lalarms.add(Serialization.clone(userAlarmConfiguration));
		}
		// With exactly one selected quick-table row the form is rebuilt so its controls show the
		// restored values; zero or several rows blank it.
		if(panelAlarms.tableVerticalAlarmsConfiguration.getSelectedData().length == 1)
		{
			panelAlarms.setTableInputAlarmsConfiguration(panelAlarms.tableVerticalAlarmsConfiguration.getSelectedData()[0]);
		}
		else
		{
			panelAlarms.setTableInputAlarmsConfiguration(null);
		}
		panelAlarms.reload();
	}
	
	/**
	 * Empties the device tree and both tables and blanks the form; lalarms and the baseline are
	 * left as they are.
	 */
	public void userDeselected()
	{
		panelTree.reload(new ArrayList<Object>());
		panelAlarms.tableVerticalAlarmsConfiguration.tableData.clearData();
		panelAlarms.tableVerticalAlarmsDetail.tableData.clearData();
		panelAlarms.setTableInputAlarmsConfiguration(null);
	}
	
	@Override
	public void grants()
	{
		for(ArticPanel panel : lPanel)
		{
			panel.grants();
		}
	}
	
	/**
	 * Entry point from the window for switching edit mode; all the work is done in setEditable.
	 */
	@Override
	public void edit(boolean value)
	{
		setEditable(value);
	}
	
	/** {@inheritDoc} */
	@Override
	public void deselection()
	{
		// Clears only the tree's selection; the checked devices and both tables stay as they are.
		panelTree.treeFilter.tree.clearSelection();
	}
	
	@Override
	public void help()
	{
	}
	
	@Override
	public void timer()
	{
	}
	
	@Override
	public void print()
	{
	}

	/** {@inheritDoc} */
	@Override
	public void selection()
	{
	}
	
	/**
	 * Leaving edit mode with unsaved changes reverts them first, so turning editing off always
	 * discards pending edits. hasChanges runs only in that case because of short-circuit
	 * evaluation, and it also updates the save button. Then the detail table and the form's
	 * controls are enabled or disabled together.
	 */
	private void setEditable(boolean value)
	{
		if(!value && hasChanges())
		{
			clearChanges();
		}
		editable = value;
		panelAlarms.tableVerticalAlarmsDetail.setEditable(value);
		panelAlarms.tableVerticalAlarmsDetail.table.setEnabled(value);
		// Children before index 4 are left alone, and the positions depend on the add order in
		// initialisePanelAlarmsConfiguration. For colour pickers the inner components are toggled
		// too, because setEnabled on a Swing container does not reach its children.
		for(int i=4;i<panelAlarms.tableInputAlarmsConfiguration.getComponents().length;i++)
		{
			if(panelAlarms.tableInputAlarmsConfiguration.getComponent(i) instanceof FlatColorPicker)
			{
				for(Component colorComp : ((FlatColorPicker) panelAlarms.tableInputAlarmsConfiguration.getComponent(i)).getComponents())
				{
					colorComp.setEnabled(value);
				}
			}
			panelAlarms.tableInputAlarmsConfiguration.getComponent(i).setEnabled(value);
		}
	}
	
	/**
	 * Writes lalarms into the selected user's configuration and sends a serialized clone of the
	 * user through the transactions controller's addUsers. The boolean result selects the success
	 * toast (level 0) or the failure toast (level 2).
	 */
	public void save()
	{
		// After this line the user holds the same list instance as lalarms, not a copy.
		userSelected.getDeviceConfiguration().lalarmConfiguration = lalarms;
		// save
		try
		{
			// The controller receives a serialized snapshot of the user. A SerializationException
			// raised here skips the rest and shows its message in a level 2 toast.
			boolean success = ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).addUsers(new User[]{(User) Serialization.clone(userSelected)});
			try
			{
				// When the edited user is the one logged in and the save succeeded, the session's
				// own alarm configuration gets the saved entries. Any exception here, for example
				// from a null username, is ignored and does not change which toast appears.
				if(userSelected.username.equals(Shared.model.currentSession.getUsernamePrincipal()) && success)
				{
					// The ArrayList copy constructor copies references, so the session list holds
					// the same entry objects.
					Shared.model.currentSession.configuration.lalarmConfiguration = new ArrayList<UserAlarmConfiguration>(lalarms);
				}
			}
			catch(Exception ex)
			{
				// skip exception error
			}
			if(success)
			{
				// The baseline becomes a shallow copy of the saved entries, and clearChanges then
				// refills lalarms with clones of them, so later edits are compared against what
				// was saved.
				lalarmsOriginal = new ArrayList<UserAlarmConfiguration>(lalarms);
				clearChanges();
				toast.show(getWindow(this), Shared.getMessage("User alarms configuration saved"), (byte) 0);
			}
			else
			{
				toast.show(getWindow(this), Shared.getMessage("User alarms configuration not saved"), (byte) 2);}
		}
		catch(SerializationException ex)
		{
			toast.show(getWindow(this), Shared.getMessage(ex.getMessage()), (byte) 2);
		}
	}
	
	public void setUsers(User[] selectedUsers)
	{
		// Only the first user of the array is kept; an empty array throws
		// ArrayIndexOutOfBoundsException.
		userSelected = selectedUsers[0];
	}
	
	private class ModifiedUserAlarmConfiguration
	{
		public String deviceIdentifier;
		public UserAlarmConfiguration userAlarmConfiguration;
		
		public void ModifedUserAlarmConfiguration(String deviceIdentifier, UserAlarmConfiguration userAlarmConfiguration)
		{
			this.deviceIdentifier = deviceIdentifier;
			this.userAlarmConfiguration = userAlarmConfiguration;
		}
	}

	/**
	 * Tree listener whose only active callback is checked(); the other callbacks do nothing.
	 */
	private class MyFlatTreeListener extends FlatTreeListener
	{
		/** {@inheritDoc} */
		@Override
		public void keyPressed(KeyEvent event)
		{
		}
		
		/** {@inheritDoc} */
		@Override
		public void selected(List<Object> listObjects)
		{
		}
		
		/** {@inheritDoc} */
		@Override
		public void doubleClick(Object object)
		{
		}
		
		/** {@inheritDoc} */
		@Override
		public void tooltip(Object object, Component component, MouseEvent event)
		{
		}
		
		/** {@inheritDoc} */
		@Override
		public void popup(List<Object> lselectedObject, Component component, MouseEvent event)
		{
		}
		
		/** {@inheritDoc} */
		@Override
		public void dragDrop(Object object)
		{
		}
		
		/** {@inheritDoc} */
		@Override
		public void dragging(Object object)
		{
		}
		
		/** {@inheritDoc} */
		@Override
		public void checked()
		{
			// Rebuilds the quick table from the checked devices. For each device it gathers one
			// template per alarm. After the first device it keeps only entries whose names are
			// already listed, so several devices show the alarms they share. Example: devices with
			// alarms {A, B, C} and {B, C, D} leave B and C, taken from the second device's
			// objects.
			lcheckedAlarmsFromModel = new ArrayList<UserAlarmConfiguration>();
			panelAlarms.tableVerticalAlarmsConfiguration.clearSelection();
			// update table alarms
			List<Device> ldeviceSelected = (List<Device>) (List) panelTree.treeFilter.getCheckedChildrens();
			for(Device device : ldeviceSelected)
			{
				List<UserAlarmConfiguration> alarms = new ArrayList<UserAlarmConfiguration>();
				//clear or create alarm configuration if is needed
				for(Alarm alarm : Shared.model.modelAlarms.getAlarmsList())
				{
					// Skips a model alarm whose identifier is already in this device's list, so
					// one alarm is not listed twice.
					if(alarms.stream().anyMatch(al -> (al.getIdentifier().equals(alarm.getIdentifier()))))
					{
						continue;
					}
					// The model alarm is matched to the device by identifier, ignoring case.
					if(alarm.alarmInformation.deviceIdentifier.equalsIgnoreCase(device.getIdentifier()))
					{
						// An alarm with no stored user configuration gets a template holding only
						// its name and description, cloned before it is added; otherwise the
						// alarm's own configuration object is listed.
						if(alarm.alarmUserConfiguration == null)
						{
							UserAlarmConfiguration userAlarmConfiguration = new UserAlarmConfiguration();
							userAlarmConfiguration.alarmName = alarm.alarmInformation.alarmName;
							userAlarmConfiguration.alarmDescription = alarm.alarmInformation.description;
							alarms.add(Serialization.clone(userAlarmConfiguration));
						}
						else
						{
							alarms.add(alarm.alarmUserConfiguration);
						}
					}
				}
				// if user configuration does not exist
				for(String alarmName : device.getDeviceAlarms().getAlarmsFieldsNames())
				{
					// Adds a template for each alarm field name of the device that no listed entry
					// already covers, comparing names without case. Because nothing else describes
					// these alarms, the description is set to the name.
					boolean isContained = false;
					for(UserAlarmConfiguration userAlarmConfiguration : alarms)
					{
						if(userAlarmConfiguration.alarmName.equalsIgnoreCase(alarmName))
						{
							isContained = true;
							break;
						}
					}
					if(isContained)
					{
						continue;
					}
					UserAlarmConfiguration userAlarmConfiguration = new UserAlarmConfiguration();
					userAlarmConfiguration.alarmName = alarmName;
					userAlarmConfiguration.alarmDescription = alarmName;
					alarms.add(userAlarmConfiguration);
				}
				
				// now we have all alarms inside alarms list, add to checkeAlarms!!
				if(lcheckedAlarmsFromModel.size() == 0)
				{
					// An empty accumulated list takes every entry of this device.
					lcheckedAlarmsFromModel.addAll(alarms);
				}
				else
				{
					// Otherwise only this device's entries whose names, ignoring case, are already
					// accumulated survive, and they replace the previous objects in the list.
					ArrayList<UserAlarmConfiguration> lcheckedAlarmsToAdd = new ArrayList<UserAlarmConfiguration>();
					for(UserAlarmConfiguration userAlarmConfigurationFromDevice : alarms)
					{
						boolean isContained = false;
						for(UserAlarmConfiguration deviceAlarmConfigurationFromList : lcheckedAlarmsFromModel)
						{
							if(deviceAlarmConfigurationFromList.alarmName.equalsIgnoreCase(userAlarmConfigurationFromDevice.alarmName))
							{
								isContained = true;
								break;
							}
						}
						if(isContained == true)
						{
							lcheckedAlarmsToAdd.add(userAlarmConfigurationFromDevice);
						}
					}
					// reload
					lcheckedAlarmsFromModel.clear();
					lcheckedAlarmsFromModel.addAll(lcheckedAlarmsToAdd);
				}
				// The table is refreshed after each device, so the list from the last iteration is
				// the one left on screen.
				panelAlarms.tableVerticalAlarmsConfiguration.tableData.setData(lcheckedAlarmsFromModel.toArray());
				panelAlarms.tableVerticalAlarmsConfiguration.repaint();
			}
			// With nothing checked the loop never runs, so the table is emptied here explicitly.
			if(ldeviceSelected.size() == 0)
			{
				lcheckedAlarmsFromModel.clear();
				panelAlarms.tableVerticalAlarmsConfiguration.tableData.setData(lcheckedAlarmsFromModel.toArray());
				panelAlarms.tableVerticalAlarmsConfiguration.repaint();
			}
			// update details here
			panelAlarms.reload();
		}
	}
	
	/**
	 * Right-hand side with two tabs: the quick table with its settings form, and the detail table
	 * listing the lalarms entries of the checked devices. The outer class reads its tables and
	 * calls its methods directly.
	 */
	private class PanelAlarms extends ArticPanel
	{
		private FlatTabbedPane flatTabbedPane = null;
		private FlatPanel panelTableAlarmsQuickConfiguration;
		/**
		 * Public so the outer class and the tree listener can read its selection and replace its
		 * data.
		 */
		public FlatTableVerticalFilter tableVerticalAlarmsConfiguration;
		private FlatTableInput tableInputAlarmsConfiguration;
		private FlatPanel panelTableAlarmsDetailConfiguration;
		private FlatTableVerticalFilter tableVerticalAlarmsDetail;
		/**
		 * Entry last loaded into the form: either an element of lalarms or a new placeholder that
		 * is not in lalarms.
		 */
		private UserAlarmConfiguration alarmSelectedQuickConfigTable;

		/**
		 * Both tab panels must exist before initialise adds them as tabs; in any other order null
		 * components would be added as tabs.
		 */
		public PanelAlarms()
		{
			initialisePanelAlarmsConfiguration();
			initialisePanelAlarmsDetail();
			initialise();
		}
		
		/** {@inheritDoc} */
		@Override
		public void reload()
		{
			// get actual alarms configuration
			List<UserAlarmConfiguration> setDetailAlarms = new ArrayList<UserAlarmConfiguration>();
			
			// Collects, device by device in check order, the lalarms entries whose device
			// identifier equals a checked device's identifier, and shows them as the detail rows.
			// A device with no stored entries adds no rows.
			for(Device device : (List<Device>) (List) panelTree.treeFilter.getCheckedChildrens())
			{
				for(UserAlarmConfiguration userAlarmConfiguration : lalarms)
				{
					if(userAlarmConfiguration.deviceIdentifier.equals(device.getIdentifier()))
					{
						setDetailAlarms.add(userAlarmConfiguration);
					}
				}
			}
			// Both tables are repainted here, but the quick table's data is set only by checked().
			tableVerticalAlarmsDetail.tableData.setData(setDetailAlarms.toArray());
			tableVerticalAlarmsDetail.repaint();
			tableVerticalAlarmsConfiguration.repaint();
		}
		
		/** {@inheritDoc} */
		@Override
		public void grants()
		{
			
		}
		
		/** {@inheritDoc} */
		@Override
		public void help()
		{
		}
		
		/** {@inheritDoc} */
		@Override
		public void timer()
		{
		}
		
		/** {@inheritDoc} */
		@Override
		public void print()
		{
		}
		
		/** {@inheritDoc} */
		@Override
		public void edit(boolean value)
		{
		}
		
		/** {@inheritDoc} */
		@Override
		public void selection()
		{
		}
		
		/** {@inheritDoc} */
		@Override
		public void deselection()
		{
		}

		/**
		 * Places the two tab panels built by the other initialisers into a tabbed pane that fills
		 * this panel.
		 */
		public void initialise()
		{
			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addTab(Shared.getMessage("Alarm quick configuration"), panelTableAlarmsQuickConfiguration);
			flatTabbedPane.addTab(Shared.getMessage("Alarm detail configuration"), panelTableAlarmsDetailConfiguration);
			
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
		}
		
		/**
		 * Getter for the Alarm columns. They are given this panel together with the string
		 * getAlarmName, so the method name has to stay in step with it. The stored name is passed
		 * through Shared.getMessage for display.
		 */
		public String getAlarmName(Object obj)
		{
			return Shared.getMessage(((UserAlarmConfiguration) obj).alarmName);
		}
		
		/**
		 * Builds the quick tab, with the alarm list table on top and the settings form below, and
		 * wires each form control to write into lalarms.
		 */
		private void initialisePanelAlarmsConfiguration()
		{
			if(panelTableAlarmsQuickConfiguration == null)
			{
				panelTableAlarmsQuickConfiguration = new FlatPanel();
			}
			
			FlatPanel panelTableVerticalAlarmsConfiguration;
			FlatPanel panelTableInputAlarmsConfiguration;
						
			FlatLabel header = new FlatLabel(Shared.getMessage("Alarms"));
			// get look for custom configuration
			header.getLook().horizontalAlignment = 0;
			header.revalidate();
			
			FlatPanel panelHeader = new FlatPanel();
			panelHeader.setLayout(new BorderLayout());
			panelHeader.setPreferredSize(new Dimension(28, 28));
			panelHeader.setMatteBorder(0, 0, 1, 0);
			panelHeader.add(header, BorderLayout.CENTER);
			
			// Alarm configuration table
			
			panelTableVerticalAlarmsConfiguration = new FlatPanel();
			
			tableVerticalAlarmsConfiguration = new FlatTableVerticalFilter();
			// Single column whose cell text comes from getAlarmName on each row object.
			tableVerticalAlarmsConfiguration.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarm"), this, "getAlarmName", 0.2f, false, true, 2));
			
			tableVerticalAlarmsConfiguration.initialise();
			// The sort column is named by its translated title, so it must use the same message
			// key as the column created above.
			tableVerticalAlarmsConfiguration.tableData.properties.sortNameColumn = Shared.getMessage("Alarm");
			tableVerticalAlarmsConfiguration.tableData.properties.sortAscendent = true;
			tableVerticalAlarmsConfiguration.table.setSelectionMode(1);
			tableVerticalAlarmsConfiguration.addFlatTableListener(new MyFlatTableAlarmsConfigurationListener());
			tableVerticalAlarmsConfiguration.setMinimumSize(new Dimension(0, 0));
			tableVerticalAlarmsConfiguration.setEditable(false);
			tableVerticalAlarmsConfiguration.allowEditing(false);
			
			panelTableVerticalAlarmsConfiguration.setLayout(new BorderLayout());
			panelTableVerticalAlarmsConfiguration.setRaisedBorder(0, 0, 1, 0);
			panelTableVerticalAlarmsConfiguration.add(panelHeader, BorderLayout.NORTH);
			panelTableVerticalAlarmsConfiguration.add(tableVerticalAlarmsConfiguration, BorderLayout.CENTER);
			
			// Alarm configuration table - input table
			
			panelTableInputAlarmsConfiguration = new FlatPanel();
			
			header = new FlatLabel(Shared.getMessage("Alarms settings"));
			// get look for custom configuration
			header.getLook().horizontalAlignment = 0;
			header.revalidate();
			
			panelHeader = new FlatPanel();
			panelHeader.setLayout(new BorderLayout());
			panelHeader.setPreferredSize(new Dimension(28, 28));
			panelHeader.setMatteBorder(0, 0, 1, 0);
			panelHeader.add(header, BorderLayout.CENTER);
			
			// Created before the form because the Procedure row embeds this button.
			myButtonPopup = new MyButtonPopup();
			
			// The add order below fixes each control's child position in the form. setEditable
			// (from index 4) and setTableInputAlarmsConfiguration (indexes 1 and 3) reach controls
			// by position, so reordering changes which controls they switch.
			tableInputAlarmsConfiguration = new FlatTableInput(200);
			tableInputAlarmsConfiguration.addTextField(Shared.getMessage("Alarm name"), 60, 22);
			// Name and description are shown for reference and cannot be edited.
			tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Alarm name")).setEnabled(false);
			tableInputAlarmsConfiguration.addTextField(Shared.getMessage("Alarm description"), 60, 22);
			tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Alarm description")).setEnabled(false);
			tableInputAlarmsConfiguration.addCheckBox(Shared.getMessage("Validation"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
			tableInputAlarmsConfiguration.addCheckBox(Shared.getMessage("Confirmation"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
			tableInputAlarmsConfiguration.addButton(Shared.getMessage("Foreground"), "", 22);
			tableInputAlarmsConfiguration.addButton(Shared.getMessage("Background"), "", 22);
			tableInputAlarmsConfiguration.addCheckBox(Shared.getMessage("Sound"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
			tableInputAlarmsConfiguration.addCheckBox(Shared.getMessage("Notification"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
			tableInputAlarmsConfiguration.addCheckBox(Shared.getMessage("Disable"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
			// sound delay
			tableInputAlarmsConfiguration.addNumericTextField(Shared.getMessage("Sound delay"), 0.0, 0.0, 22);
			// Each delay field is labelled with a Seconds unit.
			tableInputAlarmsConfiguration.setMeasurementUnits(Shared.getMessage("Sound delay"), Shared.getMessage("Seconds"), 100, 0);
			// notification delay
			tableInputAlarmsConfiguration.addNumericTextField(Shared.getMessage("Notification delay"), 0.0, 0.0, 22);
			tableInputAlarmsConfiguration.setMeasurementUnits(Shared.getMessage("Notification delay"), Shared.getMessage("Seconds"), 100, 0);
			// disable delay
			tableInputAlarmsConfiguration.addNumericTextField(Shared.getMessage("Delay disable"), 0.0, 0.0, 22);
			tableInputAlarmsConfiguration.setMeasurementUnits(Shared.getMessage("Delay disable"), Shared.getMessage("Seconds"), 100, 0);
			// procedure
			tableInputAlarmsConfiguration.addComponent(Shared.getMessage("Procedure"), myButtonPopup, 22);
			
			// The form starts disabled and read-only until setTableInputAlarmsConfiguration loads
			// a row in edit mode.
			tableInputAlarmsConfiguration.setEnabled(false);
			tableInputAlarmsConfiguration.setEditable(false);
			tableInputAlarmsConfiguration.revalidate();
			
			// The colour buttons display the chosen colour as their flat background, so they are
			// painted opaque with all border drawing turned off.
			FlatButton buttonColor = (FlatButton) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Background"));
			buttonColor.getLook().opaque = true;
			buttonColor.getLook().border = false;
			buttonColor.getLook().borderRollover = false;
			buttonColor.getLook().borderSelected = false;
			buttonColor.getLook().borderThickness = 0;
			buttonColor.revalidate();
			
			buttonColor = (FlatButton) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Foreground"));
			buttonColor.getLook().opaque = true;
			buttonColor.getLook().border = false;
			buttonColor.getLook().borderRollover = false;
			buttonColor.getLook().borderSelected = false;
			buttonColor.getLook().borderThickness = 0;
			buttonColor.revalidate();
			
			// events
			((FlatCheckBox) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Validation"))).addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Applies the checkbox state to every selected quick-table alarm on every
					// checked device. A lalarms entry with the same device identifier and alarm
					// name is updated; otherwise a new entry is appended with only the name,
					// device identifier, class and this flag set. Example: 2 selected rows and 3
					// checked devices touch 6 entries.
					boolean value = ((FlatCheckBox) e.getSource()).isSelected();
					for(Object obj:tableVerticalAlarmsConfiguration.getSelectedData())
					{
						UserAlarmConfiguration userAlarmConfiguration = (UserAlarmConfiguration)obj;
						for(Device device : (List<Device>) (List) panelTree.treeFilter.getCheckedChildrens())
						{
							boolean userConfigurationExists = false;
							for(UserAlarmConfiguration currentUserAlarmConfiguration : lalarms)
							{
								// Device identifier and alarm name must match exactly; the first
								// match is updated and the search stops.
								if(currentUserAlarmConfiguration.deviceIdentifier.equals(device.getIdentifier()) && currentUserAlarmConfiguration.alarmName.equals(userAlarmConfiguration.alarmName))
								{
									currentUserAlarmConfiguration.validation = value;
									userConfigurationExists = true;
									break;
								}
							}
							// Entries appended here hold whatever a new UserAlarmConfiguration
							// starts with for the other settings. A later change to another
							// control finds and updates this same entry instead of adding another.
							if(userConfigurationExists == false)
							{
								UserAlarmConfiguration toAdd = new UserAlarmConfiguration();
								toAdd.alarmName = userAlarmConfiguration.alarmName;
								toAdd.deviceIdentifier = device.getIdentifier();
								toAdd.clazz = device.getClassName();
								toAdd.validation = value;
								lalarms.add(toAdd);
							}
						}
					}
					// Refreshes the save button once, after the whole batch of updates.
					hasChanges();
				}
			});
			
			((FlatCheckBox) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Confirmation"))).addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Same update-or-append pass as the Validation listener, writing the
					// confirmation flag instead.
					boolean value = ((FlatCheckBox) e.getSource()).isSelected();
					for(Object obj:tableVerticalAlarmsConfiguration.getSelectedData())
					{
						UserAlarmConfiguration userAlarmConfiguration = (UserAlarmConfiguration)obj;
						for(Device device : (List<Device>) (List) panelTree.treeFilter.getCheckedChildrens())
						{
							boolean userConfigurationExists = false;
							for(UserAlarmConfiguration currentUserAlarmConfiguration : lalarms)
							{
								if(currentUserAlarmConfiguration.deviceIdentifier.equals(device.getIdentifier()) && currentUserAlarmConfiguration.alarmName.equals(userAlarmConfiguration.alarmName))
								{
									currentUserAlarmConfiguration.confirmation = value;
									userConfigurationExists = true;
									break;
								}
							}
							if(userConfigurationExists == false)
							{
								UserAlarmConfiguration toAdd = new UserAlarmConfiguration();
								toAdd.alarmName = userAlarmConfiguration.alarmName;
								toAdd.deviceIdentifier = device.getIdentifier();
								toAdd.clazz = device.getClassName();
								toAdd.confirmation = value;
								lalarms.add(toAdd);
							}
						}
					}
					hasChanges();
				}
			});
			
			((FlatButton) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Foreground"))).addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// The button only opens the picker, and the colour is written when the picker
					// reports one. This hasChanges therefore runs before any choice, and the
					// popup's close handler checks again.
					foregroundSelection(event);
					hasChanges();
				}
			});
			
			((FlatButton) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Background"))).addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Same order as the Foreground button: the picker opens first, and its close
					// handler checks for changes again.
					backgroundSelection(event);
					hasChanges();
				}
			});
			
			((FlatCheckBox) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Sound"))).addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Enables the Sound delay field only while sound is on, then writes the flag
					// with the same update-or-append pass.
					boolean value = ((FlatCheckBox) e.getSource()).isSelected();
					if(value)
					{
						((FlatTextField) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Sound delay"))).setEnabled(true);
					}
					else
					{
						((FlatTextField) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Sound delay"))).setEnabled(false);
					}

					for(Object obj:tableVerticalAlarmsConfiguration.getSelectedData())
					{
						UserAlarmConfiguration userAlarmConfiguration = (UserAlarmConfiguration)obj;
						for(Device device : (List<Device>) (List) panelTree.treeFilter.getCheckedChildrens())
						{
							boolean userConfigurationExists = false;
							for(UserAlarmConfiguration currentUserAlarmConfiguration : lalarms)
							{
								if(currentUserAlarmConfiguration.deviceIdentifier.equals(device.getIdentifier()) && currentUserAlarmConfiguration.alarmName.equals(userAlarmConfiguration.alarmName))
								{
									currentUserAlarmConfiguration.sound = value;
									userConfigurationExists = true;
									break;
								}
							}
							if(userConfigurationExists == false)
							{
								UserAlarmConfiguration toAdd = new UserAlarmConfiguration();
								toAdd.alarmName = userAlarmConfiguration.alarmName;
								toAdd.deviceIdentifier = device.getIdentifier();
								toAdd.clazz = device.getClassName();
								toAdd.sound = value;
								lalarms.add(toAdd);
							}
						}
					}
					hasChanges();
				}
			});
			
			((FlatCheckBox) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Notification"))).addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Enables Notification delay only while notification is on, then writes the
					// flag to every selected alarm on every checked device.
					boolean value = ((FlatCheckBox) e.getSource()).isSelected();
					if(value)
					{
						((FlatTextField) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Notification delay"))).setEnabled(true);
					}
					else
					{
						((FlatTextField) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Notification delay"))).setEnabled(false);
					}
					
					for(Object obj:tableVerticalAlarmsConfiguration.getSelectedData())
					{
						UserAlarmConfiguration userAlarmConfiguration = (UserAlarmConfiguration)obj;
						for(Device device : (List<Device>) (List) panelTree.treeFilter.getCheckedChildrens())
						{
							boolean userConfigurationExists = false;
							for(UserAlarmConfiguration currentUserAlarmConfiguration : lalarms)
							{
								if(currentUserAlarmConfiguration.deviceIdentifier.equals(device.getIdentifier()) && currentUserAlarmConfiguration.alarmName.equals(userAlarmConfiguration.alarmName))
								{
									currentUserAlarmConfiguration.notification = value;
									userConfigurationExists = true;
									break;
								}
							}
							if(userConfigurationExists == false)
							{
								UserAlarmConfiguration toAdd = new UserAlarmConfiguration();
								toAdd.alarmName = userAlarmConfiguration.alarmName;
								toAdd.deviceIdentifier = device.getIdentifier();
								toAdd.clazz = device.getClassName();
								toAdd.notification = value;
								lalarms.add(toAdd);
							}
						}
					}
					hasChanges();
				}
			});
			
			((FlatCheckBox) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Disable"))).addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Enables Delay disable only while disable is on, then writes the flag with
					// the same update-or-append pass.
					boolean value = ((FlatCheckBox) e.getSource()).isSelected();
					if(value)
					{
						((FlatTextField) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Delay disable"))).setEnabled(true);
					}
					else
					{
						((FlatTextField) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Delay disable"))).setEnabled(false);
					}
					
					for(Object obj:tableVerticalAlarmsConfiguration.getSelectedData())
					{
						UserAlarmConfiguration userAlarmConfiguration = (UserAlarmConfiguration)obj;
						for(Device device : (List<Device>) (List) panelTree.treeFilter.getCheckedChildrens())
						{
							boolean userConfigurationExists = false;
							for(UserAlarmConfiguration currentUserAlarmConfiguration : lalarms)
							{
								if(currentUserAlarmConfiguration.deviceIdentifier.equals(device.getIdentifier()) && currentUserAlarmConfiguration.alarmName.equals(userAlarmConfiguration.alarmName))
								{
									currentUserAlarmConfiguration.disable = value;
									userConfigurationExists = true;
									break;
								}
							}
							if(userConfigurationExists == false)
							{
								UserAlarmConfiguration toAdd = new UserAlarmConfiguration();
								toAdd.alarmName = userAlarmConfiguration.alarmName;
								toAdd.deviceIdentifier = device.getIdentifier();
								toAdd.clazz = device.getClassName();
								toAdd.disable = value;
								lalarms.add(toAdd);
							}
						}
					}
					hasChanges();
				}
			});
			
			((FlatTextField) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Sound delay"))).setField(this, "soundDelayChanged");			
			((FlatTextField) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Notification delay"))).setField(this, "notificationDelayChanged");	
			((FlatTextField) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Delay disable"))).setField(this, "disableDelayChanged");
			
			panelTableInputAlarmsConfiguration.setLayout(new BorderLayout());
			panelTableInputAlarmsConfiguration.setRaisedBorder(0, 0, 1, 0);
			panelTableInputAlarmsConfiguration.setRaisedBorder(0, 0, 1, 0);
			// The preferred height is the form's own height plus the header's current height plus
			// 29 pixels. For a 300-pixel form and a header not yet laid out, whose height is still
			// 0, the panel asks for 329 pixels. Width 0 leaves the width to the BorderLayout.
			panelTableInputAlarmsConfiguration.setPreferredSize(new Dimension(0, tableInputAlarmsConfiguration.getDimensionHeight()+panelHeader.getHeight()+29));
			panelTableInputAlarmsConfiguration.add(panelHeader, BorderLayout.NORTH);
			panelTableInputAlarmsConfiguration.add(tableInputAlarmsConfiguration.getScrollPane(), BorderLayout.CENTER);
			
			// The table takes the remaining space in the centre, and the form keeps its preferred
			// height at the bottom.
			panelTableAlarmsQuickConfiguration.setLayout(new BorderLayout());
			panelTableAlarmsQuickConfiguration.add(panelTableVerticalAlarmsConfiguration, BorderLayout.CENTER);
			panelTableAlarmsQuickConfiguration.add(panelTableInputAlarmsConfiguration, BorderLayout.SOUTH);
			
		}
		
		private UserAlarmConfiguration getUserAlarmConfiguration(String alarmName, Device device)
		{
			for(UserAlarmConfiguration currentUserAlarmConfiguration : lalarms)
			{
				if(currentUserAlarmConfiguration.deviceIdentifier.equals(device.getIdentifier()) && currentUserAlarmConfiguration.alarmName.equals(alarmName))
				{
					return currentUserAlarmConfiguration;
				}
			}
			return null;
		}
		
		public List<UserAlarmConfiguration> getAlarmSelectedquickConfigTable()
		{
			List<UserAlarmConfiguration> lFilteredAlarms = new ArrayList<UserAlarmConfiguration>();
			for(Object obj:tableVerticalAlarmsConfiguration.getSelectedData())
			{
				lFilteredAlarms.add((UserAlarmConfiguration)obj);
			}
			return lFilteredAlarms;
		}

		// charge the alarms inside the table with its data
		private void reloadPanelTableAlarmsConfigurationInputTable(List<Object> lAlarmsType)
		{
			
			tableVerticalAlarmsConfiguration.tableData.setData(lAlarmsType);
		}
		
		/**
		 * Loads the form for one quick-table row, or blanks it when given null. For a row it shows
		 * the user's entry for the first checked device and that alarm name. When there is none,
		 * it shows a new entry holding only the row's name and description, so the other settings
		 * appear with the values a new UserAlarmConfiguration starts with.
		 */
		public void setTableInputAlarmsConfiguration(Object object)
		{
			// In edit mode the form becomes editable while children 1 and 3 stay disabled; outside
			// edit mode its editable state is left unchanged here.
			if(editable)
			{
				tableInputAlarmsConfiguration.setEditable(true);
				tableInputAlarmsConfiguration.getComponent(1).setEnabled(false);
				tableInputAlarmsConfiguration.getComponent(3).setEnabled(false);
			}
			// get user configuration and its device
			if(object instanceof UserAlarmConfiguration)
			{
				// At least one device must be checked, or get(0) throws. Only the first checked
				// device is consulted, so with several devices the form shows that device's
				// values, while edits go to all of them.
				Device firstDevice = (Device) panelTree.treeFilter.getCheckedChildrens().get(0);
				// a new configuration, until the user's own is found
				alarmSelectedQuickConfigTable = new UserAlarmConfiguration();
				alarmSelectedQuickConfigTable.alarmName = ((UserAlarmConfiguration) object).alarmName;
				alarmSelectedQuickConfigTable.alarmDescription = ((UserAlarmConfiguration) object).alarmDescription;
				// The loop does not stop at a match, so with duplicate entries the last one wins.
				// An entry whose comparison throws, such as one with a null device identifier, is
				// skipped.
				for(UserAlarmConfiguration userAlarmConfiguration : lalarms)
				{
					try
					{
						if(userAlarmConfiguration.deviceIdentifier.equals(firstDevice.getIdentifier()) && userAlarmConfiguration.alarmName.equals(((UserAlarmConfiguration) object).alarmName))
						{
							alarmSelectedQuickConfigTable = userAlarmConfiguration;
						}
					}
					catch(Exception ex)
				    {
						int i = 0;
				    }
					
				}
			}
			// A null argument always blanks the form, even though the last loaded entry stays in
			// alarmSelectedQuickConfigTable. Blanking also makes the form read-only.
			if(alarmSelectedQuickConfigTable == null || object == null)
			{
				// clear all the values
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Device identifier"), "");
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Alarm name"), "");
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Alarm description"), "");
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Confirmation"), false);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Validation"), false);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Foreground"), "");
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Background"), "");
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Sound"), false);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Sound delay"), 0);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Notification"), false);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Notification delay"), 0);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Disable"), false);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Delay disable"), 0);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Class"), "");
				tableInputAlarmsConfiguration.setEditable(false);
			}
			else
			{
				// Fills every control from the chosen entry. The colour buttons are painted with
				// new Color(int), which ignores the alpha byte; for example, a stored -16777216
				// shows as opaque black.
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Device identifier"), alarmSelectedQuickConfigTable.deviceIdentifier);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Alarm name"), Shared.getMessage(alarmSelectedQuickConfigTable.alarmName));
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Alarm description"), Shared.getMessage(alarmSelectedQuickConfigTable.alarmDescription));
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Validation"), alarmSelectedQuickConfigTable.validation);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Confirmation"), alarmSelectedQuickConfigTable.confirmation);
				((FlatButton) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Foreground"))).getLook().colorBackground = new Color (alarmSelectedQuickConfigTable.foreground);
				((FlatButton) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Foreground"))).getLook().colorBackgroundDisabled = new Color (alarmSelectedQuickConfigTable.foreground);
				((FlatButton) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Background"))).getLook().colorBackground = new Color (alarmSelectedQuickConfigTable.background);
				((FlatButton) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Background"))).getLook().colorBackgroundDisabled = new Color (alarmSelectedQuickConfigTable.background);
				((FlatButton) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Background"))).revalidate();
				((FlatButton) tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Foreground"))).revalidate();
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Class"), alarmSelectedQuickConfigTable.clazz);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Sound"), alarmSelectedQuickConfigTable.sound);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Notification"), alarmSelectedQuickConfigTable.notification);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Disable"), alarmSelectedQuickConfigTable.disable);
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Sound delay"), alarmSelectedQuickConfigTable.soundDelay);
				// Each delay field is enabled only while its matching flag is on, the same rule
				// the checkbox listeners apply.
				if(alarmSelectedQuickConfigTable.sound)
				{
					tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Sound delay")).setEnabled(true);
				}
				else
				{
					tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Sound delay")).setEnabled(false);
				}
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Notification delay"), alarmSelectedQuickConfigTable.notificationDelay);
				if(alarmSelectedQuickConfigTable.notification)
				{
					tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Notification delay")).setEnabled(true);
				}
				else
				{
					tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Notification delay")).setEnabled(false);
				}
				tableInputAlarmsConfiguration.setValue(Shared.getMessage("Delay disable"), alarmSelectedQuickConfigTable.disableDelay);
				if(alarmSelectedQuickConfigTable.disable)
				{
					tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Delay disable")).setEnabled(true);
				}
				else
				{
					tableInputAlarmsConfiguration.getComponentValue(Shared.getMessage("Delay disable")).setEnabled(false);
				}
			}
		}
		
		/**
		 * Called through setField on the Sound delay field, which refers to it by name. Text that
		 * is not a whole number, such as "2.5" or an empty field, is ignored. "12" sets soundDelay
		 * to 12 on each selected alarm of each checked device, appending entries as needed, and
		 * then refreshes the save button.
		 */
		private void soundDelayChanged(String value)
		{
			int fieldValue;
			try
			{
				fieldValue = Integer.valueOf(value);
			}
			catch(Exception ex)
			{
				return;
			}
			for(Object obj:tableVerticalAlarmsConfiguration.getSelectedData())
			{
				UserAlarmConfiguration userAlarmConfiguration = (UserAlarmConfiguration)obj;
				for(Device device : (List<Device>) (List) panelTree.treeFilter.getCheckedChildrens())
				{
					boolean userConfigurationExists = false;
					for(UserAlarmConfiguration currentUserAlarmConfiguration : lalarms)
					{
						if(currentUserAlarmConfiguration.deviceIdentifier.equals(device.getIdentifier()) && currentUserAlarmConfiguration.alarmName.equals(userAlarmConfiguration.alarmName))
						{
							currentUserAlarmConfiguration.soundDelay = fieldValue;
							userConfigurationExists = true;
							break;
						}
					}
					if(userConfigurationExists == false)
					{
						UserAlarmConfiguration toAdd = new UserAlarmConfiguration();
						toAdd.alarmName = userAlarmConfiguration.alarmName;
						toAdd.deviceIdentifier = device.getIdentifier();
						toAdd.clazz = device.getClassName();
						toAdd.soundDelay = fieldValue;
						lalarms.add(toAdd);
					}
				}
			}
			hasChanges();
		}
		
		/**
		 * Called by name from the Notification delay field. It uses the same parsing rule as
		 * soundDelayChanged, so non-integer text changes nothing, and it writes notificationDelay
		 * with the update-or-append pass.
		 */
		private void notificationDelayChanged(String value)
		{
			int fieldValue;
			try
			{
				fieldValue = Integer.valueOf(value);
			}
			catch(Exception ex)
			{
				return;
			}
			for(Object obj:tableVerticalAlarmsConfiguration.getSelectedData())
			{
				UserAlarmConfiguration userAlarmConfiguration = (UserAlarmConfiguration)obj;
				for(Device device : (List<Device>) (List) panelTree.treeFilter.getCheckedChildrens())
				{
					boolean userConfigurationExists = false;
					for(UserAlarmConfiguration currentUserAlarmConfiguration : lalarms)
					{
						if(currentUserAlarmConfiguration.deviceIdentifier.equals(device.getIdentifier()) && currentUserAlarmConfiguration.alarmName.equals(userAlarmConfiguration.alarmName))
						{
							currentUserAlarmConfiguration.notificationDelay = fieldValue;
							userConfigurationExists = true;
							break;
						}
					}
					if(userConfigurationExists == false)
					{
						UserAlarmConfiguration toAdd = new UserAlarmConfiguration();
						toAdd.alarmName = userAlarmConfiguration.alarmName;
						toAdd.deviceIdentifier = device.getIdentifier();
						toAdd.clazz = device.getClassName();
						toAdd.notificationDelay = fieldValue;
						lalarms.add(toAdd);
					}
				}
			}
			hasChanges();
		}
		
		/**
		 * Called by name from the Delay disable field. It ignores non-integer text and otherwise
		 * writes disableDelay to every selected alarm on every checked device, adding entries
		 * where needed.
		 */
		private void disableDelayChanged(String value)
		{
			int fieldValue;
			try
			{
				fieldValue = Integer.valueOf(value);
			}
			catch(Exception ex)
			{
				return;
			}
			for(Object obj:tableVerticalAlarmsConfiguration.getSelectedData())
			{
				UserAlarmConfiguration userAlarmConfiguration = (UserAlarmConfiguration)obj;
				for(Device device : (List<Device>) (List) panelTree.treeFilter.getCheckedChildrens())
				{
					boolean userConfigurationExists = false;
					for(UserAlarmConfiguration currentUserAlarmConfiguration : lalarms)
					{
						if(currentUserAlarmConfiguration.deviceIdentifier.equals(device.getIdentifier()) && currentUserAlarmConfiguration.alarmName.equals(userAlarmConfiguration.alarmName))
						{
							currentUserAlarmConfiguration.disableDelay = fieldValue;
							userConfigurationExists = true;
							break;
						}
					}
					if(userConfigurationExists == false)
					{
						UserAlarmConfiguration toAdd = new UserAlarmConfiguration();
						toAdd.alarmName = userAlarmConfiguration.alarmName;
						toAdd.deviceIdentifier = device.getIdentifier();
						toAdd.clazz = device.getClassName();
						toAdd.disableDelay = fieldValue;
						lalarms.add(toAdd);
					}
				}
			}
			hasChanges();
		}
		
		/**
		 * Opens a colour picker for the Background button. Each colour it reports repaints the
		 * button and is stored as a getRGB int in lalarms for each selected alarm on each checked
		 * device. Any exception while building or showing the picker is swallowed, leaving the
		 * button unchanged.
		 */
		private void backgroundSelection(ActionEvent event)
		{
			try
			{
				FlatButton buttonColor = (FlatButton) event.getSource();
				FlatColorPicker colorPicker = new FlatColorPicker(true, true);
				colorPicker.addColorListener((ColorModel colorModel) ->
				{
					buttonColor.getLook().colorBackground = colorModel.getColor();
					buttonColor.getLook().colorBackgroundDisabled = colorModel.getColor();
					buttonColor.revalidate();
					for(Object obj:tableVerticalAlarmsConfiguration.getSelectedData())
					{
						UserAlarmConfiguration userAlarmConfiguration = (UserAlarmConfiguration)obj;
						for(Device device : (List<Device>) (List) panelTree.treeFilter.getCheckedChildrens())
						{
							boolean userConfigurationExists = false;
							for(UserAlarmConfiguration currentUserAlarmConfiguration : lalarms)
							{
								if(currentUserAlarmConfiguration.deviceIdentifier.equals(device.getIdentifier()) && currentUserAlarmConfiguration.alarmName.equals(userAlarmConfiguration.alarmName))
								{
									currentUserAlarmConfiguration.background =  colorModel.getColor().getRGB();
									userConfigurationExists = true;
									break;
								}
							}
							if(userConfigurationExists == false)
							{
								UserAlarmConfiguration toAdd = new UserAlarmConfiguration();
								toAdd.alarmName = userAlarmConfiguration.alarmName;
								toAdd.deviceIdentifier = device.getIdentifier();
								toAdd.clazz = device.getClassName();
								toAdd.background = colorModel.getColor().getRGB();
								lalarms.add(toAdd);
							}
						}
					}
				});
				// The picker opens on the button's current colour.
				colorPicker.setColor(buttonColor.getLook().colorBackground);
				FlatPopupMenu popupColor = new FlatPopupMenu();
				popupColor.setPreferredSize(new Dimension(564, 248));
				popupColor.add(colorPicker);
				// Places the 564×248 popup up and to the left: x is width−664 and y is
				// height−(248+height), which is always −248. For a 100×22 button, x is −564, so
				// the popup's bottom-right corner meets the button's top-left corner.
				popupColor.show(buttonColor, buttonColor.getWidth()-664, buttonColor.getHeight()-(popupColor.getPreferredSize().height+buttonColor.getHeight()));
				// Added after show. Closing the popup rechecks for changes once the chosen colours
				// have been written.
				popupColor.addPopupMenuListener(new PopupMenuListener()
				{
					public void popupMenuWillBecomeVisible(PopupMenuEvent e)
					{
					}
					public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
					{
						hasChanges();
					}
					public void popupMenuCanceled(PopupMenuEvent e)
					{
					}
				});
			}
			catch(Exception e1)
			{
				// skip exception error
			}
		}
		
		/**
		 * Same flow as backgroundSelection, but it writes the foreground field of each matching or
		 * new entry.
		 */
		private void foregroundSelection(ActionEvent event)
		{
			try
			{
				FlatButton buttonColor = (FlatButton) event.getSource();
				FlatColorPicker colorPicker = new FlatColorPicker(true, true);
				colorPicker.addColorListener((ColorModel colorModel) ->
				{
					buttonColor.getLook().colorBackground = colorModel.getColor();
					buttonColor.getLook().colorBackgroundDisabled = colorModel.getColor();
					buttonColor.revalidate();
					for(Object obj:tableVerticalAlarmsConfiguration.getSelectedData())
					{
						UserAlarmConfiguration userAlarmConfiguration = (UserAlarmConfiguration)obj;
						for(Device device : (List<Device>) (List) panelTree.treeFilter.getCheckedChildrens())
						{
							boolean userConfigurationExists = false;
							for(UserAlarmConfiguration currentUserAlarmConfiguration : lalarms)
							{
								if(currentUserAlarmConfiguration.deviceIdentifier.equals(device.getIdentifier()) && currentUserAlarmConfiguration.alarmName.equals(userAlarmConfiguration.alarmName))
								{
									currentUserAlarmConfiguration.foreground =  colorModel.getColor().getRGB();
									userConfigurationExists = true;
									break;
								}
							}
							if(userConfigurationExists == false)
							{
								UserAlarmConfiguration toAdd = new UserAlarmConfiguration();
								toAdd.alarmName = userAlarmConfiguration.alarmName;
								toAdd.deviceIdentifier = device.getIdentifier();
								toAdd.clazz = device.getClassName();
								toAdd.foreground = colorModel.getColor().getRGB();
								lalarms.add(toAdd);
							}
						}
					}
				});
				colorPicker.setColor(buttonColor.getLook().colorBackground);
				FlatPopupMenu popupColor = new FlatPopupMenu();
				popupColor.setPreferredSize(new Dimension(564, 248));
				popupColor.add(colorPicker);
				popupColor.show(buttonColor, buttonColor.getWidth()-664, buttonColor.getHeight()-(popupColor.getPreferredSize().height+buttonColor.getHeight()));
				popupColor.addPopupMenuListener(new PopupMenuListener()
				{
					public void popupMenuWillBecomeVisible(PopupMenuEvent e)
					{
					}
					public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
					{
						hasChanges();
					}
					public void popupMenuCanceled(PopupMenuEvent e)
					{
					}
				});
			}
			catch(Exception e1)
			{
				// skip exception error
			}
		}
		
		/**
		 * Getter referenced by name from the detail table's Alarm description column; the
		 * description is translated through Shared.getMessage.
		 */
		public String getAlarmDescription(Object obj)
		{
			return Shared.getMessage(((UserAlarmConfiguration) obj).alarmDescription);
		}
		
		/**
		 * Builds the detail tab with one row per entry. Columns are bound by name either to entry
		 * fields (clazz, deviceIdentifier, validation and the rest) or to this panel's getters, so
		 * renaming those fields or getters breaks the matching column.
		 */
		private void initialisePanelAlarmsDetail()
		{
			if(panelTableAlarmsDetailConfiguration == null)
			{
				panelTableAlarmsDetailConfiguration = new FlatPanel();
			}
			
			FlatLabel header = new FlatLabel(Shared.getMessage("Alarms detailed"));
			// get look for custom configuration
			header.getLook().horizontalAlignment = 0;
			header.revalidate();
			
			FlatPanel panelHeader = new FlatPanel();
			panelHeader.setLayout(new BorderLayout());
			panelHeader.setPreferredSize(new Dimension(28, 28));
			panelHeader.setMatteBorder(0, 0, 1, 0);
			panelHeader.add(header, BorderLayout.CENTER);

			// Alarm detailed configuration table
						
			tableVerticalAlarmsDetail = new FlatTableVerticalFilter();

			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Class"),"clazz", 0.2f, false, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device identifier"), "deviceIdentifier", 0.2f, false, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarm name"), this, "getAlarmName", 0.2f, false, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarm description"), this, "getAlarmDescription", 0.2f, false, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Validation"), "validation", 0.2f, true, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Confirmation"), "confirmation", 0.2f, true, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnButtonColor(Shared.getMessage("Foreground"), "foreground", 0.2f, true, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnButtonColor(Shared.getMessage("Background"), "background", 0.2f, true, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Sound"), "sound", 0.2f, true, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Notification"), "notification", 0.2f, true, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Disable"), "disable", 0.2f, true, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Sound delay"), "soundDelay", 0.2f, true, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Notification delay"), "notificationDelay", 0.2f, true, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Delay disable"), "disableDelay", 0.2f, true, true, 2));
			tableVerticalAlarmsDetail.tableData.addTableColumn(TableDataColumn.newTableDataColumnButton(Shared.getMessage("Procedure"), "<TODO>", 0.2f, true, true, 2));

			tableVerticalAlarmsDetail.initialise();
			// Rows are sorted by the translated Device identifier title, which matches the column
			// added above.
			tableVerticalAlarmsDetail.tableData.properties.sortNameColumn = Shared.getMessage("Device identifier");
			tableVerticalAlarmsDetail.tableData.properties.sortAscendent = true;
			tableVerticalAlarmsDetail.table.setSelectionMode(0);
			// This listener handles the colour buttons, the procedure button and the boolean
			// combos inside rows.
			tableVerticalAlarmsDetail.addFlatTableListener(new MyFlatTableAlarmsDetailConfiguration());
			
			tableVerticalAlarmsDetail.setMinimumSize(new Dimension(0, 0));
			tableVerticalAlarmsDetail.setEditable(false);
			tableVerticalAlarmsDetail.allowEditing(false);
			
			panelTableAlarmsDetailConfiguration.setLayout(new BorderLayout());
			panelTableAlarmsDetailConfiguration.add(panelHeader, BorderLayout.NORTH);
			panelTableAlarmsDetailConfiguration.add(tableVerticalAlarmsDetail, BorderLayout.CENTER);
			
		}
		
		private class MyTableCellColorPicker extends FlatCellRender
		{
			private FlatLabel flatLabel = new FlatLabel();
			private FlatLabel flatLabelSelected = new FlatLabel();

			public MyTableCellColorPicker(FlatTable flatTable)
			{
				super(flatTable);
				flatLabel.getLook().font = flatTable.getLook().cellFont;
				flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
				flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
				flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
				flatLabel.getLook().horizontalAlignment = 0;
				flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
				flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
				flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
				flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
				flatLabelSelected.getLook().horizontalAlignment = 0;
			}
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				tableVerticalAlarmsDetail.tableData.getData(row);
				String text = "?";
				Color background = flatTable.getLook().cellColorBackground;
				Color foreground = flatTable.getLook().cellColorForeground;
				if(isSelected)
				{
					flatLabelSelected.setText(text);
					return flatLabelSelected;
				}
				else
				{
					flatLabel.getLook().colorBackground = background;
					flatLabel.getLook().colorForeground = foreground;
					flatLabel.setText(text);
					return flatLabel;
				}
			}
		}

		/**
		 * Only selection does anything here; the other callbacks are empty.
		 */
		private class MyFlatTableAlarmsConfigurationListener extends FlatTableListener
		{

			/** {@inheritDoc} */
			@Override
			public void doubleClick(Object[] arrayObjects)
			{
			}

			/** {@inheritDoc} */
			@Override
			public void modified(Object object)
			{
			}

			/** {@inheritDoc} */
			@Override
			public void add(int row)
			{
			}

			/** {@inheritDoc} */
			@Override
			public void delete(Object[] arrayObjects, KeyEvent evt)
			{
			}

			/** {@inheritDoc} */
			@Override
			public void button(Object source, Object[] arrayObjects)
			{
			}

			/** {@inheritDoc} */
			@Override
			public void selection(Object[] arrayObjects)
			{
				// pass the selected alarms to the procedure button
				myButtonPopup.setUserAlarms(arrayObjects);
				// One selected row loads the form, and zero or several rows blank it. The
				// procedure button receives all selected rows in either case.
				if(arrayObjects.length == 1)
				{
					//set input table
					setTableInputAlarmsConfiguration(arrayObjects[0]);
				}
				else
				{
					// clear input table
					setTableInputAlarmsConfiguration(null);
				}
			}
		}

		/**
		 * Handles edits made inside the detail table's cells and keeps the form in step when the
		 * detail selection changes.
		 */
		private class MyFlatTableAlarmsDetailConfiguration extends FlatTableListener
		{
			
			/** {@inheritDoc} */
			@Override
			public void doubleClick(Object[] arrayObjects)
			{
			}
			
			/** {@inheritDoc} */
			@Override
			public void modified(Object object)
			{
			}
			
			/** {@inheritDoc} */
			@Override
			public void add(int row)
			{
			}
			
			/** {@inheritDoc} */
			@Override
			public void delete(Object[] arrayObjects, KeyEvent evt)
			{
			}
			
			/** {@inheritDoc} */
			@Override
			public void button(Object source, Object[] objects)
			{
				// objects[0] is taken as the edited row. The edits below change that row object
				// directly instead of going through the form's update-or-append pass.
				UserAlarmConfiguration userAlarmConfiguration = (UserAlarmConfiguration) objects[0];
				if(source instanceof FlatButton)
				{
					// A button named with the translated Procedure title gets its own new popup
					// button, anchored on the clicked cell button and opened at once through a
					// simulated click.
					if(((FlatButton) source).getName().equals(Shared.getMessage("Procedure")))
					{
						MyButtonPopup buttonPopup = new MyButtonPopup();
						buttonPopup.setParentComponent((FlatButton) source);
						buttonPopup.setUserAlarms(objects);
						buttonPopup.firePopupManually();
					}
					else
					{
						// based on their names manage foreground or background
						// colors
						FlatButton buttonSource = (FlatButton) source;
						String buttonName = buttonSource.getName();
						try
						{
							// Any other button is a colour cell. The button name decides whether a
							// picked colour goes to foreground or background, and a name matching
							// neither leaves the row unchanged.
							FlatColorPicker colorPicker = new FlatColorPicker(true, true);
							colorPicker.addColorListener((ColorModel colorModel) ->
							{
								if(buttonName.equals(Shared.getMessage("Foreground")))
								{
									userAlarmConfiguration.foreground = colorModel.getColor().getRGB();
								}
								else if(buttonName.equals(Shared.getMessage("Background")))
								{
									userAlarmConfiguration.background = colorModel.getColor().getRGB();
								}
							});
							// The picker starts from the row's current colour for the clicked
							// side.
							colorPicker.setColor(buttonName.equals(Shared.getMessage("Foreground")) ? new Color(userAlarmConfiguration.foreground):new Color(userAlarmConfiguration.background));
							FlatPopupMenu popupColor = new FlatPopupMenu();
							popupColor.setPreferredSize(new Dimension(564, 248));
							popupColor.add(colorPicker);
							// set up y = 0 up y = height down
							// set x width => align right, x = 0 align left
							// location
							Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
							// Vertical offset: a button lying below half the screen height opens
							// the 248-pixel popup upward at height−248, for example −226 for a
							// 22-pixel button; otherwise the popup opens at offset 0.
							int screenHeight = (int) screenSize.getHeight();
							int screenWidth = (int) screenSize.getWidth();
							java.awt.Dimension popupCoords = new java.awt.Dimension();
							// to the up or bottom
							popupCoords.height = buttonSource.getY() > (screenHeight / 2) ? buttonSource.getHeight() - popupColor.getPreferredSize().height : 0;
							// to the right or left
							popupCoords.width = buttonSource.getX() > (screenWidth / 2) ? buttonSource.getWidth() - popupColor.getPreferredSize().width : buttonSource.getWidth() + popupColor.getPreferredSize().width;
							popupColor.show(buttonSource, popupColor.getWidth(), (int) popupCoords.getHeight());
							// Closing the popup refreshes the save button.
							popupColor.addPopupMenuListener(new PopupMenuListener()
							{
								public void popupMenuWillBecomeVisible(PopupMenuEvent e)
								{
								}
								public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
								{
									hasChanges();
								}
								public void popupMenuCanceled(PopupMenuEvent e)
								{
								}
							});
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					// combos
					if(source instanceof FlatComboBox)
					{
						// A Boolean combo writes validation, sound, notification or disable on the
						// row, chosen by the combo's translated name; a selection that is not a
						// Boolean is ignored.
						FlatComboBox sourceCombo = (FlatComboBox) source;
						String comboName = sourceCombo.getName();
						if(sourceCombo.getSelectedItem() instanceof Boolean)
						{
							if(comboName.equals(Shared.getMessage("Validation")))
							{
								userAlarmConfiguration.validation = (boolean) sourceCombo.getSelectedItem();
							}
							if(comboName.equals(Shared.getMessage("Sound")))
							{
								userAlarmConfiguration.sound = (boolean) sourceCombo.getSelectedItem();
							}
							if(comboName.equals(Shared.getMessage("Notification")))
							{
								userAlarmConfiguration.notification = (boolean) sourceCombo.getSelectedItem();
							}
							if(comboName.equals(Shared.getMessage("Disable")))
							{
								userAlarmConfiguration.disable = (boolean) sourceCombo.getSelectedItem();
							}
						}
					}
				}
			}
			
			/** {@inheritDoc} */
			@Override
			public void selection(Object[] arrayObjects)
			{
				// Rechecks for changes, then reloads the form from the quick table's single
				// selection so that it reflects edits made in this table.
				hasChanges();
				if(panelAlarms.tableVerticalAlarmsConfiguration.getSelectedData().length == 1)
				{
					panelAlarms.setTableInputAlarmsConfiguration(panelAlarms.tableVerticalAlarmsConfiguration.getSelectedData()[0]);
				}
				else
				{
					// clear input table
					panelAlarms.setTableInputAlarmsConfiguration(null);
				}
			}
		}
	}

	/**
	 * Button that opens a popup holding a procedure tree and set and clear buttons, and keeps the
	 * alarm rows it was last given. Its component names are the switch keys in MyActionListener,
	 * so each setName string must match a case label.
	 */
	private class MyButtonPopup extends FlatButton
	{
		// when a procedure is set change the text of the button
		private PanelTreeFolderObjects objectTree;
		/**
		 * Optional anchor for positioning the popup; null means the button itself is used.
		 */
		private JComponent parentComponent;
		private FlatButton buttonSetProcedure;
		private FlatPopup popup;
		private FlatButton buttonClearProcedure;
		/**
		 * Alarm rows last handed over through setUserAlarms; it is never null after construction.
		 */
		private List<UserAlarmConfiguration> lUserAlarmConfiguration;

		/**
		 * initialise must run before reload, because reload fills objectTree, which initialise
		 * creates.
		 */
		public MyButtonPopup()
		{
			initialise();
			reload();
		}

		private void initialise()
		{
			objectTree = new PanelTreeFolderObjects(Shared.getMessage("Procedures"));
			objectTree.enableDynamicLabelResize(true);
			objectTree.enablePulseOnChanges(false);			
			lUserAlarmConfiguration = new ArrayList<UserAlarmConfiguration>();
			setName("BUTTON_FIRE_POPUP");
			
			buttonSetProcedure = new FlatButton(FlatGUI.getResourceIcon("data/art.client/icons/24x24/edit45.png"));
			buttonSetProcedure.setName("BUTTON_SET_PROCEDURE");
			buttonSetProcedure.getLook().horizontalAlignment = 0;
			// Set starts disabled and becomes enabled only when the tree selection contains a
			// procedure.
			buttonSetProcedure.setEnabled(false);
			buttonSetProcedure.revalidate();
												
			buttonClearProcedure = new FlatButton(FlatGUI.getResourceIcon("data/art.client/icons/24x24/001-garbage-bin.png"));
			buttonClearProcedure.setName("BUTTON_CLEAR_PROCEDURE");
			buttonClearProcedure.getLook().horizontalAlignment = 0;
			buttonClearProcedure.revalidate();
			
			FlatPanel buttonPanel = new FlatPanel();
			buttonPanel.setLayout(new BorderLayout());
			// The clear button sits on the west side and the set button fills the rest; when the
			// popup opens, the clear button's wrapper is resized to half the popup width.
			buttonPanel.add(getBorderPanel(buttonSetProcedure), BorderLayout.CENTER);
			buttonPanel.add(getBorderPanel(buttonClearProcedure), BorderLayout.WEST);
			
			FlatPanel innerPanelPopup = new FlatPanel();
			innerPanelPopup.setLayout(new BorderLayout());
			innerPanelPopup.add(getBorderPanel(objectTree), BorderLayout.CENTER);
			innerPanelPopup.add(getBorderPanel(buttonPanel), BorderLayout.SOUTH);
			popup = new FlatPopupMenu();
			popup.add(innerPanelPopup);
			popup.revalidate();
			getLook().border = false;
			getLook().borderRollover = false;
			getLook().borderThickness = 0;
			revalidate();
			setListeners();
		}
		
		/**
		 * Opens the popup through the normal click path, so MyActionListener handles it as
		 * BUTTON_FIRE_POPUP.
		 */
		public void firePopupManually()
		{
			this.doClick();
		}

		/**
		 * A null list is replaced by an empty one, so the loops over lUserAlarmConfiguration never
		 * see null.
		 */
		public void setUserAlarms(List<UserAlarmConfiguration> lUserAlarms)
		{
			lUserAlarmConfiguration = lUserAlarms;
			if(lUserAlarmConfiguration == null)
			{
				lUserAlarmConfiguration = new ArrayList<UserAlarmConfiguration>();
			}
		}
		
		/**
		 * Keeps only the UserAlarmConfiguration elements of the array; for example, three rows
		 * plus one other object yield three entries.
		 */
		public void setUserAlarms(Object[] lUserAlarms)
		{
			List<UserAlarmConfiguration> output = new ArrayList<UserAlarmConfiguration>();
			for(Object obj : lUserAlarms)
			{
				if(obj instanceof UserAlarmConfiguration)
				{
					output.add((UserAlarmConfiguration) obj);
				}
			}
			setUserAlarms(output);
		}

		/**
		 * When set, the popup is positioned against this component instead of the button.
		 */
		public void setParentComponent(JComponent com)
		{
			parentComponent = com;
		}
		
		private FlatPanel getBorderPanel(JComponent com)
		{
			FlatPanel borderPanel = new FlatPanel();
			borderPanel.setLayout(new BorderLayout());
			borderPanel.add(com, BorderLayout.CENTER);
			borderPanel.setRaisedBorder(1, 1, 1, 1);
			return borderPanel;
		}
		
		/**
		 * Returns x and y offsets that start at 0 and drop one pixel at a time until the popup's
		 * preferred size ends short of a 25-pixel right margin and a 50-pixel bottom margin.
		 * Example: anchor at x 1800, popup 250 wide, screen 1920 wide: the loop stops at −156,
		 * where 1800+250−156 = 1894 < 1895. The anchor must be showing, since getLocationOnScreen
		 * throws otherwise.
		 */
		private Point getMarginCoordinates()
		{
			java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			double width = screenSize.getWidth();
			double height = screenSize.getHeight();
			// coordinate pixels for not touch margins
			int xOffset = 0;
			int yOffset = 0;
			// start from 0, 0 and decrease the offsets until the popup fits on screen
			// minus x offset and check if x have enough space for the popup
			while(((parentComponent != null) ? parentComponent.getLocationOnScreen().x : getLocationOnScreen().x) + (popup.getPreferredSize().width + xOffset) >= width - 25)
			{
				xOffset--;
			}
			// minus y offset and check if y have enough space for the popup
			while(((parentComponent != null) ? parentComponent.getLocationOnScreen().y : getLocationOnScreen().y) + (popup.getPreferredSize().height + yOffset) >= height - 50)
			{
				yOffset--;
			}
			return new Point(xOffset, yOffset);
		}
		
		/**
		 * Fetches the procedure summaries with an empty filter and lists each one in the tree
		 * under its folder. If the fetch throws, the tree gets whatever was collected before the
		 * failure.
		 */
		public void reload()
		{
			// SET PROCEDURE OBJECT
			List<Object> lProcedureNames = new ArrayList<Object>();
			try
			{
				for(Procedure proc : InvokesTransactions.getProceduresSummary(""))
				{
					lProcedureNames.add(new PanelTreeFolderObjects.MyTreePathObject(proc, proc.folder, proc.name));
				}
			}
			catch(Exception e)
			{

			}
			// Guards against a call made before initialise has created the tree.
			if(objectTree != null)
			{
				objectTree.reload(lProcedureNames);
			}
		}
		
		private void setListeners()
		{
			// One listener serves the popup button and both inner buttons and tells them apart by
			// component name.
			MyActionListener listener = new MyActionListener();
			this.addActionListener(listener);
			buttonSetProcedure.addActionListener(listener);
			buttonClearProcedure.addActionListener(listener);
			objectTree.addListener(new FlatTreeListener()
			{

				@Override
				public void keyPressed(KeyEvent event)
				{
				}
				
				@Override
				public void selected(List<Object> listObjects)
				{
					// if is procedure
					if(listObjects.size() > 0)
					{
						// Set is enabled as soon as any selected node wraps a Procedure, and an
						// empty or folder-only selection disables it. Every selected object must
						// be a MyTreePathObject, or the cast throws.
						for(Object obj : listObjects)
						{
							if (((PanelTreeFolderObjects.MyTreePathObject)obj).getObject() instanceof Procedure)
							{
								buttonSetProcedure.setEnabled(true);
								return;
							}
						}
					}
					buttonSetProcedure.setEnabled(false);
				}
				
				@Override
				public void doubleClick(Object object)
				{
				}
				
				@Override
				public void tooltip(Object object, Component component, MouseEvent event)
				{
				}
				
				@Override
				public void popup(List<Object> lselectedObject, Component component, MouseEvent event)
				{
				}
				
				@Override
				public void dragDrop(Object object)
				{
				}
				
				@Override
				public void dragging(Object object)
				{
				}

				@Override
				public void checked()
				{
				}
			});
		}
		
		private void setButtonText(String text)
		{
			super.setText(text);
		}
		
		private class MyActionListener implements ActionListener
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Dispatches on the source's component name; a source with no name makes the
				// string switch throw NullPointerException.
				JComponent com = (JComponent) e.getSource();
				switch(com.getName())
				{
					// selected procedure
					case "BUTTON_SET_PROCEDURE":
						// get active procedure
						PanelTreeFolderObjects.MyTreePathObject pathObject = objectTree.getSelected();
						// The button shows the chosen procedure's name only when the selection is
						// a Procedure, and the popup closes either way.
						if(pathObject != null && pathObject.getObject() instanceof Procedure)
						{
							// show the procedure name on the button
							setButtonText(pathObject.getName());
							for(UserAlarmConfiguration configuration : lUserAlarmConfiguration)
							{
							}
						}
						popup.setVisible(false);
					break;
	
					// delete procedure
					case "BUTTON_CLEAR_PROCEDURE":
						// Clearing empties the button text and closes the popup.
						setButtonText("");
						for(UserAlarmConfiguration configuration : lUserAlarmConfiguration)
						{
						}
						popup.setVisible(false);
					break;
	
					case "BUTTON_FIRE_POPUP":
						// reload
						reload();
						// Procedures are fetched again on every open, and the tree is fully
						// expanded.
						objectTree.tree.expandAll();
						// width of at least 250
						popup.setPreferredSize(new Dimension(Math.max(com.getWidth(), 250), popup.getPreferredSize().height));
						// With the popup width already set to at least 250 pixels (250 for a
						// 180-pixel button, 320 for a 320-pixel one), the clear button's wrapper
						// gets half of that width at 30 pixels high.
						buttonClearProcedure.getParent().setPreferredSize(new Dimension(popup.getPreferredSize().width / 2, 30));
						// get the coordinates of the margins
						Point showCoords = getMarginCoordinates();
						// Shown against parentComponent when one is set, otherwise against the
						// clicked button, shifted by the margin offsets.
						popup.show((parentComponent != null) ? parentComponent : (JComponent) e.getSource(), showCoords.x, showCoords.y);
					break;
					default:
						break;
				}
			}
		}
	}
}
