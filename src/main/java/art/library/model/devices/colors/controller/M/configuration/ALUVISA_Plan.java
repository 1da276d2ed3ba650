package art.library.model.devices.colors.controller.M.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Plan en formato Sytetec (ALUVISA): fases estables de su estructura, vinculaciones entre ellas y
 * desfase.
 */
@JsonPropertyOrder({"Number", "Structure", "Offset", "Phases", "Links"})
public class ALUVISA_Plan {

	@JsonProperty("Number")
	public int number = 0;

	@JsonProperty("Structure")
	public int structure = 0;

	@JsonProperty("Offset")
	public int offset = 0;

	@JsonProperty("Phases")
	public List<ALUVISA_Phase> lPhase = new ArrayList<ALUVISA_Phase>();

	@JsonProperty("Links")
	public List<ALUVISA_Link> lLink = new ArrayList<ALUVISA_Link>();

	public ALUVISA_Plan() {
	}

	/**
	 * @return La vinculación de la fase origen a la fase destino, o null.
	 */
	@JsonIgnore
	public ALUVISA_Link getLink(ALUVISA_Phase source, ALUVISA_Phase destination) {
		if (source == null || destination == null) {
			return null;
		}
		for (ALUVISA_Link link : lLink) {
			if (link.source == source.number && link.destination == destination.number) {
				return link;
			}
		}
		return null;
	}

	/**
	 * @return Posición (desde 1) de la vinculación en el plan, o 0.
	 */
	@JsonIgnore
	public int getLinkPosition(ALUVISA_Link link) {
		return lLink.indexOf(link) + 1;
	}

	/**
	 * @return Suma de las fases de transición que recorre el ciclo (de cada fase a la siguiente).
	 */
	@JsonIgnore
	public int getTransisionsTime() {
		int result = 0;
		for (int i = 0; i < lPhase.size(); i++) {
			ALUVISA_Link link = getLink(lPhase.get(i), lPhase.get((i + 1) % lPhase.size()));
			if (link == null) {
				continue;
			}
			for (ALUVISA_Phase transition : link.lTransition) {
				result += transition.maximumTime;
			}
		}
		return result;
	}

	/**
	 * @return Ciclo: tiempos máximos de las fases más las transiciones.
	 */
	@JsonIgnore
	public int getCycleTime() {
		int result = getTransisionsTime();
		for (ALUVISA_Phase phase : lPhase) {
			result += phase.maximumTime;
		}
		return result;
	}

	/**
	 * @return Ciclo mínimo: tiempos mínimos de las fases más las transiciones.
	 */
	@JsonIgnore
	public int getMinimumCycleTime() {
		int result = getTransisionsTime();
		for (ALUVISA_Phase phase : lPhase) {
			result += phase.minimumTime;
		}
		return result;
	}
}
