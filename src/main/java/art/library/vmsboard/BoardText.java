package art.library.vmsboard;

import art.library.utils.ArticImages;
import art.library.vmsboard.configuration.Shared;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Free text at (x, y) (top left corner). A proprietary font of the library draws it with
 * the images of its letters; any other font name is a system font of the given size.
 */
@JsonRootName("Board text")
@JsonPropertyOrder({"x", "y", "Font name", "Font size", "Font style", "Foreground color", "Background color", "Text",
	"General antialiasing", "Text antialiasing", "Fractional metrics", "Image interpolation"
})
public class BoardText extends BoardObject {

	@JsonProperty("x")
	public int x = 0;

	@JsonProperty("y")
	public int y = 0;

	@JsonProperty("Font name")
	public String fontName = Font.MONOSPACED;

	@JsonProperty("Font size")
	public int fontSize = 8;

	@JsonProperty("Font style")
	public int fontStyle = Font.PLAIN;

	@JsonProperty("Foreground color")
	public int foregroundColor = Color.yellow.getRGB();

	@JsonProperty("Background color")
	public int backgroundColor = Color.black.getRGB();

	@JsonProperty("Text")
	public String text = "";

	/** Graphics to measure the texts of system fonts */
	@JsonIgnore
	private static final Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();


	/* *****************************************************************
	  *             constructor
	  * ****************************************************************/
	public BoardText() {
		super();
	}

	/* ***************************************************************************
	 *                   font
	 * ***************************************************************************/
	@JsonIgnore
	private boolean isPropietaryFont() {
		return Shared.configuration != null && Shared.configuration.existsFont(this.fontName);
	}

	@JsonIgnore
	private Font getFont() {
		return new Font(this.fontName, this.fontStyle, this.fontSize);
	}

	@JsonIgnore
	private BufferedImage getLetterImage(String letter) {
		BufferedImage image = Shared.configuration.getLetter(this.fontName, letter);
		if (image == null) {
			image = Shared.configuration.getLetter(this.fontName, "?");
		}
		return image;
	}

	/* ***************************************************************************
	 *                   move / location
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void modify(int x1, int y1, int x2, int y2) {
		this.x = Math.min(x1, x2);
		this.y = Math.min(y1, y2);
	}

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
	 *                   format
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void changeFormat(Color color, float thickness, Font letterType) {
		if (color != null) {
			this.foregroundColor = color.getRGB();
		}
		if (letterType != null) {
			this.fontName = letterType.getName();
			this.fontSize = letterType.getSize();
			this.fontStyle = letterType.getStyle();
		}
	}

	/* ***************************************************************************
	 *                   paint
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void paint(Graphics2D g2) {
		if (!this.macroVisible || this.text == null) {
			return;
		}
		if (this.isPropietaryFont()) {
			int px = this.x;
			for (int i = 0; i < this.text.length(); i++) {
				try {
					BufferedImage image = ArticImages.cloneImage(this.getLetterImage(this.text.substring(i, i + 1)));
					ArticImages.swapColors(Color.yellow, Color.black, new Color(this.foregroundColor), new Color(this.backgroundColor), image);
					g2.drawImage(image, px, this.y, null);
					px += image.getWidth();
				} catch (Exception e) {
				}
			}
		} else {
			g2.setFont(this.getFont());
			g2.setColor(new Color(this.foregroundColor, true));
			g2.drawString(this.text, this.x, this.y + g2.getFontMetrics().getAscent());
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
		Rectangle2D bounds = this.getBounds();
		return new Point2D[] {
			new Point2D.Double(bounds.getMinX(), bounds.getMinY()),
			new Point2D.Double(bounds.getMaxX(), bounds.getMaxY())
		};
	}

	@Override
	@JsonIgnore
	public Rectangle2D getBounds() {
		String text = (this.text != null) ? this.text : "";
		int width = 0;
		int height = 0;
		if (this.isPropietaryFont()) {
			for (int i = 0; i < text.length(); i++) {
				BufferedImage image = this.getLetterImage(text.substring(i, i + 1));
				if (image != null) {
					width += image.getWidth();
					height = Math.max(height, image.getHeight());
				}
			}
		} else {
			synchronized (measure) {
				FontMetrics metrics = measure.getFontMetrics(this.getFont());
				width = metrics.stringWidth(text);
				height = metrics.getHeight();
			}
		}
		return new Rectangle2D.Double(this.x, this.y, width, height);
	}
}
