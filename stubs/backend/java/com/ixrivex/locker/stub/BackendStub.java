/*
 * Stand-in for the app's backend at https://api.lockscreen.example/api (BaseApi's POST form of
 * "method" + "params" JSON, answered by {errno, errmsg, device_session, data}), for tests and the
 * README's start command. It answers the methods the jobs send, from the request, its own state
 * and the files in stubs/backend/data, and serves the files those answers link to (update APK,
 * article pictures and pages).
 */
package com.ixrivex.locker.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendStub {

	public static final String PROPERTY = "locker.api.url";

	static final int ERRNO_OK = 0;
	static final int ERRNO_BAD_PARAM = 10009;
	static final int ERRNO_NO_DATA = 10050;
	static final int ERRNO_UNKNOWN_METHOD = 10404;

	private static final File DATA = new File("stubs/backend/data");
	private static final Gson gson = new GsonBuilder().serializeNulls().create();

	private static String url;
	private static String base;

	/** Per device_id: its session, the device info it posted and its guest account. */
	private static final Map<String, Device> devices = new HashMap<String, Device>();
	private static int nextUserId = 1000;

	static class Device {
		String session;
		JsonObject info;
		Account account;
	}

	/** The account fields the app reads; every String non-null. */
	static class Account {
		int id;
		String mobile = "";
		String nickname = "";
		String avatar_url = "";
		float balance;
		float lotteryamount;
		int lotterynum;
		int bill_num;
		String bill_detail = "";
		String wxd_bill_num = "0";
		String recommend_num = "0";
		String coupon_num = "0";
		String coupon_expiry_num = "0";
		String liked_num = "0";
		String last_lottery_amount = "";
		String promotion_info = "";
		int lottery_rank;
		String event_status = "0";
		String alipay_name = "";
		String wechat_id = "";
	}

	public static synchronized String start() throws IOException {
		if (url == null) {
			url = listen(0);
		}
		System.setProperty(PROPERTY, url);
		return url;
	}

	public static void main(String[] args) throws Exception {
		url = listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(url);
		Thread.currentThread().join();
	}

	/** Device info last posted by locker/deviceinfo for this device_id, or null. */
	public static synchronized JsonObject deviceInfo(String deviceId) {
		Device d = devices.get(deviceId);
		return d == null ? null : d.info;
	}

	private static String listen(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", BackendStub::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		return base + "/api";
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/api") && "POST".equals(ex.getRequestMethod())) {
				byte[] body = ex.getRequestBody().readAllBytes();
				String reply = api(form(new String(body, StandardCharsets.UTF_8)));
				send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/download/")) {
				File f = new File(new File(DATA, "download"), new File(path.substring(10)).getName());
				if (f.isFile()) {
					send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
				} else {
					send(ex, 404, "text/plain", new byte[0]);
				}
			} else if (path.startsWith("/img/")) {
				picture(ex, article(path.substring(5).replace(".png", "")));
			} else if (path.startsWith("/article/")) {
				JsonObject a = article(path.substring(9));
				if (a == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					String html = "<html><body><h1>" + text(a, "title") + "</h1><p>" + text(a, "source")
							+ "</p><p>" + text(a, "summary") + "</p></body></html>";
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				}
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	/** Answers one API call: {errno, errmsg, device_session, data}, data null on every error. */
	static synchronized String api(Map<String, String> form) throws IOException {
		String method = form.get("method");
		JsonObject p = form.get("params") == null ? new JsonObject() : gson.fromJson(form.get("params"), JsonObject.class);
		String deviceId = text(p, "device_id") == null ? "" : text(p, "device_id");
		Device device = devices.get(deviceId);
		if (device == null) {
			device = new Device();
			devices.put(deviceId, device);
		}
		String sent = text(p, "device_session");
		if (device.session == null || !device.session.equals(sent)) {
			// a device with no session, or an unknown one, gets a new one
			device.session = UUID.randomUUID().toString().replace("-", "");
		}

		int errno = ERRNO_OK;
		Object data = null;
		if ("locker/deviceinfo".equals(method)) {
			device.info = p;
		} else if ("user/accountinfo".equals(method)) {
			if (device.account == null) {
				device.account = new Account();
				device.account.id = nextUserId++;
			}
			data = device.account;
		} else if ("locker/weather".equals(method) || "locker/location".equals(method)) {
			JsonObject city = nearestCity(p);
			if (city == null) {
				errno = ERRNO_NO_DATA;
			} else if ("locker/location".equals(method)) {
				Map<String, String> position = new LinkedHashMap<String, String>();
				position.put("city", text(city, "city"));
				data = position;
			} else {
				Map<String, String> weather = new LinkedHashMap<String, String>();
				weather.put("location", text(city, "city"));
				weather.put("weather", text(city, "weather"));
				weather.put("temperature", text(city, "temperature"));
				weather.put("real_temp", text(city, "real_temp"));
				weather.put("icon", "");
				data = weather;
			}
		} else if ("locker/versions".equals(method) || "reader/update".equals(method)) {
			JsonObject latest = read("versions.json").getAsJsonObject().getAsJsonObject(
					method.startsWith("reader") ? "reader" : "locker");
			Integer sentCode = number(p, "version_code");
			if (sentCode == null) {
				errno = ERRNO_BAD_PARAM;
			} else if (sentCode < latest.get("version_code").getAsInt()) {
				Map<String, Object> update = new LinkedHashMap<String, Object>();
				update.put("url", base + "/download/" + text(latest, "file"));
				update.put("isupdate", latest.get("isupdate").getAsInt());
				update.put("version", text(latest, "version"));
				update.put("update_desc", text(latest, "update_desc"));
				data = update;
			}
		} else if ("reader/RecommendList".equals(method)) {
			Integer page = number(p, "pagenum");
			if (page == null || page < 1) {
				errno = ERRNO_BAD_PARAM;
			} else {
				JsonArray all = read("articles.json").getAsJsonArray();
				JsonArray list = new JsonArray();
				for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
					JsonObject a = all.get(i).getAsJsonObject();
					JsonObject item = new JsonObject();
					item.addProperty("title", text(a, "title"));
					item.addProperty("source", text(a, "source"));
					item.addProperty("summary", text(a, "summary"));
					item.addProperty("img_url", base + "/img/" + i + ".png");
					item.addProperty("detail", base + "/article/" + i);
					list.add(item);
				}
				JsonObject result = new JsonObject();
				result.addProperty("total_num", all.size());
				result.add("recommend", list);
				data = result;
			}
		} else {
			errno = ERRNO_UNKNOWN_METHOD;
		}

		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("errno", errno);
		reply.put("errmsg", errno == ERRNO_OK ? "" : "error " + errno + " for " + method);
		reply.put("device_session", device.session);
		reply.put("data", data);
		return gson.toJson(reply);
	}

	/** The city of cities.json nearest to the lat/lng sent, or null when either is missing. */
	private static JsonObject nearestCity(JsonObject p) throws IOException {
		Double lat = decimal(p, "lat");
		Double lng = decimal(p, "lng");
		if (lat == null || lng == null) {
			return null;
		}
		JsonObject best = null;
		double bestDistance = Double.MAX_VALUE;
		for (JsonElement e : read("cities.json").getAsJsonArray()) {
			JsonObject c = e.getAsJsonObject();
			double dLat = Math.toRadians(c.get("lat").getAsDouble() - lat);
			double dLng = Math.toRadians(c.get("lng").getAsDouble() - lng);
			double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
					* Math.cos(Math.toRadians(c.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
			if (h < bestDistance) {
				bestDistance = h;
				best = c;
			}
		}
		return best;
	}

	private static JsonObject article(String index) throws IOException {
		JsonArray all = read("articles.json").getAsJsonArray();
		try {
			int i = Integer.parseInt(index);
			return i >= 0 && i < all.size() ? all.get(i).getAsJsonObject() : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A picture in the article's colour, sized by the "imageView2/1/w/W/h/H" query the app appends. */
	private static void picture(HttpExchange ex, JsonObject a) throws IOException {
		if (a == null) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		int w = 320, h = 200;
		Matcher m = Pattern.compile("w/(\\d+)/h/(\\d+)").matcher(String.valueOf(ex.getRequestURI().getRawQuery()));
		if (m.find()) {
			w = Math.max(1, Math.min(2048, Integer.parseInt(m.group(1))));
			h = Math.max(1, Math.min(2048, Integer.parseInt(m.group(2))));
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.parseInt(text(a, "color").substring(1), 16);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	private static JsonElement read(String name) throws IOException {
		return gson.fromJson(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8),
				JsonElement.class);
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** Numbers arrive as JSON numbers or as strings; both are accepted. */
	private static Integer number(JsonObject o, String key) {
		Double d = decimal(o, key);
		return d == null ? null : d.intValue();
	}

	private static Double decimal(JsonObject o, String key) {
		try {
			String s = text(o, key);
			return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
