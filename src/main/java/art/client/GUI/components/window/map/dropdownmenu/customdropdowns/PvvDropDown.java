/*
 * Builds a PVV Actions submenu with one submenu per even speed configured on every selected
 * device, each holding one item per priority. A Turn off submenu by priority and Liberate and
 * Reset items follow. All items share one PvvCommands created per fill. Each handler sets only the
 * fields for its own action, such as speed and priority or one of the turnOff, liberate and reset
 * flags, and passes that instance to the consumer held in the field.
 */
package art.client.GUI.components.window.map.dropdownmenu.customdropdowns;

import art.client.GUI.components.window.map.dropdownmenu.IDropDownCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvCommands;
import art.library.model.devices.vms.pvv.commands.PvvCommandsMessage;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

public class PvvDropDown implements IDropDownCommands<Pvv> {

    /**
     * Replaced on every fill and read when an item is clicked.
     */
    private Consumer consumerCommands;

    @Override
    public Class getDeviceClass() {
        return Pvv.class;
    }

    @Override
    public void fillDropDownCommands(List<Pvv> lDevice, FlatPopupMenu menu, Consumer<DeviceCommands> consumer) {
        this.consumerCommands = consumer;
        PvvCommands commands = new PvvCommands();
        FlatMenu menuActions = new FlatMenu();
        menuActions.setText(Shared.getMessage("Actions"));

        // The order of these calls sets the menu order: speeds first, then Turn off, Liberate and
        // Reset.
        addSpeedButtons(lDevice, commands, menuActions);

        addOffButton(commands, menuActions);
        addLiberateButton(commands, menuActions);
        addResetButton(commands, menuActions);

        menu.add(menuActions);
    }

    private void addSpeedButtons(List<Pvv> lDevice, PvvCommands commands, FlatMenu menuActions) {
        // An empty device list gives no speeds, but the other three actions are still added.
        int[] speeds = PvvDropDown.getSpeeds(lDevice);

        for (int i : speeds) {
            Integer speedValue = i;

            FlatMenu menuSpeed = new FlatMenu();
            // The speed number itself is used as the message key for the label.
            menuSpeed.setText(Shared.getMessage(String.valueOf(speedValue)));

            fillPriorities(menuSpeed, speedValue, commands);

            menuActions.add(menuSpeed);
        }
    }

    /**
     * Collects the even speeds configured in every device, sorted and without repetitions.
     *
     * @param lDevice devices to check
     * @return the shared speeds
     */
    private static int[] getSpeeds(List<Pvv> lDevice) {
        // Example: device A configured with 40, 50, 60, 80 and B with 40, 60, 65. The even filter
        // drops 65, the allowedSpeed filter drops 50 and 80, and sorting with distinct gives [40,
        // 60].
        return lDevice.stream()
                .flatMap(pvv -> pvv.getDeviceInformation().configuration.lspeed.stream())
                .map(configurationSpeed -> configurationSpeed.speed)
                .filter(num -> num % 2 == 0)
                .filter(num -> allowedSpeed(lDevice, num))
                .mapToInt(val -> val) // MapToInt because map alone returns a stream
                .sorted()
                .distinct()
                .toArray();
    }

    /**
     * Checks if all devices have the specified speed as a possible.
     *
     * @param devices devices to check
     * @param speed   speed to look for
     * @return boolean
     */
    private static boolean allowedSpeed(List<Pvv> devices, int speed) {
        // allMatch over the devices keeps a speed only if each device has a configuration entry
        // with exactly that value; with no devices it is true, but there are then no speeds to
        // test.
        return devices.stream()
                .map(device -> device.getDeviceInformation().configuration.lspeed)
                .allMatch(lspeeds -> lspeeds.stream().anyMatch(listSpeeds -> listSpeeds.speed == speed));
    }

    private static String[] getPriorityItems() {
        return new String[]{
                Shared.getMessage("None or unknown"),
                Shared.getMessage("Low"),
                Shared.getMessage("Normal"),
                Shared.getMessage("High"),
                Shared.getMessage("Above high"),
                Shared.getMessage("Maximum (lock)")};
    }

    private void fillPriorities(FlatMenu menu, int speed, PvvCommands commands) {
        String[] values = PvvDropDown.getPriorityItems();

        // Indices 0 to values.length - 1 serve both as the label index and as the priority level
        // passed on.
        Stream.iterate(0, it -> it + 1)
                .limit(values.length)
                .forEach(iter -> {
                    FlatMenuItem item = new FlatMenuItem(Shared.getMessage("Priority") + " " + values[iter]);
                    //Adds here the actionlistener
                    item.addActionListener(evt -> fillDeviceCommandsSpeed(speed, iter, commands));

                    menu.add(item);
                });
    }

    private void fillDeviceCommandsSpeed(int speed, int priorityIndex, PvvCommands commands) {
        // A new message replaces any earlier one on the shared instance; Normal at index 2 gives
        // priority 32.
        commands.priority = translatePriorityLevel(priorityIndex);
        commands.message = new PvvCommandsMessage();
        commands.message.speed = speed;
        consumerCommands.accept(commands);
    }

    private static int translatePriorityLevel(int level) {
        // Level 0 stays 0 and level n becomes 2^(n+3), so Low to Maximum map to 16, 32, 64, 128,
        // 256.
        return level == 0 ? 0 : (int) Math.pow(2, level + 3);
    }

    private void addOffButton(PvvCommands commands, FlatMenu menuActions) {
        FlatMenu menu = new FlatMenu();

        menu.setText(Shared.getMessage("Turn off"));
        String[] priorities = getPriorityItems();
        Stream.iterate(0, it -> it + 1)
                .limit(priorities.length)
                .forEach(iter -> {
                    FlatMenuItem item1 = new FlatMenuItem(Shared.getMessage("Priority") + " " + priorities[iter]);
                    item1.addActionListener(evt -> {
                        // Turn off uses the same six priority levels as the speed items.
                        commands.priority = translatePriorityLevel(iter);
                        commands.turnOff = 1;
                        consumerCommands.accept(commands);
                    });

                    menu.add(item1);
                });
        menuActions.add(menu);
    }

    private void addResetButton(PvvCommands commands, FlatMenu menuActions) {
        FlatMenuItem item = new FlatMenuItem(Shared.getMessage("Reset"));
        item.addActionListener(event -> {
            // Reset and Liberate set only their flag and leave priority as it is on the instance.
            commands.reset = 1;
            consumerCommands.accept(commands);
        });
        menuActions.add(item);
    }

    private void addLiberateButton(PvvCommands commands, FlatMenu menuActions) {
        FlatMenuItem item = new FlatMenuItem(Shared.getMessage("Liberate"));

        item.addActionListener(evt -> {
            commands.liberate = 1;
            consumerCommands.accept(commands);
        });

        menuActions.add(item);
    }
}
