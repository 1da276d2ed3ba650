package art.library.model.devices.bollard.realtime;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Datos de tiempo real de un bolardo: posición y lazos de detección.
 */
@JsonPropertyOrder({
	"Position",
	"Loop input",
	"Loop output",
	"Loop control point"
})
public class BollardRealtimeGeneral {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int POSITION_UNKNOWN = 0;
	public final static int POSITION_UP = 1;
	public final static int POSITION_DOWN = 2;
	public final static int POSITION_GOING_DOWN = 3;
	public final static int POSITION_GOING_UP = 4;
	public final static int POSITION_MOVING = 5;

	public final static int LOOP_UNKNOWN = 0;
	public final static int LOOP_ACTIVE = 1;
	public final static int LOOP_INACTIVE = 2;

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Posición del bolardo (POSITION_...).
	 */
	@JsonProperty("Position")
	public int position = POSITION_UNKNOWN;

	/**
	 * Lazo de entrada (LOOP_...).
	 */
	@JsonProperty("Loop input")
	public int loopInput = LOOP_UNKNOWN;

	/**
	 * Lazo de salida (LOOP_...).
	 */
	@JsonProperty("Loop output")
	public int loopOutput = LOOP_UNKNOWN;

	/**
	 * Lazo del punto de control (LOOP_...).
	 */
	@JsonProperty("Loop control point")
	public int loopControlPoint = LOOP_UNKNOWN;
}
