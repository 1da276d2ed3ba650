/*
 * Builds a vertical stack of impulse rows for a distribution: one
 * Diagram_Distribution_Impulses_Group per impulse list of each group, or a single row for a group
 * with none, placed by hand in a white panel that has no layout manager. reevaluate discards the
 * old rows and rebuilds them, then reapplies the linked bars diagram and the editable flag so the
 * new rows keep the old settings. resized gives each row an equal share of the height whenever
 * this panel changes size.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.gui.flat.FlatPanel;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

public class Diagram_Distribution_Impulses extends FlatPanel {  
    
    private RTZ32_Configuration configuration = null;
    private int programNumber = 0;
    private RTZ32_Distribution distribution = null;
    /**
     * Rows in top-to-bottom order; the whole list is replaced on each reevaluate.
     */
    private List<Diagram_Distribution_Impulses_Group> diagram_Distribution_Impulses_Groups = null;
    private Diagram_Distribution_Bars diagram_Distribution_Bars = null;
    /**
     * Null-layout container for the rows. It must exist before reevaluate adds rows to it, which
     * initialise ensures by creating it first.
     */
    private FlatPanel panel1 = null;
    /**
     * Kept so that rows built later by reevaluate receive the current setting.
     */
    private boolean editable = false;
    
    public Diagram_Distribution_Impulses(
            RTZ32_Configuration configuration,
            int programNumber,
            RTZ32_Distribution distribution) {
        this.configuration = configuration;
        this.programNumber = programNumber;
        this.distribution = distribution;
         
        initialise();
    }
    
    /**
     * Stores the bars diagram and passes it to every current row. reevaluate calls this again
     * because it replaces the rows, so it may pass null before any diagram has been set.
     */
    public void setDiagram(Diagram_Distribution_Bars diagram_Distribution_Bars) {
        this.diagram_Distribution_Bars = diagram_Distribution_Bars;
        
        for (Diagram_Distribution_Impulses_Group diagram: diagram_Distribution_Impulses_Groups) {
            diagram.setDiagram(diagram_Distribution_Bars);
        }
    }
    
    public void editable(boolean value) {
        this.editable = value;
        
        for (Diagram_Distribution_Impulses_Group diagram_Distribution_Impulses_Group: diagram_Distribution_Impulses_Groups) {
            diagram_Distribution_Impulses_Group.editable(value);
        }
    }
    
    /**
     * Rebuilds all rows from distribution.groups and lays them out again. maxImpulses is the
     * largest impulse count of any group and is passed to every row, so all rows share one value.
     * Example: groups whose listImpulses sizes are 2, 0 and 3 give 2 + 1 + 3 = 6 rows.
     */
    public void reevaluate() {
        if (panel1 != null) {
            panel1.removeAll();
        }
        
        RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
        
        this.diagram_Distribution_Impulses_Groups = new ArrayList<>();
        
        int maxImpulses = 0;
        
        for (RTZ32_Distribution_Group group: distribution.groups) {
            maxImpulses = Math.max(maxImpulses, group.getNumberImpulses());
        }
        
        for (RTZ32_Distribution_Group distributionGroup: distribution.groups) {
            // A group with no impulse lists still gets one row, built with the constructor that
            // takes no list index.
            if (distributionGroup.listImpulses.isEmpty() == true) {
                Diagram_Distribution_Impulses_Group diagram_Distribution_Impulses_Group = new Diagram_Distribution_Impulses_Group(
                        program,
                        distributionGroup,
                        maxImpulses);
        
                this.diagram_Distribution_Impulses_Groups.add(diagram_Distribution_Impulses_Group);

                panel1.add(diagram_Distribution_Impulses_Group);
            } else {
                // One row per impulse list, each given its index i.
                for (int i = 0; i < distributionGroup.listImpulses.size(); i++) {
                    Diagram_Distribution_Impulses_Group diagram_Distribution_Impulses_Group = new Diagram_Distribution_Impulses_Group(
                            program,
                            distributionGroup,
                            i,
                            maxImpulses);
                    
                    this.diagram_Distribution_Impulses_Groups.add(diagram_Distribution_Impulses_Group);

                    panel1.add(diagram_Distribution_Impulses_Group);
                }
            }
        }
        
        setDiagram(diagram_Distribution_Bars);
        
        editable(editable);
        
        resized();
    }
    
    private void initialise() {
        panel1 = new FlatPanel();
        panel1.setLayout(null);
        panel1.setBackground(Color.white);
         
        reevaluate();

        setLayout(new BorderLayout());
        
        add(panel1, BorderLayout.CENTER);
        
        // The rows are laid out again on every size change because panel1 has no layout manager to
        // do it.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                resized();
            }
        });
    }
    
    /**
     * Splits the height of panel1 equally, truncated to whole pixels, and stacks the rows from the
     * top at full width. Example: height 100 and 3 rows give h 33 and rows at 0, 33 and 66,
     * leaving the last pixel empty. Any exception is swallowed, so a resize never throws.
     */
    private void resized() {
        try {
            int w = panel1.getWidth();
            int h = (int) (panel1.getHeight() / (double) diagram_Distribution_Impulses_Groups.size());

            for (int i = 0; i < diagram_Distribution_Impulses_Groups.size(); i++) {
                diagram_Distribution_Impulses_Groups.get(i).setBounds(0, i * h, w, h);
                diagram_Distribution_Impulses_Groups.get(i).revalidate();
            }
        } catch (Exception e) {
        }

        panel1.revalidate();    
    }
}
