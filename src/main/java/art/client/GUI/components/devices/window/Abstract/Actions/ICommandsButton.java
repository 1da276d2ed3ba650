package art.client.GUI.components.devices.window.Abstract.Actions;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A button of a commands window (AbstractPanelDeviceCommands). The commands windows
 * declare an enum implementing this interface; every constant becomes a toggle button.
 *
 * @param <T> The concrete device
 * @param <Y> The command class
 */
public interface ICommandsButton<T extends Device, Y extends DeviceCommands> {

	/**
	 * Says if the given commands contain the command of this button (used when loading commands)
	 * @param loadCommands The commands being loaded
	 * @return True if the button must be selected
	 */
	boolean commandsMatch(Y loadCommands);

	/**
	 * Action performed whenever the button is clicked (selected or deselected)
	 * @param commands The current commands
	 * @param emptyCommands Supplier of new blank commands
	 * @param isButtonSelected Tells if a button is selected
	 * @param device The device
	 */
	default void actionPerformed(Y commands, Supplier<Y> emptyCommands, Function<ICommandsButton, Boolean> isButtonSelected, T device) {
	}

	/**
	 * Validates the commands before sending them
	 * @param commands The commands to send
	 * @return An error message, or empty when the commands are valid
	 */
	default Optional<String> validateCommands(Y commands) {
		return Optional.empty();
	}

	/**
	 * Panel shown on the right when the button is selected
	 * @return The panel linked to this button, if any
	 */
	default Optional<PanelButtonCommands> getLinkedPanel() {
		return Optional.empty();
	}

	/**
	 * Buttons that cannot be selected at the same time as this one
	 * @return The mutually exclusive buttons
	 */
	default ICommandsButton[] notSelectionableWith() {
		return new ICommandsButton[0];
	}

	/**
	 * Name of the button. When null, enums use their constant name (with '_' as spaces)
	 * @return The button name
	 */
	default String getButtonName() {
		return null;
	}

	/**
	 * Says if the command changes the aspect of the device, so the commands SVG is shown
	 * @return True when the device aspect is shown
	 */
	default boolean hasAspect() {
		return false;
	}

	/**
	 * Title shown above this button in the buttons list
	 * @return The title, if any
	 */
	default Optional<String> hasTitle() {
		return Optional.empty();
	}

	/**
	 * Called once the commands were sent successfully
	 * @param commands The commands sent
	 */
	default void commandsSent(Y commands) {
	}
}
