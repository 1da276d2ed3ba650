/*
 * Top-level working panel for an RTZ32 controller, holding a Programs tab, a Tables tab and an
 * Edit toggle that sits in the enclosing FlatWindow's menu while this panel is selected. reload
 * rebuilds every component from scratch and restores the selected state it had before. selection
 * and deselection add or remove the toggle and pass the call on to a tab panel. Every tab change
 * runs deselection and then selection, so both the panel being left and the panel reached are
 * notified. The toggle's state is pushed to both tab panels through edit.
 */
package art.client.GUI.components.devices.window.colors.rtz.working;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RTZ32_PanelWorkings extends ArticPanel {
    
    // data streams
    private RTZ32_Controller controller = null;
    private RTZ32_ControllerConfiguration configuration = null;
    
    // objects
    private FlatTabbedPane flatTabbedPane = null;
    /**
     * deselection acts on this reference, and only selection moves it to the tab now shown, which
     * is how a tab change reaches the old tab first.
     */
    private PanelConfigurationGeneric selectedPanel = null;
    private FlatToggleButton buttonEdit = null;
    private FlatPanel panelContent = null;
    private RTZ32_PanelWorking_Programs panelWorking_Programs = null;
    private RTZ32_PanelWorking_Tables panelWorking_Tables = null;

    // variables
    private boolean selected = false;
    
    /* constructor */
    public RTZ32_PanelWorkings(RTZ32_Controller controller) {
        super();
        this.controller = controller;
        reload();
    }
    
    /* public void reload () --> reloads panel */
    @Override
    public void reload() {
        // selected is read first because deselection clears it. A panel that was selected before
        // the rebuild is selected again afterwards.
        boolean isSelected = selected;
        deselection();
        // Replaces the toggle and both tab panels with new instances, which the following
        // selection then works on.
        initialise();
        if (isSelected) {
            selection();
        }
    }

    @Override
    public void grants() {
       
    }

    @Override
    public void help() {
        
    }

    @Override
    public void timer() {
     
    }
    
    @Override
    public void print() {
     
    }

    /* public void edit (value) --> enables/disables the edition */
    @Override
    public void edit(boolean value) {
        // Both tabs get the same value whichever one is in front, so switching tabs needs no
        // further call.
        if (panelWorking_Programs != null) {
            panelWorking_Programs.editable(value);
        }
        if (panelWorking_Tables != null) {
            panelWorking_Tables.editable(value);
        }
    }
    
    /* public void selection () --> the panel is selected */
    @Override
    public void selection() {
        // If this panel is not inside a window, SwingUtilities.getRoot returns null and the first
        // window call throws. The exception is swallowed, so the toggle is simply not shown.
        try {
            // The flag is set before anything that can fail, so it records the request even when
            // no window is reachable.
            selected = true;
            /* main window */
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

            /* adds buttons to the window */
            window.addButtonSeparator();
            window.addButtonMenu(buttonEdit);
            window.addTransparentSeparator(4);
            
            /* selects panel */
            selectedPanel = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();
            selectedPanel.selection();
        } catch (Exception exception) {
            // do nothing
        }
    }
    
    /* public void deselection () --> the panel is deselected */
    @Override
    public void deselection() {
        try {
            // In the constructor's first reload, nothing is in a window yet and selectedPanel is
            // still null, so this ends in the catch with only the flag cleared.
            selected = false;
            /* main window */
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

            /* removes buttons from the window */
            window.addButtonSeparator();
            window.removeComponentMenu(buttonEdit);
            // This runs after the window calls, so if the window cannot be found, the tab panel is
            // not deselected either.
            selectedPanel.deselection();
        } catch (Exception exception) {
            // do nothing
        }
    }

    /* private void initialise () --> initialise tabs */
    private void initialise() {
        /* removes all components */
        removeAll();
        
        /* flat buttons - edit */
        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The toggle's own selected state after the click becomes the new edit mode.
                edit(buttonEdit.isSelected());
            }
        });
        
        /* panels */
        panelWorking_Programs = new RTZ32_PanelWorking_Programs(controller);
        panelWorking_Tables = new RTZ32_PanelWorking_Tables(controller);

        /* tabbed pane */
        flatTabbedPane = new FlatTabbedPane();
        // Programs is added first, and selectedPanel is set to it at the end of initialise so a
        // deselection before any tab change has a panel to act on.
        flatTabbedPane.addTab(Shared.getMessage("Programs"), panelWorking_Programs);
        flatTabbedPane.addTab(Shared.getMessage("Tables"), panelWorking_Tables);
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Order matters: deselection notifies the old selectedPanel and drops the toggle,
                // then selection adds it back and points selectedPanel at the new tab.
                deselection();
                selection();
            }
        });
        
        /* panel content */
        panelContent = new FlatPanel();
        panelContent.setLayout(new BorderLayout());
        panelContent.add(flatTabbedPane, BorderLayout.CENTER);
        
        /* it is displayed */
        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
        
        /* the component is selected */
        selectedPanel = panelWorking_Programs;
    }
    
}
