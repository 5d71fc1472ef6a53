// Stand-in for the app's backend (not part of the app): the HTTP and HTTPS listeners of the replacement server.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (not part of the app): serves every host the app calls
 * (stubs/hosts points them at 127.0.0.1) over http on port 80 and https on port 443 (key store
 * backend.p12, CN=backend.example; the client trusts it through stubs/trust.jks).
 * POST or GET /index.php/Module/Controller/action with form or query parameters: takes passwords
 * (login, register, findPass, updatePass) over https only, checks sign = md5(md5(KEY + r) + uid)
 * and answers from {@link Store} as JSON. GET of img/... serves the
 * pictures of the backend folder and the uploaded ones.
 * System properties: backend.dir (default stubs/server), backend.httpPort (80), backend.httpsPort (443).
 */
public final class Server {
	/** The app's Constant.KEY. */
	private static final String KEY = "YOUR_SECRET_KEY";
	private static Server running;

	private final Path dir;
	private final Store store;
	private final HttpServer http;
	private final HttpsServer https;
	private final ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
		Thread t = new Thread(r, "backend");
		t.setDaemon(true);
		return t;
	});

	private Server(Path dir, int httpPort, int httpsPort) throws Exception {
		this.dir = dir;
		store = new Store(dir);
		InetAddress local = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(dir.resolve("backend.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		http = HttpServer.create(new InetSocketAddress(local, httpPort), 50);
		https = HttpsServer.create(new InetSocketAddress(local, httpsPort), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", this::handle);
			s.setExecutor(pool);
			s.start();
		}
	}

	/** Starts the backend once (later calls return the running one) with the system property settings. */
	public static synchronized Server start() {
		if (running == null) {
			try {
				running = new Server(Paths.get(System.getProperty("backend.dir", "stubs/server")),
						Integer.getInteger("backend.httpPort", 80), Integer.getInteger("backend.httpsPort", 443));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return running;
	}

	/** Stops both listeners; a later start() makes a fresh backend. */
	public void stop() {
		synchronized (Server.class) {
			http.stop(0);
			https.stop(0);
			pool.shutdownNow();
			if (running == this) running = null;
		}
	}

	/** The data and state behind the replies. */
	public Store store() {
		return store;
	}

	/** Drops every change the app made and reloads the seed. */
	public void reset() {
		store.reset();
	}

	public static void main(String[] args) {
		start();
		System.out.println("backend: http 127.0.0.1:" + Integer.getInteger("backend.httpPort", 80) + ", https 127.0.0.1:"
				+ Integer.getInteger("backend.httpsPort", 443) + ", data " + running.dir.toAbsolutePath());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/index.php/")) {
				Map<String, String> p = new HashMap<>();
				form(ex.getRequestURI().getRawQuery(), p);
				form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), p);
				String[] parts = path.substring("/index.php/".length()).split("/");
				Map<String, Object> reply;
				if (parts.length < 3) {
					reply = Store.obj("stat", "0", "msg", "接口不存在");
				} else if (!(ex instanceof HttpsExchange) && parts[2].matches("login|register|findPass|updatePass")) {
					reply = Store.obj("stat", "0", "msg", "请使用https");
				} else if (!md5(md5(KEY + p.getOrDefault("r", "")) + p.getOrDefault("uid", "")).equals(p.get("sign"))) {
					reply = Store.obj("stat", "0", "msg", "签名错误");
				} else {
					try {
						reply = store.call(parts[0] + "/" + parts[1] + "/" + parts[2], p);
					} catch (RuntimeException e) {
						e.printStackTrace();
						reply = Store.obj("stat", "0", "msg", "参数错误");
					}
				}
				send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.US_ASCII));
				return;
			}
			String file = URLDecoder.decode(path, StandardCharsets.UTF_8).replaceFirst("^/+", "");
			byte[] img = store.upload(file);
			Path f = dir.resolve(file).normalize();
			if (img == null && ex.getRequestMethod().equals("GET") && file.startsWith("img/") && f.startsWith(dir.resolve("img").normalize())
					&& Files.isRegularFile(f)) img = Files.readAllBytes(f);
			if (img == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
			else send(ex, 200, file.endsWith(".jpg") ? "image/jpeg" : "image/png", img);
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	/** a=1&b=2, percent-encoded as UTF-8 (the raw text is taken byte for byte). */
	private static void form(String raw, Map<String, String> p) {
		if (raw == null || raw.isEmpty()) return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
	}

	/** Lower-case hex MD5 of the UTF-8 text, as the app's MD5Tool. */
	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
