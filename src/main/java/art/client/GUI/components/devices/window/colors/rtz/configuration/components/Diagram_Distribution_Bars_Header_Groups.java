package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Names of the groups at the left of the bars (one bar per group, four per trolley group).
 */
public class Diagram_Distribution_Bars_Header_Groups extends JPanel {

    private RTZ32_Configuration configuration = null;

    public Diagram_Distribution_Bars_Header_Groups(RTZ32_Configuration configuration) {
        this.configuration = configuration;
    }

    public void paint(Graphics2D g2, int currentBar) {
        try {
            int numberBars = Diagram_Distribution.getNumberBars(configuration);
            double dy = (int) (getHeight() / (double) numberBars);
            double w = getWidth();
            Font font = FlatGUI.lookDesign.getFont("label.font");
            Color foreground = FlatGUI.lookDesign.getColor("label.color.foreground").darker();
            Color selected = FlatGUI.lookDesign.getColor("table.color.background.selected");
            if (selected == null) selected = new Color(200, 220, 240);

            int numberValidGroups = configuration.getNumberValidGroups();
            int bar = 1;
            double y = 0;
            for (int i = 0; i < numberValidGroups; i++) {
                RTZ32_Configuration_Group group = configuration.groups[i];
                int bars = (group.type == RTZ32_Configuration_Group.TYPE_TROLLEY) ? 4 : 1;
                for (int b = 0; b < bars; b++) {
                    Rectangle2D rect = new Rectangle2D.Double(0, y, w, dy);
                    if (bar == currentBar) {
                        g2.setColor(selected);
                        g2.fill(rect);
                    }
                    g2.setColor(foreground);
                    g2.draw(rect);
                    String text = Shared.getMessage("Group") + " " + (i + 1);
                    if (group.type == RTZ32_Configuration_Group.TYPE_TROLLEY) text += " (" + Shared.getMessage("Trolley") + " " + (b + 1) + ")";
                    else if (group.type == RTZ32_Configuration_Group.TYPE_2) text += " (" + Shared.getMessage("Type") + " 2)";
                    else if (group.type == RTZ32_Configuration_Group.TYPE_3) text += " (" + Shared.getMessage("Type") + " 3)";
                    Diagram_Distribution.drawLeftString(g2, text, new Rectangle2D.Double(5, y, w - 5, dy), font);
                    y += dy;
                    bar++;
                }
            }
        } catch (Exception e) {
        }
    }
}
