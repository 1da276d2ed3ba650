package art.library.model.transactions.card.types;

import art.library.model.transactions.card.CardEvent;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Grupo de fichas (fichero cards.json): las fichas de evento entre las que elige el selector.
 */
@JsonRootName("Card group")
@JsonPropertyOrder({
	"Name",
	"Cards"
})
public class CardGroup {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Name")
	public String name = null;

	@JsonProperty("Cards")
	public List<CardEvent> lcard = new ArrayList<>();
}
