package art.stubs;

import art.library.model.transactions.gis.ExternalLayer;
import art.library.model.transactions.gis.GeoLine;
import art.library.osm.model.NodeRoute;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Map tiles drawn by the stand-in itself (no map data fetched from elsewhere): the base layer is a plain coloured
 * tile with a grid and its coordinates; the road layers draw the edges of the small road graph of
 * the data (collection "roads"); an external layer's tile is asked of its WMS address, which the stand-in
 * serves itself ({@link #wms}); every other layer is transparent. Web Mercator, 256 px tiles.
 */
public class TileRenderer {

	private static final int SIZE = 256;
	private static final double RADIUS = 6378137;
	static final String WMS = "/wms";
	private final Store store;

	public TileRenderer(Store store) {
		this.store = store;
	}

	public byte[] render(String layer, int zoom, int x, int y) throws Exception {
		ExternalLayer external = (ExternalLayer) store.get(ExternalLayer.class.getName(), "/" + layer);
		if (external != null) {
			return external(external, zoom, x, y);
		}
		BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = graphics(image);
		String name = (layer == null) ? "" : layer.toLowerCase();
		if (name.isEmpty() || name.contains("land") || name.contains("base")) {
			g.setColor(new Color(0xEEEADF));
			g.fillRect(0, 0, SIZE, SIZE);
			g.setColor(new Color(0xD8D2C2));
			for (int i = 0; i < SIZE; i += 32) {
				g.drawLine(i, 0, i, SIZE);
				g.drawLine(0, i, SIZE, i);
			}
			g.setColor(new Color(0xB8B09C));
			g.drawRect(0, 0, SIZE - 1, SIZE - 1);
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
			g.drawString(zoom + "/" + x + "/" + y, 4, 12);
		} else if (name.contains("street") || name.contains("primary") || name.contains("secondary")
				|| name.contains("tertiary") || name.contains("motorway") || name.contains("trunk")) {
			g.setColor(name.contains("motorway") || name.contains("trunk") ? new Color(0xE8925A) : new Color(0xF7D674));
			g.setStroke(new BasicStroke(Math.max(2f, zoom - 10f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			edges(g, Dispatcher.ROADS, box(zoom, x, y), SIZE, SIZE);
		}
		return png(image, g);
	}

	/**
	 * WMS GetMap on the stand-in's port ({@code GET /wms?...}): the edges of the data's graphs named in LAYERS
	 * (collections of NodeRoute), with the colour and width of the layer's GeoLine, drawn into BBOX (EPSG:3857
	 * metres, or EPSG:4326 degrees) on a transparent PNG of WIDTH x HEIGHT.
	 */
	public byte[] wms(String query) throws Exception {
		Map<String, String> p = new HashMap<>();
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			p.put(kv[0].toUpperCase(), (kv.length > 1) ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		double[] box = Arrays.stream(p.get("BBOX").split(",")).mapToDouble(Double::parseDouble).toArray();
		if (p.getOrDefault("SRS", p.getOrDefault("CRS", "")).endsWith("4326")) {
			box = new double[] {mx(box[0]), my(box[1]), mx(box[2]), my(box[3])};
		}
		int width = Integer.parseInt(p.getOrDefault("WIDTH", "" + SIZE)), height = Integer.parseInt(p.getOrDefault("HEIGHT", "" + SIZE));
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = graphics(image);
		for (String layer : p.getOrDefault("LAYERS", "").split(",")) {
			GeoLine style = store.list(GeoLine.class.getName(), GeoLine.class, l -> layer.equals(l.layerName)).stream().findFirst().orElseGet(GeoLine::new);
			g.setColor(new Color(style.color, true));
			g.setStroke(new BasicStroke(style.width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			edges(g, layer, box, width, height);
		}
		return png(image, g);
	}

	/**
	 * Tile of an external layer: GetMap of the tile's area asked of the layer's WMS address (null if it does not answer).
	 */
	private static byte[] external(ExternalLayer layer, int zoom, int x, int y) {
		double[] box = box(zoom, x, y);
		if (layer.getSrs().endsWith("4326")) {
			box = new double[] {lon(box[0]), lat(box[1]), lon(box[2]), lat(box[3])};
		}
		try {
			URLConnection connection = new URL(layer.convert2Layer().url + "&WIDTH=" + SIZE + "&HEIGHT=" + SIZE + "&BBOX=" + box[0] + "," + box[1] + "," + box[2] + "," + box[3]).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try (InputStream input = connection.getInputStream()) {
				return input.readAllBytes();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Draws the edges of a graph (collection of NodeRoute) into a box {west, south, east, north} of Web Mercator metres. */
	private void edges(Graphics2D g, String collection, double[] box, int width, int height) {
		for (NodeRoute node : store.list(collection, NodeRoute.class, null)) {
			for (Long neighbour : node.lNodes) {
				NodeRoute other = (NodeRoute) store.get(collection, String.valueOf(neighbour));
				if (other != null && node.identifier < other.identifier) {
					g.drawLine(px(node.lon, box, width), py(node.lat, box, height), px(other.lon, box, width), py(other.lat, box, height));
				}
			}
		}
	}

	/** Pixel x of a longitude, pixel y of a latitude, in an image of the box. */
	private static int px(double longitude, double[] box, int width) {
		return (int) ((mx(longitude) - box[0]) / (box[2] - box[0]) * width);
	}

	private static int py(double latitude, double[] box, int height) {
		return (int) ((box[3] - my(latitude)) / (box[3] - box[1]) * height);
	}

	private static Graphics2D graphics(BufferedImage image) {
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		return g;
	}

	private static byte[] png(BufferedImage image, Graphics2D g) throws Exception {
		g.dispose();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ImageIO.write(image, "png", output);
		return output.toByteArray();
	}

	/** Box {west, south, east, north} of tile x, y in Web Mercator metres. */
	private static double[] box(int zoom, int x, int y) {
		double tile = 2 * Math.PI * RADIUS / (1 << zoom), half = Math.PI * RADIUS;
		return new double[] {x * tile - half, half - (y + 1) * tile, (x + 1) * tile - half, half - y * tile};
	}

	/** Web Mercator metres of a longitude, of a latitude, and back. */
	private static double mx(double longitude) {
		return Math.toRadians(longitude) * RADIUS;
	}

	private static double my(double latitude) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) * RADIUS;
	}

	private static double lon(double x) {
		return Math.toDegrees(x / RADIUS);
	}

	private static double lat(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(y / RADIUS)));
	}

	/**
	 * Vertex of the road graph nearest to a point (its neighbours in lNodes, itself as nearest vertex).
	 */
	public NodeRoute nearest(double latitude, double longitude) throws Exception {
		NodeRoute best = null;
		double distance = Double.MAX_VALUE;
		for (NodeRoute node : store.list(Dispatcher.ROADS, NodeRoute.class, null)) {
			double dy = node.lat - latitude;
			double dx = (node.lon - longitude) * Math.cos(Math.toRadians(latitude));
			if (dx * dx + dy * dy < distance) {
				distance = dx * dx + dy * dy;
				best = node;
			}
		}
		if (best == null) {
			throw new Exception("Road graph without vertices");
		}
		NodeRoute result = new NodeRoute();
		result.identifier = best.identifier;
		result.lat = best.lat;
		result.lon = best.lon;
		result.lNodes.addAll(best.lNodes);
		result.nearestVertex = best.identifier;
		return result;
	}

	/**
	 * Route of the road graph from one vertex to another (fewest edges, breadth first): its vertices in order, both ends included.
	 */
	public List<NodeRoute> route(long from, long to) throws Exception {
		Map<Long, Long> previous = new HashMap<>(Map.of(from, from));
		ArrayDeque<Long> queue = new ArrayDeque<>(List.of(from));
		while (!queue.isEmpty() && !previous.containsKey(to)) {
			NodeRoute node = (NodeRoute) store.get(Dispatcher.ROADS, String.valueOf(queue.poll()));
			for (Long next : node == null ? List.<Long>of() : node.lNodes)
				if (previous.putIfAbsent(next, node.identifier) == null) queue.add(next);
		}
		if (!previous.containsKey(to)) {
			throw new Exception("No route from vertex " + from + " to " + to);
		}
		LinkedList<NodeRoute> route = new LinkedList<>();
		for (long vertex = to; ; vertex = previous.get(vertex)) {
			route.addFirst((NodeRoute) store.get(Dispatcher.ROADS, String.valueOf(vertex)));
			if (vertex == from) return route;
		}
	}
}
