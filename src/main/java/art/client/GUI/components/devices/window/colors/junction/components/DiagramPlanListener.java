package art.client.GUI.components.devices.window.colors.junction.components;

import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;

/**
 * Listener de la seleccion de elementos en el diagrama de un plan.
 */
public interface DiagramPlanListener {

    /**
     * Se ha seleccionado una fase del plan.
     */
    void selected(ALUVISA_Phase phase);

    /**
     * Se ha seleccionado un enlace (transicion) entre fases.
     */
    void selected(ALUVISA_Link link);

    /**
     * No hay ningun elemento seleccionado.
     */
    void selected();
}
