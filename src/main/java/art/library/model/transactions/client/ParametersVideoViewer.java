package art.library.model.transactions.client;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Parámetros de una ventana del visor de vídeo guardada en un espacio de trabajo.
 */
@JsonRootName("Parameters video viewer")
@JsonPropertyOrder({
	"Video viewer window type"
})
public class ParametersVideoViewer {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Tipo de ventana del visor (2 = multimonitor).
	 */
	@JsonProperty("Video viewer window type")
	public int videoViewerWindowType = 0;
}
