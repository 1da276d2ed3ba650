package art.client.GUI.components.window.map.view.maps;

import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopup;
import art.library.gui.flat.FlatScrollPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.DeviceStatus;
import art.library.osm.geom.PointGEO;
import art.library.osm.geom.RectangleGEO;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Grupo de dispositivos cuyos simbolos se solapan en el mapa al zoom actual: se pinta como un circulo
 * con el numero de dispositivos, y al pasar el raton muestra la lista.
 */
public class MapDeviceMerge {

	/**
	 * Dispositivos del grupo
	 */
	public List<Device> ldevice = new ArrayList<>();

	/**
	 * Area de los simbolos, en pixeles del mundo al zoom
	 */
	private final Area area = new Area();

	public MapDeviceMerge(Device device, Shape shape, int zoom) {
		add(device, shape, zoom);
	}

	public void add(Device device, Shape shape, int zoom) {
		if (!ldevice.contains(device)) {
			ldevice.add(device);
		}
		area.add(new Area(shape));
	}

	public boolean isSingleDevice() {
		return ldevice.size() == 1;
	}

	public boolean isEmpty() {
		return ldevice.isEmpty();
	}

	/**
	 * El simbolo se solapa con el grupo
	 */
	public boolean intersects(Shape shape) {
		return area.intersects(shape.getBounds2D());
	}

	/**
	 * Rectangulo geografico del grupo
	 */
	public RectangleGEO getAreaGEO(int zoom) {
		Rectangle2D bounds = area.getBounds2D();
		PointGEO PA = new PointGEO((int) bounds.getMinY(), (int) bounds.getMinX(), zoom);
		PointGEO PB = new PointGEO((int) Math.ceil(bounds.getMaxY()), (int) Math.ceil(bounds.getMaxX()), zoom);
		return new RectangleGEO(PA, PB);
	}

	/**
	 * El grupo esta dentro de la ventana de seleccion
	 */
	public boolean isSelected(RectangleGEO R, int zoom) {
		return R.getRectangle2D(zoom).contains(area.getBounds2D());
	}

	/**
	 * El punto (pixeles del mundo) esta sobre el grupo
	 */
	public boolean isSelected(RectangleGEO R, Point2D point, int zoom) {
		return R.getRectangle2D(zoom).intersects(area.getBounds2D()) && getCircle().contains(point);
	}

	private Ellipse2D getCircle() {
		Rectangle2D bounds = area.getBounds2D();
		double size = Math.max(24, Math.min(bounds.getWidth(), bounds.getHeight()));
		return new Ellipse2D.Double(bounds.getCenterX() - size / 2, bounds.getCenterY() - size / 2, size, size);
	}

	/**
	 * Pintar el grupo; status es el estado que parpadea en este segundo: si algun dispositivo lo tiene,
	 * el circulo toma su color
	 */
	public void paint(Graphics2D g2, RectangleGEO R, int zoom, int status) {
		if (!R.getRectangle2D(zoom).intersects(area.getBounds2D())) {
			return;
		}
		Color color = new Color(72, 129, 211);
		for (Device device : ldevice) {
			try {
				DeviceStatus deviceStatus = device.getDeviceStatus();
				if (deviceStatus != null && deviceStatus.status == status && status != DeviceStatus.STATUS_ONLINE) {
					color = DeviceGraphics.COLOR_STATUS[status];
					break;
				}
			} catch (Exception e) {
			}
		}
		Ellipse2D circle = getCircle();
		g2.setColor(color);
		g2.fill(circle);
		g2.setColor(Color.white);
		g2.setStroke(new BasicStroke(2));
		g2.draw(circle);
		String text = String.valueOf(ldevice.size());
		g2.setFont(new Font("Tahoma", Font.BOLD, 12));
		FontMetrics metrics = g2.getFontMetrics();
		g2.drawString(text, (float) (circle.getCenterX() - metrics.stringWidth(text) / 2d), (float) (circle.getCenterY() + metrics.getAscent() / 2d - 1));
	}

	/**
	 * Lista de los dispositivos del grupo
	 */
	public FlatPopup getPopup() {
		FlatPanel list = new FlatPanel();
		list.setLayout(new GridLayout(0, 1));
		FlatLabel header = new FlatLabel(Shared.getMessage("Devices") + ": " + ldevice.size());
		header.getLook().font = new Font("Tahoma", Font.BOLD, 12);
		header.revalidate();
		list.add(header);
		for (Device device : ldevice) {
			String status = "";
			try {
				status = Shared.getMessage(DeviceStatus.getStatus()[device.getDeviceStatus().status]);
			} catch (Exception e) {
			}
			list.add(new FlatLabel(Shared.getMessage(device.getClassName()) + "   " + device.getGroup() + "   " + device.toString() + "   " + status));
		}
		FlatPopup popup = new FlatPopup();
		popup.setLayout(new BorderLayout());
		popup.add(new FlatScrollPane(list), BorderLayout.CENTER);
		return popup;
	}
}
