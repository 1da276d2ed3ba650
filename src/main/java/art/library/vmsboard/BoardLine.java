package art.library.vmsboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

@JsonRootName("Board line")
@JsonPropertyOrder({"x1", "y1", "x2", "y2", "Color", "Thickness",
	"General antialiasing", "Text antialiasing", "Fractional metrics", "Image interpolation"
})
public class BoardLine extends BoardObject {

	@JsonProperty("x1")
	public int x1 = 0;

	@JsonProperty("y1")
	public int y1 = 0;

	@JsonProperty("x2")
	public int x2 = 0;

	@JsonProperty("y2")
	public int y2 = 0;

	@JsonProperty("Color")
	public int color = Color.yellow.getRGB();

	@JsonProperty("Thickness")
	public float thickness = 1;


	/* *****************************************************************
	  *             constructor
	  * ****************************************************************/
	public BoardLine() {
		super();
	}

	/* ***************************************************************************
	 *                   modify: the line goes from (x1, y1) to (x2, y2)
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void modify(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/* ***************************************************************************
	 *                   move: from the point (x1, y1) to the point (x2, y2)
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void move(int x1, int y1, int x2, int y2, boolean drawing) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		this.x1 += dx;
		this.y1 += dy;
		this.x2 += dx;
		this.y2 += dy;
	}

	@Override
	@JsonIgnore
	public void setLocation(int x, int y) {
		Rectangle2D bounds = this.getBounds();
		this.move((int) bounds.getX(), (int) bounds.getY(), x, y, false);
	}

	/* ***************************************************************************
	 *                   selection
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public boolean isSelected(double x, double y) {
		if (!this.macroVisible) {
			return false;
		}
		return Line2D.ptSegDist(this.x1, this.y1, this.x2, this.y2, x, y) <= Math.max(2, this.thickness / 2);
	}

	@Override
	@JsonIgnore
	public boolean isSelected(Rectangle2D rectangle) {
		if (!this.macroVisible) {
			return false;
		}
		return rectangle.intersectsLine(this.x1, this.y1, this.x2, this.y2);
	}

	/* ***************************************************************************
	 *                   format
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void changeFormat(Color color, float thickness, Font letterType) {
		if (color != null) {
			this.color = color.getRGB();
		}
		if (thickness > 0) {
			this.thickness = thickness;
		}
	}

	/* ***************************************************************************
	 *                   paint
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void paint(Graphics2D g2) {
		if (!this.macroVisible) {
			return;
		}
		g2.setColor(new Color(this.color, true));
		g2.setStroke(new BasicStroke(this.thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		g2.draw(new Line2D.Double(this.x1, this.y1, this.x2, this.y2));
	}

	@Override
	@JsonIgnore
	public void paintEdge(Graphics2D g2, double zoom) {
		if (!this.macroVisible) {
			return;
		}
		g2.setStroke(new BasicStroke(2f / (float) zoom, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		g2.setColor(Color.blue);
		double size = 6 / zoom;
		for (Point2D point : this.getPoints()) {
			g2.draw(new Rectangle2D.Double(point.getX() - size / 2, point.getY() - size / 2, size, size));
		}
	}

	/* ***************************************************************************
	 *                   geometry
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public Point2D[] getPoints() {
		return new Point2D[] { new Point2D.Double(this.x1, this.y1), new Point2D.Double(this.x2, this.y2) };
	}

	@Override
	@JsonIgnore
	public Rectangle2D getBounds() {
		return new Rectangle2D.Double(Math.min(this.x1, this.x2), Math.min(this.y1, this.y2),
				Math.abs(this.x2 - this.x1), Math.abs(this.y2 - this.y1));
	}
}
