package art.library.model.transactions.alarms;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Utilidades sobre las clases de alarmas de los dispositivos ({@code DeviceAlarms} y sus
 * subclases), cuyas alarmas son campos públicos.
 */
public class Alarms {

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * Añade a la lista los campos públicos no estáticos de la clase indicada, incluidos los
	 * heredados (primero los de las superclases).
	 *
	 * @param className Nombre completo de la clase de alarmas.
	 * @param lfield Lista a la que se añaden los campos.
	 * @throws ClassNotFoundException Si la clase no existe.
	 */
	public static void getFields(String className, List<Field> lfield) throws ClassNotFoundException {
		getFields(Class.forName(className), lfield);
	}

	private static void getFields(Class<?> clazz, List<Field> lfield) {
		if (clazz == null || clazz == Object.class)
			return;
		getFields(clazz.getSuperclass(), lfield);
		for (Field field : clazz.getDeclaredFields()) {
			if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers()))
				lfield.add(field);
		}
	}
}
