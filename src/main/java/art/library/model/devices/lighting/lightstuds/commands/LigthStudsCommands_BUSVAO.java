package art.library.model.devices.lighting.lightstuds.commands;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Órdenes a los circuitos de balizas del carril BUS-VAO.
 */
@JsonPropertyOrder({"Circuits"})
public class LigthStudsCommands_BUSVAO {

	@JsonProperty("Circuits")
	public List<LightStudsCommands_BUSVAO_Circuit> circuits = null;
}
