package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LianGongFang (practice by section and difficulty: tiaozhan/*, huixuetang/sendExerciseResultlist.php), GuoZiJian
 * (comm/getmingshiBooks.php, mingshi/*), the English question sets of RenWuTa and of the old English diagnosis
 * (yiguan/startExamRewuEN.php, endExamRenwuEN_new.php, startExamEN.php, getReport3_new.php), single questions
 * (comm/getQ.php) and the knowledge videos (tiaozhan/getKidVideos.php).
 */
final class LearnPractice {
	private final Store store;
	static final int SET = 5;

	LearnPractice(Store store) {
		this.store = store;
	}

	private static JSONObject fail(String message) throws Exception {
		return LearnData.obj("state", "0", "message", message);
	}

	// ---------------------------------------------------------------- LianGongFang

	/** tiaozhan/getChapters.php: chapter > section (with its difficulties) > point; English: type chapters 9901.. */
	Object chapters(Request r) throws Exception {
		synchronized (store) {
			String course = LearnData.course(store, r.get("courseID"), r.get("bookID"));
			String tree = course.equals("01") ? LearnData.englishTypeTree(store) : LearnData.tree(store, course, 3, null);
			return LearnData.obj("state", "1", "message", "获取成功", "tree", tree);
		}
	}

	/** the questions of a section (catalogID), else of the chapter/English type (ctype) */
	private List<JSONObject> pool(String course, String catalogID, String ctype, boolean plainOnly) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int level = 0; level < 2 && out.isEmpty(); level++)
			for (JSONObject q : LearnData.questions(store)) {
				if (plainOnly && !LearnData.plain(q))
					continue;
				if (course.length() > 0 && !course.equals(q.optString("course_id")))
					continue;
				boolean in = level == 0 ? catalogID.equals(q.optString("catalog_id"))
						: ctype.equals(q.optString("zhang_id")) || ctype.equals(q.optString("ctype"));
				if (in && (ctype.length() == 0 || !course.equals("01") || ctype.equals(q.optString("ctype"))))
					out.add(q);
			}
		return out;
	}

	/** up to SET questions nearest a difficulty, easier ones first on a tie, in id order */
	static List<JSONObject> nearest(List<JSONObject> pool, final int df, int n) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>(pool);
		Collections.sort(l, new Comparator<JSONObject>() {
			public int compare(JSONObject x, JSONObject y) {
				int a = Math.abs(LearnData.toInt(x.optString("difficulty_level"), 2) - df);
				int b = Math.abs(LearnData.toInt(y.optString("difficulty_level"), 2) - df);
				if (a != b)
					return a - b;
				return x.optString("id").compareTo(y.optString("id"));
			}
		});
		List<JSONObject> out = l.subList(0, Math.min(n, l.size()));
		Collections.sort(out = new ArrayList<JSONObject>(out), new Comparator<JSONObject>() {
			public int compare(JSONObject x, JSONObject y) {
				return x.optString("id").compareTo(y.optString("id"));
			}
		});
		return out;
	}

	/** tiaozhan/startExam.php: a challenge set of a section at a difficulty */
	Object startExam(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return fail("用户不存在");
			String course = LearnData.course(store, r.get("courseID"), null);
			String catalog = r.get("catalogID", "").trim(), ctype = r.get("ctype", "").trim();
			int df = LearnData.toInt(r.get("difficulty_level"), 3);
			List<JSONObject> set = nearest(pool(course, catalog, ctype, !course.equals("01")), df, SET);
			if (set.isEmpty())
				return fail("这一节还没有题目");
			JSONObject s = LearnData.newSession(store, a, "liangongfang");
			s.put("course", course);
			s.put("catalog", catalog);
			s.put("ctype", ctype);
			s.put("df", String.valueOf(df));
			JSONArray list = new JSONArray(), qids = new JSONArray();
			for (JSONObject q : set) {
				LearnData.serve(a, q, s.optString("did"), "liangongfang", "");
				list.put(LearnData.reply(store, q));
				qids.put(q.optString("id"));
			}
			s.put("qids", qids);
			return LearnData.obj("state", "1", "message", "获取成功", "did", s.optString("did"), "list", list);
		}
	}

	/** the LianGongFang session that handed out these questions */
	private JSONObject sessionOf(Account a, List<String> qids) throws Exception {
		for (String q : qids) {
			JSONObject sv = LearnData.served(a, q);
			JSONObject s = sv == null ? null : LearnData.session(a, sv.optString("did"));
			if (s != null)
				return s;
		}
		return null;
	}

	/** score (0-100) and stars (0-3) of a challenge from its recorded answers */
	int[] score(Account a, JSONObject s) throws Exception {
		JSONArray qids = s.optJSONArray("qids");
		int n = qids == null ? 0 : qids.length(), right = 0;
		for (int i = 0; i < n; i++)
			if (right(a, s.optString("did"), qids.getString(i)))
				right++;
		int score = n == 0 ? 0 : Math.round(100f * right / n);
		int stars = score >= 90 ? 3 : score >= 60 ? 2 : right > 0 ? 1 : 0;
		return new int[] { score, stars, right, n };
	}

	/** a question answered right within a did: its own record, else all its sub-questions' records */
	boolean right(Account a, String did, String qid) throws Exception {
		JSONObject x = LearnData.answerOf(a, did, qid);
		if (x != null)
			return "1".equals(x.optString("result"));
		JSONObject q = LearnData.question(store, qid);
		JSONArray subs = q == null ? null : q.optJSONArray("sub_question");
		if (subs == null || subs.length() == 0)
			return false;
		for (int i = 0; i < subs.length(); i++) {
			JSONObject y = LearnData.answerOf(a, did, subs.getJSONObject(i).optString("id"));
			if (y == null || !"1".equals(y.optString("result")))
				return false;
		}
		return true;
	}

	/** tiaozhan/endExam.php: ends a challenge (kid = its question ids); the report follows the answers */
	Object endExam(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return fail("用户不存在");
			JSONObject s = sessionOf(a, LearnData.ids(r.get("kid")));
			if (s == null)
				return fail("没有找到这次挑战");
			if (!s.has("ended"))
				ArenaData.use(a, "4"); // a finished challenge is one use of hall 4 (the role data's trial count)
			s.put("ended", System.currentTimeMillis());
			String did = s.optString("did");
			String url = store.url("report/lgf_" + did + ".html");
			int[] sc = score(a, s);
			JSONObject rep = LearnData.report(a, did, "5", s.optString("course"),
					"练功房 " + LearnData.title(store, s.optString("course"), s.optString("catalog")) + " 难度" + s.optString("df"), url);
			rep.put("book_id", r.get("bookID", ""));
			rep.put("zhang_id", s.optString("ctype"));
			rep.put("jie_id", s.optString("catalog"));
			return LearnData.obj("state", "1", "message", "挑战结束", "htmlurl", url, "did", did, "score", String.valueOf(sc[0]), "star",
					String.valueOf(sc[1]));
		}
	}

	/** tiaozhan/insertLiangongrecords.php: the challenge's times */
	Object records(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return fail("用户不存在");
			JSONObject s = sessionOf(a, LearnData.ids(r.get("qid")));
			if (s == null)
				return fail("没有找到这次挑战");
			s.put("total_time", r.get("total_time", ""));
			s.put("start_time", r.get("start_time", ""));
			s.put("end_time", r.get("end_time", ""));
			int[] sc = score(a, s);
			return LearnData.obj("state", "1", "message", "已记录", "score", String.valueOf(sc[0]), "star", String.valueOf(sc[1]));
		}
	}

	/** huixuetang/sendExerciseResultlist.php: the challenge's answers, graded and kept; result = [{exerciseId, pid}] */
	Object results(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			JSONArray out = new JSONArray();
			if (a == null)
				return LearnData.obj("result", out);
			JSONArray list = r.array("list");
			LearnData.recordList(store, a, list, "liangongfang", "");
			for (int i = 0; i < list.length(); i++) {
				JSONObject it = list.optJSONObject(i);
				if (it == null)
					continue;
				JSONObject sv = LearnData.served(a, it.optString("exerciseId"));
				out.put(LearnData.obj("exerciseId", it.optString("exerciseId"), "pid", sv == null ? "" : sv.optString("did")));
			}
			return LearnData.obj("result", out);
		}
	}

	/** report/lgf_<did>.html */
	Object reportPage(String did) throws Exception {
		synchronized (store) {
			Object[] f = LearnData.findSession(store, did, null);
			if (f == null)
				return LearnData.page("练功房报告", "<p>没有找到这次挑战。</p>");
			Account a = (Account) f[0];
			JSONObject s = (JSONObject) f[1];
			String title = "renwuEN".equals(s.optString("kind")) ? "任务报告" : "练功房报告";
			int[] sc = score(a, s);
			StringBuilder b = new StringBuilder();
			b.append("<p>").append(LearnData.esc(LearnData.title(store, s.optString("course"), s.optString("catalog"))))
					.append(s.optString("df").length() > 0 ? " · 难度" + LearnData.esc(s.optString("df")) : "").append("</p><p>得分 ")
					.append(sc[0]).append("，星级 ");
			for (int i = 0; i < 3; i++)
				b.append(i < sc[1] ? "★" : "☆");
			b.append("（答对 ").append(sc[2]).append("/").append(sc[3]).append("）</p><ol>");
			JSONArray qids = s.optJSONArray("qids");
			for (int i = 0; qids != null && i < qids.length(); i++) {
				JSONObject q = LearnData.question(store, qids.getString(i));
				b.append("<li class=").append(right(a, s.optString("did"), qids.getString(i)) ? "r" : "w").append(">")
						.append(LearnData.esc(q == null ? "" : q.optString("stem"))).append("</li>");
			}
			return LearnData.page(title, b.append("</ol>").toString());
		}
	}

	/** tiaozhan/getKidVideos.php (also Const.LIANGONGFANG_GETKIDVIDEOS): the videos of the points (else their sections) */
	Object kidVideos(Request r) throws Exception {
		synchronized (store) {
			List<String> kids = new ArrayList<String>();
			for (String k : new String[] { "kids", "kid", "knowledge_id", "kID" })
				kids.addAll(LearnData.ids(r.get(k)));
			JSONArray list = new JSONArray();
			JSONArray v = store.data.optJSONArray("videos");
			for (int pass = 0; pass < 2 && list.length() == 0; pass++)
				for (int i = 0; v != null && i < v.length(); i++) {
					JSONObject x = v.getJSONObject(i);
					boolean in = pass == 0 ? kids.contains(x.optString("knowledge_id")) && x.optString("kind").equals("1")
							: kids.contains(x.optString("knowledge_id")) || prefixOf(kids, x.optString("cataid"));
					if (in)
						list.put(LearnData.obj("cc_id", x.optString("cc_id"), "name", x.optString("name")));
				}
			if (list.length() == 0)
				return fail("没有视频");
			return LearnData.obj("state", "1", "message", "获取成功", "list", list);
		}
	}

	private static boolean prefixOf(List<String> kids, String section) {
		for (String k : kids)
			if (section.length() > 0 && k.startsWith(section))
				return true;
		return false;
	}

	// ---------------------------------------------------------------- single questions

	/** comm/getQ.php: one question (or sub-question) with its worked answer */
	Object getQ(Request r) throws Exception {
		synchronized (store) {
			JSONObject q = LearnData.question(store, r.get("qid"));
			JSONArray list = new JSONArray();
			if (q != null) {
				JSONObject o = LearnData.reply(store, q);
				if (!o.has("catalog_id") || o.optString("catalog_id").length() == 0)
					o.put("catalog_id", q.optString("catalog_id"));
				list.put(o);
			}
			return LearnData.obj("state", q == null ? "0" : "1", "message", q == null ? "题目不存在" : "获取成功", "list", list);
		}
	}

	// ---------------------------------------------------------------- GuoZiJian

	/**
	 * comm/getmingshiBooks.php: the textbooks of a subject in the account's school stage (the app asks only for the
	 * subjects comm/getUserInfo reports bought).
	 */
	Object books(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			String course = LearnData.course(store, r.get("courseID"), null);
			String stage = a == null || LearnData.empty(a.xueduan) ? "2" : a.xueduan;
			JSONArray list = new JSONArray();
			JSONObject tb = store.data.optJSONObject("textbooks");
			JSONObject byStage = tb == null ? null : tb.optJSONObject(stage);
			JSONObject byCourse = byStage == null ? null : byStage.optJSONObject(course);
			String cname = LearnData.courseName(store, course);
			if (byCourse != null) {
				Iterator<String> it = byCourse.keys();
				List<String> eds = new ArrayList<String>();
				while (it.hasNext())
					eds.add(it.next());
				Collections.sort(eds);
				for (String ed : eds) {
					JSONArray books = byCourse.optJSONArray(ed);
					for (int i = 0; books != null && i < books.length(); i++) {
						JSONObject b = books.getJSONObject(i);
						String name = b.optString("book_name");
						int c = name.indexOf(cname);
						String edition = c > 0 ? name.substring(0, c) : ed;
						String rest = c >= 0 ? name.substring(c + cname.length()) : name;
						list.put(LearnData.obj("bookID", b.optString("id"), "bookName", name, "bookName2", edition + " " + rest,
								"jiaocai_type", edition, "courseID", course, "jiaocai_typeid", b.optString("jiaocai_type", ed)));
					}
				}
			}
			// topic (专题) books: the book screen's topic tab, with the English interactive videos (typeEN "6")
			JSONObject topics = LearnData.learn(store).optJSONObject("topic_books");
			JSONArray tbs = topics == null || topics.optJSONObject(stage) == null ? null : topics.optJSONObject(stage).optJSONArray(course);
			for (int i = 0; tbs != null && i < tbs.length(); i++) {
				String name = tbs.getJSONObject(i).optString("book_name");
				list.put(LearnData.obj("bookID", tbs.getJSONObject(i).optString("id"), "bookName", name, "bookName2", "专题 " + name,
						"jiaocai_type", "专题", "courseID", course, "jiaocai_typeid", "专题"));
			}
			JSONObject o = new JSONObject();
			o.put("state", "1");
			o.put("list", list.length() == 0 ? (Object) "nobook" : list);
			return o;
		}
	}

	static final String[] NUM = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/** mingshi/getChapters.php: the chapters of a book's course {id, n1 "第一章", n2 title} */
	Object mingshiChapters(Request r) throws Exception {
		synchronized (store) {
			String course = LearnData.course(store, r.get("courseID"), r.get("bookID"));
			JSONArray ch = LearnData.chapters(store, course), list = new JSONArray();
			for (int i = 0; i < ch.length(); i++) {
				JSONObject z = ch.getJSONObject(i);
				String[] t = split(z.optString("title"), i, course);
				list.put(LearnData.obj("id", z.optString("id"), "n1", t[0], "n2", t[1]));
			}
			return LearnData.obj("state", "1", "message", "获取成功", "list", list);
		}
	}

	/** mingshi/getChaptersEN.php: the English units for reading ("4") or writing ("5") videos */
	Object mingshiChaptersEN(Request r) throws Exception {
		synchronized (store) {
			String type = r.get("type", "4").trim();
			JSONArray ch = LearnData.chapters(store, "01"), list = new JSONArray();
			for (int i = 0; i < ch.length(); i++) {
				JSONObject z = ch.getJSONObject(i);
				if (!hasVideo(z.optString("id"), type))
					continue;
				String[] t = split(z.optString("title"), i, "01");
				list.put(LearnData.obj("id", z.optString("id"), "n1", t[0], "n2", t[1]));
			}
			return LearnData.obj("state", "1", "message", "获取成功", "list", list);
		}
	}

	private boolean hasVideo(String zhang, String typeEN) throws Exception {
		JSONArray v = store.data.optJSONArray("videos");
		for (int i = 0; v != null && i < v.length(); i++)
			if (zhang.equals(v.getJSONObject(i).optString("zhang_id")) && typeEN.equals(v.getJSONObject(i).optString("typeEN")))
				return true;
		return false;
	}

	/** "Unit 1 My name's Gina" → ["Unit 1", "My name's Gina"]; other titles → ["第一章", title] */
	private static String[] split(String title, int i, String course) {
		if (course.equals("01") && title.startsWith("Unit ")) {
			int sp = title.indexOf(' ', 5);
			if (sp > 0)
				return new String[] { title.substring(0, sp), title.substring(sp + 1) };
		}
		return new String[] { "第" + (i < NUM.length ? NUM[i] : String.valueOf(i + 1)) + "章", title };
	}

	/** mingshi/videoList.php: type "3" teacher talks / "1" exam points of a chapter; English by typeEN ("6" interactive) */
	Object mingshiVideos(Request r) throws Exception {
		synchronized (store) {
			String zhang = r.get("chaptersID", "").trim(), type = r.get("type", "").trim(), typeEN = r.get("typeEN", "").trim();
			JSONArray v = store.data.optJSONArray("videos"), list = new JSONArray();
			for (int i = 0; v != null && i < v.length(); i++) {
				JSONObject x = v.getJSONObject(i);
				if (!zhang.equals(x.optString("zhang_id")))
					continue;
				if (typeEN.length() > 0 ? !typeEN.equals(x.optString("typeEN")) : !type.equals(x.optString("kind")))
					continue;
				JSONArray subs = new JSONArray(), src = x.optJSONArray("englishsublist");
				for (int j = 0; src != null && j < src.length(); j++) {
					JSONObject s = src.getJSONObject(j);
					subs.put(LearnData.obj("cc_id", s.optString("cc_id"), "video_name", s.optString("video_name"), "id", s.optString("id"),
							"html", store.url("q/" + s.optString("id") + ".html"), "answer", s.optString("answer"), "answer_num",
							s.optString("answer_num"), "question_type", s.optString("question_type")));
				}
				list.put(LearnData.obj("name", x.optString("name"), "teacher_name", x.optString("teacher_name"), "school_name",
						x.optString("school_name"), "cc_id", x.optString("cc_id"), "videotype", x.optString("videotype"), "cataid",
						x.optString("cataid"), "englishsublist", subs));
			}
			return LearnData.obj("state", "1", "message", "获取成功", "list", list);
		}
	}

	// ---------------------------------------------------------------- English question sets (RenWuTa, old diagnosis)

	/** yiguan/startExamRewuEN.php: the English task's questions */
	Object renwuEN(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return fail("用户不存在");
			JSONObject task = LearnData.arenaTask(store, a, r.get("renwuID"));
			if (task == null)
				return fail("任务不存在");
			List<JSONObject> set = new ArrayList<JSONObject>();
			for (String id : LearnData.ids(task.optString("qids"))) {
				JSONObject q = LearnData.question(store, id);
				if (q != null)
					set.add(q);
			}
			if (set.isEmpty())
				set = nearest(pool("01", task.optString("jie_id"), task.optString("catalogid"), false), 3, SET);
			JSONObject s = LearnData.newSession(store, a, "renwuEN");
			s.put("renwuID", task.optString("id"));
			s.put("course", "01");
			s.put("book", task.optString("book_id"));
			s.put("zhang", task.optString("zhang_id"));
			s.put("jie", task.optString("jie_id"));
			s.put("ctype", task.optString("catalogid"));
			return set(a, s, set, "renwuta");
		}
	}

	/** yiguan/startExamEN.php: an English set of a type (ctype) and section (catalogID) */
	Object startExamEN(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return fail("用户不存在");
			String ctype = r.get("ctype", "").trim();
			List<JSONObject> set = nearest(pool("01", r.get("catalogID", "").trim(), ctype, false), 3, SET);
			if (set.isEmpty())
				return fail("没有题目");
			JSONObject s = LearnData.newSession(store, a, "english");
			s.put("course", "01");
			s.put("ctype", ctype);
			s.put("jie", r.get("catalogID", ""));
			return set(a, s, set, "huiyiguan");
		}
	}

	private Object set(Account a, JSONObject s, List<JSONObject> set, String source) throws Exception {
		JSONArray list = new JSONArray(), qids = new JSONArray();
		for (JSONObject q : set) {
			LearnData.serve(a, q, s.optString("did"), source, s.optString("book"));
			list.put(LearnData.reply(store, q));
			qids.put(q.optString("id"));
		}
		s.put("qids", qids);
		return LearnData.obj("state", "1", "message", "获取成功", "did", s.optString("did"), "list", list);
	}

	/**
	 * yiguan/endExamRenwuEN_new.php (with renwuID) and getReport3_new.php: results=[{result, id}] and
	 * resultExerciseDetail=[{id, sqids, answers "sid:answer,..."}]; graded, kept, and reported.
	 */
	Object endEN(Request r, boolean renwu) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return fail("用户不存在");
			JSONArray results = r.array("results"), detail = r.array("resultExerciseDetail");
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < results.length(); i++)
				if (results.optJSONObject(i) != null)
					ids.add(results.getJSONObject(i).optString("id"));
			JSONObject s = null;
			for (String id : ids) {
				JSONObject sv = LearnData.served(a, id);
				if (sv != null && LearnData.session(a, sv.optString("did")) != null) {
					s = LearnData.session(a, sv.optString("did"));
					break;
				}
			}
			if (s == null) {
				s = LearnData.newSession(store, a, renwu ? "renwuEN" : "english");
				s.put("course", "01");
				s.put("renwuID", r.get("renwuID", ""));
			}
			String did = s.optString("did"), source = renwu ? "renwuta" : "huiyiguan";
			for (int i = 0; i < results.length(); i++) {
				JSONObject it = results.optJSONObject(i);
				JSONObject q = it == null ? null : LearnData.question(store, it.optString("id"));
				if (q == null)
					continue;
				String ans = it.optString("uAnswer", "");
				for (int j = 0; j < detail.length(); j++) {
					JSONObject d = detail.optJSONObject(j);
					if (d != null && q.optString("id").equals(d.optString("id")))
						ans = d.optString("answers", ans);
				}
				JSONArray subs = q.optJSONArray("sub_question");
				if (subs != null && subs.length() > 0 && ans.length() > 0) {
					for (String part : ans.split(",")) {
						int c = part.indexOf(':');
						JSONObject sq = c > 0 ? LearnData.question(store, part.substring(0, c)) : null;
						if (sq != null)
							LearnData.record(store, a, sq, part.substring(c + 1), "", source, did, s.optString("book"));
					}
					continue;
				}
				if (ans.length() > 0 || LearnData.answerOf(a, did, q.optString("id")) == null)
					LearnData.record(store, a, q, ans, it.optString("result"), source, did, s.optString("book"), ans.length() == 0);
			}
			String url = store.url("report/lgf_" + did + ".html");
			if (!s.has("qids")) {
				JSONArray q = new JSONArray();
				for (String id : ids)
					q.put(id);
				s.put("qids", q);
			}
			s.put("catalog", r.get("catalogID", s.optString("jie")));
			s.put("df", s.optString("df", ""));
			JSONObject rep = LearnData.report(a, did, renwu ? "6" : "7", "01",
					(renwu ? "任务测试 " : "英语诊断 ") + LearnData.title(store, "01", r.get("ctype", s.optString("ctype"))), url);
			int[] sc = score(a, s);
			rep.put("right", String.valueOf(sc[2]));
			rep.put("total", String.valueOf(sc[3]));
			rep.put("book_id", r.get("bookID2", s.optString("book")));
			if (renwu && !s.optBoolean("taskDone") && s.optString("renwuID").length() > 0) {
				s.put("taskDone", true);
				LearnData.arenaFinish(store, a, r.get("renwuID", s.optString("renwuID")), did);
			}
			return LearnData.obj("state", "1", "message", "提交成功", "htmlurl", url, "did", did);
		}
	}
}
