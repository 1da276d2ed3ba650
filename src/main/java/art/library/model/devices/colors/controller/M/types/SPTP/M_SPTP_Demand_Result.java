package art.library.model.devices.colors.controller.M.types.SPTP;

/**
 * Resultado de la consulta de demandas de prioridad de autobús (SPTP) de un controlador.
 */
public class M_SPTP_Demand_Result {

	public M_SPTP_Demand_Result() {
	}
}
