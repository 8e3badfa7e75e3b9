package com.beltarel.dearfull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView of the user info screen (UserInfoActivity only binds it).
 */
public class MyScrollview extends ScrollView {

	public MyScrollview(Context context) {
		super(context);
	}

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
