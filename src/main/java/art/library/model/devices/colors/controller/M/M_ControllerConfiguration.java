package art.library.model.devices.colors.controller.M;

import art.library.model.devices.colors.controller.M.configuration.M_LogicalDetector;
import art.library.model.devices.colors.controller.M.configuration.M_PhysicalDetector;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@JsonRootName("M_Controller configuration")
@JsonPropertyOrder({"Subcontrollers", "Strategical detectors", "Tactical detectors", "Logical detectors", "Direct groups"})
public class M_ControllerConfiguration {

	/**
	 * Número de colores de los grupos de tráfico.
	 */
	public final static int NUMBER_COLORS = 16;

	@JsonProperty("Subcontrollers")
	public List<M_SubcontrollerConfiguration> lsubcontroller = new ArrayList<M_SubcontrollerConfiguration>();

	@JsonProperty("Strategical detectors")
	public List<M_PhysicalDetector> lstrategicalDetector = new ArrayList<M_PhysicalDetector>();

	@JsonProperty("Tactical detectors")
	public List<M_PhysicalDetector> ltacticalDetector = new ArrayList<M_PhysicalDetector>();

	@JsonProperty("Logical detectors")
	public List<M_LogicalDetector> llogicalDetector = new ArrayList<M_LogicalDetector>();

	/**
	 * Grupos directos del controlador.
	 */
	@JsonProperty("Direct groups")
	public List<Integer> ldirectGroup = new ArrayList<Integer>();

	public M_ControllerConfiguration() {
	}

	/**
	 * @return El (primer) subcontrolador, o null.
	 */
	@JsonIgnore
	public M_SubcontrollerConfiguration getSubcontroller() {
		return (lsubcontroller == null || lsubcontroller.isEmpty()) ? null : lsubcontroller.get(0);
	}

	/**
	 * Calcula los planes en formato Sytetec de todos los subcontroladores.
	 */
	@JsonIgnore
	public void toSytetec() {
		for (M_SubcontrollerConfiguration subcontroller : lsubcontroller) {
			subcontroller.toSytetec();
		}
	}

	// *********************************************************************************************
	// DETECTORES.
	// *********************************************************************************************

	@JsonIgnore
	public void addLogicalDetector() {
		M_LogicalDetector detector = new M_LogicalDetector();
		for (M_LogicalDetector current : llogicalDetector) {
			detector.number = Math.max(detector.number, current.number);
		}
		detector.number++;
		llogicalDetector.add(detector);
	}

	@JsonIgnore
	public void removeLogicalDetector(M_LogicalDetector detector) {
		llogicalDetector.remove(detector);
	}

	@JsonIgnore
	public void addStrategicalDetector(int type) {
		lstrategicalDetector.add(newPhysicalDetector(type));
	}

	@JsonIgnore
	public void addTacticalDetector(int type) {
		ltacticalDetector.add(newPhysicalDetector(type));
	}

	@JsonIgnore
	public void removePhysicalDetector(M_PhysicalDetector detector) {
		if (!lstrategicalDetector.remove(detector)) {
			ltacticalDetector.remove(detector);
		}
	}

	// *********************************************************************************************
	// LISTAS DE SELECCIÓN.
	// *********************************************************************************************

	/**
	 * @return Códigos de los colores de los grupos.
	 */
	@JsonIgnore
	public String[] getColorsNumbers() {
		List<Integer> numbers = new ArrayList<Integer>();
		for (int i = 0; i < NUMBER_COLORS; i++) {
			numbers.add(i);
		}
		return M_SubcontrollerConfiguration.toTexts(numbers);
	}

	/**
	 * @return Números de las demandas (detectores lógicos).
	 */
	@JsonIgnore
	public String[] getDemandsNumbers() {
		TreeSet<Integer> numbers = new TreeSet<Integer>();
		for (M_LogicalDetector detector : llogicalDetector) {
			numbers.add(detector.number);
		}
		return M_SubcontrollerConfiguration.toTexts(numbers);
	}

	/**
	 * @return Números de los grupos directos.
	 */
	@JsonIgnore
	public String[] getDirectGroupsNumbers() {
		return M_SubcontrollerConfiguration.toTexts(new TreeSet<Integer>(ldirectGroup));
	}

	private M_PhysicalDetector newPhysicalDetector(int type) {
		M_PhysicalDetector detector = new M_PhysicalDetector();
		for (M_PhysicalDetector current : lstrategicalDetector) {
			detector.number = Math.max(detector.number, current.number);
		}
		for (M_PhysicalDetector current : ltacticalDetector) {
			detector.number = Math.max(detector.number, current.number);
		}
		detector.number++;
		detector.type = type;
		return detector;
	}
}
