package art.library.tutor.gui.components;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;
import art.library.model.transactions.tutor.ProcedureElementInformationDecision;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

/**
 * Información del elemento seleccionado en el diagrama de un procedimiento (nombre, y al editar, aplicar cambios)
 */
public class PanelProcedureElementInformation extends FlatPanel {

	protected final ProcedureElementInformation element;
	protected final Procedure procedure;
	protected final FlatTableInput table = new FlatTableInput(0.35f);
	protected final FlatPanel panelCenter = new FlatPanel();

	public PanelProcedureElementInformation(ProcedureElementInformation element, Procedure procedure, boolean editing) {
		super();
		this.element = element;
		this.procedure = procedure;
		table.addTextField(Shared.getMessage("Name"));
		table.addTextField(Shared.getMessage("Type"));
		addFields();
		table.setValue(Shared.getMessage("Name"), element.name);
		table.setValue(Shared.getMessage("Type"), element.getClass().getSimpleName().replace("ProcedureElementInformation", ""));
		loadFields();
		table.setEditable(editing);
		table.setEditable(Shared.getMessage("Type"), false);

		panelCenter.setLayout(new BorderLayout());
		panelCenter.add(table.getScrollPane(), BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(panelCenter, BorderLayout.CENTER);
		if (editing) {
			FlatButton buttonApply = new FlatButton(Shared.getMessage("&Apply"));
			buttonApply.setPreferredSize(new Dimension(0, 32));
			buttonApply.addActionListener(evt -> {
				Object name = table.getValue(Shared.getMessage("Name"));
				element.name = name != null ? name.toString() : null;
				saveFields();
				if (getParent() != null) {
					getParent().getParent().repaint();
				}
			});
			add(buttonApply, BorderLayout.SOUTH);
		}
	}

	/** Campos propios del tipo de elemento */
	protected void addFields() {
	}

	protected void loadFields() {
	}

	protected void saveFields() {
	}

	public ProcedureElementInformation getElement() {
		return element;
	}

	/**
	 * Muestra en panelOptions la información del elemento seleccionado (sólo si hay uno)
	 */
	public static void selection(List<ProcedureElementInformation> lselected, FlatPanel panelOptions, Procedure procedure, boolean editing, boolean reload) {
		if (panelOptions == null) {
			return;
		}
		panelOptions.removeAll();
		panelOptions.setLayout(new BorderLayout());
		if (lselected != null && lselected.size() == 1) {
			ProcedureElementInformation element = lselected.get(0);
			if (element instanceof ProcedureElementInformationAction) {
				panelOptions.add(new PanelProcedureElementInformationAction((ProcedureElementInformationAction) element, procedure, editing), BorderLayout.CENTER);
			} else if (element instanceof ProcedureElementInformationDecision) {
				panelOptions.add(new PanelProcedureElementInformationDecision((ProcedureElementInformationDecision) element, procedure, editing), BorderLayout.CENTER);
			} else {
				panelOptions.add(new PanelProcedureElementInformation(element, procedure, editing), BorderLayout.CENTER);
			}
		}
		panelOptions.revalidate();
		panelOptions.repaint();
	}
}
