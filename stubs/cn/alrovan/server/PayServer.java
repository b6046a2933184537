// Stand-in for the billing service, on this machine's loopback; unpaid unless a test sets paid.
package cn.alrovan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayServer {
	public static boolean paid;
	// Plugins (name to URL) that init lists.
	public static final Map<String, String> updatelist = new HashMap<>();

	private final HttpServer server;

	public PayServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		JSONObject reply = new JSONObject();
		try {
			JSONObject order = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String name = exchange.getRequestURI().getPath();
			reply.put("code", "0");
			if (order.optString("orders").isEmpty()) {
				reply.put("code", "1").put("desc", "订单号不能为空");
			} else if (name.equals("/init")) {
				reply.put("updatelist", new JSONObject(updatelist));
			} else if (name.equals("/pay")) {
				reply.put("paid", paid);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
