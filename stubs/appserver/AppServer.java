/*
 * Stand-in for the app's server: a small HTTP server on 127.0.0.1 that answers what api/Api.java
 * sends, with its data kept in memory by Store (seeded from stubs/appserver/seed.json).
 *
 * POST /ashx/extcomm.ashx (echurches.base_url), form fields in UTF-8 (fun_user_modi also as
 * multipart with a "headpic" file). Field requestmethod_opera picks the method; every reply is
 * {retCode, retMsg, retObj:[rows]}, retCode 0 = done, 1 = refused (retMsg says why). Row = bean.
 *   stu_login        userid,pwd                    [Student]; 1 该用户不存在 / 密码错误
 *   stu_register     userid,pwd                    [Student]; 1 该用户已注册
 *   fun_user_modi    userid + profile fields sent  [Student]; headpic file stored, its name set
 *   fun_user_uppwd   userid,oldpwd,newpwd          []; 1 原密码错误 / 新密码不能为空
 *   fun_stu_info     userid                        [Student]
 *   fun_stu_col      userid                        [MySc] collected courses
 *   fun_order_all    userid,ordertype,status(-1 all),pagenum,pagesize  [MyOrder] newest first, cancelled left out
 *   fun_order_deal   userid,packageidstr=IDtype1   retCode "suc", retMsg = order id (status 0)
 *   fun_order_candel orderid,status=2              []; 1 if paid or unknown
 *   fun_stuatten_sel userid,pageindex,pagesize     [Attention] followed teachers
 *   fun_stuvideo_list userid,selmethod(buy|col|all),videoid,pageindex,pagesize,orderby  [MyClassItem]
 *   fun_video_sel_all isgood,userid,gradetype,gtype,subjectid,price,order,seldate,pagenum,pagesize  [LiveItem]
 *   fun_tea_lesson_sel / fun_video_lesson_sel  videoid,pageindex,pagesize  [ClassDetailItem/LessonItem]
 *                    lessonstatus 未开始/直播中/已结束, zburl http://domain/a/b/c/number, khdtoken
 *   fun_attencheck   userid,tuserid                retMsg 已关注 / 尚未关注
 *   fun_focus        userid,tuserid,iffocus(1 = followed now: unfollow)  []
 *   fun_video_repopera / fun_dbvideo_reply  opera add|del,videoid,userid,score,repcontent  [{repid}]
 *   fun_get_videoinfo userid,videoid               [MyClassDetailItem] iffocus/ifcol/ifdg 0|1
 *   fun_tea_selles   userid,videoid,tuserid        [TeacherClasses] the teacher's other courses
 *   tea_info         tuserid,userid                [TeacherDetail] attenstatus 0|1
 *   fun_stu_pj       videoid                       [JudgeItem] course reviews
 *   fun_setcol       userid,colguid,ifcol(1 = collected now: remove)  []
 *   fun_video_free   userid,videoid                []; 1 if the course is not free (zbprice "0")
 *   fun_dbvideo_sel  gtype,subjectid,price,order,seldate,pagenum,pagesize  [VideoItem]
 *   fun_dbvideo_selinfo videoid                    [VideoItem]
 *   fun_dbvideo_replist videoid,pageindex,pagesize [VideoJudgeItem]
 *   fuc_get_token                                  [{token}]
 *   fun_add_user_to_group token1,hxid,groupid      []; 1 token无效 unless from fuc_get_token
 *   fun_dbvideo_cou_app videoid                    [{videoid,dbcount}] dbcount + 1
 *   fun_schinfo_sel  userid                        [School]
 *   anything else                                  retCode 1, retMsg 未知的请求方法
 * Filters: empty or "0" = all (isgood "1" = featured only; price also "lo-hi"); paging from 1.
 * POST /info/info.aspx (echurches.download_url) method=T_GET_VERSION →
 *   {"reCode":0,"reObj":[{"varsionnum":N,"status":S,"url":".../download/EChurchesStudent.apk"}]}
 * GET /download/EChurchesStudent.apk → APK_SIZE bytes with Content-Length.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's server on this machine: start(port), then point echurches.base_url at baseUrl() and
 * echurches.download_url at downloadUrl().
 */
public class AppServer {
	public static final String DEFAULT_SEED = "stubs/appserver/seed.json";
	public static final int APK_SIZE = 200 * 1024;
	static final String API_PATH = "/ashx/extcomm.ashx", VERSION_PATH = "/info/info.aspx",
			APK_PATH = "/download/EChurchesStudent.apk";

	private final HttpServer http;
	private final ExecutorService pool;
	private final Store store;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private volatile int versionnum = 1, status = 0;
	private final AtomicInteger inFlight = new AtomicInteger();

	private AppServer(int port, Store store) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "appserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on port (0 = any free port) with the seed file stubs/appserver/seed.json. */
	public static AppServer start(int port) {
		return start(port, DEFAULT_SEED);
	}

	/** Starts on port (0 = any free port) with the given seed file. */
	public static AppServer start(int port, String seedPath) {
		try {
			File uploads = Files.createTempDirectory("appserver-uploads").toFile();
			return new AppServer(port, Store.load(new File(seedPath), uploads));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for the system property echurches.base_url. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + API_PATH;
	}

	/** The value for the system property echurches.download_url. */
	public String downloadUrl() {
		return "http://127.0.0.1:" + port() + VERSION_PATH;
	}

	public String apkUrl() {
		return "http://127.0.0.1:" + port() + APK_PATH;
	}

	/** Stops the server and deletes the uploaded files. */
	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		for (File f : store.uploadDir.listFiles()) {
			f.delete();
		}
		store.uploadDir.delete();
	}

	/** What T_GET_VERSION answers (default 1 and 0: not newer than the app's versionCode 1). */
	public void setVersion(int versionnum, int status) {
		this.versionnum = versionnum;
		this.status = status;
	}

	/** The server's data, for a test's assertions and for what only the payment service would do (payOrder). */
	public Store store() {
		return store;
	}

	/** The directory headpic uploads are stored in. */
	public File uploadDir() {
		return store.uploadDir;
	}

	/** True while no request is being answered. */
	public boolean idle() {
		return inFlight.get() == 0;
	}

	private void handle(HttpExchange ex) throws IOException {
		inFlight.incrementAndGet();
		try {
			answer(ex);
		} finally {
			inFlight.decrementAndGet();
		}
	}

	private void answer(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals(APK_PATH)) {
				byte[] apk = new byte[APK_SIZE];
				for (int i = 0; i < apk.length; i++) {
					apk[i] = (byte) (i * 31 + 7);
				}
				ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
				ex.sendResponseHeaders(200, apk.length);
				try (OutputStream out = ex.getResponseBody()) {
					for (int off = 0; off < apk.length; off += 8192) {
						out.write(apk, off, Math.min(8192, apk.length - off));
						out.flush();
					}
				}
				return;
			}
			Map<String, String> q = new LinkedHashMap<String, String>();
			Map<String, Store.Upload> files = new HashMap<String, Store.Upload>();
			readParams(ex, q, files);
			Object reply;
			if (path.equals(API_PATH)) {
				synchronized (store) {
					reply = call(Store.p(q, "requestmethod_opera"), q, files);
				}
			} else if (path.equals(VERSION_PATH)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				boolean known = Store.p(q, "method").equals("T_GET_VERSION");
				m.put("reCode", known ? 0 : 1);
				Map<String, Object> v = new LinkedHashMap<String, Object>();
				v.put("varsionnum", versionnum);
				v.put("status", status);
				v.put("url", apkUrl());
				m.put("reObj", known ? Arrays.asList(v) : Arrays.asList());
				reply = m;
			} else {
				send(ex, 404, "text/plain", "not found: " + path);
				return;
			}
			send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private Object call(String m, Map<String, String> q, Map<String, Store.Upload> files) throws IOException {
		Store s = store;
		switch (m) {
		case "stu_login": return s.login(q);
		case "stu_register": return s.register(q);
		case "fun_user_modi": return s.userModi(q, files);
		case "fun_user_uppwd": return s.upPwd(q);
		case "fun_stu_info": return s.stuInfo(q);
		case "fun_stu_col": return s.myCollections(q);
		case "fun_order_all": return s.orderList(q);
		case "fun_order_deal": return s.orderDeal(q);
		case "fun_order_candel": return s.orderCancel(q);
		case "fun_stuatten_sel": return s.attentions(q);
		case "fun_stuvideo_list": return s.stuVideoList(q);
		case "fun_video_sel_all": return s.allCourses(q);
		case "fun_tea_lesson_sel": case "fun_video_lesson_sel": return s.lessons(q);
		case "fun_attencheck": return s.attenCheck(q);
		case "fun_focus": return s.focus(q);
		case "fun_video_repopera": return s.review(q, true);
		case "fun_dbvideo_reply": return s.review(q, false);
		case "fun_get_videoinfo": return s.videoInfo(q);
		case "fun_tea_selles": return s.teacherCourses(q);
		case "tea_info": return s.teacherInfo(q);
		case "fun_stu_pj": return s.courseReviews(q);
		case "fun_setcol": return s.setCollect(q);
		case "fun_video_free": return s.freeEnrol(q);
		case "fun_dbvideo_sel": return s.videoList(q);
		case "fun_dbvideo_selinfo": return s.videoDetail(q);
		case "fun_dbvideo_replist": return s.videoReviews(q);
		case "fuc_get_token": return s.token();
		case "fun_add_user_to_group": return s.joinGroup(q);
		case "fun_dbvideo_cou_app": return s.addPlay(q);
		case "fun_schinfo_sel": return s.schoolList();
		default: return Store.fail("未知的请求方法：" + m);
		}
	}

	/** Query string plus a urlencoded or multipart/form-data body. */
	private static void readParams(HttpExchange ex, Map<String, String> q, Map<String, Store.Upload> files) throws IOException {
		decodeForm(ex.getRequestURI().getRawQuery(), q);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.startsWith("multipart/form-data") && bm.find()) {
			parseMultipart(buf.toByteArray(), bm.group(1), q, files);
		} else {
			decodeForm(new String(buf.toByteArray(), StandardCharsets.UTF_8), q);
		}
	}

	private static void decodeForm(String s, Map<String, String> q) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Splits a multipart body at the boundary: text parts into q, file parts into files. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> q, Map<String, Store.Upload> files) {
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
		for (int pos = indexOf(b, delim, 0); pos >= 0;) {
			int start = pos + delim.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
				break;
			}
			int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start), next = indexOf(b, delim, start);
			if (head < 0 || next < 0) {
				break;
			}
			String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(b, head + 4, next);
			Matcher nm = name.matcher(headers), fm = file.matcher(headers);
			if (nm.find() && fm.find()) {
				files.put(nm.group(1), new Store.Upload(fm.group(1), content));
			} else if (nm.find(0)) {
				q.put(nm.group(1), new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] key, int from) {
		outer: for (int i = from; i <= a.length - key.length; i++) {
			for (int j = 0; j < key.length; j++) {
				if (a[i + j] != key[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
