package art.client.maps;

import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.DeviceGraphicsRuntime;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_General;

import com.kitfox.svg.SVGDiagram;

import java.awt.Color;

/** Schema MadridCentre.svg: each shape whose id is a device is filled with the colour of its status; an online controller's with its state (colours, flashing, off). */
public class MadridCentre extends DeviceGraphicsRuntime {

	public MadridCentre(SVGDiagram diagram) {
		super(diagram);
	}

	@Override
	public void status() {
		for (Device device : Shared.model.modelDevices.getDevices().values()) {
			if (getElement(device.getIdentifier()) == null) continue;
			int status = device.getStatus();
			if (status == DeviceStatus.STATUS_ONLINE && device instanceof RTZ32_Controller) {
				int state = ((RTZ32_Controller) device).getDeviceStatus().rtz32.general.state;
				status = state == RTZ32_Status_General.STATE_COLORS ? status : state == RTZ32_Status_General.STATE_FLASHING ? DeviceStatus.STATUS_WARNING : DeviceStatus.STATUS_DISABLE;
			}
			Color color = DeviceGraphics.getColorStatus(status);
			setAttribute(device.getIdentifier(), "fill", String.format("#%06x", color.getRGB() & 0xFFFFFF));
		}
	}
}
