/*
 * Stand-in for the SDK's server, which can't be had here: a small HTTP server on this machine
 * (loopback only) answering the SDK's four endpoints. Every answer is {"code":200,"data":{...}}
 * computed from the posted form, or another code with "info" when a field it needs is missing.
 */
package com.pelmetia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {

	private final HttpServer server;
	private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
	private final AtomicInteger orderCount = new AtomicInteger();

	/** Listens on the loopback address, at the port of serverUrl (the config's server_url). */
	public static SdkServer start(String serverUrl) throws IOException {
		return new SdkServer(URI.create(serverUrl).getPort());
	}

	private SdkServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/login", new Endpoint() {
			@Override
			JSONObject answer(Map<String, String> form) throws JSONException {
				require(form, "cp_game_id");
				// The channel's token (login, switch), or test mode's account and password.
				if (isEmpty(form.get("token"))) {
					require(form, "account", "password");
					return new JSONObject().put("val", "sy_" + form.get("account"));
				}
				return new JSONObject().put("val", "sy_" + form.get("token"));
			}
		});
		server.createContext("/api/createOrder", new Endpoint() {
			@Override
			JSONObject answer(Map<String, String> form) throws JSONException {
				require(form, "cp_game_id", "cp_order_num", "area_server", "game_role_name", "payment_amount",
						"payment_method");
				String orderId = String.format("SY%06d", orderCount.incrementAndGet());
				orders.put(orderId, form);
				return new JSONObject().put("order_id", orderId);
			}
		});
		server.createContext("/api/payOrder", new Endpoint() {
			@Override
			JSONObject answer(Map<String, String> form) throws JSONException {
				require(form, "out_trade_no");
				Map<String, String> order = orders.get(form.get("out_trade_no"));
				if (order == null) {
					throw new Refusal(404, "订单不存在");
				}
				String page = "<form method=\"post\" action=\"/api/pay\">"
						+ "<p>订单 " + form.get("out_trade_no") + "</p>"
						+ "<p>金额 " + order.get("payment_amount") + "</p>"
						+ "<input type=\"hidden\" name=\"out_trade_no\" value=\"" + form.get("out_trade_no") + "\"/>"
						+ "<input type=\"submit\" value=\"支付\"/></form>";
				return new JSONObject().put("form", page);
			}
		});
		server.createContext("/api/getUserInfo", new Endpoint() {
			@Override
			JSONObject answer(Map<String, String> form) throws JSONException {
				require(form, "area_server", "game_role_name");
				return new JSONObject().put("area_server", form.get("area_server"))
						.put("game_role_name", form.get("game_role_name"));
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static void require(Map<String, String> form, String... names) {
		for (String name : names) {
			if (isEmpty(form.get(name))) {
				throw new Refusal(400, name + "不能为空");
			}
		}
	}

	private static class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String info) {
			super(info);
			this.code = code;
		}
	}

	/** One endpoint: reads the posted form and answers with its data, or with a refusal. */
	private abstract static class Endpoint implements HttpHandler {

		abstract JSONObject answer(Map<String, String> form) throws JSONException;

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String body;
			try {
				try {
					body = new JSONObject().put("code", 200).put("data", answer(readForm(exchange))).toString();
				} catch (Refusal refusal) {
					body = new JSONObject().put("code", refusal.code).put("info", refusal.getMessage()).toString();
				}
			} catch (JSONException e) {
				throw new IOException(e);
			}
			byte[] bytes = body.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}

		private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, n);
				}
			}
			Map<String, String> form = new HashMap<>();
			for (String pair : buffer.toString("UTF-8").split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			return form;
		}
	}
}
