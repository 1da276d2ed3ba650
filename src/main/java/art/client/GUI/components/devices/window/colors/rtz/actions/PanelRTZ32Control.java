/*
 * Shows a single-choice Local/Computer selector for commands.control inside a one-row table. A
 * MultiCheckBoxComponent in single mode writes the chosen option's code into the command object by
 * reflection, and the table row takes its height from that component.
 */
package art.client.GUI.components.devices.window.colors.rtz.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.PanelButtonCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;

import java.awt.BorderLayout;
import java.util.stream.Stream;

public class PanelRTZ32Control extends PanelButtonCommands<RTZ32_Controller, RTZ32_ControllerCommands> {

    @Override
    public void initialise( RTZ32_Controller device, RTZ32_ControllerCommands commands ) {
        FlatPanel panel = new FlatPanel();
        MultiCheckBoxComponent multiComponent = new MultiCheckBoxComponent(commands);
        // Called before setOptions so that the build setOptions triggers runs in single mode; this
        // first call builds an empty panel.
        multiComponent.disableMultiOption();
        multiComponent.setOptions(Stream.of(CONTROL.values())
                .map(val -> val.getCheckBoxOption())
                .toArray(MultiCheckBoxComponent.CheckBoxOption[]::new));

        FlatTableInput tableInput = new FlatTableInput(200);
        // The component's preferred height is read after setOptions has built the rows, so the
        // table row fits both boxes.
        tableInput.addComponent(Shared.getMessage("Control"), multiComponent, multiComponent.getPreferredSize().height);
        tableInput.revalidate();
        tableInput.repaint();
        panel.setLayout(new BorderLayout());
        panel.add(tableInput.getScrollPane(), BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
     * Both options target the same field: checking Local writes 1, checking Computer writes 2, and
     * unchecking either writes null.
     */
    enum CONTROL {
        LOCAL("Local", 1, null, "control"),
        COMPUTER("Computer", 2, null, "control");

        private final String name;
        private final Object deselectionValue;
        private final Object value;
        private final String field;

        CONTROL( String name, Object value, Object deselectionValue, String field ) {
            this.name = name;
            this.value = value;
            this.deselectionValue = deselectionValue;
            this.field = field;
        }

        public MultiCheckBoxComponent.CheckBoxOption getCheckBoxOption() {
            return new MultiCheckBoxComponent.CheckBoxOption(name, value, deselectionValue, field);
        }
    }
}
