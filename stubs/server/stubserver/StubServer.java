/*
 * Listens from construction until stop(), which shuts down without waiting; callers may read
 * records while handler threads append to it, and an update path naming no file in the folder
 * answers 404 with plain text.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's two servers, which cannot be had here; not part of the app. On 127.0.0.1
 * it serves the files of a folder under /tcbus/app/android/ (the update server: ver.json and
 * tcbus.apk), and records the JSON posted to /server/statisticserver/index.php (the statistics
 * server), printing it and answering {"status":"0"}.
 */
public class StubServer {
	public static final String UPDATE_PATH = "/tcbus/app/android/";
	public static final String STATISTIC_PATH = "/server/statisticserver/index.php";

	public final List<String> records = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public StubServer(int port, final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(UPDATE_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath().substring(UPDATE_PATH.length()));
				if (file.isFile()) {
					reply(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		server.createContext(STATISTIC_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
				records.add(body);
				System.out.println("statistics server got: " + body);
				reply(exchange, 200, "{\"status\":\"0\"}".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
