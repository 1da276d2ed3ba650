package art.library.model.devices.lighting.lightstuds.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Estado de las balizas del carril BUS-VAO.
 */
@JsonPropertyOrder({"Status", "Circuits"})
public class LightStudsStatus_BUSVAO {

	public final static int STATUS_UNKNOWN = 0;

	/**
	 * Modo de funcionamiento (1 automático, 2 manual).
	 */
	@JsonProperty("Status")
	public int status = STATUS_UNKNOWN;

	@JsonProperty("Circuits")
	public List<LightStudsStatus_BUSVAO_Circuit> circuits = new ArrayList<LightStudsStatus_BUSVAO_Circuit>();
}
