package art.library.model.devices.bollard;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Información de un bolardo.
 */
@JsonRootName("Bollard information")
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
	"Polling"
})
public class BollardInformation extends DeviceInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Periodo de interrogación del bolardo (s).
	 */
	@JsonProperty("Polling")
	public int polling = 0;
}
