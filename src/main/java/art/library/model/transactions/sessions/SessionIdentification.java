package art.library.model.transactions.sessions;

import art.library.model.devices.user.UserIdentification;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Identificación de una sesión: el puesto (consola) y los usuarios que la comparten.
 */
@JsonRootName("Session identification")
@JsonPropertyOrder({
	"Console",
	"Users"
})
public class SessionIdentification {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Puesto desde el que se abrió la sesión.
	 */
	@JsonProperty("Console")
	public String console = null;

	/**
	 * Usuarios de la sesión.
	 */
	@JsonProperty("Users")
	public List<UserIdentification> luser = new ArrayList<>();
}
