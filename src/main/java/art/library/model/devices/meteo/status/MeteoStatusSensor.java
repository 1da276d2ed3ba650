package art.library.model.devices.meteo.status;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Lectura de un sensor de una estación meteorológica. Los sensores de magnitud dan un valor
 * numérico; los de condición (tiempo presente, estado de la calzada, tipo de precipitación) dan
 * un código, de 1 en adelante, cuyo texto devuelve {@link #getText(int, double)}.
 */
@JsonPropertyOrder({
	"Type",
	"Units",
	"Main"
})
public class MeteoStatusSensor {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int TYPE_UNKNOWN = 0;
	public final static int TYPE_AIR_TEMPERATURE = 1;
	public final static int TYPE_RELATIVE_HUMIDITY = 2;
	public final static int TYPE_DEW_POINT = 3;
	public final static int TYPE_ATMOSPHERIC_PRESSURE = 4;
	public final static int TYPE_WIND_SPEED = 5;
	public final static int TYPE_WIND_DIRECTION = 6;
	public final static int TYPE_WIND_GUST = 7;
	public final static int TYPE_PRECIPITATION_INTENSITY = 8;
	public final static int TYPE_PRECIPITATION_ACCUMULATED = 9;
	public final static int TYPE_VISIBILITY = 10;
	public final static int TYPE_ROAD_SURFACE_TEMPERATURE = 11;
	public final static int TYPE_SOLAR_RADIATION = 12;
	public final static int TYPE_WEATHER_CONDITION = 13;
	public final static int TYPE_ROAD_SURFACE_CONDITION = 14;
	public final static int TYPE_PRECIPITATION_TYPE = 15;

	private final static String UNKNOWN = "Unknown";

	/**
	 * Nombres de los sensores, indexados por su tipo.
	 */
	private final static String[] NAMES = new String[] {
		null,
		"Air temperature",
		"Relative humidity",
		"Dew point",
		"Atmospheric pressure",
		"Wind speed",
		"Wind direction",
		"Wind gust",
		"Precipitation intensity",
		"Accumulated precipitation",
		"Visibility",
		"Road surface temperature",
		"Solar radiation",
		"Weather condition",
		"Road surface condition",
		"Precipitation type"
	};

	/**
	 * Textos de los códigos de los sensores de condición (código 1 = posición 0), indexados por tipo;
	 * null para los sensores de magnitud.
	 */
	private final static String[][] CONDITIONS = new String[][] {
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		{ "Clear", "Cloudy", "Rain", "Drizzle", "Snow", "Hail", "Fog", "Storm" },
		{ "Dry", "Damp", "Wet", "Frost", "Ice", "Snow", "Chemically wet" },
		{ "None", "Rain", "Snow", "Sleet", "Hail", "Drizzle" }
	};

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Tipo de sensor (TYPE_...).
	 */
	@JsonProperty("Type")
	public int type = TYPE_UNKNOWN;

	/**
	 * Unidades del valor.
	 */
	@JsonProperty("Units")
	public String units = null;

	/**
	 * Valor principal del sensor (magnitud o código de condición).
	 */
	@JsonProperty("Main")
	public double main = 0;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * @param type Tipo de sensor.
	 * @return Nombre del sensor, o cadena vacía si el tipo no se conoce.
	 */
	public static String getSensorName(int type) {
		if (type <= TYPE_UNKNOWN || type >= NAMES.length)
			return "";
		return NAMES[type];
	}

	/**
	 * @param type Tipo de sensor.
	 * @param value Valor del sensor.
	 * @return Texto del valor: el de la condición para los sensores de condición ("Unknown" si el
	 *         código no existe) y el propio número para los de magnitud.
	 */
	public static String getText(int type, double value) {
		if (type <= TYPE_UNKNOWN || type >= NAMES.length)
			return UNKNOWN;
		String[] conditions = CONDITIONS[type];
		if (conditions == null)
			return String.valueOf(value);
		int code = (int) value;
		if (code != value || code < 1 || code > conditions.length)
			return UNKNOWN;
		return conditions[code - 1];
	}

	/**
	 * @return Nombre del sensor, o cadena vacía si su tipo no se conoce.
	 */
	@JsonIgnore
	public String getSensorName() {
		return getSensorName(type);
	}

	/**
	 * @return Nombre del sensor, o "Unknown" si su tipo no se conoce.
	 */
	@JsonIgnore
	public String getName() {
		String name = getSensorName(type);
		return name.isEmpty() ? UNKNOWN : name;
	}

	/**
	 * @return Texto del valor principal del sensor.
	 */
	@JsonIgnore
	public String getText() {
		return getText(type, main);
	}
}
