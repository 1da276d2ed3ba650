package art.client.GUI.components.devices.window.semaphore.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.semaphore.SemaphoreCommands;

/**
 * Commands of a Semaphore device. Its commands define no action of their own
 * (they only address the device), so the panel offers no action buttons.
 */
public class PanelSemaphoreCommands extends AbstractPanelDeviceCommands<Semaphore, SemaphoreCommands> {

	public PanelSemaphoreCommands(Semaphore device) {
		super(device);
	}

	public PanelSemaphoreCommands(Semaphore device, SemaphoreCommands commands) {
		super(device, commands);
	}

	public PanelSemaphoreCommands(Semaphore device, SemaphoreCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
