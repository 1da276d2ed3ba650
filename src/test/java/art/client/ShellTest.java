package art.client;

import static art.client.GUI.Components.menuItem;
import static org.junit.jupiter.api.Assertions.*;

import art.client.GUI.Components;
import art.client.GUI.components.MainMenu;
import art.client.GUI.components.PanelReloj;
import art.client.GUI.components.debugger.WindowDebugger;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.login.LoginWindow;
import art.client.configuration.ConfigurationMirror;
import art.client.configuration.ConfigurationMirrorFile;
import art.client.controllers.ControllerVersion;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTreeObjects;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** The client shell: new-version notice, closing windows and the application, clock, main menu, debugger. */
class ShellTest {

	@Test
	void newerFileOnTheMirrorGivesTheNewVersionNotice() throws Exception {
		StandIn.start();
		File installed = File.createTempFile("art.client", ".jar");
		installed.deleteOnExit();
		long[] mirrorModified = { installed.lastModified() - 3600000 };
		AtomicInteger heads = new AtomicInteger();
		HttpServer mirror = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mirror.createContext("/art.client.jar", exchange -> {
			exchange.getResponseHeaders().set("Content-Length", "1024");
			exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(mirrorModified[0]).atZone(ZoneOffset.UTC)));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			heads.incrementAndGet();
		});
		mirror.start();
		try {
			ConfigurationMirrorFile file = new ConfigurationMirrorFile();
			file.source = "http://127.0.0.1:" + mirror.getAddress().getPort() + "/art.client.jar";
			file.destination = installed.getPath();
			ConfigurationMirror configured = new ConfigurationMirror();
			configured.files.add(file);

			ControllerVersion older = new ControllerVersion(List.of(configured));
			older.start();
			StandIn.await(() -> heads.get() == 1 && older.getState() == Thread.State.TIMED_WAITING);
			assertNull(showingDialog("Version"), "no notice for an older mirror file");

			mirrorModified[0] = installed.lastModified() + 3600000;
			new ControllerVersion(List.of(configured)).start();
			StandIn.await(() -> showingDialog("Version") != null);
			assertTrue(Components.texts(showingDialog("Version")).contains("New version available\nRestart is required"));
			press(showingDialog("Version"), "Accept");
		} finally {
			mirror.stop(0);
		}
	}

	@Test
	void exitClosesAfterConfirmingAndTheLastClosedWindowBringsBackTheLogin() throws Exception {
		StandIn.login("admin");
		// the windows that the login opened go as a workspace change takes them away
		SwingUtilities.invokeAndWait(() -> new ArrayList<FlatWindow>(GuiManager.getWindows()).forEach(GuiManager::removeWindowFromWorkSpaces));
		SwingUtilities.invokeAndWait(GuiManager::newDebuggerWindow);
		StandIn.await(() -> Components.showing(WindowDebugger.class) != null);
		ArticWindow window = (ArticWindow) Components.showing(WindowDebugger.class);

		// the clock shows the current time and ticks
		PanelReloj clock = Components.find(window, PanelReloj.class).get(0);
		SimpleDateFormat format = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm:ss", Locale.getDefault());
		String shown = clockText(clock, format);
		assertTrue(Math.abs(format.parse(shown).getTime() - System.currentTimeMillis()) < 3000, shown);
		StandIn.await(() -> !clockText(clock, format).equals(shown));

		// "Exit application" asks first: no keeps the window, yes ends the program
		JMenuItem exitApplication = menuItem(window.getMenuWindow(), "Exit application");
		SwingUtilities.invokeLater(exitApplication::doClick);
		StandIn.await(() -> showingDialog("Close application") != null);
		press(showingDialog("Close application"), "No");
		assertTrue(window.isShowing());
		int[] exitStatus = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit kept from ending the tests");
			}
		});
		try {
			SwingUtilities.invokeLater(exitApplication::doClick);
			StandIn.await(() -> showingDialog("Close application") != null);
			press(showingDialog("Close application"), "Yes");
			StandIn.await(() -> exitStatus[0] == 0);
		} finally {
			System.setSecurityManager(null);
		}

		// File > Exit closes the window; it was the last one, so the login window comes back
		for (java.awt.Window login : java.awt.Window.getWindows())
			if (login instanceof LoginWindow) login.dispose();
		SwingUtilities.invokeAndWait(() -> menuItem(window.getJMenuBar(), "Exit").doClick());
		StandIn.await(() -> Components.showing(LoginWindow.class) != null);
		assertFalse(window.isShowing());
		assertTrue(GuiManager.getWindows().isEmpty());
		SwingUtilities.invokeAndWait(() -> Components.showing(LoginWindow.class).dispose());
	}

	@Test
	void mainMenuFollowsThePermissionsAndListsTheRecentWorkspaces() throws Exception {
		String[][] granted = { { "admin", "Users manager", "Permissions manager", "Devices manager", "Workspaces manager", "Help", "Exit application" },
				{ "operator", "Devices Map", "Procedure sender", "Help", "Exit application" },
				{ "viewer", "Devices Map", "Exit application" },
				{ "test", "Debugger" } };
		String[][] refused = { { "admin", "Debugger" },
				{ "operator", "Users manager", "Devices manager", "Message library", "Debugger" },
				{ "viewer", "Help", "Procedure sender", "Historical map", "Users manager" },
				{ "test" } };
		for (int user = 0; user < granted.length; user++) {
			StandIn.login(granted[user][0]);
			List<String> items = new ArrayList<>();
			SwingUtilities.invokeAndWait(() -> {
				MainMenu menu = new MainMenu(null);
				menu.grants();
				items.addAll(texts(menu));
			});
			for (int i = 1; i < granted[user].length; i++)
				assertTrue(items.contains(granted[user][i]), granted[user][0] + " sees " + granted[user][i]);
			for (int i = 1; i < refused[user].length; i++)
				assertFalse(items.contains(refused[user][i]), granted[user][0] + " does not see " + refused[user][i]);
		}
		List<String> recent = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			MainMenu menu = new MainMenu(null);
			menu.grants();
			JMenu workspaces = (JMenu) menuItem(menu, "Recent workspaces");
			recent.addAll(texts(workspaces.getPopupMenu()));
		});
		assertEquals(List.of("Madrid centre", "Tunnel", "Night shift"), recent);
	}

	@Test
	void debuggerRunsASnippetAndCopiesADeviceAsJson() throws Exception {
		StandIn.login("test");
		SwingUtilities.invokeAndWait(() -> {
			MainMenu menu = new MainMenu(null);
			menu.grants();
			menuItem(menu, "Debugger").doClick();
		});
		StandIn.await(() -> Components.showing(WindowDebugger.class) != null);
		WindowDebugger window = (WindowDebugger) Components.showing(WindowDebugger.class);

		FlatTextArea code = Components.find(window, FlatTextArea.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			code.setText("public class Debug { public void Main() { System.setProperty(\"art.debugger.result\", String.valueOf(6 * 7)); } }");
			button(window, "Execute code").doClick();
		});
		assertEquals("42", System.getProperty("art.debugger.result"));

		FlatTreeObjects tree = Components.find(window, FlatTreeObjects.class).get(0);
		Device[] copied = new Device[1];
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < tree.tree.getRowCount() && copied[0] == null; row++) {
				TreePath path = tree.tree.getPathForRow(row);
				Object node = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				if (node instanceof FlatTreeObjects.FlatTreeObject && ((FlatTreeObjects.FlatTreeObject) node).getObject() instanceof Device) {
					tree.tree.setSelectionPath(path);
					copied[0] = (Device) ((FlatTreeObjects.FlatTreeObject) node).getObject();
				}
			}
			button(window, "Copy device to clipboard").doClick();
		});
		assertNotNull(copied[0], "the devices are listed");
		String json = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(json.contains("\"Identifier\" : \"" + copied[0].getIdentifier() + "\""), json);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	private static FlatDialog showingDialog(String title) {
		for (java.awt.Window window : java.awt.Window.getWindows())
			if (window instanceof FlatDialog && window.isShowing() && title.equals(((FlatDialog) window).getTitle()))
				return (FlatDialog) window;
		return null;
	}

	private static void press(Component root, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> button(root, text).doClick());
	}

	private static AbstractButton button(Component root, String text) {
		return Components.find(root, FlatButton.class).stream().filter(button -> text.equals(button.getText())).findFirst().orElseThrow();
	}

	private static String clockText(PanelReloj clock, SimpleDateFormat format) {
		for (JLabel label : Components.find(clock, JLabel.class)) {
			try {
				format.parse(label.getText());
				return label.getText();
			} catch (Exception notTheClock) {
			}
		}
		throw new AssertionError("no time shown");
	}

	private static List<String> texts(Component root) {
		List<String> result = new ArrayList<>();
		for (JMenuItem item : Components.find(root, JMenuItem.class)) {
			result.add(item.getText());
			if (item instanceof JMenu)
				for (Component child : ((JMenu) item).getMenuComponents())
					result.addAll(texts(child));
		}
		return result;
	}
}
