/*
 * Renders one book as a card. The book name is split at spaces into two labels and the edition
 * type goes into a third. The card's background and edition text colour are picked from the
 * current study stage in Const.CURRENT_XUEDUAN and the book's course id. getBookDto returns the
 * book the card was built from.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.util.Const;

public class BookLayout extends RelativeLayout {
	private Context mContext;
	private LayoutInflater inflater;
	private BookDto bookDto;
	private TextView tvBanbenCount;
	private LinearLayout rlBook;
	private TextView tvBanben;
	private TextView tvNianji;

	/**
	 * Leaves mContext, bookDto and all labels unset, so getBookDto returns null for a card made
	 * this way.
	 */
	public BookLayout(Context context) {
		super(context);
		
	}

	public BookLayout(Context context, BookDto book) {
		super(context);
		this.mContext = context;
		this.bookDto = book;
		inflater = LayoutInflater.from(mContext);
		View myview = inflater.inflate(R.layout.booklayout, null);
		// The name needs at least one space: "X Y" puts X in tvNianji and Y in tvBanbenCount,
		// while a name with no space throws at bookname[1]; two spaces in a row yield an empty
		// second part.
		String bookname[] = book.getBookName2().split("[ ]");// 五四制 三年级上册
		rlBook = (LinearLayout) myview.findViewById(R.id.rlBook);
		tvNianji = (TextView) myview.findViewById(R.id.tvNianji);
		tvNianji.setText(bookname[0]);
		tvBanbenCount = (TextView) myview.findViewById(R.id.tvBanbenCount);
		tvBanbenCount.setText(bookname[1]);
		tvBanben = (TextView) myview.findViewById(R.id.tvBanben);
		tvBanben.setText(book.getJiaocai_type());

		String course = book.getCourseID();
		// Stages "2" and "3" use separate drawable sets for the same five course ids; any other
		// stage, or a course id outside 01 to 05, keeps the layout's own background and text
		// colour.
		if (Const.CURRENT_XUEDUAN.equals("2")) {
			if (course.equals("02")) {
				rlBook.setBackgroundResource(R.drawable.cm);
				tvBanben.setTextColor(Color.rgb(255, 255, 255));// 白色的版本
			} else if (course.equals("03")) {
				rlBook.setBackgroundResource(R.drawable.cp);
				tvBanben.setTextColor(Color.rgb(111, 43, 19));
			} else if (course.equals("04")) {
				rlBook.setBackgroundResource(R.drawable.cc);
				tvBanben.setTextColor(Color.rgb(53, 117, 100));
			} else if (course.equals("05")) {
				rlBook.setBackgroundResource(R.drawable.cb);
				tvBanben.setTextColor(Color.rgb(100, 114, 0));// 突出一点的颜色
			} else if (course.equals("01")) {
				rlBook.setBackgroundResource(R.drawable.ce);
				tvBanben.setTextColor(Color.rgb(0, 0, 0));
			}

		} else if (Const.CURRENT_XUEDUAN.equals("3")) {

			if (course.equals("02")) {
				rlBook.setBackgroundResource(R.drawable.gm);
				tvBanben.setTextColor(Color.rgb(255, 255, 255));// 白色的版本
			} else if (course.equals("03")) {
				rlBook.setBackgroundResource(R.drawable.gp);
				tvBanben.setTextColor(Color.rgb(111, 43, 19));
			} else if (course.equals("04")) {
				rlBook.setBackgroundResource(R.drawable.gc);
				tvBanben.setTextColor(Color.rgb(53, 117, 100));
			} else if (course.equals("05")) {
				rlBook.setBackgroundResource(R.drawable.gb);
				tvBanben.setTextColor(Color.rgb(100, 114, 0));// 突出一点的颜色
			} else if (course.equals("01")) {
				rlBook.setBackgroundResource(R.drawable.ge);
				tvBanben.setTextColor(Color.rgb(0, 0, 0));
			}

		}

		// The inflated card becomes this RelativeLayout's only child.
		this.addView(myview);
	}

	public BookDto getBookDto() {
		return bookDto;
	}

}
