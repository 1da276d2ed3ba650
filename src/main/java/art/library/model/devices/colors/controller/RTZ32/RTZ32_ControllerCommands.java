/*
 * Holds one command request for the controller as a set of nullable fields, where each field that
 * is set selects one kind of order, and Jackson maps it to JSON under the property names declared
 * below. getActionName tests the fields in a fixed priority and returns the translated message for
 * the first one that matches a case, so a request with several fields set is named after the
 * earliest of them. getDescription walks every field instead and gathers one line per set value,
 * asking the nested computer-mode and plan objects for their own lines. getActions ignores the
 * field values and returns the whole catalogue of action names, translated. The overloads without
 * a language pass null as the language.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.Model;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Centralized;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Computer;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Configuration_Write;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Plan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@JsonPropertyOrder({
	"Control",
	"Computer mode",
	"Centralized",
	"Realtime (junction)",
	"Realtime (phases)",
	"Realtime (groups)",
	"Colors mode",
	"Clear alarms",
	"Communications",
	"Reset",
	"Force plan",
	"Configuration read",
	"Configuration write",
	"Timestamp"
})
@JsonRootName("RTZ32_Controller commands")
public class RTZ32_ControllerCommands extends DeviceCommands {

	// *********************************************************************************************
	// CONSTANTES.
	// *********************************************************************************************

	public final static int CONTROL_LOCAL = 1;
	// Values tested against the control field; any other number matches neither check, so both
	// action methods move on to the next field.
	public final static int CONTROL_COMPUTER = 2;
	
	// Codes tested against colorsMode; only COLORS and FLASHING produce a name or a description
	// line below, so COLORS_MODE_OFF or any other value is passed over and the next field is
	// checked.
	public final static int COLORS_MODE_COLORS = 1;
	public final static int COLORS_MODE_FLASHING = 2;
	public final static int COLORS_MODE_OFF = 3;
	
	// Codes tested against reset; each of the three maps to its own message, and any other value
	// produces nothing from this field.
	public final static int RESET_HARDWARE = 1;
	public final static int RESET_SOFTWARE = 2;
	public final static int RESET_REAL = 3;


	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	/**
	 * Forzado de control local o control por ordenador.
	 */
	@JsonProperty("Control")
	public Integer control;

	/**
	 * Parámetros del control por ordenador.
	 */
	@JsonProperty("Computer mode")
	public RTZ32_Commands_Computer computerMode;

	/**
	 * Parámetros del modo centralizado.
	 */
	@JsonProperty("Centralized")
	public RTZ32_Commands_Centralized centralized;

	/**
	 * Operación en modo tiempo real de la intersección.
	 */
	@JsonProperty("Realtime (junction)")
	public Boolean realtimeJunction;

	/**
	 * Operación en modo tiempo real de las fases.
	 */
	@JsonProperty("Realtime (phases)")
	public Boolean realtimePhases;

	/**
	 * Operación en modo tiempo real de los grupos.
	 */
	@JsonProperty("Realtime (groups)")
	public Boolean realtimeGroups;

	/**
	 * Modo de colores (colores, intermitente o apagado).
	 */
	@JsonProperty("Colors mode")
	public Integer colorsMode;

	/**
	 * Borrado de todas las alarmas.
	 */
	@JsonProperty("Clear alarms")
	public Boolean clearAlarms;

	/**
	 * Encendido o apagado de las comunicaciones.
	 */
	@JsonProperty("Communications")
	public Boolean communications;

	/**
	 * Tipo de reset.
	 */
	@JsonProperty("Reset")
	public Integer reset;

	/**
	 * Forzado de un plan.
	 */
	@JsonProperty("Force plan")
	public RTZ32_Commands_Plan plan;

	/**
	 * Lectura de configuración.
	 */
	@JsonProperty("Configuration read")
	public Boolean configurationRead;

	/**
	 * Escritura de configuración.
	 */
	@JsonProperty("Configuration write")
	public RTZ32_Commands_Configuration_Write configurationWrite;

	/**
	 * Actualización de la fecha y hora.
	 */
	@JsonProperty("Timestamp")
	public Long timestamp;


	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	/**
	 * Recoge el nombre de la acción.
	 * 
	 * @return Nombre de la acción.
	 */
	@Override
	@JsonIgnore
	public String getActionName() {
		// Delegates with a null language, so the message lookup receives null; what
		// Model.getMessage returns for null is decided there.
		return this.getActionName(null);
	}

	/**
	 * Recoge el nombre de la acción.
	 * 
	 * @param language Identificador del idioma.
	 * 
	 * @return Nombre de la acción.
	 */
	@Override
	@JsonIgnore
	public String getActionName(String language) {

		// The fields are tested in declaration order and the first match returns at once. For
		// example, with control = 2 and timestamp also set, the result is "Computer control". With
		// control = 5, neither case matches and the check goes on to computerMode.
		if (control != null) {
			
			if (control.intValue() == CONTROL_LOCAL)
				return Model.getMessage(language, "Local control");
			
			if (control.intValue() == CONTROL_COMPUTER)
				return Model.getMessage(language, "Computer control");
		}
		
		if (computerMode != null)
			return Model.getMessage(language, "Computer control parameters");

		if (realtimeJunction != null) {
			
			// Once realtimeJunction is non-null, one of the two branches always returns, so later
			// fields are never reached; the same holds for the phases, groups, clearAlarms and
			// communications blocks.
			if (realtimeJunction)
				return Model.getMessage(language, "Realtime junction (on)");
			
			if (! realtimeJunction)
				return Model.getMessage(language, "Realtime junction (off)");
		}

		if (realtimePhases != null) {
			
			if (realtimePhases)
				return Model.getMessage(language, "Realtime phases (on)");
			
			if (! realtimePhases)
				return Model.getMessage(language, "Realtime phases (off)");
		}
		
		if (realtimeGroups != null) {
			
			if (realtimeGroups)
				return Model.getMessage(language, "Realtime groups (on)");
			
			if (! realtimeGroups)
				return Model.getMessage(language, "Realtime groups (off)");
		}
		
		if (colorsMode != null) {
			
			if (colorsMode.intValue() == COLORS_MODE_COLORS)
				return Model.getMessage(language, "Colors");
			
			if (colorsMode.intValue() == COLORS_MODE_FLASHING)
				return Model.getMessage(language, "Flashing");
		}
		
		if (clearAlarms != null) {
			
			if (clearAlarms)
				return Model.getMessage(language, "Clear alarms (yes)");
			
			if (! clearAlarms)
				return Model.getMessage(language, "Clear alarms (no)");
		}
		
		if (communications != null) {
			
			if (communications)
				return Model.getMessage(language, "Communications (on)");
			
			if (! communications)
				return Model.getMessage(language, "Communications (off)");
		}
		
		if (reset != null) {
			
			if (reset.intValue() == RESET_HARDWARE)
				return Model.getMessage(language, "Hardware reset");
			
			if (reset.intValue() == RESET_SOFTWARE)
				return Model.getMessage(language, "Software reset");
			
			if (reset.intValue() == RESET_REAL)
				return Model.getMessage(language, "Real reset");
		}
		
		if (plan != null)
			return Model.getMessage(language, "Force plan and offset");
		
		// Only a true value names an action here; false is passed over, whereas the other booleans
		// return an "(off)" or "(no)" message.
		if (configurationRead != null && configurationRead)
			return Model.getMessage(language, "Read configuration");
		
		// The three checks cover three of the four combinations of the two flags. With both false,
		// nothing returns here and the timestamp check decides.
		if (configurationWrite != null) {
			
			if (configurationWrite.distributionTables && ! configurationWrite.operationTables)
				return Model.getMessage(language, "Write distribution tables");
			
			if (! configurationWrite.distributionTables && configurationWrite.operationTables)
				return Model.getMessage(language, "Write operation tables");
			
			if (configurationWrite.distributionTables && configurationWrite.operationTables)
				return Model.getMessage(language, "Write operation and distribution tables");
		}
		
		if (timestamp != null)
			return Model.getMessage(language, "Update date and time");

		// Reached when no field selects a case, for example when every field is null or control
		// holds an unlisted number.
		return "?";
	}

	/**
	 * Recoge la lista de acciones del objeto independientemente de los valores de las mismas.
	 * 
	 * @return Lista de acciones.
	 */
	@Override
	@JsonIgnore
	public List<String> getActions() {
		// Same catalogue as the overload below, with a null language passed to every message
		// lookup.
		return getActions(null);
	}

	/**
	 * Recoge la lista de acciones del objeto independientemente de los valores de las mismas.
	 * 
	 * @param language Identificador del idioma.
	 * 
	 * @return Lista de acciones.
	 */
	@Override
	@JsonIgnore
	public List<String> getActions(String language) {
		List<String> result = new ArrayList<String>();
		// A fixed list of 20 message keys, independent of any field values. It uses the single key
		// "Reset" and "Write configuration" where getActionName uses the specific reset and
		// table-writing keys.
		List<String> listaActions = Arrays.asList(
				"Local control",
				"Computer control",
				"Computer control parameters",
				"Realtime junction (on)",
				"Realtime junction (off)",
				"Realtime phases (on)",
				"Realtime phases (off)",
				"Realtime groups (on)",
				"Realtime groups (off)",
				"Colors",
				"Flashing",
				"Clear alarms (yes)",
				"Clear alarms (no)",
				"Communications (on)",
				"Communications (off)",
				"Reset",
				"Force plan and offset",
				"Read configuration",
				"Write configuration",
				"Update date and time"
		);


		// Each key is translated and added in list order, so the result always has the same length
		// and order as this list.
		for (String action : listaActions)
			result.add(Model.getMessage(language, action));

		return result;
	}

	/**
	 * Recoge la descripción de la acción.
	 * 
	 * @param language Identificador del idioma.
	 * 
	 * @return Lista de descripciones.
	 */
	@Override
	@JsonIgnore
	public List<String> getDescription(String language) {
		// Unlike getActionName, no check returns early, so a request with several fields set
		// yields one line per field, in the same order as the checks.
		List<String> result = new ArrayList<String>();

		if (control != null) {
			
			if (control.intValue() == CONTROL_LOCAL)
				result.add(Model.getMessage(language, "Local control"));
			
			if (control.intValue() == CONTROL_COMPUTER)
				result.add(Model.getMessage(language, "Computer control"));
		}
		
		// The nested object's lines are appended as given, so one computer-mode command can add
		// any number of entries.
		if (computerMode != null)
			result.addAll(computerMode.getDescription(language));

		if (realtimeJunction != null) {
			
			if (realtimeJunction)
				result.add(Model.getMessage(language, "Realtime junction (on)"));
			
			if (! realtimeJunction)
				result.add(Model.getMessage(language, "Realtime junction (off)"));
		}

		if (realtimePhases != null) {
			
			if (realtimePhases)
				result.add(Model.getMessage(language, "Realtime phases (on)"));
			
			if (! realtimePhases)
				result.add(Model.getMessage(language, "Realtime phases (off)"));
		}
		
		if (realtimeGroups != null) {
			
			if (realtimeGroups)
				result.add(Model.getMessage(language, "Realtime groups (on)"));
			
			if (! realtimeGroups)
				result.add(Model.getMessage(language, "Realtime groups (off)"));
		}
		
		if (colorsMode != null) {
			
			if (colorsMode.intValue() == COLORS_MODE_COLORS)
				result.add(Model.getMessage(language, "Colors"));
			
			if (colorsMode.intValue() == COLORS_MODE_FLASHING)
				result.add(Model.getMessage(language, "Flashing"));
		}
		
		if (clearAlarms != null) {
			
			if (clearAlarms)
				result.add(Model.getMessage(language, "Clear alarms (yes)"));
			
			if (! clearAlarms)
				result.add(Model.getMessage(language, "Clear alarms (no)"));
		}
		
		if (communications != null) {
			
			if (communications)
				result.add(Model.getMessage(language, "Communications (on)"));
			
			if (! communications)
				result.add(Model.getMessage(language, "Communications (off)"));
		}
		
		if (reset != null) {
			
			if (reset.intValue() == RESET_HARDWARE)
				result.add(Model.getMessage(language, "Hardware reset"));
			
			if (reset.intValue() == RESET_SOFTWARE)
				result.add(Model.getMessage(language, "Software reset"));
			
			if (reset.intValue() == RESET_REAL)
				result.add(Model.getMessage(language, "Real reset"));
		}
		
		// As with computerMode, the plan supplies its own lines, which are appended unchanged.
		if (plan != null)
			result.addAll(plan.getDescription(language));
		
		if (configurationRead != null && configurationRead)
			result.add(Model.getMessage(language, "Read configuration"));
		
		if (configurationWrite != null) {
			
			// Each flag adds its own line, so both true gives two lines, operating tables first
			// and then distribution tables.
			if (configurationWrite.operationTables)
				result.add(Model.getMessage(language, "Write operating tables"));
			
			if (configurationWrite.distributionTables)
				result.add(Model.getMessage(language, "Write distribution tables"));
			
			// A null or empty program list adds nothing. Each entry adds the translated word
			// followed by a space and the number, so programs [3, 7] give "Programs 3" and
			// "Programs 7", with the word in the requested language.
			if (configurationWrite.programs != null && configurationWrite.programs.size() > 0) {
				
				for (int i = 0; i < configurationWrite.programs.size(); i++)
					result.add(Model.getMessage(language, "Programs") + " " + configurationWrite.programs.get(i).intValue());
			}
		}
		
		if (timestamp != null)
			result.add(Model.getMessage(language, "Update date and time"));
		
		// The list is empty when no field is set or no set field matches a case.
		return result;
	}
}
