package art.library.model.devices.vehicle;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.vehicle.information.VehicleInformationHeadquarter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Información de un vehículo de flota.
 */
@JsonRootName("Vehicle information")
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
	"ISSI",
	"Type",
	"Plate",
	"Mark",
	"Color",
	"Year",
	"Mnemonic",
	"Driver",
	"Polling",
	"Headquarters"
})
public class VehicleInformation extends DeviceInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Identidad TETRA (ISSI) del terminal del vehículo.
	 */
	@JsonProperty("ISSI")
	public String ISSI = null;

	/**
	 * Tipo de vehículo.
	 */
	@JsonProperty("Type")
	public String type = null;

	/**
	 * Matrícula.
	 */
	@JsonProperty("Plate")
	public String plate = null;

	/**
	 * Marca.
	 */
	@JsonProperty("Mark")
	public String mark = null;

	/**
	 * Color.
	 */
	@JsonProperty("Color")
	public String color = null;

	/**
	 * Año de fabricación.
	 */
	@JsonProperty("Year")
	public int year = 0;

	/**
	 * Nombre corto con el que se muestra el vehículo.
	 */
	@JsonProperty("Mnemonic")
	public String mnemonic = null;

	/**
	 * Conductor.
	 */
	@JsonProperty("Driver")
	public String driver = null;

	/**
	 * Periodo de interrogación de la posición (s).
	 */
	@JsonProperty("Polling")
	public int polling = 0;

	/**
	 * Sedes del vehículo.
	 */
	@JsonProperty("Headquarters")
	public List<VehicleInformationHeadquarter> headquarters = new ArrayList<>();
}
