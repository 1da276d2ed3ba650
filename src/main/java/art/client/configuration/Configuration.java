package art.client.configuration;

import art.library.gui.FlatGUI;
import art.library.interop.serialization.Serialization;
import art.library.model.transactions.messages.ConfigurationMessages;
import art.library.utils.resources.Resources;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Configuración del cliente ART (data/art.client.json).
 */
@JsonRootName("Configuration")
public class Configuration {

    @JsonProperty("General")
    public ConfigurationGeneral general = new ConfigurationGeneral();

    @JsonProperty("GIS")
    public ConfigurationGIS gis = new ConfigurationGIS();

    @JsonProperty("Servers")
    public List<ConfigurationServer> lserver = new ArrayList<>();

    @JsonProperty("Mirrors")
    public List<ConfigurationMirror> lmirror = new ArrayList<>();

    /**
     * Recursos con los mensajes de cada idioma (uno por idioma).
     */
    @JsonProperty("Language files")
    public List<String> llanguageFile = new ArrayList<>();

    /**
     * Mensajes por identificador de idioma ("es-ES"). Los sirve también el servidor de transacciones.
     */
    @JsonIgnore
    public Map<String, ConfigurationMessages> lmessage = null;

    /**
     * Lee los ficheros de idioma de la configuración.
     */
    @JsonIgnore
    public void readLanguageFiles() {
        Map<String, ConfigurationMessages> result = new LinkedHashMap<>();
        for (String file : llanguageFile) {
            try {
                ConfigurationMessages messages = Serialization.deserialize(ConfigurationMessages.class, Resources.getResourceStream(file));
                result.put(messages.getIdentifier(), messages);
            } catch (Exception e) {
                System.out.println("Language file cannot be read: " + file);
            }
        }
        if (result.size() > 0) {
            lmessage = result;
        }
    }

    /**
     * @return Mensaje traducido al idioma actual, o el propio identificador.
     */
    @JsonIgnore
    public String getMessage(String identifier) {
        try {
            ConfigurationMessages configurationMessages = lmessage.get(general.language);
            return configurationMessages.getMessage(identifier);
        } catch (Exception e) {
            return identifier;
        }
    }

    /**
     * Cambia el idioma actual a uno de los idiomas con mensajes.
     */
    @JsonIgnore
    public void setLanguage(String language) throws Exception {
        if ((lmessage == null) || (!lmessage.containsKey(language))) {
            throw new Exception("Language not available: " + language);
        }
        general.language = language;
        if (FlatGUI.configuration != null) {
            FlatGUI.seLanguage(language);
        }
    }

    @JsonIgnore
    public List<ConfigurationMessages> getConfigurationMessages() {
        if (lmessage == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(lmessage.values());
    }

    /**
     * @return Locale del idioma actual.
     */
    @JsonIgnore
    public Locale getLocale() {
        try {
            ConfigurationMessages configurationMessages = lmessage.get(general.language);
            if (configurationMessages != null && configurationMessages.localeLanguage != null) {
                return new Locale(configurationMessages.localeLanguage, configurationMessages.localeContry == null ? "" : configurationMessages.localeContry);
            }
        } catch (Exception e) {
        }
        if (general.language != null) {
            return Locale.forLanguageTag(general.language);
        }
        return Locale.getDefault();
    }
}
