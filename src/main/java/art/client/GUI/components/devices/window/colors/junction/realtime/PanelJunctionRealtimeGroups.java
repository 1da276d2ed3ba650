/*
 * Shows a controller's signal groups as a row of per-group panels above three side-by-side tables:
 * incompatibilities, damaged-group alarm time and blown-lamp alarm time. Each table has one row
 * per group, keyed by the translated "Group" plus the group number. initialise only creates the
 * two empty containers. reload rebuilds the panels and tables when the number of panels differs
 * from the number of status groups, then refills every table value on each call. timer only
 * repaints the group panels, so table contents change only through reload.
 */
package art.client.GUI.components.devices.window.colors.junction.realtime;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.status.M_ControllerStatusGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PanelJunctionRealtimeGroups extends FlatPanel {
	private M_Controller m_controller = null;
	private FlatTableInput table1 = null;
	/**
	 * Its size is compared with the status group count in reload to decide whether to rebuild the
	 * panels and tables.
	 */
	private List<PanelJunctionRealtimeGroup> lpanelRealtimeControllerGroup = new ArrayList<PanelJunctionRealtimeGroup>();
	private FlatPanel panel1 = null;
	private FlatPanel panel2 = null;
	private FlatTableInput tableDamagedGroups;
	private FlatTableInput tableBlownLamps;
	/**
	 * The pattern is passed through the message configuration before use, so the displayed date
	 * format can differ per configuration.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FlatGUI.configuration.getMessage("dd/MM/yyyy HH:mm:ss"));

	// *********************************************************************
	// Constructor
	public PanelJunctionRealtimeGroups(M_Controller m_controller) {
		this.m_controller = m_controller;
		initialise();
		// Must follow initialise, because reload adds children to panel1 and panel2.
		reload();
	}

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
		// Any exception, such as a missing device status, is swallowed, and the panel keeps
		// whatever it showed before. With zero groups both sizes are 0, so nothing is built and
		// the tables stay null. The fill loop below then has nothing to iterate.
		try {
			// se verifica si es la primera vez lcreando los grupos
			if (lpanelRealtimeControllerGroup.size() != m_controller.getDeviceStatus().lgroup.size()) {
				// ahora se inicializan los grupos
				panel1.removeAll();
				lpanelRealtimeControllerGroup.clear();
				// One row with one column per group, so 4 groups give 4 equal-width panels.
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

				panel2.removeAll();
				table1 = new FlatTableInput(150);
				table1.addTitle(Shared.getMessage("Incompatibilities"), 28);
				for (M_ControllerStatusGroup m_controllerStatusGroup : m_controller.getDeviceStatus().lgroup)
					table1.addTextField(Shared.getMessage("Group") + " " + m_controllerStatusGroup.number, 0x16);

				tableBlownLamps = new FlatTableInput(0);
				// Row labels here must match the keys passed to setValue below exactly, since both
				// are built from the same message plus group number.
				tableBlownLamps.addTitle(Shared.getMessage("Blown lamps"), 28);
				for (M_ControllerStatusGroup m_controllerStatusGroup : m_controller.getDeviceStatus().lgroup)
					tableBlownLamps.addTextField(Shared.getMessage("Group") + " " +  m_controllerStatusGroup.number, 0x16);

				tableDamagedGroups = new FlatTableInput(0);
				tableDamagedGroups.addTitle(Shared.getMessage("Damaged groups"), 28);
				for (M_ControllerStatusGroup m_controllerStatusGroup : m_controller.getDeviceStatus().lgroup)
					tableDamagedGroups.addTextField(Shared.getMessage("Group") + " " +  m_controllerStatusGroup.number, 0x16);

				// panel2 uses a 1x3 GridLayout, which ignores the BorderLayout.CENTER constraint.
				// The tables therefore appear left to right in add order: incompatibilities,
				// damaged groups, blown lamps.
				panel2.add(table1.getScrollPane(), BorderLayout.CENTER);
				panel2.add(tableDamagedGroups.getScrollPane(), BorderLayout.CENTER);
				panel2.add(tableBlownLamps.getScrollPane(), BorderLayout.CENTER);
			} // if se verifica si es la primera vez lcreando los grupos

			for (M_ControllerStatusGroup m_controllerStatusGroup : m_controller.getDeviceStatus().lgroup) {
				// Each number is prefixed with a space, so incompatibilities [2, 5] give " 2 5",
				// and an empty list gives "".
				String incompatibilities= "";

				for (Integer group: m_controllerStatusGroup.lincompatibility)
					incompatibilities = incompatibilities + " " + group.intValue();

				table1.setValue(Shared.getMessage("Group") + " " + m_controllerStatusGroup.number, incompatibilities);
				// The time shown is the controller's "alarm_damaged_group" alarm, so every group
				// whose flag is set displays the same timestamp. Groups without the flag show an
				// empty cell.
				tableDamagedGroups.setValue(Shared.getMessage("Group") + " " + m_controllerStatusGroup.number,
												m_controllerStatusGroup.hasDamagedAlarm() ?
														simpleDateFormat.format(m_controller.getAlarm("alarm_damaged_group")) : "");
				tableBlownLamps.setValue(Shared.getMessage("Group") + " " + m_controllerStatusGroup.number,
										m_controllerStatusGroup.hasBlownAlarm() ?
												simpleDateFormat.format(m_controller.getAlarm("alarm_blown_lamp"))  : "");
				table1.repaint();
				tableDamagedGroups.repaint();
				tableBlownLamps.repaint();
			}
		} catch (Exception e) {
		}
	} // reload

	// **********************************************************************
	private void initialise() {
		panel1 = new FlatPanel();
		// A width of 0 is harmless in the NORTH slot, which stretches to the full width. Only the
		// 144-pixel height takes effect.
		panel1.setPreferredSize(new Dimension(0, 144));
		panel1.setRaisedBorder(0, 0, 1, 0);
		panel2 = new FlatPanel();
		// Three equal columns, one per status table added in reload.
		panel2.setLayout(new GridLayout(1, 3));

		setLayout(new BorderLayout());
		add(panel1, BorderLayout.NORTH);
		add(panel2, BorderLayout.CENTER);
	} // initialise
}
