/*
 * Draws a copy of the current section's header over the top of the list after the rows are drawn.
 * On each scroll it finds the section of the first visible row, rebuilds that header through the
 * adapter, measures and lays it out by hand, and shifts it up while the next header row is
 * reaching it. It listens to its own scroll events and forwards them to whatever listener the page
 * sets.
 */
package com.melladex.guotuanseller.takeout.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 当前组的组头钉在顶部的 ListView；下一组的组头顶上来时把它推上去。
 * 页面自己设的 OnScrollListener 照样收到滚动事件。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	private OnScrollListener mOnScrollListener;
	private PinnedSectionedHeaderAdapter mAdapter;
	private View mCurrentHeader;
	private float mHeaderOffset;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registering through super keeps this listener in place; the override below only stores
		// the page's listener.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Dropping the old header stops a view built by the previous adapter from being passed
		// back as convertView.
		mCurrentHeader = null;
		// The adapter must implement PinnedSectionedHeaderAdapter, or this cast throws
		// ClassCastException.
		mAdapter = (PinnedSectionedHeaderAdapter) adapter;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (mAdapter == null || mAdapter.getCount() == 0 || visibleItemCount == 0
				|| firstVisibleItem >= mAdapter.getCount()) {
			mCurrentHeader = null;
			return;
		}
		int section = mAdapter.getSectionForPosition(firstVisibleItem);
		// The previous header goes back as convertView so the adapter can reuse it.
		mCurrentHeader = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
		// The header has no parent, so the list never measures or lays it out; this must happen
		// before it is drawn.
		measureHeader();

		// 下一组的组头碰到钉住的组头时，往上推
		mHeaderOffset = 0;
		for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount
				&& i < mAdapter.getCount(); i++) {
			if (mAdapter.isSectionHeader(i)) {
				// Child indexes count from the first visible row.
				View next = getChildAt(i - firstVisibleItem);
				if (next != null) {
					float top = next.getTop();
					float height = mCurrentHeader.getMeasuredHeight();
					if (top < height && top > 0) {
						// Example: a header 40 high and a next header with top 25 give an offset
						// of -15, so the pinned header is drawn 15 pixels higher and its bottom
						// meets the next header.
						mHeaderOffset = top - height;
					}
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private void measureHeader() {
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
		int heightSpec;
		ViewGroup.LayoutParams lp = mCurrentHeader.getLayoutParams();
		if (lp != null && lp.height > 0) {
			// A fixed layout height is used exactly; otherwise the header takes the height it asks
			// for.
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		mCurrentHeader.measure(widthSpec, heightSpec);
		mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(),
				mCurrentHeader.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after the children puts the pinned header on top of the rows.
		super.dispatchDraw(canvas);
		if (mAdapter == null || mCurrentHeader == null) {
			return;
		}
		int saveCount = canvas.save();
		canvas.translate(0, mHeaderOffset);
		// Clips to the header's own height so nothing outside it is painted.
		canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
		mCurrentHeader.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	/**
	 * 适配器要提供的分组信息(SectionedBaseAdapter 实现它)。
	 */
	public interface PinnedSectionedHeaderAdapter {
		int getCount();

		int getSectionForPosition(int position);

		boolean isSectionHeader(int position);

		View getSectionHeaderView(int section, View convertView, ViewGroup parent);
	}
}
