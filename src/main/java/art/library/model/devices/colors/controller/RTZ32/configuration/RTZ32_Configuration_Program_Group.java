package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Reparto de un grupo en un programa: segundos de ciclo de sus impulsos de cambio de color.
 */
@JsonPropertyOrder({"Number", "Impulses"})
public class RTZ32_Configuration_Program_Group {

	@JsonProperty("Number")
	public int number = 0;

	@JsonProperty("Impulses")
	public List<Integer> impulses = new ArrayList<Integer>();

	public RTZ32_Configuration_Program_Group() {
	}

	/**
	 * Borra los impulsos del grupo.
	 */
	@JsonIgnore
	public void clear() {
		impulses = new ArrayList<Integer>();
	}

	/**
	 * Reparto de fábrica: paso al primer color en el segundo 0 y al segundo a mitad de ciclo no se
	 * conoce sin el ciclo, por lo que solo se deja el impulso inicial.
	 */
	@JsonIgnore
	public void factoryDefault() {
		impulses = new ArrayList<Integer>();
		impulses.add(0);
	}
}
