/*
 * A Swing check box drawn in a flat style, whose text can differ between the selected and
 * deselected states and can mark a mnemonic with "&". revalidate reads the style once from
 * FlatGUI.lookDesign into a Look and applies the layout values to the component. The private
 * FlatCheckBoxUI reads the colours and fonts from that Look on every paint. Colours follow the
 * model state (disabled, then rollover, then selected or normal), and the 16x16 check icon and the
 * border are rebuilt only when their colour or the selection changes. Each action writes the new
 * state to a field named by setField.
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
import java.awt.geom.Line2D;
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

public class FlatCheck extends JCheckBox {
	/**
	 * Alias of this, used by the inner UI class. It is set again in each constructor because the
	 * field initializer runs only after super() returns.
	 */
	private JCheckBox checkbox = null;
	private Look look = null;	
	/**
	 * Position of the mnemonic character in the stripped text, or -1 when the last text set had no
	 * "&".
	 */
	private int mnemonicIndex;

	/**
	 * Target of setValue: the object and the name of the field that receives the boolean state
	 * after each action.
	 */
	private Object object = null;
	private String fieldName = null;
	
	public FlatCheck() {
		super();
		checkbox = this;
		// setUI ends by calling the overridden revalidate, which builds look from
		// FlatGUI.lookDesign. Any Look built during super() was discarded when the look = null
		// initializer ran, so look only becomes usable after this call.
		setUI(new FlatCheckBoxUI());
		// Null texts make the action listener and paintText keep whatever text the component
		// already has.
		look.selectedText = null;
		look.deselectedText = null;		
		initialise();
	}

	public FlatCheck(String text) {
		super();		
		// setText does not touch look, so it can run before setUI creates it.
		setText(text);
		checkbox = this;
		setUI(new FlatCheckBoxUI());
		look.selectedText = text;
		look.deselectedText = text;
		initialise();
	}
	
	public FlatCheck(String selectedText, String deselectedText) {
		super();
		// The box starts deselected, so the deselected text is shown first.
		setText(deselectedText);
		checkbox = this;
		setUI(new FlatCheckBoxUI());
		look.selectedText = selectedText;
		look.deselectedText = deselectedText;
		initialise();
	}
		
	/**
	 * Registers the listener that swaps the text to match the new selection and then pushes the
	 * state to the bound field. The text goes through setText again, so an "&" in either text sets
	 * the mnemonic for that state.
	 */
	private void initialise() {
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				if (isSelected()) {
					if (look.selectedText != null) {
						setText(look.selectedText);
					}
				} else {
					if (look.deselectedText != null) {
						setText(look.deselectedText);
					}
				}		
				setValue(isSelected());
			}
		});
	}

	public void setField(Object object, String fieldName) {
		this.object = object;
		this.fieldName = fieldName;
		
	}
	
	@Override
	public void setText(String text) {
		// The "&" is removed from the shown text. Its index in the original text is the index of
		// the following character in the stripped text, because the characters before the first
		// "&" are unchanged. For example, "Save &all" is shown as "Save all", with mnemonicIndex
		// 5, and the mnemonic is 'A' (65).
		super.setText(text.replace("&", ""));
		mnemonicIndex = text.indexOf("&");
		if (mnemonicIndex >= 0) {
			setMnemonic((int) Character.toUpperCase(text.replace("&", "").charAt(mnemonicIndex)));
		}
	}
	
	/**
	 * Returns the mnemonic character as it appears in the text, in its original case, unlike
	 * setMnemonic, which gets it upper-cased. For "Save &all" this returns 'a' (97). When there is
	 * no mnemonic or the text is empty, it returns -1.
	 */
	public int getMnemonicCaseSensitive() {
		if (mnemonicIndex < 0 || getText() == null || getText().isEmpty()) {
			return -1;			
		} else {
			return getText().charAt(mnemonicIndex);
		}		
	}
	
	/** This method returns an object of Look which describes the look and feel properties. 
	 *  The Look Object can be used to change properties like colorForeground or border during run time. 
	 */
	public Look getLook() {
		return look;
	}
	
	/**  The revalidate method in FlatCheck will get the necessary properties from FlatGUI.lookDesign and apply them to the component.
	 */
	public void revalidate() {
		if (look == null) {
			look = new Look();
			look.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("checkbox.horizontalTextPosition");
			look.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("checkbox.verticalTextPosition");
			look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("checkbox.horizontalAlignment");
			look.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("checkbox.verticalAlignment");			
			look.font =  FlatGUI.lookDesign.getFont("checkbox.font");
			look.fontSelected =  FlatGUI.lookDesign.getFont("checkbox.font.selected");
			look.opaque =  FlatGUI.lookDesign.getBoolean("checkbox.opaque");
			look.border =  FlatGUI.lookDesign.getBoolean("checkbox.border");
			look.focus =  FlatGUI.lookDesign.getBoolean("checkbox.focus");			
			look.borderThickness =  FlatGUI.lookDesign.getInteger("checkbox.border.thickness");
			look.margin =  FlatGUI.lookDesign.getInsets("checkbox.margin");
			look.colorBackground =  FlatGUI.lookDesign.getColor("checkbox.color.background");
			look.colorForeground =  FlatGUI.lookDesign.getColor("checkbox.color.foreground");
			look.colorIcon =  FlatGUI.lookDesign.getColor("checkbox.color.icon");
			look.colorBackgroundRollover =  FlatGUI.lookDesign.getColor("checkbox.color.rollover.background");
			look.colorForegroundRollover =  FlatGUI.lookDesign.getColor("checkbox.color.rollover.foreground");
			look.colorBackgroundSelected =  FlatGUI.lookDesign.getColor("checkbox.color.selected.background");
			look.colorForegroundSelected =  FlatGUI.lookDesign.getColor("checkbox.color.selected.foreground");
			look.colorBackgroundDisabled =  FlatGUI.lookDesign.getColor("checkbox.color.disabled.background");
			look.colorForegroundDisabled =  FlatGUI.lookDesign.getColor("checkbox.color.disabled.foreground");				
			look.iconTextGap =  FlatGUI.lookDesign.getInteger("checkbox.icon.gap");
			look.translatex =  FlatGUI.lookDesign.getInteger("checkbox.selected.translate.x");
			look.translatey =  FlatGUI.lookDesign.getInteger("checkbox.selected.translate.y");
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
		super.revalidate();			
	}

	/**
	 * Inner (non-static) holder of the style values. The UI reads the colour, font and translate
	 * fields on each paint, while revalidate applies the rest. The two private texts are reachable
	 * from FlatCheck because Java gives an enclosing class access to an inner class's private
	 * members.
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
		public Color colorIcon;
		public Color colorBackgroundRollover;
		public Color colorForegroundRollover;
		public Color colorBackgroundSelected;
		public Color colorForegroundSelected;
		public Color colorBackgroundDisabled;
		public Color colorForegroundDisabled;
		public int iconTextGap;
		public int translatex;
		public int translatey;
		private String selectedText;
		private String deselectedText;
		public Look() {
		}
	}

	private class FlatCheckBoxUI extends BasicCheckBoxUI {
		private int tx = 1;
		private int ty = 1;
		
		/**
		 * Unqualified calls such as setFont, setCursor, setBorder and getModel resolve to the
		 * enclosing FlatCheck, because the UI class has no methods of those names. The colours are
		 * chosen with disabled first, then rollover, then normal. Any exception is swallowed so
		 * that super.paint still runs.
		 */
		@Override
        public void paint(Graphics g, JComponent c) {
			// Both helpers may replace the border or the icon before the default painting lays
			// them out.
			paintBorder();
			paintIcon();
			if (getModel().isPressed()) {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
			} else  {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
			} 			
			try {
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				setFont(look.font);
				if (!checkbox.getModel().isEnabled()) {
					checkbox.setBackground(look.colorBackgroundDisabled);
					checkbox.setForeground(look.colorForegroundDisabled);
				} else if (checkbox.getModel().isRollover()) {
					checkbox.setBackground(look.colorBackgroundRollover);
					checkbox.setForeground(look.colorForegroundRollover);
				} else {
					checkbox.setBackground(look.colorBackground);
					checkbox.setForeground(look.colorForeground);
				}	
			} catch(Exception e) {
				
			}			
			super.paint(g, c);
		}
		
		/**
		 * Does no drawing itself: it only switches the component to the selected font and colours.
		 */
		@Override
		public void paintButtonPressed(Graphics g, AbstractButton b) {
			setFont(look.fontSelected);
			checkbox.setBackground(look.colorBackgroundSelected);
			checkbox.setForeground(look.colorForegroundSelected);
		}
			
		@Override
        protected void paintFocus(Graphics g, Rectangle textRect, Dimension size) {
			try {
				// Focus is drawn only around text, so a blank label gets no focus rectangle.
				if (checkbox.getText().trim().length() == 0) {
					return;
				}
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				g2.setColor(FlatCheck.this.getForeground());
				// Dash array {1,1} alternates 1 px on and 1 px off. The rectangle is widened by 2
				// px on each side of the text bounds.
				final BasicStroke dashed =
		                new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10.0f, new float[]{1,1}, 0.0f);			
				g2.setStroke(dashed);		
				g2.draw(new Rectangle2D.Double(textRect.getX() - 2, textRect.getY(), textRect.getWidth() + 4, textRect.getHeight()));
			} catch (Exception e) {
			
			}
		}
		
		@Override
		protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
			// The stored text for the current selection, stripped of "&", replaces the text passed
			// in. When that text is null, the passed text is used.
			if (checkbox.getModel().isSelected()){
				if (look.selectedText != null) {
					text = look.selectedText.replace("&", "");
				}
			} else {
				if (look.deselectedText != null) {
					text = look.deselectedText.replace("&", "");
				}
			}
			if (checkbox.getModel().isPressed()) {
				// While pressed, the text is shifted by translatex/translatey. The translate is
				// undone afterwards so that later drawing with g is not offset.
				g.translate(look.translatex, look.translatey);
				super.paintText(g, c, textRect, text);
				g.translate(-look.translatex, -look.translatey);
			} else {
				super.paintText(g, c, textRect, text);
			}
		}
		
		private Color iconBackground = null;
	    private Color iconForeground = null;
	    private boolean selected = false;
	    /**
	     * The icon colours come from the same state order as the border, with the selected state
	     * ranked below rollover.
	     */
	    private void paintIcon() {
	    	Color background = look.colorBackground;
		    Color foreground = look.colorIcon;
			if (!checkbox.getModel().isEnabled()) {
				background = look.colorBackgroundDisabled;						
				foreground = look.colorForegroundDisabled;
			} else if (checkbox.getModel().isRollover()) {
				background = look.colorBackgroundRollover;						
				foreground = look.colorForegroundRollover;
			} else if (checkbox.getModel().isSelected()) {
				background = look.colorBackgroundSelected;						
				foreground = look.colorForegroundSelected;
			}						
    		// The colours are compared by reference. The icon is rebuilt only when a colour object
    		// or the selection changes, because setIcon with a new icon asks for another repaint.
    		if (iconBackground == background && iconForeground == foreground && selected == checkbox.getModel().isSelected()) {
    			return;
    		}
    		iconBackground = background;
    		iconForeground = foreground;
    		selected = checkbox.getModel().isSelected();
    		BufferedImage image = new  BufferedImage(16,16,BufferedImage.TYPE_INT_ARGB);
    		Graphics2D g2 = (Graphics2D) image.getGraphics();	
    		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
    		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    		g2.setBackground(background);
    		g2.setColor(foreground);
    		// The check mark is two 3 px lines meeting at (6,11), from (3,8) and from (12,4). A
    		// deselected box gets an empty transparent 16x16 image.
    		if (checkbox.getModel().isSelected()) {
				g2.setStroke(new BasicStroke(3));
				g2.draw(new Line2D.Double(3, 8, 6, 11));
				g2.draw(new Line2D.Double(12, 4, 6, 11));
			}
    		checkbox.setIcon(new ImageIcon(image));
    		// The same image is used when disabled, so Swing does not derive a greyed icon of its
    		// own.
    		checkbox.setDisabledIcon(checkbox.getIcon());
    		g2.dispose(); 		
	     }
	    
	    private boolean border = false;
	    private Color colorBorder = null;
	    /**
	     * The local colorBorder shadows the field, and this.colorBorder holds the colour last
	     * installed. The border field records whether a line border was last installed.
	     */
	    private void paintBorder() {
	    	Color colorBorder = look.colorForeground;
			if (!checkbox.getModel().isEnabled()) {
				colorBorder = look.colorForegroundDisabled;
			} else if (checkbox.getModel().isRollover()) {
				colorBorder = look.colorForegroundRollover;
			} else if (checkbox.getModel().isSelected()) {
				colorBorder = look.colorForegroundSelected;
			}
    		// There is nothing to do when borders are off and none was installed.
    		if (!look.border && !border) {		
    			return;
    		}
    		// The line border is already current, so it is not rebuilt.
    		if (look.border && this.colorBorder == colorBorder) {
    			return;
    		}
    		this.colorBorder = colorBorder;
    		border = look.border;
    		// Turning borders off installs only the margin. Otherwise the line border of
    		// borderThickness wraps that same margin.
    		if (look.border == false) {
    			setBorder(new EmptyBorder(look.margin));
    		} else {
    			setBorder(new CompoundBorder(new LineBorder(colorBorder, look.borderThickness), new EmptyBorder(look.margin)));
    		}
    	}
	}
	
	/**
	 * Exceptions from FlatGUI.setValue are swallowed, so a failed write leaves the check box as it
	 * is without any signal.
	 */
	private void setValue(boolean value) {
		try {
			FlatGUI.setValue(fieldName, new Boolean(value), object);
		} catch(Exception e) {		
			
		}
	}
}
