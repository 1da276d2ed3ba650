package art.library.gui.flat.listeners;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * Avisos de un árbol plano (FlatTreeFilter y derivados).
 */
public abstract class FlatTreeListener {

	/** Key pressed over the tree */
	public abstract void keyPressed(KeyEvent event);

	/** The object was dropped (end of a drag) */
	public abstract void dragDrop(Object object);

	/** The object is being dragged */
	public abstract void dragging(Object object);

	/** The selected objects changed */
	public abstract void selected(List<Object> listObjects);

	/** The checked objects changed */
	public abstract void checked();

	/** Popup requested (right button) over the selected objects */
	public abstract void popup(List<Object> lselectedObject, Component component, MouseEvent event);

	/** The mouse is over the object */
	public abstract void tooltip(Object object, Component component, MouseEvent event);

	/** Double click over the object */
	public abstract void doubleClick(Object object);
}
