package art.library.vmsboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Image (png data) drawn in the rectangle x, y, w, h.
 */
@JsonRootName("Board image")
@JsonPropertyOrder({"x", "y", "w", "h", "Data",
	"General antialiasing", "Text antialiasing", "Fractional metrics", "Image interpolation"
})
public class BoardImage extends BoardObject {

	@JsonProperty("x")
	public int x = 0;

	@JsonProperty("y")
	public int y = 0;

	@JsonProperty("w")
	public int w = 0;

	@JsonProperty("h")
	public int h = 0;

	/** Image file (png) */
	@JsonProperty("Data")
	public byte[] data = null;

	@JsonIgnore
	private BufferedImage image = null;


	/* *****************************************************************
	  *             constructor
	  * ****************************************************************/
	public BoardImage() {
		super();
	}

	/* ***************************************************************************
	 *                   image
	 * ***************************************************************************/
	@JsonIgnore
	public BufferedImage getImage() {
		if (this.image == null && this.data != null) {
			try {
				this.image = ImageIO.read(new ByteArrayInputStream(this.data));
			} catch (Exception e) {
			}
		}
		return this.image;
	}

	/**
	 * Sets the image, at its own size when the object has none yet.
	 */
	@JsonIgnore
	public void setImage(BufferedImage image) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ImageIO.write(image, "png", bos);
			this.data = bos.toByteArray();
			this.image = image;
			if (this.w == 0 || this.h == 0) {
				this.w = image.getWidth();
				this.h = image.getHeight();
			}
		} catch (Exception e) {
		}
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
	 *                   fill: flood fill of the image from the point (x1, y1)
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void fill(int x1, int y1, Color fillColor) {
		BufferedImage source = this.getImage();
		if (source == null || this.w <= 0 || this.h <= 0) {
			return;
		}
		int px = (int) ((x1 - this.x) * (double) source.getWidth() / this.w);
		int py = (int) ((y1 - this.y) * (double) source.getHeight() / this.h);
		if (px < 0 || py < 0 || px >= source.getWidth() || py >= source.getHeight()) {
			return;
		}
		BufferedImage copy = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
		copy.getGraphics().drawImage(source, 0, 0, null);
		BoardObject.fill(null, px, py, fillColor, copy, false);
		this.setImage(copy);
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
		return this.getBounds().contains(x, y);
	}

	@Override
	@JsonIgnore
	public boolean isSelected(Rectangle2D rectangle) {
		if (!this.macroVisible) {
			return false;
		}
		return this.getBounds().intersects(rectangle);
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
		BufferedImage image = this.getImage();
		if (image != null) {
			g2.drawImage(image, this.x, this.y, this.w, this.h, null);
		}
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
			new Point2D.Double(this.x + this.w, this.y + this.h)
		};
	}

	@Override
	@JsonIgnore
	public Rectangle2D getBounds() {
		return new Rectangle2D.Double(this.x, this.y, this.w, this.h);
	}
}
