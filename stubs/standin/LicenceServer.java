package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the OTT platform's (CIBN) licence service: it answers every box, and always
 * refuses the licence (result code 5).
 */
public class LicenceServer {

	private final HttpServer server;

	private LicenceServer(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			String query = String.valueOf(ex.getRequestURI().getQuery());
			String hid = query.replaceAll(".*\\bhid=([^&]*).*", "$1");
			byte[] body = ("<response><resultcode>5</resultcode><deviceid>SN-" + hid
					+ "</deviceid></response>").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
	}

	public static LicenceServer start(int port) throws Exception {
		return new LicenceServer(port);
	}

	public void stop() {
		server.stop(0);
	}
}
