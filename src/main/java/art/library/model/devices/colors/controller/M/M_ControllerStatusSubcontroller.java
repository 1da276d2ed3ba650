package art.library.model.devices.colors.controller.M;

import art.library.model.devices.colors.controller.M.configuration.M_Plan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Estado de un subcontrolador (cruce) de un controlador M.
 */
@JsonPropertyOrder({
	"Colors mode", "Operation mode", "Coordination mode", "Plan selection", "Centralized mode",
	"Emergency", "User control plan", "User control manual", "Plan", "Recordable plan"
})
public class M_ControllerStatusSubcontroller {

	public static final int COLORS_MODE_OFF = 0;
	public static final int COLORS_MODE_FLASHING = 1;
	public static final int COLORS_MODE_COLORS = 2;

	public static final int OPERATION_MODE_FIXED = 0;
	public static final int OPERATION_MODE_SEMIACTUATED = 1;
	public static final int OPERATION_MODE_ACTUATED = 2;

	public static final int COORDINATION_MODE_EXTERNAL_SIGNAL = 0;
	public static final int COORDINATION_MODE_INTERNAL_CLOCK = 1;
	public static final int COORDINATION_MODE_COMPUTER = 2;

	public static final int PLAN_SELECTION_TIMETABLE = 0;
	public static final int PLAN_SELECTION_COMPUTER = 1;
	public static final int PLAN_SELECTION_EXTERNAL = 2;

	@JsonProperty("Colors mode")
	public int colorsMode = -1;

	@JsonProperty("Operation mode")
	public int operationMode = -1;

	@JsonProperty("Coordination mode")
	public int coordinationMode = -1;

	@JsonProperty("Plan selection")
	public int planSelection = -1;

	/**
	 * Modo centralizado (1 = sí).
	 */
	@JsonProperty("Centralized mode")
	public int centralizedMode = 0;

	/**
	 * Emergencia (1 = sí).
	 */
	@JsonProperty("Emergency")
	public int emergency = 0;

	/**
	 * Plan forzado por el usuario (1 = sí).
	 */
	@JsonProperty("User control plan")
	public int userControlPlan = 0;

	/**
	 * Control manual del usuario (1 = sí).
	 */
	@JsonProperty("User control manual")
	public int userControlManual = 0;

	/**
	 * Plan en curso (0 = plan grabable, enviado por el usuario).
	 */
	@JsonProperty("Plan")
	public int plan = -1;

	@JsonProperty("Recordable plan")
	public M_Plan recordablePlan = null;

	public M_ControllerStatusSubcontroller() {
	}

	@JsonIgnore
	public String getMessageColorsMode() {
		switch (colorsMode) {
			case COLORS_MODE_OFF: return "Off";
			case COLORS_MODE_FLASHING: return "Flashing yellow";
			case COLORS_MODE_COLORS: return "Colors";
			default: return "Unknown";
		}
	}

	@JsonIgnore
	public String getMessageOperationMode() {
		switch (operationMode) {
			case OPERATION_MODE_FIXED: return "Fixed";
			case OPERATION_MODE_SEMIACTUATED: return "Semiactuated";
			case OPERATION_MODE_ACTUATED: return "Actuated";
			default: return "Unknown";
		}
	}

	@JsonIgnore
	public String getMessageCoordinationMode() {
		switch (coordinationMode) {
			case COORDINATION_MODE_EXTERNAL_SIGNAL: return "External signal";
			case COORDINATION_MODE_INTERNAL_CLOCK: return "Internal clock";
			case COORDINATION_MODE_COMPUTER: return "Computer";
			default: return "Unknown";
		}
	}

	@JsonIgnore
	public String getMessagePlanSelection() {
		switch (planSelection) {
			case PLAN_SELECTION_TIMETABLE: return "Timetable";
			case PLAN_SELECTION_COMPUTER: return "Computer";
			case PLAN_SELECTION_EXTERNAL: return "External";
			default: return "Unknown";
		}
	}
}
