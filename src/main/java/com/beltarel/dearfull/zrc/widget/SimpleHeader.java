/*
 * Paints the refresh header from the state last passed to stateChange: a turning arc while
 * refreshing, the message centred on success, nothing at rest. Height is fixed; width follows the
 * parent.
 */
package com.beltarel.dearfull.zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Header that draws a turning arc while refreshing and the result message once it succeeds.
 */
public class SimpleHeader extends View implements Headable {

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcRect = new RectF();
	/**
	 * Fixed height from 50 dp, e.g. 100 px at density 2.
	 */
	private final int mHeight;
	private int mState = STATE_REST;
	private String mMsg;
	private int mAngle;

	public SimpleHeader(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		mHeight = (int) (50 * density);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(2 * density);
		mCirclePaint.setColor(0xff33bbee);
		mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(0xff666666);
	}

	public void setTextColor(int color) {
		mTextPaint.setColor(color);
	}

	public void setCircleColor(int color) {
		mCirclePaint.setColor(color);
	}

	@Override
	public void stateChange(int state, String msg) {
		mState = state;
		mMsg = msg;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (mState == STATE_REFRESHING) {
			// A fifth of the height, so a 100 px header draws a 40 px ring.
			float r = getHeight() / 5f;
			mArcRect.set(cx - r, cy - r, cx + r, cy + r);
			canvas.drawArc(mArcRect, mAngle, 270, false, mCirclePaint);
			// Ten degrees per frame gives a full turn in 36 frames; new frames are requested only
			// while the state stays refreshing.
			mAngle = (mAngle + 10) % 360;
			postInvalidateOnAnimation();
		} else if (mState == STATE_SUCCESS && mMsg != null) {
			// ascent is negative, so this shift puts the vertical middle of the text on cy.
			canvas.drawText(mMsg, cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
		}
	}
}
