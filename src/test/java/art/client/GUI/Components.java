package art.client.GUI;

import art.client.StandIn;
import art.client.GUI.components.PanelTreeFolders;
import art.library.gui.flat.FlatTree;
import art.library.gui.flat.table.FlatTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Finds what a window shows, as a user reads it. */
public final class Components {

	public static <T> List<T> find(Component root, Class<T> type) {
		if (!SwingUtilities.isEventDispatchThread())
			return StandIn.onEventThread(() -> find(root, type));
		List<T> result = new ArrayList<>();
		if (type.isInstance(root))
			result.add(type.cast(root));
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents())
				result.addAll(find(child, type));
		return result;
	}

	/** Every text shown: labels, text fields and table cells. */
	public static List<String> texts(Component root) {
		if (!SwingUtilities.isEventDispatchThread())
			return StandIn.onEventThread(() -> texts(root));
		List<String> result = new ArrayList<>();
		for (JLabel label : find(root, JLabel.class)) result.add(label.getText());
		for (JTextComponent text : find(root, JTextComponent.class)) result.add(text.getText());
		for (FlatTable table : find(root, FlatTable.class)) result.addAll(cells(table));
		return result;
	}

	public static List<String> cells(FlatTable table) {
		if (!SwingUtilities.isEventDispatchThread())
			return StandIn.onEventThread(() -> cells(table));
		List<String> result = new ArrayList<>();
		for (int row = 0; row < table.tableData.getRowCount(); row++)
			for (int column = 0; column < table.tableData.getColumnCount(); column++)
				result.add(String.valueOf(table.tableData.getValueAt(row, column)));
		return result;
	}

	public static Window showing(Class<? extends Window> type) {
		if (!SwingUtilities.isEventDispatchThread())
			return StandIn.onEventThread(() -> showing(type));
		for (Window window : Window.getWindows())
			if (type.isInstance(window) && window.isShowing())
				return window;
		return null;
	}

	/** The item that shows the text, in the menu or its submenus. */
	public static JMenuItem menuItem(Component root, String text) {
		for (JMenuItem item : find(root, JMenuItem.class)) {
			if (text.equals(item.getText()))
				return item;
			if (item instanceof JMenu)
				for (Component child : ((JMenu) item).getMenuComponents())
					try {
						return menuItem(child, text);
					} catch (AssertionError notThere) {
					}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Makes a folder in the folder picker of the panel and chooses it, as a user does: Select Folder, a right click
	 *  on the picker's root, New folder, the name typed and Enter, a double click on the new folder. */
	public static void newFolder(Component panel, String name) throws Exception {
		AbstractButton select = find(panel, AbstractButton.class).stream().filter(b -> b.isShowing() && "Select Folder".equals(b.getText())).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(() -> select.dispatchEvent(new MouseEvent(select, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		StandIn.await(() -> shown(PanelTreeFolders.class).stream().anyMatch(t -> SwingUtilities.getAncestorOfClass(JPopupMenu.class, t) != null));
		FlatTree tree = shown(PanelTreeFolders.class).stream().filter(t -> SwingUtilities.getAncestorOfClass(JPopupMenu.class, t) != null).findFirst().get().tree;
		mouse(tree, 0, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 1);
		mouse(tree, 0, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, 1);
		StandIn.await(() -> shown(AbstractButton.class).stream().anyMatch(b -> "New folder".equals(b.getText())));
		AbstractButton item = shown(AbstractButton.class).stream().filter(b -> "New folder".equals(b.getText())).findFirst().get();
		SwingUtilities.invokeAndWait(() -> { MenuSelectionManager.defaultManager().clearSelectedPath(); item.doClick(); });   // what a click on a menu item does
		SwingUtilities.invokeAndWait(() -> { JTextField field = find(tree, JTextField.class).get(0); field.setText(name); field.postActionEvent(); });
		for (int row = 0; row < tree.getRowCount(); row++)
			if (name.equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent())))
				mouse(tree, row, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, 2);
	}

	/** Every component of the type showing in a window, popups included. */
	static <T extends Component> List<T> shown(Class<T> type) {
		if (!SwingUtilities.isEventDispatchThread())
			return StandIn.onEventThread(() -> shown(type));
		List<T> result = new ArrayList<>();
		for (Window window : Window.getWindows())
			for (T component : find(window, type))
				if (component.isShowing())
					result.add(component);
		return result;
	}

	/** A press, release or click of the mouse on a row of a tree; only a tree that shows can be clicked. */
	static void mouse(FlatTree tree, int row, int id, int button, int clicks) throws Exception {
		if (!tree.isShowing())
			throw new AssertionError("the tree is not showing");
		Rectangle bounds = tree.getRowBounds(row);
		SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), 0, bounds.x + 5, bounds.y + bounds.height / 2, clicks, false, button)));
	}
}
