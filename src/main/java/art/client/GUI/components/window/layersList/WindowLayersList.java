package art.client.GUI.components.window.layersList;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.SwingConstants;

/**
 * Lista de las capas del usuario (LayersController): capas por defecto, de dispositivos y externas
 */
public class WindowLayersList extends ArticWindow {

	private final FlatTableVerticalFilter tableLayers = new FlatTableVerticalFilter();

	public WindowLayersList() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map49.png"));
		setTitle(Shared.getMessage("Layers list"));
		FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(evt -> reload());
		addButtonMenu(buttonReload);
		tableLayers.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Layer"), "toString", 1.0f, false, true, SwingConstants.LEFT));
		tableLayers.initialise();
		tableLayers.setEditable(false);
		tableLayers.allowEditing(false);
		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(tableLayers, BorderLayout.CENTER);
		setContent(panel);
		reload();
	}

	@Override
	public void reload() {
		super.reload();
		tableLayers.tableData.setData(new ArrayList<Object>(LayersController.mLayers.values()));
		tableLayers.repaint();
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}
}
