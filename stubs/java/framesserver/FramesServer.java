// Stand-in for the frames server, which can't be had here: serves the folder stubs/frames under
// /Android_App/Chrismas_Coll/, and answers listfile.php with a listing of its own folder.
package framesserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class FramesServer {

	static final String PREFIX = "/Android_App/Chrismas_Coll/";

	/** Starts the server on 127.0.0.1; port 0 takes a free one. */
	public static HttpServer start(final File root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PREFIX, exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath().substring(PREFIX.length()));
			byte[] body = null;
			if (file.getName().equals("listfile.php") && file.getParentFile().isDirectory()) {
				String[] names = file.getParentFile().list();
				String[] all = Arrays.copyOf(names, names.length + 1);
				all[names.length] = "listfile.php";
				Arrays.sort(all);
				StringBuilder listing = new StringBuilder();
				for (String name : all) {
					listing.append(name).append("<br>");
				}
				body = listing.append("\n").toString().getBytes(StandardCharsets.UTF_8);
			} else if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
