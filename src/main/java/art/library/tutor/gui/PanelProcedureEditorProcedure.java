package art.library.tutor.gui;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.model.transactions.tutor.diagram.DiagramEntityLink;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Edición y ejecución de un procedimiento: barra de elementos nuevos, diagrama, panel de opciones
 * del elemento seleccionado, y botones de ejecutar/parar
 */
public class PanelProcedureEditorProcedure extends FlatPanel {

	private final PanelProcedureEditor panelProcedureEditor;
	private final Procedure procedure;
	private final FlatPanel panelOptions = new FlatPanel();
	private final PanelProcedureEditorProcedureDiagram panelProcedureEditorProcedureDiagram;
	private final FlatButton buttonPlay = new FlatButton(Shared.getMessage("Play"));
	private final FlatButton buttonStop = new FlatButton(Shared.getMessage("Stop"));
	private final FlatPanel panelElements = new FlatPanel();
	private final List<ProcedureElementInformation> lselected = new ArrayList<>();

	public PanelProcedureEditorProcedure(PanelProcedureEditor panelProcedureEditor, Procedure procedure) {
		super();
		this.panelProcedureEditor = panelProcedureEditor;
		this.procedure = procedure;
		panelProcedureEditorProcedureDiagram = new PanelProcedureEditorProcedureDiagram(procedure, this, panelOptions);

		buttonPlay.addActionListener(evt -> {
			if (!panelProcedureEditorProcedureDiagram.isPlaying()) {
				panelProcedureEditorProcedureDiagram.play();
			}
		});
		buttonStop.addActionListener(evt -> {
			if (panelProcedureEditorProcedureDiagram.isPlaying()) {
				panelProcedureEditorProcedureDiagram.stop();
			}
		});

		// New elements of the diagram (edition)
		Object[][] elements = {
				{ "Begin", PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_BEGIN },
				{ "Decision", PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_DECISION },
				{ "Action", PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_ACTION },
				{ "Resources", PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_RESOURCES },
				{ "Observation", PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_OBSERVATION },
				{ "Record", PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_RECORD },
				{ "Synchro", PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_SYNCHRO },
				{ "Procedure", PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_PROCEDURE },
				{ "End", PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_END } };
		panelElements.setLayout(new GridLayout(1, elements.length + 1));
		panelElements.setPreferredSize(new Dimension(0, 32));
		for (Object[] element : elements) {
			FlatButton button = new FlatButton(Shared.getMessage((String) element[0]));
			button.addActionListener(evt -> {
				panelProcedureEditorProcedureDiagram.setOperationPrimary(PanelProcedureEditorProcedureDiagram.OPERATION_SELECTION);
				panelProcedureEditorProcedureDiagram.setOperationSecondary((Byte) element[1]);
			});
			panelElements.add(button);
		}
		FlatToggleButton buttonLink = new FlatToggleButton(Shared.getMessage("Link"));
		buttonLink.addActionListener(evt -> panelProcedureEditorProcedureDiagram.setOperationPrimary(
				buttonLink.isSelected() ? PanelProcedureEditorProcedureDiagram.OPERATION_LINK : PanelProcedureEditorProcedureDiagram.OPERATION_SELECTION));
		panelElements.add(buttonLink);

		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new GridLayout(1, 2));
		panelButtons.setPreferredSize(new Dimension(0, 36));
		panelButtons.add(buttonPlay);
		panelButtons.add(buttonStop);

		FlatPanel panelDiagram = new FlatPanel();
		panelDiagram.setLayout(new BorderLayout());
		panelDiagram.add(panelElements, BorderLayout.NORTH);
		panelDiagram.add(panelProcedureEditorProcedureDiagram, BorderLayout.CENTER);
		panelDiagram.add(panelButtons, BorderLayout.SOUTH);

		panelOptions.setLayout(new BorderLayout());
		panelOptions.setPreferredSize(new Dimension(300, 0));
		FlatSplitPane split = new FlatSplitPane(1);
		split.setLeftComponent(panelDiagram);
		split.setRightComponent(panelOptions);
		split.setDividerLocation(0.75d);
		split.setOneTouchExpandable();

		setLayout(new BorderLayout());
		add(split, BorderLayout.CENTER);
		edit(false);
	}

	public Procedure getProcedure() {
		return procedure;
	}

	public FlatPanel getPanelOptions() {
		return panelOptions;
	}

	public PanelProcedureEditorProcedureDiagram getPanelProcedureEditorProcedureDiagram() {
		return panelProcedureEditorProcedureDiagram;
	}

	/**
	 * Elementos (y conector) seleccionados en el diagrama
	 */
	public void selection(List<ProcedureElementInformation> lselected, DiagramEntityLink connectorSelected) {
		this.lselected.clear();
		this.lselected.addAll(lselected);
	}

	public List<ProcedureElementInformation> getSelectedElements() {
		return lselected;
	}

	/**
	 * Abre otro procedimiento (elemento procedimiento del diagrama)
	 */
	public void loadProcedure(String folder, String name) {
		if (panelProcedureEditor != null) {
			panelProcedureEditor.openProcedure(folder, name);
		}
	}

	public void edit(boolean value) {
		panelElements.setVisible(value);
		panelProcedureEditorProcedureDiagram.edit(value);
	}
}
