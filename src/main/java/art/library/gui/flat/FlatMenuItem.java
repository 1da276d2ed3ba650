/*
 * A Swing menu item whose look comes from the shared FlatGUI.lookDesign settings. On first use,
 * revalidate builds a Look holding fonts, colours, margins and offsets, then copies the layout
 * values onto the component. The constructors install the nested FlatMenuItemUI, whose setUI call
 * triggers that first revalidate, and then size the preferred dimension from margins and text
 * metrics; setText and setIcon keep adjusting that size as content changes. The mouse listener
 * records a pressed flag in the Look. At paint time the UI reads that flag with the model's
 * enabled and armed states to pick icon, cursor, background, font, colour and a press offset.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.basic.BasicMenuItemUI;

import sun.swing.SwingUtilities2;

public class FlatMenuItem extends JMenuItem implements MouseListener
{
    /**
     * Stays null until the constructor assigns it, so setText skips its size adjustment when
     * called before then, as the String constructor does.
     */
    private FlatMenuItem menu = null;
    /**
     * Field initializers run after super(), so this is null again when the constructor body
     * starts; the revalidate triggered by setUI then builds the Look.
     */
    private Look look = null;

    public FlatMenuItem()
    {
        super();

        this.menu = this;

        // JComponent.setUI calls revalidate, which creates the Look; the margin reads below depend
        // on it being non-null.
        setUI(new FlatMenuItemUI());

        Dimension dimension = this.menu.getPreferredSize();
        // Height is replaced by the vertical margins rather than added to them: with top 4 and
        // bottom 4 the preferred height becomes 8 until setText or setIcon enlarges it, and paint
        // later raises it to at least 28.
        dimension.height = this.look.margin.top + this.look.margin.bottom;
        dimension.width += this.look.margin.left + this.look.margin.right;
        this.setPreferredSize(dimension);

        addMouseListener(this);
    }

    public FlatMenuItem(String text)
    {
        super();

        setText(text);
        this.menu = this;

        setUI(new FlatMenuItemUI());

        Dimension dimension = this.menu.getPreferredSize();
        // Height becomes the larger of the current height and one text line plus vertical margins:
        // a 16-pixel line with margins 4 and 4 gives 24, so a preferred height of 20 is raised to
        // 24 and one of 30 is kept.
        dimension.height = dimension.height < getStringHeight() + this.look.margin.top + this.look.margin.bottom ? getStringHeight() + this.look.margin.top + this.look.margin.bottom : dimension.height;
        dimension.width += this.look.margin.left + this.look.margin.right;
        this.setPreferredSize(dimension);

        addMouseListener(this);
    }

    @Override public void setText(String text)
    {
        String oldText = getText();
        // The old width is measured before super.setText so the preferred width can be shifted by
        // the difference; it is 0 while the Look is still null.
        int oldWidth = getStringWidth();
        // Every ampersand is dropped from the shown text. The first one's index in the original
        // equals the index of the character after it in the stripped text, so "Save &As" shows
        // "Save As" and takes 'A' at index 5 as mnemonic. Text must not be null.
        super.setText(text.replace("&", ""));
        int mnemonicIndex = text.indexOf("&");
        if(mnemonicIndex >= 0)
            setMnemonic(text.replace("&", "").charAt(mnemonicIndex));
        if(this.menu != null)
        {
            Dimension dimension = this.menu.getPreferredSize();
            // Width shifts by the change in text width, so going from 40 to 55 pixels adds 15.
            // Height grows by one line only when there was no text before, so replacing text keeps
            // the height.
            dimension.width += getStringWidth() - oldWidth;
            if (oldText == null || oldText.isEmpty())
                dimension.height += getStringHeight();
            setPreferredSize(dimension);
        }
    }

    public Look getLook()
    {
        return this.look;
    }

    public int getStringWidth()
    {
        int width = 0;
        try
        {
            // Measured with the Look's font rather than the component's font; any exception,
            // including a null Look during construction, is swallowed and yields 0.
            FontMetrics metrics = this.getFontMetrics(this.look.font);
            width = metrics.stringWidth(getText());
        }catch (Exception e){}
        return width;
    }

    public int getStringHeight()
    {
        int height = 0;
        try
        {
            // Line height of the Look's font; on failure the trace is printed and 0 is returned.
            FontMetrics metrics = this.getFontMetrics(this.look.font);
            height = metrics.getHeight();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return height;
    }

    public void setLook(Look look)
    {
        // Passing null makes revalidate build a default Look from lookDesign; such a fresh Look
        // carries no icons until setIcon runs again.
        this.look = look;
        revalidate();
    }

    public void setStayOpen(boolean value)
    {
        // Read by the UI's doClick; the Look must already exist, so call this after construction.
        this.look.stayOpen = value;
    }

    @Override public void revalidate()
    {
        // Only the first call reads lookDesign. Later calls, including Swing's own layout
        // revalidations, reuse the same Look and only reapply its values, so edits to Look fields
        // show on the next revalidate.
        if (this.look == null)
        {
            this.look = new Look();

            this.look.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("menuitem.horizontalTextPosition");
            this.look.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants("menuitem.verticalTextPosition");
            this.look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("menuitem.horizontalAlignment");
            this.look.verticalAlignment = FlatGUI.lookDesign.getSwingConstants("menuitem.verticalAlignment");
            this.look.font = FlatGUI.lookDesign.getFont("menuitem.font");
            this.look.fontSelected = FlatGUI.lookDesign.getFont("menuitem.font.selected");
            this.look.opaque = FlatGUI.lookDesign.getBoolean("menuitem.opaque");
            this.look.border = FlatGUI.lookDesign.getBoolean("menuitem.border");
            this.look.focus = FlatGUI.lookDesign.getBoolean("menuitem.focus");
            this.look.borderThickness = FlatGUI.lookDesign.getInteger("menuitem.border.thickness");
            this.look.margin = FlatGUI.lookDesign.getInsets("menuitem.margin");
            this.look.colorBackground = FlatGUI.lookDesign.getColor("menuitem.color.background");
            this.look.colorForeground =  FlatGUI.lookDesign.getColor("menuitem.color.foreground");
            this.look.colorIcon =  FlatGUI.lookDesign.getColor("menuitem.color.icon");
            this.look.colorBackgroundRollover = FlatGUI.lookDesign.getColor("menuitem.color.rollover.background");
            this.look.colorForegroundRollover =  FlatGUI.lookDesign.getColor("menuitem.color.rollover.foreground");
            this.look.colorIconRollover =  FlatGUI.lookDesign.getColor("menuitem.color.rollover.icon");
            this.look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("menuitem.color.selected.background");
            this.look.colorForegroundSelected =  FlatGUI.lookDesign.getColor("menuitem.color.selected.foreground");
            this.look.colorIconSelected =  FlatGUI.lookDesign.getColor("menuitem.color.selected.icon");
            this.look.colorBackgroundDisabled = FlatGUI.lookDesign.getColor("menuitem.color.disabled.background");
            this.look.colorForegroundDisabled =  FlatGUI.lookDesign.getColor("menuitem.color.disabled.foreground");
            this.look.colorIconDisabled =  FlatGUI.lookDesign.getColor("menuitem.color.disabled.icon");
            this.look.iconTextGap = FlatGUI.lookDesign.getInteger("menuitem.icon.gap");
            this.look.translatex = FlatGUI.lookDesign.getInteger("menuitem.selected.translate.x");
            this.look.translatey = FlatGUI.lookDesign.getInteger("menuitem.selected.translate.y");
            this.look.height = FlatGUI.lookDesign.getInteger("menuitem.height");
        }

        setHorizontalTextPosition(this.look.horizontalTextPosition);
        setVerticalTextPosition(this.look.verticalTextPosition);
        setHorizontalAlignment(this.look.horizontalAlignment);
        setVerticalAlignment(this.look.verticalAlignment);
        setOpaque(this.look.opaque);
        setBorderPainted(this.look.border);
        setFocusable(this.look.focus);
        setMargin(this.look.margin);
        setIconTextGap(this.look.iconTextGap);

        // Swing's revalidation runs last so the layout sees the properties just applied.
        super.revalidate();
    }

    public void setIcon(String path)
    {
        try
        {
            // One icon is built per state from the same path, each with that state's icon colour,
            // so paint can swap icons without reloading; the colours must already be in the Look.
            this.look.icon = new ImageIcon(FlatGUI.getImage22(Color.black, this.look.colorIcon, 15, path));
            this.look.iconRollover = new ImageIcon(FlatGUI.getImage22(Color.black, this.look.colorIconRollover, 15, path));
            this.look.iconSelected = new ImageIcon(FlatGUI.getImage22(Color.black, this.look.colorIconSelected, 15, path));
            this.look.iconDisabled = new ImageIcon(FlatGUI.getImage22(Color.black, this.look.colorIconDisabled, 15, path));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On failure, icons assigned before the exception stay replaced and the preferred size
            // is left unchanged.
            return;
        }

        Dimension dimension = this.menu.getPreferredSize();
        // Height is replaced by icon height plus vertical margins, while width grows on every
        // call: a 16-wide icon with margins 4 and 4 and gap 4 adds 28, and a second call adds 28
        // again.
        dimension.height = this.look.icon.getIconHeight() + this.look.margin.top + this.look.margin.bottom;
        dimension.width += this.look.icon.getIconWidth() + this.look.margin.left + this.look.margin.right + this.look.iconTextGap;
        this.setPreferredSize(dimension);
    }

    public void setIcon(URL url)
    {
        try
        {
            // Same steps as the path overload, but each icon is loaded through getImage22url.
            this.look.icon = new ImageIcon(FlatGUI.getImage22url(Color.black, this.look.colorIcon, 15, url));
            this.look.iconRollover = new ImageIcon(FlatGUI.getImage22url(Color.black, this.look.colorIconRollover, 15, url));
            this.look.iconSelected = new ImageIcon(FlatGUI.getImage22url(Color.black, this.look.colorIconSelected, 15, url));
            this.look.iconDisabled = new ImageIcon(FlatGUI.getImage22url(Color.black, this.look.colorIconDisabled, 15, url));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        Dimension dimension = this.menu.getPreferredSize();
        dimension.height = this.look.icon.getIconHeight() + this.look.margin.top + this.look.margin.bottom;
        dimension.width += this.look.icon.getIconWidth() + this.look.margin.left + this.look.margin.right + this.look.iconTextGap;
        this.setPreferredSize(dimension);
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        this.look.mousePressed = false;
        repaint();
    }

    @Override public void mousePressed(MouseEvent e)
    {
        // The pressed flag feeds the paint state; each change repaints so offset, font, icon and
        // background follow at once.
        this.look.mousePressed = true;
        repaint();
    }

    @Override public void mouseReleased(MouseEvent e)
    {
        this.look.mousePressed = false;
        repaint();
    }

    @Override public void mouseEntered(MouseEvent e){}
    @Override public void mouseExited(MouseEvent e){}

    /**
     * Holds the style values shared by revalidate and the UI. As an inner class each instance
     * belongs to one FlatMenuItem, and its private fields are read directly by the enclosing item
     * and its UI.
     */
    public class Look
    {
        /** GUI Design */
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
        public Color colorIconRollover;
        public Color colorBackgroundSelected;
        public Color colorForegroundSelected;
        public Color colorIconSelected;
        public Color colorBackgroundDisabled;
        public Color colorForegroundDisabled;
        public Color colorIconDisabled;
        public Color colorBorder;
        public int iconTextGap;
        public int translatex;
        public int translatey;
        public int height;
        /**
         * When true, doClick fires the action without closing the menu.
         */
        private boolean stayOpen;

        /** Graphic */
        private ImageIcon icon;
        private ImageIcon iconRollover;
        private ImageIcon iconSelected;
        private ImageIcon iconDisabled;
        /**
         * Set on press and cleared on release or click; together with the armed model state it
         * selects the pressed look.
         */
        private boolean mousePressed = false;
    }

    /**
     * Paints through BasicMenuItemUI but takes every style value from the enclosing item's Look.
     */
    private class FlatMenuItemUI extends BasicMenuItemUI
    {
        @Override
        public void paint(Graphics g, JComponent c)
        {
            int w = (int) FlatMenuItem.this.getPreferredSize().getWidth();
            // Each paint forces the preferred height to at least 28 and keeps the width, so a
            // height of 8 from the constructor becomes 28.
            int h = Math.max((int) FlatMenuItem.this.getPreferredSize().getHeight(), 28);

            FlatMenuItem.this.setPreferredSize(new Dimension(w, h));

            int tx = 0;
            int ty = 0;

            FlatMenuItem.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
            // State order is disabled first, then armed split by the pressed flag, then normal;
            // the chosen icon is put on the button before the base paint draws it.
            if (!FlatMenuItem.this.model.isEnabled())
            {
                FlatMenuItem.this.setCursor(null);

                FlatMenuItem.this.setIcon(FlatMenuItem.this.look.iconDisabled);
                FlatMenuItem.this.setIcon(FlatMenuItem.this.look.iconDisabled);
            }
            else if (FlatMenuItem.this.model.isArmed())
            {
                if (FlatMenuItem.this.look.mousePressed)
                {
                    FlatMenuItem.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));

                    // Only the armed-and-pressed state offsets the content, by translatex and
                    // translatey.
                    tx += FlatMenuItem.this.look.translatex;
                    ty += FlatMenuItem.this.look.translatey;

                    FlatMenuItem.this.setIcon(FlatMenuItem.this.look.iconSelected);
                }
                else
                {
                    FlatMenuItem.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));

                    FlatMenuItem.this.setIcon(FlatMenuItem.this.look.iconRollover);
                }
            }
            else
            {
                FlatMenuItem.this.setIcon(FlatMenuItem.this.look.icon);
            }

            // The translation is undone afterwards so the caller's Graphics keeps its origin; with
            // offsets 1 and 2, everything in between is drawn one pixel right and two down.
            g.translate(tx, ty);
            super.paint(g, c);
            g.translate(-tx, -ty);
        }

        @Override
        protected void paintMenuItem(Graphics g, JComponent c, Icon checkIcon, Icon arrowIcon, Color background, Color foreground, int defaultTextIconGap)
        {
            // The base method calls the paintBackground and paintText overrides below.
            super.paintMenuItem(g, c, checkIcon, arrowIcon, background, foreground, defaultTextIconGap);
        }

        @Override
        protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor)
        {
            // The bgColor Swing passes in is ignored; a colour is picked from the Look by the same
            // state order as paint.
            Graphics2D g2 = (Graphics2D) g;

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

            if (!FlatMenuItem.this.model.isEnabled())
            {
                g2.setBackground(FlatMenuItem.this.look.colorBackgroundDisabled);
            }
            else if (FlatMenuItem.this.model.isArmed())
            {
                if (FlatMenuItem.this.look.mousePressed)
                    g2.setBackground(FlatMenuItem.this.look.colorBackgroundSelected);
                else
                    g2.setBackground(FlatMenuItem.this.look.colorBackgroundRollover);
            }
            else if (FlatMenuItem.this.model.isArmed())
            {
                g2.setBackground(FlatMenuItem.this.look.colorBackgroundRollover);
            }
            else
            {
                g2.setBackground(FlatMenuItem.this.look.colorBackground);
            }

            // clearRect fills with the Graphics2D background colour, which is why the colour is
            // set with setBackground rather than setColor; the fill covers the whole component.
            g2.clearRect(0, 0, FlatMenuItem.this.getWidth(), FlatMenuItem.this.getHeight());
        }

        @Override
        protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text)
        {
            ButtonModel model = menuItem.getModel();
            int mnemIndex = menuItem.getDisplayedMnemonicIndex();
            Graphics2D g2 = (Graphics2D) g;

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

            //paint text
            if (!model.isEnabled())
            {
                // *** paint the text disabled
                g2.setFont(FlatMenuItem.this.look.font);
                FontMetrics fm = SwingUtilities2.getFontMetrics(menuItem, g2);
                g2.setColor(FlatMenuItem.this.look.colorForegroundDisabled);
                // The baseline is the top of the text rectangle plus the font ascent; a mnemonic
                // index of -1 draws without an underline.
                SwingUtilities2.drawStringUnderlineCharAt(menuItem, g2, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
            }
            else
            {
                // *** paint the text normally
                g2.setFont(FlatMenuItem.this.look.font);
                // The selected font is used only while armed and pressed. The metrics below come
                // from the normal font, so the baseline stays put when the font switches.
                if (model.isArmed() && FlatMenuItem.this.look.mousePressed)
                    g2.setFont(FlatMenuItem.this.look.fontSelected);
                g2.setColor(FlatMenuItem.this.look.colorForeground);
                FontMetrics fm = g2.getFontMetrics(FlatMenuItem.this.look.font);
                // Armed comes before rollover, so an armed item uses the selected foreground
                // colour even when not pressed.
                if (model.isArmed())
                    g2.setColor(FlatMenuItem.this.look.colorForegroundSelected);
                else if (model.isRollover())
                    g2.setColor(FlatMenuItem.this.look.colorForegroundRollover);
                else
                    g2.setColor(FlatMenuItem.this.look.colorForeground);

                SwingUtilities2.drawStringUnderlineCharAt(menuItem, g2, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
            }
        }

        @Override
        protected void doClick(MenuSelectionManager msm)
        {
            // The item's own doClick(0) fires the action directly and skips the base version,
            // which clears the menu selection path and so closes the popup.
            if(FlatMenuItem.this.look.stayOpen)
                FlatMenuItem.this.menu.doClick(0);
            else
                super.doClick(msm);
        }
    }
}
