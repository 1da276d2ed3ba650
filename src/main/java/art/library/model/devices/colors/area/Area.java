package art.library.model.devices.colors.area;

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
 * Área de control de tráfico: agrupa subáreas, cruces (controladores), rutas, estrategias y puntos
 * de medida.
 */
@JsonRootName("Area")
public class Area extends Device {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Alarms")
	public DeviceAlarms alarms = new DeviceAlarms();

	@JsonProperty("Configuration")
	public AreaConfiguration configuration = new AreaConfiguration();

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public Area() {
	}

	public Area(DeviceInformation information) {
		super(information);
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
	public AreaConfiguration getDeviceConfiguration() {
		return configuration;
	}

	/**
	 * Un área no recibe órdenes propias.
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
