package art.library.model.devices.vms.asf;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Señal de carril (ASF: aspa, flecha...).
 */
@JsonRootName("Asf")
public class Asf extends Device {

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
	public AsfConfiguration configuration = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public Asf() {
	}

	public Asf(AsfInformation information) {
		super(information);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public AsfInformation getDeviceInformation() {
		return (AsfInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(AsfInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public AsfStatus getDeviceStatus() {
		return (AsfStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(AsfStatus status) {
		this.status = status;
	}

	@Override
	@JsonIgnore
	public DeviceAlarms getDeviceAlarms() {
		return alarms;
	}

	@Override
	@JsonIgnore
	public AsfConfiguration getDeviceConfiguration() {
		return configuration;
	}

	/**
	 * @return Órdenes vacías dirigidas a este dispositivo.
	 */
	@Override
	@JsonIgnore
	public AsfCommands getDeviceCommandsEmpty() {
		AsfCommands commands = new AsfCommands();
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
