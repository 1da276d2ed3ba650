package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Réplica (mirror) de la que se comprueba si hay una versión nueva del cliente.
 */
public class ConfigurationMirror {

    /**
     * Timeout de conexión (ms).
     */
    @JsonProperty("Timeout")
    public int timeout = 5000;

    @JsonProperty("Files")
    public List<ConfigurationMirrorFile> files = new ArrayList<>();
}
