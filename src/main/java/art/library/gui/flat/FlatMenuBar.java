package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JMenuBar;
import javax.swing.border.EmptyBorder;

/**
 * FlatMenuBar. Barra de menús plana.
 */
public class FlatMenuBar extends JMenuBar {

    public FlatMenuBar() {
        super();
        setBorder(new EmptyBorder(0, 0, 0, 0));
        setOpaque(true);
        try {
            setBackground(FlatGUI.lookDesign.getColor("menuitem.color.background"));
        } catch (Exception e) {
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Color color = getBackground();
        g.setColor(color);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

}
