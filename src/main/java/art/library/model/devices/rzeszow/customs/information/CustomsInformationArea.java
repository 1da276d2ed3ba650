package art.library.model.devices.rzeszow.customs.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Área del recinto aduanero (aparcamiento, entrada...).
 */
@JsonPropertyOrder({"Name", "Type", "Camera", "Delete minutes queue", "Border input"})
public class CustomsInformationArea {

	public final static int TYPE_UNKNOWN = 0;

	@JsonProperty("Name")
	public String name = null;

	/**
	 * Tipo de área (1 aparcamiento, 3 entrada con registro por ticket).
	 */
	@JsonProperty("Type")
	public int type = TYPE_UNKNOWN;

	/**
	 * Identificador de la cámara que vigila el área.
	 */
	@JsonProperty("Camera")
	public String camera = null;

	/**
	 * Minutos tras los que se borran los vehículos de la cola del área.
	 */
	@JsonProperty("Delete minutes queue")
	public int deleteMinutesQueue = 0;

	/**
	 * Entrada a la frontera (solo en el área que la tiene).
	 */
	@JsonProperty("Border input")
	public CustomsInformationAreaBorderInput borderInput = null;

	@Override
	public String toString() {
		return name;
	}
}
