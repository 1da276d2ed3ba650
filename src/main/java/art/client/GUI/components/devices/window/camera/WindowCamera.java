package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.client.GUI.components.devices.window.Abstract.Information.AbstractPanelDeviceInformation;
import art.client.GUI.components.devices.window.Abstract.Status.AbstractPanelDeviceStatus;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.camera.actions.PanelCameraCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Window of a camera: information, status, live video (with the PTZ controls of the video panel),
 * the preset tours, history, effective view and actions (share the video on the transcoders)
 */
public class WindowCamera extends DeviceWindow {

	private AbstractPanelDeviceInformation panelInformation = null;
	private AbstractPanelDeviceStatus panelStatus = null;
	private PanelCameraVideo panelCameraVideo = null;
	private PanelCameraConfigurationTours panelCameraConfigurationTours = null;
	private PanelTours panelTours = null;
	private PanelDeviceHistory panelDeviceHistory = null;
	private AbstractPanelDeviceActions panelActions = null;

	/**
	 * Constructor
	 * @param device Camera
	 */
	public WindowCamera(Device device) {
		super(device);
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-photo-camera.png"));
		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		initialise();
	}

	private void initialise() {
		try {
			Camera camera = (Camera) getDevice();

			panelInformation = new AbstractPanelDeviceInformation(camera, null);
			panelStatus = new AbstractPanelDeviceStatus(camera, null);
			panelCameraVideo = new PanelCameraVideo(camera, this);
			panelDeviceHistory = new PanelDeviceHistory(camera);
			panelEffectiveView = new PanelEffectiveView(camera);

			flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("Video"), panelCameraVideo);

			CameraConfiguration configuration = camera.getDeviceConfiguration();
			if (configuration != null) {
				panelCameraConfigurationTours = new PanelCameraConfigurationTours(configuration, camera, this);
				panelTours = new PanelTours(panelCameraConfigurationTours);
				flatTabbedPane.addTab(Shared.getMessage("Tours"), panelTours);
			}

			flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
			flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);

			if (Shared.model.currentSession.getPermissionDeviceWrite(camera.getIdentifier())) {
				panelActions = new AbstractPanelDeviceActions(camera, camera.getDeviceCommandsEmpty(), PanelCameraCommands.class);
				flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
			}

			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.setSelectedComponent(panelCameraVideo);
			flatTabbedPane.addChangeListener(e -> selection());

			FlatPanel panel = new FlatPanel();
			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane, BorderLayout.CENTER);
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent event) {
					selection();
				}
			});
			setContent(panel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void selection() {
		try {
			if (panelSelected != null) {
				panelSelected.deselection();
			}
			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
			if (panelSelected != null) {
				panelSelected.selection();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void reload() {
		for (ArticPanel panel : getPanels()) {
			panel.reload();
		}
	}

	@Override
	public void timer() {
		super.timer();
		for (ArticPanel panel : getPanels()) {
			panel.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		for (ArticPanel panel : getPanels()) {
			panel.edit(value);
		}
	}

	@Override
	public void grants() {
		super.grants();
		for (ArticPanel panel : getPanels()) {
			panel.grants();
		}
	}

	@Override
	public void dispose() {
		try {
			if (panelCameraVideo != null) {
				panelCameraVideo.dispose();
			}
		} catch (Exception e) {
		}
		super.dispose();
	}

	private ArticPanel[] getPanels() {
		return java.util.stream.Stream.of(panelInformation, panelStatus, panelCameraVideo, panelTours, panelDeviceHistory, panelEffectiveView, panelActions)
				.filter(java.util.Objects::nonNull).toArray(ArticPanel[]::new);
	}

	/**
	 * Tab of the preset tours of the camera
	 */
	private static class PanelTours extends ArticPanel {

		private final PanelCameraConfigurationTours panelTours;

		PanelTours(PanelCameraConfigurationTours panelTours) {
			this.panelTours = panelTours;
			setLayout(new BorderLayout());
			add(panelTours, BorderLayout.CENTER);
		}

		@Override
		public void reload() {
			panelTours.reload();
		}

		@Override
		public void grants() {
		}

		@Override
		public void help() {
		}

		@Override
		public void timer() {
			panelTours.timer();
		}

		@Override
		public void print() {
		}

		@Override
		public void edit(boolean value) {
			panelTours.edit(value);
		}

		@Override
		public void selection() {
			panelTours.selection();
		}

		@Override
		public void deselection() {
			panelTours.deselection();
		}
	}
}
