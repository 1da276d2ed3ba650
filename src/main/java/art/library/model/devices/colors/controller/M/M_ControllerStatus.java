package art.library.model.devices.colors.controller.M;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.colors.controller.M.status.M_ControllerStatusGroup;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("M_Controller status")
@JsonPropertyOrder({"Status", "Updating", "Detectors realtime", "Groups realtime", "Subcontrollers", "Groups"})
public class M_ControllerStatus extends DeviceStatus {

	/**
	 * Se está escribiendo la configuración en el controlador.
	 */
	@JsonProperty("Updating")
	public boolean updating = false;

	/**
	 * Tiempo real de detectores activo (1 = sí).
	 */
	@JsonProperty("Detectors realtime")
	public int detectorsRealtime = 0;

	/**
	 * Tiempo real de grupos activo (1 = sí).
	 */
	@JsonProperty("Groups realtime")
	public int groupsRealtime = 0;

	@JsonProperty("Subcontrollers")
	public List<M_ControllerStatusSubcontroller> lsubcontroller = new ArrayList<M_ControllerStatusSubcontroller>();

	@JsonProperty("Groups")
	public List<M_ControllerStatusGroup> lgroup = new ArrayList<M_ControllerStatusGroup>();

	public M_ControllerStatus() {
	}

	/**
	 * @return Estado del (primer) subcontrolador, o null.
	 */
	@JsonIgnore
	public M_ControllerStatusSubcontroller getStatusSubcontroller() {
		return (lsubcontroller == null || lsubcontroller.isEmpty()) ? null : lsubcontroller.get(0);
	}
}
