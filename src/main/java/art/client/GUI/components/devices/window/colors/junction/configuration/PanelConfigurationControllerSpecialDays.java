package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;

/**
 * Special days del controlador. La configuracion del controlador M recibida del servidor no incluye estos datos:
 * el panel lo indica.
 */
public class PanelConfigurationControllerSpecialDays extends PanelConfigurationNotIncluded
{
    public PanelConfigurationControllerSpecialDays(M_ControllerConfiguration m_controllerConfiguration)
    {
        super("Special days");
    }
}
