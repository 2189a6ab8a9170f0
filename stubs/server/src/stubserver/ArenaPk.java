package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The PK arena (YanWuChang): rooms shared by players, random matches against another account, room chat.
 * Room status: "0" gone, "1" waiting, "2" in PK, "3" starting. A member's own status: "1" waiting, "5" asked to
 * pull the questions, "6" questions pulled, "2" playing (also after finishing, until 305 sets "1" again).
 * The routes are called with the store locked (ArenaModule).
 */
final class ArenaPk {
	/** a member that sends nothing for this long has left (the clients poll every 2 s) */
	static final long STALE = 120_000;

	final Store store;
	final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	final Map<String, Sai> sais = new LinkedHashMap<String, Sai>();
	final Random random = new Random();

	ArenaPk(Store store) {
		this.store = store;
	}

	static final class Member {
		String id, type, status = "1";
		long seen = System.currentTimeMillis();
	}

	static final class Room {
		String id, no, courseid, bookid, ctype, cataid, diff, status = "1";
		final List<Member> members = new ArrayList<Member>();
		final JSONArray chat = new JSONArray();
		Sai sai;

		Member member(String uid) {
			for (Member m : members)
				if (m.id.equals(uid))
					return m;
			return null;
		}
	}

	static final class Part {
		String id;
		boolean finished, left;
		int total, right, time;
	}

	/** one match (pksai): a room's round, or a random match against an opponent profile */
	static final class Sai {
		String id, time, courseid;
		Room room;
		JSONArray list;
		final Map<String, Part> parts = new LinkedHashMap<String, Part>();
		boolean settled;
		final List<Part> ranking = new ArrayList<Part>();
		/** random mode: the opponent's rate (percent) and the result the server computed */
		double rate;
		String opponent, result;
	}

	JSONObject pkConfig() {
		JSONObject o = ArenaData.arena(store).optJSONObject("pk");
		return o == null ? new JSONObject() : o;
	}

	// ---------------------------------------------------------------- questions

	/**
	 * Up to the configured count of questions of a course's section (else its chapter, else the course), preferring
	 * the chosen difficulty. Only the kinds the PK screens show (single, multi, judge, blank).
	 */
	JSONArray pickQuestions(String course, String book, String chapter, String section, String diff) throws Exception {
		int n = Math.min(10, pkConfig().optInt("questions", 5)); // the app has 10 question-number images
		int score = pkConfig().optInt("score", 100 / Math.max(1, n));
		List<JSONObject> pool = new ArrayList<JSONObject>();
		for (JSONObject q : LearnData.questions(store)) {
			if (!ArenaBooks.pkKind(q))
				continue;
			if (course != null && course.length() > 0 && !course.equals(q.optString("course_id")))
				continue;
			pool.add(q);
		}
		List<JSONObject> chosen = null;
		for (int level = 0; level < 3 && (chosen == null || chosen.isEmpty()); level++) {
			List<JSONObject> c = new ArrayList<JSONObject>();
			for (JSONObject q : pool) {
				if (level == 0 && (!ArenaBooks.inSection(store, q, book, section)
						|| chapter != null && chapter.length() > 0 && !ArenaBooks.inChapter(store, q, book, chapter)))
					continue;
				if (level == 1 && !ArenaBooks.inChapter(store, q, book, chapter))
					continue;
				c.add(q);
			}
			chosen = c;
		}
		Collections.shuffle(chosen, random);
		// the chosen difficulty first
		List<JSONObject> sorted = new ArrayList<JSONObject>();
		for (JSONObject q : chosen)
			if (diff != null && diff.equals(q.optString("difficulty_level")))
				sorted.add(q);
		for (JSONObject q : chosen)
			if (!sorted.contains(q))
				sorted.add(q);
		JSONArray out = new JSONArray();
		for (int i = 0; i < sorted.size() && i < n; i++) {
			JSONObject q = new JSONObject(sorted.get(i).toString());
			q.put("score", String.valueOf(score));
			for (String k : new String[] { "catalog_id", "knowledge_id", "course_id", "topic_pic", "answer_num", "answer" })
				if (!q.has(k))
					q.put(k, "");
			if (q.optJSONArray("analysis") == null)
				q.put("analysis", new JSONArray());
			out.put(q);
		}
		return out;
	}

	String minutes() {
		return String.valueOf(pkConfig().optInt("minutes", 3));
	}

	// ---------------------------------------------------------------- random match

	/** pk_new/suiji.php: questions and an opponent profile drawn from the other accounts */
	Object suiji(Request r) throws Exception {
		Account me = r.account();
		if (me == null)
			return ArenaData.fail("success", "unknown user");
		String course = r.get("courseID", "");
		JSONArray list = pickQuestions(course, r.get("bookID"), r.get("ctype"), r.get("cataID"), r.get("diff"));
		if (list.length() == 0)
			return ArenaData.fail("success", "no questions for this section");
		JSONObject oth = opponent(me, course);
		if (oth == null)
			return ArenaData.fail("success", "no opponent");
		Sai sai = new Sai();
		sai.id = String.valueOf(store.nextId());
		sai.time = minutes();
		sai.courseid = course;
		sai.list = list;
		sai.opponent = oth.optString("id");
		sai.rate = oth.optDouble("rate", 0);
		Part p = new Part();
		p.id = me.id;
		sai.parts.put(me.id, p);
		sais.put(sai.id, sai);
		JSONObject o = ArenaData.ok("success");
		o.put("time", sai.time);
		o.put("pksai_id", sai.id);
		o.put("list", list);
		JSONObject info = new JSONObject();
		JSONObject othinfo = new JSONObject();
		othinfo.put("id", oth.optString("id"));
		othinfo.put("student_name", oth.optString("student_name"));
		othinfo.put("nick", oth.optString("nick"));
		othinfo.put("pic", oth.optString("pic"));
		othinfo.put("course_name", oth.optString("course_name"));
		othinfo.put("student_school", oth.optString("student_school"));
		JSONObject pk = new JSONObject();
		pk.put("pkrank", ArenaData.percentOf(sai.rate));
		othinfo.put("pk", pk);
		info.put("othinfo", othinfo);
		o.put("userInfo", info);
		// "2": an opponent who is not in a room with the player (the report then offers no way back to a room)
		o.put("isUser", "2");
		return o;
	}

	/**
	 * Another account that has answered questions, its rate being its share of right answers (in this course when it
	 * has any there); without such an account, one of the practice opponents of data/arena.json.
	 */
	JSONObject opponent(Account me, String course) throws Exception {
		List<JSONObject> cands = new ArrayList<JSONObject>();
		for (Account a : store.accounts()) {
			if (a.id.equals(me.id))
				continue;
			int all = 0, allRight = 0, inCourse = 0, inCourseRight = 0;
			Map<String, int[]> byCourse = new LinkedHashMap<String, int[]>();
			for (JSONObject ans : ArenaData.answers(a)) {
				boolean ok = ArenaData.right(ans);
				all++;
				if (ok)
					allRight++;
				String c = ans.optString("course_id");
				int[] cnt = byCourse.get(c);
				if (cnt == null)
					byCourse.put(c, cnt = new int[2]);
				cnt[0]++;
				if (ok)
					cnt[1]++;
				if (c.equals(course)) {
					inCourse++;
					if (ok)
						inCourseRight++;
				}
			}
			if (allRight == 0)
				continue;
			double rate = inCourseRight > 0 ? 100.0 * inCourseRight / inCourse : 100.0 * allRight / all;
			String best = course;
			double bestRate = -1;
			for (Map.Entry<String, int[]> e : byCourse.entrySet()) {
				double cr = (double) e.getValue()[1] / e.getValue()[0];
				if (cr > bestRate) {
					bestRate = cr;
					best = e.getKey();
				}
			}
			JSONObject o = new JSONObject();
			o.put("id", a.id);
			o.put("student_name", ArenaData.name(a));
			o.put("nick", ArenaData.nick(a));
			o.put("pic", "");
			o.put("course_name", LearnData.courseName(store, best));
			o.put("student_school", LearnData.s(a.school));
			o.put("rate", rate);
			cands.add(o);
		}
		if (cands.isEmpty()) {
			JSONArray seed = pkConfig().optJSONArray("opponents");
			for (int i = 0; seed != null && i < seed.length(); i++) {
				JSONObject s = seed.optJSONObject(i);
				if (s == null)
					continue;
				JSONObject o = new JSONObject(s.toString());
				if (!o.has("nick"))
					o.put("nick", o.optString("student_name"));
				if (!o.has("pic"))
					o.put("pic", "");
				cands.add(o);
			}
		}
		if (cands.isEmpty())
			return null;
		return cands.get(random.nextInt(cands.size()));
	}

	/** pk_new/pksaiEndExam.php: the random match's score; the server decides win or loss the same way the screen does */
	Object pksaiEndExam(Request r) throws Exception {
		Account me = r.account();
		Sai sai = sais.get(r.get("pksai_id", ""));
		if (me == null || sai == null || sai.room != null || sai.parts.get(me.id) == null)
			return ArenaData.fail("success", "unknown match");
		Part p = sai.parts.get(me.id);
		if (!p.finished) {
			p.finished = true;
			p.total = LearnData.toInt(r.get("total", "0"), 0);
			p.right = LearnData.toInt(r.get("total_right", "0"), 0);
			p.time = LearnData.toInt(r.get("total_time", "0"), 0);
			double mine = sai.list.length() == 0 ? 0 : 100.0 * p.right / sai.list.length();
			boolean win = sai.rate != 0 && mine >= sai.rate;
			sai.result = win ? "2" : "1";
			sai.settled = true;
			JSONObject st = ArenaData.state(me, "pk");
			if (win) {
				st.put("firsts", st.optInt("firsts") + 1);
				st.put("wins", st.optInt("wins") + 1);
			}
			ArenaData.use(me, "6");
		}
		JSONObject o = ArenaData.ok("success");
		JSONObject d = new JSONObject();
		d.put("result", sai.result);
		d.put("total_right", p.right);
		d.put("count", sai.list.length());
		d.put("rate", ArenaData.percentOf(sai.rate));
		o.put("data", d);
		return o;
	}

	/** pk_new/overPKUser.php: the player is done with a random match (pksaiID) */
	Object overPKUser(Request r) throws Exception {
		Account me = r.account();
		Sai sai = sais.get(r.get("pksaiID", r.get("pksai_id", "")));
		if (me == null || sai == null || sai.parts.get(me.id) == null)
			return ArenaData.fail("success", "unknown match");
		Part p = sai.parts.get(me.id);
		if (!p.finished)
			p.left = true;
		sai.settled = true;
		return ArenaData.ok("success");
	}

	// ---------------------------------------------------------------- rooms

	Room roomOf(Request r) {
		return rooms.get(r.get("roomID", ""));
	}

	/** every room request counts as presence; members silent for STALE are dropped */
	void touch(Room room, Account me) throws Exception {
		long now = System.currentTimeMillis();
		if (room == null)
			return;
		if (me != null) {
			Member m = room.member(me.id);
			if (m != null)
				m.seen = now;
		}
		for (Member m : new ArrayList<Member>(room.members))
			if (now - m.seen > STALE)
				leave(room, m.id);
	}

	String newRoomNo() {
		while (true) {
			String no = String.valueOf(100000 + random.nextInt(900000));
			boolean used = false;
			for (Room x : rooms.values())
				if (x.no.equals(no))
					used = true;
			if (!used)
				return no;
		}
	}

	/** a player is in one room at a time */
	void leaveAll(String uid) throws Exception {
		for (Room x : new ArrayList<Room>(rooms.values()))
			if (x.member(uid) != null)
				leave(x, uid);
	}

	/** pk_new/createRoom.php */
	Object createRoom(Request r) throws Exception {
		Account me = r.account();
		if (me == null)
			return ArenaData.fail("success", "unknown user");
		leaveAll(me.id);
		Room room = new Room();
		room.id = String.valueOf(store.nextId());
		room.no = newRoomNo();
		room.courseid = r.get("courseID", "");
		room.bookid = r.get("bookID", "");
		room.ctype = r.get("ctype", "");
		room.cataid = r.get("cataID", "");
		room.diff = r.get("diff", "");
		Member m = new Member();
		m.id = me.id;
		m.type = "1";
		room.members.add(m);
		rooms.put(room.id, room);
		JSONObject o = ArenaData.ok("success");
		o.put("message", "房间已创建");
		JSONObject d = new JSONObject();
		d.put("userID", me.id);
		d.put("status", room.status);
		d.put("roomid", room.id);
		d.put("roomNO", room.no);
		d.put("student_type", m.type);
		d.put("ctype", room.ctype);
		d.put("diff", room.diff);
		o.put("data", d);
		return o;
	}

	/** pk_new/joinRoom.php: data "noroom" (unknown number), "roomnofree" (full or started) */
	Object joinRoom(Request r) throws Exception {
		Account me = r.account();
		if (me == null)
			return ArenaData.fail("success", "unknown user");
		String no = r.get("roomNO", "").trim();
		Room room = null;
		for (Room x : rooms.values())
			if (x.no.equals(no))
				room = x;
		JSONObject o = ArenaData.ok("success");
		if (room != null)
			touch(room, null);
		if (room == null || room.members.isEmpty()) {
			o.put("data", "noroom");
			return o;
		}
		Member m = room.member(me.id);
		if (m == null) {
			int cap = pkConfig().optInt("room_capacity", 4);
			if (!room.status.equals("1") || room.members.size() >= cap) {
				o.put("data", "roomnofree");
				return o;
			}
			leaveAll(me.id);
			m = new Member();
			m.id = me.id;
			m.type = "2";
			room.members.add(m);
		}
		JSONObject d = new JSONObject();
		d.put("roomid", room.id);
		d.put("roomno", room.no);
		d.put("ctype", room.ctype);
		d.put("bookid", room.bookid);
		d.put("courseid", room.courseid);
		d.put("diff", room.diff);
		d.put("cataid", room.cataid);
		d.put("student_type", m.type);
		o.put("data", d);
		return o;
	}

	/** pk_new/roomListStu.php */
	Object roomListStu(Request r) throws Exception {
		Account me = r.account();
		Room room = roomOf(r);
		touch(room, me);
		JSONObject o = ArenaData.ok("success");
		JSONObject self = new JSONObject();
		JSONObject rs = new JSONObject();
		JSONArray data = new JSONArray();
		if (room == null || room.members.isEmpty()) {
			rs.put("status", "0");
			self.put("status", "");
		} else {
			rs.put("status", room.status);
			Member mine = me == null ? null : room.member(me.id);
			self.put("status", mine == null ? "" : mine.status);
			for (Member m : room.members) {
				Account a = store.account(m.id);
				JSONObject row = new JSONObject();
				row.put("roomid", room.id);
				row.put("student_type", m.type);
				row.put("student_id", m.id);
				row.put("student_name", a == null || LearnData.s(a.studentName).length() == 0 ? "null" : a.studentName);
				JSONObject info = new JSONObject();
				info.put("nick", a == null ? "" : ArenaData.nick(a));
				info.put("level_no", a == null ? "1" : String.valueOf(ArenaBoard.level(store, a)));
				row.put("info", info);
				row.put("status", m.status.equals("1") ? "1" : "2");
				data.put(row);
			}
		}
		o.put("self", self);
		o.put("room", rs);
		o.put("data", data);
		return o;
	}

	/** pk_new/zhentingStu.php: presence heartbeat */
	Object zhentingStu(Request r) throws Exception {
		Room room = roomOf(r);
		touch(room, r.account());
		return ArenaData.ok("success");
	}

	/** pk_new/startRoom.php: the host starts a round for the members who wait */
	Object startRoom(Request r) throws Exception {
		Account me = r.account();
		Room room = roomOf(r);
		touch(room, me);
		if (me == null || room == null || room.member(me.id) == null)
			return ArenaData.fail("success", "not in this room");
		if (!"1".equals(room.member(me.id).type))
			return ArenaData.fail("success", "only the host starts");
		if (!room.status.equals("1"))
			return ArenaData.fail("success", "already started");
		List<Member> waiting = new ArrayList<Member>();
		for (Member m : room.members)
			if (m.status.equals("1"))
				waiting.add(m);
		if (waiting.size() < 2)
			return ArenaData.fail("success", "need two waiting players");
		// the host's current choice becomes the room's
		room.courseid = r.get("courseID", room.courseid);
		room.bookid = r.get("bookID", room.bookid);
		room.ctype = r.get("ctype", room.ctype);
		room.cataid = r.get("cataID", room.cataid);
		room.diff = r.get("diff", room.diff);
		JSONArray list = pickQuestions(room.courseid, room.bookid, room.ctype, room.cataid, room.diff);
		if (list.length() == 0)
			return ArenaData.fail("success", "no questions for this section");
		Sai sai = new Sai();
		sai.id = String.valueOf(store.nextId());
		sai.time = minutes();
		sai.courseid = room.courseid;
		sai.list = list;
		sai.room = room;
		for (Member m : waiting) {
			m.status = "5";
			Part p = new Part();
			p.id = m.id;
			sai.parts.put(m.id, p);
		}
		sais.put(sai.id, sai);
		room.sai = sai;
		room.status = "3";
		JSONObject o = ArenaData.ok("success");
		o.put("data", sai.id);
		return o;
	}

	/** pk_new/getRoomQ.php: the round's questions, the same for every player */
	Object getRoomQ(Request r) throws Exception {
		Account me = r.account();
		Room room = roomOf(r);
		touch(room, me);
		JSONObject o = ArenaData.ok("success");
		if (me == null || room == null || room.sai == null || room.sai.parts.get(me.id) == null
				|| room.sai.settled) {
			o.put("data", room != null && me != null && room.member(me.id) != null ? "roomwelcome" : "roomNofree");
			return o;
		}
		if (!(room.status.equals("3") || room.status.equals("2"))) {
			o.put("data", "roomwelcome");
			return o;
		}
		JSONObject d = new JSONObject();
		d.put("time", room.sai.time);
		d.put("pksai_id", room.sai.id);
		d.put("list", room.sai.list);
		o.put("data", d);
		return o;
	}

	/** pk_new/setStuStatus.php: "6" questions pulled, "1" back in the room */
	Object setStuStatus(Request r) throws Exception {
		Account me = r.account();
		Room room = roomOf(r);
		touch(room, me);
		Member m = me == null || room == null ? null : room.member(me.id);
		if (m == null)
			return ArenaData.fail("success", "not in this room");
		String status = r.get("status", "");
		if (status.equals("6")) {
			if (m.status.equals("5"))
				m.status = "6";
			Sai sai = room.sai;
			if (sai != null && room.status.equals("3") && allPulled(sai))
				room.status = "2";
		} else if (status.equals("1")) {
			Sai sai = room.sai;
			if (sai != null && !sai.settled) {
				Part p = sai.parts.get(me.id);
				if (p != null && !p.finished) {
					p.left = true;
					settleIfDone(sai);
				}
			}
			m.status = "1";
		} else {
			return ArenaData.fail("success", "unknown status");
		}
		return ArenaData.ok("success");
	}

	boolean allPulled(Sai sai) {
		for (Part p : sai.parts.values()) {
			if (p.left)
				continue;
			Member m = sai.room.member(p.id);
			if (m == null || m.status.equals("5"))
				return false;
		}
		return true;
	}

	/** pk_new/checkStartPk.php: data "1" when every player pulled the questions, "0" wait, "2" no round */
	Object checkStartPk(Request r) throws Exception {
		Account me = r.account();
		Room room = roomOf(r);
		touch(room, me);
		JSONObject o = ArenaData.ok("success");
		Member m = me == null || room == null ? null : room.member(me.id);
		if (m == null || room.sai == null || room.sai.parts.get(me.id) == null || room.sai.settled) {
			o.put("data", "2");
			return o;
		}
		if (allPulled(room.sai)) {
			room.status = "2";
			if (m.status.equals("6"))
				m.status = "2";
			o.put("data", "1");
		} else {
			o.put("data", "0");
		}
		return o;
	}

	/** the round of a request: pksai_id, else the room's current one */
	Sai saiOf(Request r, Room room) {
		Sai sai = sais.get(r.get("pksai_id", ""));
		if (sai == null && room != null)
			sai = room.sai;
		return sai;
	}

	/** pk_new/jinduRoom.php: {finish, count, duishou_leave} of the round */
	Object jinduRoom(Request r) throws Exception {
		Account me = r.account();
		Room room = roomOf(r);
		touch(room, me);
		Sai sai = saiOf(r, room);
		JSONObject o = ArenaData.ok("state");
		o.put("success", "1");
		int finish = 0, count = 0, leave = 0;
		if (sai != null) {
			checkStale(sai);
			for (Part p : sai.parts.values()) {
				if (p.finished)
					finish++;
				if (p.finished || !p.left)
					count++;
				if (p.left && !p.finished && (me == null || !p.id.equals(me.id)))
					leave = 1;
			}
		}
		o.put("finish", finish);
		o.put("count", Math.max(1, count));
		o.put("duishou_leave", leave);
		return o;
	}

	/** players of a running round who stopped polling have left it */
	void checkStale(Sai sai) throws Exception {
		if (sai.room == null || sai.settled)
			return;
		for (Part p : sai.parts.values())
			if (!p.finished && sai.room.member(p.id) == null)
				p.left = true;
		settleIfDone(sai);
	}

	/** pk_new/endRoomPk.php: a player's score; sent again from the report with the rank (no change then) */
	Object endRoomPk(Request r) throws Exception {
		Account me = r.account();
		Room room = roomOf(r);
		touch(room, me);
		Sai sai = saiOf(r, room);
		Part p = me == null || sai == null ? null : sai.parts.get(me.id);
		if (p == null)
			return ArenaData.fail("success", "not in this match");
		if (!p.finished && !sai.settled) {
			p.finished = true;
			p.left = false;
			p.total = LearnData.toInt(r.get("total", "0"), 0);
			p.right = LearnData.toInt(r.get("total_right", "0"), 0);
			p.time = LearnData.toInt(r.get("total_time", "0"), 0);
			ArenaData.use(me, "6");
			settleIfDone(sai);
		}
		JSONObject o = ArenaData.ok("success");
		o.put("data", sai.settled ? String.valueOf(sai.ranking.indexOf(p) + 1) : "0");
		return o;
	}

	/** once every player finished or left: rank by score, then right answers, then time; the room waits again */
	void settleIfDone(Sai sai) throws Exception {
		if (sai.settled)
			return;
		for (Part p : sai.parts.values())
			if (!p.finished && !p.left)
				return;
		sai.settled = true;
		List<Part> done = new ArrayList<Part>();
		for (Part p : sai.parts.values())
			if (p.finished)
				done.add(p);
		Collections.sort(done, new Comparator<Part>() {
			@Override
			public int compare(Part a, Part b) {
				if (a.total != b.total)
					return b.total - a.total;
				if (a.right != b.right)
					return b.right - a.right;
				return a.time - b.time;
			}
		});
		sai.ranking.addAll(done);
		for (int i = 0; i < done.size(); i++) {
			Account a = store.account(done.get(i).id);
			if (a == null)
				continue;
			JSONObject st = ArenaData.state(a, "pk");
			if (i == 0 && done.size() > 1)
				st.put("firsts", st.optInt("firsts") + 1);
			// a win as the report shows it: first of two players, among the first three of more, with a right answer
			if (i < (sai.parts.size() > 2 ? 3 : 1) && done.get(i).right > 0)
				st.put("wins", st.optInt("wins") + 1);
		}
		if (sai.room != null && sai.room.sai == sai && !sai.room.members.isEmpty())
			sai.room.status = "1";
	}

	/** pk_new/checkJieSuan.php: data "1" settled, "0" not yet, "2" no such round for this player */
	Object checkJieSuan(Request r) throws Exception {
		Account me = r.account();
		Room room = roomOf(r);
		touch(room, me);
		Sai sai = saiOf(r, room);
		JSONObject o = ArenaData.ok("success");
		if (me == null || sai == null || sai.parts.get(me.id) == null) {
			o.put("data", "2");
			return o;
		}
		checkStale(sai);
		o.put("data", sai.settled ? "1" : "0");
		return o;
	}

	/** pk_new/resultRoomPk.php: the ranking, best first, or "nodata" before the round is settled */
	Object resultRoomPk(Request r) throws Exception {
		Account me = r.account();
		Room room = roomOf(r);
		touch(room, me);
		Sai sai = saiOf(r, room);
		JSONObject o = ArenaData.ok("success");
		if (sai == null || !sai.settled || sai.ranking.isEmpty()) {
			o.put("data", "nodata");
			return o;
		}
		JSONArray data = new JSONArray();
		for (int i = 0; i < sai.ranking.size(); i++) {
			Part p = sai.ranking.get(i);
			JSONObject row = new JSONObject();
			row.put("id", sai.id + "_" + (i + 1));
			row.put("student_id", p.id);
			row.put("pksai_id", sai.id);
			row.put("mingci", String.valueOf(i + 1));
			row.put("result", i < 3 ? "1" : "2");
			row.put("total", String.valueOf(p.total));
			row.put("total_right", String.valueOf(p.right));
			data.put(row);
		}
		o.put("data", data);
		return o;
	}

	/** pk_new/exitRoom.php */
	Object exitRoom(Request r) throws Exception {
		Account me = r.account();
		Room room = roomOf(r);
		if (me == null || room == null || room.member(me.id) == null)
			return ArenaData.ok("success");
		leave(room, me.id);
		return ArenaData.ok("success");
	}

	/** a member leaves: an unfinished round counts them as gone, the next member hosts, an empty room is closed */
	void leave(Room room, String uid) throws Exception {
		Member m = room.member(uid);
		if (m == null)
			return;
		room.members.remove(m);
		if (room.sai != null && !room.sai.settled) {
			Part p = room.sai.parts.get(uid);
			if (p != null && !p.finished)
				p.left = true;
			settleIfDone(room.sai);
			if (room.sai.settled && !room.members.isEmpty())
				room.status = "1";
		}
		if ("1".equals(m.type) && !room.members.isEmpty())
			room.members.get(0).type = "1";
		if (room.members.isEmpty()) {
			room.status = "0";
			rooms.remove(room.id);
		}
	}

	// ---------------------------------------------------------------- room chat

	/** stumsg/sendMsg.php */
	Object sendMsg(Request r) throws Exception {
		Account me = r.account();
		Room room = roomOf(r);
		touch(room, me);
		String content = r.get("content", "").trim();
		if (me == null || room == null || room.member(me.id) == null || content.length() == 0)
			return ArenaData.fail("success", "not sent");
		JSONObject msg = new JSONObject();
		msg.put("id", String.valueOf(room.chat.length() + 1));
		msg.put("student_id", me.id);
		msg.put("student_name", ArenaData.name(me));
		msg.put("created", ArenaData.now());
		msg.put("content", content);
		room.chat.put(msg);
		return ArenaData.ok("success");
	}

	/** stumsg/receiveMsg.php: the messages after lastID, or "nodata" */
	Object receiveMsg(Request r) throws Exception {
		Account me = r.account();
		Room room = roomOf(r);
		touch(room, me);
		JSONObject o = ArenaData.ok("success");
		int last = LearnData.toInt(r.get("lastID", "0"), 0);
		JSONArray list = new JSONArray();
		if (room != null && me != null && room.member(me.id) != null)
			for (int i = 0; i < room.chat.length(); i++)
				if (LearnData.toInt(room.chat.getJSONObject(i).optString("id"), 0) > last)
					list.put(room.chat.getJSONObject(i));
		if (list.length() == 0)
			o.put("list", "nodata");
		else
			o.put("list", list);
		return o;
	}
}
