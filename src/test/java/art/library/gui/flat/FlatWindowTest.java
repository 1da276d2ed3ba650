package art.library.gui.flat;

import static org.junit.jupiter.api.Assertions.*;

import art.library.gui.FlatGUI;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A window built from the Flat widgets opens and shows its content. */
class FlatWindowTest {

	public static class Row {
		private final String name;
		private final int number;
		Row(String name, int number) { this.name = name; this.number = number; }
		public String getName() { return name; }
		public int getNumber() { return number; }
	}

	@Test
	void windowWithTabsTableAndDialog() throws Exception {
		FlatGUI.initialise("en-GB");
		FlatTable[] table = new FlatTable[1];
		FlatWindow[] window = new FlatWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			table[0] = new FlatTable();
			table[0].tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric("Name", "getName", 0.5f, false, true, 2));
			table[0].tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric("Number", "getNumber", 0.5f, false, true, 0));
			table[0].initialise();
			table[0].tableData.setData(new Object[] { new Row("Gran Via", 7), new Row("Alcala", 3), new Row("Atocha", 12) });

			FlatTabbedPane tabs = new FlatTabbedPane();
			tabs.addTabOpen("Devices", table[0]);
			tabs.addTabOpen("Empty", new FlatPanel());
			FlatPanel content = new FlatPanel();
			content.setLayout(new BorderLayout());
			content.add(tabs, BorderLayout.CENTER);

			window[0] = new FlatWindow("Flat window");
			window[0].setContent(content);
			window[0].setSize(640, 480);
			window[0].setVisible(true);
			assertEquals(2, tabs.getTabCount());

			table[0].tableData.sort("Number", true);
			table[0].tableData.refresh();
			FlatDialog.showDialog(window[0], "Information", "Three devices", false, FlatDialog.INFORMATION);
		});
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(window[0].isShowing());
			assertEquals(3, table[0].tableData.getRowCount());
			assertEquals("Alcala", table[0].tableData.getValueAt(0, 0));
			assertEquals("Atocha", table[0].tableData.getValueAt(2, 0));
			table[0].tableData.setFilter(row -> ((Row) row).getNumber() > 5);
			table[0].tableData.refresh();
			assertEquals(2, table[0].tableData.getRowCount());
			boolean dialogShown = false;
			for (Window w : Window.getWindows())
				dialogShown |= w instanceof FlatDialog && w.isShowing();
			assertTrue(dialogShown);
		});
	}

	@Test
	void numericFieldTakesAValueTypedDigitByDigit() throws Exception {
		FlatGUI.initialise("en-GB");
		SwingUtilities.invokeAndWait(() -> {
			FlatTextField field = new FlatTextField();
			field.setNumeric(true, 10, 100);
			field.replaceSelection("2"); // as a typed key does
			field.replaceSelection("5");
			assertEquals("25", field.getText(), "the first digit is below the minimum, the value is not");
			field.replaceSelection("0");
			assertEquals("100", field.getText(), "above the maximum");
		});
	}
}
