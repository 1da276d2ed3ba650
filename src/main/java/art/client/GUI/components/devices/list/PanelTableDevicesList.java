/*
 * Displays a list of devices in one of two ways. If every device has the same class and that class
 * is an RTZ32_Controller, it shows a PanelAreaStatusJunctions_RTZ32 view; otherwise it shows a
 * sortable, single-selection table. In the table, each Device is wrapped in a DeviceBean whose
 * getters feed the columns, and two custom renderers draw the status and alarm cells as icons.
 * Selecting a row passes the underlying devices to the registered PanelTableDevicesListListener;
 * double-clicking opens the properties window of the first selected device. The constructor builds
 * the view and then calls reload() to fill the table.
 */
package art.client.GUI.components.devices.list;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.colors.area.status.PanelAreaStatusJunctions_RTZ32;
import art.client.GUI.components.window.GuiManager;
import art.client.models.ModelGUI;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.vms.general.VmsGeneral;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelTableDevicesList extends ArticPanel {

//******************************************************************************************************************************************************
//	PROPERTIES
//******************************************************************************************************************************************************


	public FlatTableVerticalFilter tableDevices 			= null;

	/**
	 * The list given at construction. reload() rebuilds the rows from it, and getLdevice returns
	 * it.
	 */
	private List<Device> ldevice 							= null;

	/**
	 * Set after construction, so selection events that arrive before
	 * setPanelTableDevicesListListener is called are dropped.
	 */
	private PanelTableDevicesListListener listener;

//******************************************************************************************************************************************************
//	SETUP PANEL
//******************************************************************************************************************************************************


	public PanelTableDevicesList(List<Device> ldevice) {
		super();
		// Must be set before initialise(), which inspects the list to choose the view and any
		// extra column.
		this.ldevice = ldevice;
		initialise();
		// Fills the table once its columns exist; for the RTZ32 view the call has no effect.
		reload();
	}

//******************************************************************************************************************************************************
//	LISTENER
//******************************************************************************************************************************************************


	public void setPanelTableDevicesListListener(PanelTableDevicesListListener listener) { this.listener = listener; }

//******************************************************************************************************************************************************
//	INITIALIZATIONS
//******************************************************************************************************************************************************


	private void initialise() {

		//tableDevices
		Component baseComponent = null;
		// ldevice must be non-null here: a null list fails the RTZ32 test, and the table branch
		// then calls isEmpty() on it.
		if(isRTZ32List(ldevice)){
			baseComponent = getCustomRTZ32Table(ldevice);
		}else{
			tableDevices = new FlatTableVerticalFilter();
			FlatLabel labelStatus = new FlatLabel(Shared.getMessage("Status"));
			// Fixed column widths are the translated header width plus padding: 16 pixels for
			// Status and 24 for Alarms. For example, a 40-pixel "Alarm status" text gives a
			// 64-pixel Alarms column.
			int statusWidth = labelStatus.getStringWidth()+16;

			FlatLabel labelAlarmStatus = new FlatLabel(Shared.getMessage("Alarm status"));
			int alarmStatusWidth = labelAlarmStatus.getStringWidth()+24;

			// Columns name a getter to call on the row objects (DeviceBean here). Status and
			// Alarms use the fixed pixel widths; the other columns use fractions of 0.1 or 0.3.
			tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Status"	),		"getStatus",statusWidth,statusWidth,false,true,0));
			tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Type"	),"getType",0.1f,false,true,2));
			tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"				),"getNumber",0.1f,false,true,0));
			tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"			),"getGroup",0.1f,false,true,2));
			tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"),"getName",0.3f,false,true,2));
			tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Location"			),"getLocation",0.3f,false,true,2));
			// What the Alarms cell shows comes from MyTableCellRenderAlarms, which reads the row's
			// bean itself.
			tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarms"			),"getAlarmsStatus",alarmStatusWidth,alarmStatusWidth,false,true,0));
			// Only the first device decides the extra column: VMS lists get Blocked, camera lists
			// get Owner, and Owner is 50 pixels wider than the alarm column.
			if(!ldevice.isEmpty() && ldevice.get(0) instanceof VmsGeneral) {
				tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Blocked"),"isBlocked",alarmStatusWidth,alarmStatusWidth,false,true,0));
			}else if(!ldevice.isEmpty() && ldevice.get(0) instanceof Camera) {
				tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Owner"),"getOwner",alarmStatusWidth+50,alarmStatusWidth+50,false,true,0));
			}

			tableDevices.initialise();

			tableDevices.tableData.properties.sortNameColumn = Shared.getMessage("Name");
			tableDevices.tableData.properties.sortAscendent = true;

			// Only one row can be selected at a time, so the selection events pass at most one
			// device.
			tableDevices.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// Renderers are looked up by the translated header text, so these names must match the
			// ones used for the columns above.
			tableDevices.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRenderStatus(tableDevices));
			tableDevices.setFlatCellRender(Shared.getMessage("Alarms"), new MyTableCellRenderAlarms(tableDevices));

			tableDevices.addFlatTableListener(new MyFlatTableListener());
			tableDevices.setMinimumSize(new Dimension(0, 0));
			tableDevices.setEditable(false);
			tableDevices.allowEditing(false);

			baseComponent = tableDevices;
		}

		this.setLayout(new BorderLayout());
		this.add(new FlatTitle(Shared.getMessage("Devices"), 24), BorderLayout.NORTH);
		if(baseComponent != null) {
			this.add(baseComponent, BorderLayout.CENTER);
		}
		this.setRaisedBorder(0, 0, 1, 0);
	}

	private static boolean isRTZ32List(List<Device> ldevice){
		// Null or empty lists always take the table branch.
		if(ldevice == null || ldevice.isEmpty() || !ldevice.stream().allMatch(dev -> dev instanceof Device)) return false;

		// Example: a list of two RTZ32_Controller objects of the same class gives true. Adding a
		// device of another class makes the distinct class-name count 2 and gives false. A list
		// whose only class is not an RTZ32 type also gives false.
		return ldevice.stream().anyMatch(dev -> dev instanceof RTZ32_Controller) &&
				ldevice.stream().map(dev -> dev.getClass().getName()).distinct().count() == 1;
	}

	private static Component getCustomRTZ32Table(List<Device> ldevice){
		return new PanelAreaStatusJunctions_RTZ32(ldevice);
	}

//******************************************************************************************************************************************************
//	INITIALIZATIONS
//******************************************************************************************************************************************************


	@Override
	public void reload(){

		// Any failure, including the null tableDevices of the RTZ32 view, is swallowed and leaves
		// the table as it was.
		try {
			tableDevices.table.clearSelection();
			
			ArrayList<DeviceBean> lbeans = new ArrayList<DeviceBean>();
			// The wrappers are rebuilt on every reload; their getters read the Device fields
			// whenever the table asks for them.
			for(Device device : ldevice) {
				lbeans.add(new DeviceBean(device));
			}
			tableDevices.tableData.setData(lbeans.toArray());
		}catch(Exception e){}
	}
	@Override
	public void grants(){
	}
	@Override
	public void help(){
	}
	@Override
	public void timer(){
	}
	@Override
	public void print(){
	}
	@Override
	public void edit(boolean value){
	}
	@Override
	public void selection() {
	}
	@Override
	public void deselection() {
	}

//******************************************************************************************************************************************************
//	LISTENERS AND AUXILIARY CLASSES
//******************************************************************************************************************************************************

	private static class DeviceBean{
		/**
		 * The wrapped device; the alarm renderer also reads it directly for the alarm severity.
		 */
		Device device;
		
		public DeviceBean(Device device) {
			this.device=device;
		}
		
		public int getStatus(){
			// Casts status to DeviceStatus, so a device whose status has another type throws here.
			return ((DeviceStatus)device.status).status;
		}
		public String getType(){
			// The class name goes through translation, so the Type column shows a localised label.
			return Shared.getMessage(device.getClassName());
		}
		public int getNumber(){
			return ((DeviceInformation)device.information).number;
		}
		public String getGroup(){
			return device.information.group; 
		}
		public String getName(){
			return ((DeviceInformation)device.information).name;
		}
		public String getLocation(){
			return device.information.location;
		}
		public int getTotalAlarms(){
			// Used by the Alarms renderer rather than through a column name.
			return device.getDeviceAlarms().getTotalAlarms();
			
		}
		public String getOwner(){
			return device.getDeviceInformation().owner;
		}
		public boolean isBlocked(){
			// Valid only for VmsGeneral devices; the Blocked column is added only when the first
			// device is one.
			return ((VmsGeneral)device).isBlocked();
		}
	}
	/**
	 * Receives the devices of the currently selected rows, which with single selection means zero
	 * or one device.
	 */
	public interface PanelTableDevicesListListener{
		public void selection(List<Device> ldevice);
	}

	/**
	 * Renders the alarm count and the alarm severity icon of a device
	 */
	private class MyTableCellRenderAlarms extends FlatCellRender {

		/**
		 * Both labels take the table's cell look, the normal one and the selected one, with
		 * centred text.
		 */
		public MyTableCellRenderAlarms(FlatTable flatTable){
			super(flatTable);
			flatLabel.getLook().font = flatTable.getLook().cellFont;
			flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Ignores value and fetches the row's DeviceBean from the table data by row index.
			DeviceBean deviceBean = (DeviceBean)tableDevices.tableData.getData(row);
			Device device = deviceBean.device;
			// The alarm count is read before the try, so a failure here is not caught by this
			// renderer.
			int totalAlarms = deviceBean.getTotalAlarms();
			try {
				if(isSelected) {
					// A count of zero shows a blank space instead of 0, leaving only the severity
					// icon; for example, 3 alarms shows "3" next to the icon.
					if(totalAlarms > 0) {
						flatLabelSelected.setText(totalAlarms + "");
					}else{
						flatLabelSelected.setText(" ");
					}
					flatLabelSelected.setIcon(ModelGUI.getIconDeviceAlarms(device.getServerityAlarm()));
					return flatLabelSelected;
				}else {
					if(totalAlarms > 0) {
						flatLabel.setText(totalAlarms + "");
					}else{
						flatLabel.setText(" ");
					}
					flatLabel.setIcon(ModelGUI.getIconDeviceAlarms(device.getServerityAlarm()));
					return flatLabel;
				}
			}catch(Exception e) {
				// On any error, the unselected label shows the count with the icon for severity
				// -1, even for a selected row.
				flatLabel.setText(totalAlarms + "");
				flatLabel.setIcon(ModelGUI.getIconDeviceAlarms(-1));
				flatLabel.setText(totalAlarms + "");
				return flatLabel;
			}
		}

	}

	/**
	 * Renders the status icon of a device
	 */
	private class MyTableCellRenderStatus extends FlatCellRender {

		/**
		 * This renderer has its own pair of labels, set up in its constructor the same way as the
		 * alarm renderer's.
		 */
		private FlatLabel flatLabel = new FlatLabel();
		private FlatLabel flatLabelSelected = new FlatLabel();

		public MyTableCellRenderStatus(FlatTable flatTable){
			super(flatTable);
			flatLabel.getLook().font = flatTable.getLook().cellFont;
			flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			try {
				if(isSelected) {
					// value is the Status column value, the int from DeviceBean.getStatus, unboxed
					// here.
					flatLabelSelected.setIcon(ModelGUI.getIconDeviceStatus((int)value));
					return flatLabelSelected;
				}else {
					flatLabel.setIcon(ModelGUI.getIconDeviceStatus((int)value));
					return flatLabel;
				}
			}catch(Exception e) {
				// A null or non-int value falls back to the icon for status -1 on the unselected
				// label, even for a selected row.
				flatLabel.setIcon(ModelGUI.getIconDeviceStatus(-1));
				return flatLabel;
			}
		}

	}
	private class MyFlatTableListener extends FlatTableListener{
		@Override
		public void doubleClick(Object[] objects) {
			try {
				// Opens only the first selected device; any error is ignored.
				List<Device> ldevice = getSelectedDevices(objects);
				if(ldevice.size() > 0) {
					GuiManager.openDeviceWindowProperties(ldevice.get(0));
				}
			}catch(Exception e) {}
		}
		@Override
		public void modified(Object object) {
		}
		@Override
		public void add(int index) {
		}
		@Override
		public void delete(Object[] objects, KeyEvent evt) {
		}
		@Override
		public void selection(Object[] objects) {
			if(listener != null) {
				// Passes the selection on as Device objects, which PanelDevicesList uses to show
				// or hide its Open selection button.
				listener.selection(getSelectedDevices(objects));
			}
		}
		@Override
		public void button(Object source, Object[] objects) {
		}
		private List<Device> getSelectedDevices(Object[] objects){
			try {
				// If any object is not a DeviceBean, the whole result is an empty list rather than
				// a partial one.
				return Arrays.stream(objects).map(o -> ((DeviceBean) o).device).collect(Collectors.toList());
			}catch(Exception e) {
				return new ArrayList<Device>();
			}
		}

	}
	/**
	 * Returns the list given at construction; PanelDevicesList.getMapDevicesList reads it for each
	 * tab.
	 */
	public List<Device> getLdevice() { return ldevice; }

}
