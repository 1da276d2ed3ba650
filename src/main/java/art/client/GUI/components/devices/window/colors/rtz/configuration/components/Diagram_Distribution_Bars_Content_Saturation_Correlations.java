package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.gui.FlatGUI;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Master;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Slave;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Saturation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Row of the trolley saturations (tables 82 to 85) and correlation points (table 80) of the program.
 */
public class Diagram_Distribution_Bars_Content_Saturation_Correlations extends JPanel {

    private static final int ROW = 25;
    private static final int TOLERANCE = 5;

    private RTZ32_Configuration configuration = null;
    private int programNumber = 0;

    public RTZ32_Configuration_Program_Trolley_Saturation currentSaturation = null;
    public RTZ32_Configuration_Program_Trolley_Correlation_Master currentCorrelationMaster = null;
    public RTZ32_Configuration_Program_Trolley_Correlation_Slave currentCorrelationSlave = null;
    /** 0: start time selected, 1: end time selected */
    public int order = 0;

    public Diagram_Distribution_Bars_Content_Saturation_Correlations(RTZ32_Configuration configuration, int programNumber) {
        this.configuration = configuration;
        this.programNumber = programNumber;
    }

    public void updateCurrentSaturationCorrelation(int x, int y) {
        currentSaturation = null;
        currentCorrelationMaster = null;
        currentCorrelationSlave = null;
        try {
            if (y < 0 || y >= ROW) return;
            RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
            double dx = getWidth() / (double) program.cycle;
            for (RTZ32_Configuration_Program_Trolley_Correlation_Master correlation : program.trolley.correlationsMaster) {
                if (correlation == null || correlation.isEmpty()) continue;
                if (Math.abs(x - correlation.time * dx) <= TOLERANCE) {
                    currentCorrelationMaster = correlation;
                    return;
                }
            }
            for (RTZ32_Configuration_Program_Trolley_Correlation_Slave correlation : program.trolley.correlationsSlave) {
                if (correlation == null || correlation.isEmpty()) continue;
                if (Math.abs(x - correlation.time * dx) <= TOLERANCE) {
                    currentCorrelationSlave = correlation;
                    return;
                }
            }
            for (RTZ32_Configuration_Program_Trolley_Saturation saturation : program.trolley.saturations) {
                if (saturation == null || saturation.isEmpty()) continue;
                double x1 = saturation.startTime * dx;
                double x2 = saturation.endTime * dx;
                if (Math.abs(x - x1) <= TOLERANCE) {
                    currentSaturation = saturation;
                    order = 0;
                    return;
                }
                if (Math.abs(x - x2) <= TOLERANCE) {
                    currentSaturation = saturation;
                    order = 1;
                    return;
                }
                if (x > x1 && x < x2) {
                    currentSaturation = saturation;
                    order = (x - x1 < x2 - x) ? 0 : 1;
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    public void setCurrentTime(int time) {
        try {
            RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
            time = Math.max(0, Math.min(program.cycle, time));
            if (currentCorrelationMaster != null) {
                currentCorrelationMaster.time = time;
            } else if (currentCorrelationSlave != null) {
                currentCorrelationSlave.time = time;
            } else if (currentSaturation != null) {
                if (order == 0) {
                    if (time < currentSaturation.endTime) currentSaturation.startTime = time;
                } else {
                    if (time > currentSaturation.startTime) currentSaturation.endTime = time;
                }
            }
        } catch (Exception e) {
        }
    }

    public void paint(Graphics2D g2) {
        try {
            RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
            double dx = getWidth() / (double) program.cycle;
            Font font = FlatGUI.lookDesign.getFont("label.font");
            RTZ32_Configuration_Program_Trolley_Saturation[] saturations = program.trolley.saturations;
            for (int i = 0; i < saturations.length; i++) {
                RTZ32_Configuration_Program_Trolley_Saturation saturation = saturations[i];
                if (saturation == null || saturation.isEmpty()) continue;
                Rectangle2D rect = new Rectangle2D.Double(saturation.startTime * dx, 5, (saturation.endTime - saturation.startTime) * dx, ROW - 10);
                g2.setColor(saturation == currentSaturation ? new Color(200, 160, 230) : new Color(225, 200, 245));
                g2.fill(rect);
                g2.setColor(Color.darkGray);
                g2.draw(rect);
                Diagram_Distribution.drawCenteredString(g2, "S" + (i + 1), rect, font);
            }
            for (int i = 0; i < program.trolley.correlationsMaster.length; i++) {
                RTZ32_Configuration_Program_Trolley_Correlation_Master correlation = program.trolley.correlationsMaster[i];
                if (correlation == null || correlation.isEmpty()) continue;
                paintPoint(g2, correlation.time * dx, "M" + (i + 1), correlation == currentCorrelationMaster ? new Color(0, 140, 0) : new Color(60, 170, 60), font);
            }
            for (int i = 0; i < program.trolley.correlationsSlave.length; i++) {
                RTZ32_Configuration_Program_Trolley_Correlation_Slave correlation = program.trolley.correlationsSlave[i];
                if (correlation == null || correlation.isEmpty()) continue;
                paintPoint(g2, correlation.time * dx, "E" + (i + 1), correlation == currentCorrelationSlave ? new Color(0, 90, 180) : new Color(60, 120, 200), font);
            }
        } catch (Exception e) {
        }
    }

    private void paintPoint(Graphics2D g2, double x, String text, Color color, Font font) {
        GeneralPath path = new GeneralPath();
        path.moveTo(x - 5, 3);
        path.lineTo(x + 5, 3);
        path.lineTo(x, ROW - 3);
        path.closePath();
        g2.setColor(color);
        g2.fill(path);
        g2.setColor(Color.darkGray);
        Diagram_Distribution.drawLeftString(g2, text, new Rectangle2D.Double(x + 6, 0, 30, ROW), font);
    }
}
