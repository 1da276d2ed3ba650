package art.client.GUI.components.devices.window.application.information;

import art.client.GUI.components.devices.window.Abstract.Information.AbstractPanelDeviceInformation;
import art.library.model.devices.application.Application;

/**
 * Information of an application: general information and documents
 */
public class PanelApplicationInformation extends AbstractPanelDeviceInformation {

    public PanelApplicationInformation(Application application) {
        super(application, null);
    }
}
