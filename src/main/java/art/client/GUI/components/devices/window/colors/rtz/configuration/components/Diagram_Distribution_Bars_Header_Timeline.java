package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.gui.FlatGUI;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

/**
 * Timeline (seconds of the cycle) drawn above the groups bars.
 */
public class Diagram_Distribution_Bars_Header_Timeline extends JPanel {

    private static final int HEIGHT = 25;

    private RTZ32_Configuration configuration = null;
    private int programNumber = 0;

    public Diagram_Distribution_Bars_Header_Timeline(RTZ32_Configuration configuration, int programNumber) {
        this.configuration = configuration;
        this.programNumber = programNumber;
    }

    public void paintTimeline(Graphics2D g2) {
        try {
            RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
            if (program == null || program.cycle <= 0) return;

            double dx = getWidth() / (double) program.cycle;
            Font font = FlatGUI.lookDesign.getFont("label.font");
            g2.setFont(font.deriveFont(font.getSize2D() - 2f));
            g2.setColor(FlatGUI.lookDesign.getColor("label.color.foreground").darker());

            // Label every 'step' seconds so that labels do not overlap
            int step = 1;
            int[] steps = new int[] { 1, 2, 5, 10, 20, 50, 100 };
            for (int s : steps) {
                step = s;
                if (dx * s >= 24) break;
            }

            for (int t = 0; t <= program.cycle; t++) {
                double x = t * dx;
                if (t % step == 0) {
                    g2.draw(new Line2D.Double(x, HEIGHT - 8, x, HEIGHT));
                    if (t < program.cycle) Diagram_Distribution.drawCenteredString(g2, String.valueOf(t), x, HEIGHT / 2.0 - 2);
                } else {
                    g2.draw(new Line2D.Double(x, HEIGHT - 3, x, HEIGHT));
                }
            }
        } catch (Exception e) {
        }
    }
}
