package art.client;

import static org.junit.jupiter.api.Assertions.*;

import art.client.controllers.ControllerDevice;
import art.client.invokes.Invokes;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;

import org.junit.jupiter.api.Test;

/** The client core against the stand-in ART server: controllers, session, commands. */
class ClientCoreTest {

	@Test
	void controllersFromTheApplicationsListPollTheDevices() throws Exception {
		StandIn.start();
		assertTrue(Shared.model.lcontroller.stream().anyMatch(controller -> controller instanceof ControllerDevice));
		StandIn.await(() -> Shared.model.modelDevices.getDevices(VmsGeneral.class.getName()).size() >= 2);
		Device vms = Shared.model.modelDevices.getDevices(VmsGeneral.class.getName()).get(0);
		assertInstanceOf(VmsGeneral.class, vms);
		assertNotNull(vms.getDeviceInformation().name);
	}

	@Test
	void sessionStartsOnlyWithTheRightPassword() throws Exception {
		StandIn.start();
		SerializationException refused = assertThrows(SerializationException.class, () -> ModelSession.login("operator", "wrong"));
		assertNotNull(refused.getMessage());
		StandIn.login("admin");
		assertEquals("admin", Shared.model.currentSession.getUsernamesString());
	}

	@Test
	void commandsChangeTheStatusTheNextPollReturns() throws Exception {
		StandIn.login("admin");
		VmsGeneral vms = (VmsGeneral) Shared.model.modelDevices.getDevices(VmsGeneral.class.getName()).get(0);
		int timeout = vms.getDeviceStatus().timeout + 60;
		VmsGeneralCommands commands = (VmsGeneralCommands) vms.getDeviceCommandsEmpty();
		commands.timeout = timeout;
		Invokes.sendCommands("unknown", vms, commands);
		StandIn.await(() -> ((VmsGeneral) Shared.model.modelDevices.getDevice(vms.getIdentifier())).getDeviceStatus().timeout == timeout);
	}
}
