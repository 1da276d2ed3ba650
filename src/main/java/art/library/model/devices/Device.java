package art.library.model.devices;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.OS.watchdog.Watchdog;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.application.Application;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.bollard.Bollard;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.recording.Recorder;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.deepblue.DeepblueRoute;
import art.library.model.devices.deepblue.DeepblueSensor;
import art.library.model.devices.deepblue.DeepblueServer;
import art.library.model.devices.deepblue.DeepblueVector;
import art.library.model.devices.dps.DPS;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.eru.Eru;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.model.devices.gis.wms.WmsLayer;
import art.library.model.devices.keyboard.Keyboard;
import art.library.model.devices.lighting.citilux.Citilux;
import art.library.model.devices.lighting.lightstuds.LightStuds;
import art.library.model.devices.lighting.nyx.types.Bus;
import art.library.model.devices.lighting.nyx.types.CameraNyx;
import art.library.model.devices.lighting.nyx.types.LPC;
import art.library.model.devices.lighting.nyx.types.NWC;
import art.library.model.devices.lighting.nyx.types.PM;
import art.library.model.devices.lighting.nyx.types.RDE;
import art.library.model.devices.lighting.nyx.types.SummaryNWC;
import art.library.model.devices.location.Location;
import art.library.model.devices.lpr.erm.Erm;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.red.RedEnforcement;
import art.library.model.devices.lpr.specs.Specs;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.network.node.NetworkNode;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.poi.Poi;
import art.library.model.devices.qrreader.QrReader;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.ticketmachine.TicketMachine;
import art.library.model.devices.traveltime.route.Route;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.tunnel.enviromental.anemometer.Anemometer;
import art.library.model.devices.tunnel.enviromental.co.Co;
import art.library.model.devices.tunnel.enviromental.no.No;
import art.library.model.devices.tunnel.enviromental.opacimeter.Opacimeter;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.user.User;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.vms.trax.VmsTrax;
import art.library.model.devices.weather.roadsensor.RoadSensor;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dispositivo de ART: clase base de todos los tipos de dispositivo.
 *
 * <p>Convenciones que sigue cada tipo de dispositivo {@code X} (p. ej. {@code RTZ32_Controller}):</p>
 * <ul>
 * <li>Clase {@code public class X extends Device} con {@code @JsonRootName("X")} y un constructor
 * público sin argumentos (Jackson). Su nombre JSON es el nombre simple de la clase y debe figurar
 * en el {@code @JsonSubTypes} de esta clase: un {@code Device[]} se serializa como
 * {@code [{"X": {...}}, ...]} (WRAPPER_OBJECT) y vuelve como la misma subclase.</li>
 * <li>Visibilidad JSON: en la jerarquía de Device solo se serializan los campos públicos y los
 * métodos anotados con {@code @JsonProperty} (los getters derivados no se ven, aunque se marcan
 * {@code @JsonIgnore} por costumbre). Nombres JSON legibles: "Information", "Status", "Alarms",
 * "Configuration", "Realtime".</li>
 * <li>Información y estado: viven en los campos {@link #information} y {@link #status} de esta
 * clase (así los lee la interfaz gráfica sobre cualquier Device). Cada tipo los expone con su tipo
 * concreto mediante getters covariantes y setters anotados, que son los que usa Jackson:
 * <pre>
 * &#64;Override &#64;JsonProperty("Information")
 * public XInformation getDeviceInformation() { return (XInformation) information; }
 * &#64;JsonProperty("Information")
 * public void setDeviceInformation(XInformation information) { this.information = information; }
 * &#64;Override &#64;JsonProperty("Status")
 * public XStatus getDeviceStatus() { return (XStatus) status; }
 * &#64;JsonProperty("Status")
 * public void setDeviceStatus(XStatus status) { this.status = status; }
 * </pre>
 * {@code XInformation extends DeviceInformation}, {@code XStatus extends DeviceStatus}.</li>
 * <li>Alarmas: campo propio tipado {@code @JsonProperty("Alarms") public XAlarms alarms = new XAlarms();}
 * ({@code XAlarms extends DeviceAlarms}, sus alarmas son campos {@code public long alarm_...} con la
 * marca de tiempo de activación, 0 = inactiva) y {@code @Override public XAlarms getDeviceAlarms()}.</li>
 * <li>Configuración y tiempo real (si el tipo los tiene): campos propios tipados
 * {@code @JsonProperty("Configuration") public XConfiguration configuration;} y
 * {@code @JsonProperty("Realtime") public XRealtime realtime;} ({@code XRealtime extends DeviceRealtime})
 * con sus getters covariantes {@code getDeviceConfiguration()} / {@code getDeviceRealtime()}
 * (por defecto devuelven null).</li>
 * <li>Órdenes: {@code XCommands extends DeviceCommands} (implementa getActionName, getActions y
 * getDescription); {@code getDeviceCommandsEmpty()} devuelve un {@code new XCommands()} con
 * {@code deviceIdentifier = getIdentifier()}.</li>
 * <li>Visitante: {@code accept(Visitor v) { v.visit(this); }} y
 * {@code accept(Visitor v, DeviceCommands c) { v.visit(this, c); }}; si {@link Visitor} no tiene la
 * forma de dos argumentos para X, la segunda llama a {@code v.visit(this)}.</li>
 * <li>Constructores habituales: {@code X()} y {@code X(XInformation information)}.</li>
 * </ul>
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonSubTypes({
	@JsonSubTypes.Type(value = Watchdog.class, name = "Watchdog"),
	@JsonSubTypes.Type(value = Aid.class, name = "Aid"),
	@JsonSubTypes.Type(value = Application.class, name = "Application"),
	@JsonSubTypes.Type(value = Pa.class, name = "Pa"),
	@JsonSubTypes.Type(value = Barrier.class, name = "Barrier"),
	@JsonSubTypes.Type(value = Bollard.class, name = "Bollard"),
	@JsonSubTypes.Type(value = Camera.class, name = "Camera"),
	@JsonSubTypes.Type(value = Mura.class, name = "Mura"),
	@JsonSubTypes.Type(value = Recorder.class, name = "Recorder"),
	@JsonSubTypes.Type(value = VideoTranscoder.class, name = "VideoTranscoder"),
	@JsonSubTypes.Type(value = Area.class, name = "Area"),
	@JsonSubTypes.Type(value = M_Controller.class, name = "M_Controller"),
	@JsonSubTypes.Type(value = RTZ32_Controller.class, name = "RTZ32_Controller"),
	@JsonSubTypes.Type(value = DeepblueRoute.class, name = "DeepblueRoute"),
	@JsonSubTypes.Type(value = DeepblueSensor.class, name = "DeepblueSensor"),
	@JsonSubTypes.Type(value = DeepblueServer.class, name = "DeepblueServer"),
	@JsonSubTypes.Type(value = DeepblueVector.class, name = "DeepblueVector"),
	@JsonSubTypes.Type(value = DPS.class, name = "DPS"),
	@JsonSubTypes.Type(value = Ups.class, name = "Ups"),
	@JsonSubTypes.Type(value = Eru.class, name = "Eru"),
	@JsonSubTypes.Type(value = Etd.class, name = "Etd"),
	@JsonSubTypes.Type(value = GeographicArea.class, name = "GeographicArea"),
	@JsonSubTypes.Type(value = WmsLayer.class, name = "WmsLayer"),
	@JsonSubTypes.Type(value = Keyboard.class, name = "Keyboard"),
	@JsonSubTypes.Type(value = Citilux.class, name = "Citilux"),
	@JsonSubTypes.Type(value = LightStuds.class, name = "LightStuds"),
	@JsonSubTypes.Type(value = Bus.class, name = "Bus"),
	@JsonSubTypes.Type(value = CameraNyx.class, name = "CameraNyx"),
	@JsonSubTypes.Type(value = LPC.class, name = "LPC"),
	@JsonSubTypes.Type(value = NWC.class, name = "NWC"),
	@JsonSubTypes.Type(value = PM.class, name = "PM"),
	@JsonSubTypes.Type(value = RDE.class, name = "RDE"),
	@JsonSubTypes.Type(value = SummaryNWC.class, name = "SummaryNWC"),
	@JsonSubTypes.Type(value = Location.class, name = "Location"),
	@JsonSubTypes.Type(value = Erm.class, name = "Erm"),
	@JsonSubTypes.Type(value = NeuralCamera.class, name = "NeuralCamera"),
	@JsonSubTypes.Type(value = RedEnforcement.class, name = "RedEnforcement"),
	@JsonSubTypes.Type(value = Specs.class, name = "Specs"),
	@JsonSubTypes.Type(value = Meteo.class, name = "Meteo"),
	@JsonSubTypes.Type(value = NetworkNode.class, name = "NetworkNode"),
	@JsonSubTypes.Type(value = Parking.class, name = "Parking"),
	@JsonSubTypes.Type(value = Poi.class, name = "Poi"),
	@JsonSubTypes.Type(value = QrReader.class, name = "QrReader"),
	@JsonSubTypes.Type(value = Customs.class, name = "Customs"),
	@JsonSubTypes.Type(value = SignalsBoard.class, name = "SignalsBoard"),
	@JsonSubTypes.Type(value = Sos.class, name = "Sos"),
	@JsonSubTypes.Type(value = TicketMachine.class, name = "TicketMachine"),
	@JsonSubTypes.Type(value = Route.class, name = "Route"),
	@JsonSubTypes.Type(value = Segment.class, name = "Segment"),
	@JsonSubTypes.Type(value = Anemometer.class, name = "Anemometer"),
	@JsonSubTypes.Type(value = Co.class, name = "Co"),
	@JsonSubTypes.Type(value = No.class, name = "No"),
	@JsonSubTypes.Type(value = Opacimeter.class, name = "Opacimeter"),
	@JsonSubTypes.Type(value = JetFan.class, name = "JetFan"),
	@JsonSubTypes.Type(value = Semaphore.class, name = "Semaphore"),
	@JsonSubTypes.Type(value = VentilationZone.class, name = "VentilationZone"),
	@JsonSubTypes.Type(value = User.class, name = "User"),
	@JsonSubTypes.Type(value = Vehicle.class, name = "Vehicle"),
	@JsonSubTypes.Type(value = Asf.class, name = "Asf"),
	@JsonSubTypes.Type(value = Banner.class, name = "Banner"),
	@JsonSubTypes.Type(value = VmsGeneral.class, name = "VmsGeneral"),
	@JsonSubTypes.Type(value = Pvv.class, name = "Pvv"),
	@JsonSubTypes.Type(value = VmsRotapanel.class, name = "VmsRotapanel"),
	@JsonSubTypes.Type(value = VmsTrax.class, name = "VmsTrax"),
	@JsonSubTypes.Type(value = RoadSensor.class, name = "RoadSensor")
})
@JsonAutoDetect(
	fieldVisibility = JsonAutoDetect.Visibility.PUBLIC_ONLY,
	getterVisibility = JsonAutoDetect.Visibility.NONE,
	isGetterVisibility = JsonAutoDetect.Visibility.NONE,
	setterVisibility = JsonAutoDetect.Visibility.NONE,
	creatorVisibility = JsonAutoDetect.Visibility.ANY)
public abstract class Device {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	/**
	 * Tiempo de espera por defecto de las peticiones al servidor del dispositivo (ms).
	 */
	public final static int DEFAULT_TIMEOUT = 15000;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Información del dispositivo (su tipo concreto lo fija cada subclase).
	 */
	@JsonIgnore
	public DeviceInformation information = null;

	/**
	 * Estado del dispositivo (su tipo concreto lo fija cada subclase).
	 */
	@JsonIgnore
	public DeviceStatus status = null;

	/**
	 * Marca de tiempo de la última actualización del dispositivo (cualquier cambio).
	 */
	@JsonProperty("Last timestamp update")
	public long lastTimestampUpdate = 0;

	/**
	 * Marca de tiempo de la última actualización de la información.
	 */
	@JsonProperty("Last timestamp information update")
	public long lastTimestampInformationUpdate = 0;

	/**
	 * Marca de tiempo de la última actualización de la configuración.
	 */
	@JsonProperty("Last timestamp configuration update")
	public long lastTimestampConfigurationUpdate = 0;

	/**
	 * Representación gráfica del dispositivo en el mapa.
	 */
	@JsonIgnore
	public DeviceGraphics graphics = new DeviceGraphics(this) {};

	// *********************************************************************************************
	// CONSTRUCTORES.
	// *********************************************************************************************

	public Device() {
	}

	public Device(DeviceInformation information) {
		this.information = information;
	}

	// *********************************************************************************************
	// MÉTODOS ABSTRACTOS.
	// *********************************************************************************************

	/**
	 * @return Información del dispositivo, con el tipo concreto de la subclase.
	 */
	public abstract DeviceInformation getDeviceInformation();

	/**
	 * @return Estado del dispositivo, con el tipo concreto de la subclase.
	 */
	public abstract DeviceStatus getDeviceStatus();

	/**
	 * @return Alarmas del dispositivo, con el tipo concreto de la subclase.
	 */
	public abstract DeviceAlarms getDeviceAlarms();

	/**
	 * @return Órdenes vacías de su tipo, dirigidas a este dispositivo.
	 */
	public abstract DeviceCommands getDeviceCommandsEmpty();

	/**
	 * Doble despacho: llama al visit del visitante que recibe la clase concreta.
	 */
	public abstract void accept(Visitor visitor);

	/**
	 * Doble despacho con unas órdenes a aplicar al dispositivo.
	 */
	public abstract void accept(Visitor visitor, DeviceCommands commands);

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @return Configuración del dispositivo, o null si su tipo no tiene.
	 */
	public Object getDeviceConfiguration() {
		return null;
	}

	/**
	 * @return Datos de tiempo real del dispositivo, o null si su tipo no tiene.
	 */
	public DeviceRealtime getDeviceRealtime() {
		return null;
	}

	/**
	 * @return Representación gráfica del dispositivo en el mapa.
	 */
	@JsonIgnore
	public DeviceGraphics getDeviceGraphics() {
		return graphics;
	}

	@JsonIgnore
	public long getLastTimestampUpdate() {
		return lastTimestampUpdate;
	}

	@JsonIgnore
	public long getLastTimestampInformationUpdate() {
		return lastTimestampInformationUpdate;
	}

	@JsonIgnore
	public long getLastTimestampConfigurationUpdate() {
		return lastTimestampConfigurationUpdate;
	}

	/**
	 * @return Grupo del dispositivo.
	 */
	@JsonIgnore
	public String getGroup() {
		DeviceInformation deviceInformation = this.getDeviceInformation();
		return (deviceInformation != null) ? deviceInformation.group : null;
	}

	/**
	 * @return Nombre del tipo de dispositivo (nombre completo de la clase, p. ej. "art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller").
	 */
	@JsonIgnore
	public String getClassName() {
		return this.getClass().getName();
	}

	/**
	 * @return Identificador del dispositivo.
	 */
	@JsonIgnore
	public String getIdentifier() {
		DeviceInformation deviceInformation = this.getDeviceInformation();
		return (deviceInformation != null) ? deviceInformation.getIdentifier() : null;
	}

	/**
	 * @return Estado del dispositivo (DeviceStatus.STATUS_...).
	 */
	@JsonIgnore
	public int getStatus() {
		DeviceStatus deviceStatus = this.getDeviceStatus();
		return (deviceStatus != null) ? deviceStatus.status : DeviceStatus.STATUS_UNKNOWN;
	}

	/**
	 * @return Severidad de las alarmas activas (0 sin alarmas, hasta 5).
	 */
	@JsonIgnore
	public int getServerityAlarm() {
		DeviceAlarms deviceAlarms = this.getDeviceAlarms();
		return (deviceAlarms != null) ? deviceAlarms.getServerityAlarm() : 0;
	}

	/**
	 * @param zoom Nivel de zoom del mapa.
	 * @return Coordenadas del dispositivo para ese nivel de zoom.
	 */
	@JsonIgnore
	public DeviceInformationCoordinates getLocationCoordinates(int zoom) {
		DeviceInformation deviceInformation = this.getDeviceInformation();
		if (deviceInformation == null)
			return new DeviceInformationCoordinates(zoom, 0, 0, 0, 0);
		return deviceInformation.getLocationCoordinates(zoom);
	}

	/**
	 * Envía una petición al servidor del dispositivo y espera su respuesta.
	 */
	public InteropResponse invoke(String method, InteropParameters parameters) throws SerializationException {
		return this.invoke(method, parameters, DEFAULT_TIMEOUT, false);
	}

	/**
	 * Envía una petición al servidor del dispositivo (dirección interna o externa) y espera su respuesta.
	 *
	 * @param method Método (get, set, ...).
	 * @param parameters Parámetros de la petición.
	 * @param timeout Tiempo de espera (ms).
	 * @param external Usar la dirección y puerto externos del servidor.
	 */
	public InteropResponse invoke(String method, InteropParameters parameters, int timeout, boolean external) throws SerializationException {
		DeviceInformation deviceInformation = this.getDeviceInformation();
		if (deviceInformation == null)
			throw new SerializationException("Device without information");
		// a server plays many devices: it is told which one asks
		if (parameters.getParameterValue("device") == null)
			parameters.addParameter("device", getIdentifier());
		String address = deviceInformation.serverAddress;
		int port = deviceInformation.serverPort;
		if (external && deviceInformation.serverAddressExternal != null && deviceInformation.serverPortExternal > 0) {
			address = deviceInformation.serverAddressExternal;
			port = deviceInformation.serverPortExternal;
		}
		try {
			return (InteropResponse) Serialization.invoke(method, parameters, address, port, timeout);
		} catch (IOException exception) {
			throw new SerializationException(exception.getMessage());
		}
	}

	/**
	 * Envía una petición al servidor del dispositivo sin esperar su respuesta.
	 */
	public void invokeAsync(final String method, final InteropParameters parameters, final int timeout, final boolean external) {
		Thread thread = new Thread(() -> {
			try {
				Device.this.invoke(method, parameters, timeout, external);
			} catch (Exception exception) {
				// Nothing to do: asynchronous invocation.
			}
		}, "Device.invokeAsync " + method);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * @return Fecha y hora legibles de una marca de tiempo.
	 */
	public static String getDate(long timestamp) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").format(new Date(timestamp));
	}

	@Override
	public String toString() {
		DeviceInformation deviceInformation = this.getDeviceInformation();
		if (deviceInformation == null)
			return this.getClassName();
		return deviceInformation.getName();
	}
}
