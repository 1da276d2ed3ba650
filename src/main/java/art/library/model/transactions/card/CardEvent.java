package art.library.model.transactions.card;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Ficha de un evento: los mapas que se muestran en sus tres niveles (vista general, foco y
 * detalle).
 */
@JsonRootName("Card event")
@JsonPropertyOrder({
	"Name",
	"Overview",
	"Focus",
	"Detail"
})
public class CardEvent {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Overview")
	public List<CardMap> overview = new ArrayList<>();

	@JsonProperty("Focus")
	public List<CardMap> focus = new ArrayList<>();

	@JsonProperty("Detail")
	public List<CardMap> detail = new ArrayList<>();
}
