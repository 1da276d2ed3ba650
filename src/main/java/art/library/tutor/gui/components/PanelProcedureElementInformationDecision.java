package art.library.tutor.gui.components;

import art.client.models.Shared;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformationDecision;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Información de una decisión del procedimiento: preguntas y respuestas (separadas por comas, en el
 * orden de los elementos siguientes)
 */
public class PanelProcedureElementInformationDecision extends PanelProcedureElementInformation {

	public PanelProcedureElementInformationDecision(ProcedureElementInformationDecision element, Procedure procedure, boolean editing) {
		super(element, procedure, editing);
	}

	@Override
	protected void addFields() {
		table.addTextField(Shared.getMessage("Short question"));
		table.addTextField(Shared.getMessage("Long question"));
		table.addTextField(Shared.getMessage("Responses"));
	}

	@Override
	protected void loadFields() {
		ProcedureElementInformationDecision decision = (ProcedureElementInformationDecision) element;
		table.setValue(Shared.getMessage("Short question"), decision.shortQuestion);
		table.setValue(Shared.getMessage("Long question"), decision.longQuestion);
		table.setValue(Shared.getMessage("Responses"), String.join(", ", decision.lresponse));
	}

	@Override
	protected void saveFields() {
		ProcedureElementInformationDecision decision = (ProcedureElementInformationDecision) element;
		Object shortQuestion = table.getValue(Shared.getMessage("Short question"));
		Object longQuestion = table.getValue(Shared.getMessage("Long question"));
		Object responses = table.getValue(Shared.getMessage("Responses"));
		decision.shortQuestion = shortQuestion != null ? shortQuestion.toString() : null;
		decision.longQuestion = longQuestion != null ? longQuestion.toString() : null;
		decision.lresponse = new ArrayList<>();
		if (responses != null) {
			Arrays.stream(responses.toString().split(",")).map(String::trim).filter(response -> !response.isEmpty()).forEach(decision.lresponse::add);
		}
	}
}
