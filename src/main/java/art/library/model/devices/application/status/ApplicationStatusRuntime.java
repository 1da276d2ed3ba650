package art.library.model.devices.application.status;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Datos de ejecución de la máquina virtual de una aplicación.
 */
@JsonPropertyOrder({
	"Timestamp",
	"Start time",
	"Up time",
	"os.name",
	"os.version",
	"os.arch",
	"user.timezone",
	"java.vm.specification.version",
	"user.country",
	"user.language",
	"java.runtime.version",
	"java.class.version"
})
public class ApplicationStatusRuntime {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Marca de tiempo de la lectura (ms).
	 */
	@JsonProperty("Timestamp")
	public long timestamp = 0;

	/**
	 * Marca de tiempo del arranque de la aplicación (ms).
	 */
	@JsonProperty("Start time")
	public long startTime = 0;

	/**
	 * Tiempo en marcha de la aplicación (ms).
	 */
	@JsonProperty("Up time")
	public long upTime = 0;

	/**
	 * Propiedad os.name.
	 */
	@JsonProperty("os.name")
	public String osName = null;

	/**
	 * Propiedad os.version.
	 */
	@JsonProperty("os.version")
	public String osVersion = null;

	/**
	 * Propiedad os.arch.
	 */
	@JsonProperty("os.arch")
	public String osArch = null;

	/**
	 * Propiedad user.timezone.
	 */
	@JsonProperty("user.timezone")
	public String userTimeZone = null;

	/**
	 * Propiedad java.vm.specification.version.
	 */
	@JsonProperty("java.vm.specification.version")
	public String javaVmSpecificationVersion = null;

	/**
	 * Propiedad user.country.
	 */
	@JsonProperty("user.country")
	public String userCountry = null;

	/**
	 * Propiedad user.language.
	 */
	@JsonProperty("user.language")
	public String userLanguage = null;

	/**
	 * Propiedad java.runtime.version.
	 */
	@JsonProperty("java.runtime.version")
	public String javaRuntimeVersion = null;

	/**
	 * Propiedad java.class.version.
	 */
	@JsonProperty("java.class.version")
	public String javaClassVersion = null;
}
