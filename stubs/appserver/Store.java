/*
 * Stand-in for the app's server: the data it keeps in memory (users, schools, teachers, live
 * courses with lessons, on-demand videos, reviews, orders, follows, collections, enrolments),
 * seeded from seed.json, and the work behind each request method. Every reply row carries the
 * field names of the app's beans (Gson maps by name), all values as strings.
 */
package appserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The server's state and its request methods; not thread-safe, AppServer calls it under a lock.
 */
public class Store {

	/** A student, sent as it is (the app's Student bean). */
	public static class User {
		public String hxid, hxpwd, qq, sex, gname, schname, intro, guid, userid, pwd, username, mobile, mail, nickname,
				headpic, gtype, schid, regtime, money, status;
	}

	/** A school (the app's School bean). */
	public static class School {
		public String schid, schname;
	}

	/** A teacher; subjectid and gtype name the subject and grade taught. */
	public static class Teacher {
		public String userid, username, intro, headpic, regtime, lastlogintime, subjectid, gtype, schid, teacharacter;
	}

	/** A lesson of a live course, sent as it is (the ClassDetailItem and LessonItem beans). */
	public static class Lesson {
		public String lessonid, lessonName, videoid, dburl, zburl, begintime, endtime, jktime, status, submittime,
				SerialNumber, lessonstatus, assistanttoken, khdtoken;
	}

	/** A live course; zbprice "0" is free, isgood "1" is a featured course. */
	public static class Course {
		public String videoid, videoname, tuserid, intro, target, character, advantage, zbprice, gtype, subjectid, isgood,
				imgurl, vurl, groupid;
		public List<Lesson> lessons = new ArrayList<Lesson>();
	}

	/** An on-demand video; dbcount counts its plays. */
	public static class Video {
		public String videoid, videoname, tuserid, intro, zbprice, dbprice, vurl, subjectid, gtype, lpid, dbcount, status,
				vip, target, isgood, character, imgurl, advantage, submittime, video_unique;
	}

	/** A review of a live course or an on-demand video (videoid names either). */
	public static class Review {
		public String repid, videoid, userid, score, scorenote, repcontent, repsource, submittime, status;
	}

	/** An order of a course: status 0 unpaid, 1 paid, 2 cancelled. */
	public static class Order {
		public String orderid, userid, videoid, ordertype, status, submittime;
	}

	/** A student following a teacher. */
	public static class Follow {
		public String userid, tuserid, attentime, attensource;
	}

	/** A student's collected course. */
	public static class Collect {
		public String userid, colguid, coltype, colsource, colnote, coltime;
	}

	/** A student enrolled in a free course (paid orders count as enrolled too). */
	public static class Enrol {
		public String userid, videoid, ifdg, joinsource, jointime;
	}

	/** A file part of a multipart request. */
	public static class Upload {
		final String filename;
		final byte[] data;

		Upload(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	Map<String, String> subjects = new HashMap<String, String>(), grades = new HashMap<String, String>();
	public List<User> users = new ArrayList<User>();
	public List<School> schools = new ArrayList<School>();
	public List<Teacher> teachers = new ArrayList<Teacher>();
	public List<Course> courses = new ArrayList<Course>();
	public List<Video> videos = new ArrayList<Video>();
	public List<Review> reviews = new ArrayList<Review>();
	public List<Order> orders = new ArrayList<Order>();
	public List<Follow> follows = new ArrayList<Follow>();
	public List<Collect> collects = new ArrayList<Collect>();
	public List<Enrol> enrols = new ArrayList<Enrol>();
	private transient Set<String> tokens = new HashSet<String>();
	private transient Map<String, Set<String>> groups = new HashMap<String, Set<String>>();
	private transient int seq;
	transient File uploadDir;

	/** Reads the seed file; missing text fields become "". */
	static Store load(File seed, File uploadDir) throws IOException {
		try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
			Store s = new Gson().fromJson(r, Store.class);
			s.uploadDir = uploadDir;
			for (List<?> list : new List<?>[] { s.users, s.schools, s.teachers, s.courses, s.videos, s.reviews, s.orders,
					s.follows, s.collects, s.enrols }) {
				for (Object o : list) {
					blank(o);
				}
			}
			for (Course c : s.courses) {
				for (int i = 0; i < c.lessons.size(); i++) {
					Lesson l = c.lessons.get(i);
					l.videoid = c.videoid;
					l.SerialNumber = String.valueOf(i + 1);
					blank(l);
				}
			}
			return s;
		}
	}

	private static void blank(Object o) {
		try {
			for (Field f : o.getClass().getFields()) {
				if (f.getType() == String.class && f.get(o) == null) {
					f.set(o, "");
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- replies and small helpers ----

	static Map<String, Object> reply(Object code, String msg, List<?> obj) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("retCode", code);
		m.put("retMsg", msg);
		m.put("retObj", obj == null ? new ArrayList<Object>() : obj);
		return m;
	}

	static Map<String, Object> ok(String msg, List<?> obj) {
		return reply(0, msg, obj);
	}

	static Map<String, Object> fail(String msg) {
		return reply(1, msg, null);
	}

	/** A reply row from name/value pairs; every value is sent as a string. */
	static Map<String, String> row(Object... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
		}
		return m;
	}

	static String p(Map<String, String> q, String k) {
		String v = q.get(k);
		return v == null ? "" : v;
	}

	/** Empty or "0" is the "all" value of a filter. */
	private static boolean all(String v) {
		return v.isEmpty() || v.equals("0");
	}

	private static int num(String v, int dflt) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static double decimal(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	/** Page pageS (from 1) of pageSize rows (default 20), numbering rows from 1 in SerialNumber. */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, String pageS, String sizeS) {
		int size = Math.max(1, num(sizeS, 20)), from = (Math.max(1, num(pageS, 1)) - 1) * size;
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).put("SerialNumber", String.valueOf(i + 1));
		}
		return from >= rows.size() ? new ArrayList<Map<String, String>>()
				: new ArrayList<Map<String, String>>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** Price filter: empty or "0" is all, "lo-hi" a range (either end may be empty), else an exact price. */
	private static boolean priceIn(String price, String f) {
		if (all(f)) {
			return true;
		}
		double v = decimal(price);
		int dash = f.indexOf('-');
		if (dash < 0) {
			return v == decimal(f);
		}
		String lo = f.substring(0, dash).trim(), hi = f.substring(dash + 1).trim();
		return (lo.isEmpty() || v >= decimal(lo)) && (hi.isEmpty() || v <= decimal(hi));
	}

	static String gradetype(String gtype) {
		int g = num(gtype, 0);
		return g <= 6 ? "Primary" : g <= 9 ? "Middle" : "High";
	}

	// ---- lookups and derived values ----

	private static <T> T find(List<T> list, Predicate<T> p) {
		for (T t : list) {
			if (p.test(t)) {
				return t;
			}
		}
		return null;
	}

	public User user(String id) {
		return find(users, u -> u.userid.equals(id));
	}

	public Teacher teacher(String id) {
		return find(teachers, t -> t.userid.equals(id));
	}

	public Course course(String id) {
		return find(courses, c -> c.videoid.equals(id));
	}

	public Video video(String id) {
		return find(videos, v -> v.videoid.equals(id));
	}

	public Order order(String id) {
		return find(orders, o -> o.orderid.equals(id));
	}

	public Follow follow(String uid, String tid) {
		return find(follows, f -> f.userid.equals(uid) && f.tuserid.equals(tid));
	}

	public Collect collect(String uid, String vid) {
		return find(collects, c -> c.userid.equals(uid) && c.colguid.equals(vid));
	}

	/** Enrolled for free or holds a paid order. */
	public boolean bought(String uid, String vid) {
		return find(enrols, e -> e.userid.equals(uid) && e.videoid.equals(vid)) != null
				|| find(orders, o -> o.userid.equals(uid) && o.videoid.equals(vid) && o.status.equals("1")) != null;
	}

	/** The hx ids that fun_add_user_to_group put into a course group. */
	public Set<String> groupMembers(String groupid) {
		Set<String> s = groups.get(groupid);
		return s == null ? Collections.<String>emptySet() : s;
	}

	/** Marks an unpaid order paid, as the payment service's notice would; false if not unpaid. */
	public boolean payOrder(String orderid) {
		Order o = order(orderid);
		if (o == null || !o.status.equals("0")) {
			return false;
		}
		o.status = "1";
		return true;
	}

	private int dgcount(String vid) {
		return (int) users.stream().filter(u -> bought(u.userid, vid)).count();
	}

	private int colnum(String vid) {
		return (int) collects.stream().filter(c -> c.colguid.equals(vid)).count();
	}

	private List<Review> reviewsOf(String vid) {
		List<Review> list = new ArrayList<Review>();
		for (int i = reviews.size() - 1; i >= 0; i--) {
			if (reviews.get(i).videoid.equals(vid)) {
				list.add(reviews.get(i));
			}
		}
		return list;
	}

	/** Mean review score with one decimal, "0" with no reviews. */
	private String score(String vid) {
		List<Review> list = reviewsOf(vid);
		double sum = 0;
		for (Review r : list) {
			sum += decimal(r.score);
		}
		return list.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / list.size());
	}

	/** Course status: "1" a lesson is live, "2" all lessons ended, else "0". */
	private static String zbstatus(Course c) {
		int ended = 0;
		for (Lesson l : c.lessons) {
			if (l.lessonstatus.equals("直播中")) {
				return "1";
			}
			ended += l.lessonstatus.equals("已结束") ? 1 : 0;
		}
		return !c.lessons.isEmpty() && ended == c.lessons.size() ? "2" : "0";
	}

	private static String begin(Course c) {
		return c.lessons.isEmpty() ? "" : c.lessons.get(0).begintime;
	}

	private static String end(Course c) {
		return c.lessons.isEmpty() ? "" : c.lessons.get(c.lessons.size() - 1).endtime;
	}

	/** The live lesson's start, else the next lesson's, else the last one's. */
	private static String livetime(Course c) {
		for (Lesson l : c.lessons) {
			if (!l.lessonstatus.equals("已结束")) {
				return l.begintime;
			}
		}
		return c.lessons.isEmpty() ? "" : c.lessons.get(c.lessons.size() - 1).begintime;
	}

	private String subject(String id) {
		return subjects.getOrDefault(id, "");
	}

	private String grade(String id) {
		return grades.getOrDefault(id, "");
	}

	private Teacher teacherOf(String tid) {
		Teacher t = teacher(tid);
		return t != null ? t : new Teacher();
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	private static String name(User u) {
		return u == null ? "" : !u.nickname.isEmpty() ? u.nickname : !u.username.isEmpty() ? u.username : u.userid;
	}

	private int courseCount(String tid) {
		return (int) courses.stream().filter(c -> c.tuserid.equals(tid)).count();
	}

	private int followers(String tid) {
		return (int) follows.stream().filter(f -> f.tuserid.equals(tid)).count();
	}

	/** Sorts courses by order: price (low first), score or hot (high first), begintime; else as seeded. */
	private void sortCourses(List<Course> list, String order) {
		Comparator<Course> cmp = null;
		if (order.equals("price")) {
			cmp = Comparator.comparingDouble(c -> decimal(c.zbprice));
		} else if (order.equals("score")) {
			cmp = Comparator.comparingDouble((Course c) -> decimal(score(c.videoid))).reversed();
		} else if (order.equals("hot")) {
			cmp = Comparator.comparingInt((Course c) -> dgcount(c.videoid)).reversed();
		} else if (order.equals("begintime")) {
			cmp = Comparator.comparing(Store::begin);
		} else if (order.equals("videoid")) {
			cmp = Comparator.comparing(c -> c.videoid);
		}
		if (cmp != null) {
			Collections.sort(list, cmp);
		}
	}

	// ---- rows in the shape of the app's beans ----

	/** LiveItem; hxid is the asking user's chat id, which the app sends back to join the group. */
	private Map<String, String> liveRow(Course c, User u) {
		Teacher t = teacherOf(c.tuserid);
		String uid = u == null ? "" : u.userid;
		return row("videoid", c.videoid, "videoname", c.videoname, "zbprice", c.zbprice, "begintime", begin(c), "dgcount",
				dgcount(c.videoid), "imgurl", c.imgurl, "score", score(c.videoid), "username", t.username, "intro", t.intro,
				"userid", c.tuserid, "headpic", t.headpic, "vintro", c.intro, "iscol", flag(collect(uid, c.videoid) != null),
				"isdg", flag(bought(uid, c.videoid)), "tsubject", subject(c.subjectid), "hxid", u == null ? "" : u.hxid,
				"groupid", c.groupid, "status", zbstatus(c));
	}

	/** MyClassItem; zbstatus 0 未开始, 1 直播中, 2 已结束. */
	private Map<String, String> myClassRow(Course c) {
		String st = zbstatus(c);
		return row("videoid", c.videoid, "videoname", c.videoname, "intro", c.intro, "zbprice", c.zbprice,
				"subjectname", subject(c.subjectid), "gname", grade(c.gtype), "teachername", teacherOf(c.tuserid).username,
				"videotime", begin(c), "endtime", end(c), "videostatus", st.equals("1") ? "直播中" : st.equals("2") ? "已结束" : "未开始",
				"lesscou", c.lessons.size(), "ordercou", dgcount(c.videoid), "scoreavg", score(c.videoid), "imageurl", c.imgurl,
				"zbstatus", st);
	}

	/** MyClassDetailItem. */
	private Map<String, String> detailRow(Course c, String uid) {
		Teacher t = teacherOf(c.tuserid);
		return row("videoid", c.videoid, "tuserid", c.tuserid, "videoname", c.videoname, "zbprice", c.zbprice, "intro", c.intro,
				"target", c.target, "intro1", c.intro, "vbegintime", begin(c), "vstatus", zbstatus(c), "lescou", c.lessons.size(),
				"score", score(c.videoid), "dgcou", dgcount(c.videoid), "imgurl", c.imgurl, "colnum", colnum(c.videoid),
				"iffocus", flag(follow(uid, c.tuserid) != null), "ifcol", flag(collect(uid, c.videoid) != null), "ifdg",
				flag(bought(uid, c.videoid)), "overdue", flag(zbstatus(c).equals("2")), "teaintro", t.intro, "headpic", t.headpic,
				"gname", grade(c.gtype), "username", t.username, "target1", c.target, "character", c.character, "subjectname",
				subject(c.subjectid), "advantage", c.advantage);
	}

	/** TeacherClasses. */
	private Map<String, String> teacherClassRow(Course c, User u) {
		String uid = u == null ? "" : u.userid;
		return row("videoid", c.videoid, "videoname", c.videoname, "intro", c.intro, "zbprice", c.zbprice, "vurl", c.vurl,
				"subjectname", subject(c.subjectid), "target", c.target, "character", c.character, "advantage", c.advantage,
				"videoscore", score(c.videoid), "dgcou", dgcount(c.videoid), "lescou", c.lessons.size(), "fristlivetime",
				begin(c), "livetime", livetime(c), "ifdg", flag(bought(uid, c.videoid)), "ifcol",
				flag(collect(uid, c.videoid) != null), "hxid", u == null ? "" : u.hxid, "groupid", c.groupid, "imageurl", c.imgurl);
	}

	/** MySc. */
	private Map<String, String> scRow(Course c, Collect col) {
		Teacher t = teacherOf(c.tuserid);
		return row("videoid", c.videoid, "videoname", c.videoname, "intro", c.intro, "zbprice", c.zbprice, "vurl", c.vurl,
				"target", c.target, "character", c.character, "username", t.username, "tuserid", c.tuserid, "headpic", t.headpic,
				"subjectname", subject(c.subjectid), "videoimg", c.imgurl, "videoscore", score(c.videoid), "dgcou",
				dgcount(c.videoid), "ifdg", flag(bought(col.userid, c.videoid)), "lescou", c.lessons.size(), "fristlivetime",
				begin(c), "livetime", livetime(c), "colnote", col.colnote);
	}

	/** MyOrder; headpic, intro and teacharacter are the teacher's. */
	private Map<String, String> orderRow(Order o) {
		Course c = course(o.videoid);
		if (c == null) {
			c = new Course();
			blank(c);
		}
		Teacher t = teacherOf(c.tuserid);
		return row("videoid", o.videoid, "videoname", c.videoname, "vintro", c.intro, "orderid", o.orderid, "vurl", c.vurl,
				"dgcou", dgcount(o.videoid), "zbprice", c.zbprice, "score", score(o.videoid), "status", o.status, "headpic",
				t.headpic, "intro", t.intro, "teauserid", c.tuserid, "username", t.username, "teacharacter", t.teacharacter,
				"subname", subject(c.subjectid), "advantage", c.advantage, "submittime", o.submittime);
	}

	/** VideoItem; pcount counts its reviews. */
	private Map<String, String> videoRow(Video v) {
		return row("videoid", v.videoid, "videoname", v.videoname, "tuserid", v.tuserid, "intro", v.intro, "zbprice", v.zbprice,
				"dbprice", v.dbprice, "vurl", v.vurl, "subjectid", v.subjectid, "gtype", v.gtype, "lpid", v.lpid, "dbcount",
				v.dbcount, "pcount", reviewsOf(v.videoid).size(), "status", v.status, "score", score(v.videoid),
				"vip", v.vip, "target", v.target, "isgood", v.isgood, "character", v.character, "imgurl", v.imgurl, "advantage",
				v.advantage, "submittime", v.submittime, "video_unique", v.video_unique, "subname", subject(v.subjectid),
				"username", teacherOf(v.tuserid).username);
	}

	// ---- request methods ----

	Object login(Map<String, String> q) {
		User u = user(p(q, "userid"));
		if (p(q, "userid").isEmpty() || p(q, "pwd").isEmpty()) {
			return fail("用户名和密码不能为空");
		} else if (u == null) {
			return fail("该用户不存在");
		} else if (!u.pwd.equals(p(q, "pwd"))) {
			return fail("密码错误");
		}
		return ok("登录成功", Collections.singletonList(u));
	}

	Object register(Map<String, String> q) {
		String id = p(q, "userid").trim();
		if (id.isEmpty() || p(q, "pwd").isEmpty()) {
			return fail("用户名和密码不能为空");
		} else if (user(id) != null) {
			return fail("该用户已注册");
		}
		User u = new User();
		blank(u);
		u.userid = id;
		u.mobile = id;
		u.pwd = p(q, "pwd");
		u.hxid = "stu" + id;
		u.hxpwd = UUID.randomUUID().toString().substring(0, 8);
		u.guid = UUID.randomUUID().toString();
		u.regtime = now();
		u.money = "0";
		u.status = "1";
		users.add(u);
		return ok("注册成功", Collections.singletonList(u));
	}

	/** Sets each profile field that was sent; a "headpic" file is stored and named in headpic. */
	Object userModi(Map<String, String> q, Map<String, Upload> files) throws IOException {
		User u = user(p(q, "userid"));
		if (u == null) {
			return fail("该用户不存在");
		}
		try {
			for (String k : new String[] { "nickname", "sex", "schname", "qq", "mail", "username", "intro", "gtype", "headpic" }) {
				if (q.containsKey(k)) {
					User.class.getField(k).set(u, q.get(k));
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		School school = find(schools, s -> s.schname.equals(u.schname));
		u.schid = school == null ? "" : school.schid;
		u.gname = grade(u.gtype);
		Upload up = files.get("headpic");
		if (up != null) {
			String ext = up.filename.lastIndexOf('.') >= 0 ? up.filename.substring(up.filename.lastIndexOf('.')) : ".jpg";
			String fname = "head_" + u.userid + "_" + (++seq) + ext;
			try (OutputStream out = new FileOutputStream(new File(uploadDir, fname))) {
				out.write(up.data);
			}
			u.headpic = fname;
		}
		return ok("修改成功", Collections.singletonList(u));
	}

	Object upPwd(Map<String, String> q) {
		User u = user(p(q, "userid"));
		if (u == null) {
			return fail("该用户不存在");
		} else if (!u.pwd.equals(p(q, "oldpwd"))) {
			return fail("原密码错误");
		} else if (p(q, "newpwd").isEmpty()) {
			return fail("新密码不能为空");
		}
		u.pwd = p(q, "newpwd");
		return ok("密码修改成功", null);
	}

	Object stuInfo(Map<String, String> q) {
		User u = user(p(q, "userid"));
		return u == null ? fail("该用户不存在") : ok("", Collections.singletonList(u));
	}

	Object myCollections(Map<String, String> q) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Collect col : collects) {
			Course c = course(col.colguid);
			if (col.userid.equals(p(q, "userid")) && c != null) {
				rows.add(scRow(c, col));
			}
		}
		return ok("", rows);
	}

	/** Unpaid and paid orders newest first (a cancelled one leaves the lists); status "-1" or empty is both, ordertype filters when sent. */
	Object orderList(Map<String, String> q) {
		String st = p(q, "status"), type = p(q, "ordertype");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (o.userid.equals(p(q, "userid")) && !o.status.equals("2") && (st.isEmpty() || st.equals("-1") || st.equals(o.status))
					&& (type.isEmpty() || type.equals(o.ordertype))) {
				rows.add(orderRow(o));
			}
		}
		return ok("", page(rows, p(q, "pagenum"), p(q, "pagesize")));
	}

	/** packageidstr is VIDEOIDtypeN; an open unpaid order of the same course is given again. */
	Object orderDeal(Map<String, String> q) {
		String pkg = p(q, "packageidstr"), uid = p(q, "userid");
		int i = pkg.lastIndexOf("type");
		Course c = course(i < 0 ? pkg : pkg.substring(0, i));
		if (user(uid) == null) {
			return fail("该用户不存在");
		} else if (c == null) {
			return fail("课程不存在");
		} else if (bought(uid, c.videoid)) {
			return fail("您已购买该课程");
		}
		for (Order o : orders) {
			if (o.userid.equals(uid) && o.videoid.equals(c.videoid) && o.status.equals("0")) {
				return reply("suc", o.orderid, null);
			}
		}
		Order o = new Order();
		o.orderid = "DD" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format("%03d", ++seq % 1000);
		o.userid = uid;
		o.videoid = c.videoid;
		o.ordertype = i < 0 ? "1" : pkg.substring(i + 4);
		o.status = "0";
		o.submittime = now();
		orders.add(o);
		return reply("suc", o.orderid, null);
	}

	Object orderCancel(Map<String, String> q) {
		Order o = order(p(q, "orderid"));
		if (o == null) {
			return fail("订单不存在");
		} else if (!p(q, "status").equals("2")) {
			return fail("只能将订单改为已取消(2)");
		} else if (o.status.equals("1")) {
			return fail("订单已支付，不能取消");
		}
		o.status = "2";
		return ok("订单已取消", null);
	}

	/** Followed teachers, newest first (Attention). */
	Object attentions(Map<String, String> q) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = follows.size() - 1; i >= 0; i--) {
			Follow f = follows.get(i);
			Teacher t = teacher(f.tuserid);
			if (f.userid.equals(p(q, "userid")) && t != null) {
				rows.add(row("userid", f.userid, "teacherid", t.userid, "attentime", f.attentime, "attensource", f.attensource,
						"teaname", t.username, "headpic", t.headpic, "subname", subject(t.subjectid), "intro", t.intro, "subcou",
						courseCount(t.userid), "attcou", followers(t.userid)));
			}
		}
		return ok("", page(rows, p(q, "pageindex"), p(q, "pagesize")));
	}

	/** selmethod "buy": enrolled or paid courses; "col": collected ones; else all (MyClassItem). */
	Object stuVideoList(Map<String, String> q) {
		String uid = p(q, "userid"), sel = p(q, "selmethod"), vid = p(q, "videoid");
		List<Course> list = new ArrayList<Course>();
		for (Course c : courses) {
			if ((vid.isEmpty() || vid.equals(c.videoid)) && (sel.equals("buy") ? bought(uid, c.videoid)
					: !sel.equals("col") || collect(uid, c.videoid) != null)) {
				list.add(c);
			}
		}
		sortCourses(list, p(q, "orderby"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Course c : list) {
			rows.add(myClassRow(c));
		}
		return ok("", page(rows, p(q, "pageindex"), p(q, "pagesize")));
	}

	/** Live courses with filters isgood ("1" only featured), gradetype, gtype, subjectid, price, seldate. */
	Object allCourses(Map<String, String> q) {
		String gradetype = p(q, "gradetype"), gtype = p(q, "gtype"), sub = p(q, "subjectid"), date = p(q, "seldate");
		List<Course> list = new ArrayList<Course>();
		for (Course c : courses) {
			if ((!p(q, "isgood").equals("1") || c.isgood.equals("1")) && (gradetype.isEmpty() || gradetype.equals(gradetype(c.gtype)))
					&& (all(gtype) || gtype.equals(c.gtype)) && (all(sub) || sub.equals(c.subjectid))
					&& priceIn(c.zbprice, p(q, "price")) && begin(c).startsWith(date)) {
				list.add(c);
			}
		}
		sortCourses(list, p(q, "order"));
		User u = user(p(q, "userid"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Course c : list) {
			rows.add(liveRow(c, u));
		}
		return ok("", page(rows, p(q, "pagenum"), p(q, "pagesize")));
	}

	/** A course's lessons (ClassDetailItem / LessonItem), paged by pageindex and pagesize. */
	Object lessons(Map<String, String> q) {
		Course c = course(p(q, "videoid"));
		if (c == null) {
			return fail("课程不存在");
		}
		int size = Math.max(1, num(p(q, "pagesize"), 20)), from = (Math.max(1, num(p(q, "pageindex"), 1)) - 1) * size;
		return ok("", from >= c.lessons.size() ? null : c.lessons.subList(from, Math.min(c.lessons.size(), from + size)));
	}

	Object attenCheck(Map<String, String> q) {
		if (teacher(p(q, "tuserid")) == null) {
			return fail("老师不存在");
		}
		return ok(follow(p(q, "userid"), p(q, "tuserid")) != null ? "已关注" : "尚未关注", null);
	}

	/** iffocus is the current state: "1" unfollows, anything else follows. */
	Object focus(Map<String, String> q) {
		String uid = p(q, "userid"), tid = p(q, "tuserid");
		if (user(uid) == null || teacher(tid) == null) {
			return fail(user(uid) == null ? "该用户不存在" : "老师不存在");
		}
		Follow f = follow(uid, tid);
		if (p(q, "iffocus").equals("1")) {
			follows.remove(f);
			return ok("已取消关注", null);
		}
		if (f == null) {
			f = new Follow();
			f.userid = uid;
			f.tuserid = tid;
			f.attentime = now();
			f.attensource = p(q, "attensource");
			follows.add(f);
		}
		return ok("关注成功", null);
	}

	/** opera "add" adds a review of a course (or video), "del" removes the user's review repid. */
	Object review(Map<String, String> q, boolean ofCourse) {
		String vid = p(q, "videoid"), uid = p(q, "userid"), opera = p(q, "opera");
		if (opera.equals("del")) {
			for (Review r : reviews) {
				if (r.repid.equals(p(q, "repid")) && r.userid.equals(uid)) {
					reviews.remove(r);
					return ok("评价已删除", null);
				}
			}
			return fail("评价不存在");
		} else if (!opera.equals("add")) {
			return fail("不支持的操作：" + opera);
		} else if (user(uid) == null) {
			return fail("该用户不存在");
		} else if (ofCourse ? course(vid) == null : video(vid) == null) {
			return fail(ofCourse ? "课程不存在" : "视频不存在");
		} else if (p(q, "repcontent").trim().isEmpty()) {
			return fail("评价内容不能为空");
		}
		int score = num(p(q, "score"), -1);
		if (score < 0 || score > 5) {
			return fail("评分须为0到5");
		}
		Review r = new Review();
		r.repid = "R" + (1000 + ++seq);
		r.videoid = vid;
		r.userid = uid;
		r.score = String.valueOf(score);
		r.scorenote = p(q, "scorenote");
		r.repcontent = p(q, "repcontent");
		r.repsource = p(q, "repsource");
		r.submittime = now();
		r.status = "1";
		reviews.add(r);
		return ok("评价成功", Collections.singletonList(row("repid", r.repid)));
	}

	Object videoInfo(Map<String, String> q) {
		Course c = course(p(q, "videoid"));
		return c == null ? fail("课程不存在") : ok("", Collections.singletonList(detailRow(c, p(q, "userid"))));
	}

	/** The teacher's courses (tuserid, else the teacher of videoid), videoid itself left out (TeacherClasses). */
	Object teacherCourses(Map<String, String> q) {
		String tid = p(q, "tuserid"), vid = p(q, "videoid");
		if (tid.isEmpty() && course(vid) != null) {
			tid = course(vid).tuserid;
		}
		if (teacher(tid) == null) {
			return fail("老师不存在");
		}
		User u = user(p(q, "userid"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Course c : courses) {
			if (c.tuserid.equals(tid) && !c.videoid.equals(vid)) {
				rows.add(teacherClassRow(c, u));
			}
		}
		return ok("", rows);
	}

	/** TeacherDetail; attenstatus "1" when the user follows the teacher. */
	Object teacherInfo(Map<String, String> q) {
		Teacher t = teacher(p(q, "tuserid"));
		if (t == null) {
			return fail("老师不存在");
		}
		long subs = courses.stream().filter(c -> c.tuserid.equals(t.userid)).map(c -> c.subjectid).distinct().count();
		School school = find(schools, s -> s.schid.equals(t.schid));
		return ok("", Collections.singletonList(row("userid", t.userid, "pwd", "", "username", t.username, "intro", t.intro,
				"headpic", t.headpic, "regtime", t.regtime, "lastlogintime", t.lastlogintime, "subjectcou", subs,
				"attencou", followers(t.userid), "gname", grade(t.gtype), "subjectname", subject(t.subjectid), "schid", t.schid,
				"schname", school == null ? "" : school.schname, "teacharacter", t.teacharacter, "attenstatus", flag(follow(p(q, "userid"), t.userid) != null),
				"videocou", courseCount(t.userid))));
	}

	/** A course's reviews, newest first (JudgeItem). */
	Object courseReviews(Map<String, String> q) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Review r : reviewsOf(p(q, "videoid"))) {
			User u = user(r.userid);
			rows.add(row("repid", r.repid, "userid", r.userid, "score", r.score, "scorenote", r.scorenote, "repcontent",
					r.repcontent, "username", name(u), "headpic", u == null ? "" : u.headpic, "submittime", r.submittime));
		}
		return ok("", rows);
	}

	/** ifcol is the current state: "1" removes the collection, anything else adds it. */
	Object setCollect(Map<String, String> q) {
		String uid = p(q, "userid"), vid = p(q, "colguid");
		if (user(uid) == null || course(vid) == null) {
			return fail(user(uid) == null ? "该用户不存在" : "课程不存在");
		}
		Collect c = collect(uid, vid);
		if (p(q, "ifcol").equals("1")) {
			collects.remove(c);
			return ok("已取消收藏", null);
		}
		if (c == null) {
			c = new Collect();
			c.userid = uid;
			c.colguid = vid;
			c.coltype = p(q, "coltype");
			c.colsource = p(q, "colsource");
			c.colnote = p(q, "colnote");
			c.coltime = now();
			collects.add(c);
		}
		return ok("收藏成功", null);
	}

	Object freeEnrol(Map<String, String> q) {
		String uid = p(q, "userid");
		Course c = course(p(q, "videoid"));
		if (user(uid) == null || c == null) {
			return fail(user(uid) == null ? "该用户不存在" : "课程不存在");
		} else if (!c.zbprice.equals("0")) {
			return fail("该课程为收费课程，请下单购买");
		} else if (bought(uid, c.videoid)) {
			return ok("您已报名该课程", null);
		}
		Enrol e = new Enrol();
		e.userid = uid;
		e.videoid = c.videoid;
		e.ifdg = p(q, "ifdg");
		e.joinsource = p(q, "joinsource");
		e.jointime = now();
		enrols.add(e);
		return ok("报名成功", null);
	}

	/** On-demand videos filtered by gtype, subjectid, price, seldate; order price/score/hot (VideoItem). */
	Object videoList(Map<String, String> q) {
		String gtype = p(q, "gtype"), sub = p(q, "subjectid"), order = p(q, "order");
		List<Video> list = new ArrayList<Video>();
		for (Video v : videos) {
			if ((all(gtype) || gtype.equals(v.gtype)) && (all(sub) || sub.equals(v.subjectid)) && priceIn(v.zbprice, p(q, "price"))
					&& v.submittime.startsWith(p(q, "seldate"))) {
				list.add(v);
			}
		}
		if (order.equals("price")) {
			Collections.sort(list, Comparator.comparingDouble(v -> decimal(v.zbprice)));
		} else if (order.equals("score")) {
			Collections.sort(list, Comparator.comparingDouble((Video v) -> decimal(score(v.videoid))).reversed());
		} else if (order.equals("hot")) {
			Collections.sort(list, Comparator.comparingInt((Video v) -> num(v.dbcount, 0)).reversed());
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Video v : list) {
			rows.add(videoRow(v));
		}
		return ok("", page(rows, p(q, "pagenum"), p(q, "pagesize")));
	}

	Object videoDetail(Map<String, String> q) {
		Video v = video(p(q, "videoid"));
		return v == null ? fail("视频不存在") : ok("", Collections.singletonList(videoRow(v)));
	}

	/** A video's reviews, newest first (VideoJudgeItem). */
	Object videoReviews(Map<String, String> q) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Review r : reviewsOf(p(q, "videoid"))) {
			User u = user(r.userid);
			rows.add(row("repid", r.repid, "userid", r.userid, "replyname", name(u), "videoid", r.videoid, "score", r.score,
					"scorenote", r.scorenote, "repcontent", r.repcontent, "repsource", r.repsource, "submittime", r.submittime,
					"status", r.status, "headpic", u == null ? "" : u.headpic));
		}
		return ok("", page(rows, p(q, "pageindex"), p(q, "pagesize")));
	}

	Object token() {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.add(t);
		return ok("", Collections.singletonList(row("token", t)));
	}

	/** Needs a token from fuc_get_token, a course's groupid and an hx id. */
	Object joinGroup(Map<String, String> q) {
		String g = p(q, "groupid"), hx = p(q, "hxid");
		if (!tokens.contains(p(q, "token1"))) {
			return fail("token无效");
		} else if (g.isEmpty() || find(courses, c -> c.groupid.equals(g)) == null) {
			return fail("群组不存在");
		} else if (hx.isEmpty()) {
			return fail("用户不能为空");
		}
		groups.computeIfAbsent(g, k -> new HashSet<String>()).add(hx);
		return ok("加入群组成功", null);
	}

	Object addPlay(Map<String, String> q) {
		Video v = video(p(q, "videoid"));
		if (v == null) {
			return fail("视频不存在");
		}
		v.dbcount = String.valueOf(num(v.dbcount, 0) + 1);
		return ok("", Collections.singletonList(row("videoid", v.videoid, "dbcount", v.dbcount)));
	}

	Object schoolList() {
		return ok("", schools);
	}
}
