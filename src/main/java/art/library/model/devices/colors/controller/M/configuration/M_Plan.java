package art.library.model.devices.colors.controller.M.configuration;

import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Plan de un subcontrolador M: estructura, desfase y tiempos de sus fases.
 */
@JsonPropertyOrder({"Number", "Structure", "Offset", "Phases", "Links"})
public class M_Plan {

	@JsonProperty("Number")
	public int number = 0;

	@JsonProperty("Structure")
	public int structure = 0;

	@JsonProperty("Offset")
	public int offset = 0;

	@JsonProperty("Phases")
	public List<ALUVISA_Phase> lphase = new ArrayList<ALUVISA_Phase>();

	@JsonProperty("Links")
	public List<ALUVISA_Link> llink = new ArrayList<ALUVISA_Link>();

	public M_Plan() {
	}

	/**
	 * Pasa el plan a formato Sytetec. Las vinculaciones son las de la estructura: si el plan no
	 * tiene las suyas, toma las de otro plan de la misma estructura del subcontrolador.
	 */
	@JsonIgnore
	public ALUVISA_Plan toSytetecPlan(M_SubcontrollerConfiguration subcontroller) {
		ALUVISA_Plan result = new ALUVISA_Plan();
		result.number = number;
		result.structure = structure;
		result.offset = offset;
		for (ALUVISA_Phase phase : lphase) {
			result.lPhase.add(phase);
		}
		List<ALUVISA_Link> links = llink;
		if ((links == null || links.isEmpty()) && subcontroller != null && subcontroller.lplan != null) {
			for (M_Plan plan : subcontroller.lplan) {
				if (plan != this && plan.structure == structure && plan.llink != null && !plan.llink.isEmpty()) {
					links = plan.llink;
					break;
				}
			}
		}
		if (links != null) {
			result.lLink.addAll(links);
		}
		return result;
	}

	/**
	 * @return Ciclo del plan.
	 */
	@JsonIgnore
	public int getCycleTime() {
		return toSytetecPlan(null).getCycleTime();
	}
}
