package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The learning halls' view of data/learn.json: knowledge trees ("chapters": course → units/chapters → sections → points),
 * questions (already in the app's reply shape), videos; grading, answer records and per-account learning state
 * (account.state "learn"). Callers hold the store's lock.
 */
final class LearnData {
	private LearnData() {
	}

	static final String[] EN_TYPES = { "1", "2", "3", "4", "5", "6" };
	static final String[] EN_NAMES = { "词汇", "语法", "听力", "完形填空", "阅读理解", "写作" };
	/** English practice chapters (question ctype) per English type 1..6 */
	static final String[] EN_CTYPES = { "9901", "9902", "9903", "9905", "9904", "9907" };
	static final long DAY = 24L * 3600 * 1000;

	// ---------------------------------------------------------------- data

	static JSONObject learn(Store store) throws Exception {
		JSONObject o = store.data.optJSONObject("learn");
		return o == null ? new JSONObject() : o;
	}

	static List<JSONObject> questions(Store store) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray a = store.data.optJSONArray("questions");
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optJSONObject(i) != null)
				out.add(a.optJSONObject(i));
		return out;
	}

	/** a question, a sub-question (then "parent" is set on a copy) or an interactive video's clip question */
	static JSONObject question(Store store, String id) throws Exception {
		if (id == null || id.length() == 0)
			return null;
		id = id.trim();
		for (JSONObject q : questions(store)) {
			if (id.equals(q.optString("id")))
				return q;
			JSONArray subs = q.optJSONArray("sub_question");
			for (int i = 0; subs != null && i < subs.length(); i++) {
				JSONObject s = subs.getJSONObject(i);
				if (id.equals(s.optString("id"))) {
					JSONObject c = new JSONObject(s.toString());
					c.put("parent", q.optString("id"));
					c.put("course_id", q.optString("course_id"));
					c.put("zhang_id", q.optString("zhang_id"));
					c.put("catalog_id", q.optString("catalog_id"));
					if (q.has("etype"))
						c.put("etype", q.optString("etype"));
					return c;
				}
			}
		}
		JSONArray v = store.data.optJSONArray("videos");
		for (int i = 0; v != null && i < v.length(); i++) {
			JSONArray subs = v.getJSONObject(i).optJSONArray("englishsublist");
			for (int j = 0; subs != null && j < subs.length(); j++) {
				JSONObject s = subs.getJSONObject(j);
				if (id.equals(s.optString("id"))) {
					JSONObject c = new JSONObject(s.toString());
					c.put("course_id", "01");
					c.put("knowledge_id", v.getJSONObject(i).optString("knowledge_id"));
					c.put("zhang_id", v.getJSONObject(i).optString("zhang_id"));
					return c;
				}
			}
		}
		return null;
	}

	static boolean plain(JSONObject q) throws Exception {
		String t = q.optString("question_type");
		return t.equals("1") || t.equals("2") || t.equals("3") || t.equals("4");
	}

	static JSONArray chapters(Store store, String course) throws Exception {
		JSONObject all = store.data.optJSONObject("chapters");
		JSONArray a = all == null ? null : all.optJSONArray(course);
		return a == null ? new JSONArray() : a;
	}

	/** the course of a book id (stage digit, two course digits, ...) or of the course field itself */
	static String course(Store store, String courseID, String bookID) throws Exception {
		if (courseID != null && courseID.trim().length() == 2)
			return courseID.trim();
		if (bookID != null && bookID.trim().length() >= 3)
			return bookID.trim().substring(1, 3);
		return courseID == null ? "" : courseID.trim();
	}

	static String courseName(Store store, String course) throws Exception {
		String n = learn(store).optJSONObject("courses") == null ? null : learn(store).optJSONObject("courses").optString(course, null);
		return n == null ? course : n;
	}

	/** chapter/section/point by id: [chapter, section, point] (nulls below the level found), or null */
	static JSONObject[] node(Store store, String course, String id) throws Exception {
		if (id == null || id.length() == 0)
			return null;
		List<String> courses = new ArrayList<String>();
		if (course != null && course.length() > 0)
			courses.add(course);
		JSONObject all = store.data.optJSONObject("chapters");
		if (all != null) {
			Iterator<String> it = all.keys();
			while (it.hasNext())
				courses.add(it.next());
		}
		for (String c : courses) {
			JSONArray ch = chapters(store, c);
			for (int i = 0; i < ch.length(); i++) {
				JSONObject z = ch.getJSONObject(i);
				if (id.equals(z.optString("id")))
					return new JSONObject[] { z, null, null };
				JSONArray se = z.optJSONArray("sections");
				for (int j = 0; se != null && j < se.length(); j++) {
					JSONObject s = se.getJSONObject(j);
					if (id.equals(s.optString("id")))
						return new JSONObject[] { z, s, null };
					JSONArray po = s.optJSONArray("points");
					for (int k = 0; po != null && k < po.length(); k++)
						if (id.equals(po.getJSONObject(k).optString("id")))
							return new JSONObject[] { z, s, po.getJSONObject(k) };
				}
			}
		}
		return null;
	}

	static String title(Store store, String course, String id) throws Exception {
		for (int i = 0; i < EN_CTYPES.length; i++)
			if (EN_CTYPES[i].equals(id))
				return EN_NAMES[i];
		JSONObject[] n = node(store, course, id);
		if (n == null)
			return "";
		for (int i = 2; i >= 0; i--)
			if (n[i] != null)
				return n[i].optString("title");
		return "";
	}

	static String typeName(String etype) {
		for (int i = 0; i < EN_TYPES.length; i++)
			if (EN_TYPES[i].equals(etype))
				return EN_NAMES[i];
		return etype;
	}

	static String etypeOfCtype(String ctype) {
		for (int i = 0; i < EN_CTYPES.length; i++)
			if (EN_CTYPES[i].equals(ctype))
				return EN_TYPES[i];
		return "";
	}

	/** sorted distinct difficulties of a section's questions: "1,2,3" ("0" when none) */
	static String diffi(Store store, String section) throws Exception {
		TreeSet<String> d = new TreeSet<String>();
		for (JSONObject q : questions(store))
			if (section.equals(q.optString("catalog_id")))
				d.add(q.optString("difficulty_level"));
		return d.isEmpty() ? "0" : join(new ArrayList<String>(d), ",");
	}

	// ---------------------------------------------------------------- trees

	/**
	 * a node of the chapter-tree XML that the app's parsers (util/CharpterSectionOrder, CharpterSection) read:
	 * charpter > section > order, seven attributes each
	 */
	static void node(StringBuilder b, String tag, String value, String title, String type, String parent, String diffi,
			String time, String kid, boolean close) {
		b.append('<').append(tag).append(" value=\"").append(attr(value)).append("\" title=\"").append(attr(title))
				.append("\" type=\"").append(attr(type)).append("\" parentid=\"").append(attr(parent)).append("\" diffi=\"")
				.append(attr(diffi)).append("\" knowledge_time=\"").append(attr(time)).append("\" knowledge_id=\"")
				.append(attr(kid)).append('"').append(close ? "/>" : ">");
	}

	/** attribute text: the parsers see it after "&" became "&amp;", so markup characters are left out */
	static String attr(String s) {
		if (s == null)
			return "";
		return s.replace("&", "和").replace("\"", "'").replace("<", "(").replace(">", ")");
	}

	/**
	 * The knowledge tree of a course. levels 3: chapter > section > point; 2: chapter > section. times: knowledge_time per
	 * point id (null: all "").
	 */
	static String tree(Store store, String course, int levels, Map<String, String> times) throws Exception {
		StringBuilder b = new StringBuilder("<tree>");
		JSONArray ch = chapters(store, course);
		for (int i = 0; i < ch.length(); i++) {
			JSONObject z = ch.getJSONObject(i);
			node(b, "charpter", z.optString("id"), z.optString("title"), "1", "0", "0", "", "", false);
			JSONArray se = z.optJSONArray("sections");
			for (int j = 0; se != null && j < se.length(); j++) {
				JSONObject s = se.getJSONObject(j);
				JSONArray po = s.optJSONArray("points");
				List<String> kids = new ArrayList<String>();
				for (int k = 0; po != null && k < po.length(); k++)
					kids.add(po.getJSONObject(k).optString("id"));
				node(b, "section", s.optString("id"), s.optString("title"), "2", z.optString("id"), diffi(store, s.optString("id")),
						"", join(kids, ","), levels < 3);
				if (levels >= 3) {
					for (int k = 0; po != null && k < po.length(); k++) {
						JSONObject p = po.getJSONObject(k);
						String t = times == null || times.get(p.optString("id")) == null ? "" : times.get(p.optString("id"));
						node(b, "order", p.optString("id"), p.optString("title"), "3", s.optString("id"),
								diffi(store, s.optString("id")), t, p.optString("id"), true);
					}
					b.append("</section>");
				}
			}
			b.append("</charpter>");
		}
		return b.append("</tree>").toString();
	}

	/** English practice tree: chapters 9901.. per English type, sections = that type's section of every unit */
	static String englishTypeTree(Store store) throws Exception {
		StringBuilder b = new StringBuilder("<tree>");
		JSONArray units = chapters(store, "01");
		for (int t = 0; t < EN_TYPES.length; t++) {
			node(b, "charpter", EN_CTYPES[t], EN_NAMES[t], "1", "0", "0", "", "", false);
			for (int i = 0; i < units.length(); i++) {
				JSONObject u = units.getJSONObject(i);
				JSONArray se = u.optJSONArray("sections");
				for (int j = 0; se != null && j < se.length(); j++) {
					JSONObject s = se.getJSONObject(j);
					if (!s.optString("id").endsWith("0" + EN_TYPES[t]))
						continue;
					JSONArray po = s.optJSONArray("points");
					String kid = po != null && po.length() > 0 ? po.getJSONObject(0).optString("id") : "";
					node(b, "section", s.optString("id"), u.optString("title"), "2", EN_CTYPES[t], diffi(store, s.optString("id")),
							"", kid, false);
					node(b, "order", kid, u.optString("title") + " " + EN_NAMES[t], "3", s.optString("id"),
							diffi(store, s.optString("id")), "", kid, true);
					b.append("</section>");
				}
			}
			b.append("</charpter>");
		}
		return b.append("</tree>").toString();
	}

	// ---------------------------------------------------------------- question replies

	/** a question as replies carry it: its data-file object with the URLs of this server */
	static JSONObject reply(Store store, JSONObject q) throws Exception {
		JSONObject o = new JSONObject(q.toString());
		String id = o.optString("id");
		o.put("html", store.url("q/" + id + ".html"));
		JSONArray an = new JSONArray();
		an.put(new JSONObject().put("html", store.url("q/" + id + "_a.html")));
		o.put("analysis", an);
		o.put("answer_biaozhun_html", store.url("q/" + id + "_s.html"));
		if ("21".equals(o.optString("question_type")))
			o.put("topic_pic", store.url("audio/" + id + ".wav"));
		for (String k : new String[] { "topic_pic", "cc_id", "kaochafangxiang", "catalog_id", "knowledge_id", "course_id", "yongtu",
				"fenlei", "answer", "answer_num" })
			if (!o.has(k))
				o.put(k, "");
		if (!o.has("difficulty_level"))
			o.put("difficulty_level", "2");
		o.put("df", o.optString("difficulty_level"));
		JSONArray subs = o.optJSONArray("sub_question");
		if (subs == null)
			o.put("sub_question", subs = new JSONArray());
		for (int i = 0; i < subs.length(); i++) {
			JSONObject s = subs.getJSONObject(i);
			s.put("html", store.url("q/" + s.optString("id") + ".html"));
			if (!s.has("kaochafangxiang"))
				s.put("kaochafangxiang", o.optString("kaochafangxiang"));
			if (!s.has("difficulty_level"))
				s.put("difficulty_level", o.optString("difficulty_level"));
			if (!s.has("knowledge_id"))
				s.put("knowledge_id", o.optString("knowledge_id"));
			s.remove("stem");
			s.remove("options");
		}
		o.remove("stem");
		o.remove("options");
		o.remove("explain");
		o.remove("model");
		o.remove("blanks");
		return o;
	}

	// ---------------------------------------------------------------- grading

	/** true when the answer matches the question's; null when the question cannot be graded (writing) */
	static Boolean grade(JSONObject q, String answer) throws Exception {
		if (q == null)
			return null;
		String t = q.optString("question_type");
		String a = answer == null ? "" : answer.trim();
		String right = q.optString("answer").trim();
		if (t.equals("15"))
			return null;
		if (t.equals("4")) {
			int n = q.optInt("answer_num", 0);
			String[] given = a.split("[,，]");
			if (given.length != n || a.length() == 0)
				return false;
			for (int i = 0; i < n; i++) {
				String exp = q.optString("answer" + (i + 1) + "_content").trim();
				if (!given[i].trim().equalsIgnoreCase(exp))
					return false;
			}
			return true;
		}
		if (t.equals("2")) {
			return letters(a).equals(letters(right));
		}
		JSONArray subs = q.optJSONArray("sub_question");
		if (subs != null && subs.length() > 0) {
			// composite: "sid:answer,sid:answer" (All_Blank) or the sub answers joined in order
			Map<String, String> given = new LinkedHashMap<String, String>();
			String[] parts = a.split(",");
			for (int i = 0; i < parts.length; i++) {
				int c = parts[i].indexOf(':');
				if (c > 0)
					given.put(parts[i].substring(0, c).trim(), parts[i].substring(c + 1).trim());
				else if (i < subs.length())
					given.put(subs.getJSONObject(i).optString("id"), parts[i].trim());
			}
			for (int i = 0; i < subs.length(); i++) {
				JSONObject s = subs.getJSONObject(i);
				if (!s.optString("answer").equalsIgnoreCase(given.containsKey(s.optString("id")) ? given.get(s.optString("id")) : ""))
					return false;
			}
			return true;
		}
		return a.equalsIgnoreCase(right) && a.length() > 0;
	}

	static String letters(String s) {
		TreeSet<String> t = new TreeSet<String>();
		for (char c : s.toUpperCase().toCharArray())
			if (c >= 'A' && c <= 'Z')
				t.add(String.valueOf(c));
		return join(new ArrayList<String>(t), ",");
	}

	/** the app's result codes: "1" right, anything else wrong */
	static boolean rightCode(String r) {
		return "1".equals(r == null ? "" : r.trim());
	}

	// ---------------------------------------------------------------- answers

	/** the answer of an account to a question within a did, or null */
	static JSONObject answerOf(Account a, String did, String qid) throws Exception {
		return answerOf(a, did, qid, null);
	}

	/** as above, of one source only (null: any) */
	static JSONObject answerOf(Account a, String did, String qid, String source) throws Exception {
		for (int i = a.answers.length() - 1; i >= 0; i--) {
			JSONObject x = a.answers.optJSONObject(i);
			if (x != null && qid.equals(x.optString("qid")) && did.equals(x.optString("did"))
					&& (source == null || source.equals(x.optString("source"))))
				return x;
		}
		return null;
	}

	static List<JSONObject> answers(Account a, String did) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.answers.length(); i++) {
			JSONObject x = a.answers.optJSONObject(i);
			if (x != null && did.equals(x.optString("did")))
				out.add(x);
		}
		return out;
	}

	/**
	 * Records an answer graded by the server (clientResult when the question cannot be graded), once per (did, qid,
	 * source): a later answer to the same question of the same did and source replaces the earlier one. Returns the record.
	 */
	static JSONObject record(Store store, Account a, JSONObject q, String answer, String clientResult, String source, String did,
			String book) throws Exception {
		return record(store, a, q, answer, clientResult, source, did, book, false);
	}

	/** as above; trustClient: the client's result stands (a result list that carries no answers) */
	static JSONObject record(Store store, Account a, JSONObject q, String answer, String clientResult, String source, String did,
			String book, boolean trustClient) throws Exception {
		Boolean g = trustClient ? null : grade(q, answer);
		boolean right = g != null ? g.booleanValue() : rightCode(clientResult);
		JSONObject x = answerOf(a, did, q.optString("id"), source);
		if (x == null) {
			x = new JSONObject();
			a.answers.put(x);
		}
		x.put("qid", q.optString("id"));
		x.put("course_id", q.optString("course_id"));
		x.put("book_id", book == null ? "" : book);
		x.put("knowledge_id", q.optString("knowledge_id"));
		x.put("result", right ? "1" : "0");
		x.put("answer", answer == null ? "" : answer);
		x.put("time", time(System.currentTimeMillis()));
		x.put("source", source);
		x.put("did", did);
		if (q.has("parent"))
			x.put("parent", q.optString("parent"));
		if (q.has("etype"))
			x.put("etype", q.optString("etype"));
		x.put("question_type", q.optString("question_type"));
		return x;
	}

	/**
	 * Records the items of an answer list ({exerciseId, answer, result, bookid, sub_list...}) of questions this server
	 * handed out: each question's did and source are those it was served with; unknown ids are skipped. A PK round's
	 * items (type_id = the round) keep the client's result and no answer: they carry none, or the right one when unanswered.
	 */
	static int recordList(Store store, Account a, JSONArray list, String defSource, String defDid) throws Exception {
		int n = 0;
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject it = list.optJSONObject(i);
			if (it == null)
				continue;
			JSONArray sub = it.optJSONArray("sub_list");
			if (sub != null && sub.length() > 0) {
				n += recordList(store, a, sub, defSource, defDid);
				continue;
			}
			String id = it.optString("exerciseId", it.optString("id", it.optString("qid")));
			JSONObject q = question(store, id);
			if (q == null)
				continue;
			JSONObject served = served(a, id);
			boolean pk = !empty(it.optString("type_id"));
			String did = pk ? it.optString("type_id") : served != null ? served.optString("did") : defDid;
			String source = pk ? "yanwuchang" : served != null ? served.optString("source") : defSource;
			if (did == null)
				did = "";
			record(store, a, q, pk ? "" : it.optString("answer"), it.optString("result"), source, did,
					it.optString("bookid", it.optString("bookID", served == null ? "" : served.optString("book"))), pk);
			n++;
		}
		return n;
	}

	// ---------------------------------------------------------------- per-account state

	static JSONObject state(Account a) throws Exception {
		JSONObject s = a.state.optJSONObject("learn");
		if (s == null)
			a.state.put("learn", s = new JSONObject());
		return s;
	}

	static List<String> keys(JSONObject o) {
		List<String> out = new ArrayList<String>();
		Iterator<String> it = o.keys();
		while (it.hasNext())
			out.add(it.next());
		return out;
	}

	static JSONObject map(JSONObject o, String key) throws Exception {
		JSONObject s = o.optJSONObject(key);
		if (s == null)
			o.put(key, s = new JSONObject());
		return s;
	}

	static JSONArray list(JSONObject o, String key) throws Exception {
		JSONArray s = o.optJSONArray(key);
		if (s == null)
			o.put(key, s = new JSONArray());
		return s;
	}

	static JSONObject session(Account a, String did) throws Exception {
		if (did == null)
			return null;
		return map(state(a), "sessions").optJSONObject(did.trim());
	}

	static JSONObject newSession(Store store, Account a, String kind) throws Exception {
		String did = String.valueOf(store.nextId());
		JSONObject s = new JSONObject();
		s.put("did", did);
		s.put("kind", kind);
		s.put("created", System.currentTimeMillis());
		map(state(a), "sessions").put(did, s);
		return s;
	}

	/** the session and its account for a did, whoever it belongs to (report pages carry no user) */
	static Object[] findSession(Store store, String did, String userID) throws Exception {
		if (did == null)
			return null;
		Account pref = store.account(userID);
		if (pref != null && session(pref, did) != null)
			return new Object[] { pref, session(pref, did) };
		for (Account a : store.accounts())
			if (session(a, did) != null)
				return new Object[] { a, session(a, did) };
		return null;
	}

	/** marks a question (and its sub-questions) as handed out within a did */
	static void serve(Account a, JSONObject q, String did, String source, String book) throws Exception {
		JSONObject m = map(state(a), "served");
		JSONObject v = new JSONObject().put("did", did).put("source", source).put("book", book == null ? "" : book);
		m.put(q.optString("id"), v);
		JSONArray subs = q.optJSONArray("sub_question");
		for (int i = 0; subs != null && i < subs.length(); i++)
			m.put(subs.getJSONObject(i).optString("id"), v);
	}

	static JSONObject served(Account a, String qid) throws Exception {
		return map(state(a), "served").optJSONObject(qid);
	}

	// ---------------------------------------------------------------- reports

	/** adds or replaces the report entry of a did */
	static JSONObject report(Account a, String did, String type, String course, String title, String url) throws Exception {
		JSONObject r = null;
		for (int i = 0; i < a.reports.length(); i++)
			if (did.equals(a.reports.optJSONObject(i).optString("did")))
				r = a.reports.optJSONObject(i);
		if (r == null) {
			r = new JSONObject();
			r.put("effect", "");
			a.reports.put(r);
		}
		r.put("did", did);
		r.put("type", type);
		r.put("course_id", course);
		r.put("title", title);
		r.put("time", time(System.currentTimeMillis()));
		r.put("html", url);
		return r;
	}

	static JSONObject reportOf(Account a, String did) throws Exception {
		for (int i = 0; i < a.reports.length(); i++)
			if (did.equals(a.reports.optJSONObject(i).optString("did")))
				return a.reports.optJSONObject(i);
		return null;
	}

	// ---------------------------------------------------------------- small helpers

	static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < kv.length; i += 2)
			o.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : kv[i + 1]);
		return o;
	}

	static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	static String date(long t) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
	}

	static String join(List<String> l, String sep) {
		StringBuilder b = new StringBuilder();
		for (String s : l) {
			if (b.length() > 0)
				b.append(sep);
			b.append(s);
		}
		return b.toString();
	}

	/** the ids of "a,b,c", a JSON array text or a Java list's "[a, b]" */
	static List<String> ids(String s) {
		Set<String> out = new LinkedHashSet<String>();
		if (s != null)
			for (String p : s.replace("[", ",").replace("]", ",").replace("\"", ",").split("[,\\s]+"))
				if (p.trim().length() > 0)
					out.add(p.trim());
		return new ArrayList<String>(out);
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	static String s(String v) {
		return v == null ? "" : v;
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static String percent(int part, int whole) {
		if (whole <= 0)
			return "0%";
		double p = Math.round(1000.0 * part / whole) / 10.0;
		return (p == Math.floor(p) ? String.valueOf((int) p) : String.valueOf(p)) + "%";
	}

	static String esc(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static Reply page(String title, String body) throws Exception {
		String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;font-size:15px;margin:8px}"
				+ "table{border-collapse:collapse}td,th{border:1px solid #ccc;padding:3px 6px}.r{color:#090}.w{color:#c00}"
				+ "a.btn{display:inline-block;padding:4px 10px;margin:2px;border:1px solid #39f;border-radius:4px;text-decoration:none}"
				+ "</style></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
		return new Reply("text/html; charset=UTF-8", h.getBytes(StandardCharsets.UTF_8));
	}

	/** the RenWuTa task (ArenaModule), null if unknown */
	static JSONObject arenaTask(Store store, Account a, String id) throws Exception {
		return id == null ? null : ArenaModule.task(store, a, id.trim());
	}

	/** marks the RenWuTa task done with the did of its test (ArenaModule) */
	static void arenaFinish(Store store, Account a, String id, String did) throws Exception {
		if (!ArenaModule.finishTask(store, a, id, did))
			System.err.println("stub server: RenWuTa task " + id + " unknown");
	}
}
