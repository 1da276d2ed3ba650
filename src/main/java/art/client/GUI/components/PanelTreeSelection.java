package art.client.GUI.components;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTreeFilter;

import java.awt.BorderLayout;
import java.util.List;

/**
 * Arbol de seleccion de dispositivos, agrupados por tipo y grupo. Los dispositivos seleccionados
 * son los que cuelgan de los nodos seleccionados (treeFilter.getCheckedChildrens()).
 */
public class PanelTreeSelection extends FlatPanel {

	public FlatTreeFilter treeFilter = null;

	public PanelTreeSelection() {
		setLayout(new BorderLayout());
		treeFilter = new FlatTreeFilter("", Shared.getMessage("Devices"));
		treeFilter.addSortCriteria(new String[] { Shared.getMessage("Type"), Shared.getMessage("Group") }, new String[] { "getClassName", "getGroup" });
		treeFilter.addSortCriteria(new String[] { Shared.getMessage("Group"), Shared.getMessage("Type") }, new String[] { "getGroup", "getClassName" });
		treeFilter.addSortCriteria(new String[] { Shared.getMessage("Type") }, new String[] { "getClassName" });
		add(treeFilter, BorderLayout.CENTER);
	}

	/**
	 * Cargar los objetos (dispositivos) del arbol
	 */
	public void reload(List<Object> lobject) {
		treeFilter.reload(lobject);
	}
}
