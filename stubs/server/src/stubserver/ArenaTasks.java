package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The task tower (RenWuTa): the tasks of data/arena.json ("arena"."renwuta"."tasks") are given to each account in a
 * class (a paid one: a trial account's task hall is closed) on its first task request, dated from the account's
 * creation. isfinish: "0" to do, "1" done (its test was submitted, see {@link ArenaModule#finishTask}), "2" expired
 * (not done by its end date).
 * The routes are called with the store locked (ArenaModule).
 */
final class ArenaTasks {
	static final long DAY = 24 * 3600 * 1000L;
	static final int PAGE = 7;

	final Store store;

	ArenaTasks(Store store) {
		this.store = store;
	}

	/** the account's tasks, assigned from the data file on first use; none for an account in no class */
	static JSONArray tasks(Store store, Account a) throws Exception {
		if (!a.paid)
			return new JSONArray();
		JSONObject st = ArenaData.state(a, "renwuta");
		JSONArray tasks = st.optJSONArray("tasks");
		if (tasks != null)
			return tasks;
		tasks = new JSONArray();
		long created = a.state.optLong("created", System.currentTimeMillis());
		JSONObject cfg = ArenaData.arena(store).optJSONObject("renwuta");
		JSONArray seed = cfg == null ? null : cfg.optJSONArray("tasks");
		for (int i = 0; seed != null && i < seed.length(); i++) {
			JSONObject s = seed.getJSONObject(i);
			String stage = s.optString("xueduan", "");
			if (stage.length() > 0 && a.xueduan != null && !stage.equals(a.xueduan))
				continue;
			JSONObject t = new JSONObject();
			t.put("id", String.valueOf(store.nextId()));
			t.put("schoolrenwu_id", s.optString("schoolrenwu_id"));
			for (String k : new String[] { "biaoti", "teacher_name", "course_no", "renwutype", "zhenduantype", "book_id",
					"zhang_id", "jie_id", "kids", "jiaocai_type", "catalogid", "qids" })
				t.put(k, s.optString(k, ""));
			JSONArray videos = s.optJSONArray("videos");
			t.put("videos", videos == null ? new JSONArray() : videos);
			t.put("start", created + s.optLong("start_days", 0) * DAY);
			t.put("end", created + s.optLong("end_days", 7) * DAY);
			t.put("done", false);
			t.put("did", "");
			tasks.put(t);
		}
		st.put("tasks", tasks);
		return tasks;
	}

	static JSONObject find(Store store, Account a, String id) throws Exception {
		JSONArray tasks = tasks(store, a);
		for (int i = 0; i < tasks.length(); i++)
			if (tasks.getJSONObject(i).optString("id").equals(id))
				return tasks.getJSONObject(i);
		return null;
	}

	static String isfinish(JSONObject t) {
		if (t.optBoolean("done"))
			return "1";
		if (System.currentTimeMillis() > t.optLong("end"))
			return "2";
		return "0";
	}

	/** the report page of a task: renwuta/report_<user>_<task>.html (RenWuTaActivity also opens ...JS.html) */
	String url(Account a, JSONObject t) {
		return store.url("renwuta/report_" + a.id + "_" + t.optString("id") + ".html");
	}

	/** the task as the list shows it */
	JSONObject item(Account a, JSONObject t) throws Exception {
		JSONObject o = new JSONObject();
		o.put("id", t.optString("id"));
		o.put("schoolrenwu_id", t.optString("schoolrenwu_id"));
		o.put("zhenduantype", t.optString("zhenduantype"));
		o.put("course_no", t.optString("course_no"));
		o.put("did", t.optString("did"));
		for (String k : new String[] { "book_id", "zhang_id", "jie_id", "kids", "jiaocai_type", "catalogid", "qids",
				"biaoti", "teacher_name", "renwutype" })
			o.put(k, t.optString(k));
		o.put("url", url(a, t));
		o.put("start_time", LearnData.time(t.optLong("start")));
		o.put("end_time", LearnData.time(t.optLong("end")));
		o.put("isfinish", isfinish(t));
		o.put("videos", t.optJSONArray("videos") == null ? "[]" : t.optJSONArray("videos").toString());
		return o;
	}

	/** renwuta/renwu_list.php: course_no ("" all), page (7 a page), newest first; num and finishNum of the subject */
	Object list(Request r) throws Exception {
		Account a = r.account();
		if (a == null)
			a = store.account(r.get("student_id"));
		if (a == null)
			return ArenaData.fail("state", "unknown user");
		String course = r.get("course_no", "");
		JSONArray tasks = tasks(store, a);
		List<JSONObject> mine = new ArrayList<JSONObject>();
		long now = System.currentTimeMillis();
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject t = tasks.getJSONObject(i);
			if (t.optLong("start") > now)
				continue;
			if (course.length() > 0 && !course.equals(t.optString("course_no")))
				continue;
			mine.add(t);
		}
		mine.sort((x, y) -> Long.compare(y.optLong("start"), x.optLong("start")));
		int finished = 0;
		for (JSONObject t : mine)
			if (t.optBoolean("done"))
				finished++;
		int page = Math.max(1, LearnData.toInt(r.get("page", "1"), 1));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE; i < mine.size() && list.length() < PAGE; i++)
			list.put(item(a, mine.get(i)));
		JSONObject o = ArenaData.ok("state");
		o.put("success", "1");
		o.put("num", String.valueOf(mine.size()));
		o.put("finishNum", String.valueOf(finished));
		o.put("list", list);
		return o;
	}

	/** renwuta/messageCount.php: zongshu = tasks still to do */
	Object messageCount(Request r) throws Exception {
		Account a = r.account();
		if (a == null)
			a = store.account(r.get("student_id"));
		if (a == null)
			return ArenaData.fail("state", "unknown user");
		JSONArray tasks = tasks(store, a);
		int todo = 0;
		long now = System.currentTimeMillis();
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject t = tasks.getJSONObject(i);
			if (t.optLong("start") <= now && "0".equals(isfinish(t)))
				todo++;
		}
		JSONObject o = ArenaData.ok("state");
		o.put("success", "1");
		o.put("zongshu", String.valueOf(todo));
		return o;
	}

	/** renwuta/report_<user>_<task>[JS].html: the task's test, computed from the answers recorded with its did */
	Object report(Request r) throws Exception {
		String file = r.path.substring(r.path.indexOf('/') + 1);
		String[] p = file.replace("JS.html", "").replace(".html", "").split("_");
		Account a = p.length == 3 ? store.account(p[1]) : null;
		JSONObject t = a == null ? null : find(store, a, p[2]);
		if (t == null)
			return LearnData.page("任务报告", "<p>没有这个任务。</p>");
		StringBuilder b = new StringBuilder();
		b.append("<p>").append(LearnData.esc(t.optString("teacher_name"))).append("老师 · ")
				.append(LearnData.courseName(store, t.optString("course_no"))).append(" · ")
				.append(LearnData.esc(LearnData.time(t.optLong("start")))).append("</p>");
		String fin = isfinish(t);
		if (!"1".equals(fin)) {
			b.append("<p>").append("2".equals(fin) ? "任务已过期，未完成。" : "任务还没有完成。").append("</p>");
			return LearnData.page(t.optString("biaoti"), b.toString());
		}
		String did = t.optString("did");
		int n = 0, right = 0;
		StringBuilder rows = new StringBuilder();
		for (JSONObject ans : ArenaData.answers(a)) {
			if (did.length() == 0 || !did.equals(ans.optString("did")))
				continue;
			n++;
			boolean ok = ArenaData.right(ans);
			if (ok)
				right++;
			String given = ans.optString("answer");
			if ("3".equals(ans.optString("question_type")) && given.length() > 0)
				given = "1".equals(given) ? "对" : "错"; // judge answers: "1" true, "2" false
			JSONObject q = LearnData.question(store, ans.optString("qid"));
			rows.append("<tr><td>").append(n).append("</td><td>")
					.append(LearnData.esc(q == null ? ans.optString("qid") : ArenaBooks.knowledgeName(store, q)))
					.append("</td><td>").append(LearnData.esc(given)).append("</td><td>")
					.append(ok ? "✔" : "✘").append("</td></tr>");
		}
		b.append("<p>完成时间：").append(LearnData.esc(LearnData.time(t.optLong("finished")))).append("</p>");
		b.append("<p>答题 ").append(n).append(" 道，答对 ").append(right).append(" 道，正确率 ")
				.append(LearnData.percent(right, n)).append("</p>");
		if (n > 0)
			b.append("<table border=\"1\" cellspacing=\"0\"><tr><th>#</th><th>知识点</th><th>你的答案</th><th>结果</th></tr>")
					.append(rows).append("</table>");
		return LearnData.page(t.optString("biaoti"), b.toString());
	}
}
