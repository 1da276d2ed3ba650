package art.client.GUI.components.window.vms.overview;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.model.devices.Device;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import java.awt.BorderLayout;

/**
 * Vista general de todos los paneles de mensaje variable con su mensaje actual
 */
public class WindowVmsOverview extends ArticWindow {

	private final FlatPanel panelCells = new FlatPanel();
	private final List<PanelVmsOverviewCell> lCells = new ArrayList<>();

	public WindowVmsOverview() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/window30.png"));
		setTitle(Shared.getMessage("Vms overview"));
		FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(evt -> reload());
		addButtonMenu(buttonReload);
		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(new FlatScrollPane(panelCells), BorderLayout.CENTER);
		setContent(panel);
		reload();
	}

	@Override
	public void reload() {
		super.reload();
		panelCells.removeAll();
		lCells.clear();
		try {
			for (Device device : Shared.model.modelDevices.getDevicesListRead(VmsGeneral.class.getName())) {
				PanelVmsOverviewCell cell = new PanelVmsOverviewCell((VmsGeneral) device, true);
				cell.setPreferredSize(new Dimension(300, cell.getDimensionHeightTable()));
				lCells.add(cell);
				panelCells.add(cell);
			}
		} catch (Exception e) {
		}
		panelCells.setLayout(new GridLayout(0, 3));
		panelCells.revalidate();
		panelCells.repaint();
	}

	@Override
	public void timer() {
		super.timer();
		if (isShowing()) {
			lCells.forEach(PanelVmsOverviewCell::reload);
		}
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}
}
