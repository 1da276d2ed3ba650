package art.client.GUI.components.window.cctv.sequences.edit;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Árbol de las secuencias de cámaras de la sesión (cada nodo lleva su secuencia)
 */
public class PanelSequencesInformation extends FlatPanel {

	private final PanelTreeFolderObjects treeFilter = new PanelTreeFolderObjects(Shared.getMessage("Sequences"));

	public PanelSequencesInformation() {
		super();
		setLayout(new BorderLayout());
		add(treeFilter, BorderLayout.CENTER);
	}

	public void addFlatTreeListener(FlatTreeListener listener) {
		treeFilter.addListener(listener);
	}

	public void reload(List<CameraInformationSequence> lSequences) {
		List<Object> lobject = new ArrayList<>();
		if (lSequences != null) {
			for (CameraInformationSequence sequence : lSequences) {
				lobject.add(new PanelTreeFolderObjects.MyTreePathObject(sequence, "", sequence.name));
			}
		}
		treeFilter.reload(lobject);
		treeFilter.expand();
	}

	/**
	 * @return La secuencia seleccionada, null si no hay ninguna
	 */
	public CameraInformationSequence getSelected() {
		PanelTreeFolderObjects.MyTreePathObject selected = treeFilter.getSelected();
		return (selected != null && selected.getObject() instanceof CameraInformationSequence) ? (CameraInformationSequence) selected.getObject() : null;
	}
}
