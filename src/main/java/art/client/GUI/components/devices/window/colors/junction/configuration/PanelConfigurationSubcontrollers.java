package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * Subcontroladores del controlador: una pestaña por subcontrolador con sus planes y sus acciones ante demanda.
 */
public class PanelConfigurationSubcontrollers extends PanelConfigurationGeneric
{
    private M_ControllerConfiguration m_controllerConfiguration=null;
    private FlatTabbedPane flatTabbedPane=null;
    private PanelConfigurationGeneric panelSelected=null;

    public PanelConfigurationSubcontrollers(M_ControllerConfiguration m_controllerConfiguration)
    {
        this.m_controllerConfiguration=m_controllerConfiguration;
        initialise();
    }

    @Override
    public void editable(boolean editable)
    {
        super.editable(editable);
        grants();
    }

    @Override
    public void grants()
    {
        for(int i=0;i<this.flatTabbedPane.getTabCount();i++)
        {
            FlatTabbedPane tabs=(FlatTabbedPane)this.flatTabbedPane.getComponentAt(i);
            for(int j=0;j<tabs.getTabCount();j++)
            {
                ((PanelConfigurationGeneric)tabs.getComponentAt(j)).editable(isEditable());
            }
        }
    }

    @Override
    public void selection()
    {
        updateSelected();
    }

    @Override
    public void deselection()
    {
        if (panelSelected!=null) panelSelected.deselection();
        panelSelected=null;
    }

    private void updateSelected()
    {
        if (panelSelected!=null) panelSelected.deselection();
        panelSelected=null;
        try{
            FlatTabbedPane tabs=(FlatTabbedPane)this.flatTabbedPane.getSelectedComponent();
            Component component=tabs.getSelectedComponent();
            if (component instanceof PanelConfigurationGeneric)
            {
                panelSelected=(PanelConfigurationGeneric)component;
                panelSelected.selection();
            }
        }catch(Exception ex){}
    }

    private void initialise()
    {
        this.flatTabbedPane=new FlatTabbedPane();
        this.flatTabbedPane.allowTitleChange(false);
        for(M_SubcontrollerConfiguration subcontroller:this.m_controllerConfiguration.lsubcontroller)
        {
            FlatTabbedPane tabs=new FlatTabbedPane();
            tabs.allowTitleChange(false);
            if (subcontroller.lsytetecPlan.isEmpty()) subcontroller.toSytetec();
            for(ALUVISA_Plan plan:subcontroller.lsytetecPlan)
            {
                tabs.addTab(Shared.getMessage("Plan")+" "+plan.number,new PanelConfigurationSubcontrollerPlan(this.m_controllerConfiguration,subcontroller,plan));
            }
            tabs.addTab(Shared.getMessage("Actions"),new PanelConfigurationSubcontrollerActions(this.m_controllerConfiguration,subcontroller,null));
            tabs.addChangeListener(e->updateSelected());
            this.flatTabbedPane.addTab(Shared.getMessage("Subcontroller")+" "+subcontroller.number,tabs);
        }
        this.flatTabbedPane.addChangeListener(e->updateSelected());

        this.setLayout(new BorderLayout());
        this.add(this.flatTabbedPane,BorderLayout.CENTER);
    }
}
