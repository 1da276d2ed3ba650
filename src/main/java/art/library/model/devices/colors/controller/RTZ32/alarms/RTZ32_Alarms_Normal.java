/*
 * Holds the seven alarm values kept for normal operation, nested under the Normal key of
 * RTZ32_Alarms, with each long field bound to a JSON key and written in the order listed at class
 * level.
 */
package art.library.model.devices.colors.controller.RTZ32.alarms;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
    "Alarm lamp green",
    "Alarm lamp yellow",
    "Alarm lamp red",
    "Alarm incompatibilities unprotected",
    "Alarm synchronism",
    "Alarm yynchronized",
    "Alrms correlation"
})
public class RTZ32_Alarms_Normal {

    // No constructor is declared, so Jackson uses the implicit one and every value not present in
    // the JSON stays 0.
    @JsonProperty("Alarm lamp green")
    public long alarm_lamp_green = 0;

    @JsonProperty("Alarm lamp yellow")
    public long alarm_lamp_yellow = 0;

    @JsonProperty("Alarm lamp red")
    public long alarm_lamp_red = 0;

    @JsonProperty("Alarm incompatibilities unprotected")
    public long alarm_incompatibilities_unprotected = 0;

    @JsonProperty("Alarm synchronism")
    public long alarm_synchronism = 0;

    @JsonProperty("Alarm synchronized")
    public long alarm_synchronized = 0;

    @JsonProperty("Alrms correlation")
    public long alarm_correlation = 0;
}
