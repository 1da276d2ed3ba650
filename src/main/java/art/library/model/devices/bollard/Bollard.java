package art.library.model.devices.bollard;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Bolardo retráctil de control de acceso de vehículos.
 */
@JsonRootName("Bollard")
public class Bollard extends Device {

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
	public BollardRealtime realtime = new BollardRealtime();

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public Bollard() {
		this(new BollardInformation());
	}

	/**
	 * Dispositivo nuevo con la información por defecto (lo usa el gestor de dispositivos).
	 *
	 * @param identifier Identificador del dispositivo.
	 */
	public Bollard(String identifier) {
		this(new BollardInformation());
		this.information.setIdentifier(identifier);
	}

	public Bollard(BollardInformation information) {
		super(information);
		this.status = new BollardStatus();
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public BollardInformation getDeviceInformation() {
		return (BollardInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(BollardInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public BollardStatus getDeviceStatus() {
		return (BollardStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(BollardStatus status) {
		this.status = status;
	}

	@Override
	@JsonIgnore
	public DeviceAlarms getDeviceAlarms() {
		return alarms;
	}

	@Override
	@JsonIgnore
	public BollardRealtime getDeviceRealtime() {
		return realtime;
	}

	@Override
	@JsonIgnore
	public BollardCommands getDeviceCommandsEmpty() {
		BollardCommands commands = new BollardCommands();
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
