package art.library.model.devices.colors.controller.RTZ32.types;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Reparto de un programa del controlador: para cada grupo de la configuración, sus impulsos y los
 * tramos de color que resultan de ellos.
 */
public class RTZ32_Distribution {

	private RTZ32_Configuration configuration = null;

	private int programNumber = 0;

	/**
	 * Reparto de cada grupo, en el orden de los grupos de la configuración.
	 */
	public List<RTZ32_Distribution_Group> groups = new ArrayList<RTZ32_Distribution_Group>();

	public RTZ32_Distribution(RTZ32_Configuration configuration, int programNumber) {
		this.programNumber = programNumber;
		setConfiguration(configuration);
	}

	/**
	 * Cambia la configuración y vuelve a calcular el reparto.
	 */
	public void setConfiguration(RTZ32_Configuration configuration) {
		this.configuration = configuration;
		revaluate(configuration);
	}

	/**
	 * Vuelve a calcular el reparto de todos los grupos con la configuración dada.
	 */
	public void revaluate(RTZ32_Configuration configuration) {
		this.configuration = configuration;
		List<RTZ32_Distribution_Group> result = new ArrayList<RTZ32_Distribution_Group>();
		if (configuration != null && configuration.groups != null) {
			for (int i = 0; i < configuration.groups.length; i++) {
				result.add(new RTZ32_Distribution_Group(configuration, programNumber, i + 1));
			}
		}
		groups = result;
	}
}
