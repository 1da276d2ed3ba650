package art.library.model.transactions.permissions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista de los permisos sobre funciones que se pueden conceder.
 */
@JsonRootName("ListPermission")
@JsonPropertyOrder({
	"Permissions"
})
public class ListPermission {

	// *********************************************************************************************
	// PROPIEDADES PÚBLICAS.
	// *********************************************************************************************

	@JsonProperty("Permissions")
	public List<PermissionFeature> lpermission = new ArrayList<>();
}
