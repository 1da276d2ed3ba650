package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.GUI.components.window.GuiManager;
import art.client.gost.Gost;
import art.client.gost.components.tables.AbstractTableDetections;
import art.client.gost.components.windows.WindowGost;
import art.client.gost.devices.redenforcement.PanelRedEnforcementDetection;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection;
import art.library.model.devices.lpr.red.types.RedEnforment_Result_Detections;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** GOST review of a red-light detection, from the menu's window to the stand-in. */
class GostTest {

	static RedEnforcement_Detection detection(Device device, long number) {
		RedEnforment_Result_Detections result;
		try {
			result = device.invoke("art", Gost.getConfiguration().getSessionParameters("getDetections")).getResponse();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return (RedEnforcement_Detection) result.detections.stream().filter(d -> ((RedEnforcement_Detection) d).number == number).findFirst().orElseThrow();
	}

	@Test
	void aReviewedDetectionIsValidatedInTheStandIn() throws Exception {
		StandIn.login("admin");
		SwingUtilities.invokeAndWait(GuiManager::newWindowGost);
		StandIn.await(() -> Components.showing(WindowGost.class) != null);
		Window window = Components.showing(WindowGost.class);
		JTree devices = Components.find(window, JTree.class).get(0);
		SwingUtilities.invokeAndWait(() -> devices.setSelectionRow(2)); // RedEnforcement 1
		StandIn.await(() -> !Components.find(window, AbstractTableDetections.class).isEmpty() && Components.find(window, AbstractTableDetections.class).get(0).isShowing());
		AbstractTableDetections<?> table = Components.find(window, AbstractTableDetections.class).get(0);
		ManagementTest.click(window, "|<"); // first page of the last day's detections
		StandIn.await(() -> table.tableData.getRowCount() == 3 && Components.texts(window).contains("Page 1 / 1"));
		RedEnforcement_Detection pending = StandIn.onEventThread(() -> (RedEnforcement_Detection) Arrays.stream(table.getData())
				.filter(d -> ((RedEnforcement_Detection) d).state.state == 0).findFirst().orElseThrow());
		SwingUtilities.invokeAndWait(() -> table.setSelectedObjects(new Object[] {pending}));
		StandIn.await(() -> !Components.find(window, PanelRedEnforcementDetection.class).isEmpty()
				&& Components.texts(window).contains(pending.vehicle.neural.plate));

		ManagementTest.click(window, "Edit");
		ManagementTest.click(window, "Validate");
		ManagementTest.click(window, "Save");
		Device device = Shared.model.modelDevices.getDevice(pending.device.getIdentifier());
		StandIn.await(() -> detection(device, pending.number).state.state == 1);
		assertEquals("admin", detection(device, pending.number).state.revision.user);
		assertTrue(Components.cells(table).contains("Validation pending"));
	}
}
