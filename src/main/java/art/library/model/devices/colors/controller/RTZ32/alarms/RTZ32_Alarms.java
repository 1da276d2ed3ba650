/*
 * Holds a snapshot of controller alarm values as a Jackson-mapped object: eleven top-level alarm
 * values plus two nested groups, one for normal operation and one for flashing operation. Each
 * Java field is bound to a spaced JSON key, and the class-level order fixes the key order in
 * serialized output.
 */
package art.library.model.devices.colors.controller.RTZ32.alarms;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
    "Alarm checksum table",
    "Alarm icompatibility green",
    "Alarm icompatibility not red",
    "Alarm damage group",
    "Alarm inout card",
    "Alarm flashing red lamp",
    "Alarm blown green lamp",
    "Alarm blown yellow lamp",
    "Alarm blown red lamp",
    "Alarm blown TW lamp",
    "Alarm atomatic resend",
    "Normal",
    "Flashing"
})
public class RTZ32_Alarms {

    // Every alarm value is a long that starts at 0, so a freshly constructed object, or one read
    // from JSON that omits a key, reports 0 for it.
    @JsonProperty("Alarm checksum table")
    public long alarm_checksum_table = 0;

    @JsonProperty("Alarm icompatibility green")
    public long alarm_icompatibility_green = 0;

    @JsonProperty("Alarm icompatibility not red")
    public long alarm_icompatibility_not_red = 0;

    @JsonProperty("Alarm damage group")
    public long alarm_damage_group = 0;

    @JsonProperty("Alarm inout card")
    public long alarm_inout_card = 0;

    @JsonProperty("Alarm flashing red lamp")
    public long alarm_flashing_red_lamp = 0;

    @JsonProperty("Alarm blown green lamp")
    public long alarm_blown_green_lamp = 0;

    @JsonProperty("Alarm blown yellow lamp")
    public long alarm_blown_yellow_lamp = 0;

    @JsonProperty("Alarm blown red lamp")
    public long alarm_blown_red_lamp = 0;

    @JsonProperty("Alarm blown TW lamp")
    public long alarm_blown_TW_lamp = 0;

    @JsonProperty("Alarm atomatic resend")
    public long alarm_automatic_resend = 0;
    
    // Both nested groups are created here rather than left null, so callers can read normal and
    // flashing fields right after construction.
    @JsonProperty("Normal")
    public RTZ32_Alarms_Normal normal = new RTZ32_Alarms_Normal();

    @JsonProperty("Flashing")
    public RTZ32_Alarms_Flashing flashing = new RTZ32_Alarms_Flashing();

    public RTZ32_Alarms() {
    }

    @JsonIgnore
    public void clear() {
    }
}
