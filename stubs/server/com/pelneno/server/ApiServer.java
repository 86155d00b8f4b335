// Stand-in for the app's API server (index.php): answers every c/a the app sends, state in memory, seeded from seed.json.
package com.pelneno.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiServer {

	/** A record: a JSON object with lenient typed reads. */
	@SuppressWarnings("serial")
	static class Rec extends LinkedHashMap<String, Object> {
		Rec() {
		}

		Rec(Map<String, ?> m) {
			super(m);
		}

		Rec with(Object... kv) {
			for (int i = 0; i < kv.length; i += 2)
				put((String) kv[i], kv[i + 1]);
			return this;
		}

		String s(String k) {
			Object v = get(k);
			if (v == null)
				return "";
			if (v instanceof Double && (Double) v == Math.rint((Double) v))
				return String.valueOf(((Double) v).longValue());
			return v.toString().trim();
		}

		double d(String k) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		long l(String k) {
			return (long) d(k);
		}

		@SuppressWarnings("unchecked")
		Rec r(String k) {
			Object v = get(k);
			return v instanceof Map ? new Rec((Map<String, ?>) v) : null;
		}
	}

	static final int PAGE = 10;
	static final String[] MODELS = { "全部", "平板车", "低栏车", "高栏车", "半封闭车", "厢式车", "集装箱车", "冷藏车", "危货车", "自卸车", "特种车" };
	static final String[] GOODS = { "", "普通货物", "大件货物", "鲜活易腐", "危险货物", "贵重货物", "保湿冷藏", "搬家货物" };
	static final Set<String> LOGIN_C = Set.of("summary", "yhk", "tixian", "member_zfpass", "collect", "mypublish", "complaint");
	static final Set<String> LOGIN_CA = Set.of("member/get", "member/edit", "member/setpwd", "member/sendpm",
			"member/person_verify_view", "member/del_person_verify", "peihuo/addhuoyuan", "peihuo/addcar", "peihuo/addcl",
			"order/myorder", "order/", "order/get", "order/dispose");

	private final HttpServer http;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	private long seq = 10000;
	private String version = "1.0";
	private Rec app = new Rec();
	private int quota = 10;
	final Map<Long, Rec> users = new LinkedHashMap<>(), lines = new LinkedHashMap<>(), cars = new LinkedHashMap<>(),
			pubs = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), complaints = new LinkedHashMap<>(),
			collects = new LinkedHashMap<>(), cards = new LinkedHashMap<>(), moneyLog = new LinkedHashMap<>(),
			verifies = new HashMap<>();
	final List<Rec> points = new ArrayList<>(), violations = new ArrayList<>(), feedback = new ArrayList<>(), merchants = new ArrayList<>();
	final Map<String, Long> sessions = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final Map<Long, Set<String>> unlocked = new HashMap<>();
	final Map<Long, long[]> viewsUsed = new HashMap<>();
	final Map<Long, byte[]> pics = new HashMap<>();
	final Map<Long, String> cityNames = new HashMap<>(), districtNames = new HashMap<>();

	public static void main(String[] args) throws IOException {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("API stand-in listening at " + s.url());
	}

	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	private ApiServer(int port) throws IOException {
		load();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/index.php", this::handle);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/index.php";
	}

	public void stop() {
		http.stop(0);
	}

	/** Sets the app version the server holds as current (home/upgrade). */
	public synchronized void setVersion(String v) {
		version = v;
	}

	// ---------------------------------------------------------------- seed and city names

	private static Path find(String rel) {
		List<Path> starts = new ArrayList<>();
		starts.add(Paths.get("").toAbsolutePath());
		try {
			starts.add(Paths.get(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		} catch (Exception e) {
			// no code source: the working directory is enough
		}
		for (Path start : starts)
			for (Path d = start; d != null; d = d.getParent())
				if (Files.isRegularFile(d.resolve(rel)))
					return d.resolve(rel);
		return null;
	}

	private List<Rec> list(Rec seed, String k) {
		List<Rec> res = new ArrayList<>();
		Object v = seed.get(k);
		if (v instanceof List)
			for (Object o : (List<?>) v)
				res.add(new Rec(gson.<Map<String, Object>>fromJson(gson.toJson(o), new TypeToken<Map<String, Object>>() {
				}.getType())));
		return res;
	}

	private void load() throws IOException {
		String prop = System.getProperty("api.seed");
		Path seedFile = prop != null ? Paths.get(prop) : find("stubs/server/seed.json");
		if (seedFile == null)
			throw new IOException("stubs/server/seed.json not found");
		Rec seed = new Rec(gson.<Map<String, Object>>fromJson(Files.readString(seedFile), new TypeToken<Map<String, Object>>() {
		}.getType()));
		app = seed.r("app");
		version = app.s("version");
		quota = (int) seed.l("view_quota");
		for (Rec u : list(seed, "companies")) {
			Rec person = u.r("real_person");
			if (person != null)
				verifies.put(u.l("uid"), person.with("status", 1L));
			u.remove("real_person");
			u.put("sum_amount", u.d("sum_amount"));
			u.put("freeze_amount", 0.0);
			users.put(u.l("uid"), u);
		}
		for (Rec w : list(seed, "lines"))
			lines.put(w.l("id"), w);
		for (Rec v : list(seed, "vehicles"))
			cars.put(v.l("car_id"), v);
		for (Rec pb : list(seed, "publications"))
			pubs.put(pb.l("id"), pb);
		points.addAll(list(seed, "network"));
		violations.addAll(list(seed, "violations"));
		Path city = find("src/main/assets/city.sql");
		if (city == null)
			return;
		Pattern tuple = Pattern.compile("\\((\\d+),(\\d+),'([^']*)'");
		long district = 0;
		for (String line : Files.readAllLines(city)) {
			boolean isCity = line.startsWith("INSERT INTO ewl_city"), isDistrict = line.startsWith("INSERT INTO ewl_district");
			Matcher m = tuple.matcher(line);
			while ((isCity || isDistrict) && m.find()) {
				if (isCity)
					cityNames.put(Long.parseLong(m.group(1)), m.group(3));
				else
					districtNames.put(++district, m.group(3));
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static void form(String q, Map<String, String> into) {
		if (q == null)
			return;
		for (String pair : q.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				into.put(dec(pair.substring(0, i)), dec(pair.substring(i + 1)));
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Object out;
		try {
			Map<String, String> f = new LinkedHashMap<>();
			form(ex.getRequestURI().getRawQuery(), f);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
				form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);
			Rec p = new Rec(f);
			String params = f.getOrDefault("params", "").trim();
			if (!params.isEmpty()) {
				Map<String, Object> m = gson.fromJson(params.startsWith("{") ? params : dec(params), new TypeToken<Map<String, Object>>() {
				}.getType());
				if (m != null)
					p.putAll(m);
			}
			String c = f.getOrDefault("c", ""), a = f.getOrDefault("a", "");
			synchronized (this) {
				Long uid = sessions.get(dec(f.getOrDefault("sid", "")));
				Rec me = uid == null ? null : users.get(uid);
				if (me == null && (LOGIN_C.contains(c) || LOGIN_CA.contains(c + "/" + a)))
					out = err("请先登录");
				else
					out = call(c, a, p, me);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = err("服务器错误：" + e);
		}
		byte[] body;
		String type;
		if (out instanceof byte[]) {
			body = (byte[]) out;
			type = "image/jpeg";
		} else if (out instanceof String) {
			body = ((String) out).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=UTF-8";
		} else {
			body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=UTF-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	// ---------------------------------------------------------------- replies and helpers

	static Rec rec(Object... kv) {
		return new Rec().with(kv);
	}

	static Rec reply(int code, String msg, Object info) {
		return rec("errCode", code, "errMessage", msg, "info", info, "debug", new Rec());
	}

	static Rec ok(Object info) {
		return reply(0, "操作成功", info == null ? new Rec() : info);
	}

	static Rec okMsg(String msg) {
		return reply(0, msg, new Rec());
	}

	static Rec err(String msg) {
		return reply(-1, msg, new Rec());
	}

	static Rec detail(Rec d) {
		return ok(rec("detail", d));
	}

	static Rec page(List<Rec> all, Rec p) {
		int n = all.size(), pg = Math.max(1, (int) p.l("p"));
		List<Rec> sub = new ArrayList<>(all.subList(Math.min((pg - 1) * PAGE, n), Math.min(pg * PAGE, n)));
		return ok(rec("datas", sub, "totalPage", (n + PAGE - 1) / PAGE));
	}

	static <T> List<T> filter(java.util.Collection<T> c, Predicate<T> keep) {
		return c.stream().filter(keep).collect(Collectors.toList());
	}

	/** Sorts by a time field: order 2 oldest first, anything else newest first. */
	static void byTime(List<Rec> l, String field, long order) {
		Comparator<Rec> cmp = Comparator.comparingLong(r -> r.l(field));
		if (order != 2)
			java.util.Collections.reverse(l); // ties: the later created first
		l.sort(order == 2 ? cmp : cmp.reversed());
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String fmt(long secs, String pattern) {
		return secs <= 0 ? "" : new SimpleDateFormat(pattern).format(new Date(secs * 1000));
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static String hex() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static String flag(boolean b) {
		return b ? "1" : "0";
	}

	static Set<Long> ids(String csv) {
		Set<Long> res = new HashSet<>();
		for (String t : csv.split("\\D+"))
			if (!t.isEmpty())
				res.add(Long.parseLong(t));
		return res;
	}

	static long num(String s) {
		return new Rec().with("x", s).l("x");
	}

	private long next() {
		return ++seq;
	}

	private Rec byMobile(String mobile) {
		return users.values().stream().filter(u -> !mobile.isEmpty() && mobile.equals(u.s("mobile"))).findFirst().orElse(null);
	}

	private Rec owner(Rec item) {
		Rec u = users.get(item.l("uid"));
		return u == null ? new Rec() : u;
	}

	private boolean realPerson(Rec u) {
		Rec v = verifies.get(u.l("uid"));
		return v != null && v.l("status") == 1;
	}

	private boolean realCompany(Rec u) {
		return u.r("real_company") != null;
	}

	private boolean renzheng(Rec u) {
		return realPerson(u) || realCompany(u);
	}

	private boolean chengxin(Rec u) {
		return "1".equals(u.s("is_bail"));
	}

	private String companyName(Rec u) {
		return u.s("company_name").isEmpty() ? u.s("username") : u.s("company_name");
	}

	private boolean collected(Rec me, long coType, String itemId) {
		return me != null && collects.values().stream()
				.anyMatch(c -> c.l("uid") == me.l("uid") && c.l("co_type") == coType && c.s("item_id").equals(itemId));
	}

	/** A code sent by sms/client for this mobile and type; the call fails without one. */
	private String code(String mobile, int type) {
		return smsCodes.get(mobile + "|" + type);
	}

	private String place(String did, String cid) {
		String n = districtNames.get(num(did));
		if (n == null)
			n = cityNames.get(num(cid));
		return n == null ? "" : n;
	}

	private String checkPassword(String pwd, String confirm) {
		if (!pwd.equals(confirm))
			return "两次输入的密码不一致";
		if (pwd.length() < 6 || pwd.length() > 20)
			return "密码长度应为6-20位";
		return null;
	}

	// ---------------------------------------------------------------- dispatch

	private Object call(String c, String a, Rec p, Rec me) {
		switch (c + "/" + a) {
		case "member/login":
			return login(p);
		case "member/get":
			return detail(profile(me));
		case "member/edit":
			return edit(p, me);
		case "member/setpwd": {
			if (!p.s("pwd").equals(me.s("password")))
				return err("原密码错误");
			String bad = checkPassword(p.s("newpwd"), p.s("cmpwd"));
			if (bad != null)
				return err(bad);
			me.put("password", p.s("newpwd"));
			return okMsg("密码修改成功");
		}
		case "member/mobilecheck":
			if (!p.s("mobile").matches("1\\d{10}"))
				return err("手机号码格式不正确");
			return byMobile(p.s("mobile")) != null ? err("该手机号已注册") : okMsg("该手机号可以注册");
		case "member/reg":
			return register(p);
		case "member/sendpm":
			if (p.s("content").isEmpty())
				return err("请填写反馈内容");
			feedback.add(rec("uid", me.l("uid"), "content", p.s("content"), "contact", p.s("contact"), "ctime", now()));
			System.out.println("[反馈] 用户 " + me.s("username") + "：" + p.s("content") + "（" + p.s("contact") + "）");
			return okMsg("反馈已提交，谢谢");
		case "member/person_verify":
			return personVerify(p, me);
		case "member/person_verify_view":
			return verifyView(me);
		case "member/del_person_verify": {
			Rec v = verifies.get(me.l("uid"));
			if (v == null)
				return err("没有认证申请");
			if (v.l("status") == 1)
				return err("已通过认证，不能撤销");
			verifies.remove(me.l("uid"));
			return okMsg("申请已撤销");
		}
		case "findpw/":
			return byMobile(p.s("mobile")) == null ? err("该手机号未注册") : okMsg("手机号已验证");
		case "findpw/setpwd": {
			Rec u = byMobile(p.s("mobile"));
			if (u == null)
				return err("该手机号未注册");
			if (code(p.s("mobile"), 2) == null)
				return err("请先获取短信验证码");
			String bad = checkPassword(p.s("newpwd"), p.s("cmpwd"));
			if (bad != null)
				return err(bad);
			u.put("password", p.s("newpwd"));
			smsCodes.remove(p.s("mobile") + "|2");
			return okMsg("密码已重置");
		}
		case "sms/client":
			return sms(p);
		case "home/upgrade": {
			boolean newer = compareVersion(p.s("version"), version) < 0;
			return ok(rec("install", newer ? 1 : 0, "new", newer ? 1 : 0, "version", version, "softname", app.s("softname"),
					"downurl", app.s("downurl"), "desc", app.s("desc")));
		}
		case "summary/":
			return ok(rec("sum_amount", money(me.d("sum_amount")), "freeze_amount", money(me.d("freeze_amount")),
					"user_bindcard", bindCard(me), "is_pass", me.s("zfpass").isEmpty() ? 0 : 1, "real_name", realName(me)));
		case "summary/shouzhi": {
			long t = p.l("type");
			List<Rec> l = filter(moneyLog.values(), m -> m.l("uid") == me.l("uid") && (t < 2 || m.l("kind") == t));
			byTime(l, "time", 1);
			return page(l, p);
		}
		case "summary/recharge": {
			double amount = p.d("order_amount");
			if (amount <= 0)
				return err("请输入充值金额");
			Rec m = log(me, 2, amount, "未支付", "CZ");
			return ok(rec("order_sn", m.s("order_sn"), "order_amount", money(amount), "subject", "账户充值"));
		}
		case "yhk/":
			return ok(rec("bank_list", bankList(me)));
		case "yhk/def_card": {
			Rec card = cards.get(p.l("card_id"));
			if (card == null || card.l("uid") != me.l("uid"))
				return err("银行卡不存在");
			for (Rec k : cards.values())
				if (k.l("uid") == me.l("uid"))
					k.put("is_defcard", flag(k == card));
			return okMsg("设置成功");
		}
		case "yhk/getverify_info":
			if (!realPerson(me))
				return err("请先通过实名认证");
			return ok(rec("id", rec("bankcard_owner", realName(me), "idcard_no", verifies.get(me.l("uid")).s("idcard_no"))));
		case "yhk/addyhk":
			return addCard(p, me);
		case "tixian/":
			return ok(rec("real_name", realName(me), "sum_amount", money(me.d("sum_amount")), "bank_list", bankList(me)));
		case "tixian/addtixian":
			return withdraw(p, me);
		case "member_zfpass/add_zfpass":
			if (!me.s("zfpass").isEmpty())
				return err("支付密码已设置");
			return setPayPassword(me, p.s("password"), p.s("confirm_password"));
		case "member_zfpass/check_zfpass":
			if (me.s("zfpass").isEmpty())
				return err("请先设置支付密码");
			return p.s("zfpass").equals(me.s("zfpass")) ? okMsg("支付密码正确") : reply(4, "支付密码错误", new Rec());
		case "member_zfpass/edit_zfpass":
			if (me.s("zfpass").isEmpty() || !p.s("password").equals(me.s("zfpass")))
				return err("原支付密码错误");
			return setPayPassword(me, p.s("new_password"), p.s("confirm_password"));
		case "member_zfpass/find_zfpass":
			if (code(me.s("mobile"), 10) == null)
				return err("请先获取短信验证码");
			smsCodes.remove(me.s("mobile") + "|10");
			return setPayPassword(me, p.s("new_password"), p.s("confirm_password"));
		case "collect/":
			return collectList(p, me);
		case "collect/add":
			return collectAdd(p, me);
		case "collect/del": {
			Set<Long> del = ids(p.s("ids"));
			collects.values().removeIf(x -> x.l("uid") == me.l("uid") && del.contains(x.l("id")));
			return okMsg("删除成功");
		}
		case "peihuo/":
			return pubList(p);
		case "peihuo/get":
			return pubDetail(p, me);
		case "peihuo/addhuoyuan":
		case "peihuo/addcar":
			return publish(a, p, me);
		case "peihuo/addcl":
			return saveCar(p, me);
		case "mypublish/":
			return myPublish(p, me);
		case "mypublish/del":
		case "mypublish/reload":
			return myPublishChange(a, p, me);
		case "xxb/":
			return depList(p);
		case "xxb/get": {
			Rec u = users.get(p.l("user_id"));
			return u == null ? err("商家不存在") : detail(depRow(u).with("is_collect", flag(collected(me, 7, u.s("uid")))));
		}
		case "xxb/getverify": {
			Rec u = users.get(p.l("user_id"));
			return u == null ? err("商家不存在") : detail(credit(u));
		}
		case "xxb/getcarlist": {
			List<Rec> l = new ArrayList<>();
			for (Rec v : cars.values())
				if (v.l("uid") == p.l("user_id") && v.r("verify") != null)
					l.add(rec("car_id", v.s("car_id"), "car_no", v.s("car_no"), "car_type", v.s("car_type")));
			return ok(l);
		}
		case "cars/":
			return carList(p);
		case "cars/get":
			return carDetail(p, me);
		case "cars/getverify": {
			Rec v = cars.get(p.l("car_id"));
			if (v == null)
				return err("车辆不存在");
			Rec ver = v.r("verify"), d = carRow(v);
			if (ver == null)
				return ok(new Rec());
			d.putAll(ver);
			return detail(d);
		}
		case "network/": {
			long city = p.l("type") == 2 ? p.l("to_cid") : p.l("from_cid");
			return page(filter(points, n -> n.l("uid") == p.l("uid") && n.l("city_id") == city), p);
		}
		case "way/":
		case "way/zhengche":
			return lineList(a, p);
		case "way/get": {
			Rec w = lines.get(p.l("way_id"));
			return w == null ? err("专线不存在") : detail(lineDetail(w, me));
		}
		case "way/zhaoshang":
			return zhaoshang(p);
		case "order/add":
			return orderAdd(p, me);
		case "order/myorder": {
			Rec res = new Rec();
			for (String side : new String[] { "sell", "buy" }) {
				String key = side.equals("sell") ? "seller_uid" : "buyer_uid";
				List<Rec> mine = filter(orders.values(), o -> o.l(key) == me.l("uid"));
				res.put(side, rec("wait", count(mine, -1), "pending", count(mine, 2), "completed", count(mine, 1), "expired", count(mine, 3)));
			}
			return ok(res);
		}
		case "order/":
			return orderList(p, me);
		case "order/get": {
			Rec o = orders.get(p.l("order_id"));
			if (o == null || (o.l("seller_uid") != me.l("uid") && o.l("buyer_uid") != me.l("uid")))
				return err("订单不存在");
			return detail(orderDetail(o));
		}
		case "order/dispose":
			return dispose(p, me);
		case "complaint/mycomplaint": {
			List<Rec> to = filter(complaints.values(), x -> x.l("cp_uid") == me.l("uid"));
			List<Rec> from = filter(complaints.values(), x -> x.l("uid") == me.l("uid"));
			return ok(rec("shou", rec("wait", count(to, -1), "pending", count(to, 1)), "fa", rec("wait", count(from, -1), "pending", count(from, 1))));
		}
		case "complaint/":
			return complaintList(p, me);
		case "complaint/get": {
			Rec x = complaints.get(p.l("id"));
			if (x == null || (x.l("uid") != me.l("uid") && x.l("cp_uid") != me.l("uid")))
				return err("投诉不存在");
			Rec d = new Rec();
			for (String k : new String[] { "cp_sn", "cp_time", "cp_way", "cp_waytype", "order_sn", "by_cp_name", "cp_type", "cp_content", "status", "result" })
				d.put(k, x.s(k));
			return detail(d);
		}
		case "complaint/add":
			return complaintAdd(p, me);
		// This page only reports that the payment did not go through, whereas a real Alipay WAP
		// payment page takes the payer to Alipay to pay. Nothing is sent to Alipay, so the 充值
		// entry that summary/recharge logs stays 未支付 and sum_amount is never raised.
		case "wap/index":
			return "<html><head><meta charset=\"UTF-8\"><title>支付宝支付</title></head><body><h3>支付宝支付</h3><p>订单 "
					+ esc(p.s("out_trade_no")) + "（" + esc(p.s("subject")) + "，" + esc(p.s("total_fee"))
					+ " 元）：支付未完成。本环境不连接支付宝，款项未支付，余额不变。</p></body></html>";
		case "weizhang/":
			return weizhang(p);
		case "pic/":
			return pics.getOrDefault(p.l("id"), new byte[0]);
		default:
			return err("未知接口：c=" + c + "&a=" + a);
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String count(List<Rec> l, long status) {
		return String.valueOf(l.stream().filter(r -> r.l("status") == status).count());
	}

	static int compareVersion(String x, String y) {
		String[] a = x.split("\\."), b = y.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int u = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
			int v = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
			if (u != v)
				return Integer.compare(u, v);
		}
		return 0;
	}

	// ---------------------------------------------------------------- accounts

	private Rec login(Rec p) {
		String name = p.s("username");
		Rec u = users.values().stream().filter(x -> !x.s("password").isEmpty() && !name.isEmpty()
				&& (name.equals(x.s("username")) || name.equals(x.s("mobile")))).findFirst().orElse(null);
		if (u == null || !p.s("password").equals(u.s("password")))
			return err("用户名或密码错误");
		String sid = hex();
		sessions.put(sid, u.l("uid"));
		Rec r = ok(rec("sid", sid, "uid", u.l("uid"), "username", u.s("username")));
		r.put("debug", rec("data", rec("sign", hex(), "phone", u.s("mobile"))));
		return r;
	}

	private Rec register(Rec p) {
		String mobile = p.s("mobile"), name = p.s("username"), sent = code(mobile, 1);
		if (sent == null)
			return err("请先获取短信验证码");
		if (!p.s("registercode").isEmpty() && !p.s("registercode").equals(sent))
			return err("验证码错误");
		if (byMobile(mobile) != null)
			return err("该手机号已注册");
		if (name.length() < 3)
			return err("用户名至少3个字符");
		if (users.values().stream().anyMatch(u -> name.equals(u.s("username"))))
			return err("该用户名已被使用");
		String bad = checkPassword(p.s("password"), p.containsKey("repassword") ? p.s("repassword") : p.s("password"));
		if (bad != null)
			return err(bad);
		long uid = next();
		users.put(uid, rec("uid", uid, "username", name, "password", p.s("password"), "mobile", mobile, "is_mobile", "1",
				"company_name", name, "ctime", now(), "sum_amount", 0.0, "freeze_amount", 0.0));
		smsCodes.remove(mobile + "|1");
		return reply(0, "注册成功", rec("uid", uid, "username", name));
	}

	private Rec profile(Rec u) {
		Rec d = rec("uid", u.l("uid"), "username", u.s("username"), "mobile", u.s("mobile"), "is_mobile", flag("1".equals(u.s("is_mobile"))),
				"is_real_person", flag(realPerson(u)), "company_name", companyName(u), "address", u.s("address"));
		for (String k : new String[] { "gender", "nick_name", "contact", "sign_intro", "tel_1", "tel_2", "tel_3" })
			d.put(k, u.s(k));
		if (u.l("avatar") > 0)
			d.put("avatar_pic", url() + "?c=pic&id=" + u.l("avatar"));
		return d;
	}

	private Rec edit(Rec p, Rec me) {
		for (String k : new String[] { "sign_intro", "nick_name", "contact", "gender", "tel_1", "tel_2", "tel_3" })
			if (p.containsKey(k))
				me.put(k, p.s(k));
		if (!"1".equals(me.s("is_mobile")) && p.s("mobile").matches("1\\d{10}"))
			me.put("mobile", p.s("mobile"));
		String pic = p.s("avatar_pic").replaceAll("\\s", "");
		if (!pic.isEmpty()) {
			try {
				long id = next();
				pics.put(id, Base64.getDecoder().decode(pic));
				me.put("avatar", id);
			} catch (IllegalArgumentException e) {
				return err("头像数据无效");
			}
		}
		return okMsg("保存成功");
	}

	private Rec sms(Rec p) {
		String mobile = p.s("mobile"), code = p.s("registercode");
		int type = (int) p.l("type");
		if (!mobile.matches("1\\d{10}"))
			return err("手机号码格式不正确");
		if (code.isEmpty())
			return err("验证码为空");
		if (type == 1 && byMobile(mobile) != null)
			return err("该手机号已注册");
		if ((type == 2 || type == 10) && byMobile(mobile) == null)
			return err("该手机号未注册");
		// No text message goes out here, unlike an SMS service, which delivers a code to the
		// phone. The code the client sent in registercode is stored under mobile|type and printed
		// to the console. Later calls then look it up through code(): member/reg with type 1,
		// findpw/setpwd and member/person_verify with type 2, and member_zfpass/find_zfpass with
		// type 10.
		smsCodes.put(mobile + "|" + type, code);
		System.out.println("[短信] 发往 " + mobile + " 的验证码：" + code + "（类型 " + type + "）");
		return okMsg("验证码已发送");
	}

	private Rec personVerify(Rec p, Rec me) {
		Rec u = me != null ? me : byMobile(p.s("mobile"));
		if (u == null)
			return err("用户不存在");
		if (code(u.s("mobile"), 2) == null)
			return err("请先获取短信验证码");
		if (p.s("real_name").isEmpty() || !p.s("idcard_no").matches("\\d{17}[\\dXx]|\\d{15}"))
			return err("姓名或身份证号码无效");
		if (realPerson(u))
			return err("已通过实名认证");
		verifies.put(u.l("uid"), rec("real_name", p.s("real_name"), "idcard_no", p.s("idcard_no"), "ctime", now(), "status", -1L));
		smsCodes.remove(u.s("mobile") + "|2");
		return okMsg("认证申请已提交，等待审核");
	}

	private Rec verifyView(Rec me) {
		Rec v = verifies.get(me.l("uid"));
		if (v == null)
			return reply(4, "尚未提交实名认证", new Rec());
		long st = v.l("status");
		// the app offers to cancel (撤销) a request only in status -1: a new, unreviewed request
		String name = st == 1 ? "已通过" : st == 2 ? "未通过" : st == 3 ? "审核中" : "待审核";
		return ok(rec("real_name", v.s("real_name"), "ctime", fmt(v.l("ctime"), "yyyy-MM-dd HH:mm"), "status", String.valueOf(st),
				"status_name", name, "ptime", fmt(v.l("ptime"), "yyyy-MM-dd HH:mm"), "idcard_no", v.s("idcard_no"),
				"pub_organ", v.s("pub_organ"), "indate", v.s("indate"), "no_pass_reason", v.s("no_pass_reason")));
	}

	private String realName(Rec u) {
		return realPerson(u) ? verifies.get(u.l("uid")).s("real_name") : "";
	}

	// ---------------------------------------------------------------- wallet

	private List<Rec> bankList(Rec me) {
		List<Rec> l = new ArrayList<>();
		for (Rec k : cards.values())
			if (k.l("uid") == me.l("uid")) {
				String no = k.s("card_no");
				l.add(rec("card_id", k.s("card_id"), "belong_bank", k.s("belong_bank"), "card_num_afte", no.substring(no.length() - 4), "is_defcard", k.s("is_defcard")));
			}
		return l;
	}

	private String bindCard(Rec me) {
		for (Rec k : bankList(me))
			if ("1".equals(k.s("is_defcard")))
				return k.s("belong_bank") + "（尾号" + k.s("card_num_afte") + "）";
		return "0";
	}

	private Rec addCard(Rec p, Rec me) {
		if (!realPerson(me))
			return err("请先通过实名认证");
		String bank = p.s("belong_bank"), no = p.s("card_no").replace(" ", "");
		if (bank.isEmpty() || bank.equals("选择银行"))
			return err("请选择银行");
		if (!no.matches("\\d{12,19}"))
			return err("银行卡号无效");
		if (cards.values().stream().anyMatch(k -> k.l("uid") == me.l("uid") && k.s("card_no").equals(no)))
			return err("该银行卡已添加");
		long id = next();
		cards.put(id, rec("card_id", id, "uid", me.l("uid"), "belong_bank", bank, "card_no", no, "is_defcard", flag(bankList(me).isEmpty())));
		return okMsg("添加成功");
	}

	private Rec log(Rec me, int kind, double amount, String status, String prefix) {
		long id = next(), t = now();
		Rec m = rec("id", id, "uid", me.l("uid"), "kind", kind, "time", t, "type", kind == 2 ? "充值" : "提现", "order_amount", money(amount),
				"add_time", fmt(t, "yyyy-MM-dd HH:mm"), "pay_status", status, "order_sn", prefix + fmt(t, "yyyyMMdd") + id);
		moneyLog.put(id, m);
		return m;
	}

	private Rec withdraw(Rec p, Rec me) {
		Rec card = cards.get(p.l("card_id"));
		if (card == null || card.l("uid") != me.l("uid"))
			return err("请选择银行卡");
		double amount = p.d("order_amount"), fee = Math.max(0, p.d("fee_amount"));
		if (amount <= 0)
			return err("请输入提现金额");
		if (amount + fee > me.d("sum_amount") + 1e-9)
			return err("可用余额不足");
		me.put("sum_amount", me.d("sum_amount") - amount - fee);
		me.put("freeze_amount", me.d("freeze_amount") + amount + fee);
		log(me, 3, amount + fee, "处理中", "TX");
		return okMsg("提现申请已提交");
	}

	private Rec setPayPassword(Rec me, String pwd, String confirm) {
		if (!pwd.equals(confirm))
			return err("两次输入的密码不一致");
		if (pwd.length() < 6)
			return err("支付密码至少6位");
		me.put("zfpass", pwd);
		return okMsg("设置成功");
	}

	// ---------------------------------------------------------------- collections

	/** Title, content and type name of a collectable item, or null when it does not exist. */
	private Rec describe(long coType, String itemId) {
		long id = num(itemId);
		if (coType == 1 || coType == 2) {
			Rec pb = pubs.get(id);
			return pb == null ? null : rec("title", pb.s("from_name") + "→" + pb.s("to_name"), "content", pb.s("content"), "type_name", pubTypeName(pb));
		}
		if (coType >= 3 && coType <= 5) {
			Rec w = lines.get(id);
			return w == null ? null : rec("title", lineTitle(w), "content", companyName(owner(w)), "type_name", "");
		}
		if (coType == 6) {
			Rec v = cars.get(id);
			return v == null ? null : rec("title", v.s("car_no"), "content", v.s("car_type") + "|" + v.s("car_length") + "米|" + v.s("load_weight") + "吨",
					"type_name", carStatusName(v.l("car_status")));
		}
		Rec u = coType == 7 ? users.get(id) : null;
		return u == null ? null : rec("title", companyName(u), "content", u.s("line"), "type_name", "");
	}

	private Rec collectAdd(Rec p, Rec me) {
		long coType = p.l("co_type");
		String itemId = p.s("item_id");
		Rec d = describe(coType, itemId);
		if (d == null)
			return err("收藏的信息不存在");
		if (collected(me, coType, itemId))
			return err("已经收藏过了");
		if (!p.s("title").isEmpty())
			d.put("title", p.s("title"));
		if (!p.s("content").isEmpty())
			d.put("content", p.s("content"));
		long id = next();
		collects.put(id, rec("id", id, "uid", me.l("uid"), "co_type", String.valueOf(coType), "item_id", itemId, "ctime", String.valueOf(now()), "del", "0").with(
				"title", d.s("title"), "content", d.s("content"), "type_name", d.s("type_name")));
		return okMsg("收藏成功");
	}

	private Rec collectList(Rec p, Rec me) {
		long coType = p.l("co_type");
		List<Rec> l = filter(collects.values(), x -> x.l("uid") == me.l("uid") && (coType == 0 || x.l("co_type") == coType));
		byTime(l, "ctime", p.l("co_time"));
		Rec r = page(l, p);
		Rec info = (Rec) r.get("info");
		info.put("count", String.valueOf(l.size()));
		info.put("totalPage", info.s("totalPage"));
		return r;
	}

	// ---------------------------------------------------------------- cargo and vehicle sources

	private String pubTypeName(Rec pb) {
		long k = pb.l("kind");
		return k == 1 ? "零担" : k == 2 ? "整车" : "";
	}

	private boolean routeMatch(Rec p, long from, long to, Set<Long> toAlso) {
		long f = p.l("from_city"), t = p.l("to_city");
		return (f <= 0 || f == from) && (t <= 0 || t == to || toAlso.contains(t));
	}

	private boolean searching(Rec p) {
		return p.l("from_city") > 0 || p.l("to_city") > 0;
	}

	private Set<Long> destCities(Rec pb) {
		Set<Long> res = new HashSet<>();
		Object d = pb.get("dests");
		if (d instanceof List)
			for (Object o : (List<?>) d) {
				String[] parts = o.toString().split("-");
				if (parts.length > 1 && parts[1].matches("\\d+"))
					res.add(Long.parseLong(parts[1]));
			}
		return res;
	}

	private Rec pubList(Rec p) {
		long type = p.l("type");
		List<Rec> l = filter(pubs.values(), pb -> (type == 2 ? pb.l("kind") == 3 : pb.l("kind") != 3)
				&& (searching(p) ? routeMatch(p, pb.l("from_city_id"), pb.l("to_city_id"), destCities(pb)) : pb.l("fb_city_id") == p.l("city"))
				&& (p.l("isverifysj") != 1 || renzheng(owner(pb))) && (p.l("istrust") != 1 || chengxin(owner(pb))));
		byTime(l, "ctime", 1);
		List<Rec> rows = new ArrayList<>();
		for (Rec pb : l)
			rows.add(pubRow(pb));
		return page(rows, p);
	}

	private Rec pubRow(Rec pb) {
		return rec("sid", pb.s("id"), "uid", pb.s("uid"), "type", pb.l("kind") == 3 ? "2" : "1", "from_name", pb.s("from_name"), "to_name", pb.s("to_name"),
				"type_name", pubTypeName(pb), "content", pb.s("content"), "ctime", pb.s("ctime"));
	}

	/** View quota: "full" (own or unlocked), "guest", "none" (quota spent) or "can" (may unlock). */
	private String view(Rec me, String key, long ownerUid, boolean spend) {
		if (me == null)
			return "guest";
		long uid = me.l("uid");
		Set<String> mine = unlocked.computeIfAbsent(uid, k -> new HashSet<>());
		if (ownerUid == uid || mine.contains(key))
			return "full";
		long day = now() / 86400;
		long[] used = viewsUsed.computeIfAbsent(uid, k -> new long[2]);
		if (used[0] != day) {
			used[0] = day;
			used[1] = 0;
		}
		if (used[1] >= quota)
			return "none";
		if (!spend)
			return "can";
		used[1]++;
		mine.add(key);
		return "full";
	}

	private long remain(Rec me) {
		if (me == null)
			return 0;
		long[] used = viewsUsed.get(me.l("uid"));
		return used == null || used[0] != now() / 86400 ? quota : quota - used[1];
	}

	/** Contacts of an owner, blank unless shown. */
	private Rec contacts(Rec o, boolean shown) {
		Rec r = new Rec();
		for (String k : new String[] { "company_name", "contact", "tel_1", "tel_2", "tel_3", "mobile" })
			r.put(k, shown ? (k.equals("company_name") ? companyName(o) : o.s(k)) : "");
		return r;
	}

	private Rec pubDetail(Rec p, Rec me) {
		Rec pb = pubs.get(p.l("id"));
		if (pb == null)
			return err("信息不存在或已删除");
		String v = view(me, "pub" + pb.s("id"), pb.l("uid"), p.l("view") == 1);
		long memType = v.equals("full") ? 1 : v.equals("guest") ? 3 : v.equals("none") ? 4 : 5;
		Rec d = pubRow(pb).with("mem_type", memType, "remain", remain(me), "is_collect", flag(collected(me, pb.l("kind") == 3 ? 2 : 1, pb.s("id"))),
				"url", "");
		d.putAll(contacts(owner(pb), memType == 1));
		return detail(d);
	}

	private Rec publish(String a, Rec p, Rec me) {
		String content = p.s("content");
		if (content.isEmpty() || p.l("from_city_id") <= 0)
			return err("请填写完整的发布信息");
		if (content.length() > 70)
			return err("发布内容不能超过70字");
		long id = next(), t = now();
		Rec pb = rec("id", id, "uid", me.l("uid"), "fb_province_id", p.l("fb_province_id"), "fb_city_id", p.l("fb_city_id"), "from_name",
				p.s("from_name").isEmpty() ? place(p.s("from_area_id"), p.s("from_city_id")) : p.s("from_name"), "from_province_id", p.l("from_province_id"),
				"from_city_id", p.l("from_city_id"), "from_area_id", p.l("from_area_id"), "content", content, "ctime", t);
		if (a.equals("addhuoyuan")) {
			if (p.l("to_city_id") <= 0)
				return err("请填写完整的发布信息");
			pb.with("kind", p.l("type") == 2 ? 2L : 1L, "to_name", p.s("to_name").isEmpty() ? place(p.s("to_area_id"), p.s("to_city_id")) : p.s("to_name"),
					"to_province_id", p.l("to_province_id"), "to_city_id", p.l("to_city_id"), "to_area_id", p.l("to_area_id"));
		} else {
			List<String> dests = new ArrayList<>(), names = new ArrayList<>();
			for (int i = 1; i <= 5; i++) {
				String[] d = p.s("dest_" + i).split("-");
				if (d.length == 3 && d[1].matches("\\d+") && !d[1].equals("0")) {
					dests.add(String.join("-", d));
					if (!place(d[2], d[1]).isEmpty())
						names.add(place(d[2], d[1]));
				}
			}
			if (dests.isEmpty())
				return err("请选择目的地");
			String[] first = dests.get(0).split("-");
			pb.with("kind", 3L, "dests", dests, "to_name", String.join("、", names), "to_province_id", num(first[0]), "to_city_id",
					num(first[1]), "to_area_id", num(first[2]));
		}
		pubs.put(id, pb);
		return reply(0, "发布成功", rec("id", id));
	}

	// ---------------------------------------------------------------- vehicles

	static String carStatusName(long s) {
		return s == 1 ? "急走车辆" : s == 2 ? "待货车辆" : "行驶中车辆";
	}

	private Rec saveCar(Rec p, Rec me) {
		Rec v = p.l("car_id") > 0 ? cars.get(p.l("car_id")) : null;
		if (p.l("car_id") > 0 && (v == null || v.l("uid") != me.l("uid")))
			return err("车辆不存在");
		if (p.s("car_no").isEmpty() || p.s("car_type").isEmpty() || p.d("car_length") <= 0 || p.d("load_weight") <= 0)
			return err("请填写车牌号、车型、车长和载重");
		if (cars.values().stream().anyMatch(x -> x != cars.get(p.l("car_id")) && x.s("car_no").equalsIgnoreCase(p.s("car_no"))))
			return err("该车牌号已登记");
		long t = now();
		boolean create = v == null;
		if (create) {
			long id = next();
			v = rec("car_id", id, "uid", me.l("uid"), "ctime", t);
			cars.put(id, v);
		}
		for (String k : new String[] { "car_no", "car_type", "car_length", "load_weight", "line", "chauffeur", "intro", "trans_demand" })
			if (create || p.containsKey(k))
				v.put(k, p.s(k));
		long status = p.l("car_status");
		v.with("car_status", status == 1 || status == 2 ? status : 4L, "province_id", p.l("province_id"), "city_id", p.l("city_id"), "from_city",
				p.l("from_city") > 0 ? p.l("from_city") : p.l("city_id"), "to_city", p.l("to_city"), "utime", t,
				"address", p.s("address").isEmpty() ? place(p.s("area_id"), p.s("city_id")) : p.s("address"));
		return reply(0, "保存成功", rec("car_id", v.l("car_id")));
	}

	private Rec carRow(Rec v) {
		Rec o = owner(v);
		return rec("id", v.l("car_id"), "car_id", v.s("car_id"), "uid", v.l("uid"), "car_no", v.s("car_no"), "address", v.s("address"), "verify_status",
				flag(v.r("verify") != null), "car_status", v.s("car_status"), "car_length", v.s("car_length"), "car_type", v.s("car_type"), "load_weight",
				v.s("load_weight"), "line", v.s("line"), "chauffeur", v.s("chauffeur"), "utime", v.s("utime"), "ctime", v.s("ctime"), "city_id", v.l("city_id"),
				"from_city", v.l("from_city"), "to_city", v.l("to_city"), "iscyt", o.l("iscyt"), "isrenzheng", renzheng(o) ? 1 : 0, "ischengxin",
				chengxin(o) ? 1 : 0);
	}

	static boolean inRange(double x, long id, double[] bounds) {
		// item 1: x < bounds[1]; item 2: bounds[1] <= x <= bounds[2]; item i > 2: bounds[i-1] < x <= bounds[i] (open above for the last)
		if (id <= 0 || id >= bounds.length + 1)
			return true;
		double lo = bounds[(int) id - 1], hi = id < bounds.length ? bounds[(int) id] : Double.MAX_VALUE;
		return id == 1 ? x < hi : (id == 2 ? x >= lo : x > lo) && x <= hi;
	}

	static final double[] LENGTHS = { 0, 6, 10, 17.5 }, WEIGHTS = { 0, 10, 15, 20, 25, 30 };

	static boolean anyIn(String csv, Predicate<Long> test) {
		Set<Long> s = ids(csv);
		s.remove(0L);
		return s.isEmpty() || s.stream().anyMatch(test);
	}

	private Rec carList(Rec p) {
		long type = p.l("type");
		List<Rec> l = filter(cars.values(), v -> (searching(p) ? routeMatch(p, v.l("from_city"), v.l("to_city"), Set.of()) : v.l("city_id") == p.l("city"))
				&& (type == 1 || type == 2 ? v.l("car_status") == type : v.r("verify") != null)
				&& anyIn(p.s("car_type"), id -> id < MODELS.length && MODELS[id.intValue()].equals(v.s("car_type")))
				&& anyIn(p.s("car_length"), id -> inRange(v.d("car_length"), id, LENGTHS))
				&& anyIn(p.s("load_weight"), id -> inRange(v.d("load_weight"), id, WEIGHTS))
				&& (p.l("isverifycar") != 1 || v.r("verify") != null) && (p.l("isverifysj") != 1 || renzheng(owner(v)))
				&& (p.l("istrust") != 1 || chengxin(owner(v))));
		byTime(l, "utime", 1);
		List<Rec> rows = new ArrayList<>();
		for (Rec v : l)
			rows.add(carRow(v));
		return page(rows, p);
	}

	private Rec carDetail(Rec p, Rec me) {
		Rec v = cars.get(p.l("car_id"));
		if (v == null)
			return err("车辆不存在");
		String st = view(me, "car" + v.s("car_id"), v.l("uid"), p.l("view") == 1);
		long memType = st.equals("full") ? 1 : st.equals("guest") ? 2 : st.equals("none") ? 3 : 4;
		Rec d = carRow(v).with("mem_type", memType, "remain", remain(me), "is_collect", flag(collected(me, 6, v.s("car_id"))), "intro", v.s("intro"),
				"trans_demand", v.s("trans_demand"), "province_id", v.l("province_id"));
		d.putAll(contacts(owner(v), memType == 1));
		return detail(d);
	}

	private Rec weizhang(Rec p) {
		String no = p.s("car_no").toUpperCase();
		if (no.length() < 7)
			return err("请输入完整的车牌号码");
		List<Rec> l = filter(violations, x -> x.s("car_no").equalsIgnoreCase(no));
		double fine = l.stream().mapToDouble(x -> x.d("fine")).sum();
		long point = l.stream().mapToLong(x -> x.l("point")).sum();
		return ok(rec("car_no", no, "count", String.valueOf(l.size()), "fine", money(fine), "point", String.valueOf(point), "datas", l));
	}

	// ---------------------------------------------------------------- my publications

	/** Row type in "my publications": 1/2 cargo, 3 vehicle source, 4 vehicle, 5/6/7 lines of type 4/5/3. */
	private List<Rec> myItems(Rec me) {
		List<Rec> l = new ArrayList<>();
		for (Rec pb : pubs.values())
			if (pb.l("uid") == me.l("uid"))
				l.add(rec("sid", pb.s("id"), "type", pb.s("kind"), "title", pb.s("from_name") + "→" + pb.s("to_name"), "content", pb.s("content"), "ctime",
						pb.s("ctime")));
		for (Rec v : cars.values())
			if (v.l("uid") == me.l("uid"))
				l.add(rec("sid", v.s("car_id"), "type", "4", "title", v.s("car_no"), "content", v.s("car_type") + " " + v.s("car_length") + "米 "
						+ v.s("load_weight") + "吨", "car_length", v.s("car_length"), "car_type", v.s("car_type"), "address", v.s("address"),
						"load_weight", v.s("load_weight"), "car_status", v.l("car_status") == 4 ? "3" : v.s("car_status"), "ctime", v.s("utime")));
		for (Rec w : lines.values())
			if (w.l("uid") == me.l("uid"))
				l.add(rec("sid", w.s("id"), "type", String.valueOf(w.l("type") == 4 ? 5 : w.l("type") == 5 ? 6 : 7), "title", lineTitle(w), "content",
						w.s("intro"), "ctime", w.s("utime")));
		return l;
	}

	private Rec myPublish(Rec p, Rec me) {
		long type = p.l("type");
		List<Rec> l = filter(myItems(me), r -> type == 0 || r.l("type") == type);
		byTime(l, "ctime", p.l("ctime"));
		return page(l, p);
	}

	private Rec myPublishChange(String a, Rec p, Rec me) {
		int n = 0;
		for (String item : p.s("ids").split(",")) {
			String[] tv = item.split("\\|");
			if (tv.length != 2 || !tv[1].trim().matches("\\d+"))
				continue;
			long type = Long.parseLong(tv[0].trim()), id = Long.parseLong(tv[1].trim());
			Map<Long, Rec> store = type <= 3 ? pubs : type == 4 ? cars : lines;
			Rec r = store.get(id);
			if (r == null || r.l("uid") != me.l("uid"))
				continue;
			n++;
			if (a.equals("del"))
				store.remove(id);
			else
				r.with("ctime", now(), "utime", now());
		}
		if (n == 0)
			return err("没有可操作的信息");
		return okMsg(a.equals("del") ? "删除成功" : "刷新成功");
	}

	// ---------------------------------------------------------------- information departments

	private Rec depRow(Rec u) {
		long uid = u.l("uid");
		Rec r = rec("uid", String.valueOf(uid), "id", uid, "company_name", companyName(u), "sales", u.s("sales"), "line", u.s("line"), "address",
				u.s("address"), "hy_count", String.valueOf(pubs.values().stream().filter(x -> x.l("uid") == uid && x.l("kind") != 3).count()),
				"cy_count", String.valueOf(pubs.values().stream().filter(x -> x.l("uid") == uid && x.l("kind") == 3).count()), "ispht",
				flag(u.l("ispht") == 1), "iscyt", flag(u.l("iscyt") == 1), "isrenzheng", flag(renzheng(u)), "ischengxin", flag(chengxin(u)), "company_intro",
				u.s("company_intro"), "company_site", u.s("company_site"));
		r.putAll(contacts(u, true));
		return r;
	}

	private Rec depList(Rec p) {
		long sales = p.l("sales"), guard = p.l("safeguard");
		List<Rec> l = filter(users.values(), u -> u.l("dep") == 1
				&& (searching(p) ? routeMatch(p, u.l("from_city"), u.l("to_city"), Set.of()) : u.l("city_id") == p.l("city"))
				&& (sales != 300 && sales != 301 || u.l("sales_id") == sales) && (guard != 1 || renzheng(u)) && (guard != 2 || chengxin(u))
				&& (p.l("isverifysj") != 1 || renzheng(u)) && (p.l("istrust") != 1 || chengxin(u)));
		List<Rec> rows = new ArrayList<>();
		for (Rec u : l)
			rows.add(depRow(u));
		return page(rows, p);
	}

	private Rec credit(Rec u) {
		Rec co = u.r("real_company");
		Rec d = rec("is_mobile", flag(u.s("mobile").length() > 0), "is_email", flag(u.l("is_email") == 1), "is_real_company", flag(co != null), "is_bail",
				flag(chengxin(u)), "sum_amount", u.s("bail"));
		for (String k : new String[] { "reg_no", "company_type", "address", "represen", "capital", "sales", "found_time", "sales_stime", "sales_etime",
				"reg_organ", "check_time" })
			d.put(k, co == null ? "" : co.s(k));
		d.put("company_name", companyName(u));
		d.put("sales_ltime", co == null ? "0" : co.s("sales_ltime"));
		Rec v = verifies.get(u.l("uid"));
		d.with("is_real_person", flag(v != null), "p_status", v == null ? "" : v.l("status") == 1 ? "1" : "-1", "p_real_name", v == null ? "" : v.s("real_name"),
				"p_ptime", v == null ? "" : fmt(v.l("ptime"), "yyyy-MM-dd"));
		List<Rec> verified = filter(cars.values(), c -> c.l("uid") == u.l("uid") && c.r("verify") != null);
		d.put("is_car_verify", flag(!verified.isEmpty()));
		d.put("count", String.valueOf(verified.size()));
		if (!verified.isEmpty()) {
			Rec c = verified.get(0), ver = c.r("verify");
			for (String k : new String[] { "car_no", "car_type", "car_length", "load_weight" })
				d.put("c_" + k, c.s(k));
			for (String k : new String[] { "brand_type", "mark", "owners", "address", "contact", "mobile", "nation", "idcard_no", "idcard_address" })
				d.put("c_" + k, ver.s(k));
		}
		return d;
	}

	// ---------------------------------------------------------------- special lines and network points

	private String lineTitle(Rec w) {
		long t = w.l("type");
		return w.s("from_name") + "到" + w.s("to_name") + (t == 3 ? "整车专线" : t == 4 ? "特惠专线" : "零担专线");
	}

	private List<Rec> pointsAt(Rec w, long city) {
		return filter(points, n -> n.l("uid") == w.l("uid") && n.l("city_id") == city);
	}

	private Rec lineRow(Rec w) {
		Rec o = owner(w);
		List<Rec> start = pointsAt(w, w.l("from_cid"));
		Rec r = rec("id", w.l("id"), "uid", w.l("uid"), "companyname", companyName(o), "stitle", w.s("from_name"), "etitle", w.s("to_name"), "scityid",
				w.s("from_cid"), "ecityid", w.s("to_cid"), "stype", w.l("type"), "address", o.s("address"), "iscyt", flag(o.l("iscyt") == 1), "is_cytong",
				flag(o.l("iscyt") == 1), "is_pht", flag(o.l("ispht") == 1), "isrenzheng", flag(renzheng(o)), "ischengxin", flag(chengxin(o)), "is_real_person",
				flag(realPerson(o)), "is_real_company", flag(realCompany(o)), "nw_count", String.valueOf(start.size()), "network",
				start.stream().map(n -> n.s("name")).collect(Collectors.joining("、")));
		for (String k : new String[] { "roadtime", "p_condition", "weights_price", "weights_p_price", "foam_price", "foam_p_price", "p_start_time",
				"p_end_time", "price", "car_type", "car_length", "load_weight", "ctime", "utime" })
			r.put(k, w.s(k));
		return r;
	}

	private Rec lineList(String a, Rec p) {
		long type = a.equals("zhengche") ? 3 : p.l("type") == 4 ? 4 : 5;
		List<Rec> l = filter(lines.values(), w -> w.l("type") == type
				&& (searching(p) ? routeMatch(p, w.l("from_cid"), w.l("to_cid"), Set.of()) : w.l("from_cid") == p.l("city"))
				&& ids(w.s("servers")).containsAll(ids(p.s("server"))) && ids(w.s("products")).containsAll(ids(p.s("products")))
				&& (p.l("roadtime") <= 0 || w.l("road_days") <= p.l("roadtime")) && (p.l("istrust") != 1 || chengxin(owner(w)))
				&& (p.l("isverifysj") != 1 || renzheng(owner(w)))
				&& anyIn(p.s("car_type"), id -> id < MODELS.length && MODELS[id.intValue()].equals(w.s("car_type")))
				&& anyIn(p.s("car_length"), id -> inRange(w.d("car_length"), id, LENGTHS))
				&& anyIn(p.s("load_weight"), id -> inRange(w.d("load_weight"), id, WEIGHTS)));
		byTime(l, "utime", 1);
		List<Rec> rows = new ArrayList<>();
		for (Rec w : l)
			rows.add(lineRow(w));
		return page(rows, p);
	}

	private Rec lineDetail(Rec w, Rec me) {
		Rec o = owner(w);
		Rec d = lineRow(w).with("way_id", w.l("id"), "is_collect", flag(collected(me, w.l("type"), w.s("id"))), "start_from_city", w.s("from_name"),
				"end_to_city", w.s("to_name"), "url", w.s("url"), "services", w.get("services") == null ? new ArrayList<>() : w.get("services"),
				"is_cyt", flag(o.l("iscyt") == 1), "is_mobile", flag(o.s("mobile").length() > 0), "net_count1", String.valueOf(pointsAt(w, w.l("from_cid")).size()),
				"net_count2", String.valueOf(pointsAt(w, w.l("to_cid")).size()), "road_time", w.s("roadtime"), "intro", w.s("intro"),
				"start_branch_pid", w.s("from_pid"), "start_branch_cid", w.s("from_cid"), "end_branch_pid", w.s("to_pid"), "end_branch_cid", w.s("to_cid"));
		for (String k : new String[] { "transport_type", "transfer_type", "regular_type", "carry_goods", "service", "pay_type" })
			d.put(k, w.s(k));
		d.put("carry_goods", w.s("carry_goods").isEmpty()
				? ids(w.s("products")).stream().sorted().filter(i -> i > 0 && i < GOODS.length).map(i -> GOODS[i.intValue()]).collect(Collectors.joining("、"))
				: w.s("carry_goods"));
		d.putAll(contacts(o, true));
		return d;
	}

	private Rec zhaoshang(Rec p) {
		if (p.s("contact").isEmpty() || p.s("phone").isEmpty() && p.s("tel").isEmpty() || p.l("city_id") <= 0)
			return err("请填写联系人、电话和所在地");
		merchants.add(rec("contact", p.s("contact"), "phone", p.s("phone"), "tel", p.s("tel"), "province_id", p.l("province_id"), "city_id", p.l("city_id"),
				"area_id", p.l("area_id"), "ctime", now()));
		System.out.println("[招商] " + p.s("contact") + " " + p.s("phone") + " " + p.s("tel") + " " + place(p.s("area_id"), p.s("city_id")));
		return okMsg("申请已提交，我们会尽快与您联系");
	}

	// ---------------------------------------------------------------- orders

	private Rec orderAdd(Rec p, Rec me) {
		Set<Long> wayIds = ids(p.s("way_id"));
		List<Rec> ways = new ArrayList<>();
		for (Long id : wayIds)
			if (lines.containsKey(id))
				ways.add(lines.get(id));
		if (ways.isEmpty() || ways.size() != wayIds.size())
			return err("预订的专线不存在");
		if (p.s("mobile").isEmpty() && p.s("tel").isEmpty())
			return err("请填写联系电话");
		List<Long> created = new ArrayList<>();
		for (Rec w : ways) {
			long id = next(), t = now();
			orders.put(id, rec("order_id", id, "order_sn", "DD" + fmt(t, "yyyyMMdd") + id, "way_id", w.l("id"), "way_type", w.l("type"), "way_name",
					w.s("from_name") + "→" + w.s("to_name"), "seller_uid", w.l("uid"), "buyer_uid", me == null ? 0L : me.l("uid"), "buyer_company_name",
					me == null ? p.s("contact") : companyName(me), "status", -1L, "add_time", t, "dispose_time", 0L, "cause", "", "service", p.s("service"), "remark", "")
					.with("name", p.s("name"), "num", p.s("num"), "weight", p.s("weight"), "volume", p.s("volume"), "contact", p.s("contact"), "address",
							p.s("address"), "mobile", p.s("mobile"), "tel", p.s("tel")));
			created.add(id);
		}
		return reply(0, "预订成功", rec("order_ids", created));
	}

	private Rec orderRow(Rec o) {
		return rec("order_id", o.l("order_id"), "way_type", o.l("way_type"), "way_name", o.s("way_name"), "name", o.s("name"), "num", o.s("num"), "weight",
				o.s("weight"), "volume", o.s("volume"), "status", o.l("status"), "add_time", o.l("add_time"));
	}

	private Rec orderList(Rec p, Rec me) {
		String key = p.l("type") == 2 ? "buyer_uid" : "seller_uid";
		long status = p.l("status"), way = p.l("way_type");
		List<Rec> l = filter(orders.values(), o -> o.l(key) == me.l("uid") && (status == 0 || o.l("status") == status) && (way == 0 || o.l("way_type") == way));
		byTime(l, "add_time", p.l("add_time"));
		List<Rec> rows = new ArrayList<>();
		for (Rec o : l)
			rows.add(orderRow(o));
		return page(rows, p);
	}

	private Rec orderDetail(Rec o) {
		return orderRow(o).with("order_sn", o.s("order_sn"), "add_time", o.s("add_time"), "status", o.s("status"), "dispose_time",
				o.l("dispose_time") > 0 ? o.s("dispose_time") : "", "service", o.s("service"), "remark", o.s("remark"), "cause", o.s("cause"),
				"buyer_company_name", o.s("buyer_company_name"), "buyer_contact", o.s("contact"), "buyer_tel", o.s("tel"), "buyer_mobile", o.s("mobile"),
				"buyer_address", o.s("address"), "seller_company_name", companyName(users.getOrDefault(o.l("seller_uid"), new Rec())));
	}

	private Rec dispose(Rec p, Rec me) {
		Rec o = orders.get(p.l("order_id"));
		if (o == null || o.l("seller_uid") != me.l("uid"))
			return err("订单不存在");
		long current = o.l("status"), to = p.l("status");
		if (current == 1 || current == 3)
			return err("订单已结束，不能再处理");
		if (to != 1 && to != 2 && to != 3)
			return err("订单状态无效");
		if (to == 3 && p.s("cause").isEmpty())
			return err("请选择失效原因");
		o.with("status", to, "dispose_time", now(), "cause", to == 3 ? p.s("cause") : "");
		return okMsg("操作已完成");
	}

	// ---------------------------------------------------------------- complaints

	private Rec complaintAdd(Rec p, Rec me) {
		Rec o = orders.get(p.l("order_id"));
		if (o == null || o.l("buyer_uid") != me.l("uid"))
			return err("只能投诉自己的订单");
		if (ids(p.s("cp_type")).isEmpty())
			return err("请选择投诉原因");
		long id = next(), t = now();
		complaints.put(id, rec("id", id, "cp_sn", "TS" + fmt(t, "yyyyMMdd") + id, "uid", me.l("uid"), "cp_uid", o.l("seller_uid"), "by_cp_name",
				companyName(users.getOrDefault(o.l("seller_uid"), new Rec())), "order_id", o.l("order_id"), "order_sn", o.s("order_sn"), "cp_way",
				o.s("way_name"), "cp_waytype", o.l("way_type"), "cp_type", p.s("cp_type"), "cp_content", p.s("cp_content"), "cp_time", t, "status", -1L,
				"result", ""));
		return okMsg("投诉成功");
	}

	private Rec complaintList(Rec p, Rec me) {
		String key = p.l("cp_type") == 2 ? "uid" : "cp_uid";
		long status = p.l("status"), way = p.l("cp_waytype");
		List<Rec> l = filter(complaints.values(), x -> x.l(key) == me.l("uid") && (status == 0 || x.l("status") == status)
				&& (way == 0 || x.l("cp_waytype") == way));
		byTime(l, "cp_time", p.l("cp_time"));
		List<Rec> rows = new ArrayList<>();
		for (Rec x : l)
			rows.add(rec("id", x.l("id"), "cp_waytype", x.l("cp_waytype"), "cp_way", x.s("cp_way"), "cp_uid", x.s("cp_uid"), "by_cp_name",
					x.s("by_cp_name"), "cp_time", x.l("cp_time"), "status", x.l("status")));
		return page(rows, p);
	}
}
