package art.client.GUI.components.window.vms.pictogramlibrary;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.utils.resources.Resources;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ventana de la biblioteca de pictogramas de los paneles de mensaje variable
 */
public class WindowVmsPictogramLibrary extends ArticWindow {

	private final PanelVmsPictograms panelPictograms;

	public WindowVmsPictogramLibrary() {
		this(null);
	}

	public WindowVmsPictogramLibrary(VmsGeneralInformation vmsGeneralInformation) {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-picture.png"));
		setTitle(Shared.getMessage("Pictogram library"));
		panelPictograms = new PanelVmsPictograms(vmsGeneralInformation != null ? vmsGeneralInformation.getResolutionType() : null);
		FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(evt -> reload());
		addButtonMenu(buttonReload);
		setContent(panelPictograms);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				if (panelPictograms.getListener() != null) {
					panelPictograms.getListener().closeVmsPictograms();
				}
			}
		});
	}

	public void setListener(PanelVmsPictogramsListener listener) {
		panelPictograms.setListener(listener);
	}

	public void setDeviceInformation(VmsGeneralInformation vmsGeneralInformation) {
		panelPictograms.setType(vmsGeneralInformation != null ? vmsGeneralInformation.getResolutionType() : null);
	}

	@Override
	public void reload() {
		super.reload();
		panelPictograms.reload();
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}
}
