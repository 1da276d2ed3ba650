package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * Sincronismo: cuenta atrás; el procedimiento sigue cuando termina, o antes si el operador
 * decide saltarla.
 */
@JsonRootName("Procedure element Synchro")
@JsonPropertyOrder({
	"Time"
})
public class ProcedureElementInformationSynchro extends ProcedureElementInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Duración de la cuenta atrás en segundos.
	 */
	@JsonProperty("Time")
	public int time = 60;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public ProcedureElementInformationSynchro() {
	}

	public ProcedureElementInformationSynchro(String identifier, double x, double y) {
		super(identifier, "Synchro", x, y, 60, 60);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	public Shape shape(Rectangle2D bounds) {
		return new Ellipse2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}

	@Override
	public Color color() {
		return new Color(225, 245, 250);
	}
}
