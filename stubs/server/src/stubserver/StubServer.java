package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The stub backend: an HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy
 * (http.proxyHost/http.proxyPort). It routes on the last two path segments ("dir/file.php"),
 * whatever the host and prefix, falling back to "dir/*".
 */
public final class StubServer {
	public final Store store;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>() {
		@Override
		public Endpoint put(String key, Endpoint e) {
			Endpoint old = super.put(key, e);
			if (old != null)
				System.err.println("stub server: route " + key + " registered twice, the later one wins");
			return old;
		}
	};

	private StubServer(int port) throws IOException {
		store = new Store();
		new AccountModule().register(routes, store);
		new LearnModule().register(routes, store);
		new ArenaModule().register(routes, store);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newFixedThreadPool(8);
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts a server; port 0 picks a free port. */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stub server: cannot listen on " + port, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = "";
		try {
			URI uri = ex.getRequestURI();
			path = route(uri.getPath());
			Map<String, String> params = new LinkedHashMap<String, String>();
			parse(uri.getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && (ct == null || ct.toLowerCase().startsWith("application/x-www-form-urlencoded")))
				parse(new String(body, StandardCharsets.UTF_8), params);
			Endpoint e = routes.get(path);
			if (e == null) {
				int i = path.indexOf('/');
				e = routes.get((i < 0 ? "" : path.substring(0, i + 1)) + "*");
			}
			if (e == null) {
				System.err.println("stub server: 404 " + path + " (" + uri + ")");
				JSONObject o = new JSONObject();
				o.put("success", "0");
				o.put("state", "0");
				o.put("message", "no route " + path);
				send(ex, 404, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object r = e.handle(new Request(path, params, store));
			if (r instanceof Reply)
				send(ex, 200, ((Reply) r).contentType, ((Reply) r).body);
			else if (r instanceof byte[])
				send(ex, 200, "application/octet-stream", (byte[]) r);
			else if (r instanceof JSONObject || r instanceof JSONArray)
				send(ex, 200, "application/json; charset=UTF-8", r.toString().getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, "text/plain; charset=UTF-8", (r == null ? "" : r.toString()).getBytes(StandardCharsets.UTF_8));
		} catch (Throwable t) {
			System.err.println("stub server: 500 " + path + ": " + t);
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
				// headers already sent or client gone
			}
		} finally {
			ex.close();
		}
	}

	/** "dir/file.php": the last two segments of the path (one if there is only one) */
	static String route(String p) {
		if (p == null)
			return "";
		while (p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		int last = p.lastIndexOf('/');
		if (last < 0)
			return p;
		int prev = p.lastIndexOf('/', last - 1);
		return p.substring(prev + 1);
	}

	private static void parse(String s, Map<String, String> into) {
		if (s == null || s.length() == 0)
			return;
		for (String pair : s.split("&")) {
			if (pair.length() == 0)
				continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0)
			out.write(b, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	public static void main(String[] a) {
		int port = a.length > 0 ? Integer.parseInt(a[0]) : 8080;
		StubServer s = start(port);
		System.out.println("stub server listening on 127.0.0.1:" + s.port());
		System.out.println("SMS codes are printed here");
	}
}
