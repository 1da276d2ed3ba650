package art.library.utils.common;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IPUtils {

	/**
	 * True when an address of this computer is in the subnet ("address/prefix", e.g.
	 * "192.168.1.0/24"; an address alone is a single host).
	 */
	public static boolean isInRange(String subnet) throws SocketException, java.net.UnknownHostException {
		String[] parts = subnet.trim().split("/");
		byte[] network = InetAddress.getByName(parts[0].trim()).getAddress();
		int prefix = (parts.length > 1) ? Integer.parseInt(parts[1].trim()) : network.length * 8;

		for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
				if (isInRange(address.getAddress(), network, prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isInRange(byte[] address, byte[] network, int prefix) {
		if (address.length != network.length) {
			return false;
		}
		for (int bit = 0; bit < prefix; bit++) {
			int mask = 0x80 >> (bit % 8);
			if ((address[bit / 8] & mask) != (network[bit / 8] & mask)) {
				return false;
			}
		}
		return true;
	}
}
