package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.gui.FlatGUI;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Cancellation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_VariablePhase;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Row of the variable phases (tables 4 and 79) and trolley cancellation impulses (table 73) of the program.
 */
public class Diagram_Distribution_Bars_Content_Variables_Cancellations extends JPanel {

    private static final int ROW = 25;
    private static final int TOLERANCE = 5;

    private RTZ32_Configuration configuration = null;
    private int programNumber = 0;

    /** Variable phase under the mouse (null if none) */
    public RTZ32_Configuration_Program_VariablePhase currentVariable = null;
    /** Cancellation under the mouse (null if none) */
    public RTZ32_Configuration_Program_Trolley_Cancellation currentCancellation = null;
    /** 0: start time selected, 1: end time selected */
    public int order = 0;

    public Diagram_Distribution_Bars_Content_Variables_Cancellations(RTZ32_Configuration configuration, int programNumber) {
        this.configuration = configuration;
        this.programNumber = programNumber;
    }

    public void updateCurrentVariableCancellation(int x, int y) {
        currentVariable = null;
        currentCancellation = null;
        try {
            if (y < 0 || y >= ROW) return;
            RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
            double dx = getWidth() / (double) program.cycle;
            // Cancellations are points: they have priority over the intervals
            for (RTZ32_Configuration_Program_Trolley_Cancellation cancellation : program.trolley.cancellations) {
                if (cancellation == null || cancellation.isEmpty()) continue;
                if (Math.abs(x - cancellation.time * dx) <= TOLERANCE) {
                    currentCancellation = cancellation;
                    return;
                }
            }
            for (RTZ32_Configuration_Program_VariablePhase variable : program.variablePhases) {
                if (variable == null || variable.isEmpty()) continue;
                double x1 = variable.startTime * dx;
                double x2 = variable.endTime * dx;
                if (Math.abs(x - x1) <= TOLERANCE) {
                    currentVariable = variable;
                    order = 0;
                    return;
                }
                if (Math.abs(x - x2) <= TOLERANCE) {
                    currentVariable = variable;
                    order = 1;
                    return;
                }
                if (x > x1 && x < x2) {
                    currentVariable = variable;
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
            if (currentCancellation != null) {
                currentCancellation.time = time;
            } else if (currentVariable != null) {
                if (order == 0) {
                    if (time < currentVariable.endTime) currentVariable.startTime = time;
                } else {
                    if (time > currentVariable.startTime) currentVariable.endTime = time;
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
            for (int i = 0; i < program.variablePhases.length; i++) {
                RTZ32_Configuration_Program_VariablePhase variable = program.variablePhases[i];
                if (variable == null || variable.isEmpty()) continue;
                Rectangle2D rect = new Rectangle2D.Double(variable.startTime * dx, 5, variable.getDuration() * dx, ROW - 10);
                g2.setColor(variable == currentVariable ? new Color(150, 200, 255) : new Color(190, 220, 255));
                g2.fill(rect);
                g2.setColor(Color.darkGray);
                g2.draw(rect);
                Diagram_Distribution.drawCenteredString(g2, "V" + (i + 1), rect, font);
            }
            for (int i = 0; i < program.trolley.cancellations.length; i++) {
                RTZ32_Configuration_Program_Trolley_Cancellation cancellation = program.trolley.cancellations[i];
                if (cancellation == null || cancellation.isEmpty()) continue;
                double x = cancellation.time * dx;
                GeneralPath path = new GeneralPath();
                path.moveTo(x - 5, 3);
                path.lineTo(x + 5, 3);
                path.lineTo(x, ROW - 3);
                path.closePath();
                g2.setColor(cancellation == currentCancellation ? Color.red : new Color(200, 60, 60));
                g2.fill(path);
                g2.setColor(Color.darkGray);
                Diagram_Distribution.drawLeftString(g2, "C" + (i + 1), new Rectangle2D.Double(x + 6, 0, 30, ROW), font);
            }
        } catch (Exception e) {
        }
    }
}
