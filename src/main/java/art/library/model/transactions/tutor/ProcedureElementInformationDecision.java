package art.library.model.transactions.tutor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Decisión: se pregunta al operador y el procedimiento sigue por el elemento siguiente que
 * corresponde a la respuesta elegida (la respuesta i lleva al destino i).
 */
@JsonRootName("Procedure element Decision")
@JsonPropertyOrder({
	"Short question",
	"Long question",
	"Responses",
	"Selected option"
})
public class ProcedureElementInformationDecision extends ProcedureElementInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Short question")
	public String shortQuestion = null;

	@JsonProperty("Long question")
	public String longQuestion = null;

	/**
	 * Respuestas posibles, en el orden de los elementos siguientes.
	 */
	@JsonProperty("Responses")
	public List<String> lresponse = new ArrayList<>();

	/**
	 * Respuesta elegida por el operador (null = aún no ha respondido).
	 */
	@JsonProperty("Selected option")
	public String selectedOption = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public ProcedureElementInformationDecision() {
	}

	public ProcedureElementInformationDecision(String identifier, double x, double y) {
		super(identifier, "Decision", x, y, 140, 70);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return Respuestas posibles.
	 */
	@JsonIgnore
	public String[] getResponses() {
		return lresponse.toArray(new String[0]);
	}

	@Override
	public Shape shape(Rectangle2D bounds) {
		Path2D path = new Path2D.Double();
		path.moveTo(bounds.getCenterX(), bounds.getY());
		path.lineTo(bounds.getMaxX(), bounds.getCenterY());
		path.lineTo(bounds.getCenterX(), bounds.getMaxY());
		path.lineTo(bounds.getX(), bounds.getCenterY());
		path.closePath();
		return path;
	}

	@Override
	public Color color() {
		return new Color(250, 235, 190);
	}
}
