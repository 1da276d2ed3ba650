package art.library.gui.flat.table.Model;

/**
 * Propiedades de presentación de una tabla: columna de ordenación, sentido y si se puede editar.
 */
public class TableProperties {

	// Name of the column used to sort ("" => no sort)
	public String sortNameColumn = "";

	// Sort direction
	public boolean sortAscendent = true;

	// Table in edition mode
	public boolean editable = false;
}
