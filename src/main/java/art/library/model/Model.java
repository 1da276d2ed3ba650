package art.library.model;

/**
 * Modelo de la librería: textos de la librería del modelo. Los textos del modelo están en inglés
 * y son las claves con que la interfaz gráfica los traduce a su idioma.
 */
public class Model {

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @param language Idioma pedido (null = inglés).
	 * @param text Texto en inglés (clave del mensaje).
	 * @return Texto del mensaje; la traducción al idioma de la sesión la hace la interfaz gráfica.
	 */
	public static String getMessage(String language, String text) {
		return text;
	}
}
