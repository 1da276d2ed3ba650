package art.library.model.devices.lpr.red;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Sistema de detección de paso en rojo (foto-rojo).
 */
@JsonRootName("RedEnforcement")
public class RedEnforcement extends Device {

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

	public RedEnforcement() {
	}

	/**
	 * Dispositivo nuevo con la información por defecto (lo usa el gestor de dispositivos).
	 *
	 * @param identifier Identificador del dispositivo.
	 */
	public RedEnforcement(String identifier) {
		this(new RedEnforcementInformation());
		this.information.setIdentifier(identifier);
	}

	public RedEnforcement(RedEnforcementInformation information) {
		super(information);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public RedEnforcementInformation getDeviceInformation() {
		return (RedEnforcementInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(RedEnforcementInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public RedEnforcementStatus getDeviceStatus() {
		return (RedEnforcementStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(RedEnforcementStatus status) {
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
