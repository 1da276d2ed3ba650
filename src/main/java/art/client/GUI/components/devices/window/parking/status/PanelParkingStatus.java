package art.client.GUI.components.devices.window.parking.status;

import art.client.GUI.components.devices.window.Abstract.Status.AbstractPanelDeviceStatus;
import art.library.model.devices.parking.Parking;

/**
 * Status of a parking: general state, alarms and graphic
 */
public class PanelParkingStatus extends AbstractPanelDeviceStatus {

    public PanelParkingStatus(Parking parking) {
        super(parking, null);
    }
}
