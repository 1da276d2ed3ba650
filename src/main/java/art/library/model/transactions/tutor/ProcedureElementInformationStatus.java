package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Estado de ejecución de un elemento de un procedimiento.
 * <ul>
 * <li>0: no alcanzado.</li>
 * <li>1: alcanzado, el procedimiento lo evaluará.</li>
 * <li>2: espera al operador (doble clic).</li>
 * <li>3: ejecutándose (acciones).</li>
 * <li>4: terminado correctamente.</li>
 * <li>5: terminado con algunos errores (acciones).</li>
 * <li>6: fallido (acciones).</li>
 * </ul>
 */
@JsonRootName("Procedure element status")
@JsonPropertyOrder({
	"State",
	"Ignore errors",
	"Timestamp start",
	"Timestamp end"
})
public class ProcedureElementInformationStatus {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("State")
	public int state = 0;

	/**
	 * true si el operador decidió seguir a pesar de los errores de la acción.
	 */
	@JsonProperty("Ignore errors")
	public boolean ignoreErrors = false;

	/**
	 * Momento en que se alcanzó el elemento.
	 */
	@JsonProperty("Timestamp start")
	public long timestampStart = 0;

	/**
	 * Momento en que se terminó el elemento y se pasó a los siguientes (0 = aún no).
	 */
	@JsonProperty("Timestamp end")
	public long timestampEnd = 0;
}
