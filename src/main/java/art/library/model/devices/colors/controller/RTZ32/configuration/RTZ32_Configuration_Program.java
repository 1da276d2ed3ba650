package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Programa (plan) del controlador RTZ32: ciclo, desfase, reparto de los grupos y datos de actuado y
 * de tranvía.
 */
@JsonPropertyOrder({
	"Number",
	"Cycle",
	"Offset",
	"Structure",
	"Type groups table",
	"Subtable approaching times TW",
	"Subtable tolerance times TW",
	"Subtable group transitions",
	"Groups",
	"Variable phases",
	"Vehicle demands",
	"Pedestrian demands",
	"Spare times",
	"Increments",
	"Trolley"
})
public class RTZ32_Configuration_Program {

	public static final int NUMBER_VARIABLE_PHASES = 8;

	@JsonProperty("Number")
	public int number = 0;

	/**
	 * Duración del ciclo (segundos).
	 */
	@JsonProperty("Cycle")
	public int cycle = 0;

	/**
	 * Desfase (segundos).
	 */
	@JsonProperty("Offset")
	public int offset = 0;

	@JsonProperty("Structure")
	public int structure = 0;

	@JsonProperty("Type groups table")
	public int typeGroupsTable = 0;

	@JsonProperty("Subtable approaching times TW")
	public int subtableApproachingTimesTW = 0;

	@JsonProperty("Subtable tolerance times TW")
	public int subtableToleranceTimesTW = 0;

	@JsonProperty("Subtable group transitions")
	public int subtableGroupTransitions = 0;

	/**
	 * Reparto de cada grupo del controlador.
	 */
	@JsonProperty("Groups")
	public RTZ32_Configuration_Program_Group[] groups = new RTZ32_Configuration_Program_Group[32];

	@JsonProperty("Variable phases")
	public RTZ32_Configuration_Program_VariablePhase[] variablePhases = newVariablePhases();

	@JsonProperty("Vehicle demands")
	public RTZ32_Configuration_Program_Demands vehicleDemands = new RTZ32_Configuration_Program_Demands();

	@JsonProperty("Pedestrian demands")
	public RTZ32_Configuration_Program_Demands pedestianDemands = new RTZ32_Configuration_Program_Demands();

	@JsonProperty("Spare times")
	public RTZ32_Configuration_Program_SpareTimes spareTimes = new RTZ32_Configuration_Program_SpareTimes();

	@JsonProperty("Increments")
	public RTZ32_Configuration_Program_Increments increments = new RTZ32_Configuration_Program_Increments();

	@JsonProperty("Trolley")
	public RTZ32_Configuration_Program_Trolley trolley = new RTZ32_Configuration_Program_Trolley();

	public RTZ32_Configuration_Program() {
	}

	private static RTZ32_Configuration_Program_VariablePhase[] newVariablePhases() {
		RTZ32_Configuration_Program_VariablePhase[] result = new RTZ32_Configuration_Program_VariablePhase[NUMBER_VARIABLE_PHASES];
		for (int i = 0; i < result.length; i++) {
			result[i] = new RTZ32_Configuration_Program_VariablePhase();
		}
		return result;
	}

	/**
	 * @return Reparto del grupo de ese número (1..32), o null.
	 */
	@JsonIgnore
	public RTZ32_Configuration_Program_Group getGroup(int number) {
		try {
			return groups[number - 1];
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Borra los impulsos de todos los grupos.
	 */
	@JsonIgnore
	public void clearImpulses() {
		for (RTZ32_Configuration_Program_Group group : groups) {
			if (group != null) {
				group.clear();
			}
		}
	}

	/**
	 * Borra las fases variables.
	 */
	@JsonIgnore
	public void clearVariables() {
		for (RTZ32_Configuration_Program_VariablePhase variablePhase : variablePhases) {
			if (variablePhase != null) {
				variablePhase.clear();
			}
		}
	}

	/**
	 * Borra el elemento indicado si es una fase variable de este programa.
	 */
	@JsonIgnore
	public void clear(Object selected) {
		for (RTZ32_Configuration_Program_VariablePhase variablePhase : variablePhases) {
			if (variablePhase == selected) {
				variablePhase.clear();
			}
		}
	}

	/**
	 * @return La primera fase variable libre, o null si están todas en uso.
	 */
	@JsonIgnore
	public RTZ32_Configuration_Program_VariablePhase getVariablePhaseEmpty() {
		for (RTZ32_Configuration_Program_VariablePhase variablePhase : variablePhases) {
			if (variablePhase != null && variablePhase.isEmpty()) {
				return variablePhase;
			}
		}
		return null;
	}

	/**
	 * Alarga (o acorta) el ciclo en el segundo time1 para que lo que empezaba en time1 empiece en
	 * time2: desplaza impulsos, fases variables y tiempos de tranvía posteriores y ajusta el ciclo.
	 */
	@JsonIgnore
	public void redistributeTimes(int time1, int time2) {
		int delta = time2 - time1;
		if (delta == 0) {
			return;
		}
		for (RTZ32_Configuration_Program_Group group : groups) {
			if (group == null || group.impulses == null) {
				continue;
			}
			List<Integer> impulses = new ArrayList<Integer>();
			for (Integer impulse : group.impulses) {
				if (impulse == null) {
					continue;
				}
				int value = impulse;
				if (value >= time1) {
					value += delta;
				} else if (delta < 0 && value > time2) {
					value = time2;
				}
				impulses.add(value);
			}
			group.impulses = impulses;
		}
		for (RTZ32_Configuration_Program_VariablePhase variablePhase : variablePhases) {
			if (variablePhase == null || variablePhase.isEmpty()) {
				continue;
			}
			if (variablePhase.startTime >= time1) {
				variablePhase.startTime += delta;
			}
			if (variablePhase.endTime >= time1) {
				variablePhase.endTime += delta;
			}
		}
		if (trolley != null) {
			trolley.shift(time1, time2);
		}
		cycle += delta;
	}
}
