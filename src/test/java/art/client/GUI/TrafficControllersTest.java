package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.GUI.components.devices.window.colors.area.WindowArea;
import art.client.GUI.components.devices.window.colors.area.status.PanelAreaStatusJunctions;
import art.client.GUI.components.devices.window.colors.area.status.PanelAreaStatusJunctions_RTZ32;
import art.client.GUI.components.devices.window.colors.area.status.PanelAreaStatusSubareas;
import art.client.GUI.components.devices.window.colors.junction.WindowJunction;
import art.client.GUI.components.devices.window.colors.junction.actions.PanelJunctionCommands;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramPlan;
import art.client.GUI.components.devices.window.colors.junction.print.JunctionConfigurationPrinter;
import art.client.GUI.components.devices.window.colors.junction.print.JunctionPrintRequest;
import art.client.GUI.components.devices.window.colors.junction.realtime.PanelJunctionRealtimeGroup;
import art.client.GUI.components.devices.window.colors.rtz.WindowRTZ32;
import art.client.GUI.components.devices.window.colors.rtz.tables.main.Table1;
import art.client.GUI.components.devices.window.colors.rtz.working.RTZ32_PanelWorkings;
import art.client.GUI.components.devices.window.colors.rtz.working.RTZ32_PopupValidationResult;
import art.client.GUI.components.window.GuiManager;
import art.client.invokes.Invokes;
import art.client.invokes.InvokesColors;
import art.client.invokes.InvokesColorsRTZ32;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatCheckList;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTable;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Plan;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The traffic-light controllers (RTZ32, M) and areas, and the parts every device window shares, against the stand-in. */
class TrafficControllersTest {

	static RTZ32_Controller rtz32() throws Exception {
		StandIn.login("admin");
		StandIn.await(() -> Shared.model.modelDevices.getDevice("rtz32_controller-1") != null);
		return (RTZ32_Controller) Shared.model.modelDevices.getDevice("rtz32_controller-1");
	}

	/** A working copy of one program of the controller, changed by the given edit. */
	static RTZ32_Information_Program workingCopy(RTZ32_Controller controller, int number, Consumer<RTZ32_Configuration_Program> edit) {
		RTZ32_Information_Program program = new RTZ32_Information_Program();
		program.device = controller.getIdentifier();
		program.program = number;
		program.configuration = Serialization.clone(controller.getDeviceConfiguration());
		if (number > 0) edit.accept(program.configuration.rtz32.getProgram(number));
		return program;
	}

	static M_Controller junction(String identifier) throws Exception {
		StandIn.login("admin");
		StandIn.await(() -> Shared.model.modelDevices.getDevice(identifier) != null);
		return (M_Controller) Shared.model.modelDevices.getDevice(identifier);
	}

	/** Opens the window of the device as a double-click does and waits until it shows. */
	static Window open(Device device, Class<? extends Window> type) throws Exception {
		SwingUtilities.invokeAndWait(() -> GuiManager.openDeviceWindowProperties(device));
		StandIn.await(() -> Components.showing(type) != null);
		return Components.showing(type);
	}

	/** The button (or check box, menu item...) of the given type showing the given text. */
	static <T extends AbstractButton> T button(Component root, Class<T> type, String text) {
		return Components.find(root, type).stream().filter(button -> text.equals(button.getText())).findFirst().orElseThrow();
	}

	@Test
	void informationSavedFromADeviceWindowComesBackFromTheServer() throws Exception {
		RTZ32_Controller controller = rtz32();
		Device edited = Serialization.clone(controller);
		edited.getDeviceInformation().location = "Plaza de Callao";
		assertTrue(Invokes.saveDevice(edited));
		InteropParameters read = Invokes.getParameters("colors", "getDevices");
		read.addParameter("identifier", controller.getIdentifier());
		assertEquals("Plaza de Callao", ((Device) controller.invoke("get", read).getValue()[0]).getDeviceInformation().location);
	}

	@Test
	void rtz32CommandsChangeTheControllerAndRealtimeFollowsItsProgram() throws Exception {
		RTZ32_Controller controller = rtz32();
		RTZ32_ControllerCommands commands = new RTZ32_ControllerCommands();
		commands.plan = new RTZ32_Commands_Plan();
		commands.plan.number = 7;
		DeviceAction refused = InvokesColorsRTZ32.sendCommands(controller, commands).get();
		assertEquals(DeviceAction.RESULT_ERROR, refused.resultCode, "program 7 is not programmed");
		commands.plan.number = 2;
		commands.realtimeGroups = true;
		assertEquals(DeviceAction.RESULT_CORRECT, InvokesColorsRTZ32.sendCommands(controller, commands).get().resultCode);
		StandIn.await(() -> controller.getDeviceStatus().rtz32.plan.number == 2 && controller.getDeviceRealtime() != null
				&& controller.getDeviceRealtime().rtz32.counters.cycle == 80);
		int second = controller.getDeviceRealtime().rtz32.counters.cycleReal;
		int[] colors = controller.getDeviceRealtime().rtz32.groups.colors;
		assertTrue(colors[0] != colors[1] || second >= 35, "groups 1 and 2 of program 2 are never green together: " + second);
	}

	@Test
	void configurationProgramCopiedToTheWorkingCopyIsListedValidatedAndRead() throws Exception {
		RTZ32_Controller controller = rtz32();
		RTZ32_Information_Program copy = workingCopy(controller, 3, program -> program.offset = 5);
		assertFalse(InvokesColorsRTZ32.saveProgram(controller, copy).get().hasErrors());
		assertNotNull(InvokesColorsRTZ32.listPrograms(controller).get().getProgram(3));
		RTZ32_Information_Program read = InvokesColorsRTZ32.getProgram(controller, 3).get();
		assertEquals(5, read.configuration.rtz32.getProgram(3).offset);
		assertTrue(read.validated);
		assertFalse(InvokesColorsRTZ32.validateProgramEPROM(controller, read).get().hasErrors());
	}

	@Test
	void tablesEditedInTheWorkingCopyAreTheTablesSaved() throws Exception {
		RTZ32_Controller controller = rtz32();
		assertFalse(InvokesColorsRTZ32.saveProgram(controller, workingCopy(controller, 0, null)).get().hasErrors());
		int groups = controller.getDeviceConfiguration().rtz32.numberGroups;
		Window window = open(controller, WindowRTZ32.class);
		LprCustomsTest.select(window, "Working");
		RTZ32_PanelWorkings working = Components.find(window, RTZ32_PanelWorkings.class).get(0);
		SwingUtilities.invokeLater(() -> {         // in one go: each change of the controller rebuilds the panel, edits and all
			FlatTabbedPane tabs = Components.find(working, FlatTabbedPane.class).get(0);             // Programs, Tables
			tabs.setSelectedIndex(tabs.indexOfTab("Tables"));
			button(window, FlatToggleButton.class, "Edit").doClick();
			FlatTable table1 = Components.find(Components.find(working, Table1.class).get(0), FlatTable.class).get(0);
			if (table1.tableData.isCellEditable(0, 1))                                                // Number of groups, as the cell editor sets it
				table1.tableData.setValueAt(groups - 1, 0, 1);
			button(window, FlatButton.class, "Load/Save").doClick();
			Components.shown(FlatMenuItem.class).stream().filter(item -> "Save".equals(item.getText())).findFirst().orElseThrow().doClick();   // asks in a modal dialog
		});
		StandIn.await(() -> Components.showing(FlatDialog.class) != null);
		Window question = Components.showing(FlatDialog.class);
		SwingUtilities.invokeAndWait(() -> button(question, FlatButton.class, "Yes").doClick());
		StandIn.await(() -> Components.showing(RTZ32_PopupValidationResult.class) != null);
		SwingUtilities.invokeAndWait(() -> { Components.showing(RTZ32_PopupValidationResult.class).dispose(); window.dispose(); });
		assertEquals(groups - 1, InvokesColorsRTZ32.getProgram(controller, 0).get().configuration.rtz32.numberGroups, "the tables as edited");
	}

	@Test
	void validationChecksGroupTimesAgainstTheCycle() throws Exception {
		RTZ32_Controller controller = rtz32();
		RTZ32_Validation_Result outside = InvokesColorsRTZ32.validateProgramNormal(controller,
				workingCopy(controller, 1, program -> program.groups[1].impulses.set(1, 95))).get();
		assertTrue(outside.errors.stream().anyMatch(error -> error.contains("group 2") && error.contains("95")), outside.errors.toString());
		RTZ32_Validation_Result yellow = InvokesColorsRTZ32.validateProgramNormal(controller,
				workingCopy(controller, 1, program -> program.groups[0].impulses.set(1, 88))).get();
		assertTrue(yellow.errors.stream().anyMatch(error -> error.contains("yellow")), "red at 88 + 3 s of yellow overlaps the next green at 0");
		RTZ32_Validation_Result odd = InvokesColorsRTZ32.validateProgramNormal(controller,
				workingCopy(controller, 1, program -> program.groups[2].impulses.remove(1))).get();
		assertTrue(odd.hasErrors(), "a vehicle group needs a red after each green");
		RTZ32_Validation_Result shortGreen = InvokesColorsRTZ32.validateProgramNormal(controller,
				workingCopy(controller, 1, program -> program.groups[0].impulses.set(1, 3))).get();
		assertFalse(shortGreen.hasErrors());
		assertTrue(shortGreen.hasWarnings(), "a 3 s green is only warned about");
		assertTrue(InvokesColorsRTZ32.saveProgram(controller, workingCopy(controller, 2, program -> program.offset = 80)).get().hasErrors(),
				"offset of a full cycle");
		assertNull(InvokesColorsRTZ32.getProgram(controller, 2).orElse(null), "a program with errors is not saved");
	}

	@Test
	void epromValidationAddsTheLimitsOfTheControllerMemory() throws Exception {
		RTZ32_Controller controller = rtz32();
		RTZ32_Information_Program longCycle = workingCopy(controller, 1, program -> program.redistributeTimes(80, 290));
		assertFalse(InvokesColorsRTZ32.validateProgramNormal(controller, longCycle).get().hasErrors());
		assertTrue(InvokesColorsRTZ32.validateProgramEPROM(controller, longCycle).get().errors.stream().anyMatch(error -> error.contains("300")));
		RTZ32_Information_Program tables = workingCopy(controller, 0, null);
		tables.configuration.rtz32.timetables[1].program = 9;
		assertTrue(InvokesColorsRTZ32.validateProgramNormal(controller, tables).get().errors.stream().anyMatch(error -> error.contains("program 9")));
	}

	@Test
	void junctionCommandsSelectOnlyProgrammedPlans() throws Exception {
		StandIn.login("admin");
		StandIn.await(() -> Shared.model.modelDevices.getDevice("m_controller-1") != null);
		M_Controller junction = (M_Controller) Shared.model.modelDevices.getDevice("m_controller-1");
		M_ControllerCommands commands = new M_ControllerCommands();
		commands.localPlan = 9;
		assertEquals(DeviceAction.RESULT_ERROR, ((DeviceAction) InvokesColors.sendCommands(junction, commands).getValue()[0]).resultCode);
		commands.localPlan = 3;
		InvokesColors.sendCommands(junction, commands);
		StandIn.await(() -> junction.getDeviceStatus().getStatusSubcontroller().plan == 3);
	}

	static void toggle(Component root, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> button(root, FlatToggleButton.class, text).doClick());
	}

	/** Presses Send and answers the action the stand-in recorded, as the Results tab shows it. */
	static DeviceAction send(Window window) throws Exception {
		FlatTable results = Components.find(Components.find(window, PanelDeviceCommandsResult.class).get(0), FlatTable.class).get(0);
		Object before = StandIn.onEventThread(() -> (results.tableData.getRowCount() == 0) ? null : results.tableData.getData(0));
		SwingUtilities.invokeAndWait(() -> button(window, FlatButton.class, "Send").doClick());
		StandIn.await(() -> results.tableData.getRowCount() == 1 && results.tableData.getData(0) != before);
		return StandIn.onEventThread(() -> ((DeviceActionBean) results.tableData.getData(0)).getDeviceAction());
	}

	@Test
	void junctionActionsSendSptpDemandsAndPlansAndShowTheResult() throws Exception {
		Window window = open(junction("m_controller-1"), WindowJunction.class);
		StandIn.await(() -> !Components.find(window, PanelJunctionCommands.class).isEmpty());
		PanelJunctionCommands actions = Components.find(window, PanelJunctionCommands.class).get(0);
		toggle(actions, "SPTP");
		SwingUtilities.invokeAndWait(() -> button(actions, FlatCheckBox.class, "Demands").doClick());
		M_ControllerCommands commands = (M_ControllerCommands) actions.getDeviceCommands();
		assertTrue(commands.sptp.demands.starttime < commands.sptp.demands.endtime, "the demands of the last hour");
		SwingUtilities.invokeAndWait(actions::selection);
		assertEquals(DeviceAction.RESULT_CORRECT, send(window).resultCode);
		toggle(actions, "SPTP");
		for (String plan : new String[] { "Force existing plan", "Force custom plan" }) {
			toggle(actions, plan);
			send(window);
			toggle(actions, plan);
			toggle(actions, "Clear alarms");
			assertEquals("Clear alarms", send(window).actionName, "the plan turned off is not sent again: " + plan);
			toggle(actions, "Clear alarms");
		}
		Supplier<M_ControllerStatusSubcontroller> status = () -> ((M_Controller) Shared.model.modelDevices.getDevice("m_controller-1")).getDeviceStatus().getStatusSubcontroller();
		List<Integer> modes = List.of(status.get().colorsMode, status.get().operationMode);
		toggle(actions, "Force existing plan");                                                  // a plan forced, then released
		send(window);
		StandIn.await(() -> status.get().userControlPlan == 1);
		toggle(actions, "Force existing plan");
		toggle(actions, "Liberate");
		send(window);
		StandIn.await(() -> status.get().userControlPlan == 0);
		assertEquals(modes, List.of(status.get().colorsMode, status.get().operationMode), "the release leaves the colours and operation modes");
		toggle(actions, "Colors mode");
		FlatCheckList colors = Components.find(actions, FlatCheckList.class).get(0);
		assertEquals(List.of("Colors"), StandIn.onEventThread(colors::getSelectedValuesList), "the mode shown is the mode sent");
		check(colors, "Off");
		check(colors, "Flashing yellow");                                                        // a click moves the check
		assertEquals(List.of("Flashing yellow"), StandIn.onEventThread(colors::getSelectedValuesList));
		send(window);
		StandIn.await(() -> status.get().colorsMode == 1);
		check(colors, "Colors");
		send(window);
		StandIn.await(() -> status.get().colorsMode == 2);
		toggle(actions, "Colors mode");
		toggle(actions, "Centralized");
		check(Components.find(actions, FlatCheckList.class).get(0), "No");
		send(window);
		StandIn.await(() -> status.get().centralizedMode == 0);
		assertTrue(described(window).contains("Centralized mode: No"), described(window).toString());
		toggle(actions, "Centralized");
		toggle(actions, "Centralized");                                                          // turned on again, sent as it shows
		FlatCheckList centralized = Components.find(actions, FlatCheckList.class).get(0);
		assertEquals(List.of("Yes"), StandIn.onEventThread(centralized::getSelectedValuesList), "the mode shown is the mode sent");
		send(window);
		StandIn.await(() -> status.get().centralizedMode == 1);
		assertTrue(described(window).contains("Centralized mode: Yes"), described(window).toString());
		check(centralized, "No");
		toggle(actions, "Clear alarms");                                                         // the list rebuilt keeps the No
		send(window);
		StandIn.await(() -> status.get().centralizedMode == 0);
		assertTrue(described(window).contains("Centralized mode: No"), described(window).toString());
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** The lines the Results tab describes the last action sent with. */
	static List<String> described(Window window) {
		FlatTable results = Components.find(Components.find(window, PanelDeviceCommandsResult.class).get(0), FlatTable.class).get(0);
		return StandIn.onEventThread(() -> ((DeviceActionBean) results.tableData.getData(0)).getDeviceCommands().getDescription(Shared.configuration.general.language));
	}

	/** Clicks the row of the list, as a user does. */
	static void check(FlatCheckList list, String row) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int index = 0; index < list.getModel().getSize(); index++)
				if (row.equals(list.getModel().getElementAt(index))) {
					Rectangle cell = list.getCellBounds(index, index);
					for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
						list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), 0, cell.x + 5, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
				}
		});
	}

	@Test
	void junctionWindowDrawsItsPlanAndGroupsAndPrintsItsConfiguration(@TempDir Path folder) throws Exception {
		M_Controller junction = junction("m_controller-1");
		Window window = open(junction, WindowJunction.class);
		StandIn.await(() -> !Components.find(window, DiagramPlan.class).isEmpty()
				&& Components.find(window, PanelJunctionRealtimeGroup.class).size() == junction.getDeviceStatus().lgroup.size());
		JunctionConfigurationPrinter printer = new JunctionConfigurationPrinter(window, junction);
		printer.generateConfig(folder.toString(), JunctionPrintRequest.FILE_FORMAT.PDF);
		printer.generateConfig(folder.toString(), JunctionPrintRequest.FILE_FORMAT.XLSX);
		String[] files = folder.toFile().list();
		Arrays.sort(files);
		assertEquals(8, files.length, Arrays.toString(files));
		assertTrue(files[0].endsWith("-detectors.pdf"), files[0]);
		assertEquals("%PDF", new String(Files.readAllBytes(folder.resolve(files[0])), 0, 4));
		assertEquals("PK", new String(Files.readAllBytes(folder.resolve(files[1])), 0, 2), "an xlsx is a zip");
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void areaWindowListsTheJunctionsOfItsControllersAndForcesTheirPlan() throws Exception {
		M_Controller norte = junction("m_controller-2");
		StandIn.await(() -> Shared.model.modelDevices.getDevice("area-1") != null);
		Window window = open(Shared.model.modelDevices.getDevice("area-1"), WindowArea.class);
		StandIn.await(() -> Components.texts(window).containsAll(java.util.List.of("00002", "Norte")));
		assertFalse(Components.find(window, PanelAreaStatusSubareas.class).isEmpty(), "the subareas are a tab of the status");
		FlatTable junctions = Components.find(Components.find(window, PanelAreaStatusJunctions.class).get(0), FlatTable.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			int row = Components.cells(junctions).indexOf("Norte") / junctions.tableData.getColumnCount();
			junctions.table.setRowSelectionInterval(row, row);
			button(window, FlatButton.class, "Actions junction").doClick();
			FlatMenu plans = Components.find(window, FlatMenu.class).stream().filter(menu -> "Force plan".equals(menu.getText())).findFirst().orElseThrow();
			Arrays.stream(plans.getMenuComponents()).map(FlatMenuItem.class::cast).filter(item -> "Plan 2".equals(item.getText())).findFirst().orElseThrow().doClick();
			FlatMenu realtime = Components.find(window, FlatMenu.class).stream().filter(menu -> "Realtime".equals(menu.getText())).findFirst().orElseThrow();
			Arrays.stream(realtime.getMenuComponents()).map(FlatMenuItem.class::cast).filter(item -> "Yes".equals(item.getText())).findFirst().orElseThrow().doClick();
		});
		StandIn.await(() -> norte.getDeviceStatus().getStatusSubcontroller().plan == 2 && norte.getDeviceStatus().groupsRealtime == 1);
		SwingUtilities.invokeAndWait(window::dispose);
		StandIn.await(() -> Shared.model.modelDevices.getDevice("area-2") != null);
		Window second = open(Shared.model.modelDevices.getDevice("area-2"), WindowArea.class); // its one junction: rtz32_controller-1, under computer control
		StandIn.await(() -> Components.texts(second).contains("Computer"));
		assertTrue(Components.find(Components.find(second, PanelAreaStatusJunctions_RTZ32.class).get(0), FlatTable.class).stream().allMatch(table -> table.tableData.getRowCount() == 1), "the area's junction only");
		SwingUtilities.invokeAndWait(second::dispose);
	}
}
