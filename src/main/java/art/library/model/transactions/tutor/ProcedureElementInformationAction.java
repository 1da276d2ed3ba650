package art.library.model.transactions.tutor;

import art.library.model.devices.DeviceMacro;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Acción: envía una macro de órdenes a dispositivos. Según su modo la lanza el procedimiento
 * solo (1), el operador con un doble clic (0) o el operador tras confirmarlo (2). Si termina con
 * errores, el operador puede repetirla o seguir ignorándolos.
 */
@JsonRootName("Procedure element Action")
@JsonPropertyOrder({
	"Macro folder",
	"Macro name",
	"Mode"
})
public class ProcedureElementInformationAction extends ProcedureElementInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Macro folder")
	public String macroFolder = null;

	@JsonProperty("Macro name")
	public String macroName = null;

	/**
	 * Modo de ejecución: 0 = manual, 1 = automático, 2 = manual con confirmación.
	 */
	@JsonProperty("Mode")
	public int mode = 0;

	/**
	 * Macro cargada del servidor para ejecutarla.
	 */
	@JsonIgnore
	public DeviceMacro macro = null;

	/**
	 * Resultados de la última ejecución (una fila por dispositivo).
	 */
	@JsonIgnore
	public List<Object> lResults = null;

	/**
	 * Resultados de las órdenes de la última ejecución.
	 */
	@JsonIgnore
	public List<Object> lcommandsResults = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public ProcedureElementInformationAction() {
	}

	public ProcedureElementInformationAction(String identifier, double x, double y) {
		super(identifier, "Action", x, y, 140, 50);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return true si la acción terminó con errores y el operador aún no decidió ignorarlos.
	 */
	@Override
	public boolean ignoreErrorsAllowed() {
		return status != null && !status.ignoreErrors && (status.state == 5 || status.state == 6);
	}

	@Override
	public Shape shape(Rectangle2D bounds) {
		return bounds;
	}

	@Override
	public Color color() {
		return new Color(200, 220, 245);
	}
}
