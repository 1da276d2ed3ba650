package art.library.model.devices.lpr.red;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.lpr.red.status.RedEnforcementStatusDetections;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("RedEnforcement status")
public class RedEnforcementStatus extends DeviceStatus {

	/**
	 * Recuento de detecciones.
	 */
	@JsonProperty("Detections")
	public RedEnforcementStatusDetections detections = null;
}
