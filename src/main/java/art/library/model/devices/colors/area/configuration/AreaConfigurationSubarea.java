package art.library.model.devices.colors.area.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Subárea: grupo de cruces de un área.
 */
@JsonPropertyOrder({"Name", "Junctions"})
public class AreaConfigurationSubarea {

	@JsonProperty("Name")
	public String name = null;

	/**
	 * Identificadores de los cruces de la subárea.
	 */
	@JsonProperty("Junctions")
	public List<String> ljunction = new ArrayList<String>();

	public AreaConfigurationSubarea() {
	}

	@Override
	public String toString() {
		return name;
	}
}
