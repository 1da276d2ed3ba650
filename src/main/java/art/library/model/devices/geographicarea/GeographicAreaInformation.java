package art.library.model.devices.geographicarea;

import art.library.model.devices.DeviceInformation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Información de un área geográfica: su polígono y los vehículos autorizados a entrar en ella.
 */
@JsonRootName("GeographicArea information")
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
	"Points",
	"Vehicle exclusion"
})
public class GeographicAreaInformation extends DeviceInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Vértices del polígono del área (x = longitud, y = latitud).
	 */
	@JsonProperty("Points")
	public List<Point2D.Double> lpoints = new ArrayList<>();

	/**
	 * Identificadores de los vehículos excluidos de la vigilancia del área.
	 */
	@JsonProperty("Vehicle exclusion")
	public List<String> lvehicleExclusion = new ArrayList<>();
}
