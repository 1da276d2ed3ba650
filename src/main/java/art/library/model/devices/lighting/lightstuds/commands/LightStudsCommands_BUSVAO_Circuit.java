package art.library.model.devices.lighting.lightstuds.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Orden a un circuito de balizas: nivel de brillo (0 = apagar).
 */
@JsonPropertyOrder({"Number", "Brightness level"})
public class LightStudsCommands_BUSVAO_Circuit {

	@JsonProperty("Number")
	public int number = 0;

	@JsonProperty("Brightness level")
	public int brightnessLevel = 0;
}
