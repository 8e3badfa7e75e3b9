/*
 * Callbacks for a ZSwipeItem's open and close, start and end, plus offset updates and release
 * coordinates.
 */
package com.beltarel.dearfull.listener;

import com.beltarel.dearfull.widget.ZSwipeItem;

public interface SwipeListener {
	void onStartOpen(ZSwipeItem target);
	void onOpen(ZSwipeItem target);
	void onStartClose(ZSwipeItem target);
	void onClose(ZSwipeItem target);
	void onUpdate(ZSwipeItem swipeLayout, int leftOffset, int topOffset);
	void onHandRelease(ZSwipeItem target, float x, float y);
}
