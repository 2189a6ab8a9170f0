/*
 * Checks the leaderboard screen over accounts made on the server, seeding right answers through
 * ArchiveTest.diagnose and reading the student's own rank from the screen. board opens the screen
 * from home, rows casts the list adapter to HeaderViewListAdapter because the list adds header
 * views, and rank parses the number after a fixed prefix. A rank beyond the loaded rows is reached
 * by calling onLoadMore page by page.
 */
package com.my.student_for_androidphone.content.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.my.student_for_androidphone.content.AppTestBase;
import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.FengShenBang.FengShenBangActivity;
import com.my.student_for_androidphone.content.dto.PaiMingItem;

import org.junit.Test;

import stubserver.Account;

/** The leaderboards (FengShenBang) over the server's accounts. */
public class LeaderboardTest extends AppTestBase {

	FengShenBangActivity board(Account a) {
		home(a);
		click(R.id.btnFengShenBang);
		FengShenBangActivity b = next(FengShenBangActivity.class);
		settle();
		return b;
	}

	HeaderViewListAdapter rows() {
		return (HeaderViewListAdapter) ((ListView) view(R.id.xlvPaiMing)).getAdapter();
	}

	int rank() {
		// Strips the fixed prefix and parses the rest, so the text "您的当前排名是:12" gives 12; any
		// other text throws NumberFormatException.
		return Integer.parseInt(text(R.id.tvMyPaiMing).replace("您的当前排名是:", ""));
	}

	@Test
	public void fiveBoardsShowOwnFiguresAndRank() throws Exception {
		// Eleven other accounts plus this one are more than the first page of ten rows, so the
		// student's own row may only appear after further pages.
		for (int i = 0; i < 11; i++)
			account("fsb_other" + i, "secret1");
		Account a = account("fsb_me", "secret1");
		ArchiveTest.diagnose(a, true, "12010101,12010102,12010201");
		FengShenBangActivity b = board(a);
		assertEquals("我的等级：1", text(R.id.tvMyLevel));
		assertEquals(10, rows().getWrappedAdapter().getCount());
		int[] tabs = { R.id.btnCaiFu, R.id.btnPK, R.id.btnZhuangYuan, R.id.btnLianGong };
		String[] mine = { "我的奋斗币：100", "我的PK胜利次数：0", "我的状元次数：0", "我的做题正确数：3" };
		for (int i = 0; i < tabs.length; i++) {
			click(tabs[i]);
			settle();
			assertEquals(mine[i], text(R.id.tvMyLevel));
		}
		assertEquals("做题正确数", text(R.id.tvBiaoName));
		// own row: pull up page by page until it is loaded
		for (int page = 1; page < 10 && rows().getWrappedAdapter().getCount() < rank(); page++) {
			b.onLoadMore();
			settle();
		}
		// rank is counted from 1 and the adapter from 0, hence rank() - 1.
		PaiMingItem me = (PaiMingItem) rows().getWrappedAdapter().getItem(rank() - 1);
		assertEquals("fsb_me", me.getName());
		assertEquals("3", me.getDengji());
	}

	@Test
	public void rankDropsWhenAnotherAccountAnswersMore() throws Exception {
		// b answers two questions right against a's one, so after the refresh a sits one place
		// lower on the right-answers board, while a's own figure still ends in 1.
		Account a = account("fsb_first", "secret1");
		Account b = account("fsb_second", "secret1");
		ArchiveTest.diagnose(a, true, "12010101");
		FengShenBangActivity fsb = board(a);
		click(R.id.btnLianGong);
		settle();
		int before = rank();
		ArchiveTest.diagnose(b, true, "12010101,12010102");
		fsb.onRefresh();
		settle();
		assertEquals(before + 1, rank());
		assertTrue(text(R.id.tvMyLevel).endsWith("1"));
	}
}
