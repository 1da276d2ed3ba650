/*
 * Shows a one-row editable table with a Yes/No check box bound to
 * commands.centralized.centralized, so the user's choice lands in the pending command object.
 * commands.centralized must already be non-null; the Centralized case in
 * PanelRTZ32Commands.BUTTONS.actionPerformed creates one when the button is selected and the field
 * is null.
 */
package art.client.GUI.components.devices.window.colors.rtz.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.PanelButtonCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;

import java.awt.BorderLayout;

public class PanelRTZ32Centralized extends PanelButtonCommands<RTZ32_Controller, RTZ32_ControllerCommands> {

    @Override
    public void initialise( RTZ32_Controller device, RTZ32_ControllerCommands commands ) {
        FlatPanel panel = new FlatPanel();
        FlatTableInput tableInput = new FlatTableInput(200);
        tableInput.addCheckBox(Shared.getMessage("Centralized"), Shared.getMessage("Yes"), Shared.getMessage("No"));
        // The current value is loaded first, then setField binds the row to the object's
        // centralized field for later edits.
        tableInput.setValue(Shared.getMessage("Centralized"), commands.centralized.centralized);
        tableInput.setField(Shared.getMessage("Centralized"), commands.centralized, "centralized");
        tableInput.revalidate();
        tableInput.repaint();
        tableInput.setEditable(true);
        panel.setLayout(new BorderLayout());
        panel.add(tableInput.getScrollPane(), BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
     * getCheckBoxOption packs one constant into a MultiCheckBoxComponent option, passing name,
     * value, deselectionValue and field in the constructor's order.
     */
    enum OPTIONS {
        CENTRALIZED("Colors", 1, null, "colorsMode");

        private final String name;
        private final Object value;
        private final Object deselectionValue;
        private final String field;

        OPTIONS( String name, Object value, Object deselectionValue, String field ) {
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
