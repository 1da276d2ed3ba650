package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_LogicalDetector;

import java.awt.BorderLayout;

/**
 * Configuracion de un detector logical del controlador.
 */
public class PanelConfigurationControllerLogicalDetector extends PanelConfigurationGeneric
{
    private M_ControllerConfiguration m_controllerConfiguration=null;
    private M_LogicalDetector m_detector=null;
    private FlatTableInput table1=null;

    public PanelConfigurationControllerLogicalDetector(M_ControllerConfiguration m_controllerConfiguration,M_LogicalDetector m_detector)
    {
        this.m_controllerConfiguration=m_controllerConfiguration;
        this.m_detector=m_detector;
        initialise();
    }

    public M_LogicalDetector getDetector()
    {
        return(this.m_detector);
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
        if (this.table1!=null)
        {
            this.table1.setEditable(isEditable());
            this.table1.setEditable(Shared.getMessage("Number"),false);
        }
    }

    private void initialise()
    {
        this.table1=new FlatTableInput(200);
        this.table1.addNumericTextField(Shared.getMessage("Number"),0,255,26);
        this.table1.setValue(Shared.getMessage("Number"),this.m_detector.number);
        this.table1.revalidate();
        this.table1.setEditable(false);

        this.setLayout(new BorderLayout());
        this.add(this.table1.getScrollPane(),BorderLayout.CENTER);
    }
}
