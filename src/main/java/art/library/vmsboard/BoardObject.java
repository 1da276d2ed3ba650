/*
 * Base type for board shapes that Jackson writes as a wrapper object keyed by the subtype name
 * listed in the annotations, plus a static flood fill over image pixels. Most instance methods
 * here are empty hooks or fixed defaults for subclasses to override; only the selection flag and
 * copy carry behaviour. The public static fill reads a whole image into a row-major int array,
 * spreads the new colour from a seed pixel through fillAdjacents, then writes every pixel back,
 * optionally mirroring each change into a second pixel array.
 */
package art.library.vmsboard;

import art.library.interop.serialization.Serialization;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;

@JsonRootName("Board object")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonSubTypes({
	@JsonSubTypes.Type(value = BoardArrow.class, name = "Board arrow"),
    @JsonSubTypes.Type(value = BoardCircle.class, name = "Board circle"),
    @JsonSubTypes.Type(value = BoardImage.class, name = "Board image"),
    @JsonSubTypes.Type(value = BoardLine.class, name = "Board line"),
    @JsonSubTypes.Type(value = BoardRectangle.class, name = "Board rectangle"),
    @JsonSubTypes.Type(value = BoardText.class, name = "Board text"),
    @JsonSubTypes.Type(value = BoardStaticText.class, name = "Board static text"),
    @JsonSubTypes.Type(value = BoardStaticPictogram.class, name = "Board static pictogram")
})
public class BoardObject {
	
	@JsonProperty("Macro identifier")
	public String macroIdentifier = null;
	
	@JsonProperty("Macro identifier 2")
	public String macroIdentifier2 = null;

	@JsonProperty("General antialiasing")
	public String generalAntiliasing = null;

	@JsonProperty("Text antialiasing")
	public String textAntiliasing = null;

	@JsonProperty("Fractional metrics")
	public String fractionaMetrics = null;

	@JsonProperty("Image interpolation")
	public String imageInterpolation = null;
	
	
	@JsonIgnore
	public boolean macroVisible = true;

	@JsonIgnore
	public boolean macroVisible2 = true;
	
	// Plain selection flag; the coordinate-taking setSelected(boolean, double, double) ignores its
	// coordinates and sets only this.
	@JsonIgnore
	protected boolean selected = false;
	
	@JsonIgnore
	public void modify(int x1, int y1, int x2, int y2) {
		
	}

	@JsonIgnore
	public void move(int x1, int y1, int x2, int y2, boolean drawing) {
		
	}
	
	@JsonIgnore
	public void setLocation(int x, int y) {
		
	}

	@JsonIgnore
	public void fill(int x1, int y1, Color fillColor) {
		
	}
	
	@JsonIgnore
	public boolean isSelected() {
		return this.selected;
	}
	
	// Default hit tests report no hit, so a subclass must override them to be pickable by point or
	// rectangle.
	@JsonIgnore
	public boolean isSelected(double x, double y) {
		return false;
	}

	@JsonIgnore
	public boolean isSelected(Rectangle2D r) {
		return false;
	}
	
	@JsonIgnore
	public void setSelected(boolean b, double x, double y){
		this.selected = b;
	}
	
	@JsonIgnore
	public void setSelected(boolean b){
		this.selected = b;
	}
	
	// Copy is delegated to Serialization.clone; the cast needs its result to be a BoardObject.
	@JsonIgnore
	public BoardObject copy(){
		BoardObject boardObject = (BoardObject) Serialization.clone(this);
		return boardObject;
	}

	@JsonIgnore
	public void setSelected(float x, float y, boolean b){
	}
	
	@JsonIgnore
	public void paint(Graphics2D g2) {
	}
	
	@JsonIgnore
	public void paintEdge(Graphics2D g2, double zoom){
		
	}

	@JsonIgnore
	public Point2D[] getPoints(){
		// Defaults are no points and an empty rectangle at the origin.
		return new Point2D[0];
	}
	
	@JsonIgnore
	public Rectangle2D getBounds(){
		return new Rectangle2D.Double(0,0,0,0);
	}
	
	@JsonIgnore
	public void changeFormat(Color color, float thickness, Font letterType){
		
	}
	
	@JsonIgnore
	public static void fill(int posx, int posy, Color color, BufferedImage bi, BufferedImage bi2, boolean fondo) {
		// Fills bi and writes every changed pixel into bi2 as well; rgb2 is indexed with bi's
		// width, so bi2 needs the same width and at least bi's height.
		int w = bi2.getWidth(null);
		int h = bi2.getHeight(null);
		int[] rgb2 = new int[w * h];
		bi2.getRGB(0, 0, w, h, rgb2, 0, w);

		fill(rgb2, posx, posy, color, bi, fondo);
		int apuntador = 0;
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				bi2.setRGB(i, j, rgb2[apuntador++]);
			}
		}
	}
	
	@JsonIgnore
	public static void fill(int[] rgb2, int posx, int posy, Color color, BufferedImage bi, boolean fondo) {

		int w = bi.getWidth(null);
		int h = bi.getHeight(null);
		int[] rgb = new int[w * h];
		bi.getRGB(0, 0, w, h, rgb, 0, w);
		// Seed index is row-major: with w = 100, pixel (5, 2) is 2*100+5 = 205; a seed outside the
		// image throws here.
		int colorPixel = rgb[posy * w + posx];
		//** Si la figura ya posee el mismo color, no puedo dibujar el difuminado
		if (colorPixel == color.getRGB()) {
			// Without this return, fillAdjacents would keep pushing pixels whose colour still
			// equals the old one and its stack would never empty.
			return;
		}
		// The seed is painted here because fillAdjacents only recolours the neighbours of pixels
		// it pops, never the starting pixel itself.
		rgb[posy * w + posx] = color.getRGB();
		if (rgb2 != null) {
			rgb2[posy * w + posx] = color.getRGB();
		}
		fillAdjacents(rgb, rgb2, posx, posy, w, h, colorPixel, color.getRGB(), fondo);
		// Writes back in the same row order that getRGB used with scansize w.
		int apuntador = 0;
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				bi.setRGB(i, j, rgb[apuntador++]);
			}
		}
	}

	@JsonIgnore
	public static void paint(int posx, int posy, Color color, BufferedImage imagen){
		imagen.setRGB(posx, posy, color.getRGB());
	}
	
	/* *****************************************************************
	  *             fillAdjacents
	  * ****************************************************************/
	@JsonIgnore
	private static void fillAdjacents(int rgb[], int[] rgb2, int x, int y, int w, int h, int color, int nuevoColor, boolean fondo) {
		try {
			// Iterative depth-first fill with an explicit stack, so call depth does not grow with
			// region size; each pixel is recoloured before it is pushed, so it no longer matches
			// and is never pushed twice.
			ArrayDeque<Integer> pendientes = new ArrayDeque<Integer>();
			pendientes.push(y * w + x);
			while (!pendientes.isEmpty()) {
			int p = pendientes.pop();
			// Decodes the packed index: with w = 10, p = 23 gives x = 3, y = 2.
			x = p % w;
			y = p / w;
			// Neighbours in order up, right, down, left.
			int nx[] = new int[4];
			int ny[] = new int[4];
			nx[0] = x + 0;
			ny[0] = y - 1;
			nx[1] = x + 1;
			ny[1] = y + 0;
			nx[2] = x + 0;
			ny[2] = y + 1;
			nx[3] = x - 1;
			ny[3] = y + 0;

			int ultimo = 4;
			// With fondo set only the first three are visited, so the fill never steps left.
			if (fondo) {
				ultimo = 3;
			}

			for (int i = 0; i < ultimo; i++) {

				// Skips neighbours outside the image so row wrap-around cannot leak the fill into
				// the next row.
				if ((nx[i] < w) && (ny[i] < h) && (nx[i] >= 0) && (ny[i] >= 0)) {
					try {
						if (rgb[ny[i] * w + nx[i]] == color) {
							rgb[ny[i] * w + nx[i]] = nuevoColor;
							if (rgb2 != null) {
								rgb2[ny[i] * w + nx[i]] = nuevoColor;
							}
							pendientes.push(ny[i] * w + nx[i]);
						}
					}
					catch (Exception e) {
					}
				}
			}
			}
		}
		catch (Exception e) {
		}
	}
}
