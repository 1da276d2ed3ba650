package art.library.model.devices.rzeszow.customs.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Parámetros de la entrada a la frontera de un área: cálculo y límites de las colas (metros).
 */
@JsonPropertyOrder({
	"Border queue length calculation",
	"Lower limit length priority queue",
	"Upper limit length priority queue",
	"Lower limit length no priority queue",
	"Upper limit length no priority queue",
	"Maximum length priority queue",
	"Minimum priority queue free space",
	"Maximum length no priority queue",
	"Minimum no priority queue free space"
})
public class CustomsInformationAreaBorderInput {

	public final static int BORDER_QUEUE_LENGTH_CALCULATION_UNKNOWN = 0;

	/**
	 * Método de cálculo de la longitud de las colas (detección de matrículas en la frontera o
	 * barrera de entrada).
	 */
	@JsonProperty("Border queue length calculation")
	public int borderQueueLengthCalculation = BORDER_QUEUE_LENGTH_CALCULATION_UNKNOWN;

	@JsonProperty("Lower limit length priority queue")
	public double lowerLimitLengthPriorityQueue = 0;

	@JsonProperty("Upper limit length priority queue")
	public double upperLimitLengthPriorityQueue = 0;

	@JsonProperty("Lower limit length no priority queue")
	public double lowerLimitLengthNoPriorityQueue = 0;

	@JsonProperty("Upper limit length no priority queue")
	public double upperLimitLengthNoPriorityQueue = 0;

	@JsonProperty("Maximum length priority queue")
	public double maximumLengthPriorityQueue = 0;

	@JsonProperty("Minimum priority queue free space")
	public double minimumPriorityQueueFreeSpace = 0;

	@JsonProperty("Maximum length no priority queue")
	public double maximumLengthNoPriorityQueue = 0;

	@JsonProperty("Minimum no priority queue free space")
	public double minimumNoPriorityQueueFreeSpace = 0;
}
