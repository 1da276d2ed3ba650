package art.client;

import static org.junit.jupiter.api.Assertions.*;

import art.client.GUI.Components;
import art.client.GUI.components.devices.window.vms.general.WindowVmsGeneral;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.login.LoginWindow;
import art.client.GUI.components.window.map.MapHistoricalWindow;
import art.client.GUI.components.window.map.MapWindow;
import art.client.controllers.ControllerDevice;
import art.client.controllers.ControllerGIS;
import art.client.controllers.ControllerTransactions;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPasswordField;
import art.library.gui.flat.FlatTextField;
import art.library.model.devices.application.ApplicationInformation;
import art.library.model.devices.user.User;
import art.library.model.transactions.permissions.PermissionFeature;

import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The client from its start, as a new user meets it: controllers, login window, default workspace, permission refresh. */
class StartupTest {

	@Test
	void startCreatesAControllerPerApplicationAndPollsTheLanguages() throws Exception {
		StandIn.start();
		for (ApplicationInformation application : transactions().getApplicationsInformation())
			StandIn.await(() -> Shared.model.getControllerByIdentifier(application.getIdentifier()) != null);
		assertInstanceOf(ControllerGIS.class, Shared.model.getControllerByIdentifier("gis"));
		assertInstanceOf(ControllerDevice.class, Shared.model.getControllerByIdentifier("vms"));
		// "Map" is translated by the stand-in's translations only, not by the client's language files
		StandIn.await(() -> "Mapa".equals(Shared.configuration.lmessage.get("es-ES").getMessage("Map")));
	}

	@Test
	void loginWindowSwitchesLanguageAndRefusesEmptyUserAndWrongPassword() throws Exception {
		StandIn.start();
		LoginWindow login = openLoginWindow();
		try {
			FlatButton right = Components.find(login, FlatButton.class).stream()
					.filter(button -> button.getParent().getLayout() instanceof GridLayout).reduce((first, last) -> last).orElseThrow();
			SwingUtilities.invokeAndWait(right::doClick);
			assertEquals("Usuario", Shared.getMessage("User"));
			assertTrue(Components.texts(login).contains("Contraseña"));
			SwingUtilities.invokeAndWait(right::doClick);
			assertTrue(Components.texts(login).contains("Password"));
			for (String[] credentials : new String[][] { { "", "" }, { "operator", "wrong" } }) {
				typeAndAccept(login, credentials[0], credentials[1]);
				StandIn.await(() -> refusal(login) != null);
				Window dialog = refusal(login);
				assertTrue(String.join(" ", Components.texts(dialog)).contains("Invalid username or password: " + credentials[0]));
				SwingUtilities.invokeAndWait(dialog::dispose);
				assertTrue(login.isDisplayable(), "the login window stays open");
			}
		} finally {
			Shared.configuration.setLanguage("en-GB");
			SwingUtilities.invokeAndWait(login::dispose);
		}
	}

	@Test
	void loginRestoresTheDefaultWorkspaceOrOpensTheMap() throws Exception {
		StandIn.start();
		int maps = count(MapWindow.class), vms = count(WindowVmsGeneral.class);
		// admin's default workspace "Operators&;Madrid centre": a map window and the window of vmsgeneral-1
		typeAndAccept(openLoginWindow(), "admin", "admin");
		StandIn.await(() -> count(MapWindow.class) == maps + 1 && count(WindowVmsGeneral.class) == vms + 1);
		// test has no default workspace
		typeAndAccept(openLoginWindow(), "test", "test");
		StandIn.await(() -> count(MapWindow.class) == maps + 2);
		assertEquals(vms + 1, count(WindowVmsGeneral.class));
	}

	@Test
	void aPermissionRemovedOnTheServerHidesItsWindowAndMenuItemAtTheNextPoll() throws Exception {
		StandIn.start();
		int maps = count(MapWindow.class);
		ModelSession.login("operator", "operator");
		StandIn.await(() -> count(MapWindow.class) == maps + 1);
		MapWindow map = last(MapWindow.class);
		SwingUtilities.invokeAndWait(GuiManager::newMapHistoricalWindow);
		MapHistoricalWindow historicalMap = last(MapHistoricalWindow.class);
		StandIn.await(() -> historicalMap.isShowing() && historicalMapInMenu(map));
		User[] users = transactions().getUsers(new String[] { "operator" }, 0);
		List<PermissionFeature> features = users[0].getDeviceConfiguration().permissions.lPermissionFeature;
		PermissionFeature historical = features.stream().filter(f -> "art.client.Windows.Map.MapHistoricalWindow".equals(f.feature)).findFirst().orElseThrow();
		try {
			features.remove(historical);
			transactions().addUsers(users);
			StandIn.await(() -> !historicalMap.isDisplayable() && !historicalMapInMenu(map));
		} finally {
			users = transactions().getUsers(new String[] { "operator" }, 0);
			users[0].getDeviceConfiguration().permissions.lPermissionFeature.add(historical);
			transactions().addUsers(users);
		}
		StandIn.await(() -> historicalMapInMenu(map));
	}

	private static ControllerTransactions transactions() {
		return (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
	}

	private static LoginWindow openLoginWindow() throws Exception {
		SwingUtilities.invokeAndWait(GuiManager::newLoginWindow);
		StandIn.await(() -> Components.showing(LoginWindow.class) != null);
		LoginWindow login = (LoginWindow) Components.showing(LoginWindow.class);
		// the accept button replaces the spinner once the languages are there
		StandIn.await(() -> Components.find(login, FlatButton.class).size() == 3);
		return login;
	}

	/** Types the credentials and presses the accept button (a refusal shows a modal dialog, hence invokeLater). */
	private static void typeAndAccept(LoginWindow login, String user, String password) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Components.find(login, FlatTextField.class).get(0).setText(user);
			Components.find(login, FlatPasswordField.class).get(0).setText(password);
		});
		FlatButton accept = Components.find(login, FlatButton.class).stream()
				.filter(button -> !(button.getParent().getLayout() instanceof GridLayout)).findFirst().orElseThrow();
		SwingUtilities.invokeLater(accept::doClick);
	}

	private static int count(Class<?> type) {
		return (int) GuiManager.getWindows().stream().filter(window -> type.isInstance(window) && window.isDisplayable()).count();
	}

	private static <T> T last(Class<T> type) {
		return type.cast(GuiManager.getWindows().stream().filter(type::isInstance).reduce((first, last) -> last).orElseThrow());
	}

	private static boolean historicalMapInMenu(MapWindow map) {
		return menuTexts(map.getMenuWindow()).contains("Historical map");
	}

	/** The dialog the login window shows when it refuses a login. */
	private static Window refusal(LoginWindow login) {
		return Arrays.stream(login.getOwnedWindows()).filter(window -> window instanceof FlatDialog && window.isShowing()).findFirst().orElse(null);
	}

	private static List<String> menuTexts(MenuElement menu) {
		List<String> result = new ArrayList<>();
		for (MenuElement element : menu.getSubElements()) {
			if (element instanceof JMenuItem)
				result.add(((JMenuItem) element).getText());
			result.addAll(menuTexts(element));
		}
		return result;
	}
}
