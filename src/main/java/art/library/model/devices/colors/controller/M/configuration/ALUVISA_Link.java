package art.library.model.devices.colors.controller.M.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Vinculación entre dos fases estables de una estructura, con sus fases de transición.
 */
@JsonPropertyOrder({"Source", "Destination", "Transitions"})
public class ALUVISA_Link {

	/**
	 * Fase de origen.
	 */
	@JsonProperty("Source")
	public int source = 0;

	/**
	 * Fase de destino.
	 */
	@JsonProperty("Destination")
	public int destination = 0;

	/**
	 * Fases de transición entre origen y destino.
	 */
	@JsonProperty("Transitions")
	public List<ALUVISA_Phase> lTransition = new ArrayList<ALUVISA_Phase>();

	public ALUVISA_Link() {
	}
}
