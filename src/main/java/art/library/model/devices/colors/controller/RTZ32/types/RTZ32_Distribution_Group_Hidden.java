package art.library.model.devices.colors.controller.RTZ32.types;

/**
 * Cambio de color implícito de un grupo (fin de una transición), que no tiene impulso propio.
 */
public class RTZ32_Distribution_Group_Hidden {

	/**
	 * Segundo de ciclo del cambio.
	 */
	public int time = 0;

	/**
	 * Orden del color en la secuencia del grupo.
	 */
	public String colorOrder = null;

	/**
	 * Nombre (mnemónico) del color al que se pasa.
	 */
	public String colorName = null;

	public RTZ32_Distribution_Group_Hidden() {
	}

	public RTZ32_Distribution_Group_Hidden(int time, String colorOrder, String colorName) {
		this.time = time;
		this.colorOrder = colorOrder;
		this.colorName = colorName;
	}
}
