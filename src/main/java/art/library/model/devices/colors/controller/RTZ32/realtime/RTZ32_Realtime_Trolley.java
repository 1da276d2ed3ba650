package art.library.model.devices.colors.controller.RTZ32.realtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Algorithm", "Saturation", "TMAX", "Demands inhibition", "Message reception error"})
public class RTZ32_Realtime_Trolley {

	public static final int DEMANDS_INHIBITION_NONE = 0;
	public static final int DEMANDS_INHIBITION_DPS_EMERGENCY_CANCELATION = 1;
	public static final int DEMANDS_INHIBITION_EMERGENCY_CANCELATION = 2;
	public static final int DEMANDS_INHIBITION_NOT_ALLOWED = 3;

	@JsonProperty("Algorithm")
	public boolean algorithm = false;

	@JsonProperty("Saturation")
	public boolean saturation = false;

	@JsonProperty("TMAX")
	public boolean tmax = false;

	@JsonProperty("Demands inhibition")
	public int demandsInhibition = DEMANDS_INHIBITION_NONE;

	@JsonProperty("Message reception error")
	public boolean messageReceptionError = false;

	public RTZ32_Realtime_Trolley() {
	}
}
