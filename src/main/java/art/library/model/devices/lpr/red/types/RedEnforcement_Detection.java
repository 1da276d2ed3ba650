package art.library.model.devices.lpr.red.types;

import art.library.model.devices.lpr.red.RedEnforcementInformation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Detección de paso en rojo.
 */
@JsonPropertyOrder({"Number", "Timestamp", "Device", "Vehicle", "State", "Images"})
public class RedEnforcement_Detection {

	/**
	 * Número (identificador) de la detección.
	 */
	@JsonProperty("Number")
	public long number = 0;

	@JsonProperty("Timestamp")
	public long timestamp = 0;

	/**
	 * Información del dispositivo que hizo la detección.
	 */
	@JsonProperty("Device")
	public RedEnforcementInformation device = null;

	@JsonProperty("Vehicle")
	public RedEnforcement_Detection_Vehicle vehicle = new RedEnforcement_Detection_Vehicle();

	@JsonProperty("State")
	public RedEnforcement_Detection_State state = new RedEnforcement_Detection_State();

	/**
	 * Imágenes y vídeos de la detección.
	 */
	@JsonProperty("Images")
	public List<RedEnforcement_Detection_Image> images = null;
}
