package art.library.model.devices.rzeszow.customs.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Estado de un área del recinto aduanero.
 */
@JsonPropertyOrder({"Name", "Border input"})
public class CustomsStatusArea {

	@JsonProperty("Name")
	public String name = null;

	/**
	 * Estado de la entrada a la frontera (solo en el área que la tiene).
	 */
	@JsonProperty("Border input")
	public CustomsStatusAreaBorderInput borderInput = null;
}
