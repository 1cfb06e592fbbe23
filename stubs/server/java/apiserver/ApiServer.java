// Replacement for the app's backend, for the tests and the start: serves POST
// https://api.example/user/v1/<cmd> (reached through https.proxyHost/https.proxyPort) from in-memory
// state seeded from apiserver/seed.json, plus the outside events POST /notify/pay (payment
// provider) and POST /merchant/checkin (restaurant), and GET /img/ and /upload/ (plain http, reached
// through http.proxyHost/http.proxyPort).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ApiServer {

	static final String HOST = "http://api.example";
	static final double RADIUS = 5000; // metres
	static final int PAGE = 20;
	static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;

	static class Refusal extends RuntimeException {
		Refusal(String desc) { super(desc); }
	}

	static class Comment {
		String kid = "", nick_name, icon, content;
		float star;
		String create_time;
	}

	static class Menu {
		String dishes, food, collocation;
		List<String> other;
	}

	static class Merchant {
		String id, name, address, phone, icon, img, menu, give;
		double lat, lng;
		float star;
		int votes, tastes, price;
		Map<String, int[]> seats; // meal time -> {shared seats, whole tables}
		List<Comment> comments = new ArrayList<>();
	}

	static class User {
		String kid, nick_name, head, sex = "", phone, ages = "", birth = "", industry = "", occupation = "", hometown = "";
	}

	static class Voucher {
		String voucher_id, voucher_name, voucher_source, expire_time, people, img = "";
		int cash;
		transient String kid;
		transient long expires;
	}

	static class Message {
		String msg_id, title, content, create_time, page, param;
		transient String kid;
		transient boolean read;
	}

	// JSON keys as the app's EOrder reads them; state 0 unpaid (expired when past order_timeout),
	// 1 paid, 2 cancelled, 3 used, 4 reviewed.
	static class Order {
		String order_id, order_no, merchant_id, merchant_name, icon, address, phone, people, order_date, meal_time,
				order_time, table_name, price, paid, payable, validation, state_desc, is_cancel = "0",
				is_unsubscribe = "0", is_use = "0", is_comment = "0", give_url, voucher_name = "", voucher_cash = "",
				server_time;
		int state, is_voucher, use_voucher;
		long order_stamp, server_stamp;
		transient String kid;
		transient Merchant m;
		transient Voucher voucher;
		transient int total;
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom rnd = new SecureRandom();
	private JsonObject seed;
	private List<String> industries, phrases;
	private Map<String, Menu> menus;
	private final List<Merchant> merchants = new ArrayList<>();
	private final Map<String, String> appKeys = new HashMap<>();
	private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, expiry millis}
	private final List<String> outbox = new ArrayList<>();
	private final Map<String, User> users = new HashMap<>();
	private final List<Voucher> vouchers = new ArrayList<>();
	private final List<Message> messages = new ArrayList<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<Integer, String> pics = new HashMap<>();
	private final Map<String, Integer> taken = new HashMap<>();
	private int seq, timeout;
	private String privateKey;
	private HttpServer server;
	private ServerSocket tunnel;

	public static ApiServer start() {
		ApiServer s = new ApiServer();
		try {
			s.load();
			KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
			rsa.initialize(1024);
			s.privateKey = Base64.getEncoder().encodeToString(rsa.generateKeyPair().getPrivate().getEncoded());
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			s.tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		s.server.createContext("/", s::handle);
		s.server.start();
		Thread t = new Thread(s::accept, "api-tls");
		t.setDaemon(true);
		t.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The port for https.proxyPort. */
	public int tlsPort() {
		return tunnel.getLocalPort();
	}

	public void stop() {
		server.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public synchronized void publishVersion(int ver, String url, String title, String tips) {
		JsonObject v = seed.getAsJsonObject("version");
		v.addProperty("ver", ver);
		v.addProperty("url", url);
		v.addProperty("title", title);
		v.addProperty("tips", tips);
	}

	/** How many POSTs to the path (as /user/v1/order_cancel) have been taken so far. */
	public synchronized int taken(String path) {
		return taken.getOrDefault(path, 0);
	}

	public synchronized List<String> smsOutbox() {
		return new ArrayList<>(outbox);
	}

	private void load() throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json")) {
			seed = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
		}
		timeout = seed.get("order_timeout").getAsInt();
		industries = gson.fromJson(seed.get("industries"), new TypeToken<List<String>>() {}.getType());
		phrases = gson.fromJson(seed.get("phrases"), new TypeToken<List<String>>() {}.getType());
		menus = gson.fromJson(seed.get("menus"), new TypeToken<Map<String, Menu>>() {}.getType());
		for (JsonElement e : seed.getAsJsonArray("merchants")) {
			Merchant m = gson.fromJson(e, Merchant.class);
			for (Comment c : m.comments)
				c.content = URLEncoder.encode(c.content, UTF8);
			merchants.add(m);
		}
	}

	// ---------------------------------------------------------------- transport

	// The app's https requests arrive as CONNECT api.example:443: each is answered, its TLS ended with
	// the api.example key (javax.net.ssl.keyStore, made by the build) and its requests piped to the server.
	private void accept() {
		try {
			while (true) {
				Socket c = tunnel.accept();
				new Thread(() -> connect(c)).start();
			}
		} catch (IOException e) {
			// closed by stop()
		}
	}

	private void connect(Socket c) {
		try {
			InputStream in = c.getInputStream();
			// The CONNECT request is read only up to its blank line, and its host and port are
			// never looked at, so every tunnel ends at this server; an HTTP proxy would connect to
			// the host the request names.
			for (int last = 0; last != 0x0d0a0d0a; ) {
				int b = in.read();
				if (b < 0)
					throw new IOException("no CONNECT");
				last = last << 8 | b;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF8));
			SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(c, null, c.getPort(), true);
			tls.setUseClientMode(false);
			Socket plain = new Socket(InetAddress.getLoopbackAddress(), port());
			new Thread(() -> pipe(plain, tls)).start();
			pipe(tls, plain);
		} catch (IOException e) {
			try {
				c.close();
			} catch (IOException closed) {
				// already closed
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		try (from; to) {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// one side closed: both are closed
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String text = new String(ex.getRequestBody().readAllBytes(), UTF8);
		if ("GET".equals(ex.getRequestMethod())) {
			get(ex, path);
			return;
		}
		JsonObject out = new JsonObject(), head = new JsonObject();
		out.add("head", head);
		try {
			JsonObject top = JsonParser.parseString(text).getAsJsonObject();
			JsonObject p = top.get("data") instanceof JsonObject ? top.getAsJsonObject("data") : top;
			Object body;
			synchronized (this) {
				taken.merge(path, 1, Integer::sum);
				if (path.startsWith("/user/v1/"))
					body = api(path.substring(9), p, str(top, "img"));
				else if (path.equals("/notify/pay"))
					body = notifyPay(p);
				else if (path.equals("/merchant/checkin"))
					body = checkin(p);
				else
					throw new Refusal("接口不存在");
			}
			head.addProperty("code", 1);
			head.addProperty("desc", "");
			if (body != null)
				out.add("body", gson.toJsonTree(body));
		} catch (Refusal r) {
			head.addProperty("code", 0);
			head.addProperty("desc", r.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			head.addProperty("code", 0);
			head.addProperty("desc", "服务器繁忙，请稍后重试");
		}
		send(ex, 200, "application/json;charset=utf-8", gson.toJson(out).getBytes(UTF8));
	}

	private void get(HttpExchange ex, String path) throws IOException {
		byte[] b = null;
		if (path.startsWith("/img/")) {
			try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver" + path)) {
				b = in == null ? null : in.readAllBytes();
			}
		} else if (path.startsWith("/upload/")) {
			synchronized (this) {
				b = files.get(path.substring(8));
			}
		}
		if (b == null)
			send(ex, 404, "text/plain", new byte[0]);
		else
			send(ex, 200, "image/png", b);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-store");
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0)
			ex.getResponseBody().write(b);
		ex.close();
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static double num(JsonObject o, String k) {
		try {
			return Double.parseDouble(str(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int integer(JsonObject o, String k) {
		return (int) num(o, k);
	}

	private JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
		return o;
	}

	private static <T> List<T> page(List<T> all, JsonObject p) {
		int from = Math.min(all.size(), (Math.max(1, integer(p, "page")) - 1) * PAGE);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
	}

	private static String now(String pattern) {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < n)
			sb.append(rnd.nextInt(10));
		return sb.toString();
	}

	// ---------------------------------------------------------------- endpoints

	private Object api(String cmd, JsonObject p, String img) {
		switch (cmd) {
		case "base_appkey": return appKey(p);
		case "base_version": return obj("version", version(integer(p, "cver")));
		case "base_loading": return loading(p);
		case "base_get_code": return getCode(p);
		case "base_image_upload": return upload(p, img);
		case "user_login": return login(p);
		case "user_edit": return edit(p);
		case "merchant_price": return price(p);
		case "merchant_search": return search(p);
		case "merchant_detail": return detail(p);
		case "merchant_comment_list": return obj("comments", page(merchant(str(p, "merchant_id")).comments, p));
		case "merchant_common_comment": return commonComment();
		case "merchant_comment": return comment(p);
		case "user_voucher_list": return voucherList(p);
		case "order_voucher_use": return voucherUse(p);
		case "order_book": return book(p);
		case "order_pay_sign": return paySign(p);
		case "order_cancel": return cancel(p);
		case "user_order_list": return orderList(p);
		case "user_order_detail": return view(order(p));
		case "user_message_list": return messageList(p);
		case "user_message_read": return messageRead(p);
		default: throw new Refusal("接口不存在");
		}
	}

	private Object appKey(JsonObject p) {
		return obj("key", appKeys.computeIfAbsent(str(p, "uuid"), u -> Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong())));
	}

	private JsonObject version(int cver) {
		JsonObject v = seed.getAsJsonObject("version").deepCopy();
		v.addProperty("is_new", v.get("ver").getAsInt() > cver ? "1" : "0");
		return v;
	}

	private Object loading(JsonObject p) {
		JsonObject o = new JsonObject();
		o.add("version", version(integer(p, "cver")));
		JsonArray ind = new JsonArray();
		for (int i = 0; i < industries.size(); i++)
			ind.add(obj("industry_id", String.valueOf(i + 1), "industry_name", industries.get(i)));
		o.add("industries", ind);
		o.addProperty("meal_status", 0);
		for (String k : new String[] { "meal_time", "down_url", "service", "invite_url", "agreement_url", "order_timeout", "ads" })
			o.add(k, seed.get(k));
		return o;
	}

	private Object getCode(JsonObject p) {
		String phone = str(p, "phone");
		String code = digits(6);
		codes.put(phone, new String[] { code, String.valueOf(System.currentTimeMillis() + 5 * 60000) });
		String line = phone + " 您的验证码是" + code + "，5分钟内有效，请勿告诉他人。";
		outbox.add(line);
		System.out.println("[sms] " + line);
		return null;
	}

	private Object login(JsonObject p) {
		String phone = str(p, "phone");
		String[] c = codes.get(phone);
		if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis())
			throw new Refusal("验证码已失效，请重新获取");
		if (!c[0].equals(str(p, "vcode")))
			throw new Refusal("验证码错误");
		codes.remove(phone);
		User u = users.values().stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
		if (u == null) {
			u = new User();
			u.kid = "k" + Long.toHexString(rnd.nextLong());
			u.phone = phone;
			u.nick_name = "用户" + phone.substring(7);
			u.head = HOST + "/img/avatar.png";
			users.put(u.kid, u);
			JsonObject w = seed.getAsJsonObject("welcome_voucher");
			Voucher v = gson.fromJson(w, Voucher.class);
			v.voucher_id = "v" + (++seq);
			v.kid = u.kid;
			LocalDate end = LocalDate.now().plusDays(w.get("days").getAsInt());
			v.expire_time = end + " 23:59:59";
			v.expires = end.plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
			vouchers.add(v);
			message(u.kid, "新人礼包", v.cash + "元" + v.voucher_name + "已放入您的账户，预订时可用", "coupon", v.voucher_id);
		}
		return obj("user", u);
	}

	private User user(JsonObject p) {
		User u = users.get(str(p, "kid"));
		if (u == null)
			throw new Refusal("请先登录");
		return u;
	}

	private Object edit(JsonObject p) {
		User u = user(p);
		if (p.has("nick_name")) {
			if (str(p, "nick_name").trim().isEmpty())
				throw new Refusal("昵称不能为空");
			u.nick_name = str(p, "nick_name").trim();
		} else if (p.has("birth"))
			u.birth = str(p, "birth");
		else if (p.has("industry"))
			u.industry = str(p, "industry");
		else
			u.head = pics.get(integer(p, "avator_id"));
		return null;
	}

	private Object upload(JsonObject p, String img) {
		user(p);
		int id = ++seq;
		String name = id + ".png";
		files.put(name, Base64.getDecoder().decode(img));
		pics.put(id, HOST + "/upload/" + name);
		return obj("pic_id", id, "url", pics.get(id));
	}

	// ---------------------------------------------------------------- restaurants

	private Merchant merchant(String id) {
		return merchants.stream().filter(m -> m.id.equals(id)).findFirst()
				.orElseThrow(() -> new Refusal("餐厅不存在"));
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private static double[] where(JsonObject p) {
		return new double[] { num(p, "lat"), num(p, "lng") };
	}

	// The two tiers are budgets per person: up = every restaurant around, low = the cheaper half.
	private Object price(JsonObject p) {
		double[] at = where(p);
		List<Integer> prices = merchants.stream().filter(m -> distance(at[0], at[1], m.lat, m.lng) <= RADIUS)
				.map(m -> m.price).sorted().collect(Collectors.toList());
		if (prices.isEmpty())
			prices = merchants.stream().map(m -> m.price).sorted().collect(Collectors.toList());
		int up = (prices.get(prices.size() - 1) + 9) / 10 * 10, low = (prices.get(prices.size() / 2) + 9) / 10 * 10;
		if (low >= up)
			low = up - 10;
		return obj("up_price", String.valueOf(up), "up_desc", "人均" + up + "元以内", "up_type", "0",
				"low_price", String.valueOf(low), "low_desc", "人均" + low + "元以内", "low_type", "0");
	}

	/** The day the next meal at this time takes place: today until the meal starts, then tomorrow. */
	private static LocalDate mealDate(String time) {
		return LocalTime.now().isBefore(LocalTime.parse(time)) ? LocalDate.now() : LocalDate.now().plusDays(1);
	}

	private boolean holds(Order o) {
		return o.state == 0 ? !expired(o) : o.state != 2;
	}

	private boolean expired(Order o) {
		return o.state == 0 && System.currentTimeMillis() / 1000 - o.order_stamp >= timeout;
	}

	/** Whether people more fit the merchant at that meal (shared seats, or a whole table for 10). */
	private boolean free(Merchant m, String date, String time, int people) {
		int[] s = m.seats.get(time);
		int seats = 0, tables = 0;
		for (Order o : orders.values())
			if (o.m == m && o.order_date.equals(date) && o.meal_time.equals(time) && holds(o)) {
				if (o.people.equals("10"))
					tables++;
				else
					seats += Integer.parseInt(o.people);
			}
		return people == 10 ? s[1] - tables >= 1 : s[0] - seats >= people;
	}

	/** Merchants within reach matching the price, meal time and party, nearest first, as EMerchant. */
	private List<JsonObject> match(JsonObject p, Merchant except) {
		double[] at = where(p);
		String time = str(p, "meal_time");
		int people = integer(p, "people"), budget = integer(p, "meal_price");
		String date = mealDate(time).toString();
		List<JsonObject> list = new ArrayList<>();
		for (Merchant m : merchants) {
			double d = distance(at[0], at[1], m.lat, m.lng);
			int[] s = m.seats.get(time);
			if (m == except || d > RADIUS || budget > 0 && m.price > budget
					|| s == null || (people == 10 ? s[1] < 1 : s[0] < people))
				continue;
			Menu menu = menus.get(m.menu);
			int day = LocalDate.now().getDayOfYear();
			List<String> today = new ArrayList<>();
			for (int i = 0; i < 4; i++)
				today.add(menu.other.get((day + i) % menu.other.size()));
			String when = (date.equals(LocalDate.now().toString()) ? "今天 " : "明天 ") + time;
			list.add(obj("merchant_id", m.id, "merchant_name", m.name, "address", m.address, "icon", m.icon,
					"img", m.img, "star", Math.round(m.star * 10) / 10f, "price", m.price + "元/人", "lat", m.lat,
					"lng", m.lng, "distance", String.valueOf(Math.round(d)), "dishes", menu.dishes,
					"other", String.join(",", today), "food", menu.food, "give", m.give,
					"collocation", menu.collocation, "tastes", String.valueOf(m.tastes),
					"sold_out", free(m, date, time, people) ? 0 : 1, "time", when));
		}
		list.sort(Comparator.comparingLong(o -> Long.parseLong(o.get("distance").getAsString())));
		return list;
	}

	// meal_status when nothing fits: 1 no restaurant matches, 2 all full at that meal time
	// (3, holidays, and 4, no booking at that time, are not modelled).
	private Object search(JsonObject p) {
		List<JsonObject> list = match(p, null);
		int status = 0;
		String desc = "";
		if (list.isEmpty())
			status = 1;
		else if (list.stream().allMatch(o -> o.get("sold_out").getAsInt() == 1)) {
			status = 2;
			desc = str(p, "meal_time") + " 附近餐厅都已订满，换个时间试试吧";
			list.clear();
		}
		return obj("merchants", page(list, p), "meal_status", status, "meal_desc", desc);
	}

	private Object detail(JsonObject p) {
		Merchant m = merchant(str(p, "merchant_id"));
		List<JsonObject> more = match(p, m).stream().filter(o -> o.get("sold_out").getAsInt() == 0).limit(3)
				.collect(Collectors.toList());
		return obj("comments", m.comments.subList(0, Math.min(1, m.comments.size())), "merchants", more);
	}

	private Object commonComment() {
		JsonArray items = new JsonArray();
		for (int i = 0; i < phrases.size(); i++)
			items.add(obj("cc_id", String.valueOf(i + 1), "content", phrases.get(i), "star", i / 4 + 1));
		return obj("items", items);
	}

	private Object comment(JsonObject p) {
		User u = user(p);
		Order o = order(p);
		if (!o.is_use.equals("1"))
			throw new Refusal("就餐后才能评价");
		if (o.is_comment.equals("1"))
			throw new Refusal("该订单已评价");
		int star = (int) Math.round(num(p, "star"));
		if (star < 1 || star > 5)
			throw new Refusal("请为餐厅打分");
		Comment c = new Comment();
		c.kid = u.kid;
		c.nick_name = u.nick_name;
		c.icon = u.head;
		c.star = star;
		c.content = str(p, "content"); // kept URL-encoded as sent; the app decodes it when shown
		if (c.content.isEmpty()) {
			List<String> picked = new ArrayList<>();
			for (String id : str(p, "cc_ids").split(","))
				if (id.matches("\\d+") && Integer.parseInt(id) <= phrases.size())
					picked.add(phrases.get(Integer.parseInt(id) - 1));
			c.content = URLEncoder.encode(String.join("，", picked), UTF8);
		}
		c.create_time = now("yyyy-MM-dd HH:mm:ss");
		o.m.comments.add(0, c);
		o.m.star = (o.m.star * o.m.votes + star) / (o.m.votes + 1);
		o.m.votes++;
		o.is_comment = "1";
		o.state = 4;
		return obj("bag_url", HOST + "/bag/" + o.order_no);
	}

	// ---------------------------------------------------------------- vouchers and orders

	/** A voucher is free unless expired or held by an order other than except that still counts. */
	private boolean usable(Voucher v, Order except) {
		return v.expires > System.currentTimeMillis()
				&& orders.values().stream().noneMatch(o -> o != except && o.voucher == v && holds(o));
	}

	/** Voucher people "N" serves parties of N or more, so "10" serves whole tables only. */
	private static boolean fits(Voucher v, String people) {
		return Integer.parseInt(people) >= Integer.parseInt(v.people);
	}

	private Object voucherList(JsonObject p) {
		User u = user(p);
		String people = str(p, "people");
		return obj("vouchers", page(vouchers.stream().filter(v -> v.kid.equals(u.kid) && usable(v, null)
				&& (people.isEmpty() || fits(v, people))).collect(Collectors.toList()), p));
	}

	private Order order(JsonObject p) {
		User u = user(p);
		Order o = orders.get(str(p, "order_no"));
		if (o == null || !o.kid.equals(u.kid))
			throw new Refusal("订单不存在");
		return o;
	}

	private void unpaid(Order o) {
		if (expired(o))
			throw new Refusal("订单已超时，请重新预订");
		if (o.state != 0)
			throw new Refusal("订单已支付或已取消");
	}

	private Object voucherUse(JsonObject p) {
		Order o = order(p);
		unpaid(o);
		Voucher v = vouchers.stream().filter(x -> x.kid.equals(o.kid) && x.voucher_id.equals(str(p, "voucher_id")))
				.findFirst().orElseThrow(() -> new Refusal("优惠券不存在"));
		if (!usable(v, o))
			throw new Refusal("优惠券已被使用");
		o.voucher = v;
		o.use_voucher = 1;
		o.voucher_name = v.voucher_name;
		o.voucher_cash = String.valueOf(v.cash);
		o.paid = String.valueOf(Math.max(0, o.total - v.cash));
		return obj("amount", o.paid);
	}

	private Object book(JsonObject p) {
		User u = user(p);
		Merchant m = merchant(str(p, "merchant_id"));
		String time = str(p, "meal_time");
		int people = integer(p, "people");
		String date = mealDate(time).toString();
		if (!free(m, date, time, people))
			throw new Refusal(people == 10 ? "该时段已没有可包的桌" : "该时段座位不足");
		Order o = new Order();
		o.order_id = String.valueOf(++seq);
		o.order_no = "D" + now("yyyyMMddHHmmss") + String.format("%04d", seq % 10000);
		o.kid = u.kid;
		o.m = m;
		o.merchant_id = m.id;
		o.merchant_name = m.name;
		o.icon = m.icon;
		o.address = m.address;
		o.phone = m.phone;
		o.people = String.valueOf(people);
		o.order_date = date;
		o.meal_time = time;
		o.order_time = date + " " + time;
		o.table_name = people == 10 ? "包桌" : "拼桌";
		o.price = String.valueOf(m.price);
		o.total = m.price * people;
		o.paid = o.payable = String.valueOf(o.total);
		do
			o.validation = digits(8);
		while (orders.values().stream().anyMatch(x -> x.validation.equals(o.validation)));
		o.give_url = HOST + "/give/" + o.order_no;
		o.order_stamp = System.currentTimeMillis() / 1000;
		orders.put(o.order_no, o);
		return obj("is_order", "1", "desc", "预订成功，请在" + timeout / 60 + "分钟内完成支付",
				"order", view(o));
	}

	private Order view(Order o) {
		boolean late = expired(o);
		o.server_stamp = System.currentTimeMillis() / 1000;
		o.server_time = now("yyyy-MM-dd HH:mm:ss");
		o.state_desc = late ? "已超时" : new String[] { "待支付", "待就餐", "已退订", "待评价", "已评价" }[o.state];
		o.is_voucher = o.state == 0 && !late && (o.voucher != null || vouchers.stream()
				.anyMatch(v -> v.kid.equals(o.kid) && usable(v, o) && fits(v, o.people))) ? 1 : 0;
		return o;
	}

	private Object paySign(JsonObject p) {
		Order o = order(p);
		unpaid(o);
		String pay = str(p, "pay_type");
		if (pay.equals("1")) {
			JsonObject a = seed.getAsJsonObject("alipay");
			long left = timeout - (System.currentTimeMillis() / 1000 - o.order_stamp);
			return obj("alipay_data", obj("privateKey", privateKey, "partner", str(a, "partner"), "seller",
					str(a, "seller"), "tradeNO", o.order_no, "productName", o.merchant_name + " " + o.table_name,
					"productDescription", o.order_date + " " + o.meal_time + " " + o.people + "人", "amount", o.paid,
					"notifyURL", HOST + "/notify/pay", "service", "mobile.securitypay.pay", "paymentType", "1",
					"inputCharset", "utf-8", "itBPay", Math.max(1, (left + 59) / 60) + "m", "showUrl",
					HOST + "/page/paid"));
		}
		if (!pay.equals("2"))
			throw new Refusal("不支持的支付方式");
		JsonObject w = seed.getAsJsonObject("wxpay");
		Map<String, String> d = new java.util.TreeMap<>();
		d.put("appid", str(w, "appid"));
		d.put("partnerid", str(w, "partnerid"));
		d.put("prepayid", "wx" + now("yyyyMMddHHmmss") + digits(10));
		d.put("package", "Sign=WXPay");
		d.put("noncestr", Long.toHexString(rnd.nextLong()));
		d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		String plain = d.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"))
				+ "&key=" + str(w, "key");
		try {
			StringBuilder sign = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(UTF8)))
				sign.append(String.format("%02X", b));
			d.put("sign", sign.toString());
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		d.put("packager", d.remove("package")); // the key EWxPayData reads; WeChat signs it as "package"
		return obj("wxpay_data", d);
	}

	private Object cancel(JsonObject p) {
		Order o = order(p);
		if (o.state != 1)
			throw new Refusal(o.state == 0 ? "订单未支付，无需退订" : "该订单不能退订");
		o.state = 2;
		o.is_cancel = o.is_unsubscribe = "0";
		return null;
	}

	private Object orderList(JsonObject p) {
		User u = user(p);
		List<Order> mine = new ArrayList<>();
		for (Order o : orders.values())
			if (o.kid.equals(u.kid))
				mine.add(0, view(o));
		return obj("orders", page(mine, p));
	}

	// ---------------------------------------------------------------- messages

	private void message(String kid, String title, String content, String page, String param) {
		Message m = new Message();
		m.msg_id = "m" + (++seq);
		m.kid = kid;
		m.title = title;
		m.content = content;
		m.create_time = now("yyyy-MM-dd HH:mm");
		m.page = page;
		m.param = param;
		messages.add(0, m);
	}

	private Object messageList(JsonObject p) {
		User u = user(p);
		return obj("messages", page(messages.stream().filter(m -> m.kid.equals(u.kid) && !m.read)
				.collect(Collectors.toList()), p));
	}

	private Object messageRead(JsonObject p) {
		User u = user(p);
		messages.stream().filter(m -> m.kid.equals(u.kid) && m.msg_id.equals(str(p, "msg_id")))
				.forEach(m -> m.read = true);
		return null;
	}

	// ---------------------------------------------------------------- outside events

	/** The payment provider's notification: out_trade_no is paid. */
	private Object notifyPay(JsonObject p) {
		// This takes JSON naming only out_trade_no and checks no signature or amount. The
		// providers' own notifications arrive as a signed form post (Alipay) or signed XML (WeChat
		// Pay).
		String no = str(p, "out_trade_no");
		Order o = orders.get(no);
		if (o == null)
			throw new Refusal("订单不存在");
		if (o.state != 1) {
			unpaid(o);
			o.state = 1;
			o.is_cancel = o.is_unsubscribe = "1";
		}
		return obj("order_no", no);
	}

	/** The restaurant scans a dining voucher: the order is used and its user is asked for a review. */
	private Object checkin(JsonObject p) {
		Order o = orders.values().stream().filter(x -> x.validation.equals(str(p, "validation"))).findFirst()
				.orElseThrow(() -> new Refusal("凭证无效"));
		if (o.state != 1)
			throw new Refusal(o.state == 0 ? "订单未支付" : o.state == 2 ? "订单已退订" : "凭证已使用");
		o.state = 3;
		o.is_use = "1";
		o.is_cancel = o.is_unsubscribe = "0";
		o.m.tastes += Integer.parseInt(o.people);
		message(o.kid, "就餐评价", "您在" + o.merchant_name + "的就餐已完成，快来评价吧", "message_comment", o.order_no);
		return obj("order_no", o.order_no);
	}
}
