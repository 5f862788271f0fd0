package com.melladex.guotuanseller.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下面的圆点，选中的一个高亮。
 */
public class FlowIndicator extends View {

	private int count;
	private int seleted;
	private float radius;
	private float space;
	private int seletedColor = Color.WHITE;
	private int normalColor = Color.parseColor("#80ffffff");
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 4 * density;
		space = 8 * density;
	}

	public void setCount(int count) {
		this.count = count;
		if (seleted >= count) {
			seleted = 0;
		}
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		seleted = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (count * radius * 2 + (count > 0 ? (count - 1) * space : 0))
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = count * radius * 2 + (count > 0 ? (count - 1) * space : 0);
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == seleted ? seletedColor : normalColor);
			canvas.drawCircle(x, y, radius, paint);
			x += radius * 2 + space;
		}
	}
}
