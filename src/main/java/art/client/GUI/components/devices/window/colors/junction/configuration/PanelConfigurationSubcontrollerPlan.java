package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramPlan;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramPlanListener;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramSYTETECPhases;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * Plan de un subcontrolador: datos del plan, diagrama de fases y enlaces, y barras de tiempos de las fases.
 */
public class PanelConfigurationSubcontrollerPlan extends PanelConfigurationGeneric
{
    private M_ControllerConfiguration m_controllerConfiguration=null;
    private M_SubcontrollerConfiguration m_subcontrollerConfiguration=null;
    private ALUVISA_Plan plan=null;

    private FlatTableInput table1=null;
    private FlatTableInput table2=null;
    private DiagramPlan diagramPlan=null;
    private DiagramSYTETECPhases diagramPhases=null;

    public PanelConfigurationSubcontrollerPlan(M_ControllerConfiguration m_controllerConfiguration,M_SubcontrollerConfiguration m_subcontrollerConfiguration,ALUVISA_Plan plan)
    {
        this.m_controllerConfiguration=m_controllerConfiguration;
        this.m_subcontrollerConfiguration=m_subcontrollerConfiguration;
        this.plan=plan;
        initialise();
        reload();
    }

    public ALUVISA_Plan getPlan()
    {
        return(this.plan);
    }

    /**
     * Fase en curso y tiempo en ella (-1, -1 si no se conocen).
     */
    public void timer(int phase,int time)
    {
        if (this.diagramPlan!=null) this.diagramPlan.timer(phase,time);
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
        if (this.diagramPlan!=null) this.diagramPlan.editable(isEditable());
    }

    @Override
    public void selection()
    {
        reload();
    }

    public void reload()
    {
        try{
            this.table1.setValue(Shared.getMessage("Plan"),this.plan.number);
            this.table1.setValue(Shared.getMessage("Structure"),this.plan.structure);
            this.table1.setValue(Shared.getMessage("Offset"),this.plan.offset);
            this.table1.setValue(Shared.getMessage("Cycle"),this.plan.getCycleTime());
            this.table1.setValue(Shared.getMessage("Minimum cycle"),this.plan.getMinimumCycleTime());
            this.table1.setValue(Shared.getMessage("Transitions time"),this.plan.getTransisionsTime());
        }catch(Exception ex){}
        this.diagramPhases.reload(this.plan);
    }

    private void showPhase(ALUVISA_Phase phase)
    {
        this.table2.removeAll();
        if (phase!=null)
        {
            this.table2.addTitle(Shared.getMessage("Phase")+" "+phase.number,26);
            this.table2.addTextField(Shared.getMessage("Type"),26);
            this.table2.setValue(Shared.getMessage("Type"),phase.type==ALUVISA_Phase.TYPE_ACTUATED?Shared.getMessage("Actuated"):Shared.getMessage("Fixed"));
            this.table2.addTextField(Shared.getMessage("Minimum time"),26);
            this.table2.setValue(Shared.getMessage("Minimum time"),phase.minimumTime);
            this.table2.addTextField(Shared.getMessage("Maximum time"),26);
            this.table2.setValue(Shared.getMessage("Maximum time"),phase.maximumTime);
            this.table2.addTextField(Shared.getMessage("Extension time"),26);
            this.table2.setValue(Shared.getMessage("Extension time"),phase.extensionTime);
        }
        this.table2.revalidate();
        this.table2.setEditable(false);
        this.table2.repaint();
    }

    private void showLink(ALUVISA_Link link)
    {
        this.table2.removeAll();
        if (link!=null)
        {
            this.table2.addTitle(Shared.getMessage("Transition")+" "+link.source+" > "+link.destination,26);
            StringBuilder phases=new StringBuilder();
            for(ALUVISA_Phase phase:link.lTransition)
            {
                if (phases.length()>0) phases.append(", ");
                phases.append(phase.number);
            }
            this.table2.addTextField(Shared.getMessage("Transition phases"),26);
            this.table2.setValue(Shared.getMessage("Transition phases"),phases.toString());
        }
        this.table2.revalidate();
        this.table2.setEditable(false);
        this.table2.repaint();
    }

    private void initialise()
    {
        this.table1=new FlatTableInput(150);
        this.table1.addTextField(Shared.getMessage("Plan"),24);
        this.table1.addTextField(Shared.getMessage("Structure"),24);
        this.table1.addTextField(Shared.getMessage("Offset"),24);
        this.table1.addTextField(Shared.getMessage("Cycle"),24);
        this.table1.addTextField(Shared.getMessage("Minimum cycle"),24);
        this.table1.addTextField(Shared.getMessage("Transitions time"),24);
        this.table1.revalidate();
        this.table1.setEditable(false);

        this.table2=new FlatTableInput(150);

        this.diagramPhases=new DiagramSYTETECPhases(this.plan);
        this.diagramPlan=new DiagramPlan(this.m_controllerConfiguration,this.m_subcontrollerConfiguration,this.plan,this.diagramPhases,false);
        this.diagramPlan.setDiagramPlanListener(new DiagramPlanListener()
        {
            @Override
            public void selected(ALUVISA_Phase phase) { showPhase(phase); }
            @Override
            public void selected(ALUVISA_Link link) { showLink(link); }
            @Override
            public void selected() { showPhase(null); }
        });

        FlatPanel panelRight=new FlatPanel();
        panelRight.setLayout(new BorderLayout());
        this.table1.getScrollPane().setPreferredSize(new Dimension(0,this.table1.getDimensionHeight()+2));
        panelRight.add(this.table1.getScrollPane(),BorderLayout.NORTH);
        panelRight.add(this.table2.getScrollPane(),BorderLayout.CENTER);
        panelRight.setMinimumSize(new Dimension(0,0));
        panelRight.setPreferredSize(new Dimension(320,0));

        FlatPanel panelLeft=new FlatPanel();
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(this.diagramPlan,BorderLayout.CENTER);
        panelLeft.add(this.diagramPhases,BorderLayout.SOUTH);
        panelLeft.setMinimumSize(new Dimension(0,0));

        FlatSplitPane splitPane=new FlatSplitPane();
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(panelLeft);
        splitPane.setRightComponent(panelRight);
        splitPane.setResizeWeight(1.0);

        this.setLayout(new BorderLayout());
        this.add(splitPane,BorderLayout.CENTER);
    }
}
