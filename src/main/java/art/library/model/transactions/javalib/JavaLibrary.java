package art.library.model.transactions.javalib;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Biblioteca Java que ofrece el servidor para ampliar el cliente.
 */
@JsonRootName("Java library")
@JsonPropertyOrder({
	"Name",
	"Description",
	"Icon"
})
public class JavaLibrary {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Ruta del fichero .jar en el servidor (carpetas separadas por '\').
	 */
	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Description")
	public String description = null;

	/**
	 * Imagen del icono de la biblioteca.
	 */
	@JsonProperty("Icon")
	public byte[] icon = null;
}
