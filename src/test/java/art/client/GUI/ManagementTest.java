package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.GUI.components.alarms.AlarmsMainPanel;
import art.client.GUI.components.alarms.AlarmsMainPanel.AlarmBean;
import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolderObjects.MyTreePathObject;
import art.client.GUI.components.devices.management.AbstractPanelDeviceManagement;
import art.client.GUI.components.devices.management.DeviceManagerWindow;
import art.client.GUI.components.devices.management.PanelDeviceMainManagement;
import art.client.GUI.components.MainMenu;
import art.client.GUI.components.devices.window.jetFan.WindowJetFan;
import art.client.GUI.components.devices.window.semaphore.WindowSemaphore;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.configuration.WindowTranslations;
import art.client.GUI.components.window.windowScenariosManager.QuickWorkspacePopup;
import art.library.gui.flat.FlatMenu;
import art.client.GUI.components.window.windowScenariosManager.PanelWorkSpace;
import art.client.GUI.components.window.windowScenariosManager.WindowsWorkSpace;
import art.client.invokes.InvokesTransactions;
import art.library.model.transactions.workspace.Workspace;
import art.client.GUI.components.window.gismanager.WindowGisManager;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.model.devices.Device;
import art.library.model.devices.bollard.Bollard;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.lpr.red.RedEnforcement;
import art.stubs.Dispatcher;
import art.stubs.Store;
import java.util.Map;
import java.util.stream.Collectors;
import art.client.GUI.components.window.alarms.AlarmsManagementWindow;
import art.library.gui.flat.FlatTreeFilter;
import java.util.Enumeration;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import art.client.GUI.components.window.map.MapWindow;
import art.client.GUI.components.window.permissions.management.PanelUserSelection;
import art.client.GUI.components.window.permissions.management.WindowPermissionsManagement;
import art.client.GUI.components.window.permissions.management.features.PanelPermissionsFeature;
import art.client.GUI.components.window.permissions.management.features.PanelPermissionsFeature.FeatureBean;
import art.client.GUI.components.window.permissions.management.devices.PanelPermissionsDevice;
import art.client.GUI.components.window.permissions.management.devices.PanelPermissionsDevice.DeviceBean;
import art.client.GUI.components.window.sessions.SessionManagementWindow;
import art.library.gui.flat.combobox.FlatComboBox;
import art.client.GUI.components.window.users.WindowUser;
import art.library.model.devices.user.UserIdentification;
import art.library.interop.serialization.Serialization;
import art.library.model.transactions.sessions.SessionIdentification;
import art.client.controllers.ControllerTransactions;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatLabel;
import java.util.function.ToIntFunction;
import java.util.stream.IntStream;
import javax.swing.JLabel;
import art.library.gui.flat.FlatTextField;
import art.library.model.devices.user.User;
import art.client.models.ModelGUI;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.colors.controller.M.M_Controller;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The alarms panel and the windows of the Manager menu, against the stand-in. */
class ManagementTest {

	static void click(Container root, String text) throws Exception {
		AbstractButton button = Components.find(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** Clicks the button later (it opens a modal dialog), then answers the dialog: types the text, if any, and presses the answer. */
	static void answer(Container window, String opener, String input, String button) throws Exception {
		AbstractButton open = Components.find(window, AbstractButton.class).stream().filter(b -> opener.equals(b.getText())).findFirst().orElseThrow();
		SwingUtilities.invokeLater(open::doClick);
		StandIn.await(() -> Components.showing(FlatDialog.class) != null);
		Window dialog = Components.showing(FlatDialog.class);
		if (input != null)
			SwingUtilities.invokeAndWait(() -> Components.find(dialog, FlatTextField.class).get(0).setText(input));
		click(dialog, button);
		StandIn.await(() -> !dialog.isShowing());
	}

	static ControllerTransactions transactions() {
		return (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
	}

	static Window open(Runnable opener, Class<? extends Window> type) throws Exception {
		SwingUtilities.invokeAndWait(opener);
		StandIn.await(() -> Components.showing(type) != null);
		return Components.showing(type);
	}

	static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static AlarmBean lamp(FlatTableVerticalFilter table) {
		return (AlarmBean) Arrays.stream(table.getData()).filter(b -> ((AlarmBean) b).alarm.getIdentifier().equals("m_controller-2.alarm_blown_lamp")).findFirst().orElseThrow();
	}

	static long blownLamp() {
		return ((M_Controller) Shared.model.modelDevices.getDevice("m_controller-2")).getDeviceAlarms().alarm_blown_lamp;
	}

	@Test
	void alarmsPanelListsValidatesCancelsActivatesAndOpensTheDevice() throws Exception {
		StandIn.login("admin");
		StandIn.await(() -> Components.showing(MapWindow.class) != null);
		MapWindow map = (MapWindow) Components.showing(MapWindow.class);
		SwingUtilities.invokeAndWait(() -> map.addOptionPanel(Shared.getMessage("Alarms"), 1));
		AlarmsMainPanel panel = Components.find(map, AlarmsMainPanel.class).get(0);
		FlatTabbedPane tabs = (FlatTabbedPane) field(panel, "tabbedPane_1");  // pending, total, disabled
		FlatTableVerticalFilter[] table = new FlatTableVerticalFilter[3];
		for (int i = 0; i < 3; i++)
			table[i] = Components.find(tabs.getComponentAt(i), FlatTableVerticalFilter.class).get(0);
		StandIn.await(() -> Components.cells(table[0]).containsAll(List.of("alarm_blown_lamp", "rtz32.alarm_checksum_table")));
		AlarmBean lamp = lamp(table[0]);
		assertTrue(lamp.alarm.alarmUserConfiguration.sound, "the user's alarm configuration is attached");
		SwingUtilities.invokeAndWait(() -> table[0].setSelectedObjects(new Object[] { lamp }));
		JPopupMenu sound = (JPopupMenu) field(panel, "popupSoundButtons");
		click(sound, "Disable");
		assertFalse(lamp.alarm.alarmUserConfiguration.sound, "the selected alarm's sound is disabled");
		click(sound, "Enable");
		assertTrue(lamp.alarm.alarmUserConfiguration.sound, "and enabled again");
		click(panel, "Validate");
		StandIn.await(() -> !Components.cells(table[0]).contains("alarm_blown_lamp"));   // validated: no longer pending

		JPopupMenu options = (JPopupMenu) field(panel, "popupEnableAlarms");
		SwingUtilities.invokeAndWait(() -> { tabs.setSelectedIndex(1); table[1].setSelectedObjects(new Object[] { lamp(table[1]) }); });
		click(options, "Undefined cancel");
		StandIn.await(() -> blownLamp() == 0);                                            // cancelled on the stand-in
		StandIn.await(() -> Components.cells(table[2]).contains("alarm_blown_lamp"));
		SwingUtilities.invokeAndWait(() -> { tabs.setSelectedIndex(2); table[2].setSelectedObjects(table[2].getData()); });
		click(options, "Activate");
		StandIn.await(() -> blownLamp() > 0);                                             // active again on the stand-in

		boolean soundDevice = Arrays.stream(AudioSystem.getMixerInfo()).anyMatch(info -> AudioSystem.getMixer(info).isLineSupported(new Line.Info(Clip.class)));
		assertEquals(soundDevice, ModelGUI.Sounds.play(ModelGUI.Sounds.ALARM_NOTIFICATION), "plays only where a sound device exists");

		SwingUtilities.invokeAndWait(() -> { for (FlatTableListener listener : table[0].listFlatTableListener) listener.doubleClick(new Object[] { lamp }); });
		StandIn.await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && (w instanceof DeviceWindow || w instanceof AbstractDeviceWindow)
				&& ((JFrame) w).getTitle().contains("M_Controller 2")));
	}

	@Test
	void usersManagerCreatesAGroupAndAUserWithAPasswordThenDeletesIt() throws Exception {
		StandIn.login("admin");
		Window window = open(GuiManager::newUserWindow, WindowUser.class);
		StandIn.await(() -> Components.cells(Components.find(window, FlatTableVerticalFilter.class).get(0)).contains("Operators"));   // loaded
		click(window, "Edit");
		answer(window, "New group", "Engineers", "Accept");
		answer(window, "New user", "jsmith", "Accept");
		FlatTableInput record = Components.find(window, FlatTableInput.class).get(0);
		StandIn.await(() -> "jsmith".equals(record.getValue(Shared.getMessage("Username"))));
		SwingUtilities.invokeAndWait(() -> {
			record.setValue(Shared.getMessage("Group"), "Engineers");          // as New group selected it
			record.setValue(Shared.getMessage("Password"), "secret1");
			record.setValue(Shared.getMessage("Confirm password"), "secret1");
		});
		click(window, "Save");
		User saved = transactions().getUsers(new String[] { "jsmith" }, 0)[0];                  // the stand-in keeps them
		assertEquals("Engineers", saved.getDeviceInformation().group);
		assertEquals("secret1", saved.getDeviceInformation().password);

		List<FlatTableVerticalFilter> tables = Components.find(window, FlatTableVerticalFilter.class);     // groups, users
		FlatTableVerticalFilter users = tables.get(1);
		SwingUtilities.invokeAndWait(() -> tables.get(0).setSelectedObjects(new String[] { "Engineers" }));
		StandIn.await(() -> Components.cells(users).contains("jsmith"));
		SwingUtilities.invokeAndWait(() -> users.setSelectedRow(0));
		StandIn.await(() -> "jsmith".equals(record.getValue(Shared.getMessage("Username"))));
		answer(window, "Delete", null, "Yes");
		StandIn.await(() -> { try { return transactions().getUsers(new String[] { "jsmith" }, 0).length == 0; } catch (Exception e) { return false; } });

		SwingUtilities.invokeAndWait(() -> tables.get(0).setSelectedObjects(new String[] { "Operators" }));   // the role is the server's: shown, kept on save
		StandIn.await(() -> Components.cells(users).contains("operator"));
		SwingUtilities.invokeAndWait(() -> users.setSelectedRow(Components.cells(users).indexOf("operator") / users.tableData.getColumnCount()));
		StandIn.await(() -> "Operator".equals(record.getValue(Shared.getMessage("Role"))));
		click(window, "Save");
		assertEquals("Operator", transactions().getUsers(new String[] { "operator" }, 0)[0].getDeviceInformation().role);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void sessionsManagerListsTheSessionsUsersAndDisconnectsOne() throws Exception {
		StandIn.login("admin");
		Shared.model.currentSession = transactions().startSession(new SessionIdentification(),
				new UserIdentification[] { new UserIdentification("admin", "admin"), new UserIdentification("operator", "operator") });
		Window window = open(GuiManager::newSessionWindow, SessionManagementWindow.class);
		FlatTableVerticalFilter users = Components.find(window, FlatTableVerticalFilter.class).get(0);
		assertTrue(Components.cells(users).containsAll(List.of("admin", "operator")));
		click(window, "Edit");
		SwingUtilities.invokeAndWait(() -> users.setSelectedRow(Components.cells(users).indexOf("operator") / users.tableData.getColumnCount()));
		click(window, "Disconnect");
		StandIn.await(() -> !Components.cells(users).contains("operator") && Components.cells(users).contains("admin"));
		assertEquals("admin", Shared.model.currentSession.getUsernamesString());
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void permissionsManagerGrantsAFeatureThatTheUsersMenuFollows() throws Exception {
		StandIn.login("admin");
		Window window = open(GuiManager::newPermissionsManagementWindow, WindowPermissionsManagement.class);
		List<FlatTableVerticalFilter> tables = Components.find(window, FlatTableVerticalFilter.class);   // groups, users, features, devices
		SwingUtilities.invokeAndWait(() -> tables.get(0).setSelectedObjects(new String[] { "Operators" }));
		StandIn.await(() -> Components.cells(tables.get(1)).contains("viewer"));
		SwingUtilities.invokeAndWait(() -> tables.get(1).setSelectedRow(Components.cells(tables.get(1)).indexOf("viewer") / tables.get(1).tableData.getColumnCount()));
		click(window, "Edit");
		FlatTableVerticalFilter features = Components.find(Components.find(window, PanelPermissionsFeature.class).get(0), FlatTableVerticalFilter.class).get(0);
		Object alarmsManager = Arrays.stream(features.getData()).filter(b -> ((FeatureBean) b).feature.equals("art.client.GUI.AlarmsManagementWindow")).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(() -> features.actionButton(granted("Granted"), new Object[] { alarmsManager }));
		FlatTableVerticalFilter devices = Components.find(Components.find(window, PanelPermissionsDevice.class).get(0), FlatTableVerticalFilter.class).get(0);
		Object bollard = Arrays.stream(devices.getData()).filter(b -> ((DeviceBean) b).identifier.equals("bollard-1")).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(() -> devices.actionButton(granted("Write"), new Object[] { bollard }));
		answer(window, "Save", null, "Yes");

		SwingUtilities.invokeAndWait(() -> tables.get(1).setSelectedRow(Components.cells(tables.get(1)).indexOf("operator") / tables.get(1).tableData.getColumnCount()));
		click(window, "Import permissions");                                                      // onto operator, from viewer picked in the popup
		StandIn.await(() -> !Components.shown(PanelUserSelection.class).isEmpty());
		PanelUserSelection from = Components.shown(PanelUserSelection.class).get(0);
		FlatTableVerticalFilter fromUsers = Components.find(from, FlatTableVerticalFilter.class).get(0);
		StandIn.await(() -> Components.cells(fromUsers).contains("viewer"));
		SwingUtilities.invokeAndWait(() -> fromUsers.setSelectedRow(Components.cells(fromUsers).indexOf("viewer") / fromUsers.tableData.getColumnCount()));
		click(from, "Accept");
		User operator = transactions().getUsers(new String[] { "operator" }, 0)[0], viewer = transactions().getUsers(new String[] { "viewer" }, 0)[0];
		assertEquals(List.of("rtz32_controller-2"), operator.configuration.lalarmConfiguration.stream().map(a -> a.deviceIdentifier).collect(Collectors.toList()), "its other settings are kept");
		assertEquals(Serialization.toString(viewer.configuration.permissions), Serialization.toString(operator.configuration.permissions));
		SwingUtilities.invokeAndWait(window::dispose);

		StandIn.login("viewer");                        // the next poll grants the menu and the device
		StandIn.await(() -> Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.AlarmsManagementWindow")
				&& Shared.model.modelDevices.getDevicesListWrite().stream().anyMatch(d -> d.getIdentifier().equals("bollard-1")));
	}

	/** The table's editor of a boolean cell of the column, set to true. */
	static FlatComboBox granted(String column) {
		FlatComboBox editor = new FlatComboBox();
		editor.setName(Shared.getMessage(column));
		editor.setItems(new Boolean[] { false, true });
		editor.setSelectedItem(true);
		return editor;
	}

	/** Selects admin and, in the devices tree, m_controller-2, as a user does in the alarms manager. */
	static void selectAdminsJunction(Window window, boolean edit) throws Exception {
		List<FlatTableVerticalFilter> tables = Components.find(window, FlatTableVerticalFilter.class);   // groups, users, alarms...
		SwingUtilities.invokeAndWait(() -> tables.get(0).setSelectedObjects(new String[] { "Administrators" }));
		StandIn.await(() -> Components.cells(tables.get(1)).contains("admin"));
		SwingUtilities.invokeAndWait(() -> tables.get(1).setSelectedRow(Components.cells(tables.get(1)).indexOf("admin") / tables.get(1).tableData.getColumnCount()));
		if (edit)
			click(window, "Edit");
		FlatTreeFilter devices = Components.find(window, FlatTreeFilter.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) devices.tree.getModel().getRoot();
			for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				if (node.getUserObject() instanceof M_Controller && ((M_Controller) node.getUserObject()).getIdentifier().equals("m_controller-2"))
					devices.tree.setSelectionPath(new TreePath(node.getPath()));
			}
		});
	}

	/** Selects the alarm in the list and answers the settings shown for it. */
	static FlatTableInput selectAlarm(Window window, String alarm) throws Exception {
		FlatTableVerticalFilter alarms = Components.find(window, FlatTableVerticalFilter.class).get(2);
		StandIn.await(() -> Components.cells(alarms).contains(alarm));
		int row = Components.cells(alarms).indexOf(alarm) / alarms.tableData.getColumnCount();
		SwingUtilities.invokeAndWait(() -> alarms.table.setRowSelectionInterval(row, row));          // as a click: this row only
		return Components.find(window, FlatTableInput.class).get(0);
	}

	@Test
	void alarmsManagerConfiguresAUsersAlarmSavesItAndReadsItBack() throws Exception {
		StandIn.login("admin");
		Window window = open(GuiManager::newAlarmsManagementWindow, AlarmsManagementWindow.class);
		selectAdminsJunction(window, true);
		assertEquals(true, selectAlarm(window, "alarm_blown_lamp").getValue(Shared.getMessage("Sound")), "the user's configuration is read");
		FlatTableInput settings = selectAlarm(window, "alarm_damaged_group");                    // not configured for admin yet
		assertEquals(false, settings.getValue(Shared.getMessage("Sound")), "not the settings of the alarm selected before");
		assertEquals("0", StandIn.onEventThread(((FlatTextField) settings.getComponentValue(Shared.getMessage("Sound delay")))::getText), "nor its delay of 30 s");
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) settings.getComponentValue(Shared.getMessage("Sound"))).doClick());
		SwingUtilities.invokeAndWait(() -> ((FlatTextField) settings.getComponentValue(Shared.getMessage("Sound delay"))).setText("15"));
		AbstractButton save = Components.find(window, AbstractButton.class).stream().filter(b -> "Save".equals(b.getText())).findFirst().orElseThrow();
		StandIn.await(save::isEnabled);                                                           // once the window sees the change
		click(window, "Save");
		click(window, "Reload");                                                                  // read back from the server
		selectAdminsJunction(window, false);
		FlatTableInput read = selectAlarm(window, "alarm_damaged_group");
		assertEquals(true, read.getValue(Shared.getMessage("Sound")));
		assertEquals("15", ((FlatTextField) read.getComponentValue(Shared.getMessage("Sound delay"))).getText());
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** The stand-in's own list of devices of the class. */
	static List<Object> standInDevices(Class<?> type) {
		try {
			Store store = (Store) field(StandIn.start().getDispatcher(), "store");
			return store.list(Dispatcher.DEVICES).stream().filter(type::isInstance).collect(Collectors.toList());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	void devicesManagerCreatesPlacesAndDeletesDevicesOnTheStandIn() throws Exception {
		StandIn.login("admin");
		Window window = open(GuiManager::newDevicesManagerWindow, DeviceManagerWindow.class);
		PanelDeviceMainManagement main = Components.find(window, PanelDeviceMainManagement.class).get(0);
		PanelTreeFolderObjects tree = Components.find(main, PanelTreeFolderObjects.class).get(0);
		Map<Class<?>, AbstractPanelDeviceManagement> panels = (Map<Class<?>, AbstractPanelDeviceManagement>) field(main, "mDevicePanel");
		click(window, "Edit");
		AbstractButton save = Components.find(window, AbstractButton.class).stream().filter(b -> "Save".equals(b.getText())).findFirst().orElseThrow();
		for (Class<?> type : new Class<?>[] { RTZ32_Controller.class, Bollard.class, RedEnforcement.class }) {
			List<Object> before = standInDevices(type);
			MyTreePathObject existing = (MyTreePathObject) panels.get(type).getCurrentClassDevices()[0];
			SwingUtilities.invokeAndWait(() -> tree.getListeners().get(0).selected(List.of(existing)));   // the user selects a device of the class
			AbstractButton create = Components.find(window, AbstractButton.class).stream().filter(b -> type.getName().equals(b.getName())).findFirst().orElseThrow();
			SwingUtilities.invokeAndWait(create::doClick);
			save(save, panels.get(type));
			StandIn.await(() -> standInDevices(type).size() == before.size() + 1);
			Device created = (Device) standInDevices(type).stream().filter(d -> !before.contains(d)).findFirst().orElseThrow();
			assertEquals(Shared.configuration.gis.map.defaultLatitude, created.getDeviceInformation().latitude, 0.5);   // placed where the map is

			MyTreePathObject node = Arrays.stream(panels.get(type).getCurrentClassDevices()).map(MyTreePathObject.class::cast)
					.filter(o -> ((Device) o.getObject()).getIdentifier().equals(created.getIdentifier())).findFirst().orElseThrow();
			SwingUtilities.invokeAndWait(() -> panels.get(type).removeDevice(node));                   // the delete key on its node
			save(save, panels.get(type));
			StandIn.await(() -> standInDevices(type).size() == before.size());
		}
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** Presses Save until the panel's changes are saved: the window's monitor enables the button each second from what it last saw, so a press may meet a stale, disabled button. */
	static void save(AbstractButton save, AbstractPanelDeviceManagement panel) throws InterruptedException {
		assertTrue(panel.hasChanges());
		StandIn.await(() -> {                                                                      // read and pressed on the event thread
			if (save.isEnabled()) save.doClick();
			return !panel.hasChanges();
		});
	}

	static ExternalLayer layer(String name) throws Exception {
		return transactions().getExternalLayers().stream().filter(l -> name.equals(l.getExternalLayerName())).findFirst().orElse(null);
	}

	@Test
	void layersManagerCreatesUpdatesAndDeletesAnExternalLayer() throws Exception {
		StandIn.login("admin");
		Window window = open(GuiManager::newGisManagerWindow, WindowGisManager.class);
		click(window, "Edit");
		FlatTableInput record = Components.find(window, FlatTableInput.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			record.setValue(Shared.getMessage("Layer Name"), "Traffic WMS");
			record.setValue(Shared.getMessage("URL Connection"), "http://127.0.0.1/wms");
			record.setValue(Shared.getMessage("Force download"), true);
		});
		click(window, "Accept");
		assertEquals("http://127.0.0.1/wms", layer("Traffic WMS").getUrlConnection());

		FlatTableVerticalFilter layers = Components.find(window, FlatTableVerticalFilter.class).get(0);
		StandIn.await(() -> Components.cells(layers).contains("Traffic WMS"));
		SwingUtilities.invokeAndWait(() -> layers.setSelectedRow(Components.cells(layers).indexOf("Traffic WMS") / layers.tableData.getColumnCount()));
		SwingUtilities.invokeAndWait(() -> record.setValue(Shared.getMessage("URL Connection"), "http://127.0.0.1/wms?v=2"));
		click(window, "Accept");
		assertEquals("http://127.0.0.1/wms?v=2", layer("Traffic WMS").getUrlConnection());

		SwingUtilities.invokeAndWait(() -> layers.setSelectedRow(Components.cells(layers).indexOf("Traffic WMS") / layers.tableData.getColumnCount()));
		click(window, "Delete");
		assertNull(layer("Traffic WMS"));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	static Workspace workspace(String folder, String name) {
		try {
			return (Workspace) InvokesTransactions.getObject(Workspace.class.getName(), name, folder);
		} catch (Exception e) {
			return null;
		}
	}

	static String defaultWorkspace(String user) {
		try {
			return transactions().getUsers(new String[] { user }, 0)[0].configuration.workspaces.defaultWorkspace;
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	void workspacesManagerSavesSetsDefaultLoadsAndDeletesALayout() throws Exception {
		StandIn.login("admin");
		Window layers = open(GuiManager::newGisManagerWindow, WindowGisManager.class);        // the layout to keep
		Window window = open(GuiManager::newWindowsManagerWindow, WindowsWorkSpace.class);
		PanelWorkSpace panel = Components.find(window, PanelWorkSpace.class).get(0);
		JPopupMenu workspaceMenu = (JPopupMenu) field(panel, "popUpWorkspaces");
		PanelTreeFolderObjects tree = Components.find(panel, PanelTreeFolderObjects.class).get(0);
		SwingUtilities.invokeAndWait(() -> tree.selectObjects(null));                             // the user clicks the tree
		StandIn.await(() -> Components.find(window, AbstractButton.class).stream().anyMatch(b -> "Edit".equals(b.getText())));
		click(window, "Edit");
		click(workspaceMenu, "Create workspace with current configuration");
		FlatTableInput detail = (FlatTableInput) field(field(panel, "panelWorkspaceSelected"), "tableWorkspaceDetail");
		SwingUtilities.invokeAndWait(() -> detail.setValue(Shared.getMessage("Name"), "Evening"));
		Components.newFolder(window, "Late shift");                                              // made in the folder picker
		click(workspaceMenu, "Save current workspace");
		StandIn.await(() -> workspace("Late shift", "Evening") != null);
		assertTrue(workspace("Late shift", "Evening").lparametersWindow.stream().anyMatch(w -> w.className.equals(WindowGisManager.class.getName())));

		click(window, "Reload");                                                                  // found in its folder, its name drawn whole
		FlatLabel leaf = (FlatLabel) field(tree.tree.getCellRenderer(), "leaf");
		int[] widths = StandIn.onEventThread(() -> {                                              // the renderer's label is shared by every row the event thread paints
			tree.tree.expandAll();
			int row = IntStream.range(0, tree.tree.getRowCount()).filter(r -> tree.tree.getPathForRow(r).toString().endsWith("Late shift, Evening]")).findFirst().orElseThrow();
			JLabel cell = (JLabel) tree.tree.getCellRenderer().getTreeCellRendererComponent(tree.tree, tree.tree.getPathForRow(row).getLastPathComponent(), false, false, true, row, false);
			assertEquals("Evening", leaf.getText());
			return new int[] { cell.getIcon().getIconWidth(), leaf.getIcon().getIconWidth() + 10 + leaf.getFontMetrics(leaf.getFont()).stringWidth("Evening") };
		});
		assertTrue(widths[0] >= widths[1], "the name is drawn 10 px after the icon, whole");

		Object evening = Arrays.stream(tree.getFolders()).filter(o -> o.getObject() instanceof Workspace && "Evening".equals(((Workspace) o.getObject()).name))
				.findFirst().orElseThrow().getObject();
		SwingUtilities.invokeAndWait(() -> tree.selectObjects(List.of(evening)));
		click(window, "Set as default workspace");
		StandIn.await(() -> "Late shift&;Evening".equals(defaultWorkspace("admin")));

		SwingUtilities.invokeAndWait(layers::dispose);
		click(workspaceMenu, "Load selected workspace");
		StandIn.await(() -> Components.showing(WindowGisManager.class) != null);                 // the layout's windows open again

		answer(workspaceMenu, "Delete selected workspace", null, "Yes");
		StandIn.await(() -> workspace("Late shift", "Evening") == null);
		SwingUtilities.invokeAndWait(() -> { Components.showing(WindowGisManager.class).dispose(); window.dispose(); });
	}

	@Test
	void currentLayoutBecomesTheDefaultWorkspaceAndTheQuickPopupSavesOne() throws Exception {
		StandIn.login("admin");
		StandIn.await(() -> Components.showing(MapWindow.class) != null);
		FlatMenu workspaces = (FlatMenu) field((MainMenu) field0(Components.showing(MapWindow.class), "menuWindow"), "workspaces");   // Manager > Workspaces
		click(workspaces.getPopupMenu(), "Set current layout as default workspace");
		String[] folderAndName = defaultWorkspace("admin").split("&;");
		assertEquals("Self-generated workspaces/admin", folderAndName[0]);
		assertNotNull(workspace(folderAndName[0], folderAndName[1]));

		Window popup = open(() -> Components.find(workspaces.getPopupMenu(), AbstractButton.class).stream().filter(b -> "Create workspace".equals(b.getText())).findFirst().orElseThrow().doClick(),
				QuickWorkspacePopup.class);
		PanelTreeFolderObjects existing = Components.find(popup, PanelTreeFolderObjects.class).get(0);
		FlatTextField name = Components.find(popup, FlatTextField.class).stream().filter(f -> !SwingUtilities.isDescendingFrom(f, existing)).findFirst().orElseThrow();
		ToIntFunction<String> row = path -> StandIn.onEventThread(() -> IntStream.range(0, existing.tree.getRowCount())
				.filter(r -> existing.tree.getPathForRow(r).toString().endsWith(path)).findFirst().orElse(-1));
		StandIn.await(() -> row.applyAsInt("Operators, Tunnel]") >= 0);                           // loaded
		Components.mouse(existing.tree, row.applyAsInt("Operators, Tunnel]"), MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 1);   // an existing one picked first,
		StandIn.await(() -> "Tunnel".equals(name.getText()));
		Components.mouse(existing.tree, row.applyAsInt("Workspaces, Operators]"), MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 1);   // then its folder
		StandIn.await(() -> name.getText().isEmpty());
		SwingUtilities.invokeAndWait(() -> name.setText("Quick"));                                 // the workspace name
		StandIn.await(() -> Components.find(popup, AbstractButton.class).stream().anyMatch(b -> "Save workspace".equals(b.getText()) && b.isEnabled()));
		click(popup, "Save workspace");
		Workspace tunnel = workspace("Operators", "Tunnel");                                      // saved on the event thread: already there
		assertTrue(tunnel.lparametersWindow.stream().anyMatch(w -> w.className.equals(WindowJetFan.class.getName())), "the one picked before is left as it was");
		assertEquals("Tunnel devices", tunnel.description);
		StandIn.await(() -> Arrays.stream(summaries()).anyMatch(w -> "Quick".equals(w.name)));
		assertNotNull(workspace("Operators", "Quick"), "saved in the folder picked");
		SwingUtilities.invokeAndWait(popup::dispose);
	}

	static Workspace[] summaries() {
		try {
			Object[] lworkspace = InvokesTransactions.getObjectsSummary(Workspace.class.getName(), "", true);
			return Arrays.copyOf(lworkspace, lworkspace.length, Workspace[].class);
		} catch (Exception e) {
			return new Workspace[0];
		}
	}

	@Test
	void recentWorkspacesMenuLoadsALayout() throws Exception {
		StandIn.login("admin");
		StandIn.await(() -> Components.showing(MapWindow.class) != null);
		MainMenu menu = (MainMenu) field0(Components.showing(MapWindow.class), "menuWindow");
		SwingUtilities.invokeAndWait(menu::reloadMenuWorkspaces);
		FlatMenu recent = (FlatMenu) field(menu, "recentWorkspaces");
		AbstractButton tunnel = Arrays.stream(recent.getMenuComponents()).map(AbstractButton.class::cast).filter(i -> "Tunnel".equals(i.getText())).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(tunnel::doClick);
		StandIn.await(() -> Components.showing(WindowJetFan.class) != null && Components.showing(WindowSemaphore.class) != null); // the layout's windows open
	}

	static Object field0(Object owner, String name) throws Exception {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
			}
		throw new NoSuchFieldException(name);
	}

	@Test
	void translationsManagerSavesAMessageOfALanguage() throws Exception {
		StandIn.login("admin");
		Window window = open(GuiManager::newTranslationsWindow, WindowTranslations.class);
		FlatComboBox languages = Components.find(window, FlatComboBox.class).get(0);
		SwingUtilities.invokeAndWait(() -> languages.setSelectedItem("es-ES"));
		FlatTableVerticalFilter messages = Components.find(window, FlatTableVerticalFilter.class).get(0);
		StandIn.await(() -> Components.cells(messages).contains("Mapa"));
		click(window, "Edit");
		SwingUtilities.invokeAndWait(() -> messages.tableData.setValueAt("Plano", Components.cells(messages).indexOf("Mapa") / 2, 1));   // the cell editor
		answer(window, "Save", null, "Accept");
		assertEquals("Plano", transactions().getConfigurationLanguage(0L).messages.get("es-ES").messages.get("Map"));
		SwingUtilities.invokeAndWait(window::dispose);
	}
}
