package art.library.model.devices.lighting.lightstuds;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuración de las balizas (el cliente no la desglosa).
 */
@JsonRootName("LightStuds configuration")
public class LightStudsConfiguration {
}
