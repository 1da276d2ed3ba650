/*
 * Swing check box that draws itself as a flat radio button. An inner BasicCheckBoxUI subclass
 * paints a generated circle icon, a border and state colours taken from a Look record. The outer
 * class swaps between a selected and a deselected label and writes the selection to a bound object
 * field on each toggle. The Look is filled once from FlatGUI.lookDesign in the overridden
 * revalidate, which setUI triggers, so every constructor must install the UI before touching look.
 * The UI caches the last icon and border colours and rebuilds them only when the enabled, rollover
 * or selected state picks different colours.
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
import java.awt.geom.Ellipse2D;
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

public class FlatRadioButton extends JCheckBox
{
/**
 * Built lazily by revalidate and shared with the UI delegate. Field initializers run after the
 * JCheckBox constructor, so a Look created while the superclass installed its default UI is reset
 * to null here and rebuilt by the setUI call in each constructor.
 */
private Look look = null;
	/**
	 * Target object and field name that setValue writes the selection to; both stay null until
	 * setField is called.
	 */
	private Object object = null;
	private String fieldName = null;
	
	public FlatRadioButton()
	{
		setText("");
		// JComponent.setUI ends by calling revalidate, which this class overrides to create look,
		// so look is non-null on the next line; swapping these two steps would throw a
		// NullPointerException.
		super.setUI(new FlatCheckBoxUI());
		look.selectedText = "";
		look.deselectedText = "";
		initialise();
	}
	
	public FlatRadioButton(String text)
	{
		setText(text);
		super.setUI(new FlatCheckBoxUI());
		look.selectedText = text;
		look.deselectedText = text;
		initialise();
	}
	
	public FlatRadioButton(String selectedText, String deselectedText)
	{
		// A new button is not selected, so it starts with deselectedText; the action listener
		// switches between the two labels on every toggle.
		setText(deselectedText);
		super.setUI(new FlatCheckBoxUI());
		look.selectedText = selectedText;
		look.deselectedText = deselectedText;
		initialise();
	}
	
	private void initialise()
	{
		// Runs after each toggle: it picks the label for the new state, then writes the state to
		// the bound field even if relabelling failed, since setValue sits outside the try.
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				try
				{
					if (FlatRadioButton.this.isSelected())
					{
						FlatRadioButton.this.setText(look.selectedText);
					}
					else
					{
						FlatRadioButton.this.setText(look.deselectedText);
					}
					
				}
				catch (Exception exception)
				{
				}
				FlatRadioButton.this.setValue(FlatRadioButton.this.isSelected());
			}
		});
		
		// Mouse adapter
		super.addMouseListener(new MouseAdapter()
		{
			// A disabled button clears its cursor so the parent's cursor shows; otherwise entering
			// and releasing use the scope cursor and pressing uses the action cursor. paint also
			// sets a cursor on every repaint, so whichever runs last decides what is shown.
			public void mouseEntered(MouseEvent e)
			{
				if (!FlatRadioButton.this.isEnabled())
				{
					FlatRadioButton.this.setCursor(null);
				}
				else
				{
					FlatRadioButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
				}
			}
			
			public void mousePressed(MouseEvent e)
			{
				if (!FlatRadioButton.this.isEnabled())
				{
					FlatRadioButton.this.setCursor(null);
				}
				else
				{
					FlatRadioButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
				}
			}
			
			public void mouseReleased(MouseEvent e)
			{
				if (!FlatRadioButton.this.isEnabled())
				{
					FlatRadioButton.this.setCursor(null);
				}
				else
				{
					FlatRadioButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
				}
			}
		});
	}
	
	/**
	 * Binds the object and field that receive each later toggle; the field is not read, so the
	 * initial selection must be set separately.
	 */
	public void setField(Object object, String fieldName)
	{
		this.object = object;
		this.fieldName = fieldName;
	}
	
	/**
	 * Strips every '&' from the label and uses the character that followed the first one as the
	 * mnemonic, upper-cased: "Sa&ve" shows "Save" and gets mnemonic 'V'. text must be non-null, as
	 * replace is called on it.
	 */
	@Override
	public void setText(String text)
	{
		super.setText(text.replace("&", ""));
		
		// The index of the first '&' in the raw text equals the index of the following character
		// in the stripped text, because no '&' comes before it.
		int mnemonicIndex = text.indexOf("&");
		if (mnemonicIndex >= 0)
		{
			super.setMnemonic((int) Character.toUpperCase(text.replace("&", "").charAt(mnemonicIndex)));
		}

	}
	
	/**
	 * Information class for the button look.
	 */
	public class Look
	{
		/**
		 * Layout settings that only revalidate applies to the button; changing them through
		 * getLook needs a revalidate call to take effect.
		 */
		public int horizontalTextPosition;
		public int verticalTextPosition;
		public int horizontalAlignment;
		public int verticalAlignment;
		
		/**
		 * font is set on every paint; fontSelected is set only by paintButtonPressed.
		 */
		public Font font;
		public Font fontSelected;
		
		public boolean opaque;
		/**
		 * border chooses, in paintBorder, between a line border around the margin and the margin
		 * alone; borderThickness is the line width in pixels.
		 */
		public boolean border;
		public boolean focus;		
		public int borderThickness;
		public Insets margin;
		
		public Color colorBackground;
		public Color colorForeground;
		/**
		 * colorIcon outlines the circle only when the button is enabled, not hovered and not
		 * selected; the other states use their own foreground colours.
		 */
		public Color colorIcon;
		
		public Color colorBackgroundRollover;
		public Color colorForegroundRollover;
		
		public Color colorBackgroundSelected;
		public Color colorForegroundSelected;
		
		public Color colorBackgroundDisabled;
		public Color colorForegroundDisabled;
		
		public int iconTextGap;
		
		/**
		 * Pixel offset applied to the label while the button is pressed; see paintText.
		 */
		public int translatex;
		public int translatey;
		
		// Text for radio button
		private String selectedText;
		private String deselectedText;
	}
	
	/**
	 * Before each standard check-box paint, refreshes the icon, border, cursor, font and colours
	 * from look, reading state from the enclosing button's model rather than from the c argument.
	 */
	private class FlatCheckBoxUI extends BasicCheckBoxUI
	{
		private int tx = 1;
		private int ty = 1;
	
		public void paint(Graphics g, JComponent c)
		{
			// Border and icon are updated first so that the superclass paint lays out and draws
			// the current ones.
			paintBorder();
			paintIcon();
			
			if (FlatRadioButton.this.getModel().isPressed())
			{
				FlatRadioButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
			}
			else
			{
				FlatRadioButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
			}
			
			try
			{
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				FlatRadioButton.this.setFont(look.font);
				

				// Priority is disabled, then rollover, then normal; unlike the icon, the label
				// colours ignore the selected state.
				if (!FlatRadioButton.this.getModel().isEnabled())
				{
					FlatRadioButton.this.setBackground(look.colorBackgroundDisabled);
					FlatRadioButton.this.setForeground(look.colorForegroundDisabled);
				}
				else if (FlatRadioButton.this.getModel().isRollover())
				{
					FlatRadioButton.this.setBackground(look.colorBackgroundRollover);
					FlatRadioButton.this.setForeground(look.colorForegroundRollover);
				}
				else
				{
					FlatRadioButton.this.setBackground(look.colorBackground);
					FlatRadioButton.this.setForeground(look.colorForeground);
				}
			}
			catch (Exception exception)
			{
			}
			
			super.paint(g, c);
		}
		
		public void paintButtonPressed(Graphics g, AbstractButton b)
		{
			// Switches the button to the selected font and colours; the next paint call resets the
			// font and colours from look.
			FlatRadioButton.this.setFont(look.fontSelected);
			FlatRadioButton.this.setBackground(look.colorBackgroundSelected);
			FlatRadioButton.this.setForeground(look.colorForegroundSelected);
		}
		
		/**
		 * Draws a dotted 1-pixel rectangle (dash and gap both 1 unit) around the label, widened by
		 * 2 pixels on each side: a text rectangle at x=10 with width 40 gives x=8 and width 44.
		 */
		protected void paintFocus(Graphics g, Rectangle textRect, Dimension size)
		{
			try
			{
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				g2.setColor(FlatRadioButton.this.getForeground());
	            BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f, new float[]{1.0f, 1.0f}, 0.0f);
	            g2.setStroke(dashed);
				g2.draw(new Rectangle2D.Double(textRect.getX() - 2, textRect.getY(), textRect.getWidth() + 4, textRect.getHeight()));
			}
			catch (Exception exception)
			{
			}
		}
		
		protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
		{
			// While pressed, the label is shifted by translatex and translatey, and the origin is
			// moved back afterwards so later painting with g is not offset.
			if (FlatRadioButton.this.getModel().isPressed())
			{
				g.translate(look.translatex, look.translatey);
				super.paintText(g, c, textRect, text);
				g.translate(-look.translatex, -look.translatey);
			}
			else
			{
				super.paintText(g, c, textRect, text);
			}
		}
		
		/**
		 * Colours and selection used for the last generated icon, compared by paintIcon to skip
		 * rebuilding it.
		 */
		private Color iconBackground = null;
		private Color iconForeground = null;
		private boolean selected = false;
		private void paintIcon()
		{
			Color background = look.colorBackground;
			Color foreground = look.colorIcon;

			// Same priority as paint, plus a selected case below rollover: a hovered selected
			// button uses the rollover colours.
			if (!FlatRadioButton.this.getModel().isEnabled())
			{
				background = look.colorBackgroundDisabled;
				foreground = look.colorForegroundDisabled;
			}
			else if (FlatRadioButton.this.getModel().isRollover())
			{
				background = look.colorBackgroundRollover;
				foreground = look.colorForegroundRollover;
			}
			else if (FlatRadioButton.this.getModel().isSelected())
			{
				background = look.colorBackgroundSelected;
				foreground = look.colorForegroundSelected;
			}
			
			
			// Reference comparison works because the candidates are the same Color objects from
			// look, so an unchanged state keeps the current icon instead of allocating a new image
			// on every paint.
			if (iconBackground == background && iconForeground == foreground && selected == FlatRadioButton.this.getModel().isSelected()) return;
				
			iconBackground = background;
			iconForeground = foreground;
			selected = FlatRadioButton.this.getModel().isSelected();
			
			// On an 18-pixel transparent canvas, a 14-pixel circle at (1,1) is filled with the
			// background and outlined in the foreground colour, and an 8-pixel dot in the
			// foreground colour is added when selected.
			BufferedImage image = new BufferedImage(18, 18, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = (Graphics2D) image.getGraphics();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
			g2.setColor(background);
			g2.setStroke(new BasicStroke(1));
			g2.fill(new Ellipse2D.Double(1, 1, 14, 14));
			g2.setColor(foreground);
			g2.setStroke(new BasicStroke(1));
			g2.draw(new Ellipse2D.Double(1, 1, 14, 14));
			
			if (FlatRadioButton.this.getModel().isSelected())
			{
				g2.fill(new Ellipse2D.Double(4.5, 4.5, 8, 8));
			}
			
			FlatRadioButton.this.setIcon(new ImageIcon(image));
		}
	
		/**
		 * Last border state applied: whether a line border was on, and its colour.
		 */
		private boolean border = false;
		private Color colorBorder = null;
		private void paintBorder()
		{
			Color colorBorder = look.colorForeground;

			if (!FlatRadioButton.this.getModel().isEnabled())
			{
				colorBorder = look.colorForegroundDisabled;
			}
			else if (FlatRadioButton.this.getModel().isRollover())
			{
				colorBorder = look.colorForegroundRollover;
			}
			else if (FlatRadioButton.this.getModel().isSelected())
			{
				colorBorder = look.colorForegroundSelected;
			}

			// Returns early when borders are off and were off at the last call, or are on with the
			// same colour as before, so the border is replaced only when look.border flips or the
			// state colour changes. If borders are off from the start, setBorder is never called
			// here.
			if (!look.border && !border) return;
			if (look.border && this.colorBorder == colorBorder) return;

			this.colorBorder = colorBorder;
			border = look.border;
			
			// Turning the border off keeps the margin as an empty border; turning it on wraps a
			// line border of borderThickness pixels outside the margin.
			if (!look.border)
			{
				FlatRadioButton.this.setBorder(new EmptyBorder(look.margin));
			}
			else
			{
				FlatRadioButton.this.setBorder(new CompoundBorder(new LineBorder(colorBorder, look.borderThickness), new EmptyBorder(look.margin)));
			}
		}

	}
	
	/**
	 * Returns the live Look shared with the UI delegate: colour, font and border changes show on
	 * the next paint, and layout fields after revalidate.
	 */
	public Look getLook()
	{
		return look;
	}
	
	//  Synchronise look of button with Flat Design
	public void revalidate()
	{
		// look is loaded from the checkbox keys of FlatGUI.lookDesign only once; later calls
		// re-apply the stored values, so edits made through getLook are kept across a revalidate.
		if (look == null)
		{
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
			look.colorIcon = FlatGUI.lookDesign.getColor("checkbox.color.icon");
			
			look.colorBackgroundRollover = FlatGUI.lookDesign.getColor("checkbox.color.rollover.background");
			look.colorForegroundRollover = FlatGUI.lookDesign.getColor("checkbox.color.rollover.foreground");
			
			look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("checkbox.color.selected.background");
			look.colorForegroundSelected = FlatGUI.lookDesign.getColor("checkbox.color.selected.foreground");
			
			look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("checkbox.color.disabled.background");
			look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("checkbox.color.disabled.foreground");
			
			look.iconTextGap = FlatGUI.lookDesign.getInteger("checkbox.icon.gap");

			look.translatex = FlatGUI.lookDesign.getInteger("checkbox.selected.translate.x");
			look.translatey = FlatGUI.lookDesign.getInteger("checkbox.selected.translate.y");
		}
		
		setHorizontalTextPosition(look.horizontalTextPosition);
		setVerticalTextPosition(look.verticalTextPosition);
		setHorizontalAlignment(look.horizontalAlignment);
		setVerticalAlignment(look.verticalAlignment);
		setOpaque(look.opaque);
		setBorderPainted(look.border);
		setFocusable(look.focus);
		setMargin(look.margin);
		setIconTextGap(look.iconTextGap);
		
		// Completes the normal Swing revalidation after the properties are applied.
		super.revalidate();
	}

    /**
     * Set the value for the radio button 
     */
    private void setValue(boolean value)
    {
    	try
    	{
    		// Boxes the state and hands it to FlatGUI.setValue with the bound field name and
    		// object; any exception is ignored, so the toggle still completes if the write fails.
    		FlatGUI.setValue(fieldName, new Boolean(value), object);
    	}
    	catch (Exception exception)
    	{
    	}
    }
}
