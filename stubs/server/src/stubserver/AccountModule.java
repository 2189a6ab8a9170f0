/*
 * Answers the app's account endpoints on the stub server: login, registration, profile and
 * settings, the one-device session, textbook choices, trial time and hall permissions, the inbox,
 * the parent link, the behaviour log and SMS codes. register keeps the Store and the data file's
 * "account" section, then maps each path to a handler that takes a Request and returns a JSON
 * object, or a Reply carrying bytes for the apk and the avatar. Most handlers lock the Store and
 * keep per-account data in Account.state, whose sub-objects state and list create on first use.
 * Remaining days and hall permissions are worked out again on each call from the creation time,
 * the trial or paid section and the uses counters that xingwei raises. SMS codes live only in
 * memory: smsSend issues one, smsCheck marks the phone verified, and findPassWord's reset step
 * uses that up within ten minutes.
 */
package stubserver;

import static stubserver.LearnData.empty;
import static stubserver.LearnData.obj;
import static stubserver.LearnData.s;
import static stubserver.LearnData.time;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import javax.imageio.ImageIO;

/**
 * Accounts, device sessions, settings, textbooks, messages, the parent link, the behaviour log and
 * the SMS service. Data: account.json `textbooks` and `account`.
 * Account state kept here (account.state): created (ms), session {mac, sID}, banben {course: {jiaocai_type, book_id}},
 * messages [..], pushon, soundon, channelId, uses {hall: n}, xingwei [..], toParent [..].
 * Billing always answers unpaid unless test code set Account.paid; trial days and counts come from the data file.
 */
public final class AccountModule implements Module {
	/**
	 * Kept as long so that products such as days * DAY or minutes * MINUTE are computed in long
	 * arithmetic.
	 */
	private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
	/**
	 * Used for the session sID and the six-digit SMS codes.
	 */
	private final SecureRandom random = new SecureRandom();
	/** SMS state per phone: sent times in the last hour, the current code and when a code was last accepted. */
	private final Map<String, Sms> sms = new HashMap<String, Sms>();
	/**
	 * Both fields are set by register and are null before it runs, so every handler depends on
	 * register having been called first.
	 */
	private Store store;
	private JSONObject cfg;

	/**
	 * Lives only in the map above, is never written to the Store, and is read and changed only
	 * inside synchronized (store) blocks.
	 */
	private static final class Sms {
		/**
		 * Send times in order, oldest first; smsSend drops entries more than an hour old from the
		 * front before it counts them.
		 */
		final List<Long> sent = new ArrayList<Long>();
		String code;
		long codeTime;
		/**
		 * Set by smsCheck so that a code is accepted only once; a new smsSend clears it.
		 */
		boolean used;
		/**
		 * Time of the last accepted code; it stays 0 until then, and findPassWord sets it back to
		 * 0 after a reset.
		 */
		long verified;
	}

	@Override
	public void register(Map<String, Endpoint> routes, Store store) {
		this.store = store;
		cfg = store.data.optJSONObject("account");
		if (cfg == null)
			cfg = new JSONObject();
		// The Request handler named register in the routes table is the one-argument method
		// further down, not this method.
		routes.put("xitong/userLogin_app.php", this::login);
		routes.put("xitong/userlogout_app.php", this::logout);
		routes.put("xitong/userRegisterApp.php", this::register);
		routes.put("xitong/checkPhone.php", this::checkPhone);
		routes.put("xitong/checkUserName.php", this::checkUserName);
		routes.put("xitong/findPassWord.php", this::findPassWord);
		routes.put("xitong/updateApp.php", this::updateApp);
		routes.put("xitong/pushon_app.php", this::pushon);
		routes.put("xitong/ziliao_app.php", this::ziliao);
		routes.put("xitong/xingwei.php", this::xingwei);
		routes.put("xitongshezhi/getStudentInfoById.php", this::studentInfo);
		routes.put("xitongshezhi/saveStudentPersonInfo.php", this::saveStudentInfo);
		routes.put("xitongshezhi/modifyPasswordInfo.php", this::modifyPassword);
		routes.put("users/checkMac.php", this::checkMac);
		routes.put("user/getJiaocaiForxd.php", this::textbooks);
		routes.put("comm/getBooks_app.php", this::textbooks);
		routes.put("user/saveBanben.php", this::saveBanben);
		routes.put("user/userPower.php", this::userPower);
		routes.put("comm/getUserInfo.php", this::userInfo);
		routes.put("gerenxinxi/getgerenxinxi.php", this::gerenxinxi);
		routes.put("messages/getMessageData.php", this::messages);
		routes.put("messages/changeMessageStatus.php", this::readMessage);
		routes.put("messages/delMsg.php", this::clearMessages);
		routes.put("messages/updateNews.php", this::unread);
		routes.put("messages/messagesendtoPar.php", this::toParent);
		routes.put("jiazhangduan/getStudent.php", this::parent);
		routes.put("sms/productValidateCode", this::smsSend);
		routes.put("sms/validCode", this::smsCheck);
		routes.put("account/*", this::picture);
		routes.put("app/student.apk", this::apk);
	}

	// ---------------------------------------------------------------- helpers

	private JSONObject section(String key) {
		// A missing section gives an empty object, so every optInt or optString that reads from it
		// falls back to its own default.
		JSONObject o = cfg.optJSONObject(key);
		return o == null ? new JSONObject() : o;
	}

	/** creation time of the account (Store.create sets it; older ones get it now) */
	private long created(Account a) throws Exception {
		if (!a.state.has("created"))
			a.state.put("created", System.currentTimeMillis());
		return a.state.getLong("created");
	}

	/** end of the trial (or of the paid period) in ms */
	private long endTime(Account a) throws Exception {
		// Without a days setting, the period is 30 days: an account created at time T then ends at
		// T + 30 * DAY.
		int days = (a.paid ? section("paid") : section("trial")).optInt("days", 30);
		return created(a) + days * DAY;
	}

	/** whole days left, 0 once over */
	private int daysLeft(Account a) throws Exception {
		long left = endTime(a) - System.currentTimeMillis();
		// Rounds up. With 1.5 days left this gives 2, with 1 ms left it gives 1, and at or after
		// the end it gives 0, which userPower and roles read as time over.
		return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
	}

	private JSONObject state(Account a, String key) throws Exception {
		// The new object is stored in Account.state before it is returned, so a caller that fills
		// it in changes the account directly.
		JSONObject o = a.state.optJSONObject(key);
		if (o == null) {
			o = new JSONObject();
			a.state.put(key, o);
		}
		return o;
	}

	private JSONArray list(Account a, String key) throws Exception {
		JSONArray o = a.state.optJSONArray(key);
		if (o == null) {
			o = new JSONArray();
			a.state.put(key, o);
		}
		return o;
	}

	/** the account's textbooks of its stage: course → edition → [book] */
	private JSONObject stageBooks(String xueduan) {
		// Keyed by stage (xueduan), then course, then edition; a stage missing from the data gives
		// an empty object, so book returns null.
		JSONObject all = store.data.optJSONObject("textbooks");
		JSONObject o = all == null ? null : all.optJSONObject(s(xueduan));
		return o == null ? new JSONObject() : o;
	}

	private JSONObject book(String xueduan, String course, String bookId) {
		JSONObject eds = stageBooks(xueduan).optJSONObject(course);
		if (eds == null)
			return null;
		// Looks through every edition of the course and returns the first book with this id,
		// whatever edition the caller named; saveBanben checks jiaocai_type itself.
		Iterator<String> it = eds.keys();
		while (it.hasNext()) {
			JSONArray arr = eds.optJSONArray(it.next());
			for (int i = 0; arr != null && i < arr.length(); i++)
				if (arr.optJSONObject(i).optString("id").equals(bookId))
					return arr.optJSONObject(i);
		}
		return null;
	}

	/** a phone that passed validCode in the last 10 minutes */
	private boolean verified(String phone) {
		Sms m = sms.get(s(phone));
		// A phone that was never verified has verified 0, so the window test fails.
		return m != null && System.currentTimeMillis() - m.verified < 10 * MINUTE;
	}

	// ---------------------------------------------------------------- xitong

	/** login, and the Baidu-push bind (same path, also carries username/password plus channelId): the union of both replies */
	private Object login(Request r) throws Exception {
		// Taking the Store's lock keeps the lookup and the channelId write consistent with other
		// handlers that change the account.
		synchronized (store) {
			Account a = store.byUsername(r.get("username"));
			if (a == null)
				return obj("success", "0", "message", "用户名不存在");
			if (!a.password.equals(r.get("password")))
				return obj("success", "0", "message", "密码错误");
			// An empty channelId leaves any earlier stored channelId in place.
			if (!empty(r.get("channelId")))
				a.state.put("channelId", r.get("channelId"));
			JSONObject p = section("profile");
			// defaultIsSet turns "1" once a student name is saved. sound_effect prefers the
			// account's own soundon setting from pushon over the profile default.
			return obj("success", "1", "message", "登录成功", "user_id", a.id, "xueduan", a.xueduan,
					"defaultIsSet", empty(a.studentName) ? "0" : "1", "type", a.type,
					"shengyuTime", String.valueOf(daysLeft(a)), "student_name", a.studentName, "student_phone", a.phone,
					"qq", a.qq, "parent_phone", a.parentPhone, "city", a.province, "school_id", p.optString("school_id", "0"),
					"sound_effect", a.state.optString("soundon", p.optString("sound_effect", "1")),
					"music", p.optString("music", "1"), "animation", p.optString("animation", "1"));
		}
	}

	private Object logout(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("success", "0", "message", "用户不存在");
			// With no session stored, the next checkMac from any device starts a new session with
			// a new sID.
			a.state.remove("session");
			return obj("success", "1", "message", "退出成功");
		}
	}

	private Object register(Request r) throws Exception {
		synchronized (store) {
			String u = r.get("username"), p = r.get("password"), x = r.get("xueduan"), ph = r.get("studentPhone");
			// xueduan has to be "2" or "3". The username is checked before the phone, so a request
			// that clashes on both gets the username message.
			if (empty(u) || empty(p) || empty(ph) || (!"2".equals(x) && !"3".equals(x)))
				return obj("success", "0", "message", "注册信息不完整");
			if (store.byUsername(u) != null)
				return obj("success", "0", "message", "用户名已存在");
			if (store.byPhone(ph) != null)
				return obj("success", "0", "message", "该手机号已被绑定");
			Account a = store.create(u, p, x, ph);
			return obj("success", "1", "message", "注册成功", "userID", a.id);
		}
	}

	/** phoneStatus "1" = the phone belongs to an account (userID), "0" = free */
	private Object checkPhone(Request r) throws Exception {
		Account a = store.byPhone(r.get("student_phone"));
		return obj("state", "1", "phoneStatus", a == null ? "0" : "1", "userID", a == null ? "" : a.id);
	}

	private Object checkUserName(Request r) throws Exception {
		if (empty(r.get("username")))
			return obj("state", "0", "message", "用户名不能为空");
		boolean taken = store.byUsername(r.get("username")) != null;
		return obj("state", "1", "isReg", taken ? "1" : "0", "message", taken ? "用户名已存在" : "用户名可用");
	}

	/** stepType=2: reset the password of `account` (needs its phone verified by SMS); otherwise look the phone up */
	private Object findPassWord(Request r) throws Exception {
		synchronized (store) {
			if ("2".equals(r.get("stepType"))) {
				// The reset step looks the account up with store.account, while the lookup step
				// below searches by phone number.
				Account a = store.account(r.get("account"));
				if (a == null)
					return obj("state", "fail", "message", "账号不存在");
				if (!verified(a.phone))
					return obj("state", "fail", "message", "请先验证手机号");
				String p = r.get("passWord");
				if (empty(p) || p.length() < 6)
					return obj("state", "fail", "message", "密码不能少于6位");
				a.password = p;
				// sms has an entry for this phone because verified() just passed; setting verified
				// to 0 means each SMS verification allows only one password reset.
				sms.get(a.phone).verified = 0;
				return obj("state", "success", "message", "密码修改成功");
			}
			// The nested defaults let the number come in as student_phone, phone or account, tried
			// in that order.
			String phone = r.get("student_phone", r.get("phone", r.get("account")));
			Account a = store.byPhone(phone);
			if (a == null)
				return obj("state", "0", "message", "该手机号未绑定账号");
			return obj("state", "1", "userData", obj("userID", a.id, "userPhone", a.phone));
		}
	}

	private Object updateApp(Request r) throws Exception {
		JSONObject app = section("app");
		Account a = r.account();
		// By default the download link points at app/student.apk, which apk below serves; soundon
		// and pushon fall back to "1" when there is no account or nothing has been saved.
		return obj("state", "1", "a", app.optString("version", "1.0"), "a_url", app.optString("url", store.url("app/student.apk")),
				"soundon", a == null ? "1" : a.state.optString("soundon", "1"),
				"pushon", a == null ? "1" : a.state.optString("pushon", "1"));
	}

	/** the update package that updateApp names (app/student.apk): the file data/student.apk */
	private Object apk(Request r) throws Exception {
		// Reads data/student.apk again on every request; if the file is missing, readAllBytes
		// throws and the handler fails.
		return new Reply("application/vnd.android.package-archive",
				java.nio.file.Files.readAllBytes(new java.io.File(Store.dataDir(), "student.apk").toPath()));
	}

	private Object pushon(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("success", "2", "message", "用户不存在");
			// Only the parameters that are present are saved, so a request that changes one switch
			// leaves the other as it was.
			if (r.get("pushon") != null)
				a.state.put("pushon", r.get("pushon"));
			if (r.get("soundon") != null)
				a.state.put("soundon", r.get("soundon"));
			return obj("success", "1", "message", "设置成功");
		}
	}

	/** real name, own phone, QQ, parent's phone */
	private Object ziliao(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("success", "0", "message", "用户不存在");
			String phone = r.get("student_phone");
			Account other = store.byPhone(phone);
			// The check compares object identity, so the account's own current phone is allowed,
			// and only another account's phone is refused.
			if (other != null && other != a)
				return obj("success", "0", "message", "该手机号已被其他账号绑定");
			a.studentName = r.get("student_name", a.studentName);
			// An empty phone keeps the stored one, so leaving the field blank does not clear the
			// number.
			if (!empty(phone))
				a.phone = phone;
			a.qq = r.get("qq", a.qq);
			a.parentPhone = r.get("parent_phone", a.parentPhone);
			return obj("success", "1", "message", "保存成功");
		}
	}

	/** behaviour log (task 250 and others): kept per account */
	private Object xingwei(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a != null)
				list(a, "xingwei").put(obj("xname", r.get("xname"), "content", r.get("content"), "ids", r.get("ids"),
						"time", time(System.currentTimeMillis())));
			// userPower and userInfo subtract these counters from the hall's data count in roles.
			// For example, with a count of 3, one xname "20" leaves 2.
			if (a != null && "20".equals(r.get("xname"))) // a counted GuoZiJian play (XINGWEI_START_GUOZIJIANVIDEO): one use of hall 0
				state(a, "uses").put("0", state(a, "uses").optInt("0") + 1);
			if (a != null && "40".equals(r.get("xname"))) // a past paper opened (XINGWEI_CILCK_SHIJUAN): one use of hall 5
				state(a, "uses").put("5", state(a, "uses").optInt("5") + 1);
			return obj("success", "1", "state", "1", "message", "记录成功");
		}
	}

	// ---------------------------------------------------------------- xitongshezhi

	private Object studentInfo(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("tag", "0", "message", "用户不存在");
			JSONObject o = obj("nick", a.nick, "student_birthday", a.birthday, "student_sex", a.sex,
					"province_name", a.province, "xueduan", a.xueduan);
			// org.json's put with a null value removes the key, so JSONObject.NULL is put instead
			// to keep schoolname and student_name in the reply as JSON null.
			o.put("schoolname", a.school == null ? JSONObject.NULL : a.school);
			o.put("student_name", a.studentName == null ? JSONObject.NULL : a.studentName);
			return o;
		}
	}

	private Object saveStudentInfo(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("success", "0", "message", "用户不存在");
			String x = r.get("xueduan");
			// Only "2" or "3" changes the stage; any other value leaves the stage and the saved
			// textbooks untouched.
			if (("2".equals(x) || "3".equals(x)) && !x.equals(a.xueduan)) {
				a.xueduan = x;
				a.state.remove("banben"); // the other stage's books don't apply
			}
			a.birthday = r.get("student_birthday", a.birthday);
			a.province = r.get("province_name", a.province);
			a.studentName = r.get("student_name", a.studentName);
			a.sex = r.get("student_sex", a.sex);
			a.nick = r.get("nick", a.nick);
			a.school = r.get("schoolname", a.school);
			return obj("success", "1", "message", "保存成功");
		}
	}

	private Object modifyPassword(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("success", "0", "message", "用户不存在");
			// The old password must match exactly, and the new one has the same six-character
			// minimum as findPassWord.
			if (!a.password.equals(r.get("originalpassword")))
				return obj("success", "0", "message", "原密码错误");
			String p = r.get("newpassword");
			if (empty(p) || p.length() < 6)
				return obj("success", "0", "message", "密码不能少于6位");
			a.password = p;
			return obj("success", "1", "message", "密码修改成功");
		}
	}

	// ---------------------------------------------------------------- device session

	/**
	 * One device per account. type "app" (login) takes the session for this device; any other type
	 * (MainActivity start) keeps it, or answers type "0" when another device holds it.
	 */
	private Object checkMac(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("type", "0", "msg", "用户不存在");
			String mac = r.get("mac", "");
			JSONObject session = a.state.optJSONObject("session");
			// If mac A holds the session, a request from mac B without type "app" is refused. The
			// same request with type "app" falls through and takes the session over.
			if (session != null && !mac.equals(session.optString("mac")) && !"app".equals(r.get("type")))
				return obj("type", "0", "msg", "您的账号已在其他设备登录，请重新登录");
			// The sID changes only when the device changes or there was no session, so repeated
			// checks from one device get the same sID back.
			if (session == null || !mac.equals(session.optString("mac"))) {
				// Masking with Long.MAX_VALUE clears the sign bit, so the hex string never has a
				// leading minus.
				session = obj("mac", mac, "ip", r.get("ip"), "sID", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
				a.state.put("session", session);
			}
			return obj("type", "1", "sID", session.getString("sID"));
		}
	}

	// ---------------------------------------------------------------- textbooks, purchases, roles

	/** both stages: {"2": {course: {jiaocai_type: [book]}}, "3": …} */
	private Object textbooks(Request r) throws Exception {
		JSONObject all = store.data.optJSONObject("textbooks");
		// The app gets the whole textbooks object for both stages; the account's stage is not used
		// to filter it.
		return obj("state", "1", "list", all == null ? new JSONObject() : all);
	}

	/** banben = "02:<jiaocai_type>:<book id>##01:…"; groups naming no book of the account's stage are skipped, none valid → state "0" */
	private Object saveBanben(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("state", "0", "message", "用户不存在");
			JSONObject chosen = new JSONObject();
			// An empty parameter splits to one empty group, which has a single field and fails the
			// length check.
			for (String part : r.get("banben", "").split("##")) {
				// The limit of -1 keeps trailing empty fields, so "01::" gives three fields and
				// reaches the skip below instead of failing as malformed.
				String[] f = part.split(":", -1);
				// One malformed group rejects the whole request before anything is saved.
				if (f.length != 3)
					return obj("state", "0", "message", "教材信息有误");
				if (empty(f[1]) && empty(f[2]))
					continue;
				// Example: "02:1:105##01::". The second group is skipped; the first is saved only
				// if book 105 exists under course 02 for the account's stage and has jiaocai_type
				// 1.
				JSONObject b = book(a.xueduan, f[0], f[2]);
				if (b == null || !b.optString("jiaocai_type").equals(f[1]))
					continue; // e.g. SettingActivity2's fixed defaults for subjects it does not show: the choice stays
				chosen.put(f[0], obj("jiaocai_type", f[1], "book_id", f[2]));
			}
			if (chosen.length() == 0)
				return obj("state", "0", "message", "教材信息有误");
			// Merges into the stored choices, so courses that the request skipped keep their
			// earlier book.
			JSONObject banben = state(a, "banben");
			Iterator<String> it = chosen.keys();
			while (it.hasNext()) {
				String k = it.next();
				banben.put(k, chosen.get(k));
			}
			return obj("state", "1", "message", "保存成功");
		}
	}

	/** power = hall number: state "1" when the account may use it now */
	private Object userPower(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("state", "0", "message", "用户不存在");
			// roles always builds a power object, so getJSONObject cannot fail here; a hall that
			// is missing from the data gives p == null and is refused.
			JSONObject p = roles(a).getJSONObject("power").optJSONObject(r.get("power", ""));
			// Allowed when the hall is open, counted or timed. A timed hall ("3") is also refused
			// once daysLeft is 0, and roles has already turned every other hall to "0" by then.
			boolean ok = p != null && !"0".equals(p.optString("useful")) && !("3".equals(p.optString("useful")) && daysLeft(a) == 0);
			return obj("state", ok ? "1" : "0", "message", ok ? "有权限" : "权限不可用");
		}
	}

	/**
	 * Role data: {user_type, shengyuTime, endTime, power: {hall: {useful, count, endTime}}}. useful: 0 closed, 1 open,
	 * 2 counted (count = data count minus account.state.uses[hall]), 3 until endTime. Once the time is over every hall
	 * closes (0) but the timed ones (3), which their past endTime closes (the app's "时间已到期").
	 */
	private JSONObject roles(Account a) throws Exception {
		// A paid account reads roles from the paid section, any other from the trial section; with
		// neither present, power is empty and userPower refuses every hall.
		JSONObject conf = (a.paid ? section("paid") : section("trial")).optJSONObject("roles");
		if (conf == null)
			conf = new JSONObject();
		JSONObject uses = a.state.optJSONObject("uses");
		boolean over = daysLeft(a) == 0;
		String end = time(endTime(a));
		JSONObject power = new JSONObject();
		Iterator<String> it = conf.keys();
		while (it.hasNext()) {
			String hall = it.next();
			JSONObject c = conf.getJSONObject(hall);
			// Example: count 5 with 2 uses gives "3", and 7 uses gives "0", because Math.max keeps
			// it from going negative.
			int count = Math.max(0, c.optInt("count") - (uses == null ? 0 : uses.optInt(hall)));
			String useful = c.optString("useful", "0");
			// Every hall gets the same endTime, the end of the account's whole trial or paid
			// period.
			power.put(hall, obj("useful", over && !"3".equals(useful) ? "0" : useful, "count", String.valueOf(count), "endTime", end));
		}
		return obj("user_type", a.type, "shengyuTime", String.valueOf(daysLeft(a)), "endTime", end, "power", power);
	}

	/** chosen books, bought subjects (buyFlag "1" only for a paid account) and the role data */
	private Object userInfo(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("list", "nobook", "courseinfo", new JSONArray(), "message", "用户不存在");
			JSONObject banben = a.state.optJSONObject("banben");
			JSONObject list = new JSONObject();
			if (banben != null) {
				Iterator<String> it = banben.keys();
				while (it.hasNext()) {
					String course = it.next();
					JSONObject c = banben.getJSONObject(course);
					// A saved choice whose book is no longer in the data file for the account's
					// stage is left out of the reply.
					JSONObject b = book(a.xueduan, course, c.optString("book_id"));
					if (b != null)
						list.put(course, obj("book_id", b.optString("id"), "book_name", b.optString("book_name"),
								"jiaocai_id", b.optString("jiaocai_type"), "course", course));
				}
			}
			JSONArray courseinfo = new JSONArray();
			JSONObject subjects = section("subjects");
			JSONArray arr = subjects.optJSONArray(s(a.xueduan));
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject c = arr.getJSONObject(i);
				// The subjects come from the data file for the account's stage, and each gets the
				// same buyFlag.
				courseinfo.put(obj("id", c.optString("id"), "name", c.optString("name"), "buyFlag", a.paid ? "1" : "0"));
			}
			JSONObject o = new JSONObject();
			o.put("list", list.length() == 0 ? "nobook" : list);
			o.put("courseinfo", courseinfo);
			o.put("userRole", roles(a));
			return o;
		}
	}

	/** profile with the coins/level defaults of the data file; account.state zuanshi/fendoubi/jingyan/level_no win */
	private Object gerenxinxi(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("success", "0", "message", "用户不存在");
			JSONObject p = section("profile");
			JSONObject o = obj("student_name", a.studentName, "username", a.username, "nick", a.nick,
					"pic", p.optString("pic"), "pic_name", p.optString("pic_name"), "xueduan", a.xueduan);
			// For each key, the account's stored value comes first, then the profile default, then
			// "0".
			for (String k : new String[] { "zuanshi", "fendoubi", "jingyan", "level_no" })
				o.put(k, a.state.optString(k, p.optString(k, "0")));
			return o;
		}
	}

	// ---------------------------------------------------------------- messages and parent

	/** the account's messages, newest first; the data file's welcome messages are seeded once */
	private JSONArray inbox(Account a) throws Exception {
		// Seeding happens only while the key is missing; once any array is stored, even an empty
		// one, no messages are seeded again.
		JSONArray m = a.state.optJSONArray("messages");
		if (m == null) {
			m = new JSONArray();
			JSONArray seed = cfg.optJSONArray("messages");
			long t = created(a);
			for (int i = 0; seed != null && i < seed.length(); i++) {
				JSONObject s = seed.getJSONObject(i);
				// Seed i gets a created time i minutes before the account's creation, so the list
				// order runs newest first. Each message takes a fresh id from store.nextId.
				m.put(obj("id", String.valueOf(store.nextId()), "status", "0", "title", s.optString("title"),
						"contenturl", s.optString("content"), "created", time(t - i * MINUTE), "type", s.optString("type", "1")));
			}
			a.state.put("messages", m);
		}
		return m;
	}

	private Object messages(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("success", "0", "message", "用户不存在");
			JSONArray m = inbox(a);
			// A missing or non-numeric count gives 10 and a missing page gives 1; values below 1
			// are raised to 1. With count 10 and page 2 the reply holds entries 10 to 19, or fewer
			// at the end of the list.
			int count = Math.max(1, parse(r.get("count"), 10));
			int page = Math.max(1, parse(r.get("page"), 1));
			JSONArray data = new JSONArray();
			for (int i = (page - 1) * count; i < m.length() && data.length() < count; i++)
				data.put(m.get(i));
			return obj("success", "1", "message", "获取成功", "data", data);
		}
	}

	private static int parse(String v, int def) {
		try {
			// A null value throws NullPointerException and text that is not a number throws
			// NumberFormatException; catching Exception turns both into the default.
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** id "" marks every message read, otherwise the one */
	private Object readMessage(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("success", "0", "message", "用户不存在");
			JSONArray m = inbox(a);
			String id = r.get("id", "");
			for (int i = 0; i < m.length(); i++)
				if (id.length() == 0 || id.equals(m.getJSONObject(i).optString("id")))
					m.getJSONObject(i).put("status", "1");
			return obj("success", "1", "message", "操作成功");
		}
	}

	private Object clearMessages(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("success", "0", "message", "用户不存在");
			inbox(a);
			// An empty array is stored instead of removing the key, so inbox does not seed the
			// welcome messages again.
			a.state.put("messages", new JSONArray());
			return obj("success", "1", "message", "清空成功");
		}
	}

	/** unread count; state2 "1" while sID is this account's current session, "2" otherwise */
	private Object unread(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("success", "0", "message", "用户不存在");
			JSONArray m = inbox(a);
			int n = 0;
			for (int i = 0; i < m.length(); i++)
				if ("0".equals(m.getJSONObject(i).optString("status")))
					n++;
			JSONObject session = a.state.optJSONObject("session");
			// With no session at all the caller still counts as current, so state2 is "2" only
			// after another device's checkMac has replaced the sID.
			boolean current = session == null || session.optString("sID").equals(r.get("sID"));
			return obj("success", "1", "message", "获取成功", "weiduCount", String.valueOf(n), "state2", current ? "1" : "2");
		}
	}

	/** a bound parent = a parent phone on the account */
	private Object parent(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("success", "0", "message", "用户不存在");
			if (empty(a.parentPhone))
				return obj("success", "0", "message", "你还没有绑定家长，先去完善家长手机号吧");
			return obj("success", "1", "message", "已绑定家长");
		}
	}

	private Object toParent(Request r) throws Exception {
		synchronized (store) {
			Account a = r.account();
			if (a == null)
				return obj("success", "0", "message", "用户不存在");
			if (empty(a.parentPhone))
				return obj("success", "0", "message", "你还没有绑定家长");
			if (empty(r.get("content")))
				return obj("success", "0", "message", "内容不能为空");
			// Only recorded in Account.state under toParent; nothing is sent from here.
			list(a, "toParent").put(obj("content", r.get("content"), "phone", a.parentPhone, "time", time(System.currentTimeMillis())));
			return obj("success", "1", "message", "已发送给家长");
		}
	}

	/** the avatar named in replies (account/avatar.png): a plain coloured square */
	private Object picture(Request r) throws Exception {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		// Math.abs of a remainder modulo 0x40 is at most 63, so the colour stays near the base,
		// and the same path always gets the same colour.
		g.setColor(new Color(0x4a90d9 + Math.abs(r.path.hashCode() % 0x40)));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Reply("image/png", out.toByteArray());
	}

	// ---------------------------------------------------------------- SMS service

	/** sends a code (printed on the console): status 301; over the hourly limit: 411 with msg = minutes to wait */
	private Object smsSend(Request r) throws Exception {
		synchronized (store) {
			String phone = r.get("phone", "");
			// Only 11 digits starting with 1 pass; any other input is refused before an Sms entry
			// is created for it.
			if (!phone.matches("1\\d{10}"))
				return obj("success", "false", "status", "407", "msg", "手机号格式不正确");
			JSONObject conf = section("sms");
			int limit = conf.optInt("hourlyLimit", 6);
			long now = System.currentTimeMillis();
			Sms m = sms.get(phone);
			if (m == null)
				sms.put(phone, m = new Sms());
			// A sliding one-hour window: sends an hour old or older drop off the front, and the
			// rest are counted against the limit, 6 by default.
			while (!m.sent.isEmpty() && now - m.sent.get(0) >= HOUR)
				m.sent.remove(0);
			if (m.sent.size() >= limit) {
				// Example: with the oldest send 40 minutes ago, wait is 20 minutes and msg is
				// "20"; partial minutes round up.
				long wait = HOUR - (now - m.sent.get(0));
				return obj("success", "false", "status", "411", "msg", String.valueOf((wait + MINUTE - 1) / MINUTE));
			}
			m.sent.add(now);
			// %06d keeps leading zeros, so the code always has six digits; each new code replaces
			// the old one and restarts its expiry.
			m.code = String.format("%06d", random.nextInt(1000000));
			m.codeTime = now;
			m.used = false;
			System.out.println("SMS code for " + phone + ": " + m.code);
			return obj("success", "true", "status", "301", "msg", "发送成功");
		}
	}

	/** 501 once for the right code; 502 wrong (or already used); 701 expired */
	private Object smsCheck(Request r) throws Exception {
		synchronized (store) {
			String phone = r.get("phone", "");
			Sms m = sms.get(phone);
			// The code is tested before expiry, so a wrong or already used code gives 502 even
			// after the expiry time.
			if (m == null || m.code == null || m.used || !m.code.equals(r.get("code", "").trim()))
				return obj("success", "false", "status", "502", "msg", "验证码错误");
			long now = System.currentTimeMillis();
			// The expiry is expireMinutes, 5 by default, counted from the most recent smsSend for
			// this phone.
			if (now - m.codeTime > section("sms").optInt("expireMinutes", 5) * MINUTE)
				return obj("success", "false", "status", "701", "msg", "验证码已过期");
			m.used = true;
			// Starts the ten-minute window in which findPassWord may reset the password of the
			// account with this phone.
			m.verified = now;
			return obj("success", "true", "status", "501", "msg", "验证成功");
		}
	}
}
