package art.library.model.devices.colors.controller.RTZ32.types;

/**
 * Configuración de un controlador RTZ32 guardada en el histórico del servidor.
 */
public class RTZ32_Persistent_Configuration {

	public RTZ32_Persistent_Configuration() {
	}
}
