package art.library.model.transactions.tutor.diagram;

import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.utils.ArticGraphics;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingConstants;

/**
 * Figura de un elemento de un procedimiento en el diagrama: su rectángulo (en coordenadas del
 * diagrama) y si está seleccionada. La forma y el color los da el elemento dueño de la figura;
 * las flechas a sus elementos siguientes las pinta también esta figura.
 */
@JsonRootName("Diagram entity")
@JsonPropertyOrder({
	"X",
	"Y",
	"Width",
	"Height"
})
public class DiagramEntity {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	/**
	 * Distancia máxima (en unidades del diagrama) a la que un punto toca una flecha.
	 */
	private static final double LINK_TOLERANCE = 5.0;

	private static final Color COLOR_BORDER = new Color(60, 60, 60);
	private static final Color COLOR_SELECTED = new Color(220, 40, 40);
	private static final Color COLOR_TEXT = Color.black;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("X")
	public double x = 0;

	@JsonProperty("Y")
	public double y = 0;

	@JsonProperty("Width")
	public double width = 120;

	@JsonProperty("Height")
	public double height = 50;

	// *********************************************************************************************
	// PROPIEDADES PRIVADAS.
	// *********************************************************************************************

	private boolean selected = false;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public DiagramEntity() {
	}

	public DiagramEntity(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * Pinta la figura y las flechas a los elementos siguientes de su elemento.
	 *
	 * @param procedure Procedimiento al que pertenece el elemento.
	 * @param playing true si el procedimiento se está ejecutando (se pinta el estado).
	 * @param executorEven Alterna en cada tic de la ejecución (parpadeo de lo pendiente).
	 */
	public void paint(Procedure procedure, Graphics2D g2, boolean playing, boolean executorEven) {
		ProcedureElementInformation element = getOwner(procedure);
		if (element == null)
			return;

		// Flechas ------------------------------------------------------------------------------

		for (String identifier : element.ldestination) {
			ProcedureElementInformation destination = procedure.getElement(identifier);
			if (destination != null && destination.diagramEntity != null)
				new DiagramEntityLink(element, destination).paint(g2, false, executorEven);
		}

		// Figura -------------------------------------------------------------------------------

		Rectangle2D bounds = bounds();
		Shape shape = element.shape(bounds);

		Color fill = element.color();
		if (playing && element.status != null)
			fill = getStateColor(element.status.state, fill, executorEven);

		g2.setColor(fill);
		g2.fill(shape);
		g2.setStroke(new BasicStroke(selected ? 2.5f : 1.2f));
		g2.setColor(selected ? COLOR_SELECTED : COLOR_BORDER);
		g2.draw(shape);

		// Texto --------------------------------------------------------------------------------

		Font font = g2.getFont();
		g2.setFont(font.deriveFont(Font.PLAIN, 12f));
		g2.setColor(COLOR_TEXT);
		ArticGraphics.drawString(g2, element.name, bounds, SwingConstants.CENTER, SwingConstants.CENTER);
		g2.setFont(font);
	}

	@JsonIgnore
	public double getMinX() {
		return x;
	}

	@JsonIgnore
	public double getMinY() {
		return y;
	}

	@JsonIgnore
	public double getMaxX() {
		return x + width;
	}

	@JsonIgnore
	public double getMaxY() {
		return y + height;
	}

	/**
	 * Desplaza la figura.
	 */
	public void move(double dx, double dy) {
		x += dx;
		y += dy;
	}

	@JsonIgnore
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return true si la figura corta el rectángulo.
	 */
	public boolean intersects(Rectangle2D rectangle) {
		return bounds().intersects(rectangle);
	}

	/**
	 * @return true si el punto está dentro de la figura.
	 */
	public boolean contains(Point2D point) {
		return bounds().contains(point);
	}

	/**
	 * @return La flecha de este elemento a uno de sus siguientes que pasa por el punto, o null.
	 */
	public DiagramEntityLink getLink(Procedure procedure, Point2D point) {
		ProcedureElementInformation element = getOwner(procedure);
		if (element == null)
			return null;
		for (String identifier : element.ldestination) {
			ProcedureElementInformation destination = procedure.getElement(identifier);
			if (destination == null || destination.diagramEntity == null)
				continue;
			DiagramEntityLink link = new DiagramEntityLink(element, destination);
			if (link.distance(point) <= LINK_TOLERANCE)
				return link;
		}
		return null;
	}

	// *********************************************************************************************
	// MÉTODOS PRIVADOS.
	// *********************************************************************************************

	Rectangle2D bounds() {
		return new Rectangle2D.Double(x, y, width, height);
	}

	private ProcedureElementInformation getOwner(Procedure procedure) {
		if (procedure == null)
			return null;
		for (ProcedureElementInformation element : procedure.lelement) {
			if (element.diagramEntity == this)
				return element;
		}
		return null;
	}

	/**
	 * Color de un elemento según su estado de ejecución; lo pendiente parpadea.
	 */
	static Color getStateColor(int state, Color color, boolean executorEven) {
		switch (state) {
			case 1:
				return executorEven ? new Color(255, 235, 120) : color;
			case 2:
				return executorEven ? new Color(255, 170, 60) : new Color(255, 215, 150);
			case 3:
				return executorEven ? new Color(110, 170, 240) : new Color(180, 210, 250);
			case 4:
				return new Color(130, 210, 130);
			case 5:
				return new Color(250, 180, 80);
			case 6:
				return new Color(235, 90, 90);
			default:
				return color;
		}
	}
}
