package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * FlatMenu. Menú (con submenú) del aspecto de FlatMenuItem.
 */
public class FlatMenu extends JMenu {

    private boolean revalidating = false;

    private Look look = null;

    public FlatMenu() {
        super();
        setUI(new FlatMenuUI());
        revalidate();
    }

    public FlatMenu(String text) {
        this();
        setText(text);
    }

    public Look getLook() {
        return look;
    }

    // Eventos del ratón: nada por defecto; un menú que escucha el ratón (implements MouseListener)
    // redefine los que necesita.
    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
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

    public void setIcon(String path) {
        try {
            super.setIcon(new ImageIcon(FlatGUI.getImage22(Color.black, look.colorIcon, 15, path)));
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
        getPopupMenu().setBorder(javax.swing.BorderFactory.createLineBorder(look.colorBackground.darker()));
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

    private class FlatMenuUI extends BasicMenuUI {

        @Override
        protected void installDefaults() {
            super.installDefaults();
            if (look != null) {
                selectionBackground = look.colorBackgroundSelected;
                selectionForeground = look.colorForegroundSelected;
            }
        }

        @Override
        public void paint(java.awt.Graphics g, javax.swing.JComponent c) {
            if (look != null) {
                selectionBackground = look.colorBackgroundSelected;
                selectionForeground = look.colorForegroundSelected;
            }
            super.paint(g, c);
        }
    }

}
