package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Grupos directos del controlador (lista de numeros separados por comas).
 */
public class PanelConfigurationControllerDirectGroups extends PanelConfigurationGeneric
{
    private M_ControllerConfiguration m_controllerConfiguration=null;
    private FlatTableInput table1=null;

    public PanelConfigurationControllerDirectGroups(M_ControllerConfiguration m_controllerConfiguration)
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

    private void reload()
    {
        try{
            this.table1.setValue(Shared.getMessage("Direct groups"),toText(this.m_controllerConfiguration.ldirectGroup));
        }catch(Exception ex){}
    }

    private void initialise()
    {
        this.table1=new FlatTableInput(200);
        this.table1.addTextField(Shared.getMessage("Direct groups"),26);
        final FlatTextField textField=(FlatTextField)this.table1.getComponentValue(Shared.getMessage("Direct groups"));
        textField.addActionListener(e->{
            List<Integer> groups=toList(textField.getText());
            if (groups!=null)
            {
                m_controllerConfiguration.ldirectGroup=new ArrayList<Integer>(groups);
            }
            reload();
        });
        this.table1.revalidate();
        this.table1.setEditable(false);

        this.setLayout(new BorderLayout());
        this.add(new FlatTitle(Shared.getMessage("Direct groups"),28),BorderLayout.NORTH);
        this.add(this.table1.getScrollPane(),BorderLayout.CENTER);
    }

    /**
     * Numeros ordenados separados por comas.
     */
    static String toText(List<Integer> numbers)
    {
        StringBuilder text=new StringBuilder();
        if (numbers!=null)
        {
            for(Integer number:new TreeSet<Integer>(numbers))
            {
                if (text.length()>0) text.append(", ");
                text.append(number);
            }
        }
        return(text.toString());
    }

    /**
     * Lista de numeros a partir de un texto separado por comas (null si el texto no es valido).
     */
    static List<Integer> toList(String text)
    {
        try{
            TreeSet<Integer> numbers=new TreeSet<Integer>();
            for(String value:text.split("[,; ]+"))
            {
                if (value.trim().isEmpty()) continue;
                int number=Integer.parseInt(value.trim());
                if (number<=0) return(null);
                numbers.add(number);
            }
            return(new ArrayList<Integer>(numbers));
        }catch(Exception ex){
            return(null);
        }
    }
}
