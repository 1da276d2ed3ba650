/*
 * Paints the realtime cycle-distribution timeline of an RTZ32 controller as horizontal bars on a
 * Swing panel, with one public paint method per layer (saturation, phases, groups, ACR, trolley
 * detectors) plus a cycle cursor. X positions scale a cycle time by the panel width over the
 * stored duration, and each bar runs from one impulse's cycleReal to the next impulse's cycleReal
 * in the first impulse's color. Each layer is drawn from the controller's realtime cycle list in
 * two passes: first the cycle before the newest at half alpha, then the newest cycle fully opaque
 * on top of it. The cursor value in currentCycle, refreshed by updateCycle, ends the last bar of
 * each pass, so updateCycle should run before painting. Exceptions in the paint paths are
 * swallowed, so missing data leaves a layer partly or wholly undrawn.
 */
package art.client.GUI.components.devices.window.colors.rtz.realtime.components.distribution;

import art.library.gui.FlatGUI;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Cycle_Distribution;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Groups;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Phase;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Saturation;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Trolley_Detector;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JPanel;

/**
 * The class does not override paintComponent; callers pass a Graphics2D and a band height h to the
 * public paint methods and set any translation and clip themselves.
 */
public class Diagram_Distribution_Realtime_Content extends JPanel {

	// Static initialization

	private final static float dashFast[] = { 1.5f, 1.5f }, dashSlow[] = { 2.25f, 2.25f };
	/**
	 * A 1.5-pixel dashed stroke with butt caps for the brown vertical reference lines drawn under
	 * phase impulses.
	 */
	private final static Stroke strokeImpulse = new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashSlow, 0.0f);
	private final static Color brown = new Color(185, 122, 77);
	/**
	 * font1 is bold 11 point, for layer labels and the cursor number; font2 is plain 11 point, for
	 * stamps and trolley labels; both derive from the look-and-feel label font when the class
	 * loads.
	 */
	private final static Font font1 = FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD).deriveFont(11f),
			font2 = FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.PLAIN).deriveFont(11f);
	/**
	 * composite1 draws opaque and composite2 at 50 percent alpha; the private paint methods
	 * compare the passed composite to these exact instances to tell the faded earlier-cycle pass
	 * from the full pass, and the public methods always pass these objects.
	 */
	public final static AlphaComposite composite1 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f), composite2 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

	// Variables declaration

	private RTZ32_Controller rtz32 = null;
	/**
	 * duration is the cycle length that spans the full panel width; currentCycle is the cursor
	 * position in the same units, cached by updateCycle and used as the end of every pass's last
	 * bar.
	 */
	private int duration = 0, currentCycle = 0;

	// Constructors - public

	public Diagram_Distribution_Realtime_Content(RTZ32_Controller rtz32, int duration) {
		// The controller is kept by reference and read again on every paint, so the diagram
		// follows its latest realtime and configuration data.
		this.rtz32 = rtz32;
		this.duration = duration;
		setLayout(null);
	} // Diagram_Distribution_Realtime_Content

	public void setDuration(int duration) {
		// Takes effect on the next paint, because every paint method recomputes dx as width /
		// duration; a duration of 0 makes dx infinite rather than throwing, since the width is
		// cast to double first.
		this.duration = duration;
	} // setDuration

	public void updateCycle() {
		// If the lookup fails, currentCycle keeps its previous value, so the cursor and bar ends
		// hold still instead of jumping to zero.
		try {
			RTZ32_Realtime realtime = rtz32.getDeviceRealtime().rtz32;
			currentCycle = realtime.counters.getCurrentCycleReal();
		} catch (Exception ex) {
		}
	} // updateCycle

	// Methods - public

	public void paintSaturation(Graphics2D g2, int h) {
		// Draws the saturation band in four steps: a white strip, the faded earlier-cycle pass,
		// the full current pass, then a darker outline. The band starts 25 pixels down and is h
		// tall; the strip is height1 = min(7.5, h/2) tall and centered at 25 + h/2, so h = 40
		// gives a 7.5-pixel strip centered at y = 45.
		g2.setStroke(new BasicStroke(1));
		g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
		// --- Define dimensions ---
		int w = getWidth();
		double dy = h;
		// Pixels per unit of cycle time; for a 600-pixel width and a duration of 120, dx = 5, so
		// an impulse at cycleReal 30 lands at x = 150.
		double dx = ((double) w) / duration;
		// --- Define boundaries ---
		double currenty = 25;
		double y1 = currenty;
		double y2 = currenty + dy;
		double centery = y1 + (y2 - y1) / 2;
		float height1 = (float) Math.min(7.5, (y2 - y1) / 2);
		try {
			// --- Draw saturation Backround ---
			RTZ32_Realtime realtime = rtz32.getDeviceRealtime().rtz32;
			g2.setFont(font1);
			g2.setColor(Color.white);
			// ---
			g2.fill(new Rectangle2D.Double(0, centery - ((double) height1) / 2, getWidth(), height1));
			// --- Draw saturations ---
			RTZ32_Realtime_Cycle_Distribution cycle1 = null, cycle2 = null;
			// The faded pass takes the cycle before the newest as cycle2 and, when one exists, the
			// cycle before that as cycle1 for the carry-over bar. With 2 cycles it uses index 0
			// with no carry-over; with 3 it uses indices 0 and 1; with fewer than 2 there is no
			// faded pass.
			if (realtime.cycles.size() == 2) {
				cycle1 = null;
				cycle2 = realtime.cycles.get(realtime.cycles.size() - 2);
			} else if (realtime.cycles.size() >= 3) {
				cycle1 = realtime.cycles.get(realtime.cycles.size() - 3);
				cycle2 = realtime.cycles.get(realtime.cycles.size() - 2);
			}
			if (cycle2 != null) {
				paintSaturations(g2, composite2, dx, dy, currenty, cycle1, cycle2);
			}
			// The full pass takes the newest cycle as cycle2 and its predecessor, if any, as
			// cycle1. With 3 cycles it uses indices 1 and 2, so it repeats the faded pass's cycle2
			// as its carry-over source and covers the faded bars to the left of the cursor.
			cycle1 = null;
			cycle2 = null;
			if (realtime.cycles.size() >= 2) {
				cycle1 = realtime.cycles.get(realtime.cycles.size() - 2);
			}
			// With an empty cycle list this asks for index -1; any exception is swallowed by the
			// catch, which leaves only the white strip and the outline. Because both passes share
			// one try, an exception in the faded pass also skips the full pass.
			cycle2 = realtime.cycles.get(realtime.cycles.size() - 1);
			paintSaturations(g2, composite1, dx, dy, currenty, cycle1, cycle2);
			// ---
		} catch (Exception ex) {
		}
		// --- Draw boundaries ---
		g2.setComposite(composite1);
		g2.setStroke(new BasicStroke(1));
		g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
		g2.draw(new Rectangle2D.Double(0, centery - ((double) height1) / 2, getWidth(), height1));
	} // paintSaturation

	/**
	 * Uses the same layout as paintSaturation for the phase band: strip, faded pass and full pass
	 * through the private paintPhases, then outline. Unlike paintSaturation it does not reset the
	 * composite before the outline, so the outline uses whatever composite the last pass left set.
	 */
	public void paintPhases(Graphics2D g2, int h) {
		g2.setStroke(new BasicStroke(1));
		g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
		// --- Define dimensions ---
		int w = getWidth();
		double dy = h;
		double dx = ((double) w) / duration;
		// --- Define boundaries ---
		double currenty = 25;
		double y1 = currenty;
		double y2 = currenty + dy;
		double centery = y1 + (y2 - y1) / 2;
		float height1 = (float) Math.min(7.5, (y2 - y1) / 2);
		try {
			// --- Draw phases Backround ---
			RTZ32_Realtime realtime = rtz32.getDeviceRealtime().rtz32;
			// font1 is in effect when the private pass measures the label height and draws its
			// first phase name.
			g2.setFont(font1);
			g2.setColor(Color.white);
			// ---
			g2.fill(new Rectangle2D.Double(0, centery - ((double) height1) / 2, getWidth(), height1));
			// --- Draw phases ---
			RTZ32_Realtime_Cycle_Distribution cycle1 = null, cycle2 = null;
			// --- Draw grey result ---
			if (realtime.cycles.size() == 2) {
				cycle1 = null;
				cycle2 = realtime.cycles.get(realtime.cycles.size() - 2);
			} else if (realtime.cycles.size() >= 3) {
				cycle1 = realtime.cycles.get(realtime.cycles.size() - 3);
				cycle2 = realtime.cycles.get(realtime.cycles.size() - 2);
			}
			// Same cycle selection as in the saturation band; the faded pass runs only when at
			// least two cycles exist.
			if (cycle2 != null) {
				paintPhases(g2, composite2, dx, dy, currenty, height1, cycle1, cycle2);
			}
			cycle1 = null;
			cycle2 = null;
			if (realtime.cycles.size() >= 2) {
				cycle1 = realtime.cycles.get(realtime.cycles.size() - 2);
			}
			cycle2 = realtime.cycles.get(realtime.cycles.size() - 1);
			paintPhases(g2, composite1, dx, dy, currenty, height1, cycle1, cycle2);
		} catch (Exception ex) {
		}
		// --- Draw boundaries ---
		g2.setStroke(new BasicStroke(1));
		g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
		g2.draw(new Rectangle2D.Double(0, centery - ((double) height1) / 2, getWidth(), height1));
	} // paintPhases

	/**
	 * Draws one row per valid group in the controller's configuration, splitting h evenly; each
	 * row gets a white strip of height 2 * min(9, dy / 4). With h = 120 and 4 groups, dy = 30 and
	 * each strip is 15 pixels tall, centered at 15, 45, 75 and 105.
	 */
	public void paintGroups(Graphics2D g2, int h) {
		// Declared outside the first try so the outline loop below can reuse the count; if the
		// configuration lookup fails it stays 0 and no outlines are drawn.
		int numberBars = 0;
		// --- Draw background ---
		try {
			RTZ32_Configuration configuration = rtz32.getDeviceConfiguration().rtz32;
			RTZ32_Realtime realtime = rtz32.getDeviceRealtime().rtz32;
			numberBars = configuration.getNumberValidGroups();
			double currenty = 0;
			// With zero groups this double division gives infinity rather than an exception, and
			// the loops below simply do not run.
			double dy = ((double) h) / numberBars;
			// --- Draw bars ---
			g2.setFont(font1);
			g2.setStroke(new BasicStroke(1));
			g2.setColor(Color.white);
			double y1, y2, centery;
			float height2;
			for (int i = 0; i < numberBars; i++) {
				// --- Define boundaries ---
				y1 = currenty;
				y2 = currenty + dy;
				centery = y1 + (y2 - y1) / 2;
				height2 = (float) Math.min(9, (y2 - y1) / 4);
				// --- Draw bar ---
				g2.fill(new Rectangle2D.Double(0, centery - height2, getWidth(), height2 * 2));
				// ---
				currenty += dy;
			}
			// --- Draw results ---
			currenty = 0;
			RTZ32_Realtime_Cycle_Distribution cycle1 = null, cycle2 = null;
			// --- Draw grey result ---
			if (realtime.cycles.size() == 2) {
				cycle1 = null;
				cycle2 = realtime.cycles.get(realtime.cycles.size() - 2);
			} else if (realtime.cycles.size() >= 3) {
				cycle1 = realtime.cycles.get(realtime.cycles.size() - 3);
				cycle2 = realtime.cycles.get(realtime.cycles.size() - 2);
			}
			// Same cycle selection as in the saturation band; each pass walks all group rows
			// itself.
			if (cycle2 != null) {
				paintGroups(g2, composite2, h, cycle1, cycle2);
			}
			cycle1 = null;
			cycle2 = null;
			if (realtime.cycles.size() >= 2) {
				cycle1 = realtime.cycles.get(realtime.cycles.size() - 2);
			}
			cycle2 = realtime.cycles.get(realtime.cycles.size() - 1);
			paintGroups(g2, composite1, h, cycle1, cycle2);
		} catch (Exception ex) {
		}
		// --- Draw boundaries ---
		try {
			// The outline runs in its own try, so it is drawn even when the data passes fail; it
			// repeats the background loop's row geometry exactly so the outlines sit on the
			// strips.
			double currenty = 0;
			double dy = ((double) h) / numberBars;
			// ---
			double y1, y2, centery;
			float height2;
			g2.setStroke(new BasicStroke(1));
			g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
			for (int i = 0; i < numberBars; i++) {
				// --- Define boundaries ---
				y1 = currenty;
				y2 = currenty + dy;
				centery = y1 + (y2 - y1) / 2;
				height2 = (float) Math.min(9, (y2 - y1) / 4);
				// --- Draw bar ---
				g2.draw(new Rectangle2D.Double(0, centery - height2, getWidth(), height2 * 2));
				// ---
				currenty += dy;
			}
		} catch (Exception ex) {
		}
	} // paintGroups

	/**
	 * Draws the blue cursor line at currentCycle * dx, with the cycle number 5 pixels to its
	 * right. The line spans y from -100 to twice the panel height and the label sits at y = -80,
	 * so where they appear depends on the transform and clip the caller has set; h is not read.
	 */
	public void paintCycleReference(Graphics2D g2, int h) {
		try {
			int w = getWidth();
			g2.setStroke(new BasicStroke(1));
			g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
			double dx = ((double) w) / duration;
			g2.setColor(Color.blue);
			g2.setStroke(new BasicStroke(1));
			g2.setFont(font1);
			g2.draw(new Line2D.Double(currentCycle * dx, -100, currentCycle * dx, getHeight() * 2));
			g2.drawString("" + currentCycle, (float) (currentCycle * dx) + 5, -80);
		} catch (Exception ex) {
		}
	} // paintCycleReference

	/**
	 * Uses the same band layout and cycle selection as paintPhases, but the private paintACR
	 * colors and labels each phase impulse with its ACR color and ACR name and draws no stamps or
	 * reference lines.
	 */
	public void paintACR(Graphics2D g2, int h) {
		g2.setStroke(new BasicStroke(1));
		g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
		// --- Define dimensions ---
		int w = getWidth();
		double dy = h;
		double dx = ((double) w) / duration;
		// --- Define boundaries ---
		double currenty = 25;
		double y1 = currenty;
		double y2 = currenty + dy;
		double centery = y1 + (y2 - y1) / 2;
		float height1 = (float) Math.min(7.5, (y2 - y1) / 2);
		try {
			// --- Draw phases Backround ---
			RTZ32_Realtime realtime = rtz32.getDeviceRealtime().rtz32;
			g2.setFont(font1);
			g2.setColor(Color.white);
			// ---
			g2.fill(new Rectangle2D.Double(0, centery - ((double) height1) / 2, getWidth(), height1));
			// --- Draw phases ---
			RTZ32_Realtime_Cycle_Distribution cycle1 = null, cycle2 = null;
			// --- Draw gray result ---
			if (realtime.cycles.size() == 2) {
				cycle1 = null;
				cycle2 = realtime.cycles.get(realtime.cycles.size() - 2);
			} else if (realtime.cycles.size() >= 3) {
				cycle1 = realtime.cycles.get(realtime.cycles.size() - 3);
				cycle2 = realtime.cycles.get(realtime.cycles.size() - 2);
			}
			if (cycle2 != null) {
				paintACR(g2, composite2, dx, dy, currenty, height1, cycle1, cycle2);
			}
			cycle1 = null;
			cycle2 = null;
			if (realtime.cycles.size() >= 2) {
				cycle1 = realtime.cycles.get(realtime.cycles.size() - 2);
			}
			cycle2 = realtime.cycles.get(realtime.cycles.size() - 1);
			paintACR(g2, composite1, dx, dy, currenty, height1, cycle1, cycle2);
		} catch (Exception ex) {
		}
		// --- Draw boundaries ---
		g2.setStroke(new BasicStroke(1));
		g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
		g2.draw(new Rectangle2D.Double(0, centery - ((double) height1) / 2, getWidth(), height1));
	} // paintACR

	/**
	 * Draws one trolley-detector band; the private method picks the detector list from trolley, 1
	 * to 4. Unlike the other bands this one paints no white strip or outline; its geometry, dx and
	 * cycle selection match paintSaturation.
	 */
	public void paintTrolleyDetectors(Graphics2D g2, int h, int trolley) {
		g2.setStroke(new BasicStroke(1));
		g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
		// --- Define dimensions ---
		int w = getWidth();
		double dy = h;
		double dx = ((double) w) / duration;
		// --- Define boundaries ---
		double currenty = 25;
		double y1 = currenty;
		double y2 = currenty + dy;
		double centery = y1 + (y2 - y1) / 2;
		float height1 = (float) Math.min(7.5, (y2 - y1) / 2);
		try {
			RTZ32_Realtime realtime = rtz32.getDeviceRealtime().rtz32;
			// font2 is in effect when the private pass measures the label height.
			g2.setFont(font2);
			// --- Draw trolley detectors ---
			RTZ32_Realtime_Cycle_Distribution cycle1 = null, cycle2 = null;
			if (realtime.cycles.size() == 2) {
				cycle1 = null;
				cycle2 = realtime.cycles.get(realtime.cycles.size() - 2);
			} else if (realtime.cycles.size() >= 3) {
				cycle1 = realtime.cycles.get(realtime.cycles.size() - 3);
				cycle2 = realtime.cycles.get(realtime.cycles.size() - 2);
			}
			if (cycle2 != null) {
				paintTrolleyDetectors(g2, composite2, dx, dy, currenty, height1, cycle1, cycle2, trolley);
			}
			cycle1 = null;
			cycle2 = null;
			if (realtime.cycles.size() >= 2) {
				cycle1 = realtime.cycles.get(realtime.cycles.size() - 2);
			}
			cycle2 = realtime.cycles.get(realtime.cycles.size() - 1);
			paintTrolleyDetectors(g2, composite1, dx, dy, currenty, height1, cycle1, cycle2, trolley);
		} catch (Exception ex) {
		}
	} // paintTrolleyDetectors

	// Methods - private

	private void paintSaturations(Graphics2D g2, AlphaComposite composite, double dx, double dy, double currenty, RTZ32_Realtime_Cycle_Distribution cycle1, RTZ32_Realtime_Cycle_Distribution cycle2) {
		// --- Draw saturations ---
		g2.setComposite(composite);
		// Builds the bars in three steps: a carry-over bar from x = 0 to the first impulse of
		// cycle2 in the color of cycle1's last impulse (or to the cursor when cycle2 has none),
		// one bar for each consecutive impulse pair in the earlier impulse's color, and a final
		// bar from the last impulse to the cursor.
		RTZ32_Realtime_Impulse_Saturation impulse1, impulse2;
		if (cycle1 != null && cycle2 != null) {
			// If cycle2 has no saturation impulses, the carry-over bar runs to the cursor, and the
			// read after the loop then asks for index -1; the caller's catch ends the band there.
			if (cycle2.impulsesSaturations.size() == 0) {
				impulse1 = cycle1.impulsesSaturations.get(cycle1.impulsesSaturations.size() - 1);
				drawBar(0, currenty, currentCycle * dx, currenty + dy, impulse1.getColor(), g2);
			} else {
				impulse1 = cycle1.impulsesSaturations.get(cycle1.impulsesSaturations.size() - 1);
				impulse2 = cycle2.impulsesSaturations.get(0);
				drawBar(0, currenty, impulse2.cycleReal * dx, currenty + dy, impulse1.getColor(), g2);
			}
		}
		// Pairs j and j+1: with impulses at 10, 40 and 70 the loop draws 10 to 40 and 40 to 70,
		// each in the color of its left impulse.
		for (int j = 0; j < cycle2.impulsesSaturations.size() - 1; j++) {
			impulse1 = cycle2.impulsesSaturations.get(j);
			impulse2 = cycle2.impulsesSaturations.get(j + 1);
			drawBar(impulse1.cycleReal * dx, currenty, impulse2.cycleReal * dx, currenty + dy, impulse1.getColor(), g2);
		}
		RTZ32_Realtime_Impulse_Saturation impulse = cycle2.impulsesSaturations.get(cycle2.impulsesSaturations.size() - 1);
		// drawBar returns when the end lies left of the start, so in the faded pass this tail is
		// skipped whenever the last impulse comes after the cursor. For example, with dx = 5, a
		// cursor at 50 and a last impulse at 70, x2 = 250 is less than x1 = 350.
		drawBar(impulse.cycleReal * dx, currenty, currentCycle * dx, currenty + dy, impulse.getColor(), g2);
	} // paintSaturations

	private void paintPhases(Graphics2D g2, AlphaComposite composite, double dx, double dy, double currenty, float height1, RTZ32_Realtime_Cycle_Distribution cycle1, RTZ32_Realtime_Cycle_Distribution cycle2) {
		// The metrics come from the font set when the pass starts; the label y below keeps using
		// them even after g2 switches to font2.
		FontMetrics metrics = g2.getFontMetrics();
		// --- Draw phases ---
		g2.setComposite(composite);
		RTZ32_Realtime_Impulse_Phase impulse1, impulse2;
		if (cycle1 != null && cycle2 != null) {
			if (cycle2.impulsesPhases.size() == 0) {
				impulse1 = cycle1.impulsesPhases.get(cycle1.impulsesPhases.size() - 1);
				drawBar(0, currenty, currentCycle * dx, currenty + dy, impulse1.getColorPhase(), g2);
			} else {
				impulse1 = cycle1.impulsesPhases.get(cycle1.impulsesPhases.size() - 1);
				impulse2 = cycle2.impulsesPhases.get(0);
				drawBar(0, currenty, impulse2.cycleReal * dx, currenty + dy, impulse1.getColorPhase(), g2);
			}
		}
		for (int j = 0; j < cycle2.impulsesPhases.size() - 1; j++) {
			impulse1 = cycle2.impulsesPhases.get(j);
			impulse2 = cycle2.impulsesPhases.get(j + 1);
			drawBar(impulse1.cycleReal * dx, currenty, impulse2.cycleReal * dx, currenty + dy, impulse1.getColorPhase(), g2);
			// ---
			if ((composite == composite2 && impulse1.cycleReal >= currentCycle) || composite == composite1) {
				g2.setColor(Color.black);
				double x = impulse1.cycleReal * dx;
				// Label y is currenty plus half of (height1 minus the font height); with height1 =
				// 7.5 and a 15-pixel font height, that is currenty - 3.75.
				double y = currenty + ((height1 - metrics.getHeight()) / 2);
				// --- Draw single line no stamp ---
				Diagram_Distribution_Realtime.drawLeftString(g2, impulse1.getNamePhase(), x, y);
				// --- Draw double line with stamp ---
				int h = getHeight() - 150;
				// This font change stays on g2, so every phase name after the first one in the
				// pass is drawn in font2.
				g2.setFont(font2);
				Diagram_Distribution_Realtime.drawLeftString(g2, "" + impulse1.cycle, 2 + (float) (impulse1.cycleReal * dx), h);
				h += 25;
				Diagram_Distribution_Realtime.drawLeftString(g2, "" + impulse1.cycleReal, 2 + (float) (impulse1.cycleReal * dx), h);
				// --- Draw reference line ---
				g2.setStroke(strokeImpulse);
				g2.setColor(brown);
				// Runs from just below the band (the center offset dy/2 plus height1) to 640
				// pixels past the panel height; the next drawBar call replaces the stroke and
				// color this leaves on g2.
				g2.draw(new Line2D.Double(impulse1.cycleReal * dx, currenty + (dy / 2) + height1, impulse1.cycleReal * dx, getHeight() + 640));
			}
		}
		// The last impulse is handled outside the loop because it has no successor: its bar ends
		// at the cursor, and its labels follow the same rule as in the loop.
		RTZ32_Realtime_Impulse_Phase impulse = cycle2.impulsesPhases.get(cycle2.impulsesPhases.size() - 1);
		drawBar(impulse.cycleReal * dx, currenty, currentCycle * dx, currenty + dy, impulse.getColorPhase(), g2);
		// --- Draw impulses last according maximum, written last -
		if ((composite == composite2 && impulse.cycleReal >= currentCycle) || composite == composite1) {
			g2.setColor(Color.black);
			double x = impulse.cycleReal * dx;
			double y = currenty + ((height1 - metrics.getHeight()) / 2);
			// --- Draw single line no stamp ---
			Diagram_Distribution_Realtime.drawLeftString(g2, "" + impulse.getNamePhase(), x, y);
			// --- Draw double line with stamp ---
			g2.setFont(font2);
			int h = getHeight() - 150;
			Diagram_Distribution_Realtime.drawLeftString(g2, "" + impulse.cycle, 2 + (float) (impulse.cycleReal * dx), h);
			h += 25;
			Diagram_Distribution_Realtime.drawLeftString(g2, "" + impulse.cycleReal, 2 + (float) (impulse.cycleReal * dx), h);
			// --- Draw reference line ---
			g2.setStroke(strokeImpulse);
			g2.setColor(brown);
			g2.draw(new Line2D.Double(impulse.cycleReal * dx, currenty + (dy / 2) + height1, impulse.cycleReal * dx, getHeight() + 640));
		}
	} // paintPhases

	private void paintGroups(Graphics2D g2, AlphaComposite composite, int h, RTZ32_Realtime_Cycle_Distribution cycle1, RTZ32_Realtime_Cycle_Distribution cycle2) {
		// Reads the configuration again and recomputes dx and dy from width, duration and h, so
		// the rows line up with the public paintGroups strips only while the group count stays the
		// same between the two reads.
		RTZ32_Configuration configuration = rtz32.getDeviceConfiguration().rtz32;
		int w = getWidth();
		g2.setStroke(new BasicStroke(1));
		g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));
		int numberBars = configuration.getNumberValidGroups();
		double dy = ((double) h) / numberBars;
		double dx = ((double) w) / duration;
		double currenty = 0;
		// Each row i draws the same three-step bar sequence as paintSaturations, taking row i's
		// color from each impulse's colors[i], so each impulse's colors must hold at least
		// numberBars entries or the pass ends at that row.
		for (int i = 0; i < numberBars; i++) {
			// --- Draw results ---
			g2.setComposite(composite);
			RTZ32_Realtime_Impulse_Groups impulse1, impulse2;
			if (cycle1 != null && cycle2 != null) {
				if (cycle2.impulsesGroups.size() == 0) {
					impulse1 = cycle1.impulsesGroups.get(cycle1.impulsesGroups.size() - 1);
					drawBar(0, currenty, currentCycle * dx, currenty + dy, impulse1.colors[i], g2);
				} else {
					impulse1 = cycle1.impulsesGroups.get(cycle1.impulsesGroups.size() - 1);
					impulse2 = cycle2.impulsesGroups.get(0);
					drawBar(0, currenty, impulse2.cycleReal * dx, currenty + dy, impulse1.colors[i], g2);
				}
			}
			for (int j = 0; j < cycle2.impulsesGroups.size() - 1; j++) {
				impulse1 = cycle2.impulsesGroups.get(j);
				impulse2 = cycle2.impulsesGroups.get(j + 1);
				drawBar(impulse1.cycleReal * dx, currenty, impulse2.cycleReal * dx, currenty + dy, impulse1.colors[i], g2);
			}
			// If cycle2 has no group impulses, this read asks for index -1 and the pass stops at
			// the current row.
			RTZ32_Realtime_Impulse_Groups impulse = cycle2.impulsesGroups.get(cycle2.impulsesGroups.size() - 1);
			drawBar(impulse.cycleReal * dx, currenty, currentCycle * dx, currenty + dy, impulse.colors[i], g2);
			// ---
			currenty += dy;
		}
	} // paintGroups

	private void paintACR(Graphics2D g2, AlphaComposite composite, double dx, double dy, double currenty, float height1, RTZ32_Realtime_Cycle_Distribution cycle1, RTZ32_Realtime_Cycle_Distribution cycle2) {
		// Follows paintPhases step for step but uses getColorACR and getNameACR, and draws only
		// the name label for each shown impulse.
		FontMetrics metrics = g2.getFontMetrics();
		// --- Draw phases ---
		g2.setComposite(composite);
		RTZ32_Realtime_Impulse_Phase impulse1, impulse2;
		if (cycle1 != null && cycle2 != null) {
			if (cycle2.impulsesPhases.size() == 0) {
				impulse1 = cycle1.impulsesPhases.get(cycle1.impulsesPhases.size() - 1);
				drawBar(0, currenty, currentCycle * dx, currenty + dy, impulse1.getColorACR(), g2);
			} else {
				impulse1 = cycle1.impulsesPhases.get(cycle1.impulsesPhases.size() - 1);
				impulse2 = cycle2.impulsesPhases.get(0);
				drawBar(0, currenty, impulse2.cycleReal * dx, currenty + dy, impulse1.getColorACR(), g2);
			}
		}
		for (int j = 0; j < cycle2.impulsesPhases.size() - 1; j++) {
			impulse1 = cycle2.impulsesPhases.get(j);
			impulse2 = cycle2.impulsesPhases.get(j + 1);
			drawBar(impulse1.cycleReal * dx, currenty, impulse2.cycleReal * dx, currenty + dy, impulse1.getColorACR(), g2);
			// ---
			if ((composite == composite2 && impulse1.cycleReal >= currentCycle) || composite == composite1) {
				g2.setColor(Color.black);
				double x = impulse1.cycleReal * dx;
				double y = currenty + ((height1 - metrics.getHeight()) / 2);
				// --- Draw single line no stamp ---
				Diagram_Distribution_Realtime.drawLeftString(g2, "" + impulse1.getNameACR(), x, y);
			}
		}
		RTZ32_Realtime_Impulse_Phase impulse = cycle2.impulsesPhases.get(cycle2.impulsesPhases.size() - 1);
		drawBar(impulse.cycleReal * dx, currenty, currentCycle * dx, currenty + dy, impulse.getColorACR(), g2);
		// --- Draw impulses last according maximum, written last -
		if ((composite == composite2 && impulse.cycleReal >= currentCycle) || composite == composite1) {
			g2.setColor(Color.black);
			double x = impulse.cycleReal * dx;
			double y = currenty + ((height1 - metrics.getHeight()) / 2);
			// --- Draw single line no stamp ---
			Diagram_Distribution_Realtime.drawLeftString(g2, "" + impulse.getNameACR(), x, y);
		}
	} // paintACR

	/**
	 * When true, the next trolley 1 pass adds two detector impulses to the controller's realtime
	 * data, one at cycleReal 10 with type 0 and one at 22 with type 6, then clears the flag so
	 * this happens once; it starts false and no other code in the class sets it.
	 */
	boolean addTestImpulses = false;

	private void paintTrolleyDetectors(Graphics2D g2, AlphaComposite composite, double dx, double dy, double currenty, float height1, RTZ32_Realtime_Cycle_Distribution cycle1, RTZ32_Realtime_Cycle_Distribution cycle2, int trolley) {
		// --- Add two test impulses to trolley 1, only once ---
		if (addTestImpulses && trolley == 1) {
			RTZ32_Realtime realtime = rtz32.getDeviceRealtime().rtz32;
			RTZ32_Realtime_Impulse_Trolley_Detector impulse = new RTZ32_Realtime_Impulse_Trolley_Detector();
			impulse.cycleReal = 10;
			impulse.type = 0;
			realtime.addImpulse(1, impulse);
			RTZ32_Realtime_Impulse_Trolley_Detector impulse1 = new RTZ32_Realtime_Impulse_Trolley_Detector();
			impulse1.cycleReal = 22;
			impulse1.type = 6;
			realtime.addImpulse(1, impulse1);
			addTestImpulses = false;
		}
		FontMetrics metrics = g2.getFontMetrics();
		// --- Draw impulses ---
		g2.setComposite(composite);
		RTZ32_Realtime_Impulse_Trolley_Detector impulse1, impulse2;
		List<RTZ32_Realtime_Impulse_Trolley_Detector> cycle1_impulsesTrolleyDetectors = null, cycle2_impulsesTrolleyDetectors = null;
		// Picks the detector list that matches trolley; any value other than 1 to 4 leaves the
		// list null, so the size call below throws a NullPointerException and the caller's catch
		// drops the band.
		if (cycle1 != null) {
			switch (trolley) {
			case 1: {
				cycle1_impulsesTrolleyDetectors = cycle1.impulsesTrolleyDetectors1;
				break;
			}
			case 2: {
				cycle1_impulsesTrolleyDetectors = cycle1.impulsesTrolleyDetectors2;
				break;
			}
			case 3: {
				cycle1_impulsesTrolleyDetectors = cycle1.impulsesTrolleyDetectors3;
				break;
			}
			case 4: {
				cycle1_impulsesTrolleyDetectors = cycle1.impulsesTrolleyDetectors4;
				break;
			}
			}
		}
		if (cycle2 != null) {
			switch (trolley) {
			case 1: {
				cycle2_impulsesTrolleyDetectors = cycle2.impulsesTrolleyDetectors1;
				break;
			}
			case 2: {
				cycle2_impulsesTrolleyDetectors = cycle2.impulsesTrolleyDetectors2;
				break;
			}
			case 3: {
				cycle2_impulsesTrolleyDetectors = cycle2.impulsesTrolleyDetectors3;
				break;
			}
			case 4: {
				cycle2_impulsesTrolleyDetectors = cycle2.impulsesTrolleyDetectors4;
				break;
			}
			}
		}
		if (cycle1 != null && cycle2 != null) {
			// The carry-over bar works as in paintSaturations and is drawn in both passes without
			// a cursor check.
			if (cycle2_impulsesTrolleyDetectors.size() == 0) {
				impulse1 = cycle1_impulsesTrolleyDetectors.get(cycle1_impulsesTrolleyDetectors.size() - 1);
				drawBar(0, currenty, currentCycle * dx, currenty + dy, impulse1.getColor(), g2);
			} else {
				impulse1 = cycle1_impulsesTrolleyDetectors.get(cycle1_impulsesTrolleyDetectors.size() - 1);
				impulse2 = cycle2_impulsesTrolleyDetectors.get(0);
				drawBar(0, currenty, impulse2.cycleReal * dx, currenty + dy, impulse1.getColor(), g2);
			}
		}
		for (int j = 0; j < cycle2_impulsesTrolleyDetectors.size() - 1; j++) {
			impulse1 = cycle2_impulsesTrolleyDetectors.get(j);
			impulse2 = cycle2_impulsesTrolleyDetectors.get(j + 1);
			// Unlike the phase band, the bars between impulses here also follow the faded-pass
			// rule, so in the faded pass a bar that starts before the cursor is not drawn at all.
			if ((composite == composite2 && impulse1.cycleReal >= currentCycle) || composite == composite1) {
				drawBar(impulse1.cycleReal * dx, currenty, impulse2.cycleReal * dx, currenty + dy, impulse1.getColor(), g2);
				// ---
				g2.setColor(Color.black);
				double x = impulse1.cycleReal * dx;
				double y = currenty + ((height1 - metrics.getHeight()) / 2);
				// --- Draw single line no stamp ---
				if (impulse1.type != 6) {
					g2.setColor(Color.black);
					Diagram_Distribution_Realtime.drawRightString(g2, impulse1.getName(), x, y);
					Diagram_Distribution_Realtime.drawRightString(g2, "" + impulse1.cycleReal, x, y + height1 * 2);
				} else {
					g2.setColor(Color.red);
					Diagram_Distribution_Realtime.drawLeftString(g2, "" + impulse1.cycleReal, x, y);
					g2.setColor(Color.black);
					Diagram_Distribution_Realtime.drawLeftString(g2, "" + impulse1.cycleReal, x, y + height1 * 2);
				}
			}
		}
		// As in the loop, the last impulse's tail bar and labels follow the faded-pass rule.
		RTZ32_Realtime_Impulse_Trolley_Detector impulse = cycle2_impulsesTrolleyDetectors.get(cycle2_impulsesTrolleyDetectors.size() - 1);
		if ((composite == composite2 && impulse.cycleReal >= currentCycle) || composite == composite1) {
			drawBar(impulse.cycleReal * dx, currenty, currentCycle * dx, currenty + dy, impulse.getColor(), g2);
			// ---
			double x = impulse.cycleReal * dx;
			double y = currenty + ((height1 - metrics.getHeight()) / 2);
			// --- Draw single line no stamp ---
			if (impulse.type != 6) {
				g2.setColor(Color.black);
				Diagram_Distribution_Realtime.drawRightString(g2, impulse.getName(), x, y);
				Diagram_Distribution_Realtime.drawRightString(g2, "" + impulse.cycleReal, x, y + height1 * 2);
			} else {
				g2.setColor(Color.red);
				Diagram_Distribution_Realtime.drawLeftString(g2, "" + impulse.cycleReal, x, y);
				g2.setColor(Color.black);
				Diagram_Distribution_Realtime.drawLeftString(g2, "" + impulse.cycleReal, x, y + height1 * 2);
			}
		}
	} // paintTrolleyDetectors

	/**
	 * Draws a coded bar from x1 to x2, centered between y1 and y2; each code selects either one
	 * color and stroke for a single line or two for two stacked lines, and unlisted codes draw
	 * solid magenta. Single lines are height1 = min(18, (y2-y1)/2) thick and stacked lines height2
	 * = min(9, (y2-y1)/4) each, so a 40-pixel band gives 18 and 9.
	 */
	private void drawBar(double x1, double y1, double x2, double y2, int color, Graphics2D g2) {
		try {
			// A bar that ends before it starts is skipped; this is what drops tails whose impulse
			// lies to the right of the cursor.
			if (x2 < x1) {
				return;
			}
			// ---
			double centery = y1 + (y2 - y1) / 2;
			float height1 = (float) Math.min(18, (y2 - y1) / 2);
			float height2 = (float) Math.min(9, (y2 - y1) / 4);
			// ---
			Color colorA = null;
			Color colorB = null;
			Stroke strokeA = null;
			Stroke strokeB = null;
			// ---
			Stroke strokeNone1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL),
					strokeFast1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashFast, 0.0f),
					strokeSlow1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashSlow, 0.0f);
			// ---
			Stroke strokeNone2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL),
					strokeFast2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashFast, 0.0f),
					strokeSlow2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, dashSlow, 0.0f);
			// ---
			switch (color) {
			case 0:
				colorA = Color.lightGray;
				strokeA = strokeNone1;
				break;
			case 1:
				colorA = Color.green;
				strokeA = strokeNone1;
				break;
			case 2:
				colorA = Color.yellow;
				strokeA = strokeNone1;
				break;
			case 3:
				colorA = Color.red;
				strokeA = strokeNone1;
				break;
			case 4:
				colorA = Color.green;
				strokeA = strokeFast1;
				break;
			case 5:
				colorA = Color.yellow;
				strokeA = strokeNone2;
				colorB = Color.white;
				strokeB = strokeNone2;
				break;
			case 6:
				colorA = Color.red;
				strokeA = strokeSlow1;
				break;
			case 7:
				colorA = Color.green;
				strokeA = strokeFast2;
				colorB = Color.yellow;
				strokeB = strokeSlow2;
				break;
			case 8:
				colorA = Color.red;
				strokeA = strokeFast2;
				colorB = Color.yellow;
				strokeB = strokeSlow2;
				break;
			case 9:
				colorA = Color.green;
				strokeA = strokeNone2;
				colorB = Color.yellow;
				strokeB = strokeSlow2;
				break;
			case 10:
				colorA = Color.red;
				strokeA = strokeNone2;
				colorB = Color.blue;
				strokeB = strokeSlow2;
				break;
			case 11:
				colorA = Color.yellow;
				strokeA = strokeSlow2;
				colorB = Color.green;
				strokeB = strokeSlow2;
				break;
			case 12:
				colorA = Color.yellow;
				strokeA = strokeSlow2;
				colorB = Color.red;
				strokeB = strokeSlow2;
				break;
			case 13:
				colorA = Color.red;
				strokeA = strokeFast2;
				colorB = Color.green;
				strokeB = strokeFast2;
				break;
			case 14:
				colorA = Color.red;
				strokeA = strokeNone2;
				colorB = Color.blue;
				strokeB = strokeNone2;
				break;
			case 15:
				colorA = Color.green;
				strokeA = strokeFast1;
				break;
			case 16:
				colorA = Color.green;
				strokeA = strokeNone2;
				colorB = Color.yellow;
				strokeB = strokeNone2;
				break;
			case 17:
				colorA = Color.green;
				strokeA = strokeNone2;
				colorB = Color.red;
				strokeB = strokeNone2;
				break;
			// Codes 18 and 23 leave both colors null, so neither the white underlay nor any line
			// is drawn.
			case 18:
			case 23:
				break;
			case 20:
				colorA = Color.green.darker();
				strokeA = strokeNone1;
				break;
			case 21:
				colorA = Color.green.darker();
				strokeA = strokeSlow1;
				break;
			case 22:
				colorA = Color.green.darker();
				strokeA = strokeFast1;
				break;
			case 31:
				colorA = Color.yellow.darker();
				strokeA = strokeSlow1;
				break;
			case 47:
				colorA = Color.yellow.darker();
				strokeA = strokeNone1;
				break;
			case 63:
				colorA = Color.red.darker();
				strokeA = strokeNone1;
				break;
			case 79:
				colorA = Color.darkGray;
				strokeA = strokeNone1;
				break;
			default:
				colorA = Color.magenta;
				strokeA = strokeNone1;
				break;
			}
			// ---
			if (strokeA == strokeSlow1 || strokeA == strokeFast1 || strokeB == strokeSlow1 || strokeB == strokeFast1 || strokeA == strokeSlow2 || strokeA == strokeFast2 || strokeB == strokeSlow2 || strokeB == strokeFast2) {
				g2.setStroke(strokeNone1);
				g2.setColor(Color.white);
				g2.fill(new Rectangle2D.Double(x1, centery - ((double) height1) / 2, x2 - x1, height1));
			}
			// ---
			if (colorA != null && colorB == null) {
				g2.setColor(colorA);
				g2.setStroke(strokeA);
				g2.draw(new Line2D.Double(x1, centery, x2, centery));
			} else if (colorA != null && colorB != null) {
				g2.setColor(colorA);
				g2.setStroke(strokeA);
				g2.draw(new Line2D.Double(x1, centery - ((double) height2) / 2, x2, centery - ((double) height2) / 2));
				g2.setColor(colorB);
				g2.setStroke(strokeB);
				g2.draw(new Line2D.Double(x1, centery + ((double) height2) / 2, x2, centery + ((double) height2) / 2));
			}
			// ---
		} catch (Exception ex) {
		}
	} // drawBar

	/**
	 * Draws a solid bar in the given Color, min(7.5, (y2-y1)/2) thick, along the middle of the
	 * band; a null color or reversed ends draw nothing. For a 40-pixel band starting at y = 25
	 * this is a 7.5-pixel line at y = 45, which matches the white strip the public methods paint.
	 */
	private void drawBar(double x1, double y1, double x2, double y2, Color color, Graphics2D g2) {
		try {
			if (x2 < x1) {
				return;
			}
			// ---
			if (color == null) {
				return;
			}
			// ---
			g2.setColor(color);
			// ---
			double centery = y1 + (y2 - y1) / 2;
			float height1 = (float) Math.min(7.5, (y2 - y1) / 2);
			// ---
			Stroke stroke1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
			// ---
			g2.setStroke(stroke1);
			g2.draw(new Line2D.Double(x1, centery, x2, centery));
			// ---
		} catch (Exception ex) {
		}
	} // drawBar

} // Diagram_Distribution_Realtime_Content
