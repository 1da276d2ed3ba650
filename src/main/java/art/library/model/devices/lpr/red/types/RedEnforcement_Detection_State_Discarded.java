package art.library.model.devices.lpr.red.types;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Descarte de una detección, con su motivo.
 */
@JsonPropertyOrder({"Timestamp", "User", "Code", "Description"})
public class RedEnforcement_Detection_State_Discarded {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	private final static String[] DESCRIPTIONS = {
		"Plate illegible",
		"Emergency vehicle",
		"Authorized vehicle",
		"Traffic agent instructions",
		"Wrong detection",
		"Other reasons"
	};

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Timestamp")
	public long timestamp = 0;

	@JsonProperty("User")
	public String user = null;

	/**
	 * Código del motivo.
	 */
	@JsonProperty("Code")
	public int code = 0;

	/**
	 * Descripción del motivo (texto a traducir).
	 */
	@JsonProperty("Description")
	public String description = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public RedEnforcement_Detection_State_Discarded() {
	}

	public RedEnforcement_Detection_State_Discarded(int code, String description) {
		this.code = code;
		this.description = description;
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return Motivos de descarte conocidos (uno por código).
	 */
	public static List<RedEnforcement_Detection_State_Discarded> getDiscardings() {
		List<RedEnforcement_Detection_State_Discarded> result = new ArrayList<RedEnforcement_Detection_State_Discarded>();

		for (int i = 0; i < DESCRIPTIONS.length; i++)
			result.add(new RedEnforcement_Detection_State_Discarded(i + 1, DESCRIPTIONS[i]));

		return result;
	}
}
