package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;

import art.client.StandIn;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.users.WindowUser;
import art.library.gui.flat.table.FlatTable;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A window of the client shell against the stand-in. */
class ClientWindowsTest {

	@Test
	void usersWindowListsTheGroupsAndTheirUsers() throws Exception {
		StandIn.login("admin");
		SwingUtilities.invokeAndWait(GuiManager::newUserWindow);
		StandIn.await(() -> Components.showing(WindowUser.class) != null);
		List<FlatTable> tables = Components.find(Components.showing(WindowUser.class), FlatTable.class);
		FlatTable groups = tables.stream().filter(table -> Components.cells(table).contains("Operators")).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(() -> {
			int row = Components.cells(groups).indexOf("Operators") / groups.tableData.getColumnCount();
			groups.table.setRowSelectionInterval(row, row);
		});
		StandIn.await(() -> tables.stream().anyMatch(table -> Components.cells(table).contains("operator")));
		assertTrue(tables.stream().noneMatch(table -> Components.cells(table).contains("admin") && Components.cells(table).contains("operator")),
				"only the selected group's users are listed");
	}
}
