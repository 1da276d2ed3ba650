/*
 * Implements a toggle button whose text, colours, fonts, border and icons come from a Look record,
 * which is filled once from keys in FlatGUI.lookDesign. When the button is clicked, the action
 * listener swaps the text between the selected and deselected labels and writes the new state as a
 * Boolean into the object and field registered by setField. The inner FlatButtonUI paints the
 * button. It reads the shared Look and the button model to choose background, foreground, border,
 * icon offset and cursor for each state. Because the Look is read during painting and sizing, it
 * must exist before the button is shown.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class FlatToggleButton
    extends JToggleButton
{
  /**
   * Both this field and button always refer to this instance, so the anonymous listener and inner
   * UI class can reach the outer button.
   */
  private FlatToggleButton me = null;
  private JToggleButton button = null;
  private Look look = null;
  private String selectedText = "";
  private String deselectedText = "";
  /**
   * Position of the mnemonic letter in the displayed text, which has the ampersand removed, or -1
   * when the text had no ampersand.
   */
  private int mnemonicIndex;
  private Object object = null;
  private String fieldName = null;

  public FlatToggleButton() {
    super();
    me=this;
    button=this;
    selectedText="";
    deselectedText="";
    setUI(new FlatButtonUI());
    initialise();
  }

  public FlatToggleButton(String text) {
    super();
    setText(text);
    me=this;
    button=this;
    selectedText=text;
    deselectedText=text;
    setUI(new FlatButtonUI());
    initialise();
  }

  /**
   * A new toggle starts unselected, so the deselected label is shown first.
   */
  public FlatToggleButton(String selectedText,String deselectedText) {
    super();
    setText(deselectedText);
    me=this;
    button=this;
    setUI(new FlatButtonUI());
    this.selectedText=selectedText;
    this.deselectedText=deselectedText;
    initialise();
  }

  private void initialise() {
    // The text is swapped only in response to action events, such as a click or doClick; selection
    // changes that fire no action event leave the text unchanged.
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (isSelected()) {
          setText(me.selectedText);
        } else {
          setText(me.deselectedText);
        }
        setValue(isSelected());
      }
    });
    // Height 0 leaves the height to the layout, and the width comes from the text, margin and
    // icon.
    setPreferredSize(new Dimension(getStringWidth(),0));
  }

  /**
   * The object and field name are stored for setValue, which writes the toggle state there after
   * each click.
   */
  public void setField(Object object,String fieldName) {
    this.object = object;
    this.fieldName=fieldName;
  }

  /**
   * A plain record of the appearance settings; revalidate fills it from lookDesign keys when it is
   * still null, and the paint code reads it on every repaint.
   */
  public class Look
  {
    public int horizontalTextPosition;
    public int verticalTextPosition;
    public int horizontalAlignment;
    public int verticalAlignment;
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

    public Insets margin;
    public Color colorBackground;
    public Color colorForeground;
    public Color colorIcon;
    public Color colorBackgroundRollover;
    public Color colorForegroundRollover;
    public Color colorIconRollover;
    public Color colorBackgroundSelected;
    public Color colorForegroundSelected;
    public Color colorIconSelected;
    public Color colorBackgroundDisabled;
    public Color colorForegroundDisabled;
    public Color colorIconDisabled;
    public int iconTextGap;
    public int translatex;
    public int translatey;
    public Look() {}
    public boolean tresd=false;
  }

  public Look getLook() {
    return look;
  }

  public void setLook(Look look) {
    this.look = look;
    revalidate();
  }

  public JToolTip createToolTip(){
    return new FlatToolTip();
  }

  /**
   * This requires that the Look already exists, so revalidate must have run first.
   */
  public void set3D(boolean value) {
    look.tresd=value;
  }

  /**
   * The width is added up in stages, and any exception keeps the partial sum. For example, 40 px
   * of text with margins of 5 and 5 and no icon gives 50, because getIcon() returns null and the
   * gap is never added. The gap is added only when the text has width.
   */
  public int getStringWidth() {
    int width=0;
    try {
      FontMetrics metrics=getFontMetrics(look.font);
      int stringWidth=metrics.stringWidth(getText());
      width+=stringWidth;
      width+=look.margin.left;
      width+=look.margin.right;
      width+=getIcon().getIconWidth();
      if (stringWidth>0) width+=look.iconTextGap;
    } catch(Exception e) {}
    return width;
  }

  /**
   * The Look is built only when it is null, so a Look passed to setLook is kept and its values are
   * pushed onto the Swing properties.
   */
  public void revalidate() {
    if (look==null) {
      //init
      look = new Look();
      look.horizontalTextPosition=FlatGUI.lookDesign.getSwingConstants("button.horizontalTextPosition");
      look.verticalTextPosition=FlatGUI.lookDesign.getSwingConstants("button.verticalTextPosition");
      look.horizontalAlignment=FlatGUI.lookDesign.getSwingConstants("button.horizontalAlignment");
      look.verticalAlignment=FlatGUI.lookDesign.getSwingConstants("button.verticalAlignment");
      look.font=FlatGUI.lookDesign.getFont("button.font");
      look.fontSelected=FlatGUI.lookDesign.getFont("button.font.selected");
      look.opaque=FlatGUI.lookDesign.getBoolean("button.opaque");
      look.opaqueSelected=FlatGUI.lookDesign.getBoolean("button.opaque.selected");
      look.opaqueRollover=FlatGUI.lookDesign.getBoolean("button.opaque.rollover");
      look.border=FlatGUI.lookDesign.getBoolean("button.border");
      look.borderRollover=FlatGUI.lookDesign.getBoolean("button.border.rollover");
      look.borderSelected=FlatGUI.lookDesign.getBoolean("button.border.selected");
      look.focus=FlatGUI.lookDesign.getBoolean("button.focus");
      look.borderThickness=FlatGUI.lookDesign.getInteger("button.border.thickness");
      look.margin=FlatGUI.lookDesign.getInsets("button.margin");
      look.colorBackground=FlatGUI.lookDesign.getColor("button.color.background");
      look.colorForeground=FlatGUI.lookDesign.getColor("button.color.foreground");
      look.colorIcon=FlatGUI.lookDesign.getColor("button.color.icon");
      look.colorBackgroundRollover=FlatGUI.lookDesign.getColor("button.color.rollover.background");
      look.colorForegroundRollover=FlatGUI.lookDesign.getColor("button.color.rollover.foreground");
      look.colorIconRollover=FlatGUI.lookDesign.getColor("button.color.rollover.icon");
      look.colorBackgroundSelected=FlatGUI.lookDesign.getColor("button.color.selected.background");
      look.colorForegroundSelected=FlatGUI.lookDesign.getColor("button.color.selected.foreground");
      look.colorIconSelected=FlatGUI.lookDesign.getColor("button.color.selected.icon");
      look.colorBackgroundDisabled=FlatGUI.lookDesign.getColor("button.color.disabled.background");
      look.colorForegroundDisabled=FlatGUI.lookDesign.getColor("button.color.disabled.foreground");
      look.colorIconDisabled=FlatGUI.lookDesign.getColor("button.color.disabled.icon");
      look.iconTextGap=FlatGUI.lookDesign.getInteger("button.icon.gap");
      look.translatex=FlatGUI.lookDesign.getInteger("button.selected.translate.x");
      look.translatey=FlatGUI.lookDesign.getInteger("button.selected.translate.y");
    }
    setHorizontalTextPosition(look.horizontalTextPosition);
    setVerticalTextPosition(look.verticalTextPosition);
    setHorizontalAlignment(look.horizontalAlignment);
    setVerticalAlignment(look.verticalAlignment);
    setOpaque(look.opaque);
    // The border counts as painted if any of the three border flags is set; paintBorder then
    // decides per state whether to draw it.
    setBorderPainted(look.border||look.borderRollover||look.borderSelected);
    setFocusable(look.focus);
    setMargin(look.margin);
    setIconTextGap(look.iconTextGap);
    // An empty border replaces any default border, so the padding equals the margin and the
    // visible outline comes only from paintBorder.
    setBorder(new EmptyBorder(look.margin));
    super.revalidate();
  }

  /**
   * Five variants are made from the same image, each tinted with the Look icon colour for its
   * state; the pressed icon reuses the selected colour. If any step throws, the remaining icons
   * are left as they were, and the width is recomputed either way.
   */
  public void setIcon(URL url) {
    try {
      setIcon(new ImageIcon(FlatGUI.getImage22url(Color.black,look.colorIcon,15,url)));
      setRolloverIcon(new ImageIcon(FlatGUI.getImage22url(Color.black,look.colorIconRollover,15,url)));
      setSelectedIcon(new ImageIcon(FlatGUI.getImage22url(Color.black,look.colorIconSelected,15,url)));
      setPressedIcon(new ImageIcon(FlatGUI.getImage22url(Color.black,look.colorIconSelected,15,url)));
      setDisabledIcon(new ImageIcon(FlatGUI.getImage22url(Color.black,look.colorIconDisabled,15,url)));
    } catch(Exception e) {}
    setPreferredSize(new Dimension(getStringWidth(),0));
  }

  /**
   * This path-based variant builds the same five state icons as the URL variant.
   */
  public void setIcon(String path) {
    try {
      setIcon(new ImageIcon(FlatGUI.getImage22(Color.black,look.colorIcon,15,path)));
      setRolloverIcon(new ImageIcon(FlatGUI.getImage22(Color.black,look.colorIconRollover,15,path)));
      setSelectedIcon(new ImageIcon(FlatGUI.getImage22(Color.black,look.colorIconSelected,15,path)));
      setPressedIcon(new ImageIcon(FlatGUI.getImage22(Color.black,look.colorIconSelected,15,path)));
      setDisabledIcon(new ImageIcon(FlatGUI.getImage22(Color.black,look.colorIconDisabled,15,path)));
    } catch(Exception e) {}
    setPreferredSize(new Dimension(getStringWidth(),0));
  }

  /**
   * An ampersand marks the mnemonic and is stripped from the shown text. For "Save &As", the text
   * becomes "Save As", the index is 5 and the mnemonic is 'A'. Because removing the ampersand
   * shifts the next letter into the ampersand's slot, the same index is used on the stripped
   * string.
   */
  public void setText(String text) {
    super.setText(text.replace("&",""));
    mnemonicIndex=text.indexOf("&");
    if (mnemonicIndex>=0) {
      setMnemonic((int)Character.toUpperCase(text.replace("&","").charAt(mnemonicIndex)));
    }
  }

  /**
   * The letter at the mnemonic index is returned with its case kept, whereas setMnemonic stores
   * the upper-case key.
   */
  public int getMnemonicCaseSensitive() {
    if (mnemonicIndex>=0&&getText()!=null&&!getText().isEmpty())  return getText().charAt(mnemonicIndex);
    return -1;
  }

  /**
   * Calls such as getModel, setFont, setCursor and getWidth resolve to the enclosing button, since
   * this UI class has no such members.
   */
  private class FlatButtonUI
      extends BasicButtonUI
  {

    private int tx=1;
    private int ty=1;

    public FlatButtonUI() {
      ;
    }

    /**
     * Order of work: fill the background for non-opaque looks, set the cursor, choose state
     * colours, let the base class paint the pressed state, icon, text and focus, then draw the
     * border and the optional bevel.
     */
    public void paint(Graphics g, JComponent c) {
      Graphics2D g2=(Graphics2D)g;

      // Opaque buttons get their background filled by the standard update before paint, so a
      // manual fill is needed only for non-opaque looks. Rollover is filled after pressed, so its
      // colour wins when both apply.
      if (!look.opaque) {
        if (getModel().isPressed()&&look.opaqueSelected) {
          if (look.colorBackgroundSelected!=null) {
            g2.setBackground(look.colorBackgroundSelected);
            g2.clearRect(0,0,getWidth(),getHeight());
          }
        }
        if (getModel().isRollover()&&look.opaqueRollover) {
          if (look.colorBackgroundRollover!=null) {
            g2.setBackground(look.colorBackgroundRollover);
            g2.clearRect(0,0,getWidth(),getHeight());
          }
        }
      }

      // The cursor is reset on every paint, so it follows the pressed state as the model changes.
      if (getModel().isPressed()) {
        setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
      } else {
        setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
      }

      try {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        setFont(look.font);

        // Disabled is checked first, then rollover, then selected, then normal. A selected button
        // that is not hovered uses the rollover colours.
        if (!button.getModel().isEnabled()) {
          button.setBackground(look.colorBackgroundDisabled);
          button.setForeground(look.colorForegroundDisabled);
        } else if (button.getModel().isRollover()) {
          button.setBackground(look.colorBackgroundRollover);
          button.setForeground(look.colorForegroundRollover);
        } else if (button.getModel().isSelected()) {
          button.setBackground(look.colorBackgroundRollover);
          button.setForeground(look.colorForegroundRollover);
        } else {
          button.setBackground(look.colorBackground);
          button.setForeground(look.colorForeground);
        }
      } catch(Exception e) {}

      // The base paint calls paintButtonPressed while the model is armed and pressed, which
      // overrides the colours chosen above with the selected ones.
      super.paint(g,c);
      // The border is drawn after the content so that it stays on top of the background fill.
      paintBorder((Graphics2D)g);


      // When not pressed, the top and left edges are drawn lighter and the bottom and right edges
      // darker; when pressed, the shades are swapped to look sunken.
      if (look.tresd) {
        g2.setStroke(new BasicStroke(1));
        if (!button.getModel().isPressed()) {
          g2.setColor(getBackground().brighter());
          g2.draw(new Line2D.Double(0,0,getWidth(),0));
          g2.draw(new Line2D.Double(0,0,0,getHeight()));
          g2.setColor(getBackground().darker());
          g2.draw(new Line2D.Double(1,getHeight()-1,getWidth(),getHeight()-1));
          g2.draw(new Line2D.Double(getWidth()-1,1,getWidth()-1,getHeight()-1));
        } else {
          g2.setColor(getBackground().darker());
          g2.draw(new Line2D.Double(0,0,getWidth(),0));
          g2.draw(new Line2D.Double(0,0,0,getHeight()));
          g2.setColor(getBackground().brighter());
          g2.draw(new Line2D.Double(1,getHeight()-1,getWidth(),getHeight()-1));
          g2.draw(new Line2D.Double(getWidth()-1,1,getWidth()-1,getHeight()-1));
        }
      }
    }

   /**
    * No painting is done here; the button's font and colours are switched to the selected set.
    */
   public void paintButtonPressed(Graphics g, AbstractButton b) {
      setFont(look.fontSelected);
      button.setBackground(look.colorBackgroundSelected);
      button.setForeground(look.colorForegroundSelected);
    }

    protected void paintFocus(Graphics g,AbstractButton b,Rectangle viewRect,Rectangle textRect,Rectangle iconRect) {
      try {
        Graphics2D g2=(Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2.setColor(getForeground());
        BasicStroke stroke = new BasicStroke(1,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,10,new float[]{1,1},0);
        g2.setStroke(stroke);
        // The dotted rectangle sits 2 px inside the border. With a thickness of 2 on a 100x30
        // button, it is drawn at (4,4) with size 92x22.
        g2.draw(new Rectangle2D.Float(2+look.borderThickness,2+look.borderThickness,button.getWidth()-4-look.borderThickness*2,button.getHeight()-4-look.borderThickness*2));
      } catch(Exception e) {}
    }

    /**
     * While pressed, the icon is shifted by the Look offset, and the translation is undone
     * afterwards so that later drawing is not moved.
     */
    protected void paintIcon(Graphics g,JComponent c,Rectangle iconRect) {
      if (button.getModel().isPressed()) {
        g.translate(look.translatex,look.translatey);
        super.paintIcon(g,c,iconRect);
        g.translate(-look.translatex,-look.translatey);
      } else {
        super.paintIcon(g,c,iconRect);
      }
    }

    /**
     * The text colour follows the same state order as paint. Pressed overrides it with the
     * selected foreground and shifts the text by the same offset as the icon.
     */
    protected void paintText(Graphics g,AbstractButton b,Rectangle textRect,String text) {
      Graphics2D g2=(Graphics2D)g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
      g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      if (!button.getModel().isEnabled()) {
        g2.setColor(look.colorForegroundDisabled);
      } else if (button.getModel().isRollover()) {
        g2.setColor(look.colorForegroundRollover);
      } else if (button.getModel().isSelected()) {
        g2.setColor(look.colorForegroundRollover);
      } else {
        g2.setColor(look.colorForeground);
      }

      if (button.getModel().isPressed()) {
        g2.setColor(look.colorForegroundSelected);
        // The underline index is where the stored mnemonic key occurs in the text. Because the key
        // is upper case, "&save" gives key 'S', which does not occur in "save", so no letter is
        // underlined. The baseline is textRect.y plus the font ascent.
        BasicGraphicsUtils.drawStringUnderlineCharAt(g2,text,text.indexOf(me.getMnemonic()),textRect.x+look.translatex,textRect.y+g2.getFontMetrics().getAscent()+look.translatey);
      } else {
        BasicGraphicsUtils.drawStringUnderlineCharAt(g2,text,text.indexOf(me.getMnemonic()),textRect.x,textRect.y+g2.getFontMetrics().getAscent());
      }
    }

    /**
     * The state decides both whether to draw and which colour to use; a normal, enabled state
     * keeps the plain foreground.
     */
    private void paintBorder(Graphics2D g2) {
      boolean paintBorder=false;
      g2.setColor(look.colorForeground);
      if (!button.getModel().isEnabled()) {
        paintBorder=look.border;
        g2.setColor(look.colorForegroundDisabled);
      } else if (button.getModel().isRollover()) {
        paintBorder=look.borderRollover;
        g2.setColor(look.colorForegroundRollover);
      } else if (button.getModel().isSelected()) {
        paintBorder=look.borderSelected;
        g2.setColor(look.colorForegroundSelected);
      } else {
        paintBorder=look.border;
      }
      if (paintBorder) {
        g2.setStroke(new BasicStroke(look.borderThickness,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_BEVEL));
        // The rectangle stops one pixel short of the width and height, so the stroke stays inside
        // the component bounds.
        g2.draw(new Rectangle2D.Double(0,0,getWidth()-1,getHeight()-1));
      }
    }

  }

  /**
   * The state is boxed and written through FlatGUI.setValue into the registered field, and any
   * exception is swallowed, so a failed write leaves the button state unchanged.
   */
  private void setValue(boolean value) {
    try {
      FlatGUI.setValue(fieldName,new Boolean(value),object);
    } catch(Exception e) {}
  }

}
