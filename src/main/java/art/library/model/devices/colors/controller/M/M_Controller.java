package art.library.model.devices.colors.controller.M;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Controlador de semáforos M.
 */
@JsonRootName("M_Controller")
public class M_Controller extends Device {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Alarms")
	public M_ControllerAlarms alarms = new M_ControllerAlarms();

	@JsonProperty("Configuration")
	public M_ControllerConfiguration configuration = null;

	@JsonProperty("Realtime")
	public M_ControllerRealtime realtime = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public M_Controller() {
	}

	public M_Controller(M_ControllerInformation information) {
		super(information);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public M_ControllerInformation getDeviceInformation() {
		return (M_ControllerInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(M_ControllerInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public M_ControllerStatus getDeviceStatus() {
		return (M_ControllerStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(M_ControllerStatus status) {
		this.status = status;
	}

	@Override
	@JsonIgnore
	public M_ControllerAlarms getDeviceAlarms() {
		return alarms;
	}

	@Override
	@JsonIgnore
	public M_ControllerConfiguration getDeviceConfiguration() {
		return configuration;
	}

	@Override
	@JsonIgnore
	public M_ControllerRealtime getDeviceRealtime() {
		return realtime;
	}

	@Override
	@JsonIgnore
	public M_ControllerCommands getDeviceCommandsEmpty() {
		M_ControllerCommands commands = new M_ControllerCommands();
		commands.deviceIdentifier = getIdentifier();
		return commands;
	}

	/**
	 * @return Marca de tiempo de la alarma de ese nombre (campo alarm_...), o 0 si no está activa o
	 * no existe.
	 */
	@JsonIgnore
	public long getAlarm(String name) {
		try {
			return ((Number) alarms.getClass().getField(name).get(alarms)).longValue();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * @return true mientras se escribe la configuración en el controlador.
	 */
	@JsonIgnore
	public boolean isUpdating() {
		M_ControllerStatus deviceStatus = getDeviceStatus();
		return deviceStatus != null && deviceStatus.updating;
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
