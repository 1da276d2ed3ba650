/*
 * Builds a Swing panel that shows one vehicle's information. A split pane holds the shared
 * device-information panel on the left. The right side has a labelled input table of vehicle
 * fields above a read-only table of headquarters positions. The constructor runs initialise before
 * reload, so reload can rely on every widget already existing. reload copies each value into its
 * table row by label and ties that row to a field on the current information object. edit switches
 * editability on both the left panel and the input table, then reloads.
 */
package art.client.GUI.components.devices.window.vehicle.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vehicle.VehicleInformation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTable;

public class PanelVehicleInformationGeneral extends FlatPanel {
	/**
	 * The object currently shown and bound to the table rows. reload replaces it, and after any
	 * reload it is never null.
	 */
	private VehicleInformation information=null;

	
	private FlatSplitPane flatSplitPane1=null;
	private FlatPanel panel4=null;
		
		private FlatTableInput tableDetailed=null;
		
		private PanelDeviceInformationGeneral panelDeviceInformationGeneral=null;
	
	/**
	 * Set only by edit and passed to the left panel.
	 */
	private boolean editing=false;
	private boolean selected=false;

	/**
	 * Row heights are read from the shared GUI model once, when the panel is constructed.
	 */
	private final int TABLE_FIELD_HEIGTH=Shared.model.modelGui.TABLE_FIELD_HEIGTH;
	private final int TABLE_TITLE_HEIGTH=Shared.model.modelGui.TABLE_TITLE_HEIGTH;
	
	private FlatTableVerticalFilter tableHeadquarters=null;

	
	/**
	 * The vehicle must be non-null. information is read before initialise so that
	 * PanelDeviceInformationGeneral gets it at construction, and reload then fills every widget
	 * from it.
	 */
	public PanelVehicleInformationGeneral(Vehicle vehicle) {
		information=vehicle.getDeviceInformation();
		initialise();
		reload(information);
	}

	
	/**
	 * Editability goes to both the left panel and the detailed table. The reload afterwards
	 * re-sets and re-binds every row under the new state.
	 */
	public void edit(boolean value) {
		this.editing=value;
		panelDeviceInformationGeneral.edit(editing);
		tableDetailed.setEditable(value);
		
		reload(information);
	}

	
	/**
	 * Requires initialise to have run, because every widget is dereferenced without a null check.
	 */
	public void reload(VehicleInformation vehicleInformation) {
		information=vehicleInformation;
		// A null argument is swapped for an empty VehicleInformation, so the rows below always
		// have an object to read from and bind to.
		if (information==null) {
			information=new VehicleInformation();
		}

		panelDeviceInformationGeneral.reload(information);
			
		// Rows are addressed by their translated label. Each key here must match the key passed to
		// addTextField in initialise, or the row is not found.
		tableDetailed.setValue(Shared.getMessage("ISSI"), information.ISSI);
		tableDetailed.setValue(Shared.getMessage("Type"), information.type);
		tableDetailed.setValue(Shared.getMessage("Plate"), information.plate);
		tableDetailed.setValue(Shared.getMessage("Mark"), information.mark);
		tableDetailed.setValue(Shared.getMessage("Model"), information.model);
		tableDetailed.setValue(Shared.getMessage("Color"), information.color);
		tableDetailed.setValue(Shared.getMessage("Year"), information.year);
		tableDetailed.setValue(Shared.getMessage("Mnemonic"), information.mnemonic);
		tableDetailed.setValue(Shared.getMessage("Driver"), information.driver);
		tableDetailed.setValue(Shared.getMessage("Polling"), information.polling);
		
		// Ties each row to the named field of the object just stored. A later reload with another
		// object moves these ties to that object.
		tableDetailed.setField(Shared.getMessage("ISSI"), information, "ISSI");
		tableDetailed.setField(Shared.getMessage("Type"), information, "type");
		tableDetailed.setField(Shared.getMessage("Plate"), information, "plate");
		tableDetailed.setField(Shared.getMessage("Mark"), information, "mark");
		tableDetailed.setField(Shared.getMessage("Model"), information, "model");
		tableDetailed.setField(Shared.getMessage("Color"), information, "color");
		tableDetailed.setField(Shared.getMessage("Year"), information, "year");
		tableDetailed.setField(Shared.getMessage("Mnemonic"), information, "mnemonic");
		tableDetailed.setField(Shared.getMessage("Driver"), information, "driver");
		tableDetailed.setField(Shared.getMessage("Polling"), information, "polling");
		
		// Rows are replaced only when the list has entries. A null or empty list leaves whatever
		// rows an earlier reload put in the table.
		if (information.headquarters!=null && information.headquarters.size()>0) {
			tableHeadquarters.tableData.setData(information.headquarters.toArray());
		}
	}

	/**
	 * Builds the widget tree once. Any exception is printed and not rethrown, so fields created
	 * after the failing step stay null.
	 */
	private void initialise() {
		try {			
			flatSplitPane1 = new FlatSplitPane(); /* Root */
				FlatPanel panel1=new FlatPanel(); /* Left side */
					panelDeviceInformationGeneral=new PanelDeviceInformationGeneral(information, Vehicle.class.getName());
					panel1.setLayout(new BorderLayout());
					panel1.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
					panel1.setRaisedBorder(0, 0, 0, 1);
					// The panel has not been laid out yet, so getWidth() returns 0 here. The half
					// split comes from setDividerLocation(0.5) further down.
					panel1.setPreferredSize(new Dimension(getWidth()/2,0));

				FlatPanel panelRight=new FlatPanel(); /* Right side */
					
					panel4=new FlatPanel(); /* Top rigth */	
					
						tableDetailed=new FlatTableInput(200); /* Detailed information */
						tableDetailed.addTitle(Shared.getMessage("Detailed information"), TABLE_TITLE_HEIGTH);
						tableDetailed.addTextField(Shared.getMessage("ISSI"), TABLE_FIELD_HEIGTH);
						tableDetailed.addTextField(Shared.getMessage("Type"), TABLE_FIELD_HEIGTH);
						tableDetailed.addTextField(Shared.getMessage("Plate"), TABLE_FIELD_HEIGTH);
						tableDetailed.addTextField(Shared.getMessage("Mark"), TABLE_FIELD_HEIGTH);
						tableDetailed.addTextField(Shared.getMessage("Model"), TABLE_FIELD_HEIGTH);
						tableDetailed.addTextField(Shared.getMessage("Color"), TABLE_FIELD_HEIGTH);
						tableDetailed.addTextField(Shared.getMessage("Year"), TABLE_FIELD_HEIGTH);
						tableDetailed.addTextField(Shared.getMessage("Mnemonic"), TABLE_FIELD_HEIGTH);
						tableDetailed.addTextField(Shared.getMessage("Driver"), TABLE_FIELD_HEIGTH);
						tableDetailed.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
						tableDetailed.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("Seconds"), 100, 0);

						// This title is the last row of the detailed table. It sits directly above
						// the headquarters table, which panel5 places under panel4.
						tableDetailed.addTitle(Shared.getMessage("Headquarters"), TABLE_TITLE_HEIGTH);
						
						tableDetailed.setEditable(false);
						tableDetailed.revalidate();
						
						panel4.setLayout(new BorderLayout());
						panel4.add(tableDetailed.getScrollPane(), BorderLayout.CENTER);
						panel4.setRaisedBorder(0, 0, 1, 0);
						
						// In the NORTH region, BorderLayout uses the preferred height. Using the
						// table's full height plus one pixel shows every row without scrolling,
						// and panel5 takes the rest of the height.
						panel4.setPreferredSize(new Dimension(0,tableDetailed.getDimensionHeight()+1));

					FlatPanel panel5=new FlatPanel(); /* Bottom rigth */	

						tableHeadquarters=new FlatTableVerticalFilter();
						
						// Each column reads the named property (latitude, longitude, radius) from
						// every headquarters element. The translated header name is what the
						// renderer compares against.
						tableHeadquarters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Latitude"), "latitude", 0.10f, false, true, 0));
						tableHeadquarters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Longitude"), "longitude", 0.10f, false, true, 0));
						tableHeadquarters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Radius"), "radius", 0.10f, false, true, 0));
						
						tableHeadquarters.initialise();
						MyTableCellRender myTableCellRender=new MyTableCellRender(tableHeadquarters);

						// One renderer instance serves all three columns. It is looked up by the
						// same translated names used when the columns were added.
						tableHeadquarters.setFlatCellRender(Shared.getMessage("Latitude"), myTableCellRender);
						tableHeadquarters.setFlatCellRender(Shared.getMessage("Longitude"), myTableCellRender);
						tableHeadquarters.setFlatCellRender(Shared.getMessage("Radius"), myTableCellRender);

						// These three calls together make the headquarters table display-only.
						tableHeadquarters.setEditable(false);				
						tableHeadquarters.allowEditing(false);
						tableHeadquarters.setEnabled(false);
						
						
						panel5.setLayout(new BorderLayout());
						panel5.add(tableHeadquarters, BorderLayout.CENTER);
						panel5.setRaisedBorder(1, 0, 0, 0);
						
						tableHeadquarters.revalidate();
						tableHeadquarters.repaint();
									
				panelRight.setLayout(new BorderLayout());
				panelRight.add(panel4, BorderLayout.NORTH);
				panelRight.add(panel5, BorderLayout.CENTER);
							
			/* Root */				
			flatSplitPane1.setOrientation(1);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panel1);
			flatSplitPane1.setRightComponent(panelRight);
			// Sets the divider proportionally, at half the width. The resize listener below
			// applies this again on every resize, so the divider returns to the centre even after
			// the user drags it.
			flatSplitPane1.setDividerLocation(0.5);
			
			addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					if (flatSplitPane1!=null) {
						flatSplitPane1.setDividerLocation(0.5);
					}
				}
			});
			
			/* This */
			this.setLayout(new BorderLayout());
			this.add(flatSplitPane1, BorderLayout.CENTER);
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
	}

	
	/**
	 * Renders the headquarters cells. It reuses two labels, one for normal cells and one for the
	 * selected row, instead of creating a component per cell.
	 */
	private class MyTableCellRender extends FlatCellRender {	
		private FlatLabel flatLabel=new FlatLabel();
		private FlatLabel flatLabelSelected=new FlatLabel();
		
		/**
		 * Copies the table's cell font, opacity and colours into both labels, so the custom cells
		 * match the table's own look.
		 */
		public MyTableCellRender(FlatTable flatTable) {
			super(flatTable);
			flatLabel.getLook().font=flatTable.getLook().cellFont;
			flatLabel.getLook().opaque=flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground=flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground=flatTable.getLook().cellColorForeground;/* Color */
			flatLabel.getLook().horizontalAlignment=0;
			
			flatLabelSelected.getLook().font=flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque=flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground=flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground=flatTable.getLook().cellColorForegroundSelected;/* Color */
			flatLabelSelected.getLook().horizontalAlignment=0;
		}

		/**
		 * Picks the text by the displayed name of the column. For example, a radius of 250 becomes
		 * "250 " followed by the translated word for meters. A column that matches none of the
		 * names gets an empty string. A null value is shown as "null" because of string
		 * concatenation.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			String text="";
			String columnName=flatTable.tableData.columns.get(column).name;
			if (columnName.equals(Shared.getMessage("Latitude"))) {
				text=""+value;
			} else if (columnName.equals(Shared.getMessage("Longitude"))) {
				text=""+value;
			} else if (columnName.equals(Shared.getMessage("Radius"))) {
				text=""+value+" "+Shared.getMessage("meters");
			} 
			
			// The same label instance is returned for every cell in the same state, so its text
			// must be set on each call before Swing paints it.
			if (isSelected) {
				flatLabelSelected.setText(text);
				return flatLabelSelected;
			} else {				
				flatLabel.setText(text);
				flatLabel.revalidate();
				flatLabel.repaint();
				return flatLabel;
			}
		}
	}
	
}
