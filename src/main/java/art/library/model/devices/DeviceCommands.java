package art.library.model.devices;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Órdenes a un dispositivo. Cada tipo de dispositivo las extiende con un campo público por
 * orden (null = no se ordena) e implementa los nombres y descripciones de las acciones.
 * Las órdenes de varios tipos conviven en macros y procedimientos: en JSON llevan su clase.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public abstract class DeviceCommands {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Identificador del dispositivo al que van dirigidas las órdenes.
	 */
	@JsonProperty("Device identifier")
	public String deviceIdentifier = null;

	// *********************************************************************************************
	// MÉTODOS ABSTRACTOS.
	// *********************************************************************************************

	/**
	 * @return Nombre de la acción que contienen las órdenes.
	 */
	@JsonIgnore
	public abstract String getActionName();

	/**
	 * @param language Idioma (null = el del modelo).
	 * @return Nombre de la acción que contienen las órdenes, traducido.
	 */
	@JsonIgnore
	public abstract String getActionName(String language);

	/**
	 * @return Nombres de todas las acciones posibles de este tipo de órdenes.
	 */
	@JsonIgnore
	public abstract List<String> getActions();

	/**
	 * @param language Idioma (null = el del modelo).
	 * @return Nombres de todas las acciones posibles de este tipo de órdenes, traducidos.
	 */
	@JsonIgnore
	public abstract List<String> getActions(String language);

	/**
	 * @param language Idioma (null = el del modelo).
	 * @return Descripción legible de las órdenes, una línea por orden.
	 */
	@JsonIgnore
	public abstract List<String> getDescription(String language);

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return true si no contiene ninguna orden (todos los campos de orden son null).
	 */
	@JsonIgnore
	public boolean isEmpty() {
		for (Field field : this.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.getDeclaringClass() == DeviceCommands.class)
				continue;
			try {
				if (field.get(this) != null && !field.getType().isPrimitive())
					return false;
			} catch (IllegalAccessException exception) {
				// Nothing to do.
			}
		}
		return true;
	}
}
