package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * FlatSlider. Deslizador plano.
 */
public class FlatSlider extends JSlider {

    private boolean revalidating = false;

    private Look look = null;

    public FlatSlider() {
        super();
        setUI(new FlatSliderUI(this));
        revalidate();
    }

    public FlatSlider(int min, int max) {
        super(min, max);
        setUI(new FlatSliderUI(this));
        revalidate();
    }

    public Look getLook() {
        return look;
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
                look.colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
                look.colorTrack = FlatGUI.lookDesign.getColor("textfield.color.border");
                look.colorThumb = FlatGUI.lookDesign.getColor("general.selection.color");
            } catch (Exception e) {
                look = null;
                super.revalidate();
                return;
            }
        }
        setBackground(look.colorBackground);
        setOpaque(true);
        setFocusable(false);
        super.revalidate();
        repaint();
    }

    public class Look {

        public Color colorBackground;
        public Color colorTrack;
        public Color colorThumb;
    }

    private class FlatSliderUI extends BasicSliderUI {

        FlatSliderUI(JSlider slider) {
            super(slider);
        }

        @Override
        public void paintTrack(Graphics g) {
            if (look == null) {
                return;
            }
            Rectangle track = trackRect;
            g.setColor(look.colorTrack);
            if (slider.getOrientation() == HORIZONTAL) {
                int y = track.y + track.height / 2 - 2;
                g.fillRect(track.x, y, track.width, 4);
                g.setColor(look.colorThumb);
                g.fillRect(track.x, y, thumbRect.x + thumbRect.width / 2 - track.x, 4);
            } else {
                int x = track.x + track.width / 2 - 2;
                g.fillRect(x, track.y, 4, track.height);
            }
        }

        @Override
        public void paintThumb(Graphics g) {
            if (look == null) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(slider.isEnabled() ? look.colorThumb : look.colorTrack);
            int size = Math.min(thumbRect.width, thumbRect.height);
            g2.fillOval(thumbRect.x + (thumbRect.width - size) / 2, thumbRect.y + (thumbRect.height - size) / 2, size, size);
            g2.dispose();
        }

        @Override
        public void paintFocus(Graphics g) {
        }
    }

}
