package art.library.model.devices.rzeszow.customs;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.rzeszow.customs.information.CustomsInformationArea;
import art.library.model.devices.rzeszow.customs.information.CustomsInformationTtl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Customs information")
public class CustomsInformation extends DeviceInformation {

	/**
	 * Minutos tras los que se borran los vehículos de la cola de distraídos.
	 */
	@JsonProperty("Delete minutes distracted queue")
	public int deleteMinutesDistractedQueue = 0;

	/**
	 * Longitud por defecto de un turismo (metros).
	 */
	@JsonProperty("Default car length")
	public double defaultCarLength = 0;

	/**
	 * Longitud por defecto de un camión (metros).
	 */
	@JsonProperty("Default truck length")
	public double defaultTruckLength = 0;

	@JsonProperty("Maximum ticket relative number")
	public int maxTicketRelativeNumber = 0;

	@JsonProperty("Delete minutes ticket queue")
	public int deleteMinutesTicketQueue = 0;

	/**
	 * Número máximo de vehículos que salen mostrados en un mensaje de panel.
	 */
	@JsonProperty("Maximum vehicles by VMS message")
	public int maxVehiclesByVmsMessage = 0;

	/**
	 * Periodo de interrogación (segundos).
	 */
	@JsonProperty("Polling")
	public int polling = 0;

	/**
	 * Tiempo entre matrículas verdes (segundos).
	 */
	@JsonProperty("Time between green plates")
	public int timeBetweenGreenPlates = 0;

	@JsonProperty("Minutes delete plates VMS")
	public int minutesDeletePlatesVms = 0;

	/**
	 * Cálculo del tiempo de salida.
	 */
	@JsonProperty("Time to leave")
	public CustomsInformationTtl ttl = new CustomsInformationTtl();

	/**
	 * Áreas del recinto.
	 */
	@JsonProperty("Areas")
	public List<CustomsInformationArea> larea = new ArrayList<CustomsInformationArea>();
}
