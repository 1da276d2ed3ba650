package art.stubs;

import art.library.osm.model.NodeRoute;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Map tiles drawn by the stand-in itself (no map data fetched): the base layer is a plain coloured
 * tile with a grid and its coordinates; the road layers draw the edges of the small road graph of
 * the data (collection "roads"); every other layer is transparent. Web Mercator, 256 px tiles.
 */
public class TileRenderer {

	private static final int SIZE = 256;
	private final Store store;

	public TileRenderer(Store store) {
		this.store = store;
	}

	public byte[] render(String layer, int zoom, int x, int y) throws Exception {
		BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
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
			List<NodeRoute> lnode = store.list(Dispatcher.ROADS, NodeRoute.class, null);
			for (NodeRoute node : lnode) {
				for (Long neighbour : node.lNodes) {
					NodeRoute other = (NodeRoute) store.get(Dispatcher.ROADS, String.valueOf(neighbour));
					if (other != null && node.identifier < other.identifier) {
						g.drawLine((int) px(node.lon, zoom, x), (int) py(node.lat, zoom, y), (int) px(other.lon, zoom, x), (int) py(other.lat, zoom, y));
					}
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ImageIO.write(image, "png", output);
		return output.toByteArray();
	}

	/** Pixel x inside tile x of a longitude. */
	private static double px(double longitude, int zoom, int x) {
		return ((longitude + 180) / 360 * (1 << zoom) - x) * SIZE;
	}

	/** Pixel y inside tile y of a latitude. */
	private static double py(double latitude, int zoom, int y) {
		double rad = Math.toRadians(latitude);
		return ((1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * (1 << zoom) - y) * SIZE;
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
