package art.stubs;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.model.devices.lighting.lightstuds.LightStudsCommands;
import art.library.model.devices.signalsboard.SignalsBoardCommands;
import art.library.model.devices.traveltime.segment.SegmentCommands;
import art.library.model.devices.vehicle.Vehicle;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Commands of the field devices whose status is not a copy of the command: signals board outputs (by name),
 * light studs circuits (a brightness level switches the circuit on, 0 off) and a segment's traffic alert; and
 * the violations of the geographic areas (their vehicles inside the area and not excluded) and the vehicles' tracks.
 */
class FieldDevices {

	static boolean handles(DeviceCommands commands) {
		return commands instanceof SignalsBoardCommands || commands instanceof LightStudsCommands || commands instanceof SegmentCommands;
	}

	static void apply(ObjectNode content, DeviceCommands commands) {
		JsonNode command = Store.tree(commands);
		if (commands instanceof SignalsBoardCommands) {
			for (JsonNode signal : command.path("Signals")) {
				boolean found = false;
				for (String part : new String[] {"Status", "Realtime"})
					for (String list : new String[] {"Outputs", "In-Outs"})
						for (JsonNode group : content.path(part).path(list))
							for (JsonNode existing : group.path("Signals"))
								if (existing.path("Name").equals(signal.get("Name"))) {
									((ObjectNode) existing).set("Value", signal.get("Value"));
									found = true;
								}
				if (!found) throw new IllegalArgumentException("Output not found: " + signal.path("Name").asText());
			}
		} else if (commands instanceof LightStudsCommands) {
			for (JsonNode circuit : command.path("BUSVAO").path("Circuits")) {
				ObjectNode status = null;
				for (JsonNode existing : content.path("Status").path("BUSVAO").path("Circuits"))
					if (existing.path("Number").equals(circuit.get("Number"))) status = (ObjectNode) existing;
				if (status == null) throw new IllegalArgumentException("Circuit not found: " + circuit.path("Number").asText());
				int level = circuit.path("Brightness level").asInt();
				status.put("Status", level > 0 ? 2 : 1); // 1 off, 2 on
				status.put("Brightness level", level);
				ObjectNode order = status.putObject("Order");
				order.put("Timestamp", System.currentTimeMillis());
				order.put("Status", level > 0 ? 2 : 1);
				order.put("Brightness level", level);
			}
		} else if (command.hasNonNull("Traffic alert")) {
			ObjectNode alert = ((ObjectNode) content.get("Information")).putObject("Traffic alert");
			alert.put("Enabled", true);
			alert.set("Procedure", command.get("Traffic alert").get("Procedure"));
		}
	}

	/**
	 * Records the track of a vehicle before the start (collection "tracks", by "Device identifier"): a copy of the
	 * vehicle at each point of its "Track", [minutes before the start, latitude, longitude], oldest first.
	 */
	static void track(Store store, Device device, long start) {
		JsonNode track = (JsonNode) store.get(Dispatcher.TRACKS, device.getIdentifier());
		if (track == null) {
			return;
		}
		for (JsonNode point : track.path("Track")) {
			Device sample = Serialization.clone(device);
			sample.lastTimestampUpdate = start - point.get(0).asLong() * 60000L;
			sample.getDeviceInformation().latitude = point.get(1).asDouble();
			sample.getDeviceInformation().longitude = point.get(2).asDouble();
			store.append(Dispatcher.HISTORY_DEVICES, sample.lastTimestampUpdate, sample);
		}
	}

	/**
	 * Recomputes the violations of every geographic area: its vehicles inside its polygon that it does not exclude.
	 * @return The areas whose violations changed (stored again with the timestamp given)
	 */
	static List<Device> violations(Store store, long timestamp) {
		List<Device> changed = new ArrayList<>();
		List<Vehicle> lvehicle = store.list(Dispatcher.DEVICES, Vehicle.class, null);
		for (GeographicArea area : store.list(Dispatcher.DEVICES, GeographicArea.class, null)) {
			Path2D.Double polygon = new Path2D.Double();
			for (Point2D.Double point : area.getDeviceInformation().lpoints) {
				if (polygon.getCurrentPoint() == null) polygon.moveTo(point.x, point.y);
				else polygon.lineTo(point.x, point.y);
			}
			List<String> lviolation = new ArrayList<>();
			if (area.getDeviceInformation().lpoints.size() > 2) {
				polygon.closePath();
				for (Vehicle vehicle : lvehicle)
					if (polygon.contains(vehicle.getDeviceInformation().longitude, vehicle.getDeviceInformation().latitude)
							&& !area.getDeviceInformation().lvehicleExclusion.contains(vehicle.getIdentifier()))
						lviolation.add(vehicle.getIdentifier());
			}
			if (!lviolation.equals(area.getDeviceStatus().ldeviceViolation)) {
				GeographicArea updated = Serialization.clone(area);
				updated.getDeviceStatus().ldeviceViolation = lviolation;
				updated.lastTimestampUpdate = timestamp;
				store.put(Dispatcher.DEVICES, updated);
				store.append(Dispatcher.HISTORY_DEVICES, timestamp, updated);
				changed.add(updated);
			}
		}
		return changed;
	}
}
