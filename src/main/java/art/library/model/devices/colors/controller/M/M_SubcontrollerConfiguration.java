package art.library.model.devices.colors.controller.M;

import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;
import art.library.model.devices.colors.controller.M.configuration.M_Plan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Configuración de un subcontrolador (cruce) de un controlador M.
 */
@JsonPropertyOrder({"Number", "Plans", "Traffic groups"})
public class M_SubcontrollerConfiguration {

	@JsonProperty("Number")
	public int number = 0;

	@JsonProperty("Plans")
	public List<M_Plan> lplan = new ArrayList<M_Plan>();

	/**
	 * Grupos de tráfico del subcontrolador.
	 */
	@JsonProperty("Traffic groups")
	public List<Integer> ltrafficGroup = new ArrayList<Integer>();

	/**
	 * Planes en formato Sytetec (se calculan con toSytetec).
	 */
	@JsonIgnore
	public List<ALUVISA_Plan> lsytetecPlan = new ArrayList<ALUVISA_Plan>();

	public M_SubcontrollerConfiguration() {
	}

	/**
	 * Calcula los planes en formato Sytetec.
	 */
	@JsonIgnore
	public void toSytetec() {
		List<ALUVISA_Plan> result = new ArrayList<ALUVISA_Plan>();
		for (M_Plan plan : lplan) {
			result.add(plan.toSytetecPlan(this));
		}
		lsytetecPlan = result;
	}

	/**
	 * @return El plan de ese número en formato Sytetec, o null.
	 */
	@JsonIgnore
	public ALUVISA_Plan getPlan(int number) {
		if (lsytetecPlan.size() != lplan.size()) {
			toSytetec();
		}
		for (ALUVISA_Plan plan : lsytetecPlan) {
			if (plan.number == number) {
				return plan;
			}
		}
		return null;
	}

	/**
	 * Añade una vinculación a la estructura del plan: la reciben todos los planes de esa estructura.
	 */
	@JsonIgnore
	public void addStructureLink(ALUVISA_Plan plan, ALUVISA_Link link) {
		for (M_Plan mplan : lplan) {
			if (mplan.structure == plan.structure && findLink(mplan.llink, link) == null) {
				mplan.llink.add(link);
			}
		}
		for (ALUVISA_Plan splan : lsytetecPlan) {
			if (splan != plan && splan.structure == plan.structure && findLink(splan.lLink, link) == null) {
				splan.lLink.add(link);
			}
		}
		if (findLink(plan.lLink, link) == null) {
			plan.lLink.add(link);
		}
	}

	/**
	 * Quita una vinculación de la estructura del plan y de todos los planes de esa estructura.
	 */
	@JsonIgnore
	public void removeStructureLink(ALUVISA_Plan plan, ALUVISA_Link link) {
		for (M_Plan mplan : lplan) {
			if (mplan.structure == plan.structure) {
				mplan.llink.remove(findLink(mplan.llink, link));
			}
		}
		for (ALUVISA_Plan splan : lsytetecPlan) {
			if (splan != plan && splan.structure == plan.structure) {
				splan.lLink.remove(findLink(splan.lLink, link));
			}
		}
		plan.lLink.remove(findLink(plan.lLink, link));
	}

	/**
	 * @return Números de las fases estables de los planes del subcontrolador.
	 */
	@JsonIgnore
	public String[] getPhasesStablesNumbers() {
		TreeSet<Integer> numbers = new TreeSet<Integer>();
		for (M_Plan plan : lplan) {
			for (ALUVISA_Phase phase : plan.lphase) {
				numbers.add(phase.number);
			}
		}
		return toTexts(numbers);
	}

	/**
	 * @return Números de los planes del subcontrolador.
	 */
	@JsonIgnore
	public String[] getPlansNumbers() {
		TreeSet<Integer> numbers = new TreeSet<Integer>();
		for (M_Plan plan : lplan) {
			numbers.add(plan.number);
		}
		return toTexts(numbers);
	}

	/**
	 * @return Números de los grupos de tráfico del subcontrolador.
	 */
	@JsonIgnore
	public String[] getTrafficGroupsNumbers() {
		return toTexts(new TreeSet<Integer>(ltrafficGroup));
	}

	// *********************************************************************************************
	// MÉTODOS PRIVADOS.
	// *********************************************************************************************

	private static ALUVISA_Link findLink(List<ALUVISA_Link> links, ALUVISA_Link link) {
		for (ALUVISA_Link current : links) {
			if (current.source == link.source && current.destination == link.destination) {
				return current;
			}
		}
		return null;
	}

	static String[] toTexts(Iterable<Integer> numbers) {
		List<String> result = new ArrayList<String>();
		for (Integer number : numbers) {
			result.add(String.valueOf(number));
		}
		return result.toArray(new String[0]);
	}
}
