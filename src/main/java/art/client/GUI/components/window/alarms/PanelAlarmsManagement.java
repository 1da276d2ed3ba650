/*
 * Swing panel for editing per-user alarm configurations. A group table sits top left, and below it
 * a user table that lists only the group managers of the selected groups. A device alarm editor
 * fills the right side. Selecting groups reloads the user table. Selecting a user fetches that
 * user's alarm configuration from the transactions server and passes it, with the selected users,
 * to the editor. The Save button appears in the window menu only while the panel is editable, and
 * it is enabled only while the editor reports pending changes. Switching or dropping the user
 * while changes are pending asks for confirmation first.
 */
package art.client.GUI.components.window.alarms;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.permissions.management.UpdatePermissionsListener;
import art.client.GUI.components.window.permissions.management.devices.PanelAlarmsDeviceManagement;
import art.client.GUI.listener.RecordListener;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMessage;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserAlarmConfiguration;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.UserPermission;
import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionDeviceFeature;
import art.library.model.transactions.permissions.PermissionFeature;
import art.library.utils.licence.Licence;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelAlarmsManagement extends ArticPanel {

	private FlatButton buttonSave = null;
	private FlatButton buttonImport = null;
	/**
	 * Supplied by the caller and cast to FlatToggleButton in the constructor, so any other
	 * component type throws ClassCastException there; edit() unselects it whenever Save is
	 * removed.
	 */
	private FlatToggleButton buttonEdit = null;

	private FlatSplitPane splitVertical = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
	private FlatSplitPane splitHosizontal = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	private FlatPanel panelTableUserGroups = null;
	private FlatPanel panelTableUsers = null;
	private FlatTableVerticalFilter tableUserGroups;
	private FlatTableVerticalFilter tableUsers;
	/**
	 * Children that receive grants(); the constructor adds only the device editor, after its first
	 * reload.
	 */
	private List<ArticPanel> lPanel = new ArrayList<ArticPanel>();
	private FlatPanel panelFlatTabbedPane = null;
	public PanelAlarmsDeviceManagement panelAlarmsDeviceManagement = null;
	/**
	 * Set only by edit(); seleccion() shows Save in the window menu only while this is true.
	 */
	private boolean editable;
	private UserAlarmConfiguration[] lUserAlarmsConfiguration = null;

	/**
	 * Compared by reference with the newly selected row, so selecting the same object again does
	 * nothing; also restored as the selection when the user refuses to discard changes.
	 */
	private Object selectedUser;
	protected FlatPopupMessage popupUserSelection;

	/**
	 * Order matters: initialise() creates the device editor and the split panes that the table
	 * builders fill, and reload() needs tableUserGroups to exist.
	 */
	public PanelAlarmsManagement(ArticWindow window, JComponent buttonEdit) {
		super(window);
		this.buttonEdit = (FlatToggleButton) buttonEdit;
		initialise();
		initialiseButtons();
		initialiseTableUserGroups();
		initialiseTableUsers();
		reload();
		panelAlarmsDeviceManagement.reload();
		lPanel.add(panelAlarmsDeviceManagement);

	}

	private void initialise() {

		panelTableUserGroups = new FlatPanel();
		panelTableUsers = new FlatPanel();

		panelAlarmsDeviceManagement = new PanelAlarmsDeviceManagement(window);
		if (panelAlarmsDeviceManagement != null)
			panelAlarmsDeviceManagement.edit(false);

		// Every callback of this listener has an empty body, so permission updates reported by the
		// editor are ignored here.
		panelAlarmsDeviceManagement.setListener(new MyUpdateUsersListener());

		panelFlatTabbedPane = new FlatPanel();
		panelFlatTabbedPane.setLayout(new BorderLayout());
		panelFlatTabbedPane.add(panelAlarmsDeviceManagement, BorderLayout.CENTER);
		panelFlatTabbedPane.setPreferredSize(new Dimension(930, 0));
		splitHosizontal.setOneTouchExpandable();
		// Fraction of the width given to the left split holding the two tables.
		splitHosizontal.setDividerLocation(.3);
		splitHosizontal.setLeftComponent(splitVertical);
		splitHosizontal.setRightComponent(panelFlatTabbedPane);

		splitVertical.setPreferredSize(new Dimension(350, 0));
		splitVertical.setOneTouchExpandable();
		splitVertical.setDividerLocation(.5);
		splitVertical.setTopComponent(panelTableUserGroups);
		splitVertical.setBottomComponent(panelTableUsers);

		panelTableUserGroups.setPreferredSize(new Dimension(0, 0));
		panelTableUsers.setPreferredSize(new Dimension(0, 0));

		setLayout(new BorderLayout());
		add(splitHosizontal, BorderLayout.CENTER);

	}

	private void initialiseButtons() {

		buttonSave = new FlatButton(Shared.getMessage("&Save"));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		// The width is fitted to the label text, and the zero height leaves the height to the
		// layout.
		buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
		// Stays disabled until changes exist; after a save it stays enabled only if the editor
		// still reports changes.
		buttonSave.setEnabled(false);
		buttonSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				panelAlarmsDeviceManagement.save();
				buttonSave.setEnabled(panelAlarmsDeviceManagement.hasChanges());
			}
		});

	}

	private void initialiseTableUserGroups() {

		FlatLabel header = new FlatLabel(Shared.getMessage("Group"));
		header.getLook().horizontalAlignment = SwingConstants.CENTER;
		header.revalidate();
		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.setPreferredSize(new Dimension(28, 28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		panelHeader.add(header, BorderLayout.CENTER);

		tableUserGroups = new FlatTableVerticalFilter();

		// Rows are the plain group-name Strings from getGroups(), so the "toString" accessor shows
		// each name as it is.
		tableUserGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "toString", 0.2f, false, true, 2));

		tableUserGroups.initialise();

		// Must equal the localized title of the column added above for sorting by that column.
		tableUserGroups.tableData.properties.sortNameColumn = Shared.getMessage("Name");
		tableUserGroups.tableData.properties.sortAscendent = true;
		// Allows several contiguous groups to be selected at once; all of them are passed to
		// reloadUsers.
		tableUserGroups.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableUserGroups.addFlatTableListener(new MyFlatTableUserGroupListener());

		tableUserGroups.setMinimumSize(new Dimension(0, 0));

		tableUserGroups.setEditable(false);
		tableUserGroups.allowEditing(false);
		tableUserGroups.setNewable(false);

		panelTableUserGroups.setLayout(new BorderLayout());
		panelTableUserGroups.add(panelHeader, BorderLayout.NORTH);
		panelTableUserGroups.add(tableUserGroups, BorderLayout.CENTER);

	}

	private class MyFlatTableUserGroupListener extends FlatTableListener {

		@Override
		public void button(Object button, Object[] objects) {
		}

		@Override
		public void selection(Object[] objects) {
			// Converts the selected rows to String[]; rows that are not Strings would throw
			// ArrayStoreException. An empty selection clears the user table. Save is then shown if
			// at least one group is selected, subject to editable in seleccion().
			reloadUsers(Arrays.copyOf(objects, objects.length, String[].class));
			if (objects.length > 0) {
				seleccion(buttonSave);
			} else
				deseleccion(buttonSave);
		}

		@Override
		public void doubleClick(Object[] objects) {
		}

		@Override
		public void modified(Object object) {
		}

		@Override
		public void add(int numRow) {
		}

		@Override
		public void delete(Object[] objects, KeyEvent e) {
		}
	};

	private void initialiseTableUsers() {

		FlatLabel header = new FlatLabel(Shared.getMessage("User"));
		header.getLook().horizontalAlignment = SwingConstants.CENTER;
		header.revalidate();
		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.setPreferredSize(new Dimension(28, 28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		panelHeader.add(header, BorderLayout.CENTER);

		tableUsers = new FlatTableVerticalFilter();

		tableUsers.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("User name"), "username", 0.2f, false, true, 2));

		tableUsers.initialise();

		tableUsers.tableData.properties.sortNameColumn = Shared.getMessage("Group");
		tableUsers.tableData.properties.sortAscendent = true;
		tableUsers.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableUsers.addFlatTableListener(new MyFlatTableUserListener());

		tableUsers.setMinimumSize(new Dimension(0, 0));

		tableUsers.setEditable(false);
		tableUsers.allowEditing(false);
		tableUsers.setNewable(false);

		panelTableUsers.setLayout(new BorderLayout());
		panelTableUsers.add(panelHeader, BorderLayout.NORTH);
		panelTableUsers.add(tableUsers, BorderLayout.CENTER);

	}

	private class MyFlatTableUserListener extends FlatTableListener {

		@Override
		public void button(Object button, Object[] objects) {
		}

		@Override
		public void selection(Object[] objects) {

			try {

				if (objects != null && objects.length > 0) {// Se selecciona un usuario

					if (selectedUser == objects[0])
						return;

					if (panelAlarmsDeviceManagement.hasChanges() && selectedUser != objects[0]) {
						// Any answer other than OK puts the previous user back as the selection
						// and leaves the editor's data untouched.
						int answer = FlatDialog.showDialog(window, Shared.getMessage("Confirm"), Shared.getMessage("Changes will be discarded, do you want to continue?"), true, (byte) 1);
						if (answer != JOptionPane.OK_OPTION) {
							tableUsers.setSelectedObjects(new Object[] { selectedUser });
							return;
						}
					}

					// Save belongs in the menu only while the panel is editable.
					if (!editable)
						deseleccion(buttonSave);
					else
						seleccion(buttonSave);
					splitHosizontal.setDividerLocation(.3);

					ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
					// The username is encrypted with Licence.encrypt before it is sent as the
					// request body.
					String[] username = new String[] { Licence.encrypt(((User) objects[0]).username) };
					InteropParameters parameters = new InteropParameters();
					parameters.addParameter(new InteropParameter("service", "transactionsserver"));
					parameters.addParameter(new InteropParameter("operation", "getAlarmsUserConfiguration"));
					parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
					parameters.addBodycontent(username);
					lUserAlarmsConfiguration = controller.getAlarmsUserConfiguration(parameters);

					// An empty result becomes a fresh empty array. A null result would throw at
					// .length; the catch below prints it, and selectedUser keeps its old value.
					panelAlarmsDeviceManagement.setUserAlarms(lUserAlarmsConfiguration.length > 0 ? lUserAlarmsConfiguration : new UserAlarmConfiguration[] {});

					// The configuration above is fetched for the first selected user only, but the
					// editor receives every selected row, each cast to User.
					User[] user = new User[tableUsers.getSelectedData().length];
					int i = 0;
					for (Object object : Arrays.asList(tableUsers.getSelectedData())) {
						user[i++] = (User) object;
					}
					// Updated only after the fetch succeeds, so a failed fetch lets the same row
					// trigger a retry.
					selectedUser = objects[0];
					panelAlarmsDeviceManagement.setUsers(user);

					panelAlarmsDeviceManagement.repaint();

				} else {// Se deselecciona un usuario y su estado.

					// Same confirmation as above; refusing restores the previous user, otherwise
					// the editor is cleared and no user is tracked.
					if (panelAlarmsDeviceManagement.hasChanges()) {
						int answer = FlatDialog.showDialog(window, Shared.getMessage("Confirm"), Shared.getMessage("Changes will be discarded, do you want to continue?"), true, (byte) 1);
						if (answer != JOptionPane.OK_OPTION) {
							tableUsers.setSelectedObjects(new Object[] { selectedUser });
							return;
						}
					}
					panelAlarmsDeviceManagement.userDeselected();
					panelAlarmsDeviceManagement.deselection();
					selectedUser = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void doubleClick(Object[] objects) {
		}

		@Override
		public void modified(Object object) {
		}

		@Override
		public void add(int numRow) {
		}

		@Override
		public void delete(Object[] objects, KeyEvent e) {
		}
	};

	/**
	 * Adds the buttons to the window menu and repaints only while editable; otherwise it does
	 * nothing. Errors are printed, not thrown.
	 */
	public void seleccion(FlatButton... components) {
		try {
			if (editable) {
				window.addButtonMenu(components);
				window.repaint();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the buttons regardless of editable; a null or empty argument is ignored.
	 */
	public void deseleccion(FlatButton... components) {
		if (components != null && components.length > 0) {
			try {
				window.removeComponentMenu(components);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void reload() {
		reloadUserGroups();
	}

	/**
	 * Replaces the group rows with the controller's group names. Clearing the selection first
	 * drops any stale selection tied to the old rows.
	 */
	private void reloadUserGroups() {
		try {
			ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
			String[] lgroups = controller.getGroups();
			tableUserGroups.table.clearSelection();
			tableUserGroups.tableData.setData(lgroups);
			tableUserGroups.repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up user identifications for the given group names, loads the full User objects, and
	 * keeps only those whose device information marks them as group manager. For example, two
	 * selected groups with three users, one of them a manager, give one row. An empty array just
	 * clears the table.
	 */
	private void reloadUsers(String[] groupName) {
		try {

			if (groupName.length != 0) {
				ArrayList<User> lGroupManagerUsers = new ArrayList<User>();
				ControllerTransactions controller;
				controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
				UserIdentification users[] = controller.getUsersIdentification(groupName);
				controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
				User[] users_ = controller.getUsers(Arrays.asList(users));
				for (User user : Arrays.asList(users_)) {
					if (user.getDeviceInformation().groupManager) {
						lGroupManagerUsers.add(user);
					}
				}
				tableUsers.table.clearSelection();
				tableUsers.tableData.setData(lGroupManagerUsers.toArray());
				tableUsers.repaint();
			} else {
				tableUsers.table.clearSelection();
				tableUsers.tableData.clearData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void grants() {
		for (ArticPanel panel : lPanel)
			panel.grants();
	}

	@Override
	public void print() {
		panelAlarmsDeviceManagement.print();

	}

	@Override
	public void help() {
		panelAlarmsDeviceManagement.help();

	}

	@Override
	public void timer() {
		panelAlarmsDeviceManagement.timer();
	}

	/**
	 * Stores the mode and passes it to the editor. Save is shown only when editable and a user row
	 * is selected; otherwise the edit toggle is unselected and Save is removed. Save's enabled
	 * state always follows the editor's pending changes.
	 */
	@Override
	public void edit(boolean editable) {
		this.editable = editable;
		if (panelAlarmsDeviceManagement != null)
			panelAlarmsDeviceManagement.edit(editable);
		if (editable && tableUsers.getSelectedData().length > 0) {
			seleccion(buttonSave);
		} else {
			buttonEdit.setSelected(false);
			deseleccion(buttonSave);
		}
		buttonSave.setEnabled(panelAlarmsDeviceManagement.hasChanges());
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}

	private class MyUpdateUsersListener extends UpdatePermissionsListener {

		@Override
		public void updateFeaturePermissions(List<PermissionFeature> lPermissionFeature) {
		}

		@Override
		public void updateDevicePermissions(List<PermissionDeviceFeature> lPermissionDeviceFeature) {
		}

		@Override
		public void updateDevicePermissionsRead(List<PermissionDevice> lPermissionDeviceRead) {
		}

		@Override
		public void updateDevicePermissionsWrite(List<PermissionDevice> lPermissionDeviceWrite) {
		}

	}

	/**
	 * Treats the selected rows as UserIdentification through a raw List and resolves them to full
	 * User objects; returns null when nothing is selected.
	 */
	protected User[] getSelectedUsers() throws SerializationException {
		Object[] objects = tableUsers.getSelectedData();
		List<UserIdentification> luserIdentification = new ArrayList<UserIdentification>((List) Arrays.asList(objects));
		User[] users = null;
		if (objects.length > 0) {
			ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
			users = controller.getUsers(luserIdentification);
		}
		return users;
	}

	/**
	 * Receives the identifications chosen in popupUserSelection as an Object[]. Fetches their
	 * permissions and copies them onto every user currently selected in the user table. Stores
	 * those users through addUsers, then reloads the groups.
	 */
	private class MyUserSelectionListener extends RecordListener {

		@Override
		public void record(Object object) {
			try {

				if (object != null && object instanceof Object[]) {
					List<UserIdentification> luserIdentificationGetPermissions = new ArrayList<UserIdentification>((List) Arrays.asList((Object[]) object));
					ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
					InteropParameters parameters = new InteropParameters();
					parameters.addParameter(new InteropParameter("operation", "getUserPermission"));
					parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
					// The usernames of the chosen users are serialized into the body-content
					// parameter.
					parameters.addParameter(new InteropParameter("body-content", Serialization.toString(controller.getStringUsernames(luserIdentificationGetPermissions))));
					UserPermission permissions = controller.getUserPermission(parameters);

					List<UserIdentification> luserIdentificationSetPermissions = new ArrayList<UserIdentification>((List) Arrays.asList(tableUsers.getSelectedData()));

					User[] luserSetPermissions = controller.getUsers(luserIdentificationSetPermissions);
					for (User user : luserSetPermissions) {
						// An empty configuration is created for users without one, so the
						// permissions can be assigned through getDeviceConfiguration().
						if (user.configuration == null) {
							user.configuration = new UserConfiguration();
						}
						user.getDeviceConfiguration().permissions = permissions;
					}

					controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
					controller.addUsers(luserSetPermissions);
					// Only the group table is reloaded, and its selection is cleared.
					reload();
				}
			} catch (SerializationException ex) {
				Logger.getLogger(PanelAlarmsManagement.class.getName()).log(Level.SEVERE, null, ex);
			} catch (Exception ex) {
				Logger.getLogger(PanelAlarmsManagement.class.getName()).log(Level.SEVERE, null, ex);
			} finally {
				// Runs whether the copy succeeded or failed: the popup is hidden and the reference
				// dropped, so a later selection needs a new popup.
				if (popupUserSelection != null) {
					popupUserSelection.setVisible(false);
					popupUserSelection = null;
				}
			}
		}

	}

}
