/*
 * Holds the twelve alarm values kept for flashing operation, nested under the Flashing key of
 * RTZ32_Alarms; each long field is bound to its spaced JSON key and the class-level order fixes
 * the key order when written.
 */
package art.library.model.devices.colors.controller.RTZ32.alarms;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
    "Alarm inputs key",
    "Alarm inputs computer",
    "Alarm inputs timetable",
    "Alarm incompatibility",
    "Alarm outputs",
    "Alarm lamp red",
    "Alarm table checksum",
    "Alarm bus I2C",
    "Alarm program",
    "Alarm cycle error",
    "Alarm incompatibilities unprotected",
    "Alarm watchdog"
})
public class RTZ32_Alarms_Flashing {

    // Every value starts at 0, which is what a key left out of incoming JSON keeps after
    // deserialization through the no-argument constructor.
    @JsonProperty("Alarm inputs key")
    public long alarm_inputs_key = 0;

    @JsonProperty("Alarm inputs computer")
    public long alarm_inputs_computer = 0;

    @JsonProperty("Alarm inputs timetable")
    public long alarm_inputs_timetable = 0;

    @JsonProperty("Alarm incompatibility")
    public long alarm_incompatibility = 0;

    @JsonProperty("Alarm outputs")
    public long alarm_outputs = 0;

    @JsonProperty("Alarm lamp red")
    public long alarm_lamp_red = 0;

    @JsonProperty("Alarm table checksum")
    public long alarm_table_checksum = 0;

    @JsonProperty("Alarm bus I2C")
    public long alarm_bus_I2C = 0;

    @JsonProperty("Alarm program")
    public long alarm_program = 0;

    @JsonProperty("Alarm cycle error")
    public long alarm_cycle_error = 0;

    @JsonProperty("Alarm incompatibilities unprotected")
    public long alarm_incompatibilities_unprotected = 0;

    @JsonProperty("Alarm watchdog")
    public long alarm_watchdog = 0;

    // Jackson uses this no-argument constructor to create instances before it sets fields.
    public RTZ32_Alarms_Flashing() {
    }
}
