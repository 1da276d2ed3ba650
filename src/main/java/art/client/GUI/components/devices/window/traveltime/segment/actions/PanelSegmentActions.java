package art.client.GUI.components.devices.window.traveltime.segment.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.traveltime.segment.SegmentCommands;

/**
 * Actions of a travel time segment: traffic alert commands and results
 */
public class PanelSegmentActions extends AbstractPanelDeviceActions {

    public PanelSegmentActions(Segment segment, SegmentCommands commands) {
        super(segment, commands, PanelSegmentCommands.class);
    }
}
