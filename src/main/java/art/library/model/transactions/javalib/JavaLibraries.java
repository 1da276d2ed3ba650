package art.library.model.transactions.javalib;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista de las bibliotecas Java que ofrece el servidor.
 */
@JsonRootName("Java libraries")
@JsonPropertyOrder({
	"Libraries"
})
public class JavaLibraries {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Libraries")
	public List<JavaLibrary> lirbaries = new ArrayList<>();
}
