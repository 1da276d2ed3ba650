package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

// basic button

public class FlatButton3 extends JButton {

	private JButton button = null;
	private Look look = null;

	public FlatButton3 (String text) {
		super(text);
		button = this;
		// Swing calls revalidate() from inside setUI(), so this call builds the default Look. A
		// Look made during super(...) is lost when the field initialisers run after it. So this
		// must come before initialise() and before any setIcon(String) or setIcon(URL) call, since
		// those read look.
		this.setUI(new FlatButtonUI());
		initialise();
	}

	public FlatButton3() {
		button = this;
		this.setUI(new FlatButtonUI());
		initialise();
	}

	private void initialise() {

		addMouseListener(new MouseAdapter() {
			public void mouseEntered (MouseEvent e) {

				// A null cursor makes the button use its parent's cursor.
				if (!FlatButton3.this.isEnabled())
					FlatButton3.this.setCursor(null);
				else
					FlatButton3.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
			}


			public void mousePressed (MouseEvent  e) {

				if (!FlatButton3.this.isEnabled())
					FlatButton3.this.setCursor(null);
				else
					FlatButton3.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
			}


			public void mouseReleased (MouseEvent e) {

				if (!FlatButton3.this.isEnabled())
					FlatButton3.this.setCursor(null);
				else
					FlatButton3.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
			}
		});
	}

	public Look getLook() {

		return look;
	}

	/**
	 * Passing null makes the next revalidate reload the defaults from lookDesign.
	 */
	public void setLook (Look look) {

		this.look = look;
		this.revalidate();
	}

	// methods for tool tips

	@Override
	public JToolTip createToolTip() {

		// Tool tips on this button use FlatToolTip.
		return new FlatToolTip();
	}

	// for use in setting declared button width
	public int getStringWidth() {
		// Any exception stops the sum where it is and returns the part built so far. With no icon,
		// getIcon() fails, so the result is text plus margins, without the gap. Example: text 60,
		// margins 8 and 8, icon 22, gap 4 gives 102.
		int width = 0;

		try {

			FontMetrics fontMetrics = this.getFontMetrics(look.font);
			int stringWidth = fontMetrics.stringWidth(this.getText());
			width += stringWidth;
			width += look.margin.left;
			width += look.margin.right;
			width += this.getIcon().getIconWidth();
			if (stringWidth > 0)
				width += look.iconTextGap;

		} catch (Exception e) {}

		return width; // string + margins + icon + gap; exclude 'border'

	}


	/**
	 * Swing runs this often, for example after setText or setFont. Every call copies the Look into
	 * the Swing properties below, so a direct setMargin, setOpaque or similar call lasts only
	 * until the next revalidate. Defaults are loaded only while look is null.
	 */
	@Override
	public void revalidate() {

		if (look == null) {

			look = new Look();

			look.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("button.horizontalTextPosition");
			look.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("button.verticalTextPosition");
			look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("button.horizontalAlignment");
			look.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("button.verticalAlignment");

			look.font = FlatGUI.lookDesign.getFont("button.font");
			look.fontSelected = FlatGUI.lookDesign.getFont("button.font.selected");


			look.opaque = FlatGUI.lookDesign.getBoolean("button.opaque");
			look.opaqueSelected = FlatGUI.lookDesign.getBoolean("button.opaque.selected");
			look.opaqueRollover = FlatGUI.lookDesign.getBoolean("button.opaque.rollover");

			look.border = FlatGUI.lookDesign.getBoolean("button.border");
			look.borderRollover = FlatGUI.lookDesign.getBoolean("button.border.rollover");
			look.borderSelected = FlatGUI.lookDesign.getBoolean("button.border.selected");
			look.focus = FlatGUI.lookDesign.getBoolean("button.focus");

			look.borderThickness = FlatGUI.lookDesign.getInteger("button.border.thickness");

			look.margin = FlatGUI.lookDesign.getInsets("button.margin");


			look.colorBackground = FlatGUI.lookDesign.getColor("button.color.background");
			look.colorForeground = FlatGUI.lookDesign.getColor("button.color.foreground");
			look.colorIcon = FlatGUI.lookDesign.getColor("button.color.icon");

			look.colorBackgroundRollover = FlatGUI.lookDesign.getColor("button.color.rollover.background");
			look.colorForegroundRollover = FlatGUI.lookDesign.getColor("button.color.rollover.foreground");
			look.colorIconRollover = FlatGUI.lookDesign.getColor("button.color.rollover.icon");

			look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("button.color.selected.background");
			look.colorForegroundSelected = FlatGUI.lookDesign.getColor("button.color.selected.foreground");
			look.colorIconSelected = FlatGUI.lookDesign.getColor("button.color.selected.icon");

			look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("button.color.disabled.background");
			look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("button.color.disabled.foreground");
			look.colorIconDisabled = FlatGUI.lookDesign.getColor("button.color.disabled.icon");

			look.iconTextGap = FlatGUI.lookDesign.getInteger("button.icon.gap");
			look.translatex = FlatGUI.lookDesign.getInteger("button.selected.translate.x");
			look.translatey = FlatGUI.lookDesign.getInteger("button.selected.translate.y");

		}

		this.setHorizontalTextPosition(look.horizontalTextPosition);
		this.setVerticalTextPosition(look.verticalTextPosition);
		this.setHorizontalAlignment(look.horizontalAlignment);
		this.setVerticalAlignment(look.verticalAlignment);
		this.setOpaque(look.opaque);
		// The border is enabled if any state may show it; paintBorder picks the flag that applies
		// to each state.
		this.setBorderPainted(look.border | look.borderRollover | look.borderSelected);
		this.setFocusable(look.focus);

		this.setMargin(look.margin);
		this.setIconTextGap(look.iconTextGap);
		// The empty border makes look.margin the only inset. The visible border is drawn by
		// paintBorder inside that space and does not widen it.
		this.setBorder(new EmptyBorder(look.margin));

		super.revalidate();
	}



	// icon changed to fit look

	public void setIcon(String filenameIcon) {

		// create default icon / rollover icon

		// must declare icons override paintIcon() at JButton
		// not visible at all paints otherwise

		// icons must be of a standard width=22, height=22
		// icons line colour must be 'black' to allow substituion

		try {

			// look must already exist. If loading fails, any icons set before the failure stay in
			// place and the error is swallowed. The pressed icon uses the selected colour.
			this.setIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIcon, 15, filenameIcon)));
			this.setRolloverIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconRollover, 15, filenameIcon)));
			this.setSelectedIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconSelected, 15, filenameIcon)));
			this.setPressedIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconSelected, 15, filenameIcon)));
			this.setDisabledIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconDisabled, 15, filenameIcon)));

		} catch (Exception e) {}
	}

	// as above

	public void setIcon(URL filenameIcon) {

		// create default icon / rollover icon

		// must declare button icons override paintIcon() at JButton
		// not visible at all

		try {
			// Same rules as the String overload.
			this.setIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIcon, 15, filenameIcon)));
			this.setRolloverIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconRollover, 15, filenameIcon)));
			this.setSelectedIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconSelected, 15, filenameIcon)));
			this.setPressedIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconSelected, 15, filenameIcon)));
			this.setDisabledIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconDisabled, 15, filenameIcon)));

		} catch (Exception e) {}
	}

	/**
	 * Fields are mutable. Changes to Swing-backed fields apply on the next revalidate; colours and
	 * fonts apply on the next paint.
	 */
	public class Look {

		// alignment

		public int horizontalTextPosition;
		public int verticalTextPosition;
		public int horizontalAlignment;
		public int verticalAlignment;

		// style

		public Font font;
		public Font fontSelected;

		public boolean opaque;
		public boolean opaqueRollover;
		public boolean opaqueSelected;

		public boolean border;
		public boolean borderRollover;
		public boolean borderSelected;

		public boolean focus;
		public int borderThickness;

		// distance from label to button boundary

		public Insets margin;

		// if opaque true - opaque color

		public Color colorBackground;
		public Color colorForeground;
		public Color colorIcon;

		// if opaque true - opaque color

		public Color colorBackgroundRollover;
		public Color colorForegroundRollover;
		public Color colorIconRollover;

		// if opaque true - opaque color

		public Color colorBackgroundSelected;
		public Color colorForegroundSelected;
		public Color colorIconSelected;

		public Color colorBackgroundDisabled;
		public Color colorForegroundDisabled;
		public Color colorIconDisabled;

		public int  iconTextGap;
		public int translatex;
		public int translatey;

		public boolean tresd = false;
	}

	// button look and feel

	private class FlatButtonUI extends BasicButtonUI {

		private int tx = 1;
		private int ty = 1;

		@Override
		public void paint(Graphics g, JComponent c) {

			Graphics2D g2 = (Graphics2D) g;

			// look.opaque handled by button itself

			if (look.opaque == false)
			{
				if (FlatButton3.this.getModel().isPressed() & look.opaqueSelected)
				{
					g2.setBackground(look.colorBackgroundSelected);
					g2.clearRect(0, 0, FlatButton3.this.getWidth(), FlatButton3.this.getHeight());
				}
				// This runs after the pressed fill, so the rollover colour wins when both states
				// hold.
				if (FlatButton3.this.getModel().isRollover() & look.opaqueRollover)
				{
					g2.setBackground(look.colorBackgroundRollover);
					g2.clearRect(0, 0, FlatButton3.this.getWidth(), FlatButton3.this.getHeight());
				}
			}

			// This runs on every repaint, so it replaces whatever cursor the mouse listener chose.
			if (FlatButton3.this.getModel().isPressed())
				FlatButton3.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
			else
				FlatButton3.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));

		   try {

			   g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			   g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			   g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

			   // Font and colours must be set before super.paint so the basic UI draws with them.
			   FlatButton3.this.setFont(look.font);

			   if (!button.getModel().isEnabled()) {
				   button.setBackground(look.colorBackgroundDisabled);
				   button.setForeground(look.colorForegroundDisabled);
			   } else {
				   if (button.getModel().isRollover()) {
					   button.setBackground(look.colorBackgroundRollover);
					   button.setForeground(look.colorForegroundRollover);
				   } else {
					   button.setBackground(look.colorBackground);
					   button.setForeground(look.colorForeground);
				   }
			   }
		   } catch (Exception e) {}

		   // BasicButtonUI.paint calls paintButtonPressed when the model is armed and pressed, and
		   // that swaps in the selected font and colours. Border and 3D edges are drawn after this
		   // so they sit on top of the icon and text.
		   super.paint(g, c);

		   paintBorder((Graphics2D) g);

		   // This draws a raised bevel when not pressed and a sunken one when pressed. revalidate
		   // never sets tresd, so it is off unless a caller sets it.
		   if (look.tresd) {

			   g2.setStroke(new BasicStroke(1f));

			   if (!button.getModel().isPressed())
			   {
				   g2.setColor(FlatButton3.this.getBackground().brighter());
				   g2.draw(new Line2D.Double(0, 0, FlatButton3.this.getWidth(), 0));
				   g2.draw(new Line2D.Double(0, 0, 0, FlatButton3.this.getHeight()));
				   g2.setColor(FlatButton3.this.getBackground().darker());
				   // Bottom and right lines sit at height-1 and width-1 so they stay inside the
				   // bounds.
				   g2.draw(new Line2D.Double(1, FlatButton3.this.getHeight()-1, FlatButton3.this.getWidth(), FlatButton3.this.getHeight()-1));
				   g2.setColor(FlatButton3.this.getBackground());
				   g2.draw(new Line2D.Double(FlatButton3.this.getWidth()-1, 1, FlatButton3.this.getWidth()-1, FlatButton3.this.getHeight()-1));
			   }
			   else
			   {
				   g2.setColor(FlatButton3.this.getBackground().darker());
				   g2.draw(new Line2D.Double(0, 0, FlatButton3.this.getWidth(), 0));
				   g2.draw(new Line2D.Double(0, 0, 0, FlatButton3.this.getHeight()));
				   g2.setColor(FlatButton3.this.getBackground().brighter());
				   g2.draw(new Line2D.Double(1, FlatButton3.this.getHeight()-1, FlatButton3.this.getWidth(), FlatButton3.this.getHeight()-1));
				   g2.draw(new Line2D.Double(FlatButton3.this.getWidth()-1, 1, FlatButton3.this.getWidth()-1, FlatButton3.this.getHeight()-1));
			   }
		   }
		}

		// paint - selected style
		// changes font and colours

		@Override
		public void paintButtonPressed(Graphics g, AbstractButton b) {

			FlatButton3.this.setFont(look.fontSelected);
			button.setBackground(look.colorBackgroundSelected);
			button.setForeground(look.colorForegroundSelected);
		}

		// paint focus

		@Override
		protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {

			try {

				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

				g2.setColor(FlatButton3.this.getForeground());

				// dashes: LineWidth, Pattern, Phase

				float dash[] = {1.0f, 1.0f};
				// Dash pattern of 1 on, 1 off gives a dotted line one pixel wide.
				BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f, dash, 0.0f);

				g2.setStroke(dashed);

				// reduced by 2 just for look

				g2.draw(new Rectangle2D.Float(2 + look.borderThickness, 2 + look.borderThickness,
						button.getWidth() - 4 - look.borderThickness * 2,
						button.getHeight() - 4 - look.borderThickness * 2));

			} catch (Exception e) {}
		}

		@Override
		protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {

			if (button.getModel().isPressed()) {
				// The Graphics is shared with the later text, focus and border painting, so the
				// translation is undone right after the icon.
				g.translate(look.translatex, look.translatey); // selected = translate
				super.paintIcon(g, c, iconRect);
				g.translate(-look.translatex, -look.translatey);
			} else {
				super.paintIcon(g, c, iconRect);
			}
		}

		@Override
		protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {

			Graphics2D g2 = (Graphics2D) g;

			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

			if (!button.getModel().isEnabled()) {

				g2.setColor(look.colorForegroundDisabled);

			} else {

				if (button.getModel().isRollover()) {

					g2.setColor(look.colorForegroundRollover);

				} else {

					g2.setColor(look.colorForeground);
				}
			}

			// The pressed colour overrides the state colour. The text moves by the same offset as
			// the icon, so the two shift together.
			if (button.getModel().isPressed()) {

				g2.setColor(look.colorForegroundSelected);
				// indexOf returns -1 when the mnemonic is not in the text, and then nothing is
				// underlined.
				BasicGraphicsUtils.drawStringUnderlineCharAt(g2, text, text.indexOf(button.getMnemonic()), textRect.x + look.translatex, textRect.y + g2.getFontMetrics().getAscent() + look.translatey);

			} else {

				BasicGraphicsUtils.drawStringUnderlineCharAt(g2, text, text.indexOf(button.getMnemonic()), textRect.x, textRect.y + g2.getFontMetrics().getAscent());
			}
		}

		// paint border

		private void paintBorder( Graphics2D g2)
		{
			// paint - selected style
			//    changes - colour + border

			boolean paintBorder = false;

			// The foreground colour applies when none of the branches below sets another. The
			// selected state tests the plain border flag but uses the rollover colour.
			g2.setColor(look.colorForeground);

			if (!FlatButton3.this.getModel().isEnabled()) {
				paintBorder = look.border;
				g2.setColor(look.colorForegroundDisabled);
			} else {
				if (FlatButton3.this.getModel().isRollover()) {
					paintBorder = look.borderRollover;
					g2.setColor(look.colorForegroundRollover);
				} else {
					if (FlatButton3.this.getModel().isSelected()) {
						paintBorder = look.border;
						g2.setColor(look.colorForegroundRollover);
					} else {
						paintBorder = look.border;
					}
				}
			}

			if (paintBorder) {
				// The stroke is centred on the path, so with thickness 3 about 1.5 pixels fall
				// outside the top and left edges and are clipped.
				g2.setStroke(new BasicStroke(look.borderThickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
				// Width-1 and height-1 keep the right and bottom edges inside the component.
				g2.draw(new Rectangle2D.Double(0, 0, FlatButton3.this.getWidth()-1, FlatButton3.this.getHeight()-1));
			}

		}

	}

}
