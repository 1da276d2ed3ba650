package art.client.GUI.components.devices.window.colors.junction.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Barras de las fases de un plan en formato Sytetec: una fila por fase con su tiempo minimo, extension y maximo.
 * Marca las fases seleccionadas en el diagrama del plan y la fase en curso con su tiempo.
 */
public class DiagramSYTETECPhases extends JPanel {

    private static final int ROW = 24;
    private static final int HEADER = 90;

    private ALUVISA_Plan plan = null;
    private List<ALUVISA_Phase> selectedPhases = new ArrayList<ALUVISA_Phase>();
    private int currentPhase = -1;
    private int currentTime = -1;

    public DiagramSYTETECPhases(ALUVISA_Plan plan) {
        this.plan = plan;
        setPreferredSize(new Dimension(0, ROW * Math.max(1, plan == null ? 1 : plan.lPhase.size()) + 4));
    }

    public void reload(ALUVISA_Plan plan) {
        this.plan = plan;
        selectedPhases.clear();
        repaint();
    }

    /**
     * Fase en curso y segundos transcurridos en ella (-1 si no se conocen).
     */
    public void timer(int phase, int time) {
        this.currentPhase = phase;
        this.currentTime = time;
        repaint();
    }

    public void selectPhase(ALUVISA_Phase phase) {
        selectedPhases.clear();
        if (phase != null) selectedPhases.add(phase);
        repaint();
    }

    public void selectPhase(List<ALUVISA_Phase> phases) {
        selectedPhases.clear();
        if (phases != null) selectedPhases.addAll(phases);
        repaint();
    }

    public void selectPhase() {
        selectedPhases.clear();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (plan == null) return;
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Font font = FlatGUI.lookDesign.getFont("label.font");
        g2.setFont(font);
        FontMetrics metrics = g2.getFontMetrics();

        int maximum = 1;
        for (ALUVISA_Phase phase : plan.lPhase) {
            maximum = Math.max(maximum, Math.max(phase.maximumTime, phase.minimumTime + phase.extensionTime));
        }
        double width = Math.max(1, getWidth() - HEADER - 10);
        double dx = width / maximum;

        for (int i = 0; i < plan.lPhase.size(); i++) {
            ALUVISA_Phase phase = plan.lPhase.get(i);
            double y = 2 + i * ROW;
            boolean selected = selectedPhases.contains(phase);
            if (selected) {
                g2.setColor(new Color(200, 220, 245));
                g2.fill(new Rectangle2D.Double(0, y, getWidth(), ROW));
            }
            g2.setColor(FlatGUI.lookDesign.getColor("label.color.foreground"));
            String name = Shared.getMessage("Phase") + " " + phase.number + (phase.type == ALUVISA_Phase.TYPE_ACTUATED ? " (A)" : "");
            g2.drawString(name, 4, (float) (y + (ROW - metrics.getHeight()) / 2 + metrics.getAscent()));

            // Minimum time
            Rectangle2D minimum = new Rectangle2D.Double(HEADER, y + 4, phase.minimumTime * dx, ROW - 8);
            g2.setColor(new Color(40, 170, 60));
            g2.fill(minimum);
            // Extension up to the maximum
            int end = Math.max(phase.maximumTime, phase.minimumTime + phase.extensionTime);
            if (end > phase.minimumTime) {
                Rectangle2D extension = new Rectangle2D.Double(HEADER + phase.minimumTime * dx, y + 8, (end - phase.minimumTime) * dx, ROW - 16);
                g2.setColor(new Color(150, 215, 160));
                g2.fill(extension);
            }
            g2.setColor(Color.darkGray);
            g2.draw(new Rectangle2D.Double(HEADER, y + 4, end * dx, ROW - 8));

            // Current phase
            if (phase.number == currentPhase && currentTime >= 0) {
                double x = HEADER + Math.min(currentTime, maximum) * dx;
                g2.setColor(Color.blue);
                g2.fill(new Rectangle2D.Double(x - 1, y + 1, 3, ROW - 2));
                g2.drawString(String.valueOf(currentTime), (float) x + 4, (float) (y + metrics.getAscent()));
            }
        }
    }
}
