package art.library.model.devices.colors.controller.M.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Fase de un plan en formato Sytetec (ALUVISA).
 */
@JsonPropertyOrder({"Number", "Type", "Minimum time", "Maximum time", "Extension time"})
public class ALUVISA_Phase {

	public static final int TYPE_FIXED = 0;
	public static final int TYPE_ACTUATED = 1;

	@JsonProperty("Number")
	public int number = 0;

	/**
	 * Fase fija (0) o actuada (1).
	 */
	@JsonProperty("Type")
	public int type = TYPE_FIXED;

	@JsonProperty("Minimum time")
	public int minimumTime = 0;

	@JsonProperty("Maximum time")
	public int maximumTime = 0;

	@JsonProperty("Extension time")
	public int extensionTime = 0;

	public ALUVISA_Phase() {
	}
}
