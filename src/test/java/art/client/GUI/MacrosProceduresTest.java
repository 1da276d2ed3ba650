package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.GUI.components.devices.window.traveltime.segment.WindowSegment;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.macroCommands.MacroCommandsWindow;
import art.client.GUI.components.window.map.macroCommands.PanelMacroCommands;
import art.client.GUI.components.window.map.macroCommands.PanelMacroSelected;
import art.client.GUI.components.window.scheduleprocedure.WindowScheduleProcedureView;
import art.client.GUI.components.window.scheduler.WindowScheduler;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTree;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.model.transactions.tutor.*;
import art.library.tutor.gui.PanelProcedureEditor;
import art.library.tutor.gui.PanelProcedureEditorProcedureDiagram;
import art.library.tutor.gui.WindowProcedureEditor;
import art.library.tutor.gui.executor.WindowProcedureExecutor;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Macros, procedures and the scheduler against the stand-in. */
class MacrosProceduresTest {

	static Window open(Runnable opener, Class<? extends Window> type) throws Exception {
		StandIn.login("admin");
		SwingUtilities.invokeAndWait(opener);
		StandIn.await(() -> Components.showing(type) != null);
		return Components.showing(type);
	}

	static FlatTable table(Window window, String text) throws Exception {
		StandIn.await(() -> Components.find(window, FlatTable.class).stream().anyMatch(t -> Components.cells(t).contains(text)));
		return Components.find(window, FlatTable.class).stream().filter(t -> Components.cells(t).contains(text)).findFirst().get();
	}

	static void click(Window window, Predicate<String> text) throws Exception {
		SwingUtilities.invokeAndWait(() -> Components.find(window, AbstractButton.class).stream()
				.filter(b -> b.getText() != null && text.test(b.getText())).findFirst().orElseThrow().doClick());
	}

	static void selectRow(FlatTable table, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			int row = Components.cells(table).indexOf(text) / table.tableData.getColumnCount();
			table.table.setRowSelectionInterval(row, row);
		});
	}

	static int treeRow(FlatTree tree, String text) {
		for (int row = 0; row < tree.getRowCount(); row++)
			if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).equals(text))
				return row;
		return -1;
	}

	/** Clicks the button, in the window or a popup of it, later (it opens a modal dialog), then presses the dialog's answer. */
	static void answer(Window window, String opener, String button) throws Exception {
		AbstractButton open = Stream.concat(Stream.of(window), Stream.of(window.getOwnedWindows()).filter(Window::isShowing)).flatMap(w -> Components.find(w, AbstractButton.class).stream())
				.filter(b -> opener.equals(b.getText())).findFirst().orElseThrow();
		SwingUtilities.invokeLater(open::doClick);
		StandIn.await(() -> Components.showing(FlatDialog.class) != null);
		Window dialog = Components.showing(FlatDialog.class);
		click(dialog, button::equals);
		StandIn.await(() -> !dialog.isShowing());
	}

	static <T> T element(Procedure procedure, Class<T> type) {
		return procedure.lelement.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
	}

	@Test
	void macroOfAFolderIsSentAndEachCommandShowsItsResult() throws Exception {
		Window window = open(GuiManager::newMapMacrosWindow, MacroCommandsWindow.class);
		PanelMacroCommands panel = Components.find(window, PanelMacroCommands.class).get(0);
		SwingUtilities.invokeAndWait(() -> panel.panelTreeFolders.tree.setSelectionRow(treeRow(panel.panelTreeFolders.tree, "Traffic")));
		selectRow(table(window, "Rush hour"), "Rush hour");
		SwingUtilities.invokeAndWait(panel::loadMacro);
		click(window, "Send macro"::equals);
		FlatTable results = table(window, "Force plan and offset");
		StandIn.await(() -> results.tableData.getRowCount() == 2);
		for (Object bean : results.tableData.data)
			assertEquals(DeviceAction.RESULT_CORRECT, ((DeviceActionBean) bean).getResultCode());
		assertEquals((byte) DeviceAction.RESULT_CORRECT, results.tableData.getValueAt(0, 0), "the status column shows the result code the renderer reads");
		StandIn.await(() -> ((RTZ32_Controller) Shared.model.modelDevices.getDevice("rtz32_controller-2")).getDeviceStatus().rtz32.plan.number == 2);
		click(window, "Edit"::equals); // deleting the only macro of a folder deletes the folder
		SwingUtilities.invokeAndWait(() -> panel.panelTreeFolders.tree.setSelectionRow(treeRow(panel.panelTreeFolders.tree, "Tunnel")));
		selectRow(table(window, "Close tunnel"), "Close tunnel");
		click(window, "Macro options"::equals);
		answer(window, "Delete macro", "Yes");
		StandIn.await(() -> treeRow(panel.panelTreeFolders.tree, "Tunnel") < 0);
		assertEquals(0, InvokesTransactions.getMacrosSummary("Tunnel").length);

		click(window, "Macro options"::equals);                                     // a new macro saved into a folder made in the picker
		click(window, "New macro"::equals);
		PanelMacroSelected tab = Components.find(window, PanelMacroSelected.class).stream().filter(PanelMacroSelected::isShowing).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(() -> tab.getTableRightTopLeft().setValue(Shared.getMessage("Name"), "Close at night"));
		Components.newFolder(window, "Night");
		assertEquals("Night", tab.getTableFolder().getValue(Shared.getMessage("Folder")));
		click(window, "Macro options"::equals);
		click(window, "Save macro"::equals);
		StandIn.await(() -> treeRow(panel.panelTreeFolders.tree, "Night") >= 0);                  // the folders reloaded from the server
		assertEquals("Close at night", InvokesTransactions.getMacrosSummary("Night")[0].name);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void procedureDiagramIsSavedReloadedAndPlayed() throws Exception {
		Window window = open(GuiManager::newTutorWindow, WindowProcedureEditor.class);
		PanelProcedureEditor editor = Components.find(window, PanelProcedureEditor.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			editor.openProcedure("Incidents", "Fog");
			// the diagram the user draws: begin -> action -> decision -> end
			Procedure fog = editor.getlPanelsProcedureEditorProcedure().get(0).getProcedure();
			ProcedureElementInformationBegin begin = new ProcedureElementInformationBegin("b", 0, 0);
			ProcedureElementInformationAction action = new ProcedureElementInformationAction("a", 0, 100);
			action.macroFolder = "Traffic";
			action.macroName = "Rush hour";
			action.mode = 1;
			ProcedureElementInformationDecision decision = new ProcedureElementInformationDecision("d", 0, 200);
			decision.lresponse.add("Yes");
			ProcedureElementInformationEnd end = new ProcedureElementInformationEnd("e", 0, 300);
			for (ProcedureElementInformation element : new ProcedureElementInformation[] { begin, action, decision, end })
				fog.addElement(element);
			begin.addChild(action);
			action.addChild(decision);
			decision.addChild(end);
		});
		click(window, "Save"::equals);
		SwingUtilities.invokeAndWait(() -> editor.openProcedure("Incidents", "Fog"));
		Procedure reloaded = editor.getlPanelsProcedureEditorProcedure().get(1).getProcedure();
		assertEquals(4, reloaded.lelement.size());
		SwingUtilities.invokeAndWait(() -> editor.getlPanelsProcedureEditorProcedure().get(1).getPanelProcedureEditorProcedureDiagram().play());
		StandIn.await(() -> element(reloaded, ProcedureElementInformationDecision.class).status.state == 2);
		assertEquals(4, element(reloaded, ProcedureElementInformationAction.class).status.state, "the action ran once, without errors");
		assertEquals(2, element(reloaded, ProcedureElementInformationAction.class).lResults.size());
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void procedureSentAnswersItsQuestionAndShowsTheActionResults() throws Exception {
		StandIn.login("admin");
		Procedure procedure = InvokesTransactions.getProcedure("Football match", "Events");
		Window window = open(() -> GuiManager.newTutorExecutorWindow(procedure), WindowProcedureExecutor.class);
		StandIn.await(() -> !Components.find(window, PanelProcedureEditorProcedureDiagram.class).isEmpty());
		Procedure playing = Components.find(window, PanelProcedureEditorProcedureDiagram.class).get(0).getProcedure();
		click(window, "Play"::equals);
		ProcedureElementInformationDecision decision = element(playing, ProcedureElementInformationDecision.class);
		StandIn.await(() -> decision.status != null && decision.status.state == 2);
		List<Object> results = element(playing, ProcedureElementInformationAction.class).lResults;
		assertEquals(2, results.size());
		assertTrue(results.stream().allMatch(bean -> ((DeviceActionBean) bean).getResultCode() == DeviceAction.RESULT_CORRECT));
		SwingUtilities.invokeAndWait(() -> {
			decision.selectedOption = "Yes"; // the operator's answer to "Stadium empty?"
			playing.execute(decision);
		});
		StandIn.await(() -> playing.lelement.stream().anyMatch(e -> "Normal plan".equals(e.name) && e.status.state == 4));
		assertEquals(0, playing.lelement.stream().filter(e -> "Keep plan".equals(e.name)).findFirst().get().status.state);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void scheduledTaskIsCreatedOnTheStandInAndListedOnce() throws Exception {
		Window window = open(GuiManager::newScheduleEditorWindow, WindowScheduler.class);
		FlatTable tasks = table(window, "Morning rush hour");
		SwingUtilities.invokeAndWait(() -> ((WindowScheduler) window).edit(true));
		click(window, "New"::equals);
		ScheduledTask created = (ScheduledTask) tasks.tableData.data.get(tasks.tableData.data.size() - 1);
		created.name = "Night plan";
		answer(window, "Save", "Accept"); // no procedure: refused
		assertNull(InvokesTransactions.getScheduledTask("Night plan", ""));
		created.procedureFolder = "Incidents";
		created.procedureName = "Fog";
		click(window, "Save"::equals);
		assertNotNull(InvokesTransactions.getScheduledTask("Night plan", ""));
		StandIn.await(() -> Components.cells(tasks).contains("Night plan"));
		assertEquals(1, tasks.tableData.data.stream().filter(task -> "Morning rush hour".equals(((ScheduledTask) task).name)).count(), "each task is listed once");
		selectRow(tasks, "Night plan");
		answer(window, "Delete", "Yes");
		StandIn.await(() -> !Components.cells(tasks).contains("Night plan"));
		assertNull(InvokesTransactions.getScheduledTask("Night plan", ""));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void manualScheduledProcedureIsAccepted() throws Exception {
		Window window = open(GuiManager::newProceduresScheduleWindow, WindowScheduleProcedureView.class);
		selectRow(table(window, "Fog warning"), "Fog warning");
		click(window, "Accept"::equals);
		assertTrue(Components.find(window, FlatTable.class).stream().noneMatch(t -> Components.cells(t).contains("Fog warning")));
		assertEquals(0, InvokesTransactions.getScheduledProceduresManual().length);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void procedureChosenInASegmentWindowIsSent() throws Exception {
		StandIn.login("admin");
		StandIn.await(() -> Shared.model.modelDevices.getDevice("segment-1") != null);
		Window window = open(() -> GuiManager.openDeviceWindowProperties(Shared.model.modelDevices.getDevice("segment-1")), WindowSegment.class);
		SwingUtilities.invokeAndWait(() -> Components.find(window, JTabbedPane.class).forEach(tabs -> {
			for (int i = 0; i < tabs.getTabCount(); i++)
				if ("Actions".equals(tabs.getTitleAt(i)))
					tabs.setSelectedIndex(i);
		}));
		StandIn.await(() -> Components.find(window, AbstractButton.class).stream().anyMatch(b -> "Traffic alert".equals(b.getText())));
		click(window, "Traffic alert"::equals);
		StandIn.await(() -> Components.find(window, FlatTree.class).stream().anyMatch(t -> treeRow(t, "Football match") >= 0));
		FlatTree procedures = Components.find(window, FlatTree.class).stream().filter(t -> treeRow(t, "Football match") >= 0).findFirst().get();
		SwingUtilities.invokeAndWait(() -> { // the user double-clicks the procedure
			Rectangle row = procedures.getRowBounds(treeRow(procedures, "Football match"));
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				procedures.dispatchEvent(new MouseEvent(procedures, id, System.currentTimeMillis(), 0, row.x + 5, row.y + 5, 2, false, MouseEvent.BUTTON1));
		});
		StandIn.await(() -> Components.texts(window).contains("Football match")); // the selected procedure
		click(window, "Send"::equals);
		FlatTable results = table(window, "Traffic alert procedure");
		StandIn.await(() -> results.tableData.getRowCount() > 0 && ((DeviceActionBean) results.tableData.data.get(0)).getResultCode() == DeviceAction.RESULT_CORRECT);
		SwingUtilities.invokeAndWait(window::dispose);
	}
}
