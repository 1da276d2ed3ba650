package art.stubs;

import art.library.model.devices.vms.general.VmsGeneralCommands;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * What a variable message sign does with a command, beyond the plain copy of its fields: the messages it
 * shows (off, reset, a sequence), its brightness mode and the priority it frees.
 */
final class Vms {

	private Vms() {
	}

	/**
	 * Applies the command to the status (JSON) of the sign, after its fields were copied.
	 * @param before The status before the copy
	 */
	static void apply(ObjectNode status, VmsGeneralCommands commands, JsonNode before) {
		if (commands.reset == VmsGeneralCommands.RESET_YES) {
			status.putArray("Messages");
			status.putArray("Commands messages");
			status.put("Priority", 0);
		}
		if (commands.liberate == VmsGeneralCommands.LIBERATE_YES) {
			status.put("Priority", 0);
		}
		if (commands.brightness == VmsGeneralCommands.BRIGHTNESS_AUTOMATIC) {
			status.put("Brightness mode", 1);
			status.set("Brightness level", before.get("Brightness level"));
		} else if (commands.brightness >= 0) {
			status.put("Brightness mode", 2);
			status.put("Brightness level", commands.brightness);
		}
		if (commands.sequence != null) {
			// an empty sequence turns the sign off
			JsonNode sequence = Store.tree(commands).get("Sequence");
			ArrayNode messages = status.putArray("Messages");
			status.set("Commands messages", sequence.deepCopy());
			for (JsonNode message : sequence) {
				ObjectNode shown = messages.addObject();
				shown.set("Time", message.get("Time"));
				shown.set("Priority", message.get("Priority"));
				shown.set("Document", message.get("Document"));
			}
		}
	}
}
