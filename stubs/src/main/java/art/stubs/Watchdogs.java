package art.stubs;

import art.library.model.devices.OS.watchdog.WatchdogCommands;
import art.library.model.devices.OS.watchdog.commands.WatchdogCommandsSystemProcess;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Process commands of a watchdog on its realtime processes (by name): start, stop, automatic restart on/off.
 */
class Watchdogs {

	static void apply(ObjectNode content, WatchdogCommands commands) {
		WatchdogCommandsSystemProcess command = commands.process;
		for (JsonNode process : content.path("Realtime").path("Processes")) {
			if (command == null || command.action == null || !process.path("Name").asText().equals(command.name)) continue;
			ObjectNode node = (ObjectNode) process;
			switch (command.action) {
				case WatchdogCommandsSystemProcess.ACTION_START:
					node.put("Status", 3);
					node.put("Timestamp start", System.currentTimeMillis());
					break;
				case WatchdogCommandsSystemProcess.ACTION_STOP:
					node.put("Status", 1);
					break;
				default:
					node.put("Automatic", command.action == WatchdogCommandsSystemProcess.ACTION_AUTOMATIC_ON);
			}
			return;
		}
		throw new IllegalArgumentException("Process not found: " + (command == null ? null : command.name));
	}
}
