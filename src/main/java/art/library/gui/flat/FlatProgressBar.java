package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * FlatProgressBar. Barra de progreso plana.
 */
public class FlatProgressBar extends JProgressBar {

    public FlatProgressBar() {
        super();
        setUI(new FlatProgressBarUI());
        setBorder(new EmptyBorder(0, 0, 0, 0));
        setBorderPainted(false);
        try {
            setBackground(FlatGUI.lookDesign.getColor("textfield.color.background"));
            setForeground(FlatGUI.lookDesign.getColor("general.selection.color"));
            setFont(FlatGUI.lookDesign.getFont("label.font"));
        } catch (Exception e) {
        }
    }

    private class FlatProgressBarUI extends BasicProgressBarUI {

        @Override
        protected Color getSelectionBackground() {
            try {
                return FlatGUI.lookDesign.getColor("textfield.color.foreground");
            } catch (Exception e) {
                return Color.black;
            }
        }

        @Override
        protected Color getSelectionForeground() {
            return getSelectionBackground();
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setColor(c.getBackground());
            g2.fillRect(0, 0, c.getWidth(), c.getHeight());
            super.paint(g, c);
        }
    }

}
