package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Sincronización tras la prioridad de tranvía (tabla 78).
 */
@JsonPropertyOrder({"Synchronization type", "Synchronization maximum adjust time", "Synchronization direction"})
public class RTZ32_Configuration_Program_Trolley_Synchronization {

	/**
	 * Incremento o decremento.
	 */
	@JsonProperty("Synchronization type")
	public int synchronizationType = 0;

	@JsonProperty("Synchronization maximum adjust time")
	public int synchronizationMaximumAdjustTime = 0;

	@JsonProperty("Synchronization direction")
	public int synchronizationDirection = 0;

	public RTZ32_Configuration_Program_Trolley_Synchronization() {
	}
}
