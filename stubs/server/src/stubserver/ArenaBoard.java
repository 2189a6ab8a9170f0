package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The leaderboards (FengShenBang) over every account: type 1 wealth (fendoubi), 2 level, 3 PK matches won,
 * 4 times first in a PK, 5 right answers. 10 a page, the first 100 only. Coins and level are the profile's
 * (account.state fendoubi/level_no, else the data file's defaults, as gerenxinxi shows them).
 */
final class ArenaBoard {
	static final int PAGE = 10, TOP = 100;

	final Store store;

	ArenaBoard(Store store) {
		this.store = store;
	}

	static String profile(Store store, Account a, String key) {
		JSONObject acc = store.data.optJSONObject("account");
		JSONObject p = acc == null ? null : acc.optJSONObject("profile");
		return a.state.optString(key, p == null ? "0" : p.optString(key, "0"));
	}

	static int level(Store store, Account a) {
		return LearnData.toInt(profile(store, a, "level_no"), 1);
	}

	static long value(Store store, Account a, int type) {
		switch (type) {
		case 1:
			return LearnData.toInt(profile(store, a, "fendoubi"), 0);
		case 2:
			// level first, experience breaks ties
			return level(store, a) * 1_000_000L + LearnData.toInt(profile(store, a, "jingyan"), 0);
		case 3:
			return pk(a).optInt("wins");
		case 4:
			return pk(a).optInt("firsts");
		default:
			int n = 0;
			for (JSONObject ans : ArenaData.answers(a))
				if (ArenaData.right(ans))
					n++;
			return n;
		}
	}

	static JSONObject pk(Account a) {
		JSONObject o = a.state.optJSONObject("pk");
		return o == null ? new JSONObject() : o;
	}

	static String shown(Store store, Account a, int type) {
		return type == 2 ? String.valueOf(level(store, a)) : String.valueOf(value(store, a, type));
	}

	/** fengshenbang/fengshenbangnew3.php: type, userID, page */
	Object board(Request r) throws Exception {
		Account me = r.account();
		int type = LearnData.toInt(r.get("type", "2"), 2);
		if (type < 1 || type > 5)
			type = 2;
		final int t = type;
		List<Account> all = new ArrayList<Account>(store.accounts());
		all.sort((x, y) -> {
			int c = Long.compare(value(store, y, t), value(store, x, t));
			return c != 0 ? c : Integer.compare(LearnData.toInt(x.id, 0), LearnData.toInt(y.id, 0));
		});
		int page = Math.max(1, LearnData.toInt(r.get("page", "1"), 1));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE; i < all.size() && i < TOP && list.length() < PAGE; i++) {
			Account a = all.get(i);
			JSONObject row = new JSONObject();
			row.put("paiming", String.valueOf(i + 1));
			row.put("name", ArenaData.nick(a));
			row.put("dengji", shown(store, a, t));
			list.put(row);
		}
		JSONObject o = ArenaData.ok("state");
		o.put("success", "1");
		o.put("zongshu", String.valueOf(all.size()));
		o.put("mypaiming", me == null ? "" : String.valueOf(all.indexOf(me) + 1));
		o.put("myLevel", me == null ? "" : shown(store, me, t));
		o.put("list", list);
		return o;
	}
}
