package art.library.tutor.gui.components;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;

import java.awt.BorderLayout;

/**
 * Información de una acción del procedimiento: macro (carpeta, nombre), modo, comentarios de la macro
 * y la tabla de resultados de su ejecución
 */
public class PanelProcedureElementInformationAction extends PanelProcedureElementInformation {

	private final FlatPanel panelComments = new FlatPanel();
	private final FlatPanel panelResults = new FlatPanel();

	public PanelProcedureElementInformationAction(ProcedureElementInformationAction element, Procedure procedure, boolean editing) {
		super(element, procedure, editing);
		FlatTextArea textComments = new FlatTextArea();
		textComments.setEditable(false);
		StringBuilder comments = new StringBuilder();
		if (element.macro != null) {
			if (element.macro.description != null) {
				comments.append(element.macro.description).append("\n");
			}
			for (DeviceCommands command : element.macro.lcommand) {
				comments.append(command.deviceIdentifier).append(": ").append(command.getActionName()).append("\n");
			}
		}
		textComments.setText(comments.toString());
		panelComments.setLayout(new BorderLayout());
		panelComments.add(new FlatTitle(Shared.getMessage("Comments"), 26), BorderLayout.NORTH);
		panelComments.add(textComments, BorderLayout.CENTER);
		panelComments.setVisible(false);
		panelResults.setLayout(new BorderLayout());

		FlatSplitPane split = new FlatSplitPane(0);
		split.setTopComponent(panelComments);
		split.setBottomComponent(panelResults);
		panelCenter.add(split, BorderLayout.SOUTH);
	}

	@Override
	protected void addFields() {
		table.addTextField(Shared.getMessage("Macro folder"));
		table.addTextField(Shared.getMessage("Macro name"));
		table.addComboBox(Shared.getMessage("Mode"), new Object[] { Shared.getMessage("Manual"), Shared.getMessage("Automatic"), Shared.getMessage("Confirmation") });
	}

	@Override
	protected void loadFields() {
		ProcedureElementInformationAction action = getElement();
		table.setValue(Shared.getMessage("Macro folder"), action.macroFolder);
		table.setValue(Shared.getMessage("Macro name"), action.macroName);
		table.setValueIndex(Shared.getMessage("Mode"), Math.max(0, Math.min(2, action.mode)));
	}

	@Override
	protected void saveFields() {
		ProcedureElementInformationAction action = getElement();
		Object folder = table.getValue(Shared.getMessage("Macro folder"));
		Object name = table.getValue(Shared.getMessage("Macro name"));
		action.macroFolder = folder != null ? folder.toString() : null;
		action.macroName = name != null ? name.toString() : null;
		action.mode = ((javax.swing.JComboBox<?>) table.getComponentValue(Shared.getMessage("Mode"))).getSelectedIndex();
	}

	@Override
	public ProcedureElementInformationAction getElement() {
		return (ProcedureElementInformationAction) element;
	}

	public void setTableResults(FlatTableVerticalFilter tableResults) {
		panelResults.removeAll();
		panelResults.add(new FlatTitle(Shared.getMessage("Results"), 26), BorderLayout.NORTH);
		panelResults.add(tableResults, BorderLayout.CENTER);
		panelResults.revalidate();
	}

	public void setPanelCommentsVisible(boolean visible) {
		panelComments.setVisible(visible);
		revalidate();
	}
}
