package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All server state. {@link #data} merges the top-level keys of every stubs/server/data/*.json
 * (directory from the system property stub.data, else relative to the working directory).
 * Methods are synchronized on the store; modules changing accounts lock the store too.
 */
public final class Store {
	public final JSONObject data = new JSONObject();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private int ids = 10000;

	public Store() {
		File dir = dataDir();
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			System.err.println("stub server: no data directory (stub.data or stubs/server/data)");
			return;
		}
		Arrays.sort(files);
		for (File f : files) {
			if (!f.getName().endsWith(".json"))
				continue;
			try {
				JSONObject o = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				Iterator<String> it = o.keys();
				while (it.hasNext()) {
					String k = it.next();
					if (data.has(k))
						System.err.println("stub server: key " + k + " of " + f.getName() + " replaces an earlier one");
					data.put(k, o.get(k));
				}
			} catch (Exception e) {
				throw new IllegalStateException("stub server: bad data file " + f, e);
			}
		}
	}

	static File dataDir() {
		String p = System.getProperty("stub.data");
		if (p != null)
			return new File(p);
		for (String c : new String[] { "stubs/server/data", "data", "../data" }) {
			File f = new File(c);
			if (f.isDirectory())
				return f;
		}
		return null;
	}

	public synchronized Account account(String id) {
		return id == null ? null : accounts.get(id);
	}

	public synchronized Account byUsername(String u) {
		if (u == null)
			return null;
		for (Account a : accounts.values())
			if (u.equals(a.username))
				return a;
		return null;
	}

	public synchronized Account byPhone(String p) {
		if (p == null || p.length() == 0)
			return null;
		for (Account a : accounts.values())
			if (p.equals(a.phone))
				return a;
		return null;
	}

	public synchronized List<Account> accounts() {
		return new ArrayList<Account>(accounts.values());
	}

	/** A new trial account (type "12", unpaid). */
	public synchronized Account create(String username, String password, String xueduan, String phone) {
		Account a = new Account();
		a.id = String.valueOf(nextId());
		a.username = username;
		a.password = password;
		a.xueduan = xueduan;
		a.phone = phone;
		a.nick = username;
		try {
			a.state.put("created", System.currentTimeMillis()); // start of the trial time
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		accounts.put(a.id, a);
		return a;
	}

	/** ids for accounts, did, zhenduanid, rooms etc. */
	public synchronized int nextId() {
		return ++ids;
	}

	/** absolute URL for a reply, served by the routes (the server routes on the path's last two segments) */
	public String url(String tail) {
		return "http://stub.example/" + tail;
	}

}
