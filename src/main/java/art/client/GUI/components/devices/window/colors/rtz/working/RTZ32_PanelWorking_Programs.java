/*
 * Shows the RTZ32 controller's programs as eighteen numbered tabs and builds each program's panel
 * only when its tab is first opened. reload asks the controller for the program list and marks the
 * tabs of programs that exist in bold 14-point type and the others in 11-point. Switching tabs
 * deselects the panel being left, loads or re-evaluates the one reached, and then runs selection,
 * which fetches the program again and offers to replace the panel when the creation value differs.
 * Tab index i stands for program number i + 1, and each tab panel holds either nothing or one
 * program panel.
 */
package art.client.GUI.components.devices.window.colors.rtz.working;

import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.client.invokes.InvokesColorsRTZ32;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Programs;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RTZ32_PanelWorking_Programs extends PanelConfigurationGeneric {

    // data streams
    private RTZ32_Controller controller = null;
    
    // objects
    private FlatTabbedPane flatTabbedPane = null;
    /**
     * Tab panel currently shown; it stays null until the first tab change, so the overrides below
     * do nothing before then.
     */
    private FlatPanel panelSelected = null;
    
    /* constructor */
    public RTZ32_PanelWorking_Programs(RTZ32_Controller controller) {
        super();
        this.controller = controller;
        initialise();
    }
    
    /* public void editable (value) --> enables/disables the edition */
    @Override
    public void editable(boolean value) {
        super.editable(value);
        // A count of 1 means the program panel was built. An empty tab, whether not yet opened or
        // left empty by a failed load, is skipped.
        if (panelSelected != null && panelSelected.getComponentCount() == 1) {
            ((RTZ32_PanelWorking_Programs_Program) panelSelected.getComponent(0)).editable(value);
        }
    }
    
    /* public void selection () --> the panel is selected */
    @Override
    public void selection() {
        if (panelSelected != null && panelSelected.getComponentCount() == 1) {
            // This runs before the child is told of the selection, so if the user accepts a newer
            // version, the new panel is the one that receives editable and selection.
            reloadProgram(panelSelected, flatTabbedPane.getSelectedIndex());
            ((RTZ32_PanelWorking_Programs_Program) panelSelected.getComponent(0)).editable(isEditable());
            ((RTZ32_PanelWorking_Programs_Program) panelSelected.getComponent(0)).selection();
        }
    }
    
    /* public void deselection () --> the panel is deselected */
    @Override
    public void deselection() {
        if (panelSelected != null && panelSelected.getComponentCount() == 1) {
            ((RTZ32_PanelWorking_Programs_Program) panelSelected.getComponent(0)).deselection();
        }
    }
    
    public void reload() {
        // Rebuilding drops every loaded program panel, so each program is fetched again when its
        // tab is next opened. If the listing call fails, the loop stops and only the tabs added so
        // far remain.
        try {
            /* remove all */
            flatTabbedPane.removeAll();
            
            /* gets programs information*/
            RTZ32_Information_Programs programs_information = (RTZ32_Information_Programs) InvokesColorsRTZ32.listPrograms(controller).get();
            
            /* displays the programs */
            for (int i = 0; i < 18; i++) {
                FlatPanel panel = new FlatPanel();
                panel.setLayout(new BorderLayout());
                flatTabbedPane.addTab(" " + (i + 1) + " ", panel);
                // Example: if getProgram returns a value only for 1 and 5, tabs 1 and 5 are bold
                // at 14 points and the other sixteen use 11 points.
                if (programs_information.getProgram(i + 1) != null) {
                    FlatTabbedPane.FlatTab flatTab = flatTabbedPane.getTab(i);
                    flatTab.label.getLook().font = flatTab.label.getFont().deriveFont(14.0F).deriveFont(Font.BOLD);
                    flatTab.label.revalidate();
                } else {
                    FlatTabbedPane.FlatTab flatTab = flatTabbedPane.getTab(i);
                    flatTab.label.getLook().font = flatTab.label.getFont().deriveFont(11.0F);
                    flatTab.label.revalidate();
                }
            }
        } catch (Exception e) {
            // ignore exception
        }
        // This runs even after a failure, so the pane shows whatever tabs were built.
        this.revalidate();
        this.repaint();
    }
    
    /* private void initialise () --> initialise the controls */
    private void initialise() {
        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // This is called before panelSelected is reassigned, so it reaches the program
                // panel of the tab being left.
                deselection();
                panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                if (panelSelected.getComponentCount() == 0) {
                    // A first visit builds the program panel. Later visits keep the existing panel
                    // and only call reevaluate on it.
                    loadProgram(panelSelected, flatTabbedPane.getSelectedIndex());
                } else {
                    RTZ32_PanelWorking_Programs_Program panelWorking_Programs_Program = (RTZ32_PanelWorking_Programs_Program) panelSelected.getComponent(0);
                    panelWorking_Programs_Program.reevaluate();
                }
                // On a first visit, this fetches the same program a second time for the version
                // check.
                selection();
            }
        });
        
        /* panel is displayed */
        this.setLayout(new BorderLayout());
        this.add(flatTabbedPane, BorderLayout.CENTER);
        
        /* reloads panel */
        reload();
    }
    
    /* private void loadProgram (panel, index) --> loads program */
    private void loadProgram(FlatPanel panel, int index) {
        try {
            RTZ32_Information_Program program_information = (RTZ32_Information_Program) InvokesColorsRTZ32.getProgram(controller, index + 1).get();
            RTZ32_PanelWorking_Programs_Program panelWorking_Programs_Program = new RTZ32_PanelWorking_Programs_Program(program_information, index + 1);
            panelWorking_Programs_Program.editable(isEditable());
            panel.add(panelWorking_Programs_Program, BorderLayout.CENTER);
        } catch (Exception exception) {
            // Clearing the panel keeps its count at 0, so the next visit to the tab tries the load
            // again.
            panel.removeAll();
        }
    }
    
    /* private void reloadProgram (panel, index) --> reloads program when a newer version exists */
    private void reloadProgram(FlatPanel panel, int index) {
        try {
            RTZ32_Information_Program program_information = (RTZ32_Information_Program) InvokesColorsRTZ32.getProgram(controller, index + 1).get();
            // The check compares only the creation field of the fresh copy with that of the copy
            // the panel was built from. Equal values leave the panel untouched and show no prompt.
            if (!program_information.creation.equals(((RTZ32_PanelWorking_Programs_Program) panel.getComponent(0)).program_information.creation)) {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                int answer = FlatDialog.showDialog(window, Shared.getMessage("Copying"), Shared.getMessage("A newer version of was detected. Do you want to reload?"), true, (byte) 1);
                // Only an answer of 0 replaces the panel. Any other answer keeps the old one, and
                // the check repeats on the next selection.
                if (answer == 0) {
                    RTZ32_PanelWorking_Programs_Program panelWorking_Programs_Program = new RTZ32_PanelWorking_Programs_Program(program_information, index + 1);
                    panelWorking_Programs_Program.editable(isEditable());
                    panel.removeAll();
                    panel.add(panelWorking_Programs_Program, BorderLayout.CENTER);

                    FlatTabbedPane.FlatTab flatTab = flatTabbedPane.getTab(index);
                    // The tab is set to bold 14 points, the same style reload gives tabs whose
                    // program exists.
                    flatTab.label.getLook().font = flatTab.label.getFont().deriveFont(14.0F).deriveFont(Font.BOLD);
                    flatTab.label.revalidate();
                }
            }
        } catch (Exception exception) {
            // ignore exception
        }
    }
    
}
