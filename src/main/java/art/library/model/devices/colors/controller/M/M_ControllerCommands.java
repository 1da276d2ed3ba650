package art.library.model.devices.colors.controller.M;

import art.library.model.Model;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.colors.controller.M.commands.M_ControllerCommandsSpecialDemand;
import art.library.model.devices.colors.controller.M.commands.M_ControllerCommands_SPTP;
import art.library.model.devices.colors.controller.M.configuration.M_Plan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Órdenes a un controlador M. Las órdenes enteras valen -1 cuando no se ordenan.
 */
@JsonRootName("M_Controller commands")
@JsonPropertyOrder({
	"Colors mode", "Operation mode", "Centralized", "Coordination mode", "Local plan", "Recordable plan",
	"User control plan", "User control color", "User control operation", "User control manual",
	"Clear alarms", "Emergency", "Realtime", "Special demand selection", "Special demand cancel", "SPTP"
})
public class M_ControllerCommands extends DeviceCommands {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int NONE = -1;

	public final static int COLORS_MODE_OFF = 0;
	public final static int COLORS_MODE_FLASHING = 1;
	public final static int COLORS_MODE_COLORS = 2;

	public final static int OPERATION_MODE_FIXED = 0;
	public final static int OPERATION_MODE_SEMIACTUATED = 1;
	public final static int OPERATION_MODE_ACTUATED = 2;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Colors mode")
	public int colorsMode = NONE;

	@JsonProperty("Operation mode")
	public int operationMode = NONE;

	/**
	 * Modo centralizado (1 = sí, 0 = no).
	 */
	@JsonProperty("Centralized")
	public int centralized = NONE;

	@JsonProperty("Coordination mode")
	public int coordinationMode = NONE;

	/**
	 * Plan local a forzar.
	 */
	@JsonProperty("Local plan")
	public int localPlan = NONE;

	/**
	 * Plan grabable (personalizado) a forzar.
	 */
	@JsonProperty("Recordable plan")
	public M_Plan recordablePlan = null;

	@JsonProperty("User control plan")
	public int userControlPlan = NONE;

	@JsonProperty("User control color")
	public int userControlColor = NONE;

	@JsonProperty("User control operation")
	public int userControlOperation = NONE;

	@JsonProperty("User control manual")
	public int userControlManual = NONE;

	@JsonProperty("Clear alarms")
	public int clearAlarms = NONE;

	@JsonProperty("Emergency")
	public int emergency = NONE;

	@JsonProperty("Realtime")
	public int realtime = NONE;

	@JsonProperty("Special demand selection")
	public M_ControllerCommandsSpecialDemand specialDemandSelection = null;

	@JsonProperty("Special demand cancel")
	public M_ControllerCommandsSpecialDemand specialDemandCancel = null;

	@JsonProperty("SPTP")
	public M_ControllerCommands_SPTP sptp = null;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return true si no contiene ninguna orden.
	 */
	@Override
	@JsonIgnore
	public boolean isEmpty() {
		return colorsMode == NONE && operationMode == NONE && centralized == NONE && coordinationMode == NONE
				&& localPlan == NONE && recordablePlan == null && userControlPlan == NONE && userControlColor == NONE
				&& userControlOperation == NONE && userControlManual == NONE && clearAlarms == NONE
				&& emergency == NONE && realtime == NONE && specialDemandSelection == null
				&& specialDemandCancel == null && sptp == null;
	}

	@Override
	@JsonIgnore
	public String getActionName() {
		return getActionName(null);
	}

	@Override
	@JsonIgnore
	public String getActionName(String language) {
		if (colorsMode == COLORS_MODE_COLORS) return Model.getMessage(language, "Colors");
		if (colorsMode == COLORS_MODE_FLASHING) return Model.getMessage(language, "Flashing");
		if (colorsMode == COLORS_MODE_OFF) return Model.getMessage(language, "Off");
		if (operationMode == OPERATION_MODE_FIXED) return Model.getMessage(language, "Fixed");
		if (operationMode == OPERATION_MODE_SEMIACTUATED) return Model.getMessage(language, "Semiactuated");
		if (operationMode == OPERATION_MODE_ACTUATED) return Model.getMessage(language, "Actuated");
		if (centralized != NONE) return Model.getMessage(language, "Centralized mode");
		if (coordinationMode != NONE) return Model.getMessage(language, "Coordination mode");
		if (localPlan > 0) return Model.getMessage(language, "Plan") + " " + localPlan;
		if (recordablePlan != null) return Model.getMessage(language, "Custom plan");
		if (clearAlarms == 1) return Model.getMessage(language, "Clear alarms");
		if (emergency == 1) return Model.getMessage(language, "Emergency (on)");
		if (emergency == 0) return Model.getMessage(language, "Emergency (off)");
		if (realtime == 1) return Model.getMessage(language, "Realtime (on)");
		if (realtime == 0) return Model.getMessage(language, "Realtime (off)");
		if (specialDemandSelection != null) return Model.getMessage(language, "Special demand selection");
		if (specialDemandCancel != null) return Model.getMessage(language, "Special demand cancel");
		if (sptp != null) return Model.getMessage(language, "SPTP");
		if (userControlPlan == 0 || userControlManual == 0 || userControlColor == 0 || userControlOperation == 0)
			return Model.getMessage(language, "Release");
		return "?";
	}

	@Override
	@JsonIgnore
	public List<String> getActions() {
		return getActions(null);
	}

	@Override
	@JsonIgnore
	public List<String> getActions(String language) {
		List<String> result = new ArrayList<String>();
		for (String action : Arrays.asList(
				"Colors", "Flashing", "Off", "Fixed", "Semiactuated", "Actuated", "Centralized mode",
				"Coordination mode", "Plan", "Custom plan", "Clear alarms", "Emergency (on)", "Emergency (off)",
				"Realtime (on)", "Realtime (off)", "Special demand selection", "Special demand cancel", "SPTP",
				"Release")) {
			result.add(Model.getMessage(language, action));
		}
		return result;
	}

	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		List<String> result = new ArrayList<String>();
		if (colorsMode == COLORS_MODE_COLORS) result.add(Model.getMessage(language, "Colors"));
		if (colorsMode == COLORS_MODE_FLASHING) result.add(Model.getMessage(language, "Flashing"));
		if (colorsMode == COLORS_MODE_OFF) result.add(Model.getMessage(language, "Off"));
		if (operationMode == OPERATION_MODE_FIXED) result.add(Model.getMessage(language, "Fixed"));
		if (operationMode == OPERATION_MODE_SEMIACTUATED) result.add(Model.getMessage(language, "Semiactuated"));
		if (operationMode == OPERATION_MODE_ACTUATED) result.add(Model.getMessage(language, "Actuated"));
		if (centralized == 1) result.add(Model.getMessage(language, "Centralized mode") + ": " + Model.getMessage(language, "Yes"));
		if (centralized == 0) result.add(Model.getMessage(language, "Centralized mode") + ": " + Model.getMessage(language, "No"));
		if (coordinationMode != NONE) result.add(Model.getMessage(language, "Coordination mode") + " " + coordinationMode);
		if (localPlan > 0) result.add(Model.getMessage(language, "Plan") + " " + localPlan);
		if (recordablePlan != null) result.add(Model.getMessage(language, "Custom plan") + ", " + Model.getMessage(language, "Structure") + " " + recordablePlan.structure + ", " + Model.getMessage(language, "Offset") + " " + recordablePlan.offset);
		if (clearAlarms == 1) result.add(Model.getMessage(language, "Clear alarms"));
		if (emergency == 1) result.add(Model.getMessage(language, "Emergency (on)"));
		if (emergency == 0) result.add(Model.getMessage(language, "Emergency (off)"));
		if (realtime == 1) result.add(Model.getMessage(language, "Realtime (on)"));
		if (realtime == 0) result.add(Model.getMessage(language, "Realtime (off)"));
		if (specialDemandSelection != null) result.add(Model.getMessage(language, "Special demand selection") + " " + specialDemandSelection.number + " (" + specialDemandSelection.time + " s)");
		if (specialDemandCancel != null) result.add(Model.getMessage(language, "Special demand cancel") + " " + specialDemandCancel.number);
		if (sptp != null) result.add(Model.getMessage(language, "SPTP"));
		if (userControlPlan == 0 || userControlManual == 0 || userControlColor == 0 || userControlOperation == 0)
			result.add(Model.getMessage(language, "Release"));
		return result;
	}
}
