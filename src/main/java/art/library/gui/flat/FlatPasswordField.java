/*
 * A password field with a flat theme. On its first revalidate it reads style values from
 * FlatGUI.lookDesign into a Look object that the field, its UI delegate and its document all
 * share. The delegate paints the border, a left icon, a placeholder text and a small round clear
 * dot on the right, choosing colours by enabled and editable state. The field handles its own
 * mouse and key events, so Escape or a press on the dot empties it. Its document filters input by
 * length and numeric range, and after each change it copies the text into a bound object field and
 * notifies an optional TextListener.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.geom.Ellipse2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class FlatPasswordField extends JPasswordField implements KeyListener,MouseListener,MouseMotionListener
{
	/**
	 * Always this component; the inner UI and document classes reach the field through it.
	 */
	private JPasswordField textfield=null;
	/**
	 * Shared style and interaction state, null until the first revalidate call; the setters and
	 * painting code below dereference it, so they rely on revalidate having run first.
	 */
	private Look look			=null;
	/**
	 * Target for FlatGUI.setValue on each text change, together with fieldName; both are set by
	 * setField.
	 */
	private Object object		=null;
	private String fieldName	=null;
	private TextListener textListener=null;
	
	public FlatPasswordField(String text)
	{
		super(text);
		this.textfield=this;
		setUI(new FlatTextFieldUI());
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	public FlatPasswordField()
	{
		this.textfield=this;
		setUI(new FlatTextFieldUI());
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	/**
	 * Binds the field to a named member of an object; from then on every document change is pushed
	 * there as a String.
	 */
	public void setField(Object object,String fieldName)
	{
		this.object=object;
		this.fieldName=fieldName;
	}
	
	public void setHelpText(String text)
	{
		look.helpText=text;
	}
	
	/**
	 * The setText call goes through LimitDocument, so length or numeric rules can refuse it; the
	 * stored text is painted as a placeholder whenever the field is later emptied.
	 */
	public void setDefaultText(String text)
	{
		setText(text);
		look.defaultText=text;
	}
	
	public FlatPasswordField.Look getLook()
	{
		return look;
	}
	
	/**
	 * Zero means no limit; otherwise an insert that would make the total longer than this is
	 * refused whole, not truncated.
	 */
	public void setLenght(int length)
	{
		look.length=length;
	}
	
	/**
	 * When minValue equals maxValue (as with the defaults 0 and 0) the range check is skipped and
	 * only the parse check applies.
	 */
	public void setNumeric(boolean value,double minValue,double maxValue)
	{
		look.numeric=value;
		look.minValue=minValue;
		look.maxValue=maxValue;
	}
	

	public void markChanges(boolean value)
	{
	}
	
	public void setTextListener(TextListener textListener)
	{
		this.textListener=textListener;
	}
	
	/**
	 * Builds look only on the first call, then on every call copies its alignment, opacity,
	 * focusability and selection colours onto the component, so edits to look fields show after
	 * the next revalidate.
	 */
	public void revalidate()
	{
		if(look==null)
		{
			look=new Look();
			look.horizontalAlignment			=FlatGUI.lookDesign.getSwingConstants("textfield.horizontalAlignment");
			look.font							=FlatGUI.lookDesign.getFont("textfield.font");
			look.fontSelected					=FlatGUI.lookDesign.getFont("textfield.font.selected");
			look.opaque							=FlatGUI.lookDesign.getBoolean("textfield.opaque");
			look.border							=FlatGUI.lookDesign.getBoolean("textfield.border");
			look.focus							=FlatGUI.lookDesign.getBoolean("textfield.focus");
			look.borderThickness				=FlatGUI.lookDesign.getInteger("textfield.border.thickness");
			look.margin							=FlatGUI.lookDesign.getInsets("textfield.margin");
			look.colorBackground				=FlatGUI.lookDesign.getColor("textfield.color.background");
			look.colorForeground				=FlatGUI.lookDesign.getColor("textfield.color.foreground");
			look.colorIcon						=FlatGUI.lookDesign.getColor("textfield.color.icon");
			look.colorBorder					=FlatGUI.lookDesign.getColor("textfield.color.border");
			look.colorBackgroundSelected		=FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			look.colorForegroundSelected		=FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			look.colorIconSelected				=FlatGUI.lookDesign.getColor("textfield.color.selected.icon");
			look.colorBorderSelected			=FlatGUI.lookDesign.getColor("textfield.color.selected.border");
			look.colorBackgroundDisabled		=FlatGUI.lookDesign.getColor("textfield.color.disabled.background");
			look.colorForegroundDisabled		=FlatGUI.lookDesign.getColor("textfield.color.disabled.foreground");
			look.colorIconDisabled				=FlatGUI.lookDesign.getColor("textfield.color.disabled.icon");
			look.colorBorderDisabled			=FlatGUI.lookDesign.getColor("textfield.color.disabled.border");
			look.colorBackgroundUneditable		=FlatGUI.lookDesign.getColor("textfield.color.uneditable.background");
			look.colorForegroundUneditable		=FlatGUI.lookDesign.getColor("textfield.color.uneditable.foreground");
			look.colorIconUneditable		=FlatGUI.lookDesign.getColor("textfield.color.uneditable.icon");
			look.colorBorderUneditable			=FlatGUI.lookDesign.getColor("textfield.color.uneditable.border");
			look.iconTextGap					=FlatGUI.lookDesign.getInteger("textfield.icon.gap");
			look.translatex						=FlatGUI.lookDesign.getInteger("textfield.selected.translate.x");
			look.translatey						=FlatGUI.lookDesign.getInteger("textfield.selected.translate.y");
			look.colorDelete					=FlatGUI.lookDesign.getColor("textfield.color.delete");
			look.colorBackgroundChanged			=FlatGUI.lookDesign.getColor("textfield.color.changed.background");
		}

		setHorizontalAlignment(look.horizontalAlignment);
		setOpaque(look.opaque);
		setFocusable(look.focus);
		setSelectedTextColor(look.colorForegroundSelected);
		setSelectionColor(look.colorBackgroundSelected);
		super.revalidate();
	}
		
	/**
	 * Builds one icon per state from the same path, each with that state's icon colour at size 15;
	 * any exception is swallowed, so a failure part-way keeps the icons assigned before it.
	 */
	public void setIcon(String path)
	{
		try
		{
			look.icon				=new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIcon, 15, path));
			look.iconSelected		=new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconSelected, 15, path));
			look.iconDisabled		=new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconDisabled, 15, path));
			look.iconUneditable		=new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconUneditable, 15, path));
		}
		catch(Exception e)
		{

		}
	}
	
	public void keyTyped(KeyEvent e)
	{

	}
	
	/**
	 * Escape empties an editable field, the keyboard counterpart of pressing the clear dot.
	 */
	public void keyPressed(KeyEvent e)
	{
		if(!isEditable())
			return;
		if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
		{
			clearText();
			setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));
		}
	}

	public void keyReleased(KeyEvent e)
	{

	}
	
	public void mouseClicked(MouseEvent e)
	{

	}
	
	public void mousePressed(MouseEvent e)
	{
		paintCrossPressed(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		paintCross(e);
	}

	public void mouseEntered(MouseEvent e)
	{
		paintCross(e);
	}

	public void mouseExited(MouseEvent e)
	{
		paintCross(e);
	}
	
	public void mouseDragged(MouseEvent e)
	{

	}
	
	public void mouseMoved(MouseEvent e)
	{
		paintCross(e);
	}

	/**
	 * Updates hover state for the clear dot: outside it, or when disabled or read-only,
	 * insideCross stays false and the text cursor is shown.
	 */
	private void paintCross(MouseEvent e)
	{
		setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));
		look.insideCross=false;
		if(!isEnabled())
			return;
		if(!isEditable())
			return;
		// rectCross comes from the last paint and starts as an empty rectangle, so nothing counts
		// as a hit before the first paint; the text must be non-empty because the dot is only
		// drawn then.
		if(getText().length()>0 && look.rectCross.contains(e.getX(), e.getY()))
		{
			look.insideCross=true;
			setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
		}
		repaint();
	}
	
	/**
	 * Same hit test as paintCross, but a hit also clears the text; the following mouseReleased
	 * then finds the field empty and restores the text cursor.
	 */
	private void paintCrossPressed(MouseEvent e)
	{
		setCursor(FlatGUI.lookDesign.getCursor("cursor.text"));
		look.insideCross=false;
		if(!isEnabled())
			return;
		if(!isEditable())
			return;
		if(getPassword().length>0 && look.rectCross.contains(e.getX(), e.getY()))
		{
			look.insideCross=true;
			setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
			clearText();
		}
		repaint();
	}
	
	private void clearText()
	{
		setText("");
	}

	// ##############################################################
	// ##### LOOK ###################################################
	// ##############################################################
	public class Look
	{
		public int horizontalAlignment;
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
		public Color colorBorder;
		public Color colorBackgroundSelected;
		public Color colorForegroundSelected;
		public Color colorIconSelected;
		public Color colorBorderSelected;
		public Color colorBackgroundDisabled;
		public Color colorForegroundDisabled;
		public Color colorIconDisabled;
		public Color colorBorderDisabled;
		public Color colorBackgroundUneditable;
		public Color colorForegroundUneditable;
		public Color colorIconUneditable;
		public Color colorBorderUneditable;
		public Color colorBackgroundChanged;
		public Color colorDelete;
		public int iconTextGap;
		public int translatex;
		public int translatey;
		public ImageIcon icon;
		public ImageIcon iconSelected;
		public ImageIcon iconDisabled;
		public ImageIcon iconUneditable;

		public String helpText		="";
		public String defaultText	=null;
		public boolean insideCross	=false;
		public Rectangle rectCross	=new Rectangle(0, 0, 0, 0);
		public Insets insets		=new Insets(0,0,0,0);
		private int length;
		private boolean numeric		=false;
		private double minValue		=0;
		private double maxValue		=0;
	}
		
	/**
	 * UI delegate that lays out room for the icon and clear dot, applies state colours and the
	 * border, then lets the basic password UI paint.
	 */
	private class FlatTextFieldUI extends BasicPasswordFieldUI
	{
		private int tx=1;
		private int ty=1;

		public FlatTextFieldUI()
		{

		}

		/**
		 * Recomputes insets on every paint: the right margin gets 12 extra pixels for the dot, and
		 * the left grows by icon width plus gap, e.g. margin (4,6,4,6), a 15 px icon and gap 5
		 * give insets (4,26,4,18).
		 */
		public void update(Graphics g,JComponent c)
		{
			look.insets=new Insets(look.margin.top, look.margin.left, look.margin.bottom, look.margin.right+12);
			if(look.icon!=null)
				look.insets.left=look.insets.left+look.icon.getIconWidth()+look.iconTextGap;
			Graphics2D g2=(Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			setFont(look.font);
			paintBorder();
			// Disabled wins over read-only; for an editable field colours are set here only when a
			// default text exists, using colorBackgroundChanged once the password is non-empty.
			if(!textfield.isEnabled())
			{
				textfield.setBackground(look.colorBackgroundDisabled);
				textfield.setDisabledTextColor(look.colorForegroundDisabled);
			}
			else
				if(!textfield.isEditable())
				{
					textfield.setBackground(look.colorBackgroundUneditable);
					textfield.setForeground(look.colorForegroundUneditable);
				}
				else
					if(look.defaultText!=null)
					{
						textfield.setBackground(look.colorBackground);
						textfield.setForeground(look.colorForeground);
						if(getPassword().length>0)
						{
							textfield.setBackground(look.colorBackgroundChanged);
						}
					}
			// BasicTextUI.paintSafely calls paintBackground only for an opaque editor, so the
			// placeholder, dot and icon appear only when look.opaque is true.
			super.paintSafely(g);
		}
		
		/**
		 * The placeholder, dot and icon are drawn over the background but before the text and
		 * caret.
		 */
		protected void paintBackground(Graphics g)
		{
			super.paintBackground(g);
			paintArrow(g);
			paintIcon(g);
		}

		/**
		 * With empty text it draws the placeholder: helpText in the disabled colour when there is
		 * no default text, otherwise defaultText in the normal colour; with text it draws the
		 * clear dot and records its hit area.
		 */
		private void paintArrow(Graphics g)
		{
			Graphics2D g2 = (Graphics2D)g;
			int x,y;
			if(!isEditable() )
				return;
			if(!isEnabled())
				return;
			if(getText().length()==0)
			{
				if(look.defaultText==null)
				{
					g2.setColor(look.colorForegroundDisabled);
					g2.drawString(look.helpText, look.insets.left,FlatGUI.getBaselineText(g2.getFontMetrics(), getHeight()));
				}
				else
				{
					g2.setColor(look.colorForeground);
					g2.drawString(look.defaultText, look.insets.left,FlatGUI.getBaselineText(g2.getFontMetrics(), getHeight()));
				}
			}
			else
			{
				if(look.insideCross)
					g2.setColor(look.colorDelete);
				else
					g2.setColor(look.colorBackgroundUneditable);
				g2.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				// With width 200 and insets.right 18, x is 184, the 8 px dot spans 184 to 192, and
				// with height 30 it spans 11 to 19 vertically.
				x=getWidth()-look.insets.right+2;
				y=getHeight()/2;
				g2.fill(new Ellipse2D.Double(x, y-4, 8,8 ));
				// The hit area is the whole right strip from x to the edge at full height, larger
				// than the dot itself.
				look.rectCross.setBounds(x, 0,getWidth()-x,getHeight());
			}
		}
		
		/**
		 * Exceptions are swallowed, so a missing state icon skips drawing instead of breaking the
		 * paint.
		 */
		private void paintIcon(Graphics g)
		{
			if(look.icon==null)
				return;
			try
			{
				Graphics2D g2 = (Graphics2D)g;
				int x,y;
				// Reverses the left-inset growth made in update, so with margin.left 6, a 15 px
				// icon and gap 5 the icon sits at x = 26 - 15 - 5 = 6.
				x=look.insets.left-look.icon.getIconWidth()-look.iconTextGap;
				y=(getHeight()-look.icon.getIconHeight())/2;
				if(!isEnabled())
					g2.drawImage(look.iconDisabled.getImage(), x, y, null);
				else
					if(!isEditable())
						g2.drawImage(look.iconUneditable.getImage(), x, y, null);
					else
						if(getPassword().length==0)
							g2.drawImage(look.iconDisabled.getImage(), x, y, null);
						else
							g2.drawImage(look.icon.getImage(), x, y, null);
			}
			catch(Exception e)
			{

			}
		}
		
		/**
		 * Cache of what paintBorder last installed, so a new border object is not created on every
		 * paint.
		 */
		private boolean first	=true;
		private boolean border	=false;
		private Color colorBorder=null;
		
		/**
		 * Chooses the border colour by state, then replaces the border only on the first call or
		 * when the border flag or colour has changed.
		 */
		private void paintBorder()
		{
			Color colorBorder=look.colorForeground;
			if(!textfield.isEnabled())
				colorBorder=look.colorForegroundDisabled;
			else
				if(!textfield.isEditable())
					colorBorder=look.colorBorderUneditable;
				else
					colorBorder=look.colorBorder;
			
			// the border is only replaced when its state or colour changed
			if(!look.border &&!border &&!first)
				return;
			// Colours are compared by reference, so an equal but distinct Color instance still
			// counts as a change.
			if(look.border &&this.colorBorder==colorBorder &&!first)
				return;			
			this.colorBorder=colorBorder;
			border=look.border;
			if(!look.border)
				setBorder(new EmptyBorder(look.insets));
			else
				setBorder(new CompoundBorder(new LineBorder(colorBorder, look.borderThickness), new EmptyBorder(look.insets)));
			first=false;
		}
	}
		
	/**
	 * Makes every document of this field a LimitDocument, so all inserts, including setText, pass
	 * its filter.
	 */
	protected Document createDefaultModel()
	{
		return new LimitDocument();
	}
	
	private class LimitDocument extends PlainDocument
	{
		public LimitDocument()
		{
			super();
			// Each insert, removal or attribute change copies the whole current password into the
			// bound field and notifies textListener; setValue failures are ignored so editing
			// continues.
			addDocumentListener(
				new DocumentListener()
				{
					public void changedUpdate(DocumentEvent e)
					{
						try
						{
							FlatGUI.setValue(fieldName, String.valueOf(getPassword()),object);
						}
						catch(Exception e1)
						{

						}
						if(textListener!=null)
							textListener.textValueChanged(new TextEvent(FlatPasswordField.this,0));
					}
					
					public void removeUpdate(DocumentEvent e)
					{
						try
						{
							FlatGUI.setValue(fieldName, String.valueOf(getPassword()),object);
						}
						catch(Exception e1)
						{

						}
						if(textListener!=null)
							textListener.textValueChanged(new TextEvent(FlatPasswordField.this,0));
					}
					
					public void insertUpdate(DocumentEvent e)
					{
						try
						{
							FlatGUI.setValue(fieldName, String.valueOf(getPassword()),object);
						}
						catch(Exception e1)
						{

						}
						if(textListener!=null)
							textListener.textValueChanged(new TextEvent(FlatPasswordField.this,0));
					}
				}
			);
		}

		/**
		 * Filters an insert before it reaches the document: the numeric check first, then the
		 * length limit.
		 */
		public void insertString(int offs,String text,AttributeSet a) throws BadLocationException
		{
			if(text==null)
				return;
			// With no limit and no numeric mode the text is inserted unchanged.
			if(look.length==0 && look.numeric==false)
			{
				super.insertString(offs,text,a);
				return;
			}
			
			// kontrola numerickejch parametrů	
			try
			{
				if(look.numeric)
				{
					String current=getText(0,getLength());
					// Checks the text as it would be after the insert, e.g. current "12", offset
					// 1, text "5" gives "152".
					String result=current.substring(0,offs)+text+current.substring(offs);
					// A lone minus sign is accepted so a negative number can be started.
					if(!result.equals("-"))
					{
						double value=Double.parseDouble(result);
						// A value outside the range is refused only when it cannot grow back into
						// it: with range 10 to 100, "5" passes because it may become "50", "-3" is
						// refused as negative and below 10, and "150" is refused as non-negative
						// and above 100.
						if(look.minValue!=look.maxValue)
						{
							// a partial value may still grow towards the range
							if(value<look.minValue && value<0)
								return;
							if(value>look.maxValue && value>=0)
								return;
						}
					}
				}
			}
			catch(Exception e)
			{
				// Any parse failure, such as a letter in numeric mode, drops the insert silently.
				return;
			}				
			
			// With length 8 and 6 characters present, inserting "abc" gives 9 and is refused
			// entirely.
			if(look.length==0 || getLength()+text.length()<=look.length)
				super.insertString(offs,text,a);
			
			// Notifies and copies the text again after the document listeners have already run for
			// an accepted insert.
			if(textListener!=null)
				textListener.textValueChanged(new TextEvent(textfield,0));
			try
			{
				FlatGUI.setValue(fieldName,FlatPasswordField.this.getText(),object);
			}
			catch(Exception e)
			{

			}
		}
	}
}
