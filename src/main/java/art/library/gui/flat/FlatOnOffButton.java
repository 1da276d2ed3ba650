/*
 * Swing check box drawn as a flat on/off switch, with its colours, fonts and layout taken from the
 * FlatGUI look design. The look design is read once into a Look object when revalidate first runs.
 * The custom UI recolours the control on every paint, and rebuilds its switch icon and line border
 * only when the state colours change. Clicking swaps between the selected and deselected captions
 * and writes the new boolean into a bound field on another object.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * On-Off button with some eye candy support
 */
public class FlatOnOffButton extends JCheckBox {
	/**
	 * Alias of this, so the inner UI class can reach the button's model and setters.
	 */
	private JCheckBox checkbox = null;
	private Look look = null;

	/**
	 * Target of the bound field set by setField; both stay null until it is called.
	 */
	private Object object = null;
	private String fieldName = null;

	public FlatOnOffButton(String text) {
		setText(text);
		checkbox = this;
		// setUI goes through JComponent.setUI, which calls the overridden revalidate and so builds
		// look; the look lines below must stay after this call or look is null.
		setUI(new FlatCheckBoxUI());
		// With one caption both states show the same text, so only the switch icon shows the
		// state.
		look.selectedText = text;
		look.deselectedText = text;
		initialise();
	}

	public FlatOnOffButton(String selectedText, String deselectedText) {
		setText(deselectedText);
		checkbox = this;
		setUI(new FlatCheckBoxUI());
		look.selectedText = selectedText;
		look.deselectedText = deselectedText;
		initialise();
	}

	private void initialise() {
		// Runs after the model has toggled, so isSelected already holds the new state: e.g.
		// turning on shows selectedText and stores true.
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent actionEvent) {
				if(isSelected()) setText(look.selectedText); else setText(look.deselectedText);
				setValue(isSelected());
			}
		});
		// Cursors come from the look design: the scope cursor on hover and after release, the
		// action cursor while pressed, and the default cursor whenever the button is disabled.
		addMouseListener(new MouseAdapter() {
			public void mouseEntered (MouseEvent e) {
				if(!isEnabled()) {
					setCursor(null);
					return;
				}
				setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
			}
			public void mousePressed (MouseEvent e) {
				if(!isEnabled()) {
					setCursor(null);
					return;
				}
				setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
			}
			public void mouseReleased (MouseEvent e) {
				if(!isEnabled()) {
					setCursor(null);
					return;
				}
				setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
			}
		});
	}

	/**
	 * Binds the check box to a field; later clicks pass its name and the new value to
	 * FlatGUI.setValue on the given object.
	 */
	public void setField(Object object, String fieldName) {
		this.object = object;
		this.fieldName = fieldName;
	}

	/**
	 * A single & marks the mnemonic and is removed from the shown text. For "Sa&ve" the index is
	 * 2, the stripped text is "Save", charAt(2) is 'v', and the mnemonic becomes 'V'.
	 */
	public void setText(String text) {
		super.setText(text.replace("&", ""));
		int mnemonicIndex = text.indexOf("&");
		if(mnemonicIndex >= 0) {
			setMnemonic((int) Character.toUpperCase(text.replace("&", "").charAt(mnemonicIndex)));
		}
	}

	public Look getLook() {
		return look;
	}

	/**
	 * Builds look from the look design only on the first call; later calls reuse it, so changes
	 * made through getLook are kept and reapplied below.
	 */
	public void revalidate() {
		if(look == null) {
			look = new Look();
			look.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("checkbox.horizontalTextPosition");
			look.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("checkbox.verticalTextPosition");
			look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("checkbox.horizontalAlignment");
			look.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("checkbox.verticalAlignment");
			look.font = FlatGUI.lookDesign.getFont("checkbox.font");
			look.fontSelected = FlatGUI.lookDesign.getFont("checkbox.font.selected");
			look.opaque = FlatGUI.lookDesign.getBoolean("checkbox.opaque");
			look.border = FlatGUI.lookDesign.getBoolean("checkbox.border");
			look.focus = FlatGUI.lookDesign.getBoolean("checkbox.focus");
			look.borderThickness = FlatGUI.lookDesign.getInteger("checkbox.border.thickness");
			look.margin = FlatGUI.lookDesign.getInsets("checkbox.margin");
			look.colorBackground = FlatGUI.lookDesign.getColor("checkbox.color.background");
			look.colorForeground = FlatGUI.lookDesign.getColor("checkbox.color.foreground");
			look.colorBackgroundRollover = FlatGUI.lookDesign.getColor("checkbox.color.rollover.background");
			look.colorForegroundRollover = FlatGUI.lookDesign.getColor("checkbox.color.rollover.foreground");
			look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("checkbox.color.selected.background");
			look.colorForegroundSelected = FlatGUI.lookDesign.getColor("checkbox.color.selected.foreground");
			look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("checkbox.color.disabled.background");
			look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("checkbox.color.disabled.foreground");
			look.iconTextGap = FlatGUI.lookDesign.getInteger("checkbox.icon.gap");
			look.translatex = FlatGUI.lookDesign.getInteger("checkbox.selected.translate.x");
			look.translatey = FlatGUI.lookDesign.getInteger("checkbox.selected.translate.y");
			look.fontOn = FlatGUI.lookDesign.getFont("onoff.font.on");
			look.fontOff  = FlatGUI.lookDesign.getFont("onoff.font.off");
			look.textOn = FlatGUI.lookDesign.getString("onoff.text.on");
			look.textOff = FlatGUI.lookDesign.getString("onoff.text.off");
		}
		// set look style - changeable
		setHorizontalTextPosition(look.horizontalTextPosition);
		setVerticalTextPosition(look.verticalTextPosition);
		setHorizontalAlignment(look.horizontalAlignment);
		setVerticalAlignment(look.verticalAlignment);
		setOpaque(look.opaque);
		setBorderPainted(look.border);
		setFocusable(look.focus);
		setMargin(look.margin);
		setIconTextGap(look.iconTextGap);
		super.revalidate();
	}

	/**
	 * Look settings shared by the button and its UI; public fields let callers restyle the control
	 * through getLook before calling revalidate.
	 */
	public class Look {
		public int horizontalTextPosition;
		public int verticalTextPosition;
		public int horizontalAlignment;
		public int verticalAlignment;
		public Font font;
		public Font fontSelected;
		public boolean opaque;
		public boolean border;
		public boolean focus;
		public int borderThickness;
		public Insets margin;
		public Color colorBackground;
		public Color colorForeground;
		public Color colorBackgroundRollover;
		public Color colorForegroundRollover;
		public Color colorBackgroundSelected;
		public Color colorForegroundSelected;
		public Color colorBackgroundDisabled;
		public Color colorForegroundDisabled;
		public int iconTextGap;
		public int translatex;
		public int translatey;
		public Font fontOn;
		public Font fontOff;
		public String textOn;
		public String textOff;
		/**
		 * Captions swapped in by the action listener; private but still set by the enclosing
		 * class's constructors.
		 */
		private String selectedText;
		private String deselectedText;
	}

	//////////////////////////////////////////////////
	// B E G I N   F L A T    U I   D E F I N I T I O N
	private class FlatCheckBoxUI extends BasicCheckBoxUI {
		private int tx = 1;
		private int ty = 1;

		/**
		 * Refreshes border and icon first, then picks the colours for the disabled, rollover or
		 * plain state before the basic check box UI paints the text and icon with them.
		 */
		public void paint(Graphics g, JComponent component) {
			paintBorder();
			paintIcon();
			// The cursor is set again on every paint, using the pressed or rollover cursor from
			// the look design.
			if(getModel().isPressed()) {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
			} else {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
			}
			try {
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				setFont(look.font);
				if(!checkbox.getModel().isEnabled()) {
					checkbox.setBackground(look.colorBackgroundDisabled);
					checkbox.setForeground(look.colorForegroundDisabled);
				} else if(checkbox.getModel().isRollover()) {
					checkbox.setBackground(look.colorBackgroundRollover);
					checkbox.setForeground(look.colorForegroundRollover);
				} else {
					checkbox.setBackground(look.colorBackground);
					checkbox.setForeground(look.colorForeground);
				}
			} catch(Exception e) {}
			super.paint(g, component);
		}

		/**
		 * Only switches font and colours to the selected ones; nothing is drawn here.
		 */
		public void paintButtonPressed(Graphics g, AbstractButton b) {
			setFont(look.fontSelected);
			checkbox.setBackground(look.colorBackgroundSelected);
			checkbox.setForeground(look.colorForegroundSelected);
		}

		protected void paintFocus(Graphics g, Rectangle textRect, Dimension size) {
			try {
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				g2.setColor(getForeground());
				// A 1-pixel dash with 1-pixel gaps, drawn 2 pixels wider than the text on each
				// side.
				BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f, new float[]{1.0f, 1.0f}, 0.0f);
				g2.setStroke(dashed);
				g2.draw(new Rectangle2D.Double(textRect.getX() - 2, textRect.getY(), textRect.getWidth() + 4, textRect.getHeight()));
			} catch(Exception e) {}
		}

		// move depressed checkbox text
		protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
			// The offset is undone after drawing so later painting on the same Graphics is not
			// shifted; with translatex 1 and translatey 1 the pressed text moves one pixel right
			// and down.
			if(checkbox.getModel().isPressed()) {
				g.translate(look.translatex, look.translatey);
				super.paintText(g, c, textRect, text);
				g.translate(-look.translatex, -look.translatey);
			} else {
				super.paintText(g, c, textRect, text);
			}
		}

		/**
		 * Paints the image used as icon in this FlatOnOffButton so it can be drawn using some eye candy.
		 */
		private Color iconBackground = null;
		/**
		 * Colours and selection used for the current icon; they are compared on each paint so the
		 * image is rebuilt only when one changes.
		 */
		private Color iconForeground = null;
		private boolean selected = false;

		private void paintIcon() {
			Color background = look.colorBackground;
			Color foreground = look.colorForeground;
			// Disabled wins over rollover, and rollover wins over selected, so a selected button
			// under the mouse uses the rollover colours.
			if(!checkbox.getModel().isEnabled()) {
				background = look.colorBackgroundDisabled;
				foreground = look.colorForegroundDisabled;
			} else if(checkbox.getModel().isRollover()) {
				background = look.colorBackgroundRollover;
				foreground = look.colorForegroundRollover;
			} else if(checkbox.getModel().isSelected()) {
				background = look.colorBackgroundSelected;
				foreground = look.colorForegroundSelected;
			}
			// Colours are compared by reference, so a different Color object with equal values
			// still rebuilds the image.
			if(iconBackground == background && iconForeground == foreground && selected == checkbox.getModel().isSelected()) return;
			iconBackground = background;
			iconForeground = foreground;
			selected = checkbox.getModel().isSelected();
			// A 42 by 18 switch with an outline. When on, a 16-pixel knob fills the left end and
			// textOn starts at x 19. When off, the knob sits at x 26 on the right and textOff
			// starts at x 4. The text baseline is worked out for the 18-pixel height.
			BufferedImage image = new BufferedImage(42, 18, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = (Graphics2D) image.getGraphics();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			g2.setBackground(background);
			g2.clearRect(0, 0, image.getWidth(), image.getHeight());
			g2.setColor(foreground);
			g2.draw(new Rectangle2D.Double(0,0,image.getWidth()-1,image.getHeight()-1));
			if(checkbox.getModel().isSelected()) {
				g2.fill(new Rectangle2D.Double(0, 0, 16, image.getHeight() - 1));
				g2.setFont(look.fontOn);
				g2.drawString(look.textOn, 19.0f, FlatGUI.getBaselineText(g2.getFontMetrics(), 18));
			} else {
				g2.fill(new Rectangle2D.Double(image.getWidth() - 16, 0, 16, image.getHeight() - 1));
				g2.setFont(look.fontOff);
				g2.drawString(look.textOff, 4.0f, FlatGUI.getBaselineText(g2.getFontMetrics(), 18));
			}
			checkbox.setIcon(new ImageIcon(image));
		}

		/**
		 * Paints a border around the control so it can be drawn using some look.
		 */
		private boolean border = false;
		/**
		 * Last border colour and border setting applied; border starts false, so no border is set
		 * while look.border stays false.
		 */
		private Color colorBorder = null;

		private void paintBorder() {
			// Same state order as the icon, but only the foreground colour is needed for the line.
			Color colorBorder = look.colorForeground;
			if(!checkbox.getModel().isEnabled()) {
				colorBorder = look.colorForegroundDisabled;
			} else if(checkbox.getModel().isRollover()) {
				colorBorder = look.colorForegroundRollover;
			} else if(checkbox.getModel().isSelected()) {
				colorBorder = look.colorForegroundSelected;
			}
			// Nothing to do when the border is off and was already off, or when it is on and the
			// colour is unchanged.
			if(!look.border && !border) return;
			if(look.border && this.colorBorder == colorBorder) return;
			this.colorBorder = colorBorder;
			this.border = look.border;
			if(!look.border) {
				// Turning the border off keeps the margin as an empty border, so the content does
				// not shift.
				setBorder(new EmptyBorder(look.margin));
			} else {
				// A line of borderThickness in the state colour around the margin insets.
				setBorder(new CompoundBorder(new LineBorder(colorBorder, look.borderThickness), new EmptyBorder(look.margin)));
			}
		}
	}
	// E N D   F L A T   U I   D E F I N I T I O N
	//////////////////////////////////////////////////

	private void setValue(boolean value) {
		// Stores the new state as a Boolean under fieldName on object. Exceptions from the write,
		// including those when no field has been bound, are caught and ignored, so the click still
		// completes.
		try {
			FlatGUI.setValue(fieldName, new Boolean(value), object);
		} catch(Exception e) {}
	}
}
