package art.client.gost;

import art.client.gost.configuration.IGostSessionConfiguration;

import java.util.function.Function;

/**
 * Estado compartido del módulo GOST (detecciones de los dispositivos de control de infracciones):
 * configuración de la sesión y traducción de los textos.
 */
public class Gost {

    /**
     * Servicio de los servidores de detecciones.
     */
    public static final String SERVICE = "gost";

    private static IGostSessionConfiguration configuration = null;

    private static Function<String, String> message = identifier -> identifier;

    public static IGostSessionConfiguration getConfiguration() {
        return configuration;
    }

    public static void setConfiguration(IGostSessionConfiguration configuration) {
        Gost.configuration = configuration;
    }

    /**
     * @param message Traductor de los textos (identificador -> texto en el idioma actual).
     */
    public static void setMessage(Function<String, String> message) {
        Gost.message = (message != null) ? message : identifier -> identifier;
    }

    public static String getMessage(String identifier) {
        try {
            return message.apply(identifier);
        } catch (Exception e) {
            return identifier;
        }
    }
}
