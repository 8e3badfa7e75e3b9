package com.beltarel.dearfull.zrc.widget;

import android.content.Context;
import android.view.View;

/**
 * Load-more footer. ZrcListView has no load-more, so the footer is never shown and needs no drawing.
 */
public class SimpleFooter extends View implements Footable {

	public SimpleFooter(Context context) {
		super(context);
	}

	public void setCircleColor(int color) {
	}
}
