package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Fin del procedimiento: al alcanzarlo, el procedimiento termina.
 */
@JsonRootName("Procedure element End")
public class ProcedureElementInformationEnd extends ProcedureElementInformation {

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public ProcedureElementInformationEnd() {
	}

	public ProcedureElementInformationEnd(String identifier, double x, double y) {
		super(identifier, "End", x, y, 120, 40);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	public Shape shape(Rectangle2D bounds) {
		return new RoundRectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), bounds.getHeight(), bounds.getHeight());
	}

	@Override
	public Color color() {
		return new Color(230, 200, 200);
	}
}
