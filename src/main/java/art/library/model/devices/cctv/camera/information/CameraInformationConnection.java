package art.library.model.devices.cctv.camera.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Conexión de vídeo con la cámara (interna o externa).
 */
@JsonPropertyOrder({"Address", "Port", "User", "Password", "Network caching", "Default multicast", "Unicast URLs", "Multicast URLs"})
public class CameraInformationConnection {

	@JsonProperty("Address")
	public String address = null;

	/**
	 * Puerto RTSP.
	 */
	@JsonProperty("Port")
	public int port = 554;

	/**
	 * Usuario (puede venir cifrado).
	 */
	@JsonProperty("User")
	public String user = null;

	/**
	 * Contraseña (puede venir cifrada).
	 */
	@JsonProperty("Password")
	public String password = null;

	/**
	 * Memoria intermedia de red del reproductor (ms).
	 */
	@JsonProperty("Network caching")
	public int networkCaching = 300;

	/**
	 * El vídeo se recibe por defecto en multicast.
	 */
	@JsonProperty("Default multicast")
	public boolean defaultMulticast = false;

	/**
	 * Direcciones de los flujos unicast (uno por flujo de la cámara).
	 */
	@JsonProperty("Unicast URLs")
	public List<String> lunicastURL = new ArrayList<String>();

	/**
	 * Direcciones de los flujos multicast (uno por flujo de la cámara).
	 */
	@JsonProperty("Multicast URLs")
	public List<String> lmulticastURL = new ArrayList<String>();
}
