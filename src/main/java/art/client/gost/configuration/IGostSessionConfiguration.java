package art.client.gost.configuration;

import art.client.gost.Gost;
import art.library.interop.InteropParameters;

/**
 * Datos de la sesión con que el módulo GOST firma sus peticiones.
 */
public interface IGostSessionConfiguration {

    String getUserName();

    String getPassword();

    String getLanguage();

    String getComputer();

    /**
     * @return Parámetros de una operación del servicio GOST con los datos de la sesión.
     */
    default InteropParameters getSessionParameters(String operation) {
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter("service", Gost.SERVICE);
        parameters.addParameter("operation", operation);
        parameters.addParameter("language", getLanguage());
        parameters.addParameter("username", getUserName());
        parameters.addParameter("token", getUserName() + "," + getPassword());
        parameters.addParameter("computer", getComputer());
        return parameters;
    }
}
