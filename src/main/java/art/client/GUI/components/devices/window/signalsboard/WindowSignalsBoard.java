/*
 * Shows a signals board device in a tabbed window and relays the window's life-cycle calls to the
 * tab panels. The constructor sets the icon and title, then initialise decides which optional
 * panels to build from the device status, the device's realtime data and the maps listed for the
 * device, and adds them as tabs in a fixed order. reload, timer, edit and grants each forward to
 * the panels they cover that were built, skipping nulls. Tab changes and the window being shown
 * both call selection, which moves the selected state from the previously active panel to the
 * current tab.
 */
package art.client.GUI.components.devices.window.signalsboard;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.signalsboard.actions.PanelSignalsBoardActions;
import art.client.GUI.components.devices.window.signalsboard.historical.PanelSignalsBoardHistorical;
import art.client.GUI.components.devices.window.signalsboard.information.PanelSignalsBoardInformation;
import art.client.GUI.components.devices.window.signalsboard.maps.PanelSignalsBoardMaps;
import art.client.GUI.components.devices.window.signalsboard.realtime.PanelSignalsBoardRealtime;
import art.client.GUI.components.devices.window.signalsboard.status.PanelSignalsBoardStatus;
import art.client.invokes.InvokesSignalsBoard;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.signalsboard.SignalsBoardCommands;
import art.library.model.devices.signalsboard.SignalsBoardStatus;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowSignalsBoard extends DeviceWindow {

	/**
	 * These fields stay null until initialise runs, and the optional ones (actions, maps,
	 * realtime, historical) also stay null when their condition fails, which is why every
	 * forwarding method checks for null.
	 */
	private PanelSignalsBoardStatus 		panelStatus				= null;
	private PanelSignalsBoardInformation	panelInformation		= null;
	private PanelSignalsBoardActions 		panelActions 			= null;
	private PanelSignalsBoardMaps			panelSchemas;
	private PanelSignalsBoardRealtime 		panelRealtime;
	private PanelSignalsBoardHistorical 	panelMapHistorical;

	/*************************************************************************************************/

	public WindowSignalsBoard(Device device) {
		// Defaults to an empty SignalsBoardCommands set, which initialise hands to the actions
		// panel.
		this(device, new SignalsBoardCommands());
	}

	public WindowSignalsBoard(Device device, DeviceCommands commands) {
		super(device);

		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/signalsboard.png"));
		setTitle(device.getDeviceInformation().getName());

		// Runs after super(device) because it reads the device through getDevice and the inherited
		// device field.
		initialise(commands);
	}

	@Override
	public void reload() {
		// The actions panel is not reloaded here, though timer, edit and grants reach it.
		if (panelStatus != null)
			panelStatus.reload();

		if (panelInformation != null)
			panelInformation.reload();

		if (panelSchemas != null)
			panelSchemas.reload();

		if (panelRealtime != null)
			panelRealtime.reload();
		
		if (panelMapHistorical != null)
			panelMapHistorical.reload();
	}

	@Override
	public void timer() {
		super.timer();

		if (panelStatus != null)
			panelStatus.timer();

		if (panelInformation != null)
			panelInformation.timer();

		if (panelActions != null)
			panelActions.timer();

		if (panelSchemas != null)
			panelSchemas.timer();

		if (panelRealtime != null)
			panelRealtime.timer();

		if (panelMapHistorical != null)
			panelMapHistorical.timer();
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);

		// Editing mode reaches status, information, actions and realtime; the maps and historical
		// panels are not told.
		if (panelStatus != null)
			panelStatus.edit(value);

		if (panelInformation != null)
			panelInformation.edit(value);

		if (panelActions != null)
			panelActions.edit(value);
		
		if (panelRealtime != null)
			panelRealtime.edit(value);
	}

	/*************************************************************************************************/

	private void initialise(DeviceCommands commands)  {
		// Any exception while building is printed and swallowed; since setContent is the last
		// step, a failure leaves the window without this content.
		try {
			SignalsBoard signalsBoard = (SignalsBoard) getDevice();

			boolean hasOutputs = (
					signalsBoard.getDeviceStatus().outputs != null &&
					!signalsBoard.getDeviceStatus().outputs.isEmpty() 
			);

			// The maps and historical tabs both depend on this call returning at least one map; a
			// zero-length array leaves both null.
			boolean hasMaps = InvokesSignalsBoard.listMaps(device).length > 0;

			FlatPanel panel = new FlatPanel();
			flatTabbedPane = new FlatTabbedPane();

			panelStatus 		= new PanelSignalsBoardStatus(signalsBoard);
			panelInformation 	= new PanelSignalsBoardInformation(signalsBoard);
			panelSchemas		= hasMaps 						? new PanelSignalsBoardMaps(signalsBoard) : null;
			panelEffectiveView 	= new PanelEffectiveView(device);
			panelRealtime 		= device.getDeviceRealtime() != null 		? new PanelSignalsBoardRealtime((SignalsBoard) device) : null;
			// The commands are cast to SignalsBoardCommands here, so another DeviceCommands type
			// throws and lands in the catch below.
			panelActions 		= hasActions() 					? new PanelSignalsBoardActions ((SignalsBoard) device, (SignalsBoardCommands) commands) : null;
			panelMapHistorical		= hasMaps ? new PanelSignalsBoardHistorical(device) : null;

			// Information is added first and is therefore index 0, selected below; the optional
			// tabs follow in the order Actions, Realtime, Schemas, Historical.
			flatTabbedPane.addTab(Shared.getMessage("Information"),	panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Status"), 		panelStatus);

			if (panelActions != null)
				flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);

			if (panelRealtime != null)
				flatTabbedPane.addTab(Shared.getMessage("Realtime"), panelRealtime);
			
			if (panelSchemas != null)
				flatTabbedPane.addTab(Shared.getMessage("Schemas"),	panelSchemas);
			
			if (panelMapHistorical != null)
				flatTabbedPane.addTab(Shared.getMessage("Historical"), panelMapHistorical);

			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.setSelectedIndex(0);
			// Registered after setSelectedIndex(0), so that initial selection does not call
			// selection; the componentShown listener below covers the first display.
			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					selection();
				}
			});

			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);

			addComponentListener(new ComponentAdapter() {
				public void componentShown(ComponentEvent event) {
					selection();
				};
			});

			setContent(panel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when either the outputs or the inouts list of the status is non-null and non-empty.
	 */
	private Boolean hasActions() {
		SignalsBoardStatus status = (SignalsBoardStatus) device.getDeviceStatus();
		return ((status.outputs != null && !status.outputs.isEmpty()) || (status.inouts != null && !status.inouts.isEmpty()));
	}

	@Override
	protected void selection() {
		try {
			// The previous panel is deselected before the new one is selected, so this method
			// leaves only the current tab selected; panelSelected carries the last tab between
			// calls, and any exception, such as a tab that is not an ArticPanel, is ignored.
			if (panelSelected != null)
				panelSelected.deselection();

			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();

			if (panelSelected != null)
				panelSelected.selection();
		}
		catch (Exception e) {}
	}

	/*************************************************************************************************/

	@Override
	public void help() {
	}

	/*************************************************************************************************/

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void grants() {
		super.grants();

		if (panelInformation != null)
			panelInformation.grants();

		if (panelStatus != null)
			panelStatus.grants();
		
		// The effective-view panel is created in initialise but not added as a tab; it is still
		// granted here.
		if (panelEffectiveView!= null)
			panelEffectiveView.grants();

		if (panelActions != null)
			panelActions.grants();
	}

}
