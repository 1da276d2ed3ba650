package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * Conector del diagrama: une flechas; el procedimiento pasa por él directamente a sus siguientes.
 */
@JsonRootName("Procedure element Link")
public class ProcedureElementInformationLink extends ProcedureElementInformation {

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public ProcedureElementInformationLink() {
	}

	public ProcedureElementInformationLink(String identifier, double x, double y) {
		super(identifier, "Link", x, y, 40, 40);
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
		return new Color(220, 220, 220);
	}
}
