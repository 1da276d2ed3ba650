package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Servidor ART al que se conecta el cliente.
 */
public class ConfigurationServer {

    @JsonProperty("Identifier")
    public String identifier = null;

    @JsonProperty("Name")
    public String name = null;

    @JsonProperty("Server service name")
    public String serverServiceName = null;

    @JsonProperty("Address")
    public String address = null;

    @JsonProperty("Port")
    public int port = 0;

    @JsonProperty("Address external")
    public String addressExternal = null;

    @JsonProperty("Port external")
    public int portExternal = 0;

    /**
     * Timeout del socket (ms).
     */
    @JsonProperty("Timeout")
    public int timeout = 10000;

    @JsonProperty("Connections")
    public int connections = 0;

    /**
     * Periodo de consulta (s).
     */
    @JsonProperty("Polling")
    public int polling = 5;

    @JsonProperty("Controller class name")
    public String controllerClassName = null;
}
