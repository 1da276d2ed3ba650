/*
 * Turns one controller's information, status, realtime and configuration data into display values
 * (localized text, ints, booleans and formatted timestamps) for table columns, plus two cell
 * renderers that draw state and alarm icons. Each public getter reads its data through a private
 * Optional helper, which returns empty if reading the nested field fails in any way. When data is
 * missing, getters fall back to a fixed value: "Unknown", "", Integer.MIN_VALUE, 0 or false. Text
 * labels pass through Shared.getMessage before they are returned. setArea must be called before
 * getArea can return a name.
 */
package art.client.GUI.components.devices.window.colors.area.status.beans;

import art.client.models.ModelGUI;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerInformation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Trolley;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Centralized;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_DateTime;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_General;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Plan;
import art.library.utils.resources.Resources;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Optional;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Bean
 */
public abstract class AbstractRTZ32_Bean{

	protected enum COLUMN_TYPE{TEXT,BOOLEAN,TIMESTAMP};
	/**
	 * Formats epoch-millisecond longs as day/month/year with 24-hour time; the formatted getters
	 * map a 0 timestamp to "" before it gets here. One static instance is shared by every bean.
	 */
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		
	/**
	 * Every getter reads through this controller; being final, a bean stays bound to the same
	 * controller.
	 */
	protected final RTZ32_Controller controller;
	/**
	 * Null until setArea is called; getArea then throws internally and returns "".
	 */
	protected Area area = null;
	
	/**
	 * 
	 * @param controller
	 */
	public AbstractRTZ32_Bean(RTZ32_Controller controller){
		this.controller = controller;
	}
	
	public String getArea(){
		try{
			// Looks up the subarea junction keyed by the controller number zero-padded to five
			// digits, e.g. number 42 gives "00042". Any exception (area unset, configuration
			// missing, no matching junction) is caught and yields "".
			return area.getDeviceConfiguration().currentConfiguration.getSubareaJunction(String.format("%05d", ((DeviceInformation)controller.information).number)).name;
		}catch(Exception e){
			return "";
		}
	}
	
	public String getJunction(){
		// Uses the same padding as getArea, e.g. 1234 becomes "01234"; numbers with more than five
		// digits are printed in full.
		return String.format("%05d", ((DeviceInformation)controller.information).number);
	}
	
	public int getStatus(){
		// Unlike the Optional helpers, this cast and field read are not guarded, so a failure here
		// reaches the caller.
		return ((DeviceStatus)controller.status).status;
	}

	public int getTotalAlarms(){
		return controller.getDeviceAlarms().getTotalAlarms();
	}
	
	public String getName(){
		return getController().toString();
	}

	public String getState(){
		// Maps general.state 1, 2 and 3 to words; any other code, or missing general status,
		// leaves "Unknown". MyStateCellRender uses the same codes to pick its icons.
		String output = "Unknown";
		if(getStatusGeneral().isPresent()){
			switch(getStatusGeneral().get().state){
				case 1:output = "Startup";break;
				case 2:output = "Colors";break;
				case 3:output = "Flashing";break;
			}
		}
		return Shared.getMessage(output);
	}
	
	public int getRawState(){
		// Raw code for the state column; returns 0 when status is missing, and the state renderer
		// shows 0 with its offline icon.
		return getStatusGeneral().isPresent() ? getStatusGeneral().get().state : 0;
	}
	
	public int getAlarmState(){
		return controller.getServerityAlarm();
	}
	
	public String getPlan(){
		// Integer.MIN_VALUE is the "no value" marker for plan, cycle and offset; it becomes ""
		// here, e.g. plan 3 gives "3".
		return getPlanInt() == Integer.MIN_VALUE ? "" : String.valueOf(getPlanInt());
	}
	
	public int getPlanInt(){
		return getStatusPlan().isPresent() ? getStatusPlan().get().number : Integer.MIN_VALUE;
	}
	
	public String getCycle(){
		return getCycleInt() == Integer.MIN_VALUE ? "" : String.valueOf(getCycleInt());
	}
	
	public int getCycleInt(){
		// The cycle comes from the configured program whose number matches the current plan. If
		// plan status is missing, the MIN_VALUE marker is passed to getProgram. A null program or
		// missing configuration gives the marker.
		Optional<RTZ32_Configuration> configurationOpt = getConfiguration();
		if(configurationOpt.isPresent()){
			RTZ32_Configuration_Program program =  configurationOpt.get().getProgram(getPlanInt());
			if(program!=null){
				return program.cycle;
			}
		}
		return Integer.MIN_VALUE;
	}
	
	public String getOffset(){
		return getOffseInt() == Integer.MIN_VALUE ? "" : String.valueOf(getOffseInt());
	}
	
	public int getOffseInt(){
		// Offset is read from the same plan status as the plan number.
		return getStatusPlan().isPresent() ? getStatusPlan().get().offset : Integer.MIN_VALUE;
	}
	
	public String getControlMode(){
		String output = "Unknown";
		if(getStatusGeneral().isPresent()){
			switch(getStatusGeneral().get().control){
				case 0:output = "Local";break;
				case 1:output = "Computer";break;
			}
		}
		return Shared.getMessage(output);
	}
	
	public String getCentralizedStatus(){
		// Starts from "" instead of "Unknown", so missing centralized status gives the localized
		// form of an empty string.
		String output = "";
		Optional<RTZ32_Status_Centralized> centralizedOpt = getRTZ32Centralized();
		if(centralizedOpt.isPresent()){
			output = centralizedOpt.get().centralized ? "Yes" : "No";
		}
		return Shared.getMessage(output);
	}
	
	public String getIp(){
		// Both connection getters return "" only when getInformation is empty; the port is the
		// data port, printed as a decimal string.
		return getInformation().isPresent() ? getInformation().get().connection.address : "";
	}

	public String getPort(){
		return getInformation().isPresent() ? String.valueOf(getInformation().get().connection.dataPort) : "";
	}
	
	public String getControllerType(){
		// Modes 1 to 6 are named; any other mode, or missing information, stays "Unknown".
		String output = "Unknown";
		if(getInformation().isPresent()){
			switch(getInformation().get().mode){
				case 1:output = "Centralized";break;
				case 2:output = "Centralized trolley";break;
				case 3:output = "Centralized master";break;
				case 4:output = "Centralized slave";break;
				case 5:output = "Centralized master-slave";break;
				case 6:output = "Centralized slave-master";break;
			}
		}
		return Shared.getMessage(output);
	}

	public String getPlanStatus(){
		// Same plan-mode mapping as getPlanMode, written with a local variable instead of early
		// returns.
		String output = "Unknown";
		if(getStatusGeneral().isPresent()){
			switch(getStatusGeneral().get().planMode){
				case 1:output = "Forced";break;
				case 2:output = "Online orders";break;
				case 3:output = "Delayed orders";break;
				case 4:output = "Timetable";break;
				case 5:output = "Dynamic selection";break;
			}
		}
		return Shared.getMessage(output);
	}
	
	public String getSynchroType(){
		// Presence of general status is checked through the helper, but the value is then read
		// directly from the controller. Codes 1 to 3 are shown as digits and 0 as "None".
		String output = "Unknown";
		if(getStatusGeneral().isPresent()){
			switch(this.controller.getDeviceStatus().rtz32.general.synchronismType){
				case 0:output = "None";break;
				case 1:output = "1";break;
				case 2:output = "2";break;
				case 3:output = "3";break;
			}
		}
		return Shared.getMessage(output);
	}
	
	public String getSynchroState(){
		// Code 1 means "Yes" and 2 means "No"; all other codes stay "Unknown".
		String output = "Unknown";
		if(getStatusGeneral().isPresent()){
			switch(getStatusGeneral().get().synchronismState){
				case 1:output = "Yes";break;
				case 2:output = "No";break;
			}
		}
		return Shared.getMessage(output);
	}
	
	public String getSynchroMode(){
		// Codes 0 to 5 are named; the label strings are passed to Shared.getMessage exactly as
		// written.
		String output = "Unknown";
		if(getStatusGeneral().isPresent()){
			switch(getStatusGeneral().get().synchronismMode){
				case 0:output = "None";break;
				case 1:output = "Semiactuated";break;
				case 2:output = "Actuated";break;
				case 3:output = "Slave";break;
				case 4:output = "Master";break;
				case 5:output = "Miroregulation";break;
			}
		}
		return Shared.getMessage(output);
	}
	
	public boolean getEmergency(){
		return getStatusGeneral().isPresent() ? getStatusGeneral().get().emergency : false;
	}
	
	public long getPlanTimestamp(){
		// Returns 0 when plan status is missing, and the formatted variant turns that 0 into "".
		return getStatusPlan().isPresent() ? getStatusPlan().get().timestampUpdated : 0L;
	}
	
	public String getPlanTimestampFormatted(){
		return getPlanTimestamp() == 0 ? "" : dateFormat.format(getPlanTimestamp());
	}
	
	public long getLastDistributionTimestamp(){
		// Reads the distribution timestamp from the status datetime block; 0 when that block is
		// missing.
		return getDatetime().isPresent() ? getDatetime().get().timestampDistribution : 0L;
	}
	
	public String getLastDistributionTimestampFormatted(){
		return getLastDistributionTimestamp() == 0 ? "" : dateFormat.format(getLastDistributionTimestamp());
	}
	
	public long getLastDistributionMapTimestamp(){
		return 0L;
	}
	
	public String getTrolleyState(){
		// Flags are checked in a fixed order: algorithm wins over saturation, which wins over
		// tmax, so a trolley with both saturation and tmax set shows "Saturation". "Unknown"
		// remains only when realtime data or the trolley is absent.
		String output = "Unknown";
		if(getRTZ32Realtime().isPresent()){
			if(getRTZ32Realtime().get().trolley!=null){
				RTZ32_Realtime_Trolley trolley = getRTZ32Realtime().get().trolley;
				if(trolley.algorithm){
					output = "Algorithm";
				}else if(trolley.saturation){
					output = "Saturation";
				}else if(trolley.tmax){
					output = "TMAX";
				}else{
					output = "None";
				}
			}
		}
		return Shared.getMessage(output);
	}

	/**
	 * 0-CCT, 1-CC485, 2-GUI
	 * @return
	 */
	public String getRecordingState(){
		// Code -1 gives "", while codes not listed in the switch stay "Unknown".
		String output = "Unknown";
		if(getRTZ32Realtime().isPresent()){
				switch(getRTZ32Realtime().get().recording){
					case -1: output = "";break;
					case 0:output = "CCT";break;
					case 1:output = "CC485";break;
					case 2:output = "GUI";break;
				}
		}
		return Shared.getMessage(output);
	}
	
	public String getInhDemands(){
		// Codes 0 to 3 are named; any other code, or a missing trolley, stays "Unknown".
		String output = "Unknown";
		if(getRTZ32Realtime().isPresent()){
			if(getRTZ32Realtime().get().trolley!=null){
				RTZ32_Realtime_Trolley trolley = getRTZ32Realtime().get().trolley;
				switch(trolley.demandsInhibition){
					case 0:output = "No demands inhibition";break;
					case 1:output = "DPS emergency cancelation";break;
					case 2:output = "Emergency cancelation";break;
					case 3:output = "Not allowed";break;
				}
			}
		}
		return Shared.getMessage(output);
	}
	
	public int getDetectors(){
		return 0;
	}
	
	public long getLastFirmwareRequestTimestamp(){
		// Reads the same general timestampUpdated as getTimestampUpdated.
		return getStatusGeneral().isPresent() ? getStatusGeneral().get().timestampUpdated : 0L;
	}
	
	public int getFirmwareVersion(){
		return getConfiguration().isPresent() ? getConfiguration().get().firmwareVersion : 0;
	}
	
	public String getMap(){
		return "";
	}
	
	public String getFlashing(){
		// Code 0 gives "". Codes 1 to 4 name the flashing source, and other codes stay "Unknown".
		String output = "Unknown";
		if(getStatusGeneral().isPresent()){
			switch(getStatusGeneral().get().flashing){
				case 0:output = "";break;
				case 1:output = "Keyguard";break;
				case 2:output = "Computer";break;
				case 3:output = "Timetable";break;
				case 4:output = "Alarm";break;
			}
		}
		return Shared.getMessage(output);
	}

	public boolean getRealtimeJunction(){
		// The three realtime flags return false when the status or its realtime sub-object is
		// missing, so false cannot be told apart from no data.
		return getStatusRTZ32().isPresent() && getStatusRTZ32().get().realtime!=null ? getStatusRTZ32().get().realtime.junction : false;
	}
	
	public boolean getRealtimePhases(){
		return getStatusRTZ32().isPresent() && getStatusRTZ32().get().realtime!=null ? getStatusRTZ32().get().realtime.phases : false;
	}
	
	public boolean getRealtimeGroups(){
		return getStatusRTZ32().isPresent() && getStatusRTZ32().get().realtime!=null ? getStatusRTZ32().get().realtime.groups : false;
	}
	
	public boolean getMessageReceptionError(){
		// Returns false when realtime data or the trolley is missing.
		return getRTZ32Realtime().isPresent() && getRTZ32Realtime().get().trolley!=null ?  getRTZ32Realtime().get().trolley.messageReceptionError : false;
	}
	
	public RTZ32_Controller getController(){
		return controller;
	}
	
	/**
	 * 
	 * @return timestampUpdated
	 */
	public long getTimestampUpdated(){
		// Returns 0 when general status is missing; getTimestampUpdatedFormatted turns that 0 into
		// "".
		return getStatusGeneral().isPresent() ? getStatusGeneral().get().timestampUpdated : 0L;
	}
	
	/**
	 * 
	 * @return formatted timestampUpdated
	 */
	public String getTimestampUpdatedFormatted(){
		return getTimestampUpdated() == 0 ? "" : dateFormat.format(getTimestampUpdated());
	}
	
	/**
	 * 
	 * @param area
	 */
	public void setArea(Area area){
		this.area = area;
	}
	
	public String getPlanMode(){
		// Same codes as getPlanStatus; each case returns at once, and unmatched codes fall through
		// to "Unknown".
		if(getStatusGeneral().isPresent()){
			switch(getStatusGeneral().get().planMode){
				case 1:return Shared.getMessage("Forced");
				case 2:return Shared.getMessage("Online orders");
				case 3:return Shared.getMessage("Delayed orders");
				case 4:return Shared.getMessage("Timetable");
				case 5:return Shared.getMessage("Dynamic selection");
			}
		}
		return Shared.getMessage("Unknown");
	}
	
	// Getters
	private Optional<RTZ32_Status_Plan> getStatusPlan(){
		// Each helper follows the same pattern. It reads a nested field inside try, and any
		// exception, such as a null link along the path, leaves the result empty. Optional.of also
		// throws on a null leaf, and that exception is caught as well, so a present result always
		// holds a non-null value. Each call reads live data again.
		Optional<RTZ32_Status_Plan> output = Optional.empty();
		try{
			output = Optional.of(controller.getDeviceStatus().rtz32.plan);
		}catch(Exception e){}
		return output;
	}
	private Optional<RTZ32_Status_DateTime> getDatetime(){
		Optional<RTZ32_Status_DateTime> output = Optional.empty();
		try{
			output = Optional.of(controller.getDeviceStatus().rtz32.datetime);
		}catch(Exception e){}
		return output;
	}
	private Optional<RTZ32_Configuration> getConfiguration(){
		Optional<RTZ32_Configuration> output = Optional.empty();
		try{
			output = Optional.of(controller.getDeviceConfiguration().rtz32);
		}catch(Exception e){}
		return output;
	}
	private Optional<RTZ32_Status_Centralized> getRTZ32Centralized(){
		Optional<RTZ32_Status_Centralized> output = Optional.empty();
		try{
			output = Optional.of(controller.getDeviceStatus().rtz32.centralized);
		}catch(Exception e){}
		return output;
	}
	private Optional<RTZ32_Status> getStatusRTZ32(){
		Optional<RTZ32_Status> output = Optional.empty();
		try{
			output = Optional.of(controller.getDeviceStatus().rtz32);
		}catch(Exception e){}
		return output;
	}
	private Optional<RTZ32_Status_General> getStatusGeneral(){
		Optional<RTZ32_Status_General> output = Optional.empty();
		try{
			output = Optional.of(controller.getDeviceStatus().rtz32.general);
		}catch(Exception e){}
		return output;
	}
	private Optional<RTZ32_Realtime> getRTZ32Realtime(){
		Optional<RTZ32_Realtime> output = Optional.empty();
		try{
			output = Optional.of(controller.getDeviceRealtime().rtz32);
		}catch(Exception e){}
		return output;
	}
	private Optional<RTZ32_ControllerInformation> getInformation(){
		Optional<RTZ32_ControllerInformation> output = Optional.empty();
		try{
			output = Optional.of(controller.getDeviceInformation());
		}catch(Exception e){}
		return output;
	}
	
	/**
	 * Flat cell render
	 */
	protected static class MyStateCellRender extends FlatCellRender{

		/**
		 * Four icons share one square image and differ only in fill color: magenta for offline,
		 * orange for startup, green for colors and yellow for flashing. They are built once when
		 * the class loads and shared by every renderer.
		 */
		private static final ImageIcon iconOffline = new ImageIcon(FlatGUI.getImage22url(Color.black,Color.magenta,15,Resources.getResourceURL("data/art.client/icons/8x8/square.png")));
		private static final ImageIcon iconStartup = new ImageIcon(FlatGUI.getImage22url(Color.black,Color.orange,15,Resources.getResourceURL("data/art.client/icons/8x8/square.png")));
		private static final ImageIcon iconColors = new ImageIcon(FlatGUI.getImage22url(Color.black,new Color(0,255,0),15,Resources.getResourceURL("data/art.client/icons/8x8/square.png")));
		private static final ImageIcon iconFlashing = new ImageIcon(FlatGUI.getImage22url(Color.black,Color.yellow,15,Resources.getResourceURL("data/art.client/icons/8x8/square.png")));

		/**
		 * 
		 * @param table
		 */
		public MyStateCellRender(FlatTable table){
			// Copies the table's cell look into the inherited normal and selected labels and
			// centers their content.
			super(table);
			
			// Normal
			flatLabel.getLook().font = flatTable.getLook().cellFont;
			flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
			
			// Selected
			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
		}
		
		/**
		 * Expects an Integer value, which the cast unboxes. The same label instance is reused for
		 * every cell, so the icon is set again on each call. Whether the cell is selected decides
		 * which label style is used.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			// Evaluate value
			int integerValue = (int)value;
			
			// Output label
			FlatLabel outputLabel = null;
			if(isSelected){
				outputLabel = flatLabelSelected;
			}else{
				outputLabel = flatLabel;
			}
			outputLabel.setIcon(getStateIcon(integerValue));
			
			return outputLabel;
		}
		
		/**
		 * 
		 * @param integerValue
		 * @return icon for the controller state
		 */
		private ImageIcon getStateIcon(int integerValue){
			// Codes 1 to 3 match getState; any other value, including 0 from getRawState, gets the
			// offline icon.
			switch(integerValue){
				case 1:return iconStartup;
				case 2:return iconColors;
				case 3:return iconFlashing;
				default:return iconOffline;
			}
		}
	}
	
	/**
	 * Flat cell render
	 */
	protected static class MyAlarmCellRender extends FlatCellRender{

		// Cell render
		private FlatLabel	flatLabel = new FlatLabel();
		/**
		 * These labels hide the inherited fields of the same names, so the constructor and the
		 * renderer style and return these instances.
		 */
		private FlatLabel	flatLabelSelected = new FlatLabel();
		/**
		 * Holds five severity icons; index i holds the icon for severity i+1.
		 */
		private ImageIcon	alarmSeverityURL[];
		
		/**
		 * 
		 * @param flatTable
		 */
		public MyAlarmCellRender(FlatTable flatTable){
			super(flatTable);
			
			// Normal
			flatLabel.getLook().font = flatTable.getLook().cellFont;
			flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
			
			// Selected
			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
			
			// Alarm severities
			alarmSeverityURL = new ImageIcon[5];
			for(int i=0;i<alarmSeverityURL.length;i++){
				// Builds the names alarm_1.png to alarm_5.png by replacing the %n token with i+1.
				alarmSeverityURL[i] = Resources.getResourceIcon("data/art.client/icons/16x16/"+("alarm_%n.png").replace("%n",String.valueOf(i+1)));
			}
		}
		
		/**
		 * Expects an Integer severity, which the cast unboxes. Selection picks the label style, as
		 * in the state renderer.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			// Evaluate value
			int severity = (int)value;
			
			// Image
			ImageIcon iconUrl = null;
			if(severity<1){
                iconUrl = Resources.getResourceIcon("data/art.client/icons/24x24/"+"alarm52.png");
			}else{
			    iconUrl = alarmSeverityURL[Math.min(5, severity) - 1];
			}

			// Output label
			FlatLabel result = null;
			if(isSelected){
				result = flatLabelSelected;
			}else{
				result = flatLabel;
			}
			// The icon shown comes from ModelGUI for the raw severity value.
			result.setIcon(ModelGUI.getIconDeviceAlarms(severity));
			
			return result;
		}
	}
}
