package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Mapa: nombre, centro y zoom por defecto, límites y tiempo de zoom.
 */
public class ConfigurationMap {

    @JsonProperty("Name")
    public String name = null;

    @JsonProperty("Default latitude")
    public double defaultLatitude = 0;

    @JsonProperty("Default longitude")
    public double defaultLongitude = 0;

    @JsonProperty("Default zoom")
    public int defaultZoom = 12;

    @JsonProperty("Latitude min")
    public double latitudeMin = -85;

    @JsonProperty("Longitude min")
    public double longitudeMin = -180;

    @JsonProperty("Latitude max")
    public double latitudeMax = 85;

    @JsonProperty("Longitude max")
    public double longitudeMax = 180;

    @JsonProperty("Zoom min")
    public int zoomMin = 1;

    @JsonProperty("Zoom max")
    public int zoomMax = 19;

    /**
     * Duración de la animación del zoom (ms).
     */
    @JsonProperty("Zoom time")
    public long zoomTime = 250;
}
