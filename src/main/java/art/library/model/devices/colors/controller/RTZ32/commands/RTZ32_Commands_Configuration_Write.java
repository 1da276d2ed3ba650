/*
 * Carries a configuration write request: flags for distribution and operating tables, an optional
 * full RTZ32_Configuration and a list of program numbers, which getProgramsTables turns into a
 * comma-separated list of table numbers.
 */
package art.library.model.devices.colors.controller.RTZ32.commands;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonPropertyOrder({
    "Distribution tables",
    "Operating tables",
    "Configuration",
    "Program",
})
public class RTZ32_Commands_Configuration_Write {

    @JsonProperty("Distribution tables")
    public boolean distributionTables = false;

    @JsonProperty("Operating tables")
    public boolean operationTables = false;

    @JsonProperty("Configuration")
    public RTZ32_Configuration configuration = null;

    @JsonProperty("Program")
    public List<Integer> programs = null;

    public RTZ32_Commands_Configuration_Write() {
    }

    // Adds 0x0B (11) to each program number and joins the results with commas. For example,
    // programs [1, 3] give 12,14, and an empty list gives an empty string. The programs list must
    // be set before calling, since it starts as null.
    @JsonIgnore
    public String getProgramsTables() {
        String result = "";

        for (int i = 0; i < programs.size(); i++) {
            if (i == 0) {
                result = result + ((int) programs.get(i) + 0x0B);
            } else {
                result = result + "," + ((int) programs.get(i) + 0x0B);
            }
        }

        return result;
    }
}
