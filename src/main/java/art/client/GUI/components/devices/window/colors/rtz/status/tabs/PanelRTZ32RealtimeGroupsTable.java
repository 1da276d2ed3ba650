/*
 * Shows a controller's signal groups in a read-only, multi-selection, filterable table. The
 * table's columns name getter methods of the inner GroupTableBean, which turns one group status
 * record plus its parent controller into cell values. Above the table sits a fixed-height top
 * strip with a bottom border. The constructor stores the controller, then runs initialise before
 * reload, so the table exists before any reload logic runs. timer repaints each realtime group
 * panel held in the list.
 */
package art.client.GUI.components.devices.window.colors.rtz.status.tabs;

import art.client.GUI.components.devices.window.colors.junction.realtime.PanelJunctionRealtimeGroup;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.status.M_ControllerStatusGroup;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;

public class PanelRTZ32RealtimeGroupsTable extends FlatPanel {

	private RTZ32_Controller m_controller = null;
	private FlatTableInput table = null;

	private List<PanelJunctionRealtimeGroup> lpanelRealtimeControllerGroup = new ArrayList<PanelJunctionRealtimeGroup>();
	private FlatPanel panelTop = null;
	private FlatPanel panelContent = null;
	private FlatTableInput tableDamagedGroups;
	private FlatTableInput tableBlownLamps;
	/**
	 * The pattern is passed through the configuration's message lookup, so the format used is
	 * whatever that lookup returns for this key.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FlatGUI.configuration.getMessage("dd/MM/yyyy HH:mm:ss"));
	private FlatTableVerticalFilter tableGroups;

	public PanelRTZ32RealtimeGroupsTable(RTZ32_Controller m_controller) {
		super();
		this.m_controller = m_controller;
		initialise();
		reload();
	}

	public void timer() {
		PanelJunctionRealtimeGroup panelRealtimeControllerGroup;
		try {
			// The try wraps the whole loop, so the first panel that throws ends the pass. The
			// panels after it are not repainted until the next tick, and the exception is dropped.
			for (Iterator<PanelJunctionRealtimeGroup> iterator = lpanelRealtimeControllerGroup.iterator(); iterator.hasNext();) {
				panelRealtimeControllerGroup = (PanelJunctionRealtimeGroup) iterator.next();
				panelRealtimeControllerGroup.repaint();
			}
		} catch (Exception e) {
		}
	}

	public void reload() {
	}

	private void initialise() {

		panelTop = new FlatPanel();
		// Only the height of 144 matters here, because in the NORTH slot of a BorderLayout the
		// strip is stretched to the panel's width.
		panelTop.setPreferredSize(new Dimension(0, 144));
		panelTop.setRaisedBorder(0, 0, 1, 0);

		panelContent = new FlatPanel();
		panelContent.setLayout(new BorderLayout());

		tableGroups = new FlatTableVerticalFilter();
		// The method-name strings must match GroupTableBean's getters exactly, so renaming a
		// getter without changing its string here unbinds that column.
		tableGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Number"), "getNumber", 0, false, false, 2));
		tableGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "getName", 0.25f, false, true, 2));
		tableGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Incompatibilities"), "getIncompatibilites", 0.25f, false, true, 2));
		// The two date-time columns read the long alarm values, which the bean sets to -1 when the
		// group has no such alarm.
		tableGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Damaged group"), "getDamagedAlarm", 0.25f, false, true, 2));
		tableGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Mnemonic.Damaged.Red"), "getRedDamaged", 0.075f, false, true, 0));
		tableGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Mnemonic.Damaged.Yellow"), "getYellowDamaged", 0.075f, false, true, 0));
		tableGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Mnemonic.Damaged.Green"), "getGreenDamaged", 0.075f, false, true, 0));
		tableGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Blown lamp"), "getBlownAlarm", 0.25f, false, true, 2));
		tableGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Mnemonic.Blown.Red"), "getRedBlown", 0.075f, false, true, 0));
		tableGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Mnemonic.Blown.Yellow"), "getYellowBlown", 0.075f, false, true, 0));
		tableGroups.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Mnemonic.Blown.Green"), "getGreenBlown", 0.075f, false, true, 0));
		tableGroups.initialise();
		// Sorting is keyed by the translated header text, so it must equal the header passed for
		// the Number column above.
		tableGroups.tableData.properties.sortNameColumn = Shared.getMessage("Number");
		tableGroups.tableData.properties.sortAscendent = true;
		tableGroups.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// A zero minimum size keeps the table from forcing the panel's minimum size up.
		tableGroups.setMinimumSize(new Dimension(0, 0));
		tableGroups.setEditable(false);
		tableGroups.allowEditing(false);
		panelContent.add(tableGroups, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(panelTop, BorderLayout.NORTH);
		add(panelContent, BorderLayout.CENTER);

	}

	/**
	 * Each getter computes one column's value on demand from the group status and, for the alarm
	 * columns, from the controller's alarms.
	 */
	private class GroupTableBean {
		private final M_Controller controllerParent;
		private final M_ControllerStatusGroup groupStatus;

		public GroupTableBean(M_Controller controllerParent, M_ControllerStatusGroup groupStatus) {
			this.controllerParent = controllerParent;
			this.groupStatus = groupStatus;
		}

		public int getNumber() {
			return groupStatus.number;
		}

		public String getName() {
			// For group 3 this yields the translated "Group" word followed by " 3".
			return Shared.getMessage("Group") + " " + String.valueOf(groupStatus.number);
		}

		public String getIncompatibilites() {
			// Each number is appended with a leading space, so incompatibilities 2 and 5 give " 2
			// 5" and an empty list gives "".
			String incompatibilities = "";
			for (Integer group : groupStatus.lincompatibility) {
				incompatibilities += (" " + group.intValue());
			}
			return incompatibilities;
		}

		public long getBlownAlarm() {
			// The timestamp comes from the controller-wide "alarm_blown_lamp" alarm, so every
			// group with a blown alarm shows the same value, and groups without it get -1.
			return groupStatus.hasBlownAlarm() ? controllerParent.getAlarm("alarm_blown_lamp") : -1;
		}

		public long getDamagedAlarm() {
			// Same rule as the blown alarm, using the controller-wide "alarm_damaged_group" alarm.
			return groupStatus.hasDamagedAlarm() ? controllerParent.getAlarm("alarm_damaged_group") : -1;
		}

		public boolean getRedDamaged() {
			// Only the value 1 reads as damaged; 0, 2 or any other value reads false. The five
			// getters below follow the same rule for their own colour and fault.
			return groupStatus.redOutputDamaged == 1;
		}

		public boolean getYellowDamaged() {
			return groupStatus.yellowOutputDamaged == 1;
		}

		public boolean getGreenDamaged() {
			return groupStatus.greenOutputDamaged == 1;
		}

		public boolean getRedBlown() {
			return groupStatus.redOutputBlown == 1;
		}

		public boolean getYellowBlown() {
			return groupStatus.yellowOutputBlown == 1;
		}

		public boolean getGreenBlown() {
			return groupStatus.greenOutputBlown == 1;
		}
	}
}
