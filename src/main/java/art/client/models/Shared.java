package art.client.models;

import art.client.configuration.Configuration;

import java.util.Locale;

/**
 * Estado compartido por todo el cliente ART: configuración, modelo y tipo de conexión.
 */
public class Shared {

	public static String applicationName = "art.client";

	public static Configuration configuration = null;

	public static Model model = null;

	/**
	 * Conexión desde fuera de la subred configurada: se usan las direcciones externas de los servidores.
	 */
	public static boolean isConnectionExternal = false;

	/**
	 * @return El mensaje traducido al idioma actual, o el propio identificador si no hay traducción.
	 */
	public static String getMessage(String identifier) {
		try {
			return configuration.getMessage(identifier);
		} catch (Exception e) {
			return identifier;
		}
	}

	/**
	 * @return Locale del idioma actual.
	 */
	public static Locale getLocale() {
		try {
			return configuration.getLocale();
		} catch (Exception e) {
			return Locale.getDefault();
		}
	}
}
