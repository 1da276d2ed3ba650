package art.library.model.devices.rzeszow.customs.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Estado de la entrada a la frontera: longitud de las colas (metros).
 */
@JsonPropertyOrder({"Priority queue length", "No priority queue length"})
public class CustomsStatusAreaBorderInput {

	@JsonProperty("Priority queue length")
	public double priorityQueueLength = 0;

	@JsonProperty("No priority queue length")
	public double noPriorityQueueLength = 0;
}
