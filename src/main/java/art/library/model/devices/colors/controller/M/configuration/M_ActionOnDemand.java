package art.library.model.devices.colors.controller.M.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Acción de un subcontrolador M ante una demanda. Según el tipo de acción se usan unos campos u
 * otros (prefijo phaseassignment_, extension_, directgroup_, alarm_, group_, buspriority_,
 * planselection_).
 */
@JsonPropertyOrder({
	"Number", "Demand", "Action type", "Cancellation mask 1",
	"Phase assignment phase", "Phase assignment cancel at beginning",
	"Extension phase", "Extension cancel at beginning",
	"Direct group group", "Direct group phase", "Direct group cancel at beginning", "Direct group execution during phase",
	"Direct group state red", "Direct group state yellow", "Direct group state green", "Direct group state intermitence",
	"Alarm number", "Alarm cancellation",
	"Group direct group", "Group cancel at beginning", "Group execution during state", "Group traffic group number",
	"Group traffic group state", "Group direct group state red", "Group direct group state yellow",
	"Group direct group state green", "Group direct group state intermitence",
	"Bus priority phase", "Bus priority plan", "Bus priority minimum time",
	"Plan selection plan", "Plan selection cancel at beginning"
})
public class M_ActionOnDemand {

	public static final int TYPE_PHASE_ASSIGNMENT = 0;
	public static final int TYPE_PHASE_EXTENSION = 1;
	public static final int TYPE_DIRECT_GROUP = 2;
	public static final int TYPE_ALARM = 3;
	public static final int TYPE_DIRECT_GROUP_TRAFFIC_GROUP = 4;
	public static final int TYPE_BUS_PRIORITY = 10;
	public static final int TYPE_PLAN_SELECTION = 21;

	@JsonProperty("Number")
	public int number = 0;

	@JsonProperty("Demand")
	public int demand = 0;

	@JsonProperty("Action type")
	public int actionType = TYPE_PHASE_ASSIGNMENT;

	/**
	 * Detectores que cancelan la acción (un bit por detector).
	 */
	@JsonProperty("Cancellation mask 1")
	public long cancellationMask1 = 0;

	@JsonProperty("Phase assignment phase")
	public int phaseassignment_phase = 0;

	@JsonProperty("Phase assignment cancel at beginning")
	public boolean phaseassignment_cancelAtBeginning = false;

	@JsonProperty("Extension phase")
	public int extension_phase = 0;

	@JsonProperty("Extension cancel at beginning")
	public boolean extension_cancelAtBeginning = false;

	@JsonProperty("Direct group group")
	public int directgroup_group = 0;

	@JsonProperty("Direct group phase")
	public int directgroup_phase = 0;

	@JsonProperty("Direct group cancel at beginning")
	public boolean directgroup_cancelAtBeginning = false;

	@JsonProperty("Direct group execution during phase")
	public boolean directgroup_executionDuringPhase = false;

	@JsonProperty("Direct group state red")
	public int directgroup_stateRed = 0;

	@JsonProperty("Direct group state yellow")
	public int directgroup_stateYellow = 0;

	@JsonProperty("Direct group state green")
	public int directgroup_stateGreen = 0;

	@JsonProperty("Direct group state intermitence")
	public int directgroup_stateIntermitence = 0;

	@JsonProperty("Alarm number")
	public int alarm_number = 0;

	@JsonProperty("Alarm cancellation")
	public boolean alarm_cancellation = false;

	@JsonProperty("Group direct group")
	public int group_directGroup = 0;

	@JsonProperty("Group cancel at beginning")
	public boolean group_cancelAtBeginning = false;

	@JsonProperty("Group execution during state")
	public boolean group_executionDuringState = false;

	@JsonProperty("Group traffic group number")
	public int group_trafficGroupNumber = 0;

	@JsonProperty("Group traffic group state")
	public int group_trafficGroupState = 0;

	@JsonProperty("Group direct group state red")
	public int group_directgroup_stateRed = 0;

	@JsonProperty("Group direct group state yellow")
	public int group_directgroup_stateYellow = 0;

	@JsonProperty("Group direct group state green")
	public int group_directgroup_stateGreen = 0;

	@JsonProperty("Group direct group state intermitence")
	public int group_directgroup_stateIntermitence = 0;

	@JsonProperty("Bus priority phase")
	public int buspriority_phase = 0;

	@JsonProperty("Bus priority plan")
	public int buspriority_plan = 0;

	@JsonProperty("Bus priority minimum time")
	public int buspriority_minimumTime = 0;

	@JsonProperty("Plan selection plan")
	public int planselection_plan = 0;

	@JsonProperty("Plan selection cancel at beginning")
	public boolean planselection_cancelAtBeginning = false;

	public M_ActionOnDemand() {
	}
}
