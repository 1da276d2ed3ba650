package art.client;

import art.client.GUI.components.window.GuiManager;
import art.client.configuration.Configuration;
import art.client.configuration.ConfigurationServer;
import art.client.controllers.ControllerServer;
import art.client.controllers.ControllerVersion;
import art.client.models.Model;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.application.ApplicationInformation;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.EventQueue;

/**
 * Inicio del cliente ART: configuración, interfaz, modelo con los controladores de los servidores
 * configurados y ventana de inicio de sesión.
 */
public class ArtClient {

	public static void main(String[] args) {
		try {
			loadConfiguration();
			start();
			EventQueue.invokeLater(GuiManager::newLoginWindow);
			// the mirrors are checked once the login window shows, so that a new-version notice opens over it
			if (!Shared.configuration.lmirror.isEmpty())
				EventQueue.invokeLater(new ControllerVersion(Shared.configuration.lmirror)::start);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Lee la configuración (data/art.client.json) y sus idiomas e inicializa la interfaz.
	 */
	public static void loadConfiguration() throws Exception {
		Shared.configuration = Serialization.deserialize(Configuration.class, Resources.getResourceStream("data/" + Shared.applicationName + ".json"));
		Shared.configuration.readLanguageFiles();
		FlatGUI.initialise(Shared.configuration.general.language);
		OSM.initialise();
	}

	/**
	 * Crea el modelo con un controlador por servidor configurado.
	 */
	public static void start() {
		Shared.model = new Model();
		for (ConfigurationServer server : Shared.configuration.lserver) {
			ApplicationInformation application = new ApplicationInformation();
			application.identifier = server.identifier;
			application.name = server.name;
			application.serverServiceName = server.serverServiceName;
			application.serverAddress = server.address;
			application.serverPort = server.port;
			application.serverAddressExternal = server.addressExternal;
			application.serverPortExternal = server.portExternal;
			Shared.model.lcontroller.add(ControllerServer.createController(application));
		}
	}
}
