package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** A user account of the stub server. Fields are guarded by the Store's lock. */
public final class Account {
	public String id, username, password, xueduan, phone, nick, studentName, sex, birthday, province, school, qq, parentPhone;
	/** "12" trial (new accounts), "11" registered/paid; trial counts and time stay in force. */
	public String type = "12";
	/** Billing answers unpaid; only test code may set this. */
	public boolean paid;
	/** {qid, course_id, book_id, knowledge_id, result "1"/"0", answer, time, source, did} */
	public final JSONArray answers = new JSONArray();
	/** {did, type, course_id, title, time, html} */
	public final JSONArray reports = new JSONArray();
	/** per-module state */
	public final JSONObject state = new JSONObject();
}
