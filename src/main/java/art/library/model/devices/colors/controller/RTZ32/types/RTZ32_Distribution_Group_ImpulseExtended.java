package art.library.model.devices.colors.controller.RTZ32.types;

/**
 * Impulso de un grupo con los tiempos de sus transiciones implícitas.
 */
public class RTZ32_Distribution_Group_ImpulseExtended {

	/**
	 * Posición del impulso en la lista de impulsos del grupo (desde 0), la que se edita.
	 */
	public int number = 0;

	/**
	 * Segundo de ciclo del impulso.
	 */
	public int time = 0;

	/**
	 * Duración de la primera transición tras el impulso (null = sin transición).
	 */
	public Integer transition1 = null;

	/**
	 * Duración de la segunda transición tras el impulso (null = sin transición).
	 */
	public Integer transition2 = null;

	/**
	 * El impulso se puede editar.
	 */
	public boolean editable = true;

	/**
	 * Color de fondo (RGB) con el que se muestra, o null.
	 */
	public Integer background = null;

	public RTZ32_Distribution_Group_ImpulseExtended() {
	}
}
