package art.library.model.devices;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Alarmas de un dispositivo. Cada tipo de dispositivo las extiende con un campo público
 * {@code long alarm_...} por alarma (anotado con su nombre legible), cuyo valor es la marca de
 * tiempo de activación de la alarma, o 0 si no está activa. Los campos de tipo objeto agrupan
 * alarmas anidadas con el mismo convenio.
 */
public class DeviceAlarms {

	// *********************************************************************************************
	// CLASES.
	// *********************************************************************************************

	/**
	 * Una alarma activa de un dispositivo.
	 */
	public static class MyAlarm {

		/**
		 * Nombre del campo de la alarma.
		 */
		public String name = null;

		/**
		 * Marca de tiempo de activación.
		 */
		public long timestamp = 0;

		public MyAlarm() {
		}

		public MyAlarm(String name, long timestamp) {
			this.name = name;
			this.timestamp = timestamp;
		}
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return Nombres de los campos de alarma (los que empiezan por "alarm") de este tipo de alarmas.
	 */
	@JsonIgnore
	public List<String> getAlarmsFieldsNames() {
		List<String> result = new ArrayList<>();
		for (Field field : getAlarmFields(this.getClass()))
			result.add(field.getName());
		return result;
	}

	/**
	 * @return Alarmas activas, incluidas las de los grupos anidados.
	 */
	private List<MyAlarm> getActiveAlarms() {
		List<MyAlarm> result = new ArrayList<>();
		collectActiveAlarms(this, result, 0);
		return result;
	}

	/**
	 * @return Número de alarmas activas.
	 */
	@JsonIgnore
	public int getTotalAlarms() {
		return getActiveAlarms().size();
	}

	/**
	 * Severidad de las alarmas: 0 sin alarmas activas; con alarmas activas crece con su número
	 * (1 alarma = 1, ..., 5 o más = 5).
	 *
	 * @return Severidad entre 0 y 5.
	 */
	@JsonIgnore
	public int getServerityAlarm() {
		return Math.min(5, getTotalAlarms());
	}

	// *********************************************************************************************
	// MÉTODOS PRIVADOS.
	// *********************************************************************************************

	private static List<Field> getAlarmFields(Class<?> clazz) {
		List<Field> result = new ArrayList<>();
		for (Field field : clazz.getFields()) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			if (!field.getName().startsWith("alarm"))
				continue;
			result.add(field);
		}
		return result;
	}

	private static void collectActiveAlarms(Object alarms, List<MyAlarm> result, int depth) {
		if (alarms == null || depth > 4)
			return;
		for (Field field : alarms.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			try {
				Class<?> type = field.getType();
				Object value = field.get(alarms);
				if (value == null)
					continue;
				if (field.getName().startsWith("alarm") && (type == long.class || type == Long.class
						|| type == int.class || type == Integer.class)) {
					long timestamp = ((Number) value).longValue();
					if (timestamp != 0)
						result.add(new MyAlarm(field.getName(), timestamp));
				} else if (field.getName().startsWith("alarm") && (type == boolean.class || type == Boolean.class)) {
					if ((Boolean) value)
						result.add(new MyAlarm(field.getName(), 0));
				} else if (!type.isPrimitive() && !type.isArray() && !type.isEnum()
						&& type.getName().startsWith("art.library.model.")) {
					collectActiveAlarms(value, result, depth + 1);
				}
			} catch (IllegalAccessException exception) {
				// Nothing to do.
			}
		}
	}
}
