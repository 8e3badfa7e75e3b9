package com.beltarel.dearfull.zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Footer that draws a turning arc while it is shown.
 */
public class SimpleFooter extends View implements Footable {

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcRect = new RectF();
	private final int mHeight;
	private int mAngle;

	public SimpleFooter(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		mHeight = (int) (50 * density);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(2 * density);
		mCirclePaint.setColor(0xff33bbee);
	}

	public void setCircleColor(int color) {
		mCirclePaint.setColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = getHeight() / 5f;
		mArcRect.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawArc(mArcRect, mAngle, 270, false, mCirclePaint);
		mAngle = (mAngle + 10) % 360;
		postInvalidateOnAnimation();
	}
}
