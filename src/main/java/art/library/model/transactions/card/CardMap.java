package art.library.model.transactions.card;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Mapa de una ficha: un esquema SVG con su código Java de animación y la posición (x, y, z) en
 * la que se muestra.
 */
@JsonRootName("Card map")
@JsonPropertyOrder({
	"Identifier",
	"Name",
	"X",
	"Y",
	"Z",
	"Svg",
	"Java"
})
public class CardMap {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Identifier")
	public String identifier = null;

	/**
	 * Nombre del mapa; también el de la clase Java que lo anima.
	 */
	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("X")
	public double x = 0;

	@JsonProperty("Y")
	public double y = 0;

	@JsonProperty("Z")
	public double z = 0;

	/**
	 * Contenido del fichero SVG del esquema.
	 */
	@JsonProperty("Svg")
	public byte[] svg = null;

	/**
	 * Código fuente Java de la clase que anima el esquema.
	 */
	@JsonProperty("Java")
	public byte[] java = null;
}
