/*
 * Single callback receiving the ZSwipeItem passed to its onLayout method.
 */
package com.beltarel.dearfull.listener;

import com.beltarel.dearfull.widget.ZSwipeItem;

public interface OnSwipeLayoutListener {
	void onLayout(ZSwipeItem target);
}
