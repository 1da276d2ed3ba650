package art.library.model.devices.traveltime.segment;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Tramo de tiempo de recorrido entre dos nodos de la carretera.
 */
@JsonRootName("Segment")
public class Segment extends Device {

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
	public SegmentConfiguration configuration = new SegmentConfiguration();

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public Segment() {
		this(new SegmentInformation());
	}

	/**
	 * Dispositivo nuevo con la información por defecto (lo usa el gestor de dispositivos).
	 *
	 * @param identifier Identificador del dispositivo.
	 */
	public Segment(String identifier) {
		this(new SegmentInformation());
		this.information.setIdentifier(identifier);
	}

	public Segment(SegmentInformation information) {
		super(information);
		this.status = new DeviceStatus();
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public SegmentInformation getDeviceInformation() {
		return (SegmentInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(SegmentInformation information) {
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
	public SegmentConfiguration getDeviceConfiguration() {
		return configuration;
	}

	@Override
	@JsonIgnore
	public SegmentCommands getDeviceCommandsEmpty() {
		SegmentCommands commands = new SegmentCommands();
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
