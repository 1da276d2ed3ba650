package art.client.GUI.components.devices.window.colors.area.status.beans;

import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;

import java.util.Optional;

/**
 * A table row bean provides a name and adds its own columns to the table. A custom cell renderer
 * is optional.
 */
public interface ITableRowBean{
	
	/**
	 * 
	 * @param table
	 * @return custom cell render, empty by default
	 */
	public default Optional<FlatCellRender> getCustomCellRender(FlatTable table){
		return Optional.empty();
	}
	
	public String getName();
	
	/**
	 * 
	 * @param flatTable
	 */
	public void addTableColumn(FlatTable flatTable);
}
