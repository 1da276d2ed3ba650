package art.library.model.devices.traveltime.segment.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Nodo de un tramo de tiempo de recorrido: punto de la carretera que delimita el tramo.
 */
@JsonPropertyOrder({
	"Identifier",
	"Name",
	"Description",
	"Longitude",
	"Latitude",
	"Road",
	"Road kilometer",
	"Road meters"
})
public class SegmentInformationNode {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Identificador del nodo.
	 */
	@JsonProperty("Identifier")
	public String identifier = null;

	/**
	 * Nombre del nodo.
	 */
	@JsonProperty("Name")
	public String name = null;

	/**
	 * Descripción del nodo.
	 */
	@JsonProperty("Description")
	public String description = null;

	/**
	 * Longitud (grados).
	 */
	@JsonProperty("Longitude")
	public double longitude = 0;

	/**
	 * Latitud (grados).
	 */
	@JsonProperty("Latitude")
	public double latitude = 0;

	/**
	 * Carretera.
	 */
	@JsonProperty("Road")
	public String road = null;

	/**
	 * Punto kilométrico.
	 */
	@JsonProperty("Road kilometer")
	public int roadKilometer = 0;

	/**
	 * Metros desde el punto kilométrico.
	 */
	@JsonProperty("Road meters")
	public int roadMeters = 0;
}
