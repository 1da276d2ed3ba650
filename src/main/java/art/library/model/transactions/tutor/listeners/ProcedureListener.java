package art.library.model.transactions.tutor.listeners;

import art.library.model.transactions.tutor.ProcedureElementInformationAction;

/**
 * Oyente de la ejecución de un procedimiento: ejecuta las acciones (macros) cuando el
 * procedimiento llega a ellas. Al terminar debe dejar el estado de la acción en 4 (correcta),
 * 5 (con algunos errores) o 6 (fallida).
 */
public abstract class ProcedureListener {

	/**
	 * Ejecuta la macro de una acción del procedimiento.
	 */
	public abstract void executeAction(ProcedureElementInformationAction action);
}
