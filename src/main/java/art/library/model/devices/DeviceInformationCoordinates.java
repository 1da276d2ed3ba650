package art.library.model.devices;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.geom.Point2D;

/**
 * Localización de un dispositivo para un nivel de zoom del mapa: posición real
 * (latitud, longitud) y posición desplazada del símbolo (offset). Un offset 0 indica
 * que el símbolo se dibuja en la posición real.
 */
@JsonRootName("Device information coordinates")
@JsonPropertyOrder({
	"Zoom",
	"Latitude",
	"Longitude",
	"Latitude offset",
	"Longitude offset"
})
public class DeviceInformationCoordinates {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Nivel de zoom al que se aplican las coordenadas.
	 */
	@JsonProperty("Zoom")
	public int zoom = 0;

	/**
	 * Latitud real.
	 */
	@JsonProperty("Latitude")
	public double latitude = 0;

	/**
	 * Longitud real.
	 */
	@JsonProperty("Longitude")
	public double longitude = 0;

	/**
	 * Latitud del símbolo desplazado.
	 */
	@JsonProperty("Latitude offset")
	public double latitudeOffset = 0;

	/**
	 * Longitud del símbolo desplazado.
	 */
	@JsonProperty("Longitude offset")
	public double longitudeOffset = 0;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public DeviceInformationCoordinates() {
	}

	public DeviceInformationCoordinates(int zoom, double latitude, double longitude, double latitudeOffset, double longitudeOffset) {
		this.zoom = zoom;
		this.latitude = latitude;
		this.longitude = longitude;
		this.latitudeOffset = latitudeOffset;
		this.longitudeOffset = longitudeOffset;
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * Posición en la que se ve el dispositivo: la desplazada si existe, si no la real
	 * (x = longitud, y = latitud).
	 */
	@JsonIgnore
	public Point2D.Double getLocationCoordinates() {
		if ((latitudeOffset != 0) && (longitudeOffset != 0))
			return new Point2D.Double(longitudeOffset, latitudeOffset);
		return new Point2D.Double(longitude, latitude);
	}
}
