package com.beltarel.dearfull.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The item type the swipe listeners in listener/ take. Nothing builds one, so it has no swipe behaviour.
 */
public class ZSwipeItem extends FrameLayout {

	public ZSwipeItem(Context context) {
		super(context);
	}

	public ZSwipeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
