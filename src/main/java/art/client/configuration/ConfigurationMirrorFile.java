package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Fichero de una réplica: origen (URL) y destino local.
 */
public class ConfigurationMirrorFile {

    @JsonProperty("Source")
    public String source = null;

    @JsonProperty("Destination")
    public String destination = null;
}
