/*
 * Records the current layout of a map window into a ParametersWindow so that it can be stored with
 * a scenario. getMapWindowParameters first captures the four side menu areas in the order east,
 * west, south, north. For each one it stores the panel titles, but for an alarms panel it stores
 * that panel's custom filters through setAlarmsFilterParameters instead. It then records the
 * distribution type and, for each layout division, the tab count and one entry per map tab and per
 * schema tab. Every helper appends to lists on the same ParametersWindow and creates them only
 * when null, so filling one object twice duplicates entries.
 */
package art.client.GUI.components.window.windowScenariosManager;

import art.client.GUI.components.alarms.AlarmsCustomFilter;
import art.client.GUI.components.alarms.AlarmsMainPanel;
import art.client.GUI.components.window.map.MapWindow;
import art.client.GUI.components.window.map.schema.PanelMapSchema;
import art.client.GUI.components.window.map.view.maps.ListMap;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.general.ModelFile;
import art.library.model.transactions.client.AlarmsFilterConfigurationTransaction;
import art.library.model.transactions.client.ParametersMapWindowDistribution;
import art.library.model.transactions.client.ParametersMapWindowDistributionSchema;
import art.library.model.transactions.client.ParametersWindow;
import art.library.osm.Layer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless helper; all data flows from the MapWindow argument into the ParametersWindow argument.
 */
public class WorkspaceMapWindow {
	/**
	 * It fills in the "ParametersWindow" object with the [Layout] allocated to the Map when saving Scenarios
	 * <p>
	 *
	 * @param parametersWindow object "ParametersWindow" information
	 * @param mapWindow map window information
	 * @param index index of the tab read from the menu option "TabbedPane" panels
	 */
	public static void getMapWindowParameters (ParametersWindow parametersWindow, MapWindow mapWindow, int index) {
		// Side areas go first and in this order; every alarm filter lands in the one shared
		// lAlarmFilters list, so east filters come before west, south and north ones.
		getMapEastDistribution (parametersWindow, mapWindow, index);
		getMapWestDistribution (parametersWindow, mapWindow, index);
		getMapSouthDistribution (parametersWindow, mapWindow, index);
		getMapNorthDistribution (parametersWindow, mapWindow, index);
		// The window's own layout type becomes the saved distribution and also decides how many
		// divisions are walked below.
		parametersWindow.distribution = mapWindow.data.type;
		// Example: type 3 gives 4 divisions, so getMapLayoutDivision runs for j = 0..3. Any type
		// outside 0..3 leaves this at 0, so no division is recorded and mCenter stays empty.
		int layoutDivisions = 0;
		// Number of map divisions for each layout distribution type
		switch (parametersWindow.distribution) {
			case 0:
				layoutDivisions = 1;
				break;
			case 1:
				layoutDivisions = 2;
				break;
			case 2:
				layoutDivisions = 2;
				break;
			case 3:
				layoutDivisions = 4;
				break;
		}
		// getMapLayoutDivision writes into mCenter without a null check, so the map must exist
		// before the loop.
		if (parametersWindow.mCenter == null) parametersWindow.mCenter = new HashMap<>();
		for (int j = 0; j < layoutDivisions; j++) getMapLayoutDivision (mapWindow, j, parametersWindow);
	}
	
	/**
	 * It fills in the "ParametersWindow" object with the [Layout] allocated to the Map when saving Scenarios
	 * <p>
	 *
	 * @param j id of the window layout division
	 * @param parametersWindow object "ParametersWindow" information
	 * @param mapWindow map window information
	 */
	private static void getMapLayoutDivision (MapWindow mapWindow, int j, ParametersWindow parametersWindow) {
		// tabbedPaneMaps and data.maps are both indexed by division, so each must have an entry
		// for every j below layoutDivisions.
		FlatTabbedPane  flatTabbedPane = mapWindow.data.tabbedPaneMaps.get (j);
		int                            tabsOpen         = flatTabbedPane.getTabCount ();
		
		// mCenter maps division index to its number of open tabs, for example {0=3, 1=1} for a
		// two-division layout.
		parametersWindow.mCenter.put (j, tabsOpen);
		if (parametersWindow.lMaps == null) parametersWindow.lMaps = new ArrayList<> ();
		if (parametersWindow.lSchemas == null) parametersWindow.lSchemas = new ArrayList<> ();
		ListMap   listMap;
		// Cursors into listMap.maps and listMap.schemas. Each moves forward only when its current
		// entry's tabIndex equals the tab k being visited.
		int mapIndex = 0;
		int schemaIndex = 0;
		// Each tab k checks only the next unconsumed map and schema, which relies on both lists
		// being in ascending tabIndex order. Example: map at tab 0, schema at tab 1, map at tab 2.
		// At k=0 the first map matches. At k=1 the second map (tabIndex 2) does not match but the
		// schema does. At k=2 the second map matches.
		for (int k = 0; k < tabsOpen; k++) {
			listMap = mapWindow.data.maps.get (j);
			
			// Maps
			if (listMap.maps != null && listMap.maps.size () > 0 && mapIndex <= listMap.maps.size () - 1)
				if (listMap.maps.get (mapIndex) != null && listMap.maps.get (mapIndex).tabIndex == k) {
					MapTileGeneral map                                     = listMap.maps.get (mapIndex);
					// Position and zoom, plus division and tab index, let a restore put this map
					// back into the same slot.
					ParametersMapWindowDistribution parametersMapWindowDistribution = new ParametersMapWindowDistribution ();
					parametersMapWindowDistribution.latitude = map.data.latitude;
					parametersMapWindowDistribution.longitude = map.data.longitude;
					parametersMapWindowDistribution.zoom = map.data.zoom;
					parametersMapWindowDistribution.divisionIndex = j;
					parametersMapWindowDistribution.tabIndex = k;
					
					Map<String, Boolean> mMenuMapLayersChecked = new HashMap<> ();
					Map<String, Boolean> mMenuDevicesChecked       = new HashMap<> ();
					
					// Map Layer Maps menu checked
					for (Component component : map.data.menuMapLayers.getMenuComponents ()) {
						// Every component of the layers menu is cast, so a component that is not a
						// FlatMenuItemCheck throws ClassCastException. Items with no attached
						// object are skipped, and the rest are keyed by their Layer identifier
						// with the check state as value.
						FlatMenuItemCheck flatMenuItemCheck = (FlatMenuItemCheck) component;
						if (flatMenuItemCheck.getObject () != null) mMenuMapLayersChecked.put (((Layer) flatMenuItemCheck.getObject ()).getIdentifier (), flatMenuItemCheck.getState ());
					}
					// Devices Maps menu checked
					for (Component component : map.data.menuDevices.getMenuComponents ()) {
						FlatMenuItemCheck flatMenuItemCheck = (FlatMenuItemCheck) component;
						// Device menu entries are keyed by component name rather than by an
						// attached object, so two items with the same name keep only the later
						// state.
						if (flatMenuItemCheck != null) mMenuDevicesChecked.put (flatMenuItemCheck.getName (), flatMenuItemCheck.getState ());
					}
					
					// The check-state maps are stored only when non-empty; otherwise the
					// transaction's fields keep whatever ParametersMapWindowDistribution
					// initialises them to.
					if (mMenuMapLayersChecked != null && mMenuMapLayersChecked.size () > 0) {
						if (parametersMapWindowDistribution.mMenuMapLayersChecked == null)
							parametersMapWindowDistribution.mMenuMapLayersChecked = new HashMap<> ();
						parametersMapWindowDistribution.mMenuMapLayersChecked = mMenuMapLayersChecked;
					}
					
					if (mMenuDevicesChecked != null && mMenuDevicesChecked.size () > 0) {
						if (parametersMapWindowDistribution.mMenuDevicesChecked == null)
							parametersMapWindowDistribution.mMenuDevicesChecked = new HashMap<> ();
						parametersMapWindowDistribution.mMenuDevicesChecked = mMenuDevicesChecked;
					}
					parametersWindow.lMaps.add (parametersMapWindowDistribution);
					// Consumes this map so the next tab compares against the following map entry.
					mapIndex++;
				}
			
			// Schemes
			if (listMap.schemas != null && listMap.schemas.size () > 0 && schemaIndex <= listMap.schemas.size () - 1)
				if (listMap.schemas.get (schemaIndex) != null && listMap.schemas.get (schemaIndex).tabIndex == k) {
					PanelMapSchema                panelMapSchema                    = listMap.schemas.get (schemaIndex);
					// The schema's model file list from getLmodelFile is stored as returned,
					// together with its division and tab position.
					List<ModelFile> lmodelFile          = panelMapSchema.getLmodelFile ();
					ParametersMapWindowDistributionSchema parametersMapWindowDistributionSchema = new ParametersMapWindowDistributionSchema ();
					parametersMapWindowDistributionSchema.lModelFile = lmodelFile;
					parametersMapWindowDistributionSchema.divisionIndex = j;
					parametersMapWindowDistributionSchema.tabIndex = k;
					parametersWindow.lSchemas.add (parametersMapWindowDistributionSchema);
					// Consumes this schema so the next tab compares against the following schema
					// entry.
					schemaIndex++;
				}
		}
	}
	
	/**
	 * Fill in the north window menu options for the "ParametersWindow" object
	 *
	 * @param parametersWindow object "ParametersWindow" information
	 * @param mapWindow map window information
	 * @param index index of the tab read from the "TabbedPane" panel
	 */
	private static void getMapNorthDistribution (ParametersWindow parametersWindow, MapWindow mapWindow, int index) {
		// North uses slot 0 of both lflatTabbedPaneMenuOptions and lmenuOptionsPanel; south, west
		// and east use slots 1, 2 and 3.
		if (parametersWindow.lNorth == null) parametersWindow.lNorth = new ArrayList<> ();
		// With tabs present, every tab is visited. With zero tabs, only the first panel of the
		// side is inspected, since that case is handled as a single panel shown without a tab.
		if (mapWindow.lflatTabbedPaneMenuOptions[0].getTabCount () != 0) {
			for (int j = 0; j < mapWindow.lflatTabbedPaneMenuOptions[0].getTabCount (); j++) {
				String title = mapWindow.lflatTabbedPaneMenuOptions[0].getTab (j).getTitle ();
				// Tabs are matched against the localised "Alarms" message. Such a tab is not
				// listed in lNorth; its filters go to lAlarmFilters tagged with the localised
				// "North". This relies on panel j in lmenuOptionsPanel[0] being the content of tab
				// j.
				if (!title.equals (Shared.getMessage ("Alarms"))) parametersWindow.lNorth.add (mapWindow.lflatTabbedPaneMenuOptions[0].getTab (j).getTitle ());
				else {
					AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) mapWindow.lmenuOptionsPanel[0].get (j);
					setAlarmsFilterParameters (parametersWindow, Shared.getMessage ("North"), panelTableAlarms.getlAlarmsFilterConfiguration ());
				}
			}
		}
		else {
			if (mapWindow.lmenuOptionsPanel.length > 0) {
				if (mapWindow.lmenuOptionsPanel[0].size () > 0) {
					if (mapWindow.lmenuOptionsPanel[0].get (0) instanceof AlarmsMainPanel) {
						// A lone alarms panel is saved as filters, exactly as an alarms tab would
						// be.
						AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) mapWindow.lmenuOptionsPanel[0].get (0);
						setAlarmsFilterParameters (parametersWindow, Shared.getMessage ("North"), panelTableAlarms.getlAlarmsFilterConfiguration ());
					}
					else {
						// A lone non-alarm panel is recorded by its component name rather than a
						// tab title.
						parametersWindow.lNorth.add (mapWindow.lmenuOptionsPanel[0].get (0).getName ());
					}
				}
			}
		}
	}
	
	/**
	 * Fill in the south window menu options for the "ParametersWindow" object
	 *
	 * @param parametersWindow object "ParametersWindow" information
	 * @param mapWindow map window information
	 * @param index index of the tab read from the "TabbedPane" panel
	 */
	private static void getMapSouthDistribution (ParametersWindow parametersWindow, MapWindow mapWindow, int index) {
		// Same procedure as the north side, using slot 1 and lSouth.
		if (parametersWindow.lSouth == null) parametersWindow.lSouth = new ArrayList<> ();
		if (mapWindow.lflatTabbedPaneMenuOptions[1].getTabCount () != 0) {
			for (int j = 0; j < mapWindow.lflatTabbedPaneMenuOptions[1].getTabCount (); j++) {
				String title = mapWindow.lflatTabbedPaneMenuOptions[1].getTab (j).getTitle ();
				// A non-alarm tab's title goes to lSouth; an alarm tab's filters are tagged with
				// the localised "South".
				if (!title.equals (Shared.getMessage ("Alarms"))) parametersWindow.lSouth.add (mapWindow.lflatTabbedPaneMenuOptions[1].getTab (j).getTitle ());
				else {
					AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) mapWindow.lmenuOptionsPanel[1].get (j);
					setAlarmsFilterParameters (parametersWindow, Shared.getMessage ("South"), panelTableAlarms.getlAlarmsFilterConfiguration ());
				}
			}
		}
		else {
			if (mapWindow.lmenuOptionsPanel.length > 0) {
				if (mapWindow.lmenuOptionsPanel[1].size () > 0) {
					if (mapWindow.lmenuOptionsPanel[1].get (0) instanceof AlarmsMainPanel) {
						AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) mapWindow.lmenuOptionsPanel[1].get (0);
						setAlarmsFilterParameters (parametersWindow, Shared.getMessage ("South"), panelTableAlarms.getlAlarmsFilterConfiguration ());
					}
					else {
						// A lone non-alarm south panel is recorded by its component name.
						parametersWindow.lSouth.add (mapWindow.lmenuOptionsPanel[1].get (0).getName ());
					}
				}
			}
		}
	}
	
	/**
	 * Fill in the west window menu options for the "ParametersWindow" object
	 *
	 * @param parametersWindow object "ParametersWindow" information
	 * @param mapWindow map window information
	 * @param index index of the tab read from the "TabbedPane" panel
	 */
	private static void getMapWestDistribution (ParametersWindow parametersWindow, MapWindow mapWindow, int index) {
		// Same procedure as the north side, using slot 2 and lWest.
		if (parametersWindow.lWest == null) parametersWindow.lWest = new ArrayList<> ();
		if (mapWindow.lflatTabbedPaneMenuOptions[2].getTabCount () != 0) {
			for (int j = 0; j < mapWindow.lflatTabbedPaneMenuOptions[2].getTabCount (); j++) {
				String title = mapWindow.lflatTabbedPaneMenuOptions[2].getTab (j).getTitle ();
				// A non-alarm tab's title goes to lWest; an alarm tab's filters are tagged with
				// the localised "West".
				if (!title.equals (Shared.getMessage ("Alarms"))) parametersWindow.lWest.add (mapWindow.lflatTabbedPaneMenuOptions[2].getTab (j).getTitle ());
				else {
					AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) mapWindow.lmenuOptionsPanel[2].get (j);
					setAlarmsFilterParameters (parametersWindow, Shared.getMessage ("West"), panelTableAlarms.getlAlarmsFilterConfiguration ());
				}
			}
		}
		else {
			if (mapWindow.lmenuOptionsPanel.length > 0) {
				if (mapWindow.lmenuOptionsPanel[2].size () > 0) {
					if (mapWindow.lmenuOptionsPanel[2].get (0) instanceof AlarmsMainPanel) {
						AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) mapWindow.lmenuOptionsPanel[2].get (0);
						setAlarmsFilterParameters (parametersWindow, Shared.getMessage ("West"), panelTableAlarms.getlAlarmsFilterConfiguration ());
					}
					else {
						// A lone non-alarm west panel is recorded by its component name.
						parametersWindow.lWest.add (mapWindow.lmenuOptionsPanel[2].get (0).getName ());
					}
				}
			}
		}
	}
	
	/**
	 * Fill in the east window menu options for the "ParametersWindow" object
	 *
	 * @param parametersWindow object "ParametersWindow" information
	 * @param mapWindow map window information
	 * @param index index of the tab read from the "TabbedPane" panel
	 */
	private static void getMapEastDistribution (ParametersWindow parametersWindow, MapWindow mapWindow, int index) {
		// Same procedure as the north side, using slot 3 and lEast.
		if (parametersWindow.lEast == null) parametersWindow.lEast = new ArrayList<> ();
		if (mapWindow.lflatTabbedPaneMenuOptions[3].getTabCount () != 0) {
			for (int j = 0; j < mapWindow.lflatTabbedPaneMenuOptions[3].getTabCount (); j++) {
				String title = mapWindow.lflatTabbedPaneMenuOptions[3].getTab (j).getTitle ();
				// A non-alarm tab's title goes to lEast; an alarm tab's filters are tagged with
				// the localised "East".
				if (!title.equals (Shared.getMessage ("Alarms"))) parametersWindow.lEast.add (mapWindow.lflatTabbedPaneMenuOptions[3].getTab (j).getTitle ());
				else {
					AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) mapWindow.lmenuOptionsPanel[3].get (j);
					setAlarmsFilterParameters (parametersWindow, Shared.getMessage ("East"), panelTableAlarms.getlAlarmsFilterConfiguration ());
				}
			}
		}
		else {
			if (mapWindow.lmenuOptionsPanel.length > 0) {
				if (mapWindow.lmenuOptionsPanel[3].size () > 0) {
					if (mapWindow.lmenuOptionsPanel[3].get (0) instanceof AlarmsMainPanel) {
						AlarmsMainPanel panelTableAlarms = (AlarmsMainPanel) mapWindow.lmenuOptionsPanel[3].get (0);
						setAlarmsFilterParameters (parametersWindow, Shared.getMessage ("East"), panelTableAlarms.getlAlarmsFilterConfiguration ());
					}
					else {
						// A lone non-alarm east panel is recorded by its component name.
						parametersWindow.lEast.add (mapWindow.lmenuOptionsPanel[3].get (0).getName ());
					}
				}
			}
		}
	}
	
	/**
	 *  Adds to the "ParametersWindow" object, the list of options to keep those with AlarmsFilters.
	 *  The personalized search filters configured by the user
	 *
	 * @param parametersWindow information object "ParametersWindow"
	 * @param orientation The specific orientation of the alarm window
	 * @param lAlarmsConfiguration List of personalized field filters to select the list of alarms. These filters are the ones configured by the user
	 */
	private static void setAlarmsFilterParameters (ParametersWindow parametersWindow, String orientation, List<AlarmsCustomFilter> lAlarmsConfiguration) {
		// Filters from all four sides share this one list; the orientation tag is the only thing
		// telling them apart.
		if (parametersWindow.lAlarmFilters == null) parametersWindow.lAlarmFilters = new ArrayList<> ();
		// Stays true unless at least one user-defined filter is written. This also covers an empty
		// lAlarmsConfiguration.
		boolean notFilterPresent = true;
		for (AlarmsCustomFilter alarmsFilterConfiguration : lAlarmsConfiguration) {
			// The three built-in filters (pending, total and disabled alarms) are matched
			// case-insensitively against their localised names and are not saved. filterName is
			// dereferenced here, so a filter with a null name throws before the later null check
			// is reached.
			if (!alarmsFilterConfiguration.filterName.equalsIgnoreCase (Shared.getMessage ("Pending alarms")) && !alarmsFilterConfiguration.filterName.equalsIgnoreCase (Shared.getMessage ("Total alarms")) && !alarmsFilterConfiguration.filterName.equalsIgnoreCase (Shared.getMessage ("Disabled alarms"))) {
				AlarmsFilterConfigurationTransaction alarmsFilterConfigurationParameter = new AlarmsFilterConfigurationTransaction ();
				
				// Each saved filter carries the side it came from, so a restore can rebuild it in
				// the same alarms panel.
				if (orientation != null) alarmsFilterConfigurationParameter.layoutDistributionOrientation = orientation;
				
				// Each list field is copied only when non-null; otherwise the transaction keeps
				// its own default.
				if (alarmsFilterConfiguration.filterName != null) alarmsFilterConfigurationParameter.filterName = alarmsFilterConfiguration.filterName;
				if (alarmsFilterConfiguration.lDeviceGroupsFilter != null) alarmsFilterConfigurationParameter.lDeviceGroupsFilter = alarmsFilterConfiguration.lDeviceGroupsFilter;
				if (alarmsFilterConfiguration.lDeviceNameFilter != null) alarmsFilterConfigurationParameter.lDeviceNameFilter = alarmsFilterConfiguration.lDeviceNameFilter;
				if (alarmsFilterConfiguration.lDeviceTypesFilter != null) alarmsFilterConfigurationParameter.lDeviceTypesFilter = alarmsFilterConfiguration.lDeviceTypesFilter;
				if (alarmsFilterConfiguration.lAlarmNameFilter != null) alarmsFilterConfigurationParameter.lAlarmNameFilter = alarmsFilterConfiguration.lAlarmNameFilter;
				if (alarmsFilterConfiguration.tableFilters != null) alarmsFilterConfigurationParameter.tableFilters = alarmsFilterConfiguration.tableFilters;
				// Activation timestamps are copied unconditionally, whatever value they hold.
				alarmsFilterConfigurationParameter.timestampActivationInitial = alarmsFilterConfiguration.timestampActivationInitial;
				alarmsFilterConfigurationParameter.timestampActivationEnd = alarmsFilterConfiguration.timestampActivationEnd;
				
				parametersWindow.lAlarmFilters.add (alarmsFilterConfigurationParameter);
				notFilterPresent = false;
			}
		}
		
		// Example: a panel holding only the three built-in filters adds nothing in the loop. One
		// transaction holding just the orientation is added instead, so the saved scenario still
		// records that this side had an alarms panel.
		if (notFilterPresent) {
			AlarmsFilterConfigurationTransaction alarmsFilterConfigurationParameter = new AlarmsFilterConfigurationTransaction ();
			if (orientation != null) alarmsFilterConfigurationParameter.layoutDistributionOrientation = orientation;
			parametersWindow.lAlarmFilters.add (alarmsFilterConfigurationParameter);
		}
	}
}
