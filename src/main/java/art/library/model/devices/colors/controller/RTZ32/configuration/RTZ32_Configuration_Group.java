package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"Number", "Type", "Transitions"})
public class RTZ32_Configuration_Group {

	public static final int TYPE_NONE = 0;
	public static final int TYPE_VEHICLES = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_TROLLEY = 20;

	public static final int DEFAULT_YELLOW_TIME = 3;

	@JsonProperty("Number")
	public int number = 0;

	/**
	 * Tipo de grupo (TYPE_...; 0 = grupo no usado).
	 */
	@JsonProperty("Type")
	public int type = TYPE_NONE;

	/**
	 * Tiempos de las cuatro transiciones del grupo.
	 */
	@JsonProperty("Transitions")
	public RTZ32_Configuration_Group_Transition[] transitions = new RTZ32_Configuration_Group_Transition[4];

	public RTZ32_Configuration_Group() {
	}

	@JsonIgnore
	public int getType() {
		return type;
	}

	/**
	 * Deja el grupo sin uso.
	 */
	@JsonIgnore
	public void clear() {
		type = TYPE_NONE;
		for (int i = 0; i < transitions.length; i++) {
			transitions[i] = new RTZ32_Configuration_Group_Transition();
		}
	}

	/**
	 * Valores de fábrica: grupo de vehículos con ámbar de 3 segundos.
	 */
	@JsonIgnore
	public void factoryDefault() {
		type = TYPE_VEHICLES;
		for (int i = 0; i < transitions.length; i++) {
			transitions[i] = new RTZ32_Configuration_Group_Transition();
			transitions[i].yellowTimeSimple = DEFAULT_YELLOW_TIME;
			transitions[i].yellowTimeDouble = DEFAULT_YELLOW_TIME;
		}
	}
}
