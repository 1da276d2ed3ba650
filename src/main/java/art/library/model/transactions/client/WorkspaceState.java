package art.library.model.transactions.client;

import art.library.interop.serialization.Serialization;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Estado de un componente de una ventana guardado en un espacio de trabajo: valores por clave.
 * Cada valor se guarda como su texto JSON, de modo que al leerlo se recupera con su tipo.
 */
@JsonRootName("Workspace state")
@JsonPropertyOrder({
	"Values"
})
public class WorkspaceState {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Valores del estado: clave y texto JSON del valor.
	 */
	@JsonProperty("Values")
	public Map<String, String> values = new LinkedHashMap<>();

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * Guarda un valor (sustituye el que hubiera con la misma clave). Un valor que no se puede
	 * serializar no se guarda.
	 */
	@JsonIgnore
	public void saveValue(String key, Object value) {
		try {
			values.put(key, Serialization.toString(value));
		} catch (Exception exception) {
			// Nothing to do.
		}
	}

	/**
	 * @return true si el estado tiene un valor con esa clave.
	 */
	@JsonIgnore
	public boolean existsKey(String key) {
		return values.containsKey(key);
	}

	/**
	 * @return El valor de la clave como el tipo indicado; vacío si no existe o no es de ese tipo.
	 */
	@JsonIgnore
	public <T> Optional<T> getValueOpt(Class<T> clazz, String key) {
		String data = values.get(key);
		if (data == null)
			return Optional.empty();
		try {
			return Optional.ofNullable(Serialization.deserialize(clazz, data));
		} catch (Exception exception) {
			return Optional.empty();
		}
	}

	@JsonIgnore
	public Optional<String> getStringValueOpt(String key) {
		return getValueOpt(String.class, key);
	}

	@JsonIgnore
	public Optional<Boolean> getBooleanValueOpt(String key) {
		return getValueOpt(Boolean.class, key);
	}

	@JsonIgnore
	public Optional<Integer> getIntegerValueOpt(String key) {
		return getValueOpt(Integer.class, key);
	}

	@JsonIgnore
	public Optional<Double> getDoubleValueOpt(String key) {
		return getValueOpt(Double.class, key);
	}
}
