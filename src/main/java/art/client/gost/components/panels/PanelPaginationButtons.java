package art.client.gost.components.panels;

import art.client.gost.Gost;
import art.client.gost.components.tables.AbstractTableDetections;
import art.client.gost.controllers.AbstractPaginationController;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.interop.InteropParameter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Pagination of the detections of a table: date range (calendars) and first/previous/next/last page buttons.
 * The pages are read through the pagination controller of the table.
 */
public class PanelPaginationButtons extends FlatPanel {

	private final AbstractTableDetections table;
	private AbstractPaginationController controller;
	private final List<InteropParameter> lCustomParameters = new ArrayList<>();

	private final FlatDatePicker datePickerFrom;
	private final FlatDatePicker datePickerTo;
	private final FlatPanel panelCalendars;
	private boolean calendarsVisible = true;

	private final FlatButton buttonFirst = new FlatButton("|<");
	private final FlatButton buttonPrevious = new FlatButton("<");
	private final FlatButton buttonNext = new FlatButton(">");
	private final FlatButton buttonLast = new FlatButton(">|");
	private final FlatLabel labelPage = new FlatLabel();

	public PanelPaginationButtons(AbstractTableDetections table) {
		this.table = table;

		Calendar calendar = Calendar.getInstance();
		datePickerTo = new FlatDatePicker(calendar.getTimeInMillis(), FlatDatePicker.TYPE_DATE_TIME, 2);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		datePickerFrom = new FlatDatePicker(calendar.getTimeInMillis(), FlatDatePicker.TYPE_DATE_TIME, 2);

		panelCalendars = new FlatPanel();
		panelCalendars.setLayout(new GridLayout(2, 2));
		panelCalendars.add(new FlatLabel(Gost.getMessage("From")));
		panelCalendars.add(datePickerFrom);
		panelCalendars.add(new FlatLabel(Gost.getMessage("To")));
		panelCalendars.add(datePickerTo);

		buttonFirst.addActionListener(this::goToFirstPage);
		buttonPrevious.addActionListener(e -> loadPage(() -> controller.getPreviousPage()));
		buttonNext.addActionListener(e -> loadPage(() -> controller.getNextPage()));
		buttonLast.addActionListener(e -> loadPage(() -> controller.getPage(controller.getTotalPages())));
		labelPage.getLook().horizontalAlignment = SwingConstants.CENTER;
		labelPage.revalidate();

		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new GridLayout(1, 4));
		panelButtons.add(buttonFirst);
		panelButtons.add(buttonPrevious);
		panelButtons.add(buttonNext);
		panelButtons.add(buttonLast);

		setLayout(new BorderLayout());
		add(labelPage, BorderLayout.NORTH);
		add(panelButtons, BorderLayout.CENTER);

		reloadPaginationController();
	}

	public Component getCalendars() {
		return panelCalendars;
	}

	public void setCalendarsVisible(boolean visible) {
		calendarsVisible = visible;
		panelCalendars.setVisible(visible);
		configureCalendars();
	}

	/** Takes a new pagination controller from the table (device(s) changed) */
	public void reloadPaginationController() {
		try {
			controller = table.getPaginationController();
		} catch (Exception e) {
			controller = null;
		}
		configureCalendars();
		if (controller != null) {
			lCustomParameters.forEach(controller::setCustomParameters);
		}
		clearPages();
	}

	private void configureCalendars() {
		if (controller == null) {
			return;
		}
		if (calendarsVisible) {
			controller.setFromCalendar(datePickerFrom);
			controller.setToCalendar(datePickerTo);
		} else {
			controller.clearCalendars();
		}
	}

	public void addCustomInteropParameter(InteropParameter parameter) {
		lCustomParameters.add(parameter);
		if (controller != null) {
			controller.setCustomParameters(parameter);
		}
	}

	public void clearCustomInteropParameters() {
		lCustomParameters.clear();
		if (controller != null) {
			controller.clearCustomParameters();
		}
	}

	public void clearPages() {
		labelPage.setText("");
		enableButtons(controller != null);
	}

	public void goToFirstPage(ActionEvent evt) {
		loadPage(() -> controller.getPage(0));
	}

	private void loadPage(java.util.function.Supplier<List<Object>> page) {
		if (controller == null) {
			return;
		}
		enableButtons(false);
		CompletableFuture.supplyAsync(page).whenComplete((list, ex) -> SwingUtilities.invokeLater(() -> {
			if (list != null) {
				table.reload(list.toArray());
			}
			labelPage.setText(Gost.getMessage("Page") + " " + (controller.getCurrentPageNumber() + 1) + " / " + (controller.getTotalPages() + 1));
			enableButtons(true);
		}));
	}

	private void enableButtons(boolean value) {
		buttonFirst.setEnabled(value);
		buttonPrevious.setEnabled(value);
		buttonNext.setEnabled(value);
		buttonLast.setEnabled(value);
	}
}
