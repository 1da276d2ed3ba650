package art.client.GUI.components.window.cctv.sequences.edit;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTreeFilter;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Árbol de las secuencias de cámaras de la sesión
 */
public class PanelSequencesInformation extends FlatPanel {

	private final FlatTreeFilter treeFilter = new FlatTreeFilter(Shared.getMessage("Sequences"));

	public PanelSequencesInformation() {
		super();
		setLayout(new BorderLayout());
		add(treeFilter, BorderLayout.CENTER);
	}

	public void addFlatTreeListener(FlatTreeListener listener) {
		treeFilter.addListener(listener);
	}

	public void reload(List<CameraInformationSequence> lSequences) {
		treeFilter.reload(lSequences != null ? new ArrayList<Object>(lSequences) : new ArrayList<Object>());
	}
}
