package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({
	"Duration",
	"Impulses phases",
	"Impulses groups",
	"Impulses saturations",
	"Impulses trolley demands 1",
	"Impulses trolley demands 2",
	"Impulses trolley demands 3",
	"Impulses trolley demands 4",
	"Impulses trolley detectors 1",
	"Impulses trolley detectors 2",
	"Impulses trolley detectors 3",
	"Impulses trolley detectors 4"
})
public class RTZ32_Realtime_Cycle_Distribution {

	/**
	 * Duración real del ciclo (0 mientras el ciclo está en curso).
	 */
	@JsonProperty("Duration")
	public int duration = 0;

	@JsonProperty("Impulses phases")
	public List<RTZ32_Realtime_Impulse_Phase> impulsesPhases = new ArrayList<>();

	@JsonProperty("Impulses groups")
	public List<RTZ32_Realtime_Impulse_Groups> impulsesGroups = new ArrayList<>();

	@JsonProperty("Impulses saturations")
	public List<RTZ32_Realtime_Impulse_Saturation> impulsesSaturations = new ArrayList<>();

	@JsonProperty("Impulses trolley demands 1")
	public List<RTZ32_Realtime_Impulse_Trolley_Demand> impulsesTrolleyDemands1 = new ArrayList<>();

	@JsonProperty("Impulses trolley demands 2")
	public List<RTZ32_Realtime_Impulse_Trolley_Demand> impulsesTrolleyDemands2 = new ArrayList<>();

	@JsonProperty("Impulses trolley demands 3")
	public List<RTZ32_Realtime_Impulse_Trolley_Demand> impulsesTrolleyDemands3 = new ArrayList<>();

	@JsonProperty("Impulses trolley demands 4")
	public List<RTZ32_Realtime_Impulse_Trolley_Demand> impulsesTrolleyDemands4 = new ArrayList<>();

	@JsonProperty("Impulses trolley detectors 1")
	public List<RTZ32_Realtime_Impulse_Trolley_Detector> impulsesTrolleyDetectors1 = new ArrayList<>();

	@JsonProperty("Impulses trolley detectors 2")
	public List<RTZ32_Realtime_Impulse_Trolley_Detector> impulsesTrolleyDetectors2 = new ArrayList<>();

	@JsonProperty("Impulses trolley detectors 3")
	public List<RTZ32_Realtime_Impulse_Trolley_Detector> impulsesTrolleyDetectors3 = new ArrayList<>();

	@JsonProperty("Impulses trolley detectors 4")
	public List<RTZ32_Realtime_Impulse_Trolley_Detector> impulsesTrolleyDetectors4 = new ArrayList<>();

	public RTZ32_Realtime_Cycle_Distribution() {
	}

	/**
	 * Cierra el ciclo con su duración real.
	 */
	@JsonIgnore
	public void scycle(int duration) {
		this.duration = duration;
	}
}
