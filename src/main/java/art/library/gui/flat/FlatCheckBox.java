/*
 * A Swing check box that draws its own 16 by 16 box icon, outline border, focus rectangle and
 * label, taking its fonts, colors, alignment and margins from the FlatGUI.lookDesign style keys.
 * revalidate builds a Look from those keys the first time it runs and reapplies that Look to the
 * component on every call. The inner FlatCheckBoxUI reads the Look on every paint and picks colors
 * by state: disabled first, then rollover, then selected. The icon image and the border are
 * rebuilt only when their colors or state change. Each action event swaps the label to the
 * selected or deselected text and passes the new boolean to FlatGUI.setValue for the object and
 * field set through setField.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicCheckBoxUI;

public class FlatCheckBox
       extends JCheckBox

{


           /**
            * Alias of this component that the inner UI class uses to reach the button model and
            * set colors and icons.
            */
           private JCheckBox checkbox  = null;
           /**
            * Built on the first call to revalidate and then kept, so edits made through getLook
            * take effect the next time revalidate is called.
            */
           private Look      look      = null;
           /**
            * Icon size in pixels. It sets the size of the image built in paintIcon and is added
            * into getStringWidth.
            */
           private int       wicon     = 16;
           private int       hicon     = 16;
           /**
            * Target object and field name for setValue. Both stay null until setField is called.
            */
           private Object    object    = null;
           private String    fieldName = null;

    // Constructors

       public FlatCheckBox ()

       {
           // JComponent.setUI calls revalidate, and the override here builds the Look. That is why
           // getLook is non-null on the next line.
           this.checkbox = this;
           this.setUI (new FlatCheckBoxUI ());
           this.setText ("");
           this.getLook ().selectedText = null;
           this.getLook ().deselectedText = null;
           initialise ();
       }

       public FlatCheckBox (final String text)

       {
           // setText runs before setUI here. It strips '&' and sets a mnemonic, and does not touch
           // the Look.
           this.setText (text);
           this.checkbox = this;
           this.setUI (new FlatCheckBoxUI ());
           this.getLook ().selectedText = null;
           this.getLook ().deselectedText = null;
           initialise ();
       }

       public FlatCheckBox (final String selectedText, final String deselectedText)

       {
           // The label starts as the deselected text, because a new check box is not selected.
           this.setText (deselectedText);
           this.checkbox = this;
           this.setUI (new FlatCheckBoxUI ());
           this.getLook ().selectedText = selectedText;
           this.getLook ().deselectedText = deselectedText;
           initialise ();
       }

       /**
        * Adds the one action listener. A listener fires only on user or programmatic clicks, not
        * on setSelected, so plain setSelected calls change neither the label nor the bound field.
        */
       private void initialise ()

       {

           // Add an ActionListener to the checkbox
           final ActionListener actionListener = new ActionListener ()
           {

               public void actionPerformed (ActionEvent actionEvent)

               {
                   // A null selected or deselected text leaves the current label unchanged for
                   // that state.
                   if (isSelected () && getLook ().selectedText != null)
                   {
                       setText (getLook ().selectedText);
                   }
                   else
                   if (isSelected () == false && getLook ().deselectedText != null)
                   {
                       setText (getLook ().deselectedText);
                   }
                   // Runs after the label swap on every action, whatever the texts are.
                   setValue (isSelected ());
               }

           };
           this.addActionListener (actionListener);

       }


    // Public methods

       public void setField (final Object object, final String fieldName)

       {
           // Stores the target for the boolean pushed by setValue on each action. Nothing is
           // checked here.
           this.object = object;
           this.fieldName = fieldName;
       }

       public int getStringWidth ()

       {
           // Measures with the selected font while the box is selected, otherwise with the normal
           // font.
           FontMetrics metrics = this.getFontMetrics (this.getLook ().font);
           if (this.isSelected ()) metrics = this.getFontMetrics (this.getLook ().fontSelected);
           // Width is label width plus left and right margin, the icon gap and the icon width. For
           // example, a 40 px label, margins of 4 and 4 and a gap of 4 give 40 + 8 + 4 + 16 = 68.
           return metrics.stringWidth (this.getText ()) + this.getLook ().margin.left + this.getLook ().margin.right + this.getLook ().iconTextGap + this.wicon;
       }

       /**
        * Replaces the inherited setText, so the super constructor's own setText calls also pass
        * through here. A null text throws on replace.
        */
       public void setText (final String text)

       {
           // Every '&' is removed from the shown label, but only the first one sets a mnemonic.
           super.setText (text.replace ("&", ""));
           final int mnemonicIndex = text.indexOf ("&");
           // The index found in the raw text is used in the stripped text. For "Save &As", '&' is
           // at 5 and "Save As".charAt(5) is 'A', so the mnemonic becomes 'A'.
           if (mnemonicIndex >= 0) this.setMnemonic((int) Character.toUpperCase(text.replace ("&", "").charAt (mnemonicIndex)));
       }

       public void setText (final String selectedText, final String deselectedText)

       {
           // Stores the texts only and leaves the current label as it is. paintText still draws
           // the text for the current state on the next paint.
           this.getLook ().selectedText = selectedText;
           this.getLook ().deselectedText = deselectedText;
           this.revalidate ();
       }

       public FlatCheckBox.Look getLook ()

       {
           return this.look;
       }

       /**
        * Overrides the Swing revalidate, so it also runs whenever Swing revalidates this
        * component, including during construction.
        */
       public void revalidate ()

       {
           // Style keys are read only once. Later calls just push the existing Look values onto
           // the component.
           if (this.look == null)
           {
               this.look = new Look ();
               this.look.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants ("checkbox.horizontalTextPosition");
               this.look.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants ("checkbox.verticalTextPosition");
               this.look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants ("checkbox.horizontalAlignment");
               this.look.verticalAlignment = FlatGUI.lookDesign.getSwingConstants ("checkbox.verticalAlignment");
               this.look.font = FlatGUI.lookDesign.getFont ("checkbox.font");
               this.look.fontSelected = FlatGUI.lookDesign.getFont ("checkbox.font.selected");
               this.look.opaque = FlatGUI.lookDesign.getBoolean ("checkbox.opaque");
               this.look.border = FlatGUI.lookDesign.getBoolean ("checkbox.border");
               this.look.focus = FlatGUI.lookDesign.getBoolean ("checkbox.focus");
               this.look.borderThickness = FlatGUI.lookDesign.getInteger ("checkbox.border.thickness");
               this.look.margin = FlatGUI.lookDesign.getInsets ("checkbox.margin");
               this.look.colorBackground = FlatGUI.lookDesign.getColor ("checkbox.color.background");
               this.look.colorForeground = FlatGUI.lookDesign.getColor ("checkbox.color.foreground");
               this.look.colorIcon = FlatGUI.lookDesign.getColor ("checkbox.color.icon");
               this.look.colorBackgroundRollover = FlatGUI.lookDesign.getColor ("checkbox.color.rollover.background");
               this.look.colorForegroundRollover = FlatGUI.lookDesign.getColor ("checkbox.color.rollover.foreground");
               this.look.colorBackgroundSelected = FlatGUI.lookDesign.getColor ("checkbox.color.selected.background");
               this.look.colorForegroundSelected = FlatGUI.lookDesign.getColor ("checkbox.color.selected.foreground");
               this.look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor ("checkbox.color.disabled.background");
               this.look.colorForegroundDisabled = FlatGUI.lookDesign.getColor ("checkbox.color.disabled.foreground");
               this.look.iconTextGap = FlatGUI.lookDesign.getInteger ("checkbox.icon.gap");
               this.look.translatex = FlatGUI.lookDesign.getInteger ("checkbox.selected.translate.x");
               this.look.translatey = FlatGUI.lookDesign.getInteger ("checkbox.selected.translate.y");
           }
           // Copies the Look's layout and behaviour fields into the JCheckBox properties. The
           // colors, fonts and translate offsets are not copied here; the UI reads them while
           // painting.
           this.setHorizontalTextPosition (this.look.horizontalTextPosition);
           this.setVerticalTextPosition (this.look.verticalTextPosition);
           this.setHorizontalAlignment (this.look.horizontalAlignment);
           this.setVerticalAlignment (this.look.verticalAlignment);
           this.setOpaque (this.look.opaque);
           this.setBorderPainted (this.look.border);
           this.setFocusable (this.look.focus);
           this.setMargin (this.look.margin);
           this.setIconTextGap (this.look.iconTextGap);
           super.revalidate ();
       }


    // Look

       public class Look
       {

                  public  int                        horizontalTextPosition;
                  public  int                        verticalTextPosition;
                  public  int                        horizontalAlignment;
                  public  int                        verticalAlignment;
                  public  Font                       font;
                  public  Font                       fontSelected;
                  public  boolean                    opaque;
                  public  boolean                    border;
                  public  boolean                    focus;
                  public  int                        borderThickness;
                  public  Insets                     margin;
                  public  Color                      colorBackground;
                  public  Color                      colorForeground;
                  public  Color                      colorIcon;
                  public  Color                      colorBackgroundRollover;
                  public  Color                      colorForegroundRollover;
                  public  Color                      colorBackgroundSelected;
                  public  Color                      colorForegroundSelected;
                  public  Color                      colorBackgroundDisabled;
                  public  Color                      colorForegroundDisabled;
                  public  int                        iconTextGap;
                  /**
                   * Offset the label moves by while the button is pressed, applied in paintText.
                   */
                  public  int                        translatex;
                  public  int                        translatey;
                  /**
                   * Labels for each state. null means the ordinary getText label is used for that
                   * state.
                   */
                  private String                     selectedText;
                  private String                     deselectedText;

       }


    // Private classes

       private class FlatCheckBoxUI
               extends BasicCheckBoxUI

       {

                  private int tx = 1;
                  private int ty = 1;

           // Public methods

               public void paint (final Graphics g, final JComponent component)

                  {

                     // The border and icon are set before super.paint, so the inherited painter
                     // lays out and draws with the current icon.
                     this.paintBorder ();
                     
                     this.paintIcon ();
                     
                     // The cursor is chosen on every paint: the pressed cursor while the model is
                     // pressed, otherwise the rollover cursor.
                     if (FlatCheckBox.this.getModel ().isPressed ()) FlatCheckBox.this.setCursor (FlatGUI.lookDesign.getCursor ("cursor.pressed"));
                     else
                     FlatCheckBox.this.setCursor (FlatGUI.lookDesign.getCursor ("cursor.rollover"));

                     // The cast and the state-based font and color changes are inside a try whose
                     // exceptions are ignored, so a failure here still lets super.paint run with
                     // the previous colors.
                     try
                     {

                         // Make Graphics2D object
                            final java.awt.Graphics2D g2 = (java.awt.Graphics2D)g;

                         // Set renderhint
                            g2.setRenderingHint (java.awt.RenderingHints.KEY_ANTIALIASING,       java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
                            g2.setRenderingHint (java.awt.RenderingHints.KEY_TEXT_ANTIALIASING,  java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                            g2.setRenderingHint (java.awt.RenderingHints.KEY_FRACTIONALMETRICS,  java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_ON);

                         // Try status of button
                            FlatCheckBox.this.setFont (FlatCheckBox.this.getLook ().font);
                            // Disabled wins over rollover. A selected, not rolled-over box still
                            // paints with the normal colors here; only the icon and border use the
                            // selected colors.
                            if (FlatCheckBox.this.checkbox.getModel ().isEnabled () == false)
                            {
                                FlatCheckBox.this.checkbox.setBackground (FlatCheckBox.this.getLook ().colorBackgroundDisabled);
                                FlatCheckBox.this.checkbox.setForeground (FlatCheckBox.this.getLook ().colorForegroundDisabled);
                            }
                            else
                            if (FlatCheckBox.this.checkbox.getModel ().isRollover () == true)
                            {
                                FlatCheckBox.this.checkbox.setBackground (FlatCheckBox.this.getLook ().colorBackgroundRollover);
                                FlatCheckBox.this.checkbox.setForeground (FlatCheckBox.this.getLook ().colorForegroundRollover);
                            }
                            else
                            {
                                FlatCheckBox.this.checkbox.setBackground (FlatCheckBox.this.getLook ().colorBackground);
                                FlatCheckBox.this.checkbox.setForeground (FlatCheckBox.this.getLook ().colorForeground);
                            }

                     } catch (Exception ex) {}

                     // Paints the background (when opaque), the icon, and the label through the
                     // overridden paintText and paintFocus.
                     super.paint (g, component);

                  }

                  /**
                   * Switches to the selected font and selected colors. Those stay on the component
                   * until paint resets them on the next pass.
                   */
                  public void paintButtonPressed (final Graphics g, final AbstractButton b)

                  {

                      FlatCheckBox.this.setFont (FlatCheckBox.this.getLook ().fontSelected);
                      FlatCheckBox.this.checkbox.setBackground (FlatCheckBox.this.getLook ().colorBackgroundSelected);
                      FlatCheckBox.this.checkbox.setForeground (FlatCheckBox.this.getLook ().colorForegroundSelected);

                  }

                  protected void paintFocus (final java.awt.Graphics g, final java.awt.Rectangle textRect, final java.awt.Dimension size)

                  {

                     try
                     {

                         // Nothing is drawn for a blank or whitespace-only label.
                         if (FlatCheckBox.this.checkbox.getText ().trim ().length () == 0) return;

                         // Make Graphics2D object
                            final java.awt.Graphics2D g2 = (java.awt.Graphics2D)g;

                         // Set renderhint
                            g2.setRenderingHint (java.awt.RenderingHints.KEY_ANTIALIASING,       java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
                            g2.setRenderingHint (java.awt.RenderingHints.KEY_TEXT_ANTIALIASING,  java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                            g2.setRenderingHint (java.awt.RenderingHints.KEY_FRACTIONALMETRICS,  java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_ON);

                         // Draw dotted rectangle
                            g2.setColor (FlatCheckBox.this.getForeground ());
                            // One-pixel stroke with alternating 1 px dash and 1 px gap, which
                            // gives a dotted line.
                            final BasicStroke dashed = new BasicStroke (1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10, new float[] {1, 1}, 0);
                            g2.setStroke (dashed);
                            // The rectangle is widened by 2 px on each side of the text area and
                            // keeps the text's height.
                            g2.draw (new Rectangle2D.Double (textRect.getX ()-2d, textRect.getY (), textRect.getWidth ()+4d, textRect.getHeight ()));

                     } catch (Exception ex) {}

                  }

                  /**
                   * The text argument is ignored and chosen again from the Look, so the selected
                   * and deselected labels show even when setText has not been called for that
                   * state.
                   */
                  protected void paintText (java.awt.Graphics g, JComponent c, java.awt.Rectangle textRect, String text)

                  {

                   // Make Graphics2D object
                      final java.awt.Graphics2D g2 = (java.awt.Graphics2D)g;

                   // Set renderhint
                      g2.setRenderingHint (java.awt.RenderingHints.KEY_ANTIALIASING,       java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
                      g2.setRenderingHint (java.awt.RenderingHints.KEY_TEXT_ANTIALIASING,  java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                      g2.setRenderingHint (java.awt.RenderingHints.KEY_FRACTIONALMETRICS,  java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_ON);

                      // The text is chosen from the model's selected state, not from the stored
                      // label. A null text for the current state falls back to getText.
                      if (FlatCheckBox.this.checkbox.getModel ().isSelected ())
                      {
                          if (FlatCheckBox.this.getLook ().selectedText != null) text = FlatCheckBox.this.getLook ().selectedText;
                          else text = FlatCheckBox.this.getText ();
                      }
                      else
                      {
                          if (FlatCheckBox.this.getLook ().deselectedText != null) text = FlatCheckBox.this.getLook ().deselectedText;
                          else text = FlatCheckBox.this.getText ();
                      }

                      // While pressed, the label is drawn shifted by the Look offsets. The shift
                      // is undone afterwards because the same Graphics is used for the focus
                      // rectangle and anything painted later.
                      if (FlatCheckBox.this.checkbox.getModel ().isPressed ())
                      {
                          g2.translate (FlatCheckBox.this.getLook ().translatex, FlatCheckBox.this.getLook ().translatey);
                          super.paintText (g2, c, textRect, text);
                          g2.translate (-FlatCheckBox.this.getLook ().translatex, -FlatCheckBox.this.getLook ().translatey);
                      }
                      else
                      super.paintText (g2, c, textRect, text);

                  }

           // Icon

                  private Color iconBackground = null;
                  /**
                   * Colors and selected state that the current icon image was built with. They let
                   * paintIcon skip rebuilding the image when nothing has changed.
                   */
                  private Color iconForeground = null;
                  private boolean selected = false;

                  private void paintIcon ()

                  {

                      // Same priority as in paint, plus a selected case: disabled, then rollover,
                      // then selected, otherwise normal.
                      Color background = FlatCheckBox.this.getLook ().colorBackground;
                      Color foreground = FlatCheckBox.this.getLook ().colorForeground;
                      if (FlatCheckBox.this.checkbox.getModel ().isEnabled () == false)
                      {
                          background = FlatCheckBox.this.getLook ().colorBackgroundDisabled;
                          foreground = FlatCheckBox.this.getLook ().colorForegroundDisabled;
                      }
                      else
                      if (FlatCheckBox.this.checkbox.getModel ().isRollover () == true)
                      {
                          background = FlatCheckBox.this.getLook ().colorBackgroundRollover;
                          foreground = FlatCheckBox.this.getLook ().colorForegroundRollover;
                      }
                      else
                      if (FlatCheckBox.this.checkbox.getModel ().isSelected ())
                      {
                          background = FlatCheckBox.this.getLook ().colorBackgroundSelected;
                          foreground = FlatCheckBox.this.getLook ().colorForegroundSelected;
                      }

                      // Colors are compared by reference, so a different but equal Color object
                      // still forces a rebuild.
                      if (this.iconBackground == background && this.iconForeground == foreground && this.selected == FlatCheckBox.this.checkbox.getModel ().isSelected ()) return;
                      this.iconBackground = background;
                      this.iconForeground = foreground;
                      this.selected = FlatCheckBox.this.checkbox.getModel ().isSelected ();

                      // A fresh transparent ARGB image of wicon by hicon pixels, 16 by 16 by
                      // default.
                      final java.awt.image.BufferedImage image = new java.awt.image.BufferedImage (FlatCheckBox.this.wicon, FlatCheckBox.this.hicon, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                      final java.awt.Graphics2D g2 = (java.awt.Graphics2D)image.getGraphics ();
                      g2.setRenderingHint (java.awt.RenderingHints.KEY_ANTIALIASING,       java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
                      g2.setRenderingHint (java.awt.RenderingHints.KEY_TEXT_ANTIALIASING,  java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                      g2.setRenderingHint (java.awt.RenderingHints.KEY_FRACTIONALMETRICS,  java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                      g2.setBackground (background);
                      // Fills the whole image with the state background before the outline is
                      // drawn.
                      g2.clearRect (0, 0, image.getWidth (), image.getHeight ());

                   // Draw Border
                      g2.setColor (foreground);
                      // Width and height minus one keep the 1 px outline inside the image. On 16
                      // px the edges are at 0 and 15.
                      g2.draw (new Rectangle2D.Double (0, 0, image.getWidth ()-1, image.getHeight ()-1));

                   // Draw check mark
                      if (FlatCheckBox.this.checkbox.getModel ().isSelected ())
                      {
                          // Two 3 px strokes share the point (6,11), forming the tick. These
                          // coordinates assume the default 16 px icon.
                          g2.setStroke (new BasicStroke (3f));
                          g2.draw (new Line2D.Double (3, 8, 6, 11));
                          g2.draw (new Line2D.Double (12, 4, 6, 11));
                      }

                      FlatCheckBox.this.checkbox.setIcon (new ImageIcon (image));
                      // The same image is used as the disabled icon so the inherited painter does
                      // not swap in its own disabled rendering.
                      FlatCheckBox.this.checkbox.setDisabledIcon (FlatCheckBox.this.checkbox.getIcon ());

                      g2.dispose ();

                  }

           // Border

                  private boolean border = false;
                  /**
                   * Border outline state and color last applied. Together with border they decide
                   * when paintBorder has to install a new Border.
                   */
                  private Color colorBorder = null;

                  /**
                   * The color is picked with the same priority as the icon foreground: disabled,
                   * rollover, selected, otherwise normal.
                   */
                  private void paintBorder ()

                  {

                      Color colorBorder = FlatCheckBox.this.getLook ().colorForeground;
                      if (FlatCheckBox.this.checkbox.getModel ().isEnabled () == false)
                      {
                          colorBorder = FlatCheckBox.this.getLook ().colorForegroundDisabled;
                      }
                      else
                      if (FlatCheckBox.this.checkbox.getModel ().isRollover () == true)
                      {
                          colorBorder = FlatCheckBox.this.getLook ().colorForegroundRollover;
                      }
                      else
                      if (FlatCheckBox.this.checkbox.getModel ().isSelected ())
                      {
                          colorBorder = FlatCheckBox.this.getLook ().colorForegroundSelected;
                      }

                      // Returns while the outline is off and was off at the last applied change.
                      // Before any change, the margin set through setMargin stays in effect.
                      if (FlatCheckBox.this.getLook ().border == false && this.border == false) return;
                      // Returns while the outline is on and the chosen color is the same object as
                      // the one last recorded.
                      if (FlatCheckBox.this.getLook ().border == true && this.colorBorder == colorBorder) return;
                      this.colorBorder = colorBorder;
                      this.border = FlatCheckBox.this.getLook ().border;

                      // Without an outline only the margin is kept as an empty border. With one, a
                      // line border of borderThickness sits outside the same margin.
                      if (FlatCheckBox.this.getLook ().border == false) FlatCheckBox.this.setBorder (new javax.swing.border.EmptyBorder (FlatCheckBox.this.getLook ().margin));
                      else FlatCheckBox.this.setBorder (new javax.swing.border.CompoundBorder (new javax.swing.border.LineBorder (colorBorder, FlatCheckBox.this.getLook ().borderThickness), new javax.swing.border.EmptyBorder (FlatCheckBox.this.getLook ().margin)));

                  }

       }


    // Private methods

       private void setValue (final boolean flag)

       {
           // FlatGUI.setValue gets the field name, the boxed flag and the target object. Any
           // exception from it, including the case where setField was never called, is ignored, so
           // a click still completes.
           try
           {
               FlatGUI.setValue (this.fieldName, new Boolean (flag), this.object);
           } catch (Exception ex) {}
       }

}
