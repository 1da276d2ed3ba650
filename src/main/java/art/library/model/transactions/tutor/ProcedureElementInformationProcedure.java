package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Subprocedimiento: otro procedimiento (carpeta y nombre) que el operador abre y sigue; lo da
 * por hecho con un doble clic.
 */
@JsonRootName("Procedure element Procedure")
@JsonPropertyOrder({
	"Folder",
	"Procedure"
})
public class ProcedureElementInformationProcedure extends ProcedureElementInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Carpeta del subprocedimiento (su nombre es el nombre del elemento).
	 */
	@JsonProperty("Folder")
	public String folder = null;

	/**
	 * Subprocedimiento (al menos su carpeta y su nombre).
	 */
	@JsonProperty("Procedure")
	public Procedure procedure = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public ProcedureElementInformationProcedure() {
	}

	public ProcedureElementInformationProcedure(String identifier, double x, double y) {
		super(identifier, "Procedure", x, y, 140, 50);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	public Shape shape(Rectangle2D bounds) {
		double side = Math.min(10, bounds.getWidth() / 10);
		Path2D path = new Path2D.Double();
		path.append(bounds, false);
		path.moveTo(bounds.getX() + side, bounds.getY());
		path.lineTo(bounds.getX() + side, bounds.getMaxY());
		path.moveTo(bounds.getMaxX() - side, bounds.getY());
		path.lineTo(bounds.getMaxX() - side, bounds.getMaxY());
		return path;
	}

	@Override
	public Color color() {
		return new Color(215, 240, 225);
	}
}
