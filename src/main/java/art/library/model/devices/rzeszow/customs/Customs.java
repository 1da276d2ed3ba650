package art.library.model.devices.rzeszow.customs;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Gestor del recinto aduanero de Rzeszów (colas de vehículos hacia la frontera).
 */
@JsonRootName("Customs")
public class Customs extends Device {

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
	public CustomsConfiguration configuration = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public Customs() {
	}

	public Customs(CustomsInformation information) {
		super(information);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public CustomsInformation getDeviceInformation() {
		return (CustomsInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(CustomsInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public CustomsStatus getDeviceStatus() {
		return (CustomsStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(CustomsStatus status) {
		this.status = status;
	}

	@Override
	@JsonIgnore
	public DeviceAlarms getDeviceAlarms() {
		return alarms;
	}

	@Override
	@JsonIgnore
	public CustomsConfiguration getDeviceConfiguration() {
		return configuration;
	}

	/**
	 * @return Órdenes vacías dirigidas a este dispositivo.
	 */
	@Override
	@JsonIgnore
	public CustomsCommands getDeviceCommandsEmpty() {
		CustomsCommands commands = new CustomsCommands();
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
