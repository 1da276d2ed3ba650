package art.client.GUI.components.window.map.model.maps;

import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.window.PanelVideowallsLayouts;
import art.client.GUI.components.window.cctv.sequences.edit.PanelSequencesInformation;
import art.client.GUI.components.window.map.view.maps.ListMap;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.osm.OSM;

import java.util.ArrayList;
import java.util.List;

/**
 * Datos de una ventana de mapas (MapWindow): paneles, divisores, pestañas de mapas y arboles
 */
public class MapWindowData {

	public OSM osm = null;

	/** Distribution of the maps (0: 1x1, 1: 2x1, 2: 1x2, 3: 2x2) */
	public byte type = 0;

	/** Edition mode of the window */
	public boolean editing = false;

	// Panels
	public FlatPanel panel = null;
	public FlatPanel mapPanel = null;

	// Split panes of the option panels
	public FlatSplitPane splitPaneTop = null;
	public FlatSplitPane splitPaneBottom = null;
	public FlatSplitPane splitPaneWest = null;
	public FlatSplitPane splitPaneEast = null;

	// Split panes of the maps distribution
	public FlatSplitPane splitPaneMaps1 = null;
	public FlatSplitPane splitPaneMaps2 = null;
	public FlatSplitPane splitPaneMaps3 = null;

	/** Tabbed pane of each division of the maps */
	public List<FlatTabbedPane> tabbedPaneMaps = new ArrayList<>();

	/** Maps of each division */
	public List<ListMap> maps = new ArrayList<>();

	// Trees
	public PanelTreeDevices panelTreeDevices = null;
	public PanelTreeDevices panelTreeVmsGeneral = null;
	public PanelTreeDevices panelTreeCameras = null;
	public PanelSequencesInformation panelSequencesInformation = null;
	public PanelVideowallsLayouts panelVideowallsLayouts = null;
}
