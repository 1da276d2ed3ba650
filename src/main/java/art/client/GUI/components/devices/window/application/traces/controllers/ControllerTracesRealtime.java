package art.client.GUI.components.devices.window.application.traces.controllers;

import art.library.model.devices.Device;
import art.library.model.transactions.traces.Trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Realtime traces of an application: each call returns the traces recorded since the previous one
 */
public class ControllerTracesRealtime {

	private final Device device;
	private long lastTimestamp;

	/**
	 * Constructor
	 * @param device Application
	 */
	public ControllerTracesRealtime(Device device) {
		this.device = device;
		this.lastTimestamp = System.currentTimeMillis();
	}

	/**
	 * @return New traces, oldest first
	 */
	public synchronized List<Trace> getTraces() {
		long to = System.currentTimeMillis();
		List<Trace> result = new ArrayList<>();
		int page = 0;
		List<Trace> ltrace;
		do {
			ltrace = ControllerTraces.getTraces(device, lastTimestamp + 1, to, page++, ControllerTraces.PAGE_LIMIT);
			result.addAll(ltrace);
		} while (ltrace.size() >= ControllerTraces.PAGE_LIMIT && page < 10);
		for (Trace trace : result) {
			lastTimestamp = Math.max(lastTimestamp, trace.timestamp);
		}
		// The server answers the newest first
		Collections.reverse(result);
		return result;
	}
}
