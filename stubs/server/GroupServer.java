/*
 * Stand-in for the coupon group server that the app talks to (CommonUtilities.API_GET_GROUP and
 * API_SET_GROUP), on the JDK's own HTTP server. It holds a short list of groups and each token's
 * chosen group:
 *   GET  /getgroup?token=T              {"gr": T's group or 0, "data": [{"id":..., "name":...}, ...]}
 *   POST /setgroup token=T&mgroup=G&app=A  stores G as T's group
 * Start it by hand: java -cp target/test-classes server.GroupServer 8411
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GroupServer {
	// id 0 stands for "no group", which the app does not offer
	private static final String GROUPS = "[{\"id\":0,\"name\":\"None\"},{\"id\":1,\"name\":\"Basic\"},"
			+ "{\"id\":2,\"name\":\"Student\"},{\"id\":3,\"name\":\"Senior\"}]";

	private final Map<String, Integer> chosen = new ConcurrentHashMap<>();
	private final HttpServer http;

	public GroupServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/getgroup", exchange -> {
			String token = param(exchange.getRequestURI().getRawQuery(), "token");
			reply(exchange, "{\"gr\":" + chosen.getOrDefault(token, 0) + ",\"data\":" + GROUPS + "}");
		});
		http.createContext("/setgroup", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			chosen.put(param(form, "token"), Integer.parseInt(param(form, "mgroup")));
			reply(exchange, "ok");
		});
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	// The decoded value of name in a query or form body, "" when it is not there
	private static String param(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv[0].equals(name) && kv.length == 2) {
					return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
				}
			}
		}
		return "";
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		new GroupServer(Integer.parseInt(args[0]));
	}
}
