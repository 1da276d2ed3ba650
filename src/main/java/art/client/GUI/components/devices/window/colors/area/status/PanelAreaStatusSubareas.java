package art.client.GUI.components.devices.window.colors.area.status;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.configuration.AreaConfigurationSubarea;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Status of the subareas of an area: one tab for each subarea with its junctions.
 */
public class PanelAreaStatusSubareas extends FlatPanel {

	private Area area = null;
	private FlatTabbedPane flatTabbedPane1 = null;
	private List<PanelAreaStatusSubarea> lpanelSubarea = new ArrayList<PanelAreaStatusSubarea>();
	private FlatPanel panelSelected = null;

	public PanelAreaStatusSubareas(Area area) {
		this.area = area;
		initialise();
	}

	public void timer() {
		for (PanelAreaStatusSubarea panel : lpanelSubarea) {
			try {
				panel.timer();
			} catch (Exception e) {
			}
		}
	}

	public void reload() {
		for (PanelAreaStatusSubarea panel : lpanelSubarea) {
			try {
				panel.reload();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void selection() {
		try {
			panelSelected = (FlatPanel) flatTabbedPane1.getSelectedComponent();
			if (panelSelected != null) panelSelected.selection();
		} catch (Exception e) {
		}
	}

	@Override
	public void deselection() {
		try {
			if (panelSelected != null) panelSelected.deselection();
		} catch (Exception e) {
		}
	}

	private void initialise() {
		flatTabbedPane1 = new FlatTabbedPane();
		flatTabbedPane1.allowTitleChange(false);
		try {
			for (AreaConfigurationSubarea subarea : area.getDeviceConfiguration().currentConfiguration.lsubarea) {
				PanelAreaStatusSubarea panel = new PanelAreaStatusSubarea(area, subarea.name);
				lpanelSubarea.add(panel);
				flatTabbedPane1.addTab(subarea.name, panel);
			}
		} catch (Exception e) {
		}
		flatTabbedPane1.addChangeListener(e -> {
			deselection();
			selection();
		});
		setLayout(new BorderLayout());
		add(flatTabbedPane1, BorderLayout.CENTER);
	}
}
