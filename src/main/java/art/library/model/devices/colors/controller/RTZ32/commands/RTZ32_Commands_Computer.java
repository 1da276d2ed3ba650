/*
 * Holds four computer command settings (a synchronism mode, semiactuated and actuated flags, and a
 * trolley demand mode) as a Jackson-mapped object, and turns them into localized text.
 * getDescription looks up one message key per field through Model.getMessage, so its list always
 * has four entries in field order.
 */
package art.library.model.devices.colors.controller.RTZ32.commands;

import art.library.model.Model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({
    "Synchronism",
    "Semiactuated",
    "Actuated",
    "Trolley demands"
})
public class RTZ32_Commands_Computer {

    //Synchronism
    public static final byte SYNCHRONISM_NONE = 0;
    public static final byte SYNCHRONISM_1 = 1;
    public static final byte SYNCHRONISM_2 = 2;
    public static final byte SYNCHRONISM_3 = 3;

    //Trolley demands
    public static final byte TROLLEY_DEMANDS_NO_DEMANDS_INHIBITION = 0;
    public static final byte TROLLEY_DEMANDS_DPS_EMERGENCY_CANCELATION = 1;
    public static final byte TROLLEY_DEMANDS_EMERGENCY_CANCELATION = 2;
    public static final byte TROLLEY_DEMANDS_DEMANDS_NOT_ALLOWED = 3;

    // Held as an int but compared against the byte constants above; values 0 to 3 have their own
    // messages and any other value falls to the unknown message.
    @JsonProperty("Synchronism")
    public int synchronism = 0;

    @JsonProperty("Semiactuated")
    public boolean semiactuated = false;

    @JsonProperty("Actuated")
    public boolean actuated = false;

    // Same scheme as synchronism: 0 to 3 match the TROLLEY_DEMANDS constants and anything else is
    // described as unknown.
    @JsonProperty("Trolley demands")
    public int trolleyDemands = 0;

    public RTZ32_Commands_Computer() {
    }

    // Marked ignored so Jackson never treats it as a property. Example: synchronism 2,
    // semiactuated true, actuated false and trolleyDemands 7 give the keys Synchronism 2,
    // Semiactuated (yes), Actuated (no) and Trolley demands, unknown, each looked up for the given
    // language.
    @JsonIgnore
    public List<String> getDescription(String language) {
        List<String> result = new ArrayList<>();
        // The byte case labels are compile-time constants that widen to int, so they can be
        // matched against the int field.
        switch (synchronism) {
            case SYNCHRONISM_NONE:
                result.add(Model.getMessage(language, "Synchronism none"));
                break;
            case SYNCHRONISM_1:
                result.add(Model.getMessage(language, "Synchronism 1"));
                break;
            case SYNCHRONISM_2:
                result.add(Model.getMessage(language, "Synchronism 2"));
                break;
            case SYNCHRONISM_3:
                result.add(Model.getMessage(language, "Synchronism 3"));
                break;
            default:
                result.add(Model.getMessage(language, "Synchronism unknown"));
                break;
        }
        if (semiactuated) {
            result.add(Model.getMessage(language, "Semiactuated (yes)"));
        } else {
            result.add(Model.getMessage(language, "Semiactuated (no)"));
        }
        if (actuated) {
            result.add(Model.getMessage(language, "Actuated (yes)"));
        } else {
            result.add(Model.getMessage(language, "Actuated (no)"));
        }
        switch (trolleyDemands) {
            case TROLLEY_DEMANDS_NO_DEMANDS_INHIBITION:
                result.add(Model.getMessage(language, "Trolley demands, no demands inhibition"));
                break;
            case TROLLEY_DEMANDS_DPS_EMERGENCY_CANCELATION:
                result.add(Model.getMessage(language, "Trolley demands, DPS emergency cancellation"));
                break;
            case TROLLEY_DEMANDS_EMERGENCY_CANCELATION:
                result.add(Model.getMessage(language, "Trolley demands, , emergency cancellation"));
                break;
            case TROLLEY_DEMANDS_DEMANDS_NOT_ALLOWED:
                result.add(Model.getMessage(language, "Trolley demands, demands not allowed"));
                break;
            default:
                result.add(Model.getMessage(language, "Trolley demands, unknown"));
                break;
        }
        return result;
    }

}
