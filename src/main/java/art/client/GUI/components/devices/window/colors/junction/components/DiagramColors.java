package art.client.GUI.components.devices.window.colors.junction.components;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Dibujo de los codigos de color de los grupos de un controlador M (0 a M_ControllerConfiguration.NUMBER_COLORS - 1).
 * Los estados intermitentes se dibujan con la mitad inferior rayada.
 */
public class DiagramColors {

    public static final int OFF = 0;
    public static final int RED = 1;
    public static final int YELLOW = 2;
    public static final int GREEN = 3;
    public static final int RED_FLASHING = 4;
    public static final int YELLOW_FLASHING = 5;
    public static final int GREEN_FLASHING = 6;
    public static final int RED_YELLOW = 7;

    private static final Color COLOR_RED = new Color(220, 40, 40);
    private static final Color COLOR_YELLOW = new Color(245, 190, 0);
    private static final Color COLOR_GREEN = new Color(40, 170, 60);
    private static final Color COLOR_OFF = new Color(90, 90, 90);

    private DiagramColors() {
    }

    /**
     * Color principal de un codigo.
     */
    public static Color getColor(int color) {
        switch (color % 8) {
            case RED:
            case RED_FLASHING:
                return COLOR_RED;
            case YELLOW:
            case YELLOW_FLASHING:
            case RED_YELLOW:
                return COLOR_YELLOW;
            case GREEN:
            case GREEN_FLASHING:
                return COLOR_GREEN;
            default:
                return COLOR_OFF;
        }
    }

    public static boolean isFlashing(int color) {
        int c = color % 8;
        return c == RED_FLASHING || c == YELLOW_FLASHING || c == GREEN_FLASHING;
    }

    /**
     * Pinta el color en el rectangulo indicado.
     */
    public static void paint(Graphics2D g2, double x, double y, double width, double height, int color) {
        if (width <= 0 || height <= 0) return;
        Rectangle2D rect = new Rectangle2D.Double(x, y, width, height);
        if (color % 8 == RED_YELLOW) {
            g2.setColor(COLOR_RED);
            g2.fill(new Rectangle2D.Double(x, y, width / 2, height));
            g2.setColor(COLOR_YELLOW);
            g2.fill(new Rectangle2D.Double(x + width / 2, y, width - width / 2, height));
        } else {
            g2.setColor(getColor(color));
            g2.fill(rect);
        }
        if (isFlashing(color)) {
            // Rayado blanco para indicar intermitencia
            g2.setColor(Color.white);
            g2.setStroke(new BasicStroke(1f));
            java.awt.Shape clip = g2.getClip();
            g2.clip(rect);
            for (double d = -height; d < width; d += 6) {
                g2.draw(new Line2D.Double(x + d, y + height, x + d + height, y));
            }
            g2.setClip(clip);
        }
        // Colores por encima de 8: segundo juego (p.ej. grupos especiales) con marco doble
        g2.setColor(Color.darkGray);
        g2.setStroke(new BasicStroke(color >= 8 ? 2f : 1f));
        g2.draw(rect);
    }
}
