package art.library.model.devices.OS.watchdog;

import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.OS.watchdog.types.SystemProcessStatus;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Datos de tiempo real de un watchdog: estado de los procesos que vigila.
 */
@JsonRootName("Watchdog realtime")
@JsonPropertyOrder({
	"Last timestamp update",
	"Processes"
})
public class WatchdogRealtime extends DeviceRealtime {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Estado de los procesos vigilados.
	 */
	@JsonProperty("Processes")
	public List<SystemProcessStatus> processes = new ArrayList<>();
}
