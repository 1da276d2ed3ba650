package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Controlador de semáforos RTZ32.
 */
@JsonRootName("RTZ32_Controller")
public class RTZ32_Controller extends Device {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Alarmas del controlador.
	 */
	@JsonProperty("Alarms")
	public RTZ32_ControllerAlarms alarms = new RTZ32_ControllerAlarms();

	/**
	 * Configuración (tablas) del controlador.
	 */
	@JsonProperty("Configuration")
	public RTZ32_ControllerConfiguration configuration = null;

	/**
	 * Datos de tiempo real del controlador.
	 */
	@JsonProperty("Realtime")
	public RTZ32_ControllerRealtime realtime = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public RTZ32_Controller() {
	}

	/**
	 * Dispositivo nuevo con la información por defecto (lo usa el gestor de dispositivos).
	 *
	 * @param identifier Identificador del dispositivo.
	 */
	public RTZ32_Controller(String identifier) {
		this(new RTZ32_ControllerInformation());
		this.information.setIdentifier(identifier);
	}

	public RTZ32_Controller(RTZ32_ControllerInformation information) {
		super(information);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public RTZ32_ControllerInformation getDeviceInformation() {
		return (RTZ32_ControllerInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(RTZ32_ControllerInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public RTZ32_ControllerStatus getDeviceStatus() {
		return (RTZ32_ControllerStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(RTZ32_ControllerStatus status) {
		this.status = status;
	}

	@Override
	@JsonIgnore
	public RTZ32_ControllerAlarms getDeviceAlarms() {
		return alarms;
	}

	@Override
	@JsonIgnore
	public RTZ32_ControllerConfiguration getDeviceConfiguration() {
		return configuration;
	}

	@Override
	@JsonIgnore
	public RTZ32_ControllerRealtime getDeviceRealtime() {
		return realtime;
	}

	@Override
	@JsonIgnore
	public RTZ32_ControllerCommands getDeviceCommandsEmpty() {
		RTZ32_ControllerCommands commands = new RTZ32_ControllerCommands();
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
