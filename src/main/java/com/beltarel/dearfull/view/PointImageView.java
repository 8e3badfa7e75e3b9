/*
 * Draws a row of dots centred on the screen width, one per item in total, filling the dot at index
 * current red and the rest white. The count, current index and spacing come from XML attributes,
 * and the vertical position comes from a dimension resource.
 */
package com.beltarel.dearfull.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.config.AppConfig;

public class PointImageView extends View {
	private int radius = 5;
	private int height;
	private int current;
	private int total;
	private int space;
	private int drawX;
	private Paint paint;

	public PointImageView(Context context) {
		this(context, null);
	}

	public PointImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PointLayout);

		total = a.getInt(R.styleable.PointLayout_point_total, 0);
		current = a.getInt(R.styleable.PointLayout_point_current, 0);
		height = getResources().getDimensionPixelSize(R.dimen.point_height);
		space = a.getInt(R.styleable.PointLayout_point_space, 0);
		drawX = (AppConfig.SCREEN_WIDTH - total * radius * 2 - space
				* (total - 1)) / 2;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Recomputed on every draw because the loop below advances drawX. For example, 5 dots of
		// radius 5 with space 10 start at (720 − 50 − 40) / 2 = 315.
		drawX = (AppConfig.SCREEN_WIDTH - total * radius * 2 - space
				* (total - 1)) / 2;
		for (int i = 0; i < total; i++) {
			if (i == current) {
				paint.setColor(Color.RED);
			} else {
				paint.setColor(Color.WHITE);
			}
			canvas.drawCircle(drawX + radius, height / 2 - radius, radius, paint);
			drawX += radius * 2 + space;
		}

		super.onDraw(canvas);
	}
}
