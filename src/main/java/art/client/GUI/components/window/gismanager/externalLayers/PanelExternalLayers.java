package art.client.GUI.components.window.gismanager.externalLayers;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.listener.FilterListener;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.gis.ExternalLayer;

import java.awt.BorderLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Lista de las capas externas (WMS) del servidor y edición de la capa seleccionada
 */
public class PanelExternalLayers extends ArticPanel {

	private final FlatTableVerticalFilter tableLayers = new FlatTableVerticalFilter();
	private final PanelExternalLayerEdit panelExternalLayerEdit;

	public PanelExternalLayers(ArticWindow window) {
		super(window);
		panelExternalLayerEdit = new PanelExternalLayerEdit(window);
		panelExternalLayerEdit.setEditable(false);
		panelExternalLayerEdit.addListener(new FilterListener() {
			@Override
			public void filter(Object object) {
				reload();
			}
		});

		tableLayers.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Layer Name"), "getExternalLayerName", 0.4f, false, true, SwingConstants.LEFT));
		tableLayers.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("URL Connection"), "getUrlConnection", 0.6f, false, true, SwingConstants.LEFT));
		tableLayers.initialise();
		tableLayers.setEditable(false);
		tableLayers.allowEditing(false);
		tableLayers.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableLayers.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(objects -> {
			if (objects != null && objects.length > 0) {
				panelExternalLayerEdit.setRecord((ExternalLayer) objects[0]);
			} else {
				panelExternalLayerEdit.clearRecord();
			}
		}));

		FlatSplitPane split = new FlatSplitPane(1);
		split.setLeftComponent(tableLayers);
		split.setRightComponent(panelExternalLayerEdit);
		split.setDividerLocation(0.5d);
		split.setOneTouchExpandable();
		setLayout(new BorderLayout());
		add(split, BorderLayout.CENTER);
		reload();
	}

	@Override
	public void reload() {
		try {
			ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
			tableLayers.tableData.setData(controller.getExternalLayers());
			tableLayers.repaint();
		} catch (Exception ex) {
			Logger.getLogger(PanelExternalLayers.class.getName()).log(Level.INFO, "", ex);
		}
		panelExternalLayerEdit.reload();
	}

	@Override
	public void grants() {
		panelExternalLayerEdit.grants();
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
		panelExternalLayerEdit.setEditable(value);
		panelExternalLayerEdit.edit(value);
		if (value) {
			panelExternalLayerEdit.selection();
		} else {
			panelExternalLayerEdit.deselection();
		}
	}
}
