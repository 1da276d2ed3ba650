package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

/**
 * FlatMenuItemCheck. Opción de menú seleccionable con un objeto asociado; puede dejar el menú abierto al pulsarla.
 */
public class FlatMenuItemCheck extends JCheckBoxMenuItem {

    private boolean revalidating = false;

    private Look look = null;
    private Object object = null;
    private boolean stayOpen = false;

    public FlatMenuItemCheck() {
        super();
        setUI(new FlatMenuItemCheckUI());
        revalidate();
    }

    public FlatMenuItemCheck(String text) {
        this();
        setText(text);
    }

    public Look getLook() {
        return look;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setStayOpen(boolean value) {
        this.stayOpen = value;
    }

    @Override
    public void setText(String text) {
        if (text == null) {
            super.setText(null);
            return;
        }
        super.setText(text.replace("&", ""));
        int mnemonicIndex = text.indexOf("&");
        if (mnemonicIndex >= 0 && mnemonicIndex < text.length() - 1) {
            setMnemonic((int) Character.toUpperCase(text.replace("&", "").charAt(mnemonicIndex)));
        }
    }

    public void setIcon(URL url) {
        try {
            super.setIcon(new ImageIcon(FlatGUI.getImage22url(Color.black, look.colorIcon, 15, url)));
        } catch (Exception e) {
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
                look.font = FlatGUI.lookDesign.getFont("menuitem.font");
                look.margin = FlatGUI.lookDesign.getInsets("menuitem.margin");
                look.colorBackground = FlatGUI.lookDesign.getColor("menuitem.color.background");
                look.colorForeground = FlatGUI.lookDesign.getColor("menuitem.color.foreground");
                look.colorIcon = FlatGUI.lookDesign.getColor("menuitem.color.icon");
                look.colorBackgroundSelected = FlatGUI.lookDesign.getColor("menuitem.color.rollover.background");
                look.colorForegroundSelected = FlatGUI.lookDesign.getColor("menuitem.color.rollover.foreground");
                look.iconTextGap = FlatGUI.lookDesign.getInteger("menuitem.icon.gap");
            } catch (Exception e) {
                look = null;
                super.revalidate();
                return;
            }
        }
        setFont(look.font);
        setBackground(look.colorBackground);
        setForeground(look.colorForeground);
        setBorder(new EmptyBorder(look.margin));
        setIconTextGap(look.iconTextGap);
        setOpaque(true);
        super.revalidate();
    }

    public class Look {

        public Font font;
        public Insets margin;
        public Color colorBackground;
        public Color colorForeground;
        public Color colorIcon;
        public Color colorBackgroundSelected;
        public Color colorForegroundSelected;
        public int iconTextGap;
    }

    private class FlatMenuItemCheckUI extends BasicCheckBoxMenuItemUI {

        @Override
        public void paint(java.awt.Graphics g, javax.swing.JComponent c) {
            if (look != null) {
                selectionBackground = look.colorBackgroundSelected;
                selectionForeground = look.colorForegroundSelected;
            }
            super.paint(g, c);
        }

        @Override
        protected void doClick(MenuSelectionManager msm) {
            if (stayOpen) {
                FlatMenuItemCheck.this.doClick(0);
            } else {
                super.doClick(msm);
            }
        }
    }

}
