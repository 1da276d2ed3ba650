package art.library.gui.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ConfigurationGUI. Configuración de la librería gráfica (data/art.library.gui.json).
 */
@JsonRootName("Configuration GUI")
@JsonPropertyOrder({"Language", "Prefered look design", "Look designs", "Messages"})
public class ConfigurationGUI {

    @JsonProperty("Language")
    public String language = null;

    @JsonProperty("Prefered look design")
    public String preferedLookDesign = null;

    @JsonProperty("Look designs")
    public List<LookDesign> lookDesign = new ArrayList<LookDesign>();

    /**
     * Mensajes por idioma: idioma -> (identificador -> texto).
     */
    @JsonProperty("Messages")
    public Map<String, Map<String, String>> lmessage = new HashMap<String, Map<String, String>>();

    /**
     * getMessage. Texto del identificador en el idioma actual, o el propio identificador.
     */
    @JsonIgnore
    public String getMessage(String identifier) {
        try {
            String message = lmessage.get(language).get(identifier);
            if (message != null) {
                return message;
            }
        } catch (Exception e) {
        }
        return identifier;
    }

}
