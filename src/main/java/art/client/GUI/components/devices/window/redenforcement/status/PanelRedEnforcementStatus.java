/*
 * Shows a device's detection counters (vehicles, violations and discardings) in a labelled input
 * table. The table built in initialise is reached only through the reloadTableStatus consumer.
 * reload reads the device status and hands it to reloadTableInputStatus, and timer calls reload so
 * the counters track the device. Rows are identified by their translated labels, so the same
 * message keys are used when adding and when setting values.
 */
package art.client.GUI.components.devices.window.redenforcement.status;

import sytetec.applications.mjpegviewer.Shared;

import art.client.GUI.components.ArticPanel;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.lpr.red.RedEnforcement;
import art.library.model.devices.lpr.red.RedEnforcementStatus;

import java.awt.BorderLayout;
import java.util.function.Consumer;

public class PanelRedEnforcementStatus extends ArticPanel
{
	private final RedEnforcement device;
	private Consumer<RedEnforcementStatus> reloadTableStatus;

	public PanelRedEnforcementStatus(RedEnforcement device)
	{
		this.device = device;
		initialise();
	}

	private void initialise()
	{
		FlatPanel panel_main = new FlatPanel();
		FlatTableInput tableInputStatus = new FlatTableInput(150);
		tableInputStatus.addTitle(Shared.getMessage("Detailed status"));
		tableInputStatus.addTitle(Shared.getMessage("Detections"));
		tableInputStatus.addNumericTextField(Shared.getMessage("Vehicles"), 0.0, 0.0);
		tableInputStatus.addNumericTextField(Shared.getMessage("Violations"), 0.0, 0.0);
		tableInputStatus.addNumericTextField(Shared.getMessage("Discardings"), 0.0, 0.0);
		// The lambda captures the local table, and later reloads reach it only this way.
		reloadTableStatus = (status) -> reloadTableInputStatus(tableInputStatus, status);
		panel_main.setLayout(new BorderLayout());
		panel_main.add(tableInputStatus.getScrollPane(), BorderLayout.CENTER);
		this.setLayout(new BorderLayout());
		this.add(panel_main, BorderLayout.CENTER);
	}

	private static void reloadTableInputStatus(FlatTableInput table, RedEnforcementStatus status)
	{
		// All three counters are cleared first. If the status or its detections is null, the rows
		// then show blanks instead of counts from an earlier reload.
		table.setValue(Shared.getMessage("Vehicles"), "");
		table.setValue(Shared.getMessage("Violations"), "");
		table.setValue(Shared.getMessage("Discardings"), "");
		// The counters are filled only when both levels are present; otherwise the cleared values
		// remain.
		if (status != null && status.detections != null)
		{
			table.setValue(Shared.getMessage("Vehicles"), status.detections.vehicles);
			table.setValue(Shared.getMessage("Violations"), status.detections.violations);
			table.setValue(Shared.getMessage("Discardings"), status.detections.discardings);
		}
	}

	@Override
	public void reload()
	{
		ArticSwingUtils.doTry(false, () ->
		{
			reloadTableStatus.accept(device.getDeviceStatus());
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
		// Re-reads the device status on every timer call, which keeps the counters current while
		// the tab is open.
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
