package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Past exam papers (ZhuangYuanLou): schools/areas and papers of data/arena.json ("arena"."zhuangyuanlou"),
 * listed by subject and school, each paper and its answers served as a small PDF made here.
 * Subject "99" is "other"; school "0" is every school.
 */
final class ArenaPapers {
	static final int DEFAULT_PAGE = 6;

	final Store store;

	ArenaPapers(Store store) {
		this.store = store;
	}

	JSONObject cfg() {
		JSONObject o = ArenaData.arena(store).optJSONObject("zhuangyuanlou");
		return o == null ? new JSONObject() : o;
	}

	List<JSONObject> papers() {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray a = cfg().optJSONArray("papers");
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optJSONObject(i) != null)
				out.add(a.optJSONObject(i));
		return out;
	}

	/** zhuangyuantiku/getArea.php: {"<id>": "<name>"} */
	Object schools(Request r) throws Exception {
		JSONObject s = cfg().optJSONObject("schools");
		JSONObject o = new JSONObject();
		if (s != null) {
			Iterator<String> it = s.keys();
			while (it.hasNext()) {
				String k = it.next();
				o.put(k, s.getString(k));
			}
		}
		return o;
	}

	/** zhuangyuantiku/getShijuanList.php: page, course, school_id, num (page size, "" = default) */
	Object list(Request r) throws Exception {
		String course = r.get("course", "");
		String school = r.get("school_id", "0");
		int size = LearnData.toInt(r.get("num", ""), DEFAULT_PAGE);
		if (size <= 0)
			size = DEFAULT_PAGE;
		int page = Math.max(1, LearnData.toInt(r.get("page", "1"), 1));
		List<JSONObject> hit = new ArrayList<JSONObject>();
		for (JSONObject p : papers()) {
			if (!course.equals(p.optString("course")))
				continue;
			if (!school.equals("0") && !school.equals("") && !school.equals(p.optString("school_id")))
				continue;
			hit.add(p);
		}
		if (hit.isEmpty()) // no list: the screen's "暂无试卷" case, counts 0
			return ArenaData.fail("state", "暂无试卷");
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < hit.size() && list.length() < size; i++) {
			JSONObject p = hit.get(i);
			JSONObject o = new JSONObject();
			o.put("id", p.optString("id"));
			o.put("name", p.optString("name"));
			o.put("type", p.optString("type"));
			o.put("exam_pdf_src", store.url("zhuangyuantiku/paper_" + p.optString("id") + ".pdf"));
			o.put("answer_pdf_src", store.url("zhuangyuantiku/answer_" + p.optString("id") + ".pdf"));
			list.put(o);
		}
		JSONObject o = ArenaData.ok("state");
		o.put("success", "1");
		o.put("pagecount", (hit.size() + size - 1) / size);
		o.put("num", hit.size());
		o.put("list", list);
		return o;
	}

	static final String[] TYPES = { "", "月考", "期中", "期末", "模拟", "模块", "联考" };

	/** zhuangyuantiku/paper_<id>.pdf and answer_<id>.pdf */
	Object pdf(Request r) throws Exception {
		String file = r.path.substring(r.path.indexOf('/') + 1);
		boolean answer = file.startsWith("answer_");
		String id = file.replace("paper_", "").replace("answer_", "").replace(".pdf", "");
		JSONObject paper = null;
		for (JSONObject p : papers())
			if (p.optString("id").equals(id))
				paper = p;
		if (paper == null)
			return null;
		int t = LearnData.toInt(paper.optString("type"), 0);
		List<String> lines = new ArrayList<String>();
		lines.add(paper.optString("name") + (answer ? "（答案）" : ""));
		lines.add(LearnData.courseName(store, paper.optString("course")) + "　" + (t > 0 && t < TYPES.length ? TYPES[t] : "试卷")
				+ "　" + cfg().optJSONObject("schools").optString(paper.optString("school_id"), ""));
		JSONArray body = paper.optJSONArray(answer ? "answers" : "questions");
		for (int i = 0; body != null && i < body.length(); i++)
			lines.add((i + 1) + ". " + body.optString(i));
		return new Reply("application/pdf", pdf(lines));
	}

	/**
	 * A one-page PDF with the lines in the standard Chinese font STSong-Light (UniGB-UCS2-H), which PDF readers
	 * supply themselves, so the file needs no embedded font.
	 */
	static byte[] pdf(List<String> lines) throws Exception {
		StringBuilder content = new StringBuilder("BT /F1 18 Tf 50 790 Td 24 TL\n");
		for (int i = 0; i < lines.size(); i++) {
			if (i == 1)
				content.append("/F1 12 Tf\n");
			content.append('<').append(ucs2(lines.get(i))).append("> Tj T*\n");
		}
		content.append("ET\n");
		byte[] stream = content.toString().getBytes(StandardCharsets.US_ASCII);
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
				null,
				"<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R /DW 1000 /W [1 95 500] >>",
				"<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[] offsets = new int[objs.length];
		write(out, "%PDF-1.4\n");
		for (int i = 0; i < objs.length; i++) {
			offsets[i] = out.size();
			write(out, (i + 1) + " 0 obj\n");
			if (objs[i] == null) {
				write(out, "<< /Length " + stream.length + " >>\nstream\n");
				out.write(stream, 0, stream.length);
				write(out, "endstream");
			} else {
				write(out, objs[i]);
			}
			write(out, "\nendobj\n");
		}
		int xref = out.size();
		write(out, "xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
		for (int off : offsets)
			write(out, String.format("%010d 00000 n \n", off));
		write(out, "trailer\n<< /Size " + (objs.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		return out.toByteArray();
	}

	static String ucs2(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
			b.append(String.format("%04X", (int) c));
		return b.toString();
	}

	static void write(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.US_ASCII);
		out.write(b, 0, b.length);
	}
}
