/*
 * Handles the diagnosis, report and score-raising-plan requests from session objects kept per
 * account, and the request handlers run under the store's lock. startExam creates a session on its
 * first call. On later calls it grades the pending question only when lastQid matches it. next
 * then picks an unasked question nearest the session's difficulty for the current unit, skips any
 * unit whose pool is empty, and replies state "2" once idx passes the last unit. Reports and plan
 * pages are rebuilt on each call from the session's recorded answers through stats, which leaves
 * strengthening answers out. The zhiliao and qianghua maps, keyed by wrong question id, decide
 * whether the strengthening panel opens, what ygCheck reports and whether the reward can be
 * claimed.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HuiYiGuan's adaptive diagnosis of knowledge points (yiguan/startExam1) and exam points (startExam2), the RenWuTa test
 * (startExamRewu1), its report, and the score-raising plan built on the wrong answers: treatment (zhiliao),
 * strengthening (qianghua), the reward and the wish message.
 * <p>
 * A diagnosis walks its units (the chosen knowledge points, or exam-point sections) in order. The first question of a
 * unit is the one nearest the current difficulty; a right answer covers the unit and raises the difficulty for the next
 * one, a wrong answer asks an easier question of the same unit, and a second wrong answer (or no question left) moves
 * on. When every unit is covered the reply is state "2".
 */
final class LearnDiagnosis {
	private final Store store;

	LearnDiagnosis(Store store) {
		this.store = store;
	}

	static JSONObject fail(String message) throws Exception {
		return LearnData.obj("state", "0", "message", message);
	}

	// ---------------------------------------------------------------- trees

	/** yiguan/getChapters1.php: chapter > section > knowledge point; points diagnosed this week carry their date */
	Object chapters1(Request r) throws Exception {
		synchronized (store) {
			String course = LearnData.course(store, r.get("courseID"), r.get("bookID"));
			Map<String, String> times = new LinkedHashMap<String, String>();
			Account a = r.account();
			if (a != null) {
				JSONObject d = LearnData.map(LearnData.state(a), "diagnosed");
				long now = System.currentTimeMillis();
				for (String kid : LearnData.keys(d)) {
					long t = d.optLong(kid);
					if (now - t < 7 * LearnData.DAY)
						times.put(kid, "本周已诊断（" + LearnData.date(t) + "）");
				}
			}
			return LearnData.obj("state", "1", "message", "获取成功", "tree", LearnData.tree(store, course, 3, times));
		}
	}

	/** public/getChapter.php: chapter > section (exam points) */
	Object chapters2(Request r) throws Exception {
		synchronized (store) {
			String course = LearnData.course(store, r.get("courseID"), r.get("bookID"));
			return LearnData.obj("state", "1", "message", "获取成功", "tree", LearnData.tree(store, course, 2, null));
		}
	}

	// ---------------------------------------------------------------- the exam

	/** yiguan/startExam1.php (kind "1"), startExam2.php (kind "2"), startExamRewu1.php (kind "renwu") */
	Object startExam(Request r, String kind) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return fail("用户不存在");
			String did = r.get("examCode", "").split(",")[0].trim();
			JSONObject s = LearnData.session(a, did);
			if (s == null || !kind.equals(s.optString("kind"))) {
				s = create(r, a, kind);
				if (s == null)
					return fail(kind.equals("renwu") ? "任务不存在" : "请选择要诊断的知识点");
			} else {
				String last = r.get("lastQid", "").trim();
				if (last.length() > 0 && last.equals(s.optString("pending")))
					answered(r, a, s);
			}
			return next(a, s);
		}
	}

	private JSONObject create(Request r, Account a, String kind) throws Exception {
		JSONArray units = new JSONArray();
		String unitKind = "kid";
		String course = LearnData.course(store, r.get("courseID"), r.get("bookID2"));
		String book = r.get("bookID2", "");
		String zhang = r.get("zhangid", ""), jie = r.get("jieid", "");
		JSONObject task = null;
		if (kind.equals("renwu")) {
			task = LearnData.arenaTask(store, a, r.get("renwuID"));
			if (task == null)
				return null;
			List<String> qids = LearnData.ids(task.optString("qids"));
			if (!qids.isEmpty()) {
				unitKind = "qid";
				for (String q : qids)
					if (LearnData.question(store, q) != null)
						units.put(q);
			} else
				for (String k : LearnData.ids(task.optString("kids")))
					units.put(k);
			course = task.optString("course_no");
			book = task.optString("book_id");
			zhang = task.optString("zhang_id");
			jie = task.optString("jie_id");
		} else if (kind.equals("2")) {
			// an exam point (section) is covered point by point
			for (String sec : LearnData.ids(r.get("kaodianID"))) {
				JSONObject[] n = LearnData.node(store, course, sec);
				JSONArray po = n == null || n[1] == null ? null : n[1].optJSONArray("points");
				if (po == null || po.length() == 0)
					units.put(sec);
				for (int i = 0; po != null && i < po.length(); i++)
					units.put(po.getJSONObject(i).optString("id"));
			}
			unitKind = "kid";
		} else {
			for (String u : LearnData.ids(r.get("kid")))
				units.put(u);
		}
		if (units.length() == 0)
			return null;
		JSONObject s = LearnData.newSession(store, a, kind);
		s.put("unitKind", unitKind);
		s.put("units", units);
		s.put("idx", 0);
		s.put("df", Math.max(1, Math.min(5, LearnData.toInt(r.get("df"), 2))));
		s.put("asked", new JSONArray());
		s.put("unitWrong", 0);
		s.put("pending", "");
		s.put("done", false);
		s.put("course", course);
		s.put("book", book);
		s.put("zhang", zhang);
		s.put("jie", jie);
		if (task != null) {
			s.put("renwuID", task.optString("id"));
			s.put("renwuType", r.get("renwuType", ""));
		}
		return s;
	}

	/** grades the pending question (its recorded answer, else last_answer, else lastType) and steps the walk */
	private void answered(Request r, Account a, JSONObject s) throws Exception {
		String did = s.optString("did");
		String qid = s.optString("pending");
		JSONObject q = LearnData.question(store, qid);
		JSONObject x = LearnData.answerOf(a, did, qid);
		if (x == null && q != null)
			x = LearnData.record(store, a, q, r.get("last_answer", ""), r.get("lastType", ""), source(s), did, s.optString("book"));
		boolean right = x != null && "1".equals(x.optString("result"));
		int qdf = q == null ? s.optInt("df") : LearnData.toInt(q.optString("difficulty_level"), 2);
		s.put("pending", "");
		if (s.optString("unitKind").equals("qid")) {
			s.put("idx", s.optInt("idx") + 1);
		} else if (right) {
			s.put("idx", s.optInt("idx") + 1);
			s.put("unitWrong", 0);
			s.put("df", Math.min(5, qdf + 1));
		} else {
			s.put("unitWrong", s.optInt("unitWrong") + 1);
			s.put("df", Math.max(1, qdf - 1));
			if (s.optInt("unitWrong") >= 2) {
				s.put("idx", s.optInt("idx") + 1);
				s.put("unitWrong", 0);
			}
		}
		s.put("lastRight", right);
	}

	static String source(JSONObject s) throws Exception {
		return s.optString("kind").equals("renwu") ? "renwuta" : "huiyiguan";
	}

	private List<JSONObject> pool(JSONObject s, String unit) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		String uk = s.optString("unitKind");
		if (uk.equals("qid")) {
			JSONObject q = LearnData.question(store, unit);
			if (q != null)
				out.add(q);
			return out;
		}
		for (JSONObject q : LearnData.questions(store))
			if (LearnData.plain(q) && unit.equals(q.optString(uk.equals("section") ? "catalog_id" : "knowledge_id")))
				out.add(q);
		return out;
	}

	private Object next(Account a, JSONObject s) throws Exception {
		String did = s.optString("did");
		JSONObject q = null;
		String pending = s.optString("pending");
		if (pending.length() > 0)
			q = LearnData.question(store, pending);
		JSONArray units = s.getJSONArray("units");
		JSONArray asked = s.getJSONArray("asked");
		while (q == null && !s.optBoolean("done")) {
			int idx = s.optInt("idx");
			if (idx >= units.length()) {
				s.put("done", true);
				s.put("finished", System.currentTimeMillis());
				if (!s.optString("kind").equals("renwu"))
					ArenaData.use(a, "3"); // a finished HuiYiGuan diagnosis is one use of the hall's trial count
				if (s.has("renwuID") && !s.optBoolean("taskDone")) {
					s.put("taskDone", true);
					LearnData.arenaFinish(store, a, s.optString("renwuID"), did);
				}
				break;
			}
			int target = s.optInt("df", 2);
			boolean lastRight = s.optBoolean("lastRight", true);
			JSONObject best = null;
			for (JSONObject c : pool(s, units.getString(idx))) {
				if (contains(asked, c.optString("id")))
					continue;
				if (best == null || better(c, best, target, lastRight))
					best = c;
			}
			if (best == null) {
				s.put("idx", idx + 1);
				s.put("unitWrong", 0);
				continue;
			}
			q = best;
			asked.put(q.optString("id"));
			s.put("pending", q.optString("id"));
			LearnData.serve(a, q, did, source(s), s.optString("book"));
		}
		String code = did + "," + s.optInt("idx") + "," + asked.length();
		if (q == null) {
			JSONObject data = LearnData.obj("id", "0", "lastQid", "", "examCode", code);
			return LearnData.obj("state", "2", "message", "诊断完成", "df", "", "data", data);
		}
		JSONObject data = LearnData.reply(store, q);
		data.put("lastQid", q.optString("id"));
		data.put("examCode", code);
		return LearnData.obj("state", "1", "message", "获取成功", "df", q.optString("difficulty_level"), "data", data);
	}

	/** nearer the target difficulty wins; on a tie the easier one after a wrong answer, else the harder one */
	private static boolean better(JSONObject c, JSONObject best, int target, boolean lastRight) throws Exception {
		int dc = Math.abs(LearnData.toInt(c.optString("difficulty_level"), 2) - target);
		int db = Math.abs(LearnData.toInt(best.optString("difficulty_level"), 2) - target);
		if (dc != db)
			return dc < db;
		int cmp = LearnData.toInt(c.optString("difficulty_level"), 2) - LearnData.toInt(best.optString("difficulty_level"), 2);
		return lastRight ? cmp > 0 : cmp < 0;
	}

	static boolean contains(JSONArray a, String v) {
		for (int i = 0; a != null && i < a.length(); i++)
			if (v.equals(a.optString(i)))
				return true;
		return false;
	}

	/** comm/sendExerciseResultlist.php: list=[{exerciseId, answer, result, bookid, ...}] of questions handed out here */
	Object sendResults(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return LearnData.obj("success", "0", "state", "0", "message", "用户不存在");
			int n = LearnData.recordList(store, a, r.array("list"), "huiyiguan", "");
			return LearnData.obj("success", "1", "state", "1", "message", "已保存" + n + "条作答");
		}
	}

	/** yiguan/setStuChapters.php: the knowledge points just diagnosed (greyed out in the tree for a week) */
	Object setStuChapters(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return fail("用户不存在");
			JSONObject d = LearnData.map(LearnData.state(a), "diagnosed");
			for (String k : LearnData.ids(r.get("kidID")))
				d.put(k, System.currentTimeMillis());
			return LearnData.obj("state", "1", "message", "保存成功", "data", r.get("kidID", ""));
		}
	}

	// ---------------------------------------------------------------- reports

	/** yiguan/getReport1.php, getReport2.php: the report of a did, computed from its answers and kept in account.reports */
	Object report(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return fail("用户不存在");
			String did = r.get("did", "").trim();
			JSONObject s = LearnData.session(a, did);
			if (s == null)
				return fail("没有找到这次诊断");
			s.put("seconds", r.get("time", s.optString("seconds", "")));
			Stats st = stats(a, s);
			String type = s.optString("kind").equals("2") ? "2" : s.optString("kind").equals("renwu") ? "6" : "1";
			String url = store.url("report/zhenduan_" + did + ".html");
			JSONObject rep = LearnData.report(a, did, type, s.optString("course"), title(s), url);
			rep.put("book_id", s.optString("book"));
			rep.put("zhang_id", s.optString("zhang"));
			rep.put("jie_id", s.optString("jie"));
			rep.put("kids", LearnData.join(st.units(), ","));
			rep.put("level", st.level());
			rep.put("right", String.valueOf(st.right));
			rep.put("total", String.valueOf(st.total));
			return LearnData.obj("state", "1", "message", "报告已生成", "htmlurl", url, "level", st.level());
		}
	}

	String title(JSONObject s) throws Exception {
		String k = s.optString("kind");
		String what = k.equals("2") ? "考点诊断" : k.equals("renwu") ? "任务测试" : "知识点诊断";
		return LearnData.courseName(store, s.optString("course")) + what + " "
				+ LearnData.title(store, s.optString("course"), s.optString("zhang"));
	}

	/** the answers of a diagnosis (strengthening answers left out), grouped by knowledge point */
	final class Stats {
		final Map<String, int[]> byKid = new LinkedHashMap<String, int[]>();
		final List<JSONObject> wrong = new ArrayList<JSONObject>();
		final List<JSONObject> all = new ArrayList<JSONObject>();
		int right, total;

		List<String> units() {
			return new ArrayList<String>(byKid.keySet());
		}

		String level() {
			if (total == 0)
				return "3";
			double p = (double) right / total;
			return p >= 0.8 ? "1" : p >= 0.5 ? "2" : "3";
		}
	}

	Stats stats(Account a, JSONObject s) throws Exception {
		Stats st = new Stats();
		for (JSONObject x : LearnData.answers(a, s.optString("did"))) {
			if (x.optString("source").equals("qianghua"))
				continue;
			st.all.add(x);
			int[] c = st.byKid.get(x.optString("knowledge_id"));
			if (c == null)
				st.byKid.put(x.optString("knowledge_id"), c = new int[2]);
			c[1]++;
			st.total++;
			if ("1".equals(x.optString("result"))) {
				c[0]++;
				st.right++;
			} else
				st.wrong.add(x);
		}
		return st;
	}

	List<String> wrongQids(Account a, JSONObject s) throws Exception {
		List<String> out = new ArrayList<String>();
		for (JSONObject x : stats(a, s).wrong)
			out.add(x.optString("qid"));
		return out;
	}

	/** the diagnosis part of the report pages */
	String reportBody(Account a, JSONObject s) throws Exception {
		Stats st = stats(a, s);
		StringBuilder b = new StringBuilder();
		b.append("<p>").append(LearnData.esc(title(s))).append("</p>");
		b.append("<p>共答 ").append(st.total).append(" 题，答对 ").append(st.right).append(" 题，正确率 ")
				.append(LearnData.percent(st.right, st.total));
		if (s.optString("seconds").length() > 0)
			b.append("，用时 ").append(LearnData.esc(s.optString("seconds"))).append(" 秒");
		b.append("。诊断等级：").append(st.level().equals("1") ? "优秀" : st.level().equals("2") ? "良好" : "需加强").append("</p>");
		b.append("<table><tr><th>知识点</th><th>题数</th><th>答对</th><th>掌握情况</th></tr>");
		for (Map.Entry<String, int[]> e : st.byKid.entrySet()) {
			int[] c = e.getValue();
			String m = c[0] == c[1] ? "<span class=r>已掌握</span>" : c[0] > 0 ? "基本掌握" : "<span class=w>未掌握</span>";
			b.append("<tr><td>").append(LearnData.esc(LearnData.title(store, s.optString("course"), e.getKey()))).append("</td><td>")
					.append(c[1]).append("</td><td>").append(c[0]).append("</td><td>").append(m).append("</td></tr>");
		}
		b.append("</table>");
		if (!st.wrong.isEmpty()) {
			b.append("<h4>错题</h4><ol>");
			for (JSONObject x : st.wrong) {
				JSONObject q = LearnData.question(store, x.optString("qid"));
				b.append("<li>").append(LearnData.esc(q == null ? x.optString("qid") : q.optString("stem"))).append("<br>你的答案：")
						.append(LearnData.esc(given(q, x.optString("answer")))).append("；正确答案：")
						.append(LearnData.esc(q == null ? "" : LearnPages.answerText(q))).append("</li>");
			}
			b.append("</ol>");
		}
		return b.toString();
	}

	/** an answer as the student gave it: "未作答", "正确"/"错误" for a judgement, else the text */
	static String given(JSONObject q, String answer) {
		if (answer == null || answer.length() == 0)
			return "未作答";
		if (q != null && q.optString("question_type").equals("3"))
			return "1".equals(answer) ? "正确" : "2".equals(answer) ? "错误" : answer;
		return answer;
	}

	/** report/zhenduan_<did>[JS].html */
	Object reportPage(String did) throws Exception {
		synchronized (store) {
			Object[] f = LearnData.findSession(store, did, null);
			if (f == null)
				return LearnData.page("诊断报告", "<p>没有找到这次诊断。</p>");
			return LearnData.page("诊断报告", reportBody((Account) f[0], (JSONObject) f[1]));
		}
	}

	// ---------------------------------------------------------------- the score-raising plan

	/** yiguan/getReport{1,2}_{zhenduan,zhiliao,qianghua}.php?userID&did (UpGradeTotalActivity's three panels) */
	Object planPage(Request r, String panel) throws Exception {
		synchronized (store) {
			Object[] f = LearnData.findSession(store, r.get("did", "").trim(), r.get("userID"));
			if (f == null)
				return LearnData.page("提分方案", "<p>没有找到这次诊断。</p>");
			Account a = (Account) f[0];
			JSONObject s = (JSONObject) f[1];
			if (panel.equals("zhenduan"))
				return LearnData.page("诊断结果", reportBody(a, s));
			List<String> wrong = wrongQids(a, s);
			StringBuilder b = new StringBuilder();
			if (wrong.isEmpty()) {
				b.append("<p>本次诊断全部答对，没有需要").append(panel.equals("zhiliao") ? "治疗" : "提升").append("的知识点。</p>");
				return LearnData.page(panel.equals("zhiliao") ? "治疗" : "提升", b.toString());
			}
			if (panel.equals("zhiliao")) {
				JSONObject z = LearnData.map(s, "zhiliao");
				List<String> todo = new ArrayList<String>();
				b.append("<table><tr><th>错题</th><th>知识点</th><th>状态</th></tr>");
				for (int i = 0; i < wrong.size(); i++) {
					String qid = wrong.get(i);
					JSONObject q = LearnData.question(store, qid);
					String st = !z.has(qid) ? "未治疗" : "1".equals(z.optString(qid)) ? "已解决" : "未解决";
					if (!z.has(qid))
						todo.add(qid);
					b.append("<tr><td>第").append(i + 1).append("题</td><td>")
							.append(LearnData.esc(q == null ? "" : LearnData.title(store, q.optString("course_id"), q.optString("knowledge_id"))))
							.append("</td><td>").append(st).append("</td></tr>");
				}
				b.append("</table>");
				String ids = LearnData.join(todo.isEmpty() ? wrong : todo, ",");
				b.append("<p><a class=btn href=\"javascript:demo.zhiliao('").append(ids).append("')\">")
						.append(todo.isEmpty() ? "再看一遍" : "开始治疗").append("</a></p>");
				if (todo.isEmpty())
					b.append("<p class=r>治疗已完成，可以开始提升了。</p>");
				return LearnData.page("治疗", b.toString());
			}
			if (!treated(s, wrong)) {
				b.append("<p>完成全部错题的治疗后开启提升练习。</p>");
				return LearnData.page("提升", b.toString());
			}
			JSONObject qh = LearnData.map(s, "qianghua");
			b.append("<table><tr><th>错题</th><th>知识点</th><th>强化练习</th><th></th></tr>");
			for (int i = 0; i < wrong.size(); i++) {
				String qid = wrong.get(i);
				JSONObject q = LearnData.question(store, qid);
				String st = !qh.has(qid) ? "未练习" : "1".equals(qh.optString(qid)) ? "<span class=r>已通过</span>" : "<span class=w>未通过</span>";
				b.append("<tr><td>第").append(i + 1).append("题</td><td>")
						.append(LearnData.esc(q == null ? "" : LearnData.title(store, q.optString("course_id"), q.optString("knowledge_id"))))
						.append("</td><td>").append(st).append("</td><td>");
				if (!"1".equals(qh.optString(qid)))
					b.append("<a class=btn href=\"javascript:demo.qianghua('").append(qid).append("')\">强化</a>");
				b.append("</td></tr>");
			}
			b.append("</table>");
			return LearnData.page("提升", b.toString());
		}
	}

	static boolean treated(JSONObject s, List<String> wrong) throws Exception {
		JSONObject z = LearnData.map(s, "zhiliao");
		for (String q : wrong)
			if (!z.has(q))
				return false;
		return true;
	}

	static boolean strengthened(JSONObject s, List<String> wrong) throws Exception {
		JSONObject z = LearnData.map(s, "qianghua");
		for (String q : wrong)
			if (!"1".equals(z.optString(q)))
				return false;
		return true;
	}

	/** yiguan/ygCheck.php: t1 treatment done, t2 strengthening done, t5/t6 whether each was already announced */
	Object ygCheck(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			JSONObject s = a == null ? null : LearnData.session(a, r.get("did", "").trim());
			if (s == null)
				return fail("没有找到这次诊断");
			List<String> wrong = wrongQids(a, s);
			boolean t1 = treated(s, wrong), t2 = t1 && strengthened(s, wrong);
			String t5 = s.optBoolean("t5") ? "1" : "0", t6 = s.optBoolean("t6") ? "1" : "0";
			if (t1)
				s.put("t5", true);
			if (t2)
				s.put("t6", true);
			return LearnData.obj("state", "1", "message", "获取成功", "t1", t1 ? "1" : "0", "t2", t2 ? "1" : "0", "t5", t5, "t6", t6);
		}
	}

	/** yiguan/treatment_zhiliao.php: one wrong question with its worked answer, knowledge point and symptom */
	Object zhiliao(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			JSONObject s = a == null ? null : LearnData.session(a, r.get("did", "").trim());
			if (s == null)
				return fail("没有找到这次诊断");
			String qid = r.get("qid", "").trim();
			JSONObject q = LearnData.question(store, qid);
			if (q == null)
				return fail("题目不存在");
			List<String> wrong = wrongQids(a, s);
			JSONObject x = LearnData.answerOf(a, s.optString("did"), qid);
			JSONObject rq = LearnData.reply(store, q);
			JSONObject item = LearnData.obj("html", rq.optString("html"), "knowledge_id", q.optString("knowledge_id"), "course_id",
					q.optString("course_id"), "analysis", rq.getJSONArray("analysis"), "id", qid);
			JSONObject list = new JSONObject();
			list.put("0", item);
			list.put("knowledge_name", LearnData.title(store, q.optString("course_id"), q.optString("knowledge_id")));
			list.put("symptom", symptom(q, x));
			list.put("current", (wrong.indexOf(qid) + 1) + "/" + wrong.size());
			return LearnData.obj("state", "1", "message", "获取成功", "list", list);
		}
	}

	/** what went wrong, read from the recorded answer (the screen puts its label 症状： before it) */
	static String symptom(JSONObject q, JSONObject x) throws Exception {
		String given = x == null ? "" : x.optString("answer");
		if (given.length() == 0)
			return "未作答，对这个知识点还比较陌生";
		String t = q.optString("question_type");
		if (t.equals("3"))
			return "判断错误（你判断为“" + ("1".equals(given) ? "正确" : "错误") + "”），概念理解有偏差";
		if (t.equals("4"))
			return "填写了“" + given + "”，正确答案是“" + q.optString("answer") + "”，计算或记忆有误";
		if (t.equals("2"))
			return "选择了" + given + "，正确答案是" + q.optString("answer") + "，有漏选或错选";
		return "错选了" + given + "，正确答案是" + q.optString("answer") + "，对概念的辨析不清";
	}

	/** yiguan/setLasttrue2.php: a treated question marked solved ("1") or not ("0") */
	Object setLasttrue2(Request r) throws Exception {
		return mark(r, "zhiliao");
	}

	/** yiguan/setLasttrue3.php: the strengthening result of a wrong question (its own answer when recorded, else tf) */
	Object setLasttrue3(Request r) throws Exception {
		return mark(r, "qianghua");
	}

	private Object mark(Request r, String key) throws Exception {
		synchronized (store) {
			Account a = r.account();
			JSONObject s = a == null ? null : LearnData.session(a, r.get("did", "").trim());
			if (s == null)
				return fail("没有找到这次诊断");
			String qid = r.get("qid", "").trim();
			if (!wrongQids(a, s).contains(qid))
				return fail("这道题不需要" + (key.equals("zhiliao") ? "治疗" : "强化"));
			String tf = LearnData.rightCode(r.get("tf")) ? "1" : "0";
			if (key.equals("qianghua")) {
				String nq = LearnData.map(s, "qianghuaQ").optString(qid);
				JSONObject x = nq.length() == 0 ? null : LearnData.answerOf(a, s.optString("did"), nq);
				if (x != null)
					tf = x.optString("result");
			}
			LearnData.map(s, key).put(qid, tf);
			return LearnData.obj("state", "1", "message", "已记录");
		}
	}

	/** yiguan/treatment_qianghua.php: another question of the wrong question's knowledge point */
	Object qianghua(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			JSONObject s = a == null ? null : LearnData.session(a, r.get("did", "").trim());
			if (s == null)
				return fail("没有找到这次诊断");
			String qid = r.get("qid", "").trim();
			JSONObject orig = LearnData.question(store, qid);
			if (orig == null)
				return fail("题目不存在");
			JSONArray asked = s.optJSONArray("asked");
			JSONArray tried = LearnData.list(s, "qianghuaTried");
			JSONObject best = null;
			int bestScore = Integer.MAX_VALUE;
			for (JSONObject c : LearnData.questions(store)) {
				if (!LearnData.plain(c) || c.optString("id").equals(qid))
					continue;
				int score;
				if (c.optString("knowledge_id").equals(orig.optString("knowledge_id")))
					score = 0;
				else if (c.optString("catalog_id").equals(orig.optString("catalog_id")))
					score = 10;
				else
					continue;
				if (contains(asked, c.optString("id")))
					score += 4;
				if (contains(tried, c.optString("id")))
					score += 2;
				if (score < bestScore) {
					bestScore = score;
					best = c;
				}
			}
			if (best == null)
				best = orig;
			tried.put(best.optString("id"));
			LearnData.map(s, "qianghuaQ").put(qid, best.optString("id"));
			LearnData.serve(a, best, s.optString("did"), "qianghua", s.optString("book"));
			JSONArray list = new JSONArray();
			list.put(LearnData.reply(store, best));
			return LearnData.obj("state", "1", "message", "获取成功", "list", list);
		}
	}

	/**
	 * yiguan/setJiangli.php: type "1" claims the reward of a diagnosis whose plan is complete, once; type "2" allows the
	 * wish message to a bound parent, once per diagnosis. {list:"1"} = done now.
	 */
	Object jiangli(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return LearnData.obj("state", "0", "list", "0", "message", "用户不存在");
			String did = r.get("did", "").trim();
			JSONObject s = LearnData.session(a, did);
			JSONObject claims = LearnData.map(LearnData.map(LearnData.state(a), "jiangli"), did);
			String type = r.get("type", "1");
			if (type.equals("2")) {
				if (LearnData.empty(a.parentPhone))
					return LearnData.obj("state", "1", "list", "0", "message", "还没有绑定家长");
				if (claims.has("2"))
					return LearnData.obj("state", "1", "list", "0", "message", "已经任性过了");
				claims.put("2", LearnData.time(System.currentTimeMillis()));
				return LearnData.obj("state", "1", "list", "1", "message", "可以给家长发送心愿");
			}
			if (s == null)
				return LearnData.obj("state", "1", "list", "0", "message", "没有找到这次诊断");
			List<String> wrong = wrongQids(a, s);
			if (!treated(s, wrong) || !strengthened(s, wrong))
				return LearnData.obj("state", "1", "list", "0", "message", "还没有完成提分方案");
			if (claims.has("1"))
				return LearnData.obj("state", "1", "list", "0", "message", "已经领取过了");
			claims.put("1", LearnData.time(System.currentTimeMillis()));
			return LearnData.obj("state", "1", "list", "1", "message", "领取成功");
		}
	}

	/** yiguan/zhenduanEffect.php: the student's rating of a report, status "1" effective / "0" not */
	Object effect(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return fail("用户不存在");
			String did = r.get("did", "").trim();
			JSONObject rep = LearnData.reportOf(a, did);
			JSONObject s = LearnData.session(a, did);
			if (rep == null && s == null)
				return fail("没有找到这份报告");
			String st = "1".equals(r.get("status")) ? "1" : "0";
			if (rep != null)
				rep.put("effect", st);
			if (s != null)
				s.put("effect", st);
			return LearnData.obj("state", "1", "message", "感谢你的评价");
		}
	}
}
