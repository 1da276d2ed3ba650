/*
 * Edits the computer-mode part of a pending RTZ32 command in a titled table with synchronism and
 * trolley-demand combo boxes and semiactuated and actuated check boxes. Each control is loaded
 * from commands.computerMode and writes back to it: the check boxes through setField, and the
 * combos through item listeners that store the chosen constant's integer code.
 * commands.computerMode must be non-null when initialise runs; the Computer_mode case in
 * PanelRTZ32Commands creates one when that button is selected.
 */
package art.client.GUI.components.devices.window.colors.rtz.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.PanelButtonCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.stream.Stream;

public class PanelRTZ32ComputerMode extends PanelButtonCommands<RTZ32_Controller, RTZ32_ControllerCommands> {

    @Override
    public void initialise( RTZ32_Controller device, RTZ32_ControllerCommands commands ) {
        FlatTableInput table = new FlatTableInput(200);
        table.addTitle(Shared.getMessage("Computer mode"));
        table.addComboBox(Shared.getMessage("Synchronism"), SYNCHRO_VALUES.values(), 22);
        table.addCheckBox(Shared.getMessage("Semiactuated"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table.addCheckBox(Shared.getMessage("Actuated"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        table.addComboBox(Shared.getMessage("Trolley demands"), TROLLEY_VALUES.values(), 22);

        // Stored integer codes are turned into combo constants, and a code with no constant shows
        // as the first one; for example, synchronism 7 shows None.
        table.setValue(Shared.getMessage("Synchronism"), SYNCHRO_VALUES.getSynchro(commands.computerMode.synchronism));
        table.setValue(Shared.getMessage("Semiactuated"), commands.computerMode.semiactuated);
        table.setValue(Shared.getMessage("Actuated"), commands.computerMode.actuated);
        table.setValue(Shared.getMessage("Trolley demands"), TROLLEY_VALUES.getTrolley(commands.computerMode.trolleyDemands));
        table.setField(Shared.getMessage("Semiactuated"), commands.computerMode, "semiactuated");
        table.setField(Shared.getMessage("Actuated"), commands.computerMode, "actuated");

        // The combos hold enum constants while the fields hold ints, so these listeners copy
        // getValue into the field.
        FlatComboBox.class.cast(table.getComponentValue(Shared.getMessage("Synchronism"))).addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged( ItemEvent e ) {
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one; only the new item is written.
                if( e.getStateChange() == ItemEvent.SELECTED ) {
                    commands.computerMode.synchronism = COMBO_ITEM.class.cast(e.getItem()).getValue();
                }
            }
        });
        FlatComboBox.class.cast(table.getComponentValue(Shared.getMessage("Trolley demands"))).addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged( ItemEvent e ) {
                if( e.getStateChange() == ItemEvent.SELECTED ) {
                    commands.computerMode.trolleyDemands = COMBO_ITEM.class.cast(e.getItem()).getValue();
                }
            }
        });
        table.setEditable(true);
        setLayout(new BorderLayout());
        add(table.getScrollPane(), BorderLayout.CENTER);
        revalidate();
        repaint();
        // Width 0 leaves the width to the layout, and the height follows the table's own reported
        // height.
        setPreferredSize(new Dimension(0, table.getDimensionHeight()));
    }

    /**
     * Trolley-demand codes 0 to 3 with untranslated labels; toString returns the translated label.
     */
    private enum TROLLEY_VALUES implements COMBO_ITEM {
        TROLLEY_DEMANDS_NO_DEMANDS_INHIBITION(0, "No demands inhibition"),
        TROLLEY_DEMANDS_DPS_EMERGENCY_CANCELATION(1, "DPS emergency cancelation"),
        TROLLEY_DEMANDS_EMERGENCY_CANCELATION(2, "Emergency cancelation"),
        TROLLEY_DEMANDS_DEMANDS_NOT_ALLOWED(3, "Demands not allowed");
        private final int value;
        private final String text;

        TROLLEY_VALUES( int value, String text ) {
            this.value = value;
            this.text = text;
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Shared.getMessage(text);
        }

        /**
         * Returns the constant whose code equals value, or TROLLEY_DEMANDS_NO_DEMANDS_INHIBITION
         * (code 0) when none does; for example, 5 maps to it.
         */
        public static TROLLEY_VALUES getTrolley( int value ) {
            return Stream.of(TROLLEY_VALUES.values())
                    .filter(val -> val.getValue() == value)
                    .findAny().orElse(TROLLEY_DEMANDS_NO_DEMANDS_INHIBITION);
        }
    }

    /**
     * Synchronism codes 0 to 3; getSynchro falls back to SYNCHRONISM_NONE for unknown codes.
     */
    private enum SYNCHRO_VALUES implements COMBO_ITEM {
        SYNCHRONISM_NONE(0, "None"),
        SYNCHRONISM_1(1, "Synchronism 1"),
        SYNCHRONISM_2(2, "Synchronism 2"),
        SYNCHRONISM_3(3, "Synchronism 3");
        private final int value;
        private final String text;

        SYNCHRO_VALUES( int value, String text ) {
            this.value = value;
            this.text = text;
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return Shared.getMessage(text);
        }

        public static SYNCHRO_VALUES getSynchro( int value ) {
            return Stream.of(SYNCHRO_VALUES.values())
                    .filter(val -> val.getValue() == value)
                    .findAny().orElse(SYNCHRONISM_NONE);
        }
    }

    /**
     * Common type for both enums, so the item listeners can read the code without knowing which
     * enum the combo holds.
     */
    private interface COMBO_ITEM {
        public int getValue();

        @Override
        public String toString();
    }
}
