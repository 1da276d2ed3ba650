package art.library.model.devices.colors.controller.RTZ32.types;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group_Type;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Cancellation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Master;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Slave;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Retractable;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Saturation;
import art.library.model.devices.colors.controller.RTZ32.configuration.constants.RTZ32_Constants_Colors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reparto de un grupo en un programa.
 * <br><br>
 * Cada impulso pasa el grupo al siguiente color de la secuencia de su tipo (verde, rojo para los
 * grupos de vehículos y tranvía; la secuencia configurada para los tipos 2 y 3). El paso de verde a
 * rojo lleva una transición implícita de ámbar con el tiempo de la primera transición del grupo,
 * cuyo final es un cambio "oculto" (sin impulso). Los grupos de tranvía (tipo 20) tienen además tres
 * barras con los escamoteables, los puntos de cancelación y correlación, y las saturaciones.
 */
public class RTZ32_Distribution_Group {

	private static final int BAR_RETRACTABLE = 20;
	private static final int BAR_POINT = 47;
	private static final int BAR_SATURATION = 63;

	private RTZ32_Configuration configuration = null;

	private int programNumber = 0;

	/**
	 * Número del grupo (1..32).
	 */
	public int groupNumber = 0;

	/**
	 * Segundos de ciclo de los impulsos del grupo.
	 */
	public List<Integer> impulses = new ArrayList<Integer>();

	/**
	 * Impulsos con sus transiciones.
	 */
	public List<RTZ32_Distribution_Group_ImpulseExtended> impulsesExtended = new ArrayList<RTZ32_Distribution_Group_ImpulseExtended>();

	/**
	 * Listas de impulsos adicionales (una por fila del diagrama de impulsos; vacía si el grupo solo
	 * tiene la de {@link #impulses}).
	 */
	public List<List<Integer>> listImpulses = new ArrayList<List<Integer>>();

	public List<List<RTZ32_Distribution_Group_ImpulseExtended>> listImpulsesExtended = new ArrayList<List<RTZ32_Distribution_Group_ImpulseExtended>>();

	/**
	 * Tramos de color del grupo.
	 */
	public List<RTZ32_Distribution_Group_Segment> segments = new ArrayList<RTZ32_Distribution_Group_Segment>();

	/**
	 * Barras del grupo de tranvía (tramos de color, escamoteables, cancelaciones y correlaciones,
	 * saturaciones).
	 */
	public List<ArrayList<RTZ32_Distribution_Group_Segment>> listBars = new ArrayList<ArrayList<RTZ32_Distribution_Group_Segment>>();

	/**
	 * Cambios de color implícitos (finales de transición).
	 */
	public List<RTZ32_Distribution_Group_Hidden> hiddens = new ArrayList<RTZ32_Distribution_Group_Hidden>();

	public RTZ32_Distribution_Group(RTZ32_Configuration configuration, int programNumber, int groupNumber) {
		this.configuration = configuration;
		this.programNumber = programNumber;
		this.groupNumber = groupNumber;
		RTZ32_Configuration_Program_Group programGroup = getProgramGroup();
		if (programGroup != null && programGroup.impulses != null) {
			impulses.addAll(programGroup.impulses);
		}
		reevaluate();
	}

	/**
	 * @return Número de impulsos del grupo (el mayor de sus filas).
	 */
	public int getNumberImpulses() {
		int result = impulses.size();
		for (List<Integer> list : listImpulses) {
			result = Math.max(result, list.size());
		}
		return result;
	}

	/**
	 * Vuelve a calcular los impulsos extendidos, los tramos de color y los cambios ocultos a partir
	 * de los impulsos.
	 */
	public void reevaluate() {
		impulsesExtended = new ArrayList<RTZ32_Distribution_Group_ImpulseExtended>();
		segments = new ArrayList<RTZ32_Distribution_Group_Segment>();
		hiddens = new ArrayList<RTZ32_Distribution_Group_Hidden>();
		listBars = new ArrayList<ArrayList<RTZ32_Distribution_Group_Segment>>();

		RTZ32_Configuration_Program program = getProgram();
		RTZ32_Configuration_Group group = getGroup();
		if (program == null || group == null || group.type == RTZ32_Configuration_Group.TYPE_NONE) {
			return;
		}

		int cycle = Math.max(1, program.cycle);
		int[] sequence = getSequence(group);
		int transition = getTransitionTime(group);

		List<Integer> ordered = new ArrayList<Integer>();
		for (Integer impulse : impulses) {
			if (impulse != null) {
				ordered.add(impulse);
			}
		}
		Collections.sort(ordered);

		for (int k = 0; k < ordered.size(); k++) {
			int time = ordered.get(k);
			int color = sequence[k % sequence.length];
			int previous = sequence[(k + sequence.length - 1) % sequence.length];

			RTZ32_Distribution_Group_ImpulseExtended extended = new RTZ32_Distribution_Group_ImpulseExtended();
			extended.number = impulses.indexOf(time);
			extended.time = time;
			extended.background = getRGB(color);
			if (hasTransition(previous, color) && transition > 0) {
				extended.transition1 = transition;
				hiddens.add(new RTZ32_Distribution_Group_Hidden(Math.min(cycle, time + transition), String.valueOf(k + 1), RTZ32_Constants_Colors.getColorName(color)));
			}
			impulsesExtended.add(extended);
		}

		if (ordered.isEmpty()) {
			segments.add(new RTZ32_Distribution_Group_Segment(0, cycle, sequence[sequence.length - 1]));
		} else {
			int lastColor = sequence[(ordered.size() - 1) % sequence.length];
			if (ordered.get(0) > 0) {
				segments.add(new RTZ32_Distribution_Group_Segment(0, Math.min(cycle, ordered.get(0)), lastColor));
			}
			for (int k = 0; k < ordered.size(); k++) {
				int start = Math.min(cycle, ordered.get(k));
				int end = (k + 1 < ordered.size()) ? Math.min(cycle, ordered.get(k + 1)) : cycle;
				RTZ32_Distribution_Group_ImpulseExtended extended = impulsesExtended.get(k);
				int color = sequence[k % sequence.length];
				if (extended.transition1 != null) {
					int middle = Math.min(end, start + extended.transition1);
					segments.add(new RTZ32_Distribution_Group_Segment(start, middle, RTZ32_Constants_Colors.COLOR_A));
					start = middle;
				}
				if (end > start) {
					segments.add(new RTZ32_Distribution_Group_Segment(start, end, color));
				}
			}
		}

		if (group.type == RTZ32_Configuration_Group.TYPE_TROLLEY) {
			listBars.add(new ArrayList<RTZ32_Distribution_Group_Segment>(segments));
			listBars.add(getTrolleyRetractables(program.trolley));
			listBars.add(getTrolleyPoints(program.trolley, cycle));
			listBars.add(getTrolleySaturations(program.trolley));
		}
	}

	// *********************************************************************************************
	// MÉTODOS PRIVADOS.
	// *********************************************************************************************

	private RTZ32_Configuration_Program getProgram() {
		return (configuration == null) ? null : configuration.getProgram(programNumber);
	}

	private RTZ32_Configuration_Group getGroup() {
		return (configuration == null) ? null : configuration.getGroup(groupNumber);
	}

	private RTZ32_Configuration_Program_Group getProgramGroup() {
		RTZ32_Configuration_Program program = getProgram();
		return (program == null) ? null : program.getGroup(groupNumber);
	}

	private int[] getSequence(RTZ32_Configuration_Group group) {
		RTZ32_Configuration_Group_Type[] types = null;
		if (group.type == RTZ32_Configuration_Group.TYPE_2) {
			types = configuration.groupsType2;
		} else if (group.type == RTZ32_Configuration_Group.TYPE_3) {
			types = configuration.groupsType3;
		}
		if (types != null) {
			RTZ32_Configuration_Program program = getProgram();
			int index = (program == null) ? 0 : program.typeGroupsTable;
			if (index >= 0 && index < types.length && types[index] != null && types[index].colors != null && types[index].colors.length > 0) {
				return types[index].colors;
			}
		}
		return new int[] { RTZ32_Constants_Colors.COLOR_V, RTZ32_Constants_Colors.COLOR_R };
	}

	private int getTransitionTime(RTZ32_Configuration_Group group) {
		try {
			return group.transitions[0].yellowTimeSimple;
		} catch (Exception e) {
			return 0;
		}
	}

	private static boolean hasTransition(int previous, int color) {
		return previous == RTZ32_Constants_Colors.COLOR_V && color == RTZ32_Constants_Colors.COLOR_R;
	}

	private static Integer getRGB(int color) {
		switch (color) {
			case RTZ32_Constants_Colors.COLOR_V: return 0x00FF00;
			case RTZ32_Constants_Colors.COLOR_A: return 0xFFFF00;
			case RTZ32_Constants_Colors.COLOR_R: return 0xFF0000;
			case RTZ32_Constants_Colors.COLOR_OFF: return 0xC0C0C0;
			default: return null;
		}
	}

	private static ArrayList<RTZ32_Distribution_Group_Segment> getTrolleyRetractables(RTZ32_Configuration_Program_Trolley trolley) {
		ArrayList<RTZ32_Distribution_Group_Segment> result = new ArrayList<RTZ32_Distribution_Group_Segment>();
		if (trolley == null) return result;
		for (RTZ32_Configuration_Program_Trolley_Retractable item : trolley.retractables) {
			if (item != null && !item.isEmpty() && item.visible) {
				result.add(new RTZ32_Distribution_Group_Segment(item.startTime, item.endTime, BAR_RETRACTABLE));
			}
		}
		return result;
	}

	private static ArrayList<RTZ32_Distribution_Group_Segment> getTrolleyPoints(RTZ32_Configuration_Program_Trolley trolley, int cycle) {
		ArrayList<RTZ32_Distribution_Group_Segment> result = new ArrayList<RTZ32_Distribution_Group_Segment>();
		if (trolley == null) return result;
		for (RTZ32_Configuration_Program_Trolley_Cancellation item : trolley.cancellations) {
			if (item != null && !item.isEmpty()) {
				result.add(new RTZ32_Distribution_Group_Segment(item.time, Math.min(cycle, item.time + 1), BAR_POINT));
			}
		}
		for (RTZ32_Configuration_Program_Trolley_Correlation_Master item : trolley.correlationsMaster) {
			if (item != null && !item.isEmpty()) {
				result.add(new RTZ32_Distribution_Group_Segment(item.time, Math.min(cycle, item.time + 1), BAR_POINT));
			}
		}
		for (RTZ32_Configuration_Program_Trolley_Correlation_Slave item : trolley.correlationsSlave) {
			if (item != null && !item.isEmpty()) {
				result.add(new RTZ32_Distribution_Group_Segment(item.time, Math.min(cycle, item.time + 1), BAR_POINT));
			}
		}
		return result;
	}

	private static ArrayList<RTZ32_Distribution_Group_Segment> getTrolleySaturations(RTZ32_Configuration_Program_Trolley trolley) {
		ArrayList<RTZ32_Distribution_Group_Segment> result = new ArrayList<RTZ32_Distribution_Group_Segment>();
		if (trolley == null) return result;
		for (RTZ32_Configuration_Program_Trolley_Saturation item : trolley.saturations) {
			if (item != null && !item.isEmpty()) {
				result.add(new RTZ32_Distribution_Group_Segment(item.startTime, item.endTime, BAR_SATURATION));
			}
		}
		return result;
	}
}
