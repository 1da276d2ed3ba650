/*
 * Shows a device's rules (minimum and maximum speed, grace time) and its neural connection
 * settings in a labelled input table. The table is built once and captured by the
 * reloadTableInformation consumer. reload fetches the device information and passes it to
 * reloadTableInputInformation, and timer calls reload, so the values are read again on each tick.
 * Rows are identified by their translated labels, so adding, sizing and filling a row must all use
 * the same message key.
 */
package art.client.GUI.components.devices.window.redenforcement.information;

import sytetec.applications.mjpegviewer.Shared;

import art.client.GUI.components.ArticPanel;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.lpr.red.RedEnforcement;
import art.library.model.devices.lpr.red.RedEnforcementInformation;

import java.awt.BorderLayout;
import java.util.function.Consumer;

public class PanelRedEnforcementInformation extends ArticPanel
{
	private final RedEnforcement device;
	private Consumer<RedEnforcementInformation> reloadTableInformation;

	public PanelRedEnforcementInformation(RedEnforcement device)
	{
		this.device = device;
		initialise();
	}

	private void initialise()
	{
		FlatPanel panel_main = new FlatPanel();
		FlatTableInput tableInputInformation = new FlatTableInput(150);
		tableInputInformation.addTitle(Shared.getMessage("Detailed information"));
		tableInputInformation.addTitle(Shared.getMessage("Rules"));
		tableInputInformation.addNumericTextField(Shared.getMessage("Minimum speed"), 0.0, 0.0);
		tableInputInformation.addNumericTextField(Shared.getMessage("Maximum speed"), 0.0, 0.0);
		tableInputInformation.addNumericTextField(Shared.getMessage("Grace time"), 0.0, 0.0);
		tableInputInformation.addTitle(Shared.getMessage("Neural connection"));
		tableInputInformation.addTextField(Shared.getMessage("Address"));
		tableInputInformation.addNumericTextField(Shared.getMessage("Port"), 0.0, 0.0);
		tableInputInformation.addTextField(Shared.getMessage("User"));
		tableInputInformation.addTextField(Shared.getMessage("Password"));
		// Units are attached by row label, so these strings have to match the labels added above
		// exactly.
		tableInputInformation.setMeasurementUnits(Shared.getMessage("Minimum speed"), Shared.getMessage("km/h"), 100, 2);
		tableInputInformation.setMeasurementUnits(Shared.getMessage("Maximum speed"), Shared.getMessage("km/h"), 100, 2);
		tableInputInformation.setMeasurementUnits(Shared.getMessage("Grace time"), Shared.getMessage("ms"), 100, 2);
		// The lambda captures the local table, and this is the only path later reloads have to it.
		reloadTableInformation = (information) -> reloadTableInputInformation(tableInputInformation, information);
		panel_main.setLayout(new BorderLayout());
		panel_main.add(tableInputInformation.getScrollPane(), BorderLayout.CENTER);
		this.setLayout(new BorderLayout());
		this.add(panel_main, BorderLayout.CENTER);
	}

	private static void reloadTableInputInformation(FlatTableInput table, RedEnforcementInformation information)
	{
		// Every row is blanked first. When the information, its rules or its connection is null,
		// the table then shows empty cells instead of values from an earlier reload.
		table.setValue(Shared.getMessage("Minimum speed"), "");
		table.setValue(Shared.getMessage("Maximum speed"), "");
		table.setValue(Shared.getMessage("Grace time"), "");
		table.setValue(Shared.getMessage("Address"), "");
		table.setValue(Shared.getMessage("Port"), "");
		table.setValue(Shared.getMessage("User"), "");
		table.setValue(Shared.getMessage("Password"), "");
		if (information != null)
		{
			if (information.rules != null)
			{
				table.setValue(Shared.getMessage("Minimum speed"), information.rules.minimumSpeed);
				table.setValue(Shared.getMessage("Maximum speed"), information.rules.maximumSpeed);
				table.setValue(Shared.getMessage("Grace time"), information.rules.graceTime);
			}
			if (information.neural != null && information.neural.connection != null)
			{
				table.setValue(Shared.getMessage("Address"), information.neural.connection.address);
				table.setValue(Shared.getMessage("Port"), information.neural.connection.port);
				table.setValue(Shared.getMessage("User"), information.neural.connection.user);
				// The regex "." replaces each character with an asterisk, so "secret" shows as
				// "******" and only the length stays visible.
				table.setValue(Shared.getMessage("Password"), information.neural.connection.password.replaceAll(".", "*"));
			}
		}
	}

	@Override
	public void reload()
	{
		ArticSwingUtils.doTry(false, () ->
		{
			reloadTableInformation.accept(device.getDeviceInformation());
		});
	}

	@Override
	public void grants()
	{
	}

	@Override
	public void help()
	{
	}

	@Override
	public void timer()
	{
		// The device information is re-read on every timer call, not just when the tab is opened.
		this.reload();
	}

	@Override
	public void print()
	{
	}

	@Override
	public void edit(boolean value)
	{
	}

	@Override
	public void selection()
	{
	}

	@Override
	public void deselection()
	{
	}
}
