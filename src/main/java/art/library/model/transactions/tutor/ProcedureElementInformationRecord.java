package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Registro: el operador anota lo sucedido y lo confirma con un doble clic.
 */
@JsonRootName("Procedure element Record")
public class ProcedureElementInformationRecord extends ProcedureElementInformation {

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public ProcedureElementInformationRecord() {
	}

	public ProcedureElementInformationRecord(String identifier, double x, double y) {
		super(identifier, "Record", x, y, 140, 50);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	public Shape shape(Rectangle2D bounds) {
		double curve = Math.min(10, bounds.getHeight() / 4);
		Path2D path = new Path2D.Double();
		path.moveTo(bounds.getX(), bounds.getY());
		path.lineTo(bounds.getMaxX(), bounds.getY());
		path.lineTo(bounds.getMaxX(), bounds.getMaxY() - curve);
		path.quadTo(bounds.getCenterX() + bounds.getWidth() / 4, bounds.getMaxY() - 3 * curve, bounds.getCenterX(), bounds.getMaxY() - curve);
		path.quadTo(bounds.getCenterX() - bounds.getWidth() / 4, bounds.getMaxY() + curve, bounds.getX(), bounds.getMaxY() - curve);
		path.closePath();
		return path;
	}

	@Override
	public Color color() {
		return new Color(235, 220, 250);
	}
}
