package art.library.model.devices.colors.controller.M.status;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Estado de un grupo de un controlador M: incompatibilidades y salidas averiadas o fundidas
 * (1 = sí).
 */
@JsonPropertyOrder({
	"Number", "Incompatibilities",
	"Red output damaged", "Yellow output damaged", "Green output damaged",
	"Red output blown", "Yellow output blown", "Green output blown"
})
public class M_ControllerStatusGroup {

	@JsonProperty("Number")
	public int number = 0;

	/**
	 * Grupos incompatibles en conflicto.
	 */
	@JsonProperty("Incompatibilities")
	public List<Integer> lincompatibility = new ArrayList<Integer>();

	@JsonProperty("Red output damaged")
	public int redOutputDamaged = 0;

	@JsonProperty("Yellow output damaged")
	public int yellowOutputDamaged = 0;

	@JsonProperty("Green output damaged")
	public int greenOutputDamaged = 0;

	@JsonProperty("Red output blown")
	public int redOutputBlown = 0;

	@JsonProperty("Yellow output blown")
	public int yellowOutputBlown = 0;

	@JsonProperty("Green output blown")
	public int greenOutputBlown = 0;

	public M_ControllerStatusGroup() {
	}

	@JsonIgnore
	public boolean hasDamagedAlarm() {
		return redOutputDamaged == 1 || yellowOutputDamaged == 1 || greenOutputDamaged == 1;
	}

	@JsonIgnore
	public boolean hasBlownAlarm() {
		return redOutputBlown == 1 || yellowOutputBlown == 1 || greenOutputBlown == 1;
	}
}
