package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Shared helpers of the arena routes: replies, the data files' questions, names and per-account state. */
final class ArenaData {
	private ArenaData() {
	}

	static final String[] COURSES = { "01", "02", "03", "04", "05" };

	static String courseName(String c) {
		if ("01".equals(c))
			return "英语";
		if ("02".equals(c))
			return "数学";
		if ("03".equals(c))
			return "物理";
		if ("04".equals(c))
			return "化学";
		if ("05".equals(c))
			return "生物";
		return "其他";
	}

	/** {key:"1", message} */
	static JSONObject ok(String key) throws Exception {
		JSONObject o = new JSONObject();
		o.put(key, "1");
		o.put("message", "");
		return o;
	}

	/** {key:"0", message} */
	static JSONObject fail(String key, String message) throws Exception {
		JSONObject o = new JSONObject();
		o.put(key, "0");
		o.put("message", message);
		return o;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** the arena part of the data files (data/arena.json, key "arena") */
	static JSONObject arena(Store store) {
		JSONObject o = store.data.optJSONObject("arena");
		return o == null ? new JSONObject() : o;
	}

	/** per-module state of an account, created on first use */
	static JSONObject state(Account a, String key) throws Exception {
		JSONObject o = a.state.optJSONObject(key);
		if (o == null) {
			o = new JSONObject();
			a.state.put(key, o);
		}
		return o;
	}

	/** the name shown to other players */
	static String name(Account a) {
		if (a.studentName != null && a.studentName.length() > 0)
			return a.studentName;
		if (a.nick != null && a.nick.length() > 0)
			return a.nick;
		return a.username == null ? "" : a.username;
	}

	static String nick(Account a) {
		return a.nick != null && a.nick.length() > 0 ? a.nick : (a.username == null ? "" : a.username);
	}

	static String s(String v) {
		return v == null ? "" : v;
	}

	/** The questions of data/learn.json (key "questions": an array, or an object keyed by id). */
	static List<JSONObject> questions(Store store) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		Object q = store.data.opt("questions");
		if (q instanceof JSONArray) {
			JSONArray a = (JSONArray) q;
			for (int i = 0; i < a.length(); i++)
				if (a.optJSONObject(i) != null)
					out.add(a.optJSONObject(i));
		} else if (q instanceof JSONObject) {
			JSONObject o = (JSONObject) q;
			Iterator<String> it = o.keys();
			while (it.hasNext()) {
				String k = it.next();
				JSONObject v = o.optJSONObject(k);
				if (v != null)
					out.add(v);
			}
		}
		return out;
	}

	static JSONObject question(Store store, String id) {
		if (id == null)
			return null;
		for (JSONObject q : questions(store))
			if (id.equals(q.optString("id")))
				return q;
		return null;
	}

	/** the answers of an account, oldest first */
	static List<JSONObject> answers(Account a) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.answers.length(); i++)
			if (a.answers.optJSONObject(i) != null)
				out.add(a.answers.optJSONObject(i));
		return out;
	}

	static boolean right(JSONObject answer) {
		return "1".equals(answer.optString("result"));
	}

	/** "65.5%" of a rate in percent */
	static String percentOf(double rate) {
		double p = Math.round(rate * 10) / 10.0;
		return (p == Math.floor(p) ? String.valueOf((int) p) : String.valueOf(p)) + "%";
	}

	/** one use of a counted hall (6 YanWuChang …) for the trial counts of the role data (AccountModule) */
	static void use(Account a, String hall) throws Exception {
		JSONObject u = a.state.optJSONObject("uses");
		if (u == null) {
			u = new JSONObject();
			a.state.put("uses", u);
		}
		u.put(hall, u.optInt(hall) + 1);
	}

	/** "66.7%" */
	static String percent(int part, int whole) {
		if (whole <= 0)
			return "0%";
		double p = Math.round(1000.0 * part / whole) / 10.0;
		if (p == Math.floor(p))
			return ((int) p) + "%";
		return p + "%";
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
	}

	static String esc(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static Reply page(String title, String body) {
		return new Reply("text/html; charset=UTF-8", html(title, body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}
}
