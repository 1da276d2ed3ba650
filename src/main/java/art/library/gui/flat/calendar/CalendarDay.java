package art.library.gui.flat.calendar;

import java.awt.Color;

/**
 * Día marcado en un FlatCalendarMonth: día del mes, colores y texto opcional (esquina superior izquierda).
 */
public class CalendarDay {

	// Day of the month (1..31)
	public int day;

	public Color background;
	public Color foreground;

	// Optional text, null => only the number of the day
	public String text = null;
}
