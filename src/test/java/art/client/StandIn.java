package art.client;

import art.client.configuration.ConfigurationServer;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.stubs.ArtServerStandIn;

import java.io.File;
import java.util.function.BooleanSupplier;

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

	/** Starts everything and logs the user in (the password is the user's name in the stand-in's data). */
	public static synchronized void login(String user) throws Exception {
		start();
		if (Shared.model.currentSession == null || !Shared.model.currentSession.getUsernamesString().equals(user))
			ModelSession.login(user, user);
	}

	public static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("condition not reached in 30 s");
			Thread.sleep(100);
		}
	}
}
