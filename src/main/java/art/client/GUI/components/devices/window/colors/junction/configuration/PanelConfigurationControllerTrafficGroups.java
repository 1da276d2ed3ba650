package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Grupos de trafico de cada subcontrolador (lista de numeros separados por comas).
 */
public class PanelConfigurationControllerTrafficGroups extends PanelConfigurationGeneric
{
    private M_ControllerConfiguration m_controllerConfiguration=null;
    private FlatTableInput table1=null;

    public PanelConfigurationControllerTrafficGroups(M_ControllerConfiguration m_controllerConfiguration)
    {
        this.m_controllerConfiguration=m_controllerConfiguration;
        initialise();
        reload();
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
        reload();
    }

    @Override
    public void grants()
    {
        if (table1!=null) table1.setEditable(isEditable());
    }

    private String getName(M_SubcontrollerConfiguration subcontroller)
    {
        return(Shared.getMessage("Subcontroller")+" "+subcontroller.number);
    }

    private void reload()
    {
        try{
            for(M_SubcontrollerConfiguration subcontroller:this.m_controllerConfiguration.lsubcontroller)
            {
                this.table1.setValue(getName(subcontroller),PanelConfigurationControllerDirectGroups.toText(subcontroller.ltrafficGroup));
            }
        }catch(Exception ex){}
    }

    private void initialise()
    {
        this.table1=new FlatTableInput(200);
        for(final M_SubcontrollerConfiguration subcontroller:this.m_controllerConfiguration.lsubcontroller)
        {
            String name=getName(subcontroller);
            this.table1.addTextField(name,26);
            final FlatTextField textField=(FlatTextField)this.table1.getComponentValue(name);
            textField.addActionListener(e->{
                List<Integer> groups=PanelConfigurationControllerDirectGroups.toList(textField.getText());
                if (groups!=null)
                {
                    subcontroller.ltrafficGroup=new ArrayList<Integer>(groups);
                }
                textField.setText(PanelConfigurationControllerDirectGroups.toText(subcontroller.ltrafficGroup));
            });
        }
        this.table1.revalidate();
        this.table1.setEditable(false);

        this.setLayout(new BorderLayout());
        this.add(new FlatTitle(Shared.getMessage("Traffic groups"),28),BorderLayout.NORTH);
        this.add(this.table1.getScrollPane(),BorderLayout.CENTER);
    }
}
