package art.client.GUI.components.devices.window.aid.status;

import art.client.GUI.components.devices.window.Abstract.Status.AbstractPanelDeviceStatus;
import art.library.model.devices.aid.Aid;

/**
 * Status of an automatic incident detection device: general state, alarms and graphic
 */
public class PanelAidStatus extends AbstractPanelDeviceStatus {

    public PanelAidStatus(Aid aid) {
        super(aid, null);
    }
}
