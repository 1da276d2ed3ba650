package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.Device;
import art.library.model.devices.OS.watchdog.Watchdog;
import art.library.model.devices.OS.watchdog.types.SystemProcessStatus;
import art.library.model.devices.bollard.Bollard;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.vehicle.Vehicle;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatTreeObjects;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.library.model.transactions.tutor.Procedure;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.tree.DefaultMutableTreeNode;

import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The device windows of the remaining types: information and status, and commands that reach the stand-in. */
class OtherDeviceWindowsTest {

	@Test
	void eachWindowShowsItsDeviceInformationAndStatus() throws Exception {
		StandIn.login("admin");
		for (String identifier : new String[] {"redenforcement-1", "erm-1", "bollard-1", "lightstuds-1", "citilux-1", "signalsboard-1", "segment-1", "route-1",
				"colors", "parking-1", "watchdog-1", "geographicarea-1", "vehicle-1", "meteo-1", "poi-1", "etd-1", "barrier-1", "ticketmachine-1", "pa-1",
				"eru-1", "videotranscoder-1", "jetfan-1", "ventilationzone-1", "semaphore-1", "anemometer-1", "co-1", "no-1", "opacimeter-1"}) {
			Device device = Shared.model.modelDevices.getDevice(identifier);
			Window window = LprCustomsTest.open(identifier);
			StandIn.await(() -> Components.texts(window).contains(device.getDeviceInformation().name) && Components.texts(window).contains("Online"));
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}

	@Test
	void commandsOfTheWindowsChangeTheDevicesInTheStandIn() throws Exception {
		StandIn.login("admin");
		Window window = LprCustomsTest.open("bollard-2");
		LprCustomsTest.select(window, "Actions");
		ManagementTest.click(window, "Bollard down");
		StandIn.await(() -> Components.find(window, FlatTextAreaScrollable.class).stream().anyMatch(FlatTextAreaScrollable::isShowing));
		SwingUtilities.invokeAndWait(() -> Components.find(window, FlatTextAreaScrollable.class).stream().filter(FlatTextAreaScrollable::isShowing)
				.findFirst().orElseThrow().setText("Ambulance")); // the reason
		ManagementTest.click(window, "Send");
		StandIn.await(() -> ((Bollard) Shared.model.modelDevices.getDevice("bollard-2")).realtime.general.position == 2); // down, polled back
		SwingUtilities.invokeAndWait(window::dispose);

		Window watchdog = LprCustomsTest.open("watchdog-2");
		LprCustomsTest.select(watchdog, "Processes");
		StandIn.await(() -> Components.find(watchdog, FlatTable.class).stream().anyMatch(t -> t.isShowing() && t.tableData.getRowCount() == 3));
		FlatTable processes = StandIn.onEventThread(() -> Components.find(watchdog, FlatTable.class).stream().filter(t -> t.isShowing() && t.tableData.getRowCount() == 3).findFirst().orElseThrow());
		SwingUtilities.invokeAndWait(() -> processes.table.setRowSelectionInterval(0, 0));
		String name = StandIn.onEventThread(() -> ((SystemProcessStatus) processes.getSelectedData()[0]).name);
		ManagementTest.click(watchdog, "Stop");
		StandIn.await(() -> ((Watchdog) Shared.model.modelDevices.getDevice("watchdog-2")).realtime.processes.stream()
				.anyMatch(p -> p.name.equals(name) && p.status == SystemProcessStatus.STATUS_STOPPED));
		SwingUtilities.invokeAndWait(watchdog::dispose);
	}

	@Test
	void signalsBoardShowsItsSchemasAndRealtimeAndItsOutputsReachTheStandIn() throws Exception {
		StandIn.login("admin");
		Window window = LprCustomsTest.open("signalsboard-2");
		LprCustomsTest.select(window, "Schemas"); // the maps the board's server holds
		StandIn.await(() -> Components.find(window, FlatList.class).stream().anyMatch(l -> l.getModel().getSize() == 2 && "Cabinet".equals(l.getModel().getElementAt(0))));
		LprCustomsTest.select(window, "Realtime");
		StandIn.await(() -> Components.texts(window).contains("Outputs"));
		LprCustomsTest.select(window, "Actions");
		StandIn.await(() -> Components.find(window, JCheckBox.class).stream().anyMatch(c -> "Warning beacons".equals(c.getName()) && c.isShowing()));
		StandIn.await(() -> Components.find(window, FlatTextField.class).stream().anyMatch(f -> "Speed limit".equals(f.getName()) && "80".equals(f.getText()))); // a numeric output
		JCheckBox beacons = Components.find(window, JCheckBox.class).stream().filter(c -> "Warning beacons".equals(c.getName())).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(beacons::doClick);
		ManagementTest.click(window, "Send");
		SignalsBoard board = (SignalsBoard) Shared.model.modelDevices.getDevice("signalsboard-2");
		StandIn.await(() -> board.realtime.outputs.get(0).signals.stream().anyMatch(s -> s.name.equals("Warning beacons") && s.value.equals("true"))); // polled back
		assertTrue(board.realtime.outputs.get(0).signals.stream().anyMatch(s -> s.name.equals("Speed limit") && s.value.equals("80") && s.format == 2), "sent as it was");
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void applicationWindowShowsTheTracesOfItsServer() throws Exception {
		StandIn.login("admin");
		Window window = LprCustomsTest.open("signalsboard"); // the application (server) of the signals boards
		LprCustomsTest.select(window, "Runtime"); // the machine the server runs on, as its status reports it
		StandIn.await(() -> Components.texts(window).containsAll(List.of(System.getProperty("os.name"), System.getProperty("os.arch"))));
		LprCustomsTest.select(window, "Traces");
		List<FlatDatePicker> pickers = Components.find(window, FlatDatePicker.class);
		SwingUtilities.invokeAndWait(() -> {
			pickers.get(0).setTimestamp(System.currentTimeMillis() - 3600000);
			pickers.get(1).setTimestamp(System.currentTimeMillis() + 60000);
		});
		ManagementTest.click(window, "Get traces"); // historical: the traces the stand-in recorded for its service
		StandIn.await(() -> Components.find(window, FlatTable.class).stream().anyMatch(t -> Components.cells(t).contains("signalsboard")));
		LprCustomsTest.select(window, "Real time");
		ManagementTest.click(window, "Enable realtime"); // realtime: the new ones, polled
		StandIn.await(() -> Components.find(window, FlatTable.class).stream().anyMatch(t -> t.isShowing() && Components.cells(t).contains("signalsboard")));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void rotapanelStatusShowsItsRotationIntervalAndHourOfDay() throws Exception {
		StandIn.login("admin");
		Window window = LprCustomsTest.open("vmsrotapanel-1");
		StandIn.await(() -> Components.find(window, FlatTableInput.class).stream()
				.anyMatch(table -> "15".equals(table.getValue("Interval")) && "7".equals(table.getValue("Hour of day"))));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void geographicAreaExclusionSavedInTheStandInClearsItsViolation() throws Exception {
		StandIn.login("admin");
		Window window = LprCustomsTest.open("geographicarea-2"); // vehicle-1 ("Patrol 1") is inside, vehicle-2 excluded
		LprCustomsTest.select(window, "Status");
		StandIn.await(() -> Components.texts(window).contains("Patrol 1"));
		LprCustomsTest.select(window, "Information");
		ManagementTest.click(window, "Edit");
		FlatTreeObjects vehicles = Components.find(window, FlatTreeObjects.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < vehicles.tree.getRowCount(); row++) {
				Object node = ((DefaultMutableTreeNode) vehicles.tree.getPathForRow(row).getLastPathComponent()).getUserObject();
				if (node instanceof FlatTreeObjects.FlatTreeObject && ((FlatTreeObjects.FlatTreeObject) node).getObject() instanceof Vehicle
						&& ((Vehicle) ((FlatTreeObjects.FlatTreeObject) node).getObject()).getIdentifier().equals("vehicle-1"))
					vehicles.tree.setSelectionRow(row);
			}
		});
		ManagementTest.click(window, "Add exclusion");
		ManagementTest.answer(window, "Save", null, "Accept");
		GeographicArea area = (GeographicArea) Shared.model.modelDevices.getDevice("geographicarea-2");
		StandIn.await(() -> area.getDeviceInformation().lvehicleExclusion.contains("vehicle-1") && area.getDeviceStatus().ldeviceViolation.isEmpty());
		LprCustomsTest.select(window, "Status");
		StandIn.await(() -> !Components.texts(window).contains("Patrol 1"));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void lightStudsCircuitAndSegmentTrafficAlertReachTheStandIn() throws Exception {
		StandIn.login("admin");
		Window studs = LprCustomsTest.open("lightstuds-2");
		LprCustomsTest.select(studs, "Actions");
		ManagementTest.click(studs, "Circuit Off"); // circuit 1, on at level 5
		// the Actions tab is the one the window opens on: its Send joins the window's menu when the event thread handles
		// the window's showing, which comes after the window turns visible (it is shown from another thread)
		StandIn.await(() -> Components.find(studs, AbstractButton.class).stream().anyMatch(b -> "Send".equals(b.getText()) && b.isShowing()));
		ManagementTest.click(studs, "Send");
		LightStuds lightStuds = (LightStuds) Shared.model.modelDevices.getDevice("lightstuds-2");
		StandIn.await(() -> lightStuds.getDeviceStatus().BUSVAO.circuits.get(0).status == 1 && lightStuds.getDeviceStatus().BUSVAO.circuits.get(0).order != null);
		SwingUtilities.invokeAndWait(studs::dispose);

		Window window = LprCustomsTest.open("segment-2");
		LprCustomsTest.select(window, "Actions");
		ManagementTest.click(window, "Traffic alert");
		StandIn.await(() -> !Components.find(window, PanelTreeFolderObjects.class).isEmpty());
		PanelTreeFolderObjects procedures = Components.find(window, PanelTreeFolderObjects.class).get(0);
		StandIn.await(() -> procedures.getFolders().length > 0);
		SwingUtilities.invokeAndWait(() -> {
			for (PanelTreeFolderObjects.MyTreePathObject path : procedures.getFolders())
				if (path.getObject() instanceof Procedure && ((Procedure) path.getObject()).name.equals("Accident in tunnel"))
					for (FlatTreeListener listener : procedures.tree.getListeners()) listener.doubleClick(path); // the user's double click
		});
		ManagementTest.click(window, "Send");
		Segment segment = (Segment) Shared.model.modelDevices.getDevice("segment-2");
		StandIn.await(() -> segment.getDeviceInformation().trafficAlert != null && segment.getDeviceInformation().trafficAlert.enabled
				&& segment.getDeviceInformation().trafficAlert.procedure.name.equals("Accident in tunnel"));
		SwingUtilities.invokeAndWait(window::dispose);
	}
}
