/*
 * Shows the stored traces of one device for a chosen time interval, one page at a time. Pressing
 * the top button reads both date pickers and calls prepareQuery, which replaces the
 * ControllerTraces with one for that device and interval and loads page 0 into the centre table.
 * Selecting a row passes the trace to showTraceDetails, which fills the detail fields and stack
 * text below. The pager buttons and left/right arrow keys move currentPage and reload the table.
 * The panel builders store their refresh actions in lambda fields that the query and paging
 * methods call, so the builders must run before any query.
 */
package art.client.GUI.components.devices.window.application.traces;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.FlatSyncButton;
import art.client.GUI.components.devices.window.application.traces.controllers.ControllerTraces;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.client.utils.ArticSwingUtils.Border;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.transactions.traces.Trace;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelApplicationTracesHistorical extends ArticPanel {

	/**
	 * Passed to every ControllerTraces that prepareQuery creates.
	 */
	private final Device device;
	/**
	 * Stays null until the first query, which is why every paging path checks it before use.
	 */
	private ControllerTraces controllerTraces = null;

	/**
	 * Assigned in getPanelBottom and read in getPanelCenter when the table's selection listener is
	 * wired, so the bottom panel has to be built first.
	 */
	private Consumer<Object[]> showTraceDetails = null;

	/**
	 * Assigned in getPanelCenter; replaces the table contents with one page of traces.
	 */
	private Consumer<List<Trace>> reloadTableTraces = null;
	/**
	 * Assigned in getPanelPages; it dereferences controllerTraces, so it may only run after a
	 * query has created one.
	 */
	private Runnable reloadLabelPages = null;

	/**
	 * Assigned in getPanelPages; switches all four pager buttons on or off together.
	 */
	private Consumer<Boolean> enableButtons;

	/**
	 * Zero-based page index; the label shows it plus one.
	 */
	private int currentPage = 0;

	public PanelApplicationTracesHistorical(Device device) {
		this.device = device;
		// Builds the components and stores the refresh lambdas before reload runs.
		initialise();
		reload();
	}

	// *****************************************************************************************************************
	// INITIALISE
	// *****************************************************************************************************************

	private void initialise() {
		// The bottom panel is built before the centre panel on purpose: getPanelBottom assigns
		// showTraceDetails, which getPanelCenter then hands to the selection listener. In the
		// other order the listener would receive null.
		JComponent panelBottom = getPanelBottom();
		FlatSplitPane splitPane = (FlatSplitPane) ArticSwingUtils.getVerticalSplitPane(getPanelCenter(), panelBottom);
		splitPane.setDividerLocation((float) 0.6);

		setLayout(new BorderLayout());
		add(ArticSwingUtils.getPanelWithBorders(getPanelTop(), Border.BOTTOM), BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Each query starts over: a new controller replaces the old one and the page resets to 0. The
	 * buttons are disabled while the first page loads and re-enabled only when getTotalPages() is
	 * above 0, so a result with just page 0 leaves paging off and the page label blank.
	 */
	private void prepareQuery(long from, long to) {
		enableButtons.accept(false);
		currentPage = 0;
		controllerTraces = new ControllerTraces(device, from, to);
		reloadTableTraces.accept(controllerTraces.getTraces(currentPage));
		reloadLabelPages.run();
		enableButtons.accept(controllerTraces.getTotalPages() > 0);
	}

	// *****************************************************************************************************************
	// PANEL TOP (DATE INTERVAL AND TRACES BUTTON)
	// *****************************************************************************************************************

	private Component getPanelTop() {
		// create the components
		FlatPanel panel = new FlatPanel();
		FlatDatePicker datePickerFrom =
			new FlatDatePicker((byte) 0, 2, true, false);
		FlatDatePicker datePickerTo =
			new FlatDatePicker((byte) 0, 2, true, false);
		FlatSyncButton buttonTraces = new FlatSyncButton(Shared.getMessage("Get traces"));
		buttonTraces.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-arrows.png"));
		buttonTraces.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonTraces.revalidate();
		// The timestamps are read when the button is clicked, not when the panel is built, so the
		// pickers' current values are always used.
		buttonTraces.addActionListener(evt -> prepareQuery(datePickerFrom.getTimestamp(), datePickerTo.getTimestamp()));

		panel.setLayout(new GridLayout(1, 3));
		panel.add(ArticSwingUtils.getPanelWithBorders(datePickerFrom, Border.RIGHT));
		panel.add(ArticSwingUtils.getPanelWithBorders(datePickerTo, Border.LEF_RIGHT));
		panel.add(ArticSwingUtils.getPanelWithBorders(buttonTraces, Border.LEFT));

		return panel;
	}

	// *****************************************************************************************************************
	// PANEL PAGES
	// *****************************************************************************************************************

	private FlatPanel getPanelPages() {
		// create the components
		FlatPanel panel = new FlatPanel();

		FlatSyncButton buttonFirst = new FlatSyncButton();
		buttonFirst.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/fast-backward-arrows.png"));
		buttonFirst.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonFirst.revalidate();
		buttonFirst.addActionListener(this::gotoFirstPage);
		// Only the 40-pixel height matters here; the one-row grid gives each cell an equal width.
		buttonFirst.setPreferredSize(new Dimension(0, 40));

		FlatSyncButton buttonNext = new FlatSyncButton();
		buttonNext.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/play39.png"));
		buttonNext.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonNext.revalidate();
		buttonNext.addActionListener(this::goToNextPage);
		buttonNext.setPreferredSize(new Dimension(0, 40));

		FlatSyncButton buttonPrevious = new FlatSyncButton();
		buttonPrevious.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/play40.png"));
		buttonPrevious.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonPrevious.revalidate();
		buttonPrevious.addActionListener(this::gotoPreviousPage);
		buttonPrevious.setPreferredSize(new Dimension(0, 40));

		FlatSyncButton buttonLast = new FlatSyncButton();
		buttonLast.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/fast-forward-arrows.png"));
		buttonLast.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonLast.revalidate();
		buttonLast.addActionListener(this::goToLastPage);
		buttonLast.setPreferredSize(new Dimension(0, 40));

		// All four buttons share one switch, so the query and paging methods can lock the pager
		// while a page loads.
		enableButtons = (Boolean status) -> {
			buttonFirst.setEnabled(status);
			buttonNext.setEnabled(status);
			buttonPrevious.setEnabled(status);
			buttonLast.setEnabled(status);
		};
		// No query exists yet, so paging starts disabled.
		enableButtons.accept(false);

		FlatLabel labelCurrentPage = new FlatLabel();
		labelCurrentPage.getLook().horizontalAlignment = SwingConstants.CENTER;
		labelCurrentPage.revalidate();

		// getTotalPages() is used as the index of the last page, so the total shown is that value
		// plus one. For example, if getTotalPages() returns 3, pages 0 to 3 exist and the first
		// page reads "1/4".
		reloadLabelPages = () -> {
			if (controllerTraces.getTotalPages() > 0) {
				labelCurrentPage.setText((currentPage + 1) + "/" + (controllerTraces.getTotalPages() + 1));
			} else {
				labelCurrentPage.setText("");
			}
		};

		// The buttons are laid out as first, previous, label, next, last, which differs from the
		// order they are created in.
		panel.setLayout(new GridLayout(1, 5));
		panel.add(ArticSwingUtils.getPanelWithBorders(buttonFirst, Border.RIGHT));
		panel.add(ArticSwingUtils.getPanelWithBorders(buttonPrevious, Border.LEF_RIGHT));
		panel.add(ArticSwingUtils.getPanelWithBorders(labelCurrentPage, Border.LEF_RIGHT));
		panel.add(ArticSwingUtils.getPanelWithBorders(buttonNext, Border.LEF_RIGHT));
		panel.add(ArticSwingUtils.getPanelWithBorders(buttonLast, Border.LEFT));

		return panel;
	}

	/**
	 * Jumps to index getTotalPages(), the same upper bound that goToNextPage allows.
	 */
	private void goToLastPage(ActionEvent event) {
		enableButtons.accept(false);

		if (controllerTraces != null && controllerTraces.getTotalPages() > 0) {
			currentPage = controllerTraces.getTotalPages();
			reloadTableTraces.accept(controllerTraces.getTraces(currentPage));
			reloadLabelPages.run();
		}

		// Buttons are re-enabled whether or not the guard above moved the page.
		enableButtons.accept(true);
	}

	private void gotoFirstPage(ActionEvent event) {
		enableButtons.accept(false);

		if (controllerTraces != null && controllerTraces.getTotalPages() > 0) {
			currentPage = 0;
			reloadTableTraces.accept(controllerTraces.getTraces(currentPage));
			reloadLabelPages.run();
		}

		enableButtons.accept(true);
	}

	private void goToNextPage(ActionEvent event) {
		enableButtons.accept(false);

		// Stepping forward is allowed while the next index is at most getTotalPages(). With
		// getTotalPages() equal to 3 and currentPage equal to 3, 4 <= 3 fails and nothing reloads.
		if (controllerTraces != null && currentPage + 1 <= controllerTraces.getTotalPages()) {
			currentPage++;
			reloadTableTraces.accept(controllerTraces.getTraces(currentPage));
			reloadLabelPages.run();
		}

		enableButtons.accept(true);
	}

	private void gotoPreviousPage(ActionEvent event) {
		enableButtons.accept(false);

		// The lower bound is page 0, so pressing previous on the first page does nothing except
		// toggle the buttons.
		if (controllerTraces != null && currentPage - 1 >= 0) {
			currentPage--;
			reloadTableTraces.accept(controllerTraces.getTraces(currentPage));
			reloadLabelPages.run();
		}

		enableButtons.accept(true);
	}

	// *****************************************************************************************************************
	// PANEL CENTER (TABLE OF TRACES)
	// *****************************************************************************************************************

	private JComponent getPanelCenter() {
		// create the components
		FlatPanel panel = new FlatPanel();

		FlatTableVerticalFilter tableInputTraces = new FlatTableVerticalFilter();
		// The width fractions of the five columns add up to 1.0 (0.15 + 0.05 + 0.30 + 0.10 +
		// 0.40).
		tableInputTraces.tableData.addTableColumn(
			TableDataColumn.newTableDataColumnDateTime(
				Shared.getMessage("Timestamp"), "timestamp",
				0.15f, false, true, 2));
		tableInputTraces.tableData.addTableColumn(
			TableDataColumn.newTableDataColumnAlphanumeric(
				Shared.getMessage("Type"), "type",
				0.05f, false, true, 0));
		tableInputTraces.tableData.addTableColumn(
			TableDataColumn.newTableDataColumnAlphanumeric(
				Shared.getMessage("Service"), "service",
				0.30f, false, true, 2));
		tableInputTraces.tableData.addTableColumn(
			TableDataColumn.newTableDataColumnAlphanumeric(
				Shared.getMessage("Action"), "action",
				0.10f, false, true, 2));
		tableInputTraces.tableData.addTableColumn(
			TableDataColumn.newTableDataColumnAlphanumeric(
				Shared.getMessage("Resource"), "resource",
				0.40f, false, true, 2));
		// Initialised after every column is added and before a renderer is attached, because
		// setFlatCellRender finds its column by the translated header text, which must match the
		// "Type" title exactly.
		tableInputTraces.initialise();
		tableInputTraces.setFlatCellRender(Shared.getMessage("Type"),
			new MyTypeCellRender(tableInputTraces));
		// By default the rows are sorted by the Timestamp column in descending order.
		tableInputTraces.tableData.properties
			.sortNameColumn = Shared.getMessage("Timestamp");
		tableInputTraces.tableData.properties
			.sortAscendent = false;
		// Single selection keeps the detail area to one trace, matching showTraceDetails, which
		// reads only the first element.
		tableInputTraces.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableInputTraces.setEditable(false);
		tableInputTraces.allowEditing(false);
		// showTraceDetails already holds the bottom panel's lambda at this point because of the
		// build order in initialise.
		tableInputTraces.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(showTraceDetails));

		tableInputTraces.table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Arrow keys page only while the table has focus and more than page 0 exists; the
				// handlers are called with a null event, which they ignore.
				if (controllerTraces == null || controllerTraces.getTotalPages() < 1) return;
				switch (e.getKeyCode()) {
					case KeyEvent.VK_LEFT: {
						gotoPreviousPage(null);
						break;
					}
					case KeyEvent.VK_RIGHT: {
						goToNextPage(null);
						break;
					}
				}
			}
		});

		reloadTableTraces = (List<Trace> traces) -> {
			// The cast through List<?> is needed because a List<Trace> is not a List<Object>; the
			// elements themselves are not converted.
			tableInputTraces.tableData.setData((List<Object>)(List<?>) traces);
			tableInputTraces.repaint();
		};

		panel.setLayout(new BorderLayout());
		panel.add(tableInputTraces, BorderLayout.CENTER);

		return panel;
	}

	// *****************************************************************************************************************
	// PANEL BOTTOM (TRACE DETAILS)
	// *****************************************************************************************************************

	private JComponent getPanelBottom() {
		// create the components
		FlatPanel panel = new FlatPanel();

		FlatTableInput tableInputTrace = new FlatTableInput(200);
		// Each field is keyed by its translated label, and showTraceDetails sets it later through
		// the same message key.
		tableInputTrace.addTextField(Shared.getMessage("Source computer"));
		tableInputTrace.addTextField(Shared.getMessage("Destination computer"));
		tableInputTrace.addTextField(Shared.getMessage("Username"));
		tableInputTrace.addTextField(Shared.getMessage("Profile"));
		tableInputTrace.addTextField(Shared.getMessage("Application"));
		tableInputTrace.addTextField(Shared.getMessage("Result"));

		FlatPanel panelRight = new FlatPanel();
		FlatTitle titleArea = new FlatTitle(Shared.getMessage("Stack"), 26);
		FlatTextArea textArea = new FlatTextArea();
		textArea.setEditable(false);
		panelRight.setLayout(new BorderLayout());
		panelRight.add(titleArea, BorderLayout.NORTH);
		panelRight.add(new FlatScrollPane(textArea), BorderLayout.CENTER);

		// A null or empty selection clears every field and the stack text, so the details never
		// show a trace that is no longer selected.
		showTraceDetails = (Object[] traces) -> {
			if (traces != null && traces.length > 0) {
				// Only the first selected object is shown, and it must be a Trace or the cast
				// fails.
				var trace = (Trace) traces[0];
				ArticSwingUtils.doTry(false,
					() -> tableInputTrace.setValue(Shared.getMessage("Source computer"), trace.sourceComputer),
					() -> tableInputTrace.setValue(Shared.getMessage("Destination computer"), trace.destinationComputer),
					() -> tableInputTrace.setValue(Shared.getMessage("Username"), trace.username),
					() -> tableInputTrace.setValue(Shared.getMessage("Profile"), trace.profile),
					() -> tableInputTrace.setValue(Shared.getMessage("Application"), trace.application),
					() -> tableInputTrace.setValue(Shared.getMessage("Result"), trace.result),
					() -> textArea.setText(trace.stack)
				);
			} else {
				tableInputTrace.setValue(Shared.getMessage("Source computer"), "");
				tableInputTrace.setValue(Shared.getMessage("Destination computer"), "");
				tableInputTrace.setValue(Shared.getMessage("Username"), "");
				tableInputTrace.setValue(Shared.getMessage("Profile"), "");
				tableInputTrace.setValue(Shared.getMessage("Application"), "");
				tableInputTrace.setValue(Shared.getMessage("Result"), "");
				textArea.setText("");
			}
		};

		FlatSplitPane split =
			(FlatSplitPane) ArticSwingUtils.getHorizontalSplitPane(tableInputTrace.getScrollPane(), panelRight);
		split.setDividerLocation(0.5f);

		// Building the pages panel here also assigns enableButtons and reloadLabelPages, which is
		// how the pager ends up below the trace details.
		JComponent panelPages = getPanelPages();

		panel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// On every resize the stack panel asks for half the width, and the bottom panel's
				// preferred height is the field table height plus the pager height plus 50. For
				// example, 180 + 40 + 50 gives 270.
				panelRight.setPreferredSize(new Dimension(panel.getWidth() / 2, 0));
				panel.setPreferredSize(
					new Dimension(0, tableInputTrace.getDimensionHeight() + panelPages.getHeight() + 50));
			}
		});

		panel.setLayout(new BorderLayout());
		panel.add(ArticSwingUtils.getPanelWithBorders(
			new FlatTitle(Shared.getMessage("Trace details"), 26),
			ArticSwingUtils.Border.EMPTY), BorderLayout.NORTH);
		panel.add(ArticSwingUtils.getPanelWithBorders(
			split, ArticSwingUtils.Border.BOTTOM), BorderLayout.CENTER);
		panel.add(ArticSwingUtils.getPanelWithBorders(panelPages, ArticSwingUtils.Border.TOP), BorderLayout.SOUTH);

		return panel;
	}

	// *****************************************************************************************************************
	// ***** CELLRENDER **************************************************************************************
	// *****************************************************************************************************************

	private class MyTypeCellRender extends FlatCellRender {

		/**
		 * One label is reused for every unselected cell and another for every selected cell, each
		 * styled once from the table's look.
		 */
		private FlatLabel flatLabel = new FlatLabel();
		private FlatLabel flatLabelSelected = new FlatLabel();

		/**
		 * The four icons use the same square image and differ only in the second colour passed.
		 */
		private ImageIcon square_unkwnown = new ImageIcon(
			FlatGUI.getImage22url(Color.black, new Color(255, 0, 255), 15,
				Resources.getResourceURL("data/art.client/icons/8x8/square.png")));

		private ImageIcon square_info = new ImageIcon(
			FlatGUI.getImage22url(Color.black, new Color(0, 0, 255), 15,
				Resources.getResourceURL("data/art.client/icons/8x8/square.png")));

		private ImageIcon square_error = new ImageIcon(
			FlatGUI.getImage22url(Color.black, new Color(255, 0, 0), 15,
				Resources.getResourceURL("data/art.client/icons/8x8/square.png")));

		private ImageIcon square_warning = new ImageIcon(
			FlatGUI.getImage22url(Color.black, new Color(255, 180, 0), 15,
				Resources.getResourceURL("data/art.client/icons/8x8/square.png")));

		public MyTypeCellRender(FlatTable flatTable) {
			super(flatTable);

			flatLabel.getLook().font = flatTable.getLook().cellFont;
			flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
			// The same two label instances are returned for every row, so the icon must be reset
			// on each call, as below; no text is set, so the cell shows only the coloured square.
			var label = isSelected ? flatLabelSelected : flatLabel;
			// The cell value must be a Byte for the cast in the switch to succeed.
			ImageIcon iconSelected = null;

			// trace level: 1 info, 2 warning, 3 error, anything else unknown
			switch ((byte) value) {
				case 1:
					iconSelected = square_info;
					break;
				case 2:
					iconSelected = square_warning;
					break;
				case 3:
					iconSelected = square_error;
					break;
				// Any level outside 1 to 3 falls back to the magenta square.
				default:
					iconSelected = square_unkwnown;
					break;
			}

			label.setIcon(iconSelected);

			return label;
		}
	}

	/**
	 * These ArticPanel hooks have empty bodies, so grants, help, timer, print, edit, selection and
	 * deselection have no effect on this panel.
	 */
	@Override
	public void grants() {

	}

	@Override
	public void help() {

	}

	@Override
	public void timer() {

	}

	@Override
	public void print() {

	}

	@Override
	public void edit(boolean enable) {

	}

	@Override
	public void selection() {

	}

	@Override
	public void deselection() {

	}

	/**
	 * The constructor calls this, but it is empty, so the table stays empty until the first query.
	 */
	@Override
	public void reload() {
	}

}
