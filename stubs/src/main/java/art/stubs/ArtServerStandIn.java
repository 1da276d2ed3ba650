package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ART servers.
 *
 * <p>The real ART servers command field devices (traffic controllers, signs, cameras...) and are not
 * part of this project. This one process plays all of them for the client, on one loopback port:
 * the transactions server (services "transactionsserver" and "transactions"), "gis", "report" and the
 * device services (colors, vms, cctv, customs...). It speaks the project's own protocol
 * ({@link Serialization}: method name + length + JSON of InteropParameters, answered with length + JSON
 * of an InteropResponse, or -1 + message on failure), dispatches on the parameters "service" and
 * "operation" ({@link Dispatcher}) and keeps its state in memory ({@link Store}), loaded from
 * stubs/data/*.json at start. The same port answers HTTP {@code GET /video/<camera>} with the live video of the
 * stand-in's cameras ({@link Video}) and {@code GET /wms?...} with the external layers' images ({@link TileRenderer#wms}).</p>
 *
 * <p>Start: {@code java -cp "target/classes:target/lib/*" art.stubs.ArtServerStandIn [port] [data folder]}.
 * Port: first argument, else system property {@code art.stubs.port}, else 8500; it listens on
 * 127.0.0.1 only. Data folder: second argument, else system property {@code art.stubs.data},
 * else stubs/data.</p>
 */
public class ArtServerStandIn {

	public static final int DEFAULT_PORT = 8500;
	public static final String ADDRESS = "127.0.0.1";

	private final ServerSocket serverSocket;
	private final Dispatcher dispatcher;

	/**
	 * Loads the data and binds the port (0 = any free port); {@link #start()} accepts connections.
	 */
	public ArtServerStandIn(int port, File data) throws Exception {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName(ADDRESS));
		Store store = new Store();
		store.load(data);
		dispatcher = new Dispatcher(store, ADDRESS, serverSocket.getLocalPort(), data);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public Dispatcher getDispatcher() {
		return dispatcher;
	}

	/**
	 * Accepts connections in a daemon thread, one thread per connection.
	 */
	public ArtServerStandIn start() {
		Thread thread = new Thread(this::accept, "ArtServerStandIn:" + getPort());
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (Exception e) {
		}
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Thread thread = new Thread(() -> serve(socket), "ArtServerStandIn connection " + socket.getPort());
				thread.setDaemon(true);
				thread.start();
			} catch (Exception e) {
				// closed
			}
		}
	}

	/**
	 * Loop of frames on one connection, until the client closes it.
	 */
	private void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream dis = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			// an HTTP request: the live video of a camera
			dis.mark(2);
			if (dis.read() == 'G' && dis.read() == 'E') {
				Video.serve(s, dis, dispatcher.getTiles());
				return;
			}
			dis.reset();
			while (true) {
				String method = dis.readUTF();
				int length = dis.readInt();
				byte[] request = new byte[Math.max(0, length)];
				dis.readFully(request);
				byte[] answer;
				try {
					InteropParameters parameters = (request.length == 0) ? new InteropParameters()
							: Serialization.deserialize(InteropParameters.class, request);
					InteropResponse response = dispatcher.dispatch(method, parameters, s.getInetAddress().getHostAddress());
					answer = Serialization.serialize(response);
				} catch (Exception e) {
					String message = (e.getMessage() != null) ? e.getMessage() : e.toString();
					byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
					if (bytes.length > 60000) {
						message = new String(bytes, 0, 60000, StandardCharsets.UTF_8);
					}
					dos.writeInt(-1);
					dos.writeUTF(message);
					dos.flush();
					continue;
				}
				dos.writeInt(answer.length);
				dos.write(answer);
				dos.flush();
			}
		} catch (EOFException e) {
			// connection closed by the client
		} catch (Exception e) {
			// connection lost
		}
	}

	public static void main(String[] args) throws Exception {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : Integer.getInteger("art.stubs.port", DEFAULT_PORT);
		File data = new File((args.length > 1) ? args[1] : System.getProperty("art.stubs.data", "stubs/data"));
		ArtServerStandIn server = new ArtServerStandIn(port, data);
		System.out.println("ART server stand-in listening on " + ADDRESS + ":" + server.getPort() + " (data " + data.getAbsolutePath() + ")");
		server.accept();
	}
}
