package art.client.GUI.components.devices.window.traveltime.segment.status;

import art.client.GUI.components.devices.window.Abstract.Status.AbstractPanelDeviceStatus;
import art.library.model.devices.traveltime.segment.Segment;

/**
 * Status of a travel time segment: general state, alarms and graphic
 */
public class PanelSegmentStatus extends AbstractPanelDeviceStatus {

    public PanelSegmentStatus(Segment segment) {
        super(segment, null);
    }
}
