package art.client.GUI.components.window.card.edition;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.transactions.card.CardEvent;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;

/**
 * Edición de una ficha: sus mapas de vista general, foco y detalle
 */
public class WindowCardEdition extends ArticWindow {

	private final CardEvent card = new CardEvent();

	public WindowCardEdition() {
		super();
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		setTitle(Shared.getMessage("Card edition"));
		FlatTabbedPane tabbedMaps = new FlatTabbedPane();
		tabbedMaps.addTab(Shared.getMessage("Overview"), new PanelCardMapEdition(PanelCardMapEdition.MAP_OVERVIEW, card));
		tabbedMaps.addTab(Shared.getMessage("Focus"), new PanelCardMapEdition(PanelCardMapEdition.MAP_FOCUS, card));
		tabbedMaps.addTab(Shared.getMessage("Detail"), new PanelCardMapEdition(PanelCardMapEdition.MAP_DETAIL, card));
		FlatPanel panel = new FlatPanel(new BorderLayout());
		panel.add(tabbedMaps, BorderLayout.CENTER);
		setContent(panel);
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}
}
