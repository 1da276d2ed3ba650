package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;

/**
 * Conflicts del controlador. La configuracion del controlador M recibida del servidor no incluye estos datos:
 * el panel lo indica.
 */
public class PanelConfigurationConflicts extends PanelConfigurationNotIncluded
{
    public PanelConfigurationConflicts(M_ControllerConfiguration m_controllerConfiguration)
    {
        super("Conflicts");
    }
}
