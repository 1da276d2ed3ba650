package art.library.model.transactions.messages;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mensajes de todos los idiomas que sirve el servidor, por identificador de idioma ("es-ES").
 */
@JsonRootName("Configuration language")
@JsonPropertyOrder({
	"Messages"
})
public class ConfigurationLanguage {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Messages")
	public Map<String, ConfigurationMessages> messages = new LinkedHashMap<>();
}
