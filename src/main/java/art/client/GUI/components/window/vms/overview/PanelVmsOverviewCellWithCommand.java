package art.client.GUI.components.window.vms.overview;

import art.client.models.Shared;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;

/**
 * Resumen de un panel de mensaje variable con lo que le manda una orden (macro): mensajes, prioridad, brillo y tiempo
 */
public class PanelVmsOverviewCellWithCommand extends PanelVmsOverviewCell {

	private final DeviceCommands command;

	public PanelVmsOverviewCellWithCommand(VmsGeneral vmsGeneral, boolean showTitle, boolean showCommand, DeviceCommands command) {
		super(vmsGeneral, showTitle);
		this.command = showCommand ? command : null;
		reload();
	}

	@Override
	public void reload() {
		if (command instanceof VmsGeneralCommands) {
			VmsGeneralCommands commands = (VmsGeneralCommands) command;
			table.setValue(Shared.getMessage("Messages"), getMessagesText(commands.sequence));
			table.setValue(Shared.getMessage("Priority"), String.valueOf(commands.priority));
			table.setValue(Shared.getMessage("Brightness"), String.valueOf(commands.brightness));
			table.setValue(Shared.getMessage("Timeout"), String.valueOf(commands.timeout));
		} else {
			super.reload();
		}
	}
}
