package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.calendar.CalendarDay;
import art.library.gui.flat.calendar.FlatCalendarMonth;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;

/**
 * Selector de fecha y hora: campo de texto con el instante y un calendario desplegable.
 * Tipo: TYPE_DATE_TIME, TYPE_DATE o TYPE_TIME. Precisión de la hora: 1 horas, 2 minutos, 3 segundos.
 */
public class FlatDatePicker extends FlatPanel {

	public static final byte TYPE_DATE_TIME = 0;
	public static final byte TYPE_DATE = 1;
	public static final byte TYPE_TIME = 2;

	private long timestamp;
	private byte type;
	private int precision;
	private SimpleDateFormat format;

	private FlatTextField textField;
	private FlatButton buttonCalendar;
	private FlatButton buttonSearch = null;
	private FlatPopupMenu popup = null;
	private long month;

	private List<DatePickerListener> listeners = new ArrayList<DatePickerListener>();

	/**
	 * Listener of the changes of the picker.
	 */
	public abstract class DatePickerListener {
		/** A new instant was accepted (enter, calendar day...) */
		public abstract void time(long timestamp);

		/** The instant is changing (calendar, time spinner) */
		public abstract void timeChanged(long timestamp);

		/** The search button was pressed */
		public abstract void search(long timestamp);
	}

	public FlatDatePicker(long timestamp, byte type, int precision) {
		this(type, precision, true, false);
		setTimestamp(timestamp);
	}

	public FlatDatePicker(byte type, int precision, boolean editable, boolean search) {
		super();
		this.type = type;
		this.precision = precision;
		this.format = new SimpleDateFormat(getPattern(type, precision));
		setLayout(new BorderLayout());

		textField = new FlatTextField();
		textField.revalidate();
		textField.setEditable(editable);
		textField.getLook().horizontalAlignment = SwingConstants.CENTER;
		textField.revalidate();
		textField.addActionListener(e -> accept());
		textField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (!textField.getText().equals(format.format(new Date(FlatDatePicker.this.timestamp)))) {
					accept();
				}
			}
		});
		add(textField, BorderLayout.CENTER);

		FlatPanel panelButtons = new FlatPanel();
		panelButtons.setLayout(new BorderLayout());
		if (type != TYPE_TIME) {
			buttonCalendar = new FlatButton("...");
			buttonCalendar.getLook().horizontalAlignment = SwingConstants.CENTER;
			buttonCalendar.revalidate();
			buttonCalendar.setPreferredSize(new Dimension(28, 0));
			buttonCalendar.addActionListener(e -> showCalendar());
			panelButtons.add(buttonCalendar, BorderLayout.WEST);
		}
		if (search) {
			buttonSearch = new FlatButton(getMessage("Search"));
			buttonSearch.getLook().horizontalAlignment = SwingConstants.CENTER;
			buttonSearch.revalidate();
			buttonSearch.setPreferredSize(new Dimension(Math.max(60, buttonSearch.getStringWidth()), 0));
			buttonSearch.addActionListener((ActionEvent e) -> {
				accept();
				for (DatePickerListener listener : new ArrayList<DatePickerListener>(listeners)) {
					listener.search(this.timestamp);
				}
			});
			panelButtons.add(buttonSearch, BorderLayout.EAST);
		}
		add(panelButtons, BorderLayout.EAST);

		setTimestamp(System.currentTimeMillis());
	}

	public void addListener(DatePickerListener listener) {
		listeners.add(listener);
	}

	public void removeListener(DatePickerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The instant the field shows (typed and not yet accepted too); the last accepted one while its text is no date.
	 */
	public long getTimestamp() {
		try {
			return truncate(parse());
		} catch (Exception e) {
			return timestamp;
		}
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = truncate(timestamp);
		textField.setText(format.format(new Date(this.timestamp)));
	}

	@Override
	public void setEnabled(boolean value) {
		super.setEnabled(value);
		textField.setEnabled(value);
		if (buttonCalendar != null) {
			buttonCalendar.setEnabled(value);
		}
		if (buttonSearch != null) {
			buttonSearch.setEnabled(value);
		}
	}

	/* ---------------------------------------------------+
	 *				INTERNAL							  |
	 * ---------------------------------------------------+
	 */

	// Text of the field accepted as the new instant
	private void accept() {
		try {
			setTimestamp(parse());
			fireTime();
		} catch (Exception e) {
			setTimestamp(timestamp);
		}
	}

	// Instant of the text of the field
	private long parse() throws ParseException {
		Date date = format.parse(textField.getText());
		long value = date.getTime();
		if (type == TYPE_TIME) {
			// keep the day, change the time of the day
			Calendar current = Calendar.getInstance();
			current.setTimeInMillis(timestamp);
			Calendar time = Calendar.getInstance();
			time.setTime(date);
			current.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
			current.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
			current.set(Calendar.SECOND, time.get(Calendar.SECOND));
			value = current.getTimeInMillis();
		}
		return value;
	}

	private void fireTime() {
		for (DatePickerListener listener : new ArrayList<DatePickerListener>(listeners)) {
			try {
				listener.time(timestamp);
			} catch (Exception e) {
			}
		}
	}

	private void fireTimeChanged() {
		for (DatePickerListener listener : new ArrayList<DatePickerListener>(listeners)) {
			try {
				listener.timeChanged(timestamp);
			} catch (Exception e) {
			}
		}
	}

	private void showCalendar() {
		popup = new FlatPopupMenu();
		popup.setLayout(new BorderLayout());
		month = timestamp;
		fillCalendar();
		popup.show(this, 0, getHeight());
	}

	private void fillCalendar() {
		popup.removeAll();

		FlatPanel panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		panel.setPreferredSize(new Dimension(260, (type == TYPE_DATE) ? 240 : 268));

		// Month navigation
		FlatButton buttonPrevious = new FlatButton("<");
		buttonPrevious.addActionListener(e -> moveMonth(-1));
		FlatButton buttonNext = new FlatButton(">");
		buttonNext.addActionListener(e -> moveMonth(1));
		FlatPanel panelMonth = new FlatPanel();
		panelMonth.setLayout(new BorderLayout());
		panelMonth.setPreferredSize(new Dimension(0, 24));
		panelMonth.add(buttonPrevious, BorderLayout.WEST);
		panelMonth.add(buttonNext, BorderLayout.EAST);
		panel.add(panelMonth, BorderLayout.NORTH);

		// Days
		FlatCalendarMonth calendarMonth = new FlatCalendarMonth(month);
		calendarMonth.setEditable(true);
		Calendar selected = Calendar.getInstance();
		selected.setTimeInMillis(timestamp);
		Calendar shown = Calendar.getInstance();
		shown.setTimeInMillis(month);
		if (selected.get(Calendar.YEAR) == shown.get(Calendar.YEAR) && selected.get(Calendar.MONTH) == shown.get(Calendar.MONTH)) {
			CalendarDay day = new CalendarDay();
			day.day = selected.get(Calendar.DAY_OF_MONTH);
			day.background = FlatGUI.lookDesign.getColor("calendar.month.day.selection.background");
			day.foreground = FlatGUI.lookDesign.getColor("calendar.month.day.foreground");
			calendarMonth.addSelectionInterval(day);
		}
		calendarMonth.addListener(selectedTimestamp -> {
			Calendar day = Calendar.getInstance();
			day.setTimeInMillis(selectedTimestamp);
			Calendar current = Calendar.getInstance();
			current.setTimeInMillis(timestamp);
			current.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			setTimestamp(current.getTimeInMillis());
			fireTimeChanged();
			if (type == TYPE_DATE) {
				popup.setVisible(false);
				fireTime();
			} else {
				month = timestamp;
				fillCalendar();
			}
		});
		panel.add(calendarMonth, BorderLayout.CENTER);

		// Time of the day
		if (type == TYPE_DATE_TIME) {
			JSpinner spinnerTime = new JSpinner(new SpinnerDateModel(new Date(timestamp), null, null, Calendar.MINUTE));
			spinnerTime.setEditor(new JSpinner.DateEditor(spinnerTime, getPattern(TYPE_TIME, precision)));
			spinnerTime.addChangeListener(e -> {
				Calendar time = Calendar.getInstance();
				time.setTime((Date) spinnerTime.getValue());
				Calendar current = Calendar.getInstance();
				current.setTimeInMillis(timestamp);
				current.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
				current.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
				current.set(Calendar.SECOND, time.get(Calendar.SECOND));
				setTimestamp(current.getTimeInMillis());
				fireTimeChanged();
			});
			FlatButton buttonAccept = new FlatButton(getMessage("Accept"));
			buttonAccept.addActionListener(e -> {
				popup.setVisible(false);
				fireTime();
			});
			FlatPanel panelTime = new FlatPanel();
			panelTime.setLayout(new BorderLayout());
			panelTime.setPreferredSize(new Dimension(0, 26));
			panelTime.add(spinnerTime, BorderLayout.CENTER);
			panelTime.add(buttonAccept, BorderLayout.EAST);
			panel.add(panelTime, BorderLayout.SOUTH);
		}

		popup.add(panel, BorderLayout.CENTER);
		popup.pack();
		popup.revalidate();
		popup.repaint();
	}

	private void moveMonth(int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(month);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, months);
		month = calendar.getTimeInMillis();
		fillCalendar();
	}

	// Removes the fields below the precision
	private long truncate(long value) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(value);
		calendar.set(Calendar.MILLISECOND, 0);
		if (type == TYPE_DATE) {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			return calendar.getTimeInMillis();
		}
		if (precision < 3) {
			calendar.set(Calendar.SECOND, 0);
		}
		if (precision < 2) {
			calendar.set(Calendar.MINUTE, 0);
		}
		return calendar.getTimeInMillis();
	}

	private static String getPattern(byte type, int precision) {
		String time = (precision <= 1) ? "HH" : (precision == 2) ? "HH:mm" : "HH:mm:ss";
		String date = getMessage("dd/MM/yyyy");
		switch (type) {
			case TYPE_DATE:
				return date;
			case TYPE_TIME:
				return time;
			default:
				return date + " " + time;
		}
	}

	private static String getMessage(String text) {
		try {
			String message = FlatGUI.configuration.getMessage(text);
			return (message == null) ? text : message;
		} catch (Exception e) {
			return text;
		}
	}
}
