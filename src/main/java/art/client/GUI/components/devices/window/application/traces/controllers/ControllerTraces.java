package art.client.GUI.components.devices.window.application.traces.controllers;

import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.transactions.traces.Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Historical traces of an application between two dates, read from its server page by page
 */
public class ControllerTraces {

	/**
	 * Traces of a page
	 */
	public static final int PAGE_LIMIT = 100;

	private final Device device;
	private final long from;
	private final long to;
	private int totalPages = -1;

	/**
	 * Constructor
	 * @param device Application
	 * @param from Start timestamp
	 * @param to End timestamp
	 */
	public ControllerTraces(Device device, long from, long to) {
		this.device = device;
		this.from = from;
		this.to = to;
	}

	/**
	 * @param page Page (0 the newest)
	 * @return Traces of the page
	 */
	public List<Trace> getTraces(int page) {
		try {
			return getTraces(device, from, to, page, PAGE_LIMIT);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return new ArrayList<>();
		}
	}

	/**
	 * @return Index of the last page (0 when all the traces fit in one page)
	 */
	public int getTotalPages() {
		if (totalPages < 0) {
			try {
				InteropParameters parameters = getParameters(device, "getTotalPages", from, to,
						new InteropParameter("limit", String.valueOf(PAGE_LIMIT)));
				InteropResponse response = device.invoke("get", parameters, 15000, Shared.isConnectionExternal);
				Object value = response.getResponse();
				totalPages = (value instanceof Number) ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
			} catch (Exception e) {
				totalPages = 0;
			}
		}
		return totalPages;
	}

	/**
	 * Read a page of traces of an application
	 */
	static List<Trace> getTraces(Device device, long from, long to, int page, int limit) {
		List<Trace> ltrace = new ArrayList<>();
		try {
			InteropParameters parameters = getParameters(device, "getTraces", from, to,
					new InteropParameter("page", String.valueOf(page)),
					new InteropParameter("limit", String.valueOf(limit)));
			InteropResponse response = device.invoke("get", parameters, 15000, Shared.isConnectionExternal);
			for (Object value : response.getValue()) {
				if (value instanceof Trace) {
					ltrace.add((Trace) value);
				} else if (value != null) {
					ltrace.add(Serialization.objectMapper.convertValue(value, Trace.class));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return ltrace;
	}

	static InteropParameters getParameters(Device device, String operation, long from, long to, InteropParameter... lparameter) {
		String service = device.getDeviceInformation().serverServiceName;
		InteropParameters parameters = Invokes.getParameters(service, operation, lparameter);
		parameters.addParameter("from", String.valueOf(from));
		parameters.addParameter("to", String.valueOf(to));
		if (service != null) {
			parameters.addParameter("application", service);
		}
		return parameters;
	}
}
