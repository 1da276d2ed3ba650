package art.library.model.devices.colors.controller.M;

import art.library.model.devices.DeviceRealtime;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("M_Controller realtime")
@JsonPropertyOrder({"Last timestamp update", "Subcontrollers"})
public class M_ControllerRealtime extends DeviceRealtime {

	@JsonProperty("Subcontrollers")
	public List<M_ControllerRealtimeSubcontroller> lsubcontroller = new ArrayList<M_ControllerRealtimeSubcontroller>();

	public M_ControllerRealtime() {
	}

	/**
	 * @return Tiempo real del (primer) subcontrolador, o null.
	 */
	@JsonIgnore
	public M_ControllerRealtimeSubcontroller getRealtimeSubcontroller() {
		return (lsubcontroller == null || lsubcontroller.isEmpty()) ? null : lsubcontroller.get(0);
	}
}
