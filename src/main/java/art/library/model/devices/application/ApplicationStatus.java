package art.library.model.devices.application;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.application.status.ApplicationStatusRuntime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Estado de una aplicación de ART.
 */
@JsonRootName("Application status")
@JsonPropertyOrder({
	"Status",
	"Runtime"
})
public class ApplicationStatus extends DeviceStatus {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Datos de ejecución de la máquina virtual de la aplicación.
	 */
	@JsonProperty("Runtime")
	public ApplicationStatusRuntime runtime = null;
}
