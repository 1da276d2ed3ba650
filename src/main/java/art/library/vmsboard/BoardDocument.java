package art.library.vmsboard;

import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.transactions.vms.macro.VmsMacro;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Document of a message of a variable message sign: the objects drawn on the board
 * (width x height pixels) and the macros that fill its texts.
 */
@JsonRootName("Board document")
@JsonPropertyOrder({"Width", "Height", "Background color", "Objects", "Macros"})
public class BoardDocument {

	/** Width of the board, pixels */
	@JsonProperty("Width")
	public int width = 0;

	/** Height of the board, pixels */
	@JsonProperty("Height")
	public int height = 0;

	@JsonProperty("Background color")
	public int backgroundColor = Color.black.getRGB();

	@JsonProperty("Objects")
	public List<BoardObject> lobject = new ArrayList<>();

	@JsonProperty("Macros")
	public List<VmsMacro> macros = new ArrayList<>();


	/* *****************************************************************
	  *             constructor
	  * ****************************************************************/
	public BoardDocument() {
	}

	/* ***************************************************************************
	 *                   getImage: the board at its own size
	 * ***************************************************************************/
	@JsonIgnore
	private BufferedImage getImage(int width, int height) {
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		g2.setColor(new Color(this.backgroundColor));
		g2.fillRect(0, 0, image.getWidth(), image.getHeight());
		for (BoardObject object : this.lobject) {
			try {
				object.paint(g2);
			} catch (Exception e) {
			}
		}
		g2.dispose();
		return image;
	}

	/**
	 * The board at its own size (width x height pixels), as drawn by its objects.
	 */
	@JsonIgnore
	public BufferedImage getBufferedImage() {
		int boardWidth = (this.width > 0) ? this.width : (int) this.getObjectsBounds().getMaxX();
		int boardHeight = (this.height > 0) ? this.height : (int) this.getObjectsBounds().getMaxY();
		return this.getImage(boardWidth, boardHeight);
	}

	/* ***************************************************************************
	 *                   getRealisticImage
	 * ***************************************************************************/

	/**
	 * The board as it looks on the sign, fitted in width x height: every pixel of the
	 * board is a LED (a round dot when leds is true, a square otherwise).
	 */
	@JsonIgnore
	public BufferedImage getRealisticImage(int width, int height, boolean leds) {
		int boardWidth = (this.width > 0) ? this.width : (int) this.getObjectsBounds().getMaxX();
		int boardHeight = (this.height > 0) ? this.height : (int) this.getObjectsBounds().getMaxY();
		return getRealisticImage(this.getImage(boardWidth, boardHeight), width, height, leds);
	}

	/**
	 * The board as it looks on the sign of the given information (its resolution), fitted
	 * in width x height.
	 */
	@JsonIgnore
	public BufferedImage getRealisticImage(VmsGeneralInformation information, int width, int height, boolean leds) {
		int boardWidth = (information.getResolutionWidth() > 0) ? information.getResolutionWidth() : this.width;
		int boardHeight = (information.getResolutionHeight() > 0) ? information.getResolutionHeight() : this.height;
		return getRealisticImage(this.getImage(boardWidth, boardHeight), width, height, leds);
	}

	@JsonIgnore
	private static BufferedImage getRealisticImage(BufferedImage board, int width, int height, boolean leds) {
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		g2.setColor(Color.black);
		g2.fillRect(0, 0, image.getWidth(), image.getHeight());
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		double pitch = Math.min((double) width / board.getWidth(), (double) height / board.getHeight());
		double ox = (width - pitch * board.getWidth()) / 2;
		double oy = (height - pitch * board.getHeight()) / 2;
		double size = Math.max(1, pitch * 0.8);
		double gap = (pitch - size) / 2;

		for (int j = 0; j < board.getHeight(); j++) {
			for (int i = 0; i < board.getWidth(); i++) {
				int rgb = board.getRGB(i, j) & 0xFFFFFF;
				// LEDs off are dark grey
				g2.setColor((rgb == 0) ? new Color(30, 30, 30) : new Color(rgb));
				double px = ox + i * pitch + gap;
				double py = oy + j * pitch + gap;
				if (leds) {
					g2.fill(new Ellipse2D.Double(px, py, size, size));
				} else {
					g2.fill(new Rectangle2D.Double(px, py, size, size));
				}
			}
		}
		g2.dispose();
		return image;
	}

	/* ***************************************************************************
	 *                   bounds of all the objects
	 * ***************************************************************************/
	@JsonIgnore
	private Rectangle2D getObjectsBounds() {
		Rectangle2D bounds = new Rectangle2D.Double(0, 0, 1, 1);
		for (BoardObject object : this.lobject) {
			try {
				bounds.add(object.getBounds());
			} catch (Exception e) {
			}
		}
		return bounds;
	}
}
