package art.stubs;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerRealtime;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Configuration_Write;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_VariablePhase;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_TimeTable;
import art.library.model.devices.colors.controller.RTZ32.configuration.constants.RTZ32_Constants_Colors;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Counters;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Groups;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Groups;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Phase;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Phase;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Reading;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Writing;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Centralized;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_DateTime;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_General;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Plan;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Realtime;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Table;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;
import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The traffic-light controllers of the stand-in (RTZ32 and M): what their commands do to their
 * status, the realtime they show while it is switched on, the working copies of RTZ32 programs and
 * the validation of those programs against the controller's configuration.
 */
public class Colors {

	/** Programs an RTZ32 keeps in its EPROM (programs 1..18). */
	public static final int EPROM_PROGRAMS = 18;
	/** Largest cycle, offset or impulse second an EPROM byte holds. */
	public static final int EPROM_MAXIMUM_TIME = 255;
	/** Impulses of a group an EPROM program holds. */
	public static final int EPROM_MAXIMUM_IMPULSES = 8;
	/** Shortest green of a vehicle group that is only warned about. */
	public static final int MINIMUM_GREEN = 5;
	/** Seconds a table read or write of the stand-in lasts. */
	private static final int TRANSFER_SECONDS = 5;

	private final Store store;
	private final Map<String, Long> transferStart = new ConcurrentHashMap<>();

	public Colors(Store store) {
		this.store = store;
		// every programmed RTZ32 starts with a validated working copy of its program 1
		for (RTZ32_Controller controller : store.list(Dispatcher.DEVICES, RTZ32_Controller.class, c -> c.configuration != null)) {
			RTZ32_Information_Program program = new RTZ32_Information_Program();
			program.device = controller.getIdentifier();
			program.program = 1;
			program.creation = new Date(controller.getDeviceInformation().getCreationTimestamp());
			program.username = "admin";
			program.description = "Controller program 1";
			program.configuration = Serialization.clone(controller.configuration);
			program.validated = !validate(program, false).hasErrors();
			store.put(Dispatcher.PROGRAMS, program.device + "/" + program.program, program);
		}
	}

	// *********************************************************************************************
	// COMMANDS.
	// *********************************************************************************************

	public static boolean handles(DeviceCommands commands) {
		return commands instanceof RTZ32_ControllerCommands || commands instanceof M_ControllerCommands;
	}

	/**
	 * Applies the commands to the device content (the JSON of the device without its type wrapper).
	 *
	 * @throws IllegalArgumentException The controller refuses the command (the message says why).
	 */
	public void apply(ObjectNode content, DeviceCommands commands) throws Exception {
		ObjectNode wrapper = Serialization.objectMapper.createObjectNode();
		wrapper.set((commands instanceof RTZ32_ControllerCommands) ? "RTZ32_Controller" : "M_Controller", content);
		Device changed = Serialization.objectMapper.treeToValue(wrapper, Device.class);
		if (changed instanceof RTZ32_Controller && commands instanceof RTZ32_ControllerCommands) {
			apply((RTZ32_Controller) changed, (RTZ32_ControllerCommands) commands);
		} else if (changed instanceof M_Controller && commands instanceof M_ControllerCommands) {
			apply((M_Controller) changed, (M_ControllerCommands) commands);
		} else {
			throw new IllegalArgumentException("Commands not accepted by " + changed.getClass().getSimpleName());
		}
		ObjectNode result = (ObjectNode) ((ObjectNode) Serialization.objectMapper.valueToTree(changed)).elements().next();
		content.removeAll();
		content.setAll(result);
	}

	private void apply(RTZ32_Controller controller, RTZ32_ControllerCommands c) throws Exception {
		long now = System.currentTimeMillis();
		RTZ32_Status status = rtz32Status(controller);
		RTZ32_Status_General general = status.general;
		if (c.plan != null) {
			RTZ32_Configuration_Program program = (controller.configuration == null) ? null : controller.configuration.rtz32.getProgram(c.plan.number);
			if (program == null || program.cycle <= 0) {
				throw new IllegalArgumentException("Program " + c.plan.number + " is not programmed in the controller");
			}
			if (c.plan.offset < 0 || c.plan.offset >= program.cycle) {
				throw new IllegalArgumentException("Offset " + c.plan.offset + " outside the cycle of program " + c.plan.number + " (" + program.cycle + " s)");
			}
			status.plan.number = c.plan.number;
			status.plan.offset = c.plan.offset;
			status.plan.timestampUpdated = now;
			general.planMode = RTZ32_Status_General.PLAN_MODE_FORCED;
		}
		if (c.control != null) {
			general.control = (c.control == RTZ32_ControllerCommands.CONTROL_COMPUTER) ? RTZ32_Status_General.CONTROL_COMPUTER : RTZ32_Status_General.CONTROL_LOCAL;
		}
		if (c.computerMode != null) {
			general.synchronismType = c.computerMode.synchronism;
			general.synchronismMode = c.computerMode.actuated ? RTZ32_Status_General.SYNCHRONISM_MODE_ACTUATED
					: c.computerMode.semiactuated ? RTZ32_Status_General.SYNCHRONISM_MODE_SEMIACTUATED : RTZ32_Status_General.SYNCHRONISM_MODE_NONE;
		}
		if (c.centralized != null) {
			status.centralized.centralized = c.centralized.centralized;
			status.centralized.timestampUpdated = now;
		}
		if (c.realtimeJunction != null) status.realtime.junction = c.realtimeJunction;
		if (c.realtimePhases != null) status.realtime.phases = c.realtimePhases;
		if (c.realtimeGroups != null) status.realtime.groups = c.realtimeGroups;
		if (c.colorsMode != null) {
			switch (c.colorsMode) {
				case RTZ32_ControllerCommands.COLORS_MODE_COLORS: general.state = RTZ32_Status_General.STATE_COLORS; general.flashing = RTZ32_Status_General.FLASHING_NONE; break;
				case RTZ32_ControllerCommands.COLORS_MODE_FLASHING: general.state = RTZ32_Status_General.STATE_FLASHING; general.flashing = RTZ32_Status_General.FLASHING_COMPUTER; break;
				case RTZ32_ControllerCommands.COLORS_MODE_OFF: general.state = RTZ32_Status_General.STATE_UNKNOWN; general.flashing = RTZ32_Status_General.FLASHING_NONE; break;
				default: throw new IllegalArgumentException("Unknown colors mode " + c.colorsMode);
			}
		}
		if (Boolean.TRUE.equals(c.clearAlarms)) {
			clearAlarms(controller);
			status.cards.forEach(card -> card.alarm = 0);
		}
		if (c.communications != null) {
			controller.getDeviceStatus().status = c.communications ? DeviceStatus.STATUS_ONLINE : DeviceStatus.STATUS_OFFLINE;
		}
		if (c.reset != null) {
			// the controller restarts: startup sequence, then colors (see tick)
			general.state = RTZ32_Status_General.STATE_STARTUP;
			general.planMode = RTZ32_Status_General.PLAN_MODE_TIMETABLE;
			transferStart.put(controller.getIdentifier() + "/reset", now);
		}
		if (c.timestamp != null) {
			status.datetime.timestampUpdated = c.timestamp;
		}
		if (Boolean.TRUE.equals(c.configurationRead)) {
			realtime(controller).reading = new RTZ32_Realtime_Reading();
			transferStart.put(controller.getIdentifier() + "/read", now);
		}
		if (c.configurationWrite != null) {
			controller.configuration.rtz32 = preview(controller, c.configurationWrite);
			RTZ32_Realtime_Writing writing = new RTZ32_Realtime_Writing();
			realtime(controller).writing = writing;
			transferStart.put(controller.getIdentifier() + "/write", now);
		}
		general.timestampUpdated = now;
	}

	private void apply(M_Controller controller, M_ControllerCommands c) {
		if (controller.getDeviceStatus().lsubcontroller.isEmpty()) {
			controller.getDeviceStatus().lsubcontroller.add(new M_ControllerStatusSubcontroller());
		}
		M_SubcontrollerConfiguration configuration = (controller.getDeviceConfiguration() == null) ? null : controller.getDeviceConfiguration().getSubcontroller();
		if (c.localPlan != M_ControllerCommands.NONE && (configuration == null || configuration.lplan.stream().noneMatch(plan -> plan.number == c.localPlan))) {
			throw new IllegalArgumentException("Plan " + c.localPlan + " is not programmed in the controller");
		}
		for (M_ControllerStatusSubcontroller subcontroller : controller.getDeviceStatus().lsubcontroller) {
			if (c.colorsMode != M_ControllerCommands.NONE) subcontroller.colorsMode = c.colorsMode;
			if (c.operationMode != M_ControllerCommands.NONE) subcontroller.operationMode = c.operationMode;
			if (c.centralized != M_ControllerCommands.NONE) subcontroller.centralizedMode = c.centralized;
			if (c.coordinationMode != M_ControllerCommands.NONE) subcontroller.coordinationMode = c.coordinationMode;
			if (c.localPlan != M_ControllerCommands.NONE) {
				subcontroller.plan = c.localPlan;
				subcontroller.planSelection = M_ControllerStatusSubcontroller.PLAN_SELECTION_COMPUTER;
			}
			if (c.recordablePlan != null) {
				// plan 0 is the recordable plan sent by the computer
				subcontroller.recordablePlan = c.recordablePlan;
				subcontroller.plan = 0;
				subcontroller.planSelection = M_ControllerStatusSubcontroller.PLAN_SELECTION_COMPUTER;
			}
			if (c.userControlPlan != M_ControllerCommands.NONE) subcontroller.userControlPlan = c.userControlPlan;
			if (c.userControlManual != M_ControllerCommands.NONE) subcontroller.userControlManual = c.userControlManual;
			if (c.emergency != M_ControllerCommands.NONE) subcontroller.emergency = c.emergency;
		}
		if (c.realtime != M_ControllerCommands.NONE) {
			controller.getDeviceStatus().groupsRealtime = c.realtime;
		}
		if (c.clearAlarms != M_ControllerCommands.NONE) {
			clearAlarms(controller);
		}
	}

	private static RTZ32_Status rtz32Status(RTZ32_Controller controller) {
		RTZ32_Status status = controller.getDeviceStatus().rtz32;
		if (status == null) status = controller.getDeviceStatus().rtz32 = new RTZ32_Status();
		if (status.general == null) status.general = new RTZ32_Status_General();
		if (status.centralized == null) status.centralized = new RTZ32_Status_Centralized();
		if (status.realtime == null) status.realtime = new RTZ32_Status_Realtime();
		if (status.plan == null) status.plan = new RTZ32_Status_Plan();
		if (status.datetime == null) status.datetime = new RTZ32_Status_DateTime();
		return status;
	}

	private static RTZ32_Realtime realtime(RTZ32_Controller controller) {
		if (controller.realtime == null) controller.realtime = new RTZ32_ControllerRealtime();
		if (controller.realtime.rtz32 == null) controller.realtime.rtz32 = new RTZ32_Realtime();
		return controller.realtime.rtz32;
	}

	private static void clearAlarms(Device device) throws RuntimeException {
		try {
			ObjectNode node = Serialization.objectMapper.valueToTree(device.getDeviceAlarms());
			clear(node);
			Object alarms = Serialization.objectMapper.treeToValue(node, device.getDeviceAlarms().getClass());
			device.getClass().getField("alarms").set(device, alarms);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void clear(ObjectNode node) {
		node.fields().forEachRemaining(entry -> {
			if (entry.getValue().isObject()) clear((ObjectNode) entry.getValue());
			else if (entry.getKey().startsWith("Alarm") && entry.getValue().isNumber()) node.put(entry.getKey(), 0L);
			else if (entry.getKey().startsWith("Alarm") && entry.getValue().isBoolean()) node.put(entry.getKey(), false);
		});
	}

	// *********************************************************************************************
	// TABLE WRITING.
	// *********************************************************************************************

	/**
	 * The configuration the controller would have after writing the selected tables: the operating
	 * tables from the working copy of the tables (program 0) and each selected program from its
	 * working copy; what has no working copy is taken from the command (or kept).
	 */
	public RTZ32_Configuration preview(RTZ32_Controller controller, RTZ32_Commands_Configuration_Write write) {
		RTZ32_Configuration current = (controller.configuration == null) ? new RTZ32_Configuration() : controller.configuration.rtz32;
		RTZ32_Configuration result = Serialization.clone(current);
		if (write.operationTables) {
			RTZ32_Information_Program tables = workingCopy(controller.getIdentifier(), 0);
			RTZ32_Configuration source = (tables != null) ? tables.configuration.rtz32 : write.configuration;
			if (source != null) {
				RTZ32_Configuration_Program[] programs = result.programs;
				result.copyfrom(Serialization.clone(source));
				result.programs = programs;
			}
		}
		if (write.distributionTables && write.programs != null) {
			for (Integer number : write.programs) {
				RTZ32_Information_Program working = workingCopy(controller.getIdentifier(), number);
				RTZ32_Configuration source = (working != null) ? working.configuration.rtz32 : write.configuration;
				RTZ32_Configuration_Program program = (source == null) ? null : source.getProgram(number);
				if (program != null && number >= 1 && number <= result.programs.length) {
					result.programs[number - 1] = Serialization.clone(program);
				}
			}
		}
		return result;
	}

	private RTZ32_Information_Program workingCopy(String device, int program) {
		return (RTZ32_Information_Program) store.get(Dispatcher.PROGRAMS, device + "/" + program);
	}

	// *********************************************************************************************
	// TIME: STARTUP, TABLE TRANSFERS AND REALTIME.
	// *********************************************************************************************

	/**
	 * Brings every RTZ32 controller up to date: ends its startup after a reset, advances a table
	 * read or write, and computes its realtime (counters, group colours, the impulses of the last
	 * cycles) from its current program while realtime is on.
	 */
	public void tick() {
		long now = System.currentTimeMillis();
		for (RTZ32_Controller stored : store.list(Dispatcher.DEVICES, RTZ32_Controller.class, c -> c.configuration != null)) {
			String id = stored.getIdentifier();
			RTZ32_Status status = stored.getDeviceStatus().rtz32;
			boolean realtime = status != null && status.realtime != null && (status.realtime.junction || status.realtime.groups || status.realtime.phases);
			boolean busy = transferStart.keySet().stream().anyMatch(key -> key.startsWith(id + "/"));
			if (!(realtime || busy) || now - stored.lastTimestampUpdate < 1000) {
				continue;
			}
			RTZ32_Controller controller = Serialization.clone(stored);
			status = rtz32Status(controller);
			Long reset = transferStart.get(id + "/reset");
			if (reset != null) {
				int startup = (controller.configuration.rtz32.startup == null) ? 0 : controller.configuration.rtz32.startup.flashingTime + controller.configuration.rtz32.startup.allRedTime;
				if (now - reset >= startup * 1000L) {
					status.general.state = RTZ32_Status_General.STATE_COLORS;
					transferStart.remove(id + "/reset");
				}
			}
			Long read = transferStart.get(id + "/read");
			if (read != null) {
				int progress = (int) Math.min(100, (now - read) / (10L * TRANSFER_SECONDS));
				RTZ32_Realtime_Reading reading = realtime(controller).reading = new RTZ32_Realtime_Reading();
				reading.progress = progress;
				reading.table = table(progress);
				if (progress >= 100) {
					realtime(controller).reading = null;
					transferStart.remove(id + "/read");
					stamp(status, now, false);
				}
			}
			Long write = transferStart.get(id + "/write");
			if (write != null) {
				int progress = (int) Math.min(100, (now - write) / (10L * TRANSFER_SECONDS));
				RTZ32_Realtime_Writing writing = realtime(controller).writing = new RTZ32_Realtime_Writing();
				writing.progress = progress;
				writing.table = table(progress);
				if (progress >= 100) {
					realtime(controller).writing = null;
					transferStart.remove(id + "/write");
					stamp(status, now, true);
				}
			}
			if (realtime) {
				realtime(controller, status, now);
			}
			controller.lastTimestampUpdate = now;
			store.put(Dispatcher.DEVICES, controller);
		}
	}

	private static final int[] TABLES = {1, 2, 3, 4, 5, 6, 7, 11, 12, 13, 31, 32, 33, 34, 36, 50, 51, 52, 53};

	private static int table(int progress) {
		return TABLES[Math.min(TABLES.length - 1, progress * TABLES.length / 100)];
	}

	private static void stamp(RTZ32_Status status, long now, boolean written) {
		for (int number : TABLES) {
			RTZ32_Status_Table table = new RTZ32_Status_Table();
			table.number = number;
			table.timestamp = now;
			status.tables.put(number, table);
		}
		if (written) status.datetime.timestampDistribution = now;
	}

	private static void realtime(RTZ32_Controller controller, RTZ32_Status status, long now) {
		RTZ32_Configuration configuration = controller.configuration.rtz32;
		RTZ32_Configuration_Program program = configuration.getProgram(status.plan.number);
		if (program == null || program.cycle <= 0) {
			program = configuration.getProgram(1);
		}
		if (program == null || program.cycle <= 0) {
			return;
		}
		int cycle = program.cycle;
		long seconds = now / 1000 - status.plan.offset;
		int second = (int) Math.floorMod(seconds, (long) cycle);
		List<RTZ32_Distribution_Group> groups = new ArrayList<>();
		for (int g = 1; g <= configuration.groups.length; g++) {
			groups.add(new RTZ32_Distribution_Group(configuration, program.number, g));
		}
		RTZ32_Realtime realtime = realtime(controller);
		realtime.counters = new RTZ32_Realtime_Counters();
		realtime.counters.timestampUpdated = now;
		realtime.counters.cycle = cycle;
		realtime.counters.cycleReal = second;
		realtime.groups = new RTZ32_Realtime_Groups();
		realtime.groups.timestampUpdated = now;
		realtime.groups.colors = colors(groups, second, status.general.state);
		realtime.phase = new RTZ32_Realtime_Phase();
		realtime.phase.timestampUpdated = now;
		realtime.phase.phaseNumber = phase(program, second);
		// the previous cycle, complete, and the current one up to now
		realtime.cycles = null;
		for (int k = 0; k < 2; k++) {
			int end = (k == 0) ? cycle : second + 1;
			int[] previous = null;
			int previousPhase = -1;
			for (int s = 0; s < end; s++) {
				int[] colors = colors(groups, s, status.general.state);
				if (previous == null || !java.util.Arrays.equals(previous, colors)) {
					RTZ32_Realtime_Impulse_Groups impulse = new RTZ32_Realtime_Impulse_Groups();
					impulse.cycleReal = s;
					impulse.colors = colors;
					realtime.addImpulse(impulse);
					previous = colors;
				}
				int phase = phase(program, s);
				if (phase != previousPhase) {
					RTZ32_Realtime_Impulse_Phase impulse = new RTZ32_Realtime_Impulse_Phase();
					impulse.cycle = s;
					impulse.cycleReal = s;
					impulse.phase = phase;
					realtime.addImpulse(impulse);
					previousPhase = phase;
				}
			}
			if (k == 0) realtime.scycle(cycle);
		}
	}

	private static int[] colors(List<RTZ32_Distribution_Group> groups, int second, int state) {
		int[] colors = new int[32];
		for (int g = 0; g < groups.size() && g < colors.length; g++) {
			colors[g] = RTZ32_Constants_Colors.COLOR_OFF;
			for (RTZ32_Distribution_Group_Segment segment : groups.get(g).segments) {
				if (second >= segment.startTime && second < segment.endTime) colors[g] = segment.color;
			}
			if (state == RTZ32_Status_General.STATE_FLASHING && !groups.get(g).segments.isEmpty()) colors[g] = RTZ32_Constants_Colors.COLOR_AI;
			if (state == RTZ32_Status_General.STATE_UNKNOWN) colors[g] = RTZ32_Constants_Colors.COLOR_OFF;
		}
		return colors;
	}

	/** Phase of the program at that second: the variable phase it falls in, or 1 outside them. */
	private static int phase(RTZ32_Configuration_Program program, int second) {
		for (int i = 0; i < program.variablePhases.length; i++) {
			RTZ32_Configuration_Program_VariablePhase phase = program.variablePhases[i];
			if (phase != null && !phase.isEmpty() && second >= phase.startTime && second < phase.endTime) return i + 2;
		}
		return 1;
	}

	// *********************************************************************************************
	// PROGRAM VALIDATION.
	// *********************************************************************************************

	/**
	 * Validates a working copy. Program 0 is the copy of the operating tables: the timetables, fixed
	 * program and special days must name programmed programs and valid times. Any other number is a
	 * program: its cycle and offset, and for each configured group its impulses against the cycle,
	 * the yellow of each green end fitting before the next impulse, an even number of impulses for
	 * the green/red groups, and the variable phases inside the cycle. The EPROM validation adds what
	 * the controller's memory holds: programs 1..18, times up to 255 s and up to 8 impulses a group,
	 * and no impulses for groups beyond the configured number of groups.
	 */
	public static RTZ32_Validation_Result validate(RTZ32_Information_Program information, boolean eprom) {
		RTZ32_Validation_Result result = new RTZ32_Validation_Result();
		if (information == null) {
			result.errors.add("No program");
			return result;
		}
		if (information.device == null) result.errors.add("Program without controller");
		if (information.configuration == null || information.configuration.rtz32 == null) {
			result.errors.add("Program without configuration");
			return result;
		}
		RTZ32_Configuration configuration = information.configuration.rtz32;
		if (information.program == 0) {
			validateTables(configuration, result);
			return result;
		}
		if (information.program < 0 || eprom && information.program > EPROM_PROGRAMS) {
			result.errors.add("Program " + information.program + ": the controller holds programs 1 to " + EPROM_PROGRAMS);
			return result;
		}
		RTZ32_Configuration_Program program = configuration.getProgram(information.program);
		if (program == null) {
			result.errors.add("Program " + information.program + " not found in the configuration");
			return result;
		}
		validateProgram(configuration, program, eprom, result);
		return result;
	}

	private static void validateProgram(RTZ32_Configuration configuration, RTZ32_Configuration_Program program, boolean eprom, RTZ32_Validation_Result result) {
		String name = "Program " + program.number;
		int cycle = program.cycle;
		if (cycle <= 0) {
			result.errors.add(name + ": the cycle must be greater than 0");
			return;
		}
		if (eprom && cycle > EPROM_MAXIMUM_TIME) result.errors.add(name + ": cycle " + cycle + " s longer than " + EPROM_MAXIMUM_TIME + " s");
		if (program.offset < 0 || program.offset >= cycle) result.errors.add(name + ": offset " + program.offset + " s outside the cycle (" + cycle + " s)");
		int used = 0;
		for (int g = 1; g <= configuration.groups.length; g++) {
			RTZ32_Configuration_Group group = configuration.getGroup(g);
			RTZ32_Configuration_Program_Group distribution = program.getGroup(g);
			List<Integer> impulses = new ArrayList<>();
			if (distribution != null && distribution.impulses != null) {
				for (Integer impulse : distribution.impulses) if (impulse != null) impulses.add(impulse);
			}
			String groupName = name + ", group " + g;
			if (group == null || group.type == RTZ32_Configuration_Group.TYPE_NONE) {
				if (!impulses.isEmpty()) result.warnings.add(groupName + ": not configured, its impulses are ignored");
				continue;
			}
			used++;
			if (eprom && g > configuration.numberGroups) result.errors.add(groupName + ": beyond the " + configuration.numberGroups + " groups of the controller");
			if (impulses.isEmpty()) {
				result.warnings.add(groupName + ": no impulses, it stays red the whole cycle");
				continue;
			}
			if (eprom && impulses.size() > EPROM_MAXIMUM_IMPULSES) result.errors.add(groupName + ": " + impulses.size() + " impulses, the EPROM holds " + EPROM_MAXIMUM_IMPULSES);
			Set<Integer> seen = new HashSet<>();
			for (int impulse : impulses) {
				if (impulse < 0 || impulse >= cycle) result.errors.add(groupName + ": impulse at " + impulse + " s outside the cycle (" + cycle + " s)");
				if (!seen.add(impulse)) result.errors.add(groupName + ": two impulses at " + impulse + " s");
			}
			boolean greenRed = group.type == RTZ32_Configuration_Group.TYPE_VEHICLES || group.type == RTZ32_Configuration_Group.TYPE_TROLLEY;
			if (!greenRed) continue;
			if (impulses.size() % 2 != 0) {
				result.errors.add(groupName + ": " + impulses.size() + " impulses, green and red need an even number");
				continue;
			}
			List<Integer> sorted = new ArrayList<>(impulses);
			java.util.Collections.sort(sorted);
			int yellow = (group.transitions != null && group.transitions.length > 0 && group.transitions[0] != null) ? group.transitions[0].yellowTimeSimple : 0;
			for (int k = 0; k < sorted.size(); k += 2) {
				int green = sorted.get(k);
				int red = sorted.get(k + 1);
				int next = (k + 2 < sorted.size()) ? sorted.get(k + 2) : sorted.get(0) + cycle;
				if (red - green < MINIMUM_GREEN) result.warnings.add(groupName + ": green of " + (red - green) + " s from " + green + " s, shorter than " + MINIMUM_GREEN + " s");
				if (red + yellow > next) result.errors.add(groupName + ": the yellow of " + yellow + " s from " + red + " s overlaps the next green at " + (next % cycle) + " s");
			}
		}
		if (used == 0) result.errors.add(name + ": no configured groups");
		for (RTZ32_Configuration_Program_VariablePhase phase : program.variablePhases) {
			if (phase != null && !phase.isEmpty() && (phase.startTime < 0 || phase.endTime > cycle || phase.startTime >= phase.endTime)) {
				result.errors.add(name + ": variable phase " + phase.startTime + "-" + phase.endTime + " s outside the cycle (" + cycle + " s)");
			}
		}
	}

	private static void validateTables(RTZ32_Configuration configuration, RTZ32_Validation_Result result) {
		if (configuration.numberGroups <= 0 || configuration.numberGroups > configuration.groups.length) {
			result.errors.add("Number of groups " + configuration.numberGroups + " outside 1 to " + configuration.groups.length);
		}
		if (configuration.timetables != null) {
			for (RTZ32_Configuration_TimeTable timetable : configuration.timetables) {
				if (timetable == null || timetable.program == 0) continue;
				String name = "Timetable " + timetable.number;
				if (timetable.hour < 0 || timetable.hour > 23 || timetable.minute < 0 || timetable.minute > 59) {
					result.errors.add(name + ": invalid time " + timetable.hour + ":" + timetable.minute);
				}
				if (!programmed(configuration, timetable.program)) result.errors.add(name + ": program " + timetable.program + " is not programmed");
			}
		}
		if (configuration.fixedProgram != null && configuration.fixedProgram.program != 0 && !programmed(configuration, configuration.fixedProgram.program)) {
			result.errors.add("Fixed program: program " + configuration.fixedProgram.program + " is not programmed");
		}
		if (configuration.specialDays != null) {
			for (int i = 0; i < configuration.specialDays.length; i++) {
				var day = configuration.specialDays[i];
				if (day == null || day.day == 0 && day.month == 0) continue;
				if (day.month < 1 || day.month > 12 || day.day < 1 || day.day > 31) result.errors.add("Special day " + (i + 1) + ": invalid date " + day.day + "/" + day.month);
			}
		}
		for (RTZ32_Configuration_Program program : configuration.programs) {
			if (program != null && program.cycle > 0) {
				RTZ32_Validation_Result programResult = new RTZ32_Validation_Result();
				validateProgram(configuration, program, false, programResult);
				result.errors.addAll(programResult.errors);
				result.warnings.addAll(programResult.warnings);
			}
		}
	}

	private static boolean programmed(RTZ32_Configuration configuration, int number) {
		RTZ32_Configuration_Program program = configuration.getProgram(number);
		return program != null && program.cycle > 0;
	}
}
