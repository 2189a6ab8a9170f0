package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HuiYiGuan's English diagnosis of a unit in two parts, and what follows it.
 * <ul>
 * <li>Part 1, language knowledge (english/startPart1.php): type "1" vocabulary in one batch, type "2" grammar one adaptive
 * question per call (state "0" when done), type "3" listening one passage per call (state "0" when done; part 1 is then
 * finished).</li>
 * <li>Part 2, language application (english/startPart2.php): round type "4" cloze, then "5" reading, one passage per call;
 * state "2" ends a round, and the end of round "5" finishes part 2.</li>
 * <li>Both parts of a unit share one zhenduanid while the other part is still open. With both done: the treatment page
 * (tifenMiji) pushes one practice question per weak type (startZhiliao for types 1-3, zhinengTuiti for 4-5); once every
 * weak type is treated, the top-student promotion (xuebaZhuanshu, xuebaGetTisheng) offers harder questions of every
 * type, and the reward check (yesornoJiangli) opens when all are promoted.</li>
 * </ul>
 * A part done counts for a week: shifouKeyong reports it unavailable ("1") until then.
 */
final class LearnEnglish {
	private final Store store;
	private static final int GRAMMAR = 3, LISTENING = 2;

	LearnEnglish(Store store) {
		this.store = store;
	}

	private static JSONObject fail(String message, String did) throws Exception {
		return LearnData.obj("state", "0", "message", message, "zhenduanid", LearnData.toInt(did, 0));
	}

	/** english/getChapter.php: the English units with their type sections */
	Object chapters(Request r) throws Exception {
		synchronized (store) {
			return LearnData.obj("state", "1", "message", "获取成功", "tree", LearnData.tree(store, "01", 2, null));
		}
	}

	private List<JSONObject> sessions(Account a) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONObject all = LearnData.map(LearnData.state(a), "sessions");
		for (String k : LearnData.keys(all))
			if ("en".equals(all.getJSONObject(k).optString("kind")))
				out.add(all.getJSONObject(k));
		return out;
	}

	/** the unit's open diagnosis whose given part is not done (the newest), else a new one */
	private JSONObject open(Account a, String unit, String part, String book) throws Exception {
		JSONObject best = null;
		for (JSONObject s : sessions(a))
			if (unit.equals(s.optString("unit")) && s.optLong(part + "Done") == 0
					&& (best == null || s.optLong("created") > best.optLong("created")))
				best = s;
		if (best != null && System.currentTimeMillis() - best.optLong("created") < 7 * LearnData.DAY)
			return best;
		JSONObject s = LearnData.newSession(store, a, "en");
		s.put("unit", unit);
		s.put("book", book == null ? "" : book);
		s.put("course", "01");
		return s;
	}

	private JSONObject find(Account a, String did) throws Exception {
		JSONObject s = LearnData.session(a, did);
		return s != null && "en".equals(s.optString("kind")) ? s : null;
	}

	private List<JSONObject> pool(String unit, String etype, boolean any) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject q : LearnData.questions(store))
			if (etype.equals(q.optString("etype")) && (any || unit.equals(q.optString("unit"))))
				out.add(q);
		return out;
	}

	/** yiguan/shifouKeyong.php: part1/part2 "0" available, "1" done this week; parent_id = the unit */
	Object keyong(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			String unit = r.get("zhangID", "").trim();
			long now = System.currentTimeMillis(), p1 = 0, p2 = 0;
			if (a != null)
				for (JSONObject s : sessions(a)) {
					if (!unit.equals(s.optString("unit")))
						continue;
					if (now - s.optLong("part1Done") < 7 * LearnData.DAY)
						p1 = Math.max(p1, s.optLong("part1Done"));
					if (now - s.optLong("part2Done") < 7 * LearnData.DAY)
						p2 = Math.max(p2, s.optLong("part2Done"));
				}
			String next = p1 > 0 && p2 > 0 ? "下次可诊断时间：" + LearnData.date(Math.min(p1, p2) + 7 * LearnData.DAY) : "";
			return LearnData.obj("part1", p1 > 0 ? "1" : "0", "part2", p2 > 0 ? "1" : "0", "parent_id", unit, "next_time", next);
		}
	}

	// ---------------------------------------------------------------- part 1

	/** english/startPart1.php */
	Object part1(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return fail("用户不存在", "0");
			String type = r.get("type", "1").trim();
			String unit = r.get("zhangID", r.get("parent_id", "")).trim();
			JSONObject s = find(a, r.get("zhenduanid", "").trim());
			if (s == null)
				s = open(a, unit.length() > 0 ? unit : r.get("parent_id", ""), "part1", r.get("bookID"));
			String did = s.optString("did");
			if (type.equals("1"))
				s.put("part1", new JSONObject()); // a new start of part 1 (an abandoned one starts over)
			JSONObject p = LearnData.map(s, "part1");
			String book = s.optString("book");
			if (type.equals("1")) {
				JSONArray list = new JSONArray();
				for (JSONObject q : pool(s.optString("unit"), "1", false)) {
					LearnData.serve(a, q, did, "huiyiguan", book);
					list.put(LearnData.reply(store, q));
				}
				p.put("vocabulary", list.length());
				return LearnData.obj("state", list.length() > 0 ? "1" : "0", "message", "词汇诊断", "zhenduanid", LearnData.toInt(did, 0),
						"list", list);
			}
			if (type.equals("2")) {
				JSONArray asked = LearnData.list(p, "grammar");
				String last = r.get("lastQid", "").trim();
				int df = LearnData.toInt(r.get("df"), 2);
				if (last.length() > 0 && LearnDiagnosis.contains(asked, last)) {
					JSONObject q = LearnData.question(store, last);
					JSONObject x = LearnData.answerOf(a, did, last);
					if (x == null && q != null)
						x = LearnData.record(store, a, q, r.get("last_answer", ""), r.get("last_true", ""), "huiyiguan", did, book);
					int qdf = q == null ? df : LearnData.toInt(q.optString("difficulty_level"), 2);
					df = x != null && "1".equals(x.optString("result")) ? Math.min(5, qdf + 1) : Math.max(1, qdf - 1);
				}
				JSONObject q = asked.length() >= GRAMMAR ? null : nearest(pool(s.optString("unit"), "2", false), asked, df);
				if (q == null) {
					p.put("grammarDone", true);
					return fail("语法诊断结束", did);
				}
				asked.put(q.optString("id"));
				LearnData.serve(a, q, did, "huiyiguan", book);
				return LearnData.obj("state", "1", "message", "语法诊断", "zhenduanid", LearnData.toInt(did, 0), "kid",
						q.optString("knowledge_id"), "data", LearnData.reply(store, q));
			}
			// type "3": listening
			LearnData.recordList(store, a, r.array("list"), "huiyiguan", did);
			JSONArray asked = LearnData.list(p, "listening");
			JSONObject q = asked.length() >= LISTENING ? null
					: nearest(pool(s.optString("unit"), "3", false), asked, LearnData.toInt(r.get("df"), 2));
			if (q == null) {
				if (s.optLong("part1Done") == 0) {
					s.put("part1Done", System.currentTimeMillis());
					ArenaData.use(a, "3"); // a finished part is one use of the hall's trial count, as a science diagnosis is
				}
				return fail("听力诊断结束", did);
			}
			asked.put(q.optString("id"));
			LearnData.serve(a, q, did, "huiyiguan", book);
			return LearnData.obj("state", "1", "message", "听力诊断", "zhenduanid", LearnData.toInt(did, 0), "data",
					LearnData.reply(store, q));
		}
	}

	/** the unasked question nearest a difficulty */
	static JSONObject nearest(List<JSONObject> pool, JSONArray asked, int df) throws Exception {
		JSONObject best = null;
		for (JSONObject q : pool) {
			if (LearnDiagnosis.contains(asked, q.optString("id")))
				continue;
			if (best == null || Math.abs(LearnData.toInt(q.optString("difficulty_level"), 2) - df) < Math
					.abs(LearnData.toInt(best.optString("difficulty_level"), 2) - df))
				best = q;
		}
		return best;
	}

	/** english/sendExerciseResultlist.php, english/sendZhenduanDetail.php: answer lists of questions handed out */
	Object results(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return LearnData.obj("state", "0", "success", "0", "message", "用户不存在");
			int n = LearnData.recordList(store, a, r.array("list"), "huiyiguan", r.get("zhenduanid", ""));
			return LearnData.obj("state", "1", "success", "1", "message", "已保存" + n + "条作答");
		}
	}

	// ---------------------------------------------------------------- part 2

	/** english/startPart2.php: round "4" cloze, "5" reading; the list carries the last passage's sub answers */
	Object part2(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return fail("用户不存在", "0");
			String round = r.get("type", "4").trim();
			JSONObject s = find(a, r.get("zhenduanid", "").trim());
			if (s == null) {
				s = open(a, r.get("parent_id", r.get("zhangID", "")).trim(), "part2", r.get("bookID"));
				s.put("part2", new JSONObject()); // a new start of part 2 (an abandoned one starts over)
			}
			String did = s.optString("did");
			LearnData.recordList(store, a, r.array("list"), "huiyiguan", did);
			JSONObject p = LearnData.map(s, "part2");
			JSONArray asked = LearnData.list(p, "round" + round);
			String etype = round.equals("5") ? "5" : "4";
			JSONObject q = null;
			for (JSONObject c : pool(s.optString("unit"), etype, false)) {
				String t = c.optString("question_type");
				if ((t.equals("13") || t.equals("14")) && !LearnDiagnosis.contains(asked, c.optString("id"))) {
					q = c;
					break;
				}
			}
			if (q == null) {
				if (round.equals("5") && s.optLong("part2Done") == 0) {
					s.put("part2Done", System.currentTimeMillis());
					ArenaData.use(a, "3");
				}
				JSONObject o = LearnData.obj("state", "2", "message", round.equals("5") ? "语言应用诊断完成" : "本轮结束",
						"zhenduanid", LearnData.toInt(did, 0));
				return o;
			}
			asked.put(q.optString("id"));
			LearnData.serve(a, q, did, "huiyiguan", s.optString("book"));
			return LearnData.obj("state", "1", "message", "获取成功", "zhenduanid", LearnData.toInt(did, 0), "data",
					LearnData.reply(store, q));
		}
	}

	// ---------------------------------------------------------------- reports

	/** per English type: [right, total] of a diagnosis (diagnosis answers only) */
	Map<String, int[]> byType(Account a, String did, String types) throws Exception {
		Map<String, int[]> m = new LinkedHashMap<String, int[]>();
		for (String t : LearnData.EN_TYPES)
			if (types.contains(t))
				m.put(t, new int[2]);
		for (JSONObject x : LearnData.answers(a, did)) {
			if (!"huiyiguan".equals(x.optString("source")))
				continue;
			int[] c = m.get(x.optString("etype"));
			if (c == null)
				continue;
			c[1]++;
			if ("1".equals(x.optString("result")))
				c[0]++;
		}
		return m;
	}

	/** english/getPart1Report.php (part "1"), getPart2Report.php (part "2") */
	Object partReport(Request r, String part) throws Exception {
		synchronized (store) {
			Account a = r.account();
			JSONObject s = a == null ? null : find(a, r.get("did", "").trim());
			if (s == null)
				return fail("没有找到这次诊断", r.get("did", "0"));
			String did = s.optString("did");
			// part 1 and part 2 of one diagnosis share the did: the report entry keeps the later part's type
			String url = store.url("report/en" + part + "_" + did + ".html");
			Map<String, int[]> m = byType(a, did, part.equals("1") ? "123" : "45");
			int right = 0, total = 0;
			for (int[] c : m.values()) {
				right += c[0];
				total += c[1];
			}
			JSONObject rep = LearnData.report(a, did, part.equals("1") ? "3" : "4", "01",
					"英语" + (part.equals("1") ? "语言知识" : "语言应用") + "诊断 " + LearnData.title(store, "01", s.optString("unit")), url);
			rep.put("book_id", s.optString("book"));
			rep.put("zhang_id", s.optString("unit"));
			rep.put("right", String.valueOf(right));
			rep.put("total", String.valueOf(total));
			rep.put("level", total == 0 ? "3" : right * 5 >= total * 4 ? "1" : right * 2 >= total ? "2" : "3");
			String js = store.url("report/en" + part + "_" + did + "JS.html");
			return LearnData.obj("state", "1", "message", "获取成功", "htmlurlJS", js, "did", did);
		}
	}

	/** report/en1_<did>.html, en2_<did>.html */
	Object reportPage(String part, String did) throws Exception {
		synchronized (store) {
			Object[] f = LearnData.findSession(store, did, null);
			if (f == null)
				return LearnData.page("英语诊断报告", "<p>没有找到这次诊断。</p>");
			Account a = (Account) f[0];
			JSONObject s = (JSONObject) f[1];
			StringBuilder b = new StringBuilder();
			b.append("<p>").append(LearnData.esc(LearnData.title(store, "01", s.optString("unit")))).append(" · ")
					.append(part.equals("1") ? "语言知识" : "语言应用").append("</p><table><tr><th>题型</th><th>题数</th><th>答对</th><th>正确率</th></tr>");
			for (Map.Entry<String, int[]> e : byType(a, did, part.equals("1") ? "123" : "45").entrySet()) {
				int[] c = e.getValue();
				b.append("<tr><td>").append(LearnData.typeName(e.getKey())).append("</td><td>").append(c[1]).append("</td><td>")
						.append(c[0]).append("</td><td>").append(LearnData.percent(c[0], c[1])).append("</td></tr>");
			}
			b.append("</table>");
			List<String> wrong = wrong(a, did, part.equals("1") ? "123" : "45");
			if (!wrong.isEmpty()) {
				b.append("<h4>错题</h4><ol>");
				for (String qid : wrong) {
					JSONObject q = LearnData.question(store, qid);
					JSONObject x = LearnData.answerOf(a, did, qid, "huiyiguan");
					b.append("<li>").append(LearnData.esc(q == null ? qid : q.optString("stem"))).append("<br>你的答案：")
							.append(LearnData.esc(LearnDiagnosis.given(q, x == null ? "" : x.optString("answer"))))
							.append("；正确答案：").append(LearnData.esc(q == null ? "" : LearnPages.answerText(q))).append("</li>");
				}
				b.append("</ol>");
			}
			String other = part.equals("1") ? "part2Done" : "part1Done";
			b.append("<p>").append(s.optLong(other) > 0 ? "两部分诊断都已完成，可以开始“治疗提升”。" : "完成另一部分诊断后可以开始“治疗提升”。").append("</p>");
			return LearnData.page("英语诊断报告", b.toString());
		}
	}

	/** the wrong diagnosis answers of some types (question ids, sub-question ids for passages) */
	List<String> wrong(Account a, String did, String types) throws Exception {
		List<String> out = new ArrayList<String>();
		for (JSONObject x : LearnData.answers(a, did))
			if ("huiyiguan".equals(x.optString("source")) && types.contains(x.optString("etype", "-"))
					&& !"1".equals(x.optString("result")))
				out.add(x.optString("qid"));
		return out;
	}

	/** the types to treat: those with a wrong answer, or all diagnosed ones when none was wrong */
	List<String> weakTypes(Account a, JSONObject s) throws Exception {
		List<String> out = new ArrayList<String>();
		Map<String, int[]> m = byType(a, s.optString("did"), "12345");
		for (Map.Entry<String, int[]> e : m.entrySet())
			if (e.getValue()[1] > e.getValue()[0])
				out.add(e.getKey());
		if (out.isEmpty())
			for (Map.Entry<String, int[]> e : m.entrySet())
				if (e.getValue()[1] > 0)
					out.add(e.getKey());
		return out;
	}

	/** the practice id of (diagnosis, type) for "zhiliao" (treatment) or "tisheng" (promotion) */
	private String practiceId(Account a, JSONObject s, String kind, String type) throws Exception {
		JSONObject m = LearnData.map(LearnData.map(s, kind), type);
		if (!m.has("id")) {
			String id = String.valueOf(store.nextId());
			m.put("id", id);
			LearnData.map(LearnData.state(a), "practice").put(id, LearnData.obj("did", s.optString("did"), "kind", kind, "type", type));
		}
		return m.optString("id");
	}

	boolean treated(Account a, JSONObject s) throws Exception {
		for (String t : weakTypes(a, s))
			if (!LearnData.map(LearnData.map(s, "zhiliao"), t).optBoolean("done"))
				return false;
		return true;
	}

	boolean promoted(JSONObject s) throws Exception {
		for (String t : new String[] { "1", "2", "3", "4", "5" })
			if (!LearnData.map(LearnData.map(s, "tisheng"), t).optBoolean("done"))
				return false;
		return true;
	}

	/** english/tifenMiji.php: "1" treatment page ready (both parts done), "2" treatment complete, "0" a part is missing */
	Object tifenMiji(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			JSONObject s = a == null ? null : find(a, r.get("did", "").trim());
			if (s == null)
				return fail("没有找到这次诊断", r.get("did", "0"));
			String did = s.optString("did");
			if (s.optLong("part1Done") == 0 || s.optLong("part2Done") == 0)
				return LearnData.obj("state", "0", "message", "请完成另一部分诊断", "zhiliaourl", "", "zhenduanid", did);
			if (treated(a, s))
				return LearnData.obj("state", "2", "message", "治疗完成", "zhiliaourl", store.url("report/enzl_" + did + ".html"),
						"zhenduanid", did);
			return LearnData.obj("state", "1", "message", "获取成功", "zhiliaourl", store.url("report/enzl_" + did + ".html"),
					"zhenduanid", did);
		}
	}

	/** report/enzl_<did>.html: the treatment page (JS: demo.tuiti("zhiliaoid,type"), demo.jiexi(qid), demo.shipin(kid)) */
	Object treatmentPage(String did) throws Exception {
		synchronized (store) {
			Object[] f = LearnData.findSession(store, did, null);
			if (f == null)
				return LearnData.page("提分秘籍", "<p>没有找到这次诊断。</p>");
			Account a = (Account) f[0];
			JSONObject s = (JSONObject) f[1];
			StringBuilder b = new StringBuilder("<table><tr><th>题型</th><th>错题</th><th>状态</th><th></th></tr>");
			for (String t : weakTypes(a, s)) {
				String id = practiceId(a, s, "zhiliao", t);
				boolean done = LearnData.map(LearnData.map(s, "zhiliao"), t).optBoolean("done");
				b.append("<tr><td>").append(LearnData.typeName(t)).append("</td><td>");
				for (String qid : wrong(a, did, t))
					b.append("<a href=\"javascript:demo.jiexi('").append(qid).append("')\">").append(qid).append("</a> ");
				b.append("</td><td>").append(done ? "<span class=r>已治疗</span>" : "未治疗").append("</td><td>");
				String kid = s.optString("unit") + "0" + t + "01";
				b.append("<a class=btn href=\"javascript:demo.shipin('").append(kid).append("')\">视频</a>");
				b.append("<a class=btn href=\"javascript:demo.tuiti('").append(id).append(',').append(t).append("')\">智能推题</a>");
				b.append("</td></tr>");
			}
			b.append("</table><p>").append(treated(a, s) ? "治疗已完成，可以进行学霸晋升。" : "每个题型做对一道推送题即完成治疗。").append("</p>");
			return LearnData.page("提分秘籍", b.toString());
		}
	}

	/** english/xuebaZhuanshu.php: the promotion page once the treatment is complete */
	Object xuebaZhuanshu(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			JSONObject s = a == null ? null : find(a, r.get("did", "").trim());
			if (s == null)
				return fail("没有找到这次诊断", r.get("did", "0"));
			String did = s.optString("did");
			if (s.optLong("part1Done") == 0 || s.optLong("part2Done") == 0 || !treated(a, s))
				return LearnData.obj("state", "0", "message", "还未治疗完，不能提升", "tishengurl", "", "zhenduanid", did);
			return LearnData.obj("state", "1", "message", "获取成功", "tishengurl", store.url("report/ents_" + did + ".html"),
					"zhenduanid", did);
		}
	}

	/** report/ents_<did>.html: the promotion page (JS: demo.tuiti("tishengid,type")) */
	Object promotionPage(String did) throws Exception {
		synchronized (store) {
			Object[] f = LearnData.findSession(store, did, null);
			if (f == null)
				return LearnData.page("学霸专属", "<p>没有找到这次诊断。</p>");
			Account a = (Account) f[0];
			JSONObject s = (JSONObject) f[1];
			StringBuilder b = new StringBuilder("<table><tr><th>题型</th><th>状态</th><th></th></tr>");
			for (String t : new String[] { "1", "2", "3", "4", "5" }) {
				String id = practiceId(a, s, "tisheng", t);
				JSONObject m = LearnData.map(LearnData.map(s, "tisheng"), t);
				b.append("<tr><td>").append(LearnData.typeName(t)).append("</td><td>")
						.append(m.optBoolean("done") ? "<span class=r>已晋升</span>" : m.has("tries") ? "<span class=w>未通过</span>" : "未开始")
						.append("</td><td><a class=btn href=\"javascript:demo.tuiti('").append(id).append(',').append(t)
						.append("')\">挑战</a></td></tr>");
			}
			b.append("</table><p>").append(promoted(s) ? "恭喜晋升学霸，可以领取超级奖励！" : "每个题型答对一半以上即晋升。").append("</p>");
			return LearnData.page("学霸专属", b.toString());
		}
	}

	private JSONObject practice(Account a, String id) throws Exception {
		return id == null ? null : LearnData.map(LearnData.state(a), "practice").optJSONObject(id.trim());
	}

	/** a question of the type for practice: unused in this diagnosis first, the unit's first, easier/harder as asked */
	private JSONObject pick(Account a, JSONObject s, String type, JSONArray used, boolean hard, boolean passagesOnly) throws Exception {
		String did = s.optString("did");
		JSONObject best = null;
		int bestScore = Integer.MAX_VALUE;
		for (JSONObject q : pool(s.optString("unit"), type, true)) {
			String t = q.optString("question_type");
			if (t.equals("15") || (passagesOnly && q.optJSONArray("sub_question").length() == 0))
				continue;
			int score = 0;
			if (!s.optString("unit").equals(q.optString("unit")))
				score += 1;
			if (LearnDiagnosis.contains(used, q.optString("id")))
				score += 20;
			JSONObject sv = LearnData.served(a, q.optString("id"));
			if (sv != null && did.equals(sv.optString("did")))
				score += 8;
			int df = LearnData.toInt(q.optString("difficulty_level"), 2);
			score += hard ? Math.max(0, 4 - df) : 0;
			if (score < bestScore) {
				bestScore = score;
				best = q;
			}
		}
		return best;
	}

	/** english/startZhiliao.php (types 1-3) and english/zhinengTuiti.php (4-5): one practice question of a weak type */
	Object zhiliao(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			JSONObject p = a == null ? null : practice(a, r.get("zhiliaoid"));
			JSONObject s = p == null ? null : find(a, p.optString("did"));
			if (s == null)
				return fail("没有找到治疗", "0");
			String type = p.optString("type");
			JSONObject m = LearnData.map(LearnData.map(s, "zhiliao"), type);
			JSONObject q = pick(a, s, type, LearnData.list(m, "used"), false, type.equals("4") || type.equals("5"));
			if (q == null)
				return fail("没有可推送的题目", s.optString("did"));
			LearnData.list(m, "used").put(q.optString("id"));
			LearnData.serve(a, q, s.optString("did"), "zhiliao", s.optString("book"));
			return LearnData.obj("state", "1", "message", "获取成功", "zhenduanid", LearnData.toInt(s.optString("did"), 0), "zhiliaoid",
					r.get("zhiliaoid").trim(), "list", LearnData.reply(store, q));
		}
	}

	/** english/xuebaGetTisheng.php: harder questions of a type for the promotion: two, or one passage of types 3-5 */
	Object tisheng(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			String id = r.get("tishengid");
			JSONObject p = a == null ? null : practice(a, id);
			if (p == null && a != null)
				p = practice(a, r.get("zhiliaoid"));
			JSONObject s = p == null ? null : find(a, p.optString("did"));
			if (s == null)
				return fail("没有找到提升", "0");
			String type = p.optString("type");
			JSONObject m = LearnData.map(LearnData.map(s, p.optString("kind")), type);
			JSONArray used = LearnData.list(m, "used");
			JSONArray list = new JSONArray();
			for (int i = 0; i < ("345".contains(type) ? 1 : 2); i++) {
				JSONObject q = pick(a, s, type, used, true, type.equals("4") || type.equals("5"));
				if (q == null || LearnDiagnosis.contains(used, q.optString("id")) && list.length() > 0)
					break;
				used.put(q.optString("id"));
				LearnData.serve(a, q, s.optString("did"), "zhiliao", s.optString("book"));
				list.put(LearnData.reply(store, q));
			}
			if (list.length() == 0)
				return fail("没有可推送的题目", s.optString("did"));
			return LearnData.obj("state", "1", "message", "获取成功", "zhenduanid", LearnData.toInt(s.optString("did"), 0), "tishengid",
					id == null ? "" : id.trim(), "list", list);
		}
	}

	/**
	 * english/sendZhiliaoDetail.php: the practice answers. A treatment type is done when a pushed question is answered
	 * right; a promotion type when at least half of its answers are right.
	 */
	Object zhiliaoDetail(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return LearnData.obj("state", "0", "message", "用户不存在");
			String pid = !LearnData.empty(r.get("tishengid")) && !"null".equals(r.get("tishengid")) ? r.get("tishengid") : r.get("zhiliaoid");
			JSONObject p = practice(a, pid);
			JSONObject s = p == null ? null : find(a, p.optString("did"));
			if (s == null)
				return LearnData.obj("state", "0", "message", "没有找到治疗");
			String did = s.optString("did");
			JSONArray list = r.array("list");
			LearnData.recordList(store, a, list, "zhiliao", did);
			int right = 0, total = 0;
			for (String qid : answeredIds(list)) {
				JSONObject x = LearnData.answerOf(a, did, qid);
				if (x == null)
					continue;
				total++;
				if ("1".equals(x.optString("result")))
					right++;
			}
			JSONObject m = LearnData.map(LearnData.map(s, p.optString("kind")), p.optString("type"));
			m.put("tries", m.optInt("tries") + 1);
			boolean pass = p.optString("kind").equals("zhiliao") ? right > 0 : total > 0 && right * 2 >= total;
			if (pass) {
				m.put("done", true);
				if (p.optString("kind").equals("tisheng") && promoted(s) && s.optLong("promoted") == 0)
					s.put("promoted", System.currentTimeMillis());
			}
			return LearnData.obj("state", "1", "message", pass ? "通过" : "继续加油", "right", String.valueOf(right), "total",
					String.valueOf(total));
		}
	}

	private static List<String> answeredIds(JSONArray list) throws Exception {
		List<String> out = new ArrayList<String>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject it = list.optJSONObject(i);
			if (it == null)
				continue;
			JSONArray sub = it.optJSONArray("sub_list");
			if (sub != null && sub.length() > 0)
				out.addAll(answeredIds(sub));
			else
				out.add(it.optString("exerciseId", it.optString("id")));
		}
		return out;
	}

	/**
	 * english/yesornoJiangli.php: list "2" promotion not complete, "0" complete and the reward not claimed yet, "1"
	 * claimed (a XINGWEI_JIANGLI behaviour logged after the promotion). did: a zhenduanid or the unit (parent_id).
	 */
	Object jiangli(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return LearnData.obj("state", "0", "list", "2", "message", "用户不存在");
			String did = r.get("did", "").trim();
			JSONObject s = find(a, did);
			if (s == null)
				for (JSONObject c : sessions(a))
					if (did.equals(c.optString("unit")) && (s == null || c.optLong("created") > s.optLong("created")))
						s = c;
			if (s == null || !promoted(s))
				return LearnData.obj("state", "1", "list", "2", "message", "未完成提升");
			long since = s.optLong("promoted");
			JSONArray xw = a.state.optJSONArray("xingwei");
			for (int i = 0; xw != null && i < xw.length(); i++) {
				JSONObject x = xw.optJSONObject(i);
				if (x != null && "17".equals(x.optString("xname")) && x.optString("time").compareTo(LearnData.time(since)) >= 0)
					return LearnData.obj("state", "1", "list", "1", "message", "已经领取过了");
			}
			return LearnData.obj("state", "1", "list", "0", "message", "可以领取奖励");
		}
	}
}
