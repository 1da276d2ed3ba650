package art.library.model.transactions.permissions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Permiso sobre un dispositivo. Se ordenan por sus campos, en orden.
 */
@JsonRootName("PermissionDevice")
@JsonPropertyOrder({
	"Class",
	"Device identifier"
})
public class PermissionDevice implements Comparable<PermissionDevice> {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Class")
	public String clazz = null;

	@JsonProperty("Device identifier")
	public String deviceIdentifier = null;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	public int compareTo(PermissionDevice other) {
		int result;
		result = compare(clazz, other.clazz);
		if (result != 0)
			return result;
		result = compare(deviceIdentifier, other.deviceIdentifier);
		if (result != 0)
			return result;
		return 0;
	}

	private static int compare(String a, String b) {
		if (a == null)
			return (b == null) ? 0 : -1;
		if (b == null)
			return 1;
		return a.compareTo(b);
	}
}
