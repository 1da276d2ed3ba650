package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Inicio del procedimiento: al iniciarse, el procedimiento pasa directamente a sus siguientes.
 */
@JsonRootName("Procedure element Begin")
public class ProcedureElementInformationBegin extends ProcedureElementInformation {

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public ProcedureElementInformationBegin() {
	}

	public ProcedureElementInformationBegin(String identifier, double x, double y) {
		super(identifier, "Begin", x, y, 120, 40);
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
		return new Color(200, 230, 200);
	}
}
