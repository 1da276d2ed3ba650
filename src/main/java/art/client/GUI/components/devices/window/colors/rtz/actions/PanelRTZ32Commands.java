/*
 * Defines the command buttons for an RTZ32 controller and maps each one onto a field of
 * RTZ32_ControllerCommands. The abstract base holds the device and the command object. Each
 * BUTTONS constant says whether it opens a linked editor panel, how it is validated, whether a
 * loaded command set already uses it, and what to set or clear when it is toggled. A selected
 * button corresponds to a non-null field, and deselecting sets that field back to null.
 */
package art.client.GUI.components.devices.window.colors.rtz.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.client.GUI.components.devices.window.Abstract.Actions.ICommandsButton;
import art.client.GUI.components.devices.window.Abstract.Actions.PanelButtonCommands;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Centralized;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Computer;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Plan;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public class PanelRTZ32Commands extends AbstractPanelDeviceCommands<RTZ32_Controller, RTZ32_ControllerCommands> {

    /**
     * The three constructors only forward to the base; the longer ones also pass an existing
     * command object, a results table and a tab pane.
     */
    public PanelRTZ32Commands( RTZ32_Controller device ) {
        super(device);
    }

    public PanelRTZ32Commands( RTZ32_Controller device, RTZ32_ControllerCommands commands ) {
        super(device, commands);
    }

    public PanelRTZ32Commands( RTZ32_Controller device, RTZ32_ControllerCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane ) {
        super(device, commands, tableResults, flatTabbedPane);
    }

    enum BUTTONS implements ICommandsButton<RTZ32_Controller, RTZ32_ControllerCommands> {
        Control,
        Mode,
        Realtime,
        Reset,
        Centralized,
        Computer_mode,
        Plan,
        Clear_alarms,
        Communications,
        Update_timestamp;

        /**
         * Never returns an error message; for Update_timestamp it also overwrites timestamp with
         * the current time each time validation runs.
         */
        @Override
        public Optional<String> validateCommands( RTZ32_ControllerCommands commands ) {
            switch (this) {
                case Update_timestamp: {
                    commands.timestamp = System.currentTimeMillis();
                    return Optional.empty();
                }
                default: {
                    return Optional.empty();
                }
            }
        }

        @Override
        public Optional<PanelButtonCommands> getLinkedPanel() {
            switch (this) {
                case Control:
                    return Optional.of(new PanelRTZ32Control());
                case Mode:
                    return Optional.of(new PanelRTZ32Mode());
                case Realtime:
                    return Optional.of(new PanelRTZ32Realtime());
                case Reset:
                    return Optional.of(new PanelRTZ32Reset());
                case Computer_mode:
                    return Optional.of(new PanelRTZ32ComputerMode());
                case Plan:
                    return Optional.of(new PanelRTZ32Plan());
                case Centralized:
                    return Optional.of(new PanelRTZ32Centralized());
                default: {
                    return Optional.empty();
                }
            }
        }

        @Override
        public boolean commandsMatch( RTZ32_ControllerCommands loadCommands ) {
            switch (this) {
                case Update_timestamp:
                    return loadCommands.timestamp != null;
                case Control:
                    return loadCommands.control != null;
                case Mode:
                    return loadCommands.colorsMode != null;
                case Realtime:
                    return loadCommands.realtimeGroups != null ||
                            loadCommands.realtimeJunction != null ||
                            loadCommands.realtimePhases != null;
                case Reset:
                    return loadCommands.reset != null;
                case Computer_mode:
                    return loadCommands.computerMode != null;
                case Plan:
                    return loadCommands.plan != null;
                case Centralized:
                    return loadCommands.centralized != null;
                case Clear_alarms:
                    return loadCommands.clearAlarms != null;
                case Communications:
                    return loadCommands.communications != null;
            }
            // Reached only if a constant is added to BUTTONS without a matching case above.
            throw new AssertionError();
        }

        @Override
        public void actionPerformed( RTZ32_ControllerCommands commands,
                                     Supplier<RTZ32_ControllerCommands> emptyCommands,
                                     Function<ICommandsButton, Boolean> isButtonSelected,
                                     RTZ32_Controller device ) {
            // The buttons handled here build their own payload. Computer_mode, Plan and
            // Centralized create a default object only when selected and still null, so
            // reselecting keeps values already edited. For example, selecting Plan with plan ==
            // null sets a new RTZ32_Commands_Plan, selecting it again keeps that object, and
            // deselecting sets plan to null.
            switch (this) {
                case Update_timestamp: {
                    // The timestamp is set at toggle time here, and validateCommands overwrites it
                    // with a later time.
                    commands.timestamp = isButtonSelected.apply(this) ? System.currentTimeMillis() : null;
                    break;
                }
                case Computer_mode: {
                    if( isButtonSelected.apply(this) && commands.computerMode == null ) {
                        commands.computerMode = new RTZ32_Commands_Computer();
                    } else if( !isButtonSelected.apply(this) ) {
                        commands.computerMode = null;
                    }
                    break;
                }
                case Plan: {
                    if( isButtonSelected.apply(this) && commands.plan == null ) {
                        commands.plan = new RTZ32_Commands_Plan();
                    } else if( !isButtonSelected.apply(this) ) {
                        commands.plan = null;
                    }
                    break;
                }
                case Centralized: {
                    if( isButtonSelected.apply(this) && commands.centralized == null ) {
                        commands.centralized = new RTZ32_Commands_Centralized();
                    } else if( !isButtonSelected.apply(this) ) {
                        commands.centralized = null;
                    }
                    break;
                }
                case Clear_alarms: {
                    // Clear_alarms and Communications are flags: true when selected, null when
                    // not, never false.
                    commands.clearAlarms = isButtonSelected.apply(this) ? true : null;
                    break;
                }
                case Communications: {
                    commands.communications = isButtonSelected.apply(this) ? true : null;
                    break;
                }
            }
            // Selecting Control, Mode, Realtime or Reset sets no value here, so their fields keep
            // what they hold; only deselection clears them.
            if( !isButtonSelected.apply(this) ) {
                switch (this) {
                    case Control:
                        commands.control = null;
                        break;
                    case Mode:
                        commands.colorsMode = null;
                        break;
                    case Realtime:
                        commands.realtimeGroups = null;
                        commands.realtimeJunction = null;
                        commands.realtimePhases = null;
                        break;
                    case Reset:
                        commands.reset = null;
                        break;
                }
            }
        }
    }
}
