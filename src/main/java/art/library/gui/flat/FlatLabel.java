package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;

public class FlatLabel extends JLabel {

    private boolean revalidating = false;

    private Look look = null;

    public FlatLabel() {
        super();
        revalidate();
    }

    public FlatLabel(String text) {
        super(text);
        revalidate();
    }

    public Look getLook() {
        return look;
    }

    public void setLook(Look look) {
        this.look = look;
        revalidate();
    }

    public void setIcon(URL url) {
        try {
            super.setIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIcon, 15, url)));
        } catch (Exception e) {
        }
    }

    public void setIcon(String path) {
        try {
            super.setIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIcon, 15, path)));
        } catch (Exception e) {
        }
    }

    public int getStringWidth() {
        int width = 0;
        try {
            FontMetrics metrics = getFontMetrics(look.font);
            width += metrics.stringWidth(getText());
            width += look.margin.left + look.margin.right;
            if (getIcon() != null) {
                // the trees' FakeLabelDrawer draws the text 10 px after the icon
                width += getIcon().getIconWidth() + Math.max(look.iconTextGap, 10);
            }
        } catch (Exception e) {
        }
        return width;
    }

    public int getStringHeight() {
        int height = 0;
        try {
            FontMetrics metrics = getFontMetrics(look.font);
            height += metrics.getHeight();
            height += look.margin.top + look.margin.bottom;
        } catch (Exception e) {
        }
        return height;
    }

    @Override
    public JToolTip createToolTip() {
        return new FlatToolTip();
    }

    @Override
    public void revalidate() {
        if (revalidating) {
            super.revalidate();
            return;
        }
        revalidating = true;
        try {
            applyLook();
        } finally {
            revalidating = false;
        }
    }

    private void applyLook() {
        if (look == null) {
            try {
                look = new Look();
                look.horizontalTextPosition = RIGHT;
                look.verticalTextPosition = CENTER;
                look.horizontalAlignment = LEFT;
                look.verticalAlignment = CENTER;
                look.font = FlatGUI.lookDesign.getFont("label.font");
                look.opaque = false;
                look.border = false;
                look.borderThickness = 1;
                look.margin = new Insets(0, 4, 0, 4);
                look.colorBackground = FlatGUI.lookDesign.getColor("label.color.background");
                look.colorForeground = FlatGUI.lookDesign.getColor("label.color.foreground");
                look.colorBorder = FlatGUI.lookDesign.getColor("textfield.color.border");
                look.colorIcon = FlatGUI.lookDesign.getColor("label.color.foreground");
                look.iconTextGap = 4;
            } catch (Exception e) {
                look = null;
                super.revalidate();
                return;
            }
        }
        setHorizontalTextPosition(look.horizontalTextPosition);
        setVerticalTextPosition(look.verticalTextPosition);
        setHorizontalAlignment(look.horizontalAlignment);
        setVerticalAlignment(look.verticalAlignment);
        setFont(look.font);
        setOpaque(look.opaque);
        setBackground(look.colorBackground);
        setForeground(look.colorForeground);
        setIconTextGap(look.iconTextGap);
        if (look.border) {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(look.colorBorder, look.borderThickness), new EmptyBorder(look.margin)));
        } else {
            setBorder(new EmptyBorder(look.margin));
        }
        super.revalidate();
    }

    public class Look {

        public int horizontalTextPosition;
        public int verticalTextPosition;
        public int horizontalAlignment;
        public int verticalAlignment;
        public Font font;
        public boolean opaque;
        public boolean border;
        public int borderThickness;
        public Insets margin;
        public Color colorBackground;
        public Color colorForeground;
        public Color colorBorder;
        public Color colorIcon;
        public int iconTextGap;
    }

}
