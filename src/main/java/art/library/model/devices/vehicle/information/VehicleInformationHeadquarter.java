package art.library.model.devices.vehicle.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Sede (base) de un vehículo: punto y radio dentro del cual se considera que está en ella.
 */
@JsonPropertyOrder({
	"Latitude",
	"Longitude",
	"Radius"
})
public class VehicleInformationHeadquarter {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Latitud (grados).
	 */
	@JsonProperty("Latitude")
	public double latitude = 0;

	/**
	 * Longitud (grados).
	 */
	@JsonProperty("Longitude")
	public double longitude = 0;

	/**
	 * Radio (m).
	 */
	@JsonProperty("Radius")
	public double radius = 0;
}
