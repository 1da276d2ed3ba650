package art.client.controllers;

import art.client.configuration.ConfigurationServer;
import art.client.models.Shared;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;

import java.util.Arrays;

/**
 * Controlador del servidor de informes: mantiene actualizado su estado de aplicación y le pide el informe
 * del estado de los dispositivos.
 */
public class ControllerReports extends ControllerServer {

	public ControllerReports(ConfigurationServer configuration) {
		super(configuration);
	}

	@Override
	protected void reload() {
		try {
			lastUpdateTimestampApplications = updateApplication(lastUpdateTimestampApplications);
		} catch (Exception exception) {
		}
	}

	/**
	 * Informe del servidor de informes: el último estado de cada dispositivo que supervisa.
	 */
	public Device[] getReport() throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", configuration.serverServiceName);
		parameters.addParameter("operation", "getDevices");
		parameters.addParameter("language", Shared.configuration.general.language);
		InteropResponse response = (InteropResponse) invoke("get", parameters);
		return Arrays.copyOf(response.getValue(), response.getValue().length, Device[].class);
	}
}
