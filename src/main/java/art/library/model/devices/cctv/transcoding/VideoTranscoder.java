package art.library.model.devices.cctv.transcoding;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Transcodificador de vídeo: comparte cámaras con terceros.
 */
@JsonRootName("VideoTranscoder")
public class VideoTranscoder extends Device {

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

	public VideoTranscoder() {
	}

	public VideoTranscoder(VideoTranscoderInformation information) {
		super(information);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public VideoTranscoderInformation getDeviceInformation() {
		return (VideoTranscoderInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(VideoTranscoderInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public VideoTranscoderStatus getDeviceStatus() {
		return (VideoTranscoderStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(VideoTranscoderStatus status) {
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
