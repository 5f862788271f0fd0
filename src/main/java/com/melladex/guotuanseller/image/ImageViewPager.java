/*
 * Passes touch events to ViewPager unchanged, except that an IllegalArgumentException thrown while
 * handling one is swallowed.
 */
package com.melladex.guotuanseller.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager：页内双指缩放时 ViewPager 可能抛 IllegalArgumentException(pointerIndex out of range)，吞掉它。
 */
public class ImageViewPager extends ViewPager {

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the gesture with the page content, such as a zooming image.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// The event counts as unhandled and is dropped instead of crashing.
			return false;
		}
	}
}
