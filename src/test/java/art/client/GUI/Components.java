package art.client.GUI;

import art.library.gui.flat.table.FlatTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

/** Finds what a window shows, as a user reads it. */
public final class Components {

	public static <T> List<T> find(Component root, Class<T> type) {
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
		List<String> result = new ArrayList<>();
		for (JLabel label : find(root, JLabel.class)) result.add(label.getText());
		for (JTextComponent text : find(root, JTextComponent.class)) result.add(text.getText());
		for (FlatTable table : find(root, FlatTable.class)) result.addAll(cells(table));
		return result;
	}

	public static List<String> cells(FlatTable table) {
		List<String> result = new ArrayList<>();
		for (int row = 0; row < table.tableData.getRowCount(); row++)
			for (int column = 0; column < table.tableData.getColumnCount(); column++)
				result.add(String.valueOf(table.tableData.getValueAt(row, column)));
		return result;
	}

	public static Window showing(Class<? extends Window> type) {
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
}
