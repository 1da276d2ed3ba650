package art.library.model.devices.vms.banner;

import art.library.model.devices.DeviceCommands;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Órdenes de Banner. El cliente solo las maneja como órdenes de macro: no define acciones
 * propias, así que no describen ninguna acción.
 */
@JsonRootName("Banner commands")
public class BannerCommands extends DeviceCommands {

	@Override
	@JsonIgnore
	public String getActionName() {
		return this.getActionName(null);
	}

	@Override
	@JsonIgnore
	public String getActionName(String language) {
		return "?";
	}

	@Override
	@JsonIgnore
	public List<String> getActions() {
		return getActions(null);
	}

	@Override
	@JsonIgnore
	public List<String> getActions(String language) {
		return new ArrayList<String>();
	}

	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		return new ArrayList<String>();
	}
}
