package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Observación: nota en el diagrama; no se une a otros elementos ni se ejecuta.
 */
@JsonRootName("Procedure element Observation")
public class ProcedureElementInformationObservation extends ProcedureElementInformation {

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public ProcedureElementInformationObservation() {
	}

	public ProcedureElementInformationObservation(String identifier, double x, double y) {
		super(identifier, "Observation", x, y, 160, 60);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	public Shape shape(Rectangle2D bounds) {
		Path2D path = new Path2D.Double();
		double fold = Math.min(12, Math.min(bounds.getWidth(), bounds.getHeight()) / 3);
		path.moveTo(bounds.getX(), bounds.getY());
		path.lineTo(bounds.getMaxX() - fold, bounds.getY());
		path.lineTo(bounds.getMaxX(), bounds.getY() + fold);
		path.lineTo(bounds.getMaxX(), bounds.getMaxY());
		path.lineTo(bounds.getX(), bounds.getMaxY());
		path.closePath();
		return path;
	}

	@Override
	public Color color() {
		return new Color(255, 250, 200);
	}
}
