package art.library.model.devices.rzeszow.customs;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuración del gestor aduanero (el cliente no la desglosa).
 */
@JsonRootName("Customs configuration")
public class CustomsConfiguration {
}
