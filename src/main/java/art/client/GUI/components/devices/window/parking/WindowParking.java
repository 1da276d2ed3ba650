/*
 * Builds the device window for a parking device as a set of tabs and passes the window's reload,
 * timer, edit and grants calls on to the tab panels it keeps. initialise chooses the tabs from the
 * device's information type. An Infopark parking gets Information, Status, an Infopark history and
 * Effective view. Any other parking gets Information, Status, the generic device history,
 * Effective view and Actions. Panels not built for the chosen type stay null, and each forwarding
 * method checks for null before calling one. selection moves the selected state from the previous
 * tab panel to the current one whenever the tab changes or the window is shown.
 */
package art.client.GUI.components.devices.window.parking;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.parking.actions.PanelParkingActions;
import art.client.GUI.components.devices.window.parking.historical.PanelParkingHistoricalInfopark;
import art.client.GUI.components.devices.window.parking.information.PanelParkingInformation;
import art.client.GUI.components.devices.window.parking.status.PanelParkingStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingCommands;
import art.library.model.devices.parking.ParkingInformation;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowParking extends DeviceWindow {

	private PanelParkingInformation panelInformation = null;
	private PanelParkingStatus panelStatus = null;
	private PanelParkingActions panelActions = null;
	private PanelDeviceHistory panelDeviceHistory = null;
	private PanelParkingHistoricalInfopark panelParkingHistoricalInfopark=null;

	public WindowParking(Device device) {
		// Uses a new ParkingCommands when the caller supplies no commands.
		this(device, new ParkingCommands());
	}

	public WindowParking(Device device, DeviceCommands commands) {
		super(device);

		this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/parking-square-sign.png"));
		// The title is the translated device class name followed by the device's own name.
		this.setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());

		this.initialise(commands);
	}

	@Override
	public void reload() {
		if (panelStatus != null) {
			panelStatus.reload();
		}
		if (panelInformation != null) {
			panelInformation.reload();
		}
		if (panelActions != null) {
			panelActions.reload();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.reload();
		}
		if (panelParkingHistoricalInfopark!= null) {
			panelParkingHistoricalInfopark.reload();
		}
	}

	@Override
	public void timer() {
		// The base window's timer runs first, then the timer of each tab panel that exists.
		super.timer();
		if (panelStatus != null) {
			panelStatus.timer();
		}
		if (panelInformation != null) {
			panelInformation.timer();
		}
		if (panelActions != null) {
			panelActions.timer();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.timer();
		}
		if (panelParkingHistoricalInfopark!= null) {
			panelParkingHistoricalInfopark.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		if (panelStatus != null) {
			panelStatus.edit(value);
		}
		if (panelInformation != null) {
			panelInformation.edit(value);
		}
		if (panelActions != null) {
			panelActions.edit(value);
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.edit(value);
		}
		if (panelParkingHistoricalInfopark!= null) {
			panelParkingHistoricalInfopark.edit(value);
		}
	}

	private void initialise(DeviceCommands commands) {
		try {
			// Both casts can throw; any exception here is caught below before setContent runs, so
			// the window is left without its tabs.
			Parking parking = ((Parking) getDevice());
			ParkingCommands parkingCommands = (ParkingCommands) commands;

			FlatPanel panel = new FlatPanel();
			flatTabbedPane = new FlatTabbedPane();

			if (parking.getDeviceInformation().type == ParkingInformation.TYPE_INFOPARK) {
				this.panelInformation = new PanelParkingInformation(parking);
				this.panelStatus = new PanelParkingStatus(parking);
				this.panelEffectiveView = new PanelEffectiveView(device);
				this.panelParkingHistoricalInfopark=new PanelParkingHistoricalInfopark((Parking)device);
				
				flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
				flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
				flatTabbedPane.addTab(Shared.getMessage("History"), this.panelParkingHistoricalInfopark);
				flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
				// Infopark windows open on the first tab, Information.
				flatTabbedPane.setSelectedIndex(0);
			} else {
				this.panelStatus = new PanelParkingStatus(parking);
				this.panelInformation = new PanelParkingInformation(parking);
				this.panelActions = new PanelParkingActions(parking, parkingCommands);
				this.panelEffectiveView = new PanelEffectiveView(device);
				this.panelDeviceHistory = new PanelDeviceHistory(device);
								
				flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
				flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
				flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
				flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
				flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
				// Other parkings open on the last tab, which is Actions.
				flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
			}
			flatTabbedPane.allowTitleChange(false);

			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent changeEvent) {
					// Keeps panelSelected in step with the visible tab so that each panel's
					// selection and deselection hooks run.
					selection();
				}
			});
			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);

			// The initial tab is chosen before the change listener is added, so no change event
			// fires for it; this listener selects it when the window is shown.
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent componentEvent) {
					selection();
				}
			});
			setContent(panel);
		} catch (Exception exception) {
			int i = 0;
		}
	}

	@Override
	protected void selection() {
		try {
			// The outgoing panel is deselected first so that it can undo what its own selection
			// did before the new panel runs.
			if (panelSelected != null) {
				panelSelected.deselection();
			}

			// A tab component that is not an ArticPanel makes the cast throw; the exception is
			// ignored and panelSelected keeps the panel that was just deselected.
			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();

			if (panelSelected != null) {
				panelSelected.selection();
			}
		} catch (Exception exception) {

		}
	}

	@Override
	public void help() {
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void grants() {
		super.grants();
		if (panelInformation != null) {
			panelInformation.grants();
		}
		if (panelStatus != null) {
			panelStatus.grants();
		}
		// The effective view panel receives grants here, although reload, timer and edit do not
		// pass anything on to it.
		if (panelEffectiveView!=null) {
			panelEffectiveView.grants();
		}
		if (panelActions != null) {
			panelActions.grants();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.grants();
		}
		if (panelParkingHistoricalInfopark!= null) {
			panelParkingHistoricalInfopark.grants();
		}
	}

}
