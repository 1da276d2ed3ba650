package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Demandas del controlador: una por cada detector logico.
 */
public class PanelConfigurationControllerDemands extends PanelConfigurationGeneric
{
    private M_ControllerConfiguration m_controllerConfiguration=null;
    private FlatList list1=null;

    public PanelConfigurationControllerDemands(M_ControllerConfiguration m_controllerConfiguration)
    {
        this.m_controllerConfiguration=m_controllerConfiguration;
        initialise();
        reload();
    }

    @Override
    public void selection()
    {
        reload();
    }

    private void reload()
    {
        try{
            List<String> values=new ArrayList<String>();
            for(String number:this.m_controllerConfiguration.getDemandsNumbers())
            {
                values.add(Shared.getMessage("Demand")+" "+number);
            }
            this.list1.setValues(values);
        }catch(Exception ex){}
    }

    private void initialise()
    {
        this.list1=new FlatList();
        this.setLayout(new BorderLayout());
        this.add(new FlatTitle(Shared.getMessage("Demands"),28),BorderLayout.NORTH);
        this.add(new FlatScrollPane(this.list1),BorderLayout.CENTER);
    }
}
