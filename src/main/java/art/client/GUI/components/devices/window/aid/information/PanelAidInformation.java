package art.client.GUI.components.devices.window.aid.information;

import art.client.GUI.components.devices.window.Abstract.Information.AbstractPanelDeviceInformation;
import art.library.model.devices.aid.Aid;

/**
 * Information of an automatic incident detection device: general information and documents
 */
public class PanelAidInformation extends AbstractPanelDeviceInformation {

    public PanelAidInformation(Aid aid) {
        super(aid, null);
    }
}
