/*
 * Holds the controller's general state for JSON output. Each int field takes a code from one of
 * the byte code sets declared here and starts at that set's unknown or none code.
 */
package art.library.model.devices.colors.controller.RTZ32.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Timestamp updated", "State", "Emergency", "Computer", "Synchronism state", "Synchronism type", "Synchronism mode", "Flashing", "Plan mode"})
public class RTZ32_Status_General {
	
	public static final byte STATE_UNKNOWN 								= 0;
	public static final byte STATE_STARTUP 								= 1;
	public static final byte STATE_COLORS 								= 2;
	public static final byte STATE_FLASHING								= 3;
	
	// Control is the only set whose unknown code is -1, so 0 here means local rather than unknown.
	public static final byte CONTROL_UNKNOWN							= -1;
	public static final byte CONTROL_LOCAL								= 0;
	public static final byte CONTROL_COMPUTER							= 1;
	
	public static final byte SYNCHRONISM_STATE_UNKNOWN					= 0;
	public static final byte SYNCHRONISM_STATE_SYNCHRONIZED_YES		= 1;
	public static final byte SYNCHRONISM_STATE_SYNCHRONIZED_NO			= 2;
	
	public static final byte SYNCHRONISM_TYPE_NONE						= 0;
	public static final byte SYNCHRONISM_TYPE_1							= 1;
	public static final byte SYNCHRONISM_TYPE_2							= 2;
	public static final byte SYNCHRONISM_TYPE_3							= 3;
	
	public static final byte SYNCHRONISM_MODE_NONE						= 0;
	public static final byte SYNCHRONISM_MODE_SEMIACTUATED				= 1;
	public static final byte SYNCHRONISM_MODE_ACTUATED					= 2;
	public static final byte SYNCHRONISM_MODE_SLAVE						= 3;
	public static final byte SYNCHRONISM_MODE_MASTER					= 4;
	public static final byte SYNCHRONISM_MODE_MICROREGULATION			= 5;
	
	public static final byte FLASHING_NONE								= 0;
	public static final byte FLASHING_KEYGUARD							= 1;
	public static final byte FLASHING_COMPUTER							= 2;
	public static final byte FLASHING_TIMETABLE							= 3;
	public static final byte FLASHING_ALARM								= 4;
	
	public static final byte PLAN_MODE_UNKNOWN							= 0;
	public static final byte PLAN_MODE_FORCED							= 1;
	public static final byte PLAN_MODE_ONLINE_ORDERS					= 2;
	public static final byte PLAN_MODE_DELAYED_ORDERS					= 3;
	public static final byte PLAN_MODE_TIMETABLE						= 4;
	public static final byte PLAN_MODE_DYNAMIC_SELECTION				= 5;
	
	// Time of the last update, 0 until one is recorded.
	@JsonProperty("Timestamp updated")
	public long timestampUpdated = 0;
	
	// Stored as int although the codes are bytes, so any value outside the declared codes is kept
	// as given.
	@JsonProperty("State")
	public int state = STATE_UNKNOWN;
	
	@JsonProperty("Emergency")
	public boolean emergency = false;
	
	// Starts at -1 (CONTROL_UNKNOWN), so a fresh object does not read as local control.
	@JsonProperty("Control")
	public int control = CONTROL_UNKNOWN;
	
	@JsonProperty("Synchronism state")
	public int synchronismState = SYNCHRONISM_STATE_UNKNOWN;
	
	@JsonProperty("Synchronism type")
	public int synchronismType = SYNCHRONISM_TYPE_NONE;
	
	@JsonProperty("Synchronism mode")
	public int synchronismMode = SYNCHRONISM_MODE_NONE;
	
	@JsonProperty("Flashing")
	public int flashing = FLASHING_NONE;
	
	@JsonProperty("Plan mode")
	public int planMode = PLAN_MODE_UNKNOWN;
	
}
