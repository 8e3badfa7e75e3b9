package com.beltarel.dearfull.zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

/**
 * ListView with a refresh header: refresh() shows the Headable as a header view in its refreshing
 * state, and setRefreshSuccess(msg) shows the message briefly, then removes the header. Rows that
 * scroll in at the top or bottom play the item animations when set.
 */
public class ZrcListView extends ListView {

	private static final long SUCCESS_SHOW_TIME = 800;

	private Headable mHeadable;
	private boolean mHeaderShown;
	private int mItemAnimTopIn;
	private int mItemAnimBottomIn;
	private int mLastFirst = -1;
	private int mLastLast = -1;

	private final Runnable mHideHeader = new Runnable() {
		@Override
		public void run() {
			if (mHeaderShown) {
				removeHeaderView((View) mHeadable);
				mHeaderShown = false;
				mHeadable.stateChange(Headable.STATE_REST, null);
			}
		}
	};

	public ZrcListView(Context context) {
		super(context);
	}

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Space above the first row, e.g. under a title bar drawn over the list. */
	public void setFirstTopOffset(int offset) {
		setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
		setClipToPadding(false);
	}

	/** headable must be a View. */
	public void setHeadable(Headable headable) {
		mHeadable = headable;
	}

	/** The list has no load-more, so the footer is not shown. */
	public void setFootable(Footable footable) {
	}

	public void setItemAnimForTopIn(int animRes) {
		mItemAnimTopIn = animRes;
	}

	public void setItemAnimForBottomIn(int animRes) {
		mItemAnimBottomIn = animRes;
	}

	/** Shows the header in its refreshing state at the top of the list. */
	public void refresh() {
		if (mHeadable == null) {
			return;
		}
		removeCallbacks(mHideHeader);
		if (!mHeaderShown) {
			addHeaderView((View) mHeadable, null, false);
			mHeaderShown = true;
		}
		mHeadable.stateChange(Headable.STATE_REFRESHING, null);
		setSelection(0);
	}

	/** Ends a refresh: shows msg in the header, then removes the header. */
	public void setRefreshSuccess(String msg) {
		if (!mHeaderShown) {
			return;
		}
		mHeadable.stateChange(Headable.STATE_SUCCESS, msg);
		removeCallbacks(mHideHeader);
		postDelayed(mHideHeader, SUCCESS_SHOW_TIME);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		animateNewItems();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		animateNewItems();
	}

	/** Animates data rows that became visible above or below the rows visible last time. */
	private void animateNewItems() {
		int first = getFirstVisiblePosition();
		int last = getLastVisiblePosition();
		if (first == mLastFirst && last == mLastLast) {
			return;
		}
		int dataStart = getHeaderViewsCount();
		int dataEnd = getCount() - getFooterViewsCount();
		for (int pos = Math.max(first, dataStart); pos <= last && pos < dataEnd; pos++) {
			int anim = 0;
			if (pos < mLastFirst) {
				anim = mItemAnimTopIn;
			} else if (pos > mLastLast) {
				anim = mItemAnimBottomIn;
			}
			View child = getChildAt(pos - first);
			if (anim != 0 && child != null) {
				child.startAnimation(AnimationUtils.loadAnimation(getContext(), anim));
			}
		}
		mLastFirst = first;
		mLastLast = last;
	}
}
