package art.library.model.devices;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Información común de un dispositivo: identificación, servidor que lo gestiona y localización.
 * Cada tipo de dispositivo la extiende con su propia información.
 */
@JsonRootName("Device information")
@JsonPropertyOrder({
	"Identifier",
	"Creation date",
	"Server address",
	"Server port",
	"Server address external",
	"Server port external",
	"Server service name",
	"Number",
	"Group",
	"Subgroup",
	"Name",
	"Description",
	"Manufacturer",
	"Brand",
	"Model",
	"Serial",
	"Location",
	"Location identifier",
	"Region order",
	"Municipality",
	"City order",
	"Direction",
	"Road",
	"Road number",
	"Road order",
	"Kilometric point",
	"Kilometric point order",
	"Kp direction",
	"Kp number",
	"Longitude",
	"Latitude",
	"Latitude offset",
	"Longitude offset",
	"Coordinates",
	"Owner",
	"Maintainer",
	"Symbol",
	"Symbol color"
})
public class DeviceInformation {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Identificador único del dispositivo.
	 */
	@JsonProperty("Identifier")
	public String identifier = null;

	/**
	 * Marca de tiempo de creación.
	 */
	@JsonProperty("Creation date")
	public long creation = 0;

	/**
	 * Dirección del servidor que gestiona el dispositivo.
	 */
	@JsonProperty("Server address")
	public String serverAddress = null;

	/**
	 * Puerto del servidor que gestiona el dispositivo.
	 */
	@JsonProperty("Server port")
	public int serverPort = 0;

	/**
	 * Dirección externa del servidor.
	 */
	@JsonProperty("Server address external")
	public String serverAddressExternal = null;

	/**
	 * Puerto externo del servidor.
	 */
	@JsonProperty("Server port external")
	public int serverPortExternal = 0;

	/**
	 * Nombre del servicio del servidor.
	 */
	@JsonProperty("Server service name")
	public String serverServiceName = null;

	/**
	 * Número del dispositivo.
	 */
	@JsonProperty("Number")
	public int number = 0;

	/**
	 * Grupo.
	 */
	@JsonProperty("Group")
	public String group = null;

	/**
	 * Subgrupos.
	 */
	@JsonProperty("Subgroup")
	public List<String> subgroups = new ArrayList<>();

	/**
	 * Nombre.
	 */
	@JsonProperty("Name")
	public String name = null;

	/**
	 * Descripción.
	 */
	@JsonProperty("Description")
	public String description = null;

	/**
	 * Fabricante.
	 */
	@JsonProperty("Manufacturer")
	public String manufacturer = null;

	/**
	 * Marca.
	 */
	@JsonProperty("Brand")
	public String brand = null;

	/**
	 * Modelo.
	 */
	@JsonProperty("Model")
	public String model = null;

	/**
	 * Número de serie.
	 */
	@JsonProperty("Serial")
	public String serial = null;

	/**
	 * Localización.
	 */
	@JsonProperty("Location")
	public String location = null;

	/**
	 * Identificador de la localización.
	 */
	@JsonProperty("Location identifier")
	public String locationIdentifier = null;

	/**
	 * Orden en la región.
	 */
	@JsonProperty("Region order")
	public int regionOrder = 0;

	/**
	 * Municipio.
	 */
	@JsonProperty("Municipality")
	public String municipality = null;

	/**
	 * Orden en el municipio.
	 */
	@JsonProperty("City order")
	public int cityOrder = 0;

	/**
	 * Sentido.
	 */
	@JsonProperty("Direction")
	public String direction = null;

	/**
	 * Carretera.
	 */
	@JsonProperty("Road")
	public String road = null;

	/**
	 * Número de carretera.
	 */
	@JsonProperty("Road number")
	public String roadNumber = null;

	/**
	 * Orden en la carretera.
	 */
	@JsonProperty("Road order")
	public int roadOrder = 0;

	/**
	 * Punto kilométrico.
	 */
	@JsonProperty("Kilometric point")
	public String kilometricPoint = null;

	/**
	 * Orden por punto kilométrico.
	 */
	@JsonProperty("Kilometric point order")
	public int kilometricPointOrder = 0;

	/**
	 * Sentido del punto kilométrico.
	 */
	@JsonProperty("Kp direction")
	public String kpDirection = null;

	/**
	 * Número del punto kilométrico.
	 */
	@JsonProperty("Kp number")
	public int kpNumber = 0;

	/**
	 * Longitud.
	 */
	@JsonProperty("Longitude")
	public double longitude = 0;

	/**
	 * Latitud.
	 */
	@JsonProperty("Latitude")
	public double latitude = 0;

	/**
	 * Latitud del símbolo desplazado (0 = sin desplazamiento).
	 */
	@JsonProperty("Latitude offset")
	public double latitudeOffset = 0;

	/**
	 * Longitud del símbolo desplazado (0 = sin desplazamiento).
	 */
	@JsonProperty("Longitude offset")
	public double longitudeOffset = 0;

	/**
	 * Coordenadas particulares por nivel de zoom.
	 */
	@JsonProperty("Coordinates")
	public DeviceInformationCoordinates[] coordinates = null;

	/**
	 * Propietario.
	 */
	@JsonProperty("Owner")
	public String owner = null;

	/**
	 * Mantenedor.
	 */
	@JsonProperty("Maintainer")
	public String maintainer = null;

	/**
	 * Nombre del símbolo con que se dibuja en el mapa.
	 */
	@JsonProperty("Symbol")
	public String symbol = null;

	/**
	 * Color del símbolo.
	 */
	@JsonProperty("Symbol color")
	public String symbolColor = null;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@JsonIgnore
	public String getIdentifier() {
		return identifier;
	}

	@JsonIgnore
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	@JsonIgnore
	public long getCreationTimestamp() {
		return creation;
	}

	@JsonIgnore
	public void setCreationTimestamp(long creation) {
		this.creation = creation;
	}

	@JsonIgnore
	public String getName() {
		return name;
	}

	@JsonIgnore
	public String getGroup() {
		return group;
	}

	@JsonIgnore
	public String getLocation() {
		return location;
	}

	@JsonIgnore
	public String getRoad() {
		return road;
	}

	/**
	 * @param format Formato de String.format para un entero (p. ej. "%1$04d").
	 * @return Número del dispositivo formateado.
	 */
	@JsonIgnore
	public String getNumberFormatted(String format) {
		return String.format(format, number);
	}

	/**
	 * Coordenadas del dispositivo para un nivel de zoom: las particulares de mayor zoom que no
	 * supere el pedido, o si no hay, la latitud, longitud y desplazamiento generales.
	 *
	 * @param zoom Nivel de zoom del mapa.
	 * @return Coordenadas (su zoom es el pedido).
	 */
	@JsonIgnore
	public DeviceInformationCoordinates getLocationCoordinates(int zoom) {
		DeviceInformationCoordinates best = null;
		if (coordinates != null) {
			for (DeviceInformationCoordinates candidate : coordinates) {
				if (candidate == null || candidate.zoom > zoom)
					continue;
				if (best == null || candidate.zoom > best.zoom)
					best = candidate;
			}
		}
		if (best != null)
			return new DeviceInformationCoordinates(zoom, best.latitude, best.longitude, best.latitudeOffset, best.longitudeOffset);
		return new DeviceInformationCoordinates(zoom, latitude, longitude, latitudeOffset, longitudeOffset);
	}
}
