// Stand-in for the app's backend (not part of the app): its seed data, in-memory state and actions.
package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's backend (not part of the app): its data and its actions. The seed comes
 * from data.json in the backend folder (cities with areas and shopping districts, estates with
 * their house types, events, help categories and questions, users, look cases); what the app
 * changes (users, SMS codes, look cases, like counts, questions, feedback, recommendations, uploaded head
 * pictures) lives in memory until reset(). call() answers one action of
 * index.php/Module/Controller/action with {"stat":"1","data":...} or {"stat":"0","msg":...}.
 */
public final class Store {
	/** Estate lists page by 5 (the list turns on pull-up from 5 rows), other lists by 10. */
	private static final int ESTATE_PAGE = 5, PAGE = 10;
	private static final String[] STATUS = { "", "预约看房", "已到访", "已成交" };

	private final Path dir;
	private final Random random = new Random();
	private List<Map<String, Object>> cities, estates, events, categories, questions, users, lookCases;
	private final List<Map<String, Object>> feedback = new ArrayList<>(), recommends = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private int nextId;

	public Store(Path dir) {
		this.dir = dir;
		reset();
	}

	/** Drops every change and reloads the seed. */
	@SuppressWarnings("unchecked")
	public synchronized void reset() {
		Map<String, Object> seed;
		try {
			seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		cities = list(seed, "cities");
		estates = list(seed, "estates");
		events = list(seed, "events");
		categories = list(seed, "helpCategories");
		questions = list(seed, "questions");
		users = list(seed, "users");
		lookCases = list(seed, "lookCases");
		feedback.clear();
		recommends.clear();
		codes.clear();
		uploads.clear();
		nextId = 1000;
		long now = System.currentTimeMillis();
		for (Map<String, Object> c : lookCases) c.put("time", now - ((Number) c.remove("minutesAgo")).longValue() * 60000);
		for (Map<String, Object> q : list(seed, "myQuestions")) {
			q.put("id", id());
			q.put("time", now - ((Number) q.remove("minutesAgo")).longValue() * 60000);
			questions.add(q);
		}
	}

	/** The records of one kind as they stand: users, lookCases, questions, events, feedback, recommends. */
	public synchronized List<Map<String, Object>> records(String kind) {
		switch (kind) {
		case "users": return copy(users);
		case "lookCases": return copy(lookCases);
		case "questions": return copy(questions);
		case "events": return copy(events);
		case "feedback": return copy(feedback);
		case "recommends": return copy(recommends);
		default: throw new IllegalArgumentException(kind);
		}
	}

	/** The last SMS code sent to a phone, or null. */
	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	/** An uploaded picture by its path (as handed out, e.g. img/upload/head_1_1000.png), or null. */
	synchronized byte[] upload(String path) {
		return uploads.get(path);
	}

	/** Answers one action ("Module/Controller/action") from its form parameters. */
	public synchronized Map<String, Object> call(String action, Map<String, String> p) {
		switch (action) {
		case "AppUser/Api/sendMsg": return sendMsg(p, "updatepass".equals(s(p, "keywords")));
		case "AppUser/Api/register": return register(p);
		case "AppUser/Api/login": return login(p);
		case "AppUser/Api/findPass":
		case "AppUser/Api/updatePass": return setPass(p);
		case "AppUser/Api/updateInfo": return updateInfo(p);
		case "AppUser/Api/feedback": return feedback(p);
		case "House/Api/mapQueryEstate": return mapQueryEstate(p);
		case "House/Api/ListQueryEstate": return listQueryEstate(p, false);
		case "House/Api/preferentialQuery": return listQueryEstate(p, true);
		case "House/Api/mapQueryEstateByKeyword": return byKeyword(p);
		case "House/Api/areaListOfCity": return areaListOfCity(p);
		case "House/Api/estateDetail": return estateDetail(p);
		case "House/Api/estateDetailFullHouses": return estateFullHouses(p);
		case "House/Api/allHousesOfEstate": return allHouses(p);
		case "House/Api/houseDetail": return houseDetail(p);
		case "House/LookCaseApi/addLookHouseByEstateId": return addLookCase(p);
		case "House/LookCaseApi/getUserLookCase": return getLookCases(p);
		case "House/EventApi/eventList": return eventList(p);
		case "House/EventApi/eventDetail": return eventDetail(p);
		case "House/EventApi/addLikeNum": return addLike(p);
		case "HelpCenter/Api/homePageData": return homePageData();
		case "HelpCenter/Api/categoryList": return categoryList(p);
		case "HelpCenter/Api/questionListByCategory": return questionsOfCategory(p);
		case "HelpCenter/Api/hotQuestionList": return hotQuestions(p);
		case "HelpCenter/Api/queryQuestion": return queryQuestion(p);
		case "HelpCenter/Api/questionDetail": return questionDetail(p);
		case "HelpCenter/Api/addQuestion": return addQuestion(p);
		case "HelpCenter/Api/myQuestion": return myQuestion(p);
		case "Recommend/Api/add": return recommend(p);
		default: return fail("接口不存在");
		}
	}

	// ---------------------------------------------------------------- users

	/** mustExist: a code to reset the password of a registered phone; otherwise a code to register. The code goes by SMS only (code(phone)), never in the reply. */
	private Map<String, Object> sendMsg(Map<String, String> p, boolean mustExist) {
		String phone = s(p, "phone");
		if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号码");
		if (mustExist && userByPhone(phone) == null) return fail("该手机号尚未注册");
		if (!mustExist && userByPhone(phone) != null) return fail("该手机号已注册");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return ok(obj("phone", phone));
	}

	private Map<String, Object> register(Map<String, String> p) {
		String phone = s(p, "phone"), pass = s(p, "pass");
		if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号码");
		if (userByPhone(phone) != null) return fail("该手机号已注册");
		String error = checkCode(phone, p);
		if (error != null) return fail(error);
		if (pass.isEmpty()) return fail("密码不能为空");
		if (p.containsKey("pass2") && !pass.equals(s(p, "pass2"))) return fail("两次输入的密码不一致");
		codes.remove(phone);
		Map<String, Object> u = obj("uid", id(), "phone", phone, "pass", pass, "name", "", "imgUrl", "");
		users.add(u);
		return ok(userData(u));
	}

	private Map<String, Object> login(Map<String, String> p) {
		Map<String, Object> u = userByPhone(s(p, "phone"));
		if (u == null) return fail("该手机号尚未注册");
		if (!u.get("pass").equals(s(p, "pass"))) return fail("手机号或密码错误");
		return ok(userData(u));
	}

	/** findPass (phone, pass, pass2, verifyCode) and updatePass (phone, pass, verifyCode). */
	private Map<String, Object> setPass(Map<String, String> p) {
		String phone = s(p, "phone"), pass = s(p, "pass");
		Map<String, Object> u = userByPhone(phone);
		if (u == null) return fail("该手机号尚未注册");
		String error = checkCode(phone, p);
		if (error != null) return fail(error);
		if (pass.isEmpty()) return fail("密码不能为空");
		if (p.containsKey("pass2") && !pass.equals(s(p, "pass2"))) return fail("两次输入的密码不一致");
		codes.remove(phone);
		u.put("pass", pass);
		return ok(obj("uid", u.get("uid")));
	}

	/** The nickname "name" and/or a head picture: "img" as base64 text (SelfDataActivity). */
	private Map<String, Object> updateInfo(Map<String, String> p) {
		Map<String, Object> u = user(p);
		if (u == null) return fail("请先登录");
		if (p.containsKey("name")) u.put("name", p.get("name").trim());
		if (!s(p, "img").isEmpty()) {
			byte[] img;
			try {
				img = Base64.getDecoder().decode(s(p, "img"));
			} catch (IllegalArgumentException e) {
				return fail("图片格式错误");
			}
			boolean jpeg = img.length > 2 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
			String path = "img/upload/head_" + u.get("uid") + "_" + id() + (jpeg ? ".jpg" : ".png");
			uploads.put(path, img);
			u.put("imgUrl", path);
		}
		return ok(userData(u));
	}

	private Map<String, Object> feedback(Map<String, String> p) {
		String opinion = s(p, "opinion").trim();
		if (opinion.isEmpty()) return fail("请输入您要反馈的意见");
		Map<String, Object> f = obj("id", id(), "uid", s(p, "uid"), "opinion", opinion, "time", System.currentTimeMillis());
		feedback.add(f);
		return ok(obj("id", f.get("id")));
	}

	private Map<String, Object> recommend(Map<String, String> p) {
		Map<String, Object> u = user(p);
		if (u == null) return fail("请先登录");
		String name = s(p, "name").trim(), phone = s(p, "phone").trim();
		if (name.isEmpty()) return fail("被推荐人名字不能为空");
		if (!phone.matches("1\\d{10}")) return fail("请填写正确的手机号码");
		for (Map<String, Object> r : recommends) {
			if (r.get("uid").equals(u.get("uid")) && r.get("phone").equals(phone)) return fail("您已推荐过该客户");
		}
		Map<String, Object> r = obj("id", id(), "uid", u.get("uid"), "name", name, "phone", phone, "time", System.currentTimeMillis());
		recommends.add(r);
		return ok(obj("id", r.get("id")));
	}

	private String checkCode(String phone, Map<String, String> p) {
		String given = s(p, "verifyCode");
		if (given.isEmpty()) return "验证码不能为空";
		if (!given.equals(codes.get(phone))) return "验证码错误";
		return null;
	}

	private Map<String, Object> userData(Map<String, Object> u) {
		return obj("uid", u.get("uid"), "phone", u.get("phone"), "name", u.get("name"), "imgUrl", u.get("imgUrl"));
	}

	private Map<String, Object> userByPhone(String phone) {
		return find(users, "phone", phone);
	}

	/** The user the request's uid names, or null when not logged in. */
	private Map<String, Object> user(Map<String, String> p) {
		return s(p, "uid").isEmpty() ? null : find(users, "uid", s(p, "uid"));
	}

	// ---------------------------------------------------------------- estates

	private Map<String, Object> areaListOfCity(Map<String, String> p) {
		Map<String, Object> c = find(cities, "cityId", s(p, "cityId"));
		return ok(c == null ? new ArrayList<>() : c.get("areas"));
	}

	/** Estates with at least one house type in the price (万), area (平米) and room filters. */
	private Map<String, Object> mapQueryEstate(Map<String, String> p) {
		List<Object> list = new ArrayList<>();
		int total = 0;
		for (Map<String, Object> e : estates) {
			if (!same(e, p, "cityId")) continue;
			int num = 0;
			boolean any = false;
			for (Map<String, Object> h : houses(e)) {
				if (fits(h, p)) {
					any = true;
					num += Integer.parseInt((String) h.get("houseNum"));
				}
			}
			if (!any) continue;
			Map<String, Object> row = pick(e, "id", "name", "cityId", "areaId", "shoppingDistrictId", "location", "latitude", "longitude");
			row.put("houseNum", String.valueOf(num));
			list.add(row);
			total += num;
		}
		return ok(obj("total", String.valueOf(list.size()), "totalHouseNum", String.valueOf(total), "list", list));
	}

	/** A house type in the price (万), area (平米) and room filters; roomNum 6 (五室以上) means more than five rooms. */
	private static boolean fits(Map<String, Object> h, Map<String, String> p) {
		String rooms = s(p, "roomNum");
		return within(h, "totalPrice", p, "totalPriceFrom", "totalPriceTo") && within(h, "houseArea", p, "houseAreaFrom", "houseAreaTo")
				&& (rooms.isEmpty() || rooms.equals(h.get("roomNum")) || rooms.equals("6") && Integer.parseInt((String) h.get("roomNum")) > 5);
	}

	/** The list tab (cityId, areaId, shoppingDistrictId, price and room filters, p) and the preferential tab, which also has the city's banner. */
	private Map<String, Object> listQueryEstate(Map<String, String> p, boolean preferential) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> e : estates) {
			if (same(e, p, "cityId") && same(e, p, "areaId") && same(e, p, "shoppingDistrictId") && houses(e).stream().anyMatch(h -> fits(h, p))
					&& (!preferential || "1".equals(e.get("preferential")))) list.add(estateRow(e));
		}
		Map<String, Object> data = obj("list", page(list, num(p, "p", 1), ESTATE_PAGE));
		if (preferential) {
			Map<String, Object> c = find(cities, "cityId", s(p, "cityId"));
			data.put("bannerUrl", c == null ? "" : c.get("bannerUrl"));
		}
		return ok(data);
	}

	private Map<String, Object> byKeyword(Map<String, String> p) {
		String k = s(p, "keyword").trim();
		if (k.isEmpty()) return fail("请输入关键字");
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> e : estates) {
			if (same(e, p, "cityId") && (((String) e.get("name")).contains(k) || ((String) e.get("location")).contains(k)
					|| ((String) e.get("shoppingDistrict")).contains(k))) {
				Map<String, Object> row = pick(e, "id", "name", "cityId", "areaId", "location", "latitude", "longitude");
				row.put("houseNum", houseNum(e));
				list.add(row);
			}
		}
		return ok(list);
	}

	private Map<String, Object> estateDetail(Map<String, String> p) {
		Map<String, Object> e = find(estates, "id", s(p, "id"));
		if (e == null) return fail("楼盘不存在");
		Map<String, Object> d = new LinkedHashMap<>(e);
		d.remove("preferential");
		d.put("firstPicUrl", first(e.get("picUrls")));
		d.put("housePicUrls", d.remove("picUrls"));
		d.put("houseNum", houseNum(e));
		d.put("houseTypeNum", String.valueOf(houses(e).size()));
		List<Object> hs = new ArrayList<>();
		for (Map<String, Object> h : houses(e)) hs.add(houseRow(h, e));
		d.put("houses", hs);
		return ok(d);
	}

	private Map<String, Object> estateFullHouses(Map<String, String> p) {
		Map<String, Object> e = find(estates, "id", s(p, "id"));
		return e == null ? fail("楼盘不存在") : ok(estateRow(e));
	}

	/** The app sends the estate id as "eastateId". */
	private Map<String, Object> allHouses(Map<String, String> p) {
		Map<String, Object> e = find(estates, "id", s(p, "eastateId"));
		if (e == null) return fail("楼盘不存在");
		List<Object> hs = new ArrayList<>();
		for (Map<String, Object> h : houses(e)) hs.add(houseRow(h, e));
		return ok(hs);
	}

	/** A house type (with its estate's deal count) and its estate under belongEstate. */
	private Map<String, Object> houseDetail(Map<String, String> p) {
		for (Map<String, Object> e : estates) {
			for (Map<String, Object> h : houses(e)) {
				if (h.get("id").equals(s(p, "id"))) {
					Map<String, Object> d = houseRow(h, e);
					d.put("dealHouseNum", e.get("dealHouseNum"));
					Map<String, Object> belong = new LinkedHashMap<>(e);
					belong.remove("houses");
					belong.remove("preferential");
					d.put("belongEstate", belong);
					return ok(d);
				}
			}
		}
		return fail("户型不存在");
	}

	private Map<String, Object> estateRow(Map<String, Object> e) {
		Map<String, Object> row = pick(e, "id", "name", "cityId", "areaId", "shoppingDistrictId", "shoppingDistrict", "averagePrice",
				"location", "latitude", "longitude", "tag", "visitNum", "isGroupbuy", "preferentialTag");
		row.put("firstPicUrl", first(e.get("picUrls")));
		List<Object> hs = new ArrayList<>();
		for (Map<String, Object> h : houses(e)) hs.add(houseRow(h, e));
		row.put("houses", hs);
		return row;
	}

	private Map<String, Object> houseRow(Map<String, Object> h, Map<String, Object> e) {
		Map<String, Object> row = new LinkedHashMap<>(h);
		row.put("estateId", e.get("id"));
		row.put("firstPicUrl", first(h.get("picUrls")));
		return row;
	}

	// ---------------------------------------------------------------- look cases

	private Map<String, Object> addLookCase(Map<String, String> p) {
		Map<String, Object> u = user(p);
		if (u == null) return fail("请先登录");
		Map<String, Object> e = find(estates, "id", s(p, "estateId"));
		if (e == null) return fail("楼盘不存在");
		for (Map<String, Object> c : lookCases) {
			if (c.get("uid").equals(u.get("uid")) && c.get("estateId").equals(e.get("id")) && "1".equals(c.get("status")))
				return fail("您已预约过该楼盘，请等待置业顾问联系");
		}
		Map<String, Object> c = obj("id", id(), "uid", u.get("uid"), "estateId", e.get("id"), "status", "1", "time", System.currentTimeMillis());
		lookCases.add(c);
		return ok(obj("id", c.get("id")));
	}

	/** The user's (uid) look cases of one status (1 booked, 2 visited, 3 bought), newest first, 10 a page ("page"). */
	private Map<String, Object> getLookCases(Map<String, String> p) {
		List<Map<String, Object>> matching = new ArrayList<>();
		for (Map<String, Object> c : lookCases) if (c.get("status").equals(s(p, "status")) && c.get("uid").equals(s(p, "uid"))) matching.add(c);
		matching.sort(Comparator.comparing((Map<String, Object> c) -> (Long) c.get("time")).reversed());
		List<Object> rows = new ArrayList<>();
		long now = System.currentTimeMillis();
		for (Object o : page(new ArrayList<Object>(matching), num(p, "page", 1), PAGE)) {
			@SuppressWarnings("unchecked")
			Map<String, Object> c = (Map<String, Object>) o;
			Map<String, Object> u = find(users, "uid", (String) c.get("uid"));
			Map<String, Object> e = find(estates, "id", (String) c.get("estateId"));
			long minutes = Math.max(1, (now - (Long) c.get("time")) / 60000);
			String[] ago = minutes < 60 ? new String[] { "" + minutes, "分钟" }
					: minutes < 1440 ? new String[] { "" + minutes / 60, "小时" } : new String[] { "" + minutes / 1440, "天" };
			rows.add(obj("id", c.get("id"), "uid", c.get("uid"), "name", u.get("name"), "phone", u.get("phone"), "imgUrl", u.get("imgUrl"),
					"estateId", e.get("id"), "address", e.get("name"), "status", c.get("status"),
					"statusContent", STATUS[Integer.parseInt((String) c.get("status"))], "time", ago[0], "timeName", ago[1]));
		}
		return ok(rows);
	}

	// ---------------------------------------------------------------- events

	/** The events of a city, by area and shopping district. */
	private Map<String, Object> eventList(Map<String, String> p) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> e : events) {
			if (same(e, p, "cityId") && same(e, p, "areaId") && same(e, p, "shoppingDistrictId")) {
				Map<String, Object> row = pick(e, "id", "title", "cityId", "areaId", "shoppingDistrictId", "likeNum", "picUrl");
				row.put("firstPicUrl", first(e.get("picUrl")));
				list.add(row);
			}
		}
		return ok(list);
	}

	private Map<String, Object> eventDetail(Map<String, String> p) {
		Map<String, Object> e = find(events, "id", s(p, "id"));
		return e == null ? fail("活动不存在") : ok(new LinkedHashMap<>(e));
	}

	private Map<String, Object> addLike(Map<String, String> p) {
		Map<String, Object> e = find(events, "id", s(p, "id"));
		if (e == null) return fail("活动不存在");
		e.put("likeNum", String.valueOf(Integer.parseInt((String) e.get("likeNum")) + 1));
		return ok(obj("id", e.get("id"), "likeNum", e.get("likeNum")));
	}

	// ---------------------------------------------------------------- help centre

	private Map<String, Object> homePageData() {
		List<Object> hot = new ArrayList<>();
		for (Map<String, Object> q : questions) if ("1".equals(q.get("hot")) && hot.size() < 5) hot.add(pick(q, "id", "title", "catId"));
		return ok(obj("categoryList", copy(categories), "hotQuestionList", hot));
	}

	private Map<String, Object> categoryList(Map<String, String> p) {
		return ok(obj("list", page(new ArrayList<Object>(copy(categories)), num(p, "p", 1), num(p, "rows", PAGE))));
	}

	private Map<String, Object> questionsOfCategory(Map<String, String> p) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> q : questions) {
			if (s(p, "catId").equals(q.get("catId"))) list.add(pick(q, "id", "title", "questionContent", "answerContent"));
		}
		return ok(obj("list", page(list, num(p, "p", 1), num(p, "rows", PAGE))));
	}

	private Map<String, Object> hotQuestions(Map<String, String> p) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> q : questions) if ("1".equals(q.get("hot"))) list.add(pick(q, "id", "title", "catId"));
		return ok(obj("list", page(list, num(p, "p", 1), num(p, "rows", PAGE))));
	}

	/** Help questions whose title, question or answer holds the keyword. */
	private Map<String, Object> queryQuestion(Map<String, String> p) {
		String k = s(p, "keyword").trim();
		if (k.isEmpty()) return fail("输入不能为空");
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> q : questions) {
			if (q.containsKey("catId") && (q.get("title") + "\n" + q.get("questionContent") + "\n" + q.get("answerContent")).contains(k))
				list.add(pick(q, "id", "title", "catId"));
		}
		return ok(obj("list", page(list, num(p, "p", 1), num(p, "rows", PAGE))));
	}

	private Map<String, Object> questionDetail(Map<String, String> p) {
		Map<String, Object> q = find(questions, "id", s(p, "id"));
		return q == null ? fail("问题不存在") : ok(questionRow(q));
	}

	private Map<String, Object> addQuestion(Map<String, String> p) {
		Map<String, Object> u = user(p);
		if (u == null) return fail("请先登录");
		String title = s(p, "title").trim(), content = s(p, "questionContent").trim();
		if (title.isEmpty()) return fail("请填写提问的标题");
		if (content.isEmpty()) return fail("请填写提问的内容");
		Map<String, Object> q = obj("id", id(), "uid", u.get("uid"), "title", title, "questionContent", content, "answerContent", "",
				"time", System.currentTimeMillis());
		questions.add(q);
		return ok(questionRow(q));
	}

	/** The user's questions, newest first, 10 a page. */
	private Map<String, Object> myQuestion(Map<String, String> p) {
		Map<String, Object> u = user(p);
		if (u == null) return fail("请先登录");
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> q : questions) if (u.get("uid").equals(q.get("uid"))) list.add(questionRow(q));
		Collections.reverse(list);
		return ok(obj("list", page(list, num(p, "p", 1), PAGE)));
	}

	/** questionTime as the app reads it back: "yyyy-MM-dd  HH:mm" (two spaces). */
	private Map<String, Object> questionRow(Map<String, Object> q) {
		Map<String, Object> row = pick(q, "id", "title", "questionContent", "answerContent");
		row.put("questionTime", q.containsKey("time") ? new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(new Date((Long) q.get("time"))) : "");
		return row;
	}

	// ---------------------------------------------------------------- helpers

	private static Map<String, Object> ok(Object data) {
		return obj("stat", "1", "data", data);
	}

	private static Map<String, Object> fail(String msg) {
		return obj("stat", "0", "msg", msg);
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	private static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private static int num(Map<String, String> p, String k, int dflt) {
		try {
			return Math.max(1, Integer.parseInt(s(p, k).trim()));
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** True when the parameter is empty (no filter) or equals the record's value. */
	private static boolean same(Map<String, Object> r, Map<String, String> p, String k) {
		return s(p, k).isEmpty() || s(p, k).equals(r.get(k));
	}

	/** True when no bound is set, or the (non-empty) value lies within the bounds. */
	private static boolean within(Map<String, Object> r, String k, Map<String, String> p, String from, String to) {
		String f = s(p, from), t = s(p, to), v = (String) r.get(k);
		if ((f.isEmpty() || Double.parseDouble(f) <= 0) && t.isEmpty()) return true;
		if (v.isEmpty()) return false;
		double d = Double.parseDouble(v);
		return (f.isEmpty() || d >= Double.parseDouble(f)) && (t.isEmpty() || d <= Double.parseDouble(t));
	}

	private static List<Object> page(List<Object> all, int page, int size) {
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static String first(Object commaList) {
		return ((String) commaList).split(",")[0];
	}

	private static String houseNum(Map<String, Object> e) {
		int n = 0;
		for (Map<String, Object> h : houses(e)) n += Integer.parseInt((String) h.get("houseNum"));
		return String.valueOf(n);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> houses(Map<String, Object> e) {
		return (List<Map<String, Object>>) e.get("houses");
	}

	private static Map<String, Object> pick(Map<String, Object> r, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys) m.put(k, r.get(k));
		return m;
	}

	private static Map<String, Object> find(List<Map<String, Object>> l, String k, String v) {
		for (Map<String, Object> r : l) if (r.get(k).equals(v)) return r;
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> seed, String k) {
		return (List<Map<String, Object>>) seed.get(k);
	}

	private static List<Map<String, Object>> copy(List<Map<String, Object>> l) {
		List<Map<String, Object>> c = new ArrayList<>();
		for (Map<String, Object> r : l) c.add(new LinkedHashMap<>(r));
		return c;
	}

	private String id() {
		return String.valueOf(nextId++);
	}
}
