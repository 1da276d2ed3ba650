/*
 * Provides a Swing button whose appearance comes from a Look record filled from FlatGUI.lookDesign
 * keys and drawn by a private BasicButtonUI subclass. Each constructor installs that UI, which
 * revalidates the button, so the overridden revalidate builds the default Look on first use and
 * copies its alignment, margin, focus and border settings onto the button; setLook swaps the
 * record and applies it the same way. Painting reads the Look on every pass, picks colors for the
 * disabled, rollover and pressed states, and shifts icon and text while pressed. Text given with
 * an '&' marks its mnemonic, and preferred width is recomputed from text, icon and margins at
 * construction and after icon changes.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class FlatButton extends JButton {
    
    /**
     * The explicit null initializer runs after the JButton constructor returns, so revalidate
     * builds the default Look afresh once the constructor installs FlatButtonUI.
     */
    private Look look = null;
    /**
     * Index of the first '&' in the text last passed to setText; it is also the mnemonic's index
     * in the stripped display text, because nothing before that '&' is removed. It is negative
     * when there was no '&'.
     */
    private int mnemonicIndex;
    
     public FlatButton(String text) {
        super();
        setText(text);
        // setUI revalidates the component, so the default Look exists before getStringWidth reads
        // its font and margins on the next line.
        super.setUI(new FlatButtonUI());
        super.setPreferredSize(new Dimension(getStringWidth(),0));
        initialise();
    }
     
    public FlatButton() {
        super();
        super.setUI(new FlatButtonUI());
        super.setPreferredSize(new Dimension(getStringWidth(),0));
        initialise();
    }
  
    public FlatButton(Icon icon) {
        super();
        // The icon is set before the preferred size is computed so that getStringWidth can include
        // its width.
        super.setIcon(icon);
        super.setUI(new FlatButtonUI());
        super.setPreferredSize(new Dimension(getStringWidth(),0));
        initialise();
    }

    public FlatButton(String text, Icon icon) {
        super();
        super.setIcon(icon);
        setText(text);
        super.setUI(new FlatButtonUI());
        super.setPreferredSize(new Dimension(getStringWidth(),0));
        initialise();
    }
    
    private void initialise(){
        // Swaps the cursor on enter, press and release; setCursor(null) on a disabled button makes
        // it show its parent's cursor. FlatButtonUI.paint also sets cursors from other keys, so
        // whichever runs last decides what is shown.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if(isEnabled() == false){
                    FlatButton.this.setCursor(null);
                }else{
                    FlatButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                }
                
            }

            @Override
            public void mousePressed(MouseEvent e) {
                if(isEnabled() == false){
                    FlatButton.this.setCursor(null);
                }else{
                    FlatButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
                }
            }
            
            @Override
            public void mouseReleased(MouseEvent e) {
                if(isEnabled() == false){
                    FlatButton.this.setCursor(null);
                }else{
                    FlatButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                }
            }
        });
    }
    
    public FlatButton.Look getLook(){
        return this.look;
    }
    
    public void setLook(FlatButton.Look look) {
        // revalidate applies the new record's properties to the button; passing null makes it
        // build the default Look again from lookDesign.
        this.look = look;
        this.revalidate();
    }
    
     public JToolTip createToolTip() {
        return new FlatToolTip();
    }
    
    /**
     * Sums text width in look.font, left and right margins, icon width, and the icon gap when
     * there is text. Example: text 40, margins 5 and 5, icon 15, gap 4 gives 69.
     */
    public int getStringWidth(){
        int width = 0;
        try{
            FontMetrics metrics = getFontMetrics(look.font);
            int stringWidth = metrics.stringWidth(this.getText());
            width+=stringWidth;
            width+=look.margin.left;
            width+=look.margin.right;
            // With no icon, getIcon() returns null and this call throws; the catch returns the sum
            // so far, so the example above yields 50 with neither icon nor gap.
            width+=this.getIcon().getIconWidth();
            // The gap only separates icon from text, so it is counted only when the text has
            // width.
            if(stringWidth >0)
                width+=look.iconTextGap;
        }catch(Exception e){
            
        }
        return width;
    }
    
      

    @Override
    public void revalidate() {
        // The record is built once; later calls, including those Swing makes itself, only reapply
        // the current values.
        if (this.look == null) {
            look = new Look();
            look.horizontalTextPosition    = FlatGUI.lookDesign.getSwingConstants("button.horizontalTextPosition");
            look.verticalTextPosition      = FlatGUI.lookDesign.getSwingConstants("button.verticalTextPosition");
            look.horizontalAlignment       = FlatGUI.lookDesign.getSwingConstants("button.horizontalAlignment");
            look.verticalAlignment         = FlatGUI.lookDesign.getSwingConstants("button.verticalAlignment");
            look.font                      = FlatGUI.lookDesign.getFont("button.font");
            look.fontSelected              = FlatGUI.lookDesign.getFont("button.font.selected");
            look.opaque                    = FlatGUI.lookDesign.getBoolean("button.opaque");
            look.opaqueSelected            = FlatGUI.lookDesign.getBoolean("button.opaque.selected");
            look.opaqueRollover            = FlatGUI.lookDesign.getBoolean("button.opaque.rollover");
            look.border                    = FlatGUI.lookDesign.getBoolean("button.border");
            look.borderRollover            = FlatGUI.lookDesign.getBoolean("button.border.rollover");
            look.borderSelected            = FlatGUI.lookDesign.getBoolean("button.border.selected");
            look.focus                     = FlatGUI.lookDesign.getBoolean("button.focus");
            look.borderThickness           = FlatGUI.lookDesign.getInteger("button.border.thickness");
            look.margin                    = FlatGUI.lookDesign.getInsets("button.margin");
            look.colorBackground           = FlatGUI.lookDesign.getColor("button.color.background");
            look.colorForeground           = FlatGUI.lookDesign.getColor("button.color.foreground");
            look.colorIcon                 = FlatGUI.lookDesign.getColor("button.color.icon");
            look.colorBackgroundRollover   = FlatGUI.lookDesign.getColor("button.color.rollover.background");
            look.colorForegroundRollover   = FlatGUI.lookDesign.getColor("button.color.rollover.foreground");
            look.colorIconRollover         = FlatGUI.lookDesign.getColor("button.color.rollover.icon");
            look.colorBackgroundSelected   = FlatGUI.lookDesign.getColor("button.color.selected.background");
            look.colorForegroundSelected   = FlatGUI.lookDesign.getColor("button.color.selected.foreground");
            look.colorIconSelected         = FlatGUI.lookDesign.getColor("button.color.selected.icon");
            look.colorBackgroundDisabled   = FlatGUI.lookDesign.getColor("button.color.disabled.background");
            look.colorForegroundDisabled   = FlatGUI.lookDesign.getColor("button.color.disabled.foreground");
            look.colorIconDisabled         = FlatGUI.lookDesign.getColor("button.color.disabled.icon");
            look.iconTextGap               = FlatGUI.lookDesign.getInteger("button.icon.gap");
            look.translatex                = FlatGUI.lookDesign.getInteger("button.selected.translate.x");
            look.translatey                = FlatGUI.lookDesign.getInteger("button.selected.translate.y");
        }



        setHorizontalTextPosition(look.horizontalTextPosition);
        setVerticalTextPosition(look.verticalTextPosition);
        setHorizontalAlignment(look.horizontalAlignment);
        setVerticalAlignment(look.verticalAlignment);
        setOpaque(look.opaque);
        // Border painting is enabled when the border shows in any state; the UI's paintBorder then
        // decides per state whether to draw it.
        setBorderPainted(look.border || look.borderRollover || look.borderSelected);
        setFocusable(look.focus);
        setMargin(look.margin);
        this.setIconTextGap(look.iconTextGap);
        // The empty border replaces the default one, so the margin becomes the only inset around
        // icon and text.
        setBorder(new EmptyBorder(look.margin));
        super.revalidate();
    }

    /**
     * Builds one image per button state through FlatGUI.getImage22, passing the look's icon color
     * for that state; a null path clears all five icons. Needs the Look, which exists once
     * construction is done.
     */
    public void setIcon(String path) {
        try {
            if (path != null) {
                super.setIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIcon, 15, path)));
                super.setRolloverIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconRollover, 15, path)));
                super.setSelectedIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconSelected, 15, path)));
                // The pressed icon reuses the selected icon color.
                super.setPressedIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconSelected, 15, path)));
                super.setDisabledIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIconDisabled, 15, path)));
            } else {
                super.setIcon(null);
                super.setRolloverIcon(null);
                super.setSelectedIcon(null);
                super.setPressedIcon(null);
                super.setDisabledIcon(null);
            }
        } catch (Exception e) {
        }
         // Runs even when image loading threw, so the preferred width matches whatever icons ended
         // up set.
         this.setPreferredSize(new Dimension(getStringWidth(),0));
    }

    /**
     * Same as the path variant but with no null branch: a null URL goes straight to
     * FlatGUI.getImage22url, and any exception it throws is swallowed.
     */
    public void setIcon(URL url) {
        try {
            super.setIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIcon, 15, url)));
            super.setRolloverIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconRollover, 15, url)));
            super.setSelectedIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconSelected, 15, url)));
            super.setPressedIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconSelected, 15, url)));
            super.setDisabledIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIconDisabled, 15, url)));
        } catch (Exception e) {
        }
         this.setPreferredSize(new Dimension(getStringWidth(),0));
    }

    /**
     * Mutable appearance values read directly by revalidate and the painting code. As an inner
     * class it is created through a button instance, as button.new Look(). Fields read while
     * painting take effect on the next repaint; those copied in revalidate need setLook or
     * revalidate.
     */
    public class Look {

        public int         horizontalTextPosition;
        public int         verticalTextPosition;
        public int         horizontalAlignment;
        public int         verticalAlignment;
        public Font        font;
        public Font        fontSelected;
        public boolean     opaque;
        public boolean     opaqueRollover;
        public boolean     opaqueSelected;
        public boolean     border;
        public boolean     borderRollover;
        public boolean     borderSelected;
        public boolean     focus;
        public int         borderThickness;
        public Insets      margin;
        public Color       colorBackground;
        public Color       colorForeground;
        public Color       colorIcon;
        public Color       colorBackgroundRollover;
        public Color       colorForegroundRollover;
        public Color       colorIconRollover;
        public Color       colorBackgroundSelected;
        public Color       colorForegroundSelected;
        public Color       colorIconSelected;
        public Color       colorBackgroundDisabled;
        public Color       colorForegroundDisabled;
        public Color       colorIconDisabled;
        public int         iconTextGap;
        public int         translatex;
        public int         translatey;
        /**
         * Not loaded from lookDesign; when true, paint draws a one-pixel bevel that looks raised
         * normally and sunken while pressed.
         */
        public boolean     tresd                   = false;
    }

    /**
     * Example: "Sa&ve" shows "Save", stores index 2 and sets mnemonic 'V'; "&Open" shows "Open",
     * stores 0 and sets 'O'.
     */
    @Override
    public void setText(String s) {
        super.setText(s.replace("&", ""));
        mnemonicIndex = s.indexOf("&");
        if (mnemonicIndex >= 0) {
            // Upper case is used because Swing mnemonics are key codes, and letter key codes equal
            // the upper-case characters.
            this.setMnemonic((int) Character.toUpperCase(s.replace("&", "").charAt(mnemonicIndex)));
        }
    }

    /**
     * Returns the character as written, not upper-cased, so paintText can locate it in the display
     * text; -1 when no '&' was given or the text is empty.
     */
    public int getMnemonicCaseSensitive() {
        if (mnemonicIndex >= 0 && getText() != null && getText().isEmpty() == false) {
            return getText().charAt(mnemonicIndex);
        } else {
            return -1;
        }

    }

    /**
     * Paints the button entirely from the outer Look: paint sets font, colors and cursor for the
     * current model state, then lets BasicButtonUI lay out and call the overridden icon, text,
     * pressed and focus hooks before adding the border and optional bevel.
     */
    private class FlatButtonUI extends BasicButtonUI {

        private int tx = 1;
        private int ty = 1;

        @Override
        public void paint(Graphics g, final JComponent c) {
            Graphics2D g2 = (Graphics2D) g;

            // Swing fills the background only for opaque components, so pressed and rollover
            // backgrounds are cleared in here when their opaque flags allow; rollover is cleared
            // second and wins when both apply.
            if (look.opaque == false) {
                if (getModel().isPressed() && look.opaqueSelected == true) {
                    if (look.colorBackgroundSelected != null) {
                        g2.setBackground(look.colorBackgroundSelected);
                        g2.clearRect(0, 0, getWidth(), getHeight());
                    }
                    
                }
                
                if (getModel().isRollover() && look.opaqueRollover == true) {
                    if (look.colorBackgroundRollover != null) {
                        g2.setBackground(look.colorBackgroundRollover);
                        g2.clearRect(0, 0, getWidth(), getHeight());
                    }
                }
            }
            // Sets the cursor on every paint, overriding what the mouse listener chose.
            if (getModel().isPressed()) {
                FlatButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
            }else{
                FlatButton.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
            }
            
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                // Font and colors are reset on each pass, undoing what paintButtonPressed set
                // during an earlier pressed paint.
                FlatButton.this.setFont(look.font);
                // Disabled takes precedence over rollover; pressed colors come later from
                // paintButtonPressed, which super.paint calls when the model is armed and pressed.
                // Any exception here skips the remaining state changes.
                if (getModel().isEnabled() == false) {
                    setBackground(look.colorBackgroundDisabled);
                    setForeground(look.colorForegroundDisabled);
                } else if (getModel().isRollover()) {
                    setBackground(look.colorBackgroundRollover);
                    setForeground(look.colorForegroundRollover);
                } else {
                    setBackground(look.colorBackground);
                    setForeground(look.colorForeground);
                }
            } catch (Exception ex) {
            }

            // super.paint runs layout and the overridden hooks below; the border and bevel are
            // drawn afterwards so they lie on top.
            super.paint(g, c);
            paintBorder((Graphics2D) g);
            if (look.tresd == true) {
                g2.setStroke(new BasicStroke(1));
                // Raised: brighter top and left edges, darker bottom edge, right edge in the
                // background color. Pressed swaps to darker top and left with brighter bottom and
                // right, giving a sunken look.
                if (getModel().isPressed() == false) {
                    g2.setColor(getBackground().brighter());
                    g2.draw(new Line2D.Double(0, 0, getWidth(), 0));
                    g2.draw(new Line2D.Double(0, 0, 0, getHeight()));
                    g2.setColor(getBackground().darker());
                    g2.draw(new Line2D.Double(1, getHeight() - 1, getWidth(), getHeight() - 1));
                    g2.setColor(getBackground());
                    g2.draw(new Line2D.Double(getWidth() - 1, 1, getWidth() - 1, getHeight() - 1));
                } else {
                    g2.setColor(getBackground().darker());
                    g2.draw(new Line2D.Double(0, 0, getWidth(), 0));
                    g2.draw(new Line2D.Double(0, 0, 0, getHeight()));
                    g2.setColor(getBackground().brighter());

                    g2.draw(new Line2D.Double(1, getHeight() - 1, getWidth(), getHeight() - 1));
                    g2.draw(new Line2D.Double(getWidth() - 1, 1, getWidth() - 1, getHeight() - 1));
                }
            }
        }

        @Override
        public void paintButtonPressed(Graphics g, AbstractButton b) {
            // Only switches font and colors on the component; it draws nothing itself, and
            // paintText picks its own pressed color.
            FlatButton.this.setFont(look.fontSelected);
            FlatButton.this.setBackground(look.colorBackgroundSelected);
            FlatButton.this.setForeground(look.colorForegroundSelected);
        }

        @Override
        protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
            try {
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2.setColor(FlatButton.this.getForeground());
                // The {1, 1} dash pattern gives a dotted one-pixel line.
                BasicStroke stroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10, new float[]{1, 1}, 0);
                g2.setStroke(stroke);
                // The rectangle is inset by 2 plus the border thickness on each side. Example: an
                // 80x30 button with thickness 1 gets a rectangle at (3, 3) sized 74x24.
                g2.draw(new Rectangle2D.Float((2 + look.borderThickness), (2 + look.borderThickness), getWidth() - 4 - look.borderThickness * 2, getHeight() - 4 - look.borderThickness * 2));
            } catch (Exception e) {
            }
        }

        // While pressed, the icon is shifted by the look's selected translation
        protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
            if (getModel().isPressed()) {

                g.translate(look.translatex, look.translatey);
                super.paintIcon(g, c, iconRect);
                // Translating back keeps the text and focus painting that follow at their normal
                // positions.
                g.translate(-look.translatex, -look.translatey);
            } else {
                super.paintIcon(g, c, iconRect);
            }

        }

        @Override
        protected void paintText(Graphics g, AbstractButton b,
                Rectangle textRect, String text) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            
            if (getModel().isEnabled() == false) {
                g2.setColor(look.colorForegroundDisabled);
            } else if (getModel().isRollover()) {
                g2.setColor(look.colorForegroundRollover);
            } else {
                g2.setColor(look.colorForeground);
            }

            // Pressed text moves by the same translation as the icon and keeps the Graphics'
            // current font; other states set look.font explicitly.
            if (getModel().isPressed()) {
                g2.setColor(look.colorForegroundSelected);
                // indexOf finds the first occurrence of the mnemonic character, and -1 means no
                // underline. Example: "as&s" displays "ass" with mnemonic 's', and indexOf gives
                // 1, so the first 's' is underlined.
                BasicGraphicsUtils.drawStringUnderlineCharAt(g2, text, text.indexOf(getMnemonicCaseSensitive()), textRect.x + look.translatex, textRect.y + g2.getFontMetrics().getAscent() + look.translatey);
            } else {
                g2.setFont(look.font);
                // drawString takes a baseline, hence textRect.y plus the font ascent.
                BasicGraphicsUtils.drawStringUnderlineCharAt(g2, text, text.indexOf(getMnemonicCaseSensitive()), textRect.x, textRect.y + g2.getFontMetrics().getAscent());
            }



        }

        /**
         * Chooses color and whether to draw by state, checking disabled first, then rollover, then
         * selected, then normal. Enabled states start from the normal foreground color set on the
         * first line.
         */
        private void paintBorder(Graphics2D g2) {
            boolean drawBorder = false;

            g2.setColor(look.colorForeground);
            if (FlatButton.this.getModel().isEnabled() == false) {
                drawBorder = look.border;
                g2.setColor(look.colorForegroundDisabled);
            } else if (FlatButton.this.getModel().isRollover()) {
                drawBorder = look.borderRollover;
                g2.setColor(look.colorForegroundRollover);
            } else if (FlatButton.this.getModel().isSelected()) {
                // Selected uses the normal border flag but the rollover color.
                drawBorder = look.border;
                g2.setColor(look.colorForegroundRollover);
            } else {
                drawBorder = look.border;
            }

            if (drawBorder == true) {

                g2.setStroke(new BasicStroke(look.borderThickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
                // The rectangle ends one pixel short of width and height so its right and bottom
                // edges stay inside the component. Example: a 80x30 button gets an outline from
                // (0, 0) to (79, 29).
                g2.draw(new Rectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1));
            }
        }
    }
}
