package art.client.GUI.components;

import art.client.models.Shared;

/**
 * Arbol de los paneles de mensaje variable (VmsGeneral) del mapa
 */
public class PanelTreeVms extends PanelTreeDevices {

	public PanelTreeVms() {
		super("", Shared.getMessage("Variable message signs"));
	}
}
