package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

/**
 * FlatSquareButton. Botón de dos estados con un cuadrado (lleno si está seleccionado) y un texto por estado.
 */
public class FlatSquareButton extends JToggleButton {

    private boolean revalidating = false;

    private Look look = null;
    private Object object = null;
    private String fieldName = null;

    public FlatSquareButton(String selectedText, String deselectedText) {
        super(deselectedText);
        revalidate();
        look.selectedText = selectedText;
        look.deselectedText = deselectedText;
        setContentAreaFilled(false);
        setIcon(new SquareIcon());
        addItemListener(e -> {
            updateText();
            if (object != null && fieldName != null) {
                try {
                    FlatGUI.setValue(fieldName, isSelected(), object);
                } catch (Exception ex) {
                }
            }
        });
    }

    public Look getLook() {
        return look;
    }

    public void setField(Object object, String fieldName) {
        this.object = object;
        this.fieldName = fieldName;
    }

    private void updateText() {
        if (isSelected() && look.selectedText != null) {
            setText(look.selectedText);
        } else if (!isSelected() && look.deselectedText != null) {
            setText(look.deselectedText);
        }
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
                look.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants("checkbox.horizontalAlignment");
                look.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants("checkbox.horizontalTextPosition");
                look.font = FlatGUI.lookDesign.getFont("checkbox.font");
                look.opaque = FlatGUI.lookDesign.getBoolean("checkbox.opaque");
                look.margin = FlatGUI.lookDesign.getInsets("checkbox.margin");
                look.iconTextGap = FlatGUI.lookDesign.getInteger("checkbox.icon.gap");
                look.colorBackground = FlatGUI.lookDesign.getColor("checkbox.color.background");
                look.colorForeground = FlatGUI.lookDesign.getColor("checkbox.color.foreground");
                look.colorIcon = FlatGUI.lookDesign.getColor("checkbox.color.icon");
                look.colorIconSelected = FlatGUI.lookDesign.getColor("general.selection.color");
                look.colorForegroundDisabled = FlatGUI.lookDesign.getColor("checkbox.color.disabled.foreground");
            } catch (Exception e) {
                look = new Look();
                super.revalidate();
                return;
            }
        }
        setHorizontalAlignment(look.horizontalAlignment);
        setHorizontalTextPosition(look.horizontalTextPosition);
        setFont(look.font);
        setOpaque(look.opaque);
        setBackground(look.colorBackground);
        setForeground(look.colorForeground);
        if (look.margin != null) {
            setBorder(new EmptyBorder(look.margin));
        }
        setIconTextGap(look.iconTextGap);
        setFocusPainted(false);
        super.revalidate();
    }

    public class Look {

        public int horizontalAlignment;
        public int horizontalTextPosition;
        public Font font;
        public boolean opaque;
        public Insets margin;
        public int iconTextGap;
        public Color colorBackground;
        public Color colorForeground;
        public Color colorIcon;
        public Color colorIconSelected;
        public Color colorForegroundDisabled;
        public String selectedText;
        public String deselectedText;
    }

    private class SquareIcon implements Icon {

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color border = isEnabled() ? look.colorIcon : look.colorForegroundDisabled;
            g2.setColor(border == null ? Color.gray : border);
            g2.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
            if (isSelected()) {
                g2.setColor(look.colorIconSelected == null ? Color.gray : look.colorIconSelected);
                g2.fillRect(x + 3, y + 3, getIconWidth() - 6, getIconHeight() - 6);
            }
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return 14;
        }

        @Override
        public int getIconHeight() {
            return 14;
        }
    }

}
