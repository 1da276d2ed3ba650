package art.library.model.devices;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Macro: conjunto de órdenes a varios dispositivos, como mucho unas órdenes por dispositivo,
 * guardado por nombre en una carpeta.
 */
@JsonRootName("Device macro")
@JsonPropertyOrder({
	"Folder",
	"Name",
	"Description",
	"Modification date",
	"Commands"
})
public class DeviceMacro {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Carpeta de la macro.
	 */
	@JsonProperty("Folder")
	public String folder = "";

	/**
	 * Nombre de la macro.
	 */
	@JsonProperty("Name")
	public String name = null;

	/**
	 * Descripción de la macro.
	 */
	@JsonProperty("Description")
	public String description = null;

	/**
	 * Marca de tiempo de la última modificación.
	 */
	@JsonProperty("Modification date")
	public long modificationDate = System.currentTimeMillis();

	/**
	 * Órdenes de la macro.
	 */
	@JsonProperty("Commands")
	public List<DeviceCommands> lcommand = new ArrayList<>();

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return true si la macro tiene órdenes para el dispositivo.
	 */
	@JsonIgnore
	public boolean hasDeviceCommand(String deviceIdentifier) {
		return getDeviceCommand(deviceIdentifier) != null;
	}

	/**
	 * @return Órdenes de la macro para el dispositivo, o null.
	 */
	@JsonIgnore
	public DeviceCommands getDeviceCommand(String deviceIdentifier) {
		if (deviceIdentifier == null)
			return null;
		for (DeviceCommands commands : lcommand) {
			if (deviceIdentifier.equals(commands.deviceIdentifier))
				return commands;
		}
		return null;
	}

	/**
	 * Pone las órdenes de su dispositivo, sustituyendo las que hubiera.
	 */
	@JsonIgnore
	public void setDeviceCommand(DeviceCommands commands) {
		if (commands == null)
			return;
		DeviceCommands previous = getDeviceCommand(commands.deviceIdentifier);
		if (previous != null) {
			lcommand.set(lcommand.indexOf(previous), commands);
		} else {
			lcommand.add(commands);
		}
		modificationDate = System.currentTimeMillis();
	}

	/**
	 * Quita unas órdenes de la macro.
	 */
	@JsonIgnore
	public void removeDeviceCommand(DeviceCommands commands) {
		if (lcommand.remove(commands))
			modificationDate = System.currentTimeMillis();
	}
}
