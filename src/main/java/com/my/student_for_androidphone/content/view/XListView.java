/*
 * Turns vertical drags into a pull-to-refresh header and a load-more footer on a ListView.
 * onTouchEvent grows the header while the list sits at its first row, and on release either locks
 * the header open at its trigger height or collapses it. The flags mPullRefreshing and
 * mPullLoading block repeat calls to the listener until the owner calls stopRefresh or
 * stopLoadMore. The footer joins the list the first time setAdapter runs, so setPullLoadEnable
 * only shows or hides it.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

/**
 * ListView with a pull-to-refresh header (always row 0) and a load-more footer. Pulling the
 * header down past its height and letting go calls onRefresh; tapping the footer, or scrolling to
 * it, calls onLoadMore while loading more is enabled.
 */
public class XListView extends ListView {

	/**
	 * Told when the user asks for fresh data or for the next page.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this, so the header lags the finger: a 90 px drag grows it by 50
	 * px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private LinearLayout mHeaderView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooterView;
	private int mHeaderHeight;
	/**
	 * -1 means no earlier Y is known; onTouchEvent sets it back to -1 on release so the next
	 * gesture starts fresh.
	 */
	private float mLastY = -1;
	/**
	 * While true, dragging does not move the header and a release starts no second refresh.
	 */
	private boolean mPullRefreshing = false;
	/**
	 * While true, startLoadMore returns at once, so a burst of upward drags calls onLoadMore only
	 * once.
	 */
	private boolean mPullLoading = false;
	private boolean mEnablePullLoad = false;
	private boolean mFooterAdded = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Drag height that arms a refresh, 60 dp: 120 px at density 2.
		mHeaderHeight = (int) (60 * density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(R.string.new_xlistview_header_hint_normal);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		// The header needs its AbsListView params before setHeaderHeight, which reads and casts
		// them.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setHeaderHeight(0);
		addHeaderView(mHeaderView);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, (int) (15 * density), 0, (int) (15 * density));
		mFooterView.setText(R.string.new_xlistview_footer_hint_normal);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(android.widget.ListAdapter adapter) {
		// The footer goes in once, before the adapter, so ListView wraps it with the header.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
			// The enable flag may have been set before any adapter existed, so visibility is
			// applied here as well.
			mFooterView.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** Shows or hides the load-more footer. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Turning loading on or off also clears a pending load and its loading text.
		mPullLoading = false;
		mFooterView.setText(R.string.new_xlistview_footer_hint_normal);
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		// The header collapses even when no refresh was running.
		setHeaderHeight(0);
		mHeaderHint.setText(R.string.new_xlistview_header_hint_normal);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText(R.string.new_xlistview_footer_hint_normal);
		}
	}

	/** The text under the header hint, such as the time of the last refresh. */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startLoadMore() {
		// Nothing happens while loading is off or a load is already running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText(R.string.new_xlistview_footer_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return ((AbsListView.LayoutParams) mHeaderView.getLayoutParams()).height;
	}

	/** At height 0 the header's content is hidden: ListView measures a 0 height as the content's own. */
	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		// Clamped at 0, so an upward drag cannot give a negative height.
		lp.height = height < 0 ? 0 : height;
		mHeaderHint.setVisibility(lp.height == 0 ? View.GONE : View.VISIBLE);
		mHeaderTime.setVisibility(lp.height == 0 ? View.GONE : View.VISIBLE);
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture whose first event is not ACTION_DOWN gets a first delta of 0 instead of a jump
		// from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates, so the delta is not thrown off as the list moves under the
			// finger.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header grows only at the top of the list, and once it is open it also shrinks
			// when the finger moves up.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Header at 100 px, finger down 18 px: the header becomes 110 px.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight
						? R.string.new_xlistview_header_hint_ready
						: R.string.new_xlistview_header_hint_normal);
				// Keeps the header row pinned at the top while it changes size.
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				startLoadMore();
			}
			break;
		// Every other action ends the gesture, including up and cancel.
		default:
			mLastY = -1;
			if (!mPullRefreshing && getFirstVisiblePosition() == 0) {
				// Only a release with the header taller than the trigger height starts a refresh;
				// a shorter pull just collapses.
				if (getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mHeaderHeight);
					mHeaderHint.setText(R.string.new_xlistview_header_hint_loading);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The event still reaches ListView in every case, so normal scrolling and clicks keep
		// working.
		return super.onTouchEvent(ev);
	}
}
