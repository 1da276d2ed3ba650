package art.library.model.devices.OS.watchdog;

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
 * Watchdog: vigilante de los procesos del sistema de un servidor, que los arranca, detiene y rearranca.
 */
@JsonRootName("Watchdog")
public class Watchdog extends Device {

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
	public WatchdogRealtime realtime = new WatchdogRealtime();

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public Watchdog() {
		this(new DeviceInformation());
	}

	public Watchdog(DeviceInformation information) {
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
	public WatchdogRealtime getDeviceRealtime() {
		return realtime;
	}

	@Override
	@JsonIgnore
	public WatchdogCommands getDeviceCommandsEmpty() {
		WatchdogCommands commands = new WatchdogCommands();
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
