package art.client.gis.osm.meta;

import art.client.controllers.ControllerGIS;
import art.client.models.Shared;
import art.library.osm.OSM;

import java.awt.image.BufferedImage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * Lectura de las teselas de los mapas desde el servidor GIS (ControllerGIS.getTile: servicio "gis", operacion "getTile", una imagen por capa),
 * en una cola de hilos. Cada mapa puede cancelar sus peticiones pendientes.
 */
public class MetaReaderTile {

	private static final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
		Thread thread = new Thread(r, "MetaReaderTile");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Peticiones pendientes de cada mapa
	 */
	private static final Map<Object, List<Future<?>>> mrequest = new ConcurrentHashMap<>();

	private MetaReaderTile() {
	}

	/**
	 * Pedir la imagen de una tesela; al llegar se asigna a la tesela y se avisa al oyente
	 * @param owner mapa que pide la tesela
	 * @param tile tesela
	 * @param layers capas visibles
	 * @param tileSecurity nivel de seguridad de la tesela
	 * @param listener aviso de tesela recibida
	 */
	public static void requestTile(Object owner, Tile tile, String[] layers, int tileSecurity, Consumer<Tile> listener) {
		List<Future<?>> lfuture = mrequest.computeIfAbsent(owner, k -> new ArrayList<>());
		Future<?> future = executor.submit(() -> {
			try {
				// Una imagen por capa visible (la capa base primero), superpuestas en la tesela
				ControllerGIS gis = (ControllerGIS) Shared.model.getController(ControllerGIS.class.getName());
				BufferedImage image = null;
				for (String layer : layers == null || layers.length == 0 ? new String[] { "" } : layers) {
					byte[] bytes = gis.getTile(layer, tile.zoom, tile.tilex, tile.tiley);
					BufferedImage part = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
					if (part != null && image == null) {
						image = new BufferedImage(OSM.tileSize, OSM.tileSize, BufferedImage.TYPE_INT_ARGB);
					}
					if (part != null) {
						image.getGraphics().drawImage(part, 0, 0, null);
					}
				}
				if (image != null && !Thread.currentThread().isInterrupted()) {
					tile.image = image;
					if (listener != null) {
						listener.accept(tile);
					}
				}
			} catch (Exception e) {
			}
		});
		synchronized (lfuture) {
			lfuture.removeIf(Future::isDone);
			lfuture.add(future);
		}
	}

	/**
	 * Cancelar las peticiones pendientes de un mapa
	 */
	public static void cancelTiles(Object owner) {
		List<Future<?>> lfuture = mrequest.remove(owner);
		if (lfuture != null) {
			synchronized (lfuture) {
				for (Future<?> future : lfuture) {
					future.cancel(true);
				}
			}
		}
	}
}
