package art.library.model.transactions.tutor;

import art.library.model.transactions.tutor.listeners.ProcedureListener;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Procedimiento de actuación, guardado por nombre en una carpeta: un diagrama de elementos
 * (inicio, decisiones, acciones, recursos, registros, sincronismos, subprocedimientos, fin) unidos
 * por flechas, con la vista del diagrama (escala y traslación).
 *
 * <p>Ejecución: {@link #start(ProcedureListener)} pone los elementos en su estado inicial y
 * alcanza los de inicio (repetible: no lanza nada); {@link #evaluate()} (periódico) hace avanzar lo que no necesita al
 * operador; {@link #execute(ProcedureElementInformation)} es la respuesta del operador a un
 * elemento que lo espera (estados en {@link ProcedureElementInformationStatus}).</p>
 */
@JsonRootName("Procedure")
@JsonPropertyOrder({
	"Folder",
	"Name",
	"Description",
	"Elements",
	"Scale x",
	"Scale y",
	"Translation x",
	"Translation y"
})
public class Procedure {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Folder")
	public String folder = "";

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Description")
	public String description = "";

	@JsonProperty("Elements")
	public List<ProcedureElementInformation> lelement = new ArrayList<>();

	/**
	 * Vista del diagrama: escala y traslación.
	 */
	@JsonProperty("Scale x")
	public double sx = 1.0;

	@JsonProperty("Scale y")
	public double sy = 1.0;

	@JsonProperty("Translation x")
	public double tx = 0.0;

	@JsonProperty("Translation y")
	public double ty = 0.0;

	// *********************************************************************************************
	// PROPIEDADES PRIVADAS.
	// *********************************************************************************************

	private ProcedureListener listener = null;
	private boolean finished = false;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS: DIAGRAMA.
	// *********************************************************************************************

	/**
	 * @return El elemento con ese identificador, o null.
	 */
	public ProcedureElementInformation getElement(String identifier) {
		if (identifier == null)
			return null;
		for (ProcedureElementInformation element : lelement) {
			if (identifier.equals(element.identifier))
				return element;
		}
		return null;
	}

	public void addElement(ProcedureElementInformation element) {
		if (element != null && !lelement.contains(element))
			lelement.add(element);
	}

	/**
	 * Quita un elemento y las flechas que llegan a él.
	 */
	public void removeElement(ProcedureElementInformation element) {
		if (element == null)
			return;
		lelement.remove(element);
		for (ProcedureElementInformation other : lelement)
			other.remove(element);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS: EJECUCIÓN.
	// *********************************************************************************************

	/**
	 * Inicia (o reinicia) la ejecución: todos los elementos sin alcanzar y alcanzados los de
	 * inicio (si no hay ninguno, los que no tienen anteriores).
	 */
	public synchronized void start(ProcedureListener listener) {
		this.listener = listener;
		this.finished = false;
		for (ProcedureElementInformation element : lelement)
			element.status = new ProcedureElementInformationStatus();

		List<ProcedureElementInformation> lbegin = new ArrayList<>();
		for (ProcedureElementInformation element : lelement) {
			if (element instanceof ProcedureElementInformationBegin)
				lbegin.add(element);
		}
		if (lbegin.isEmpty()) {
			for (ProcedureElementInformation element : lelement) {
				if (!(element instanceof ProcedureElementInformationObservation) && !hasPrevious(element))
					lbegin.add(element);
			}
		}
		for (ProcedureElementInformation element : lbegin)
			reach(element);
	}

	/**
	 * Hace avanzar la ejecución: pasa los elementos alcanzados que no necesitan al operador, lanza
	 * las acciones automáticas, termina las cuentas atrás vencidas y sigue tras las acciones
	 * terminadas. Termina el procedimiento al llegar a un fin o cuando ya no queda nada pendiente.
	 */
	public synchronized void evaluate() {
		if (finished)
			return;
		long now = System.currentTimeMillis();
		for (ProcedureElementInformation element : new ArrayList<>(lelement)) {
			ProcedureElementInformationStatus status = element.status;
			if (status == null)
				continue;
			switch (status.state) {
				case 1:
					process(element);
					break;
				case 2:
					if (element instanceof ProcedureElementInformationSynchro
							&& now - status.timestampStart >= ((ProcedureElementInformationSynchro) element).time * 1000L)
						complete(element);
					break;
				case 4:
					if (status.timestampEnd == 0)
						complete(element);
					break;
				case 5:
				case 6:
					if (status.ignoreErrors && status.timestampEnd == 0)
						complete(element);
					break;
				default:
					break;
			}
			if (finished)
				return;
		}
		if (!hasPendingElements())
			finished = true;
	}

	/**
	 * Respuesta del operador a un elemento: lanza (o repite) una acción, sigue por la respuesta
	 * elegida de una decisión o da por hecho el elemento que esperaba al operador.
	 */
	public synchronized void execute(ProcedureElementInformation element) {
		if (finished || element == null || element.status == null || !lelement.contains(element))
			return;
		int state = element.status.state;
		if (element instanceof ProcedureElementInformationAction) {
			if (state == 1 || state == 2 || ((state == 5 || state == 6) && !element.status.ignoreErrors))
				runAction((ProcedureElementInformationAction) element);
		} else if (element instanceof ProcedureElementInformationDecision) {
			if (state == 2 && ((ProcedureElementInformationDecision) element).selectedOption != null)
				complete(element);
		} else if (state == 1 || state == 2) {
			complete(element);
		}
	}

	/**
	 * El operador decide seguir a pesar de los errores de una acción.
	 */
	public synchronized void ignoreErrors(ProcedureElementInformation element) {
		if (element == null || element.status == null || !element.ignoreErrorsAllowed())
			return;
		element.status.ignoreErrors = true;
		complete(element);
	}

	/**
	 * @return true si la ejecución terminó.
	 */
	@JsonIgnore
	public boolean isFinished() {
		return finished;
	}

	// *********************************************************************************************
	// MÉTODOS PRIVADOS.
	// *********************************************************************************************

	/**
	 * Primer paso de un elemento alcanzado.
	 */
	private void process(ProcedureElementInformation element) {
		if (element instanceof ProcedureElementInformationEnd) {
			complete(element);
			finished = true;
		} else if (element instanceof ProcedureElementInformationBegin || element instanceof ProcedureElementInformationLink
				|| element instanceof ProcedureElementInformationObservation) {
			complete(element);
		} else if (element instanceof ProcedureElementInformationAction && ((ProcedureElementInformationAction) element).mode == 1) {
			runAction((ProcedureElementInformationAction) element);
		} else {
			// Decisión, recursos, registro, sincronismo, subprocedimiento y acciones manuales
			element.status.state = 2;
		}
	}

	/**
	 * Lanza una acción: la ejecuta el oyente en otro hilo y deja el resultado en su estado.
	 */
	private void runAction(final ProcedureElementInformationAction action) {
		action.status.state = 3;
		action.status.ignoreErrors = false;
		action.status.timestampEnd = 0;
		final ProcedureListener current = listener;
		if (current == null) {
			action.status.state = 4;
			return;
		}
		Thread thread = new Thread(() -> {
			try {
				current.executeAction(action);
			} catch (Exception exception) {
				action.status.state = 6;
			}
		}, "Procedure action " + action.identifier);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Termina un elemento y alcanza sus siguientes (en una decisión, el de la respuesta elegida).
	 */
	private void complete(ProcedureElementInformation element) {
		ProcedureElementInformationStatus status = element.status;
		if (status.state < 4)
			status.state = 4;
		status.timestampEnd = System.currentTimeMillis();

		List<String> ldestination = element.ldestination;
		if (element instanceof ProcedureElementInformationDecision) {
			ProcedureElementInformationDecision decision = (ProcedureElementInformationDecision) element;
			int index = decision.lresponse.indexOf(decision.selectedOption);
			if (index >= 0 && index < ldestination.size())
				ldestination = ldestination.subList(index, index + 1);
		}
		for (String identifier : new ArrayList<>(ldestination)) {
			ProcedureElementInformation destination = getElement(identifier);
			if (destination != null)
				reach(destination);
		}
	}

	/**
	 * Alcanza un elemento (de nuevo si ya se había terminado).
	 */
	private void reach(ProcedureElementInformation element) {
		if (element.status != null && element.status.state >= 1 && element.status.state <= 3)
			return;
		element.status = new ProcedureElementInformationStatus();
		element.status.state = 1;
		element.status.timestampStart = System.currentTimeMillis();
		if (element instanceof ProcedureElementInformationDecision)
			((ProcedureElementInformationDecision) element).selectedOption = null;
	}

	private boolean hasPrevious(ProcedureElementInformation element) {
		for (ProcedureElementInformation other : lelement) {
			if (other != element && other.ldestination.contains(element.identifier))
				return true;
		}
		return false;
	}

	/**
	 * @return true si algún elemento está alcanzado, en espera, ejecutándose, o terminado sin
	 *         haber pasado aún a sus siguientes.
	 */
	private boolean hasPendingElements() {
		for (ProcedureElementInformation element : lelement) {
			ProcedureElementInformationStatus status = element.status;
			if (status == null)
				continue;
			if (status.state >= 1 && status.state <= 3)
				return true;
			if (status.state >= 4 && status.timestampEnd == 0)
				return true;
		}
		return false;
	}
}
