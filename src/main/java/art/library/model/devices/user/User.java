package art.library.model.devices.user;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Usuario de ART, tratado como un dispositivo: su información general (grupo, nombre...),
 * su nombre de usuario y su configuración (permisos, alarmas, capas, espacios de trabajo, vídeo).
 */
@JsonRootName("User")
@JsonPropertyOrder({
	"Username",
	"Information",
	"Status",
	"Alarms",
	"Configuration"
})
public class User extends Device {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Nombre de usuario.
	 */
	@JsonProperty("Username")
	public String username = null;

	/**
	 * Alarmas (un usuario no tiene alarmas propias).
	 */
	@JsonProperty("Alarms")
	public DeviceAlarms alarms = new DeviceAlarms();

	/**
	 * Configuración del usuario.
	 */
	@JsonProperty("Configuration")
	public UserConfiguration configuration = new UserConfiguration();

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public User() {
		this.information = new UserInformation();
		this.status = new DeviceStatus();
	}

	public User(String identifier) {
		this();
		this.information.setIdentifier(identifier);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public UserInformation getDeviceInformation() {
		return (UserInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(UserInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public DeviceStatus getDeviceStatus() {
		return status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(DeviceStatus status) {
		this.status = status;
	}

	@Override
	@JsonIgnore
	public DeviceAlarms getDeviceAlarms() {
		return alarms;
	}

	@Override
	@JsonIgnore
	public UserConfiguration getDeviceConfiguration() {
		return configuration;
	}

	/**
	 * @return Capas del mapa del usuario, o null si no tiene.
	 */
	@JsonIgnore
	public UserLayers getUserLayers() {
		return (configuration != null) ? configuration.layers : null;
	}

	/**
	 * Un usuario no recibe órdenes: sus órdenes vacías no contienen ninguna acción.
	 */
	@Override
	@JsonIgnore
	public DeviceCommands getDeviceCommandsEmpty() {
		DeviceCommands commands = new UserCommands();
		commands.deviceIdentifier = this.getIdentifier();
		return commands;
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void accept(Visitor visitor, DeviceCommands commands) {
		visitor.visit(this, commands);
	}

	// *********************************************************************************************
	// CLASES.
	// *********************************************************************************************

	/**
	 * Órdenes de un usuario: no tiene ninguna acción.
	 */
	public static class UserCommands extends DeviceCommands {

		@Override
		@JsonIgnore
		public String getActionName() {
			return "?";
		}

		@Override
		@JsonIgnore
		public String getActionName(String language) {
			return "?";
		}

		@Override
		@JsonIgnore
		public List<String> getActions() {
			return new ArrayList<>();
		}

		@Override
		@JsonIgnore
		public List<String> getActions(String language) {
			return new ArrayList<>();
		}

		@Override
		@JsonIgnore
		public List<String> getDescription(String language) {
			return new ArrayList<>();
		}
	}
}
