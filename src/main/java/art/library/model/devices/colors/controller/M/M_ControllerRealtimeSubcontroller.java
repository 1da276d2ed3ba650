package art.library.model.devices.colors.controller.M;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Tiempo real de un subcontrolador de un controlador M.
 */
@JsonPropertyOrder({"Adjust"})
public class M_ControllerRealtimeSubcontroller {

	public static final int ADJUST_NONE = 0;
	public static final int ADJUST_INCREASING = 1;
	public static final int ADJUST_DECREASING = 2;

	/**
	 * Ajuste de desfase en curso (ADJUST_...).
	 */
	@JsonProperty("Adjust")
	public int adjust = ADJUST_NONE;

	public M_ControllerRealtimeSubcontroller() {
	}
}
