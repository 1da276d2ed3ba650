package art.client.gis.osm.meta;

import art.client.invokes.Invokes;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.osm.OSM;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * Lectura de las teselas de los mapas desde el servidor GIS (servicio "gis", operacion "tiles"),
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
				InteropParameters parameters = Invokes.getParameters("gis", "tiles",
						new InteropParameter("zoom", tile.zoom),
						new InteropParameter("x", tile.tilex),
						new InteropParameter("y", tile.tiley),
						new InteropParameter("layers", layers),
						new InteropParameter("security", tileSecurity),
						new InteropParameter("size", OSM.tileSize));
				InteropResponse response = Invokes.getInvoke("get", parameters, "gis", OSM.tileTimeout);
				Object value = response.getResponse();
				// La imagen llega como bytes, o en Base64 si el JSON no lleva el tipo
				byte[] bytes = value instanceof byte[] ? (byte[]) value : value instanceof String ? Base64.getDecoder().decode((String) value) : null;
				if (bytes != null && !Thread.currentThread().isInterrupted()) {
					tile.image = ImageIO.read(new ByteArrayInputStream(bytes));
					if (tile.image != null && listener != null) {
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
