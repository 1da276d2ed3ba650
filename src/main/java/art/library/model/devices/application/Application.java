package art.library.model.devices.application;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Aplicación (servidor) de ART: proceso que da un servicio del sistema.
 */
@JsonRootName("Application")
public class Application extends Device {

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

	public Application() {
		this(new ApplicationInformation());
	}

	/**
	 * Dispositivo nuevo con la información por defecto (lo usa el gestor de dispositivos).
	 *
	 * @param identifier Identificador del dispositivo.
	 */
	public Application(String identifier) {
		this(new ApplicationInformation());
		this.information.setIdentifier(identifier);
	}

	public Application(ApplicationInformation information) {
		super(information);
		this.status = new ApplicationStatus();
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public ApplicationInformation getDeviceInformation() {
		return (ApplicationInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(ApplicationInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public ApplicationStatus getDeviceStatus() {
		return (ApplicationStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(ApplicationStatus status) {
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
