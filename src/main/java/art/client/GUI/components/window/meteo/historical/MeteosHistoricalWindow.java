package art.client.GUI.components.window.meteo.historical;

import art.client.GUI.components.window.etd.historical.EtdsHistoricalWindow;
import art.library.model.devices.meteo.Meteo;

/**
 * Histórico de datos meteorológicos: elegir estaciones y periodo y ver su histórico
 */
public class MeteosHistoricalWindow extends EtdsHistoricalWindow {

	public MeteosHistoricalWindow() {
		super(Meteo.class.getName(), "Meteo data historical");
	}
}
