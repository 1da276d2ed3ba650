package art.library.model.devices.geographicarea;

import art.library.model.devices.DeviceStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Estado de un área geográfica: vehículos que la han invadido.
 */
@JsonRootName("GeographicArea status")
@JsonPropertyOrder({
	"Status",
	"Device violation"
})
public class GeographicAreaStatus extends DeviceStatus {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Identificadores de los vehículos que están dentro del área sin autorización.
	 */
	@JsonProperty("Device violation")
	public List<String> ldeviceViolation = new ArrayList<>();
}
