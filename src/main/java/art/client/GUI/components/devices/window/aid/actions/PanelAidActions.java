package art.client.GUI.components.devices.window.aid.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.aid.AidCommands;

/**
 * Actions of an automatic incident detection device: commands and results
 */
public class PanelAidActions extends AbstractPanelDeviceActions {

    public PanelAidActions(Aid aid, AidCommands commands) {
        super(aid, commands, PanelAidCommands.class);
    }
}
