/*
 * Replacement for the app's content web service, which can't be reached from here: a small HTTP
 * server that answers each GET from the files of a data folder given at its start.
 *   - an xmlservice call (.../xmlservice/<method>?...) is answered with <method>/<id>.xml, the id
 *     being the request's CId or CID value, or with <method>.xml when the request has neither
 *     (the music service's getContentDetails);
 *   - any other path (thumbnails, media) is answered with the file at that path;
 *   - 404 where the folder has no such file.
 * Run it by itself: java stubs/server/contentservice/ContentServer.java <data folder> [port, 80]
 */
package contentservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serving starts inside the constructor, on the loopback address only, and runs until stop(). When
 * a query repeats CId or CID, the last value wins, and it is used raw, without URL decoding.
 */
public class ContentServer {

	private static final String SERVICE = "/xmlservice/";

	private final Path folder;
	private final HttpServer server;

	public ContentServer(Path folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The data file that answers a request's path and query. */
	private Path fileFor(String path, String query) {
		int service = path.indexOf(SERVICE);
		if (service < 0) {
			return folder.resolve(path.substring(1));
		}
		String method = path.substring(service + SERVICE.length());
		String id = null;
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && (kv[0].equals("CId") || kv[0].equals("CID"))) {
				id = kv[1];
			}
		}
		return id == null ? folder.resolve(method + ".xml") : folder.resolve(method).resolve(id + ".xml");
	}

	private void answer(HttpExchange exchange) throws IOException {
		Path file = fileFor(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
		try (OutputStream body = exchange.getResponseBody()) {
			if (!Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] bytes = Files.readAllBytes(file);
			String type = file.toString().endsWith(".xml") ? "text/xml; charset=utf-8" : Files.probeContentType(file);
			exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
			exchange.sendResponseHeaders(200, bytes.length);
			body.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: ContentServer <data folder> [port]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		new ContentServer(Paths.get(args[0]), port);
		System.out.println("content service on 127.0.0.1:" + port + ", answering from " + args[0]);
	}
}
