package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.bollard.Bollard;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.vms.general.VmsGeneral;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Double-clicking a polled device opens its window, which shows the device's information. */
class DeviceWindowsTest {

	static Window windowOf(Device device) {
		for (Window window : Window.getWindows())
			if (window.isShowing() && (window instanceof DeviceWindow || window instanceof AbstractDeviceWindow)
					&& ((javax.swing.JFrame) window).getTitle().contains(device.getDeviceInformation().getName()))
				return window;
		return null;
	}

	@Test
	void deviceWindowsShowTheirDevice() throws Exception {
		StandIn.login("admin");
		for (Class<?> type : new Class<?>[] { RTZ32_Controller.class, M_Controller.class, VmsGeneral.class, Bollard.class, Customs.class, Meteo.class }) {
			StandIn.await(() -> !Shared.model.modelDevices.getDevices(type.getName()).isEmpty());
			Device device = Shared.model.modelDevices.getDevices(type.getName()).get(0);
			SwingUtilities.invokeAndWait(() -> GuiManager.openDeviceWindowProperties(device));
			StandIn.await(() -> windowOf(device) != null);
			Window window = windowOf(device);
			StandIn.await(() -> Components.texts(window).contains(device.getDeviceInformation().name)); // its information tab
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}
}
