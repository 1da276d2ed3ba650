package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.macroCommands.CommandWindow;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.signalsboard.SignalsBoardCommands;
import art.library.model.devices.signalsboard.commands.SignalCommand;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The macro command editor offers the command panel of each device type it names. */
class CommandWindowTest {

	@Test
	void commandWindowOffersTheCommandPanelOfEachType() throws Exception {
		StandIn.login("admin");
		List<String> missing = new ArrayList<>();
		for (String identifier : new String[] {"aid-1", "barrier-1", "customs-1", "eru-1", "neuralcamera-1", "pa-1", "parking-1", "vmsgeneral-1", "m_controller-1",
				"vmsrotapanel-1", "banner-1", "camera-1", "jetfan-1", "ventilationzone-1", "mura-1", "asf-1", "pvv-1", "sos-1", "semaphore-1", "lightstuds-1",
				"signalsboard-1", "segment-1", "bollard-1", "rtz32_controller-1"}) {
			Device device = Shared.model.modelDevices.getDevice(identifier);
			SwingUtilities.invokeAndWait(() -> GuiManager.newCommandsWindow(device, device.getDeviceCommandsEmpty(), new DeviceMacro(), false));
			StandIn.await(() -> Components.showing(CommandWindow.class) != null);
			CommandWindow window = (CommandWindow) Components.showing(CommandWindow.class);
			if (Components.find(window, PanelDeviceCommands.class).isEmpty()) missing.add(identifier);
			SwingUtilities.invokeAndWait(window::dispose);
		}
		assertEquals(List.of(), missing);
		Device meteo = Shared.model.modelDevices.getDevice("meteo-1"); // a type with no command panel: the window opens empty
		SwingUtilities.invokeAndWait(() -> GuiManager.newCommandsWindow(meteo, meteo.getDeviceCommandsEmpty(), new DeviceMacro(), false));
		StandIn.await(() -> Components.showing(CommandWindow.class) != null);
		SwingUtilities.invokeAndWait(Components.showing(CommandWindow.class)::dispose);
	}

	@Test
	void signalsBoardCommandOfAMacroKeepsItsOutputWhenEdited() throws Exception {
		StandIn.login("admin");
		Device board = Shared.model.modelDevices.getDevice("signalsboard-1"); // its "Tunnel lights" output is on
		SignalsBoardCommands saved = (SignalsBoardCommands) board.getDeviceCommandsEmpty();
		SignalCommand off = new SignalCommand();
		off.name = "Tunnel lights";
		off.value = "false";
		saved.signals = new ArrayList<>(List.of(off));
		DeviceMacro macro = new DeviceMacro();
		macro.setDeviceCommand(saved);
		SwingUtilities.invokeAndWait(() -> GuiManager.newCommandsWindow(board, saved, macro, true)); // what the macro's command row opens when editing
		StandIn.await(() -> Components.showing(CommandWindow.class) != null);
		CommandWindow window = (CommandWindow) Components.showing(CommandWindow.class);
		StandIn.await(() -> Components.find(window, JCheckBox.class).stream().anyMatch(c -> "Tunnel lights".equals(c.getName()) && c.isShowing()));
		JCheckBox lights = Components.find(window, JCheckBox.class).stream().filter(c -> "Tunnel lights".equals(c.getName())).findFirst().orElseThrow();
		assertFalse(StandIn.onEventThread(lights::isSelected), "the output shows the macro's value, not the board's status");
		ManagementTest.click(window, "Save");
		SignalsBoardCommands kept = (SignalsBoardCommands) macro.getDeviceCommand("signalsboard-1");
		assertEquals("false", kept.signals.stream().filter(s -> s.name.equals("Tunnel lights")).findFirst().orElseThrow().value);
		assertFalse(StandIn.onEventThread(window::isShowing), "saved and closed");
	}
}
