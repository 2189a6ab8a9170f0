package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pages and media the learning replies point at: question pages q/<id>.html, their worked answers q/<id>_a.html and
 * model answers q/<id>_s.html, the report pages report/<kind>_<did>.html (and the ...JS.html variant the app asks for),
 * listening audio audio/<id>.wav (a second of silence) and videos video/<cc_id> (a placeholder MP4 header).
 */
final class LearnPages {
	private final Store store;
	private final LearnDiagnosis diagnosis;
	private final LearnEnglish english;
	private final LearnPractice practice;

	LearnPages(Store store, LearnDiagnosis diagnosis, LearnEnglish english, LearnPractice practice) {
		this.store = store;
		this.diagnosis = diagnosis;
		this.english = english;
		this.practice = practice;
	}

	private static String file(Request r) {
		int i = r.path.indexOf('/');
		return i < 0 ? r.path : r.path.substring(i + 1);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F" };

	/** q/* */
	Object question(Request r) throws Exception {
		String f = file(r);
		if (f.endsWith(".html"))
			f = f.substring(0, f.length() - 5);
		String kind = "";
		int u = f.indexOf('_');
		if (u > 0) {
			kind = f.substring(u + 1);
			f = f.substring(0, u);
		}
		synchronized (store) {
			JSONObject q = LearnData.question(store, f);
			if (q == null)
				return LearnData.page("题目", "<p>题目不存在。</p>");
			StringBuilder b = new StringBuilder();
			String t = q.optString("question_type");
			if (kind.equals("s")) {
				b.append("<p>").append(LearnData.esc(q.optString("stem"))).append("</p><h4>参考答案</h4><p>")
						.append(LearnData.esc(q.has("model") ? q.optString("model") : answerText(q))).append("</p>");
				return LearnData.page("参考答案", b.toString());
			}
			b.append("<p>").append(LearnData.esc(q.optString("stem"))).append("</p>");
			if (t.equals("21") && !kind.equals("a"))
				b.append("<p>（请先播放录音，再回答右侧的小题）</p>");
			if (t.equals("20") && !kind.equals("a"))
				b.append("<p>（请先观看视频，再回答右侧的小题）</p>");
			JSONArray opts = q.optJSONArray("options");
			if ((t.equals("1") || t.equals("2")) && opts != null)
				for (int i = 0; i < opts.length() && i < LETTERS.length; i++)
					b.append("<p>").append(LETTERS[i]).append(". ").append(LearnData.esc(opts.optString(i))).append("</p>");
			if (t.equals("3") && !kind.equals("a"))
				b.append("<p>（判断对错）</p>");
			if (kind.equals("a")) {
				b.append("<h4>答案</h4><p>").append(LearnData.esc(answerText(q))).append("</p>");
				JSONArray subs = q.optJSONArray("sub_question");
				for (int i = 0; subs != null && i < subs.length(); i++) {
					JSONObject s = subs.getJSONObject(i);
					b.append("<p>").append(i + 1).append(". ").append(LearnData.esc(s.optString("stem"))).append(" 答案：")
							.append(LearnData.esc(s.optString("answer"))).append("</p>");
				}
				String ex = q.optString("explain");
				if (ex.length() == 0 && q.has("parent")) {
					JSONObject p = LearnData.question(store, q.optString("parent"));
					ex = p == null ? "" : p.optString("explain");
				}
				if (ex.length() > 0)
					b.append("<h4>解析</h4><p>").append(LearnData.esc(ex)).append("</p>");
				return LearnData.page("解析", b.toString());
			}
			return LearnData.page("题目", b.toString());
		}
	}

	/** the right answer in words: the option's letter and text, "正确"/"错误", the blanks */
	static String answerText(JSONObject q) throws Exception {
		String t = q.optString("question_type"), a = q.optString("answer");
		if (t.equals("3"))
			return "1".equals(a) ? "正确" : "错误";
		JSONArray opts = q.optJSONArray("options");
		if ((t.equals("1") || t.equals("2")) && opts != null) {
			StringBuilder b = new StringBuilder();
			for (String l : a.split(",")) {
				int i = l.trim().length() == 1 ? l.trim().charAt(0) - 'A' : -1;
				if (b.length() > 0)
					b.append("；");
				b.append(l.trim());
				if (i >= 0 && i < opts.length())
					b.append(". ").append(opts.optString(i));
			}
			return b.toString();
		}
		return a;
	}

	/** report/<kind>_<did>.html and report/<kind>_<did>JS.html */
	Object report(Request r) throws Exception {
		String f = file(r);
		if (f.endsWith(".html"))
			f = f.substring(0, f.length() - 5);
		if (f.endsWith("JS"))
			f = f.substring(0, f.length() - 2);
		int u = f.lastIndexOf('_');
		String kind = u < 0 ? "" : f.substring(0, u), did = u < 0 ? f : f.substring(u + 1);
		if (kind.equals("zhenduan"))
			return diagnosis.reportPage(did);
		if (kind.equals("en1"))
			return english.reportPage("1", did);
		if (kind.equals("en2"))
			return english.reportPage("2", did);
		if (kind.equals("enzl"))
			return english.treatmentPage(did);
		if (kind.equals("ents"))
			return english.promotionPage(did);
		if (kind.equals("lgf"))
			return practice.reportPage(did);
		return LearnData.page("报告", "<p>报告不存在。</p>");
	}

	/** audio/<id>.wav: one second of silence, 8 kHz 8-bit mono */
	Object audio(Request r) throws Exception {
		int n = 8000;
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
		le(o, 36 + n, 4);
		o.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
		le(o, 16, 4);
		le(o, 1, 2);
		le(o, 1, 2);
		le(o, 8000, 4);
		le(o, 8000, 4);
		le(o, 1, 2);
		le(o, 8, 2);
		o.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
		le(o, n, 4);
		for (int i = 0; i < n; i++)
			o.write(0x80);
		return new Reply("audio/wav", o.toByteArray());
	}

	/** video/<cc_id>: an MP4 file-type box and a free box naming the video (a placeholder) */
	Object video(Request r) throws Exception {
		byte[] name = file(r).getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		be(o, 24, 4);
		o.write("ftypisom".getBytes(StandardCharsets.US_ASCII), 0, 8);
		be(o, 0x200, 4);
		o.write("isommp41".getBytes(StandardCharsets.US_ASCII), 0, 8);
		be(o, 8 + name.length, 4);
		o.write("free".getBytes(StandardCharsets.US_ASCII), 0, 4);
		o.write(name, 0, name.length);
		return new Reply("video/mp4", o.toByteArray());
	}

	private static void le(ByteArrayOutputStream o, int v, int n) {
		for (int i = 0; i < n; i++)
			o.write((v >>> (8 * i)) & 0xff);
	}

	private static void be(ByteArrayOutputStream o, int v, int n) {
		for (int i = n - 1; i >= 0; i--)
			o.write((v >>> (8 * i)) & 0xff);
	}
}
