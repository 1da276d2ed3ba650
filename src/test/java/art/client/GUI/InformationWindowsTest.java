package art.client.GUI;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import art.client.StandIn;
import art.client.GUI.components.MainMenu;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.card.edition.PanelCardMapEdition;
import art.client.GUI.components.window.card.edition.WindowCardEdition;
import art.client.GUI.components.window.etd.historical.EtdsHistoricalWindow;
import art.client.GUI.components.window.help.WindowHelp;
import art.client.GUI.components.window.meteo.historical.MeteosHistoricalWindow;
import art.client.GUI.components.window.reports.WindowReports;
import art.library.card.gui.WindowCardSelector;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.table.FlatTable;
import art.library.interop.serialization.Serialization;
import art.library.model.transactions.card.CardEvent;
import art.library.model.transactions.card.CardMap;
import art.library.model.transactions.card.types.CardGroup;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Historical data, reports, help, cards and the server's Java libraries against the stand-in. */
class InformationWindowsTest {

	static Window showing(Class<? extends Window> type) {
		if (!SwingUtilities.isEventDispatchThread())
			return StandIn.onEventThread(() -> showing(type));
		for (Window window : Window.getWindows())
			if (window.getClass() == type && window.isShowing())
				return window;
		return null;
	}

	/** The main menu as a window builds it for the user logged in. */
	static MainMenu mainMenu() {
		MainMenu menu = new MainMenu(null);
		menu.grants();
		return menu;
	}

	static FlatTable table(Window window, int columns) {
		return StandIn.onEventThread(() -> Components.find(window, FlatTable.class).stream().filter(t -> t.tableData.getColumnCount() == columns).findFirst().orElseThrow());
	}

	/** Selects the rows [first, last] of the devices, downloads their history and answers the device column of the records. */
	static List<String> download(Window window, int first, int last) throws Exception {
		FlatTable devices = table(window, 1), historical = table(window, 3);
		SwingUtilities.invokeAndWait(() -> devices.table.setRowSelectionInterval(first, last));
		FlatButton download = Components.find(window, FlatButton.class).stream().filter(b -> "Download".equals(b.getText())).findFirst().orElseThrow();
		SwingUtilities.invokeAndWait(download::doClick);
		StandIn.await(() -> historical.tableData.getRowCount() > 0);
		return StandIn.onEventThread(() -> java.util.stream.IntStream.range(0, historical.tableData.getRowCount()).mapToObj(r -> String.valueOf(historical.tableData.getValueAt(r, 0))).toList());
	}

	@Test
	void trafficDataHistoricalShowsTheHistoryOfTheChosenStationOnly() throws Exception {
		StandIn.login("admin");
		SwingUtilities.invokeAndWait(GuiManager::newEtdsHistoricalWindow);
		StandIn.await(() -> showing(EtdsHistoricalWindow.class) != null);
		Window window = showing(EtdsHistoricalWindow.class);
		StandIn.await(() -> Components.cells(table(window, 1)).contains("Etd 1 Gran Vía"));
		int row = Components.cells(table(window, 1)).indexOf("Etd 1 Gran Vía");
		List<String> records = download(window, row, row);
		assertFalse(records.isEmpty());
		assertTrue(records.stream().allMatch("Etd 1 Gran Vía"::equals), "only the chosen station: " + records);
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void meteoHistoricalOffersTheStationsAndShowsTheHistoryOfEachChosen() throws Exception {
		StandIn.login("admin");
		SwingUtilities.invokeAndWait(GuiManager::newMeteosHistoricalWindow);
		StandIn.await(() -> showing(MeteosHistoricalWindow.class) != null);
		Window window = showing(MeteosHistoricalWindow.class);
		StandIn.await(() -> table(window, 1).tableData.getRowCount() > 1);
		List<String> stations = Components.cells(table(window, 1));
		assertTrue(stations.stream().allMatch(name -> name.startsWith("Meteo")), stations.toString());
		List<String> records = download(window, 0, stations.size() - 1);
		assertTrue(records.containsAll(stations), records.toString());
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void reportsWindowShowsTheReportServersDevices() throws Exception {
		StandIn.login("admin");
		SwingUtilities.invokeAndWait(GuiManager::newReportsWindow);
		StandIn.await(() -> showing(WindowReports.class) != null);
		Window window = showing(WindowReports.class);
		StandIn.await(() -> Components.texts(window).stream().anyMatch(text -> text != null && text.matches("\\d+ devices")));
		List<String> cells = Components.cells(table(window, 4));
		assertTrue(cells.contains("Etd 1 Gran Vía") && cells.contains("Meteo 2 Calle de Serrano"), "devices of every service");
		assertFalse(cells.contains("Application"), "the servers themselves are not in the report");
		SwingUtilities.invokeAndWait(window::dispose);
	}

	@Test
	void helpFromTheMainMenuShowsTheReadmeAndTheUser() throws Exception { // started from the project's root as the README says
		StandIn.login("admin");
		SwingUtilities.invokeAndWait(() -> Components.menuItem(mainMenu(), "Help").doClick());
		StandIn.await(() -> showing(WindowHelp.class) != null);
		String text = String.join("\n", Components.texts(showing(WindowHelp.class)));
		assertTrue(text.contains("# ART client") && text.contains("User: admin") && !text.contains("MJPEG viewer version"), text);
		SwingUtilities.invokeAndWait(showing(WindowHelp.class)::dispose);
	}

	@Test
	void cardsWindowListsTheLocalCardsAndShowsTheMapsOfTheChosenOne() throws Exception {
		StandIn.login("admin");
		File file = new File("cards.json");
		assumeFalse(file.exists(), "a cards.json of the user is there");
		CardMap map = new CardMap();
		map.identifier = "map-1";
		map.name = "Madrid centre";
		CardEvent card = new CardEvent();
		card.name = "Incident Gran Vía";
		card.overview.add(map);
		CardGroup group = new CardGroup();
		group.name = "Events";
		group.lcard.add(card);
		Serialization.objectMapper.writeValue(file, group);
		try {
			SwingUtilities.invokeAndWait(() -> Components.menuItem(mainMenu(), "Cards").doClick());
			StandIn.await(() -> showing(WindowCardSelector.class) != null);
			Window window = showing(WindowCardSelector.class);
			FlatTable cards = table(window, 1);
			assertEquals(List.of("Incident Gran Vía"), Components.cells(cards));
			SwingUtilities.invokeAndWait(() -> cards.table.setRowSelectionInterval(0, 0));
			StandIn.await(() -> Components.find(window, PanelCardMapEdition.class).size() == 3);
			StandIn.await(() -> Components.texts(window).contains("Madrid centre"));
			SwingUtilities.invokeAndWait(window::dispose);
		} finally {
			file.delete();
		}
		SwingUtilities.invokeAndWait(GuiManager::newCardEditionWindow);
		StandIn.await(() -> showing(WindowCardEdition.class) != null);
		assertEquals(3, Components.find(showing(WindowCardEdition.class), PanelCardMapEdition.class).size());
		SwingUtilities.invokeAndWait(showing(WindowCardEdition.class)::dispose);
	}

	@Test
	void extendedOptionsListTheServersJavaLibrariesByFolderAndLoadOne() throws Exception {
		StandIn.login("admin");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			SwingUtilities.invokeAndWait(() -> {
				JMenu extended = (JMenu) Components.menuItem(mainMenu(), "Extended options");
				extended.dispatchEvent(new MouseEvent(extended, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
				assertEquals(List.of("Tools", "Viewers"), Arrays.stream(extended.getMenuComponents()).map(item -> ((JMenuItem) item).getText()).toList());
				Components.menuItem(extended, "VMS board configuration").doClick();
			});
			StandIn.await(() -> printed.toString().contains("\"Propietary fonts\""));   // its main class ran (VmsBoard prints its configuration)
		} finally {
			System.setOut(out);
		}
	}
}
