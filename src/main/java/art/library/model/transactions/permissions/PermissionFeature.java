package art.library.model.transactions.permissions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Permiso sobre una función de la aplicación. Se ordenan por sus campos, en orden.
 */
@JsonRootName("PermissionFeature")
@JsonPropertyOrder({
	"Permission",
	"Feature"
})
public class PermissionFeature implements Comparable<PermissionFeature> {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Permission")
	public String permission = null;

	@JsonProperty("Feature")
	public String feature = null;

	// *********************************************************************************************
	// MÉTODOS PÚBLICOS.
	// *********************************************************************************************

	@Override
	public int compareTo(PermissionFeature other) {
		int result;
		result = compare(permission, other.permission);
		if (result != 0)
			return result;
		result = compare(feature, other.feature);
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
