package art.library.model.devices.vms.general;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Panel de mensaje variable (VMS) genérico.
 */
@JsonRootName("VmsGeneral")
public class VmsGeneral extends Device {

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

	public VmsGeneral() {
	}

	public VmsGeneral(VmsGeneralInformation information) {
		super(information);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public VmsGeneralInformation getDeviceInformation() {
		return (VmsGeneralInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(VmsGeneralInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public VmsGeneralStatus getDeviceStatus() {
		return (VmsGeneralStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(VmsGeneralStatus status) {
		this.status = status;
	}

	@Override
	@JsonIgnore
	public DeviceAlarms getDeviceAlarms() {
		return alarms;
	}

	/**
	 * @return Órdenes vacías dirigidas a este dispositivo.
	 */
	@Override
	@JsonIgnore
	public VmsGeneralCommands getDeviceCommandsEmpty() {
		VmsGeneralCommands commands = new VmsGeneralCommands();
		commands.deviceIdentifier = getIdentifier();
		return commands;
	}

	/**
	 * El panel está bloqueado cuando el mensaje actual tiene la prioridad de bloqueo (256 o más).
	 *
	 * @return true si el panel está bloqueado.
	 */
	@JsonIgnore
	public boolean isBlocked() {
		VmsGeneralStatus deviceStatus = getDeviceStatus();
		return deviceStatus != null && deviceStatus.priority >= VmsGeneralStatus.PRIORITY_LOCK;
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
