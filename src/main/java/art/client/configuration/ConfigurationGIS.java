package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Configuración GIS del cliente.
 */
public class ConfigurationGIS {

    @JsonProperty("Map")
    public ConfigurationMap map = new ConfigurationMap();
}
