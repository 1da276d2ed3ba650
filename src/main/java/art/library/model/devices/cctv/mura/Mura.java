package art.library.model.devices.cctv.mura;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.Visitor;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Videowall (mura).
 */
@JsonRootName("Mura")
public class Mura extends Device {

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
	public MuraConfiguration configuration = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public Mura() {
	}

	public Mura(DeviceInformation information) {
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
	public MuraStatus getDeviceStatus() {
		return (MuraStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(MuraStatus status) {
		this.status = status;
	}

	@Override
	@JsonIgnore
	public DeviceAlarms getDeviceAlarms() {
		return alarms;
	}

	@Override
	@JsonIgnore
	public MuraConfiguration getDeviceConfiguration() {
		return configuration;
	}

	/**
	 * @return Órdenes vacías dirigidas a este dispositivo.
	 */
	@Override
	@JsonIgnore
	public MuraCommands getDeviceCommandsEmpty() {
		MuraCommands commands = new MuraCommands();
		commands.deviceIdentifier = getIdentifier();
		return commands;
	}

	/**
	 * @return Composición que muestra el videowall (la de la configuración cuyo nombre indica el
	 *         estado), o null si no se conoce.
	 */
	@JsonIgnore
	public MuraConfigurationLayout getCurrentLayout() {
		MuraStatus deviceStatus = getDeviceStatus();

		if (deviceStatus == null || deviceStatus.currentLayout == null || configuration == null || configuration.llayout == null)
			return null;

		for (MuraConfigurationLayout layout : configuration.llayout) {
			if (deviceStatus.currentLayout.equals(layout.name))
				return layout;
		}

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
