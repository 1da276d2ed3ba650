package art.library.vmsboard;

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

@JsonRootName("Board rectangle")
@JsonPropertyOrder({"x", "y", "w", "h", "Color", "Thickness", "Filled", "Fill color",
	"General antialiasing", "Text antialiasing", "Fractional metrics", "Image interpolation"
})
public class BoardRectangle extends BoardObject {

	@JsonProperty("x")
	public int x = 0;

	@JsonProperty("y")
	public int y = 0;

	@JsonProperty("w")
	public int w = 0;

	@JsonProperty("h")
	public int h = 0;

	@JsonProperty("Color")
	public int color = Color.yellow.getRGB();

	@JsonProperty("Thickness")
	public float thickness = 1;

	@JsonProperty("Filled")
	public boolean filled = false;

	@JsonProperty("Fill color")
	public int fillColor = 0;


	/* *****************************************************************
	  *             constructor
	  * ****************************************************************/
	public BoardRectangle() {
		super();
	}

	/* ***************************************************************************
	 *                   shape of the object
	 * ***************************************************************************/
	@JsonIgnore
	protected Shape getShape() {
		return new Rectangle2D.Double(this.x, this.y, this.w, this.h);
	}

	/* ***************************************************************************
	 *                   modify: (x1, y1) and (x2, y2) are opposite corners
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void modify(int x1, int y1, int x2, int y2) {
		this.x = Math.min(x1, x2);
		this.y = Math.min(y1, y2);
		this.w = Math.abs(x2 - x1);
		this.h = Math.abs(y2 - y1);
	}

	/* ***************************************************************************
	 *                   move: from the point (x1, y1) to the point (x2, y2)
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void move(int x1, int y1, int x2, int y2, boolean drawing) {
		this.x += x2 - x1;
		this.y += y2 - y1;
	}

	@Override
	@JsonIgnore
	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/* ***************************************************************************
	 *                   fill: the point (x1, y1) inside the object fills it
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void fill(int x1, int y1, Color fillColor) {
		if (this.getShape().contains(x1, y1)) {
			this.filled = true;
			this.fillColor = fillColor.getRGB();
		}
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
		double margin = Math.max(2, this.thickness / 2);
		Rectangle2D bounds = this.getBounds();
		return new Rectangle2D.Double(bounds.getX() - margin, bounds.getY() - margin,
				bounds.getWidth() + 2 * margin, bounds.getHeight() + 2 * margin).contains(x, y)
				&& (this.filled || this.getShape().contains(x, y) || this.isOnEdge(x, y, margin));
	}

	@JsonIgnore
	private boolean isOnEdge(double x, double y, double margin) {
		Shape edge = new BasicStroke((float) (2 * margin)).createStrokedShape(this.getShape());
		return edge.contains(x, y);
	}

	@Override
	@JsonIgnore
	public boolean isSelected(Rectangle2D rectangle) {
		if (!this.macroVisible) {
			return false;
		}
		return this.getShape().intersects(rectangle) || rectangle.contains(this.getBounds());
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
		Shape shape = this.getShape();
		if (this.filled) {
			g2.setColor(new Color(this.fillColor, true));
			g2.fill(shape);
		}
		g2.setColor(new Color(this.color, true));
		g2.setStroke(new BasicStroke(this.thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		g2.draw(shape);
	}

	@Override
	@JsonIgnore
	public void paintEdge(Graphics2D g2, double zoom) {
		if (!this.macroVisible) {
			return;
		}
		g2.setStroke(new BasicStroke(2f / (float) zoom, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		g2.setColor(Color.blue);
		g2.draw(this.getBounds());
	}

	/* ***************************************************************************
	 *                   geometry
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public Point2D[] getPoints() {
		return new Point2D[] {
			new Point2D.Double(this.x, this.y),
			new Point2D.Double(this.x + this.w, this.y),
			new Point2D.Double(this.x + this.w, this.y + this.h),
			new Point2D.Double(this.x, this.y + this.h)
		};
	}

	@Override
	@JsonIgnore
	public Rectangle2D getBounds() {
		return new Rectangle2D.Double(this.x, this.y, this.w, this.h);
	}
}
