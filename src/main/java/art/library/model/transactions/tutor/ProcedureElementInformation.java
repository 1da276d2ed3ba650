package art.library.model.transactions.tutor;

import art.library.model.transactions.tutor.diagram.DiagramEntity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Elemento de un procedimiento: un paso del diagrama (inicio, decisión, acción...) con los
 * identificadores de los elementos que le siguen, su figura en el diagrama y su estado de
 * ejecución. En JSON lleva su tipo en la propiedad "Type".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "Type")
@JsonSubTypes({
	@JsonSubTypes.Type(value = ProcedureElementInformationBegin.class, name = "Begin"),
	@JsonSubTypes.Type(value = ProcedureElementInformationDecision.class, name = "Decision"),
	@JsonSubTypes.Type(value = ProcedureElementInformationAction.class, name = "Action"),
	@JsonSubTypes.Type(value = ProcedureElementInformationResources.class, name = "Resources"),
	@JsonSubTypes.Type(value = ProcedureElementInformationObservation.class, name = "Observation"),
	@JsonSubTypes.Type(value = ProcedureElementInformationRecord.class, name = "Record"),
	@JsonSubTypes.Type(value = ProcedureElementInformationSynchro.class, name = "Synchro"),
	@JsonSubTypes.Type(value = ProcedureElementInformationProcedure.class, name = "Procedure"),
	@JsonSubTypes.Type(value = ProcedureElementInformationLink.class, name = "Link"),
	@JsonSubTypes.Type(value = ProcedureElementInformationEnd.class, name = "End")
})
@JsonPropertyOrder({
	"Identifier",
	"Name",
	"Destinations",
	"Diagram",
	"Status"
})
public abstract class ProcedureElementInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Identificador del elemento dentro del procedimiento.
	 */
	@JsonProperty("Identifier")
	public String identifier = null;

	/**
	 * Nombre (texto) del elemento.
	 */
	@JsonProperty("Name")
	public String name = null;

	/**
	 * Identificadores de los elementos siguientes.
	 */
	@JsonProperty("Destinations")
	public List<String> ldestination = new ArrayList<>();

	/**
	 * Figura del elemento en el diagrama.
	 */
	@JsonProperty("Diagram")
	public DiagramEntity diagramEntity = null;

	/**
	 * Estado de ejecución (null = el procedimiento no se ha iniciado).
	 */
	@JsonProperty("Status")
	public ProcedureElementInformationStatus status = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	protected ProcedureElementInformation() {
	}

	protected ProcedureElementInformation(String identifier, String name, double x, double y, double width, double height) {
		this.identifier = identifier;
		this.name = name;
		this.diagramEntity = new DiagramEntity(x, y, width, height);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * Añade un elemento siguiente (no a sí mismo ni repetido).
	 */
	public void addChild(ProcedureElementInformation child) {
		if (child == null || child == this || child.identifier == null || child.identifier.equals(identifier))
			return;
		if (!ldestination.contains(child.identifier))
			ldestination.add(child.identifier);
	}

	/**
	 * Quita un elemento de los siguientes.
	 */
	public void remove(ProcedureElementInformation child) {
		if (child != null)
			ldestination.remove(child.identifier);
	}

	/**
	 * @return true si el operador puede seguir adelante ignorando los errores del elemento.
	 */
	public boolean ignoreErrorsAllowed() {
		return false;
	}

	/**
	 * @return Forma del elemento en el diagrama dentro de su rectángulo.
	 */
	public Shape shape(Rectangle2D bounds) {
		return bounds;
	}

	/**
	 * @return Color de relleno del elemento en el diagrama.
	 */
	public Color color() {
		return new Color(235, 235, 235);
	}
}
