/*
 * Holds one language's translations and its locale fields as loaded by Jackson; lookups fall back
 * to the identifier when no translation exists.
 */
package sytetec.applications.mjpegviewer.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.HashMap;
import java.util.Map;

/**
 * ConfigurationMessages.
 */
@JsonRootName("Messages")
public class ConfigurationMessages {

  @JsonProperty("Name")
  public String name = null;

  @JsonProperty("Locale language")
  public String localeLanguage = null;

  @JsonProperty("Locale country")
  public String localeContry = null;

  @JsonProperty("Icon")
  public String icon = null;

  @JsonProperty("Messages")
  public Map<String, String> messages = new HashMap<String, String>();

  /**
   * getMessage.
   *
   * @param identifier String
   * @return String
   */
  public String getMessage(String identifier) {
    String result = messages.get(identifier);
    // A missing key returns the identifier, so untranslated text shows its key.
    if (result == null) return identifier;
    return result;
  }

  /**
   * getIdentifier.
   *
   * @return String
   */
  public String getIdentifier() {
    // Language "es" and country "ES" give "es-ES"; a null field appears as "null" through string
    // concatenation.
    return localeLanguage + "-" + localeContry;
  }

}
