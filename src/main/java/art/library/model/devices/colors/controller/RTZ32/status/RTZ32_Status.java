/*
 * Aggregates a controller's status for JSON output and offers setters that record alarm changes on
 * groups, cards and trolley groups, each looked up by number. Each setter scans its list and
 * stores the given timestamp when the alarm is raised, or 0 when it clears, so a nonzero field is
 * the moment the alarm was set. Some setters stop at the first match, while others update every
 * entry with that number. A number with no match changes nothing.
 */
package art.library.model.devices.colors.controller.RTZ32.status;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@JsonPropertyOrder({"Centralized", "General", "Realtime", "Datetime", "Plan", "Tables", "Groups", "Cards", "Groups trolley"})
public class RTZ32_Status {

	@JsonProperty("Centralized")
	public RTZ32_Status_Centralized centralized = null;
	
	@JsonProperty("General")
	public RTZ32_Status_General general = null;
	
	@JsonProperty("Realtime")
	public RTZ32_Status_Realtime realtime = null;
	
	@JsonProperty ("Datetime")
	public RTZ32_Status_DateTime datetime = null;
	
	@JsonProperty ("Plan")
	public RTZ32_Status_Plan plan = null;
	
	@JsonProperty("Tables")
	public HashMap<Integer, RTZ32_Status_Table> tables = new HashMap<Integer, RTZ32_Status_Table>();
	
	@JsonProperty("Groups")
	public List<RTZ32_Status_Group> groups = new ArrayList<RTZ32_Status_Group>();
	
	@JsonProperty("Cards")
	public List<RTZ32_Status_Card> cards = new ArrayList<RTZ32_Status_Card>();
	
	@JsonProperty("Groups trolley")
	public List<RTZ32_Status_GroupTrolley> trolleys = new ArrayList<RTZ32_Status_GroupTrolley>();

	public RTZ32_Status() {
	}

	// Answers true when the centralized part is missing, because the null access throws and the
	// catch returns true.
	@JsonIgnore
	public boolean isCentralized() {
		try { return centralized.centralized; }
		catch (Exception e) { return true; }
	}

	// Stops at the first group with the number. For example, value=true with timestamp=1000 sets
	// the field to 1000, and value=false sets it back to 0 whatever it held.
	@JsonIgnore
	public void setIncompatibilityGreen(int groupNumber, boolean value, long timestamp) {
		for (RTZ32_Status_Group g : groups) {
			if (g.number == groupNumber) {
				g.alarm_incompatibility_green = value ? timestamp : 0;
				break;
			}
		}
	}

	@JsonIgnore
	public void setIncompatibilityNoRed(int groupNumber, boolean value, long timestamp) {
		for (RTZ32_Status_Group g : groups) {
			if (g.number == groupNumber) {
				g.alarm_incompatibility_no_red = value ? timestamp : 0;
				break;
			}
		}
	}

	// Writes all three lamp alarms at once, so a false flag clears that colour even if an earlier
	// call set it. There is no break, so every group with the number is updated.
	@JsonIgnore
	public void setDamageGroup(int groupNumber, boolean green, boolean yellow, boolean red, long timestamp) {
		for (RTZ32_Status_Group g : groups) {
			if (g.number == groupNumber) {
				g.alarm_damaged_green = green ? timestamp : 0;
				g.alarm_damaged_yellow = yellow ? timestamp : 0;
				g.alarm_damaged_red = red ? timestamp : 0;
			}
		}
	}

	// Works on cards rather than groups and stops at the first match.
	@JsonIgnore
	public void setInout(int cardNumber, boolean value, long timestamp) {
		for (RTZ32_Status_Card c : cards) {
			if (c.number == cardNumber) {
				c.alarm = value ? timestamp : 0;
				break;
			}
		}
	}

	// There is no break here or in the blown setters, so every group sharing the number gets the
	// value.
	@JsonIgnore
	public void setFlashingRedLamp(int groupNumber, boolean value, long timestamp) {
		for (RTZ32_Status_Group g : groups) {
			if (g.number == groupNumber) {
				g.alarm_flashing_red = value ? timestamp : 0;
			}
		}
	}

	@JsonIgnore
	public void setBlownGreen(int groupNumber, boolean value, long timestamp) {
		for (RTZ32_Status_Group g : groups) {
			if (g.number == groupNumber) {
				g.alarm_blown_green = value ? timestamp : 0;
			}
		}
	}

	@JsonIgnore
	public void setBlownYellow(int groupNumber, boolean value, long timestamp) {
		for (RTZ32_Status_Group g : groups) {
			if (g.number == groupNumber) {
				g.alarm_blown_yellow = value ? timestamp : 0;
			}
		}
	}

	@JsonIgnore
	public void setBlownRed(int groupNumber, boolean value, long timestamp) {
		for (RTZ32_Status_Group g : groups) {
			if (g.number == groupNumber) {
				g.alarm_blown_red = value ? timestamp : 0;
			}
		}
	}

	// As in setDamageGroup, all three flags are written together. The opposite variant below
	// writes the separate _opposite fields of the same trolley group.
	@JsonIgnore
	public void setBlownTrolley(int groupNumber, boolean vertical, boolean triangle, boolean horizontal, long timestamp) {
		for (RTZ32_Status_GroupTrolley g : trolleys) {
			if (g.number == groupNumber) {
				g.alarm_blown_vertical = vertical ? timestamp : 0;
				g.alarm_blown_triangle = triangle ? timestamp : 0;
				g.alarm_blown_horizontal = horizontal ? timestamp : 0;
			}
		}
	}

	@JsonIgnore
	public void setBlownTrolleyOpposite(int groupNumber, boolean vertical, boolean triangle, boolean horizontal, long timestamp) {
		for (RTZ32_Status_GroupTrolley g : trolleys) {
			if (g.number == groupNumber) {
				g.alarm_blown_vertical_opposite = vertical ? timestamp : 0;
				g.alarm_blown_triangle_opposite = triangle ? timestamp : 0;
				g.alarm_blown_horizontal_opposite = horizontal ? timestamp : 0;
			}
		}
	}
	
}
