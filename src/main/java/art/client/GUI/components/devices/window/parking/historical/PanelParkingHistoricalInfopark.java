package art.client.GUI.components.devices.window.parking.historical;

import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.library.model.devices.parking.Parking;

/**
 * History of a parking managed through Infopark: the states its server recorded between two dates
 */
public class PanelParkingHistoricalInfopark extends PanelDeviceHistory {

    public PanelParkingHistoricalInfopark(Parking parking) {
        super(parking);
    }
}
