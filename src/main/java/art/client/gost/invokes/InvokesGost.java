/*
 * Static helpers that send a named interop call to a server address and port and return the
 * InteropResponse. Every overload ends in invoke, which turns an IOException into a
 * SerializationException. The NoException variant turns any failure into null. The Device overload
 * uses that null to fall back from the device's main address to its external one.
 */
package art.client.gost.invokes;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;

import java.io.IOException;

public class InvokesGost {
	public static InteropResponse invoke(String methodName, InteropParameters parameters, String serverAddress, int serverPort, int timeout) throws SerializationException {
		InteropResponse response = null;
		try {
			response = (InteropResponse)Serialization.invoke(methodName, parameters, serverAddress, serverPort, timeout);
		}
		catch (IOException e) {
			// Only the message is passed on; the IOException itself is not given to the new
			// exception.
			throw new SerializationException(e.getMessage());
		}
		return response;
	}
	public static InteropResponse getInteropResponseNoException(String serviceName, InteropParameters parameters, String serverAddress, int serverPort) {
		try {
			// Uses a fixed 5000 ms timeout. A null return covers every kind of failure, so callers
			// cannot tell why the call failed.
			return getInteropResponse(serviceName, parameters, serverAddress, serverPort, 5000);
		} catch (Exception ex) {
			return null;
		}
	}
	public static InteropResponse getInteropResponse(String serviceName, InteropParameters parameters, String serverAddress, int serverPort) throws Exception {
		return getInteropResponse(serviceName, parameters, serverAddress, serverPort, 5000);
	}
	public static InteropResponse getInteropResponse(String serviceName, InteropParameters parameters, String serverAddress, int serverPort, int timeout) throws Exception {
		return invoke(serviceName, parameters, serverAddress, serverPort, timeout);
	}
	public static InteropResponse getInteropResponse(Device device, InteropParameters parameters) {
		try {
			InteropResponse response = getInteropResponseNoException(
					"art", parameters,
					device.getDeviceInformation().serverAddress, device.getDeviceInformation().serverPort);
			// A null here means the primary call failed or returned nothing. The external address
			// is then tried once with the same parameters, and its result, null included, is
			// returned as is.
			if (response == null) {
				//try external connection
				response = getInteropResponseNoException(
						"art", parameters,
						device.getDeviceInformation().serverAddressExternal, device.getDeviceInformation().serverPortExternal);
			}
			return response;
		}
		catch (Exception e) {
			return null;
		}
	}
}
