package art.library.model.devices.rzeszow.customs.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Parámetros del cálculo del tiempo de salida (time to leave) de los vehículos con y sin prioridad.
 */
@JsonPropertyOrder({
	"Calculation priority hours",
	"Maximum matching time priority",
	"Maximum matching border time priority",
	"Maximum showed parking time priority",
	"Maximum showed border time priority",
	"Exit parking priority limit",
	"Exit border priority limit",
	"Calculation no priority hours",
	"Maximum matching time no priority",
	"Maximum matching border time no priority",
	"Maximum showed parking time no priority",
	"Maximum showed border time no priority",
	"Exit parking no priority limit",
	"Exit border no priority limit"
})
public class CustomsInformationTtl {

	/**
	 * Horas de histórico para el cálculo (vehículos con prioridad).
	 */
	@JsonProperty("Calculation priority hours")
	public int calculationPriorityHours = 0;

	@JsonProperty("Maximum matching time priority")
	public int maximumMatchingTimePriority = 0;

	@JsonProperty("Maximum matching border time priority")
	public int maximumMatchingBorderTimePriority = 0;

	@JsonProperty("Maximum showed parking time priority")
	public int maximumShowedParkingTimePriority = 0;

	@JsonProperty("Maximum showed border time priority")
	public int maximumShowedBorderTimePriority = 0;

	/**
	 * Límite de alarma de salida del aparcamiento (vehículos con prioridad).
	 */
	@JsonProperty("Exit parking priority limit")
	public int exitParkingPriorityLimit = 0;

	@JsonProperty("Exit border priority limit")
	public int exitBorderPriorityLimit = 0;

	/**
	 * Horas de histórico para el cálculo (vehículos sin prioridad).
	 */
	@JsonProperty("Calculation no priority hours")
	public int calculationNoPriorityHours = 0;

	@JsonProperty("Maximum matching time no priority")
	public int maximumMatchingTimeNoPriority = 0;

	@JsonProperty("Maximum matching border time no priority")
	public int maximumMatchingBorderTimeNoPriority = 0;

	@JsonProperty("Maximum showed parking time no priority")
	public int maximumShowedParkingTimeNoPriority = 0;

	@JsonProperty("Maximum showed border time no priority")
	public int maximumShowedBorderTimeNoPriority = 0;

	@JsonProperty("Exit parking no priority limit")
	public int exitParkingNoPriorityLimit = 0;

	@JsonProperty("Exit border no priority limit")
	public int exitBorderNoPriorityLimit = 0;
}
