/*
 * Builds an Actions submenu for Asf devices: one submenu per state that every selected device
 * lists in its allowed states, each holding one item per priority level. A click writes that state
 * and the translated priority into one AsfCommands created per fill and passes it to the consumer
 * given to fillDropDownCommands. The consumer and the state list are fields that every fill call
 * overwrites, so the fill steps must run in the order shown.
 */
package art.client.GUI.components.window.map.dropdownmenu.customdropdowns;

import art.client.GUI.components.window.map.dropdownmenu.IDropDownCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfCommands;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class AsfDropDown implements IDropDownCommands<Asf> {

    /**
     * Stored on each fill and read only when an item is clicked, not when the menu is built.
     */
    private Consumer consumerCommands;
    /**
     * Candidate states, narrowed to those all devices allow; it must start empty so that each
     * state's position equals its value.
     */
    private List<Integer> sharedStates = new ArrayList<>();

    @Override
    public Class getDeviceClass() {
        return Asf.class;
    }

    private static List<String> getPriorityItems() {
        List<String> result = new ArrayList<>();
        result.add(Shared.getMessage("None or unknown"));
        result.add(Shared.getMessage("Low"));
        result.add(Shared.getMessage("Normal"));
        result.add(Shared.getMessage("High"));
        result.add(Shared.getMessage("Above high"));
        result.add(Shared.getMessage("Maximum (lock)"));
        return result;
    }

    private static int translatePriorityLevel(int level) {
        // Level 0 stays 0 and any other level n becomes 2^(n+3): Low (1) gives 16, Normal (2) 32,
        // High (3) 64, Above high (4) 128, Maximum (5) 256.
        return level == 0 ? 0 : (int) Math.pow(2, level + 3);
    }

    @Override
    public void fillDropDownCommands(List<Asf> lDevice, FlatPopupMenu menu, Consumer<DeviceCommands> consumer) {
        // fillStateMenu appends 0 to 8 again, so without this clear a second fill would hold
        // duplicates and the index-based removal below would no longer line up with the values.
        sharedStates.clear();
        consumerCommands = consumer;
        // One command object serves every item in this menu; each click overwrites its priority
        // and state before handing it on.
        AsfCommands asfCommands = new AsfCommands();
        FlatMenu actionsMenu = new FlatMenu();
        actionsMenu.setText(Shared.getMessage("Actions"));
        fillStateMenu(lDevice, asfCommands, actionsMenu);
        menu.add(actionsMenu);
    }

    /**
     * Calculates the states common to all ASFs to draw them.
     */
    private void fillStateMenu(List<Asf> lDevice, AsfCommands asfCommands, FlatMenu menu) {

        // The nine candidates match the nine cases of the switch below, so every kept state gets a
        // label.
        for(int i = 0;i<=8;i++){
            sharedStates.add(i);
        }

        List<Integer> lStatesToRemove = new ArrayList<>();

        for (Device device : lDevice) {
            Asf asfDevice = (Asf) device;
            for (int allowedState : sharedStates) {
                if (!asfDevice.getDeviceInformation().lallowed.contains(allowedState)) {
                    // Because the list holds 0 to 8 in order, indexOf returns the state itself,
                    // and the boxed Integer in the forEach below calls remove(Object), removing by
                    // value. A state missing from several devices is recorded more than once, and
                    // the later removals find nothing. With an empty device list nothing is
                    // recorded and all nine states remain.
                    lStatesToRemove.add(sharedStates.indexOf(allowedState));
                }
            }
        }
		/*
		* I could not delete the elements inside the list thru the for-each statement.
        */
        lStatesToRemove.forEach(val -> sharedStates.remove(val));

        // When no state is common to all devices, no state submenus are added and Actions is left
        // empty.
        if (!sharedStates.isEmpty()) {
            for (int state : sharedStates) {
                String stateName = "";
                switch (state) {
                    case 0:
                        stateName = Shared.getMessage("State off");
                        break;
                    case 1:
                        stateName = Shared.getMessage("State arrow");
                        break;
                    case 2:
                        stateName = Shared.getMessage("State cross");
                        break;
                    case 3:
                        stateName = Shared.getMessage("State right");
                        break;
                    case 4:
                        stateName = Shared.getMessage("State left");
                        break;
                    case 5:
                        stateName = Shared.getMessage("State flashing right");
                        break;
                    case 6:
                        stateName = Shared.getMessage("State flashing left");
                        break;
                    case 7:
                        stateName = Shared.getMessage("State BUS");
                        break;
                    case 8:
                        stateName = Shared.getMessage("State S52 left");
                        break;
                }

                // MyMenu keeps the state so the priority listeners can read it back at click time.
                MyMenu stateMenu = new MyMenu(state);
                stateMenu.setText(stateName);
                fillPrioritiesMenu(asfCommands, stateMenu);

                menu.add(stateMenu);
            }
        }

    }

    // Menu for priorities
    public void fillPrioritiesMenu(AsfCommands asfCommands, MyMenu menu) {

        List<String> priorityItems = AsfDropDown.getPriorityItems();

        for (String item : priorityItems) {
            FlatMenuItem fmButton = new FlatMenuItem(Shared.getMessage("Priority") + " " + item);

            fmButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // The item's position in the priority list is its level, so High at index 3
                    // sends priority 64.
                    asfCommands.priority = AsfDropDown.translatePriorityLevel(priorityItems.indexOf(item));
                    asfCommands.state = menu.state; // Here I get the state through this var
                    consumerCommands.accept(asfCommands);
                }
            });

            menu.add(fmButton);
        }
    }

    // Extends the FlatMenu adding state value to it
    public class MyMenu extends FlatMenu {
        /**
         * -1 is only the value left by the no-argument constructor; fillStateMenu always passes a
         * state from 0 to 8.
         */
        public int state = -1;

        public MyMenu() {

        }

        public MyMenu(int state) {
            this.state = state;
        }
    }


}
