/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a horizontally scrolling row,
 * colours the selected page's tab, and draws a moving indicator bar over a thin full-width
 * underline. setViewPager must be called once the pager has its adapter. It installs the internal
 * PageListener, which keeps currentPosition and currentPositionOffset in step with swipes, scrolls
 * the row and redraws. It then passes every callback on to the listener given to
 * setOnPageChangeListener. Tabs are rebuilt only when setViewPager runs.
 */
package com.melladex.guotuanseller.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的标签栏，标题取自 adapter.getPageTitle()，当前页下面画一条线。
 * 它占用 ViewPager 的页面监听，再转给 setOnPageChangeListener 设的监听。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;

	private int tabCount;
	/**
	 * Page index and swipe fraction (0 up to, but not including, 1, towards the next page) last
	 * reported by onPageScrolled; onDraw reads both to place the indicator.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	private int indicatorColor = Color.parseColor("#c81010");
	private int underlineColor = Color.parseColor("#1a000000");
	private int textColor = Color.parseColor("#666666");
	private int selectedTextColor = Color.parseColor("#c81010");
	private int indicatorHeight;
	private int underlineHeight;
	private int tabPadding;
	/**
	 * Sizes are converted from dp once in the constructor; scrollOffset is how far from the left
	 * edge the target tab is kept when the row scrolls.
	 */
	private int scrollOffset;
	private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ScrollView normally skips onDraw, so setWillNotDraw(false) is what lets the indicator
		// be drawn; fill-viewport stretches a short row of tabs to the full width.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		float density = context.getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density);
		underlineHeight = (int) (1 * density);
		tabPadding = (int) (20 * density);
		scrollOffset = (int) (52 * density);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The adapter is required because notifyDataSetChanged reads its count and page titles.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// This replaces any listener already on the pager, so other code must register through
		// this class's setOnPageChangeListener to keep receiving page events.
		pager.setOnPageChangeListener(new PageListener());
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, pager.getAdapter().getPageTitle(i));
		}
		updateTabStyles();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		// Tabs are added in page order, so child i is the tab for page i; updateTabStyles,
		// scrollToChild and onDraw all rely on this.
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
		}
	}

	/**
	 * Scrolls so that the tab's left edge plus offset sits scrollOffset from the view's left edge;
	 * the first tab with no offset scrolls to exactly its left. E.g. with density 2, a tab at left
	 * 400 and offset 0 gives scrollX 400 − 104 = 296.
	 */
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();

		// 当前页下面的线，滑动时在两页之间插值
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The indicator is interpolated linearly between the current and next tab. With offset
		// 0.25 and left edges at 0 and 200, it starts at 0.25*200 + 0.75*0 = 50. The last tab has
		// no next tab, so there is no interpolation there.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft()
					+ (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight()
					+ (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		rectPaint.setColor(underlineColor);
		// The underline spans the whole tab row, including any part scrolled off screen.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The pixel offset is the swipe fraction of the current tab's width, so the row
			// follows the finger; the guard avoids reading a child when there are no tabs.
			if (tabCount > 0) {
				scrollToChild(position, (int) (positionOffset
						* tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once a swipe settles, the row snaps to the selected tab with no offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Only text colours change here; the indicator position comes from onPageScrolled.
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}
}
