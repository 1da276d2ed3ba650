/*
 * Holds a controller's live data for JSON output and keeps a rolling history of cycle
 * distributions into which impulses are filed. Every addImpulse overload creates the history on
 * first use with one open distribution and appends to the last entry, which is the cycle in
 * progress. scycle closes that entry with a duration, opens a new one and trims the history to ten
 * entries. clearCycles restarts the history with a single empty entry.
 */
package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"Counters", "Groups", "Detectors", "Phase", "Configuration reading", "Configuration writing", "Cycles distribution", "Trolley", "Clock"})
public class RTZ32_Realtime {
	
	// Codes for the recording field. The value -1 means no recording source is set, which is also
	// the field's default.
	public static final byte RECORDING_NONE = -1;
	public static final byte RECORDING_CCT = 0;
	public static final byte RECORDING_CC485 = 1;
	public static final byte RECORDING_GUI = 2;

	@JsonProperty("Counters")
	public RTZ32_Realtime_Counters counters = null;
	
	@JsonProperty("Groups")
	public RTZ32_Realtime_Groups groups = null;
	
	@JsonProperty("Detectors")
	public RTZ32_Realtime_Detectors detectors = null;
	
	@JsonProperty("Phase")
	public RTZ32_Realtime_Phase phase = null;
	
	@JsonProperty("Configuration reading")
	public RTZ32_Realtime_Reading reading = null;
	
	@JsonProperty("Configuration writing")
	public RTZ32_Realtime_Writing writing = null;
	
	// Has no JsonProperty annotation, so Jackson names it from the field itself.
	public int recording = RECORDING_NONE;
	
	@JsonProperty("Cycles")
	public List<RTZ32_Realtime_Cycle_Distribution> cycles = null;
	
	@JsonProperty("Trolley")
	public RTZ32_Realtime_Trolley trolley = null;
	
	@JsonProperty("Clock")
	public RTZ32_Realtime_Clock clock = null;
	
	// Created eagerly and left out of JSON, unlike the other parts, which stay null until
	// assigned.
	@JsonIgnore
	public RTZ32_Realtime_Trolley_Demands trolleyDemands = new RTZ32_Realtime_Trolley_Demands();

	public RTZ32_Realtime() {
	}

	@JsonIgnore
	public void addImpulse(RTZ32_Realtime_Impulse_Phase impulse) {
		if (cycles == null) {
			cycles = new ArrayList<RTZ32_Realtime_Cycle_Distribution>();
			cycles.add(new RTZ32_Realtime_Cycle_Distribution());
		}
		cycles.get(cycles.size() - 1).impulsesPhases.add(impulse);
	}
	
	@JsonIgnore
	public void addImpulse(RTZ32_Realtime_Impulse_Groups impulse) {
		if (cycles == null) {
			cycles = new ArrayList<RTZ32_Realtime_Cycle_Distribution>();
			cycles.add(new RTZ32_Realtime_Cycle_Distribution());
		}
		cycles.get(cycles.size() - 1).impulsesGroups.add(impulse);
	}
	
	@JsonIgnore
	public void addImpulse(RTZ32_Realtime_Impulse_Saturation impulse) {
		if (cycles == null) {
			cycles = new ArrayList<RTZ32_Realtime_Cycle_Distribution>();
			cycles.add(new RTZ32_Realtime_Cycle_Distribution());
		}
		cycles.get(cycles.size() - 1).impulsesSaturations.add(impulse);
	}
	
	@JsonIgnore
	public void addImpulse(int trolleyNymber, RTZ32_Realtime_Impulse_Trolley_Demand impulse) {
		if (cycles == null) {
			cycles = new ArrayList<RTZ32_Realtime_Cycle_Distribution>();
			cycles.add(new RTZ32_Realtime_Cycle_Distribution());
		}
		// Only trolley numbers 1 to 4 are filed. Any other number drops the impulse silently,
		// though the history may already have been created above.
		switch (trolleyNymber) {
			case 1: {
				cycles.get(cycles.size() - 1).impulsesTrolleyDemands1.add(impulse);
				break;
			}
			case 2: {
				cycles.get(cycles.size() - 1).impulsesTrolleyDemands2.add(impulse);
				break;
			}
			case 3: {
				cycles.get(cycles.size() - 1).impulsesTrolleyDemands3.add(impulse);
				break;
			}
			case 4: {
				cycles.get(cycles.size() - 1).impulsesTrolleyDemands4.add(impulse);
				break;
			}
		}
	}
	
	@JsonIgnore
	public void addImpulse(int trolleyNymber, RTZ32_Realtime_Impulse_Trolley_Detector impulse) {
		if (cycles == null) {
			cycles = new ArrayList<RTZ32_Realtime_Cycle_Distribution>();
			cycles.add(new RTZ32_Realtime_Cycle_Distribution());
		}
		switch (trolleyNymber) {
			case 1: {
				cycles.get(cycles.size() - 1).impulsesTrolleyDetectors1.add(impulse);
				break;
			}
			case 2: {
				cycles.get(cycles.size() - 1).impulsesTrolleyDetectors2.add(impulse);
				break;
			}
			case 3: {
				cycles.get(cycles.size() - 1).impulsesTrolleyDetectors3.add(impulse);
				break;
			}
			case 4: {
				cycles.get(cycles.size() - 1).impulsesTrolleyDetectors4.add(impulse);
				break;
			}
		}
	}

	// Needs cycles to exist: if no impulse was ever added, cycles is null and this call throws.
	@JsonIgnore
	public void clearCycles() {
		cycles.clear();
		cycles.add(new RTZ32_Realtime_Cycle_Distribution());
	}
	
	// Hands the duration to the open entry, then opens a fresh one. With ten entries, an eleventh
	// is added and index 0 removed, leaving nine closed cycles and one open.
	@JsonIgnore
	public void scycle(int duration) {
		// Any exception is swallowed, so calling this before any impulse, while cycles is null,
		// does nothing.
		try {
			cycles.get(cycles.size() - 1).scycle(duration);
			cycles.add(new RTZ32_Realtime_Cycle_Distribution());
			if (cycles.size() > 10) {
				cycles.remove(0);
			}
		} catch (Exception ex) {
		}
	}
	
}
