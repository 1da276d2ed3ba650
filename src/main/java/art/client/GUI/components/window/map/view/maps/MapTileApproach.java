package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.GUI.components.window.map.model.maps.MapTileGeneralData;
import art.client.gis.osm.meta.MetaReaderTile;
import art.client.gis.osm.meta.Tile;
import art.library.gui.flat.FlatPanel;
import art.library.osm.Layer;
import art.library.osm.OSM;
import art.library.osm.geom.PointGEO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Mapa de aproximacion: vista reducida, a menos zoom, alrededor de la zona visible del mapa principal,
 * con el rectangulo de esa zona. Se pinta sobre una imagen en una esquina del mapa principal; un click
 * o arrastrar el rectangulo lleva el mapa principal a esa posicion.
 */
public class MapTileApproach extends FlatPanel {

	/**
	 * Niveles de zoom por debajo del mapa principal
	 */
	private static final int ZOOM_DIFFERENCE = 4;

	/**
	 * Datos de la vista de aproximacion
	 */
	public class MapTileApproachData {
		/** Position and size of the approach map over the main map */
		public Rectangle bounds = new Rectangle(0, 0, 240, 160);
		/** Translation of the approach map */
		public int tx = 0, ty = 0;
		/** Scale of the painted image over the bounds */
		public double scalex = 1.0, scaley = 1.0;
		/** Image where the approach map is painted */
		public BufferedImage imageTileApproach = null;
	}

	public MapTileApproachData data1 = new MapTileApproachData();

	private final ArticWindow window;
	private final MapTileGeneralData data;
	private List<Layer> layers = null;
	private final List<MapTileListener> listeners = new ArrayList<>();

	private final Vector<Tile> vtiles = new Vector<>();
	private final Hashtable<String, Tile> htiles = new Hashtable<>();

	/** Visible area of the main map */
	private PointGEO visibleA = null, visibleB = null;

	/** Drag of the visible rectangle, in pixels */
	private int pressedx = 0, pressedy = 0, dragx = 0, dragy = 0;
	private boolean dragging = false;

	public MapTileApproach(ArticWindow window, MapTileGeneralData data) {
		this.window = window;
		this.data = data;
	}

	public void setLayers(List<Layer> layers) {
		this.layers = layers;
	}

	public void addListener(MapTileListener listener) {
		listeners.add(listener);
	}

	/**
	 * Desplazamiento de la vista de aproximacion
	 */
	public void translate(int tx, int ty) {
		data1.tx = tx;
		data1.ty = ty;
	}

	/**
	 * Zona visible del mapa principal
	 */
	public void setVisibleArea(PointGEO A, PointGEO B) {
		visibleA = A;
		visibleB = B;
	}

	private int getZoom() {
		return Math.max(0, data.zoom - ZOOM_DIFFERENCE);
	}

	private String[] getLayers() {
		if (layers != null) {
			List<String> lname = new ArrayList<>();
			for (Layer layer : layers) {
				if (data.visibleLayersHash.containsKey(layer.getIdentifier())) { // the layers visible in the main map
					lname.add(layer.getIdentifier());
				}
			}
			return lname.toArray(new String[0]);
		}
		return data.geVisibleLayersSublayers();
	}

	/**
	 * Pedir las teselas que cubren la vista de aproximacion
	 */
	public void reload() {
		int zoom = getZoom();
		double cx = OSM.mercator.longitudeToX(data.longitude, zoom);
		double cy = OSM.mercator.latitudeToY(data.latitude, zoom);
		int w = data1.bounds.width, h = data1.bounds.height;
		int X1 = (int) Math.floor((cx - w / 2d) / OSM.tileSize);
		int Y1 = (int) Math.floor((cy - h / 2d) / OSM.tileSize);
		int X2 = (int) Math.floor((cx + w / 2d) / OSM.tileSize);
		int Y2 = (int) Math.floor((cy + h / 2d) / OSM.tileSize);
		String[] lnames = getLayers();
		String textLayers = String.join(",", lnames);
		int max = (1 << zoom) - 1;
		for (int x = Math.max(0, X1); x <= Math.min(max, X2); x++) {
			for (int y = Math.max(0, Y1); y <= Math.min(max, Y2); y++) {
				String key = zoom + "/" + x + "/" + y + "/" + textLayers;
				if (!htiles.containsKey(key)) {
					Tile tile = new Tile(x, y, zoom, OSM.tileSize);
					htiles.put(key, tile);
					vtiles.add(tile);
					MetaReaderTile.requestTile(this, tile, lnames, data.tileSecurity, t -> {
						for (MapTileListener listener : new ArrayList<>(listeners)) {
							listener.repaintApproach();
						}
					});
				}
			}
		}
		repaint();
	}

	/**
	 * Cancelar las peticiones y vaciar la cache de teselas
	 */
	public void clearCache() {
		MetaReaderTile.cancelTiles(this);
		for (Tile tile : vtiles) {
			tile.destroy();
		}
		vtiles.clear();
		htiles.clear();
	}

	/**
	 * Pintar la vista de aproximacion (en la imagen del mapa principal)
	 */
	public void paint(Graphics2D g2) {
		reload(); // la vista sigue al mapa principal: pedir las teselas que falten
		int w = data1.bounds.width, h = data1.bounds.height;
		int zoom = getZoom();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, w, h);
		double cx = OSM.mercator.longitudeToX(data.longitude, zoom);
		double cy = OSM.mercator.latitudeToY(data.latitude, zoom);
		double tx = -cx + w / 2d + data1.tx;
		double ty = -cy + h / 2d + data1.ty;
		g2.translate(tx, ty);
		for (Tile tile : new ArrayList<>(vtiles)) {
			if (tile.zoom == zoom && tile.image != null) {
				g2.drawImage(tile.image, tile.x, tile.y, null);
			}
		}
		if (visibleA != null && visibleB != null) {
			double x1 = visibleA.getX(zoom), y1 = visibleA.getY(zoom);
			double x2 = visibleB.getX(zoom), y2 = visibleB.getY(zoom);
			Rectangle2D rectangle = new Rectangle2D.Double(Math.min(x1, x2) + (dragging ? dragx : 0), Math.min(y1, y2) + (dragging ? dragy : 0), Math.abs(x2 - x1), Math.abs(y2 - y1));
			g2.setColor(new Color(72, 129, 211, 80));
			g2.fill(rectangle);
			g2.setColor(new Color(72, 129, 211));
			g2.setStroke(new BasicStroke(2));
			g2.draw(rectangle);
		}
		g2.translate(-tx, -ty);
	}

	public void mousePressed(int x, int y) {
		pressedx = x;
		pressedy = y;
		dragx = 0;
		dragy = 0;
		dragging = false;
	}

	public void mouseDragged(int x, int y) {
		dragging = true;
		dragx = x - pressedx;
		dragy = y - pressedy;
		for (MapTileListener listener : new ArrayList<>(listeners)) {
			listener.repaintApproach();
		}
	}

	public void mouseReleased(int x, int y) {
		if (dragging) {
			dragging = false;
			int zoom = getZoom();
			double cx = OSM.mercator.longitudeToX(data.longitude, zoom) + (x - pressedx);
			double cy = OSM.mercator.latitudeToY(data.latitude, zoom) + (y - pressedy);
			position(cx, cy, zoom);
		}
	}

	/**
	 * Click: centrar el mapa principal en el punto
	 */
	public void mouseClicked(MouseEvent e, int x, int y) {
		int zoom = getZoom();
		double cx = OSM.mercator.longitudeToX(data.longitude, zoom) + (x / data1.scalex - data1.bounds.width / 2d) - data1.tx;
		double cy = OSM.mercator.latitudeToY(data.latitude, zoom) + (y / data1.scaley - data1.bounds.height / 2d) - data1.ty;
		position(cx, cy, zoom);
	}

	private void position(double x, double y, int zoom) {
		PointGEO P = new PointGEO(OSM.mercator.YToLatitude(y, zoom), OSM.mercator.XToLongitude(x, zoom));
		for (MapTileListener listener : new ArrayList<>(listeners)) {
			listener.position(P);
		}
	}
}
