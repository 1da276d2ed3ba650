/*
 * Builds the window for a RedEnforcement device. It hands the Gost code a message lookup and, if
 * none exists yet, a session configuration that reads the current client session. It then adds
 * tabs for information, status and detections.
 */
package art.client.GUI.components.devices.window.redenforcement;

import art.client.GUI.components.devices.window.Abstract.AbstractDeviceWindow;
import art.client.GUI.components.devices.window.redenforcement.detections.PanelRedEnforcementDetections;
import art.client.GUI.components.devices.window.redenforcement.information.PanelRedEnforcementInformation;
import art.client.GUI.components.devices.window.redenforcement.status.PanelRedEnforcementStatus;
import art.client.gost.Gost;
import art.client.gost.configuration.IGostSessionConfiguration;
import art.client.models.Shared;
import art.library.model.devices.Device;

public class WindowRedEnforcement extends AbstractDeviceWindow
{
	public WindowRedEnforcement(Device device)
	{
		super(device);
	}

	@Override
	protected String getWindowIcon()
	{
		return "data/art.client/icons/24x24/speed-camera.png";
	}

	@Override
	protected void initialise()
	{
		// The message provider is set again each time a window initialises. The configuration is
		// installed only when none exists, so later windows reuse the first object, and its
		// getters read the session again on every call.
		Gost.setMessage(Shared::getMessage);
		if (Gost.getConfiguration() == null)
		{
			Gost.setConfiguration(getNewGostConfiguration());
		}
		// Tabs are added in this order: information, status, then detections. The detections tab
		// is labelled with a translated string instead of a panel type.
		addTab(PanelRedEnforcementInformation.class, AbstractDeviceWindow.PANEL_TYPE.INFORMATION);
		addTab(PanelRedEnforcementStatus.class, AbstractDeviceWindow.PANEL_TYPE.STATUS);
		addTab(PanelRedEnforcementDetections.class, Shared.getMessage("Detections"));

		disableStatusSvg();
	}

	public static IGostSessionConfiguration getNewGostConfiguration()
	{
		// Each getter catches any exception, such as no current session or a null field along the
		// chain, and returns "Unknown" instead, so a failed lookup never reaches the Gost caller.
		return new IGostSessionConfiguration()
		{
			@Override
			public String getPassword()
			{
				try
				{
					// Credentials are looked up by the name from getUserName. If that lookup
					// failed, the literal "Unknown" becomes the key.
					return Shared.model.currentSession.getUserIdentification(getUserName()).password;
				}
				catch (Exception ex)
				{
					return "Unknown";
				}
			}

			@Override
			public String getUserName()
			{
				try
				{
					return Shared.model.currentSession.getUsernamePrincipal();
				}
				catch (Exception ex)
				{
					return "Unknown";
				}
			}

			@Override
			public String getLanguage()
			{
				try
				{
					return Shared.configuration.general.language;
				}
				catch (Exception ex)
				{
					return "Unknown";
				}
			}

			@Override
			public String getComputer()
			{
				try
				{
					return Shared.model.currentSession.identification.console;
				}
				catch (Exception ex)
				{
					return "Unknown";
				}
			}
		};
	}
}
