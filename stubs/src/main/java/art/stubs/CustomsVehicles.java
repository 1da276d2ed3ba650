package art.stubs;

import art.library.interop.InteropParameters;
import art.library.model.devices.Device;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.commands.CustomsCommandsVehicleManualRegistration;
import art.library.model.devices.rzeszow.customs.information.CustomsTicketInformationTicket;

import java.util.List;

/**
 * Vehicles of the customs devices, by queue (ticket machines, parking, border, rejected, intercom...):
 * the "get&lt;Queue&gt;(Vehicles)LastChange" operations answer the vehicles of a queue changed after a
 * timestamp. At start each queue of each customs device holds two vehicles; a manual registration adds
 * the vehicle to the ticket machines, parking and registered (total) queues of its device.
 */
class CustomsVehicles {

	static final String VEHICLES = "customsVehicles";

	private static final String[] QUEUES = {"ticketmachine", "parking", "allowed", "transit", "intercom", "rejected",
			"notallowedenterancedd60", "priorityenterancedd60", "border", "terminal", "notallowedrejected", "notallowedwrongpriority", "total"};

	private final Store store;

	CustomsVehicles(Store store, long start) {
		this.store = store;
		int number = 0;
		for (Device device : store.list(Dispatcher.DEVICES, Device.class, d -> d.getClass().getSimpleName().equals("Customs"))) {
			for (String queue : QUEUES) {
				for (int i = 0; i < 2; i++, number++) {
					ParkingStatusVehicle vehicle = vehicle(device.getIdentifier(), queue, String.format("%04dKR%c", 1000 + number * 37, 'A' + number % 26),
							start - (number + 1) * 60000L);
					vehicle.type = (i == 0) ? "Car" : "Truck";
					vehicle.length = (i == 0) ? 4.5 : 16.5;
					vehicle.priority = (i == 1);
					vehicle.lane = i + 1;
					vehicle.lpr = "lpr-" + (i + 1);
					vehicle.actionType = queue.contains("rejected") || queue.contains("notallowed") ? "Rejected" : "Accepted";
					vehicle.rejectionReason = queue.contains("rejected") || queue.contains("notallowed") ? "Ticket not valid" : null;
					store.put(VEHICLES, vehicle.identifier, vehicle);
				}
			}
		}
	}

	/**
	 * @param operation e.g. getBorderVehiclesLastChange
	 */
	List<ParkingStatusVehicle> get(String operation, InteropParameters p) {
		String queue = operation.replace("get", "").replace("LastChange", "").replace("Vehicles", "").toLowerCase();
		String device = Dispatcher.s(p, "device");
		long timestamp = Dispatcher.l(p, "timestamp", 0);
		String path = "/" + queue + "/";
		return store.list(VEHICLES, ParkingStatusVehicle.class, v -> v.timestamp > timestamp && v.identifier.contains(path)
				&& (device == null || v.identifier.startsWith(device + path)));
	}

	/**
	 * Manual registration of a vehicle in an area of a customs device: its ticket (relative number, time to leave).
	 */
	synchronized CustomsTicketInformationTicket register(InteropParameters p) throws Exception {
		CustomsCommandsVehicleManualRegistration registration = p.getBodyContentValue(CustomsCommandsVehicleManualRegistration.class);
		String device = Dispatcher.s(p, "device");
		if (device == null) {
			device = store.list(Dispatcher.DEVICES, Device.class, d -> d.getClass().getSimpleName().equals("Customs")).get(0).getIdentifier();
		}
		long now = System.currentTimeMillis();
		CustomsTicketInformationTicket ticket = new CustomsTicketInformationTicket();
		ticket.relativeNumber = (int) store.list(VEHICLES, ParkingStatusVehicle.class, v -> v.addedManually && v.identifier.contains("/total/")).size() + 1;
		ticket.timeToLeave = now + 15 * 60000L * ticket.relativeNumber;
		for (String queue : new String[] {"ticketmachine", "parking", "total"}) {
			ParkingStatusVehicle vehicle = vehicle(device, queue, registration.plate, now);
			vehicle.parking = registration.identifier;
			vehicle.type = registration.vehicleType;
			vehicle.priority = "Yes".equals(registration.priority);
			vehicle.addedManually = true;
			vehicle.timeTicket = now;
			vehicle.timeToLeave = ticket.timeToLeave;
			store.put(VEHICLES, vehicle.identifier, vehicle);
		}
		return ticket;
	}

	private ParkingStatusVehicle vehicle(String device, String queue, String plate, long timestamp) {
		ParkingStatusVehicle vehicle = new ParkingStatusVehicle();
		vehicle.identifier = device + "/" + queue + "/" + plate + "/" + timestamp;
		vehicle.timestamp = timestamp;
		vehicle.parking = "Parking A";
		vehicle.plate = plate;
		vehicle.timeTicket = timestamp - 600000;
		vehicle.timeToLeave = timestamp + 900000;
		return vehicle;
	}
}
