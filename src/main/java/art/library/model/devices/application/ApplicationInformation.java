package art.library.model.devices.application;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Información de una aplicación de ART: la común de los dispositivos, que incluye el servidor
 * (dirección, puertos y nombre del servicio) en el que da su servicio.
 */
@JsonRootName("Application information")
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
	"Symbol color"
})
public class ApplicationInformation extends DeviceInformation {

}
