package stubserver;

import java.util.Map;

import org.json.JSONArray;

/** A parsed request: the route path and the query/form fields (form fields win over query parameters). */
public final class Request {
	/** "dir/file.php" (last two path segments) */
	public final String path;
	final Map<String, String> params;
	final Store store;

	Request(String path, Map<String, String> params, Store store) {
		this.path = path;
		this.params = params;
		this.store = store;
	}

	/** form field or query parameter, null if absent */
	public String get(String key) {
		return params.get(key);
	}

	public String get(String key, String def) {
		String v = params.get(key);
		return v == null ? def : v;
	}

	/** field parsed as JSON array (empty if absent or not an array) */
	public JSONArray array(String key) {
		String v = params.get(key);
		if (v != null) {
			try {
				return new JSONArray(v.trim());
			} catch (Exception e) {
				// not an array
			}
		}
		return new JSONArray();
	}

	/** account of field userID / userId / userid, or null */
	public Account account() {
		for (String k : new String[] { "userID", "userId", "userid" }) {
			String v = params.get(k);
			if (v != null) {
				Account a = store.account(v);
				if (a != null)
					return a;
			}
		}
		return null;
	}
}
