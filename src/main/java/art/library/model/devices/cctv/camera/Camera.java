package art.library.model.devices.cctv.camera;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.Visitor;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.net.URI;
import java.util.List;

/**
 * Cámara de CCTV.
 */
@JsonRootName("Camera")
public class Camera extends Device {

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
	public CameraConfiguration configuration = null;

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public Camera() {
	}

	public Camera(CameraInformation information) {
		super(information);
	}

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	@JsonProperty("Information")
	public CameraInformation getDeviceInformation() {
		return (CameraInformation) information;
	}

	@JsonProperty("Information")
	public void setDeviceInformation(CameraInformation information) {
		this.information = information;
	}

	@Override
	@JsonProperty("Status")
	public CameraStatus getDeviceStatus() {
		return (CameraStatus) status;
	}

	@JsonProperty("Status")
	public void setDeviceStatus(CameraStatus status) {
		this.status = status;
	}

	@Override
	@JsonIgnore
	public DeviceAlarms getDeviceAlarms() {
		return alarms;
	}

	@Override
	@JsonIgnore
	public CameraConfiguration getDeviceConfiguration() {
		return configuration;
	}

	/**
	 * @return Órdenes vacías dirigidas a este dispositivo.
	 */
	@Override
	@JsonIgnore
	public CameraCommands getDeviceCommandsEmpty() {
		CameraCommands commands = new CameraCommands();
		commands.deviceIdentifier = getIdentifier();
		return commands;
	}

	/**
	 * Dirección (MRL) de un flujo de vídeo de la cámara.
	 *
	 * @param index Índice del flujo.
	 * @param multicast Flujo multicast (true) o unicast (false).
	 * @param external Usar la conexión externa (si la cámara la tiene).
	 *
	 * @return Dirección del flujo; si la cámara no tiene ese flujo, la dirección RTSP de la cámara;
	 *         null sin conexión.
	 */
	@JsonIgnore
	public String getMRL(int index, boolean multicast, boolean external) {
		CameraInformationConnection connection = getConnection(external);

		if (connection == null)
			return null;

		List<String> lurl = multicast ? connection.lmulticastURL : connection.lunicastURL;

		if (lurl != null && index >= 0 && index < lurl.size())
			return lurl.get(index);

		if (connection.address == null)
			return null;

		return "rtsp://" + connection.address + ":" + connection.port + "/";
	}

	/**
	 * @param external Usar la conexión externa (si la cámara la tiene).
	 *
	 * @return Dirección del flujo principal con el modo (unicast o multicast) por defecto de la conexión.
	 */
	@JsonIgnore
	public String getMediaURL(boolean external) {
		CameraInformationConnection connection = getConnection(external);
		boolean multicast = connection != null && connection.defaultMulticast;
		return getMRL(0, multicast, external);
	}

	/**
	 * Descripción SDP del flujo multicast principal, para reproducirlo sin RTSP.
	 *
	 * @param external Usar la conexión externa (si la cámara la tiene).
	 *
	 * @return Texto SDP, o null si la cámara no tiene flujo multicast con grupo y puerto.
	 */
	@JsonIgnore
	public String getSDP(boolean external) {
		CameraInformationConnection connection = getConnection(external);

		if (connection == null || connection.lmulticastURL == null || connection.lmulticastURL.isEmpty())
			return null;

		try {
			URI uri = new URI(connection.lmulticastURL.get(0));
			String group = uri.getHost();
			int port = uri.getPort();

			if (group == null || port <= 0)
				return null;

			return "v=0\r\n"
					+ "o=- 0 0 IN IP4 " + group + "\r\n"
					+ "s=" + this.toString() + "\r\n"
					+ "c=IN IP4 " + group + "/255\r\n"
					+ "t=0 0\r\n"
					+ "m=video " + port + " RTP/AVP 96\r\n"
					+ "a=rtpmap:96 H264/90000\r\n";
		} catch (Exception exception) {
			return null;
		}
	}

	// *********************************************************************************************
	// MÉTODOS PRIVADOS.
	// *********************************************************************************************

	private CameraInformationConnection getConnection(boolean external) {
		CameraInformation deviceInformation = getDeviceInformation();

		if (deviceInformation == null)
			return null;

		if (external && deviceInformation.connectionExternal != null)
			return deviceInformation.connectionExternal;

		return deviceInformation.connection;
	}

	// *********************************************************************************************
	// VISITANTE.
	// *********************************************************************************************

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void accept(Visitor visitor, DeviceCommands commands) {
		visitor.visit(this, commands);
	}
}
