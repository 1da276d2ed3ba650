package art.client.GUI.components.window.map.schema;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;

/**
 * Ventana de los mapas esquematicos (SVG) guardados en el servidor, cada uno en una pestaña de PanelMapSchema
 */
public class MapSchemaWindow extends ArticWindow {

	private FlatPanel panel = null;
	private PanelMapSchema panelMapSchema = null;

	public MapSchemaWindow() {
		super(Shared.getLocale());
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-schema-multi.png"));
		setTitle(Shared.getMessage("Schematic map"));
		menuBar();
		menuButtons();
		content();
	}

	private void menuBar() {
		FlatMenuItem menuReload = new FlatMenuItem();
		menuReload.setText(Shared.getMessage("&Reload"));
		menuReload.addActionListener(evt -> reload());
		menu.add(menuReload);
		menu.addSeparator();
	}

	private void menuButtons() {
		FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(evt -> reload());
		addButtonMenu(buttonReload);
		addButtonSeparator();
	}

	private void content() {
		panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		// Sin ficheros indicados, el panel muestra todos los esquemas SVG del servidor
		panelMapSchema = new PanelMapSchema();
		panel.add(panelMapSchema, BorderLayout.CENTER);
		setContent(panel);
	}

	@Override
	public void reload() {
		super.reload();
		if (panelMapSchema != null) {
			panelMapSchema.reload();
			panelMapSchema.revalidate();
			panelMapSchema.repaint();
		}
	}

	@Override
	public void grants() {
		super.grants();
		if (panelMapSchema != null) {
			panelMapSchema.grants();
		}
	}

	@Override
	public void timer() {
		super.timer();
		if (panelMapSchema != null && isShowing()) {
			panelMapSchema.timer();
		}
	}

	@Override
	public void help() {
	}

	@Override
	public void edit(boolean value) {
		if (panelMapSchema != null) {
			panelMapSchema.edit(value);
		}
	}
}
