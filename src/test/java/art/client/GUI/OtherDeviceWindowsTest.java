package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.models.Shared;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.Device;
import art.library.model.devices.OS.watchdog.Watchdog;
import art.library.model.devices.OS.watchdog.types.SystemProcessStatus;
import art.library.model.devices.bollard.Bollard;

import java.awt.Window;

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
		FlatTable processes = Components.find(watchdog, FlatTable.class).stream().filter(t -> t.isShowing() && t.tableData.getRowCount() == 3).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(() -> processes.table.setRowSelectionInterval(0, 0));
		String name = ((SystemProcessStatus) processes.getSelectedData()[0]).name;
		ManagementTest.click(watchdog, "Stop");
		StandIn.await(() -> ((Watchdog) Shared.model.modelDevices.getDevice("watchdog-2")).realtime.processes.stream()
				.anyMatch(p -> p.name.equals(name) && p.status == SystemProcessStatus.STATUS_STOPPED));
		SwingUtilities.invokeAndWait(watchdog::dispose);
	}
}
