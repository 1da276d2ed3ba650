package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;

import java.io.ByteArrayOutputStream;

/**
 * Tabla de configuración del controlador RTZ32 tal como viaja por la línea: cada valor de un byte
 * se transmite en dos bytes, uno por cuarteto (primero el alto).
 */
public abstract class RTZ32_Configuration_Table {

	/**
	 * Número de la tabla.
	 */
	public int number = 0;

	public RTZ32_Configuration_Table() {
	}

	public RTZ32_Configuration_Table(int number) {
		this.number = number;
	}

	/**
	 * Vuelca los datos recibidos de la tabla en la configuración.
	 */
	public void deserialize(RTZ32_Configuration c, byte[] data) {
		if (c == null || data == null) {
			throw new IllegalArgumentException("Table " + number + ": no configuration or data");
		}
	}

	/**
	 * Genera los datos de la tabla a partir de la configuración.
	 */
	public abstract byte[] serialize(RTZ32_Configuration c) throws Exception;

	/**
	 * Une cada par de cuartetos recibidos en un valor.
	 */
	protected int[] merge(byte[] data) {
		int[] result = new int[data.length / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((data[2 * i] & 0x0F) << 4) | (data[2 * i + 1] & 0x0F);
		}
		return result;
	}

	/**
	 * Escribe un valor como sus dos cuartetos.
	 */
	protected void write(ByteArrayOutputStream bos, int value) {
		bos.write((value >> 4) & 0x0F);
		bos.write(value & 0x0F);
	}
}
