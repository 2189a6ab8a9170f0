package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/** Shared helpers of the arena routes: replies, names and per-account state (the rest are LearnData's). */
final class ArenaData {
	private ArenaData() {
	}

	static final String[] COURSES = { "01", "02", "03", "04", "05" };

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
}
