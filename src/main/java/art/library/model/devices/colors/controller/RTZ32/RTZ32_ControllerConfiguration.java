package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("RTZ32_Controller configuration")
@JsonPropertyOrder({
	"RTZ32"
})
public class RTZ32_ControllerConfiguration {

	/**
	 * Tablas de configuración del controlador RTZ32.
	 */
	@JsonProperty("RTZ32")
	public RTZ32_Configuration rtz32 = new RTZ32_Configuration();

	public RTZ32_ControllerConfiguration() {
	}
}
