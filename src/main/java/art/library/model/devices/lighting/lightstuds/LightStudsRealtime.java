package art.library.model.devices.lighting.lightstuds;

import art.library.model.devices.DeviceRealtime;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Datos de tiempo real de las balizas.
 */
@JsonRootName("LightStuds realtime")
public class LightStudsRealtime extends DeviceRealtime {
}
