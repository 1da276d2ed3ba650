package art.client.GUI.components.devices.window.bollard.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.client.GUI.components.devices.window.Abstract.Actions.ICommandsButton;
import art.client.GUI.components.devices.window.Abstract.Actions.PanelButtonCommands;
import art.client.models.Shared;
import art.library.model.devices.bollard.commands.BollardCommandsGeneral;
import art.library.model.devices.bollard.commands.BollardCommandsGeneralPosition;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.bollard.Bollard;
import art.library.model.devices.bollard.BollardCommands;

/**
 * Commands of a Bollard device. Raises or lowers the bollard, with the plate of the vehicle
 * and the reason (PanelBollardActionReason).
 */
public class PanelBollardCommands extends AbstractPanelDeviceCommands<Bollard, BollardCommands> {

	public PanelBollardCommands(Bollard device) {
		super(device);
	}

	public PanelBollardCommands(Bollard device, BollardCommands commands) {
		super(device, commands);
	}

	public PanelBollardCommands(Bollard device, BollardCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}

	enum BUTTONS implements ICommandsButton<Bollard, BollardCommands> {
		Bollard_up(BollardCommandsGeneralPosition.POSITION_UP),
		Bollard_down(BollardCommandsGeneralPosition.POSITION_DOWN);

		private final int position;

		private BUTTONS(int position) {
			this.position = position;
		}

		@Override
		public boolean commandsMatch(BollardCommands loadCommands) {
			return loadCommands.general != null && loadCommands.general.position != null && loadCommands.general.position.position == position;
		}

		@Override
		public void actionPerformed(BollardCommands commands, Supplier<BollardCommands> emptyCommands, Function<ICommandsButton, Boolean> isButtonSelected, Bollard device) {
			if (isButtonSelected.apply(this)) {
				String plate = null;
				String reason = null;
				if (commands.general != null && commands.general.position != null) {
					plate = commands.general.position.plate;
					reason = commands.general.position.reason;
				}
				commands.general = new BollardCommandsGeneral();
				commands.general.position = new BollardCommandsGeneralPosition();
				commands.general.position.position = position;
				commands.general.position.plate = plate;
				commands.general.position.reason = reason;
			} else if (commandsMatch(commands)) {
				commands.general = null;
			}
		}

		@Override
		public Optional<String> validateCommands(BollardCommands commands) {
			if (commands.general == null || commands.general.position == null) {
				return Optional.of(Shared.getMessage("Select the bollard position"));
			}
			if (commands.general.position.reason == null || commands.general.position.reason.trim().isEmpty()) {
				return Optional.of(Shared.getMessage("Insert reason"));
			}
			return Optional.empty();
		}

		@Override
		public Optional<PanelButtonCommands> getLinkedPanel() {
			return Optional.of(new PanelBollardActionReason());
		}

		@Override
		public ICommandsButton[] notSelectionableWith() {
			return values();
		}

		@Override
		public boolean hasAspect() {
			return true;
		}
	}
}
