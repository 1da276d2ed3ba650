package art.library.model.devices.geographicarea;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Área geográfica: polígono del mapa en el que se vigila la entrada de vehículos no autorizados.
 */
@JsonRootName("GeographicArea")
public class GeographicArea extends Device {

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

	public GeographicArea() {
		this(new GeographicAreaInformation());
	}

	/**
	 * Dispositivo nuevo con la información por defecto (lo usa el gestor de dispositivos).
	 *
	 * @param identifier Identificador del dispositivo.
	 */
	public GeographicArea(String identifier) {
		this(new GeographicAreaInformation());
		this.information.setIdentifier(identifier);
	}

	public GeographicArea(GeographicAreaInformation information) {
		super(information);
		this.status = new GeographicAreaStatus();
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public GeographicAreaInformation getDeviceInformation() {
		return (GeographicAreaInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(GeographicAreaInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public GeographicAreaStatus getDeviceStatus() {
		return (GeographicAreaStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(GeographicAreaStatus status) {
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
