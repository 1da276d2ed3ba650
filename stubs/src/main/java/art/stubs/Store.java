package art.stubs;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Estado en memoria del servidor sustituto: colecciones de objetos por nombre, cada objeto con su clave.
 *
 * <p>Clave de un objeto: el identificador para un Device; para los demás, los campos JSON
 * "Folder", "Name" y "Type" (o "Identifier" / "Number") de su serialización.</p>
 *
 * <p>Ficheros de datos (stubs/data/*.json): un objeto JSON cuyas propiedades son colecciones,
 * cada una {"Class": "nombre.completo.de.la.Clase", "Objects": [ ... ]}.</p>
 */
public class Store {

	private final Map<String, LinkedHashMap<String, Object>> collections = new LinkedHashMap<>();
	private final Map<String, Long> lastChange = new LinkedHashMap<>();

	// *********************************************************************************************
	// CARGA.
	// *********************************************************************************************

	public void load(File directory) throws Exception {
		File[] lfile = directory.listFiles((dir, name) -> name.endsWith(".json"));
		if (lfile == null) {
			throw new IllegalArgumentException("Data folder not found: " + directory.getAbsolutePath());
		}
		Arrays.sort(lfile);
		for (File file : lfile) {
			JsonNode root = Serialization.objectMapper.readTree(file);
			Iterator<Map.Entry<String, JsonNode>> iterator = root.fields();
			while (iterator.hasNext()) {
				Map.Entry<String, JsonNode> entry = iterator.next();
				Class<?> clazz = Class.forName(entry.getValue().get("Class").asText());
				for (JsonNode node : entry.getValue().get("Objects")) {
					put(entry.getKey(), Serialization.objectMapper.treeToValue(node, clazz));
				}
			}
		}
	}

	// *********************************************************************************************
	// ACCESO.
	// *********************************************************************************************

	public synchronized void put(String collection, Object object) {
		put(collection, key(object), object);
	}

	public synchronized void put(String collection, String key, Object object) {
		collections.computeIfAbsent(collection, name -> new LinkedHashMap<>()).put(key, object);
		lastChange.put(collection, System.currentTimeMillis());
	}

	public synchronized Object get(String collection, String key) {
		LinkedHashMap<String, Object> map = collections.get(collection);
		return (map == null || key == null) ? null : map.get(key);
	}

	public synchronized boolean remove(String collection, String key) {
		LinkedHashMap<String, Object> map = collections.get(collection);
		boolean removed = map != null && map.remove(key) != null;
		if (removed) {
			lastChange.put(collection, System.currentTimeMillis());
		}
		return removed;
	}

	public synchronized List<Object> list(String collection) {
		LinkedHashMap<String, Object> map = collections.get(collection);
		return (map == null) ? new ArrayList<>() : new ArrayList<>(map.values());
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> list(String collection, Class<T> clazz, Predicate<T> filter) {
		List<T> result = new ArrayList<>();
		for (Object object : list(collection)) {
			if (clazz.isInstance(object) && (filter == null || filter.test((T) object))) {
				result.add((T) object);
			}
		}
		return result;
	}

	/**
	 * Añade un objeto a una colección histórica (sin clave propia: se guarda con su marca de tiempo).
	 */
	public synchronized void append(String collection, long timestamp, Object object) {
		LinkedHashMap<String, Object> map = collections.computeIfAbsent(collection, name -> new LinkedHashMap<>());
		map.put(timestamp + "#" + map.size(), new Historical(timestamp, object));
		lastChange.put(collection, System.currentTimeMillis());
	}

	public synchronized List<Historical> history(String collection, long from, long to) {
		List<Historical> result = new ArrayList<>();
		for (Object object : list(collection)) {
			Historical historical = (Historical) object;
			if (historical.timestamp >= from && historical.timestamp <= to) {
				result.add(historical);
			}
		}
		return result;
	}

	public synchronized long getLastChange(String collection) {
		return lastChange.getOrDefault(collection, 0L);
	}

	// *********************************************************************************************
	// CLAVES Y CAMPOS.
	// *********************************************************************************************

	public static String key(Object object) {
		if (object instanceof Device) {
			return ((Device) object).getIdentifier();
		}
		if (object instanceof Historical) {
			return ((Historical) object).timestamp + "";
		}
		JsonNode node = tree(object);
		if (node.has("Name") || node.has("Folder")) {
			return text(node, "Folder") + "/" + text(node, "Name") + (node.has("Type") ? "/" + text(node, "Type") : "");
		}
		for (String field : new String[] {"Identifier", "Number", "Username", "Device identifier"}) {
			if (node.has(field)) {
				return text(node, field);
			}
		}
		return String.valueOf(node);
	}

	/**
	 * Serialización JSON de un objeto (de un Device, su contenido sin el nombre del tipo).
	 */
	public static JsonNode tree(Object object) {
		JsonNode node = Serialization.objectMapper.valueToTree(object);
		if (object instanceof Device && node.size() == 1) {
			node = node.elements().next();
		}
		return node;
	}

	public static String text(JsonNode node, String field) {
		JsonNode value = (node == null) ? null : node.get(field);
		return (value == null || value.isNull()) ? "" : value.asText();
	}

	/**
	 * Copia de un objeto con un campo JSON cambiado.
	 */
	public static <T> T with(T object, String field, Object value) throws Exception {
		ObjectNode node = (ObjectNode) Serialization.objectMapper.valueToTree(object);
		node.set(field, Serialization.objectMapper.valueToTree(value));
		@SuppressWarnings("unchecked")
		T result = (T) Serialization.objectMapper.treeToValue(node, object.getClass());
		return result;
	}

	// *********************************************************************************************
	// CLASES.
	// *********************************************************************************************

	/**
	 * Objeto de una colección histórica con su marca de tiempo.
	 */
	public static class Historical {
		public final long timestamp;
		public final Object object;

		public Historical(long timestamp, Object object) {
			this.timestamp = timestamp;
			this.object = object;
		}
	}
}
