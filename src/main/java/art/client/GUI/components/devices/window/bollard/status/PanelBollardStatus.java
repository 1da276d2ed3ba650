/*
 * Shows a read-only table of a bollard's live state: position, lock and three loop detector
 * states. reload reads the lock from the device's status and the position and loops from its
 * realtime data, and turns each integer code into a translated label. timer calls reload, so the
 * table is refreshed each time the window's timer fires. A null general section makes every field
 * taken from it show Unknown.
 */
package art.client.GUI.components.devices.window.bollard.status;

import static art.client.models.Shared.getMessage;

import art.client.GUI.components.ArticPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.bollard.BollardRealtime;
import art.library.model.devices.bollard.BollardStatus;
import art.library.model.devices.bollard.realtime.BollardRealtimeGeneral;
import art.library.model.devices.bollard.status.BollardStatusGeneral;

import java.awt.BorderLayout;

public class PanelBollardStatus extends ArticPanel {

	/**
	 * Used when a general section is null; it matches no case in the mapping methods, so it always
	 * renders as Unknown.
	 */
	private static final int UNKNOWN_STATUS = Integer.MIN_VALUE;

	private final Device device;
	private FlatTableInput tableDetailedStatus;

	public PanelBollardStatus(Device device) {
		this.device = device;
		initialise();
	}

	private void initialise() {
		// Add titles
		tableDetailedStatus = new FlatTableInput(200);
		tableDetailedStatus.addTitle(getMessage("Detailed status"));
		tableDetailedStatus.addTextField(getMessage("Position"), 22);
		tableDetailedStatus.addTextField(getMessage("Locked"), 22);
		tableDetailedStatus.addTextField(getMessage("Loop input"), 22);
		tableDetailedStatus.addTextField(getMessage("Loop output"), 22);
		tableDetailedStatus.addTextField(getMessage("Loop control point"), 22);

		// Complete and revalidate
		tableDetailedStatus.setEditable(false);
		tableDetailedStatus.revalidate();
		tableDetailedStatus.repaint();

		setLayout(new BorderLayout());
		add(tableDetailedStatus.getScrollPane(), BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	@Override
	public void reload() {
		// Both objects are dereferenced without a null check, so the device must already hold
		// status and realtime data when reload runs.
		BollardStatus status = (BollardStatus) device.getDeviceStatus();
		BollardRealtime realtime = (BollardRealtime) device.getDeviceRealtime();

		BollardStatusGeneral bollardStatusGeneral = status.general;
		BollardRealtimeGeneral bollardRealtimeGeneral = realtime.general;

		// Values are set by label, so the order of these calls need not follow the row order built
		// in initialise.
		tableDetailedStatus.setValue(getMessage("Locked"), getBollardLock((bollardStatusGeneral != null) ? bollardStatusGeneral.lock : UNKNOWN_STATUS));
		tableDetailedStatus.setValue(getMessage("Position"), getBollardPosition((bollardRealtimeGeneral != null) ? bollardRealtimeGeneral.position : UNKNOWN_STATUS));
		tableDetailedStatus.setValue(getMessage("Loop input"), getLoopStatus((bollardRealtimeGeneral != null) ? bollardRealtimeGeneral.loopInput : UNKNOWN_STATUS));
		tableDetailedStatus.setValue(getMessage("Loop output"), getLoopStatus((bollardRealtimeGeneral != null) ? bollardRealtimeGeneral.loopOutput : UNKNOWN_STATUS));
		tableDetailedStatus.setValue(getMessage("Loop control point"),
				getLoopStatus((bollardRealtimeGeneral != null) ? bollardRealtimeGeneral.loopControlPoint : UNKNOWN_STATUS));
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
		reload();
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

	/**
	 * Maps the realtime position code: 1 up, 2 down, 3 going down, 4 going up, 5 moving; 0 or any
	 * other value gives Unknown.
	 */
	private static String getBollardPosition(int position) {
		switch (position) {
			case 1:
				return getMessage("Bollard up");
			case 2:
				return getMessage("Bollard down");
			case 3:
				return getMessage("Going down");
			case 4:
				return getMessage("Going up");
			case 5:
				return getMessage("Moving");
			default:
				return getMessage("Unknown");
		}
	}

	/**
	 * Lock code 1 is Locked and 2 is Unlocked; anything else, including UNKNOWN_STATUS, is
	 * Unknown.
	 */
	private static String getBollardLock(int lock) {
		switch (lock) {
			case 1:
				return getMessage("Locked");
			case 2:
				return getMessage("Unlocked");
			default:
				return getMessage("Unknown");
		}
	}

	/**
	 * Shared by all three loops: 1 is Active, 2 is Inactive, and any other code is Unknown.
	 */
	private static String getLoopStatus(int loop) {
		switch (loop) {
			case 1:
				return getMessage("Active");
			case 2:
				return getMessage("Inactive");
			default:
				return getMessage("Unknown");
		}
	}
}
