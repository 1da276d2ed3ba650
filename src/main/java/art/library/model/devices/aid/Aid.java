package art.library.model.devices.aid;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Detector automático de incidentes (DAI): analiza el vídeo de una cámara y detecta incidentes de tráfico.
 */
@JsonRootName("Aid")
public class Aid extends Device {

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

	public Aid() {
		this(new AidInformation());
	}

	public Aid(AidInformation information) {
		super(information);
		this.status = new DeviceStatus();
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public AidInformation getDeviceInformation() {
		return (AidInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(AidInformation information) {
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
	public AidCommands getDeviceCommandsEmpty() {
		AidCommands commands = new AidCommands();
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
