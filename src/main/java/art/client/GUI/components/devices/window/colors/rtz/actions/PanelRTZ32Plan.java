/*
 * Builds a two-row numeric form for an RTZ32 plan command: Number, limited to 1 to 18, and Offset,
 * limited to 0 to 512. Each row is first filled from commands.plan and then bound by field name to
 * that same object.
 */
package art.client.GUI.components.devices.window.colors.rtz.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.PanelButtonCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelRTZ32Plan extends PanelButtonCommands<RTZ32_Controller, RTZ32_ControllerCommands>{
	
	@Override
	public void initialise(RTZ32_Controller device, RTZ32_ControllerCommands commands) {
        
        FlatTableInput table = new FlatTableInput(200);
		table.addTitle(Shared.getMessage("Plan"));
		table.addNumericTextField(Shared.getMessage("Number"), (double) 1, (double) 18, 22);
		table.addNumericTextField(Shared.getMessage("Offset"), (double) 0, (double) 512, 22);
        // Math.max keeps the shown number inside its range, so a stored 0 or negative number shows
        // as 1; offset is shown exactly as stored.
        table.setValue(Shared.getMessage("Number"), Math.max(1, commands.plan.number));
        table.setValue(Shared.getMessage("Offset"), commands.plan.offset);
        // Binding goes by string, so "number" and "offset" must match the members of
        // commands.plan, and each label must equal the one used in addNumericTextField.
        table.setField(Shared.getMessage("Number"), commands.plan, "number");
        table.setField(Shared.getMessage("Offset"), commands.plan, "offset");
        table.setEditable(true);

        setLayout(new BorderLayout());
        add(table.getScrollPane(), BorderLayout.CENTER);
        revalidate();
        repaint();
        
        // A preferred width of 0 leaves the width to the parent layout, while the height follows
        // the table's rows.
        setPreferredSize(new Dimension(0, table.getDimensionHeight()));
	}

}
