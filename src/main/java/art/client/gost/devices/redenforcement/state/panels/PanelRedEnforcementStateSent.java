/*
 * Shows a sent detection state as a two-row table of timestamp and user inside a scroll pane that
 * fills the panel. Rows are created under their translated titles in initialise and filled from
 * the state in updateFields.
 */
package art.client.gost.devices.redenforcement.state.panels;

import art.client.gost.Gost;
import art.client.gost.components.panels.AbstractPanelStateInformation;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_State_Sent;

import java.awt.BorderLayout;

public class PanelRedEnforcementStateSent extends AbstractPanelStateInformation<RedEnforcement_Detection_State_Sent>
{
    public PanelRedEnforcementStateSent(RedEnforcement_Detection_State_Sent state)
    {
        super(state);
    }


    @Override
    protected void initialise ()
    {
        tableState.addTextField(Gost.getMessage("Timestamp"), 22);
        tableState.addTextField(Gost.getMessage("User"), 22);

        setLayout(new BorderLayout());
        add(tableState.getScrollPane(), BorderLayout.CENTER);

        revalidate();
        repaint();
    }


    @Override
    protected void updateFields ()
    {
        // Each row is found by the same translated title used in initialise, so the titles must
        // stay the same in both methods.
        tableState.setValue(Gost.getMessage("Timestamp"), dateFormat.format(getState().timestamp));
        tableState.setValue(Gost.getMessage("User"), getState().user);
    }


}
