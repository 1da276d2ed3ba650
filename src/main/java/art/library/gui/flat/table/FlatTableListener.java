package art.library.gui.flat.table;

import java.awt.event.KeyEvent;

/**
 * Avisos de una FlatTable: selección, doble click, modificación de una celda, alta, baja y botones de celda.
 */
public abstract class FlatTableListener {

	/** Double click over the selected rows */
	public abstract void doubleClick(Object[] objects);

	/** The selected rows changed */
	public abstract void selection(Object[] objects);

	/** A cell of the object was edited */
	public abstract void modified(Object object);

	/** New row requested at the index */
	public abstract void add(int index);

	/** Remove requested for the objects (evt is null when not requested with the keyboard) */
	public abstract void delete(Object[] objects, KeyEvent evt);

	/** A button/selector of a cell was used */
	public abstract void button(Object source, Object[] objects);
}
