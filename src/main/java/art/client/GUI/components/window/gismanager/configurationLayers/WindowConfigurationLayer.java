package art.client.GUI.components.window.gismanager.configurationLayers;

import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.gis.GeoLine;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * Configuración de las líneas de una capa (GeoLine: zoom, color, grosor): leer por nombre de capa, crear, modificar, borrar
 */
public class WindowConfigurationLayer extends ArticWindow {

	private final FlatTextField textLayerName = new FlatTextField();
	private final FlatTableVerticalFilter tableLines = new FlatTableVerticalFilter();
	private final List<GeoLine> lChanged = new ArrayList<>();
	private final FlatPanel panelButtons = new FlatPanel();

	public WindowConfigurationLayer() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map49.png"));
		setTitle(Shared.getMessage("Layer configuration"));
		tableLines.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Identifier"), "id", 0.2f, false, true, SwingConstants.RIGHT));
		tableLines.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Zoom"), "zoom", 0.2f, true, true, SwingConstants.RIGHT));
		tableLines.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Color"), "color", 0.3f, true, true, SwingConstants.RIGHT));
		tableLines.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Width"), "width", 0.3f, true, true, SwingConstants.RIGHT));
		tableLines.initialise();
		tableLines.setEditable(false);
		tableLines.addFlatTableListener(new FlatTableListener() {
			@Override
			public void modified(Object object) {
				if (!lChanged.contains(object)) {
					lChanged.add((GeoLine) object);
				}
			}

			@Override
			public void doubleClick(Object[] objects) {
			}

			@Override
			public void selection(Object[] objects) {
			}

			@Override
			public void add(int index) {
			}

			@Override
			public void delete(Object[] objects, KeyEvent evt) {
			}

			@Override
			public void button(Object source, Object[] objects) {
			}
		});
		textLayerName.addActionListener(evt -> reload());

		FlatButton buttonNew = new FlatButton(Shared.getMessage("&New"));
		buttonNew.addActionListener(evt -> {
			try {
				GeoLine geoLine = new GeoLine();
				geoLine.layerName = textLayerName.getText();
				getController().createConfigurationGeoline(geoLine);
				reload();
			} catch (Exception ex) {
				FlatDialog.showDialog(this, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
			}
		});
		FlatButton buttonSave = new FlatButton(Shared.getMessage("&Save"));
		buttonSave.addActionListener(evt -> {
			try {
				getController().updateConfigurationGeoline(lChanged.toArray(new GeoLine[0]));
				reload();
			} catch (Exception ex) {
				FlatDialog.showDialog(this, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
			}
		});
		FlatButton buttonDelete = new FlatButton(Shared.getMessage("&Delete"));
		buttonDelete.addActionListener(evt -> {
			Object[] selected = tableLines.getSelectedData();
			if (selected == null || selected.length == 0) {
				return;
			}
			try {
				int[] lid = new int[selected.length];
				for (int i = 0; i < selected.length; i++) {
					lid[i] = ((GeoLine) selected[i]).id;
				}
				getController().deleteConfigurationGeoline(lid);
				reload();
			} catch (Exception ex) {
				FlatDialog.showDialog(this, Shared.getMessage("Error"), ex.getMessage(), true, (byte) 3);
			}
		});
		panelButtons.setLayout(new GridLayout(1, 3));
		panelButtons.setPreferredSize(new Dimension(0, 36));
		panelButtons.add(buttonNew);
		panelButtons.add(buttonSave);
		panelButtons.add(buttonDelete);
		panelButtons.setVisible(false);
		textLayerName.setPreferredSize(new Dimension(0, 30));

		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(textLayerName, BorderLayout.NORTH);
		panel.add(tableLines, BorderLayout.CENTER);
		panel.add(panelButtons, BorderLayout.SOUTH);
		setContent(panel);
	}

	private static ControllerTransactions getController() {
		return (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
	}

	@Override
	public void reload() {
		super.reload();
		lChanged.clear();
		try {
			tableLines.tableData.setData(getController().getLayerConfigurationByLayerName(textLayerName.getText()));
		} catch (Exception e) {
			tableLines.tableData.clearData();
		}
		tableLines.repaint();
	}

	@Override
	public void edit(boolean value) {
		tableLines.setEditable(value);
		panelButtons.setVisible(value);
	}

	@Override
	public void help() {
	}
}
