package standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the HTTPS of the log upload servers (logs.example, apkinfo.example): the proxy
 * that the JVM settings https.proxyHost/https.proxyPort name. It takes a client's CONNECT, ends
 * TLS with the stand-in certificate (the PKCS12 keystore that the JVM setting
 * standin.tls.keystore names, password "standin"; the build makes it with keytool) and hands the
 * plain requests on to the portal stand-in on this machine.
 */
public class TlsProxy {

	private final ServerSocket server;

	private TlsProxy(int port, final int targetPort) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.tls.keystore"))) {
			keys.load(in, "standin".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "standin".toCharArray());
		final SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					final Socket client = server.accept();
					new Thread(() -> tunnel(tls, client, targetPort)).start();
				} catch (Exception e) {
					// closed
				}
			}
		}, "TlsProxy");
		accept.setDaemon(true);
		accept.start();
	}

	/** Listens on port and hands the requests on to the stand-in listening on targetPort. */
	public static TlsProxy start(int port, int targetPort) throws Exception {
		return new TlsProxy(port, targetPort);
	}

	public void stop() {
		try {
			server.close();
		} catch (Exception e) {
			// already closed
		}
	}

	private static void tunnel(SSLContext tls, Socket client, int targetPort) {
		try (Socket raw = client; Socket target = new Socket("127.0.0.1", targetPort)) {
			// the CONNECT request's head, up to its blank line
			InputStream in = raw.getInputStream();
			int a = 0, b = 0, c = 0, d;
			while ((d = in.read()) != -1 && !(a == '\r' && b == '\n' && c == '\r' && d == '\n')) {
				a = b;
				b = c;
				c = d;
			}
			OutputStream out = raw.getOutputStream();
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(raw, null,
					raw.getPort(), false);
			secure.setUseClientMode(false);
			Thread back = new Thread(() -> copy(target, secure));
			back.start();
			copy(secure, target);
			back.join();
		} catch (Exception e) {
			// the client or the stand-in closed the connection
		}
	}

	/** Copies what from sends until it ends, then closes the other side's output. */
	private static void copy(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				out.flush();
			}
			to.shutdownOutput();
		} catch (Exception e) {
			try {
				to.close();
			} catch (Exception ignored) {
				// already closed
			}
		}
	}
}
