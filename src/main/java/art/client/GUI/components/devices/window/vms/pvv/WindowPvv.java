package art.client.GUI.components.devices.window.vms.pvv;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.Abstract.Status.PanelDeviceStatusDefault;
import art.client.GUI.components.devices.window.vms.pvv.actions.PanelPvvCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvInformation;
import art.library.model.devices.vms.pvv.information.PvvInformationConfigurationSpeed;

import java.awt.BorderLayout;

/**
 * Window of a variable speed sign (PVV): information (with the speeds the sign can show), status, history, effective view and actions
 */
public class WindowPvv extends AbstractDeviceWindow {

	/**
	 * Constructor
	 * @param device Pvv
	 */
	public WindowPvv(Device device) {
		super(device);
	}

	@Override
	protected String getWindowIcon() {
		return "data/art.client/icons/24x24/speed-camera.png";
	}

	@Override
	protected void initialise() {
		addTab(PanelPvvSpeeds.class, PANEL_TYPE.INFORMATION);
		addTab(PanelDeviceStatusDefault.class, Shared.getMessage("Status"));
		setPanelDeviceHistory();
		setPanelEffectiveView();
		addTab(PanelPvvCommands.class, PANEL_TYPE.ACTION);
	}

	/**
	 * Speeds the sign can show
	 */
	public static class PanelPvvSpeeds extends ArticPanel {

		private final Pvv pvv;
		private FlatTableInput tableSpeeds = null;

		public PanelPvvSpeeds(Pvv pvv) {
			this.pvv = pvv;
			setLayout(new BorderLayout());
			reload();
		}

		/**
		 * Reload with the given information (the device one or its copy in edition)
		 * @param information Information
		 */
		public void reload(PvvInformation information) {
			removeAll();
			tableSpeeds = new FlatTableInput(200);
			tableSpeeds.addTitle(Shared.getMessage("Speeds"));
			int i = 1;
			if (information != null && information.configuration != null) {
				for (PvvInformationConfigurationSpeed speed : information.configuration.lspeed) {
					String name = Shared.getMessage("Speed") + " " + i++;
					tableSpeeds.addTextField(name);
					tableSpeeds.setValue(name, speed.speed + " " + Shared.getMessage("km/h"));
				}
			}
			tableSpeeds.setEditable(false);
			add(tableSpeeds.getScrollPane(), BorderLayout.CENTER);
			revalidate();
			repaint();
		}

		@Override
		public void reload() {
			reload(pvv.getDeviceInformation());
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
		}

		@Override
		public void selection() {
		}

		@Override
		public void deselection() {
		}
	}
}
