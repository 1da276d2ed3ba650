package art.library.card.gui;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.card.edition.PanelCardMapEdition;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.card.CardEvent;
import art.library.model.transactions.card.types.CardGroup;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Selector de las fichas de un grupo: lista de fichas y los mapas (vista general, foco, detalle) de la seleccionada
 */
public class WindowCardSelector extends ArticWindow {

	private final FlatTableVerticalFilter tableCards = new FlatTableVerticalFilter();
	private final FlatTabbedPane tabbedMaps = new FlatTabbedPane();

	public WindowCardSelector(CardGroup cardGroup) {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/window30.png"));
		setTitle(Shared.getMessage("Cards") + (cardGroup != null && cardGroup.name != null ? " - " + cardGroup.name : ""));
		tableCards.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Card"), "name", 1.0f, false, true, SwingConstants.LEFT));
		tableCards.initialise();
		tableCards.setEditable(false);
		tableCards.allowEditing(false);
		tableCards.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableCards.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(objects -> {
			if (objects != null && objects.length > 0) {
				showCard((CardEvent) objects[0]);
			}
		}));
		if (cardGroup != null) {
			tableCards.tableData.setData(cardGroup.lcard);
		}
		FlatSplitPane split = new FlatSplitPane(1);
		split.setLeftComponent(tableCards);
		split.setRightComponent(tabbedMaps);
		split.setDividerLocation(0.25d);
		split.setOneTouchExpandable();
		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(split, BorderLayout.CENTER);
		setContent(panel);
	}

	private void showCard(CardEvent card) {
		tabbedMaps.removeAll();
		tabbedMaps.addTab(Shared.getMessage("Overview"), new PanelCardMapEdition(PanelCardMapEdition.MAP_OVERVIEW, card));
		tabbedMaps.addTab(Shared.getMessage("Focus"), new PanelCardMapEdition(PanelCardMapEdition.MAP_FOCUS, card));
		tabbedMaps.addTab(Shared.getMessage("Detail"), new PanelCardMapEdition(PanelCardMapEdition.MAP_DETAIL, card));
		tabbedMaps.revalidate();
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}
}
