/*
 * Adds pull-to-refresh and load-more to a ListView. The header's inner content height is its
 * visible height, and it grows as the user drags down at the top of the list. Released past 60dp,
 * it enters the loading state and calls onRefresh; the Scroller then eases it back to full header
 * height or to 0. Load-more fires when the footer is tapped or the list comes to rest on its last
 * row, but only after setPullLoadEnable(true). The host must call stopRefresh and stopLoadMore
 * when its work ends, because the busy flags block new requests until then.
 */
package com.melladex.guotuanseller.widget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.melladex.guotuanseller.R;

/**
 * 下拉刷新、加载更多的 ListView。
 * 在列表顶部下拉松开后 onRefresh；点击底部"查看更多"或滑到底部停下时 onLoadMore(须 setPullLoadEnable(true))。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final int HEADER_HEIGHT_DP = 60;
	/**
	 * Drag distance is divided by this, so a 90px finger move opens the header by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 400;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private IXListViewListener mListViewListener;
	private Scroller mScroller;
	/**
	 * -1 means no gesture is in progress; onTouchEvent then takes the first event's Y as the
	 * starting point.
	 */
	private float mLastY = -1;

	// 头部：外层 LinearLayout 贴底，内容的高度就是露出的高度
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from the release that calls onRefresh until stopRefresh. While it is set, the header
	 * stays in LOADING and resetHeaderHeight holds it open at mHeaderHeight.
	 */
	private boolean mPullRefreshing = false;

	// 底部：关闭加载更多时内容 GONE
	private LinearLayout mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		// The list listens to its own scroll to detect reaching the end; a caller's
		// setOnScrollListener would replace this and stop load-more on reaching the end.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderContent = inflater.inflate(R.layout.xlistview_header, null);
		// The content starts at height 0, so the header is collapsed; the outer layout's bottom
		// gravity keeps arrow and text at the lower edge as it grows.
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderArrow = (ImageView) mHeaderContent.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderContent.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_time);
		// Added as not selectable, so the header does not act as a list item.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterContent = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterProgress = (ProgressBar) mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
		// Hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部放在最后一个，只加一次
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterContent.setOnClickListener(null);
		} else {
			// Re-enabling also clears an unfinished load, so the footer returns to its normal
			// hint.
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// The time label shows when the last refresh ended, as HH:mm:ss.
			mHeaderTime.setText(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// Taps and end-of-list stops are ignored while a load runs, so onLoadMore fires once per
		// stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setVisibility(View.INVISIBLE);
		} else {
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Dragging back up can make the sum negative; it is clamped so the header height never
		// goes below 0.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// An unchanged state returns early, so the arrow and hint are not reset on every move
		// event.
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_LOADING) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			// 箭头朝下：下拉刷新；朝上：松开刷新
			mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
			mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
		mHeaderState = state;
	}

	private void updateHeaderHeight(float delta) {
		// Called on each move; setSelection(0) keeps the list at its top so that the header, not
		// the rows, follows the finger.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// Crossing the full header height flips the hint to release-to-refresh. E.g. at
			// density 2 (mHeaderHeight 120), 121 shows READY and 120 shows NORMAL.
			setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
		}
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		// 刷新中且露出不到整个头部：不动
		if (mPullRefreshing && height <= mHeaderHeight) {
			return;
		}
		// While refreshing, a header pulled past full height shrinks back to mHeaderHeight;
		// otherwise it closes to 0. E.g. refreshing with 200 visible and 120 full scrolls from 200
		// by −80.
		int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
		if (!mPullRefreshing) {
			setHeaderState(STATE_NORMAL);
		}
		// The Scroller only computes positions; computeScroll applies them frame by frame as the
		// header height.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the top of the list, and only if the header is already open or the finger
			// moves down, so scrolling back up through rows is left to ListView.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		// UP, CANCEL and any other action end the gesture.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only if the header was pulled beyond full height at release.
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Runs on every release at the top, also when no refresh starts, so a short pull
				// closes again.
				resetHeaderHeight();
			}
			break;
		}
		// The event always reaches ListView as well, so normal scrolling continues.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			setHeaderVisibleHeight(mScroller.getCurrY());
			// Keeps requesting frames until the Scroller finishes.
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer, so the last position is the footer row; the
			// list must come to rest with it in view.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
