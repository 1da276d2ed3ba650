/*
 * Draws a device's SVG symbol on a Web-Mercator map and answers hit-tests for it. Each paint entry
 * point first checks that the symbol's box meets the viewport, then hands off to paintSVG with a
 * method name. paintSVG places the symbol at the offset location when one is set, drawing a leader
 * line back to the real location. It then calls revalidate, renders the diagram and, if marked,
 * overlays a translucent blue box. The static revalidate variants compile a script read from the
 * diagram's metadata and invoke status() or commands() on the resulting object, and the
 * subclass-facing field map holds arbitrary per-instance values.
 */
package art.library.model.devices;

import art.library.osm.OSM;
import art.library.osm.geom.RectangleGEO;
import art.library.utils.ArticJavaManagerCompiler;
import art.library.utils.ArticStrings;
import art.library.utils.resources.Resources;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Base for device renderers; subclasses share the device reference, the palettes and the field
 * map, and all geometry here is in pixel coordinates of the given zoom level.
 */
public abstract class DeviceGraphics {

	/**
	 * Nine-entry palette looked up by getColorStatus, where any index outside 0..8 falls back to
	 * the last entry.
	 */
	public static final Color[] COLOR_STATUS = new Color[] {
			new Color(0, 0, 0),
			new Color(0, 192, 0),
			new Color(255, 255, 0),
			new Color(255, 0, 0),
			new Color(185, 122, 87),
			new Color(128, 128, 128),
			new Color(0, 0, 255),
			new Color(255, 0, 255),
			new Color(128, 0, 128),
	};

	/**
	 * Six-entry palette running from green through increasingly saturated reds to pure red.
	 */
	public static final Color[] COLOR_ALARM = new Color[] {
			new Color(0, 192, 0),
			new Color(255, 168, 168),
			new Color(255, 128, 128),
			new Color(255, 64, 64),
			new Color(255, 32, 32),
			new Color(255, 0, 0)
	};

	public Device device = null;

	public DeviceGraphics(final Device device) {
		this.device = device;
	}

	public void paint(final DeviceSymbol deviceSymbol, final Graphics2D g2, final RectangleGEO R, final int zoom,
			final long currentTimestamp) {
		paint(deviceSymbol, g2, R, zoom, false, currentTimestamp);
	}

	/**
	 * Returns without drawing on a null symbol or when the symbol is off-screen, so revalidate
	 * only runs for visible symbols.
	 */
	public void paint(final DeviceSymbol deviceSymbol, final Graphics2D g2, final RectangleGEO R, final int zoom,
			final boolean marked, final long currentTimestamp) {
		if (deviceSymbol == null) {
			return;
		}
		if (!isVisible(deviceSymbol, R, zoom, currentTimestamp)) {
			return;
		}
		paintSVG(deviceSymbol, null, g2, zoom, marked, "status");
	}

	public void paintHistorical(final DeviceSymbol deviceSymbol, final Graphics2D g2, final RectangleGEO R, final int zoom,
			final boolean marked, final long currentTimestamp) {
		if (deviceSymbol == null) {
			return;
		}
		if (!isVisible(deviceSymbol, R, zoom, currentTimestamp)) {
			return;
		}
		paintSVG(deviceSymbol, null, g2, zoom, marked, "statusHistorical");
	}

	public void paintCommands(final DeviceSymbol deviceSymbol, final DeviceCommands commands,
			final Graphics2D g2, final RectangleGEO R, final int zoom, final boolean marked, final long currentTimestamp) {
		if (deviceSymbol == null) {
			return;
		}
		if (!isVisible(deviceSymbol, R, zoom, currentTimestamp)) {
			return;
		}
		paintSVG(deviceSymbol, commands, g2, zoom, marked, "commands");
	}

	/**
	 * Runs the "timer" hook without painting or a visibility check, with no commands and marked
	 * false.
	 */
	public void timer(final DeviceSymbol deviceSymbol) {
		if (deviceSymbol == null) {
			return;
		}
		revalidate(deviceSymbol, null, "timer", false);
	}

	public void timer(final DeviceSymbol deviceSymbol, final DeviceCommands commands) {
		if (deviceSymbol == null) {
			return;
		}
		revalidate(deviceSymbol, commands, "timer", false);
	}

	/**
	 * Hit-test for a clicked point: the test box uses the offset location when one is active and
	 * is 1.5 diagram heights tall, reaching half a height below the anchor. Example: width 20,
	 * height 30, anchor (100,200) gives x 90..110, y 170..215, so a click at (100,210) hits. Any
	 * exception, such as a null diagram, yields false; the macroWindow flag does not affect the
	 * result.
	 */
	public boolean isSelected(final DeviceSymbol deviceSymbol, final RectangleGEO R, final Point2D point, final int zoom,
			final long currentTimestamp, final boolean macroWindow) {
		if (!isVisible(deviceSymbol, R, zoom, currentTimestamp)) {
			return false;
		}
		try {
			final DeviceInformationCoordinates coordinates = this.device.getLocationCoordinates(zoom);
			double x, y;
			if ((coordinates.longitudeOffset != 0) && (coordinates.latitudeOffset != 0)
					&& ((coordinates.longitudeOffset != coordinates.longitude)
							|| (coordinates.latitudeOffset != coordinates.latitude))) {
				x = OSM.mercator.longitudeToX(coordinates.longitudeOffset, zoom);
				y = OSM.mercator.latitudeToY(coordinates.latitudeOffset, zoom);
			} else {
				x = OSM.mercator.longitudeToX(coordinates.longitude, zoom);
				y = OSM.mercator.latitudeToY(coordinates.latitude, zoom);
			}
			final double tx = x - (deviceSymbol.diagram.getWidth()) / 2;
			final double ty = y - (deviceSymbol.diagram.getHeight());
			final Rectangle2D deviceView = new Rectangle2D.Double(tx, ty,
					deviceSymbol.diagram.getWidth(), deviceSymbol.diagram.getHeight() * 1.5);
			// mark only selected devices within the viewport
			if (deviceView.contains(point)) {
				return true;
			}
		} catch (final Exception ex) {
			return false;
		}
		return false;
	}

	public boolean isSelected(final DeviceSymbol deviceSymbol, final RectangleGEO R, final Point2D point, final int zoom,
			final long currentTimestamp) {
		return this.isSelected(deviceSymbol, R, point, zoom, currentTimestamp, false);
	}

	/**
	 * Area test: true only when the whole 1.5-height symbol box lies inside the viewport, unlike
	 * isVisible, which accepts any overlap.
	 */
	public boolean isSelected(final DeviceSymbol deviceSymbol, final RectangleGEO R, final int zoom, final long currentTimestamp) {
		if (!isVisible(deviceSymbol, R, zoom, currentTimestamp)) {
			return false;
		}
		try {
			final DeviceInformationCoordinates coordinates = this.device.getLocationCoordinates(zoom);
			double x, y;
			if ((coordinates.longitudeOffset != 0) && (coordinates.latitudeOffset != 0)
					&& ((coordinates.longitudeOffset != coordinates.longitude)
							|| (coordinates.latitudeOffset != coordinates.latitude))) {
				x = OSM.mercator.longitudeToX(coordinates.longitudeOffset, zoom);
				y = OSM.mercator.latitudeToY(coordinates.latitudeOffset, zoom);
			} else {
				x = OSM.mercator.longitudeToX(coordinates.longitude, zoom);
				y = OSM.mercator.latitudeToY(coordinates.latitude, zoom);
			}
			final double tx = x - (deviceSymbol.diagram.getWidth()) / 2;
			final double ty = y - (deviceSymbol.diagram.getHeight());
			final Rectangle2D deviceView = new Rectangle2D.Double(tx, ty,
					deviceSymbol.diagram.getWidth(), deviceSymbol.diagram.getHeight() * 1.5);
			return R.getRectangle2D(zoom).contains(deviceView);
		} catch (final Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Uses the real longitude/latitude only, ignoring any offset, and the box here is exactly one
	 * diagram height tall with its bottom centre on the location; any exception prints a trace and
	 * counts as not visible.
	 */
	public boolean isVisible(final DeviceSymbol deviceSymbol, final RectangleGEO R, final int zoom, final long currentTimestamp) {
		try {
			final Rectangle2D screenView = R.getRectangle2D(zoom);
			final DeviceInformationCoordinates coordinates = this.device.getLocationCoordinates(zoom);
			final double x = OSM.mercator.longitudeToX(coordinates.longitude, zoom);
			final double y = OSM.mercator.latitudeToY(coordinates.latitude, zoom);
			final double tx = x - (deviceSymbol.diagram.getWidth()) / 2;
			final double ty = y - deviceSymbol.diagram.getHeight();
			final Rectangle2D deviceView = new Rectangle2D.Double(tx, ty,
					deviceSymbol.diagram.getWidth(), deviceSymbol.diagram.getHeight());
			// mark only devices within the viewport
			if (deviceView.intersects(screenView)) {
				return true;
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * Symbol box at the real location: bottom-centre anchored, so the symbol sits above the point;
	 * for width 20 and height 30 at (100,200) it spans x 90..110, y 170..200.
	 */
	public Shape getArea(final DeviceSymbol deviceSymbol, final int zoom) {
		final DeviceInformationCoordinates coordinates = this.device.getLocationCoordinates(zoom);
		final double x = OSM.mercator.longitudeToX(coordinates.longitude, zoom);
		final double y = OSM.mercator.latitudeToY(coordinates.latitude, zoom);
		final double tx = x - (deviceSymbol.diagram.getWidth()) / 2;
		final double ty = y - (deviceSymbol.diagram.getHeight());
		final Shape rectangle = new Rectangle2D.Double(tx, ty,
				deviceSymbol.diagram.getWidth(), deviceSymbol.diagram.getHeight());
		return rectangle;
	}

	/**
	 * Same box as getArea but anchored at the offset coordinates; paintSVG only calls it when the
	 * offset is active.
	 */
	public Shape getOffsetArea(final DeviceSymbol deviceSymbol, final int zoom) {
		final DeviceInformationCoordinates coordinates = this.device.getLocationCoordinates(zoom);
		final double x = OSM.mercator.longitudeToX(coordinates.longitudeOffset, zoom);
		final double y = OSM.mercator.latitudeToY(coordinates.latitudeOffset, zoom);
		final double tx = x - (deviceSymbol.diagram.getWidth()) / 2;
		final double ty = y - (deviceSymbol.diagram.getHeight());
		final Shape rectangle = new Rectangle2D.Double(tx, ty,
				deviceSymbol.diagram.getWidth(), deviceSymbol.diagram.getHeight());
		return rectangle;
	}

	protected void paintSVG(final DeviceSymbol deviceSymbol, final DeviceCommands commands,
			final Graphics2D g2, final int zoom, final boolean marked, final String methodName) {
		try {
			final DeviceInformationCoordinates coordinates = this.device.getLocationCoordinates(zoom);
			double x = 0;
			double y = 0;
			double tx = 0;
			double ty = 0;
			// draw a line to indicate real device location, comparing with the symbol location
			if ((coordinates.longitudeOffset != 0) && (coordinates.latitudeOffset != 0)
					&& ((coordinates.longitudeOffset != coordinates.longitude)
							|| (coordinates.latitudeOffset != coordinates.latitude))) {
				x = OSM.mercator.longitudeToX(coordinates.longitudeOffset, zoom);
				y = OSM.mercator.latitudeToY(coordinates.latitudeOffset, zoom);
				tx = x - (deviceSymbol.diagram.getWidth()) / 2;
				ty = y - (deviceSymbol.diagram.getHeight());
				// Stroke and colour set here stay on g2 after this method returns.
				g2.setStroke(new BasicStroke(2));
				g2.setColor(Color.BLACK);
				final double x2 = OSM.mercator.longitudeToX(coordinates.longitude, zoom);
				final double y2 = OSM.mercator.latitudeToY(coordinates.latitude, zoom);
				// The leader line is drawn only when the real location is at least half a width or
				// half a height away from the anchor; nearer points draw no line.
				if ((Math.abs(x2 - x) >= (deviceSymbol.diagram.getWidth() / 2))
						|| (Math.abs(y2 - y) >= (deviceSymbol.diagram.getHeight() / 2))) {
					// real location to the left or right of the symbol
					if (Math.abs(y2 - y) <= (deviceSymbol.diagram.getHeight() / 2)) {
						if ((x2 - x) > (deviceSymbol.diagram.getWidth() / 2)) {
							x += (deviceSymbol.diagram.getWidth() / 2);
							y = y - (deviceSymbol.diagram.getHeight() / 2) + (deviceSymbol.diagram.getHeight() / 5);
						} else if ((x - x2) > (deviceSymbol.diagram.getWidth() / 2)) {
							x -= (deviceSymbol.diagram.getWidth() / 2);
							y = y - (deviceSymbol.diagram.getHeight() / 2) + (deviceSymbol.diagram.getHeight() / 5);
						}
					} else if (Math.abs(x2 - x) <= (deviceSymbol.diagram.getWidth() / 2)) {
						if ((y2 - y) > (deviceSymbol.diagram.getHeight() / 2)) {
							// Subtracting then adding half a height leaves y at the anchor, so
							// downward lines start at the symbol's bottom centre.
							y = y - (deviceSymbol.diagram.getHeight() / 2) + (deviceSymbol.diagram.getHeight() / 2);
						} else if ((y - y2) > (deviceSymbol.diagram.getHeight() / 2)) {
							// Upward lines start just above the symbol's top edge: for height 30,
							// y moves up by about 16.7 plus 15.
							y = y - (deviceSymbol.diagram.getHeight() / 1.8) - (deviceSymbol.diagram.getHeight() / 2);
						}
					} else {
						if ((y2 - y) > 0) {
							if ((x2 - x) > 0) {
								y = y - (deviceSymbol.diagram.getHeight() / 2) + (deviceSymbol.diagram.getHeight() / 3);
								x += (deviceSymbol.diagram.getWidth() / 3);
							} else if ((x2 - x) < 0) {
								y = y - (deviceSymbol.diagram.getHeight() / 2) + (deviceSymbol.diagram.getHeight() / 3);
								x -= (deviceSymbol.diagram.getWidth() / 3);
							}
						} else if ((y2 - y) < 0) {
							if ((x2 - x) > 0) {
								y = y - (deviceSymbol.diagram.getHeight() / 2) - (deviceSymbol.diagram.getHeight() / 3);
								x += (deviceSymbol.diagram.getWidth() / 1.5);
							} else if ((x2 - x) < 0) {
								y = y - (deviceSymbol.diagram.getHeight() / 2) - (deviceSymbol.diagram.getHeight() / 3);
								x -= (deviceSymbol.diagram.getWidth() / 1.5);
							}
						}
					}
					g2.draw(new Line2D.Double(x, y, x2, y2));
				}
			} else {
				x = OSM.mercator.longitudeToX(coordinates.longitude, zoom);
				y = OSM.mercator.latitudeToY(coordinates.latitude, zoom);
				tx = x - (deviceSymbol.diagram.getWidth()) / 2;
				ty = y - (deviceSymbol.diagram.getHeight());
			}
			// dynamic
			revalidate(deviceSymbol, commands, methodName, marked);
			// paint
			g2.translate(tx, ty);
			try {
				deviceSymbol.diagram.render(g2);
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			g2.translate(-tx, -ty);
			// mark the selected devices
			if (marked) {
				g2.setColor(Color.BLUE);
				// 25% opacity lets the symbol show through the blue highlight; the composite is
				// reset to opaque afterwards, but the blue colour is left set.
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
				if ((coordinates.longitudeOffset != 0) && (coordinates.latitudeOffset != 0)
						&& ((coordinates.longitudeOffset != coordinates.longitude)
								|| (coordinates.latitudeOffset != coordinates.latitude))) {
					g2.fill(this.getOffsetArea(deviceSymbol, zoom));
				} else {
					g2.fill(this.getArea(deviceSymbol, zoom));
				}
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds an instance of the symbol's class from (device, commands, diagram), then calls
	 * methodName() and methodName(boolean) on a DeviceMockedGraphics wrapping the same device and
	 * diagram. Either method may be absent; every failure is swallowed silently, so a missing hook
	 * or a failing constructor just changes nothing.
	 */
	protected void revalidate(final DeviceSymbol symbol, final DeviceCommands commands, final String methodName, final boolean marked) {
		try {
			final Constructor constructor = symbol.clazz.getDeclaredConstructor(Device.class, DeviceCommands.class, SVGDiagram.class);
			@SuppressWarnings("unchecked")
			final Object instance = constructor.newInstance(this.device, commands, symbol.diagram);
			// the methods are invoked on a DeviceMockedGraphics, not on the symbol class instance
			final Object instance2 = new DeviceMockedGraphics(this.device, symbol.diagram);
			// delegate methodName()
			try {
				final Method method = instance2.getClass().getDeclaredMethod(methodName);
				method.invoke(instance2);
			} catch (final Exception ex) {
			};
			// delegate methodName(boolean marked)
			try {
				final Method method = instance2.getClass().getDeclaredMethod(methodName, boolean.class);
				method.invoke(instance2, marked);
			} catch (final Exception ex) {
			};
		} catch (final Exception ex) {
		}
	}

	/**
	 * Takes the "art.script" attribute of the diagram's Metadata child and inserts it before the
	 * last closing brace of the runtime template. It compiles the result with the script as the
	 * second argument, builds it with (device, diagram) and calls status(). It returns the
	 * instance, or null after printing a trace if any step fails, including a missing Metadata
	 * element.
	 */
	public static Object revalidate(final SVGDiagram diagram, final Device device) {
		try {
			final SVGElement element = diagram.getRoot().getChild("Metadata");
			final String script = element.getPresAbsolute("art.script").getStringValue();
			String code = new String(Resources.getResourceData("data/art.client/runtime/DeviceGraphicsRuntime.java"));
			code = ArticStrings.replaceLast(code, "}", script + "}");
			final Class searchClazz = ArticJavaManagerCompiler.getRuntimeClass(code, script);
			final Constructor constructor = searchClazz.getDeclaredConstructor(Device.class, SVGDiagram.class);
			@SuppressWarnings("unchecked")
			final Object instance = constructor.newInstance(device, diagram);
			// delegate status()
			final Method method = instance.getClass().getDeclaredMethod("status");
			method.invoke(instance);
			return instance;
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Same pipeline as the two-argument form, but the compiled class must have a (Device,
	 * DeviceCommands, SVGDiagram) constructor and commands() is invoked instead of status().
	 */
	public static Object revalidate(final SVGDiagram diagram, final Device device, final DeviceCommands commands) {
		try {
			final SVGElement element = diagram.getRoot().getChild("Metadata");
			final String script = element.getPresAbsolute("art.script").getStringValue();
			String code = new String(Resources.getResourceData("data/art.client/runtime/DeviceGraphicsRuntime.java"));
			code = ArticStrings.replaceLast(code, "}", script + "}");
			final Class searchClazz = ArticJavaManagerCompiler.getRuntimeClass(code, script);
			final Constructor constructor = searchClazz.getDeclaredConstructor(Device.class, DeviceCommands.class, SVGDiagram.class);
			@SuppressWarnings("unchecked")
			final Object instance = constructor.newInstance(device, commands, diagram);
			// delegate commands()
			final Method method = instance.getClass().getDeclaredMethod("commands");
			method.invoke(instance);
			return instance;
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * A negative or too-large status, e.g. 12, raises an out-of-bounds exception and returns
	 * COLOR_STATUS[8].
	 */
	public static Color getColorStatus(final int status) {
		try {
			return COLOR_STATUS[status];
		} catch (final Exception ex) {
			// out of bounds, fall back to the last color
			return COLOR_STATUS[COLOR_STATUS.length - 1];
		}
	}

	/**
	 * Per-instance store for values subclasses or callers attach by name; excluded from Jackson
	 * serialization.
	 */
	@JsonIgnore
	private HashMap<String, Object> mapfields = new HashMap<>();

	@JsonIgnore
	public void setField(final String name, final Object value) {
		this.mapfields.put(name, value);
	}

	@JsonIgnore
	public Object getField(final String name) {
		return this.mapfields.get(name);
	}

}
