package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JSeparator;

/**
 * FlatPopupMenu. Menú emergente de opciones (FlatMenuItem, FlatMenu...).
 */
public class FlatPopupMenu extends FlatPopup {

    public FlatPopupMenu() {
        super();
        try {
            setBackground(FlatGUI.lookDesign.getColor("menuitem.color.background"));
        } catch (Exception e) {
        }
    }

    @Override
    public void addSeparator() {
        JSeparator separator = new JSeparator() {
            @Override
            protected void paintComponent(Graphics g) {
                Color color = FlatPopupMenu.this.getBackground();
                g.setColor(color);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(color.darker());
                g.drawLine(4, getHeight() / 2, getWidth() - 4, getHeight() / 2);
            }
        };
        separator.setPreferredSize(new Dimension(0, 5));
        add(separator);
    }

}
