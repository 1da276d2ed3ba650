/*
 * Holds a controller's full configuration as a Jackson-mapped object: scalar settings,
 * fixed-length arrays of groups, programs, inputs, outputs, transitions, timetables and special
 * days, and single sub-objects such as startup and operation mode. Array slots and sub-objects
 * start as null and are filled by deserialization or by copyfrom. Lookups either index an array
 * from 1 or scan it for a matching number or type field, and most catch exceptions to return null,
 * a partial list or -1 instead of throwing. Every method except copyfrom is marked ignored so
 * Jackson leaves it out of the JSON.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({
    "Controller number",
    "Number groups",
    "Firmware version",
    "Groups",
    "Groups type 2",
    "Groups type 3",
    "Programs",
    "Inputs",
    "Outputs",
    "Startup",
    "Operation mode",
    "Emergency transitions",
    "Structure transitions",
    "Spares times actuated",
    "Timetables",
    "Special days",
    "Week days",
    "Fixed program",
    "Microregulation",
    "Trolleys"
})
public class RTZ32_Configuration {

    @JsonProperty("Controller number")
    public int controllerNumber = 0;

    @JsonProperty("Number groups")
    public int numberGroups = 0;

    @JsonProperty("Firmware version")
    public int firmwareVersion = 0;

    // Array sizes fix the capacity: 32 groups, 16 entries in each group type table, 18 programs,
    // 50 inputs and 16 outputs; slots stay null until filled.
    @JsonProperty("Groups")
    public RTZ32_Configuration_Group[] groups = new RTZ32_Configuration_Group[32];

    @JsonProperty("Groups type 2")
    public RTZ32_Configuration_Group_Type[] groupsType2 = new RTZ32_Configuration_Group_Type[16];

    @JsonProperty("Groups type 3")
    public RTZ32_Configuration_Group_Type[] groupsType3 = new RTZ32_Configuration_Group_Type[16];

    @JsonProperty("Programs")
    public RTZ32_Configuration_Program[] programs = new RTZ32_Configuration_Program[18];

    @JsonProperty("Inputs")
    public RTZ32_Configuration_Input[] inputs = new RTZ32_Configuration_Input[50];

    @JsonProperty("Outputs")
    public RTZ32_Configuration_Output[] outputs = new RTZ32_Configuration_Output[16];

    @JsonProperty("Startup")
    public RTZ32_Configuration_Startup startup = null;

    @JsonProperty("Operation mode")
    public RTZ32_Configuration_OperationMode operationMode = null;

    // Emergency transitions are indexed by phase from 1, so the 8 slots cover phases 1 to 8.
    @JsonProperty("Emergency transitions")
    public RTZ32_Configuration_Emergency_Transition[] emergencyTransitions = new RTZ32_Configuration_Emergency_Transition[8];

    @JsonProperty("Structures transitions")
    public RTZ32_Configuration_Structure_Transition[] structuresTransitions = new RTZ32_Configuration_Structure_Transition[6];

    @JsonProperty("Spares times actuated")
    public int sparesTimesActuated = 0;

    @JsonProperty("Timetables")
    public RTZ32_Configuration_TimeTable[] timetables = new RTZ32_Configuration_TimeTable[80];

    @JsonProperty("Special days")
    public RTZ32_Configuration_SpecialDay[] specialDays = new RTZ32_Configuration_SpecialDay[30];

    @JsonProperty("Week days")
    public RTZ32_Configuration_WeekDays weekDays = null;

    @JsonProperty("Fixed program")
    public RTZ32_Configuration_Fixed_Program fixedProgram = null;
    
    @JsonProperty("Microregulation")
    public RTZ32_Configuration_Microregulation microregulation = null;

    @JsonProperty("Trolleys")
    public RTZ32_Configuration_Trolleys trolleys = null;

    public RTZ32_Configuration() {
    }

    // Copies references, not contents: afterwards both objects share the same arrays and
    // sub-objects, so changing an element through one is seen through the other. A null argument
    // throws NullPointerException.
    public void copyfrom(RTZ32_Configuration configuration) {
        controllerNumber = configuration.controllerNumber;
        numberGroups = configuration.numberGroups;
        firmwareVersion = configuration.firmwareVersion;
        groups = configuration.groups;
        groupsType2 = configuration.groupsType2;
        groupsType3 = configuration.groupsType3;
        programs = configuration.programs;
        inputs = configuration.inputs;
        outputs = configuration.outputs;
        startup = configuration.startup;
        operationMode = configuration.operationMode;
        emergencyTransitions = configuration.emergencyTransitions;
        structuresTransitions = configuration.structuresTransitions;
        sparesTimesActuated = configuration.sparesTimesActuated;
        timetables = configuration.timetables;
        specialDays = configuration.specialDays;
        weekDays = configuration.weekDays;
        fixedProgram = configuration.fixedProgram;
        microregulation = configuration.microregulation;
        trolleys = configuration.trolleys;
    }

    // Group numbers start at 1. A number of 0, a negative number or one beyond the array hits the
    // array bounds and returns null, as does an empty slot.
    @JsonIgnore
    public RTZ32_Configuration_Group getGroup(int number) {
        try {
            return groups[number - 1];
        } catch (Exception e) {
            return null;
        }
    }

    // Collects groups whose type equals the argument, in array order. A null slot throws inside
    // the loop, so the list holds only the matches found before the first empty slot.
    @JsonIgnore
    public List<RTZ32_Configuration_Group> getGroupType(int type) {
        List<RTZ32_Configuration_Group> result = new ArrayList<>();
        try {
            for (RTZ32_Configuration_Group group : groups) {
                if (group.type == type) {
                    result.add(group);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    // Returns the array index, from 0, of the order-th group of the given type, counting from 1.
    // Example: with types 1, 2, 1 in the first three slots, type 1 and order 2 return 2. The check
    // sits outside the type test, so order 0 returns 0 at once. Reaching a null slot first gives
    // -1, as do too few matches.
    @JsonIgnore
    public int getGroupTypeOrder(int type, int order) {
        int current = 0;
        try {
            for (int i = 0; i < groups.length; i++) {
                RTZ32_Configuration_Group group = groups[i];
                if (group.type == type) {
                    current++;
                }
                if (current == order) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    // Scans from the end for the last slot holding a group with nonzero type and returns its
    // position from 1, so empty or zero-type slots before it are still counted. For example,
    // groups in slots 0 to 4 with slot 5 onward null give 5, and no such group gives 0. Without
    // the ignore mark, Jackson would write this getter as an extra property.
    @JsonIgnore
    public int getNumberValidGroups() {
        for (int i = groups.length - 1; i >= 0; i--) {
            if ((groups[i] != null) && (groups[i].getType() != 0)) {
                return i + 1;
            }
        }

        return 0;
    }

    // Searches by each program's number field, not by position. No match returns null, and a null
    // slot ends the search with null even if a later slot matches.
    @JsonIgnore
    public RTZ32_Configuration_Program getProgram(int number) {
        try {
            for (RTZ32_Configuration_Program program : programs) {
                if (program.number == number) {
                    return program;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // Inputs, outputs and emergency transitions all use the same 1-based indexing, with null for
    // out-of-range numbers.
    @JsonIgnore
    public RTZ32_Configuration_Input getInput(int number) {
        try {
            return inputs[number - 1];
        } catch (Exception e) {
            return null;
        }
    }

    @JsonIgnore
    public RTZ32_Configuration_Output getOutput(int number) {
        try {
            return outputs[number - 1];
        } catch (Exception e) {
            return null;
        }
    }

    @JsonIgnore
    public RTZ32_Configuration_Emergency_Transition getEmergencyTransition(int phase) {
        try {
            return emergencyTransitions[phase - 1];
        } catch (Exception e) {
            return null;
        }
    }

    // Like getProgram, matches on the number field and returns null at the first empty slot or
    // when nothing matches.
    @JsonIgnore
    public RTZ32_Configuration_Structure_Transition getStructureTransition(int number) {
        try {
            for (RTZ32_Configuration_Structure_Transition transition : structuresTransitions) {
                if (transition.number == number) {
                    return transition;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // Calls clearImpulses on each program in array order; the first null slot stops the loop
    // silently, leaving later programs untouched.
    @JsonIgnore
    public void clearImpulses() {
        try {
            for (RTZ32_Configuration_Program program : programs) {
                program.clearImpulses();
            }
        } catch (Exception e) {
        }
    }
}
