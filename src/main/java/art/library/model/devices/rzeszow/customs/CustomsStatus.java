package art.library.model.devices.rzeszow.customs;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusArea;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Customs status")
public class CustomsStatus extends DeviceStatus {

	/**
	 * Estado de las áreas.
	 */
	@JsonProperty("Areas")
	public List<CustomsStatusArea> larea = new ArrayList<CustomsStatusArea>();
}
