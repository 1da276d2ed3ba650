package art.library.model.transactions.vms.macro;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Macro de un mensaje de panel: un texto del panel, identificado por la macro, que se rellena
 * con datos de un dispositivo (tiempo de recorrido, aparcamiento, meteorología...).
 */
@JsonRootName("Vms macro")
@JsonPropertyOrder({
	"Identifier",
	"Type",
	"Device",
	"Meteo macros"
})
public class VmsMacro {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Identificador de la macro en el mensaje.
	 */
	@JsonProperty("Identifier")
	public String identifier = null;

	/**
	 * Tipo de macro (1 en adelante, en el orden del selector de tipos).
	 */
	@JsonProperty("Type")
	public int type = 1;

	/**
	 * Identificador del dispositivo del que salen los datos.
	 */
	@JsonProperty("Device")
	public String device = null;

	/**
	 * Condiciones meteorológicas (macros meteorológicas).
	 */
	@JsonProperty("Meteo macros")
	public List<VmsMacroMeteo> meteoMacros = new ArrayList<>();
}
