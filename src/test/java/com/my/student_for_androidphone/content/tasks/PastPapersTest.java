/*
 * Covers the past-paper screens: listing a school's papers, showing a school that has none,
 * keeping a trial's last paper used, and opening a paper or its answer as a PDF. The @Before
 * method mounts external storage, where assertPdf() finds the downloads. Each test waits until the
 * school spinner has an adapter before tapping the other-papers button and reading the list.
 * assertPdf() waits on the paper screen's isFinish field before each tap, then checks the viewer
 * intent it started and the toast.
 */
package com.my.student_for_androidphone.content.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.activity.ZhuangYuanLou.ShiJuanActivity1;
import com.my.student_for_androidphone.content.activity.ZhuangYuanLou.ZhuangYuanLouActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubserver.Account;

public class PastPapersTest extends AppTestBase {

	@Before
	public void sdcard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void opensAPaperAndItsAnswer() throws Exception {
		home(account("zyl_papers", "secret1"));
		click(R.id.btnZhuangYuanLou);
		next(ZhuangYuanLouActivity.class);
		// The other-papers button is tapped only once the school spinner has an adapter.
		waitUntil(() -> ((Spinner) view(R.id.zyl_selectSchool)).getAdapter() != null);
		click(R.id.zyl_btnOther);
		settle();
		assertEquals("总数：1套", text(R.id.zyl_taoShuCount));
		((ListView) view(R.id.zyl_xlv)).performItemClick(null, 0, 0);
		// Row 0, the account's only paper, is tapped with a null view and opens the paper screen.
		next(ShiJuanActivity1.class);
		assertPdf(R.id.sj_btnsj, "shijuan.pdf");
		assertPdf(R.id.sj_btnAnswer, "answer.pdf");
	}

	@Test
	public void schoolWithNoPapersSaysSo() {
		home(account("zyl_nopapers", "secret1"));
		click(R.id.btnZhuangYuanLou);
		next(ZhuangYuanLouActivity.class);
		Spinner schools = (Spinner) view(R.id.zyl_selectSchool);
		waitUntil(() -> schools.getAdapter() != null);
		click(R.id.zyl_btnOther);
		settle();
		// Selects the province entry by its label among all spinner items.
		for (int i = 0; i < schools.getCount(); i++) {
			if ("浙江省".equals(schools.getItemAtPosition(i))) {
				schools.setSelection(i);
			}
		}
		settle();
		// The empty school shows the notice, a count of 0, page 0/0 and a disabled next button.
		assertEquals(View.VISIBLE, view(R.id.tvNoPushNote).getVisibility());
		assertEquals("总数：0套", text(R.id.zyl_taoShuCount));
		assertEquals("0/0", text(R.id.zyl_pageHowMuch));
		assertFalse(view(R.id.zyl_nextBtn).isEnabled());
	}

	@Test
	public void trialPupilsLastPaperStaysUsedOnReturn() throws Exception {
		Account a = account("zyl_trial", "secret1");
		a.state.put("uses", new JSONObject().put("5", 2)); // two of the trial's three papers already read
		home(a);
		click(R.id.btnZhuangYuanLou);
		next(ZhuangYuanLouActivity.class);
		waitUntil(() -> ((Spinner) view(R.id.zyl_selectSchool)).getAdapter() != null);
		click(R.id.zyl_btnOther);
		settle();
		((ListView) view(R.id.zyl_xlv)).performItemClick(null, 0, 0);
		next(ShiJuanActivity1.class);
		// Opening the third paper spends the trial's last one; back home and in again, the same
		// row must start nothing and show a dialog.
		back(MainActivity.class);
		settle();
		click(R.id.btnZhuangYuanLou);
		next(ZhuangYuanLouActivity.class);
		settle();
		((ListView) view(R.id.zyl_xlv)).performItemClick(null, 0, 0);
		settle();
		assertNull(peekNext());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps the paper or answer button: the PDF is downloaded to the sdcard and handed to a viewer. */
	private void assertPdf(int button, String name) throws Exception {
		waitUntil(() -> {
			try {
				java.lang.reflect.Field f = ShiJuanActivity1.class.getDeclaredField("isFinish");
				f.setAccessible(true);
				return f.getBoolean(current); // taps count once the last download has ended
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		click(button);
		// The viewer starts only after the download, so the test waits for any started intent.
		waitUntil(() -> peekNext() != null);
		Intent viewer = shadowOf(current).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		// The intent's data is a file path whose name must match the expected PDF.
		File pdf = new File(viewer.getData().getPath());
		assertEquals(name, pdf.getName());
		// The toast must be the opentip string.
		assertEquals(current.getString(R.string.opentip), lastToast());
	}
}
