/*
 * Shows the same row of per-group panels as PanelJunctionRealtimeGroups, but lists group status in
 * one sortable, read-only table instead of three separate ones. initialise declares the table
 * columns, each bound to a GroupTableBean getter by method name, and sets ascending sort on the
 * Number column. reload rebuilds the group panels when their count differs from the status group
 * count. On every call it then wraps each status group in a new bean and replaces the table data.
 * Beans hold references to the controller and status group objects, so cells show whatever those
 * objects contain when the table reads them.
 */
package art.client.GUI.components.devices.window.colors.junction.realtime;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.status.M_ControllerStatusGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;

public class PanelJunctionRealtimeGroupsTable extends FlatPanel {
	private M_Controller m_controller = null;
	private FlatTableInput table1 = null;
	private List<PanelJunctionRealtimeGroup> lpanelRealtimeControllerGroup = new ArrayList<PanelJunctionRealtimeGroup>();
	private FlatPanel panel1 = null;
	private FlatPanel panel2 = null;
	private FlatTableInput tableDamagedGroups;
	private FlatTableInput tableBlownLamps;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FlatGUI.configuration.getMessage("dd/MM/yyyy HH:mm:ss"));
	/**
	 * The only table this class fills; its rows are GroupTableBean instances.
	 */
	private FlatTableVerticalFilter tableGroups;

	// *********************************************************************
	// Constructor
	public PanelJunctionRealtimeGroupsTable(M_Controller m_controller) {
		this.m_controller = m_controller;
		initialise();
		// Must follow initialise, because reload writes into tableGroups and panel1.
		reload();
	}

	/**
	 * Repaints only the group panels. The table is refreshed only by reload.
	 */
	public void timer() {
		try {
			for (PanelJunctionRealtimeGroup panelRealtimeControllerGroup : lpanelRealtimeControllerGroup) {
				panelRealtimeControllerGroup.repaint();
			}
		} catch (Exception e) {
		}
	} // timer

	// **********************************************************************
	public void reload() {
		// Exceptions are swallowed, so on failure the table keeps its previous rows.
		try {
			// se verifica si es la primera vez lcreando los grupos
			if (lpanelRealtimeControllerGroup.size() != m_controller.getDeviceStatus().lgroup.size()) {
				// ahora se inicializan los grupos
				panel1.removeAll();
				lpanelRealtimeControllerGroup.clear();
				// One row with one column per group, so 6 groups give 6 equal-width panels.
				panel1.setLayout(new GridLayout(1, m_controller.getDeviceStatus().lgroup.size()));
				for (int i = 0; i < m_controller.getDeviceStatus().lgroup.size(); i++) {
					final M_ControllerStatusGroup m_controllerStatusGroup = m_controller.getDeviceStatus().lgroup.get(i);
					if (m_controller.getDeviceRealtime() != null) {

						final PanelJunctionRealtimeGroup panelRealtimeControllerGroup = new PanelJunctionRealtimeGroup(m_controller, m_controllerStatusGroup.number);
						lpanelRealtimeControllerGroup.add(panelRealtimeControllerGroup);
						panel1.add(panelRealtimeControllerGroup);

					} else {
						final PanelJunctionRealtimeGroup panelRealtimeControllerGroup = new PanelJunctionRealtimeGroup(m_controller, m_controllerStatusGroup.number);
						lpanelRealtimeControllerGroup.add(panelRealtimeControllerGroup);
						panel1.add(panelRealtimeControllerGroup);
					} // if
				} // for i
			} // if se verifica si es la primera vez lcreando los grupos

			// A fresh bean array replaces all rows on each call. Row selection and order are then
			// up to the table's own handling of new data.
			tableGroups.tableData.setData(this.m_controller.getDeviceStatus().lgroup.stream()
					.map(group -> new GroupTableBean(this.m_controller, group)).toArray());
			tableGroups.repaint();
		} catch (Exception ex) { }
	} // reload


	// **********************************************************************
	private void initialise() {
		panel1 = new FlatPanel();
		panel1.setPreferredSize(new Dimension(0, 144));
		panel1.setRaisedBorder(0, 0, 1, 0);

		panel2 = new FlatPanel();
		panel2.setLayout(new BorderLayout());

		this.tableGroups = new FlatTableVerticalFilter();

		// Each method-name string must match a GroupTableBean method name character for character.
		// Renaming a getter without changing the string here breaks that column.
		this.tableGroups.tableData.addTableColumn(TableDataColumn
				.newTableDataColumnAlphanumeric(Shared.getMessage("Number"), "getNumber", 0.0f, false, false, 2));
		this.tableGroups.tableData.addTableColumn(TableDataColumn
				.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "getName", 0.25f, false, true, 2));
		this.tableGroups.tableData.addTableColumn(TableDataColumn
				.newTableDataColumnAlphanumeric(Shared.getMessage("Incompatibilities"), "getIncompatibilites", 0.25f, false, true, 2));
		this.tableGroups.tableData.addTableColumn(TableDataColumn
				.newTableDataColumnDateTime( Shared.getMessage("Damaged group"), "getDamagedAlarm", 0.25f, false, true, 2));
		this.tableGroups.tableData.addTableColumn(TableDataColumn
				.newTableDataColumnBoolean( Shared.getMessage("Mnemonic.Damaged.Red"), "getRedDamaged", 0.075f, false, true, 0));
		this.tableGroups.tableData.addTableColumn(TableDataColumn
				.newTableDataColumnBoolean( Shared.getMessage("Mnemonic.Damaged.Yellow"), "getYellowDamaged", 0.075f, false, true, 0));
		this.tableGroups.tableData.addTableColumn(TableDataColumn
				.newTableDataColumnBoolean( Shared.getMessage("Mnemonic.Damaged.Green"), "getGreenDamaged", 0.075f, false, true, 0));
		this.tableGroups.tableData.addTableColumn(TableDataColumn
				.newTableDataColumnDateTime(Shared.getMessage("Blown lamp"), "getBlownAlarm", 0.25f, false, true, 2));
		this.tableGroups.tableData.addTableColumn(TableDataColumn
				.newTableDataColumnBoolean( Shared.getMessage("Mnemonic.Blown.Red"), "getRedBlown", 0.075f, false, true, 0));
		this.tableGroups.tableData.addTableColumn(TableDataColumn
				.newTableDataColumnBoolean( Shared.getMessage("Mnemonic.Blown.Yellow"), "getYellowBlown", 0.075f, false, true, 0));
		this.tableGroups.tableData.addTableColumn(TableDataColumn
				.newTableDataColumnBoolean( Shared.getMessage("Mnemonic.Blown.Green"), "getGreenBlown", 0.075f, false, true, 0));
		// Called after all columns are added and before the sort properties are set.
		this.tableGroups.initialise();
		this.tableGroups.tableData.properties.sortNameColumn = Shared.getMessage("Number");
		this.tableGroups.tableData.properties.sortAscendent = true;
		this.tableGroups.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// A zero minimum size lets the table shrink inside panel2 instead of forcing a larger
		// window.
		this.tableGroups.setMinimumSize(new Dimension(0, 0));
		// Both calls keep the table read-only. Multiple-interval selection above still allows
		// selecting rows.
		this.tableGroups.setEditable(false);
		this.tableGroups.allowEditing(false);
		panel2.add(this.tableGroups, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(panel1, BorderLayout.NORTH);
		add(panel2, BorderLayout.CENTER);
	} // initialise

	/**
	 * A non-static inner class wrapping one status group. Each getter reads the live status fields
	 * at call time rather than copying them at construction.
	 */
	private class GroupTableBean {
		private final M_Controller controllerParent;
		private final M_ControllerStatusGroup groupStatus;

		public GroupTableBean(final M_Controller controllerParent, final M_ControllerStatusGroup groupStatus) {
			super();
			this.controllerParent = controllerParent;
			this.groupStatus = groupStatus;
		}

		public int getNumber() { return groupStatus.number;	}

		/**
		 * For group 3 this gives the translated "Group" followed by " 3".
		 */
		public String getName() { return Shared.getMessage("Group") + " " + String.valueOf(groupStatus.number); }

		/**
		 * Numbers are joined with a leading space each, so [1, 4] gives " 1 4", and no
		 * incompatibilities give "".
		 */
		public String getIncompatibilites() {
			String incompatibilities= "";

			for (Integer group: groupStatus.lincompatibility)
				incompatibilities = incompatibilities + " " + group.intValue();

			return incompatibilities;
		}

		/**
		 * Returns the controller-wide "alarm_blown_lamp" value when this group's blown flag is
		 * set, so all flagged groups share one time. Otherwise it returns -1.
		 */
		public long getBlownAlarm() {
			return groupStatus.hasBlownAlarm() ? controllerParent.getAlarm("alarm_blown_lamp") : -1;
		}

		/**
		 * Same pattern as getBlownAlarm, but for the "alarm_damaged_group" alarm and the damaged
		 * flag.
		 */
		public long getDamagedAlarm() {
			return groupStatus.hasDamagedAlarm() ? controllerParent.getAlarm("alarm_damaged_group") : -1;
		}

		/**
		 * Only the value 1 counts as damaged; 0 or any other value yields false. The other colour
		 * getters follow the same rule.
		 */
		public boolean getRedDamaged() {
			return this.groupStatus.redOutputDamaged == 1;
		}

		public boolean getYellowDamaged() {
			return this.groupStatus.yellowOutputDamaged == 1;
		}

		public boolean getGreenDamaged() {
			return this.groupStatus.greenOutputDamaged == 1;
		}

		public boolean getRedBlown() {
			return this.groupStatus.redOutputBlown == 1;
		}

		public boolean getYellowBlown() {
			return this.groupStatus.yellowOutputBlown == 1;
		}

		public boolean getGreenBlown() {
			return this.groupStatus.greenOutputBlown == 1;
		}

	}

}
