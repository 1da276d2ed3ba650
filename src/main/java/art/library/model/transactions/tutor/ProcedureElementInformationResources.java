package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Recursos: el operador reúne o avisa a los recursos indicados y lo confirma con un doble clic.
 */
@JsonRootName("Procedure element Resources")
public class ProcedureElementInformationResources extends ProcedureElementInformation {

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public ProcedureElementInformationResources() {
	}

	public ProcedureElementInformationResources(String identifier, double x, double y) {
		super(identifier, "Resources", x, y, 140, 50);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	public Shape shape(Rectangle2D bounds) {
		double dx = Math.min(8, bounds.getWidth() / 8);
		Path2D path = new Path2D.Double();
		path.moveTo(bounds.getX() + dx, bounds.getY());
		path.lineTo(bounds.getMaxX(), bounds.getY());
		path.lineTo(bounds.getMaxX() - dx, bounds.getMaxY());
		path.lineTo(bounds.getX(), bounds.getMaxY());
		path.closePath();
		return path;
	}

	@Override
	public Color color() {
		return new Color(210, 225, 250);
	}
}
