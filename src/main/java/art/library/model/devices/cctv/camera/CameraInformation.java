package art.library.model.devices.cctv.camera;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;
import art.library.model.devices.cctv.camera.information.CameraInformationPtz;
import art.library.model.devices.cctv.camera.information.CameraInformationPtzFeatures;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Camera information")
public class CameraInformation extends DeviceInformation {

	/**
	 * Conexión de vídeo desde la red interna.
	 */
	@JsonProperty("Connection")
	public CameraInformationConnection connection = null;

	/**
	 * Conexión de vídeo desde el exterior.
	 */
	@JsonProperty("Connection external")
	public CameraInformationConnection connectionExternal = null;

	/**
	 * Parámetros PTZ.
	 */
	@JsonProperty("PTZ")
	public CameraInformationPtz ptz = null;

	/**
	 * Capacidades PTZ.
	 */
	@JsonProperty("PTZ features")
	public CameraInformationPtzFeatures ptzFeatures = new CameraInformationPtzFeatures();
}
