/*
 * Edits the configuration's physical detectors. They live in two lists, strategical and tactical,
 * and are shown as one tab per detector with all strategical tabs first. Three toolbar buttons add
 * a detector of either kind or remove the one in view. They are placed in the root window's menu
 * while this panel is selected, and selection events are passed on to the active detector tab.
 * Each change edits the configuration, then rebuilds every tab through reload, which also resets
 * button visibility from the combined count of both lists.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_PhysicalDetector;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelConfigurationControllerPhysicalDetectors extends PanelConfigurationGeneric
{
    private M_ControllerConfiguration m_controllerConfiguration=null;
    private FlatTabbedPane flatTabbedPane=null;
    private FlatButton buttonAdd1=null;
    private FlatButton buttonAdd2=null;
    private FlatButton buttonRemove=null;
    /**
     * Detector tab now in view; it receives the selection calls passed on from here and is the one
     * removeDetector deletes.
     */
    private PanelConfigurationGeneric panelSelected=null;
    /**
     * Kept so that reload can remove and re-add this exact listener.
     */
    private ChangeListener myChangeListener=null;

    
    public PanelConfigurationControllerPhysicalDetectors(M_ControllerConfiguration m_controllerConfiguration)
    {
        this.m_controllerConfiguration=m_controllerConfiguration;
        initialise();
        // Order matters: reload needs the pane and the listener that initialise creates.
        reload();
    }

    @Override
    public void editable(boolean editable)
    {
        super.editable(editable);
        // grants applies the new editable flag to the buttons and to every detector tab.
        grants();
    }
    @Override
    public void selection()
    {
        try{
            FlatWindow rootWindow=(FlatWindow)SwingUtilities.getRoot(this);
            rootWindow.addButtonSeparator();
            rootWindow.addButtonMenu(this.buttonAdd1);
            rootWindow.addButtonMenu(this.buttonAdd2);
            rootWindow.addButtonMenu(this.buttonRemove);
        }catch(Exception ex){}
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
            rootWindow.removeComponentMenu(this.buttonAdd1);
            rootWindow.removeComponentMenu(this.buttonAdd2);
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
            // Both add buttons use the combined count of the two lists and show while it is under
            // 21, so adding stops at 21 in total; for example, 12 strategical and 9 tactical
            // detectors hide both add buttons.
            this.buttonAdd1.setVisible((this.m_controllerConfiguration.lstrategicalDetector.size()+this.m_controllerConfiguration.ltacticalDetector.size())<21 && isEditable());
            this.buttonAdd2.setVisible((this.m_controllerConfiguration.lstrategicalDetector.size()+this.m_controllerConfiguration.ltacticalDetector.size())<21 && isEditable());
            // Remove shows when either list holds a detector and the panel is editable.
            this.buttonRemove.setVisible((this.m_controllerConfiguration.lstrategicalDetector.size()+this.m_controllerConfiguration.ltacticalDetector.size())>0 && isEditable());
        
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
            // Detached during the rebuild so that removeAll and addTab send no selection calls to
            // the discarded panels.
            flatTabbedPane.removeChangeListener(myChangeListener); 
            this.flatTabbedPane.removeAll();
        
            // Strategical tabs come first, so they take indices 0 to s-1 and tactical tabs start
            // at s, where s is the strategical count.
            for(M_PhysicalDetector m_detector:this.m_controllerConfiguration.lstrategicalDetector)
            {
                PanelConfigurationControllerPhysicalDetector panelConfigurationSubcontrollerAction=new PanelConfigurationControllerPhysicalDetector(this.m_controllerConfiguration,m_detector);
                panelConfigurationSubcontrollerAction.editable(isEditable());
                // The tab title is a localized kind label followed by the detector number.
                this.flatTabbedPane.addTab(" "+Shared.getMessage("mnemonic-Strategical")+" "+m_detector.number+" ",panelConfigurationSubcontrollerAction);
            }
            for(M_PhysicalDetector m_detector:this.m_controllerConfiguration.ltacticalDetector)
            {
                PanelConfigurationControllerPhysicalDetector panelConfigurationSubcontrollerAction=new PanelConfigurationControllerPhysicalDetector(this.m_controllerConfiguration,m_detector);
                panelConfigurationSubcontrollerAction.editable(isEditable());
                this.flatTabbedPane.addTab(" "+Shared.getMessage("mnemonic-Tactical")+" "+m_detector.number+" ",panelConfigurationSubcontrollerAction);
            }
        }catch(Exception ex){}        
        
        grants();

        // The tracked panel becomes whatever tab the pane now shows, without a selection call; it
        // is null when both lists are empty.
        panelSelected=(PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();

        flatTabbedPane.addChangeListener(myChangeListener);        
        this.revalidate();
        this.repaint();
    }
    
    
    
  /** Initialization **/
    
    private void initialise()
    {
        this.buttonAdd1=new FlatButton(Shared.getMessage("Add &strategical"));
        this.buttonAdd1.setIcon(Resources.getResourceURL("data/sytetec.applications.teddy/icons/24x24/002-music.png"));
        this.buttonAdd1.setPreferredSize(new Dimension(this.buttonAdd1.getStringWidth(),0));
        this.buttonAdd1.addActionListener
        (new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addStrategicalDetector();
            }
        });

        this.buttonAdd2=new FlatButton(Shared.getMessage("Add &tactical"));
        this.buttonAdd2.setIcon(Resources.getResourceURL("data/sytetec.applications.teddy/icons/24x24/002-music.png"));
        this.buttonAdd2.setPreferredSize(new Dimension(this.buttonAdd2.getStringWidth(),0));
        this.buttonAdd2.addActionListener
        (new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addTacticalDetector();
            }
        });
        
        this.buttonRemove=new FlatButton(Shared.getMessage("&Remove detector"));
        this.buttonRemove.setIcon(Resources.getResourceURL("data/sytetec.applications.teddy/icons/24x24/003-music.png"));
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
        
        setLayout(new BorderLayout());
        this.add(this.flatTabbedPane,BorderLayout.CENTER);
    }
    private void addStrategicalDetector()
    {
        try{
            // Selects index s-1, the last strategical tab; for example, once the add leaves 4
            // strategical detectors, index 3 is selected, with the tactical tabs after it.
            this.m_controllerConfiguration.addStrategicalDetector(3);
            reload();
            flatTabbedPane.setSelectedIndex(this.m_controllerConfiguration.lstrategicalDetector.size()-1);
        }catch(Exception ex){}
    }
    private void addTacticalDetector()
    {
        try{
            this.m_controllerConfiguration.addTacticalDetector(3);
            reload();
            // Tactical tabs follow all strategical ones, so the last tactical tab is at s+t-1; for
            // example, 3 strategical and 2 tactical detectors after the add give index 4.
            flatTabbedPane.setSelectedIndex(this.m_controllerConfiguration.lstrategicalDetector.size()+this.m_controllerConfiguration.ltacticalDetector.size()-1);
        }catch(Exception ex){}
    }
    public void removeDetector()
    {
        try{
            // The same call is used whichever kind of detector the tracked tab shows; the cast
            // holds because reload adds only PanelConfigurationControllerPhysicalDetector tabs.
            this.m_controllerConfiguration.removePhysicalDetector(((PanelConfigurationControllerPhysicalDetector)panelSelected).getDetector());
            reload();
        }catch(Exception ex){}
    }
    
}
