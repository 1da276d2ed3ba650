package art.client.GUI.components.devices.window.signalsboard.status;

import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusTypeGeneral;
import art.library.model.devices.signalsboard.SignalsBoard;

/**
 * Status of a SignalsBoard: the general status of the board and its signals
 */
public class PanelSignalsBoardStatus extends PanelDeviceStatusTypeGeneral<PanelSignalsBoardStatusGeneral> {

	/**
	 * Constructor
	 * @param device SignalsBoard
	 */
	public PanelSignalsBoardStatus(SignalsBoard device) {
		super(device, new PanelSignalsBoardStatusGeneral(device), PanelSignalsBoardStatusGeneral::reload, PanelSignalsBoardStatusGeneral::timer, PanelSignalsBoardStatusGeneral::edit);
	}
}
