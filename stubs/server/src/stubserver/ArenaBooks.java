package stubserver;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Look-ups in the shared data: the knowledge trees of data/learn.json ("chapters": course → [chapter {id, title,
 * sections:[{id, title, points:[{id, title}]}]}], the same for every book of a course), its questions (zhang_id chapter,
 * catalog_id section, knowledge_id point; English ones also ctype 9901..9907) and the textbooks of data/account.json.
 */
final class ArenaBooks {
	private ArenaBooks() {
	}

	static boolean inSection(Store store, JSONObject q, String book, String section) {
		return section != null && section.length() > 0 && section.equals(q.optString("catalog_id"));
	}

	static boolean inChapter(Store store, JSONObject q, String book, String chapter) {
		return chapter != null && chapter.length() > 0
				&& (chapter.equals(q.optString("zhang_id")) || chapter.equals(q.optString("ctype")));
	}

	/** the knowledge point's name of a question (else its section's, chapter's) */
	static String knowledgeName(Store store, JSONObject q) throws Exception {
		String c = q.optString("course_id");
		for (String k : new String[] { "knowledge_id", "catalog_id", "zhang_id" }) {
			String t = LearnData.title(store, c, q.optString(k));
			if (t.length() > 0)
				return t;
		}
		return "";
	}

	/** a textbook of data/account.json ("textbooks": stage → course → edition → [book]) or null */
	static JSONObject book(Store store, String id) {
		JSONObject tb = store.data.optJSONObject("textbooks");
		if (tb == null || id == null)
			return null;
		for (Iterator<String> s = tb.keys(); s.hasNext();) {
			JSONObject stage = tb.optJSONObject(s.next());
			for (Iterator<String> c = stage == null ? null : stage.keys(); c != null && c.hasNext();) {
				JSONObject course = stage.optJSONObject(c.next());
				for (Iterator<String> e = course == null ? null : course.keys(); e != null && e.hasNext();) {
					JSONArray books = course.optJSONArray(e.next());
					for (int i = 0; books != null && i < books.length(); i++)
						if (id.equals(books.optJSONObject(i).optString("id")))
							return books.optJSONObject(i);
				}
			}
		}
		return null;
	}

	static String bookName(Store store, String id) {
		JSONObject b = book(store, id);
		return b == null ? "" : b.optString("book_name");
	}

	/** the PK questions of a course: the kinds the PK screens show */
	static boolean pkKind(JSONObject q) {
		String t = q.optString("question_type");
		return t.equals("1") || t.equals("2") || t.equals("3") || t.equals("4");
	}

	/** the difficulties of the PK questions of a section (or chapter), "1,2" — "0" (every level) when it has none */
	static String diffi(Store store, String course, String chapter, String section) throws Exception {
		TreeSet<String> d = new TreeSet<String>();
		for (JSONObject q : LearnData.questions(store)) {
			if (!course.equals(q.optString("course_id")) || !pkKind(q))
				continue;
			if (section != null ? inSection(store, q, null, section) && inChapter(store, q, null, chapter)
					: inChapter(store, q, null, chapter))
				d.add(q.optString("difficulty_level"));
		}
		d.remove("");
		if (d.isEmpty())
			return "0";
		return String.join(",", d);
	}

	/**
	 * The PK tree of a course: chapter → section (diffi = the levels its questions have) → point; English (two levels):
	 * the English types that have PK questions → the unit sections that hold them (titled by unit).
	 */
	static String pkTree(Store store, String course) throws Exception {
		StringBuilder b = new StringBuilder("<tree>");
		if ("01".equals(course)) {
			Map<String, Map<String, String>> byType = new LinkedHashMap<String, Map<String, String>>();
			for (String t : LearnData.EN_CTYPES)
				byType.put(t, new LinkedHashMap<String, String>());
			for (JSONObject q : LearnData.questions(store)) {
				if (!"01".equals(q.optString("course_id")) || !pkKind(q) || !byType.containsKey(q.optString("ctype")))
					continue;
				byType.get(q.optString("ctype")).put(q.optString("catalog_id"),
						LearnData.title(store, "01", q.optString("zhang_id")));
			}
			for (int i = 0; i < LearnData.EN_CTYPES.length; i++) {
				String t = LearnData.EN_CTYPES[i];
				Map<String, String> secs = byType.get(t);
				if (secs.isEmpty())
					continue;
				node(b, "charpter", t, LearnData.EN_NAMES[i], "", diffi(store, "01", t, null), "", false);
				for (Map.Entry<String, String> s : secs.entrySet())
					node(b, "section", s.getKey(), s.getValue(), t, diffi(store, "01", t, s.getKey()), "", true);
				b.append("</charpter>");
			}
		} else {
			JSONArray ch = LearnData.chapters(store, course);
			for (int i = 0; i < ch.length(); i++) {
				JSONObject c = ch.optJSONObject(i);
				String cid = c.optString("id");
				node(b, "charpter", cid, c.optString("title"), "", diffi(store, course, cid, null), "", false);
				JSONArray se = c.optJSONArray("sections");
				for (int j = 0; se != null && j < se.length(); j++) {
					JSONObject s = se.optJSONObject(j);
					node(b, "section", s.optString("id"), s.optString("title"), cid,
							diffi(store, course, cid, s.optString("id")), "", false);
					JSONArray po = s.optJSONArray("points");
					for (int k = 0; po != null && k < po.length(); k++) {
						JSONObject p = po.optJSONObject(k);
						node(b, "order", p.optString("id"), p.optString("title"), s.optString("id"), "0", p.optString("id"), true);
					}
					b.append("</section>");
				}
				b.append("</charpter>");
			}
		}
		return b.append("</tree>").toString();
	}

	static void node(StringBuilder b, String tag, String value, String title, String parent, String diffi, String kid,
			boolean close) throws Exception {
		b.append('<').append(tag).append(" value=\"").append(attr(value)).append("\" title=\"").append(attr(title))
				.append("\" type=\"1\" parentid=\"").append(attr(parent)).append("\" diffi=\"").append(diffi)
				.append("\" knowledge_time=\"\" knowledge_id=\"").append(attr(kid)).append('"').append(close ? "/>" : ">");
	}

	/** an attribute value; '&' stays raw because the app turns every '&' of the reply into "&amp;" before parsing */
	static String attr(String s) {
		return s == null ? "" : s.replace("\"", "'").replace("<", "＜").replace(">", "＞");
	}
}
