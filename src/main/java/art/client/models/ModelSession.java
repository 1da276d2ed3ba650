/*
 * Runs the client login: it builds the user identification, starts a session through the
 * transactions controller, then sets up user layers, alarm information and the opening windows.
 * The identification uses the given credentials, or the controller's LDAP user when either one is
 * null. The logged user is fetched once and cached in a static Optional that login clears, and the
 * default workspace read from that user decides which windows open. Each server call goes through
 * the ControllerTransactions instance registered in Shared.model, and the later steps read
 * Shared.model.currentSession, so login must set it first.
 */
package art.client.models;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.layersList.LayersController;
import art.client.controllers.ControllerTransactions;
import art.client.invokes.InvokesTransactions;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.UserLayers;
import art.library.model.devices.user.configuration.UserConfigurationWokspaces;
import art.library.model.transactions.client.ParametersWindow;
import art.library.model.transactions.sessions.SessionIdentification;
import art.library.model.transactions.workspace.Workspace;
import art.library.utils.common.IPUtils;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ModelSession {

	/**
	 * Cache for getSessionUser; empty means the user has not been fetched yet or the last fetch
	 * failed, and login empties it so a new session never sees the previous user.
	 */
	private static Optional<User> sessionUser = Optional.empty();

	public ModelSession() {
		try {
			// The connection counts as external when this machine's address is outside the
			// configured subnet; if the check throws, the flag keeps its previous value.
			Shared.isConnectionExternal = !IPUtils.isInRange(Shared.configuration.general.subnet);
		} catch (Exception e) {
		}
	}

	private static void resetSessionUser() {
		sessionUser = Optional.empty();
	}

	public static void login(String username, String password) throws SerializationException, Exception {
		try {
			// Cleared before the new session exists, so the next getSessionUser call fetches the
			// user of this login.
			resetSessionUser();
			ControllerTransactions controller = (ControllerTransactions) Shared.model
					.getController(ControllerTransactions.class.getName());
			// credentials, or the LDAP user when none are given
			UserIdentification userIdentification = initialiseUserIdentification(username, password, controller);

			// Sets the shared current session that afterLogin and getSessionUser read, so this
			// must come before them.
			Shared.model.currentSession = controller.startSession(new SessionIdentification(), // empty session
					new UserIdentification[] { userIdentification });
			
			// after login
			afterLogin(controller,userIdentification);
		} catch (SerializationException e) {
			e.printStackTrace();
			// Only SerializationException is logged and rethrown here, including the
			// missing-permission case raised by afterLogin; other exceptions pass straight to the
			// caller.
			Logger.getLogger(ModelSession.class.getName()).log(Level.INFO, "", e);
			throw e;
		}
	}

	private static UserIdentification initialiseUserIdentification(String username, String password,
			ControllerTransactions controller) throws Exception {
		UserIdentification userIdentification = new UserIdentification();
		// Both values must be non-null to be used; if either is null, the identification comes
		// from the controller's LDAP user instead.
		if (username != null && password != null) {
			userIdentification.username = username;
			userIdentification.password = password;
		} else {
			userIdentification = controller.getUserLDAP();
		}
		return userIdentification;
	}

	private static void afterLogin(ControllerTransactions controller, UserIdentification userIdentification) throws SerializationException {
		updateUserLayers(controller, userIdentification);
		// The feature named after the map window class, under "General", gates the whole session
		// setup; without it login fails.
		if (Shared.model.currentSession
				.getPermissionFeature("General", "art.client.Windows.Map.MapWindow")) {
			// alarms information
			Shared.model.modelAlarms.setAlarmsInformation(
					new ArrayList<>(Arrays.asList(controller.getAlarmsInformation(Shared.configuration.general.language))));
			// workspace
			Optional<Workspace> optDefaultWorkspace = getOptDefaultWorkspace();
			// Windows of the default workspace open only when its list is non-empty; otherwise a
			// single map window is queued on the Swing event thread.
			if (optDefaultWorkspace.isPresent() && optDefaultWorkspace.get().lparametersWindow != null
					&& !optDefaultWorkspace.get().lparametersWindow.isEmpty()) {
				optDefaultWorkspace.get().lparametersWindow.forEach(ModelSession::loadParametersWindow);
			} else {
				// map window
				EventQueue.invokeLater(GuiManager::newMapWindow);
			}
		} else {
			throw new SerializationException("User without permissions");
		}
	}

	private static void updateUserLayers(ControllerTransactions controller, UserIdentification userIdentification) {
		try {
			// generate initial layers user
			User[] lUser = controller.getUsers(Shared.model.currentSession.getUsernames(), 0);
			for (User user : lUser) {
				if (user.getUserLayers() == null) {
					user.getDeviceConfiguration().layers = new UserLayers(userIdentification.getIdentifier(),
							LayersController.generateInitialLayers());
				}
			}
			controller.addUsers(lUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<CameraInformationSequence> getSessionListCameraSequence() {
		List<CameraInformationSequence> lcameraSequence = new ArrayList<>();
		// sequence
		try {
			ControllerTransactions controller = (ControllerTransactions) Shared.model
					.getController(ControllerTransactions.class.getName());
			// camera sequences of the session users (some users may not have any camera)
			User[] luser = controller.getUsers(Shared.model.currentSession.getUsernames(), 0);
			for (User user : luser) {
				if (user.getDeviceConfiguration() != null) {
					UserConfiguration configuration = user.getDeviceConfiguration();
					if (configuration.video != null && configuration.video.lcameraSequence != null) {
						lcameraSequence.addAll(configuration.video.lcameraSequence);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lcameraSequence;
	}



	private static void loadParametersWindow(ParametersWindow parametersWindow) {
		try {
			GuiManager.openWindowWithParameters(parametersWindow);
			// Waits 5 ms between windows; errors are swallowed, so one window that fails does not
			// stop the rest of the workspace.
			Thread.sleep(5);
		} catch (Exception e) {
		}
	}

	private static Optional<Workspace> getOptDefaultWorkspace() {
		Optional<Workspace> opt = Optional.empty();
		// default workspace
		Optional<User> optSessionUser = getSessionUser();
		if (!optSessionUser.isPresent() || optSessionUser.get().getDeviceConfiguration() == null) {
			return opt;
		}
		UserConfigurationWokspaces configurationWokspaces = optSessionUser.get().getDeviceConfiguration().workspaces;
		if (configurationWokspaces == null || configurationWokspaces.defaultWorkspace == null) {
			return opt;
		}
		// load default workspace
		try {
			// The default workspace is stored as folder and name joined by "&;", so "Maps&;Main"
			// gives folder "Maps" and name "Main". Without the separator, index 1 throws, the
			// catch prints it, and the result stays empty.
			String workspaceFolder = configurationWokspaces.defaultWorkspace.split("&;")[0];
			String workspaceName = configurationWokspaces.defaultWorkspace.split("&;")[1];
			opt = getOptWorkspace(workspaceFolder, workspaceName);
		} catch (Exception ex) {
			System.out.println("Default workspace cannot be loaded: " + ex.getMessage());
		}
		return opt;
	}

	public static Optional<User> getSessionUser() {
		// return if already defined
		if (sessionUser.isPresent())
			return sessionUser;
		// define session user
		Optional opt = Optional.empty();
		try {
			ControllerTransactions controller = (ControllerTransactions) Shared.model
					.getController(ControllerTransactions.class.getName());
			// Fetches the user of the first logged identification, and keeps it only if its
			// identifier matches; an empty array or any error leaves the cache empty, so the next
			// call tries again.
			User[] luser = controller.getUsers(
					new String[] { Shared.model.currentSession.getUsersIdentificationLogged().get(0).getIdentifier() },
					0); // user session
			if (luser[0].getIdentifier()
					.equals(Shared.model.currentSession.getUsersIdentificationLogged().get(0).getIdentifier())) {
				opt = Optional.ofNullable(luser[0]);
			}
		} catch (Exception e) {
		}
		sessionUser = opt;
		return sessionUser;
	}

	private static Optional<Workspace> getOptWorkspace(String folder, String name) throws SerializationException {
		// A null from the lookup becomes an empty Optional.
		return Optional.ofNullable(
				(Workspace) InvokesTransactions.getObject(Workspace.class.getName(), name,
						folder));
	}

}
