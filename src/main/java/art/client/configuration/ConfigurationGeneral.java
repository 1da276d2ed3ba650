/*
 * Holds the general client settings that Jackson reads from keys containing spaces, such as
 * "Application name". Every field starts null except the location-map and merge-devices flags,
 * which stay true when their keys are absent.
 */
package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigurationGeneral {

    @JsonProperty("Language")
    public String language = null;

    @JsonProperty("Application name")
    public String applicationName = null;

    @JsonProperty("Executable name")
    public String executableName = null;

    @JsonProperty("Logo")
    public String logo = null;

    @JsonProperty("Help source")
    public String helpSource = null;

    @JsonProperty("License key")
    public String licenseKey = null;

    @JsonProperty("Subnet")
    public String subnet = null;

    @JsonProperty("View location map")
    public boolean viewLocationMap = true;

    @JsonProperty("Merge devices")
    public boolean mergeDevices = true;
}
