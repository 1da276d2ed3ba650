package art.client.GUI.components.devices.window.ventilationZone.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneCommands;

/**
 * Commands of a VentilationZone device. Its commands define no action of their own
 * (they only address the device), so the panel offers no action buttons.
 */
public class PanelVentilationZoneCommands extends AbstractPanelDeviceCommands<VentilationZone, VentilationZoneCommands> {

	public PanelVentilationZoneCommands(VentilationZone device) {
		super(device);
	}

	public PanelVentilationZoneCommands(VentilationZone device, VentilationZoneCommands commands) {
		super(device, commands);
	}

	public PanelVentilationZoneCommands(VentilationZone device, VentilationZoneCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}
}
