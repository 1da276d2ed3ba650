package art.client.GUI.components.pictures.svg;

import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;

import com.kitfox.svg.RenderableElement;
import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.SVGUniverse;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Mapa esquematico SVG escalado al tamaño del panel. Los elementos del SVG cuyo id es el identificador
 * de un dispositivo se seleccionan con el raton (control: se añaden a la seleccion) y se resaltan.
 * La clase Java del esquema (id de la raiz del SVG) anima el diagrama (setInstance).
 */
public class PanelScaleVectorGraphics extends FlatPanel {

	private SVGDiagram diagram = null;
	private Object instance = null;
	private final List<LayoutMapListener> llistener = new ArrayList<>();
	private final List<Device> lselected = new ArrayList<>();
	private AffineTransform transform = new AffineTransform();

	public PanelScaleVectorGraphics() {
		setBackground(Color.white);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				select(e);
			}
		});
	}

	public void addLayoutMapListener(LayoutMapListener listener) {
		llistener.add(listener);
	}

	/**
	 * Cargar el SVG
	 */
	public void reload(byte[] data) {
		try {
			SVGUniverse universe = new SVGUniverse();
			diagram = universe.getDiagram(universe.loadSVG(new ByteArrayInputStream(data), "schema-" + System.nanoTime()));
			diagram.setIgnoringClipHeuristic(true);
		} catch (Exception e) {
			diagram = null;
		}
		repaint();
	}

	public SVGDiagram getDiagram() {
		return diagram;
	}

	/**
	 * Nombre de la clase Java del esquema: id de la raiz del SVG
	 */
	public Optional<String> getJavaClassName() {
		if (diagram == null || diagram.getRoot() == null) {
			return Optional.empty();
		}
		String id = diagram.getRoot().getId();
		return (id == null || id.trim().isEmpty()) ? Optional.empty() : Optional.of(id.trim());
	}

	/**
	 * Instancia de la clase Java que anima el esquema
	 */
	public void setInstance(Object instance) {
		this.instance = instance;
	}

	public List<Device> getListSelectedDevicesFromSvg() {
		return new ArrayList<>(lselected);
	}

	/**
	 * Seleccionar los dispositivos (los que estan en el esquema)
	 */
	public void setSelected(List<Device> ldevice) {
		lselected.clear();
		if (ldevice != null) {
			for (Device device : ldevice) {
				if (getElement(device) != null) {
					lselected.add(device);
				}
			}
		}
		repaint();
	}

	/**
	 * Seleccionar el dispositivo con ese identificador ("" borra la seleccion)
	 */
	public void setSelected(String identifier) {
		lselected.clear();
		if (identifier != null && !identifier.isEmpty()) {
			Device device = Shared.model.modelDevices.getDevice(identifier);
			if (device != null && getElement(device) != null) {
				lselected.add(device);
			}
		}
		repaint();
	}

	public void deselectDevice(Device device) {
		lselected.remove(device);
		repaint();
	}

	private SVGElement getElement(Device device) {
		return diagram == null ? null : diagram.getElement(device.getIdentifier());
	}

	private void select(MouseEvent e) {
		for (LayoutMapListener listener : new ArrayList<>(llistener)) {
			listener.selectedMap(this, e.isControlDown());
		}
		if (diagram == null) {
			return;
		}
		Device device = null;
		try {
			Point2D point = transform.inverseTransform(new Point2D.Double(e.getX(), e.getY()), null);
			for (List<SVGElement> path : diagram.pick(point, new ArrayList<>())) {
				for (int i = path.size() - 1; i >= 0 && device == null; i--) {
					String id = path.get(i).getId();
					if (id != null && !id.isEmpty()) {
						device = Shared.model.modelDevices.getDevice(id);
					}
				}
				if (device != null) {
					break;
				}
			}
		} catch (NoninvertibleTransformException | com.kitfox.svg.SVGException ex) {
		}
		if (!e.isControlDown()) {
			lselected.clear();
		}
		if (device != null) {
			if (lselected.contains(device)) {
				lselected.remove(device);
			} else {
				lselected.add(device);
			}
		}
		for (LayoutMapListener listener : new ArrayList<>(llistener)) {
			if (lselected.isEmpty()) {
				listener.deselectDevices();
			} else {
				listener.selectedDevices(new ArrayList<>(lselected), (byte) 1);
			}
		}
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
			if (diagram == null) {
				return;
			}
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Rectangle2D view = diagram.getViewRect();
			double scale = Math.min(getWidth() / Math.max(1, view.getWidth()), getHeight() / Math.max(1, view.getHeight()));
			transform = new AffineTransform();
			transform.translate((getWidth() - view.getWidth() * scale) / 2d, (getHeight() - view.getHeight() * scale) / 2d);
			transform.scale(scale, scale);
			transform.translate(-view.getX(), -view.getY());
			g2.transform(transform);
			diagram.render(g2);
			g2.setColor(new Color(230, 80, 40));
			g2.setStroke(new BasicStroke((float) (2 / scale)));
			for (Device device : new ArrayList<>(lselected)) {
				SVGElement element = getElement(device);
				if (element instanceof RenderableElement) {
					g2.draw(((RenderableElement) element).getBoundingBox());
				}
			}
		} catch (Exception e) {
		} finally {
			g2.dispose();
		}
	}
}
