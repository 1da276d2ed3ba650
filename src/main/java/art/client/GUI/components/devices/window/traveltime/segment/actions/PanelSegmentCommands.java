package art.client.GUI.components.devices.window.traveltime.segment.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.client.GUI.components.devices.window.Abstract.Actions.ICommandsButton;
import art.client.GUI.components.devices.window.Abstract.Actions.PanelButtonCommands;
import art.client.models.Shared;
import art.library.model.devices.traveltime.segment.commands.SegmentCommandsTrafficAlert;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.traveltime.segment.SegmentCommands;

/**
 * Commands of a Segment device. Sends a traffic alert with the procedure chosen
 * (PanelSegmentProcedureSelection).
 */
public class PanelSegmentCommands extends AbstractPanelDeviceCommands<Segment, SegmentCommands> {

	public PanelSegmentCommands(Segment device) {
		super(device);
	}

	public PanelSegmentCommands(Segment device, SegmentCommands commands) {
		super(device, commands);
	}

	public PanelSegmentCommands(Segment device, SegmentCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, commands, tableResults, flatTabbedPane);
	}

	enum BUTTONS implements ICommandsButton<Segment, SegmentCommands> {
		Traffic_alert;

		@Override
		public boolean commandsMatch(SegmentCommands loadCommands) {
			return loadCommands.trafficAlert != null;
		}

		@Override
		public void actionPerformed(SegmentCommands commands, Supplier<SegmentCommands> emptyCommands, Function<ICommandsButton, Boolean> isButtonSelected, Segment device) {
			if (isButtonSelected.apply(this)) {
				if (commands.trafficAlert == null) {
					commands.trafficAlert = new SegmentCommandsTrafficAlert();
				}
			} else {
				commands.trafficAlert = null;
			}
		}

		@Override
		public Optional<String> validateCommands(SegmentCommands commands) {
			if (commands.trafficAlert == null || commands.trafficAlert.procedure == null) {
				return Optional.of(Shared.getMessage("Select a procedure"));
			}
			return Optional.empty();
		}

		@Override
		public Optional<PanelButtonCommands> getLinkedPanel() {
			return Optional.of(new PanelSegmentProcedureSelection());
		}
	}
}
