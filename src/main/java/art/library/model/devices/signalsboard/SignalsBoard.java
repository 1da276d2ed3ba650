package art.library.model.devices.signalsboard;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Cuadro de señales (entradas y salidas digitales y analógicas).
 */
@JsonRootName("SignalsBoard")
public class SignalsBoard extends Device {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Alarmas del dispositivo.
	 */
	@JsonProperty("Alarms")
	public DeviceAlarms alarms = new DeviceAlarms();

	/**
	 * Datos de tiempo real del dispositivo.
	 */
	@JsonProperty("Realtime")
	public SignalsBoardRealtime realtime = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public SignalsBoard() {
	}

	public SignalsBoard(DeviceInformation information) {
		super(information);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public DeviceInformation getDeviceInformation() {
		return (DeviceInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(DeviceInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public SignalsBoardStatus getDeviceStatus() {
		return (SignalsBoardStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(SignalsBoardStatus status) {
		this.status = status;
	}

	@Override
	@JsonIgnore
	public DeviceAlarms getDeviceAlarms() {
		return alarms;
	}

	@Override
	@JsonIgnore
	public SignalsBoardRealtime getDeviceRealtime() {
		return realtime;
	}

	/**
	 * @return Órdenes vacías dirigidas a este dispositivo.
	 */
	@Override
	@JsonIgnore
	public SignalsBoardCommands getDeviceCommandsEmpty() {
		SignalsBoardCommands commands = new SignalsBoardCommands();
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
