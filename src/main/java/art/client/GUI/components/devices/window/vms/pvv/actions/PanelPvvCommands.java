package art.client.GUI.components.devices.window.vms.pvv.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvCommands;
import art.library.model.devices.vms.pvv.commands.PvvCommandsMessage;
import art.library.model.devices.vms.pvv.information.PvvInformationConfigurationSpeed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Commands of a variable speed sign (PVV): show a speed with a priority, turn it off, reset it or liberate it
 */
public class PanelPvvCommands extends PanelDeviceCommands {

	private final Pvv pvv;
	private FlatTableInput tableCommands = null;
	private final List<Integer> lspeed = new ArrayList<>();

	/**
	 * Constructor
	 * @param pvv Sign
	 * @param commands Commands to load (may be empty)
	 * @param tableResults Table of the results of the commands sent
	 * @param flatTabbedPane Tabbed pane holding the results
	 */
	public PanelPvvCommands(Pvv pvv, PvvCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(pvv, (commands != null) ? commands : new PvvCommands(), tableResults, flatTabbedPane);
		this.pvv = pvv;
		initialise();
		loadCommands((PvvCommands) getDeviceCommands());
	}

	@Override
	protected void initialise() {
		super.initialise();

		// Speeds the sign can show
		List<Object> speeds = new ArrayList<>();
		speeds.add(Shared.getMessage("None"));
		try {
			for (PvvInformationConfigurationSpeed speed : pvv.getDeviceInformation().configuration.lspeed) {
				lspeed.add(speed.speed);
				speeds.add(speed.speed + " " + Shared.getMessage("km/h"));
			}
		} catch (Exception e) {
		}

		tableCommands = new FlatTableInput(200);
		tableCommands.addTitle(Shared.getMessage("Message"));
		tableCommands.addComboBox(Shared.getMessage("Speed"), speeds.toArray());
		tableCommands.addNumericTextField(Shared.getMessage("Priority"), 0, 255);
		tableCommands.setValue(Shared.getMessage("Priority"), 0);
		tableCommands.addTitle(Shared.getMessage("Other actions"));
		tableCommands.addCheckBox(Shared.getMessage("Turn off"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		tableCommands.addCheckBox(Shared.getMessage("Reset"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		tableCommands.addCheckBox(Shared.getMessage("Liberate"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		tableCommands.setEditable(true);

		setLayout(new BorderLayout());
		add(tableCommands.getScrollPane(), BorderLayout.CENTER);
	}

	private void loadCommands(PvvCommands commands) {
		if (commands == null) {
			return;
		}
		if (commands.message != null && lspeed.contains(commands.message.speed)) {
			tableCommands.setValueIndex(Shared.getMessage("Speed"), lspeed.indexOf(commands.message.speed) + 1);
		}
		tableCommands.setValue(Shared.getMessage("Priority"), commands.priority);
		tableCommands.setValue(Shared.getMessage("Turn off"), commands.turnOff == PvvCommands.YES);
		tableCommands.setValue(Shared.getMessage("Reset"), commands.reset == PvvCommands.YES);
		tableCommands.setValue(Shared.getMessage("Liberate"), commands.liberate == PvvCommands.YES);
	}

	private boolean isChecked(String name) {
		Object value = tableCommands.getValue(name);
		return (value instanceof Boolean) && (Boolean) value;
	}

	@Override
	public void fillCommands() {
		PvvCommands commands = new PvvCommands();
		int speedIndex = tableCommands.getValueIndex(Shared.getMessage("Speed"));
		if (speedIndex > 0 && speedIndex <= lspeed.size()) {
			commands.message = new PvvCommandsMessage();
			commands.message.speed = lspeed.get(speedIndex - 1);
		}
		try {
			commands.priority = (int) Double.parseDouble(String.valueOf(tableCommands.getValue(Shared.getMessage("Priority"))).trim());
		} catch (Exception e) {
			commands.priority = 0;
		}
		commands.turnOff = isChecked(Shared.getMessage("Turn off")) ? PvvCommands.YES : PvvCommands.NONE;
		commands.reset = isChecked(Shared.getMessage("Reset")) ? PvvCommands.YES : PvvCommands.NONE;
		commands.liberate = isChecked(Shared.getMessage("Liberate")) ? PvvCommands.YES : PvvCommands.NONE;
		setDeviceCommands(commands);
	}

	@Override
	protected void sendActions() {
		fillCommands();
		super.sendActions();
	}
}
