/*
 * Shows one ASF device's information in a split view. The left side is the shared
 * general-information panel. The right side is an input table of detailed and TCP/ERU connection
 * fields above a table of allowed states. The constructor builds the components in initialise and
 * then fills them with reload. reload writes each value into a row looked up by its localized
 * label and binds that row to a field of the information object, so the labels in initialise and
 * reload must match exactly. edit switches both panels between read-only and editable and then
 * calls reload.
 */
package art.client.GUI.components.devices.window.vms.asf.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelAsfInformationGeneral extends FlatPanel {
	/**
	 * Object currently shown. Each reload that runs replaces it, and setField binds the table rows
	 * to its fields.
	 */
	private AsfInformation information = null;
	private FlatTableInput tableInformation = null;
	private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
	private Asf device = null;
				
	private FlatToast toast = new FlatToast();
			
	private boolean editing = false;
				
	/**
	 * Row heights come from the shared GUI model. TABLE_TITLE_HEIGTH sets the height of the
	 * allowed-states title.
	 */
	private final int TABLE_FIELD_HEIGTH = Shared.model.modelGui.TABLE_FIELD_HEIGTH;
	private final int TABLE_TITLE_HEIGTH = Shared.model.modelGui.TABLE_TITLE_HEIGTH;
	
	private FlatTable tableStates;
	private FlatPanel panelTableStates;
			
	/**
	 * The information is read from the device before initialise, because initialise passes it to
	 * the general panel and checks its type to decide whether to add the Logical address row.
	 */
	public PanelAsfInformationGeneral(Asf device) {
		this.device = device;
		
		this.information = device.getDeviceInformation();
		
		initialise();
		reload(information);
	}
	
	/**
	 * setEditable runs before reload. With value true, reload therefore returns at once and leaves
	 * the shown values in place. With value false, the table is read-only again and reload
	 * refreshes it from the stored information.
	 */
	public void edit(boolean value) {
		editing = value;
		tableInformation.setEditable(value);
		panelDeviceInformationGeneral.edit(editing);
		reload(information);
	}
	
	public void reload(AsfInformation information) {
		// Nothing is written while the table is editable, so an incoming update cannot overwrite
		// values the user is typing.
		if (tableInformation.isEditable()) return;
		
		this.information = information;
		// A null argument is replaced by an empty AsfInformation, so the field reads below never
		// hit null. Null strings are also shown as empty text.
		if (this.information == null) this.information = new AsfInformation();
						
		// The numeric type is shown as text: 1 gives the DGT message, and any other value, such as
		// 0, gives Unknown.
		tableInformation.setValue(Shared.getMessage("Type"), getAsfType(this.information.type));
		tableInformation.setValue(Shared.getMessage("Manufacturer"), this.information.manufacturer != null ? this.information.manufacturer : "");
		tableInformation.setValue(Shared.getMessage("Model"), this.information.model != null ? this.information.model : "");
		tableInformation.setValue(Shared.getMessage("Firmware version"), this.information.firmwareVersion != null ? this.information.firmwareVersion : "");
		tableInformation.setValue(Shared.getMessage("Serial number"), this.information.serialNumber != null ? this.information.serialNumber : "");
		tableInformation.setValue(Shared.getMessage("Hardware identifier"), this.information.hardwareId != null ? this.information.hardwareId : "");
		tableInformation.setValue(Shared.getMessage("Maximum timeout"), this.information.maximumTimeout);
		tableInformation.setValue(Shared.getMessage("Maximum blink on"), this.information.maximumBlinkOn);
		tableInformation.setValue(Shared.getMessage("Maximum blink off"), this.information.maximumBlinkOff);
		tableInformation.setValue(Shared.getMessage("Maximum brightness level"), this.information.maximumBrightnessLevel);
		tableInformation.setValue(Shared.getMessage("Polling"), this.information.polling);
		
		// TCP rows are filled only when a TCP connection exists. Any exception is swallowed, so
		// the rest of reload still runs.
		if (this.information.connectionTcp != null) {
			try {
				tableInformation.setValue(Shared.getMessage("Address"), this.information.connectionTcp.address);
				tableInformation.setValue(Shared.getMessage("Port"), this.information.connectionTcp.port);
				
				tableInformation.setValue(Shared.getMessage("Asf timeout"), this.information.connectionTcp.timeout);
				
				tableInformation.setField(Shared.getMessage("Address"), this.information.connectionTcp, "address");
				tableInformation.setField(Shared.getMessage("Port"), this.information.connectionTcp, "port");
				
				tableInformation.setField(Shared.getMessage("Asf timeout"), this.information.connectionTcp, "timeout");

				// Logical address is written only for type 1. initialise adds that row only when
				// the information at construction time already has type 1.
				if (this.information.type == 1) {
					tableInformation.setValue(Shared.getMessage("Logical address"), this.information.connectionTcp.logicalAddress);
					tableInformation.setField(Shared.getMessage("Logical address"), this.information.connectionTcp, "logicalAddress");
				}
			} catch (Exception e) {
				// do nothing
			}
		}
		
		if (this.information.connectionEru != null) {
			try {
				// ERU labels join "Eru", a space and the field name so they differ from the TCP
				// "Address" and "Port" rows. They must match the labels built in initialise.
				tableInformation.setValue(Shared.getMessage("Eru") + " " + Shared.getMessage("Address"), this.information.connectionEru.address);
				tableInformation.setValue(Shared.getMessage("Eru") + " " + Shared.getMessage("Port"), this.information.connectionEru.port);
				tableInformation.setValue(Shared.getMessage("Eru"), this.information.connectionEru.eru);
				tableInformation.setValue(Shared.getMessage("Vms number"), this.information.connectionEru.vmsNumber);
				tableInformation.setValue(Shared.getMessage("Eru timeout"), this.information.connectionEru.timeout);
				
				tableInformation.setField(Shared.getMessage("Eru") + " " + Shared.getMessage("Address"), this.information.connectionEru, "address");
				tableInformation.setField(Shared.getMessage("Eru") + " " + Shared.getMessage("Port"), this.information.connectionEru, "port");
				
				tableInformation.setField(Shared.getMessage("Eru"), this.information.connectionEru, "eru");
				tableInformation.setField(Shared.getMessage("Vms number"), this.information.connectionEru, "vmsNumber");
				tableInformation.setField(Shared.getMessage("Eru timeout"), this.information.connectionEru, "timeout");
			} catch (Exception e) {
				// do nothing
			}
		}
		
		// The states table is replaced only when a list is present. A null list leaves the rows
		// from the previous reload in place.
		if (this.information.lallowed != null) {
			tableStates.tableData.setData(this.information.lallowed.toArray());
		}
		
		// Binding happens on every reload, so the rows always point at the fields of the object
		// just stored, including the empty default.
		tableInformation.setField(Shared.getMessage("Type"), this.information, "type");
		tableInformation.setField(Shared.getMessage("Manufacturer"), this.information, "manufacturer");
		tableInformation.setField(Shared.getMessage("Model"), this.information, "model");
		tableInformation.setField(Shared.getMessage("Firmware version"), this.information, "firmwareVersion");
		tableInformation.setField(Shared.getMessage("Serial number"), this.information, "serialNumber");
		tableInformation.setField(Shared.getMessage("Hardware identifier"), this.information, "hardwareId");
		tableInformation.setField(Shared.getMessage("Maximum messages"), this.information, "maximumMessages");
		tableInformation.setField(Shared.getMessage("Maximum timeout"), this.information, "maximumTimeout");
		tableInformation.setField(Shared.getMessage("Maximum blink on"), this.information, "maximumBlinkOn");
		tableInformation.setField(Shared.getMessage("Maximum blink off"), this.information, "maximumBlinkOff");
		tableInformation.setField(Shared.getMessage("Maximum brightness level"), this.information, "maximumBrightnessLevel");
		tableInformation.setField(Shared.getMessage("Polling"), this.information, "polling");
		
		// The general panel gets the same object last, so both sides show one source.
		panelDeviceInformationGeneral.reload(this.information);
	}
	
	/**
	 * Builds the whole layout once. Any exception is printed and the panel is left partly built.
	 */
	private void initialise() {
		try {
			FlatSplitPane flatSplitPane1 = new FlatSplitPane();

			FlatPanel panelLeft = new FlatPanel();

			panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, Asf.class.getName());

			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
			panelLeft.setRaisedBorder(0, 0, 0, 1);
			panelLeft.setPreferredSize(new Dimension(getWidth() / 2, 0));
						
			FlatPanel panelRight = new FlatPanel();

			FlatPanel panelTableInformation = new FlatPanel();
									
			tableInformation = new FlatTableInput(200);
						
			tableInformation.addTitle(Shared.getMessage("Detailed information"));
			tableInformation.addTextField(Shared.getMessage("Type"));
			tableInformation.addTextField(Shared.getMessage("Manufacturer"));
			tableInformation.addTextField(Shared.getMessage("Model"));
			tableInformation.addTextField(Shared.getMessage("Firmware version"));
			tableInformation.addTextField(Shared.getMessage("Serial number"));
			tableInformation.addTextField(Shared.getMessage("Hardware identifier"));
			// These numeric fields accept 0 to 0xFF, that is 0 to 255.
			tableInformation.addNumericTextField(Shared.getMessage("Maximum timeout"), 0, 0xFF);
			tableInformation.addNumericTextField(Shared.getMessage("Maximum blink on"), 0, 0xFF);
			tableInformation.addNumericTextField(Shared.getMessage("Maximum blink off"), 0, 0xFF);
			tableInformation.addNumericTextField(Shared.getMessage("Maximum brightness level"), 0, 0);
			
			// The row exists only if the information at construction time was known and had type
			// 1. reload writes to it under the same condition.
			if (information != null && information.type == 1) {
				tableInformation.addNumericTextField(Shared.getMessage("Logical address"), 0, 0);
			}
			
			tableInformation.addNumericTextField(Shared.getMessage("Polling"), 0, 0);
						
			// Rows after each title are grouped under it. The order here sets the order on screen.
			tableInformation.addTitle(Shared.getMessage("Tcp connection information"));
			tableInformation.addTextField(Shared.getMessage("Address"));
			tableInformation.addNumericTextField(Shared.getMessage("Port"), 0, 0);
			tableInformation.addNumericTextField(Shared.getMessage("Asf timeout"), 0, 0);
						
			tableInformation.addTitle(Shared.getMessage("Eru connection information"));
			tableInformation.addTextField(Shared.getMessage("Eru") + " " + Shared.getMessage("Address"));
			tableInformation.addNumericTextField(Shared.getMessage("Eru") + " " + Shared.getMessage("Port"), 0, 0);
			tableInformation.addTextField(Shared.getMessage("Eru"));
			tableInformation.addNumericTextField(Shared.getMessage("Vms number"), 0, 0);
			tableInformation.addNumericTextField(Shared.getMessage("Eru timeout"), 0, 0);
			
			// Units are attached by row label, so each label must equal one used in an add call
			// above.
			tableInformation.setMeasurementUnits(Shared.getMessage("Asf timeout"), Shared.getMessage("milliseconds"), 100, 2);
			tableInformation.setMeasurementUnits(Shared.getMessage("Eru timeout"), Shared.getMessage("milliseconds"), 100, 2);
			tableInformation.setMeasurementUnits(Shared.getMessage("Maximum timeout"), Shared.getMessage("minutes"), 100, 2);
			tableInformation.setMeasurementUnits(Shared.getMessage("Maximum blink on"), Shared.getMessage("seconds"), 100, 2);
			tableInformation.setMeasurementUnits(Shared.getMessage("Maximum blink off"), Shared.getMessage("seconds"), 100, 2);
			tableInformation.setMeasurementUnits(Shared.getMessage("Maximum brightness level"), Shared.getMessage("%"), 100, 2);
			tableInformation.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 2);
			
			// The table starts read-only so that the reload called from the constructor is not
			// skipped.
			tableInformation.setEditable(false);
			tableInformation.revalidate();
						
			tableInformation.setMinimumSize(new Dimension(0, 0));
			
			// On resize, the states panel takes the height left in the right panel under the
			// table, with a floor of 200. For example, a 700 high panel with 450 of table content
			// gives 249. With 600 of table content the 99 left is raised to 200.
			panelTableInformation.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					if (panelTableStates != null) {
						panelTableStates.setPreferredSize(new Dimension(0, Math.max(200, panelRight.getHeight() - tableInformation.getDimensionHeight() - 1)));
					}
				}
			});
			
			panelTableInformation.setRaisedBorder(0, 0, 1, 0);
			panelTableInformation.setLayout(new BorderLayout());
			panelTableInformation.add(tableInformation.getScrollPane(), BorderLayout.CENTER);
			
			panelTableStates = new FlatPanel();
						
			FlatTitle title = new FlatTitle(Shared.getMessage("Allowed states"), TABLE_TITLE_HEIGTH);
			
			tableStates = new FlatTable();
			// The column gets its text by calling getStateString on this panel, named by string.
			// Renaming or hiding that method breaks the column.
			tableStates.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("State"), this, "getStateString", 1, false, true, 2));
			tableStates.initialise();
						
			panelTableStates.setRaisedBorder(1, 0, 0, 0);
			panelTableStates.setMinimumSize(new Dimension(0, 0));
			// Starts at 200 high, the same floor the resize listener keeps.
			panelTableStates.setPreferredSize(new Dimension(0, 200));
			panelTableStates.setLayout(new BorderLayout());
			panelTableStates.add(title, BorderLayout.NORTH);
			panelTableStates.add(tableStates, BorderLayout.CENTER);
			
			panelRight.setLayout(new BorderLayout());
			panelRight.add(panelTableInformation, BorderLayout.CENTER);
			panelRight.add(panelTableStates, BorderLayout.SOUTH);
		
			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panelLeft);
			flatSplitPane1.setRightComponent(panelRight);
			// The divider starts at half the width, and the one-touch buttons let either side be
			// collapsed.
			flatSplitPane1.setDividerLocation(0.5d);
						
			setLayout(new BorderLayout());
			add(flatSplitPane1, BorderLayout.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps the type code to a localized name. Only 1 is known (DGT), and every other value gives
	 * Unknown.
	 */
	public String getAsfType(int value) {
		switch (value) {
			case 1:
				return Shared.getMessage("DGT");
		}
		
		return Shared.getMessage("Unknown");
	}
			
	/**
	 * Renders one allowed-state entry. obj must be an Integer: another type throws
	 * ClassCastException, and null throws NullPointerException on unboxing. Codes 0 to 7 map to
	 * names, for example 5 gives Flashing right, and anything else gives Unknown.
	 */
	public String getStateString(Object obj) {
		int num = (Integer) obj;

		switch (num) {
			case 0:
				return Shared.getMessage("Off");

			case 1:
				return Shared.getMessage("Arrow");

			case 2:
				return Shared.getMessage("Cross");

			case 3:
				return Shared.getMessage("Right");

			case 4:
				return Shared.getMessage("Left");

			case 5:
				return Shared.getMessage("Flashing right");

			case 6:
				return Shared.getMessage("Flashing left");

			case 7:
				return Shared.getMessage("Bus");
		}

		return Shared.getMessage("Unknown");
	}
}
