package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * FlatScrollPane. Panel con desplazamiento y barras planas.
 */
public class FlatScrollPane extends JScrollPane {

    public FlatScrollPane() {
        super();
        initialise();
    }

    public FlatScrollPane(Component view) {
        super(view);
        initialise();
    }

    private void initialise() {
        setBorder(new EmptyBorder(0, 0, 0, 0));
        setViewportBorder(null);
        try {
            Color background = FlatGUI.lookDesign.getColor("panel.color.background");
            setBackground(background);
            getViewport().setBackground(background);
        } catch (Exception e) {
        }
        getVerticalScrollBar().setUI(new FlatScrollBarUI());
        getHorizontalScrollBar().setUI(new FlatScrollBarUI());
        getVerticalScrollBar().setPreferredSize(new Dimension(10, 0));
        getHorizontalScrollBar().setPreferredSize(new Dimension(0, 10));
        getVerticalScrollBar().setUnitIncrement(16);
        getHorizontalScrollBar().setUnitIncrement(16);
    }

    static class FlatScrollBarUI extends BasicScrollBarUI {

        @Override
        protected JButton createDecreaseButton(int orientation) {
            return emptyButton();
        }

        @Override
        protected JButton createIncreaseButton(int orientation) {
            return emptyButton();
        }

        private JButton emptyButton() {
            JButton button = new JButton();
            button.setPreferredSize(new Dimension(0, 0));
            button.setMinimumSize(new Dimension(0, 0));
            button.setMaximumSize(new Dimension(0, 0));
            return button;
        }

        @Override
        protected void paintTrack(Graphics g, JComponent c, Rectangle r) {
            try {
                g.setColor(FlatGUI.lookDesign.getColor("panel.color.background"));
            } catch (Exception e) {
                g.setColor(c.getBackground());
            }
            g.fillRect(r.x, r.y, r.width, r.height);
        }

        @Override
        protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
            if (r.isEmpty() || !scrollbar.isEnabled()) {
                return;
            }
            Color color;
            try {
                color = isThumbRollover() ? FlatGUI.lookDesign.getColor("button.color.rollover.background") : FlatGUI.lookDesign.getColor("textfield.color.border");
            } catch (Exception e) {
                color = Color.gray;
            }
            g.setColor(color);
            if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
                g.fillRect(r.x + 2, r.y, r.width - 4, r.height);
            } else {
                g.fillRect(r.x, r.y + 2, r.width, r.height - 4);
            }
        }
    }

}
