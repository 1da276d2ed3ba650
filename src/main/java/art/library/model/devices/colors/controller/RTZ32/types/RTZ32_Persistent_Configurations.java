package art.library.model.devices.colors.controller.RTZ32.types;

/**
 * Lista de configuraciones guardadas en el histórico del servidor para un controlador RTZ32.
 */
public class RTZ32_Persistent_Configurations {

	public RTZ32_Persistent_Configurations() {
	}
}
