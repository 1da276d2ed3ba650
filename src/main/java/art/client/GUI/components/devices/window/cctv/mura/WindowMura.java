package art.client.GUI.components.devices.window.cctv.mura;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Information.PanelDeviceInformationDefault;
import art.client.GUI.components.devices.window.cctv.mura.actions.PanelMuraCommands;
import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfigurationImages;
import art.client.GUI.components.devices.window.cctv.mura.status.PanelMuraStatusLayout;
import art.client.GUI.components.devices.window.cctv.mura.status.PanelMuraStatusLayoutDiagram;
import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.mura.Mura;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Window of a videowall (Mura): information, status with the current layout of monitors, the images of the
 * videowall library, history, effective view and actions
 */
public class WindowMura extends AbstractDeviceWindow {

	/**
	 * Constructor
	 * @param device Videowall
	 */
	public WindowMura(Device device) {
		super(device);
	}

	@Override
	protected String getWindowIcon() {
		return "data/art.client/icons/24x24/monitor63.png";
	}

	@Override
	protected void initialise() {
		addTab(PanelDeviceInformationDefault.class, Shared.getMessage("Information"));
		addTab(PanelLayout.class, PANEL_TYPE.STATUS);
		addTab(PanelImages.class, Shared.getMessage("Images"));
		setPanelDeviceHistory();
		setPanelEffectiveView();
		addTab(PanelMuraCommands.class, PANEL_TYPE.ACTION);
	}

	/**
	 * Current layout of monitors of the videowall
	 */
	public static class PanelLayout extends ArticPanel {

		private final PanelMuraStatusLayoutDiagram panelDiagram;

		public PanelLayout(Mura mura) {
			panelDiagram = new PanelMuraStatusLayoutDiagram(mura, new PanelMuraStatusLayout(mura));
			panelDiagram.setPreferredSize(new Dimension(0, 300));
			setLayout(new BorderLayout());
			add(panelDiagram, BorderLayout.CENTER);
		}

		@Override
		public void reload() {
			panelDiagram.repaint();
		}

		@Override
		public void grants() {
		}

		@Override
		public void help() {
		}

		@Override
		public void timer() {
			panelDiagram.repaint();
		}

		@Override
		public void print() {
		}

		@Override
		public void edit(boolean value) {
		}

		@Override
		public void selection() {
		}

		@Override
		public void deselection() {
		}
	}

	/**
	 * Images of the videowall library: list, add and remove them (adding and removing with the permission to command it)
	 */
	public static class PanelImages extends ArticPanel {

		private final Mura mura;
		private final PanelMuraConfigurationImages panelImages;
		private boolean editing = false;

		public PanelImages(Mura mura) {
			this.mura = mura;
			panelImages = new PanelMuraConfigurationImages(mura.getDeviceConfiguration(), false);
			setLayout(new BorderLayout());
			add(panelImages, BorderLayout.CENTER);
		}

		@Override
		public void reload() {
			panelImages.reload(mura.getDeviceConfiguration(), editing);
		}

		@Override
		public void grants() {
		}

		@Override
		public void help() {
		}

		@Override
		public void timer() {
		}

		@Override
		public void print() {
		}

		@Override
		public void edit(boolean value) {
			editing = value;
			reload();
		}

		@Override
		public void selection() {
			// the window has no edition of its own: whoever may command the videowall adds and removes its images
			try {
				editing = Shared.model.currentSession.getPermissionDeviceWrite(mura.getIdentifier());
			} catch (Exception e) {
			}
			panelImages.selection();
			// the list is read from the videowall once the panel is in its window
			reload();
		}

		@Override
		public void deselection() {
			panelImages.deselection();
		}
	}
}
