package art.client.controllers;

import art.client.configuration.ConfigurationServer;
import art.client.models.Shared;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;

import java.util.Arrays;

/**
 * Controlador de un servidor de dispositivos: consulta periódicamente sus dispositivos (solo los
 * cambiados desde la última consulta) y los deja en Shared.model.modelDevices.
 */
public class ControllerDevice extends ControllerServer {

	public ControllerDevice(ConfigurationServer configuration) {
		super(configuration);
	}

	@Override
	protected void reload() {
		try {
			lastUpdateTimestampApplications = updateApplication(lastUpdateTimestampApplications);
			lastUpdateTimestampDevices = updateDevices(lastUpdateTimestampDevices);
			currentCounterErrors = 0;
		} catch (Exception exception) {
			if (currentCounterErrors++ < maxShowErrors) {
				System.out.println(Device.getDate(System.currentTimeMillis()) + " - " + configuration.identifier + ": " + exception.getMessage());
			}
		}
	}

	/**
	 * Pide los dispositivos cambiados desde la marca de tiempo y los guarda en el modelo.
	 *
	 * @return La marca de tiempo de la última actualización recibida.
	 */
	public long updateDevices(long timestamp) throws SerializationException {

		long lastTimestampUpdate = timestamp;

		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", configuration.serverServiceName);
		parameters.addParameter("operation", "getDevices");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("timestamp", String.valueOf(timestamp));

		InteropResponse response = (InteropResponse) invoke("get", parameters);

		Device[] ldevice = Arrays.copyOf(response.getValue(), response.getValue().length, Device[].class);

		for (Device device : ldevice) {
			lastTimestampUpdate = Math.max(lastTimestampUpdate, device.getLastTimestampUpdate());
		}

		Shared.model.modelDevices.setDevices(ldevice);

		return lastTimestampUpdate;
	}

	/**
	 * Añade o modifica dispositivos en el servidor; si el servidor los acepta, también en el modelo.
	 */
	public boolean addDevices(String service, Device[] ldevice) throws SerializationException {

		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", service);
		parameters.addParameter("operation", "addDevices");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addBodycontent(ldevice);

		InteropResponse response = (InteropResponse) invoke("set", parameters);

		boolean result = (Boolean) response.getValue()[0];

		if (result) {
			Shared.model.modelDevices.setDevices(ldevice);
		}

		return result;
	}

	/**
	 * Borra dispositivos del servidor; si el servidor los borra, también del modelo.
	 */
	public boolean deleteDevices(String service, String[] lidentifier) throws SerializationException {

		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", service);
		parameters.addParameter("operation", "deleteDevices");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addBodycontent(lidentifier);

		boolean result = (Boolean) ((InteropResponse) invoke("set", parameters)).getValue()[0];

		if (result) {
			Shared.model.modelDevices.removeDevices(lidentifier);
		}

		return result;
	}

	/**
	 * @return Grupos de los dispositivos del servidor.
	 */
	public String[] getGroups() throws SerializationException {

		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", configuration.serverServiceName);
		parameters.addParameter("operation", "getGroups");
		parameters.addParameter("language", Shared.configuration.general.language);

		InteropResponse response = (InteropResponse) invoke("get", parameters);

		return Arrays.copyOf(response.getValue(), response.getValue().length, String[].class);
	}
}
