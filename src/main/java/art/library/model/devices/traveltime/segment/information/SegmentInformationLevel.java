package art.library.model.devices.traveltime.segment.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Nivel de servicio de un tramo: porcentaje del tiempo de recorrido base a partir del cual se
 * aplica y color con el que se representa.
 */
@JsonPropertyOrder({
	"Level",
	"Level name",
	"Percentage",
	"Color"
})
public class SegmentInformationLevel {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Número del nivel.
	 */
	@JsonProperty("Level")
	public int level = 0;

	/**
	 * Nombre del nivel.
	 */
	@JsonProperty("Level name")
	public String levelName = null;

	/**
	 * Porcentaje sobre el tiempo de recorrido base.
	 */
	@JsonProperty("Percentage")
	public int percentage = 0;

	/**
	 * Color del nivel (#RRGGBB).
	 */
	@JsonProperty("Color")
	public String color = null;
}
