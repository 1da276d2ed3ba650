/*
 * Builds an Actions submenu for LightStuds devices with one submenu per circuit, up to the
 * smallest circuit count among the selected devices. Each circuit offers brightness levels 1 to 5
 * and Off. Every item writes its circuit number and brightness into the single circuit entry of
 * one shared LightStudsCommands and passes it to the consumer stored at fill time.
 */
package art.client.GUI.components.window.map.dropdownmenu.customdropdowns;

import art.client.GUI.components.window.map.dropdownmenu.IDropDownCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.lightstuds.LightStudsCommands;
import art.library.model.devices.lighting.lightstuds.LightStudsStatus;
import art.library.model.devices.lighting.lightstuds.commands.LightStudsCommands_BUSVAO_Circuit;
import art.library.model.devices.lighting.lightstuds.commands.LigthStudsCommands_BUSVAO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class LightStudsDropDown implements IDropDownCommands<LightStuds> {

    /**
     * Replaced on every fill and read when an item is clicked.
     */
    private Consumer consumerCommands;

    @Override
    public Class getDeviceClass() {
        return LightStuds.class;
    }

    @Override
    public void fillDropDownCommands(List<LightStuds> lDevice, FlatPopupMenu menu, Consumer<DeviceCommands> consumer) {
        this.consumerCommands = consumer;

        FlatMenu flatMenu = new FlatMenu();
        flatMenu.setText(Shared.getMessage("Actions"));

        // The command carries exactly one circuit entry; every click overwrites index 0 instead of
        // adding entries.
        LightStudsCommands lsCommands = new LightStudsCommands();
        lsCommands.busvao = new LigthStudsCommands_BUSVAO();
        lsCommands.busvao.circuits = new ArrayList<>();
        lsCommands.busvao.circuits.add(new LightStudsCommands_BUSVAO_Circuit());

        // Starting at Integer.MAX_VALUE lets the first device set the minimum. For example,
        // devices with 3 and 2 circuits give 2, so only circuits 1 and 2 are offered.
        int nCircuits = Integer.MAX_VALUE;

        //Finds the device with less circuits
        for (Device device : lDevice) {
            LightStuds lsDevice = (LightStuds) device;
            LightStudsStatus lsStatus = lsDevice.getDeviceStatus();
            if (lsStatus.BUSVAO.circuits.size() < nCircuits) {
                nCircuits = lsStatus.BUSVAO.circuits.size();
            }
        }
        // Only an empty device list leaves the start value untouched; 0 then makes addCircuitMenu
        // add no circuit submenus.
        if (nCircuits == Integer.MAX_VALUE) {
            nCircuits = 0; // No devices to compare
        }
        addCircuitMenu(nCircuits, lsCommands, flatMenu);
        menu.add(flatMenu);
    }

    private void addCircuitMenu(int nCircuits, LightStudsCommands lsCommands, FlatMenu flatMenu) {
        // Circuits are numbered from 1, and that number is both the label and the value sent.
        for (int i = 1; i <= nCircuits; i++) {
            // The listener needs a final copy because the loop variable keeps changing; the same
            // holds for brightnessLevel below.
            final int nCircuit = i;
            FlatMenu circuitMenu = new FlatMenu();
            circuitMenu.setText(Shared.getMessage("Circuit") + " " + i);
            for (int j = 1; j <= 5; j++) {
                final int brightnessLevel = j; // Setting up the specifics level of the brightness
                FlatMenuItem item = new FlatMenuItem();
                item.setText(Shared.getMessage("Brightness") + " " + j);
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        lsCommands.busvao.circuits.get(0).number = nCircuit;
                        lsCommands.busvao.circuits.get(0).brightnessLevel = brightnessLevel;
                        consumerCommands.accept(lsCommands);
                    }
                });
                circuitMenu.add(item);
            }
            addOffButton(lsCommands, nCircuit, circuitMenu);
            flatMenu.add(circuitMenu);
        }
    }

    //Adds the off buttons
    private void addOffButton(LightStudsCommands lsCommands, int nCircuit, FlatMenu circuitMenu) {
        FlatMenuItem offItem = new FlatMenuItem();
        offItem.setText(Shared.getMessage("Off"));
        offItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                lsCommands.busvao.circuits.get(0).number = nCircuit;
                // Off is sent as brightness level 0, just below the 1 to 5 items.
                lsCommands.busvao.circuits.get(0).brightnessLevel = 0;
                consumerCommands.accept(lsCommands);
            }
        });
        circuitMenu.add(offItem);
    }
}
