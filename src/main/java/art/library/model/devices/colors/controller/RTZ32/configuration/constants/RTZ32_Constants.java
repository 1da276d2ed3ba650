package art.library.model.devices.colors.controller.RTZ32.configuration.constants;

public class RTZ32_Constants {

	/**
	 * Número máximo de grupos de un controlador RTZ32.
	 */
	public final static int MAXIMUM_NUMBER_GROUPS = 32;

}
