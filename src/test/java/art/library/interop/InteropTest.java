package art.library.interop;

import static org.junit.jupiter.api.Assertions.*;

import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.bollard.Bollard;
import art.library.model.devices.bollard.BollardInformation;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerInformation;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.utils.licence.Licence;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class InteropTest {

	static Device[] devices(int port) {
		RTZ32_ControllerInformation controller = new RTZ32_ControllerInformation();
		controller.identifier = "rtz32-1";
		controller.type = RTZ32_ControllerInformation.TYPE_RMZ;
		VmsGeneralInformation vms = new VmsGeneralInformation();
		vms.identifier = "vms-1";
		BollardInformation bollard = new BollardInformation();
		bollard.identifier = "bollard-1";
		Device[] devices = { new RTZ32_Controller(controller), new VmsGeneral(vms), new Bollard(bollard) };
		for (Device device : devices) {
			device.getDeviceInformation().serverAddress = "127.0.0.1";
			device.getDeviceInformation().serverPort = port;
		}
		return devices;
	}

	/** Answers one request on a loopback port: the devices for "get", an error for anything else. */
	static ServerSocket server(Device[] answer) throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			try (Socket socket = server.accept()) {
				DataInputStream dis = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				String method = dis.readUTF();
				byte[] request = new byte[dis.readInt()];
				dis.readFully(request);
				InteropParameters parameters = Serialization.deserialize(InteropParameters.class, request);
				if (method.equals("get") && "getDevices".equals(parameters.getParameterValue("operation"))) {
					byte[] data = Serialization.serialize(new InteropResponse((Object[]) answer));
					dos.writeInt(data.length);
					dos.write(data);
				} else {
					dos.writeInt(-1);
					dos.writeUTF("Unknown operation");
				}
				dos.flush();
			} catch (Exception e) {
			}
		});
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	@Test
	void devicesKeepTheirTypesThroughSerialization() throws Exception {
		Device[] devices = devices(1);
		Device[] read = Serialization.deserialize(Device[].class, Serialization.toString(devices));
		assertInstanceOf(RTZ32_Controller.class, read[0]);
		assertInstanceOf(VmsGeneral.class, read[1]);
		assertInstanceOf(Bollard.class, read[2]);
		assertEquals(RTZ32_ControllerInformation.TYPE_RMZ, ((RTZ32_Controller) read[0]).getDeviceInformation().type);
		assertEquals("vms-1", read[1].getIdentifier());
		assertTrue(Serialization.equals(devices, read));
		assertInstanceOf(Bollard.class, Serialization.clone(devices[2]));
	}

	@Test
	void valuesOfClassesOutsideTheProtocolAreNotBuilt() throws Exception {
		String response = Serialization.toString(new InteropResponse(new java.awt.Point(1, 2)));
		assertThrows(SerializationException.class, () -> Serialization.deserialize(InteropResponse.class, response));
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("where", new java.awt.Point(1, 2));
		String request = Serialization.toString(parameters);
		assertThrows(SerializationException.class, () -> Serialization.deserialize(InteropParameters.class, request));
	}

	@Test
	void deviceInvokesItsServer() throws Exception {
		try (ServerSocket server = server(devices(1))) {
			Device device = devices(server.getLocalPort())[1];
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter("operation", "getDevices");
			Object[] value = device.invoke("get", parameters).getValue();
			assertEquals(3, value.length);
			assertInstanceOf(RTZ32_Controller.class, value[0]);
			assertEquals("bollard-1", ((Device) value[2]).getIdentifier());
		}
		try (ServerSocket server = server(devices(1))) {
			Device device = devices(server.getLocalPort())[0];
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter("operation", "removeAll");
			SerializationException refused = assertThrows(SerializationException.class, () -> device.invoke("set", parameters));
			assertEquals("Unknown operation", refused.getMessage());
		}
		int closed;
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = server.getLocalPort();
		}
		Device nobody = devices(closed)[2];
		assertThrows(SerializationException.class, () -> nobody.invoke("get", new InteropParameters(), 2000, false));
	}

	@Test
	void licenceDecryptsWhatItEncrypts() throws Exception {
		String encrypted = Licence.encrypt("operator:s3cret");
		assertNotEquals("operator:s3cret", encrypted);
		assertEquals("operator:s3cret", Licence.decrypt(encrypted));
	}
}
