package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.GUI.components.devices.window.vehiclemanualregister.WindowVehicleManualRegistration;
import art.client.GUI.components.window.GuiManager;
import art.client.invokes.InvokesCustoms;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.Device;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The LPR and customs windows and the manual registration of a customs vehicle, against the stand-in. */
class LprCustomsTest {

	static Window open(String identifier) throws Exception {
		Device device = Shared.model.modelDevices.getDevice(identifier);
		SwingUtilities.invokeAndWait(() -> GuiManager.openDeviceWindowProperties(device));
		StandIn.await(() -> DeviceWindowsTest.windowOf(device) != null);
		return DeviceWindowsTest.windowOf(device);
	}

	static void select(Window window, String tab) throws Exception {
		StandIn.await(() -> Components.find(window, FlatTabbedPane.class).stream().anyMatch(p -> p.indexOfTab(tab) >= 0)); // tabs load in the background
		FlatTabbedPane pane = Components.find(window, FlatTabbedPane.class).stream().filter(p -> p.indexOfTab(tab) >= 0).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(() -> pane.setSelectedIndex(pane.indexOfTab(tab)));
	}

	/** The rows of the table that shows the text. */
	static int rows(Window window, String text) {
		return Components.find(window, FlatTable.class).stream().filter(table -> Components.cells(table).contains(text)).findFirst().orElseThrow().tableData.getRowCount();
	}

	static boolean shown(Window window, String text) {
		return Components.find(window, FlatTable.class).stream().anyMatch(table -> Components.cells(table).contains(text));
	}

	@Test
	void lprWindowShowsThePlatesReadInRealtime() throws Exception {
		StandIn.login("admin");
		Window window = open("neuralcamera-1");
		select(window, "Realtime");
		ManagementTest.click(window, "Realtime"); // the toolbar's polling toggle
		StandIn.await(() -> shown(window, "1234BCD"));
		FlatTable vehicles = Components.find(window, FlatTable.class).stream().filter(table -> Components.cells(table).contains("1234BCD")).findFirst().orElseThrow();
		clickRow(vehicles, "1234BCD");
		int read = rows(window, "1234BCD");
		CountDownLatch busy = new CountDownLatch(1);                     // the event thread busy (painting, say) while a later plate comes in
		SwingUtilities.invokeLater(() -> { try { busy.await(); } catch (InterruptedException e) { } });
		long deadline = System.currentTimeMillis() + 30000;
		while ((vehicles.tableData.getData().length == read || Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("invoke [PanelLprRealTime]")))
				&& System.currentTimeMillis() < deadline)
			Thread.sleep(50);                                            // until the fetch that read it has restored the selection
		busy.countDown();
		StandIn.await(() -> rows(window, "1234BCD") > read);             // and the plates read later, at the stand-in's period
		assertTrue(selectedRow(vehicles).contains("1234BCD"), "the plate selected stays selected: " + selectedRow(vehicles));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** Clicks the row of the table that shows the text, as a user selects it. */
	static void clickRow(FlatTable table, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < table.table.getRowCount(); row++)
				for (int column = 0; column < table.table.getColumnCount(); column++)
					if (text.equals(String.valueOf(table.table.getValueAt(row, column)))) {
						Rectangle cell = table.table.getCellRect(row, column, true);
						for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
							table.table.dispatchEvent(new MouseEvent(table.table, id, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
						return;
					}
		});
	}

	/** What the selected row of the table shows. */
	static List<String> selectedRow(FlatTable table) {
		return StandIn.onEventThread(() -> {
			List<String> cells = new ArrayList<>();
			for (int column = 0; table.table.getSelectedRow() >= 0 && column < table.table.getColumnCount(); column++)
				cells.add(String.valueOf(table.table.getValueAt(table.table.getSelectedRow(), column)));
			return cells;
		});
	}

	@Test
	void customsWindowShowsTheVehiclesOfItsQueues() throws Exception {
		StandIn.login("admin");
		Customs customs = (Customs) Shared.model.modelDevices.getDevice("customs-1");
		String rejected = ((ParkingStatusVehicle) InvokesCustoms.getVehicles(customs, "getRejectedVehiclesLastChange", "0").getValue()[0]).plate;
		Window window = open("customs-1");
		select(window, "Vehicles");
		select(window, "Rejected");
		StandIn.await(() -> shown(window, rejected));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void manualRegistrationIsSavedInTheStandIn() throws Exception {
		StandIn.login("admin");
		Customs customs = (Customs) Shared.model.modelDevices.getDevice("customs-2");
		Window customsWindow = open("customs-2");                            // its registered vehicles are on show meanwhile
		select(customsWindow, "Vehicles");
		select(customsWindow, "Total");
		String registered = ((ParkingStatusVehicle) InvokesCustoms.getVehicles(customs, "getTotalVehiclesLastChange", "0").getValue()[0]).plate;
		StandIn.await(() -> shown(customsWindow, registered));
		FlatTable total = Components.find(customsWindow, FlatTable.class).stream().filter(table -> Components.cells(table).contains(registered)).findFirst().orElseThrow();
		clickRow(total, registered);
		SwingUtilities.invokeAndWait(() -> GuiManager.newWindowVehicleManualRegistration(customs));
		StandIn.await(() -> Components.showing(WindowVehicleManualRegistration.class) != null);
		Window window = Components.showing(WindowVehicleManualRegistration.class);
		FlatTextField plate = StandIn.onEventThread(() -> Components.find(window, FlatTextField.class).stream().filter(FlatTextField::isShowing).findFirst().orElseThrow());
		StandIn.await(() -> Components.find(window, FlatToggleButton.class).stream().anyMatch(b -> "Play".equals(b.getText()) && b.isSelected())); // the live view plays
		Robot robot = new Robot();                                          // a user's click and keys, through the screen
		robot.setAutoWaitForIdle(true);
		Point at = StandIn.onEventThread(() -> new Point(plate.getLocationOnScreen().x + plate.getWidth() / 2, plate.getLocationOnScreen().y + plate.getHeight() / 2));
		robot.mouseMove(at.x, at.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.setAutoWaitForIdle(false);                                    // each key released at once: held while the live view keeps the event thread busy, the X server repeats it
		for (char key : "7777tst".toCharArray()) {
			robot.keyPress(KeyEvent.getExtendedKeyCodeForChar(key));
			robot.keyRelease(KeyEvent.getExtendedKeyCodeForChar(key));
			robot.waitForIdle();
		}
		StandIn.await(() -> "7777tst".equals(plate.getText()));
		SwingUtilities.invokeLater(() -> Components.find(window, javax.swing.AbstractButton.class).stream()
				.filter(b -> "Send".equals(b.getText())).findFirst().orElseThrow().doClick()); // answered with a modal dialog
		StandIn.await(() -> Components.showing(FlatDialog.class) != null);
		assertTrue(Components.texts(Components.showing(FlatDialog.class)).stream().anyMatch(t -> t.contains("Vehicle was registered correctly")));
		SwingUtilities.invokeAndWait(() -> Components.showing(FlatDialog.class).dispose());
		assertTrue(Arrays.stream(InvokesCustoms.getVehicles(customs, "getTotalVehiclesLastChange", "0").getValue())
				.anyMatch(v -> "7777TST".equals(((ParkingStatusVehicle) v).plate) && ((ParkingStatusVehicle) v).addedManually));
		StandIn.await(() -> shown(customsWindow, "7777TST"));               // at the customs window's next poll
		assertTrue(Components.texts(customsWindow).contains("Registered vehicles (" + rows(customsWindow, "7777TST") + ")"), "its title counts the rows shown");
		assertTrue(selectedRow(total).contains(registered), "the vehicle selected stays selected: " + selectedRow(total));
		SwingUtilities.invokeAndWait(() -> { window.dispose(); customsWindow.dispose(); });
	}
}
