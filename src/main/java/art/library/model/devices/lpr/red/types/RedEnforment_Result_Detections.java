package art.library.model.devices.lpr.red.types;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Página de resultados de una consulta de detecciones.
 */
@JsonPropertyOrder({"Total detections", "Detections"})
public class RedEnforment_Result_Detections {

	/**
	 * Número total de detecciones de la consulta (no solo las de esta página).
	 */
	@JsonProperty("Total detections")
	public long totalDetections = 0;

	/**
	 * Detecciones de esta página (RedEnforcement_Detection). Lista sin tipo: los consumidores la
	 * tratan como lista de objetos o de detecciones.
	 */
	@SuppressWarnings("rawtypes")
	@JsonProperty("Detections")
	@JsonDeserialize(contentAs = RedEnforcement_Detection.class)
	public List detections = new ArrayList();
}
