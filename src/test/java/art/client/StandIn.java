package art.client;

import art.client.GUI.components.window.GuiManager;
import art.client.configuration.ConfigurationServer;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.stubs.ArtServerStandIn;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

/** Starts, once per test run, the stand-in ART server on a free loopback port and the client core against it. */
public final class StandIn {

	private static ArtServerStandIn server = null;

	public static synchronized ArtServerStandIn start() throws Exception {
		if (server == null) {
			server = new ArtServerStandIn(0, new File("stubs/data")).start();
			ArtClient.loadConfiguration();
			for (ConfigurationServer configured : Shared.configuration.lserver) {
				configured.port = server.getPort();
				configured.portExternal = server.getPort();
			}
			ArtClient.start();
			await(() -> !Shared.model.modelDevices.getDevices().isEmpty());
		}
		return server;
	}

	/** Starts everything and logs the user in (the password is the user's name in the stand-in's data). Another user
	 *  logs in, as in the program, once the windows of the one before are closed (the login window comes after the last). */
	public static synchronized void login(String user) throws Exception {
		start();
		if (Shared.model.currentSession == null || !Shared.model.currentSession.getUsernamesString().equals(user)) {
			SwingUtilities.invokeAndWait(() -> new ArrayList<>(GuiManager.getWindows()).forEach(GuiManager::removeWindowFromWorkSpaces));
			ModelSession.login(user, user);
		}
	}

	/** Waits until the condition holds; it reads what windows show, so it is read on the event thread. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (!onEventThread(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("condition not reached in 30 s");
			Thread.sleep(100);
		}
	}

	/** What the call returns, called on the event thread (Swing state is read there only). */
	public static <T> T onEventThread(Supplier<T> call) {
		if (SwingUtilities.isEventDispatchThread())
			return call.get();
		AtomicReference<T> result = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> result.set(call.get()));
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return result.get();
	}
}
