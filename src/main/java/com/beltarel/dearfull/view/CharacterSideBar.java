/*
 * Draws 27 labels in equal-height rows down the view and maps each touch's y to a row. The touched
 * row is highlighted, and the listener is called only when the row changes, so a drag within one
 * row fires once. Lifting or cancelling clears both the highlight and the shaded background.
 */
package com.beltarel.dearfull.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z and '#' index bar. Touching or dragging over it reports each newly touched letter.
 */
public class CharacterSideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CharacterSideBar(Context context) {
		this(context, null);
	}

	public CharacterSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12sp turned into pixels with scaledDensity, so the labels follow the user's font size
		// setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// With a height of 540 pixels, each row is 20 pixels tall.
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Text is drawn from its baseline, so each label sits on the bottom of its row, e.g.
			// 20*0+20=20 for A in a 540-pixel bar.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// e.g. y=105 in a 540-pixel bar gives 105/540*27=5.25, cast to 5, which is F; a y at or
		// past the bottom gives 27 or more, which the range check below drops.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			break;
		default:
			setBackgroundColor(0x22000000);
			if (c != choose && c >= 0 && c < LETTERS.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
