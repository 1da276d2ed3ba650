package art.library.model.devices.colors.area.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuración de un área: sus subáreas, cruces, rutas, estrategias y puntos de medida.
 */
@JsonPropertyOrder({"Subareas", "Junctions", "Routes", "Strategies", "Measurement points"})
public class AreaConfigurationArea {

	@JsonProperty("Subareas")
	public List<AreaConfigurationSubarea> lsubarea = new ArrayList<AreaConfigurationSubarea>();

	@JsonProperty("Junctions")
	public List<AreaConfigurationJunction> ljunction = new ArrayList<AreaConfigurationJunction>();

	@JsonProperty("Routes")
	public List<AreaConfigurationRoute> lroute = new ArrayList<AreaConfigurationRoute>();

	@JsonProperty("Strategies")
	public List<AreaConfigurationStrategy> lstrategy = new ArrayList<AreaConfigurationStrategy>();

	@JsonProperty("Measurement points")
	public List<AreaConfigurationMeasurementPoint> lmeasurementPoint = new ArrayList<AreaConfigurationMeasurementPoint>();

	public AreaConfigurationArea() {
	}

	/**
	 * @return El cruce de ese identificador, o null.
	 */
	@JsonIgnore
	public AreaConfigurationJunction getJunction(String identifier) {
		for (AreaConfigurationJunction junction : ljunction) {
			if (junction.identifier != null && junction.identifier.equals(identifier)) {
				return junction;
			}
		}
		return null;
	}

	/**
	 * @return La subárea a la que pertenece el cruce de ese identificador, o null.
	 */
	@JsonIgnore
	public AreaConfigurationSubarea getSubareaJunction(String junction) {
		for (AreaConfigurationSubarea subarea : lsubarea) {
			if (subarea.ljunction != null && subarea.ljunction.contains(junction)) {
				return subarea;
			}
		}
		return null;
	}
}
