/*
 * Tracks the first child view as mCurrentView. After every layout it takes the first child again
 * and notifies, even when the child is unchanged. On scroll it notifies only when the first child
 * differs. The listener gets the view and its adapter position, and is skipped when none is set or
 * the position is NO_POSITION.
 */
package com.beltarel.dearfull.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that reports when a different item becomes the first visible child, after layout
 * and while scrolling.
 */
public class MyRecyclerView extends RecyclerView {

	private View mCurrentView;
	private OnItemScrollChangeListener mItemScrollChangeListener;

	public MyRecyclerView(Context context) {
		super(context);
	}

	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
		this.mItemScrollChangeListener = listener;
	}

	public interface OnItemScrollChangeListener {
		void onChange(View view, int position);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Null when there are no children, in which case notifyChange does nothing.
		mCurrentView = getChildAt(0);
		notifyChange();
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		View first = getChildAt(0);
		if (first != null && first != mCurrentView) {
			mCurrentView = first;
			notifyChange();
		}
	}

	private void notifyChange() {
		if (mItemScrollChangeListener != null && mCurrentView != null) {
			int position = getChildAdapterPosition(mCurrentView);
			// A view that is being removed or is not bound to the adapter reports NO_POSITION.
			if (position != NO_POSITION) {
				mItemScrollChangeListener.onChange(mCurrentView, position);
			}
		}
	}
}
