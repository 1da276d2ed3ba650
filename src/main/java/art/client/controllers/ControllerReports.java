package art.client.controllers;

import art.client.configuration.ConfigurationServer;

/**
 * Controlador del servidor de informes: mantiene actualizado su estado de aplicación.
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
}
