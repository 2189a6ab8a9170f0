/*
 * Drives the archive hall and the wrong-question notebook end to end: each test makes an account,
 * seeds results by posting diagnoses straight to the server through HttpQuery, then opens the hall
 * from home and checks the shown counts, list rows, dialogs and the next activity started.
 * diagnose is the seeding step, which LeaderboardTest also uses. archive is the navigation step,
 * and rows, row and text read adapters and text views. Diagnoses must run before archive, because
 * the hall reads its figures on its first loads. A tab is clicked again where a test needs fresh
 * data after a later diagnosis.
 */
package com.my.student_for_androidphone.content.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiJiexiActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiSearchActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.CuotiWholeListActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanActivity;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanReportActivity;
import com.my.student_for_androidphone.content.dto.UpGradeDto;
import com.my.student_for_androidphone.content.util.HttpQuery;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.Account;

/** The learning archive (DangAnGuan) and the wrong-question notebook, filled by diagnoses the student ran. */
public class ArchiveTest extends AppTestBase {
	/**
	 * Knowledge-point ids sent as the kid field of a diagnosis; a test may pass several joined by
	 * commas.
	 */
	static final String ADD = "12010101", SUB = "12010102";

	/** A math knowledge-point diagnosis as ZhishidianActivity runs it: startExam1 until state "2", then getReport1. */
	static String diagnose(Account a, boolean right, String kids) throws Exception {
		// One map serves every round: each loop pass overwrites examCode, lastQid and last_answer,
		// so the next request answers the question the server just sent, while the first request
		// starts the exam with them empty.
		Map<String, String> m = new HashMap<String, String>();
		m.put("userID", a.id);
		m.put("courseID", "02");
		m.put("bookID", "");
		m.put("bookID2", "202011");
		m.put("zhangid", "1201");
		m.put("jieid", "120101");
		m.put("kid", kids);
		m.put("df", "2");
		m.put("examCode", "");
		m.put("lastQid", "");
		m.put("last_answer", "");
		JSONObject o;
		// The loop runs while state is "1", meaning a question came back; any other state ends the
		// exam. A wrong answer is sent as the literal "Z", which
		// notebookListsTheWrongQuestionsAndFindsThem later finds as the recorded answer.
		while ("1".equals((o = new JSONObject(HttpQuery.httpPostQuest("http://api.example/v2", "yiguan/startExam1.php", m)))
				.getString("state"))) {
			JSONObject q = o.getJSONObject("data");
			m.put("examCode", q.getString("examCode"));
			m.put("lastQid", q.getString("lastQid"));
			m.put("last_answer", right ? q.getString("answer") : "Z");
		}
		// examCode may hold comma-separated parts and only the first is the diagnosis id, so
		// "abc,def" gives "abc"; it names the report and is returned to the caller.
		String did = m.get("examCode").split(",")[0];
		Map<String, String> r = new HashMap<String, String>();
		r.put("userID", a.id);
		r.put("time", "60");
		r.put("did", did);
		// The report call completes the diagnosis on the server so the archive counts it; its
		// response is not read.
		HttpQuery.httpPostQuest("http://api.example/v2", "yiguan/getReport1.php", r);
		return did;
	}

	/** Home → the archive hall, its first loads done. */
	DangAnGuanActivity archive(Account a) {
		// settle lets the hall's first loads finish, so callers can read figures right after this
		// returns.
		home(a);
		click(R.id.btnDangAnGuan);
		DangAnGuanActivity d = next(DangAnGuanActivity.class);
		settle();
		return d;
	}

	/**
	 * Lists with header or footer views wrap their adapter in HeaderViewListAdapter; unwrapping
	 * makes counts and positions refer to data rows only, so six loaded reports count as 6
	 * whatever headers the list adds.
	 */
	ListAdapter rows(int listId) {
		ListAdapter ad = ((ListView) view(listId)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	View row(int listId, int i) {
		// Builds a fresh row from the adapter with no recycled view instead of reading a laid-out
		// child, so rows can be read even though the list was never measured.
		return rows(listId).getView(i, null, (ListView) view(listId));
	}

	/**
	 * Reads a text view inside one row, where the inherited text(id) reads the current screen.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void summaryCountsWhatTheStudentDid() throws Exception {
		// One wrong diagnosis and one right one; the server serves three questions in all, two
		// answered wrong, so the right rate is 1/3 = 33.3% and the chapter row shows 2 wrong of 3.
		Account a = account("dag_summary", "secret1");
		diagnose(a, false, ADD);
		diagnose(a, true, SUB);
		archive(a);
		assertEquals("2个", text(R.id.tvX2));
		assertEquals("1个", text(R.id.tvX3));
		assertEquals("尚有1个知识点待提升，请加油！！", text(R.id.tvX10));
		assertEquals("2", text(R.id.tvX11));
		assertEquals("3", text(R.id.tvX17));
		assertEquals("33.3%", text(R.id.tvX19));
		View chapter = row(R.id.listCuoti, 0);
		assertEquals("有理数  有理数的加法", text(chapter, R.id.tvCuotiName));
		assertEquals("2/3", text(chapter, R.id.tvCuotiCount));
	}

	@Test
	public void diagnosisReportsPageBySixAndOpenTheirReport() throws Exception {
		Account a = account("dag_reports", "secret1");
		String last = null;
		for (int i = 0; i < 7; i++)
			last = diagnose(a, i % 2 == 0, ADD);
		DangAnGuanActivity d = archive(a);
		click(R.id.btnZhenDuanReport);
		settle();
		assertEquals(6, rows(R.id.xlvZhenDuan).getCount());
		d.onLoadMore();
		settle();
		assertEquals(7, rows(R.id.xlvZhenDuan).getCount());
		assertEquals(last, ((UpGradeDto) rows(R.id.xlvZhenDuan).getItem(0)).getDid());
		row(R.id.xlvZhenDuan, 0).performClick();
		DangAnGuanReportActivity rep = next(DangAnGuanReportActivity.class);
		assertEquals("知识点诊断报告", text(R.id.report_iv_title));
		assertEquals(server.store.url("report/zhenduan_" + last + ".html"),
				shadowOf((WebView) rep.findViewById(R.id.wbContent)).getLastLoadedUrl());
	}

	@Test
	public void englishDiagnosisWithBothPartsIsListed() throws Exception {
		Account a = account("dag_english", "secret1");
		Map<String, String> m = new HashMap<String, String>();
		m.put("userID", a.id);
		m.put("type", "4");
		m.put("parent_id", "1101");
		m.put("bookID", "201011");
		// startPart2 returns the diagnosis id as zhenduanid; it is stored in the same map, so
		// getPart2Report is posted with userID, type, parent_id, bookID and did together.
		m.put("did", new JSONObject(HttpQuery.httpPostQuest("http://api.example/v2", "english/startPart2.php", m)).getString("zhenduanid"));
		HttpQuery.httpPostQuest("http://api.example/v2", "english/getPart2Report.php", m);
		archive(a);
		click(R.id.btnZhenDuanReport);
		click(R.id.btnZhenDuanEnglish);
		settle();
		assertEquals(1, rows(R.id.xlvZhenDuan).getCount());
		assertEquals(m.get("did"), ((UpGradeDto) rows(R.id.xlvZhenDuan).getItem(0)).getDid());
	}

	@Test
	public void improvementReportsShowProgressSinceTheDiagnosis() throws Exception {
		// paid and type are set before any request, so this account is not treated as a trial one
		// and the improvement list opens instead of the register dialog. The wrong ADD diagnosis
		// makes one row at 0%; a later right ADD diagnosis shows 100% once the maths tab reloads
		// the list.
		Account a = account("dag_upgrade", "secret1");
		a.paid = true;
		a.type = "11";
		diagnose(a, false, ADD);
		diagnose(a, true, SUB);
		archive(a);
		click(R.id.btnUpGrade);
		settle();
		assertEquals(1, rows(R.id.xlvUpGrade).getCount());
		assertEquals("0%", text(row(R.id.xlvUpGrade, 0), R.id.tvReportJindu));
		diagnose(a, true, ADD);
		click(R.id.btnUpGradeMath);
		settle();
		assertEquals("100%", text(row(R.id.xlvUpGrade, 0), R.id.tvReportJindu));
	}

	@Test
	public void trialUserIsAskedToRegisterForImprovementReports() throws Exception {
		// A default account is a trial one: the improvement tab shows the register dialog, and OK
		// returns to the total-report tab with the improvement panel hidden. The second round
		// checks the diagnosis list still pages afterwards, 6 plus 1 = 7.
		Account a = account("dag_trial", "secret1");
		for (int i = 0; i < 7; i++)
			diagnose(a, true, ADD);
		DangAnGuanActivity d = archive(a);
		click(R.id.btnUpGrade);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您现在是试用用户，请先注册成为正式用户", ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
		dialog.findViewById(R.id.btnDialogOk).performClick();
		settle();
		assertTrue(((android.widget.RadioButton) view(R.id.btnTotalReport)).isChecked());
		assertEquals(View.GONE, view(R.id.llUpGrade).getVisibility());
		click(R.id.btnZhenDuanReport);
		settle();
		click(R.id.btnUpGrade);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
		d.onLoadMore(); // the diagnosis list, shown again, still pages on
		settle();
		assertEquals(7, rows(R.id.xlvZhenDuan).getCount());
	}

	@Test
	public void wrongQuestionTabShowsTheErrorRate() throws Exception {
		// Row 0 of the error-rate list is the whole subject and row 1 the chapter; the figures
		// match summaryCountsWhatTheStudentDid, since the same two diagnoses are run.
		Account a = account("dag_cuoti", "secret1");
		diagnose(a, false, ADD);
		diagnose(a, true, SUB);
		archive(a);
		click(R.id.btnWrongNote);
		settle();
		assertEquals("错题率 2/3", text(R.id.tv_cuotilv));
		assertEquals("33.3%", text(R.id.tv_percentRight));
		assertEquals("全部  数学", text(row(R.id.listCuoti, 0), R.id.tvCuotiName));
		assertEquals("有理数  有理数的加法", text(row(R.id.listCuoti, 1), R.id.tvCuotiName));
		assertEquals("2/3", text(row(R.id.listCuoti, 1), R.id.tvCuotiCount));
		assertEquals(View.VISIBLE, view(R.id.rl_btnWholeList).getVisibility());
	}

	@Test
	public void notebookListsTheWrongQuestionsAndFindsThem() throws Exception {
		// Both diagnoses answered wrong fill the notebook with four questions; searching for the
		// text "减" keeps two of them. The first hit's number is its question id, used to check the
		// page its detail screen loads and that the recorded answer ends in the "Z" diagnose sent.
		Account a = account("dag_note", "secret1");
		diagnose(a, false, ADD);
		diagnose(a, false, SUB);
		archive(a);
		click(R.id.btnWrongNote);
		settle();
		click(R.id.btn_whole_list);
		next(CuotiWholeListActivity.class);
		settle();
		assertEquals("人教版数学七年级上册", ((TextView) ((RadioGroup) view(R.id.radioGroup)).getChildAt(0)).getText().toString());
		assertEquals("错题数：4", text(R.id.cuoti_num));
		assertEquals("页数:1/1", text(R.id.page_num));
		type(R.id.et_seek, "减");
		click(R.id.btn_seek);
		next(CuotiSearchActivity.class);
		settle();
		assertEquals("错题数：2", text(R.id.count));
		String qid = text(row(R.id.listView, 0), R.id.number);
		row(R.id.listView, 0).performClick();
		CuotiJiexiActivity jiexi = next(CuotiJiexiActivity.class);
		assertTrue(text(R.id.tv_Error_Recognition).endsWith("Z"));
		assertEquals(server.store.url("q/" + qid + ".html"),
				shadowOf((WebView) jiexi.findViewById(R.id.webview_timu)).getLastLoadedUrl());
	}

	@Test
	public void searchFromTheNotebooksSecondPageStartsAtPageOne() throws Exception {
		Account a = account("dag_pages", "secret1");
		// Six knowledge points answered wrong in one diagnosis fill two notebook pages; after
		// moving to page 2, a search opens on page 1 of its own four results, all on one page.
		diagnose(a, false, "12010101,12010102,12010201,12010202,12020101,12020102");
		archive(a);
		click(R.id.btnWrongNote);
		settle();
		click(R.id.btn_whole_list);
		next(CuotiWholeListActivity.class);
		settle();
		assertEquals("页数:1/2", text(R.id.page_num));
		click(R.id.btn_cuotiXia);
		settle();
		assertEquals("页数:2/2", text(R.id.page_num));
		type(R.id.et_seek, "计算");
		click(R.id.btn_seek);
		next(CuotiSearchActivity.class);
		settle();
		assertEquals("错题数：4", text(R.id.count));
		assertEquals("页数:1/1", text(R.id.page_num));
		assertEquals(4, ((ListView) view(R.id.listView)).getCount());
	}

	@Test
	public void notebookWithoutWrongQuestionsSaysSoAndCloses() throws Exception {
		// A diagnosis answered right leaves the notebook empty, 0 wrong of 1, so the full list
		// shows its empty dialog and OK finishes that activity.
		Account a = account("dag_empty", "secret1");
		diagnose(a, true, ADD);
		archive(a);
		click(R.id.btnWrongNote);
		settle();
		assertEquals("错题率 0/1", text(R.id.tv_cuotilv));
		click(R.id.btn_whole_list);
		CuotiWholeListActivity list = next(CuotiWholeListActivity.class);
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("没有查询到错题数据", ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
		dialog.findViewById(R.id.btnDialogOk).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void searchWithoutMatchSaysSoAndStays() throws Exception {
		// A search with no match shows its dialog over an empty list, and no further activity is
		// started, so the search screen stays.
		Account a = account("dag_nomatch", "secret1");
		diagnose(a, false, ADD);
		archive(a);
		click(R.id.btnWrongNote);
		settle();
		click(R.id.btn_whole_list);
		next(CuotiWholeListActivity.class);
		settle();
		type(R.id.et_seek, "三角形");
		click(R.id.btn_seek);
		next(CuotiSearchActivity.class);
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("没有找到相关题目", ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
		assertEquals(0, ((ListView) view(R.id.listView)).getCount());
		assertNull(peekNext());
	}
}
