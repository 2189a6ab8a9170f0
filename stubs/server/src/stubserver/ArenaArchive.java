/*
 * Serves the archive screens' routes, reading only account.answers and account.reports and writing
 * nothing back. Each route takes the Request, gives a "state" failure when no account is found,
 * and otherwise builds its JSON from helper scans. diagnoses and wrongQuestions walk their arrays
 * from the end, so results come newest first. progress and kids tie an answer to a report through
 * the shared did. The store is used only to look up questions, chapter, knowledge and book titles,
 * and course names.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The learning archive (DangAnGuan): summary counts, mastery per chapter, the diagnosis and improvement report lists
 * and the wrong-question notebook, all computed from account.answers and account.reports (written by LearnModule)
 * and the questions of data/learn.json.
 * Diagnoses are the reports of type 1 (knowledge points), 2 (exam points), 3/4/7 (English); improvement work is the
 * answers of source "qianghua" and "zhiliao", one session per did.
 * The routes are called with the store locked (ArenaModule).
 */
final class ArenaArchive {
	static final Set<String> DIAGNOSES = new HashSet<String>(Arrays.asList("1", "2", "3", "4", "7"));
	/**
	 * REPORT_PAGE rows per page of reportList, CUOTI_PAGE rows per page of cuotiPage.
	 */
	static final int REPORT_PAGE = 6, CUOTI_PAGE = 10;

	final Store store;

	ArenaArchive(Store store) {
		this.store = store;
	}

	static boolean improvement(JSONObject ans) {
		String s = ans.optString("source");
		return s.equals("qianghua") || s.equals("zhiliao");
	}

	List<JSONObject> diagnoses(Account a, String course) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		// Walking from the end puts the last-appended report first; a null course keeps every
		// course.
		for (int i = a.reports.length() - 1; i >= 0; i--) {
			JSONObject r = a.reports.optJSONObject(i);
			if (r != null && DIAGNOSES.contains(r.optString("type"))
					&& (course == null || course.equals(r.optString("course_id"))))
				out.add(r);
		}
		return out;
	}

	/** the latest result of every knowledge point answered (course null = all) */
	Map<String, Boolean> lastResults(Account a, String course) throws Exception {
		// A later answer overwrites a point's value, but the key keeps the place of its first
		// answer, so the order is first-answered order. Answers without a knowledge_id are
		// skipped.
		Map<String, Boolean> last = new LinkedHashMap<String, Boolean>();
		for (JSONObject ans : ArenaData.answers(a)) {
			String k = ans.optString("knowledge_id");
			if (k.length() == 0 || course != null && !course.equals(ans.optString("course_id")))
				continue;
			last.put(k, ArenaData.right(ans));
		}
		return last;
	}

	/** dangan/infoList_new.php */
	Object infoList(Request r) throws Exception {
		Account a = r.account();
		if (a == null)
			return ArenaData.fail("state", "unknown user");
		// sessions are the distinct dids of improvement work; wrongPoints are points ever answered
		// wrong, from any source; raised are points answered right during improvement work; fixed
		// are wrongPoints whose latest answer is right.
		Set<String> sessions = new HashSet<String>(), wrongPoints = new HashSet<String>(), fixed = new HashSet<String>(),
				raised = new HashSet<String>();
		for (JSONObject ans : ArenaData.answers(a)) {
			String k = ans.optString("knowledge_id");
			// The improvement check comes before the empty-knowledge skip, so an improvement
			// answer without a knowledge point still counts its session.
			if (improvement(ans)) {
				sessions.add(ans.optString("did"));
				if (ArenaData.right(ans) && k.length() > 0)
					raised.add(k);
			}
			if (k.length() == 0)
				continue;
			if (!ArenaData.right(ans))
				wrongPoints.add(k);
		}
		int waiting = 0;
		// Example: K answered wrong and then right is in wrongPoints and ends true, so it counts
		// in fixed (x4) and not in waiting (x10); K answered only wrong counts in waiting.
		for (Map.Entry<String, Boolean> e : lastResults(a, null).entrySet()) {
			if (!e.getValue())
				waiting++;
			else if (wrongPoints.contains(e.getKey()))
				fixed.add(e.getKey());
		}
		JSONObject list = new JSONObject();
		list.put("x1", String.valueOf(sessions.size()));
		list.put("x2", String.valueOf(diagnoses(a, null).size()));
		list.put("x3", String.valueOf(wrongPoints.size()));
		list.put("x4", String.valueOf(fixed.size()));
		list.put("x5", String.valueOf(raised.size()));
		list.put("x10", String.valueOf(waiting));
		JSONObject x6 = new JSONObject();
		// x6 has one entry per course: x1 its diagnoses, x2 its improvement sessions, x7 its
		// answer count and x9 the right share of those answers.
		for (String c : ArenaData.COURSES) {
			int n = 0, right = 0;
			Set<String> cs = new HashSet<String>();
			for (JSONObject ans : ArenaData.answers(a)) {
				if (!c.equals(ans.optString("course_id")))
					continue;
				n++;
				if (ArenaData.right(ans))
					right++;
				if (improvement(ans))
					cs.add(ans.optString("did"));
			}
			JSONObject s = new JSONObject();
			s.put("x1", String.valueOf(diagnoses(a, c).size()));
			s.put("x2", String.valueOf(cs.size()));
			s.put("x7", String.valueOf(n));
			s.put("x9", LearnData.percent(right, n));
			x6.put(c, s);
		}
		list.put("x6", x6);
		JSONObject o = ArenaData.ok("state");
		o.put("list", list);
		return o;
	}

	/** mastery of a course per chapter: answers, wrong ones, wrong knowledge points */
	JSONArray chapterRows(Account a, String course, boolean onlyWrong) throws Exception {
		Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
		Map<String, Set<String>> wrongKids = new LinkedHashMap<String, Set<String>>();
		for (JSONObject ans : ArenaData.answers(a)) {
			if (!course.equals(ans.optString("course_id")))
				continue;
			// A chapter is the question's zhang_id; for course "01", a question with a ctype is
			// grouped by that ctype instead. A qid not found in the store falls into the "" group.
			JSONObject q = LearnData.question(store, ans.optString("qid"));
			String ch = q == null ? "" : q.optString("zhang_id");
			if (q != null && "01".equals(course) && q.optString("ctype").length() > 0)
				ch = q.optString("ctype");
			// counts holds {answers, wrong answers} per chapter. Chapters appear in the order of
			// their first answer, and wrongKids gets its set in the same step, so both maps keep
			// the same keys.
			int[] c = counts.get(ch);
			if (c == null) {
				counts.put(ch, c = new int[2]);
				wrongKids.put(ch, new LinkedHashSet<String>());
			}
			c[0]++;
			if (!ArenaData.right(ans)) {
				c[1]++;
				if (ans.optString("knowledge_id").length() > 0)
					wrongKids.get(ch).add(ans.optString("knowledge_id"));
			}
		}
		JSONArray rows = new JSONArray();
		for (Map.Entry<String, int[]> e : counts.entrySet()) {
			int n = e.getValue()[0], wrong = e.getValue()[1];
			if (onlyWrong && wrong == 0)
				continue;
			List<String> names = new ArrayList<String>();
			for (String k : wrongKids.get(e.getKey()))
				names.add(LearnData.title(store, course, k));
			String title = LearnData.title(store, course, e.getKey());
			// A chapter without a title is shown as 其他. kname joins the titles of the wrong points
			// with 、.
			rows.put(row(title.length() > 0 ? title : "其他", String.join("、", names), n, wrong, wrongKids.get(e.getKey()).size()));
		}
		return rows;
	}

	static JSONObject row(String cname, String kname, int n, int wrong, int wrongKids) throws Exception {
		JSONObject o = new JSONObject();
		o.put("cname", cname);
		o.put("kname", kname);
		o.put("num", String.valueOf(n));
		o.put("cuonum", String.valueOf(wrong));
		o.put("cuoknum", String.valueOf(wrongKids));
		// The right share is computed from n - wrong, so 10 answers with 3 wrong give percent(7,
		// 10) and percent(3, 10).
		o.put("right_percent", LearnData.percent(n - wrong, n));
		o.put("wrong_percent", LearnData.percent(wrong, n));
		return o;
	}

	static JSONObject okList(JSONArray list) throws Exception {
		JSONObject o = ArenaData.ok("state");
		o.put("success", "1");
		o.put("list", list);
		return o;
	}

	/** dangan/danganguan.php: userID, type "3,4", course — mastery per chapter */
	Object danganguan(Request r) throws Exception {
		Account a = r.account();
		if (a == null)
			return ArenaData.fail("state", "unknown user");
		// Every chapter is listed, including those with no wrong answers; the course defaults to
		// "02".
		return okList(chapterRows(a, r.get("course", "02"), false));
	}

	/** dangan/cuotiben.php: row 0 the whole course (num, cuonum, percents), then the chapters with wrong answers */
	Object cuotiben(Request r) throws Exception {
		Account a = r.account();
		if (a == null)
			return ArenaData.fail("state", "unknown user");
		String course = r.get("course", "02");
		// These totals cover the whole course, so row 0 (全部) can count answers in chapters that
		// the rows below leave out because they had no wrong answers.
		int n = 0, wrong = 0;
		Set<String> kids = new HashSet<String>();
		for (JSONObject ans : ArenaData.answers(a)) {
			if (!course.equals(ans.optString("course_id")))
				continue;
			n++;
			if (!ArenaData.right(ans)) {
				wrong++;
				if (ans.optString("knowledge_id").length() > 0)
					kids.add(ans.optString("knowledge_id"));
			}
		}
		JSONArray list = new JSONArray();
		list.put(row("全部", LearnData.courseName(store, course), n, wrong, kids.size()));
		JSONArray ch = chapterRows(a, course, true);
		for (int i = 0; i < ch.length(); i++)
			list.put(ch.get(i));
		return okList(list);
	}

	/** the wrong questions (qid → the latest wrong answer), newest first */
	Map<String, JSONObject> wrongQuestions(Account a, String course, String book) throws Exception {
		Map<String, JSONObject> byQ = new LinkedHashMap<String, JSONObject>();
		List<JSONObject> all = ArenaData.answers(a);
		// Scanning backwards, the first wrong answer met for a qid is its newest, and containsKey
		// skips older ones. Right answers are only skipped and never remove a qid, so a question
		// answered wrong and then right stays listed with its wrong answer. A null course or book
		// means no filter.
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject ans = all.get(i);
			if (ArenaData.right(ans) || byQ.containsKey(ans.optString("qid")))
				continue;
			if (course != null && !course.equals(ans.optString("course_id")))
				continue;
			if (book != null && !book.equals(ans.optString("book_id")))
				continue;
			byQ.put(ans.optString("qid"), ans);
		}
		return byQ;
	}

	/** dangan/cuotiSubject.php: the books that hold wrong questions of the course */
	Object cuotiSubject(Request r) throws Exception {
		Account a = r.account();
		if (a == null)
			return ArenaData.fail("state", "unknown user");
		// Books are listed in the order of their newest wrong question. A book with no name in the
		// store is shown under the course name.
		Set<String> books = new LinkedHashSet<String>();
		for (JSONObject ans : wrongQuestions(a, r.get("course", "02"), null).values())
			books.add(ans.optString("book_id"));
		JSONArray list = new JSONArray();
		for (String b : books) {
			JSONObject o = new JSONObject();
			o.put("book_id", b);
			String name = ArenaBooks.bookName(store, b);
			o.put("book_name", name.length() > 0 ? name : LearnData.courseName(store, r.get("course", "02")));
			list.put(o);
		}
		return okList(list);
	}

	/** a page of wrong questions as CuotiInfo rows, with pageNum (pages) and cuotiCount (all wrong questions) */
	JSONObject cuotiPage(List<JSONObject> wrong, int page) throws Exception {
		JSONArray list = new JSONArray();
		// Ceiling division: 23 wrong questions give 3 pages, and page 3 starts at index 20 and
		// holds 3 rows. A page past the end gives an empty list with the same pageNum and
		// cuotiCount, and no wrong questions give pageNum "0".
		int pages = (wrong.size() + CUOTI_PAGE - 1) / CUOTI_PAGE;
		for (int i = (page - 1) * CUOTI_PAGE; i < wrong.size() && list.length() < CUOTI_PAGE; i++) {
			JSONObject ans = wrong.get(i);
			JSONObject q = LearnData.question(store, ans.optString("qid"));
			JSONObject o = new JSONObject();
			o.put("cuoti_id", ans.optString("qid"));
			o.put("kname", q == null ? "" : ArenaBooks.knowledgeName(store, q));
			o.put("question_type", q == null ? "1" : q.optString("question_type", "1"));
			// The difficulty is passed through toInt with 1 as its default; a missing question
			// gives "1".
			o.put("df", q == null ? "1" : String.valueOf(LearnData.toInt(q.optString("difficulty_level"), 1)));
			o.put("html", q == null ? "" : q.optString("html"));
			JSONArray an = q == null ? null : q.optJSONArray("analysis");
			// Only the first analysis entry's html is used; the key is spelled aswer_html as
			// written.
			o.put("aswer_html", an != null && an.optJSONObject(0) != null ? an.optJSONObject(0).optString("html") : "");
			o.put("stu_answer", ans.optString("answer"));
			o.put("topic_text", q == null ? "" : text(q));
			list.put(o);
		}
		JSONObject o = okList(list);
		o.put("pageNum", String.valueOf(pages));
		o.put("cuotiCount", String.valueOf(wrong.size()));
		return o;
	}

	/** the question's text without markup */
	static String text(JSONObject q) {
		Object stem = q.opt("stem");
		String s = stem == null ? "" : stem.toString();
		// Tags are removed with a regex that strips everything from each < to the next >, so a
		// literal < in the text is cut along with what follows up to the next >. A stem that is
		// not a string is used through toString.
		return s.replaceAll("<[^>]*>", "").trim();
	}

	/** dangan/cuotiInfo.php: userID, course, book_id, page (10 a page) */
	Object cuotiInfo(Request r) throws Exception {
		Account a = r.account();
		if (a == null)
			return ArenaData.fail("state", "unknown user");
		// An empty book_id lists every book of the course; the page is kept at 1 or more.
		String book = r.get("book_id", "");
		List<JSONObject> wrong = new ArrayList<JSONObject>(
				wrongQuestions(a, r.get("course", "02"), book.length() == 0 ? null : book).values());
		return cuotiPage(wrong, Math.max(1, LearnData.toInt(r.get("page", "1"), 1)));
	}

	/**
	 * dangan/search.php: the wrong questions (type "1", 我的错题) or all questions (type "2", 全部题目, with the latest
	 * answer where there is one) whose text, knowledge point or answer holds the keyword
	 */
	Object search(Request r) throws Exception {
		Account a = r.account();
		if (a == null)
			return ArenaData.fail("state", "unknown user");
		String kw = r.get("keyword", "").trim();
		// Type "2" replaces the wrong list with every question of the store, in store order. Each
		// is paired with its last answer, since later answers overwrite earlier ones in last, or
		// with a bare {qid} object when it has none, which leaves stu_answer empty.
		Map<String, JSONObject> from = wrongQuestions(a, null, null);
		if ("2".equals(r.get("type", ""))) {
			Map<String, JSONObject> last = new LinkedHashMap<String, JSONObject>();
			for (JSONObject ans : ArenaData.answers(a))
				last.put(ans.optString("qid"), ans);
			from = new LinkedHashMap<String, JSONObject>();
			for (JSONObject q : LearnData.questions(store)) {
				String id = q.optString("id");
				from.put(id, last.containsKey(id) ? last.get(id) : LearnData.obj("qid", id));
			}
		}
		List<JSONObject> hit = new ArrayList<JSONObject>();
		for (JSONObject ans : from.values()) {
			JSONObject q = LearnData.question(store, ans.optString("qid"));
			// Matching is a case-sensitive substring test on text, knowledge name and answer. An
			// empty keyword keeps every entry, and a qid not found in the store matches nothing
			// else.
			String hay = q == null ? "" : text(q) + " " + ArenaBooks.knowledgeName(store, q) + " " + q.optString("answer");
			if (kw.length() == 0 || hay.contains(kw))
				hit.add(ans);
		}
		return cuotiPage(hit, Math.max(1, LearnData.toInt(r.get("page", "1"), 1)));
	}

	/** the knowledge points of a report: its kids, else those answered under its did */
	List<String> kids(Account a, JSONObject rep) throws Exception {
		LinkedHashSet<String> k = new LinkedHashSet<String>();
		// The report's own kids list, trimmed and de-duplicated in order, wins. The did's answers
		// are read only when it is empty.
		for (String s : rep.optString("kids").split(","))
			if (s.trim().length() > 0)
				k.add(s.trim());
		if (k.isEmpty())
			for (JSONObject ans : ArenaData.answers(a))
				if (rep.optString("did").equals(ans.optString("did")) && ans.optString("knowledge_id").length() > 0)
					k.add(ans.optString("knowledge_id"));
		return new ArrayList<String>(k);
	}

	/** the points the diagnosis found wrong, and of those the ones answered right since */
	int[] progress(Account a, JSONObject rep) throws Exception {
		Set<String> wrong = new LinkedHashSet<String>();
		Set<String> fixed = new HashSet<String>();
		boolean after = false;
		// after turns true at the report's first own answer, so only answers that come after it
		// can fix a point. The wrong set keeps growing with the did's later answers, and a fix
		// counts only for a point already in it. Example: the did gets K1 and K2 wrong, then
		// another did gets K1 right, giving {2, 1}.
		for (JSONObject ans : ArenaData.answers(a)) {
			boolean mine = rep.optString("did").equals(ans.optString("did"));
			if (mine) {
				after = true;
				if (!ArenaData.right(ans))
					wrong.add(ans.optString("knowledge_id"));
			} else if (after && ArenaData.right(ans) && wrong.contains(ans.optString("knowledge_id"))) {
				fixed.add(ans.optString("knowledge_id"));
			}
		}
		return new int[] { wrong.size(), fixed.size() };
	}

	JSONObject reportRow(Account a, JSONObject rep, String course) throws Exception {
		JSONObject o = new JSONObject();
		String did = rep.optString("did");
		List<String> kids = kids(a, rep);
		String c = rep.optString("course_id", course);
		o.put("id", did);
		o.put("kids", String.join(",", kids));
		o.put("kdids", did);
		o.put("zhangid", rep.optString("zhang_id"));
		o.put("bookid", rep.optString("book_id"));
		o.put("created", rep.optString("time"));
		int[] p = progress(a, rep);
		// A diagnosis that found nothing wrong shows "100%" progress; otherwise the share fixed
		// since, as percent(fixed, wrong).
		o.put("jindu", p[0] == 0 ? "100%" : LearnData.percent(p[1], p[0]));
		// Only exam-point reports keep type "2"; knowledge-point and English reports are all sent
		// as "1".
		String type = "2".equals(rep.optString("type")) ? "2" : "1";
		o.put("type", type);
		// the app drops type2 "4" rows: an English diagnosis ends as report type "4" (part 2) and must stay listed
		o.put("type2", "4".equals(rep.optString("type")) ? "3" : rep.optString("type"));
		String book = ArenaBooks.bookName(store, rep.optString("book_id"));
		o.put("bookname", book.length() > 0 ? book : LearnData.courseName(store, c));
		String zhang = LearnData.title(store, c, rep.optString("zhang_id"));
		o.put("zhangname", zhang.length() > 0 ? zhang : rep.optString("title"));
		o.put("jieid", rep.optString("jie_id"));
		o.put("courseid", c);
		JSONArray names = new JSONArray();
		// Exam-point rows are named by their jie title; the others join the titles of their
		// knowledge points. Either falls back to the report's title, and the same names and html
		// fill both the zhishidian and the kaodian fields.
		if (type.equals("2")) {
			String jie = LearnData.title(store, c, rep.optString("jie_id"));
			names.put(jie.length() > 0 ? jie : rep.optString("title"));
		} else {
			List<String> n = new ArrayList<String>();
			for (String k : kids)
				if (LearnData.title(store, c, k).length() > 0)
					n.add(LearnData.title(store, c, k));
			names.put(n.isEmpty() ? rep.optString("title") : String.join("、", n));
		}
		o.put("zhishidianinfo", names);
		o.put("kaodiandinfo", names);
		o.put("zhenduan_zhishidian", rep.optString("html"));
		o.put("zhenduan_kaodian", rep.optString("html"));
		return o;
	}

	Object reportList(Request r, boolean improvementOnly) throws Exception {
		Account a = r.account();
		if (a == null)
			return ArenaData.fail("state", "unknown user");
		String course = r.get("courseID", "02");
		List<JSONObject> reps = new ArrayList<JSONObject>();
		// diagnoses gives the course's reports newest first. The improvement list keeps only those
		// whose progress found at least one wrong point, before paging by REPORT_PAGE.
		for (JSONObject rep : diagnoses(a, course))
			if (!improvementOnly || progress(a, rep)[0] > 0)
				reps.add(rep);
		int page = Math.max(1, LearnData.toInt(r.get("page", "1"), 1));
		JSONArray data = new JSONArray();
		// No page count is sent, so the app only sees a short or empty page at the end.
		for (int i = (page - 1) * REPORT_PAGE; i < reps.size() && data.length() < REPORT_PAGE; i++)
			data.put(reportRow(a, reps.get(i), course));
		JSONObject list = new JSONObject();
		list.put("data", data);
		JSONObject o = ArenaData.ok("state");
		o.put("list", list);
		return o;
	}

	/** dangan/zhenduanList.php (the screen's improvement tab): diagnoses that found wrong points, with the share fixed since */
	Object zhenduanList(Request r) throws Exception {
		return reportList(r, true);
	}

	/** dangan/zhiliaoList.php (the screen's diagnosis tab): every diagnosis report with its page */
	Object zhiliaoList(Request r) throws Exception {
		return reportList(r, false);
	}
}
