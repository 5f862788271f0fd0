/*
 * Shows one image fitted to the view and lets touch gestures pan, zoom and fling it by drawing
 * through a Matrix that is concatenated onto the canvas before the drawee draws. Touch events go
 * first to ScaleDragDetector, which turns them into onScale, onScaleEnd, onDrag and onFling calls
 * on this view, and then to a GestureDetector for tap, long press and double tap. Every matrix
 * change ends in checkMatrixAndInvalidate, which keeps the image centred or flush with the view
 * edges and records which horizontal edge is reached, so onDrag can decide whether the parent may
 * take over the touch stream. update must be called with the image size; until then the bounds
 * check does nothing and taps go only to the view listener.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 可缩放的大图：双指缩放、拖动、快速滑动、双击放大，单击/长按回调。
 * 图片按 FIT_CENTER 显示，手势改变的是叠加在上面的 mMatrix。
 * 拖到图片左右边缘时让父控件(ImageViewPager)接着翻页。
 */
public class PhotoDraweeView extends SimpleDraweeView implements OnScaleDragGestureListener {

	/**
	 * Zoom limits and the double-tap steps, measured against the fit-centre size, because an
	 * identity matrix means scale 1.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	/**
	 * Written by checkMatrixBounds: NONE when the image overflows both sides, LEFT or RIGHT when
	 * that side of the image sits on the view edge, BOTH when the image is no wider than the view.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	/**
	 * Extra transform on top of the fit-centre drawing; every change to it is followed by
	 * checkMatrixAndInvalidate.
	 */
	private final Matrix mMatrix = new Matrix();
	/**
	 * Reused as the result of getDisplayRect, so each call overwrites what an earlier caller got.
	 */
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];
	/**
	 * Stays -1 until update; getDisplayRect reads both being -1 as no image yet.
	 */
	private int mImageWidth = -1;
	private int mImageHeight = -1;
	/**
	 * Starts at BOTH, so a drag before any bounds check lets the parent intercept.
	 */
	private int mScrollEdge = EDGE_BOTH;

	private ScaleDragDetector mScaleDragDetector;
	private GestureDetector mGestureDetector;
	private FlingRunnable mFlingRunnable;

	private OnPhotoTapListener mPhotoTapListener;
	private OnViewTapListener mViewTapListener;

	public PhotoDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
		mScaleDragDetector = new ScaleDragDetector(context, this);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires only when no second tap follows, so the first tap of a double tap does not
				// reach the tap listeners.
				return onTap(e.getX(), e.getY());
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 1 倍 → 1.75 倍 → 3 倍 → 1 倍
				float scale = getScale();
				// A pinch-set scale such as 2.2 falls in the second branch and jumps to 3.
				if (scale < MID_SCALE) {
					setScale(MID_SCALE, e.getX(), e.getY());
				} else if (scale < MAX_SCALE) {
					setScale(MAX_SCALE, e.getX(), e.getY());
				} else {
					setScale(MIN_SCALE, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	/**
	 * 图片加载完成后传入图片大小，回到原始大小显示。
	 */
	public void update(int imageInfoWidth, int imageInfoHeight) {
		mImageWidth = imageInfoWidth;
		mImageHeight = imageInfoHeight;
		// Resetting drops any zoom left from the previous image; the bounds check then centres the
		// new one.
		mMatrix.reset();
		checkMatrixAndInvalidate();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving and restoring confines the matrix to the drawee content and leaves the canvas as
		// it was for anything drawn afterwards.
		int saveCount = canvas.save();
		canvas.concat(mMatrix);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Forcing the scroller to finish makes the next posted run return without moving the
		// matrix or reposting.
		cancelFling();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// 先不让父控件抢，拖到边缘时在 onDrag 里再放开
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			// A new touch stops a running fling so the finger takes over at once.
			cancelFling();
		}
		mScaleDragDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		// Consuming every event keeps the move and up events coming to both detectors.
		return true;
	}

	private boolean onTap(float x, float y) {
		// 点在图片上报图片内的比例坐标(0~1)，否则报控件坐标
		if (mPhotoTapListener != null) {
			RectF rect = getDisplayRect();
			// Example: rect left 0, top 100, 400 by 300, tap at (200, 250) gives (0.5, 0.5). A tap
			// outside the image, or with no photo listener, goes to the view listener; with
			// neither listener the tap is not consumed.
			if (rect != null && rect.contains(x, y)) {
				mPhotoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(),
						(y - rect.top) / rect.height());
				return true;
			}
		}
		if (mViewTapListener != null) {
			mViewTapListener.onViewTap(this, x, y);
			return true;
		}
		return false;
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// At or above MAX only shrinking passes, at or below MIN only growing; a single step is
		// applied whole, so 2.9 times 1.1 gives 3.19.
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
			mMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkMatrixAndInvalidate();
		}
	}

	@Override
	public void onScaleEnd() {
		// Falls back to the fit-centre position when a pinch ended below scale 1.
		if (getScale() < MIN_SCALE) {
			mMatrix.reset();
			checkMatrixAndInvalidate();
		}
	}

	@Override
	public void onDrag(float dx, float dy) {
		// While pinching, finger movement is already applied through onScale's focus; panning as
		// well would move the image twice.
		if (mScaleDragDetector.isScaling()) {
			return;
		}
		mMatrix.postTranslate(dx, dy);
		checkMatrixAndInvalidate();

		ViewParent parent = getParent();
		if (parent == null) {
			return;
		}
		// mScrollEdge comes from the bounds check just run for this drag. Example: at EDGE_LEFT a
		// drag with dx 5 lets the parent take over and page, while dx -5 keeps the touch here.
		if (mScrollEdge == EDGE_BOTH || (mScrollEdge == EDGE_LEFT && dx >= 1f)
				|| (mScrollEdge == EDGE_RIGHT && dx <= -1f)) {
			parent.requestDisallowInterceptTouchEvent(false);
		} else {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// A fresh runnable per fling; the previous one was cancelled at this gesture's
		// ACTION_DOWN.
		mFlingRunnable = new FlingRunnable(getContext());
		mFlingRunnable.fling((int) velocityX, (int) velocityY);
		// The runnable reposts itself every frame while the scroller is still moving.
		postOnAnimation(mFlingRunnable);
	}

	private void cancelFling() {
		if (mFlingRunnable != null) {
			mFlingRunnable.cancel();
			mFlingRunnable = null;
		}
	}

	private float getScale() {
		mMatrix.getValues(mMatrixValues);
		// Length of the first column, which is the x scale even with rotation; after
		// postScale(1.75) alone it is sqrt(1.75²+0) = 1.75.
		return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
				+ mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
	}

	private void setScale(float scale, float focusX, float focusY) {
		// Resetting to MIN also undoes the pan; other targets scale by target over current, so 3
		// from 1.75 applies about 1.714 around the tap point.
		if (scale == MIN_SCALE) {
			mMatrix.reset();
		} else {
			float delta = scale / getScale();
			mMatrix.postScale(delta, delta, focusX, focusY);
		}
		checkMatrixAndInvalidate();
	}

	/**
	 * 图片当前在控件上的区域；图片还没加载完为 null。
	 */
	private RectF getDisplayRect() {
		if (mImageWidth == -1 && mImageHeight == -1) {
			return null;
		}
		// Fitted image bounds in view coordinates before mMatrix; empty while no drawable is set,
		// then mapped through the zoom and pan.
		getHierarchy().getActualImageBounds(mDisplayRect);
		if (mDisplayRect.isEmpty()) {
			return null;
		}
		mMatrix.mapRect(mDisplayRect);
		return mDisplayRect;
	}

	private void checkMatrixAndInvalidate() {
		// Bounds are corrected before invalidating, so no frame is drawn with the image pushed off
		// its limits.
		checkMatrixBounds();
		invalidate();
	}

	/**
	 * 图片比控件小时居中，比控件大时不让边缘离开控件边；同时记下横向到了哪个边。
	 */
	private void checkMatrixBounds() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		float deltaX = 0;
		float deltaY = 0;
		int viewHeight = getHeight();
		// Example: view height 800, image height 600 at top 50 gives deltaY (800-600)/2-50 = 50,
		// moving the top to 100; an image 1200 high with top 30 gets -30. The horizontal axis
		// works the same and also sets mScrollEdge.
		if (rect.height() <= viewHeight) {
			deltaY = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		int viewWidth = getWidth();
		if (rect.width() <= viewWidth) {
			deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			mScrollEdge = EDGE_BOTH;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
			mScrollEdge = EDGE_LEFT;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
			mScrollEdge = EDGE_RIGHT;
		} else {
			mScrollEdge = EDGE_NONE;
		}
		// Applied after whatever change came before, in view coordinates.
		mMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 手指离开后的惯性滑动。
	 */
	private class FlingRunnable implements Runnable {
		/**
		 * Scroll positions here are the negated image left and top, so growing x means the image
		 * moves left.
		 */
		private final OverScroller mScroller;
		/**
		 * Last scroller position already applied, so run translates only by the difference.
		 */
		private int mCurrentX;
		private int mCurrentY;

		FlingRunnable(Context context) {
			mScroller = new OverScroller(context);
		}

		void cancel() {
			mScroller.forceFinished(true);
		}

		void fling(int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			// Example: view 400 wide, image 1000 wide at left -200 gives startX 200 in 0..600. An
			// axis where the image fits gets min = max = start, which pins it.
			int startX = Math.round(-rect.left);
			int startY = Math.round(-rect.top);
			int minX, maxX, minY, maxY;
			if (viewWidth < rect.width()) {
				minX = 0;
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				minX = maxX = startX;
			}
			if (viewHeight < rect.height()) {
				minY = 0;
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = maxY = startY;
			}
			mCurrentX = startX;
			mCurrentY = startY;
			// Nothing is started when the start already equals the maximum on both axes; the
			// scroller then stays finished and run does nothing.
			if (startX != maxX || startY != maxY) {
				mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			if (mScroller.isFinished()) {
				return;
			}
			if (mScroller.computeScrollOffset()) {
				int newX = mScroller.getCurrX();
				int newY = mScroller.getCurrY();
				// Moving from scroll x 200 to 230 shifts the image 30 px left; the bounds check
				// after each step keeps the edges inside the view.
				mMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
				checkMatrixAndInvalidate();
				mCurrentX = newX;
				mCurrentY = newY;
				postOnAnimation(this);
			}
		}
	}

	/**
	 * 把触摸事件翻译成缩放、拖动、快速滑动，交给 OnScaleDragGestureListener。
	 */
	private static class ScaleDragDetector implements ScaleGestureDetector.OnScaleGestureListener {
		private static final int INVALID_POINTER_ID = -1;

		private final ScaleGestureDetector mScaleDetector;
		private final OnScaleDragGestureListener mListener;
		/**
		 * Both thresholds come from ViewConfiguration, scaled for the screen density.
		 */
		private final float mTouchSlop;
		private final float mMinimumVelocity;
		private VelocityTracker mVelocityTracker;
		/**
		 * Becomes true once movement reaches the slop and stays so until the next ACTION_DOWN.
		 */
		private boolean mIsDragging;
		private float mLastTouchX;
		private float mLastTouchY;
		private int mActivePointerId = INVALID_POINTER_ID;
		/**
		 * Recomputed on every event from mActivePointerId, because pointer indices shift when
		 * fingers lift.
		 */
		private int mActivePointerIndex = 0;

		ScaleDragDetector(Context context, OnScaleDragGestureListener listener) {
			mScaleDetector = new ScaleGestureDetector(context, this);
			mListener = listener;
			ViewConfiguration configuration = ViewConfiguration.get(context);
			mTouchSlop = configuration.getScaledTouchSlop();
			mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scaleFactor = detector.getScaleFactor();
			// Non-finite factors are skipped so the matrix never receives them.
			if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
				return false;
			}
			mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Returning true makes the detector keep reporting this pinch.
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			mListener.onScaleEnd();
		}

		boolean isScaling() {
			return mScaleDetector.isInProgress();
		}

		void onTouchEvent(MotionEvent ev) {
			// Fed first, so isScaling is current when onDrag runs for this same event.
			mScaleDetector.onTouchEvent(ev);
			int action = ev.getActionMasked();
			// 跟踪当前用来拖动的那根手指
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mActivePointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mActivePointerId = INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				int pointerIndex = ev.getActionIndex();
				// When the dragging finger lifts, the other of the first two pointers takes over
				// and the last position moves to it, so the next move does not jump.
				if (ev.getPointerId(pointerIndex) == mActivePointerId) {
					int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					mActivePointerId = ev.getPointerId(newPointerIndex);
					mLastTouchX = ev.getX(newPointerIndex);
					mLastTouchY = ev.getY(newPointerIndex);
				}
				break;
			}
			// Falls back to index 0 when no pointer is tracked or the id is not in this event.
			mActivePointerIndex = ev.findPointerIndex(mActivePointerId != INVALID_POINTER_ID
					? mActivePointerId : 0);
			if (mActivePointerIndex < 0) {
				mActivePointerIndex = 0;
			}

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// One tracker per gesture, recycled on up or cancel.
				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(ev);
				mLastTouchX = ev.getX(mActivePointerIndex);
				mLastTouchY = ev.getY(mActivePointerIndex);
				mIsDragging = false;
				break;
			case MotionEvent.ACTION_MOVE: {
				float x = ev.getX(mActivePointerIndex);
				float y = ev.getY(mActivePointerIndex);
				float dx = x - mLastTouchX;
				float dy = y - mLastTouchY;
				// The last position only moves once dragging, so the slop is measured from the
				// down point: with slop 16, a move of (10, 12) is 15.6 and not yet a drag. The
				// first drag then carries the whole distance.
				if (!mIsDragging) {
					mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
				}
				if (mIsDragging) {
					mListener.onDrag(dx, dy);
					mLastTouchX = x;
					mLastTouchY = y;
					if (mVelocityTracker != null) {
						mVelocityTracker.addMovement(ev);
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Only a drag can fling; velocity is in pixels per second and the faster axis is
				// tested against the minimum.
				if (mIsDragging && mVelocityTracker != null) {
					mLastTouchX = ev.getX(mActivePointerIndex);
					mLastTouchY = ev.getY(mActivePointerIndex);
					mVelocityTracker.addMovement(ev);
					mVelocityTracker.computeCurrentVelocity(1000);
					float vX = mVelocityTracker.getXVelocity();
					float vY = mVelocityTracker.getYVelocity();
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
						// 滚动坐标与图片移动方向相反
						mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
					}
				}
				// Recycled whether or not a fling was sent.
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			}
		}
	}
}
