package art.client.gost.listeners;

import java.awt.Component;

/**
 * Oyente de la selección de una detección: recibe el panel que la muestra.
 */
public interface DetectionListener {

    void detectionSelected(Component component);
}
