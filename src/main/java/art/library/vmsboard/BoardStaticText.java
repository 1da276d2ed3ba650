/*
 * Single-line text cell on a board, drawn from bitmap fonts in Shared.configuration when the named
 * font exists and with the Graphics2D font otherwise. A hidden JTextField owns the live text,
 * caret and selection; dispatchEvent handles navigation keys itself and forwards the rest, and
 * paint copies the field's text back into text, cuts it to length, draws it with any selection
 * highlight and recomputes the cursor line. dibujarCursor draws that line only on alternate calls
 * and needs paint to have run first, since the cursor starts null. letterWidth comes from the
 * space glyph on the first paint, and caret maths from x positions divides by it.
 */
package art.library.vmsboard;

import art.library.utils.ArticImages;
import art.library.vmsboard.configuration.Shared;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

@JsonRootName("Board static text")
@JsonPropertyOrder({"Identifier","x", "y", "w", "h", "Length", 
	"Font name", "Alignment", "Foreground color", "Background color", "Text", 
	"General antialiasing", "Text antialiasing","Fractional metrics", "Image interpolation"
})
public class BoardStaticText extends BoardObject {
	
	@JsonProperty("x")
	public int x = 0;
	
	@JsonProperty("y")
	public int y = 0;
	
	@JsonProperty("w")
	public int w = 0;
	
	@JsonProperty("h")
	public int h = 0;

	// Maximum number of character cells; caret clamping, text cutting in paint, the edge grid and
	// alignment padding all use it.
	@JsonProperty("Length")
	public int length = 0;

	@JsonProperty("Font name")
	public String fontName = null;
	
	// Holds a SwingConstants value; setAlingment acts on CENTER, LEFT and RIGHT.
	@JsonProperty("Alingment")
	public int alignment = JTextField.LEFT;
	
	// Packed ARGB from Color.getRGB; dibujarTexto maps it onto the glyphs' yellow pixels, while
	// backgroundColor replaces their black ones.
	@JsonProperty("Foreground color")
	public int foregroundColor = 0;

	@JsonProperty("Background color")
	public int backgroundColor = 0;
	
	// Serialized copy of the text; getText, paint and dibujarTexto refresh it from textField.
	@JsonProperty("Text")
	public String text = "";
	
	@JsonIgnore
	public JTextField textField = new JTextField();

	// Width of one character cell in board units, taken from the space glyph on the first paint
	// and zero until then.
	@JsonIgnore
	public int letterWidth = 0;

	@JsonIgnore
	public int letterHeight = 0;
	
	// Set by dibujarCursor as 2/scale and added to the cursor x in paint for bitmap fonts.
	@JsonIgnore
	public float cursorThickness = 0;	

	// Anchor for shift and mouse selection; -1 until first set.
	@JsonIgnore
	private int selectionIndexStart = -1;

	// Flipped on every dibujarCursor call so the cursor is drawn every other time.
	@JsonIgnore
	private boolean cursorOn = false;
	
	
	/* *****************************************************************
	  *             constructor
	  * ****************************************************************/
	public BoardStaticText(){
		super();
	}

	@JsonCreator
	public BoardStaticText(@JsonProperty("Text") String text) {
		super();
		
		this.setText(text);
	}
	
	
	/* ***************************************************************************
	 *                   setSelected
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void setSelected(float x, float y, boolean b){
		// Nearest cell boundary: with this.x = 100, letterWidth = 10 and x = 125, 2.5 rounds to 3;
		// setCaretPosition clamps it, but the anchor keeps the unclamped value.
		int caretPosition = Math.round((x - this.x) / this.letterWidth);
		this.setCaretPosition(caretPosition);
		this.selectionIndexStart = caretPosition;
		
		super.setSelected(b);
	}

	/* ***************************************************************************
	 *                   getCaretPosition
	 * ***************************************************************************/
	@JsonIgnore
	public int getCaretPosition(){
		return this.textField.getCaretPosition();
	}
	
	/* ***************************************************************************
	 *                   setCaretPosition
	 * ***************************************************************************/
	@JsonIgnore
	public void setCaretPosition(int position){
		// Clamps to [0, min(text length, length)]: with text "AB" and length 8, position 5 becomes
		// 2.
		if (position < 0){
			position = 0;
		}
		if (position > this.textField.getText().length()){
			position = this.textField.getText().length();
		}
		if (position > this.length){
			position = this.length;
		}
		this.textField.setCaretPosition(position);
	}
	
	/* ***************************************************************************
	 *                   selectAll
	 * ***************************************************************************/
	@JsonIgnore
	public void selectAll(){
		this.textField.setSelectionStart(0);
		this.textField.setSelectionEnd(this.textField.getText().length());
	}

	/* ***************************************************************************
	 *                   select
	 * ***************************************************************************/
	@JsonIgnore
    public void select(float positionX){
		// Same rounding as setSelected; the selection spans anchor and current in either order,
		// and an equal value leaves the selection unchanged.
		int current = Math.round((positionX - this.x) / this.letterWidth);

		if (current > this.selectionIndexStart){
			this.textField.setSelectionStart(this.selectionIndexStart);
			this.textField.setSelectionEnd(current);
		}
		else if (current < this.selectionIndexStart){
			this.textField.setSelectionStart(current);
			this.textField.setSelectionEnd(this.selectionIndexStart);
		}
    }
	
	/* ***************************************************************************
	 *                   select
	 * ***************************************************************************/
	@JsonIgnore
    public void select(int positionStart, int positionEnd){
		// Ends are ordered so callers can pass anchor and caret in either order.
		int pos1 = Math.min(positionStart, positionEnd);
		int pos2 = Math.max(positionStart, positionEnd);

		this.textField.setSelectionStart(pos1);
		this.textField.setSelectionEnd(pos2);
    }
	
	/* ***************************************************************************
	 *                   deselectAll
	 * ***************************************************************************/
	@JsonIgnore
	public void deselectAll(){
		// Setting the selection ends moves the JTextField caret, so it is saved here and restored
		// afterwards.
		int position = this.textField.getCaretPosition();
		this.textField.setSelectionStart(0);
		this.textField.setSelectionEnd(0);
		this.textField.setCaretPosition(position);
	}
	
	
	/* ***************************************************************************
	 *                   setAlingment
	 * ***************************************************************************/
	@JsonIgnore
	public void setAlingment(int alingment){
		// Pads with leading spaces within length after trimming both ends: for "AB" and length 10,
		// CENTER adds (10-2)/2 = 4 spaces, RIGHT adds 8, LEFT adds none; text longer than length
		// gets no padding, and any other value only sets the field.
		this.alignment = alingment;

		int spaces;
		if (alingment == SwingConstants.CENTER){
			String text = this.textField.getText().trim();
			spaces = (this.length - text.length()) / 2;
			for (int i = 0; i < spaces; i++){
				text = " " + text;
			}
			this.textField.setText(text);
		}
		else if (alingment == SwingConstants.LEFT){
			this.textField.setText(this.textField.getText().trim());
		}
		else if (alingment == SwingConstants.RIGHT){
			String text = this.textField.getText().trim();
			spaces = this.length - text.length();
			for (int i = 0; i < spaces; i++){
				text = " " + text;
			}
			this.textField.setText(text);
		}
	}
	
	/* ***************************************************************************
	 *                   getText
	 * ***************************************************************************/
	@JsonIgnore
	public String getText() {
		// Keeps the serialized field in step with what the user has typed.
		this.text = this.textField.getText();
		return this.textField.getText();
	}

	/* ***************************************************************************
	 *                   setText
	 * ***************************************************************************/
	@JsonIgnore
	public void setText(String texto) {
		if (texto.length() > this.length) {
			this.text = texto.substring(0, this.length);
		}
		// textField receives the whole string; paint cuts it to length on its next run.
		this.textField.setText(texto);
		this.text = texto;
	}

	/* ***************************************************************************
	 *                   setForeground
	 * ***************************************************************************/
	@JsonIgnore
	public void setForeground(Color color) {
		// Stored as a packed ARGB int so it serializes as a number.
		this.foregroundColor = color.getRGB();
	}

	/* ***************************************************************************
	 *                   setBackground
	 * ***************************************************************************/
	@JsonIgnore
	public void setBackground(Color color) {
		this.backgroundColor = color.getRGB();
	}

	/* ***************************************************************************
	 *                   dispatchEvent
	 * ***************************************************************************/
	@JsonIgnore
	public void dispatchEvent(AWTEvent evt) {
		// Navigation keys are handled here and return without reaching textField; other key
		// presses are forwarded to it.
		if (evt.getID() == KeyEvent.KEY_PRESSED) {
			KeyEvent event = (KeyEvent) evt;
			
			if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
				this.deselectAll();
				return;
			}
			else if (event.getKeyCode() == KeyEvent.VK_SHIFT) {
				// Records the caret as the selection anchor; there is no return, so the Shift
				// press is still forwarded below.
				this.selectionIndexStart = this.textField.getCaretPosition();
			}
			else if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
				// Moves one cell, clamped by setCaretPosition; with Shift held the selection runs
				// from the anchor to the new caret.
				this.setCaretPosition(this.textField.getCaretPosition() + 1);
				if (event.isShiftDown()) {
					this.select(this.selectionIndexStart, this.getCaretPosition());
				}
				return;
			}
			else if (event.getKeyCode() == KeyEvent.VK_LEFT) {
				this.setCaretPosition(this.textField.getCaretPosition() - 1);
				if (event.isShiftDown()) {
					this.select(this.selectionIndexStart, this.getCaretPosition());
				}
				return;
			}
			else if (event.getKeyCode() == KeyEvent.VK_HOME) {
				if (event.isShiftDown()) {
					// Shift+Home selects from the start to the anchor without calling
					// setCaretPosition.
					this.select(0, this.selectionIndexStart);
				}
				else {
					this.setCaretPosition(0);
				}
				return;
			}
			else if (event.getKeyCode() == KeyEvent.VK_END) {
				if (event.isShiftDown()) {
					this.select(this.selectionIndexStart, this.textField.getText().length());
				}
				else {
					// Caret goes to length, which setCaretPosition clamps to the text length.
					this.setCaretPosition(this.length);
				}
				return;
			}
			
			this.textField.dispatchEvent(evt);
		}
		else if (evt.getID() == KeyEvent.KEY_RELEASED) {
			this.textField.dispatchEvent(evt);
		}
		else if (evt.getID() == KeyEvent.KEY_TYPED) {
			this.textField.dispatchEvent(evt);
		}
		else{
			// Every other event kind goes straight to textField.
			this.textField.dispatchEvent(evt);
		}
	}
	

	/* ***************************************************************************
	 *                   isSelected
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public boolean isSelected(double x, double y) {

		// A cell hidden by its macro can never be picked.
		if (!this.macroVisible){
			return false;
		}
		try {
			// Hit test uses the stored x, y, w, h rather than the drawn glyph widths.
			return (this.getBounds().contains(x, y));
		}
		catch (Exception e) {
		}
		return false;
	}
	
	/* ***************************************************************************
	 *                   isSelected
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public boolean isSelected(Rectangle2D rectangle) {

		if (!this.macroVisible){
			return false;
		}
		try {
			return (this.getBounds().intersects(rectangle));
		}
		catch (Exception e) {
		}
		return false;
	}

	/* ***************************************************************************
	 *                   paint
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public void paint(Graphics2D g2) {
		if (!this.macroVisible){
			return;
		}
		// Zero means not yet measured, so the space glyph is measured once and reused.
		if (this.letterWidth == 0) {
			BufferedImage imagen = this.getLetterImage(this.fontName, " ");
			this.letterWidth = imagen.getWidth();
			this.letterHeight = imagen.getHeight();
		}

		FontMetrics metrics = g2.getFontMetrics();

		// Hay que controlar que no se puedan escribir más caracteres que la
		// longitud del texto

		this.text = this.textField.getText();

		// Caret is saved because the text is replaced below; it is reapplied afterwards, clamped
		// to the new length.
		int caretPosition = this.textField.getCaretPosition();

		// With length 5, "HELLO!" becomes "HELLO".
		if (text.length() > this.length) {
			text = text.substring(0, this.length);
			this.textField.setText(text);
			this.setCaretPosition(caretPosition);
		}

		try {

			// Unknown font names fall back to drawString, which treats y as the baseline rather
			// than the top.
			if (Shared.configuration.existsFont(this.fontName)) {
				this.dibujarTexto(g2, this.x, this.y);
			}
			else {
				g2.drawString(this.textField.getText(), this.x, this.y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		/* Se dibuja el cursor */

		String partialText = this.textField.getText().substring(0, this.textField.getCaretPosition());
		// Cursor x follows the text before the caret: caret 3 with 8-wide glyphs gives this.x + 24
		// + cursorThickness, spanning y to y + h.
		if (Shared.configuration.existsFont(this.fontName)) {
			int textWidth = this.getStringWidth(partialText);
			this.cursor = new Line2D.Double(this.x + textWidth + this.cursorThickness, this.y, this.x + textWidth + this.cursorThickness, this.y + this.h);
			
		}
		else {
			// Fallback width comes from g2's current font metrics.
			int textWidth = metrics.stringWidth(partialText);
			this.cursor = new Line2D.Double(this.x + textWidth, this.y, this.x + textWidth, this.y + this.h);
		}
	}

	@Override
	@JsonIgnore
	public void paintEdge(Graphics2D g2, double zoom){
		if (!this.macroVisible){
			return;
		}
		// Strokes are divided by zoom so on-screen thickness stays 0.5 and 2 at any zoom; at zoom
		// 4 the grid stroke is 0.125 units.
		g2.setStroke(new BasicStroke(0.5f / (float) zoom, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		g2.setColor(Color.gray);
		// One gray box per character slot, then the blue outline of the full bounds.
		for (int i = 0; i < this.length; i++) {
			g2.draw(new Rectangle2D.Double(this.x + this.letterWidth * i, this.y, this.letterWidth, this.h));
		}

		g2.setStroke(new BasicStroke(2f / (float) zoom, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		g2.setColor(Color.blue);
		g2.draw(new Rectangle2D.Double(this.x, this.y, this.w, this.h));
	}
	/* ***************************************************************************
	 *                   dibujarTexto
	 * ***************************************************************************/
	@JsonIgnore
	private void dibujarTexto(Graphics2D g2, int x, int y) {
		
		if (!this.macroVisible){
			return;
		}
		// One glyph per character, laid left to right and advancing by each image width; a glyph
		// that fails is skipped with no advance.
		for (int i = 0; i < this.textField.getText().length(); i++) {
			try {
				BufferedImage image = ArticImages.cloneImage(this.getLetterImage(this.fontName, i));
				// Yellow glyph pixels become the foreground colour and black ones the background,
				// on the image returned by cloneImage.
				ArticImages.swapColors(Color.yellow, Color.black, new Color(this.foregroundColor), new Color(this.backgroundColor), image);
				
				g2.drawImage(image, x, y, null);
				x += image.getWidth();
			} catch (Exception e) {
			}
			;
		}

		int index1 = this.textField.getSelectionStart();
		int index2 = this.textField.getSelectionEnd();

		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
		g2.setColor(Color.blue);

		// Highlight assumes fixed-width cells: selection 2..5 with letterWidth 10 covers x+20 to
		// x+50; the composite is reset afterwards so later drawing on g2 is opaque.
		g2.fill(new Rectangle2D.Double(this.x + index1 * this.letterWidth, this.y, (index2 - index1)
				* this.letterWidth, this.h));

		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
		this.text = this.textField.getText();
	}


	/* ***************************************************************************
	 *                   getStringWidth
	 * ***************************************************************************/
	@JsonIgnore
	private int getStringWidth(String text) {
		// Sums glyph widths, using the '?' glyph for unknown letters; a failing letter adds
		// nothing.
		int x = 0;
		for (int i = 0; i < text.length(); i++)	{
			try {
				BufferedImage image = this.getLetterImage(this.fontName, text.substring(i, i + 1));
				x += image.getWidth();
			}
			catch (Exception e) {
			}
			;
		}

		return x;
	}
	
	// Line computed by paint and drawn by dibujarCursor; null until the first paint.
	private Line2D.Double cursor = null;
	/* ***************************************************************************
	 *                   dibujarCursor
	 * ***************************************************************************/
	@JsonIgnore
	public void dibujarCursor(Graphics2D g2, double scalex) {
		
		if (!this.macroVisible){
			return;
		}
		// Thickness is stored before the toggle so the next paint offsets the cursor by it.
		this.cursorThickness = 2f / (float) scalex;	
		
		// Draws on one call and nothing on the next, so repeated calls make the cursor blink;
		// stroke width is 4/scalex.
		if (!this.cursorOn) {
			this.cursorOn = true;
			g2.setColor(Color.RED);
			g2.setStroke(new BasicStroke(4f / (float) scalex, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));				
			g2.draw(this.cursor);
		}
		else {
			this.cursorOn = false;
		}
	}

	
	/* ***************************************************************************
	 *                   getBounds
	 * ***************************************************************************/
	@Override
	@JsonIgnore
	public Rectangle2D getBounds(){
		return new Rectangle2D.Double(this.x,this.y,this.w,this.h);
	}

	
	
	/* ***************************************************************************
	 *                   getLetterImage
	 * ***************************************************************************/
	@JsonIgnore
	private BufferedImage getLetterImage(String fontName, String letter){
		// Falls back to the '?' glyph; still null if that glyph is missing too.
		BufferedImage image = Shared.configuration.getLetter(fontName , letter);
		if (image == null){
			image = Shared.configuration.getLetter(fontName , "?");
		}
		return image;
	}

	@JsonIgnore
	private BufferedImage getLetterImage(String fontName, int position) {
		// position indexes the textField text.
		String letter = this.textField.getText().substring(position, position + 1);
		BufferedImage image = Shared.configuration.getLetter(fontName, letter);
		if (image == null) {
			image = Shared.configuration.getLetter(fontName, "?");
            // The unknown letter is replaced with '?' in the text so later paints find a glyph;
            // this.text was set from textField by paint before drawing, so positions line up.
            StringBuilder builder = new StringBuilder(this.text);
            builder.setCharAt(position, '?');
			this.setText(builder.toString());
		}
		return image;
	}

}
