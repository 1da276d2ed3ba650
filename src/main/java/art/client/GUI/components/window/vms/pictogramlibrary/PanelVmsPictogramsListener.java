package art.client.GUI.components.window.vms.pictogramlibrary;

import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;

/**
 * Listener de la biblioteca de pictogramas: apertura, pictograma aceptado y cierre
 */
public abstract class PanelVmsPictogramsListener {

	public abstract void openVmsPictograms(PanelVmsPictograms panelPictogram);

	public abstract void acceptVmsPictograms(VmsGeneralCommandsPictogram pictogram);

	public abstract void closeVmsPictograms();
}
