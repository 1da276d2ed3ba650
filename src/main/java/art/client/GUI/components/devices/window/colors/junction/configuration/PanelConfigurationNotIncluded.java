package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatTitle;

import java.awt.BorderLayout;

import javax.swing.SwingConstants;

/**
 * Apartado de la configuracion del controlador M que la configuracion recibida del servidor no incluye:
 * el panel lo indica bajo su titulo.
 */
public abstract class PanelConfigurationNotIncluded extends PanelConfigurationGeneric
{
    protected PanelConfigurationNotIncluded(String title)
    {
        FlatLabel label=new FlatLabel();
        label.setText(Shared.getMessage("Not included in the controller configuration"));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        this.setLayout(new BorderLayout());
        this.add(new FlatTitle(Shared.getMessage(title),28),BorderLayout.NORTH);
        this.add(label,BorderLayout.CENTER);
    }
}
