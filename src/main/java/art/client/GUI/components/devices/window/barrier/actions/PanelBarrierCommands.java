package art.client.GUI.components.devices.window.barrier.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierCommands;

/**
 * Commands of a Barrier device. Its commands define no action of their own
 * (they only address the device), so the panel offers no action buttons.
 */
public class PanelBarrierCommands extends AbstractPanelDeviceCommands<Barrier, BarrierCommands> {

	public PanelBarrierCommands(Barrier device) {
		super(device);
	}

	public PanelBarrierCommands(Barrier device, BarrierCommands commands) {
		super(device, commands);
	}

	public PanelBarrierCommands(Barrier device, BarrierCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
