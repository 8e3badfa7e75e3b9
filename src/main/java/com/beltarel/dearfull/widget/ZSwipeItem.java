package com.beltarel.dearfull.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A list item that can be swiped open; the swipe listeners in listener/ receive it.
 */
public class ZSwipeItem extends FrameLayout {

	public ZSwipeItem(Context context) {
		super(context);
	}

	public ZSwipeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
