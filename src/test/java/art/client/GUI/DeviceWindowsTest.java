package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.controllers.ControllerTransactions;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.table.FlatTable;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.bollard.Bollard;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.vms.general.VmsGeneral;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Double-clicking a polled device opens its window, which shows the device's information. */
class DeviceWindowsTest {

	static Window windowOf(Device device) {
		for (Window window : Window.getWindows())
			if (window.isShowing() && (window instanceof DeviceWindow || window instanceof AbstractDeviceWindow)
					&& ((javax.swing.JFrame) window).getTitle().contains(device.getDeviceInformation().getName()))
				return window;
		return null;
	}

	/** Opens the window of the device as a double-click does and waits until the given panel of it is built. */
	static <T> T open(Device device, Class<T> panel) throws Exception {
		SwingUtilities.invokeAndWait(() -> GuiManager.openDeviceWindowProperties(device));
		StandIn.await(() -> windowOf(device) != null && !Components.find(windowOf(device), panel).isEmpty());
		return Components.find(windowOf(device), panel).get(0);
	}

	static Device meteo() throws Exception {
		StandIn.login("admin");
		StandIn.await(() -> Shared.model.modelDevices.getDevice("meteo-1") != null);
		return Shared.model.modelDevices.getDevice("meteo-1");
	}

	static void click(java.awt.Component root, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> Components.find(root, FlatButton.class).stream()
				.filter(button -> text.equals(button.getText())).findFirst().orElseThrow().doClick());
	}

	@Test
	void documentsTabListsTheDocumentsTheServerKeepsForTheDevice() throws Exception {
		Device meteo = meteo();
		ControllerTransactions transactions = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
		assertTrue(transactions.addDocument(meteo, "plano.txt", "plano".getBytes()));
		PanelDeviceInformationDocuments documents = open(meteo, PanelDeviceInformationDocuments.class);
		FlatTable table = Components.find(documents, FlatTable.class).get(0);
		StandIn.await(() -> Components.cells(table).contains("plano.txt"));
		assertEquals("plano", new String(transactions.getDocument(meteo, "plano.txt")));
		assertTrue(transactions.deleteDocument(meteo, "plano.txt"));
		click(documents, "Refresh");
		StandIn.await(() -> !Components.cells(table).contains("plano.txt"));
		SwingUtilities.invokeAndWait(windowOf(meteo)::dispose);
	}

	@Test
	void effectiveViewAndHistoryShowTheDeviceAsItsServerHasIt() throws Exception {
		StandIn.login("admin");
		StandIn.await(() -> Shared.model.modelDevices.getDevice("vmsgeneral-1") != null);
		Device vms = Shared.model.modelDevices.getDevice("vmsgeneral-1");                        // a general VMS: its window builds its own tabs
		PanelEffectiveView view = open(vms, PanelEffectiveView.class);
		StandIn.await(() -> Components.texts(view).stream().anyMatch(text -> text.contains("\"Identifier\" : \"vmsgeneral-1\"")));
		PanelDeviceHistory history = Components.find(windowOf(vms), PanelDeviceHistory.class).get(0);
		FlatTable states = Components.find(history, FlatTable.class).get(0);
		FlatTextField from = Components.find(Components.find(history, FlatDatePicker.class).get(0), FlatTextField.class).get(0);
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		SwingUtilities.invokeAndWait(() -> from.setText(format.format(new Date(System.currentTimeMillis() + 86400000L)))); // typed, no Enter
		click(history, "Search");
		StandIn.await(() -> Components.showing(FlatToast.Toast.class) != null
				&& Components.texts(Components.showing(FlatToast.Toast.class)).contains("The start date must be before the end date"));
		assertEquals(0, (int) StandIn.onEventThread(() -> states.tableData.getRowCount()));
		SwingUtilities.invokeAndWait(() -> from.setText(format.format(new Date(System.currentTimeMillis() - 86400000L))));
		click(history, "Search");
		StandIn.await(() -> states.tableData.getRowCount() > 0); // the state recorded when the server started
		int before = StandIn.onEventThread(() -> states.tableData.getRowCount());
		Device changed = Serialization.clone(vms);
		changed.getDeviceInformation().description = "Moved to the bridge";
		assertTrue(Invokes.saveDevice(changed)); // a change saved after the window opened
		click(history, "Search");
		StandIn.await(() -> states.tableData.getRowCount() == before + 1);
		SwingUtilities.invokeAndWait(windowOf(vms)::dispose);
	}

	@Test
	void deviceWindowsShowTheirDevice() throws Exception {
		StandIn.login("admin");
		for (Class<?> type : new Class<?>[] { RTZ32_Controller.class, M_Controller.class, VmsGeneral.class, Bollard.class, Customs.class, Meteo.class }) {
			StandIn.await(() -> !Shared.model.modelDevices.getDevices(type.getName()).isEmpty());
			Device device = Shared.model.modelDevices.getDevices(type.getName()).get(0);
			SwingUtilities.invokeAndWait(() -> GuiManager.openDeviceWindowProperties(device));
			StandIn.await(() -> windowOf(device) != null);
			Window window = windowOf(device);
			StandIn.await(() -> Components.texts(window).contains(device.getDeviceInformation().name)); // its information tab
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}

	@Test
	void actionsTabIsOfferedOnlyOnTheDevicesTheUserMayCommand() throws Exception {
		StandIn.login("operator"); // commands the general VMS and the RTZ32 controllers only
		for (String identifier : new String[] { "m_controller-1", "rtz32_controller-1", "vmsgeneral-1" }) {
			Device device = Shared.model.modelDevices.getDevice(identifier);
			FlatTabbedPane tabs = open(device, FlatTabbedPane.class); // the window's tabs, all in place once they show
			assertEquals(!identifier.startsWith("m_controller"), StandIn.onEventThread(() -> tabs.indexOfTab("Actions") >= 0), identifier + " offers Actions");
			SwingUtilities.invokeAndWait(windowOf(device)::dispose);
		}
	}

	@Test
	void informationTabOffersEditOnlyToAUserAllowedToModifyDevices() throws Exception {
		StandIn.login("operator"); // reads every device, may not modify them
		for (String identifier : new String[] { "meteo-1", "poi-1", "etd-1" }) {
			Device device = Shared.model.modelDevices.getDevice(identifier);
			open(device, PanelDeviceInformation.class); // its tabs are built in the background, often after the window shows
			assertTrue(StandIn.onEventThread(() -> Components.find(windowOf(device), AbstractButton.class).stream()
					.noneMatch(button -> "Edit".equals(button.getText()) && button.isShowing())), identifier + " offers Edit");
			SwingUtilities.invokeAndWait(windowOf(device)::dispose);
		}
	}
}
