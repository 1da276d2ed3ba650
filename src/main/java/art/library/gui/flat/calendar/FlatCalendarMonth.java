/*
 * Draws one month as an 8-by-8 grid: the top row holds the month name, the second the weekday
 * names from Monday to Sunday, and the six rows below hold week numbers in the first column and
 * day numbers in the other seven. The month shown is the one containing timestamp. paintDays,
 * getTimestamp and the day-based getRectangle all walk the month day by day with the same
 * Monday-first column and after-Sunday row rules, so drawing, hit-testing and highlighting agree
 * on where each day sits. Mouse handlers turn a pointer position into a cell, then into that day's
 * millisecond value, which press and drag events pass to every listener. Days in mselection are
 * painted over the grid with their own colours and optional text.
 */
package art.library.gui.flat.calendar;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatCalendarListener;

import java.awt.AlphaComposite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlatCalendarMonth extends FlatPanel {
	/**
	 * Any instant inside the month to show; only its year and month pick the days, but values
	 * returned by getTimestamp keep its time of day, since only DAY_OF_MONTH is changed on the
	 * copy.
	 */
	private long timestamp = 0;
	/**
	 * Only changes how the hovered cell is painted; listeners are notified on press and drag
	 * whether or not this is set.
	 */
	private boolean editable = false;
	/**
	 * Day-grid cell last hit by the pointer, set by position: column 0 is Monday and row 0 the
	 * first week row; negative values mean the header or week-number area.
	 */
	private int column = -1;
	private int row = -1;
	/**
	 * Hover highlight in panel coordinates, or null when the pointer is not over a day of this
	 * month.
	 */
	private Rectangle2D rectangle = null;
	private List<FlatCalendarListener> listeners = new ArrayList<FlatCalendarListener>();
	/**
	 * Keyed by day of month, so adding a second interval for the same day replaces the first.
	 */
	public Map<Integer, CalendarDay> mselection = new HashMap<Integer, CalendarDay>();

	public FlatCalendarMonth(long timestamp) {
		this.timestamp = timestamp;

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent evt) {
				// Zero means the press fell outside any day cell, so nothing is reported.
				long selectedTimestamp = getTimestamp(evt.getX(), evt.getY());
				if (selectedTimestamp == 0)
					return;

				for (FlatCalendarListener listener : listeners)
					listener.selected(selectedTimestamp);
			}

			@Override
			public void mouseExited(MouseEvent evt) {
				// Position (0,0) is the header corner and never maps to a day, so this clears the
				// hover highlight.
				rectangle = getRectangle(0, 0);
			}

			@Override
			public void mouseEntered(MouseEvent evt) {
				rectangle = getRectangle(0, 0);
			}
		});

		addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseDragged(MouseEvent evt) {
				// Dragging reports every day cell the pointer crosses, so listeners may receive
				// the same or several days in one drag.
				rectangle = getRectangle(evt.getX(), evt.getY());

				long selectedTimestamp = getTimestamp(evt.getX(), evt.getY());
				if (selectedTimestamp == 0)
					return;

				for (FlatCalendarListener listener : listeners)
					listener.selected(selectedTimestamp);
			}

			@Override
			public void mouseMoved(MouseEvent evt) {
				rectangle = getRectangle(evt.getX(), evt.getY());
			}
		});
	}

	public void setEditable(boolean value) {
		editable = value;
	}

	public void addListener(FlatCalendarListener listener) {
		listeners.add(listener);
	}

	public void removeListener(FlatCalendarListener listener) {
		listeners.remove(listener);
	}

	public void removeListeners() {
		listeners.clear();
	}

	/**
	 * The day must belong to the displayed month, because paint finds its cell through
	 * getRectangle by day number.
	 */
	public void addSelectionInterval(CalendarDay interval) {
		mselection.put(new Integer(interval.day), interval);
		repaint();
	}

	public void removeSelectionInterval(CalendarDay interval) {
		mselection.remove(new Integer(interval.day));
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);		
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		int width = getWidth();
		int heigth = getHeight();

		// Both axes are split into eighths: one column for week numbers plus seven day columns,
		// and two header rows plus six week rows.
		double dx = width / 8.0;
		double dy = heigth / 8.0;

		paintHeader(g2, width, heigth / 8);
		// From here the origin sits at the top of the week rows, so week numbers and day cells are
		// drawn from (0,0) of their own area.
		g2.translate(0.0, dy * 2.0);
		paintWeeks(g2, dx, dy * 6.0);
		g2.translate(dx, 0.0);
		paintDays(g2, dx * 7.0, dy * 6.0);
		
		// Paint the selection days
		for (CalendarDay calendarDay : mselection.values()) {
			// This local shadows the hover field of the same name; the field is used again only
			// after the loop.
			Rectangle2D rectangle = getRectangle(dx * 7.0, dy * 6.0, calendarDay.day);
			g2.setColor(calendarDay.background);
			g2.fill(rectangle);

			g2.setColor(calendarDay.foreground);

			if (calendarDay.text != null) {
				String text = "" + calendarDay.day;
				Font font = calculateFont(g2, text, rectangle, FlatGUI.lookDesign.getFont("calendar.month.day.font"), 1);
				g2.setFont(font);

				drawCenteredString(g2, text, rectangle);

				// The extra text is drawn in a darker shade of the cell background, four points
				// smaller than the day number.
				g2.setColor(calendarDay.background.darker());
				
				if (calendarDay.text != null) {
					g2.setFont(font.deriveFont((float) (font.getSize() - 4)));
					drawTopLeft(g2, calendarDay.text, rectangle);
				}
			} else {
				String text = "" + calendarDay.day;
				g2.setFont(calculateFont(g2, text, rectangle, FlatGUI.lookDesign.getFont("calendar.month.day.font"), 1));
				drawCenteredString(g2, text, rectangle);
			}
		}

		// Undoing both translations is needed because the hover rectangle was computed in panel
		// coordinates by the mouse handlers.
		g2.translate(-dx, 0.0);
		g2.translate(0.0, -dy * 2.0);

		// Paint the day under the mouse
		if (rectangle != null && editable) {
			g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.day.selection.background"));
			// The hover fill is drawn at half opacity so the day number stays visible, then full
			// opacity is restored for the outline.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			g2.fill(rectangle);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
			g2.draw(rectangle);
		} else if (rectangle != null && !editable) {
			g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.day.selection.background"));
			g2.draw(rectangle);
		}
	}

	private void paintHeader(Graphics2D g2, double width, double height) {
		double dx = width / 8;
		double dy = height;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);

		Rectangle2D rectangle = new Rectangle2D.Double(0, 0, width, dy);
		g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.header.background"));
		g2.fill(rectangle);

		g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.header.foreground"));
		// The font is sized against twelve wide letters rather than the month name, so every month
		// gets the same header size.
		g2.setFont(calculateFont(g2, "wwwwwwwwwwww", rectangle, FlatGUI.lookDesign.getFont("calendar.month.header.font"), 1));
		
		switch (calendar.get(Calendar.MONTH)) {
		case Calendar.JANUARY:
			drawCenteredString(g2, FlatGUI.configuration.getMessage("January"), rectangle);
			break;
		case Calendar.FEBRUARY:
			drawCenteredString(g2, FlatGUI.configuration.getMessage("February"), rectangle);
			break;
		case Calendar.MARCH:
			drawCenteredString(g2, FlatGUI.configuration.getMessage("March"), rectangle);
			break;
		case Calendar.APRIL:
			drawCenteredString(g2, FlatGUI.configuration.getMessage("April"), rectangle);
			break;
		case Calendar.MAY:
			drawCenteredString(g2, FlatGUI.configuration.getMessage("May"), rectangle);
			break;
		case Calendar.JUNE:
			drawCenteredString(g2, FlatGUI.configuration.getMessage("June"), rectangle);
			break;
		case Calendar.JULY:
			drawCenteredString(g2, FlatGUI.configuration.getMessage("July"), rectangle);
			break;
		case Calendar.AUGUST:
			drawCenteredString(g2, FlatGUI.configuration.getMessage("August"), rectangle);
			break;
		case Calendar.SEPTEMBER:
			drawCenteredString(g2, FlatGUI.configuration.getMessage("September"), rectangle);
			break;
		case Calendar.OCTOBER:
			drawCenteredString(g2, FlatGUI.configuration.getMessage("October"), rectangle);
			break;
		case Calendar.NOVEMBER:
			drawCenteredString(g2, FlatGUI.configuration.getMessage("November"), rectangle);
			break;
		case Calendar.DECEMBER:
			drawCenteredString(g2, FlatGUI.configuration.getMessage("December"), rectangle);
			break;
		}

		rectangle = new Rectangle2D.Double(0, dy, width, dy);
		g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.weekday.background"));
		g2.fill(rectangle);
		
		rectangle = new Rectangle2D.Double(0, dy, dx, dy);
		// One narrow sample sized to a single column gives all weekday names the same font.
		g2.setFont(calculateFont(g2, "www", rectangle, FlatGUI.lookDesign.getFont("calendar.month.header.font"), 1));		

		g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.weekday.foreground"));
		
		// Index 0 is left blank because that column sits above the week numbers; 1 to 7 run Monday
		// to Sunday.
		for (int i = 0; i < 8; i++) {
			rectangle = new Rectangle2D.Double(dx * i, dy, dx, dy);
			switch (i) {
			case 1:
				drawCenteredString(g2, FlatGUI.configuration.getMessage("Mon"), rectangle);
				break;
			case 2:
				drawCenteredString(g2, FlatGUI.configuration.getMessage("Tue"), rectangle);
				break;
			case 3:
				drawCenteredString(g2, FlatGUI.configuration.getMessage("Wed"), rectangle);
				break;
			case 4:
				drawCenteredString(g2, FlatGUI.configuration.getMessage("Thu"), rectangle);
				break;
			case 5:
				drawCenteredString(g2, FlatGUI.configuration.getMessage("Fri"), rectangle);
				break;
			case 6:
				drawCenteredString(g2, FlatGUI.configuration.getMessage("Sat"), rectangle);
				break;
			case 7:
				drawCenteredString(g2, FlatGUI.configuration.getMessage("Sun"), rectangle);
				break;
			}
		}
	}

	private void paintWeeks(Graphics2D g2, double width, double height) {
		double dx = width;
		double dy = height / 6.0;

		g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.week.background"));
		g2.fill(new Rectangle2D.Double(0, 0, width, height));

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		int month = calendar.get(Calendar.MONTH);

		Rectangle2D rectangle = new Rectangle2D.Double(0, 0, dx, dy);
		
		g2.setFont(calculateFont(g2, "www", rectangle, FlatGUI.lookDesign.getFont("calendar.month.week.font"), 1));
		g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.week.foreground"));

		int position = 0;
		int previousWeek = 0;
		// A label is drawn each time WEEK_OF_YEAR changes while stepping through the days, so row
		// count equals the number of distinct weeks touched; those week boundaries follow the
		// default Calendar's first day of week, while day rows always break after Sunday.
		while (calendar.get(Calendar.MONTH) == month) {
			int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
			if (currentWeek != previousWeek) {
				rectangle = new Rectangle2D.Double(0, dy * position, dx, dy);
				drawCenteredString(g2, "" + calendar.get(Calendar.WEEK_OF_YEAR), rectangle);
				previousWeek = currentWeek;
				position++;
			}

			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	private void paintDays(Graphics2D g2, double width, double height) {
		double dx = width / 7.0;
		double dy = height / 6.0;

		g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.day.background"));
		g2.fill(new Rectangle2D.Double(0, 0, width, height));
		
		g2.setFont(calculateFont(g2, "00", new Rectangle2D.Double(0, 0, dx, dy), FlatGUI.lookDesign.getFont("calendar.month.day.font"), 1));
		g2.setColor(FlatGUI.lookDesign.getColor("calendar.month.day.foreground"));

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		int month = calendar.get(Calendar.MONTH);
		int week = 0;

		while (calendar.get(Calendar.MONTH) == month) {
			// Calendar numbers Sunday first; this remaps to Monday 0 through Sunday 6 to match the
			// weekday header.
			int weekday = calendar.get(Calendar.DAY_OF_WEEK);
			switch (weekday) {
			case Calendar.SUNDAY:
				weekday = 6;
				break;
			case Calendar.MONDAY:
				weekday = 0;
				break;
			case Calendar.TUESDAY:
				weekday = 1;
				break;
			case Calendar.WEDNESDAY:
				weekday = 2;
				break;
			case Calendar.THURSDAY:
				weekday = 3;
				break;
			case Calendar.FRIDAY:
				weekday = 4;
				break;
			case Calendar.SATURDAY:
				weekday = 5;
				break;
			}

			Rectangle2D rectangle = new Rectangle2D.Double(dx * weekday, dy * week, dx, dy);
			drawCenteredString(g2, "" + calendar.get(Calendar.DAY_OF_MONTH), rectangle);
			
			// The row advances only after a Sunday is drawn. For a 31-day month starting on
			// Sunday, day 1 fills row 0 alone, days 2 to 29 fill rows 1 to 4, and 30 to 31 land in
			// row 5, which uses all six rows.
			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				week++;

			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
	
	private void position(int x, int y) {
		int width = getWidth();
		int heigth = getHeight();

		double dx = width / 8.0;
		double dy = heigth / 8.0;

		// Subtracting one and two drops the week-number column and the two header rows. With a 400
		// by 400 panel, dx and dy are 50, so x 120 gives column 1 (Tuesday) and y 130 gives row 0.
		column = (int) (x / dx) - 1;
		row = (int) (y / dy) - 2;

		// Every pointer move therefore schedules a repaint.
		repaint();
	}

	private Rectangle2D getRectangle(int x, int y) {
		// Called first because getTimestamp runs position, which refreshes column and row for the
		// check below.
		long selectedTimestamp = getTimestamp(x, y);
		if (selectedTimestamp == 0)
			return null;
		
		int width = getWidth();
		int heigth = getHeight();

		double dx = width / 8.0;
		double dy = heigth / 8.0;

		if (column >= 0 && row >= 0)
			return new Rectangle2D.Double((column + 1) * dx, (row + 2) * dy, dx, dy);
		else
			return null;
	}

	private long getTimestamp(int x, int y) {
		// Sets column and row from the pointer; the loop then replays the paintDays layout until a
		// day lands in that cell.
		position(x, y);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		int month = calendar.get(Calendar.MONTH);
		int week = 0;

		while (calendar.get(Calendar.MONTH) == month) {
			int weekday = calendar.get(Calendar.DAY_OF_WEEK);
			switch (weekday) {
			case Calendar.SUNDAY:
				weekday = 6;
				break;
			case Calendar.MONDAY:
				weekday = 0;
				break;
			case Calendar.TUESDAY:
				weekday = 1;
				break;
			case Calendar.WEDNESDAY:
				weekday = 2;
				break;
			case Calendar.THURSDAY:
				weekday = 3;
				break;
			case Calendar.FRIDAY:
				weekday = 4;
				break;
			case Calendar.SATURDAY:
				weekday = 5;
				break;
			}

			if (week == row && column == weekday)
				return calendar.getTimeInMillis();
			
			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				week++;

			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		// Cells before the first or after the last day of the month, and any header or week-number
		// area, end here.
		return 0;
	}

	/**
	 * Same layout walk as paintDays, but the result is relative to the day-grid origin, so it is
	 * only correct after paint's translations.
	 */
	private Rectangle2D getRectangle(double width, double height, int day) {
		double dx = width / 7.0;
		double dy = height / 6.0;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		int month = calendar.get(Calendar.MONTH);
		int week = 0;

		while (calendar.get(Calendar.MONTH) == month) {
			int weekday = calendar.get(Calendar.DAY_OF_WEEK);
			switch (weekday) {
			case Calendar.SUNDAY:
				weekday = 6;
				break;
			case Calendar.MONDAY:
				weekday = 0;
				break;
			case Calendar.TUESDAY:
				weekday = 1;
				break;
			case Calendar.WEDNESDAY:
				weekday = 2;
				break;
			case Calendar.THURSDAY:
				weekday = 3;
				break;
			case Calendar.FRIDAY:
				weekday = 4;
				break;
			case Calendar.SATURDAY:
				weekday = 5;
				break;
			}

			if (calendar.get(Calendar.DAY_OF_MONTH) == day)
				return new Rectangle2D.Double(dx * weekday, dy * week, dx, dy);
			
			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				week++;

			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		return null;
	}

	private void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect) {
		// Get the FontMetrics
		FontMetrics metrics = g2.getFontMetrics();

		// Determine the X coordinate for the text
		double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;

		// Determine the Y coordinate for the text
		double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();

		// Draw the String
		g2.drawString(text, (float) x, (float) y);
	}
	
	private void drawTopLeft(Graphics2D g2, String text, Rectangle2D rect) {
		// Get the FontMetrics
		FontMetrics metrics = g2.getFontMetrics();

		// Determine the X coordinate for the text
		double x = rect.getX();

		// Determine the Y coordinate for the text
		double y = rect.getY() + metrics.getAscent() - 1.0;

		// Lines break on a bare newline or a carriage return followed by newline; each further
		// line drops by the font's maximum ascent.
		String[] tokens = text.split("\\r?\\n");
		
		for (int i = 0; i < tokens.length; i++) {
			// Draw the String
			g2.drawString(tokens[i], (float) x, (float) y + i * metrics.getMaxAscent());
		}
	}
	
	private Font calculateFont(Graphics2D g2, String text, Rectangle2D rect, Font font, float size) {	
	    FontMetrics metrics = g2.getFontMetrics(font.deriveFont(size));
	    Rectangle2D bounds = metrics.getStringBounds(text, g2);

	    // Grows the size one point per call until the text's width or height reaches three
	    // quarters of the cell; a zero-sized cell returns the starting size at once. Recursion
	    // depth equals the final size.
	    if (bounds.getWidth() < rect.getWidth() * 0.75 && bounds.getHeight() < rect.getHeight() * 0.75) {
	    	return calculateFont(g2, text, rect, font, size + 1);
	    }

	    return font.deriveFont(size);
	}
}
