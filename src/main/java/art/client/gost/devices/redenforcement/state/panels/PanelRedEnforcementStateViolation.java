/*
 * Shows a violation state as a four-row table of code, description, penal flag and record inside a
 * scroll pane that fills the panel, with no timestamp row. Rows are created under their translated
 * titles in initialise and filled from the state in updateFields.
 */
package art.client.gost.devices.redenforcement.state.panels;

import art.client.gost.Gost;
import art.client.gost.components.panels.AbstractPanelStateInformation;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_State_Violation;

import java.awt.BorderLayout;

public class PanelRedEnforcementStateViolation extends AbstractPanelStateInformation<RedEnforcement_Detection_State_Violation>
{
    public PanelRedEnforcementStateViolation(RedEnforcement_Detection_State_Violation state)
    {
        super(state);
    }


    @Override
    protected void initialise ()
    {
        tableState.addTextField(Gost.getMessage("Code"), 22);
        tableState.addTextField(Gost.getMessage("Description"), 22);
        tableState.addTextField(Gost.getMessage("Penal"), 22);
        tableState.addTextField(Gost.getMessage("Record"), 22);

        setLayout(new BorderLayout());
        add(tableState.getScrollPane(), BorderLayout.CENTER);

        revalidate();
        repaint();
    }


    @Override
    protected void updateFields ()
    {
        tableState.setValue(Gost.getMessage("Code"), getState().code);
        // Unlike the discarded panel, the description here is shown as stored and is not
        // translated.
        tableState.setValue(Gost.getMessage("Description"), getState().description);
        // The penal flag is shown as a translated "Yes" or "No".
        tableState.setValue(Gost.getMessage("Penal"), Gost.getMessage(getState().penal ? "Yes" : "No"));
        tableState.setValue(Gost.getMessage("Record"), getState().record);
    }
}
