package art.client.models;

import art.client.controllers.ControllerDevice;
import art.client.controllers.ControllerServer;
import art.library.model.transactions.sessions.Session;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Modelo del cliente: dispositivos, sesión actual, controladores de los servidores y modelos auxiliares.
 */
public class Model {

	public ModelDevices modelDevices = new ModelDevices();
	public ModelGUI modelGui = new ModelGUI();
	public ModelCommands modelCommands = new ModelCommands();
	public ModelAlarms modelAlarms = new ModelAlarms();
	public ModelCustoms modelCustoms = new ModelCustoms();
	public ModelOsm modelOsm = new ModelOsm();
	public ModelVideoViewer modelVideoViewer = new ModelVideoViewer();
	public ModelSession modelSession = new ModelSession();

	/**
	 * Sesión iniciada (null hasta el login).
	 */
	public Session currentSession = null;

	/**
	 * Controladores de los servidores ART.
	 */
	public List<ControllerServer> lcontroller = new CopyOnWriteArrayList<>();

	/**
	 * @param name Nombre de la clase del controlador o nombre del servicio del servidor.
	 * @return El primer controlador que coincide, o null.
	 */
	public ControllerServer getController(String name) {
		for (ControllerServer controller : lcontroller) {
			if (controller != null && controller.getClass().getName().equals(name)) {
				return controller;
			}
		}
		return getControllerByServerServiceName(name);
	}

	/**
	 * @return El controlador del servidor con esa dirección y puerto (interna o externa), o null.
	 */
	public ControllerServer getController(String address, int port) {
		ControllerServer result = null;
		for (ControllerServer controller : lcontroller) {
			if (controller != null && controller.isThis(address, port)) {
				// a device's address names its device server, also where one process plays several servers
				if (controller instanceof ControllerDevice) {
					return controller;
				}
				result = (result == null) ? controller : result;
			}
		}
		return result;
	}

	public ControllerServer getControllerByIdentifier(String identifier) {
		for (ControllerServer controller : lcontroller) {
			if (controller != null && controller.getConfiguration().identifier != null && controller.getConfiguration().identifier.equals(identifier)) {
				return controller;
			}
		}
		return null;
	}

	public ControllerServer getControllerByServerServiceName(String serverServiceName) {
		for (ControllerServer controller : lcontroller) {
			if (controller != null && controller.getConfiguration().serverServiceName != null && controller.getConfiguration().serverServiceName.equals(serverServiceName)) {
				return controller;
			}
		}
		return null;
	}
}
