package art.client.GUI.components.devices.window.vms.sos.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.sos.Sos;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Status of an SOS post: its general status and its alarms (the call of the post is one of them)
 */
public class PanelSosStatus extends PanelDeviceStatus {

	private PanelDeviceStatusGeneral panelDeviceStatusGeneral = null;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms = null;

	/**
	 * Constructor
	 * @param sos SOS post
	 */
	public PanelSosStatus(Sos sos) {
		super(sos);
		initialise();
		reload();
	}

	@Override
	protected void initialise() {
		super.initialise();
		try {
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(getDevice(), true);
			panelDeviceStatusGeneral.setMinimumSize(new Dimension(0, 0));
			panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(getDevice());
			panelDeviceStatusGeneralAlarms.setMinimumSize(new Dimension(0, 0));

			FlatSplitPane split = new FlatSplitPane();
			split.setLeftComponent(panelDeviceStatusGeneral);
			split.setRightComponent(panelDeviceStatusGeneralAlarms);
			split.setDividerLocation(0.5d);

			FlatPanel panelGeneral = new FlatPanel();
			panelGeneral.setLayout(new BorderLayout());
			panelGeneral.add(split, BorderLayout.CENTER);

			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addTab(Shared.getMessage("General"), panelGeneral);

			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
			panelSelected = panelGeneral;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reload() {
		if (panelDeviceStatusGeneral != null) {
			panelDeviceStatusGeneral.reload();
		}
		if (panelDeviceStatusGeneralAlarms != null) {
			panelDeviceStatusGeneralAlarms.reload();
		}
	}

	@Override
	public void timer() {
		reload();
	}
}
