package art.library.model.transactions.traces;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Traza de una aplicación: una operación atendida, quién y desde dónde la pidió y su resultado.
 */
@JsonRootName("Trace")
@JsonPropertyOrder({
	"Timestamp",
	"Type",
	"Service",
	"Action",
	"Resource",
	"Source computer",
	"Destination computer",
	"Username",
	"Profile",
	"Application",
	"Result",
	"Stack"
})
public class Trace {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Timestamp")
	public long timestamp = 0;

	/**
	 * Tipo de traza: 1 = información, 2 = aviso, 3 = error.
	 */
	@JsonProperty("Type")
	public byte type = 1;

	@JsonProperty("Service")
	public String service = null;

	@JsonProperty("Action")
	public String action = null;

	@JsonProperty("Resource")
	public String resource = null;

	@JsonProperty("Source computer")
	public String sourceComputer = null;

	@JsonProperty("Destination computer")
	public String destinationComputer = null;

	@JsonProperty("Username")
	public String username = null;

	@JsonProperty("Profile")
	public String profile = null;

	@JsonProperty("Application")
	public String application = null;

	@JsonProperty("Result")
	public String result = null;

	/**
	 * Pila de llamadas (errores).
	 */
	@JsonProperty("Stack")
	public String stack = null;
}
