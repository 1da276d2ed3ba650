/*
 * Holds the application settings bound by Jackson from JSON keys named in each JsonProperty. The
 * messages map is keyed by language, and the current language picks which ConfigurationMessages
 * entry translates text. If that lookup fails, the identifier itself is returned. The JsonIgnore
 * methods are kept out of serialization.
 */
package sytetec.applications.mjpegviewer.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Configuration.
 */
@JsonRootName("Configuration")
public class Configuration {

    @JsonProperty("Language")
    public String language = null;

    @JsonProperty("Properties")
    public Map<String, String> mproperties = null;

    @JsonProperty("Messages")
    public Map<String, ConfigurationMessages> lmessage = null;

    @JsonProperty("Port SSH")
    public int portSSH = 0;

    @JsonProperty("Port M")
    public int portM = 0;

    @JsonProperty("Port ITC")
    public int portITC = 0;

    @JsonProperty("Port logger")
    public int portLogger = 0;

    /**
     * Used when the JSON omits "Logger lines".
     */
    @JsonProperty("Logger lines")
    public int loggerLines = 1000;

    @JsonProperty("Executable name")
    public String executableName = null;

    @JsonProperty("User")
    public String user = null;

    @JsonProperty("Password")
    public String password = null;

    /**
     * These lists start empty rather than null, so an absent key still yields a usable list.
     */
    @JsonProperty("Function files")
    public List<String> lffile = new ArrayList<String>();

    @JsonProperty("Table files")
    public List<String> ltable = new ArrayList<String>();

    /**
     * getMessage.
     *
     * @param identifier String
     * @return String
     */
    @JsonIgnore
    public String getMessage(String identifier) {
        // Any failure, such as a null map or a language missing from it, is caught and the
        // identifier comes back unchanged.
        try {
            ConfigurationMessages configurationMessages = lmessage.get(language);
            return configurationMessages.getMessage(identifier);
        } catch (Exception ex) {
            return identifier;
        }
    }

    /**
     * setLanguage.
     *
     * @param language String
     * @throws Exception Exception
     */
    @JsonIgnore
    public void setLanguage(String language) throws Exception {
        // A plain Exception with no message signals rejection; an exception from a null map is
        // swallowed here so that case also reaches the throw.
        try {
            ConfigurationMessages configurationMessages = lmessage.get(this.language);
            if (configurationMessages != null) {
                this.language = language;
                return;
            }
        } catch (Exception ex) {
        }
        throw new Exception();
    }

    /**
     * getConfigurationMessages.
     *
     * @return List<ConfigurationMessages>
     */
    @JsonIgnore
    public List<ConfigurationMessages> getConfigurationMessages() {
        // Returns a new list, so changes to it do not alter the map; the order follows the map's
        // values().
        return new ArrayList<ConfigurationMessages>(lmessage.values());
    }

}
