package art.library.model.devices.lighting.lightstuds;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Balizas luminosas de carril (BUS-VAO).
 */
@JsonRootName("LightStuds")
public class LightStuds extends Device {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Alarmas del dispositivo.
	 */
	@JsonProperty("Alarms")
	public DeviceAlarms alarms = new DeviceAlarms();

	/**
	 * Configuración del dispositivo.
	 */
	@JsonProperty("Configuration")
	public LightStudsConfiguration configuration = null;

	/**
	 * Datos de tiempo real del dispositivo.
	 */
	@JsonProperty("Realtime")
	public LightStudsRealtime realtime = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public LightStuds() {
	}

	public LightStuds(LightStudsInformation information) {
		super(information);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public LightStudsInformation getDeviceInformation() {
		return (LightStudsInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(LightStudsInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public LightStudsStatus getDeviceStatus() {
		return (LightStudsStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(LightStudsStatus status) {
		this.status = status;
	}

	@Override
	@JsonIgnore
	public DeviceAlarms getDeviceAlarms() {
		return alarms;
	}

	@Override
	@JsonIgnore
	public LightStudsConfiguration getDeviceConfiguration() {
		return configuration;
	}

	@Override
	@JsonIgnore
	public LightStudsRealtime getDeviceRealtime() {
		return realtime;
	}

	/**
	 * @return Órdenes vacías dirigidas a este dispositivo.
	 */
	@Override
	@JsonIgnore
	public LightStudsCommands getDeviceCommandsEmpty() {
		LightStudsCommands commands = new LightStudsCommands();
		commands.deviceIdentifier = getIdentifier();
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
}
