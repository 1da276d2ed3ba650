package art.library.model.transactions.messages;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.HashMap;
import java.util.Map;

/**
 * Mensajes traducidos de un idioma, con su locale y el icono de su bandera.
 */
@JsonRootName("Messages")
@JsonPropertyOrder({
	"Name",
	"Locale language",
	"Locale country",
	"Icon",
	"Messages"
})
public class ConfigurationMessages {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Locale language")
	public String localeLanguage = null;

	@JsonProperty("Locale country")
	public String localeContry = null;

	/**
	 * Recurso del icono del idioma.
	 */
	@JsonProperty("Icon")
	public String icon = null;

	/**
	 * Mensajes: identificador y texto traducido.
	 */
	@JsonProperty("Messages")
	public Map<String, String> messages = new HashMap<>();

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return El mensaje traducido, o el propio identificador si no está traducido.
	 */
	@JsonIgnore
	public String getMessage(String identifier) {
		String result = messages.get(identifier);
		return (result == null) ? identifier : result;
	}

	/**
	 * @return Identificador del idioma, p. ej. "es-ES".
	 */
	@JsonIgnore
	public String getIdentifier() {
		return localeLanguage + "-" + localeContry;
	}
}
