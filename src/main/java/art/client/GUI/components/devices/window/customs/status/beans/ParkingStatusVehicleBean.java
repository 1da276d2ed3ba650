package art.client.GUI.components.devices.window.customs.status.beans;

import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.parking.status.ParkingStatusVehicle;

/**
 * Row of the vehicle tables of the customs control: the vehicle and the values its columns show
 * (the tables read the getters by name).
 */
public class ParkingStatusVehicleBean {

	/**
	 * Vehicle
	 */
	public ParkingStatusVehicle vehicle;

	/**
	 * Constructor
	 * @param vehicle Vehicle
	 */
	public ParkingStatusVehicleBean(ParkingStatusVehicle vehicle) {
		this.vehicle = vehicle;
	}

	public String getIdentifier() {
		return (vehicle.identifier != null) ? vehicle.identifier : "";
	}

	public long getTimestamp() {
		return vehicle.timestamp;
	}

	/**
	 * @return Name of the parking of the vehicle (its identifier when the device is unknown)
	 */
	public String getParkingName() {
		if (vehicle.parking == null) {
			return "";
		}
		try {
			Device device = Shared.model.modelDevices.getDevice(vehicle.parking);
			if (device != null && device.getDeviceInformation().name != null) {
				return device.getDeviceInformation().name;
			}
		} catch (Exception e) {
		}
		return vehicle.parking;
	}

	public String getPlate() {
		return (vehicle.plate != null) ? vehicle.plate : "";
	}

	public String getType() {
		return (vehicle.type != null) ? Shared.getMessage(vehicle.type) : "";
	}

	public double getLength() {
		return vehicle.length;
	}

	/**
	 * @return Lane of the vehicle, empty when unknown
	 */
	public String getLaneText() {
		return (vehicle.lane > 0) ? Shared.getMessage("Lane") + " " + vehicle.lane : "";
	}

	public String getLPR() {
		return (vehicle.lpr != null) ? vehicle.lpr : "";
	}

	public boolean isPriority() {
		return vehicle.priority;
	}

	public boolean isAddedManualy() {
		return vehicle.addedManually;
	}

	public String getActionType() {
		return (vehicle.actionType != null) ? Shared.getMessage(vehicle.actionType) : "";
	}

	public String getRejectionReason() {
		return (vehicle.rejectionReason != null) ? Shared.getMessage(vehicle.rejectionReason) : "";
	}

	public long getTimeTiket() {
		return vehicle.timeTicket;
	}

	public long getTimeToLeave() {
		return vehicle.timeToLeave;
	}

	public long getTimeToLeaveReal() {
		return vehicle.timeToLeaveReal;
	}

	public long getExitTimestamp() {
		return vehicle.exitTimestamp;
	}

	public long getBarrier1Timestamp() {
		return vehicle.barrier1Timestamp;
	}

	public long getBarrier2Timestamp() {
		return vehicle.barrier2Timestamp;
	}

	public String getBarrier2AccessMethod() {
		return (vehicle.barrier2AccessMethod != null) ? Shared.getMessage(vehicle.barrier2AccessMethod) : "";
	}

	/**
	 * @return True when the vehicle left the parking before its time to leave
	 */
	public boolean isExitOnTime() {
		return vehicle.exitTimestamp > 0 && vehicle.timeToLeave > 0 && vehicle.exitTimestamp <= vehicle.timeToLeave;
	}
}
