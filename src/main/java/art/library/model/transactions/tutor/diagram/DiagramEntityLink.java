package art.library.model.transactions.tutor.diagram;

import art.library.model.transactions.tutor.ProcedureElementInformation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Flecha del diagrama de un procedimiento de un elemento a uno de sus siguientes. Mientras se
 * dibuja una flecha nueva aún no tiene destino y termina en la posición del ratón.
 */
public class DiagramEntityLink {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	private static final double ARROW_LENGTH = 10.0;
	private static final double ARROW_ANGLE = Math.toRadians(25);

	private static final Color COLOR_LINK = new Color(70, 70, 70);
	private static final Color COLOR_SELECTED = new Color(220, 40, 40);
	private static final Color COLOR_DONE = new Color(40, 150, 40);

	// *********************************************************************************************
	// PROPIEDADES PRIVADAS.
	// *********************************************************************************************

	private final ProcedureElementInformation source;
	private ProcedureElementInformation destination = null;
	private double x;
	private double y;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	/**
	 * Flecha nueva desde un elemento, aún sin destino.
	 */
	public DiagramEntityLink(ProcedureElementInformation source) {
		this.source = source;
		Rectangle2D bounds = source.diagramEntity.bounds();
		this.x = bounds.getCenterX();
		this.y = bounds.getCenterY();
	}

	/**
	 * Flecha entre dos elementos.
	 */
	public DiagramEntityLink(ProcedureElementInformation source, ProcedureElementInformation destination) {
		this(source);
		this.destination = destination;
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	public ProcedureElementInformation getSource() {
		return source;
	}

	public ProcedureElementInformation getDestination() {
		return destination;
	}

	/**
	 * Mueve el extremo libre de una flecha sin destino.
	 */
	public void setPosition(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void paint(Graphics2D g2, boolean executorEven) {
		paint(g2, false, executorEven);
	}

	/**
	 * Pinta la flecha. Durante la ejecución, la flecha por la que ya pasó el procedimiento se
	 * pinta en verde y la que lleva a un elemento pendiente parpadea.
	 */
	public void paint(Graphics2D g2, boolean selected, boolean executorEven) {
		Line2D line = getLine();
		if (line == null)
			return;

		Color color = COLOR_LINK;
		if (selected) {
			color = COLOR_SELECTED;
		} else if (destination != null && source.status != null && source.status.state >= 4 && source.status.timestampEnd > 0
				&& destination.status != null && destination.status.state > 0) {
			color = (destination.status.state < 4 && executorEven) ? COLOR_LINK : COLOR_DONE;
		}

		g2.setColor(color);
		g2.setStroke(new BasicStroke(selected ? 2.5f : 1.5f));
		g2.draw(line);

		// Punta de la flecha
		double angle = Math.atan2(line.getY2() - line.getY1(), line.getX2() - line.getX1());
		Path2D arrow = new Path2D.Double();
		arrow.moveTo(line.getX2(), line.getY2());
		arrow.lineTo(line.getX2() - ARROW_LENGTH * Math.cos(angle - ARROW_ANGLE), line.getY2() - ARROW_LENGTH * Math.sin(angle - ARROW_ANGLE));
		arrow.lineTo(line.getX2() - ARROW_LENGTH * Math.cos(angle + ARROW_ANGLE), line.getY2() - ARROW_LENGTH * Math.sin(angle + ARROW_ANGLE));
		arrow.closePath();
		g2.fill(arrow);
	}

	// *********************************************************************************************
	// MÉTODOS PRIVADOS.
	// *********************************************************************************************

	/**
	 * @return Distancia del punto al trazo de la flecha.
	 */
	double distance(Point2D point) {
		Line2D line = getLine();
		return (line == null) ? Double.MAX_VALUE : line.ptSegDist(point);
	}

	/**
	 * Trazo de borde a borde de las figuras (hasta el ratón si no hay destino).
	 */
	private Line2D getLine() {
		if (source.diagramEntity == null)
			return null;
		Rectangle2D from = source.diagramEntity.bounds();
		Point2D target;
		Point2D end;
		if (destination != null && destination.diagramEntity != null) {
			Rectangle2D to = destination.diagramEntity.bounds();
			target = new Point2D.Double(to.getCenterX(), to.getCenterY());
			end = getBorderPoint(to, new Point2D.Double(from.getCenterX(), from.getCenterY()));
		} else {
			target = new Point2D.Double(x, y);
			end = target;
		}
		Point2D start = getBorderPoint(from, target);
		return new Line2D.Double(start, end);
	}

	/**
	 * @return Punto del borde del rectángulo en la dirección de su centro al punto indicado.
	 */
	private static Point2D getBorderPoint(Rectangle2D rectangle, Point2D towards) {
		double cx = rectangle.getCenterX();
		double cy = rectangle.getCenterY();
		double dx = towards.getX() - cx;
		double dy = towards.getY() - cy;
		if (dx == 0 && dy == 0)
			return new Point2D.Double(cx, cy);
		double sx = (dx != 0) ? Math.abs(rectangle.getWidth() / 2.0 / dx) : Double.MAX_VALUE;
		double sy = (dy != 0) ? Math.abs(rectangle.getHeight() / 2.0 / dy) : Double.MAX_VALUE;
		double scale = Math.min(1.0, Math.min(sx, sy));
		return new Point2D.Double(cx + dx * scale, cy + dy * scale);
	}
}
