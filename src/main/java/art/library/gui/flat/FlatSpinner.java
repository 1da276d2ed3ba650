package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * FlatSpinner. Indicador de espera: un arco que gira mientras dura una carga.
 */
public class FlatSpinner extends JComponent {

    private Color color = null;
    private int angle = 0;
    private final Timer timer;

    public FlatSpinner() {
        super();
        setOpaque(false);
        try {
            color = FlatGUI.lookDesign.getColor("spinner.color.foreground");
        } catch (Exception e) {
            color = Color.gray;
        }
        timer = new Timer(40, e -> {
            angle = (angle + 12) % 360;
            repaint();
        });
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    public void startSpinning() {
        timer.start();
    }

    public void stopSpinning() {
        timer.stop();
    }

    /**
     * Detiene el giro y libera el temporizador.
     */
    public void dispose() {
        timer.stop();
        for (java.awt.event.ActionListener listener : timer.getActionListeners()) {
            timer.removeActionListener(listener);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int size = Math.min(getWidth(), getHeight());
        int stroke = Math.max(3, size / 10);
        int diameter = size - stroke * 2;
        if (diameter <= 0) {
            g2.dispose();
            return;
        }
        int x = (getWidth() - diameter) / 2;
        int y = (getHeight() - diameter) / 2;
        g2.setStroke(new BasicStroke(stroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 50));
        g2.drawOval(x, y, diameter, diameter);
        g2.setColor(color);
        g2.drawArc(x, y, diameter, diameter, -angle, 90);
        g2.dispose();
    }

}
