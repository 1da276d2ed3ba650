package art.library.model.transactions.client;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuración de los mapas de una pestaña (una división) de la ventana del mapa.
 */
@JsonRootName("Tab maps configuration")
@JsonPropertyOrder({
	"Maps"
})
public class ConfigurationTabMaps {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Maps")
	public List<MapTileGeneralConfigurationData> maps = new ArrayList<>();
}
