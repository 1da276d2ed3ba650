package art.library.model.devices.keyboard;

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
 * Teclado de control del sistema de vídeo.
 */
@JsonRootName("Keyboard")
public class Keyboard extends Device {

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

	public Keyboard() {
		this(new DeviceInformation());
	}

	public Keyboard(DeviceInformation information) {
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

	/**
	 * Este tipo de dispositivo no admite órdenes.
	 *
	 * @return null.
	 */
	@Override
	@JsonIgnore
	public DeviceCommands getDeviceCommandsEmpty() {
		return null;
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
