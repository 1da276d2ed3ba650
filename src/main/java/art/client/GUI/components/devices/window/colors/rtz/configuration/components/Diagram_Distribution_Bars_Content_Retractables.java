package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.gui.FlatGUI;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Retractable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Row of the trolley retractable intervals (table 73) of the program.
 */
public class Diagram_Distribution_Bars_Content_Retractables extends JPanel {

    private static final int ROW = 25;
    private static final int TOLERANCE = 5;

    private RTZ32_Configuration configuration = null;
    private int programNumber = 0;

    /** Retractable under the mouse (null if none) */
    public RTZ32_Configuration_Program_Trolley_Retractable currentRetractable = null;
    /** 0: start time selected, 1: end time selected */
    public int order = 0;

    public Diagram_Distribution_Bars_Content_Retractables(RTZ32_Configuration configuration, int programNumber) {
        this.configuration = configuration;
        this.programNumber = programNumber;
    }

    private double getDx(RTZ32_Configuration_Program program) {
        return getWidth() / (double) program.cycle;
    }

    public void updateCurrentRetractable(int x, int y) {
        currentRetractable = null;
        try {
            if (y < 0 || y >= ROW) return;
            RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
            double dx = getDx(program);
            for (RTZ32_Configuration_Program_Trolley_Retractable retractable : program.trolley.retractables) {
                if (retractable == null || retractable.isEmpty() || !retractable.visible) continue;
                double x1 = retractable.startTime * dx;
                double x2 = retractable.endTime * dx;
                if (Math.abs(x - x1) <= TOLERANCE) {
                    currentRetractable = retractable;
                    order = 0;
                    return;
                }
                if (Math.abs(x - x2) <= TOLERANCE) {
                    currentRetractable = retractable;
                    order = 1;
                    return;
                }
                if (x > x1 && x < x2) {
                    currentRetractable = retractable;
                    order = (x - x1 < x2 - x) ? 0 : 1;
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    public void setCurrentTime(int time) {
        try {
            if (currentRetractable == null) return;
            RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
            time = Math.max(0, Math.min(program.cycle, time));
            if (order == 0) {
                if (time < currentRetractable.endTime) currentRetractable.startTime = time;
            } else {
                if (time > currentRetractable.startTime) currentRetractable.endTime = time;
            }
        } catch (Exception e) {
        }
    }

    public void paint(Graphics2D g2) {
        try {
            RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
            double dx = getDx(program);
            Font font = FlatGUI.lookDesign.getFont("label.font");
            RTZ32_Configuration_Program_Trolley_Retractable[] retractables = program.trolley.retractables;
            for (int i = 0; i < retractables.length; i++) {
                RTZ32_Configuration_Program_Trolley_Retractable retractable = retractables[i];
                if (retractable == null || retractable.isEmpty() || !retractable.visible) continue;
                Rectangle2D rect = new Rectangle2D.Double(retractable.startTime * dx, 5, retractable.getDuration() * dx, ROW - 10);
                g2.setColor(retractable == currentRetractable ? new Color(255, 200, 120) : new Color(255, 225, 170));
                g2.fill(rect);
                g2.setColor(Color.darkGray);
                g2.draw(rect);
                Diagram_Distribution.drawCenteredString(g2, "R" + (i + 1), rect, font);
            }
        } catch (Exception e) {
        }
    }
}
