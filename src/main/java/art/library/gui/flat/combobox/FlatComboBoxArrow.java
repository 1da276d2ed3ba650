/*
 * Replaces the basic combo box arrow with a themed FlatButton whose icons are small down-pointing
 * triangles drawn in code. The constructor runs revalidate, which builds the Look once from the
 * combobox.button.arrow entries of FlatGUI.lookDesign. BasicComboBoxUI later calls
 * createArrowButton, which hands that Look to a new FlatButton and calls createIcon once for each
 * button state with that state's colour. The Look therefore has to exist before the UI is
 * installed on a combo box.
 */
package art.library.gui.flat.combobox;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * The Class FlatComboBoxArrow.
 */
public class FlatComboBoxArrow extends BasicComboBoxUI {

	/** The look To view and edit. */
	public class Look {

		/** The Look Arrow. */
		public FlatButton.Look lookArrow;

		/** The Arrow Button. */
		private FlatButton arrowButton;
	}

	/** The look. To view and edit */
	private Look look;

	/**
	 * Instantiates a new flat combo box arrow.
	 *
	 * @param c the JComponent
	 */
	public FlatComboBoxArrow(JComponent c) {
		// Must run here, because createArrowButton reads look.lookArrow and would throw a
		// NullPointerException if the Look had not been built yet.
		revalidate();
	}

	/**
	 * Creates the arrow button.
	 *
	 * @return the arrow button as JButton to overwrite BasicComboUI
	 */
	protected JButton createArrowButton() {
		// A new button is made each time Swing asks for one, and the latest one is kept in the
		// Look, replacing any earlier reference.
		look.arrowButton = new FlatButton();
		look.arrowButton.setLook(look.lookArrow);
		look.arrowButton.setIcon(createIcon(look.lookArrow.colorIcon));
		look.arrowButton.setRolloverIcon(createIcon(look.lookArrow.colorIconRollover));
		look.arrowButton.setSelectedIcon(createIcon(look.lookArrow.colorIconSelected));
		// Pressed and selected share one colour, so a pressed arrow looks the same as a selected
		// one.
		look.arrowButton.setPressedIcon(createIcon(look.lookArrow.colorIconSelected));
		look.arrowButton.setDisabledIcon(createIcon(look.lookArrow.colorIconDisabled));
		return look.arrowButton;
	}

	/**
	 * Revalidate.
	 */
	public void revalidate() {
		// The Look is loaded only on the first call; later calls leave the existing values
		// untouched, including any edits made to lookArrow since.
		if (look == null) {
			look = new Look();
			// FlatButton.Look is an inner class, so it needs a FlatButton instance as its
			// enclosing object; this button is used for nothing else.
			look.lookArrow = (new FlatButton()).new Look();

			// Alignment
			look.lookArrow.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("combobox.button.arrow.horizontalTextPosition");
			look.lookArrow.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("combobox.button.arrow.verticalTextPosition");
			look.lookArrow.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("combobox.button.arrow.horizontalAlignment");
			look.lookArrow.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("combobox.button.arrow.verticalAlignment");

			// Font
			look.lookArrow.font = FlatGUI.lookDesign.getFont("combobox.button.arrow.font");
			look.lookArrow.fontSelected = FlatGUI.lookDesign.getFont("combobox.button.arrow.font.selected");

			// Scope
			look.lookArrow.opaque = FlatGUI.lookDesign.getBoolean("combobox.button.arrow.opaque");
			look.lookArrow.border = FlatGUI.lookDesign.getBoolean("combobox.button.arrow.border");
			look.lookArrow.focus = FlatGUI.lookDesign.getBoolean("combobox.button.arrow.focus");
			look.lookArrow.borderThickness = FlatGUI.lookDesign.getInteger("combobox.button.arrow.border.thickness");
			look.lookArrow.margin = FlatGUI.lookDesign.getInsets("combobox.button.arrow.margin");
			look.lookArrow.colorBackground = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.background");
			look.lookArrow.colorForeground = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.foreground");
			look.lookArrow.colorIcon = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.icon");

			// Rollover
			look.lookArrow.colorBackgroundRollover = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.rollover.background");
			look.lookArrow.colorForegroundRollover = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.rollover.foreground");
			look.lookArrow.colorIconRollover = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.rollover.icon");

			// Selected
			look.lookArrow.colorBackgroundSelected = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.selected.background");
			look.lookArrow.colorForegroundSelected = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.selected.foreground");
			look.lookArrow.colorIconSelected = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.selected.icon");

			// Disabled
			look.lookArrow.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.disabled.background");
			look.lookArrow.colorForegroundDisabled = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.disabled.foreground");
			look.lookArrow.colorIconDisabled = FlatGUI.lookDesign.getColor("combobox.button.arrow.color.disabled.icon");

			look.lookArrow.iconTextGap = FlatGUI.lookDesign.getInteger("combobox.button.arrow.icon.gap");
			look.lookArrow.translatex = FlatGUI.lookDesign.getInteger("combobox.button.arrow.selected.translate.x");
			look.lookArrow.translatey = FlatGUI.lookDesign.getInteger("combobox.button.arrow.selected.translate.y");

		}
	}

	/**
	 * Creates the icon.
	 *
	 * @param color the Color for the Icon
	 * @return the created ImageIcon
	 */
	protected ImageIcon createIcon(Color color) {
		// The icon is 13 by 7 pixels, and the ARGB image type leaves every pixel outside the
		// triangle transparent.
		int x = 13;
		int y = 7;
		BufferedImage bufferedImage = new BufferedImage(x, y, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = (Graphics2D) bufferedImage.getGraphics();
		g2.setColor(color);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		GeneralPath path = new GeneralPath();

		path.moveTo(0, 0);
		path.lineTo(x, 0);
		// With integer division x / 2 is 6, so the path runs (0,0), (13,0), (7,6), (6,6) and back
		// to the start: a downward triangle whose tip is two pixels wide, between x 6 and 7 on the
		// bottom row.
		path.lineTo(x / 2 + 1, y - 1);
		path.lineTo(x / 2, y - 1);
		path.lineTo(0, 0);

		g2.fill(path);
		// The icon wraps this image, so what was filled above is what the button shows in this
		// state.
		ImageIcon imageIcon = new ImageIcon(bufferedImage);
		// Disposing the Graphics only frees the drawing context; the pixels already drawn stay in
		// the image.
		g2.dispose();
		return imageIcon;
	}

}
