package art.library.model.devices.eru;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Unidad remota de emergencia (ERU).
 */
@JsonRootName("Eru")
public class Eru extends Device {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Alarmas del dispositivo.
	 */
	@JsonProperty("Alarms")
	public DeviceAlarms alarms = new DeviceAlarms();

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public Eru() {
		this(new DeviceInformation());
	}

	/**
	 * Dispositivo nuevo con la información por defecto (lo usa el gestor de dispositivos).
	 *
	 * @param identifier Identificador del dispositivo.
	 */
	public Eru(String identifier) {
		this(new DeviceInformation());
		this.information.setIdentifier(identifier);
	}

	public Eru(DeviceInformation information) {
		super(information);
		this.status = new DeviceStatus();
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public DeviceInformation getDeviceInformation() {
		return information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(DeviceInformation information) {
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
	public EruCommands getDeviceCommandsEmpty() {
		EruCommands commands = new EruCommands();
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
