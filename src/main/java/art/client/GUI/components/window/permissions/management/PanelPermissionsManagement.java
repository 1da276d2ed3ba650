/*
 * Swing panel for viewing and editing the permissions of one or more users at once. Picking groups
 * in the top-left table fills the user table below it. Picking users fetches a single
 * UserPermission into recordPermissions and hands it to the feature and device tabs, whose edits
 * come back through MyUpdateUsersListener and make the Save button appear when they differ. Save
 * writes recordPermissions into every selected user, rebuilds each user's alarm list and sends the
 * users through ControllerTransactions.addUsers. Import copies another user's permissions onto the
 * selection. Most ArticPanel callbacks simply forward to whichever tab is selected.
 */
package art.client.GUI.components.window.permissions.management;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.permissions.management.devices.PanelPermissionsDevice;
import art.client.GUI.components.window.permissions.management.devices.PanelSelectedUsersInformation;
import art.client.GUI.components.window.permissions.management.features.PanelPermissionsFeature;
import art.client.GUI.listener.RecordListener;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMessage;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserAlarmConfiguration;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.UserPermission;
import art.library.model.transactions.alarms.Alarms;
import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionDeviceFeature;
import art.library.model.transactions.permissions.PermissionFeature;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelPermissionsManagement extends ArticPanel
{
	/**
	 * Added to the window menu by seleccion once a tab reports a change, and removed after a save,
	 * on a new user selection, or when editing is turned off.
	 */
	private FlatButton					buttonSave						= null;
	private FlatButton					buttonImport					= null;

	/**
	 * splitH1 holds splitV1 (groups above, users below) on the left and the tabbed permission
	 * panels on the right.
	 */
	private FlatSplitPane				splitV1							= new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
	private FlatSplitPane				splitH1							= new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	private FlatPanel					panelTableUserGroups			= null;
	private FlatPanel					panelTableUsers					= null;

	private FlatTableVerticalFilter		tableUserGroups;
	private FlatTableVerticalFilter		tableUsers;
	/**
	 * Only the feature and device panels go in this list, so grants() and tab switches never reach
	 * the selected-users information panel.
	 */
	private List<ArticPanel>			lPanel							= new ArrayList<>();

	private FlatPanel					panelFlatTabbedPane				= null;
	private FlatTabbedPane				flatTabbedPane					= null;
	private PanelPermissionsFeature		panelPermissionsFeature			= null;
	private PanelPermissionsDevice		panelPermissionsDevice			= null;
	private PanelSelectedUsersInformation	panelSelectedUsersInformation	= null;

	/**
	 * Set by edit(); seleccion shows no button while it is false.
	 */
	private boolean						editable;

	/**
	 * Permissions for the current user selection, stays null until the first user is selected. The
	 * update listener writes the tabs' edits into it, Save copies it into each selected user, and
	 * a new user selection replaces it.
	 */
	private UserPermission				recordPermissions				= null;

	/**
	 * Import popup that is currently open, hidden and cleared in MyUserSelectionListener's finally
	 * block.
	 */
	protected FlatPopupMessage			popupUserSelection;

	public PanelPermissionsManagement(ArticWindow window)
	{
		super(window);
		// initialise must run first, because it creates flatTabbedPane and the two table panels
		// that the later steps fill.
		initialise();
		initialiseButtons();

		initialiseTableUserGroups();
		initialiseTableUsers();

		panelPermissionsFeature = new PanelPermissionsFeature(window);
		// Each tab gets its own listener instance, but every instance writes the same
		// recordPermissions field.
		panelPermissionsFeature.setListener(new MyUpdateUsersListener());
		// The tab order is fixed: feature is tab 0 and device is tab 1. The selected-users
		// information panel is only added as tab 2 on the first user selection.
		flatTabbedPane.addTab(Shared.getMessage("Feature Permissions"), panelPermissionsFeature);

		panelPermissionsDevice = new PanelPermissionsDevice(window);
		panelPermissionsDevice.setListener(new MyUpdateUsersListener());
		flatTabbedPane.addTab(Shared.getMessage("Device Permissions"), panelPermissionsDevice);

		panelSelectedUsersInformation = new PanelSelectedUsersInformation(window);

		lPanel.add(panelPermissionsFeature);
		lPanel.add(panelPermissionsDevice);
	}

	private void initialise()
	{
		panelTableUserGroups = new FlatPanel();
		panelTableUsers = new FlatPanel();
		panelFlatTabbedPane = new FlatPanel();
		panelFlatTabbedPane.setLayout(new BorderLayout());
		flatTabbedPane = new FlatTabbedPane();
		// Tabs stay hidden until at least one user is selected.
		flatTabbedPane.setVisible(false);
		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addChangeListener(new MyChangeListener());
		panelFlatTabbedPane.add(flatTabbedPane, BorderLayout.CENTER);

		splitH1.setOneTouchExpandable();
		splitH1.setDividerLocation(0.3d);

		splitH1.setLeftComponent(splitV1);
		splitH1.setRightComponent(panelFlatTabbedPane);

		splitV1.setPreferredSize(new Dimension(350, 0));
		panelFlatTabbedPane.setPreferredSize(new Dimension(930, 0));

		splitV1.setOneTouchExpandable();
		splitV1.setDividerLocation(0.5d);

		splitV1.setTopComponent(panelTableUserGroups);
		splitV1.setBottomComponent(panelTableUsers);

		panelTableUserGroups.setPreferredSize(new Dimension(0, 0));
		
		panelTableUsers.setPreferredSize(new Dimension(0, 0));

		setLayout(new BorderLayout());

		add(splitH1, BorderLayout.CENTER);
	}

	private void initialiseButtons()
	{
		buttonSave = new FlatButton(Shared.getMessage("&Save"));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
		buttonSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					// Stays -1 unless the dialog is shown. Since only 0 leads to saving, nothing
					// is written when every selected user already holds recordPermissions.
					int answer = -1;
					User[] luser = getSelectedUsers();
					if (luser != null && luser.length > 0)
					{
						for (User user : luser)
						{
							// Short-circuit order matters: the configuration null check must come
							// before getDeviceConfiguration is read. One differing user is enough
							// to ask once and stop scanning. For example, with users A (unchanged)
							// and B (changed), A only triggers deseleccion and B opens the dialog.
							if (user.configuration == null || user.getDeviceConfiguration().permissions == null ||
									!Serialization.equals(user.getDeviceConfiguration().permissions, recordPermissions))
							{
								String message = Shared.getMessage("Are you sure you want to save permissions for user");
								message += "\n" + PanelPermissionsManagement.toUsernameString(luser) + "?";
								answer = FlatDialog.showDialog(window, Shared.getMessage("Save"),
										Shared.getMessage(message), true, (byte) 1);
								break;
							}
							else
								deseleccion(buttonSave);
						}
						// The dialog's return value 0 is taken as confirmation.
						if (answer == 0)
						{
							for (User user : luser)
							{
								if (user.configuration == null)
								{
									user.configuration = new UserConfiguration();
								}
								// Every selected user receives the same UserPermission object, not
								// a separate copy per user.
								user.getDeviceConfiguration().permissions = recordPermissions;
								
								// Alarms
								
								UserAlarmConfiguration alarmUserConfiguration = null;
								UserConfiguration configuration = user.getDeviceConfiguration(); 
								// The alarm list is rebuilt from scratch rather than merged. For
								// every known device, each field of its alarm class whose name
								// starts with "alarm" gets an entry with validation on and sound
								// and notification off. A device with fields alarmOffline and
								// alarmError yields two entries.
								configuration.lalarmConfiguration = new ArrayList<>();
								for (Device device : Shared.model.modelDevices.getDevicesListRead())
								{
									try
									{
										List<Field> lfield = new ArrayList<>();
										// Alarms.getFields is given the device's alarm class name
										// and fills lfield with that class's fields.
										Alarms.getFields(device.getDeviceAlarms().getClass().getName(), lfield);
										for (Field field : lfield)
										{
											if (field.getName().startsWith("alarm"))
											{
												alarmUserConfiguration = new UserAlarmConfiguration();
												alarmUserConfiguration.clazz = device.getClassName();
												alarmUserConfiguration.deviceIdentifier = device.getIdentifier();
												alarmUserConfiguration.alarmName = field.getName();
												alarmUserConfiguration.validation = true;
												alarmUserConfiguration.sound = false;
												alarmUserConfiguration.notification = false;
												configuration.lalarmConfiguration.add(alarmUserConfiguration);
											}
										}
									}
									catch (Exception ex)
									{
										// A device whose alarm fields cannot be read is reported
										// on stdout and skipped, so the remaining devices still
										// get entries.
										System.out.println("Error while creating UserAlarmConfiguration for device %1".replace("%1", device.getIdentifier()));
									}
								}
							}
							((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName()))
									.addUsers(luser);
							// Save disappears after saving and only returns when a tab reports
							// another difference.
							deseleccion(buttonSave);
						}
					}
				}
				catch (SerializationException ex)
				{
					Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		});

		buttonImport = new FlatButton(Shared.getMessage("&Import permissions"));
		buttonImport.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/copy31.png"));
		buttonImport.setPreferredSize(new Dimension(buttonImport.getStringWidth(), 0));
		buttonImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				// A new selection panel is built on every click, and its listener copies the
				// chosen users' permissions onto the current selection.
				PanelUserSelection panelUserSelection = new PanelUserSelection(window);
				panelUserSelection.setPreferredSize(new Dimension(550, 400));
				panelUserSelection.setListener(new MyUserSelectionListener());
				
				popupUserSelection = new FlatPopupMessage(panelUserSelection);
				popupUserSelection.getLook().margin = new Insets(0, 0, 0, 0);
				popupUserSelection.revalidate();
				
				// Anchors the popup just below the Import button, 1 pixel in from its left edge.
				popupUserSelection.show(buttonImport, 1, buttonImport.getPreferredSize().height);
			}
		});
	}
	
	/**
	 * Works like Arrays.toString but prints usernames. null gives "null", an empty array gives
	 * "[]", and users named op1 and op2 give "[op1, op2]". The loop has no exit condition because
	 * it returns when it reaches the last index.
	 */
	public static String toUsernameString(User[] users)
	{
        if (users == null)
            return "null";

        int iMax = users.length - 1;
        if (iMax == -1)
            return "[]";

        StringBuilder builder = new StringBuilder();
        builder.append('[');
        for (int i = 0;; i++)
        {
            builder.append(users[i].username);
            if (i == iMax)
                return builder.append(']').toString();
            builder.append(", ");
        }
    }

	private void initialiseTableUserGroups()
	{
		panelTableUserGroups.setLayout(new BorderLayout());

		FlatLabel header = new FlatLabel(Shared.getMessage("Group"));
		header.getLook().horizontalAlignment = SwingConstants.CENTER;
		header.revalidate();

		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.setPreferredSize(new Dimension(28, 28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		panelHeader.add(header, BorderLayout.CENTER);
		panelTableUserGroups.add(panelHeader, BorderLayout.NORTH);

		// Rows here are the String[] group names set by reloadUserGroups.
		tableUserGroups = new FlatTableVerticalFilter("table.usergroups");

		TableDataColumn data = new TableDataColumn();
		data.editable = false;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = Shared.getMessage("Name");
		data.tooltip = Shared.getMessage("Name");
		data.visibility = true;
		data.widht = 0.15f;
		data.renderType = 0;
		data.editorType = 1;
		data.field = "toString";
		data.horizontalAlingment = SwingConstants.LEFT;
		tableUserGroups.tableData.addTableColumn(data);
		tableUserGroups.initialise();

		tableUserGroups.setMinimumSize(new Dimension(0, 0));
		tableUserGroups.setEditable(false);
		tableUserGroups.allowEditing(false);
		tableUserGroups.setNewable(false);
		// Several groups can be chosen at once, and reloadUsers queries the users of all of them
		// together.
		tableUserGroups.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableUserGroups.addFlatTableListener(new MyFlatTableUserGroupListener());

		panelTableUserGroups.add(tableUserGroups, BorderLayout.CENTER);
	}

	private void initialiseTableUsers()
	{
		panelTableUsers.setLayout(new BorderLayout());

		FlatLabel header = new FlatLabel(Shared.getMessage("User"));
		header.getLook().horizontalAlignment = SwingConstants.CENTER;
		header.revalidate();

		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.setPreferredSize(new Dimension(28, 28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		panelHeader.add(header, BorderLayout.CENTER);
		panelTableUsers.add(panelHeader, BorderLayout.NORTH);

		tableUsers = new FlatTableVerticalFilter("table.users");

		TableDataColumn data = new TableDataColumn();
		data.editable = false;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = Shared.getMessage("Group");
		data.tooltip = Shared.getMessage("Group");
		data.visibility = true;
		data.widht = 0.15f;
		data.renderType = 0;
		data.editorType = 1;
		// The user table rows are UserIdentification objects, shown through their group and
		// username fields.
		data.field = "group";
		data.horizontalAlingment = SwingConstants.LEFT;
		tableUsers.tableData.addTableColumn(data);

		TableDataColumn data1 = new TableDataColumn();
		data1.editable = false;
		data1.maxWidth = 9999;
		data1.minWidth = 0;
		data1.name = Shared.getMessage("User name");
		data1.tooltip = Shared.getMessage("User name");
		data1.visibility = true;
		data1.widht = 0.15f;
		data1.renderType = 0;
		data1.editorType = 1;
		data1.field = "username";
		data1.horizontalAlingment = SwingConstants.LEFT;
		tableUsers.tableData.addTableColumn(data1);

		tableUsers.initialise();

		tableUsers.setMinimumSize(new Dimension(0, 0));
		tableUsers.setEditable(false);
		tableUsers.allowEditing(false);
		tableUsers.setNewable(false);
		// Multiple selection lets one permission set be edited and saved for several users
		// together.
		tableUsers.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableUsers.addFlatTableListener(new MyFlatTableUserListener());

		panelTableUsers.add(tableUsers, BorderLayout.CENTER);
	}

	/**
	 * Adds the buttons only while editing is on and at least one user row is selected. Any
	 * exception is swallowed without logging.
	 */
	public void seleccion(FlatButton... buttons)
	{
		try
		{
			if (editable && tableUsers.getSelectedData().length > 0)
				window.addButtonMenu(buttons);
		}
		catch (Exception ex)
		{}
	}

	/**
	 * Failures to remove the buttons are logged at INFO and never propagated.
	 */
	public void deseleccion(FlatButton... buttons)
	{
		if (buttons != null && buttons.length > 0)
			try
			{
				window.removeComponentMenu(buttons);
			}
			catch (Exception ex)
			{
				Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.INFO, "", ex);
			}
	}

	@Override
	public void reload()
	{
		// Refreshes the group list, clearing its selection, and then the visible tab. The user
		// table and recordPermissions are not refetched here.
		reloadUserGroups();
		((ArticPanel) flatTabbedPane.getSelectedComponent()).reload();
	}

	private void reloadUserGroups()
	{
		try
		{
			String[] result = ((ControllerTransactions) Shared.model
					.getController(ControllerTransactions.class.getName())).getGroups();
			tableUserGroups.table.clearSelection();
			tableUserGroups.tableData.setData(result);
			tableUserGroups.repaint();
		}
		catch (Exception ex)
		{
			Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.INFO, "", ex);
		}
	}

	private void reloadUsers(String[] lgroup)
	{
		try
		{
			// An empty group selection clears the user table instead of asking the controller.
			if (lgroup.length != 0)
			{
				UserIdentification[] result = ((ControllerTransactions) Shared.model
						.getController(ControllerTransactions.class.getName())).getUsersIdentification(lgroup);
				tableUsers.table.clearSelection();
				tableUsers.tableData.setData(result);
				tableUsers.repaint();
			}
			else
			{
				tableUsers.table.clearSelection();
				tableUsers.tableData.clearData();
			}
		}
		catch (Exception ex)
		{
			Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.INFO, "", ex);
		}
	}

	@Override
	public void grants()
	{
		// Only the feature and device panels are passed the grants call.
		for (ArticPanel panel : lPanel)
		{
			panel.grants();
		}
	}

	@Override
	public void print()
	{
		((ArticPanel) flatTabbedPane.getSelectedComponent()).print();
	}

	@Override
	public void help()
	{
		((ArticPanel) flatTabbedPane.getSelectedComponent()).help();
	}

	@Override
	public void timer()
	{
		((ArticPanel) flatTabbedPane.getSelectedComponent()).timer();
	}

	@Override
	public void edit(boolean value)
	{
		editable = value;
		// Turning editing on offers only Import, because Save waits until a tab reports a change.
		// Turning it off removes both buttons.
		if (editable)
		{
			seleccion(buttonImport);
		}
		else
		{
			deseleccion(buttonSave, buttonImport);
		}

		((ArticPanel) flatTabbedPane.getSelectedComponent()).edit(value);
		// Both permission panels change editability, not only the visible one.
		panelPermissionsFeature.setEditable(value);
		panelPermissionsDevice.setEditable(value);
	}

	@Override
	public void selection()
	{
		((ArticPanel) flatTabbedPane.getSelectedComponent()).selection();
	}

	@Override
	public void deselection()
	{
		((ArticPanel) flatTabbedPane.getSelectedComponent()).deselection();
	}
	
	/**
	 * Returns null, not an empty array, when no user row is selected, so callers must check for
	 * null.
	 */
	protected User[] getSelectedUsers() throws SerializationException
	{
		Object[] objects = tableUsers.getSelectedData();
		// Unchecked raw cast: the selected rows are taken to be UserIdentification objects.
		List<UserIdentification> luserIdentification = new ArrayList<>((List) Arrays.asList(objects));
		User[] users = null;
		if (objects.length > 0)
		{
			ControllerTransactions controller = (ControllerTransactions) Shared.model
					.getController(ControllerTransactions.class.getName());
			users = controller.getUsers(luserIdentification);
		}
		return users;
	}

	private class MyFlatTableUserGroupListener extends FlatTableListener
	{
		public MyFlatTableUserGroupListener()
		{}

		@Override
		public void doubleClick(Object[] objects)
		{}

		@Override
		public void selection(Object[] objects)
		{
			try
			{
				// Copying into String[] needs every selected row to be a String. Any other row
				// type throws ArrayStoreException, which is logged at INFO.
				reloadUsers(Arrays.copyOf(objects, objects.length, String[].class));
			}
			catch (Exception ex)
			{
				Logger.getLogger(MyFlatTableUserGroupListener.class.getName()).log(Level.INFO, "", ex);
			}
		}

		@Override
		public void modified(Object object)
		{}

		@Override
		public void add(int row)
		{}

		@Override
		public void delete(Object[] source, KeyEvent evt)
		{}

		@Override
		public void button(Object source, Object[] objects)
		{}
	}
	
	private class MyFlatTableUserListener extends FlatTableListener
	{
		public MyFlatTableUserListener()
		{}

		@Override
		public void doubleClick(Object[] objects)
		{}

		@Override
		public void selection(Object[] objects)
		{
			try
			{
				if (objects != null && objects.length > 0)
				{
					// The fetch below replaces recordPermissions and discards any unsaved edits,
					// so Save is withdrawn first.
					deseleccion(buttonSave);

					splitH1.setDividerLocation(0.3d);
					
					List<UserIdentification> luserIdentification = new ArrayList<>((List) Arrays.asList(objects));
					ControllerTransactions controller = (ControllerTransactions) Shared.model
							.getController(ControllerTransactions.class.getName());
					// The body carries the serialized list of selected usernames, and one
					// UserPermission comes back for the whole selection.
					InteropParameters parameters = new InteropParameters();
					parameters.addParameter(new InteropParameter("service", "transactionsserver"));
					parameters.addParameter(new InteropParameter("operation", "getUserPermission"));
					parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
					parameters.addParameter(new InteropParameter("body-content",
							Serialization.toString(controller.getStringUsernames(luserIdentification))));
					
					recordPermissions = controller.getUserPermission(parameters);
					
					// An empty UserPermission stands in for a missing result, so the tabs and the
					// update listener always have an object to work on.
					if (recordPermissions == null)
					{
						recordPermissions = new UserPermission(); 
					}
					panelPermissionsFeature.setPermissionFeaturesUser(recordPermissions.lPermissionFeature);
					panelPermissionsDevice.setPermissionsDeviceUser(recordPermissions);
					
					panelSelectedUsersInformation.setSelectedUsers(luserIdentification);
					
					// With the two permanent tabs in place, the information tab is added once.
					// Later selections only retitle index 2 with the count, for example "(3)" for
					// three users.
					if (flatTabbedPane.getTabCount() < 3)
						flatTabbedPane.addTab(
								Shared.getMessage("Selected users Information") + " (" + luserIdentification.size() + ")",
								panelSelectedUsersInformation);
					else
						flatTabbedPane.setTitleAt(2,
								Shared.getMessage("Selected users Information") + " (" + luserIdentification.size()+ ")");
					
					// Import is offered only when the tabs go from hidden to shown; seleccion
					// still requires editing to be on.
					if (!flatTabbedPane.isVisible())
						seleccion(buttonImport);
					flatTabbedPane.setVisible(true);
					flatTabbedPane.repaint();
					
				}
				else
				{
					// An empty selection drops the information tab, hides the tabs, removes both
					// buttons and clears both permission panels.
					flatTabbedPane.remove(2);
					flatTabbedPane.setVisible(false);
					panelSelectedUsersInformation.setSelectedUsers(new ArrayList<UserIdentification>());
					deseleccion(buttonSave, buttonImport);
					panelPermissionsFeature.deselection();
					panelPermissionsDevice.deselection();
				}
			}
			catch (Exception ex)
			{
				Logger.getLogger(MyFlatTableUserListener.class.getName()).log(Level.INFO, "", ex);
			}
		}

		@Override
		public void modified(Object object)
		{}

		@Override
		public void add(int row)
		{}

		@Override
		public void delete(Object[] source, KeyEvent evt)
		{}

		@Override
		public void button(Object source, Object[] objects)
		{}
	}
	
	/**
	 * Each callback sorts the incoming list in place, compares it with the stored list by
	 * serialized form, shows Save on a difference, and then stores the incoming list. Save is
	 * never hidden here, even if the list returns to its fetched state.
	 */
	private class MyUpdateUsersListener extends UpdatePermissionsListener
	{

		@Override
		public void updateFeaturePermissions(List<PermissionFeature> lPermissionFeature)
		{
			// Updates that arrive before any user is selected are ignored.
			if (recordPermissions != null)
			{
				try
				{
					// Sorting first means that a mere reordering by the panel does not count as a
					// change, provided the stored list is in the same sorted order.
					Collections.sort(lPermissionFeature);
					if (!Serialization.equals(lPermissionFeature, recordPermissions.lPermissionFeature))
					{
						seleccion(buttonSave);
					}
					// The list is stored even when it matches, so recordPermissions always holds
					// the panel's latest list.
					recordPermissions.lPermissionFeature = lPermissionFeature;
				}
				catch (SerializationException ex)
				{
					Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}

		@Override
		public void updateDevicePermissions(List<PermissionDeviceFeature> lPermissionDeviceFeature)
		{
			if (recordPermissions != null)
			{
				try
				{
					// Same steps as for feature permissions, applied to per-device feature
					// permissions.
					Collections.sort(lPermissionDeviceFeature);
					if (!Serialization.equals(lPermissionDeviceFeature, recordPermissions.lPermissionDeviceFeature))
					{
						seleccion(buttonSave);
					}
					recordPermissions.lPermissionDeviceFeature = lPermissionDeviceFeature;
				}
				catch (SerializationException ex)
				{
					Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}

		@Override
		public void updateDevicePermissionsRead(List<PermissionDevice> lPermissionDeviceRead)
		{
			if (recordPermissions != null)
			{
				try
				{
					// Same steps, applied to the device read list. Serialization errors here are
					// logged at INFO rather than SEVERE.
					Collections.sort(lPermissionDeviceRead);
					if (!Serialization.equals(lPermissionDeviceRead, recordPermissions.lPermissionDeviceRead))
					{
						seleccion(buttonSave);
					}
					recordPermissions.lPermissionDeviceRead = lPermissionDeviceRead;
				}
				catch (SerializationException ex)
				{
					Logger.getLogger(MyUpdateUsersListener.class.getName()).log(Level.INFO, "", ex);
				}
			}
		}

		@Override
		public void updateDevicePermissionsWrite(List<PermissionDevice> lPermissionDeviceWrite)
		{
			if (recordPermissions != null)
			{
				try
				{
					// Same steps, applied to the device write list.
					Collections.sort(lPermissionDeviceWrite);
					if (!Serialization.equals(lPermissionDeviceWrite, recordPermissions.lPermissionDeviceWrite))
					{
						seleccion(buttonSave);
					}
					recordPermissions.lPermissionDeviceWrite = lPermissionDeviceWrite;
				}
				catch (SerializationException ex)
				{
					Logger.getLogger(MyUpdateUsersListener.class.getName()).log(Level.INFO, "", ex);
				}
			}
			
		}

	}

	/**
	 * On every tab switch, both permission panels are deselected, including the one about to be
	 * shown. The new tab is then reloaded, and selected again if editing is on.
	 */
	private class MyChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged(ChangeEvent e)
		{
			for (ArticPanel panel : lPanel)
			{
				panel.deselection();
			}
			// getSelectedComponent returns null when the pane has no tabs.
			if (flatTabbedPane.getSelectedComponent() != null)
			{
				((ArticPanel) flatTabbedPane.getSelectedComponent()).reload();
				if (editable)
				{
					((ArticPanel) flatTabbedPane.getSelectedComponent()).selection();
				}
			}
		}
	}
	
	/**
	 * Receives the users picked in the import popup as an Object[] of UserIdentification. Their
	 * permissions are fetched and assigned to every currently selected user, with no confirmation,
	 * and sent with addUsers. Unlike Save, this path leaves the alarm configuration untouched.
	 */
	private class MyUserSelectionListener extends RecordListener
	{

		@Override
		public void record(Object record)
		{
			try
			{
				// Any other record type copies nothing, but the finally block still closes the
				// popup.
				if (record != null && record instanceof Object[])
				{
					List<UserIdentification> luserIdentificationGetPermissions = new ArrayList<>((List) Arrays.asList((Object[]) record));
					ControllerTransactions controller = (ControllerTransactions) Shared.model
							.getController(ControllerTransactions.class.getName());
					InteropParameters parameters = new InteropParameters();
					parameters.addParameter(new InteropParameter("operation", "getUserPermission"));
					parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
					parameters.addParameter(new InteropParameter("body-content",
							Serialization.toString(controller.getStringUsernames(luserIdentificationGetPermissions))));
					
					UserPermission permissions = controller.getUserPermission(parameters);
					
					// The target users are whatever is selected in the user table when the popup
					// reports back.
					List<UserIdentification> luserIdentificationSetPermissions = new ArrayList<>((List) Arrays.asList(tableUsers.getSelectedData()));
					User[] luserSetPermissions = controller.getUsers(luserIdentificationSetPermissions);
					for (User user : luserSetPermissions)
					{
						if (user.configuration == null)
						{
							user.configuration = new UserConfiguration();
						}
						// All target users share the one fetched UserPermission object.
						user.getDeviceConfiguration().permissions = permissions;
					}
					((ControllerTransactions) Shared.model
							.getController(ControllerTransactions.class.getName())).addUsers(luserSetPermissions);
					
					// reload refreshes the group list and the visible tab. It does not refetch
					// recordPermissions for the current selection.
					reload();
				}
			}
			catch (SerializationException ex)
			{
				Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.SEVERE, null, ex);
			}
			catch (Exception ex)
			{
				Logger.getLogger(PanelPermissionsManagement.class.getName()).log(Level.SEVERE, null, ex);
			}
			finally
			{
				// The popup is closed and forgotten whether the copy succeeded or failed.
				if (popupUserSelection != null)
				{
					popupUserSelection.setVisible(false);
					popupUserSelection = null;
				}
			}
			
		}
		
	}
}
