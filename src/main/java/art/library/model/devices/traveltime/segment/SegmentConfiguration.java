package art.library.model.devices.traveltime.segment;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuración de un tramo de tiempo de recorrido. El tramo no tiene parámetros de configuración
 * propios: todos sus datos (nodos, umbrales, niveles de servicio) están en su información.
 */
@JsonRootName("Segment configuration")
public class SegmentConfiguration {
}
