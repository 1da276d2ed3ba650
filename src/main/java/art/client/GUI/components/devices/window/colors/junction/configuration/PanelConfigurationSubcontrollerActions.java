package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_ActionOnDemand;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * Acciones ante demanda de un subcontrolador: una pestaña por accion, con botones para añadir y quitar acciones en edicion.
 */
public class PanelConfigurationSubcontrollerActions extends PanelConfigurationGeneric
{
    private M_ControllerConfiguration m_controllerConfiguration=null;
    private M_SubcontrollerConfiguration m_subcontrollerConfiguration=null;
    private List<M_ActionOnDemand> lactions=null;
    private FlatTabbedPane flatTabbedPane=null;
    private FlatButton buttonAdd=null;
    private FlatButton buttonRemove=null;
    private PanelConfigurationGeneric panelSelected=null;
    private ChangeListener myChangeListener=null;

    public PanelConfigurationSubcontrollerActions(M_ControllerConfiguration m_controllerConfiguration,M_SubcontrollerConfiguration m_subcontrollerConfiguration,List<M_ActionOnDemand> lactions)
    {
        this.m_controllerConfiguration=m_controllerConfiguration;
        this.m_subcontrollerConfiguration=m_subcontrollerConfiguration;
        this.lactions=(lactions!=null)?lactions:new ArrayList<M_ActionOnDemand>();
        initialise();
        reload();
    }

    public List<M_ActionOnDemand> getActions()
    {
        return(this.lactions);
    }

    @Override
    public void editable(boolean editable)
    {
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
        if (panelSelected!=null) panelSelected.selection();
    }

    @Override
    public void deselection()
    {
        try{
            FlatWindow rootWindow=(FlatWindow)SwingUtilities.getRoot(this);
            rootWindow.removeComponentMenu(this.buttonAdd);
            rootWindow.removeComponentMenu(this.buttonRemove);
        }catch(Exception ex){}
        if (panelSelected!=null) panelSelected.deselection();
    }

    @Override
    public void grants()
    {
        try{
            this.buttonAdd.setVisible(isEditable());
            this.buttonRemove.setVisible(isEditable() && !this.lactions.isEmpty());
            for(int i=0;i<this.flatTabbedPane.getTabCount();i++)
            {
                ((PanelConfigurationGeneric)this.flatTabbedPane.getComponentAt(i)).editable(isEditable());
            }
        }catch(Exception ex){}
    }

    private void reload()
    {
        try{
            this.flatTabbedPane.removeChangeListener(myChangeListener);
            this.flatTabbedPane.removeAll();
            for(M_ActionOnDemand m_action:this.lactions)
            {
                PanelConfigurationSubcontrollerAction panel=new PanelConfigurationSubcontrollerAction(this.m_controllerConfiguration,this.m_subcontrollerConfiguration,this,m_action);
                panel.editable(isEditable());
                this.flatTabbedPane.addTab(" "+m_action.number+" ",panel);
            }
        }catch(Exception ex){}
        grants();
        panelSelected=(PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();
        this.flatTabbedPane.addChangeListener(myChangeListener);
        this.revalidate();
        this.repaint();
    }

    private void addAction()
    {
        try{
            M_ActionOnDemand m_action=new M_ActionOnDemand();
            for(M_ActionOnDemand current:this.lactions) m_action.number=Math.max(m_action.number,current.number);
            m_action.number++;
            this.lactions.add(m_action);
            reload();
            this.flatTabbedPane.setSelectedIndex(this.lactions.size()-1);
        }catch(Exception ex){}
    }

    private void removeAction()
    {
        try{
            this.lactions.remove(((PanelConfigurationSubcontrollerAction)panelSelected).getAction());
            reload();
        }catch(Exception ex){}
    }

    private void initialise()
    {
        this.buttonAdd=new FlatButton(Shared.getMessage("&Add action"));
        this.buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add.png"));
        this.buttonAdd.setPreferredSize(new Dimension(this.buttonAdd.getStringWidth(),0));
        this.buttonAdd.addActionListener(e->addAction());
        this.buttonRemove=new FlatButton(Shared.getMessage("&Remove action"));
        this.buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/clear.png"));
        this.buttonRemove.setPreferredSize(new Dimension(this.buttonRemove.getStringWidth(),0));
        this.buttonRemove.addActionListener(e->removeAction());

        this.flatTabbedPane=new FlatTabbedPane();
        this.flatTabbedPane.allowTitleChange(false);
        this.myChangeListener=e->{
            if (panelSelected!=null) panelSelected.deselection();
            panelSelected=(PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();
            if (panelSelected!=null) panelSelected.selection();
        };
        this.flatTabbedPane.addChangeListener(this.myChangeListener);

        this.setLayout(new BorderLayout());
        this.add(this.flatTabbedPane,BorderLayout.CENTER);
    }
}
