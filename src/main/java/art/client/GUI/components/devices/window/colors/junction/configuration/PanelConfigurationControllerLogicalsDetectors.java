/*
 * Edits the configuration's logical detectors, one tab per detector, with two toolbar buttons to
 * add and remove them. While this panel is selected, its buttons sit in the root window's menu and
 * selection events are passed on to the detector tab in view. Adding or removing changes the
 * configuration's detector list, then rebuilds every tab through reload, which also recomputes
 * which buttons are visible.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_LogicalDetector;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelConfigurationControllerLogicalsDetectors extends PanelConfigurationGeneric
{
    private M_ControllerConfiguration m_controllerConfiguration=null;
    private FlatTabbedPane flatTabbedPane=null;
    private FlatButton buttonAdd=null;
    private FlatButton buttonRemove=null;
    /**
     * Detector tab now in view; it receives the selection and deselection calls passed on from
     * here and is the one removeDetector deletes.
     */
    private PanelConfigurationGeneric panelSelected=null;
    /**
     * Kept so that reload can detach and reattach this same listener.
     */
    private ChangeListener myChangeListener=null;

    
    public PanelConfigurationControllerLogicalsDetectors(M_ControllerConfiguration m_controllerConfiguration)
    {
        this.m_controllerConfiguration=m_controllerConfiguration;
        // initialise must run first, because reload uses the tabbed pane and the listener it
        // creates.
        initialise();
        reload();
    }

    @Override
    public void editable(boolean editable)
    {
        // The superclass stores the editable flag, then grants applies it to the buttons and to
        // every detector tab.
        super.editable(editable);
        grants();
    }
    @Override
    public void selection()
    {
        try{
            FlatWindow rootWindow=(FlatWindow)SwingUtilities.getRoot(this);
            rootWindow.addButtonSeparator();
            rootWindow.addButtonMenu(this.buttonAdd);
            rootWindow.addButtonMenu(this.buttonRemove);
        }catch(Exception ex){}
        // Passes the call on to the tab in view so it can add its own items as well.
        if (panelSelected!=null)
        {
            panelSelected.selection();
        }
    }
    @Override
    public void deselection()
    {
        try{
            FlatWindow rootWindow=(FlatWindow)SwingUtilities.getRoot(this);
            rootWindow.removeComponentMenu(this.buttonAdd);
            rootWindow.removeComponentMenu(this.buttonRemove);
        }catch(Exception ex){}
        if (panelSelected!=null)
        {
            panelSelected.deselection();
        }
    }    
    @Override
    public void grants()
    {
        try{
            // Add shows only while there are fewer than 120 detectors, and remove only when at
            // least one exists, both only when editable; at 120 detectors add is hidden, so this
            // panel cannot add more than 120.
            this.buttonAdd.setVisible(this.m_controllerConfiguration.llogicalDetector.size()<120 && isEditable());
            this.buttonRemove.setVisible(this.m_controllerConfiguration.llogicalDetector.size()>0 && isEditable());
        
            // Each tab is cast to PanelConfigurationGeneric, the type that reload adds.
            for(int i=0;i<this.flatTabbedPane.getTabCount();i++)
            {
                ((PanelConfigurationGeneric)this.flatTabbedPane.getComponentAt(i)).editable(isEditable());
             }
        }catch(Exception ex){}
    }   
    
        
    
  /** Reload **/
        
    private void reload()
    {
        try{
            // The listener is detached while tabs are removed and re-added, so the panels being
            // discarded get no deselection or selection calls.
            flatTabbedPane.removeChangeListener(myChangeListener); 
            this.flatTabbedPane.removeAll();
        
            for(M_LogicalDetector m_detector:this.m_controllerConfiguration.llogicalDetector)
            {
                PanelConfigurationControllerLogicalDetector panelConfigurationSubcontrollerAction=new PanelConfigurationControllerLogicalDetector(this.m_controllerConfiguration,m_detector);
                panelConfigurationSubcontrollerAction.editable(isEditable());
                // Tabs follow the list order, so tab index i shows the i-th detector in the list.
                this.flatTabbedPane.addTab(" "+m_detector.number+" ",panelConfigurationSubcontrollerAction);
            }
        }catch(Exception ex){}        
        
        grants();

        // After the rebuild, the tab the pane reports as selected becomes the tracked panel
        // without a selection call; it is null when the list is empty.
        panelSelected=(PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();

        flatTabbedPane.addChangeListener(myChangeListener);        
        this.revalidate();
        this.repaint();
    }
    
    
    
  /** Initialization **/
    
    private void initialise()
    {
        this.buttonAdd=new FlatButton(Shared.getMessage("&Add detector"));
        this.buttonAdd.setIcon(Resources.getResourceURL("data/sytetec.applications.teddy/icons/24x24/002-music.png"));
        this.buttonAdd.setPreferredSize(new Dimension(this.buttonAdd.getStringWidth(),0));
        this.buttonAdd.addActionListener
        (new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addDetector();
            }
        });
        this.buttonRemove=new FlatButton(Shared.getMessage("&Remove detector"));
        this.buttonRemove.setIcon(Resources.getResourceURL("data/sytetec.applications.teddy/icons/24x24/clear.png"));
        this.buttonRemove.setPreferredSize(new Dimension(this.buttonRemove.getStringWidth(),0));
        this.buttonRemove.addActionListener
        (new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeDetector();
            }
        });
        
        this.flatTabbedPane=new FlatTabbedPane();
        this.flatTabbedPane.allowTitleChange(false);
        this.flatTabbedPane.addChangeListener(this.myChangeListener=new ChangeListener()
        {
          public void stateChanged(ChangeEvent e)
          {
              if (panelSelected!=null)
              {
                  panelSelected.deselection();
              }
              panelSelected=(PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();
              if (panelSelected!=null)
              {
                  panelSelected.selection();
              }
          }
      });
        
        this.setLayout(new BorderLayout());
        this.add(this.flatTabbedPane,BorderLayout.CENTER);
    }
    private void addDetector()
    {
        try{
            this.m_controllerConfiguration.addLogicalDetector();
            reload();
            // Selects the last tab, which shows the list's last detector; for example, with 7
            // detectors after the add, index 6 is selected, and the listener reattached by reload
            // passes the selection on.
            this.flatTabbedPane.setSelectedIndex(this.m_controllerConfiguration.llogicalDetector.size()-1);
        }catch(Exception ex){}
    }
    public void removeDetector()
    {
        try{
            // Deletes the detector of the tracked tab; the cast holds because reload adds only
            // PanelConfigurationControllerLogicalDetector tabs.
            this.m_controllerConfiguration.removeLogicalDetector(((PanelConfigurationControllerLogicalDetector)panelSelected).getDetector());
            reload();
        }catch(Exception ex){}
    }
    
}
