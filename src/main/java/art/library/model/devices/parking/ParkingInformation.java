package art.library.model.devices.parking;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Información de un aparcamiento.
 */
@JsonRootName("Parking information")
@JsonPropertyOrder({
	"Identifier",
	"Creation date",
	"Server address",
	"Server port",
	"Server address external",
	"Server port external",
	"Server service name",
	"Number",
	"Group",
	"Subgroup",
	"Name",
	"Description",
	"Manufacturer",
	"Brand",
	"Model",
	"Serial",
	"Location",
	"Location identifier",
	"Region order",
	"Municipality",
	"City order",
	"Direction",
	"Road",
	"Road number",
	"Road order",
	"Kilometric point",
	"Kilometric point order",
	"Kp direction",
	"Kp number",
	"Longitude",
	"Latitude",
	"Latitude offset",
	"Longitude offset",
	"Coordinates",
	"Owner",
	"Maintainer",
	"Symbol",
	"Symbol color",
	"Type",
	"Infopark"
})
public class ParkingInformation extends DeviceInformation {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int TYPE_GENERIC = 0;
	public final static int TYPE_INFOPARK = 1;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Tipo de aparcamiento (TYPE_...).
	 */
	@JsonProperty("Type")
	public int type = TYPE_GENERIC;

	/**
	 * Identificador del aparcamiento en el sistema Infopark, si se gestiona a través de él.
	 */
	@JsonProperty("Infopark")
	public String infopark = null;
}
