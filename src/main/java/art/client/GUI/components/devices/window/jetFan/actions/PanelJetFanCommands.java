package art.client.GUI.components.devices.window.jetFan.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.jetfan.JetFanCommands;

/**
 * Commands of a JetFan device. Its commands define no action of their own
 * (they only address the device), so the panel offers no action buttons.
 */
public class PanelJetFanCommands extends AbstractPanelDeviceCommands<JetFan, JetFanCommands> {

	public PanelJetFanCommands(JetFan device) {
		super(device);
	}

	public PanelJetFanCommands(JetFan device, JetFanCommands commands) {
		super(device, commands);
	}

	public PanelJetFanCommands(JetFan device, JetFanCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
