package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.GUI.components.devices.window.aid.WindowAid;
import art.client.GUI.components.devices.window.camera.PanelCameraVideo;
import art.client.GUI.components.devices.window.camera.PanelCameraVideoRenderFromClient;
import art.client.GUI.components.devices.window.camera.WindowCamera;
import art.client.GUI.components.devices.window.cctv.mura.WindowMura;
import art.client.GUI.components.devices.window.cctv.mura.status.PanelMuraStatusLayoutDiagram;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.BoardListener;
import art.client.GUI.components.devices.window.vms.sos.WindowSos;
import art.client.GUI.components.devices.window.vms.sos.actions.PanelSosCall;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.PanelVmsEditorBoard;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.cctv.sequences.SequencesWindow;
import art.client.GUI.components.window.map.MapWindow;
import art.client.GUI.components.window.map.video.MonitorVirtualKeyboard;
import art.client.GUI.components.window.vms.messagelibrary.WindowVmsMessageLibrary;
import art.client.GUI.components.window.vms.overview.WindowVmsOverview;
import art.client.GUI.components.window.vms.pictogramlibrary.WindowVmsPictogramLibrary;
import art.client.controllers.ControllerTransactions;
import art.client.invokes.Invokes;
import art.client.invokes.InvokesCamera;
import art.client.invokes.InvokesMura;
import art.client.models.ModelVideoViewer;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfCommands;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvCommands;
import art.library.model.devices.vms.pvv.commands.PvvCommandsMessage;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTour;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.transactions.traces.Trace;
import art.library.vmsboard.BoardDocument;
import art.library.vmsboard.BoardText;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** Variable message signs and CCTV from the client against the stand-in. */
class VmsCctvTest {

	static Device device(String identifier) throws Exception {
		StandIn.login("admin");
		StandIn.await(() -> Shared.model.modelDevices.getDevice(identifier) != null);
		return Shared.model.modelDevices.getDevice(identifier);
	}

	static ControllerTransactions transactions() {
		return (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
	}

	static List<String> pictogramFolders() {
		try {
			return Arrays.asList(transactions().getVmsGeneralCommandsPictogramFolders("96x24"));
		} catch (Exception e) {
			return new ArrayList<>();
		}
	}

	/** The operations the stand-in was asked, newest first. */
	static List<String> actions() {
		try {
			InteropParameters parameters = Invokes.getParameters("traces", "getTraces");
			parameters.addParameter("limit", "5000");
			InteropResponse response = (InteropResponse) Serialization.invoke("set", parameters, "127.0.0.1", StandIn.start().getPort(), 10000);
			return Arrays.stream(response.getValue()).map(trace -> ((Trace) trace).action).collect(Collectors.toList());
		} catch (Exception e) {
			return new ArrayList<>();
		}
	}

	static FlatButton button(Component root, String text) {
		return Components.find(root, FlatButton.class).stream().filter(button -> text.equals(button.getText())).findFirst().orElseThrow();
	}

	/** The input dialog showing (a dialog with a text to type). */
	static JDialog input() {
		for (Window window : Window.getWindows())
			if (window instanceof JDialog && window.isShowing() && Components.find(window, JTextComponent.class).stream().anyMatch(JTextComponent::isEditable))
				return (JDialog) window;
		return null;
	}

	/** Clicks the button of the window, answers the input dialog it opens with the text and accepts it. */
	static void answer(Window window, String buttonText, String text) throws Exception {
		SwingUtilities.invokeLater(() -> button(window, buttonText).doClick());
		StandIn.await(() -> input() != null);
		JDialog dialog = input();
		SwingUtilities.invokeAndWait(() -> {
			Components.find(dialog, JTextComponent.class).stream().filter(JTextComponent::isEditable).findFirst().orElseThrow().setText(text);
			button(dialog, Shared.getMessage("Accept")).doClick();
		});
		StandIn.await(() -> !dialog.isShowing());
	}

	@Test
	void vmsCommandsShowOnTheSignAndInTheOverview() throws Exception {
		VmsGeneral vms = (VmsGeneral) device("vmsgeneral-2");
		SwingUtilities.invokeAndWait(GuiManager::newVmsOverviewWindow);
		StandIn.await(() -> Components.showing(WindowVmsOverview.class) != null);
		VmsGeneralCommands commands = new VmsGeneralCommands();
		commands.sequence = new ArrayList<>(List.of(transactions().getVmsGeneralCommandsMessages("Traffic", "96x24", "Congestion")));
		commands.brightness = 60;
		commands.priority = VmsGeneralCommands.PRIORITY_HIGH;
		Invokes.sendCommands(vms.getDeviceInformation().serverServiceName, vms, commands);
		// the object the windows hold is the one polled
		StandIn.await(() -> vms.getDeviceStatus().brightnessLevel == 60 && vms.getDeviceStatus().brightnessMode == 2
				&& vms.getDeviceStatus().lmessage != null && vms.getDeviceStatus().lmessage.size() == 1);
		StandIn.await(() -> Components.texts(Components.showing(WindowVmsOverview.class)).contains("Congestion"));
		commands = new VmsGeneralCommands();
		commands.sequence = new ArrayList<>();
		Invokes.sendCommands(vms.getDeviceInformation().serverServiceName, vms, commands);
		StandIn.await(() -> vms.getDeviceStatus().lmessage.isEmpty());
		SwingUtilities.invokeAndWait(() -> Components.showing(WindowVmsOverview.class).dispose());
	}

	@Test
	void asfAndPvvCommandsReachTheSignsAndTheSosCallIsAnswered() throws Exception {
		Asf asf = (Asf) device("asf-1");
		AsfCommands arrow = new AsfCommands();
		arrow.state = 1;
		Invokes.sendCommands(asf.getDeviceInformation().serverServiceName, asf, arrow);
		StandIn.await(() -> asf.getDeviceStatus().state == 1);
		Pvv pvv = (Pvv) device("pvv-1");
		PvvCommands speed = new PvvCommands();
		speed.message = new PvvCommandsMessage();
		speed.message.speed = 60;
		DeviceAction action = (DeviceAction) Invokes.sendCommands(pvv.getDeviceInformation().serverServiceName, pvv, speed).getValue()[0];
		assertEquals(DeviceAction.RESULT_CORRECT, action.resultCode);
		Sos sos = (Sos) device("sos-1");
		SwingUtilities.invokeAndWait(() -> GuiManager.openDeviceWindowProperties(sos));
		StandIn.await(() -> Components.showing(WindowSos.class) != null);
		Window window = Components.showing(WindowSos.class);
		Components.find(window, PanelSosCall.class).get(0).respondCall();
		StandIn.await(() -> actions().contains("set answerCall") && Components.texts(window).contains(Shared.getMessage("In call")));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void messageComposedOnTheBoardIsSavedWithItsNameAndPictogram() throws Exception {
		VmsGeneral vms = (VmsGeneral) device("vmsgeneral-1");
		AtomicReference<VmsGeneralCommandsMessage> saved = new AtomicReference<>();
		AtomicReference<PanelVmsEditorBoard> board = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			board.set(new PanelVmsEditorBoard(vms.getDeviceInformation(), true, null));
			board.get().setBoardListener(new BoardListener() {
				@Override
				public void save(String name, VmsGeneralCommandsMessage message, BoardDocument document) {
					message.document = document;
					saved.set(message);
				}
			});
			board.get().setVmsGeneralCommandsMessage(vms.getDeviceInformation(), new VmsGeneralCommandsMessage());
			BoardText text = new BoardText();
			text.text = "SLOW %1";
			board.get().panelBoard.modelo.document.lobject.add(text);
			board.get().panelBoard.modelo.loadPictogram(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB));
			Components.find(board.get(), JTextComponent.class).get(0).setText("Slow down");
			button(board.get(), Shared.getMessage("Save message")).doClick();
		});
		assertEquals("Slow down", saved.get().name);
		assertEquals(96, saved.get().document.width);
		assertEquals(24, saved.get().document.height);
		assertEquals(2, saved.get().document.lobject.size());
	}

	@Test
	void libraryWindowsListTheMessagesAndRenamePictogramFolders() throws Exception {
		device("vmsgeneral-1");
		SwingUtilities.invokeAndWait(GuiManager::newVmsMessageLibraryWindow);
		StandIn.await(() -> Components.showing(WindowVmsMessageLibrary.class) != null);
		Window messages = Components.showing(WindowVmsMessageLibrary.class);
		StandIn.await(() -> Components.texts(messages).stream().anyMatch(List.of("Congestion", "Fog", "Ice")::contains));
		SwingUtilities.invokeAndWait(messages::dispose);
		SwingUtilities.invokeAndWait(() -> GuiManager.newVmsPictogramLibraryWindow());
		StandIn.await(() -> Components.showing(WindowVmsPictogramLibrary.class) != null);
		Window pictograms = Components.showing(WindowVmsPictogramLibrary.class);
		StandIn.await(() -> Components.texts(pictograms).contains("Roadworks"));
		answer(pictograms, Shared.getMessage("Rename folder"), "Warnings");
		StandIn.await(() -> pictogramFolders().equals(List.of("Warnings")));
		answer(pictograms, Shared.getMessage("Rename folder"), "Danger");
		StandIn.await(() -> pictogramFolders().equals(List.of("Danger")));
		SwingUtilities.invokeAndWait(pictograms::dispose);
	}

	@Test
	void cameraWindowPlaysTheLiveVideoAndItsPtzReachesTheCamera() throws Exception {
		Camera camera = (Camera) device("camera-1");
		SwingUtilities.invokeAndWait(() -> GuiManager.openDeviceWindowProperties(camera));
		StandIn.await(() -> Components.showing(WindowCamera.class) != null);
		PanelCameraVideo video = Components.find(Components.showing(WindowCamera.class), PanelCameraVideo.class).get(0);
		SwingUtilities.invokeAndWait(video::enableLiveVideo);
		// the test picture the stand-in streams is blue (40, 70, 110)
		StandIn.await(() -> bluePixels(video.panelCameraVideoRender) > 1000);
		SwingUtilities.invokeAndWait(() -> { // a quick click on the overlay's home button: released before the press's deferred start runs
			Component home = Arrays.stream(Components.showing(WindowCamera.class).getOwnedWindows())
					.flatMap(overlay -> Components.find(overlay, PanelCameraVideoRenderFromClient.CameraActionComponent.class).stream())
					.skip(8).findFirst().orElseThrow(); // added after the arrows, the zoom and the focus buttons
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
				home.dispatchEvent(new MouseEvent(home, id, System.currentTimeMillis(), 0, 16, 16, 1, false, MouseEvent.BUTTON1));
		});
		StandIn.await(() -> actions().contains("set setHomePosition") && actions().contains("set stopMove"));
		SwingUtilities.invokeAndWait(() -> Components.showing(WindowCamera.class).dispose());
	}

	@Test
	void aidWindowPlaysItsCameraInTheLiveViewTab() throws Exception {
		Aid aid = (Aid) device("aid-1");
		SwingUtilities.invokeAndWait(() -> GuiManager.openDeviceWindowProperties(aid));
		StandIn.await(() -> Components.showing(WindowAid.class) != null);
		Window window = Components.showing(WindowAid.class);
		PanelCameraVideo video = Components.find(window, PanelCameraVideo.class).get(0);
		assertEquals(aid.getDeviceInformation().camera, video.getDevice().getIdentifier());
		SwingUtilities.invokeAndWait(() -> {
			JTabbedPane tabs = Components.find(window, JTabbedPane.class).get(0);
			tabs.setSelectedIndex(tabs.indexOfTab(Shared.getMessage("Live view")));
			video.enableLiveVideo();
		});
		StandIn.await(() -> bluePixels(video.panelCameraVideoRender) > 1000);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	static int bluePixels(PanelCameraVideoRenderFromClient render) {
		AtomicReference<BufferedImage> image = new AtomicReference<>();
		StandIn.onEventThread(() -> {
			Component surface = ((BorderLayout) render.getLayout()).getLayoutComponent(BorderLayout.CENTER);
			if (surface != null && surface.getWidth() > 0 && surface.getHeight() > 0) {
				image.set(new BufferedImage(surface.getWidth(), surface.getHeight(), BufferedImage.TYPE_INT_RGB));
				surface.paint(image.get().getGraphics());
			}
			return null;
		});
		int count = 0;
		for (int y = 0; image.get() != null && y < image.get().getHeight(); y += 4) {
			for (int x = 0; x < image.get().getWidth(); x += 4) {
				int rgb = image.get().getRGB(x, y);
				if (Math.abs(((rgb >> 16) & 255) - 40) < 12 && Math.abs(((rgb >> 8) & 255) - 70) < 12 && Math.abs((rgb & 255) - 110) < 12) count++;
			}
		}
		return count;
	}

	@Test
	void toursSavedOnTheCameraComeBackInItsConfiguration() throws Exception {
		Camera camera = (Camera) device("camera-2");
		CameraConfigurationTour tour = new CameraConfigurationTour("Night");
		assertTrue(InvokesCamera.addTour(camera, tour));
		StandIn.await(() -> camera.getDeviceConfiguration().ltour.stream().anyMatch(t -> t.name.equals("Night")));
		assertTrue(InvokesCamera.removeTour(camera, "Night"));
		StandIn.await(() -> camera.getDeviceConfiguration().ltour.stream().noneMatch(t -> t.name.equals("Night")));
	}

	@Test
	void videowallImagesAreListedAddedAndRemoved() throws Exception {
		Mura mura = (Mura) device("mura-1");
		SwingUtilities.invokeAndWait(() -> GuiManager.openDeviceWindowProperties(mura));
		StandIn.await(() -> Components.showing(WindowMura.class) != null);
		WindowMura window = (WindowMura) Components.showing(WindowMura.class);
		// its tabs are built in the background
		StandIn.await(() -> Components.find(window, JTabbedPane.class).stream().anyMatch(tabs -> tabs.indexOfTab(Shared.getMessage("Images")) >= 0));
		SwingUtilities.invokeAndWait(() -> {
			JTabbedPane tabs = Components.find(window, JTabbedPane.class).get(0);
			tabs.setSelectedIndex(tabs.indexOfTab(Shared.getMessage("Images")));
		});
		StandIn.await(() -> Components.texts(window).contains("logo.png"));
		StandIn.await(() -> Components.find(window, FlatButton.class).stream().anyMatch(b -> b.getText().equals(Shared.getMessage("Add image")) && b.isShowing()));
		assertTrue(InvokesMura.addImage(mura, "test.png", new byte[] { 1, 2, 3 }));
		assertArrayEquals(new byte[] { 1, 2, 3 }, InvokesMura.getImage(mura, "test.png"));
		assertTrue(InvokesMura.removeImage(mura, "test.png"));
		assertFalse(Arrays.asList(InvokesMura.listImages(mura)).contains("test.png"));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void videoControlKeyboardPutsACameraOnAVideowallMonitor() throws Exception {
		device("mura-2");
		device("camera-1");
		int before = (int) actions().stream().filter("set setWindowSource"::equals).count();
		AtomicReference<MonitorVirtualKeyboard> keyboard = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			keyboard.set(new MonitorVirtualKeyboard(null));
			for (String key : new String[] { "MON", "4", "CAM", "1", Shared.getMessage("Enter") }) {
				button(keyboard.get(), key).doClick();
			}
		});
		StandIn.await(() -> actions().stream().filter("set setWindowSource"::equals).count() >= before + 2);
	}

	@Test
	void cameraDoubleClickedInTheMapGoesOnTheSelectedVideowallWindow() throws Exception {
		device("mura-1");
		String camera = device("camera-1").getIdentifier();
		long before = actions().stream().filter("set setWindowSource"::equals).count();
		SwingUtilities.invokeAndWait(GuiManager::newMapWindow);
		StandIn.await(() -> Components.showing(MapWindow.class) != null);
		MapWindow window = (MapWindow) Components.showing(MapWindow.class);
		SwingUtilities.invokeAndWait(() -> {
			window.addOptionPanel(Shared.getMessage("Videowall"), 0);
			window.addOptionPanel(Shared.getMessage("Opcions"), 2);
			Components.find(window, PanelMuraStatusLayoutDiagram.class).forEach(diagram -> diagram.setMonitorSelected(1));
			button(window, Shared.getMessage("Cameras")).doClick();
		});
		JTree tree = window.data.panelTreeCameras.treeFilter.tree;
		StandIn.await(() -> row(tree, camera) >= 0);
		int row = row(tree, camera);
		SwingUtilities.invokeAndWait(() -> {
			Rectangle bounds = tree.getRowBounds(row);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, bounds.x + 4, bounds.y + bounds.height / 2, 2, false, MouseEvent.BUTTON1));
		});
		StandIn.await(() -> actions().stream().filter("set setWindowSource"::equals).count() > before);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** The row of the tree showing the device (its folders expanded), -1 if none. */
	static int row(JTree tree, String identifier) {
		return StandIn.onEventThread(() -> {
			int found = -1;
			for (int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
				Object object = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
				if (object instanceof Device && ((Device) object).getIdentifier().equals(identifier)) found = row;
			}
			return found;
		});
	}

	@Test
	void monitorViewerStartsTheConfiguredCommandAndGetsTheCamera() throws Exception {
		Camera camera = (Camera) device("camera-1");
		System.setProperty(ModelVideoViewer.PROPERTY_EXECUTABLE, "stubs/videoviewer");
		String identifier = "test" + System.currentTimeMillis();
		Shared.model.modelVideoViewer.startVideoViewer(identifier, ModelVideoViewer.MONITOR);
		assertEquals(identifier, Shared.model.modelVideoViewer.getActiveVideoViewer());
		Shared.model.modelVideoViewer.playCamera(camera);
		Path log = Path.of(System.getenv("TMPDIR") != null ? System.getenv("TMPDIR") : "/tmp", "videoviewer-" + identifier + ".log");
		StandIn.await(() -> Files.exists(log) && readLog(log).contains("camera 0001"));
		assertTrue(readLog(log).startsWith("start -id=" + identifier + " -type=monitor"));
		Shared.model.modelVideoViewer.closeAllApplications();
	}

	static String readLog(Path log) {
		try {
			return new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	@Test
	void sequencesManagerCreatesRenamesAndDeletesASequence() throws Exception {
		device("camera-1");
		SwingUtilities.invokeAndWait(GuiManager::newSequencesManagementWindow);
		StandIn.await(() -> Components.showing(SequencesWindow.class) != null);
		Window window = Components.showing(SequencesWindow.class);
		answer(window, Shared.getMessage("New"), "Test round");
		StandIn.await(() -> names().contains("Test round"));
		SwingUtilities.invokeAndWait(() -> select(window, "Test round"));
		answer(window, Shared.getMessage("Rename"), "Test tour");
		StandIn.await(() -> names().contains("Test tour") && !names().contains("Test round"));
		SwingUtilities.invokeAndWait(() -> select(window, "Test tour"));
		SwingUtilities.invokeLater(() -> button(window, Shared.getMessage("Delete")).doClick());
		StandIn.await(() -> confirmation() != null);
		SwingUtilities.invokeAndWait(() -> confirmation().doClick());
		StandIn.await(() -> !names().contains("Test tour"));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	static FlatButton confirmation() {
		for (Window window : Window.getWindows())
			if (window instanceof JDialog && window.isShowing())
				for (FlatButton button : Components.find(window, FlatButton.class))
					if (Shared.getMessage("Yes").equals(button.getText())) return button;
		return null;
	}

	static List<String> names() {
		return Shared.model.modelSession.getSessionListCameraSequence().stream().map(sequence -> sequence.name).collect(Collectors.toList());
	}

	static void select(Container root, String name) {
		javax.swing.JTree tree = Components.find(root, javax.swing.JTree.class).get(0);
		for (int row = 0; row < tree.getRowCount(); row++) {
			if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).contains(name)) {
				tree.setSelectionRow(row);
			}
		}
	}
}
