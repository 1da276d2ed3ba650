/*
 * Shows a signals board device's realtime status as nested tabs: an outer tab for each non-null
 * public list field of the realtime object, an inner tab for each signal group name, and inside
 * that a table of signals with a detail pane for the selected one. reload rebuilds the whole tree
 * from the device, and timer calls it while the panel is visible. Before rebuilding, reload
 * records the selected outer title, inner title and translated signal name. Afterwards it matches
 * them case-insensitively and reselects them, firing the table listeners so the detail pane is
 * redrawn too.
 */
package art.client.GUI.components.devices.window.signalsboard.realtime;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.signalsboard.SignalsBoard;
import art.library.model.devices.signalsboard.SignalsBoardRealtime;
import art.library.model.devices.signalsboard.status.SignalStatus;
import art.library.model.devices.signalsboard.status.SignalStatusGroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelSignalsBoardRealtime extends ArticPanel {
	private SignalsBoard device = null;
	/**
	 * Held by the outer class and used by MySignalsPanel.loadTableInput to render format 5
	 * signals, so every inner panel shares one formatter.
	 */
	private SimpleDateFormat dateFormat;
	private FlatTabbedPane tabbedPaneSignals;
	
	public PanelSignalsBoardRealtime(SignalsBoard device) {		
		this.device = device;
		// initialise must run first, because reload reads and clears tabbedPaneSignals.
		initialise();
		reload();
	}
	
	private void initialise() {
		dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	
		tabbedPaneSignals = new FlatTabbedPane();
		tabbedPaneSignals.allowTitleChange(false);
		tabbedPaneSignals.getLook().colorContentArea = getBackground();
		tabbedPaneSignals.revalidate();
		tabbedPaneSignals.repaint();

		setLayout(new BorderLayout());
		add(tabbedPaneSignals);
	}

	@Override
	public void reload() {
		
		// A value left null here means that level of the selection is not restored after the
		// rebuild.
		String currentSelectedList = null;
		String currentselectedSignalGroup = null;
		String currentselectedSignal = null;
		
		// If any step throws, the values captured before it are kept and the rest stay null, so
		// restoration goes only as deep as the selection could be read.
		try {
			FlatTabbedPane.FlatTab innerTab = tabbedPaneSignals.getTab(tabbedPaneSignals.getSelectedIndex());
			PanelSignalsBoardRealtime.MySignalsTabPanel mySignalsTabPanel = (PanelSignalsBoardRealtime.MySignalsTabPanel)innerTab.componente;
			PanelSignalsBoardRealtime.MySignalsPanel signalsPanel = (PanelSignalsBoardRealtime.MySignalsPanel)mySignalsTabPanel.getTab(mySignalsTabPanel.getSelectedIndex()).componente;		
			currentSelectedList = tabbedPaneSignals.getTitleAt(tabbedPaneSignals.getSelectedIndex());
			currentselectedSignalGroup = mySignalsTabPanel.getTitleAt(mySignalsTabPanel.getSelectedIndex());
			// With no selected row this is the empty string rather than null, so the later search
			// still runs and matches only a signal whose translated name is empty.
			currentselectedSignal = signalsPanel.getTable().getSelectedData() != null && signalsPanel.getTable().getSelectedData().length > 0 ? Shared.getMessage(((SignalStatus)signalsPanel.getTable().getSelectedData()[0]).name) : "";
			System.out.println(currentSelectedList);
		} catch(Exception e) {
		}
			
		// Every reload discards all tabs and rebuilds them from fresh data; selection survives
		// only through the three captured titles.
		tabbedPaneSignals.closeAllTabs();

		SignalsBoardRealtime boardRealtime = device.getDeviceRealtime();
		
		// With no realtime data the panel stays empty after the tabs were closed.
		if (boardRealtime == null) return;

        // getFields returns public fields only. A field qualifies when its declared type is List
        // or a supertype that List can be assigned to.
        for(Field field : boardRealtime.getClass().getFields()) {
            if(field.getType().isAssignableFrom(List.class)) {
                try {
                	
                	// A null field value throws here, and so does a field without a JsonProperty
                	// annotation on the next line; the catch skips that field, so it gets no tab.
                	Objects.requireNonNull(field.get(boardRealtime));
                	
                	tabbedPaneSignals.addTab(Shared.getMessage(field.getAnnotation(JsonProperty.class).value()), new MySignalsTabPanel((List<SignalStatusGroup>)field.get(boardRealtime)));

                } catch(Exception ex) {}
            }
        }
		
        // Titles are compared after translation on both sides, so a restored match depends on
        // Shared.getMessage giving the same text as before the rebuild.
        if (currentSelectedList != null) { // Current selected list
	        for (int i = 0; i < tabbedPaneSignals.getTabCount(); i++) {
	        	if (tabbedPaneSignals.getTitleAt(i).equalsIgnoreCase(currentSelectedList)) {
	        		FlatTabbedPane.FlatTab tab = tabbedPaneSignals.getTab(i);
	        		tabbedPaneSignals.setSelectedIndex(i);
	        		// This cast works because every outer tab holds a MySignalsTabPanel, which is
	        		// a FlatTabbedPane.
	        		FlatTabbedPane innerTabbedPane = (FlatTabbedPane)tab.componente;
	        		if (currentselectedSignalGroup != null) {
	    				for (int t = 0; t < innerTabbedPane.getTabCount(); t++) {
	    		        	if (innerTabbedPane.getTitleAt(t).equalsIgnoreCase(currentselectedSignalGroup)) {
	    		        		FlatTabbedPane.FlatTab finalTab = innerTabbedPane.getTab(t);
	        		        	innerTabbedPane.setSelectedIndex(t);
	    		        		PanelSignalsBoardRealtime.MySignalsPanel msp = (PanelSignalsBoardRealtime.MySignalsPanel)finalTab.componente;
	        		        	if (currentselectedSignal != null) {
	            		        	// The loop does not stop at the first match. If two signals
	            		        	// share a translated name, each is selected and announced in
	            		        	// turn, and the last one stays shown.
	            		        	for (Object obj : msp.getTable().tableData.getData()) {
	            		        		SignalStatus signalStatus = (SignalStatus)obj;
	            		        		if (Shared.getMessage(signalStatus.name).equalsIgnoreCase(currentselectedSignal)) {
	            		        			msp.getTable().setSelectedObjects(new Object[]{obj});
	                		        		// Setting the selection programmatically is followed
	                		        		// by an explicit notification, so the selection
	                		        		// listener clears and rebuilds the detail pane.
	                		        		msp.getTable().listFlatTableListener.forEach(listener -> listener.selection(new Object[]{obj}));
	            		        		}
	            		        	}
	        		        	}
	    		        	}
	    				}
	        		}
	        	}
	        }
        }
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
		// Hidden panels are not refreshed; they rebuild on the first tick after becoming visible.
		if (isVisible()) reload();
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}

	
	/**
	 * Groups one list of signal groups into inner tabs by group name, each tab holding a
	 * MySignalsPanel, and keeps the name-to-panel map used while filling them.
	 */
	private class MySignalsTabPanel extends FlatTabbedPane {
		private List<SignalStatusGroup> lSignals = null;
		private Map<String, MySignalsPanel> mGroupTabs;
		
		public MySignalsTabPanel(List<SignalStatusGroup> lSignals) {
			// A null list is treated as empty, which produces a tab with no inner tabs.
			this.lSignals = lSignals != null ? lSignals : new ArrayList<SignalStatusGroup>();
			this.mGroupTabs = new HashMap<>();
			initialise();
		}
		
		private void initialise() {
			allowTitleChange(false);
			getLook().colorContentArea = getLook().colorTabBackground;
			revalidate();
			
			// A panel must exist for every name before the next step, which looks each group's
			// panel up by name.
			Stream.of(getGroups(lSignals)).forEach(x -> mGroupTabs.put(x, new MySignalsPanel())); // One panel per group name
			
			// Groups with equal names feed the same panel. For example, two groups named "Inputs"
			// with 3 and 2 signals give one tab with 5 rows.
			lSignals.forEach(x -> mGroupTabs.get(x.name).addSignal(x));
			
			// Tab order follows HashMap key iteration, not the order of groups in the list.
			mGroupTabs.keySet().forEach(x -> addTab(Shared.getMessage(x), mGroupTabs.get(x)));
		}
		
        private String[] getGroups(List<SignalStatusGroup> lSignals) {
        	List<String> groups = new ArrayList<>();
        	// Collects distinct names in first-seen order using a linear contains check; a null
        	// name is kept once like any other.
        	lSignals.forEach(x -> {if (!groups.contains(x.name)) groups.add(x.name);});
        	
        	return groups.toArray(new String[0]);
        }
	}
	

	/**
	 * Left side is a single-selection table of signals sorted by translated name; right side shows
	 * the selected signal's value, units and description, rebuilt on each selection.
	 */
	public class MySignalsPanel extends FlatPanel {
		private FlatTable tableSignal;
		private FlatPanel panel_center;

		public MySignalsPanel() {
			 initialise();
		}
		
		public FlatTable getTable() {
			return tableSignal;
		}
		
		public void addSignal(SignalStatusGroup signalStatusGroup) {
			// Appends rows without clearing, so repeated calls accumulate signals from several
			// groups.
			signalStatusGroup.signals.forEach(x -> tableSignal.tableData.addData(x));
		}
		
		/**
		 * Adds a new detail view to panel_center without removing the old one, so the caller
		 * clears panel_center first, as the selection listener does.
		 */
		private void loadTableInput(SignalStatus signalStatus) {
			FlatPanel panel_main = new FlatPanel();
			FlatPanel panel_1 = new FlatPanel();
			FlatTableInput tableInputSignal = new FlatTableInput(80);

			// Formats 1, 2, 3 and 6 show the raw string. Format 4 shows Yes only when
			// Boolean.valueOf reads "true", ignoring case. Format 5 parses epoch milliseconds, so
			// a non-numeric value throws NumberFormatException out of this method. Any other code
			// shows Unknown.
			switch (signalStatus.format) {
				case  1:
				case  2:
				case  3:
				case  6:
					tableInputSignal.addTextField(Shared.getMessage("Value"), 22);
					tableInputSignal.setValue(Shared.getMessage("Value"), signalStatus.value);
					break;
				case  4: // BOOLEAN
					tableInputSignal.addTextField(Shared.getMessage("Value"), 22);
					tableInputSignal.setValue(Shared.getMessage("Value"), Boolean.valueOf(signalStatus.value) ? Shared.getMessage("Yes") : Shared.getMessage("No"));
					break;
				case  5: // Date as milliseconds
					tableInputSignal.addTextField(Shared.getMessage("Value"), 22);
					tableInputSignal.setValue(Shared.getMessage("Value"), dateFormat.format(new Date(Long.parseLong(signalStatus.value))));
					break;
				default:
					tableInputSignal.addTextField(Shared.getMessage("Value"), 22);
					tableInputSignal.setValue(Shared.getMessage("Value"), Shared.getMessage("Unknown"));
			}
			
			// Units are optional; without them the value field has no unit label.
			if (signalStatus.units != null)
				tableInputSignal.setMeasurementUnits(Shared.getMessage("Value"), Shared.getMessage(signalStatus.units), 75, 2);
			
			tableInputSignal.setEditable(false);	
			tableInputSignal.revalidate();
			
			panel_1.setRaisedBorder(0, 0, 1, 0);
			panel_1.setLayout(new BorderLayout());
			panel_1.add(tableInputSignal.getScrollPane(), BorderLayout.CENTER);
			
			FlatPanel panel_2 = new FlatPanel();
			FlatTextArea textArea = new FlatTextArea();
			textArea.setEditable(false);
			// A null description is shown as an empty area instead of the text "null".
			textArea.setText(signalStatus.description != null ? signalStatus.description : "");
			
			panel_2.setRaisedBorder(1, 0, 0, 0);
			panel_2.setLayout(new BorderLayout());
			panel_2.add(new FlatTitle(Shared.getMessage("Description"), 26), BorderLayout.NORTH);
			panel_2.add(textArea, BorderLayout.CENTER);		
			
			panel_main.setLayout(new BorderLayout());
			panel_main.add(panel_1, BorderLayout.NORTH);
			panel_main.add(panel_2, BorderLayout.CENTER);	
			
			panel_center.add(panel_main, BorderLayout.CENTER);
		}
		
        /** Translated signal name shown in the table column **/
        public String getTranslatedName(Object obj) {
        	// The column in initialise names this method by the string "getTranslatedName", so
        	// renaming it means changing that string too.
        	return Shared.getMessage(((SignalStatus)obj).name);
        }
		
		private void initialise() {
			// Table
			tableSignal = new FlatTable();
			tableSignal.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Name"), this, "getTranslatedName" , 1, false, true, SwingConstants.LEFT));
			tableSignal.initialise();
			// The sort column is named by the same translated title given to the column above, so
			// the two must stay equal for the default ascending sort to apply.
			tableSignal.tableData.properties.sortNameColumn = Shared.getMessage("Name");
			tableSignal.tableData.properties.sortAscendent = true;
			// Single selection means rows[0] in the listener is the only selected signal.
			tableSignal.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tableSignal.addFlatTableListener(new FlatTableListener() {
				@Override
				public void doubleClick(Object[] rows) {
				}
				
				@Override
				public void selection(Object[] rows) {
					// The old detail view is removed before any new one is added; with an empty
					// selection the pane stays blank.
					panel_center.removeAll();
					panel_center.revalidate();
					if (rows.length > 0) loadTableInput((SignalStatus)rows[0]);
					// The whole window is repainted so that the removed detail components vanish.
					SwingUtilities.getWindowAncestor(tableSignal).repaint();
				}
				
				@Override
				public void modified(Object data) {}
	
				@Override
				public void add(int where) {}
	
				@Override
				public void delete(Object[] rows, KeyEvent evt) {}
	
				@Override
				public void button(Object source, Object[] row) {}
			});
			tableSignal.setMinimumSize(new Dimension(0, 0));
			tableSignal.setEditable(false);
			tableSignal.allowEditing(false);
			
			FlatPanel panel_left = new FlatPanel();
			panel_left.setRaisedBorder(0, 0, 0, 1);
			// The table column gets a fixed preferred width of 250 pixels; the detail pane takes
			// the remaining space.
			panel_left.setPreferredSize(new Dimension(250, 0));
			panel_left.setLayout(new BorderLayout());
			panel_left.add(tableSignal, BorderLayout.CENTER);
			
			panel_center = new FlatPanel();
			panel_center.setRaisedBorder(0, 1, 0, 0);
			panel_center.setLayout(new BorderLayout());

			setPreferredSize(new Dimension(0, 350));
			setLayout(new BorderLayout());
			add(panel_left, BorderLayout.WEST);
			add(panel_center, BorderLayout.CENTER);
			
			revalidate();
			repaint();
		}
	}
}
